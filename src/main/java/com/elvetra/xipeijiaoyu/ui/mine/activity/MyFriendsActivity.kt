/*
 * Loads the user's friends from the server into a list and shows them, opening a friend's course
 * page on tap. initData builds the adapter over the shared myFriendsList before it starts the
 * request, so the success callback can append rows and refresh the adapter that already holds that
 * list. A loading dialog is shown for the request and dismissed from each callback.
 */
package com.elvetra.xipeijiaoyu.ui.mine.activity

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.MyFriendsBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.ui.mine.adapter.MyFriendsRVAdapter
import kotlinx.android.synthetic.main.activity_my_friends.*

class MyFriendsActivity : BaseActivity(), View.OnClickListener {
    // Shared by the adapter and the request callback; the adapter shows this same list, and item
    // clicks index into it by row position.
    private val myFriendsList = ArrayList<MyFriendsBean.ResultBean.ListBean>()

    private lateinit var myFriendsRVAdapter: MyFriendsRVAdapter

    private fun getMyFriendsList() {
        showLoadingDialog("正在获取我的好友列表...")
        RequestHelper.request(
            ApiClient.getApiService().getMyFriends(),
            this,
            object : HttpCallback<MyFriendsBean>() {
                override fun onComplete(result: MyFriendsBean?) {
                    dismissLoadingDialog()
                }

                // Appends to the list without clearing it, so each call adds rows; only initData
                // calls it, once. A null result adds nothing, and the empty view stays visible.
                override fun onSuccess(result: MyFriendsBean?) {
                    dismissLoadingDialog()
                    if (result != null) {
                        myFriendsList.addAll(result.result.list)
                        myFriendsRVAdapter.notifyDataSetChanged()
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageMyFriendsBack ->
                ActivityUtils.finishActivity(this)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_friends

    override fun initView(savedInstanceState: Bundle?) {
        setViewsOnClickListener(this, imageMyFriendsBack)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The adapter is made before the request so the lateinit field is set when onSuccess uses
        // it.
        myFriendsRVAdapter = MyFriendsRVAdapter(myFriendsList)
        // The empty view shows while the list has no rows, which includes the time before the
        // response arrives.
        myFriendsRVAdapter.setEmptyView(emptyDataView)
        // The tapped row's name and id pass to FriendCourseActivity, read from the same list the
        // adapter shows.
        myFriendsRVAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val uname = myFriendsList[position].uname
            val userId = myFriendsList[position].id
            FriendCourseActivity.start(this@MyFriendsActivity, uname, userId)
        })
        myFriendsRV.adapter = myFriendsRVAdapter
        getMyFriendsList()
    }
}
