/*
 * Retrofit interface that posts install and event payloads to the relative paths "install" and
 * "event". Each call suspends until a ResponseData arrives.
 */
package com.solsavik.sdk

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface APIService {

    @POST("install")
    @Headers("X-Client-SDK: 1.0.2", "User-Agent: com.cloudstuff.trackiersdk:solsavik-android:1.0.2")
    suspend fun sendInstallData(@Body data: Map<String, @JvmSuppressWildcards Any>): ResponseData

    @POST("event")
    @Headers("X-Client-SDK: 1.0.2", "User-Agent: com.cloudstuff.trackiersdk:solsavik-android:1.0.2")
    suspend fun sendEventData(@Body data: Map<String, @JvmSuppressWildcards Any>): ResponseData

}
