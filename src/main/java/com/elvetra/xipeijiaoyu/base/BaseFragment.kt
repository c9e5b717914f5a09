/*
 * Base for fragments that inflate a layout chosen by the subclass, set up their views and load
 * data in a fixed order, keeping EventBus registration for the life of the view. onCreateView
 * registers, inflates, runs initView and then builds three spare views. onActivityCreated then
 * runs initData, setUserVisibleHint triggers lazyLoadData for pager pages, and onDestroyView
 * unregisters. Helpers show or dismiss a tip dialog and attach one click listener to several
 * views.
 */
package com.elvetra.xipeijiaoyu.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.kongzue.dialog.v3.TipDialog
import com.trello.rxlifecycle3.components.support.RxFragment
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.event.DefaultEvent
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : RxFragment() {

    /*当前Fragment的根View*/
    private var rootView: View? = null

    /*当前Fragment是否是第一次加载数据（默认是true）*/
    open var isFirstLoadData = true

    //占位空白的View
    lateinit var emptyDataView: View

    //RecyclerView加载更多的View
    lateinit var rvFooterView: View

    //空的课程列表View
    lateinit var emptyCourseView: View

    /**
     * 当所有视图View初始化完成后会被调用
     * （即onActivityCreated)
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initLoadingDialog is empty, so only initData does work here; it runs after onCreateView,
        // so any views set up in initView are ready.
        initLoadingDialog()
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        //让当前的Fragment注册到EventBus
        EventBusHelper.register(this)

        // A layout id of 0 skips inflation, so rootView stays null and the fragment has no view of
        // its own.
        if (getLayoutId() != 0) {
            rootView = inflater.inflate(getLayoutId(), container, false)
        }

        //初始化视图
        initView()

        // These are inflated after initView has returned, so reading emptyDataView, rvFooterView
        // or emptyCourseView inside initView throws an uninitialized-property error. They have no
        // parent, so an adapter can take them as its empty or footer view.
        emptyDataView = View.inflate(context, R.layout.empty_data_layout, null)
        rvFooterView = View.inflate(context, R.layout.rv_footer_layout, null)
        emptyCourseView = View.inflate(context, R.layout.mine_empty_course_layout, null)

        return rootView
    }

    /**
     * Each unregister here pairs with the register in onCreateView, so no event reaches the
     * fragment after its view is gone.
     */
    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    /**
     *  Fragment是否可见
     *  如果可见的话就加载数据
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the fragment is attached; lazyLoadData is then skipped, and
        // nothing else in this class calls it later.
        if (activity != null && userVisibleHint) {
            lazyLoadData()
        }
    }

    /**
     * 当Fragment是通过vp+fragment的形式展示时，
     * 此方法可以等Fragment真正的可见时再去加载数据
     */
    open fun lazyLoadData() {
    }

    private fun initLoadingDialog() {
    }

    /**
     * 显示加载数据Dialog
     */
    fun showLoadingDialog(message: String) {
        activity?.let {
            // The host must be an AppCompatActivity. When the fragment is detached, no dialog is
            // shown. The user can cancel the dialog.
            TipDialog.build(it as AppCompatActivity)
                    .setCancelable(true)
                    .setMessage(message)
                    .show()
        }
    }

    /**
     * 关闭加载分页数据Dialog
     */
    fun dismissLoadingDialog() {
        // This is a static dismiss, so it is not tied to this fragment's own activity.
        TipDialog.dismiss()
    }

    /**
     * 为多个View设置统一的点击事件监听
     */
    fun setViewsOnClickListener(listener: View.OnClickListener, vararg view: View) {
        for (each in view) {
            each.setOnClickListener(listener)
        }
    }

    /**
     * 获取当前Fragment的布局ID
     * @return 返回布局ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 对View进行初始化操作
     */
    abstract fun initView()

    /**
     * 对数据进行初始化操作
     */
    abstract fun initData()

    /**
     * 接收EventBus发送过来的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun defaultEvent(event: DefaultEvent) {

    }
}
