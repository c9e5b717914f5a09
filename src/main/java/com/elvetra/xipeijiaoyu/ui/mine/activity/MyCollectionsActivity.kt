/*
 * Shows the user's collections in three swipeable tabs. A ViewPager2 with a FragmentStateAdapter
 * builds one page per title, and a TabLayoutMediator labels each tab from the same titles list.
 * The back image is the only view given a click handler, and it closes the screen.
 */
package com.elvetra.xipeijiaoyu.ui.mine.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.ui.mine.fragment.CollectionListFragment
import com.elvetra.xipeijiaoyu.ui.mine.fragment.ExaminationQuestionsCollectionFragment
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.activity_my_collections.*

/** 我的收藏: the exam papers, articles and courses the user collected, one tab each. */
class MyCollectionsActivity : BaseActivity(), View.OnClickListener {

    // The order must match createFragment's positions: index 0 is the exam-question page, 1 is
    // articles and 2 is courses. The list's size is also the page count.
    private val titles = listOf("考题", "文章", "课程")

    override fun getLayoutId(): Int = R.layout.activity_my_collections

    override fun initView(savedInstanceState: Bundle?) {
        setViewsOnClickListener(this, imageMyCollectionsBack)
        collectionsViewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size

            // Any position above 1 falls to the courses page, so adding a title without adding a
            // branch would show the courses page twice.
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> ExaminationQuestionsCollectionFragment()
                1 -> CollectionListFragment.newInstance(CollectionListFragment.ARTICLES)
                else -> CollectionListFragment.newInstance(CollectionListFragment.COURSES)
            }
        }
        // attach() binds the tabs to the pager's pages and labels each tab from titles by
        // position. The adapter must already be set when it runs.
        TabLayoutMediator(collectionsTabLayout, collectionsViewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The view id picks the action, so any other view registered with this listener does
            // nothing.
            R.id.imageMyCollectionsBack -> ActivityUtils.finishActivity(this)
        }
    }
}
