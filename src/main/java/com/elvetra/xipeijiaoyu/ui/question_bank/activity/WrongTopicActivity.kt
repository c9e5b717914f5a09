/*
 * Supplies TestCaseListActivity with this screen's list title, adapter, page request and row
 * extraction for the wrong-question papers, and sends a tap to TopicSelectionActivity with the
 * paper's id and title.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.activity

import com.elvetra.xipeijiaoyu.bean.WrongTopicBean
import com.elvetra.xipeijiaoyu.bean.WrongTopicBean.ResultBean.ListBean
import com.elvetra.xipeijiaoyu.ui.question_bank.adapter.WrongTopicAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient

/**
 * The papers in which the user has wrong questions; a tap opens the paper's wrong questions by
 * kind. Loaded again on every return, since questions answered right since leave the list.
 */
class WrongTopicActivity : TestCaseListActivity<WrongTopicBean, ListBean>() {
    /**
     * False until the first onResume has run, so the first showing does not call load(1) itself,
     * and every later return reloads from page 1.
     */
    private var isStarted = false

    override fun listTitle() = "错题本"
    override fun createAdapter(list: ArrayList<ListBean>) = WrongTopicAdapter(list)
    override fun request(page: Int) = ApiClient.getApiService().getWrongTopic(page = page)
    override fun items(bean: WrongTopicBean): List<ListBean> = bean.result.list
    /**
     * Maps a row to its id, title and question count, in that order.
     */
    override fun paperOf(item: ListBean) = Triple(item.id, item.title, item.sum)

    override fun onItemClick(item: ListBean) {
        TopicSelectionActivity.start(this, item.id, item.title)
    }

    override fun onResume() {
        super.onResume()
        if (isStarted) load(1)
        isStarted = true
    }
}
