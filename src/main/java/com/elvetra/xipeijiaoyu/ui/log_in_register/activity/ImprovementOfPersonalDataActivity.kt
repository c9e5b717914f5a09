/*
 * Collects a newly registered user's profile details and submits them to the server in a single
 * multipart request. initData prefills the nickname and sex from the registration result passed in
 * the launching intent. The action sheets and date pickers, and onActivityResult for the head
 * image, store the user's choices in private fields. improvementOfPersonalData reads those fields
 * when it builds the request. A successful submission, or tapping skip, opens MainActivity and
 * finishes every activity tracked by ActivityUtils.
 */
package com.elvetra.xipeijiaoyu.ui.log_in_register.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View

import com.aries.ui.widget.BasisDialog
import com.aries.ui.widget.action.sheet.UIActionSheetDialog
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.RegisterBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.PhotoPickerHelper
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.elvetra.xipeijiaoyu.util.ImageLoader
import com.elvetra.xipeijiaoyu.ui.home_page.activity.MainActivity

import kotlinx.android.synthetic.main.activity_improvement_of_personal_data.*

import okhttp3.MediaType
import okhttp3.RequestBody

import java.io.File
import java.util.Calendar

class ImprovementOfPersonalDataActivity : BaseActivity(), View.OnClickListener {

    /**
     * Subject choice sent as "wlid": empty until the subject sheet is used, then "1" for the first
     * item or "2" for the second.
     */
    private var wlKind = ""

    /**
     * Sex code sent as "sex": "1" for the first sheet item and "2" for the second. initData
     * replaces it with the value from the registration result.
     */
    private var sex = "1"

    /**
     * Birthday in whole seconds since the epoch, as a string, sent as "birthday". It stays "0" if
     * the picker is never confirmed.
     */
    private var birthdayTimeStamp = "0"

    /**
     * Exam date in whole seconds since the epoch, sent as "kstime". It is "0" until a date is
     * confirmed.
     */
    private var testTimeStamp = "0"

    /**
     * Stays null until an image is picked. While it is null, the request has no image part.
     */
    private var headImageFile: File? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_improvement_of_personal_data
    }

    /**
     * Makes the status bar transparent with dark icons and registers this activity as the click
     * listener for every interactive view, so that onClick can dispatch them by id.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.transparentStatusBar()
        immersionBar.statusBarDarkFont(true)
        immersionBar.fitsSystemWindows(false)
        immersionBar.init()
        setViewsOnClickListener(
            this,
            imageHead,
            relativeChooseSexContainer,
            relativeChooseDateOfBirthContainer,
            btnSubmitPersonalData,
            textSkip,
            relativeChooseDateOfBirthContainer,
            textTestTime,
            textArtsAndScience
        )
    }

    /**
     * Shows the placeholder head image first, then prefills fields from the JSON registration
     * result passed under "REGISTER_USER_INFO".
     */
    override fun initData(savedInstanceState: Bundle?) {
        ImageLoader.load(
            imageHead,
            R.mipmap.head_place_img,
            imageHead
        )
        val modelStr = intent!!.getStringExtra("REGISTER_USER_INFO")
        val model = GsonUtils.fromJson(modelStr, RegisterBean.ResultBean::class.java)
        editNickName.text = Editable.Factory.getInstance().newEditable(model.uname)
        // Any sex value other than "1" shows the second label, but the field keeps the raw value.
        // For example, "2" shows the second label and sex stays "2".
        textYouSex.text = if (model.sex == "1") "男" else "女"
        sex = model.sex
        textYouSex.setTextColor(ColorUtils.string2Int("#333333"))
    }

    /**
     * Routes each tap by view id. Ids not listed are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageHead -> {
                showChooseHeadImgBottomSheetDialog()
            }
            R.id.relativeChooseSexContainer -> {
                showChooseSexBottomSheetDialog()
            }
            R.id.relativeChooseDateOfBirthContainer -> {
                showChooseBirthdayBottomSheetDialog()
            }
            R.id.btnSubmitPersonalData -> {
                improvementOfPersonalData()
            }
            R.id.textSkip -> {
                // Skip leaves without sending anything, so no choices made on this screen are
                // saved to the server.
                ActivityUtils.startActivity(MainActivity::class.java)
                ActivityUtils.finishAllActivities()
            }
            R.id.textTestTime -> {
                showChooseTestTimeBottomSheetDialog()
            }
            R.id.textArtsAndScience -> {
                showChooseArtsAndScienceBottomSheetDialog()
            }
        }
    }

    /**
     * Handles only the CHOOSE_REQUEST code, and only a RESULT_OK result with at least one
     * selection. A cancelled pick keeps the previous image and file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // request code of the head image picker
            PictureConfig.CHOOSE_REQUEST -> {
                if (resultCode == Activity.RESULT_OK) {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList.size > 0) {
                        // The preview and headImageFile are both taken from the first selection,
                        // so the upload matches the image on screen.
                        ImageLoader.load(
                            imageHead,
                            selectList[0].path,
                            imageHead
                        )
                        headImageFile = File(selectList[0].path)
                    }
                }
            }
        }
    }

    /**
     * Subject sheet: position 0 maps to "1" and position 1 maps to "2". The choice is stored in
     * wlKind for this request and also saved under "SUBJECT_TYPE" with the commit flag set.
     */
    private fun showChooseArtsAndScienceBottomSheetDialog() {
        UIActionSheetDialog.ListWeChatBuilder(this).addItem("文科").addItem("理科").setCancelable(true).setCanceledOnTouchOutside(true)
            .setOnItemClickListener(object :
                UIActionSheetDialog.OnItemClickListener {
                override fun onClick(
                    dlg: BasisDialog<BasisDialog<*>>,
                    view: View,
                    position: Int
                ) {
                    textArtsAndScience.setTextColor(ColorUtils.string2Int("#333333"))
                    when (position) {
                        0 -> {
                            textArtsAndScience.text = "文科"
                            wlKind = "1"
                            SPStaticUtils.put("SUBJECT_TYPE", "1", true)
                        }
                        1 -> {
                            textArtsAndScience.text = "理科"
                            wlKind = "2"
                            SPStaticUtils.put("SUBJECT_TYPE", "2", true)
                        }
                    }
                }
            }).create().show()
    }

    /**
     * The exam-date picker allows dates from today through December 31 of the year five years
     * ahead. For example, a start in year Y gives an end of December 31, Y+5.
     */
    private fun showChooseTestTimeBottomSheetDialog() {
        val startDate = Calendar.getInstance()
        // set() changes only the date fields, so the start keeps the current time of day.
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE))
        val endDate = Calendar.getInstance()
        // Month 11 is December, because Calendar months count from 0.
        endDate.set(startDate.get(Calendar.YEAR) + 5, 11, 31)
        TimePickerBuilder(
            this,
            OnTimeSelectListener { date, v ->
                textTestTime.text = TimeUtils.date2String(date, "yyyy-MM-dd")
                textTestTime.setTextColor(ColorUtils.string2Int("#333333"))
                // Divides milliseconds by 1000 to get whole seconds. For example, 86,400,000 ms
                // becomes "86400".
                testTimeStamp = (TimeUtils.date2Millis(date) / 1000).toString()
            }).setCancelColor(ColorUtils.string2Int("#999999"))
            .setSubmitColor(ColorUtils.string2Int("#EF424A"))
            .setRangDate(startDate, endDate)
            .build().show()
    }

    /**
     * Hides the keyboard, then offers the album (position 0) or the camera (position 1) through
     * PhotoPickerHelper. The chosen image is read in onActivityResult under CHOOSE_REQUEST.
     */
    private fun showChooseHeadImgBottomSheetDialog() {
        KeyboardUtils.hideSoftInput(this)
        UIActionSheetDialog.ListWeChatBuilder(this).setCanceledOnTouchOutside(true).setCancelable(true).addItem("相册").addItem("拍照")
            .setOnItemClickListener(object :
                UIActionSheetDialog.OnItemClickListener {
                override fun onClick(
                    dlg: BasisDialog<BasisDialog<*>>,
                    view: View,
                    position: Int
                ) {
                    when (position) {
                        0 -> {
                            PhotoPickerHelper.openAlbum(this@ImprovementOfPersonalDataActivity)
                        }
                        1 -> {
                            PhotoPickerHelper.openCamera(this@ImprovementOfPersonalDataActivity)
                        }
                    }
                }
            }).create().show()
    }

    /**
     * Sex sheet: position 0 sets the code "1" and position 1 sets "2". The label and the code are
     * updated together, so they always match.
     */
    private fun showChooseSexBottomSheetDialog() {
        KeyboardUtils.hideSoftInput(this)
        UIActionSheetDialog.ListWeChatBuilder(this).setCanceledOnTouchOutside(true).setCancelable(true).addItem("男").addItem("女")
            .setOnItemClickListener(object :
                UIActionSheetDialog.OnItemClickListener {
                override fun onClick(
                    dlg: BasisDialog<BasisDialog<*>>,
                    view: View,
                    position: Int
                ) {
                    textYouSex.setTextColor(ColorUtils.string2Int("#333333"))
                    when (position) {
                        0 -> {
                            textYouSex.text = "男"
                            sex = "1"
                        }
                        1 -> {
                            textYouSex.text = "女"
                            sex = "2"
                        }
                    }
                }
            }).create().show()
    }

    /**
     * The birthday picker ranges from January 1, 1970 (month 0 is January) to today. The start's
     * time of day is the current time, because set() leaves it unchanged.
     */
    private fun showChooseBirthdayBottomSheetDialog() {
        KeyboardUtils.hideSoftInput(this)
        val startDate = Calendar.getInstance()
        startDate.set(1970, 0, 1)
        val endDate = Calendar.getInstance()
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE))
        TimePickerBuilder(
            this,
            OnTimeSelectListener { date, v ->
                LogUtils.d("birthday_time", date)
                // The value is converted to seconds in the same way as the exam date, so both
                // timestamps share one unit.
                birthdayTimeStamp = (TimeUtils.date2Millis(date) / 1000).toString()
                textYouBirthDayTime.setTextColor(ColorUtils.string2Int("#333333"))
                textYouBirthDayTime.text = TimeUtils.date2String(date, "yyyy-MM-dd")
            }).setCancelColor(ColorUtils.string2Int("#999999"))
            .setSubmitColor(ColorUtils.string2Int("#EF424A"))
            .setRangDate(startDate, endDate)
            .build().show()
    }

    /**
     * Shows a loading dialog, then packs every profile value into a part map of text bodies.
     * Trimmed text inputs and fields the user never set are sent as they are: empty strings, "0"
     * or the default sex.
     */
    private fun improvementOfPersonalData() {
        showLoadingDialog("正在完善个人资料...")
        val partMap = HashMap<String, RequestBody>()
        val uname = RequestBody.create(MediaType.parse("text/*"), editNickName.text.toString().trim())
        partMap.put("uname", uname)
        val sexRequestBody = RequestBody.create(MediaType.parse("text/*"), sex)
        partMap.put("sex", sexRequestBody)
        val birthDateRequestBody = RequestBody.create(MediaType.parse("text/*"), birthdayTimeStamp)
        partMap.put("birthday", birthDateRequestBody)
        val address = RequestBody.create(MediaType.parse("text/*"), editLocation.text.toString().trim())
        partMap.put("address", address)
        val school = RequestBody.create(MediaType.parse("text/*"), editSchoolName.text.toString().trim())
        partMap.put("school", school)
        // The user id is read from shared preferences under "ID". If that key is absent, "-1" is
        // sent.
        val uid = RequestBody.create(MediaType.parse("text/*"), SPStaticUtils.getString("ID", "-1"))
        partMap.put("uid", uid)
        val kstime = RequestBody.create(MediaType.parse("text/*"), testTimeStamp)
        partMap.put("kstime", kstime)
        val wlid = RequestBody.create(MediaType.parse("text/*"), wlKind)
        partMap.put("wlid", wlid)
        // The image part is added only after a successful pick. The file is sent with the
        // multipart/form-data media type.
        headImageFile?.let {
            val body = RequestBody.create(MediaType.parse("multipart/form-data"), it)
            // the part name also carries the file name of the uploaded head image
            partMap.put("img\"; filename=\"${it.name}", body)
        }
        // Each of the three callbacks dismisses the loading dialog, so the dialog closes whether
        // the request fails, errors or succeeds.
        RequestHelper.request(ApiClient.getApiService().improvePersonalData(partMap), this,
            object : HttpCallback<ErrorBean>() {
                override fun onFailure(bean: ErrorBean?) {
                    super.onFailure(bean)
                    dismissLoadingDialog()
                }

                override fun onSuccess(bean: ErrorBean?) {
                    dismissLoadingDialog()
                    // A null bean on success closes the dialog but leaves the user on this screen
                    // with no toast. A non-null bean shows its message and moves on to
                    // MainActivity.
                    bean?.let {
                        ToastHelper.showToast(it.msg)
                        ActivityUtils.startActivity(MainActivity::class.java)
                        ActivityUtils.finishAllActivities()
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }
}
