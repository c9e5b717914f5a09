package com.elvetra.xipeijiaoyu.api

import com.elvetra.xipeijiaoyu.bean.AppVersionBean
import com.elvetra.xipeijiaoyu.bean.BookingActivityDetailBean
import com.elvetra.xipeijiaoyu.bean.DiscountCouponBean
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.HomePageBean
import com.elvetra.xipeijiaoyu.bean.IntegralGoodsDetailBean
import com.elvetra.xipeijiaoyu.bean.IntegralGoodsOrderBean
import com.elvetra.xipeijiaoyu.bean.IntegralMallHomePageBean
import com.elvetra.xipeijiaoyu.bean.IntegralOrderDetailBean
import com.elvetra.xipeijiaoyu.bean.MoreRecommendedCourseBean
import com.elvetra.xipeijiaoyu.bean.NewsAndInformationBean
import com.elvetra.xipeijiaoyu.bean.NewsAndInformationDetailBean
import com.elvetra.xipeijiaoyu.bean.OfflineActivityBookingBean
import com.elvetra.xipeijiaoyu.bean.RenewalIntegralPriceBean
import com.elvetra.xipeijiaoyu.bean.SplashBean
import com.elvetra.xipeijiaoyu.bean.UserMaterialBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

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

    /** Banners, the advert and the page-th page of hot courses of courseType (1 文科, 2 理科). */
    @GET("homePage")
    fun getHomePage(@Query("courseType") courseType: Int, @Query("page") page: Int): Observable<HomePageBean>

    @GET("moreRecommendedCourse")
    fun getMoreRecommendedCourse(@Query("page") page: Int): Observable<MoreRecommendedCourseBean>

    /** The news categories, with the page-th page of category typeId (0: every category). */
    @GET("newsAndInformation")
    fun getNewsAndInformation(@Query("page") page: Int, @Query("typeId") typeId: Int): Observable<NewsAndInformationBean>

    @GET("newsAndInformationListData")
    fun getNewsAndInformationListData(@Query("page") page: Int, @Query("typeId") typeId: Int): Observable<NewsAndInformationBean>

    @GET("newsDetail")
    fun getNewsDetail(@Query("id") id: Int): Observable<NewsAndInformationDetailBean>

    /** Collects item id of a type ("1" an article). */
    @FormUrlEncoded
    @POST("collect")
    fun collect(@Field("type") type: String, @Field("id") id: String): Observable<ErrorBean>

    @FormUrlEncoded
    @POST("cancelCollect")
    fun cancelCollect(@Field("id") id: String, @Field("type") type: String): Observable<ErrorBean>

    @FormUrlEncoded
    @POST("thumbsUp")
    fun thumbsUp(@Field("id") id: String): Observable<ErrorBean>

    @FormUrlEncoded
    @POST("cancelThumbsUp")
    fun cancelThumbsUp(@Field("id") id: String): Observable<ErrorBean>

    /** A share was made: the server adds the share points it grants. */
    @POST("shareIntegral")
    fun shareIntegral(): Observable<ErrorBean>

    @GET("offlineActivityList")
    fun getOfflineActivityList(@Query("page") page: Int): Observable<OfflineActivityBookingBean>

    @GET("bookingActivityDetail")
    fun bookingActivityDetail(@Query("id") id: String): Observable<BookingActivityDetailBean>

    @FormUrlEncoded
    @POST("bookingActivity")
    fun bookingActivity(@Field("activityId") activityId: String, @Field("fullName") fullName: String, @Field("college") college: String): Observable<ErrorBean>

    @FormUrlEncoded
    @POST("cancelBookingActivity")
    fun cancelBookingActivity(@Field("id") id: String): Observable<ErrorBean>


    // ---- points mall ----
    @get:GET("integralMallHomePageData")
    val integralMallHomePageData: Observable<IntegralMallHomePageBean>

    /** Goods of a category ("0": every category), page by page from 1. */
    @GET("integralMallListByCid")
    fun getIntegralMallListByCid(@Query("cid") cid: String, @Query("page") page: Int): Observable<IntegralMallHomePageBean>

    /** type: "1" coupon, "4" course, else the goods' own type. */
    @GET("integralGoodsDetail")
    fun getIntegralGoodsDetail(@Query("id") id: String, @Query("type") type: String): Observable<IntegralGoodsDetailBean>

    /** ids: the chosen spec terms' ids, each followed by "|". */
    @GET("renewalIntegralPrice")
    fun getRenewalIntegralPrice(@Query("id") id: String, @Query("ids") ids: String): Observable<RenewalIntegralPriceBean>

    @FormUrlEncoded
    @POST("exchangeIntegralGoods")
    fun exchangeIntegralGoods(@Field("id") id: String): Observable<ErrorBean>

    /** Keys id, uid, norm, val, name, address, tel, amount. */
    @FormUrlEncoded
    @POST("exchangeIntegralGoods")
    fun exchangeIntegralGoods(@FieldMap params: Map<String, String>): Observable<ErrorBean>

    @FormUrlEncoded
    @POST("exchangeCoupon")
    fun exchangeCoupon(@Field("id") id: String): Observable<ErrorBean>

    @GET("integralOrderList")
    fun getIntegralOrderList(@Query("page") page: Int): Observable<IntegralGoodsOrderBean>

    @GET("integralOrderDetail")
    fun getIntegralOrderDetail(@Query("id") id: String): Observable<IntegralOrderDetailBean>

    /** The caller's coupons: status "1" unused, "2" used, "3" expired, "" all. */
    @GET("discountCouponList")
    fun getDiscountCouponList(@Query("status") status: String): Observable<DiscountCouponBean>


    // ---- learning ----


    // ---- log in, register ----


    // ---- mine ----


    // ---- question bank ----


}
