package com.renrara.networking.controller

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitServiceGenerator {
    private var retrofit: Retrofit? = null
    /**
     * Connect, read and write each time out after 10 seconds.
     */
    private val httpClient: OkHttpClient.Builder =
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
    private val builder: Retrofit.Builder =
        Retrofit.Builder().baseUrl("https://api.newsdaily.example/")
            .addConverterFactory(GsonConverterFactory.create())

    /**
     * Each call rebuilds the client and the Retrofit instance from the shared builders. The base
     * URL applies only to relative endpoint paths.
     */
    fun <S> createService(
        serviceClass: Class<S>
    ): S {
        builder.client(httpClient.build())
        retrofit = builder.build()
        return retrofit!!.create(serviceClass)
    }


}
