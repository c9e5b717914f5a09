/*
 * Shows the user's event reservations in four tabs (all, not started, ongoing, ended) over a
 * ViewPager2 and opens on the tab whose index came in the launch intent. initView wires the back
 * button and builds the pager with its tab labels. initData then reads the index from the intent
 * and moves the pager there. The adapter takes its page count from the four-entry fragment list
 * but builds every page itself through createFragment.
 */
package com.elvetra.xipeijiaoyu.ui.mine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.ui.mine.fragment.MyEventReservationFragment
import kotlinx.android.synthetic.main.activity_my_event_reservation.*

class MyEventReservationActivity : BaseActivity(), View.OnClickListener {
    companion object {
        private const val EVENT_RESERVATION_KIND_KEY = "EVENT_RESERVATION_KIND"
        /**
         * The context only names the target class for the intent; the launch itself goes through
         * ActivityUtils, and eventReservationKind is the tab index to open, 0 to 3.
         */
        fun start(
            context: Context, eventReservationKind: Int
        ) {
            val intent = Intent(context, MyEventReservationActivity::class.java)
            intent.putExtra(EVENT_RESERVATION_KIND_KEY, eventReservationKind)
            ActivityUtils.startActivity(intent)
        }
    }

    // Each field holds a fragment made with the same index as its position in the list below.
    private var allEventReservationFragment: MyEventReservationFragment =
        MyEventReservationFragment.newInstance(0)
    private var haveToAttendEventReservationFragment: MyEventReservationFragment =
        MyEventReservationFragment.newInstance(1)
    private var ongoingEventReservationFragment: MyEventReservationFragment =
        MyEventReservationFragment.newInstance(2)
    private var expiredEventReservationFragment: MyEventReservationFragment =
        MyEventReservationFragment.newInstance(3)
    // The pager counts its pages by this list, and createFragment builds each page afresh with the
    // index its entry has, in tab order: 0 all, 1 not started, 2 ongoing, 3 ended.
    private val myEventReservationFragmentList: List<MyEventReservationFragment> = listOf(
        allEventReservationFragment,
        haveToAttendEventReservationFragment,
        ongoingEventReservationFragment,
        expiredEventReservationFragment
    )

    override fun initView(savedInstanceState: Bundle?) {
        setViewsOnClickListener(this, imageMyEventReservationBack)
        initTabLayout()
    }

    private fun initTabLayout() {
        // The adapter must be on the pager before the mediator is attached, because attach reads
        // the pager's adapter and fails without one.
        val myEventReservationViewPagerAdapter = MyEventReservationViewPagerAdapter(
            this,
            myEventReservationFragmentList
        )
        this.eventReservationViewPager.adapter = myEventReservationViewPagerAdapter
        // For each page position the strategy sets the tab label; positions 0 to 2 get their own
        // label and any other position shows the ended label, matching createFragment.
        TabLayoutMediator(
            this.eventReservationTabLayout,
            this.eventReservationViewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                when (position) {
                    0 -> tab.setText("全部")
                    1 -> tab.setText("未开始")
                    2 -> tab.setText("进行中")
                    else -> tab.setText("已结束")
                }
            }
        ).attach()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageMyEventReservationBack ->
                ActivityUtils.finishActivity(this)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_event_reservation

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra falls back to 0, so the pager opens on the all tab; a value of 2, for
        // example, opens the ongoing tab.
        val eventKind = intent?.getIntExtra(EVENT_RESERVATION_KIND_KEY, 0)
        this.eventReservationViewPager.currentItem = eventKind!!
    }

    // Holds the activity's fragment list only for getItemCount, so the pager has four pages.
    private class MyEventReservationViewPagerAdapter(
        myEventReservationActivity: MyEventReservationActivity,
        var myEventReservationFragmentList: List<MyEventReservationFragment>
    ) : FragmentStateAdapter(myEventReservationActivity) {
        override fun getItemCount(): Int = myEventReservationFragmentList.size

        /**
         * Each call builds a new fragment, as the pager asks when it shows a page again; any
         * position of 3 or more gets the last kind (ended).
         */
        override fun createFragment(position: Int): MyEventReservationFragment =
            when (position) {
                0 -> MyEventReservationFragment.newInstance(0)
                1 -> MyEventReservationFragment.newInstance(1)
                2 -> MyEventReservationFragment.newInstance(2)
                else -> MyEventReservationFragment.newInstance(3)
            }
    }
}
