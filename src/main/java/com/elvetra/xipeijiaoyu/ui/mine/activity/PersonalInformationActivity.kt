/*
 * Shows and edits the signed-in user's profile. It loads the profile from the server and fills
 * each row. The user can then change the head image, sex, birthday, exam date and location through
 * pickers, and everything is uploaded as one multipart request. Loading also stores each value as
 * a baseline in the user* fields. Leaving by the back arrow or back key compares the visible
 * labels with that baseline, then either finishes at once or asks whether to save. Views come from
 * a lazily filled id cache, and a separate path binds a WeChat account through Umeng authorization
 * when the row shows the unbound label.
 */
package com.elvetra.xipeijiaoyu.ui.mine.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.aries.ui.widget.BasisDialog
import com.aries.ui.widget.action.sheet.UIActionSheetDialog
import com.aries.ui.widget.alert.UIAlertDialog
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.LogUtils
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.UserMaterialBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.UpdateUserInfoEvent
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import com.elvetra.xipeijiaoyu.util.ImageLoader
import com.elvetra.xipeijiaoyu.util.PhotoPickerHelper
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.elvetra.xipeijiaoyu.widget.CircleImageView
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Serves as the single click listener for every tappable row; onClick routes each tap by view id
 * to the matching picker, dialog or request.
 */
class PersonalInformationActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created with the activity, but usable only after initData has called init(this) and
     * setConfig on it.
     */
    private val cityPickerView = CityPickerView()
    /**
     * Set when the loaded profile carries a birthday or the user picks one. saveUserInformation
     * reads it only when the birthday label is not the placeholder, and every path that replaces
     * the placeholder also sets this field, so it is set whenever it is read.
     */
    private var birthdayDate: Date? = null
    /**
     * Plays the same role for the exam date. Save reads it only when the exam label contains a
     * dash, which happens only after a date has been formatted into the label and this field has
     * been set in the same step.
     */
    private var testDate: Date? = null
    /**
     * Built once in initView; because it is lateinit, showSaveUserInfoDialog must not run before
     * initView has finished.
     */
    private lateinit var saveUserInforDialog: UIAlertDialog

    /**
     * Stays null until a picked image arrives in onActivityResult. Once set, it is uploaded as an
     * extra part on save and always counts as an unsaved change in showSaveUserInfoDialog.
     */
    private var headImgFile: File? = null
    /**
     * This field and those below hold the values last loaded from the server, in the same text
     * form the labels show, so showSaveUserInfoDialog can tell whether anything changed. The
     * defaults equal the placeholder labels shown before loading finishes.
     */
    private var nickName = ""
    private var userSex = ""
    private var userBirthdayTime = "请选择出生日期"
    private var userAddress = "请选择所在地"
    private var userSchool = ""
    private var userPhone = ""
    private var userTestTime = "未设置"
    private var userHeadImg = ""

    /**
     * Maps view ids to views for findCachedView; stays null until the first lookup creates it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_information
    }

    /**
     * Configures the three-level location picker with non-cyclic wheels, a custom item layout and
     * grey/red/dark button and title colours, then registers the selection callback. It then
     * starts loading the profile, so the picker is ready before any row is filled.
     */
    override fun initData(savedInstanceState: Bundle?) {
        cityPickerView.init(this)
        val cityConfig = CityConfig.Builder().build()
        cityConfig.title = "选择所在地"
        cityConfig.cancelTextColorStr = "#999999"
        cityConfig.confirmTextColorStr = "#EF424A"
        cityConfig.titleTextColorStr = "#333333"
        cityConfig.isProvinceCyclic = false
        cityConfig.isCityCyclic = false
        cityConfig.isDistrictCyclic = false
        cityConfig.customItemLayout = R.layout.item_address_info_layout
        cityConfig.customItemTextViewId = R.id.item_city_name_tv
        cityConfig.isShowGAT = true
        cityPickerView.setConfig(cityConfig)
        cityPickerView.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                super.onSelected(province, city, district)
                // A city without districts comes with no district name, and then adds nothing to
                // the label.
                findCachedView<AppCompatTextView>(R.id.textAddressName).text =
                    "${province?.name}${city?.name}${district?.name ?: ""}"
            }
        })
        // Runs after the picker setup; its success callback fills every row and all the baseline
        // fields at once.
        getUserMaterial()
    }

    /**
     * Looks up each tappable row through the cache and routes all of them to onClick, then builds
     * the leave-confirmation dialog so the lateinit field is ready before any back press.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val headContainer: RelativeLayout = findCachedView(R.id.relativeHeadImgContainer)
        val saveInfoView: AppCompatTextView = findCachedView(R.id.textSaveUserInfo)
        val backView: AppCompatImageView = findCachedView(R.id.imagePersonalInformationBack)
        val relativeSexContainer: RelativeLayout = findCachedView(R.id.relativeSexContainer)
        val relativeBirthdayContainer: RelativeLayout = findCachedView(R.id.relativeBirthdayContainer)
        val relativeTestTimeContainer: RelativeLayout = findCachedView(R.id.relativeTestTimeContainer)
        val relativeAddressContainer: RelativeLayout = findCachedView(R.id.relativeAddressContainer)
        setViewsOnClickListener(
            this,
            headContainer,
            saveInfoView,
            backView,
            relativeSexContainer,
            relativeBirthdayContainer,
            relativeTestTimeContainer,
            relativeAddressContainer
        )

        val bindeWeChat: RelativeLayout = findCachedView(R.id.rlBindeWeChat)
        setViewsOnClickListener(this, bindeWeChat)
        initSaveUserInforDialog()
    }

    // Looks a view up once and keeps it by its id
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T {
        // A found view is stored under its id, so later calls skip findViewById. If a lookup
        // returns null, the null is stored too, but the null check makes the next call look it up
        // again.
        if (viewCache == null)
            viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        // The cast is unchecked, so asking for the wrong view type fails at the caller's use of
        // the result rather than inside this method.
        return view as T
    }

    //初始化保存用户资料对话框
    private fun initSaveUserInforDialog() {
        // The negative button finishes without saving. The positive button runs
        // saveUserInformation, which closes the screen only after a successful upload, so a failed
        // save leaves the user on the page.
        saveUserInforDialog =
            UIAlertDialog.DividerIOSBuilder(this).setTitle("提示").setMessage("退出前请确认已经保存了个人信息").setTitleTextColor(ColorUtils.string2Int("#333333"))
                .setTitleTextFakeBoldEnable(true).setMessageTextColor(ColorUtils.string2Int("#333333"))
                .setNegativeButton("暂不保存", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        ActivityUtils.finishActivity(this@PersonalInformationActivity)
                    }
                }).setPositiveButton("立即保存", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        saveUserInformation()
                    }
                }).setPositiveButtonTextColor(ColorUtils.string2Int("#333333")).setNegativeButtonTextColor(ColorUtils.string2Int("#999999")).create()
    }

    /**
     * Shows a loader and fetches the profile. On success, each value is written both to its view
     * and to its baseline field. Success, failure and error all dismiss the loader, and a null
     * bean leaves every row untouched.
     */
    private fun getUserMaterial() {
        showLoadingDialog("正在获取个人信息数据...")
        RequestHelper.request(ApiClient.getApiService().getUserMaterial(), this,
            object : HttpCallback<UserMaterialBean>() {
                override fun onSuccess(bean: UserMaterialBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        // The picture path from the server is appended to a fixed host to form the
                        // image URL, which is kept and also loaded into the round header view.
                        userHeadImg = "https://api.learning-app.example${bean.result.pic}"
                        nickName = bean.result.uname
                        userSex = bean.result.sex
                        ImageLoader.load(
                            findCachedView<CircleImageView>(R.id.imageHeader),
                            "https://api.learning-app.example${bean.result.pic}",
                            findCachedView<CircleImageView>(R.id.imageHeader)
                        )
                        findCachedView<AppCompatEditText>(R.id.editNickName).text =
                            Editable.Factory.getInstance().newEditable(bean.result.uname)
                        //解析性别
                        if (bean.result.sex == "1") {
                            // Only "1" shows the first sex label; any other value, including an
                            // empty one, shows the second. The baseline keeps the raw code for
                            // comparison on leave.
                            findCachedView<AppCompatTextView>(R.id.textSexInfo).text = "男"
                        } else {
                            findCachedView<AppCompatTextView>(R.id.textSexInfo).text = "女"
                        }
                        ColorUtils.string2Int("#333333").also {
                            findCachedView<AppCompatTextView>(R.id.textSexInfo).setTextColor(
                                it
                            )
                        }//解析出生日期
                        // A null birthday keeps the grey placeholder. Otherwise the value is
                        // seconds since the epoch, multiplied by 1000 for Date: for example,
                        // "86400" becomes 86,400,000 ms, one day after the epoch, and is printed
                        // as yyyy-MM-dd in both the label and the baseline.
                        if (bean.result.birthday == null) {
                            ColorUtils.string2Int("#999999")
                                .also {
                                    findCachedView<AppCompatTextView>(R.id.textBirthdayTime)
                                        .setTextColor(it)
                                }
                            findCachedView<AppCompatTextView>(R.id.textBirthdayTime).text = "请选择出生日期"
                            userBirthdayTime = "请选择出生日期"
                        } else {
                            ColorUtils.string2Int("#333333")
                                .also {
                                    findCachedView<AppCompatTextView>(R.id.textBirthdayTime)
                                        .setTextColor(it)
                                }
                            findCachedView<AppCompatTextView>(R.id.textBirthdayTime).text =
                                TimeUtils.date2String(Date(bean.result.birthday.toLong() * 1000), "yyyy-MM-dd")
                            userBirthdayTime =
                                TimeUtils.date2String(Date(bean.result.birthday.toLong() * 1000), "yyyy-MM-dd")
                            birthdayDate = Date(bean.result.birthday.toLong() * 1000)
                        }
                        //解析住址信息
                        if (bean.result.address == null) {
                            ColorUtils.string2Int("#999999").also {
                                findCachedView<AppCompatTextView>(R.id.textAddressName).setTextColor(
                                    it
                                )
                            }
                            findCachedView<AppCompatTextView>(R.id.textAddressName).text = "请选择所在地"
                            userAddress = "请选择所在地"
                        } else {
                            ColorUtils.string2Int("#333333").also {
                                findCachedView<AppCompatTextView>(R.id.textAddressName).setTextColor(
                                    it
                                )
                            }
                            findCachedView<AppCompatTextView>(R.id.textAddressName).text =
                                bean.result.address
                            userAddress = bean.result.address
                        }
                        //解析学校信息
                        if (bean.result.school != null) {
                            // A null school leaves the field and its baseline empty; a present one
                            // fills both.
                            findCachedView<AppCompatEditText>(R.id.editSchoolName).text =
                                Editable.Factory.getInstance().newEditable(bean.result.school)
                            userSchool = bean.result.school
                        }
                        // The phone number is written into its view as an Editable and kept as a
                        // baseline, but saveUserInformation never sends it.
                        if (bean.result.tel != null) {
                            findCachedView<AppCompatTextView>(R.id.editPhoneNumber).text =
                                Editable.Factory.getInstance().newEditable(bean.result.tel)

                            userPhone = bean.result.tel
                        }
                        //解析测评时间
                        if (bean.result.tian != null && bean.result.tian != "未设置") {
                            // The exam date counts as set only when it is non-null and not the
                            // unset text. Like the birthday, it is in seconds and is multiplied by
                            // 1000 before formatting.
                            ColorUtils.string2Int("#333333")
                                .also {
                                    findCachedView<AppCompatTextView>(R.id.textMyTestTime).setTextColor(
                                        it
                                    )
                                }
                            findCachedView<AppCompatTextView>(R.id.textMyTestTime).text =
                                TimeUtils.date2String(Date(bean.result.tian.toLong() * 1000), "yyyy-MM-dd")
                            userTestTime =
                                TimeUtils.date2String(Date(bean.result.tian.toLong() * 1000), "yyyy-MM-dd")
                            testDate = Date(bean.result.tian.toLong() * 1000)
                        } else {
                            // The unset case shows the server's text in grey and resets the
                            // baseline to the unset text.
                            ColorUtils.string2Int("#999999")
                                .also {
                                    findCachedView<AppCompatTextView>(R.id.textMyTestTime).setTextColor(
                                        it
                                    )
                                }
                            findCachedView<AppCompatTextView>(R.id.textMyTestTime).text =
                                bean.result.tian
                            userTestTime = "未设置"
                        }
                        //解析是否绑定微信
                        if (bean.result.wxopenid == null) {
                            // A null openid means no WeChat account is bound. The resulting
                            // unbound label is also what toBindWechat checks before starting a
                            // login.
                            ColorUtils.string2Int("#333333").also {
                                findCachedView<AppCompatTextView>(R.id.textBindWeChat).setTextColor(
                                    it
                                )
                            }
                            findCachedView<AppCompatTextView>(R.id.textBindWeChat).text =
                                "未绑定"
                        } else {

                            ColorUtils.string2Int("#999999").also {
                                findCachedView<AppCompatTextView>(R.id.textBindWeChat).setTextColor(
                                    it
                                )
                            }
                            findCachedView<AppCompatTextView>(R.id.textBindWeChat).text =
                                "已绑定"
                        }
                    }
                }

                // Errors and failures only close the loader, so the rows keep their placeholders
                // and the baselines keep their defaults.
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

                override fun onFailure(bean: UserMaterialBean?) {
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * Dispatches each registered row by id; taps from views that were not registered fall through
     * all branches and do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.textSaveUserInfo -> {
                saveUserInformation()
            }
            R.id.relativeHeadImgContainer -> {
                showChooseHeadImgBottomSheetDialog()
            }
            R.id.relativeSexContainer -> {
                showChooseSexBottomSheetDialog()
            }
            R.id.imagePersonalInformationBack -> {
                showSaveUserInfoDialog()
            }
            R.id.relativeAddressContainer -> {
                // Hides the soft keyboard before showing the location picker, as every picker
                // entry in this class does.
                KeyboardUtils.hideSoftInput(this);cityPickerView.showCityPicker()
            }
            R.id.relativeBirthdayContainer -> {
                showChooseBirthdayBottomSheetDialog()
            }
            R.id.relativeTestTimeContainer -> {
                showChooseTestTimeBottomSheetDialog()
            }
            R.id.rlBindeWeChat->{
                toBindWechat()
            }
        }
    }

    //测试时间选择器
    private fun showChooseTestTimeBottomSheetDialog() {
        // Opens a date picker for the exam date, limited to the range from today to the end of the
        // fifth year ahead. A confirmed choice updates testDate, the label and its colour, and
        // userTestTime.
        KeyboardUtils.hideSoftInput(this)
        var calendar = Calendar.getInstance()
        // Sets the date fields to today's values; hour, minute and second keep the current time.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        var endCalendar = Calendar.getInstance()
        // Month 11 is December because Calendar months start at 0. If the current year is Y, the
        // range therefore ends on 31 December of Y+5.
        endCalendar.set(calendar.get(Calendar.YEAR) + 5, 11, 31)
        var timePicker: TimePickerBuilder = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                this@PersonalInformationActivity.testDate = date
                findCachedView<AppCompatTextView>(R.id.textMyTestTime).text = TimeUtils.date2String(date, "yyyy-MM-dd")
                ColorUtils.string2Int("#333333").also {
                    findCachedView<AppCompatTextView>(R.id.textMyTestTime).setTextColor(it)
                }
                this@PersonalInformationActivity.userTestTime = TimeUtils.date2String(date)
                LogUtils.e(*arrayOf<Any?>("TestTime", "${this@PersonalInformationActivity.userTestTime}"))
            }
        })
        // Cancel is drawn grey and confirm red; the range limits which dates the wheels offer.
        timePicker.setCancelColor(ColorUtils.string2Int("#999999")).setSubmitColor(ColorUtils.string2Int("#EF424A")).setRangDate(calendar, endCalendar).build().show()
    }

    /**
     * Starts WeChat authorization through Umeng. If the platform returns a complete profile, only
     * its openid is passed on to bindWeChatAccount.
     */
    private fun weChatThirdPartLogIn() {
        val umShareConfig = UMShareConfig()
        // Asks for authorization as part of fetching the platform user info.
        umShareConfig.isNeedAuthOnGetUserInfo(true)
        val umShareListener: UMAuthListener = object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {

            }

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                val openid = data["openid"]//openId uid
                val name = data["name"]//名称
                val gender = data["gender"]
                val iconUrl = data["iconurl"]
                LogUtils.e(*arrayOf<Any?>(openid, name, gender, iconUrl))
                // tokens are kept out of the log
                LogUtils.d(data.filterKeys { !it.contains("token", ignoreCase = true) })

                // Binding goes ahead only when all four values are present; a missing key silently
                // ends the flow.
                if (openid != null && name != null && gender != null && iconUrl != null) {
                    bindWeChatAccount(openid)
                }
            }

            // Errors and cancellation are ignored. No loader has been shown yet at this point, so
            // there is nothing to close.
            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            }
        }
        // Applies the config, then asks for WeChat user info; the results arrive in the listener
        // above.
        val umShareAPI = UMShareAPI.get(this)
        umShareAPI.setShareConfig(umShareConfig)
        umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umShareListener)
    }

    /**
     * Sends the openid to the server behind a loader. On success it shows the server message and
     * switches the row to the bound state; on failure or error it only closes the loader.
     */
    private fun bindWeChatAccount(openid: String) {
        showLoadingDialog("正在绑定微信...")
        RequestHelper.request(ApiClient.getApiService().bindWeChat(openid = openid), this,
            object : HttpCallback<ErrorBean>() {
                override fun onFailure(bean: ErrorBean?) {
                    dismissLoadingDialog()
                }

                override fun onSuccess(bean: ErrorBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        ToastHelper.showToast(bean.msg)
                        // Switching the label to the bound text also stops toBindWechat from
                        // starting another login.
                        findCachedView<AppCompatTextView>(R.id.textBindWeChat).text = "已绑定"
                        findCachedView<AppCompatTextView>(R.id.textBindWeChat).setTextColor(ColorUtils.string2Int("#999999"))
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * Starts the login only while the label shows the unbound text; once the row reads bound, taps
     * on it do nothing.
     */
    private fun toBindWechat() {
        if (this!!.findViewById<AppCompatTextView>(R.id.textBindWeChat)!!.text.toString() == "未绑定") {
            weChatThirdPartLogIn()
        }
    }

    /**
     * The back key is consumed by returning true, so the activity does not close by default; the
     * same unsaved-change check as the back arrow decides what happens.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSaveUserInfoDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Builds one text part per field from what the views show now, not from the baseline fields,
     * adds the new head image if there is one, and uploads everything. Only a successful response
     * with a body broadcasts UpdateUserInfoEvent and closes the screen.
     */
    private fun saveUserInformation() {
        showLoadingDialog("正在保存个人资料...")

        var body = HashMap<String, RequestBody>()
        body!!["uname"] = RequestBody.create(
            MediaType
                .parse("text/*"),
            this@PersonalInformationActivity.findViewById<AppCompatEditText>(
                R.id.editNickName
            )!!
                .text.toString().trim()
        )
        // Any label other than the first sex label, including untouched text, is sent as "2".
        if ((this@PersonalInformationActivity.findViewById<AppCompatTextView>(R.id.textSexInfo)!!
                .text.toString().trim()) == "男"
        ) {
            body!!["sex"] = RequestBody.create(MediaType.parse("text/*"), "1")
        } else {
            body!!["sex"] = (RequestBody.create(MediaType.parse("text/*"), "2"))
        }
        // A placeholder birthday is sent as an empty string. Otherwise birthdayDate is turned back
        // into seconds: for example, 86,400,000 ms becomes "86400".
        if (this@PersonalInformationActivity.findViewById<AppCompatTextView>(R.id.textBirthdayTime)!!
                .text.toString() == "请选择出生日期"
        ) {
            body!!["birthday"] =
                (RequestBody.create(MediaType.parse("text/*"), ""))
        } else {
            body!!["birthday"] =
                (RequestBody.create(MediaType.parse("text/*"), (TimeUtils.date2Millis(this@PersonalInformationActivity.birthdayDate) / 1000).toString()))
        }

        // An address placeholder is likewise sent as an empty string; any other label text is sent
        // as it is.
        body!!["address"] = (RequestBody.create(
            MediaType.parse("text/*"),
            if (this@PersonalInformationActivity.findViewById<AppCompatTextView>(R.id.textAddressName)!!
                    .text.toString() == "请选择所在地"
            ) {
                ""
            } else {
                this@PersonalInformationActivity.findViewById<AppCompatTextView>(R.id.textAddressName)!!
                    .text.toString()
            }
        ))
        body!!["school"] = (RequestBody.create(
            MediaType.parse("text/*"),
            this!!.findViewById<AppCompatEditText>(R.id.editSchoolName)!!.text.toString().trim()
        ))
        // The user id comes from the SharedPreferences key "ID" and falls back to "-1" when it is
        // missing.
        body!!["uid"] = (RequestBody.create(
            MediaType.parse("text/*"),
            SPStaticUtils.getString("ID", "-1")
        ))
        // The exam date is sent only when the label contains a dash, meaning it holds a formatted
        // date. Placeholder or unset text sends an empty value.
        body!!["kstime"] =
            RequestBody.create(
                MediaType.parse("text/*"), if (this@PersonalInformationActivity.findViewById<AppCompatTextView>(R.id.textMyTestTime)!!.text.toString()
                        .contains("-")
                ) (TimeUtils.date2Millis(this@PersonalInformationActivity.testDate) / 1000).toString() else ""
            )
        headImgFile?.let {
            val imgPartKey = StringBuilder().append("img\"; filename=\"").append(it.name).toString()
            body!![imgPartKey] = RequestBody.create(MediaType.parse("multipart/form-data"), it)
        }
        RequestHelper.request(
            ApiClient.getApiService().updateUserInfo(body),
            this,
            object : HttpCallback<ErrorBean>() {
                // On failure the loader closes and the screen stays open with the edits intact.
                override fun onFailure(bean: ErrorBean?) {
                    dismissLoadingDialog()
                }

                override fun onSuccess(bean: ErrorBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        // Posts UpdateUserInfoEvent before finishing, so event-bus subscribers can
                        // reload the user info.
                        EventBusHelper.post(UpdateUserInfoEvent())
                        ToastHelper.showToast(bean.msg)
                        ActivityUtils.finishActivity(this@PersonalInformationActivity)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            }
        )
    }

    /**
     * Compares the current rows with the loaded baselines, logging each pair. It finishes at once
     * when nothing differs; otherwise it shows the save prompt.
     */
    private fun showSaveUserInfoDialog() {
        val sex = this@PersonalInformationActivity.findViewById<AppCompatTextView>(R.id.textSexInfo)!!
        LogUtils.e("headImgFile",this@PersonalInformationActivity?.headImgFile)
        val nickName=this@PersonalInformationActivity.findViewById<AppCompatEditText>(R.id.editNickName)!!.text.toString().trim()
        LogUtils.e("nickName",this@PersonalInformationActivity.nickName ,nickName)
        // Maps the sex label back to the server code so it can be compared with the loaded value;
        // a label of neither kind maps to an empty string.
        val userSexs = if (sex.text.toString() == "男") {
            "1"
        } else if (sex.text.toString() == "女") {
            "2"
        } else {
            ""
        }
        LogUtils.e("userSex",this@PersonalInformationActivity?.userSex ,userSexs)
        LogUtils.e("userBirthdayTime",this@PersonalInformationActivity?.userBirthdayTime,this@PersonalInformationActivity.findViewById<AppCompatTextView>(R.id.textBirthdayTime)!!.text.toString())
        LogUtils.e("userAddress",this@PersonalInformationActivity?.userAddress,this@PersonalInformationActivity.findViewById<AppCompatTextView>(R.id.textAddressName)!!.text.toString())
        LogUtils.e("userSchool",this@PersonalInformationActivity?.userSchool,this@PersonalInformationActivity.findViewById<AppCompatEditText>(R.id.editSchoolName)!!.text.toString().trim())
        LogUtils.e("userTestTime",this@PersonalInformationActivity?.userTestTime,this@PersonalInformationActivity.findViewById<AppCompatTextView>(R.id.textMyTestTime)!!.text.toString())
        // Finishes at once only when no image was picked and every row still equals its baseline.
        // Any single difference leads to the prompt instead.
        if (
            this@PersonalInformationActivity?.headImgFile == null && nickName == this@PersonalInformationActivity.nickName  && userSexs == this@PersonalInformationActivity.userSex  &&
            this@PersonalInformationActivity.findViewById<AppCompatTextView>(R.id.textBirthdayTime)!!.text.toString() == this@PersonalInformationActivity.userBirthdayTime  &&
            this@PersonalInformationActivity.findViewById<AppCompatTextView>(R.id.textAddressName)!!.text.toString() == this@PersonalInformationActivity.userAddress &&
            this@PersonalInformationActivity.findViewById<AppCompatEditText>(R.id.editSchoolName)!!.text.toString()
                .trim() == this@PersonalInformationActivity.userSchool  &&
            this@PersonalInformationActivity.findViewById<AppCompatTextView>(R.id.textMyTestTime)!!.text.toString() == this@PersonalInformationActivity.userTestTime

        ) {
            ActivityUtils.finishActivity(this@PersonalInformationActivity)
        } else {
            // The isShowing check keeps repeated back presses from stacking a second copy of the
            // dialog.
            if (!this@PersonalInformationActivity.saveUserInforDialog.isShowing) {
                saveUserInforDialog.show()
            }
        }

    }

    /**
     * Opens a birthday picker limited to 1970-01-01 through today. A confirmed choice updates
     * birthdayDate, the label text and colour, and userBirthdayTime.
     */
    private fun showChooseBirthdayBottomSheetDialog() {
        KeyboardUtils.hideSoftInput(this)
        var start_date = Calendar.getInstance()
        // Month 0 is January, since Calendar months start at 0.
        start_date.set(1970, 0, 1)
        var now_date = Calendar.getInstance()
        now_date.set(
            now_date.get(Calendar.YEAR),
            now_date.get(Calendar.MONTH),
            now_date.get(Calendar.DAY_OF_MONTH)
        )
        var timePicker: TimePickerBuilder = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                LogUtils.e(*arrayOf<Any?>("birthday_time", date))
                this@PersonalInformationActivity.birthdayDate = date
                findCachedView<AppCompatTextView>(R.id.textBirthdayTime)?.text =
                    TimeUtils.date2String(date, "yyyy-MM-dd")
                ColorUtils.string2Int("#333333")?.also {
                    findCachedView<AppCompatTextView>(R.id.textBirthdayTime)?.setTextColor(
                        it
                    )
                }
                this@PersonalInformationActivity.userBirthdayTime =  date.time.toString()
                LogUtils.e(*arrayOf<Any?>("userBirthdayTime", "${this@PersonalInformationActivity.userBirthdayTime}"))
            }
        })
        timePicker.setCancelColor(ColorUtils.string2Int("#999999")).setSubmitColor(ColorUtils.string2Int("#EF424A")).setRangDate(start_date, now_date).build().show()
    }

    /**
     * Offers two sex items. Position 0 sets the first label and position 1 the second; only the
     * label changes here, and it is turned into a code on save.
     */
    private fun showChooseSexBottomSheetDialog() {
        KeyboardUtils.hideSoftInput(this)
        val dialog = UIActionSheetDialog.ListWeChatBuilder(this).setCanceledOnTouchOutside(true).setCancelable(true)
            .addItem("男").addItem("女").setOnItemClickListener(
                object : UIActionSheetDialog.OnItemClickListener {
                    override fun onClick(
                        dialog: BasisDialog<BasisDialog<*>>?,
                        itemView: View?,
                        position: Int
                    ) {
                        if (position == 0) {
                            findCachedView<AppCompatTextView>(R.id.textSexInfo).text = "男"
                        } else if (position == 1) {
                            findCachedView<AppCompatTextView>(R.id.textSexInfo).text = "女"
                        }
                        ColorUtils.string2Int("#333333")
                            .also { findCachedView<AppCompatTextView>(R.id.textSexInfo).setTextColor(it) }
                    }
                }
            ).create()
        dialog.show()
    }

    /**
     * Offers album or camera through PhotoPickerHelper. The chosen image comes back through
     * onActivityResult.
     */
    private fun showChooseHeadImgBottomSheetDialog() {
        KeyboardUtils.hideSoftInput(this)
        val dialog = UIActionSheetDialog.ListWeChatBuilder(this).setCanceledOnTouchOutside(true).setCancelable(true)
            .addItem("相册").addItem("拍照").setOnItemClickListener(
                object : UIActionSheetDialog.OnItemClickListener {
                    override fun onClick(
                        dialog: BasisDialog<BasisDialog<*>>?,
                        itemView: View?,
                        position: Int
                    ) {
                        if (position == 0) {
                            PhotoPickerHelper.openAlbum(this@PersonalInformationActivity)
                        } else if (position == 1) {
                            PhotoPickerHelper.openCamera(this@PersonalInformationActivity)
                        }
                    }
                }
            ).create()
        dialog.show()
    }

    /**
     * Handles only successful results for PictureConfig.CHOOSE_REQUEST. The first selected item's
     * compressed path is shown in the header and kept for upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val result = PictureSelector.obtainMultipleResult(data)
            // An empty result leaves the current image and headImgFile unchanged.
            if (result.size > 0) {
                ImageLoader.load(
                    findCachedView<CircleImageView>(R.id.imageHeader),
                    result[0].compressPath, findCachedView<CircleImageView>(R.id.imageHeader)
                )
                this@PersonalInformationActivity.headImgFile = File(result[0].compressPath)

            }
        }
    }

}
