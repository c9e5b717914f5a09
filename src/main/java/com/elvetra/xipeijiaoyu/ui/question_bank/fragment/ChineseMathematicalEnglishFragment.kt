/*
 * Shows one subject's question-bank papers in a list under a header with four practice tiles and a
 * link to more papers. The subject comes from the fragment arguments. A first load on resume,
 * pull-to-refresh and load-more all call getTopicSelectionData with a page number, passing kmType
 * and detailCourseType. Its callback sets the header tiles and then replaces or appends list
 * items, depending on the isRefreshing and isLoadingMore flags. Sticky EventBus events change
 * kmType and detailCourseType and then start a refresh, so the list reloads from page 1 with the
 * new values.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.QuestionBankKeMuBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.DetailCourseEvent
import com.elvetra.xipeijiaoyu.event.SubjectSwitchingEvent
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.AllPracticeActivity
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.ConcreteCourseMoreTestCaseActivity
import com.elvetra.xipeijiaoyu.ui.question_bank.adapter.SubjectTestCaseAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//题库
class ChineseMathematicalEnglishFragment : BaseFragment(), OnRefreshLoadMoreListener, View.OnClickListener {
	/**
	 * isRefreshing and isLoadingMore tell onSuccess what to do with the items. Refresh replaces
	 * the list, load-more appends and advances the page, and a first load with neither flag set
	 * just appends.
	 */
	private var isRefreshing = false
	private var isLoadingMore = false
	private lateinit var headerView: View
	private lateinit var subjectTestCaseAdapter: SubjectTestCaseAdapter
	/**
	 * Backing list owned by subjectTestCaseAdapter; the item click listener reads entries from it
	 * by position.
	 */
	private val questionBankKeMuList = ArrayList<QuestionBankKeMuBean.ResultBean.SquestionBean>()
	/**
	 * Holds the last response's special entries. The header tiles read their ids from it when
	 * tapped, so a tap uses the most recent response.
	 */
	private val specialList = ArrayList<QuestionBankKeMuBean.ResultBean.SpecialBean>()
	private lateinit var linearMoreTestCaseContainer: LinearLayoutCompat
	private lateinit var linearSpecialKnowledgePracticeContainer: SuperTextView//专项知识练习
	private lateinit var linearPracticeRegularTestSitesContainer: SuperTextView//练习常规考点
	private lateinit var linearPreviousExamPapersContainer: SuperTextView//往届会考真题
	private lateinit var linearWillBrushTheTopicContainer: SuperTextView//即将刷题
	/**
	 * Last page merged into the list. It starts at 1, and load-more requests currentPager + 1.
	 */
	private var currentPager = 1
	private val courseType get() = requireArguments().getString(COURSE_TYPE_KEY)//1：语文，2：数学，3：英语
	/**
	 * Sent as the request's type. kmType "1" maps courses 1 to 3 onto "1" to "3", and kmType "2"
	 * maps them onto "4" to "6".
	 */
	private var detailCourseType = "1"//详细语数英分类
	/**
	 * First argument of the request, "1" or "2", set by SubjectSwitchingEvent.
	 */
	private var kmType = "1"


	companion object {
		private const val COURSE_TYPE_KEY = "COURSE_TYPE"

		/**
		 * courseType is "1" for Chinese, "2" for maths and "3" for English. It goes in the
		 * arguments, which a fragment the system rebuilds keeps.
		 */
		fun newInstance(courseType: String): ChineseMathematicalEnglishFragment {
			val fragment = ChineseMathematicalEnglishFragment()
			fragment.arguments = Bundle().apply { putString(COURSE_TYPE_KEY, courseType) }
			return fragment
		}
	}


	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	fun onReceiveDetailCourseEvent(detailCourseEvent: DetailCourseEvent) {
		// Here the event's own type picks the course, not this fragment's courseType. For example,
		// event type "3" with kmType "2" gives "6". An unmatched type or kmType leaves
		// detailCourseType unchanged, but the list still refreshes.
		when (detailCourseEvent.type) {
			"1" -> {
				when (kmType) {
					"1" -> {
						detailCourseType = "1"
					}
					"2" -> {
						detailCourseType = "4"
					}
				}
			}
			"2" -> {

				when (kmType) {
					"1" -> {
						detailCourseType = "2"
					}
					"2" -> {
						detailCourseType = "5"
					}
				}
			}
			"3" -> {

				when (kmType) {
					"1" -> {
						detailCourseType = "3"
					}
					"2" -> {
						detailCourseType = "6"
					}
				}
			}
		}
		// autoRefresh ends in onRefresh, which reloads page 1 with the updated values. requireView
		// throws if the view does not exist when the event is delivered.
		requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
	}


	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	fun onReceiveSubjectSwitchingEvent(subjectSwitchingEvent: SubjectSwitchingEvent) {

		// Any type other than "1" selects kmType "2". For example, courseType "2" with event type
		// "2" gives kmType "2" and detailCourseType "5".
		if (subjectSwitchingEvent.type == "1") {
			kmType = "1"
			when (courseType) {
				"1" -> {
					//语文
					detailCourseType = "1"
				}
				"2" -> {
					//数学
					detailCourseType = "2"
				}
				"3" -> {
					//英语
					detailCourseType = "3"
				}
			}
		} else {
			kmType = "2"
			when (courseType) {
				"1" -> {
					//语文
					detailCourseType = "4"
				}
				"2" -> {
					//数学
					detailCourseType = "5"
				}
				"3" -> {
					//英语
					detailCourseType = "6"
				}
			}
		}
		requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
	}


	override fun onResume() {
		super.onResume()
		// Loads only while isFirstLoadData is set. onSuccess clears it, so a failed first load is
		// tried again on the next resume.
		if (isFirstLoadData) {
			//首次加载数据
			getTopicSelectionData(currentPager)
		}
	}
	override fun initData() {
		requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(this)
		subjectTestCaseAdapter = SubjectTestCaseAdapter(questionBankKeMuList)
		subjectTestCaseAdapter.setEmptyView(emptyDataView)
		// headerView is created in initView, so initView has to run before initData.
		subjectTestCaseAdapter.addHeaderView(headerView)
		subjectTestCaseAdapter.setOnItemClickListener(object : OnItemClickListener {
			override fun onItemClick(
				adapter: BaseQuickAdapter<*, *>,
				view: View,
				position: Int
			) {
				if (AppUtils.isValidClick() && AppUtils.checkLogin()) {
					if (context != null) {
						// A paper whose sum is zero shows a toast instead of being opened.
						if (questionBankKeMuList[position].sum.toDouble() == 0.0) {
							ToastHelper.showToast("当前试卷暂无题目")
						} else {
							AppUtils.openTestPaper(
								context!!,
								questionBankKeMuList[position].id,
								questionBankKeMuList[position].title
							)
						}
					}
				}
			}
		})
		requireView().findViewById<RecyclerView>(R.id.subjectQuestionBlankRV).adapter =
			subjectTestCaseAdapter
	}

	override fun initView() {
		// Inflated with no parent so the adapter can attach it as its header.
		headerView = View.inflate(
			context,
			R.layout.chinese_mathematical_english_rv_header_layout,
			null
		)
		linearMoreTestCaseContainer = headerView.findViewById(R.id.linearMoreTestCaseContainer)
		linearSpecialKnowledgePracticeContainer =
			headerView.findViewById(R.id.linearSpecialKnowledgePracticeContainer)//专项知识练习
		linearPracticeRegularTestSitesContainer =
			headerView.findViewById(R.id.linearPracticeRegularTestSitesContainer)//练习常规考点
		linearPreviousExamPapersContainer =
			headerView.findViewById(R.id.linearPreviousExamPapersContainer)//往届会考真题
		linearWillBrushTheTopicContainer =
			headerView.findViewById(R.id.linearWillBrushTheTopicContainer)//即将刷题
		linearMoreTestCaseContainer.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				if (AppUtils.isValidClick() && context != null) {
					// Passes the current kmType and detailCourseType, so the more page follows the
					// latest event.
					ConcreteCourseMoreTestCaseActivity.start(context!!, kmType, detailCourseType)
				}
			}
		})

	}

	/**
	 * 获取题目类型数据
	 */
	private fun getTopicSelectionData(pageNumber: Int) {
		// Each of the three callbacks dismisses this dialog.
		showLoadingDialog("正在获取数据...")
		val observable = ApiClient.getApiService().getQuestionBankKeMu(
			kmType,
			page = pageNumber,
			type = detailCourseType
		)
		RequestHelper.request(observable, this, object : HttpCallback<QuestionBankKeMuBean>() {
			override fun onFailure(bean: QuestionBankKeMuBean?) {
				dismissLoadingDialog()
				// Both flags are cleared, so the next response is not taken for the failed one.
				isRefreshing = false
				isLoadingMore = false
				requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(false)
				requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore(false)
			}

			override fun onSuccess(bean: QuestionBankKeMuBean?) {
				dismissLoadingDialog()
				isFirstLoadData = false
				if (bean != null) {

					specialList.clear()
					// The response must carry at least four special entries, because the tiles
					// below read indexes 0 to 3.
					specialList.addAll(bean.result.special)

					linearSpecialKnowledgePracticeContainer.setUrlImage(bean.result.special[0].imgurl)//专项知识练习
					linearPracticeRegularTestSitesContainer.setUrlImage(bean.result.special[1].imgurl)//练习常规考点
					linearPreviousExamPapersContainer.setUrlImage(bean.result.special[2].imgurl)//往届会考真题
					linearWillBrushTheTopicContainer.setUrlImage(bean.result.special[3].imgurl)//即将刷题

					// The tile listeners are set again on every success. They index specialList
					// when tapped, not when they are set.
					linearSpecialKnowledgePracticeContainer.setOnClickListener(object :
						View.OnClickListener {
						override fun onClick(v: View?) {
							if (AppUtils.isValidClick()) {
								AllPracticeActivity.start(specialList[0].id, context!!)
							}
						}
					})
					linearPracticeRegularTestSitesContainer.setOnClickListener(object :
						View.OnClickListener {
						override fun onClick(v: View?) {
							if (AppUtils.isValidClick()) {
								AllPracticeActivity.start(specialList[1].id, context!!)
							}
						}
					})
					linearPreviousExamPapersContainer.setOnClickListener(object :
						View.OnClickListener {
						override fun onClick(v: View?) {
							if (AppUtils.isValidClick()) {
								AllPracticeActivity.start(specialList[2].id, context!!)
							}
						}
					})
					linearWillBrushTheTopicContainer.setOnClickListener(object :
						View.OnClickListener {
						override fun onClick(v: View?) {
							if (AppUtils.isValidClick()) {
								AllPracticeActivity.start(specialList[3].id, context!!)
							}
						}
					})

					// Refresh path: replace the list and report the refresh as done.
					if (isRefreshing) {
						questionBankKeMuList.clear()
						questionBankKeMuList.addAll(bean.result.squestion)
						subjectTestCaseAdapter.notifyDataSetChanged()
						requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
							.finishRefresh(true)//下拉刷新
						// currentPager is reset to 1 only when the refreshed list has items. An
						// empty result leaves it as it was.
						if (questionBankKeMuList.size > 0) {
							currentPager = 1
						}
						isRefreshing = false
					} else {
						if (isLoadingMore) {
							questionBankKeMuList.addAll(bean.result.squestion)
							subjectTestCaseAdapter.notifyDataSetChanged()
							requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
								.finishLoadMore(true)//上拉加载
							// The check covers the whole list, not just this page. For example,
							// with currentPager 2, load-more requests page 3 and a success sets
							// currentPager to 3.
							if (questionBankKeMuList.size > 0) {
								currentPager++
							}
							isLoadingMore = false
						} else {
							// First load: neither flag is set, so items are appended and
							// currentPager stays at 1, and the next load-more requests page 2.
							questionBankKeMuList.addAll(bean.result.squestion)
							subjectTestCaseAdapter.notifyDataSetChanged()
						}
					}
				}
			}

			// Runs after the base handling. It finishes both indicators as failed, because the
			// callback does not know which gesture started the request.
			override fun onError(e: Throwable?) {
				super.onError(e)
				dismissLoadingDialog()
				isRefreshing = false
				isLoadingMore = false
				requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(false)//下拉刷新
				requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore(false)//上拉加载
			}
		})
	}

	override fun onLoadMore(refreshLayout: RefreshLayout) {
		//加载更多，上拉
		isLoadingMore = true
		// Requests the page after the last merged one. currentPager moves only when the response
		// arrives.
		getTopicSelectionData(currentPager + 1)
	}

	override fun onRefresh(refreshLayout: RefreshLayout) {
		////刷新，下拉
		isRefreshing = true
		// A refresh always requests page 1, and the success branch then resets currentPager.
		getTopicSelectionData(1)
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_chinese_mathematical_english
	}

	/**
	 * Left empty; the header views use their own listeners.
	 */
	override fun onClick(v: View?) {
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}


}
