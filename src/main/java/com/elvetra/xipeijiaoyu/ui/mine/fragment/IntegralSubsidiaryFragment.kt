/*
 * Shows one of two point-history lists, earned or spent, chosen by an integer that newInstance
 * stores in the fragment arguments. On a resume while the base class's isFirstLoadData flag is
 * set, getIntegralBillData shows a loading dialog and requests the bill. Its success callback
 * builds the adapter that matches the type, attaches the empty view and installs it on the
 * RecyclerView. A single request carries both lists, and the type decides which one is displayed.
 */
package com.elvetra.xipeijiaoyu.ui.mine.fragment

import android.os.Bundle
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.IntegralBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.ui.mine.adapter.IntegralGetAdapter
import com.elvetra.xipeijiaoyu.ui.mine.adapter.IntegralLostAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import kotlinx.android.synthetic.main.layout_integral_subsidiary_fragment.*

class IntegralSubsidiaryFragment : BaseFragment() {
    // 0 shows the earned points, anything else the spent points
    private val integralSubsidiaryType: Int get() = requireArguments().getInt(INTEGRAL_SUBSIDIARY_TYPE_KEY)

    // Only the adapter matching integralSubsidiaryType is created, and only inside onSuccess, so
    // reading the other one, or either before a successful response, throws
    // UninitializedPropertyAccessException.
    private lateinit var integralGetAdapter: IntegralGetAdapter
    private lateinit var integralLostAdapter: IntegralLostAdapter

    override fun getLayoutId() = R.layout.layout_integral_subsidiary_fragment

    override fun initView() {
    }

    // Nothing is set up here, so the RecyclerView has no adapter until the first successful
    // response arrives.
    override fun initData() {

    }

    private fun getIntegralBillData() {
        if (integralSubsidiaryType == 0) {
            showLoadingDialog("正在获取获得明细积分数据...")
        } else {
            showLoadingDialog("正在获取支出明细积分数据...")
        }
        RequestHelper.request(ApiClient.getApiService().getIntegralBill(), this,
            object : HttpCallback<IntegralBean>() {
                override fun onSuccess(result: IntegralBean?) {
                    dismissLoadingDialog()
                    // The flag is cleared before the null check, so even a null result stops
                    // onResume from requesting again.
                    isFirstLoadData = false
                    result?.let {
                        if (integralSubsidiaryType == 0) {
                            // Type 0 feeds mingxihd into IntegralGetAdapter; with type 1, for
                            // example, mingxizc feeds IntegralLostAdapter instead.
                            integralGetAdapter = IntegralGetAdapter(result.result.mingxihd as ArrayList<IntegralBean.ResultBean.MingxihdBean>)
                            // Both adapters use the same emptyCourseView, which is shown when the
                            // chosen list has no rows.
                            integralGetAdapter.setEmptyView(emptyCourseView)
                            integralSubsidiaryRV.adapter = integralGetAdapter
                        } else {
                            integralLostAdapter = IntegralLostAdapter(result.result.mingxizc as ArrayList<IntegralBean.ResultBean.MingxizcBean>)
                            integralLostAdapter.setEmptyView(emptyCourseView)
                            integralSubsidiaryRV.adapter = integralLostAdapter
                        }
                    }
                }

                override fun onError(ex: Throwable?) {
                    // The flag stays set on error, so the next onResume retries the request.
                    super.onError(ex)
                    dismissLoadingDialog()
                }

                override fun onComplete(result: IntegralBean?) {
                    // The dialog is dismissed in every callback, so whichever one the helper calls
                    // ends the loading state.
                    dismissLoadingDialog()
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // The request is tied to the fragment resuming rather than to initData, and the flag keeps
        // later resumes from repeating it.
        if (isFirstLoadData) {
            getIntegralBillData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val INTEGRAL_SUBSIDIARY_TYPE_KEY = "INTEGRAL_SUBSIDIARY_TYPE"

        /**
         * The type goes in the arguments, which a rebuilt fragment keeps. 0 shows earned
         * points, any other value shows spent points.
         */
        fun newInstance(integralSubsidiaryType: Int): IntegralSubsidiaryFragment {
            val integralSubsidiaryFragment = IntegralSubsidiaryFragment()
            integralSubsidiaryFragment.arguments = Bundle().apply { putInt(INTEGRAL_SUBSIDIARY_TYPE_KEY, integralSubsidiaryType) }
            return integralSubsidiaryFragment
        }
    }


}
