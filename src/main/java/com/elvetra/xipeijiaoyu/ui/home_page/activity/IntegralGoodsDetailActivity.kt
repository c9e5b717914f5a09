/*
 * Shows one product that can be redeemed with points and submits the exchange for it. The product
 * id and type arrive as intent extras set by start. getIntegralGoodsDetailData fetches the detail,
 * fills the banner, the HTML description and the price, and builds the specification chooser from
 * the returned groups. Choices collect in selectedTerms; once every group has a term the required
 * points are fetched again, and the confirm button turns the choices into joined id and title
 * strings. Contact details come from a second bottom sheet, and the exchange button opens a
 * confirm dialog whose OK runs initLoadingDialog, which checks the stored state before
 * pointsExchangeProducts posts the form.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.aries.ui.widget.alert.UIAlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.DetailBannerImagesBean
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.IntegralGoodsDetailBean
import com.elvetra.xipeijiaoyu.bean.RenewalIntegralPriceBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.PointsExchangeProductsEvent
import com.elvetra.xipeijiaoyu.ui.home_page.adapter.IntegralGoodsDetailServiceAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import com.elvetra.xipeijiaoyu.util.ImageLoader
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.elvetra.xipeijiaoyu.util.WebViewHelper
import com.elvetra.xipeijiaoyu.widget.ExpandedBottomSheetDialog
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import kotlinx.android.synthetic.main.activity_integral_goods_detail.*

import ren.qinc.numberbutton.NumberButton

/**
* Description: 积分商品详情界面
*/
class IntegralGoodsDetailActivity : BaseActivity(), ViewPager.OnPageChangeListener, View.OnClickListener, TextWatcher {
    /**
     * Set from the detail response when is_norm equals "1". The specification sheet opens only
     * when this is true, and it picks which branch of initLoadingDialog runs.
     */
    private var isHaveSpecifications: Boolean = false
    /**
     * Number of specification groups returned with the detail. A selection counts as complete when
     * selectedTerms holds exactly this many entries.
     */
    private var guigeSize: Int = 0
    private val detailBannerImagesList: ArrayList<DetailBannerImagesBean> = arrayListOf()
    /**
     * Chosen term titles joined by "|", written only when the specification sheet is confirmed;
     * sent as "val".
     */
    private var specificationsTitle: String = ""
    /**
     * Chosen term ids joined by "|", written on confirm and reset to "" whenever a term is
     * selected or unselected; sent as "norm". initLoadingDialog treats "" as "no confirmed
     * specification".
     */
    private var specificationsId: String = ""
    /**
     * Replaced by the product's fcate from the detail response. Only the value "2" makes
     * initLoadingDialog require name, phone and address.
     */
    private var fcateId: String = "1"
    /**
     * Read from the number button only when the specification sheet is confirmed, so it stays 1
     * for products without specifications.
     */
    private var quantity: Int = 1
    /**
     * The three contact fields stay "" until the contact sheet passes its checks; they are sent as
     * name, tel and address even when empty.
     */
    private var contactName: String = ""
    private var contactPhone: String = ""
    private var contactAddress: String = ""
    /**
     * Keyed by group id, so selecting a second term in the same group replaces the first and the
     * map size counts groups, not taps.
     */
    private var selectedTerms = hashMapOf<String, IntegralGoodsDetailBean.ResultBean.GuigeBean.TermBean>()
    private lateinit var redeemPointsDialog: UIAlertDialog
    private lateinit var specificationsAndQuantityBottomSheetDialog: ExpandedBottomSheetDialog
    private lateinit var contactInfoBottomSheetDialog: BottomSheetDialog
    private lateinit var specificationsAndQuantityView: View
    private lateinit var contactInfoView: View
    private lateinit var goodsSpecificationsFlowLayout: TagFlowLayout
    private lateinit var rcyGuige: RecyclerView
    private lateinit var tvDesc: AppCompatTextView
    private lateinit var goodsSizeFlowLayout: TagFlowLayout
    private lateinit var goodsNumberShopButton: NumberButton
    private lateinit var textConfirmSpecificationsAndQuantity: SuperTextView
    private lateinit var btnMakeSureContactInfo: SuperTextView
    private lateinit var editContactName: AppCompatEditText
    private lateinit var editContactPhone: AppCompatEditText
    private lateinit var editContactAddress: AppCompatEditText

    private lateinit var tvGoodName: AppCompatTextView
    private lateinit var textSpecificationsLabel: AppCompatTextView
    private lateinit var textSizeLabel: AppCompatTextView
    private lateinit var imageGoodsLogo: AppCompatImageView
    private lateinit var textGoodsPrice: AppCompatTextView
    private lateinit var imageCloseSpecificationsAndQuantityDialog: AppCompatImageView
    private lateinit var integralGoodsDetailServiceAdapter: IntegralGoodsDetailServiceAdapter

    override fun getLayoutId() = R.layout.activity_integral_goods_detail

    /**
     * goodsNumberShopButton is assigned in initView, so initView must have run before this method
     * or the lateinit access throws. The detail request starts first; the button setup runs while
     * it is in flight.
     */
    override fun initData(savedInstanceState: Bundle?) {
        getIntegralGoodsDetailData()
        goodsNumberShopButton
                .setBuyMax(99)
                .setCurrentNumber(1)
                .setOnWarnListener(object : NumberButton.OnWarnListener {
                    override fun onWarningForInventory(inventory: Int) {

                    }

                    override fun onWarningForBuyMax(max: Int) {

                    }

                })
    }

    /**
     * Builds both bottom sheets and looks up their child views. Those views live in the inflated
     * sheet layouts, not in the activity layout, so each findViewById must run on the saved sheet
     * view after the inflate.
     */
    override fun initView(savedInstanceState: Bundle?) {
        WebViewHelper.initWebView(integralGoodsDetailWebView)
        imageIntegralGoodsDetailBack.setOnClickListener {
            ActivityUtils.finishActivity(this)
        }
        specificationsAndQuantityBottomSheetDialog = ExpandedBottomSheetDialog(this)
        contactInfoBottomSheetDialog = BottomSheetDialog(this)
        specificationsAndQuantityBottomSheetDialog.setDismissWithAnimation(true)
        contactInfoBottomSheetDialog.setDismissWithAnimation(true)
        // The inflated view is kept in specificationsAndQuantityView through also, so its children
        // can be looked up below.
        specificationsAndQuantityBottomSheetDialog.setContentView(
            View.inflate(this, R.layout.choose_specifications_and_quantity_bottom_sheet_dialog_layout, null)
                .also {
                    specificationsAndQuantityView = it
                }
        )
        contactInfoBottomSheetDialog.setContentView(
            View.inflate(this, R.layout.fill_in_contact_information_layout, null)
                .also {
                    contactInfoView = it
                }
        )
        goodsSpecificationsFlowLayout = specificationsAndQuantityView.findViewById(R.id.goodsSpecificationsFlowLayout)
        tvDesc = specificationsAndQuantityView.findViewById(R.id.tvDesc)
        textSpecificationsLabel = specificationsAndQuantityView.findViewById(R.id.textSpecificationsLabel)
        textSizeLabel = specificationsAndQuantityView.findViewById(R.id.textSizeLabel)
        textGoodsPrice = specificationsAndQuantityView.findViewById(R.id.textGoodsPrice)
        imageGoodsLogo = specificationsAndQuantityView.findViewById(R.id.imageGoodsLogo)
        tvGoodName = specificationsAndQuantityView.findViewById(R.id.tvGoodName)
        goodsSizeFlowLayout = specificationsAndQuantityView.findViewById(R.id.goodsSizeFlowLayout)
        rcyGuige = specificationsAndQuantityView.findViewById(R.id.rcyGuige)
        imageCloseSpecificationsAndQuantityDialog = specificationsAndQuantityView.findViewById(R.id.imageCloseSpecificationsAndQuantityDialog)
        goodsNumberShopButton = specificationsAndQuantityView.findViewById(R.id.goodsNumberShopButton)
        textConfirmSpecificationsAndQuantity = specificationsAndQuantityView.findViewById(R.id.textConfirmSpecificationsAndQuantity)
        btnMakeSureContactInfo = contactInfoView.findViewById(R.id.btnMakeSureContactInfo)
        editContactName = contactInfoView.findViewById(R.id.editContactName)
        editContactPhone = contactInfoView.findViewById(R.id.editContactPhone)
        editContactAddress = contactInfoView.findViewById(R.id.editContactAddress)

        // Every listed view reports to onClick, which branches on the view id.
        setViewsOnClickListener(
            this,
            btnMakeSureContactInfo, btnAtOnceExchangeGoods,
            textContactLabel, textContact, arrowRight2,
            textSpecificationsAndQuantityLabel, textSpecificationsAndQuantity, arrowRight1,
            imageCloseSpecificationsAndQuantityDialog, textConfirmSpecificationsAndQuantity
        )
        // The activity itself watches the summary text so afterTextChanged can swap in the
        // placeholder and set the colour.
        textSpecificationsAndQuantity.addTextChangedListener(this)
        // Long summaries such as "规格…；数量…" scroll sideways on one line instead of wrapping.
        textContact.movementMethod = ScrollingMovementMethod.getInstance()
        textContact.setHorizontallyScrolling(true)
        textSpecificationsAndQuantity.movementMethod = ScrollingMovementMethod.getInstance()
        textSpecificationsAndQuantity.setHorizontallyScrolling(true)
        // The extra defaults to true, so a missing flag shows the contact row. With a null intent
        // the result is null, neither branch matches, and the layout's own visibility stays.
        val showContact = intent?.getBooleanExtra(SHOW_CONTACT_KEY, true)
        when {
            showContact == true -> {
                relativeContactContainer.visibility = View.VISIBLE
            }
            showContact == false -> {
                relativeContactContainer.visibility = View.GONE
            }
        }
        // The confirm dialog is built here once and reused by every press of the exchange button.
        initRedeemPointsDialogDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // super runs first, then the WebView is released together with rootLayout.
        WebViewHelper.destroyWebView(integralGoodsDetailWebView, rootLayout)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The label, the value text and the arrow all open the same sheet. Products without
            // specifications only get a toast.
            R.id.textSpecificationsAndQuantity, R.id.textSpecificationsAndQuantityLabel, R.id.arrowRight1 -> {
                if (!isHaveSpecifications) {
                    ToastHelper.showToast("当前积分商品暂无规格")
                } else {
                    if (!specificationsAndQuantityBottomSheetDialog.isShowing) {
                        specificationsAndQuantityBottomSheetDialog.show()
                    }
                }
            }
            R.id.textContact, R.id.textContactLabel, R.id.arrowRight2 -> {
                if (!contactInfoBottomSheetDialog.isShowing) {
                    contactInfoBottomSheetDialog.show()
                }
            }
            R.id.textConfirmSpecificationsAndQuantity -> {
                // Each group adds one entry to selectedTerms, so the sizes match only when every
                // group has a term. Example: groups colour and size with only colour picked gives
                // 1 != 2 and a toast.
                if (selectedTerms.size != guigeSize) {
                    LogUtils.d("textConfirmSpecificationsAndQuantity"," ssssssss  "+selectedTerms.size +"    "+guigeSize)
                    ToastHelper.showToast("请选择规格")
                    return
                }
                // Read on confirm only, so changing the number without confirming leaves quantity
                // unchanged.
                quantity = goodsNumberShopButton.number.toString().toInt()
                var id = ""
                var title = ""
                // Term titles go into the local id and term ids into the local title, so
                // specificationsTitle ends up with titles and specificationsId with ids. Both
                // strings are built in one pass over the map, so their positions line up.
                selectedTerms.forEach { (key, value) ->
                    id += "${value.title}|"
                    title += "${value.id}|"
                }
                // Drops the trailing "|". Example: Red (id 5) and L (id 9) give "Red|L" and "5|9",
                // in the map's iteration order.
                specificationsTitle = id.substring(0, id.length - 1)
                specificationsId = title.substring(0, title.length - 1)
                textSpecificationsAndQuantity.text = "商品规格：$specificationsTitle；商品数量：$quantity"
                specificationsAndQuantityBottomSheetDialog.dismiss()
            }
            R.id.imageCloseSpecificationsAndQuantityDialog -> {
                if (specificationsAndQuantityBottomSheetDialog.isShowing) {
                    specificationsAndQuantityBottomSheetDialog.dismiss()
                }
            }
            R.id.btnMakeSureContactInfo -> {
                // The checks run in order and stop at the first failure, so only one toast shows
                // per press.
                if (editContactName.text.toString().trim().isEmpty()) {
                    ToastHelper.showToast("请输入收货人姓名")
                    return
                }
                if (editContactPhone.text.toString().trim().isEmpty()) {
                    ToastHelper.showToast("请输入收货人手机号")
                    return
                }
                // The trimmed phone must also pass RegexUtils.isMobileExact; the same value is
                // checked again in initLoadingDialog.
                if (!RegexUtils.isMobileExact(editContactPhone.text.toString().trim())) {
                    ToastHelper.showToast("请输入合法手机号")
                    return
                }
                if (editContactAddress.text.toString().trim().isEmpty()) {
                    ToastHelper.showToast("请输入收货人详细地址")
                    return
                }
                textContact.text = ""
                contactName = ""
                contactPhone = ""
                contactAddress = ""
                // The stored values are trimmed, so leading or trailing spaces typed by the user
                // are never sent.
                contactName = editContactName.text.toString().trim()
                contactPhone = editContactPhone.text.toString().trim()
                contactAddress = editContactAddress.text.toString().trim()
                // Shown as name-phone-address in the darker text colour, replacing the grey
                // placeholder look.
                textContact.text = "$contactName-$contactPhone-$contactAddress"
                textContact.setTextColor(ColorUtils.string2Int("#333333"))
                contactInfoBottomSheetDialog.dismiss()
            }
            R.id.btnAtOnceExchangeGoods -> {
                // The confirm dialog, not this click, leads on to the checks and the request.
                if (!redeemPointsDialog.isShowing) {
                    redeemPointsDialog.show()
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // The modulo keeps the index inside the list. Example: with 3 images, position 4 shows
        // "2/3".
        textNumberIndicator.text = "${(position % detailBannerImagesList.size) + 1}/${detailBannerImagesList.size}"
    }

    /**
     * Setting the placeholder here changes the text again, so this method runs a second time. The
     * placeholder check keeps that second run from turning the placeholder dark.
     */
    override fun afterTextChanged(s: Editable?) {
        s?.let {
            if (it.toString().isEmpty()) {
                textSpecificationsAndQuantity.setTextColor(ColorUtils.string2Int("#999999"))
                textSpecificationsAndQuantity.text = "请选择规格数量"
            } else {
                if (it.toString().trim() != "请选择规格数量") {
                    textSpecificationsAndQuantity.setTextColor(ColorUtils.string2Int("#333333"))
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }


    /**
     * Shows the chosen titles in the sheet as they change. Example: Red then L gives "Red|L"; with
     * nothing chosen the prompt is shown.
     */
    private fun showGoodDesc() {
        var titles = ""
        selectedTerms.forEach { (key, value) ->
            titles += "${value.title}|"
        }
        if (selectedTerms.size != 0) {
            tvDesc.text = titles.substring(0, titles.length - 1)
        } else {
            tvDesc.text = "请选择规格"

        }
    }

    /**
     * This is the gate run from the confirm dialog before exchanging. When the product has
     * specifications, every group must be chosen. When fcateId is "2", name, phone (checked again
     * with RegexUtils.isMobileExact) and address are also required. Only the first failing check
     * shows a toast.
     * Products without specifications send norm and val as empty strings.
     */
    private fun initLoadingDialog() {
        if (isHaveSpecifications) {
            if (fcateId == "2") {
                when {
                    specificationsId == "" -> {
                        ToastHelper.showToast("请选择商品规格")

                    }
                    contactName == "" -> {
                        ToastHelper.showToast("请输入联系人姓名")

                    }
                    contactPhone == "" -> {
                        ToastHelper.showToast("请输入联系人电话")

                    }
                    !RegexUtils.isMobileExact(contactPhone) -> {
                        ToastHelper.showToast("请输入合法手机号")

                    }
                    contactAddress == "" -> {
                        ToastHelper.showToast("请输入联系人地址")
                    }
                    else -> {
                        pointsExchangeProducts()
                    }
                }
            } else {
                when {
                    specificationsId == "" -> {
                        ToastHelper.showToast("请选择商品规格")
                    }
                    else -> {
                        pointsExchangeProducts()

                    }
                }
            }
        } else {
            if (fcateId == "2") {
                when {
                    contactName == "" -> {
                        ToastHelper.showToast("请输入联系人姓名")

                    }
                    contactPhone == "" -> {
                        ToastHelper.showToast("请输入联系人电话")

                    }
                    !RegexUtils.isMobileExact(contactPhone) -> {
                        ToastHelper.showToast("请输入合法手机号")

                    }
                    contactAddress == "" -> {
                        ToastHelper.showToast("请输入联系人地址")
                    }
                    else -> {
                        pointsExchangeProducts()
                    }
                }
            } else {
                pointsExchangeProducts()
            }
        }


    }


    companion object {
        private const val SHOW_CONTACT_KEY = "IS_SHOW_CONTACT"
        private const val INTEGRAL_GOODS_ID_KEY = "INTEGRAL_GOODS_ID"
        private const val INTEGRAL_GOODS_TYPE_KEY = "INTEGRAL_GOODS_TYPE"

        /**
         * Packs the show-contact flag, product id and product type into the extras that initView,
         * getIntegralGoodsDetailData and pointsExchangeProducts read back.
         */
        fun start(context: Context, isShowContact: Boolean, integralGoodsId: String, integralGoodsType: String) {
            Intent(context, IntegralGoodsDetailActivity::class.java)
                .apply {
                    putExtra(SHOW_CONTACT_KEY, isShowContact)
                    putExtra(INTEGRAL_GOODS_ID_KEY, integralGoodsId)
                    putExtra(INTEGRAL_GOODS_TYPE_KEY, integralGoodsType)
                }
                .also {
                    ActivityUtils.startActivity(it)
                }
        }
    }


    /**
     * With no id extra nothing is requested and no loading dialog appears. The type extra is read
     * with !!, so an id without a type throws here.
     */
    private fun getIntegralGoodsDetailData() {
        intent.getStringExtra(INTEGRAL_GOODS_ID_KEY)?.let { goodsId ->
            showLoadingDialog("正在获取积分商品详情...")
            RequestHelper.request(
                ApiClient.getApiService().getIntegralGoodsDetail(goodsId, intent.getStringExtra(INTEGRAL_GOODS_TYPE_KEY)!!),
                this,
                object : HttpCallback<IntegralGoodsDetailBean>() {
                    override fun onComplete(bean: IntegralGoodsDetailBean?) {
                        // The loading dialog is dismissed on the completion, success and error
                        // paths alike.
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(bean: IntegralGoodsDetailBean?) {
                        dismissLoadingDialog()
                        bean?.let {
                            LogUtils.d("pointsExchangeProducts", it.toString())
                            textIntegralGoodsTitleName.text = it.result.product.gname
                            textIntegralGoodsName.text = it.result.product.gname
                            textIntegralGoodsDesc.text = it.result.product.keywords
                            textGoodsNeedIntegral.text = it.result.product.price
                            // The flag and fcateId below are set only here, so the gate in
                            // initLoadingDialog sees their defaults until this response arrives.
                            isHaveSpecifications = it.result.product.is_norm == "1"
                            tvGoodName.text = it.result.product.gname
                            // Html.fromHtml decodes entities such as &lt; into characters, and the
                            // resulting string is what the WebView parses as markup.
                            integralGoodsDetailWebView.loadDataWithBaseURL(null, Html.fromHtml(it.result.product.text).toString(), "text/html", "UTF-8", null)
                            // Only the first imgurl2 entry is used. It holds paths separated by
                            // "|", each prefixed with the fixed host. Example: "a.jpg|b.jpg" adds
                            // two banner items.
                            it.result.product.imgurl2.get(0).split("|").forEach { url ->
                                DetailBannerImagesBean()
                                    .apply {
                                        bannerImageUrl = "https://api.shop.example" + url
                                    }
                                    .also { bannerImage ->
                                        detailBannerImagesList.add(bannerImage)
                                    }
                            }
                            LogUtils.i("detailBannerImagesList", detailBannerImagesList.toString())

                            integralGoodsDetailXBanner.setBannerData(R.layout.integral_goods_detail_banner_item_layout, detailBannerImagesList)
                            // Each page loads its image from detailBannerImagesList by position; a
                            // tap opens the full-screen preview at that same index.
                            integralGoodsDetailXBanner.loadImage { banner, model, view, position ->
                                view.findViewById<AppCompatImageView>(R.id.integralGoodsImage)
                                    .apply {
                                        ImageLoader.load(
                                            this, detailBannerImagesList[position].bannerImageUrl,
                                            this
                                        )
                                        setOnClickListener {
                                            previewImages(position
                                            )
                                        }
                                    }

                            }
                            // Starts the counter at the first image; onPageSelected updates it
                            // once the listener below is attached.
                            textNumberIndicator.text = "1/${detailBannerImagesList.size}"
                            integralGoodsDetailXBanner.viewPager.addOnPageChangeListener(this@IntegralGoodsDetailActivity)
                            // The service list is copied from the product's description entries
                            // into a fresh list for the adapter.
                            integralGoodsDetailServiceAdapter =
                                IntegralGoodsDetailServiceAdapter(
                                    arrayListOf<String>()
                                        .apply {
                                            addAll(
                                                it.result.product.description
                                            )
                                        }
                                )
                            integralGoodsServiceRV.adapter = integralGoodsDetailServiceAdapter
                            textResidualIntegral.text = it.result.integral
                            // The sheet's logo uses imgurl with the same host prefix as the banner
                            // images.
                            ImageLoader.load(imageGoodsLogo, "https://api.shop.example" + it.result.product.imgurl, imageGoodsLogo)
                            textGoodsPrice.text = it.result.product.price + "积分"
                            fcateId = it.result.product.fcate
                            // Runs last, after fcateId and the price text are set, and builds one
                            // chooser row per specification group.
                            initChooseSpecificationsAndQuantityBottomSheetDialog(it.result.guige)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }
                }
            )
        }
    }


    /**
     * Only the positive button has an action: it runs initLoadingDialog, which may end in a toast
     * instead of a request. The negative button just closes the dialog.
     */
    private fun initRedeemPointsDialogDialog() {
        redeemPointsDialog =
            UIAlertDialog.DividerIOSBuilder(this)
                .setTitle("提示")
                .setMessage("确定要兑换该商品吗？")
                .setTitleTextColor(ColorUtils.string2Int("#333333"))
                .setTitleTextFakeBoldEnable(true)
                .setMessageTextColor(ColorUtils.string2Int("#333333"))
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                    initLoadingDialog()
                })
                .setPositiveButtonTextColor(ColorUtils.string2Int("#333333"))
                .setNegativeButtonTextColor(ColorUtils.string2Int("#999999"))
                .create()
    }

    /**
     * Sends the stored state as form fields. Inside apply, this is the map, so the explicit
     * activity reference is passed as the request owner.
     */
    private fun pointsExchangeProducts() {
        showLoadingDialog("正在兑换商品...")
        LogUtils.d("pointsExchangeProducts",specificationsId)
        LogUtils.d("pointsExchangeProducts",specificationsTitle)
        hashMapOf<String, String>()
            .apply {
                put("id", intent.getStringExtra(INTEGRAL_GOODS_ID_KEY)!!)
                // The user id comes from shared preferences under "ID", or "-1" when none is
                // stored.
                put("uid", SPStaticUtils.getString("ID", "-1"))
                put("norm", specificationsId)
                put("val", specificationsTitle)
                put("name", contactName)
                put("address", contactAddress)
                put("tel", contactPhone)
                // quantity is 1 unless the specification sheet was confirmed with another number.
                put("amount", quantity.toString())
                RequestHelper.request(
                    ApiClient.getApiService().exchangeIntegralGoods(this),
                    this@IntegralGoodsDetailActivity,
                    object : HttpCallback<ErrorBean>() {



                        override fun onError(e: Throwable?) {
                            super.onError(e)
                            dismissLoadingDialog()
                        }

                        override fun onComplete(bean: ErrorBean?) {
                            dismissLoadingDialog()
                        }

                        // A non-null response shows a toast, posts PointsExchangeProductsEvent so
                        // other screens can react, then closes this screen.
                        override fun onSuccess(bean: ErrorBean?) {
                            dismissLoadingDialog()
                            if (bean != null) {
                                ToastHelper.showToast("积分商品兑换成功")
                                EventBusHelper.post(PointsExchangeProductsEvent())
                                ActivityUtils.finishActivity(this@IntegralGoodsDetailActivity)
                            }
                        }
                    }
                )
            }
    }

    /**
     * Runs only from onSelected once every group has a term. Ids are joined in map order with a
     * trailing "|" that is not trimmed. Example: ids 5 and 9 send "5|9|".
     */
    private fun renewalIntegralPrice() {
        showLoadingDialog("正在计算所需积分...")
        var id = ""
        selectedTerms.forEach { (key, value) ->
            id += "${value.id}|"
        }
        RequestHelper.request(
            ApiClient.getApiService().getRenewalIntegralPrice(intent.getStringExtra(INTEGRAL_GOODS_ID_KEY)!!, id),
            this@IntegralGoodsDetailActivity,
            object : HttpCallback<RenewalIntegralPriceBean>() {
                override fun onComplete(bean: RenewalIntegralPriceBean?) {
                    dismissLoadingDialog()
                }

                override fun onSuccess(bean: RenewalIntegralPriceBean?) {
                    dismissLoadingDialog()
                    bean?.let {
                        // The returned points replace both the sheet price and the page price,
                        // each with the 积分 suffix.
                        textGoodsPrice.text = "${it.result}积分"
                        textGoodsNeedIntegral.text = "${it.result}积分"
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
     * Sets guigeSize to the number of groups and gives each group a row with its title and a flow
     * layout of its terms.
     */
    private fun initChooseSpecificationsAndQuantityBottomSheetDialog(data: List<IntegralGoodsDetailBean.ResultBean.GuigeBean>) {
        guigeSize = data.size
        LogUtils.d("guige",data.size)
        rcyGuige.adapter=object : BaseQuickAdapter<IntegralGoodsDetailBean.ResultBean.GuigeBean,BaseViewHolder>(R.layout.item_guige,data as ArrayList<IntegralGoodsDetailBean.ResultBean.GuigeBean>){
            override fun convert(helper: BaseViewHolder, item: IntegralGoodsDetailBean.ResultBean.GuigeBean) {
                if(item!=null){
                    val tagName = helper.getView<AppCompatTextView>(R.id.tagName)
                    val tagFlowLayout = helper.getView<TagFlowLayout>(R.id.tagFlowLayout)
                    tagName.text=item.title
                    tagFlowLayout.adapter = object : TagAdapter<IntegralGoodsDetailBean.ResultBean.GuigeBean.TermBean>(item.term) {
                        // Removes this group's entry, so a group with nothing chosen makes the
                        // confirm check fail again.
                        override fun unSelected(position: Int, view: View?) {
                            super.unSelected(position, view)
                            view?.let {
                                it.findViewById<SuperTextView>(R.id.textFlowSearchContent)
                                    .apply {
                                        setSolid(ColorUtils.string2Int("#F6F6F6"))
                                        setTextColor(ColorUtils.string2Int("#333333"))

                                    }
                                selectedTerms.remove(item.id)
                                // A changed choice is not the confirmed one: the exchange waits for a confirm.
                                specificationsId = ""
                                showGoodDesc()
                            }
                        }

                        // Stores the tapped term under its group id, recolours it, and clears
                        // specificationsId so a confirm is needed again. The price is refetched
                        // once the map covers every group.
                        override fun onSelected(position: Int, view: View?) {
                            super.onSelected(position, view)
                            view?.let {
                                it.findViewById<SuperTextView>(R.id.textFlowSearchContent)
                                    .apply {
                                        setSolid(ColorUtils.string2Int("#FF0000"))
                                        setTextColor(ColorUtils.string2Int("#FFFFFF"))
                                        selectedTerms[item.id]=item.term[position]
                                        specificationsId = ""
                                        showGoodDesc()
                                        // All specifications chosen: recalculate the required points
                                        if (selectedTerms.size == guigeSize) {
                                            renewalIntegralPrice()


                                        }
                                    }


                            }

                        }

                        // Inflates the item layout and returns the SuperTextView found inside it.
                        // Each term's title is required, since bean is read with !!.
                        override fun getView(layout: FlowLayout?, position: Int, bean: IntegralGoodsDetailBean.ResultBean.GuigeBean.TermBean?): View {
                            return View.inflate(this@IntegralGoodsDetailActivity, R.layout.specifications_and_quantity_flow_item_layout, null)
                                .findViewById<SuperTextView>(R.id.textFlowSearchContent)
                                .apply {
                                    text = bean!!.title
                                }
                        }
                    }

                }
            }

        }
    }

    /**
     * Every banner image goes into the preview list, with the same URL as original and thumbnail.
     * The viewer opens at the tapped index and can be closed by a tap or a drag.
     */
    private fun previewImages(position: Int) {
        ArrayList<cc.shinichi.library.bean.ImageInfo>()
            .apply {
                detailBannerImagesList.forEach {
                    cc.shinichi.library.bean.ImageInfo()
                        .apply {
                            setOriginUrl(it.bannerImageUrl)
                            setThumbnailUrl(it.bannerImageUrl)
                        }
                        .also { imageInfo ->
                            add(imageInfo)
                        }
                }
            }
            .let { imageList ->
                cc.shinichi.library.ImagePreview
                    .getInstance()
                    .setContext(this)
                    .setIndex(position)
                    .setLoadStrategy(cc.shinichi.library.ImagePreview.LoadStrategy.NetworkAuto)
                    .setFolderName("shopapp/Download")
                    .setImageInfoList(imageList)
                    .setZoomTransitionDuration(300)
                    .setEnableClickClose(true)
                    .setEnableDragClose(true)
                    .setEnableUpDragClose(true)
                    .setShowCloseButton(false)
                    .start()
            }
    }
}
