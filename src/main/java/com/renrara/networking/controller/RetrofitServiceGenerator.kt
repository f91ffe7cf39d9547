/*
 * Builds Retrofit service proxies on an OkHttp client with 10-second timeouts and an interceptor
 * that can redirect the two known hosts to others given as system properties. Each createService
 * call attaches a freshly built client to the shared builder and builds a new Retrofit.
 */
package com.renrara.networking.controller

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitServiceGenerator {
    private var retrofit: Retrofit? = null
    private val httpClient: OkHttpClient.Builder =
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            // The hosts ServiceClient names are settings: a URL that starts with one is sent to
            // the host its property names (newsapi.url, newsweb.url), by default the same.
            .addInterceptor { chain ->
                var url = chain.request().url().toString()
                // For example, with newsapi.url set to another host, a request for api/v1/home
                // under the API host is sent to that host followed by api/v1/home; without the
                // property the URL is unchanged.
                for ((written, property) in HOSTS) {
                    if (url.startsWith(written)) url = System.getProperty(property, written) + url.substring(written.length)
                }
                chain.proceed(chain.request().newBuilder().url(url).build())
            }
    private val builder: Retrofit.Builder =
        Retrofit.Builder().baseUrl(System.getProperty("newsapi.url", "https://api.newsdaily.example/"))
            .addConverterFactory(GsonConverterFactory.create())

    fun <S> createService(
        serviceClass: Class<S>
    ): S {
        builder.client(httpClient.build())
        retrofit = builder.build()
        return retrofit!!.create(serviceClass)
    }

    companion object {
        private val HOSTS = mapOf(
            "https://api.newsdaily.example/" to "newsapi.url",
            "https://www.newsdaily.example/" to "newsweb.url"
        )
    }

}
