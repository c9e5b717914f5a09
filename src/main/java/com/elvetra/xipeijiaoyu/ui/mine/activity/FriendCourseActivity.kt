/*
 * Shows the courses a given friend has learned, fetched from the server once when the screen
 * opens. start passes the friend's name and uid as extras. initData builds the adapter over
 * friendCourseList, which the network callback fills and the item click reads by position. A
 * loading dialog is shown before the request and dismissed on success, failure and error.
 */
package com.elvetra.xipeijiaoyu.ui.mine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.FriendCourseBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.ui.learning.activity.CourseDetailActivity
import com.elvetra.xipeijiaoyu.ui.mine.adapter.FriendCourseAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper

class FriendCourseActivity : BaseActivity(), View.OnClickListener {
    private lateinit var friendCourseAdapter: FriendCourseAdapter
    /**
     * Results are appended, not replaced, so each fetch adds to what is already listed.
     */
    private val friendCourseList = arrayListOf<FriendCourseBean.ResultBean.ListBean>()

    /**
     * 获取好友已经学习的课程
     */
    private fun getFriendsLearnedCourse() {
        showLoadingDialog("正在获取好友学习课程...")
        // The uid extra is unwrapped with !!, so starting without it throws here.
        RequestHelper.request(ApiClient.getApiService().getFriendsLearnedCourse(intent.getStringExtra(EXTRA_FRIEND_UID)!!), this, object : HttpCallback<FriendCourseBean>() {
            override fun onSuccess(bean: FriendCourseBean?) {
                dismissLoadingDialog()
                bean?.let {
                    friendCourseList.addAll(it.result.list)
                    friendCourseAdapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(bean: FriendCourseBean?) {
                dismissLoadingDialog()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                dismissLoadingDialog()
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_friend_course

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<AppCompatImageView>(R.id.imageFriendsCourseBack)!!.setOnClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (intent.getStringExtra(EXTRA_FRIEND_NAME) != null) {
            // Whenever a name extra is present, the header is set to the fixed text "Ta的课程"; the
            // name itself is not displayed.
            findViewById<AppCompatTextView>(R.id.textFriendNickName)!!.text = "Ta的课程"
        }
        friendCourseAdapter = FriendCourseAdapter(friendCourseList)
        // The empty view is shown while the list has no items, including before the request
        // returns.
        friendCourseAdapter.setEmptyView(emptyDataView)
        // The course id is converted to Int for the detail screen: "42" becomes 42.
        friendCourseAdapter.setOnItemClickListener { _, _, position -> CourseDetailActivity.start(this, friendCourseList[position].id.toInt()) }
        findViewById<RecyclerView>(R.id.friendCourseRV)!!.adapter = friendCourseAdapter
        // The fetch runs after the adapter is assigned, because the success callback calls
        // notifyDataSetChanged on the lateinit adapter.
        getFriendsLearnedCourse()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imageFriendsCourseBack -> {
                ActivityUtils.finishActivity(this)
            }
        }
    }

    companion object {
        private const val EXTRA_FRIEND_NAME = "FRIEND_NAME"
        private const val EXTRA_FRIEND_UID = "FRIEND_UID"

        fun start(context: Context, friendName: String, friendUid: String) {
            /**
             *用于启动Activity的Intent的类
             */
            val intent = Intent(context, FriendCourseActivity::class.java)
            intent.putExtra(EXTRA_FRIEND_NAME, friendName)
            intent.putExtra(EXTRA_FRIEND_UID, friendUid)
            ActivityUtils.startActivity(intent)
        }
    }
}
