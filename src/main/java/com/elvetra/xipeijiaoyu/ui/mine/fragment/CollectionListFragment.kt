/*
 * Lists either the user's collected articles or collected courses, chosen by the kind stored in
 * its arguments by newInstance. The list is built the first time the page resumes, not in initView
 * or initData. That step picks the matching adapter, sets the empty view, and requests page 1. On
 * success the results are appended to the matching list field and the adapter is notified.
 */
package com.elvetra.xipeijiaoyu.ui.mine.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.ArticleCollectionBean
import com.elvetra.xipeijiaoyu.bean.CourseCollectionBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.ui.home_page.adapter.ArticleCollectionAdapter
import com.elvetra.xipeijiaoyu.ui.mine.adapter.CourseCollectionAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper

/** The articles or the courses the user collected, as the collections screen's tab. */
class CollectionListFragment : BaseFragment() {
    /**
     * Only the list that matches the kind is ever filled, and the adapter holds this same list
     * object.
     */
    private val articleList = ArrayList<ArticleCollectionBean.ResultBean.ListBean>()
    private val courseList = ArrayList<CourseCollectionBean.ResultBean.ListBean>()

    override fun getLayoutId(): Int = R.layout.layout_collection_list_fragment

    /**
     * Left empty because the RecyclerView setup waits for onResume.
     */
    override fun initView() {
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag here means later resumes skip the setup and the request, unless
        // something sets the flag again.
        if (isFirstLoadData) {
            isFirstLoadData = false
            // Reading the view here needs onResume to come after the view exists, which the
            // fragment lifecycle ensures.
            val collectionRV = requireView().findViewById<RecyclerView>(R.id.collectionRV)!!
            // Only ARTICLES takes the article path; any other kind, COURSES included, falls to the
            // course path.
            if (requireArguments().getInt(KIND) == ARTICLES) {
                val adapter = ArticleCollectionAdapter(articleList)
                // The empty view is set before data arrives, so it shows until the response adds
                // items.
                adapter.setEmptyView(emptyDataView)
                collectionRV.adapter = adapter
                RequestHelper.request(ApiClient.getApiService().getArticleCollectionList(page = 1), this,
                    object : HttpCallback<ArticleCollectionBean>() {
                        override fun onSuccess(bean: ArticleCollectionBean?) {
                            bean?.let {
                                // Items are appended, not replacing anything. That is fine here
                                // because this block runs only once.
                                articleList.addAll(it.result.list)
                                adapter.notifyDataSetChanged()
                            }
                        }
                    })
            } else {
                val adapter = CourseCollectionAdapter(courseList)
                adapter.setEmptyView(emptyDataView)
                collectionRV.adapter = adapter
                RequestHelper.request(ApiClient.getApiService().getCourseCollectionList(page = 1), this,
                    object : HttpCallback<CourseCollectionBean>() {
                        override fun onSuccess(bean: CourseCollectionBean?) {
                            // A null response leaves the list empty, so the empty view stays.
                            bean?.let {
                                courseList.addAll(it.result.list)
                                adapter.notifyDataSetChanged()
                            }
                        }
                    })
            }
        }
    }

    companion object {
        const val ARTICLES = 1
        const val COURSES = 3
        private const val KIND = "COLLECTION_KIND"

        /**
         * The kind goes into arguments so it survives the fragment being recreated. Creating the
         * fragment without this method makes requireArguments() throw.
         */
        fun newInstance(kind: Int): CollectionListFragment {
            val fragment = CollectionListFragment()
            fragment.arguments = Bundle().apply { putInt(KIND, kind) }
            return fragment
        }
    }
}
