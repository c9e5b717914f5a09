/*
 * Shows the logged-in user's head picture, name, phone, balance and points, and leads into each of
 * the user's own screens. The summary is fetched by getUserMaterial from three places. The first
 * is lazyLoadData when the tab is first shown. The second is onResume while the tab is visible.
 * The third is an UpdateUserInfoEvent delivered on the main thread. Every entry view shares one
 * click handler, which asks AppUtils.checkLogin() before opening anything.
 */
package com.elvetra.xipeijiaoyu.ui.mine.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.UserMaterialBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.UpdateUserInfoEvent
import com.elvetra.xipeijiaoyu.ui.mine.activity.MessageActivity
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyBalanceActivity
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyCollectionsActivity
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyDiscountCouponActivity
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyEventReservationActivity
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyFriendsActivity
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyIntegralActivity
import com.elvetra.xipeijiaoyu.ui.mine.activity.PersonalInformationActivity
import com.elvetra.xipeijiaoyu.ui.mine.activity.UpdatePasswordActivity
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.ImageLoader
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.widget.CircleImageView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 我的: the logged-in user's summary and the way into each of the user's own screens. */
class MineFragment : BaseFragment(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initView() {
    }

    /**
     * Every id must exist in fragment_mine, because each lookup is forced non-null and a missing
     * one throws.
     */
    override fun initData() {
        val root = requireView()
        setViewsOnClickListener(
            this,
            root.findViewById<View>(R.id.relativeMineUserInfo)!!,
            root.findViewById<View>(R.id.textMineBalanceEntry)!!,
            root.findViewById<View>(R.id.textMineMessageEntry)!!,
            root.findViewById<View>(R.id.textMineFriendsEntry)!!,
            root.findViewById<View>(R.id.textMineEventReservationEntry)!!,
            root.findViewById<View>(R.id.textMineCouponEntry)!!,
            root.findViewById<View>(R.id.textMineIntegralEntry)!!,
            root.findViewById<View>(R.id.textMineCollectionsEntry)!!,
            root.findViewById<View>(R.id.textMineUpdatePasswordEntry)!!
        )
    }

    /** Shown as the tab: logged out, it leads to the login screen; logged in, it shows the user's summary. */
    override fun lazyLoadData() {
        // checkLogin is used here instead of isLogin so that showing the tab while logged out goes
        // through its path. The summary is then fetched only if it returns true.
        if (AppUtils.checkLogin()) {
            getUserMaterial()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetching on resume keeps the balance and points current after returning from
        // sub-screens. The visibility check skips the request while another tab is showing.
        if (userVisibleHint && AppUtils.isLogin()) {
            getUserMaterial()
        }
    }

    private fun getUserMaterial() {
        RequestHelper.request(ApiClient.getApiService().getUserMaterial(), this, object : HttpCallback<UserMaterialBean>() {
            override fun onSuccess(bean: UserMaterialBean?) {
                // The response can arrive after the fragment's view is gone; returning here avoids
                // the forced lookups below.
                val root = view ?: return
                bean?.result?.let {
                    val imageMineHead = root.findViewById<CircleImageView>(R.id.imageMineHead)!!
                    // An empty or null pic skips loading, so the head view keeps whatever image it
                    // already had. A non-empty pic is a path appended to a fixed base address.
                    if (!it.pic.isNullOrEmpty()) {
                        ImageLoader.load(imageMineHead, "https://api.learning-app.example${it.pic}", imageMineHead)
                    }
                    root.findViewById<AppCompatTextView>(R.id.textMineNickName)!!.text = it.uname
                    root.findViewById<AppCompatTextView>(R.id.textMinePhone)!!.text = it.tel
                    // Balance and points are shown with their labels, for example "余额 ￥12.5" and
                    // "积分 300".
                    root.findViewById<AppCompatTextView>(R.id.textMineBalance)!!.text = "余额 ￥${it.balance}"
                    root.findViewById<AppCompatTextView>(R.id.textMineIntegral)!!.text = "积分 ${it.integral}"
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // checkLogin gates every entry, so a logged-out tap opens none of the screens below.
        if (!AppUtils.checkLogin()) {
            return
        }
        when (v?.id) {
            R.id.relativeMineUserInfo -> ActivityUtils.startActivity(PersonalInformationActivity::class.java)
            R.id.textMineBalanceEntry -> ActivityUtils.startActivity(MyBalanceActivity::class.java)
            R.id.textMineMessageEntry -> ActivityUtils.startActivity(MessageActivity::class.java)
            R.id.textMineFriendsEntry -> ActivityUtils.startActivity(MyFriendsActivity::class.java)
            R.id.textMineEventReservationEntry -> MyEventReservationActivity.start(requireContext(), 0)
            R.id.textMineCouponEntry -> ActivityUtils.startActivity(MyDiscountCouponActivity::class.java)
            R.id.textMineIntegralEntry -> ActivityUtils.startActivity(MyIntegralActivity::class.java)
            R.id.textMineCollectionsEntry -> ActivityUtils.startActivity(MyCollectionsActivity::class.java)
            R.id.textMineUpdatePasswordEntry -> ActivityUtils.startActivity(UpdatePasswordActivity::class.java)
        }
    }

    /**
     * The refresh runs on the main thread, so it may touch views. It is skipped when logged out,
     * unlike lazyLoadData, which uses checkLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveUpdateUserInfoEvent(event: UpdateUserInfoEvent) {
        if (AppUtils.isLogin()) {
            getUserMaterial()
        }
    }
}
