package com.elvetra.xipeijiaoyu.api

import com.elvetra.xipeijiaoyu.bean.AppVersionBean
import com.elvetra.xipeijiaoyu.bean.SplashBean
import com.elvetra.xipeijiaoyu.bean.UserMaterialBean
import com.elvetra.xipeijiaoyu.bean.ConcreteMoreTestCaseBean
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.ExerciseProblemsFinishBean
import com.elvetra.xipeijiaoyu.bean.PaperExerciseBean
import com.elvetra.xipeijiaoyu.bean.PaperExercisesGapFillingResultBean
import com.elvetra.xipeijiaoyu.bean.QuestionBankChoinceBean
import com.elvetra.xipeijiaoyu.bean.QuestionBankKeMuBean
import com.elvetra.xipeijiaoyu.bean.ThematicExercisesBean
import com.elvetra.xipeijiaoyu.bean.WrongTopicBean
import com.elvetra.xipeijiaoyu.bean.WrongTopicCountBean
import com.elvetra.xipeijiaoyu.bean.WrongTopicDoExerciseBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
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


    // ---- learning ----


    // ---- log in, register ----


    // ---- mine ----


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

    /** Collects a thing of a type (type "2" a question). */
    @FormUrlEncoded
    @POST("collect")
    fun collect(@Field("type") type: String, @Field("id") id: String): Observable<ErrorBean>

    @FormUrlEncoded
    @POST("cancelCollect")
    fun cancelCollect(@Field("type") type: String, @Field("id") id: String): Observable<ErrorBean>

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
