/*
 * Shows a course's rich-text description in a WebView inside a scroll container. The description
 * arrives over EventBus as a CourseDetailBean.ResultBean. Its text is trimmed, converted from HTML
 * to a string, and rewritten by Jsoup so that every image fills the width and has an absolute
 * source, then loaded as inline HTML. initData prepares the WebView through WebViewHelper, and
 * onDestroyView passes the WebView and its container to WebViewHelper for teardown.
 */
package com.elvetra.xipeijiaoyu.ui.learning.fragment

import android.text.Html
import android.view.View
import android.webkit.WebView
import androidx.core.widget.NestedScrollView
import com.blankj.utilcode.util.LogUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.CourseDetailBean
import com.elvetra.xipeijiaoyu.util.WebViewHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jsoup.Jsoup

class CourseDetailFragment : BaseFragment() {

    private var detailViewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_detail
    }


    override fun initView() {
    }

    override fun initData() {

        val courseDetailWebView = requireView().findViewById<WebView>(R.id.courseDetailWebView)
        WebViewHelper.initWebView(courseDetailWebView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val courseDetailWebView = requireView().findViewById<WebView>(R.id.courseDetailWebView)
        val rootLayoutContainer =
            requireView().findViewById<NestedScrollView>(R.id.rootLayoutContainer)
        // The WebView is torn down together with its scroll container, and the view cache is
        // emptied afterwards.
        WebViewHelper.destroyWebView(
            courseDetailWebView, rootLayoutContainer
        )
        clearViewCache()
    }

    //接收eventBus传过来的课程详情实体类
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCourseDetailBean(courseDetailResultBean: CourseDetailBean.ResultBean) {
        // Overview mode and a 200 percent textZoom are set on each received bean before loading.
        // The content loads with a null base URL, so relative image paths would have nothing to
        // resolve against; setHtmlImgLabel makes them absolute first.
        requireView().findViewById<WebView>(R.id.courseDetailWebView).settings.loadWithOverviewMode =
            true
        requireView().findViewById<WebView>(R.id.courseDetailWebView).settings.textZoom = 200
        LogUtils.i(
            "courseDetailResultBean",
            setHtmlImgLabel(Html.fromHtml(courseDetailResultBean.xiang.text.trim()).toString())
        )
        // fromHtml(...).toString() turns entity-escaped markup such as &lt;img&gt; into literal
        // tags for Jsoup; tags that were not escaped would be stripped to plain text.
        requireView().findViewById<WebView>(R.id.courseDetailWebView).loadDataWithBaseURL(null,
            setHtmlImgLabel(Html.fromHtml(courseDetailResultBean.xiang.text.trim()).toString())
            , "text/html", "UTF-8"
            , null
        )
    }


    //图片宽度自适应，相对地址补全为完整地址
    private fun setHtmlImgLabel(htmlText: String): String {
        // Jsoup wraps the text in a full html, head and body document, so the returned string is a
        // complete page.
        val document = Jsoup.parse(htmlText)
        val imgElements = document.getElementsByTag("img")
        for (element_img in imgElements) {
            // Replaces any inline style the image already had.
            element_img.attr("style", "width:100%;height:auto")
            val imgUrl = element_img.attr("src")
            LogUtils.d("imgUrl", imgUrl)
            // Sources starting with "http", which also covers "https", are kept. Any other value,
            // including an empty src, gets the fixed host prefixed, so "/img/a.png" becomes that
            // host followed by "/img/a.png".
            if (imgUrl.startsWith("http")) {
                element_img.attr("src", imgUrl)
            } else {
                element_img.attr("src", "https://api.example$imgUrl")
            }
        }
        return document.toString()
    }


    /**
     * Works like the chapter list's lookup: it returns null and stores nothing when the view or
     * the id is missing.
     */
    fun getCachedView(viewId: Int): View? {
        if (null == detailViewCache) {
            detailViewCache = HashMap()
        }
        var view = detailViewCache?.get(viewId)
        if (null == view) {
            view = getView()?.findViewById(viewId) ?: return null
            detailViewCache?.set(viewId, view)
        }
        return view
    }

    fun clearViewCache() {
        detailViewCache?.clear()
    }


}
