/*
 * Renders the balance page as a two-section list. Items with type 0 are cast to TestBean and shown
 * as the balance header with a charge button. Items with type 1 are cast to ExampleBean and show
 * payment details in a nested RecyclerView. On each type-1 bind, a fresh PaymentDetailsAdapter is
 * built over the bean's list and given the emptyDataView passed in at construction.
 */
package com.elvetra.xipeijiaoyu.ui.mine.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.BalanceBean
import com.elvetra.xipeijiaoyu.bean.ExampleBean
import com.elvetra.xipeijiaoyu.bean.TestBean
import com.elvetra.xipeijiaoyu.ui.mine.activity.BalanceChargeActivity
import top.androidman.SuperButton

class MyBalanceAdapter(dataList: ArrayList<MultiItemEntity>, var emptyDataView: View) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(dataList) {
    init {
        // Type codes 0 and 1 must match the itemType values the entities report and the branches
        // in convert.
        addItemType(0, R.layout.my_balance_first_paragraph_layout)
        addItemType(1, R.layout.my_balance_second_paragraph_layout)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        if (item != null) {
            when(item.itemType) {
                0 -> {
                    // The cast throws ClassCastException if a type-0 item is not a TestBean.
                    val testBean = item as TestBean
                    val btnAtOnceCharge = helper.getView<SuperButton>(R.id.btnAtOnceCharge)
                    // The text is the fixed currency sign followed by testBean.a as a string.
                    helper.getView<AppCompatTextView>(R.id.textMyBalance).text = "\uFFE5${testBean.a}"
                    // Every header shares the one stateless listener, so no listener is allocated
                    // per bind.
                    btnAtOnceCharge.setOnClickListener(ChargeClickListener.instance)
                }
                1 -> {
                    val paymentDetailsRV = helper.getView<RecyclerView>(R.id.paymentDetailsRV)
                    val exampleBean = item as ExampleBean
                    // The element type in this cast is unchecked, and it throws if the list is not
                    // an ArrayList.
                    val paymentDetailsAdapter = PaymentDetailsAdapter(exampleBean.exampleBeanList as ArrayList<BalanceBean.ResultBean.MingxiBean>)
                    if (!paymentDetailsAdapter.hasEmptyView()) {
                        paymentDetailsAdapter.setEmptyView(emptyDataView)
                    }
                    // Each bind attaches a new adapter, replacing the one from the previous bind
                    // of this row.
                    paymentDetailsRV.adapter = paymentDetailsAdapter
                }
            }
        }
    }

    /**
     * The private constructor leaves the companion's instance as the only one.
     */
    private class ChargeClickListener private constructor(): View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityUtils.startActivity(BalanceChargeActivity::class.java)
        }

        companion object {
            val instance = ChargeClickListener()
        }

    }
}
