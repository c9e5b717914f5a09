/*
 * Shows one news article, fetched by the id passed in the launching intent, and lets a logged-in
 * user collect, like and share it. initData requests the detail, and its success callback fills
 * the title, cover, date, counters and WebView body. It also sets the flags isCollected and
 * isDian, which onClick reads to choose between the add and cancel requests. Each request opens a
 * loading dialog that its success, completion or error callback closes. A share result sets
 * shareSuccess, and the next onResume turns it into one points request and clears it.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.core.widget.NestedScrollView
import com.aries.ui.widget.BasisDialog
import com.aries.ui.widget.action.sheet.UIActionSheetDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.NewsAndInformationDetailBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ShareHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.elvetra.xipeijiaoyu.util.WebViewHelper
import kotlinx.android.synthetic.main.activity_news_and_information_detail.*
import java.util.Date

class NewsAndInformationDetailActivity : BaseActivity(), View.OnClickListener, UMShareListener,
	NestedScrollView.OnScrollChangeListener
{

	// Mirrors the server's is_sc flag after each load and after each collect or cancel response;
	// onClick uses it to pick which request the collection button sends.
	private var isCollected = false
	// Running sum of every scrollY value reported so far; it is only logged.
	private var scrollYDistance = 0
	// Set by the share result callbacks and consumed once in onResume, so the points request runs
	// after the user returns from the share target.
	private var shareSuccess = false
	// Like state taken from is_dz; true makes the like button send the cancel request instead of a
	// new like.
	private var isDian = false

	companion object
	{

		// Extra key written by start and read by every request; a missing extra makes each request
		// use id 0.
		private const val NEWS_AND_INFORMATION_ID_KEY = "NEWS_AND_INFORMATION_ID"

		/**
		 * 跳转到新闻资讯详情页面
		 */
		fun start(context: Context, newsAndInformationID: Int)
		{
			val intent = Intent(context, NewsAndInformationDetailActivity::class.java)
			// Stored as an Int, and every reader calls getIntExtra with default 0, so the extra
			// type must stay Int.
			intent.putExtra(NEWS_AND_INFORMATION_ID_KEY, newsAndInformationID)
			ActivityUtils.startActivity(intent)
		}

	}

	override fun getLayoutId(): Int = R.layout.activity_news_and_information_detail

	override fun initData(savedInstanceState: Bundle?)
	{
		// The same method is called again after a like or unlike succeeds, to refresh counts and
		// like state.
		getNewsAndInformationDetailData()
	}

	override fun initView(savedInstanceState: Bundle?)
	{

		// The two back views map to one action in onClick, and so do the two share views.
		val onClickArray = arrayOf<View>(
			imageNewsAndInformationDetailBack,
			imageNewsAndInformationDetailBackTwo,
			imageCollectionLogo,
			imageGiveTheThumbsUpLogo,
			imageShareNewsAndInformation,
			imageShareNewsAndInformationTwo
		)
		setViewsOnClickListener(this, *onClickArray)

		//设置状态栏
		ImmersionBar.with(this).apply {
			// Content is drawn under a transparent status bar (fitsSystemWindows false), with
			// light status icons (dark font false).
			transparentStatusBar()
			fitsSystemWindows(false)
			statusBarDarkFont(false)
			init()
		}

		//设置滑动监听
		newsNestedScrollView.setOnScrollChangeListener(this)

		//配置WebView
		newsAndInformationDetailWebView.apply {
			WebViewHelper.initWebView(this)
		}

	}

	//获取新闻资讯详情数据
	private fun getNewsAndInformationDetailData()
	{

		// Closed by whichever of onSuccess, onComplete or onError runs.
		showLoadingDialog("正在获取新闻详情...")

		RequestHelper.request(
			ApiClient.getApiService().getNewsDetail(id = intent.getIntExtra(NEWS_AND_INFORMATION_ID_KEY, 0)),
			this,
			object : HttpCallback<NewsAndInformationDetailBean>()
			{

				override fun onSuccess(bean: NewsAndInformationDetailBean?)
				{

					dismissLoadingDialog()

					// A null bean leaves the views untouched. Inside, result and addtime use !!,
					// so a missing value throws. addtime is multiplied by 1000 because Date takes
					// milliseconds and the field is read as seconds.
					if (bean != null)
					{

						//是否收藏
						LogUtils.d("isCollected", isCollected, bean.result!!.is_sc)
						LogUtils.d("NewsAndInformationDetailBean", bean)
						// Example: is_sc "1" gives isCollected true with
						// no_collection_circle_logo; any other value, null included, gives false
						// with have_collection_circle_logo.
						isCollected = if (bean.result!!.is_sc == "1")
						{
							imageCollectionLogo.setImageResource(R.mipmap.no_collection_circle_logo)
							true
						}
						else
						{
							imageCollectionLogo.setImageResource(R.mipmap.have_collection_circle_logo)
							false
						}
						//设置标题
						textNewsAndInformationTitle.text = bean.result!!.title
						//背景图片
						coverImageUrl.setUrlImage(bean.result!!.imgurl)
						//发布时间
						textPublishTime.text =
							TimeUtils.date2String(Date(bean.result!!.addtime!!.toLong() * 1000), "yyyy-MM-dd")
						//浏览数量
						textSeeNumber.text = bean.result!!.num
						//点赞数量
						textGiveTheThumbsUpNumber.text = bean.result!!.dznum

						//判断是否点赞
						if (bean.result!!.is_dz == "1")
						{
							// The same two icons are set by the like and unlike handlers:
							// no_give_the_thumbs_up_logo goes with isDian true, and qxzan goes
							// with false.
							isDian = true
							//显示点赞logo
							imageGiveTheThumbsUpLogo.visibility = View.VISIBLE
							imageGiveTheThumbsUpLogo.setImageResource(R.mipmap.no_give_the_thumbs_up_logo)
						}
						else
						{
							isDian = false
							//显示点赞logo
							imageGiveTheThumbsUpLogo.visibility = View.VISIBLE
							imageGiveTheThumbsUpLogo.setImageResource(R.mipmap.qxzan)
						}

						//加载WebView网页进行显示详情
						newsAndInformationDetailWebView.loadDataWithBaseURL(null,
							Html.fromHtml(bean.result!!.text)
								.toString(), "text/html", "UTF-8", null
						)

					}

				}

				// Dismisses whether or not onSuccess ran.
				override fun onComplete(bean: NewsAndInformationDetailBean?)
				{
					dismissLoadingDialog()
				}

				// super.onError keeps the base HttpCallback handling before the dialog is closed.
				override fun onError(e: Throwable?)
				{
					super.onError(e)
					dismissLoadingDialog()
				}

			}
		)

	}

	//初始化分享的底部弹框
	private fun initShareBottomSheetDialog()
	{
		// Item positions follow the order of the addItem(...) calls: 0 is the first entry and 1 the
		// second. Both share the same article link built from the intent id.
		UIActionSheetDialog.GridBuilder(this)
			.setNumColumns(2)
			.addItem("微信好友", R.mipmap.ic_more_operation_share_friend)
			.addItem("朋友圈", R.mipmap.ic_more_operation_share_moment)
			.setOnItemClickListener(object : UIActionSheetDialog.OnItemClickListener
			{
				// Any position other than 0 or 1 does nothing. Both branches pass this activity as
				// the UMShareListener, so the outcome arrives in onResult, onCancel or onError
				// below.
				override fun onClick(dialog: BasisDialog<*>?, v: View?, position: Int)
				{
					if (position == 0)
					{
						ShareHelper.shareToFriend(
							this@NewsAndInformationDetailActivity,
							"https://api.news.example/index/nsinfo/id/${intent.getIntExtra(
								NEWS_AND_INFORMATION_ID_KEY,
								0
							)}",
							this@NewsAndInformationDetailActivity
						)
					}
					else if (position == 1)
					{
						ShareHelper.shareToMoments(
							this@NewsAndInformationDetailActivity,
							"https://api.news.example/index/nsinfo/id/${intent.getIntExtra(
								NEWS_AND_INFORMATION_ID_KEY,
								0
							)}",
							this@NewsAndInformationDetailActivity
						)
					}
				}
			})
			.setItemsImageWidth(100)
			.setItemsImageHeight(100)
			.create().show()
	}

	//收藏新闻资讯和文章
	private fun collectNewsAndArticle()
	{

		showLoadingDialog("正在收藏...")

		// Collection type "1" with the article id sent as a String; the cancel request uses the
		// same pair.
		RequestHelper.request(
			ApiClient.getApiService().collect(type = "1", id = intent.getIntExtra(NEWS_AND_INFORMATION_ID_KEY, 0).toString()),
			this,
			object : HttpCallback<ErrorBean>()
			{

				override fun onSuccess(bean: ErrorBean?)
				{

					if (bean != null)
					{
						// onComplete also dismisses the dialog, so a null bean does not leave it
						// showing.
						dismissLoadingDialog()
						ToastHelper.showToast(bean.msg)
						// After success the icon switches and isCollected becomes true, so the
						// next tap sends the cancel request.
						imageCollectionLogo.setImageResource(R.mipmap.no_collection_circle_logo)
						isCollected = true
					}
				}

				override fun onComplete(bean: ErrorBean?)
				{
					dismissLoadingDialog()
				}

				override fun onError(e: Throwable?)
				{
					super.onError(e)
					dismissLoadingDialog()
				}
			}
		)

	}

	//取消收藏新闻资讯和文章
	private fun cancelCollectNewsAndArticle()
	{

		showLoadingDialog("正在取消收藏...")

		RequestHelper.request(
			ApiClient.getApiService().cancelCollect(
				id = intent.getIntExtra(NEWS_AND_INFORMATION_ID_KEY, 0).toString(),
				type = "1"
			),
			this,
			object : HttpCallback<ErrorBean>()
			{

				override fun onSuccess(bean: ErrorBean?)
				{
					if (bean != null)
					{
						dismissLoadingDialog()
						ToastHelper.showToast(bean.msg)
						// Reverses the collect state, so the next tap collects again.
						imageCollectionLogo.setImageResource(R.mipmap.have_collection_circle_logo)
						isCollected = false
					}
				}

				override fun onComplete(bean: ErrorBean?)
				{
					dismissLoadingDialog()
				}

				override fun onError(e: Throwable?)
				{
					super.onError(e)
					dismissLoadingDialog()
				}

			}
		)

	}

	//点赞
	private fun giveTheThumbsUp()
	{

		// onClick made the like button unclickable before calling this; the success, completion
		// and error paths restore it.
		showLoadingDialog("正在点赞...")

		RequestHelper.request(
			ApiClient.getApiService().thumbsUp(
				id = intent.getIntExtra(NEWS_AND_INFORMATION_ID_KEY, 0).toString()
			),
			this,
			object : HttpCallback<ErrorBean>()
			{

				override fun onSuccess(bean: ErrorBean?)
				{

					if (bean != null)
					{
						ToastHelper.showToast(bean.msg)
						dismissLoadingDialog()
						//显示点赞logo
						imageGiveTheThumbsUpLogo.visibility = View.VISIBLE
						// The icon changes at once, then the detail refetch replaces counts and
						// isDian with server values and opens its own loading dialog.
						imageGiveTheThumbsUpLogo.setImageResource(R.mipmap.no_give_the_thumbs_up_logo)
						//重新获取数据
						getNewsAndInformationDetailData()

						// Restored only for a non-null bean here; onComplete and onError restore
						// it as well.
						imageGiveTheThumbsUpLogo.isClickable = true
					}

				}

				override fun onComplete(bean: ErrorBean?)
				{
					dismissLoadingDialog()
					imageGiveTheThumbsUpLogo.isClickable = true
				}

				override fun onError(e: Throwable?)
				{
					super.onError(e)
					dismissLoadingDialog()
					imageGiveTheThumbsUpLogo.isClickable = true
				}

			}
		)

	}

	//取消点赞
	private fun giveTheThumbsDown()
	{

		showLoadingDialog("正在取消点赞...")

		RequestHelper.request(
			ApiClient.getApiService().cancelThumbsUp(
				id = intent.getIntExtra(NEWS_AND_INFORMATION_ID_KEY, 0).toString()
			),
			this,
			object : HttpCallback<ErrorBean>()
			{

				override fun onSuccess(bean: ErrorBean?)
				{
					if (bean != null)
					{
						ToastHelper.showToast(bean.msg)
						dismissLoadingDialog()
						//显示点赞logo
						imageGiveTheThumbsUpLogo.visibility = View.VISIBLE
						// Same pattern as the like path: the icon flips now, and the refetch then
						// sets isDian false from the server.
						imageGiveTheThumbsUpLogo.setImageResource(R.mipmap.qxzan)
						//重新获取数据
						getNewsAndInformationDetailData()
					}
					// Re-enabled even when bean is null, unlike the like path, where only
					// onComplete/onError do it.
					imageGiveTheThumbsUpLogo.isClickable = true
				}

				override fun onComplete(bean: ErrorBean?)
				{
					dismissLoadingDialog()
					imageGiveTheThumbsUpLogo.isClickable = true
				}

				override fun onError(e: Throwable?)
				{
					super.onError(e)
					dismissLoadingDialog()
					imageGiveTheThumbsUpLogo.isClickable = true
				}

			}
		)

	}

	//分享新闻资讯增加相应的积分
	private fun shareNewsToAddIntegral()
	{
		// No loading dialog here; ShareSuccessCallback shows a toast only for a non-null response.
		RequestHelper.request(
			ApiClient.getApiService().shareIntegral(),
			this,
			ShareSuccessCallback()
		)
	}

	//单击事件
	override fun onClick(v: View?)
	{
		// A null view matches no branch and the tap is ignored.
		when (v?.id)
		{
			//返回
			R.id.imageNewsAndInformationDetailBack, R.id.imageNewsAndInformationDetailBackTwo -> ActivityUtils.finishActivity(this)
			//收藏
			R.id.imageCollectionLogo ->
			{
				// When isLogin returns false, this method does nothing further.
				if (AppUtils.isLogin())
				{
					if (isCollected)
					{
						cancelCollectNewsAndArticle()
					}
					else
					{
						collectNewsAndArticle()
					}
				}
			}
			//点赞
			R.id.imageGiveTheThumbsUpLogo ->
			{

				if (AppUtils.isLogin())
				{

					// Disabled before the request to block repeated taps while it runs; the
					// request callbacks enable it again.
					imageGiveTheThumbsUpLogo.isClickable = false

					if (isDian)
					{
						giveTheThumbsDown()
					}
					else
					{
						giveTheThumbsUp()
					}
				}

			}
			//分享
			R.id.imageShareNewsAndInformation, R.id.imageShareNewsAndInformationTwo ->
			{
				if (AppUtils.isLogin())
				{
					initShareBottomSheetDialog()
				}
			}
		}
	}

	//滑动监听
	override fun onScrollChange(
		v: NestedScrollView?,
		scrollX: Int,
		scrollY: Int,
		oldScrollX: Int,
		oldScrollY: Int
	)
	{
		// Adds the absolute offset on each event, not the change, so the sum grows faster than the
		// real distance.
		scrollYDistance += scrollY
		LogUtils.i("scrollYDistance", scrollYDistance, scrollY)

		//显示顶部
		if (scrollY >= SizeUtils.dp2px(65f))
		{
			// Uses the current offset only. Example: at density 3, 65dp is 195px, so scrollY 200
			// shows the header and 190 hides it.
			constraintHeader.visibility = View.VISIBLE
		}
		else
		{
			constraintHeader.visibility = View.GONE
		}

	}

	//分享回调
	override fun onStart(platform: SHARE_MEDIA?)
	{

	}

	// Only records success; the points request waits for onResume, after control comes back from
	// the share target.
	override fun onResult(platform: SHARE_MEDIA?)
	{
		ToastHelper.showToast("微信分享成功")
		shareSuccess = true
	}

	override fun onCancel(platform: SHARE_MEDIA?)
	{
		ToastHelper.showToast("微信分享取消")
		shareSuccess = false
	}

	override fun onError(platform: SHARE_MEDIA?, t: Throwable?)
	{
		ToastHelper.showToast("微信分享出错")
		shareSuccess = false
	}

	override fun onResume()
	{
		super.onResume()
		// The flag is cleared right after the request so a later resume does not request points
		// again.
		if (shareSuccess)
		{
			shareNewsToAddIntegral()
			shareSuccess = false
		}
	}


	override fun onDestroy()
	{
		// The WebView is torn down together with its container after the base class cleanup.
		super.onDestroy()
		//销毁WebView
		WebViewHelper.destroyWebView(newsAndInformationDetailWebView, relativeNewsAndInformationDetailContainer)
	}

}
