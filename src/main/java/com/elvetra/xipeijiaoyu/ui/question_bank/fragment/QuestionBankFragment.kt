package com.elvetra.xipeijiaoyu.ui.question_bank.fragment

import android.graphics.Color
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.event.DetailCourseEvent
import com.elvetra.xipeijiaoyu.event.SubjectSwitchingEvent
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import kotlinx.android.synthetic.main.fragment_question_bank.*

/**
 * The main screen's question bank tab: a level switch (初中 "1" / 高中 "2") and four pages, the
 * featured page and one per subject. The level goes to every page as a sticky
 * SubjectSwitchingEvent; turning to a subject page tells the subject pages which subject shows.
 */
class QuestionBankFragment : BaseFragment() {
    private val pages: List<Fragment> = listOf(
        ChoicenessFragment(),
        ChineseMathematicalEnglishFragment.newInstance("1"),
        ChineseMathematicalEnglishFragment.newInstance("2"),
        ChineseMathematicalEnglishFragment.newInstance("3")
    )
    private var level = "1"

    override fun getLayoutId() = R.layout.fragment_question_bank

    override fun initView() {}

    override fun initData() {
        EventBusHelper.postSticky(SubjectSwitchingEvent(level))
        val tabs = listOf<TextView>(textChoicenessTab, textChineseTab, textMathematicsTab, textEnglishTab)
        questionBankViewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position]
        }
        questionBankViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabs.forEachIndexed { i, tab -> tab.setTextColor(if (i == position) Color.parseColor("#29A4FF") else Color.parseColor("#333333")) }
                if (position > 0) EventBusHelper.post(DetailCourseEvent(position.toString()))
            }
        })
        tabs.forEachIndexed { i, tab -> tab.setOnClickListener { questionBankViewPager.currentItem = i } }
        tabs[0].setTextColor(Color.parseColor("#29A4FF"))
        listOf(textJuniorHigh to "1", textSeniorHigh to "2").forEach { (view, value) ->
            view.setOnClickListener {
                if (level != value) {
                    level = value
                    textJuniorHigh.isSelected = level == "1"
                    textSeniorHigh.isSelected = level == "2"
                    EventBusHelper.postSticky(SubjectSwitchingEvent(level))
                }
            }
        }
        textJuniorHigh.isSelected = true
    }
}
