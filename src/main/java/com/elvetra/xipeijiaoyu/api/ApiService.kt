package com.elvetra.xipeijiaoyu.api

import com.elvetra.xipeijiaoyu.bean.AppVersionBean
import com.elvetra.xipeijiaoyu.bean.SplashBean
import com.elvetra.xipeijiaoyu.bean.UserMaterialBean
import com.elvetra.xipeijiaoyu.bean.AliPayBean
import com.elvetra.xipeijiaoyu.bean.ArticleCollectionBean
import com.elvetra.xipeijiaoyu.bean.BalanceBean
import com.elvetra.xipeijiaoyu.bean.CourseCollectionBean
import com.elvetra.xipeijiaoyu.bean.DiscountCouponBean
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.EventReservationBean
import com.elvetra.xipeijiaoyu.bean.ExaminationQuestionsCollectionBean
import com.elvetra.xipeijiaoyu.bean.FriendCourseBean
import com.elvetra.xipeijiaoyu.bean.IntegralBean
import com.elvetra.xipeijiaoyu.bean.MessageDetailBean
import com.elvetra.xipeijiaoyu.bean.MessageListBean
import com.elvetra.xipeijiaoyu.bean.MyFriendsBean
import com.elvetra.xipeijiaoyu.bean.WxChatPayBean
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Query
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
    @Multipart
    @POST("updateUserInfo")
    fun updateUserInfo(@PartMap map: Map<String, @JvmSuppressWildcards RequestBody>): Observable<ErrorBean>

    @FormUrlEncoded
    @POST("bindWeChat")
    fun bindWeChat(@Field("openid") openid: String): Observable<ErrorBean>

    @GET("fetchMyBalance")
    fun fetchMyBalance(): Observable<BalanceBean>

    @FormUrlEncoded
    @POST("getAliPayCharge")
    fun getAliPayCharge(@Field("amount") amount: String): Observable<AliPayBean>

    @FormUrlEncoded
    @POST("getWxChatCharge")
    fun getWxChatCharge(@Field("amount") amount: String): Observable<WxChatPayBean>

    @GET("fetchMessageList")
    fun fetchMessageList(): Observable<MessageListBean>

    @GET("fetchMessageDetail")
    fun fetchMessageDetail(@Query("id") id: String, @Query("type") type: Int): Observable<MessageDetailBean>

    @GET("getMyFriends")
    fun getMyFriends(): Observable<MyFriendsBean>

    @GET("getFriendsLearnedCourse")
    fun getFriendsLearnedCourse(@Query("uid") uid: String): Observable<FriendCourseBean>

    /** type "1" is a course's review. */
    @FormUrlEncoded
    @POST("commentCourse")
    fun commentCourse(
        @Field("type") type: String = "1",
        @Field("courseId") courseId: String,
        @Field("content") content: String,
        @Field("score") score: String
    ): Observable<ErrorBean>

    /** type "" all, "1" not started, "2" ongoing, "3" ended. */
    @GET("getMyEventReservationList")
    fun getMyEventReservationList(@Query("type") type: String): Observable<EventReservationBean>

    /** status "" all, "1" unused, "2" used, "3" expired. */
    @GET("getDiscountCouponList")
    fun getDiscountCouponList(@Query("status") status: String): Observable<DiscountCouponBean>

    @GET("getIntegralBill")
    fun getIntegralBill(): Observable<IntegralBean>

    @GET("getExaminationCollectionList")
    fun getExaminationCollectionList(@Query("page") page: Int): Observable<ExaminationQuestionsCollectionBean>

    @FormUrlEncoded
    @POST("cancelExaminationCollection")
    fun cancelExaminationCollection(@Field("examinationId") examinationId: String): Observable<ErrorBean>

    @GET("getArticleCollectionList")
    fun getArticleCollectionList(@Query("page") page: Int): Observable<ArticleCollectionBean>

    @GET("getCourseCollectionList")
    fun getCourseCollectionList(@Query("page") page: Int): Observable<CourseCollectionBean>

    @FormUrlEncoded
    @POST("updatePassword")
    fun updatePassword(
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @Field("password") password: String,
        @Field("passwordAgain") passwordAgain: String
    ): Observable<ErrorBean>


    // ---- question bank ----


}
