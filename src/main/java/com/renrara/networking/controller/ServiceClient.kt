/*
 * Declares the Retrofit endpoints, each returning the raw body for RetrofitResponse to parse.
 * Every URL is absolute, built from a host and a WebController path, so the base URL does not
 * apply.
 */
package com.renrara.networking.controller

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ServiceClient {
    @GET("https://www.newsdaily.example/static/" + WebController.eMG_Bannner)
    fun get_EMGbanner(): Call<ResponseBody>

    @GET("https://api.newsdaily.example/" + WebController.HOME_)
    fun get_HOMEPAGE_DATA(): Call<ResponseBody>

    @GET("https://api.newsdaily.example/" + WebController.HOME_MENU)
    fun get_HOME_MENU(): Call<ResponseBody>

    /**
     * With encoded = true the value is inserted unescaped, so a value such as news/world yields
     * api/v1/news/world; get_subSECTION_ uses the same template.
     */
    @GET("https://api.newsdaily.example/" + WebController.SECTION_PAGE_)
    fun get_SECTION_(
        @Path(encoded = true, value = "section-api") sectioname: String?
    ): Call<ResponseBody>

    @GET("https://api.newsdaily.example/" + WebController.subSECTION_PAGE_)
    fun get_subSECTION_(
        @Path(encoded = true, value = "section-api") sectioname: String?
    ): Call<ResponseBody>

    @GET("https://api.newsdaily.example/" + WebController.subadsCheck)
    fun get_checkads(): Call<ResponseBody>


}
