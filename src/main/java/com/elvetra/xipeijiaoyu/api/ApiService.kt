package com.elvetra.xipeijiaoyu.api

import com.elvetra.xipeijiaoyu.bean.AppVersionBean
import com.elvetra.xipeijiaoyu.bean.SplashBean
import com.elvetra.xipeijiaoyu.bean.UserMaterialBean
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * The app's server. Each area keeps its calls in its own block below.
 */
interface ApiService {

    // ---- app start ----
    @GET("splash")
    fun getSplashImage(): Observable<SplashBean>

    @GET("appVersion")
    fun getAppVersion(): Observable<AppVersionBean>

    /** The logged-in user's own data. */
    @GET("userMaterial")
    fun getUserMaterial(): Observable<UserMaterialBean>

    // ---- home, news, bookings ----


    // ---- points mall ----


    // ---- learning ----


    // ---- log in, register ----


    // ---- mine ----


    // ---- question bank ----


}
