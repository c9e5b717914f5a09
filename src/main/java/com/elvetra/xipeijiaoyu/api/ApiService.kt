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
import com.elvetra.xipeijiaoyu.bean.AliPayBean
import com.elvetra.xipeijiaoyu.bean.ArticleCollectionBean
import com.elvetra.xipeijiaoyu.bean.BalanceBean
import com.elvetra.xipeijiaoyu.bean.CourseCollectionBean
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
import com.elvetra.xipeijiaoyu.bean.CourseDetailBean
import com.elvetra.xipeijiaoyu.bean.LearningCourseBean
import com.elvetra.xipeijiaoyu.bean.SearchLabelBean
import com.elvetra.xipeijiaoyu.bean.SearchResultBean
import com.elvetra.xipeijiaoyu.bean.SelectionsListBean
import com.elvetra.xipeijiaoyu.bean.SelectionsSumPriceBean
import retrofit2.http.FieldMap
import retrofit2.http.GET
import com.elvetra.xipeijiaoyu.bean.LogInBean
import com.elvetra.xipeijiaoyu.bean.RegisterBean
import com.elvetra.xipeijiaoyu.bean.SetPasswordBean
import com.elvetra.xipeijiaoyu.bean.ConcreteMoreTestCaseBean
import com.elvetra.xipeijiaoyu.bean.ExerciseProblemsFinishBean
import com.elvetra.xipeijiaoyu.bean.PaperExerciseBean
import com.elvetra.xipeijiaoyu.bean.PaperExercisesGapFillingResultBean
import com.elvetra.xipeijiaoyu.bean.QuestionBankChoinceBean
import com.elvetra.xipeijiaoyu.bean.QuestionBankKeMuBean
import com.elvetra.xipeijiaoyu.bean.ThematicExercisesBean
import com.elvetra.xipeijiaoyu.bean.WrongTopicBean
import com.elvetra.xipeijiaoyu.bean.WrongTopicCountBean
import com.elvetra.xipeijiaoyu.bean.WrongTopicDoExerciseBean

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
    /** A page of courses of a course type and subject, sorted by heat and filtered by price. */
    @GET("getLearningCourseList")
    fun getLearningCourseList(
        @Query("courseType") courseType: String,
        @Query("keMuType") keMuType: String,
        @Query("page") page: Int,
        @Query("hotSortType") hotSortType: String,
        @Query("priceSortType") priceSortType: String
    ): Observable<LearningCourseBean>

    /** The hot labels and the caller's search history. */
    @GET("getSearchLabel")
    fun getSearchLabel(): Observable<SearchLabelBean>

    @POST("clearSearchLog")
    fun clearSearchLog(): Observable<ErrorBean>

    /** Question banks and courses found by the keyword; the search goes into the caller's history. */
    @GET("search")
    fun search(@Query("searchKeyword") searchKeyword: String): Observable<SearchResultBean>

    @GET("getCourseDetail")
    fun getCourseDetail(@Query("id") id: String): Observable<CourseDetailBean>

    /** The course of the section, with the section's video when the caller may watch it. */
    @GET("getChapterList")
    fun getChapterList(@Query("id") id: String): Observable<CourseDetailBean>

    @GET("getCourseSelections")
    fun getCourseSelections(@Query("courseId") courseId: String): Observable<SelectionsListBean>

    /** The price of the sections, ids separated by commas. */
    @GET("getSelectionsSumPrice")
    fun getSelectionsSumPrice(@Query("sectionIds") sectionIds: String): Observable<SelectionsSumPriceBean>

    @GET("getBalance")
    fun getBalance(): Observable<BalanceBean>

    /** The caller's coupons that can pay for sections (type "1"). */
    @GET("getAvailableCoupons")
    fun getAvailableCoupons(@Query("type") type: String): Observable<DiscountCouponBean>

    @FormUrlEncoded
    @POST("purchaseSectionsByBalance")
    fun purchaseSectionsByBalance(@Field("sectionIds") sectionIds: String): Observable<ErrorBean>

    @FormUrlEncoded
    @POST("purchaseSectionsByCoupon")
    fun purchaseSectionsByCoupon(@Field("sectionIds") sectionIds: String, @Field("couponId") couponId: String): Observable<ErrorBean>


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

    /** The featured tab of a level: banners and featured papers, page by page. */
    @GET("getItemBankSelection")
    fun getItemBankSelection(@Query("subjectId") subjectId: String, @Query("currentPage") currentPage: Int): Observable<QuestionBankChoinceBean>

    /** Every paper of a level, page by page (题库练习). */
    @GET("getItemBankExercise")
    fun getItemBankExercise(@Query("subjectId") subjectId: String, @Query("page") page: Int): Observable<QuestionBankChoinceBean>

    /** A subject tab: its thematic tiles and papers; kmType is the level, type the level's subject ("1".."6"). */
    @GET("getQuestionBankKeMu")
    fun getQuestionBankKeMu(@Query("kmType") kmType: String, @Query("page") page: Int, @Query("type") type: String): Observable<QuestionBankKeMuBean>

    /** All papers of one subject of a level, page by page. */
    @GET("getConcreteMoreTestCase")
    fun getConcreteMoreTestCase(@Query("kmType") kmType: String, @Query("type") type: String, @Query("page") page: Int): Observable<ConcreteMoreTestCaseBean>

    /** The papers of one thematic practice, page by page. */
    @GET("getThematicExercises")
    fun getThematicExercises(@Query("thematicExercisesId") thematicExercisesId: String, @Query("page") page: Int): Observable<ThematicExercisesBean>

    /** A paper's questions and how far the caller got. */
    @GET("getPaperExercises")
    fun getPaperExercises(@Query("pagerId") pagerId: String): Observable<PaperExerciseBean>

    /** Forgets the caller's answers to a paper, so it starts again. */
    @FormUrlEncoded
    @POST("resetPaperExercises")
    fun resetPaperExercises(@Field("pagerId") pagerId: String): Observable<ErrorBean>

    /** The caller's result for a paper as the server marked it. */
    @GET("getExerciseProblemsFinishResult")
    fun getExerciseProblemsFinishResult(@Query("pagerId") pagerId: String): Observable<ExerciseProblemsFinishBean>

    /** Marks a choice answer ("A,C") against the question's key. */
    @FormUrlEncoded
    @POST("submitAnswer")
    fun submitAnswer(@Field("qid") qid: String, @Field("daan") daan: String): Observable<PaperExercisesGapFillingResultBean>

    /** Marks a gap-filling answer (id, daan, uid and up to three photos) against the question's key. */
    @Multipart
    @POST("getUploadGapFillingAnswer")
    fun getUploadGapFillingAnswer(@PartMap map: HashMap<String, RequestBody>): Observable<PaperExercisesGapFillingResultBean>


    /** The papers in which the caller has wrong questions, page by page. */
    @GET("getWrongTopic")
    fun getWrongTopic(@Query("page") page: Int): Observable<WrongTopicBean>

    /** How many wrong questions of each kind a paper holds for the caller. */
    @GET("getWrongTopicCount")
    fun getWrongTopicCount(@Query("id") id: String): Observable<WrongTopicCountBean>

    /** The wrong choice questions of a paper; examSystem "1" single, "3" multiple choice. */
    @GET("getWrongTopicDoExercise")
    fun getWrongTopicDoExercise(@Query("caseId") caseId: String, @Query("examSystem") examSystem: String): Observable<WrongTopicDoExerciseBean>

    /** The wrong gap-filling questions of a paper. */
    @GET("getWrongTopicAnalysis")
    fun getWrongTopicAnalysis(@Query("caseId") caseId: String): Observable<WrongTopicDoExerciseBean>

    /** Takes a wrong question, answered right since, off the wrong list. */
    @FormUrlEncoded
    @POST("submitWrongTopic")
    fun submitWrongTopic(@Field("id") id: String): Observable<ErrorBean>


}
