/*
 * Builds one Retrofit ApiService on first use and returns it to every caller. It is built again
 * whenever api.base.url differs from the address it was last built for.
 */
package com.elvetra.xipeijiaoyu.util

import com.blankj.utilcode.util.SPStaticUtils
import com.elvetra.xipeijiaoyu.api.ApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the one ApiService. The server's address is the system property "api.base.url"
 * (the start and the tests point it at the API stand-in on this machine).
 */
object ApiClient {

    /**
     * The cached service; it is paired with serviceUrl and replaced together with it.
     */
    private var service: ApiService? = null
    private var serviceUrl: String? = null

    @JvmStatic
    @Synchronized
    fun getApiService(): ApiService {
        // Read on every call, so changing the property takes effect at the next call; with the
        // property unset, the local default is used.
        val baseUrl = System.getProperty("api.base.url", "http://127.0.0.1:8080/")
        if (service == null || serviceUrl != baseUrl) {
            // The interceptor reads the saved token for each request, not once at build time, so a
            // later login or logout is sent without building the service again.
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    chain.proceed(
                        chain.request().newBuilder()
                            .header("token", SPStaticUtils.getString("TOKEN", ""))
                            .build()
                    )
                }
                .build()
            // Gson turns the JSON replies into beans, and the RxJava2 adapter lets ApiService
            // methods return Rx types.
            service = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
            serviceUrl = baseUrl
        }
        return service!!
    }
}
