/*
 * Lists the user's event reservations, filtered by a type that newInstance stores in the
 * arguments. initData wires an adapter to a fixed backing list, with an empty view, a footer and a
 * click handler that opens the detail screen for the tapped reservation's id. On a resume while
 * isFirstLoadData is set, getMyEventReservationList requests the list, appends the response to
 * that backing list and refreshes the adapter. initData must have run before the success callback
 * fires, because that callback uses the lateinit adapter.
 */
package com.elvetra.xipeijiaoyu.ui.mine.fragment

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.EventReservationBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.ui.home_page.activity.BookingActivityDetailsActivity
import com.elvetra.xipeijiaoyu.ui.home_page.adapter.MyEventReservationAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import kotlinx.android.synthetic.main.layout_my_event_reservation_fragment.*

class MyEventReservationFragment : BaseFragment() {

    // Created once in initData; the success callback and the click handler rely on it being set.
    private lateinit var myEventReservationAdapter: MyEventReservationAdapter
    // Read from the arguments on each access; requireArguments throws if the fragment has no
    // arguments Bundle.
    private val eventReservationType: Int get() = requireArguments().getInt(EVENT_RESERVATION_TYPE_KEY)

    override fun getLayoutId() = R.layout.layout_my_event_reservation_fragment

    // Click positions index this list directly, so new rows are added to it in place and announced
    // with notifyDataSetChanged.
    private val eventReservationList = ArrayList<EventReservationBean.ResultBean.ListBean>()

    override fun initView() {
    }

    override fun initData() {
        myEventReservationAdapter = MyEventReservationAdapter(eventReservationList)
        myEventReservationAdapter.setEmptyView(emptyDataView)
        myEventReservationAdapter.addFooterView(rvFooterView)
        myEventReservationAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Opens the detail screen with the tapped reservation's id; context!! throws if
                // the fragment is no longer attached.
                BookingActivityDetailsActivity.start(context!!,eventReservationList[position].id)
            }

        })
        myEventReservationRV.adapter = myEventReservationAdapter
    }

    private fun getMyEventReservationList() {
        // With eventReservationType 3 the request carries type "3"; only 0 is replaced by an empty
        // string.
        showLoadingDialog("正在获取我的预约活动列表数据...")
        // type 0 requests all reservations, so it is sent as an empty string
        RequestHelper.request(
            ApiClient.getApiService().getMyEventReservationList(type = if (eventReservationType == 0) "" else "$eventReservationType"),
            this,
            object : HttpCallback<EventReservationBean>() {
                override fun onSuccess(result: EventReservationBean?) {
                    dismissLoadingDialog()
                    result?.let {
                        // Rows are appended to whatever the list already holds, and the flag
                        // cleared below keeps onResume from fetching a second copy.
                        eventReservationList.addAll(it.result.list)
                        myEventReservationAdapter.notifyDataSetChanged()
                        // The flag is cleared only for a non-null result, so a null response or an
                        // error leaves it set and the next onResume requests again.
                        isFirstLoadData = false
                    }
                }

                override fun onError(ex: Throwable?) {
                    super.onError(ex)
                    dismissLoadingDialog()
                }

                override fun onComplete(result: EventReservationBean?) {
                    // Each callback dismisses the dialog, so the loading state ends whichever one
                    // the helper calls.
                    dismissLoadingDialog()
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Loading waits for the fragment to resume, and the flag limits it to the first successful
        // fetch.
        if (isFirstLoadData) {
            getMyEventReservationList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val EVENT_RESERVATION_TYPE_KEY = "EVENT_RESERVATION_TYPE"

        /**
         * Stores the filter type where eventReservationType reads it; 0 means all reservations.
         */
        fun newInstance(eventReservationType: Int): MyEventReservationFragment {
            val myEventReservationFragment = MyEventReservationFragment()
            myEventReservationFragment.arguments = Bundle().apply { putInt(EVENT_RESERVATION_TYPE_KEY, eventReservationType) }
            return myEventReservationFragment
        }
    }
}
