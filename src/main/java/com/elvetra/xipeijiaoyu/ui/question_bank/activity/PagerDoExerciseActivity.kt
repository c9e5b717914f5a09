/*
 * Runs one exam paper as a series of question pages. It reads the paper id from the launch intent,
 * stores the user's membership level and fetches the paper. If the paper reports a non-zero
 * current question number, a dialog that cannot be dismissed asks whether to start over:
 * confirming resets the paper on the server and reopens it, and cancelling resumes it. The
 * question list becomes one fragment per recognized type inside a pager, and next and previous
 * events move between the pages. Passing the last page finishes this screen and opens the finish
 * screen, while the back key and the back icon both go through an exit confirmation dialog.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.aries.ui.widget.alert.UIAlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.PaperExerciseBean
import com.elvetra.xipeijiaoyu.bean.UserMaterialBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.NextQuestionEvent
import com.elvetra.xipeijiaoyu.event.PreQuestionEvent
import com.elvetra.xipeijiaoyu.event.WrongTopicReChallengeEvent
import com.elvetra.xipeijiaoyu.ui.question_bank.fragment.ChoiceQuestionFragment
import com.elvetra.xipeijiaoyu.ui.question_bank.fragment.GapFillingFragment
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.elvetra.xipeijiaoyu.widget.NoSlidingViewPager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PagerDoExerciseActivity : BaseActivity() {
    /**
     * The adapter keeps a reference to this same list, so fragments added after the adapter is
     * attached show up once notifyDataSetChanged runs.
     */
    private val baseFragmentList = arrayListOf<BaseFragment>()
    private lateinit var reChallengeDialog: UIAlertDialog
    private lateinit var doExerciseExitTipDialog: UIAlertDialog
    private var pagerId: String = ""
    /**
     * Set to the full size of the fetched question list and passed to the finish screen as the
     * question total.
     */
    private var allExercisesNumber: Int = 0
    /**
     * Holds the most recently fetched paper; settingExaminationQuestionsData does nothing while it
     * is null.
     */
    private var globalPaperExerciseBean: PaperExerciseBean? = null

    companion object {
        private const val pagerIdExtraKey = "PAGER_ID"
        private const val pagerTitleExtraKey = "PAGER_TITLE"
        /**
         * Shared across instances through the companion object; this class only ever resets it to
         * 0, in onDestroy and on the wrong-topic event.
         */
        var currentQuestionIndex = 0

        /**
         * Both parameters are non-null strings, so the extras that reChallenge and the
         * next-question handler later read with !! are always present when the screen is opened
         * this way.
         */
        fun start(context: Context, pagerId: String, pagerTitle: String) {
            val intent = Intent(context, PagerDoExerciseActivity::class.java)
            intent.putExtra(pagerIdExtraKey, pagerId)
            intent.putExtra(pagerTitleExtraKey, pagerTitle)
            ActivityUtils.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_do_exercise

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager).apply {
            noScroll = true
        }
        // A missing extra leaves the id empty, and the fetch below is still sent with it.
        pagerId = intent.getStringExtra(pagerIdExtraKey) ?: ""
        getUserMembershipLevel()
        getExaminationQuestionsData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<AppCompatImageView>(R.id.imageDoExerciseBack).setOnClickListener {
            if (!doExerciseExitTipDialog.isShowing) doExerciseExitTipDialog.show()
        }
        initDoExerciseExitTipDialog()
        initReChallengeDialog()
    }

    /**
     * The success callback shows reChallengeDialog, which is a lateinit assigned in initView, so
     * that dialog must be created before this response arrives.
     */
    private fun getExaminationQuestionsData() {
        showLoadingDialog("正在获取所有试题...")
        RequestHelper.request(
            ApiClient.getApiService().getPaperExercises(pagerId = pagerId),
            this@PagerDoExerciseActivity,
            object : HttpCallback<PaperExerciseBean>() {
                override fun onSuccess(bean: PaperExerciseBean?) {
                    dismissLoadingDialog()
                    LogUtils.d("PaperExerciseBean", bean)
                    // A null body only dismisses the loading dialog; no pages are built and the
                    // screen stays open.
                    bean?.let {
                        findViewById<AppCompatTextView>(R.id.textDoExerciseTitle).text =
                            it.result.squestion.title
                        globalPaperExerciseBean = bean
                        // An empty question list shows a toast and closes the screen, so the pager
                        // is never set up.
                        if (it.result.list.size <= 0) {
                            ToastHelper.showToast("当前试卷暂无题目")
                            ActivityUtils.finishActivity(this@PagerDoExerciseActivity)
                        } else {
                            // A non-zero current question number means the paper was already started
                            if (it.result.squestion.dqnum.toInt() != 0) {
                                // The isShowing check stops a second copy of the dialog from
                                // opening when this callback runs again after a wrong-topic
                                // re-challenge.
                                if (!reChallengeDialog.isShowing) {
                                    reChallengeDialog.show()
                                }
                            } else {
                                settingExaminationQuestionsData()
                            }
                        }
                    }
                }

                override fun onComplete(bean: PaperExerciseBean?) {
                    dismissLoadingDialog()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    private fun initDoExerciseExitTipDialog() {
        doExerciseExitTipDialog =
            UIAlertDialog.DividerIOSBuilder(this@PagerDoExerciseActivity)
                .setTitle("提示")
                .setMessage("当前正在做题，确定要退出吗？")
                .setTitleTextColor(ColorUtils.string2Int("#333333"))
                .setTitleTextFakeBoldEnable(true).setMessageTextColor(ColorUtils.string2Int("#333333"))
                .setNegativeButton("暂不退出", null)
                .setPositiveButton("确定",
                    DialogInterface.OnClickListener { _, _ ->
                        ActivityUtils.finishActivity(this@PagerDoExerciseActivity)
                    })
                .setPositiveButtonTextColor(ColorUtils.string2Int("#333333")).setNegativeButtonTextColor(ColorUtils.string2Int("#999999"))
                .create()
    }

    /**
     * Returning true consumes the back key, so the activity is not finished directly and the user
     * must confirm in the dialog. Every other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!doExerciseExitTipDialog.isShowing) doExerciseExitTipDialog.show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun initReChallengeDialog() {
        reChallengeDialog =
            UIAlertDialog.DividerIOSBuilder(this@PagerDoExerciseActivity)
                .setTitle("提示")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage("你确定要重新开始做本套试题吗？")
                .setTitleTextColor(ColorUtils.string2Int("#333333"))
                .setTitleTextFakeBoldEnable(true).setMessageTextColor(ColorUtils.string2Int("#333333"))
                .setPositiveButtonTextColor(ColorUtils.string2Int("#333333")).setNegativeButtonTextColor(ColorUtils.string2Int("#999999"))
                .setPositiveButton("确定",
                    DialogInterface.OnClickListener { _, _ ->
                        reChallenge()
                    })
                .setNegativeButton("取消",
                    DialogInterface.OnClickListener { _, _ ->
                        settingExaminationQuestionsData()
                    })
                .create()
    }

    /**
     * The method can run more than once, for example after a refetch. Clearing the list and
     * attaching a fresh adapter each time keeps pages from the earlier paper from piling up.
     */
    private fun settingExaminationQuestionsData() {
        globalPaperExerciseBean?.let { bean ->
            allExercisesNumber = bean.result.list.size
            LogUtils.e("all", bean.result.list.size, bean.result.list)
            if (bean.result.list.size > 0) {
                baseFragmentList.clear()
                val doExerciseViewPagerAdapter =
                    DoExerciseViewPagerAdapter(supportFragmentManager, baseFragmentList)
                val viewPager = findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager)
                viewPager.adapter = doExerciseViewPagerAdapter
                // Pick the question page by the question type code
                bean.result.list.forEach {
                    // Types 1, 4, 5 and 6 get a ChoiceQuestionFragment with true as the third
                    // argument, type 3 gets one with false, and type 2 gets a GapFillingFragment.
                    // Any other type code adds no page.
                    when (it.type) {
                        "1", "4", "5", "6" -> {
                            baseFragmentList.add(
                                ChoiceQuestionFragment.newInstance(
                                    bean.result, bean.result.list.indexOf(it), true
                                )
                            )
                        }
                        "3" -> {
                            baseFragmentList.add(
                                ChoiceQuestionFragment.newInstance(
                                    bean.result, bean.result.list.indexOf(it), false
                                )
                            )
                        }
                        "2" -> {
                            baseFragmentList.add(
                                GapFillingFragment.newInstance(
                                    bean.result, bean.result.list.indexOf(it)
                                )
                            )
                        }
                    }
                }
                // The fragments were added after the adapter was attached, so the pager only
                // learns the new count from this call.
                doExerciseViewPagerAdapter.notifyDataSetChanged()
                // The stored question number is used directly as the page index. With 10
                // questions, dqnum 3 selects index 3, dqnum 0 selects index 0, and dqnum 12
                // selects index 10, the list size.
                if (bean.result.squestion.dqnum.toInt() > bean.result.list.size)
                    findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager).currentItem =
                        bean.result.list.size
                else
                    if (bean.result.squestion.dqnum.toInt() == 0)
                        findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager).currentItem = 0
                    else
                        findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager).currentItem =
                            bean.result.squestion.dqnum.toInt()
            }
        }
    }

    /**
     * After the server reset, this instance finishes and AppUtils.openTestPaper is called with
     * the same paper id and title.
     */
    private fun reChallenge() {
        RequestHelper.request(
            ApiClient.getApiService().resetPaperExercises(pagerId = intent.getStringExtra(pagerIdExtraKey)!!),
            this@PagerDoExerciseActivity,
            object : HttpCallback<ErrorBean>() {
                // On a successful reset the server's message is shown as a toast; a null body
                // leaves the screen as it is.
                override fun onSuccess(bean: ErrorBean?) {
                    bean?.let {
                        ToastHelper.showToast(it.msg)
                        ActivityUtils.finishActivity(this@PagerDoExerciseActivity)
                        AppUtils.openTestPaper(
                            this@PagerDoExerciseActivity,
                            intent.getStringExtra(pagerIdExtraKey)!!,
                            intent.getStringExtra(pagerTitleExtraKey)!!
                        )
                    }
                }

                override fun onComplete(bean: ErrorBean?) {
                }
            })
    }


    override fun onDestroy() {
        super.onDestroy()
        currentQuestionIndex = 0
    }

    private fun getUserMembershipLevel() {
        RequestHelper.request(
            ApiClient.getApiService().getUserMaterial(),
            this@PagerDoExerciseActivity,
            object : HttpCallback<UserMaterialBean>() {
                override fun onSuccess(bean: UserMaterialBean?) {
                    bean?.let {
                        // The true argument makes the preference write synchronous with commit
                        // rather than apply. The stored value is replaced on every successful
                        // fetch.
                        SPStaticUtils.put("USER_MEMBERSHIP_LEVEL", it.result.hytype, true)
                    }
                }

                override fun onComplete(bean: UserMaterialBean?) {
                }
            }
        )
    }

    /**
     * EventBus delivers these events on the main thread, so the handlers can change the pager
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNextQuestionEvent(nextQuestionEvent: NextQuestionEvent) {
        // The handler moves forward only while a later page exists. With 10 pages, index 8 moves
        // to 9, but at index 9 the check 10 > 10 fails, so this screen finishes and the finish
        // screen opens with the title, the total and the paper id.
        if (findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager).adapter!!.count >
            (findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager).currentItem + 1)
        ) {
            findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager).currentItem =
                (findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager).currentItem + 1)
        } else {
            ActivityUtils.finishActivity(this@PagerDoExerciseActivity)
            PagerDoExerciseFinishActivity.start(
                this@PagerDoExerciseActivity,
                intent.getStringExtra(pagerTitleExtraKey)!!,
                allExercisesNumber,
                intent.getStringExtra(pagerIdExtraKey)!!
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePreQuestionEvent(preQuestionEvent: PreQuestionEvent) {
        // At index 0 the page stays at 0 and a toast says this is already the first question.
        if (findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager).currentItem > 0) {
            findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager).currentItem =
                (findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager).currentItem - 1)
        } else {
            if (findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager).currentItem <= 0) {
                findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager).currentItem = 0
                ToastHelper.showToast("当前已经是第一道题")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWrongTopicReChallengeEvent(wrongTopicReChallengeEvent: WrongTopicReChallengeEvent) {
        // The index is reset and the whole paper is fetched again. The success path then either
        // asks about starting over or rebuilds every page from the new data.
        currentQuestionIndex = 0
        getExaminationQuestionsData()
    }


    /**
     * Every page comes from the prebuilt list instead of being created on demand, so the list
     * decides which fragment instance each position shows.
     */
    private class DoExerciseViewPagerAdapter(
        fragmentManager: FragmentManager,
        val baseFragmentList: List<BaseFragment>
    ) :
        FragmentStatePagerAdapter(fragmentManager) {
        override fun getCount(): Int = baseFragmentList.size

        /**
         * Returns the stored instance, so asking twice for the same position gives the same
         * fragment.
         */
        override fun getItem(position: Int): BaseFragment {
            return baseFragmentList[position]
        }

        // Pages are kept instead of being destroyed when scrolled away
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }
    }
}
