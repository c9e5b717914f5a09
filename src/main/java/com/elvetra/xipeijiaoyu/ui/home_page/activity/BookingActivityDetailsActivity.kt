/*
 * Shows one booking activity's details, fetched by an id passed in the starting intent, and lets
 * the user book it or cancel a booking. initData reads the id and requests the details. The
 * success callback fills the views, stores the status text and whether the user has joined, and
 * styles the action button. Tapping that button opens a bottom-sheet form or sends a cancel
 * request. The form's confirm button checks the inputs and submits the booking. A successful
 * booking or cancellation fetches the details again, so the button state is rebuilt from the
 * server's answer.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.BookingActivityDetailBean
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.ImageLoader
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ScannerNavigator
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.elvetra.xipeijiaoyu.util.WebViewHelper
import com.elvetra.xipeijiaoyu.widget.ExpandedBottomSheetDialog
import kotlinx.android.synthetic.main.activity_booking_details.*
import java.util.Date

@Suppress("DEPRECATION")
class BookingActivityDetailsActivity : BaseActivity(), View.OnClickListener {

    companion object {

        private const val EXTRA_ACTIVITY_ID = "ACTIVITY_ID"

        /**
         * The context is only used to build the Intent; ActivityUtils.startActivity launches it.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, BookingActivityDetailsActivity::class.java)
            intent.putExtra(EXTRA_ACTIVITY_ID, id)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Stays null if the extra is missing, and then every request method silently does nothing.
     */
    private var bookingActivityId: String? = null
    /**
     * Holds the last fetched ztai text. onClick allows actions only when it equals "未开始", so until
     * the first fetch succeeds it is empty and any tap on the action button shows the
     * cannot-operate toast.
     */
    private var bookingActivityStatus = ""
    /**
     * Set from is_jia on each fetch. onClick uses it with the button text to decide whether a tap
     * cancels a booking.
     */
    private var joinBookingActivity = false

    private lateinit var userInfoView: View
    private lateinit var collectUserInfoBottomSheetDialog: ExpandedBottomSheetDialog

    /**
     * These three views live in the dialog's inflated layout, not the activity layout, so they are
     * found manually in initView rather than through synthetic imports.
     */
    private lateinit var editCollege: AppCompatEditText
    private lateinit var editFullName: AppCompatEditText
    private lateinit var btnMakeSureContactInfo: SuperTextView


    override fun getLayoutId(): Int {
        return R.layout.activity_booking_details
    }

    /**
     * On error or failure this only closes the loading dialog and leaves the screen unchanged. On
     * success with a null body nothing is refetched.
     */
    private fun cancelEventReservation() {
        bookingActivityId?.let {
            showLoadingDialog("正在取消活动预约...")
            RequestHelper.request(ApiClient.getApiService().cancelBookingActivity(it), this, object : HttpCallback<ErrorBean>() {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    dismissLoadingDialog()
                }

                override fun onFailure(data: ErrorBean?) {
                    dismissLoadingDialog()
                }

                override fun onSuccess(data: ErrorBean?) {
                    dismissLoadingDialog()
                    data?.let {
                        ToastHelper.showToast(it.msg)
                        // 成功之后重新获取一次活动详情
                        getBookingActivityDetailsData()
                    }
                }
            })
        }
    }

    /**
     * Every successful call overwrites bookingActivityStatus and joinBookingActivity, which are
     * the only inputs onClick reads besides the button text.
     */
    private fun getBookingActivityDetailsData() {
        bookingActivityId?.let {
            showLoadingDialog("正在获取预约活动详情...")
            RequestHelper.request(ApiClient.getApiService().bookingActivityDetail(it), this, object : HttpCallback<BookingActivityDetailBean>() {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    dismissLoadingDialog()
                }

                override fun onFailure(data: BookingActivityDetailBean?) {
                    dismissLoadingDialog()
                }

                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: BookingActivityDetailBean?) {
                    dismissLoadingDialog()
                    data?.let {
                        ImageLoader.load(imageBookingActivityDetail, it.result.imgurl, imageBookingActivityDetail)
                        textBookingActivityName.text = it.result.title
                        textBookingActivityDesc.text = it.result.keywords

                        // Shows joined count over capacity. For example, cjnum 12 and num 30
                        // display as "12/30".
                        textBookingActivityPersonNumber.text = "${it.result.cjnum}/${it.result.num}"
                        textActivityIsBegin.text = it.result.ztai
                        bookingActivityStatus = it.result.ztai
                        textBookingActivityAddress.text = it.result.address
                        // 设置开始和结束时间
                        val startTime = TimeUtils.date2String(Date(it.result.stime.toLong() * 1000L), "yyyy.MM.dd HH:mm")
                        // stime and etime are second-based timestamps held as strings, so they are
                        // multiplied by 1000 for Date. For example, "1600000000" becomes
                        // 1600000000000 ms before formatting.
                        val endTime = TimeUtils.date2String(Date(it.result.etime.toLong() * 1000L), "yyyy.MM.dd HH:mm")
                        textBookingActivityStartAndEndTime.text = "$startTime-$endTime"
                        // html编码显示的时候需要解码
                        bookingActivityIntroduceWebView.loadDataWithBaseURL(null, Html.fromHtml(it.result.text).toString(),
                            "text/html", "UTF-8", null)
                        // 设置按钮可见性
                        if (it.result.is_jia == "0") {
                            // An is_jia of "0" shows the button as "立即预约" and keeps
                            // joinBookingActivity false. Any other value shows it as "取消预约" and
                            // sets it true.
                            textParticipateInActivities.run {
                                visibility = View.VISIBLE
                                setSolid(ColorUtils.string2Int("#EE3B45"))
                                text = "立即预约"
                            }
                            joinBookingActivity = false
                        } else {
                            textParticipateInActivities.run {
                                visibility = View.VISIBLE
                                setSolid(ColorUtils.string2Int("#999999"))
                                text = "取消预约"
                            }
                            joinBookingActivity = true
                        }
                        // This check runs after the branch above, so an ended activity hides the
                        // button whatever is_jia says.
                        if (it.result.ztai == "已结束") {
                            textParticipateInActivities.visibility = View.GONE
                        }
                    }
                }
            })
        }
    }

    /**
     * The name is checked before the school, so only the first empty field is reported. Trimming
     * makes whitespace-only input count as empty.
     */
    private fun participateInActivities() {
        val fullName = editFullName.text.toString().trim()
        if (fullName.isEmpty()) {
            ToastHelper.showToast("请输入用户名")
            return
        }
        val college = editCollege.text.toString().trim()
        if (college.isEmpty()) {
            ToastHelper.showToast("请输入就读学校")
            return
        }
        // Input is validated before the id check, so with a null id the user passes validation and
        // then nothing is sent.
        bookingActivityId?.let {
            showLoadingDialog("正在预约活动...")
            RequestHelper.request(ApiClient.getApiService().bookingActivity(activityId = it, fullName = fullName, college = college), this, object : HttpCallback<ErrorBean>() {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    dismissLoadingDialog()
                }

                override fun onFailure(data: ErrorBean?) {
                    dismissLoadingDialog()
                }

                override fun onSuccess(data: ErrorBean?) {
                    dismissLoadingDialog()
                    data?.let {
                        ToastHelper.showToast(it.msg)
                        // 预约成功后隐藏预约活动按钮
                        textParticipateInActivities.visibility = View.GONE
                        // 关闭弹窗
                        if (collectUserInfoBottomSheetDialog.isShowing) {
                            // The booking button is hidden before the refetch and reappears only
                            // when the refetch succeeds.
                            collectUserInfoBottomSheetDialog.dismiss()
                        }
                        // 成功之后重新获取一次活动详情
                        getBookingActivityDetailsData()
                    }
                }
            })
        }
    }

    @SuppressLint("InflateParams")
    override fun initView(savedInstanceState: Bundle?) {
        // Inflated once with no parent because it becomes the dialog's content. The same edit
        // fields are reused each time the dialog opens, so typed text is kept between openings.
        userInfoView = View.inflate(this, R.layout.subscribe_information_gathering_dialog_layout, null)
        editCollege = userInfoView.findViewById(R.id.editCollege)
        editFullName = userInfoView.findViewById(R.id.editFullName)
        btnMakeSureContactInfo = userInfoView.findViewById(R.id.btnMakeSureContactInfo)

        // btnMakeSureContactInfo belongs to the dialog layout. Its clicks still reach onClick
        // because this activity is its listener.
        setViewsOnClickListener(this, imageActivityBookingDetailBack,
            imageActivityBookingDetailScanning, textParticipateInActivities, btnMakeSureContactInfo)

        // Created once here. It must exist before any click, since onClick and
        // participateInActivities read this lateinit field.
        collectUserInfoBottomSheetDialog = ExpandedBottomSheetDialog(this)
        collectUserInfoBottomSheetDialog.setDismissWithAnimation(true)
        collectUserInfoBottomSheetDialog.setContentView(userInfoView)

        bookingActivityIntroduceWebView.let { WebViewHelper.initWebView(it) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The fetch is started only after the id is read, because getBookingActivityDetailsData
        // does nothing while the id is null.
        bookingActivityId = intent?.getStringExtra(EXTRA_ACTIVITY_ID)
        getBookingActivityDetailsData()
    }

    override fun onDestroy() {
        super.onDestroy()

        WebViewHelper.destroyWebView(bookingActivityIntroduceWebView, rootLayoutContainer)
    }

    @SuppressLint("QueryPermissionsNeeded")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 0 with RESULT_OK is handled. The scanned text under "SCAN_RESULT" is
        // shown as a toast.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            val result = data?.getStringExtra("SCAN_RESULT")
            ToastHelper.showToast(result)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imageActivityBookingDetailBack -> ActivityUtils.finishActivity(this)
            R.id.imageActivityBookingDetailScanning -> {
                // The scan result comes back through onActivityResult.
                ScannerNavigator.startActivityForResult(this@BookingActivityDetailsActivity)
            }
            R.id.textParticipateInActivities -> {
                when {
                    // Only "未开始" allows booking or cancelling. Any other status, including the
                    // empty value before a fetch, falls to the toast below.
                    bookingActivityStatus == "未开始" -> {
                        // 进入这个条件表示预约状态为“未开始”
                        if (textParticipateInActivities.text == "立即预约") {
                            if (!collectUserInfoBottomSheetDialog.isShowing) {
                                // The isShowing guard keeps repeated taps from calling show again
                                // on an open dialog.
                                collectUserInfoBottomSheetDialog.show()
                            }
                        } else if (joinBookingActivity) {
                            // Reached when the button no longer reads "立即预约". If
                            // joinBookingActivity is false here, the tap does nothing.
                            cancelEventReservation()
                        }
                    }
                    else -> {
                        // 不点击按钮，提示用户改活动不能操作
                        ToastHelper.showToast("该活动已经处于进行中或已结束，无法操作")
                    }
                }
            }
            R.id.btnMakeSureContactInfo -> {
                // Submission is started only from the dialog's confirm button, never directly from
                // the activity's action button.
                participateInActivities()
            }
        }
    }

}
