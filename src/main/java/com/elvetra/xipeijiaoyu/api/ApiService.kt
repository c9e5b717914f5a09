package com.elvetra.xipeijiaoyu.api

import com.elvetra.xipeijiaoyu.bean.AppVersionBean
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.LogInBean
import com.elvetra.xipeijiaoyu.bean.RegisterBean
import com.elvetra.xipeijiaoyu.bean.SetPasswordBean
import com.elvetra.xipeijiaoyu.bean.SplashBean
import com.elvetra.xipeijiaoyu.bean.UserMaterialBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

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
    /** Sends an SMS code to the phone; type 1 register, 2 find password, 3 bind a third-party login, 4 quick login. */
    @FormUrlEncoded
    @POST("sendVerificationCode")
    fun sendVerificationCode(@Field("mobile") mobile: String, @Field("type") type: Int): Observable<ErrorBean>

    @FormUrlEncoded
    @POST("quickLogIn")
    fun quickLogIn(@Field("mobile") mobile: String, @Field("code") code: String): Observable<LogInBean>

    @FormUrlEncoded
    @POST("register")
    fun register(
        @Field("mobilePhone") mobilePhone: String,
        @Field("verifyCode") verifyCode: String,
        @Field("password") password: String,
        @Field("passwordConfirm") passwordConfirm: String,
        @Field("invitationCode") invitationCode: String
    ): Observable<RegisterBean>

    /** Sets a new password for the phone, checked by the SMS code sent with type 2. */
    @FormUrlEncoded
    @POST("findPassword")
    fun findPassword(
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @Field("password") password: String,
        @Field("passwordAgain") passwordAgain: String
    ): Observable<ErrorBean>

    /** The logged-in user's first password (after a third-party login) and who invited them. */
    @FormUrlEncoded
    @POST("setPassword")
    fun setPassword(
        @Field("newPw") newPw: String,
        @Field("checkPw") checkPw: String,
        @Field("inviteCode") inviteCode: String
    ): Observable<SetPasswordBean>

    @Multipart
    @POST("improvePersonalData")
    fun improvePersonalData(@PartMap map: Map<String, @JvmSuppressWildcards RequestBody>): Observable<ErrorBean>

    @Multipart
    @POST("thirdLogInBindMobile")
    fun thirdLogInBindMobile(@PartMap map: Map<String, @JvmSuppressWildcards RequestBody>): Observable<LogInBean>


    // ---- mine ----


    // ---- question bank ----


}
