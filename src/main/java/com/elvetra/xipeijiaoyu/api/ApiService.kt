package com.elvetra.xipeijiaoyu.api

import com.elvetra.xipeijiaoyu.bean.AppVersionBean
import com.elvetra.xipeijiaoyu.bean.DiscountCouponBean
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.IntegralGoodsDetailBean
import com.elvetra.xipeijiaoyu.bean.IntegralGoodsOrderBean
import com.elvetra.xipeijiaoyu.bean.IntegralMallHomePageBean
import com.elvetra.xipeijiaoyu.bean.IntegralOrderDetailBean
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
