/*
 * Lets a user pick not-yet-bought sections of one course and pay for them from their account
 * balance or with a coupon. initData reads the course id, fetches the balance, the coupons and the
 * section list, and wires the list adapter. Taps on sections or on the select-all label change
 * selectionsIdList, and each change sends a server price query whose answer decides whether the
 * charge prompt or the pay prompt is shown. Two bottom popups share a scrim view and hide the pay
 * bar while open, and their rows open confirm dialogs or the coupon picker. initData writes into
 * popup views looked up in initView, so those lookups must already be done.
 */
package com.elvetra.xipeijiaoyu.ui.learning.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.widget.alert.UIAlertDialog
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.BalanceBean
import com.elvetra.xipeijiaoyu.bean.DiscountCouponBean
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.SelectionsListBean
import com.elvetra.xipeijiaoyu.bean.SelectionsSumPriceBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.BuyInBulkSuccessEvent
import com.elvetra.xipeijiaoyu.ui.home_page.activity.CouponPaymentActivity
import com.elvetra.xipeijiaoyu.ui.learning.adapter.BuyInBulkChaptersAdapter
import com.elvetra.xipeijiaoyu.ui.mine.activity.BalanceChargeActivity
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import kotlinx.android.synthetic.main.activity_buy_in_bulk.*
import java.util.Date

/**
 * Acts as the click handler for its own views and for rows inside the two popups, dispatching on
 * view id in onClick.
 */
class BuyInBulkActivity : BaseActivity(), View.OnClickListener {

    companion object {
        const val EXTRA_COURSE_ID = "COURSE_ID"

        /**
         * Entry point: puts the course id under EXTRA_COURSE_ID, which initData reads back with a
         * non-null assertion. Starting the screen any other way without that extra makes initData
         * throw.
         */
        fun start(courseId: String, context: Context) {
            val intent = Intent(context, BuyInBulkActivity::class.java)
            intent.putExtra(EXTRA_COURSE_ID, courseId)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Set once in initData from the intent, then sent with the section-list request.
     */
    private var courseId = ""
    /**
     * Starts out empty. It is filled with the first coupon returned by getAvailableCouponsList, or
     * with the one picked in CouponPaymentActivity, and is sent only by the coupon purchase.
     */
    private var couponId = ""  //优惠券ID
    /**
     * Stays 0.0 until the balance request succeeds. Until then any positive total counts as more
     * than the balance and shows the charge prompt.
     */
    private var userBalance = 0.0  //用户余额
    /**
     * Gates item clicks in the section list; the click handler only toggles a section while this
     * is true.
     */
    private var isChapterSelected = true
    /**
     * Ids of the currently selected sections, in tap order. Its toString form, with the brackets
     * stripped, is the sectionIds value for the price and purchase requests.
     */
    private val selectionsIdList = arrayListOf<String>()
    /**
     * Coupons from the server. An empty list blocks opening the coupon picker.
     */
    private val couponList = arrayListOf<DiscountCouponBean.ResultBean>()
    private lateinit var buyInBulkChaptersAdapter: BuyInBulkChaptersAdapter
    /**
     * Backing list shared with buyInBulkChaptersAdapter, so changes here only show after a notify
     * call.
     */
    private val selectionsList = arrayListOf<SelectionsListBean.ResultBean.SectionBean>()
    /**
     * The dialogs, popups and the views inside the popups below are all created in initView.
     * Touching any of them earlier throws because they are lateinit.
     */
    private lateinit var balancePayDialog: UIAlertDialog
    private lateinit var couponPaymentDialog: UIAlertDialog
    private lateinit var chargeTipPopupWindow: PopupWindow
    private lateinit var couponPaymentDialogView: View
    private lateinit var chargeTipPopupWindowView: View
    private lateinit var balancePayTipPopupWindow: PopupWindow
    private lateinit var balancePayTipPopupWindowView: View
    private lateinit var textActualPaymentChargeTip: AppCompatTextView
    private lateinit var textActualPaymentBalancePay: AppCompatTextView
    private lateinit var textRemainderBalance: AppCompatTextView
    private lateinit var relativeBalancePayContainer: RelativeLayout
    private lateinit var relativeDiscountCouponPayContainer: RelativeLayout
    private lateinit var relativeDiscountCouponPay: RelativeLayout
    private lateinit var relativeAtOnceChargeContainer: RelativeLayout
    private lateinit var textCouponDeductibleSectionNumber: AppCompatTextView
    private lateinit var textChargeTipCouponDeductibleSectionNumber: AppCompatTextView

    override fun initView(savedInstanceState: Bundle?) {
        // The popup layouts are inflated first because several click targets passed to
        // setViewsOnClickListener live inside them and must be assigned before that call.
        chargeTipPopupWindowView = View.inflate(this, R.layout.charge_tip_popup_window_layout, null)
        balancePayTipPopupWindowView =
            View.inflate(this, R.layout.balance_pay_tip_popup_window_layout, null)
        relativeDiscountCouponPay =
            chargeTipPopupWindowView.findViewById(R.id.relativeDiscountCouponPay)
        textActualPaymentChargeTip =
            chargeTipPopupWindowView.findViewById(R.id.textActualPaymentChargeTip)
        relativeAtOnceChargeContainer =
            chargeTipPopupWindowView.findViewById(R.id.relativeAtOnceChargeContainer)
        relativeDiscountCouponPayContainer =
            balancePayTipPopupWindowView.findViewById(R.id.relativeDiscountCouponPayContainer)
        textRemainderBalance =
            balancePayTipPopupWindowView.findViewById(R.id.textRemainderBalance)
        textCouponDeductibleSectionNumber =
            balancePayTipPopupWindowView.findViewById(R.id.textCouponDeductibleSectionNumber)
        relativeBalancePayContainer =
            balancePayTipPopupWindowView.findViewById(R.id.relativeBalancePayContainer)
        textActualPaymentBalancePay =
            balancePayTipPopupWindowView.findViewById(R.id.textActualPaymentBalancePay)
        textChargeTipCouponDeductibleSectionNumber =
            chargeTipPopupWindowView.findViewById(R.id.textChargeTipCouponDeductibleSectionNumber)
        // Must be inflated before initCouponPaymentDialog, which hands this view to the dialog
        // builder.
        couponPaymentDialogView = View.inflate(this, R.layout.coupon_payment_dialog_layout, null)
        initCouponPaymentDialog()
        initBalancePayDialog()
        setViewsOnClickListener(
            this,
            imageBuyInBulkBack,
            textPopupWindowBg,
            textAllChaptersSelected,
            linearChargeTipContainer,
            linearPayTipContainer,
            relativeDiscountCouponPayContainer,
            relativeDiscountCouponPay,
            relativeBalancePayContainer,
            relativeAtOnceChargeContainer
        )
        // Popups are built after the listeners are set; their dismiss listeners restore the pay
        // bar and hide the scrim.
        initChargeTipPopupWindow()
        initBalancePayTipPopupWindow()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_buy_in_bulk
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Non-null assertion: a missing extra throws here rather than sending an empty course id.
        courseId = intent.getStringExtra(EXTRA_COURSE_ID)!!
        // Seeds both popup payment labels with a zero amount; computerSelectionsSumPrice rewrites
        // them with the same two-span layout once a total arrives.
        SpanUtils.with(textActualPaymentBalancePay)
            .append("实付").setForegroundColor(ColorUtils.string2Int("#333333"))
            .append("￥0").setForegroundColor(ColorUtils.string2Int("#EE3B45")).create()
        SpanUtils.with(textActualPaymentChargeTip)
            .append("实付").setForegroundColor(ColorUtils.string2Int("#333333"))
            .append("￥0").setForegroundColor(ColorUtils.string2Int("#EE3B45")).create()
        buyInBulkChaptersAdapter = BuyInBulkChaptersAdapter(selectionsList)
        buyInBulkChaptersAdapter.setEmptyView(emptyDataView)
        buyInBulkChaptersAdapter.setOnItemClickListener(object : OnItemClickListener {
            // Only sections whose is_mai equals "2" can be toggled. Any other value leaves the
            // click ignored and the selection unchanged.
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // logs both values as contents, without a tag
                LogUtils.d(*arrayOf<Any?>("is_mai", selectionsList[position].is_mai))
                if (isChapterSelected) {
                    if (selectionsList[position].is_mai == "2") {
                        // Toggles the flag on the bean and mirrors it in selectionsIdList, so the
                        // two stay in step for this section.
                        selectionsList[position].isSelected = !selectionsList[position].isSelected
                        if (selectionsList[position].isSelected) {
                            selectionsIdList.add(selectionsList[position].id)
                        } else {
                            selectionsIdList.remove(selectionsList[position].id)
                        }
                        LogUtils.d("selectionsIdList", selectionsIdList.toString())
                        // Every toggle, on or off, triggers a fresh server total; deselecting the
                        // last section sends an empty id string.
                        computerSelectionsSumPrice()
                        buyInBulkChaptersAdapter.notifyDataSetChanged()
                        // Syncs the select-all label. The first unselected section sets it to the
                        // select label and returns. Reaching the last index with none unselected
                        // sets the deselect label. A section with is_mai other than "2" can never
                        // be selected, so its presence keeps the select label. An empty list
                        // leaves the label unchanged.
                        for (item in selectionsList) {
                            if (!item.isSelected) {
                                textAllChaptersSelected.text = "全选"
                                return
                            }
                            if (selectionsList.indexOf(item) == selectionsList.size - 1) {
                                textAllChaptersSelected.text = "全不选"
                            }
                        }
                    }
                }
            }
        })
        buyInBulkRV.adapter = buyInBulkChaptersAdapter
        // The three requests are issued in this order: balance, then coupons, then sections. Only
        // the section request shows a loading dialog here.
        getUserBalance()
        getAvailableCouponsList()
        getCourseSelectionsList()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageBuyInBulkBack -> finishBuyInBulkActivity()
            // The scrim covers the screen behind an open popup. Tapping it closes whichever popup
            // is showing, and the dismiss listeners then restore the pay bar.
            R.id.textPopupWindowBg -> {
                if (balancePayTipPopupWindow.isShowing) {
                    balancePayTipPopupWindow.dismiss()
                }
                if (chargeTipPopupWindow.isShowing) {
                    chargeTipPopupWindow.dismiss()
                }
            }
            // Visible only when the last computed total exceeded the balance. It toggles the
            // charge popup and does not check for an empty selection.
            R.id.linearChargeTipContainer -> {
                if (chargeTipPopupWindow.isShowing) {
                    chargeTipPopupWindow.dismiss()
                } else {
                    // Showing a popup also shows the scrim and hides the bar it is anchored to.
                    // The dismiss listener set in initChargeTipPopupWindow undoes both.
                    chargeTipPopupWindow.showAtLocation(
                        linearChaptersPayInfoContainer,
                        Gravity.BOTTOM,
                        0,
                        0
                    )
                    textPopupWindowBg.visibility = View.VISIBLE
                    linearChaptersPayInfoContainer.visibility = View.GONE
                }
            }
            R.id.linearPayTipContainer -> {
                // The pay popup needs at least one selected section. With none, a toast is shown
                // and no popup opens.
                if (selectionsIdList.size == 0) {
                    ToastHelper.showToast("请选择要购买章节")
                } else {
                    if (balancePayTipPopupWindow.isShowing) {
                        balancePayTipPopupWindow.dismiss()
                    } else {
                        balancePayTipPopupWindow.showAtLocation(
                            linearChaptersPayInfoContainer,
                            Gravity.BOTTOM,
                            0,
                            0
                        )
                        textPopupWindowBg.visibility = View.VISIBLE
                        linearChaptersPayInfoContainer.visibility = View.GONE
                    }
                }
            }
            // The label's current text decides the direction. Selecting adds every buyable section
            // id not already present, so ids are not duplicated. Deselecting clears the flag on
            // buyable sections and empties the id list entirely.
            R.id.textAllChaptersSelected -> {
                if (textAllChaptersSelected.text == "全选") {
                    for (item in selectionsList) {
                        if (item.is_mai == "2") {
                            item.isSelected = true
                            if (!selectionsIdList.contains(item.id)) {
                                selectionsIdList.add(item.id)
                            }
                        }
                    }
                    textAllChaptersSelected.text = "全不选"
                    LogUtils.d("A", selectionsIdList.toString())
                } else {
                    for (item in selectionsList) {
                        if (item.is_mai == "2") {
                            item.isSelected = false
                        }
                    }
                    textAllChaptersSelected.text = "全选"
                    selectionsIdList.clear()
                    LogUtils.d("B", selectionsIdList.toString())
                }
                buyInBulkChaptersAdapter.notifyDataSetChanged()
                // Recomputes the total after either direction; after a deselect the request
                // carries an empty id string.
                computerSelectionsSumPrice()
            }
            // Both the balance popup row and the charge popup row open the coupon picker. Its
            // result comes back in onActivityResult under request code 0.
            R.id.relativeDiscountCouponPayContainer,
            R.id.relativeDiscountCouponPay -> {
                if (couponList.size <= 0) {
                    ToastHelper.showToast("暂无可用优惠券")
                } else {
                    startActivityForResult(
                        Intent(
                            this,
                            CouponPaymentActivity::class.java
                        ), 0
                    )
                }
            }
            // Opens the balance confirm dialog, whose positive button runs
            // purchaseCourseSectionsByBalance.
            R.id.relativeBalancePayContainer -> {
                if (!balancePayDialog.isShowing) {
                    balancePayDialog.show()
                }
            }
            R.id.relativeAtOnceChargeContainer -> {
                ActivityUtils.startActivity(BalanceChargeActivity::class.java)
            }
        }
    }

    /**
     * Back is consumed here so it goes through finishBuyInBulkActivity and sets RESULT_OK, the
     * same path as the back image.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishBuyInBulkActivity()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 matches the coupon picker launch in onClick. The coupon arrives as a
        // Serializable extra under "COUPON_INFO", and a missing or wrongly typed extra is ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            val selectCouponBean =
                data?.getSerializableExtra("COUPON_INFO") as? DiscountCouponBean.ResultBean
            if (selectCouponBean != null) {
                // Overrides the first coupon chosen by default in getAvailableCouponsList,
                // updating both popup labels and couponId.
                textCouponDeductibleSectionNumber.text = selectCouponBean.money + "章节"
                textChargeTipCouponDeductibleSectionNumber.text = selectCouponBean.money + "章节"
                couponId = selectCouponBean.id
                // Fills the coupon confirm dialog from the picked coupon. Its positive button buys
                // with the current selection and this couponId.
                if (!couponPaymentDialog.isShowing) {
                    couponPaymentDialogView.findViewById<AppCompatTextView>(R.id.textCouponKindName).text =
                        selectCouponBean.title
                    couponPaymentDialogView.findViewById<AppCompatTextView>(R.id.textCouponWhichChapter).text =
                        selectCouponBean.money
                    couponPaymentDialogView.findViewById<AppCompatTextView>(R.id.textCouponExplain).text =
                        selectCouponBean.keywords
                    couponPaymentDialogView.findViewById<AppCompatTextView>(R.id.textCouponPeriodOfValidity).text =
                        "有效期至${TimeUtils.date2String(Date(selectCouponBean.end.toLong() * 1000), "yyyy-MM-dd")}"
                    couponPaymentDialog.show()
                }
            }
        }
    }

    /**
     * Fetches the balance used by computerSelectionsSumPrice to choose between the charge and pay
     * prompts. A failure leaves userBalance at 0.0.
     */
    private fun getUserBalance() {
        RequestHelper.request(ApiClient.getApiService().getBalance(), this,
            object : HttpCallback<BalanceBean>() {
                override fun onFailure(bean: BalanceBean?) {
                }

                override fun onSuccess(bean: BalanceBean?) {
                    if (bean != null) {
                        userBalance = bean.result.user.balance.toDouble()
                        textRemainderBalance.text = "余额剩余￥$userBalance"
                    }
                }
            }
        )
    }

    /**
     * Requests coupons with type "1". When any come back, the first becomes the default couponId
     * and its money value fills both coupon labels.
     */
    private fun getAvailableCouponsList() {
        RequestHelper.request(ApiClient.getApiService().getAvailableCoupons(type = "1"), this,
            object : HttpCallback<DiscountCouponBean>() {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

                override fun onFailure(bean: DiscountCouponBean?) {
                    dismissLoadingDialog()
                }

                override fun onSuccess(bean: DiscountCouponBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        if (bean.result.size > 0) {
                            // Appends rather than replaces, so couponList grows if this runs more
                            // than once.
                            couponList.addAll(bean.result)
                            textCouponDeductibleSectionNumber.text = bean.result[0].money + "章节"
                            textChargeTipCouponDeductibleSectionNumber.text =
                                bean.result[0].money + "章节"
                            couponId = bean.result[0].id
                        }
                    }
                }
            }
        )
    }

    /**
     * Builds the coupon confirm dialog once around couponPaymentDialogView. onActivityResult
     * rewrites that view's text fields before each show.
     */
    private fun initCouponPaymentDialog() {
        couponPaymentDialog = UIAlertDialog.DividerIOSBuilder(this)
            .setTitle("提示")
            .setView(couponPaymentDialogView)
            .setTitleTextColor(ColorUtils.string2Int("#333333"))
            .setTitleTextFakeBoldEnable(true)
            .setMessageTextColor(ColorUtils.string2Int("#333333"))
            .setNegativeButton("取消", null)
            .setPositiveButton(
                "确定",
                { dialog, which ->
                    purchaseCourseSectionsByDiscountCoupon()
                })
            .setPositiveButtonTextColor(ColorUtils.string2Int("#333333"))
            .setNegativeButtonTextColor(ColorUtils.string2Int("#999999"))
            .create()
    }

    /**
     * Built once; confirming runs the balance purchase with whatever is selected at that moment.
     */
    private fun initBalancePayDialog() {
        balancePayDialog = UIAlertDialog.DividerIOSBuilder(this)
            .setTitle("提示")
            .setMessage("确定使用余额购买对应的章节吗？")
            .setTitleTextColor(ColorUtils.string2Int("#333333"))
            .setTitleTextFakeBoldEnable(true)
            .setMessageTextColor(ColorUtils.string2Int("#333333"))
            .setNegativeButton("取消", null)
            .setPositiveButton(
                "确定",
                { dialog, which ->
                    purchaseCourseSectionsByBalance()
                })
            .setPositiveButtonTextColor(ColorUtils.string2Int("#333333"))
            .setNegativeButtonTextColor(ColorUtils.string2Int("#999999"))
            .create()
    }

    /**
     * Outside touches do not dismiss this popup; closing goes through the scrim, the pay bar row,
     * or a successful purchase.
     */
    private fun initBalancePayTipPopupWindow() {
        balancePayTipPopupWindow = PopupWindow(balancePayTipPopupWindowView,
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT)
        balancePayTipPopupWindow.isOutsideTouchable = false
        balancePayTipPopupWindow.setBackgroundDrawable(
            ResourceUtils.getDrawable(R.drawable.solid_white_shape)
        )
        // Restores the state changed in onClick when the popup opened: the scrim hides and the pay
        // bar returns.
        balancePayTipPopupWindow.setOnDismissListener {
            textPopupWindowBg.visibility = View.GONE
            linearChaptersPayInfoContainer.visibility = View.VISIBLE
        }
    }

    private fun initChargeTipPopupWindow() {
        chargeTipPopupWindow = PopupWindow(chargeTipPopupWindowView,
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT)
        chargeTipPopupWindow.isOutsideTouchable = false
        chargeTipPopupWindow.setBackgroundDrawable(
            ResourceUtils.getDrawable(R.drawable.solid_white_shape)
        )
        // Same restore as the balance popup, so whichever popup closes leaves the screen
        // consistent.
        chargeTipPopupWindow.setOnDismissListener {
            textPopupWindowBg.visibility = View.GONE
            linearChaptersPayInfoContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Shows a loading dialog that each callback path closes.
     */
    private fun purchaseCourseSectionsByBalance() {
        showLoadingDialog("正在购买对应的课程章节...")
        // The list's toString looks like "[12, 15]"; dropping the first and last characters gives
        // "12, 15" as sectionIds. An empty selection gives "[]", which becomes an empty string.
        val ids = selectionsIdList.toString()
        RequestHelper.request(ApiClient.getApiService().purchaseSectionsByBalance(
            sectionIds = ids.drop(1).dropLast(1))
            , this, object : HttpCallback<ErrorBean>() {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

                override fun onFailure(bean: ErrorBean?) {
                    super.onFailure(bean)
                    dismissLoadingDialog()
                }

                // On success the total resets, a BuyInBulkSuccessEvent goes out, both popups close
                // and the screen finishes. It finishes through ActivityUtils, not
                // finishBuyInBulkActivity, so no RESULT_OK is set on this path.
                override fun onSuccess(bean: ErrorBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        ToastHelper.showToast(bean.msg)
                        textTotalSelectionsPrice.text = "￥0"
                        EventBusHelper.post(BuyInBulkSuccessEvent())
                        // Cleared without notifying the adapter; the screen is finishing in the
                        // same step.
                        selectionsList.clear()
                        dismissBalancePayTipPopupWindow()
                        dismissChargeTipPopupWindow()
                        ActivityUtils.finishActivity(this@BuyInBulkActivity)
                    }
                }
            }
        )
    }

    /**
     * Same flow as the balance purchase, but it also sends couponId: the default first coupon, or
     * the one picked in CouponPaymentActivity.
     */
    private fun purchaseCourseSectionsByDiscountCoupon() {
        showLoadingDialog("正在购买对应的课程章节...")
        // Same bracket stripping as the balance purchase: "[12, 15]" becomes "12, 15".
        val ids = selectionsIdList.toString()
        RequestHelper.request(
            ApiClient.getApiService().purchaseSectionsByCoupon(
                sectionIds = ids.drop(1).dropLast(1), couponId = couponId
            )
            , this, object : HttpCallback<ErrorBean>() {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

                override fun onFailure(bean: ErrorBean?) {
                    super.onFailure(bean)
                    dismissLoadingDialog()
                }

                // Unlike the balance path, the total label is not reset here before the screen
                // finishes.
                override fun onSuccess(bean: ErrorBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        ToastHelper.showToast(bean.msg)
                        EventBusHelper.post(BuyInBulkSuccessEvent())
                        selectionsList.clear()
                        dismissBalancePayTipPopupWindow()
                        dismissChargeTipPopupWindow()
                        ActivityUtils.finishActivity(this@BuyInBulkActivity)
                    }
                }
            }
        )
    }

    /**
     * Guarded dismiss, so calling it while the popup is already closed does nothing.
     */
    private fun dismissBalancePayTipPopupWindow() {
        if (balancePayTipPopupWindow.isShowing) {
            balancePayTipPopupWindow.dismiss()
        }
    }

    /**
     * Guarded like dismissBalancePayTipPopupWindow; the purchase success paths call both because
     * either popup may be open.
     */
    private fun dismissChargeTipPopupWindow() {
        if (chargeTipPopupWindow.isShowing) {
            chargeTipPopupWindow.dismiss()
        }
    }

    /**
     * Loads the sections for courseId into the shared list. The response is appended, so a repeat
     * call would duplicate entries.
     */
    private fun getCourseSelectionsList() {
        showLoadingDialog("正在获取章节列表...")
        RequestHelper.request(ApiClient.getApiService().getCourseSelections(courseId = courseId),
            this,
            object : HttpCallback<SelectionsListBean>() {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

                override fun onFailure(bean: SelectionsListBean?) {
                    dismissLoadingDialog()
                }

                override fun onSuccess(bean: SelectionsListBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        selectionsList.addAll(bean.result.section)
                        buyInBulkChaptersAdapter.notifyDataSetChanged()
                    }
                }
            }
        )
    }

    /**
     * Asks the server for the total of the selected ids. Both payment labels and the total text
     * are updated from the answer.
     */
    private fun computerSelectionsSumPrice() {
        showLoadingDialog("正在计算章节总价格...")
        RequestHelper.request(ApiClient.getApiService().getSelectionsSumPrice(
            selectionsIdList.toString().drop(1).dropLast(1)), this,
            object : HttpCallback<SelectionsSumPriceBean>() {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

                override fun onFailure(bean: SelectionsSumPriceBean?) {
                    dismissLoadingDialog()
                }

                override fun onSuccess(bean: SelectionsSumPriceBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        // The same sum is written to the bottom bar and to both popups, so the
                        // amount shown in each popup matches the bar.
                        textTotalSelectionsPrice.text = "￥${bean.result.sum}"
                        SpanUtils.with(textActualPaymentBalancePay)
                            .append("实付").setForegroundColor(ColorUtils.string2Int("#333333"))
                            .append("￥${bean.result.sum}").setForegroundColor(ColorUtils.string2Int("#EE3B45")).create()
                        SpanUtils.with(textActualPaymentChargeTip)
                            .append("实付").setForegroundColor(ColorUtils.string2Int("#333333"))
                            .append("￥${bean.result.sum}").setForegroundColor(ColorUtils.string2Int("#EE3B45")).create()
                        // Chooses which bottom action shows. For example, a sum of 30 with a
                        // balance of 20 shows the charge prompt, while 20 against 20 shows the pay
                        // prompt, since equal amounts count as payable.
                        if (bean.result.sum > userBalance) {
                            linearChargeTipContainer.visibility = View.VISIBLE
                            linearPayTipContainer.visibility = View.GONE
                        } else {
                            linearChargeTipContainer.visibility = View.GONE
                            linearPayTipContainer.visibility = View.VISIBLE
                        }
                    }
                }
            }
        )
    }

    /**
     * The back image and the back key both end here with RESULT_OK, whether or not anything was
     * bought.
     */
    private fun finishBuyInBulkActivity() {
        setResult(Activity.RESULT_OK)
        finish()
    }

}
