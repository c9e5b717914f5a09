/*
 * Loads the news categories and shows one tab and one pager page per category, with a back icon
 * that closes the activity. `initData` starts the request under a loading dialog. On success,
 * `addNewsAndInformationTitle` builds a title array and a fragment list with matching indices,
 * installs the adapter, and binds the tab strip to the pager. Until the request succeeds with
 * data, the pager has no adapter.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.blankj.utilcode.util.ActivityUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.NewsAndInformationBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.ui.home_page.fragment.NewsAndInformationFragment

import kotlinx.android.synthetic.main.activity_news_and_information.*

class NewsAndInformationActivity : BaseActivity(), View.OnClickListener {

    // The loading dialog is dismissed on success, completion and error alike, so a single request
    // can dismiss it more than once.
    private fun getNewsAndInformationData() {
        showLoadingDialog("正在获取新闻资讯数据...")
        RequestHelper.request(ApiClient.getApiService().getNewsAndInformation(1,0), this, object : HttpCallback<NewsAndInformationBean>() {
            override fun onSuccess(bean: NewsAndInformationBean?) {
                dismissLoadingDialog()
                // A null body leaves the screen without tabs or pages.
                if (bean != null) {
                    addNewsAndInformationTitle(bean.result.cate)
                }
            }

            override fun onComplete(bean: NewsAndInformationBean?) {
                dismissLoadingDialog()
            }

            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                dismissLoadingDialog()
            }

        })
    }

    override fun initView(savedInstanceState: Bundle?) {

        // The back icon is routed to this activity's `onClick`, which dispatches on the view id.
        setViewsOnClickListener(this, imageNewsAndInformationBack)
    }
    @SuppressLint("NonConstantResourceId")
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imageNewsAndInformationBack -> ActivityUtils.finishActivity(this)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        getNewsAndInformationData()
    }

    // An empty category list sets nothing. Otherwise, index i yields both the tab title and a
    // fragment built from that category's id parsed as an integer. For example, categories with
    // ids "3" and "7" give two tabs whose fragments receive 3 and 7.
    private fun addNewsAndInformationTitle(list: List<NewsAndInformationBean.ResultBean.CateBean>) {

        if (list.isNotEmpty()) {
            val tabTitle = arrayOfNulls<String>(list.size)
            val newsAndInformationFragmentList = ArrayList<NewsAndInformationFragment>()
            for (index in list.indices) {
                tabTitle[index] = list[index].cate_name
                newsAndInformationFragmentList.add(NewsAndInformationFragment.newInstance(list[index].id.toInt()))
            }

            newsAndInformationVP.adapter = NewsAndInformationViewPagerAdapter(supportFragmentManager, newsAndInformationFragmentList)

            // The adapter is set before the tab strip is bound, and the title array has one entry
            // per page.
            newsAndInformationTitleTab.setViewPager(newsAndInformationVP, tabTitle)
        }
    }

    private class NewsAndInformationViewPagerAdapter(supportFragmentManager: FragmentManager,  val fragments: List<NewsAndInformationFragment>) : FragmentStatePagerAdapter(supportFragmentManager) {

        /**
         * This returns the fragment built for the category at `position` instead of creating a new
         * one.
         */
        override fun getItem(position: Int): NewsAndInformationFragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            //不调用 super，页面不会被销毁
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_news_and_information
    }
}
