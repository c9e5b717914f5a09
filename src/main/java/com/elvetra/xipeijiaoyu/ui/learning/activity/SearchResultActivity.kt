/*
 * Shows search results for one keyword as two ViewPager2 pages, each a SearchResultFragment, with
 * a tab header per page that restyles when tapped or swiped to. start passes the keyword in an
 * Intent extra, and initData copies it into the edit box and into the companion field
 * searchKeyWord. Pressing the keyboard's search action overwrites that field and posts a
 * SearchKeyChangedEvent built with no arguments, so the new keyword is held only in searchKeyWord.
 * initView wires clicks and registers the page callback, initData attaches the adapter, and
 * onDestroy unregisters the callback.
 */
package com.elvetra.xipeijiaoyu.ui.learning.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.event.SearchKeyChangedEvent
import com.elvetra.xipeijiaoyu.event.WrongTopicDoExerciseFinishEvent
import com.elvetra.xipeijiaoyu.ui.learning.fragment.SearchResultFragment
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own click listener for the header views and its own editor-action listener for the
 * search box.
 */
class SearchResultActivity : BaseActivity(), View.OnClickListener,
    TextView.OnEditorActionListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_search_result
    }

    companion object {

        private const val EXTRA_SEARCH_KEY = "SEARCH_KEY"
        /**
         * Companion state, so one value is shared by every instance in the process; each
         * instance's initData and search action overwrite it, and it starts as an empty string.
         */
        var searchKeyWord: String = ""

        /**
         * The context is used only to build the Intent; the launch itself goes through
         * ActivityUtils.
         */
        fun start(searchKeyWord: String, context: Context) {
            val intent = Intent(context, SearchResultActivity::class.java)
            intent.putExtra(EXTRA_SEARCH_KEY, searchKeyWord)
            ActivityUtils.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val linearQuestionBankContainer: LinearLayoutCompat = findViewById(R.id.linearQuestionBankContainer)
        val linearCourseContainer: LinearLayoutCompat = findViewById(R.id.linearCourseContainer)
        val imageClearSearchContent:AppCompatImageView = findViewById(R.id.imageClearSearchContent)
        val textCancelSearch:AppCompatTextView = findViewById(R.id.textCancelSearch)
        // These four views are the ones onClick routes by id.
        setViewsOnClickListener(
            this,
            linearQuestionBankContainer,
            linearCourseContainer,
            imageClearSearchContent,
            textCancelSearch
        )
        val searchResultViewPager: ViewPager2 = findViewById(R.id.searchResultViewPager)
        // viewPager2ChangeListener is a property initializer, which runs during construction, so
        // it is already set when initView runs.
        searchResultViewPager.registerOnPageChangeCallback(viewPager2ChangeListener)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val editSearchContent: AppCompatEditText = findViewById(R.id.editSearchContent)
        editSearchContent.setOnEditorActionListener(this)
        val searchResultViewPager: ViewPager2 = findViewById(R.id.searchResultViewPager)
        // Both fragments already exist as fields, so the adapter only hands them out by position.
        searchResultViewPager.adapter =
            SearchResultViewPagerAdapter(this, searchResultFragmentList)
        // A missing extra falls back to an empty keyword in the else branch, so searchKeyWord is
        // never left holding a value from an earlier instance.
        val searchKey = intent!!.getStringExtra(EXTRA_SEARCH_KEY)
        if (searchKey != null) {
            editSearchContent.setText(Editable.Factory.getInstance().newEditable(searchKey))
            searchKeyWord = searchKey
        } else {
            editSearchContent.setText(Editable.Factory.getInstance().newEditable(""))
            searchKeyWord = ""
        }
    }

    /**
     * Created eagerly with the activity; argument 0 backs page 0 (question bank tab) and 1 backs
     * page 1 (course tab), matching the indices used in onClick and onPageSelected.
     */
    private val questionBankSearchResultFragment = SearchResultFragment.newInstance(0)
    private val courseSearchResultFragment = SearchResultFragment.newInstance(1)
    private var searchResultFragmentList = listOf(
        questionBankSearchResultFragment,
        courseSearchResultFragment
    )

    private class SearchResultViewPagerAdapter(
        searchResultActivity: SearchResultActivity,
        val fragments: List<SearchResultFragment>
    ) :
        FragmentStateAdapter(searchResultActivity) {

        // Returns the pre-built instance at the given position; valid positions are 0 until
        // fragments.size.
        override fun createFragment(position: Int): SearchResultFragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }

    /**
     * A tab tap restyles both headers and then switches the page. The chosen tab gets #333333 at
     * 18sp with its underline shown. The other gets #AAAAAA at 14sp with its underline INVISIBLE,
     * which keeps its layout space so the headers do not shift.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linearQuestionBankContainer -> {
                val textQuestionBankTitle: AppCompatTextView =
                    findViewById(R.id.textQuestionBankTitle)
                textQuestionBankTitle.setTextColor(ColorUtils.string2Int("#333333"))
                textQuestionBankTitle.textSize = 18F
                val textQuestionBankUnderline: SuperTextView =
                    findViewById(R.id.textQuestionBankUnderline)
                textQuestionBankUnderline.visibility = View.VISIBLE
                val textCourseTitle: AppCompatTextView =
                    findViewById(R.id.textCourseTitle)
                textCourseTitle.setTextColor(ColorUtils.string2Int("#AAAAAA"))
                textCourseTitle.textSize = 14F
                val textCourseUnderline: SuperTextView =
                    findViewById(R.id.textCourseUnderline)
                textCourseUnderline.visibility = View.INVISIBLE
                val searchResultViewPager: ViewPager2 = findViewById(R.id.searchResultViewPager)
                // When the page really changes, onPageSelected then applies the same styling a
                // second time; the result is identical.
                searchResultViewPager.setCurrentItem(0)
            }
            R.id.linearCourseContainer -> {
                val textCourseTitle: AppCompatTextView =
                    findViewById(R.id.textCourseTitle)
                textCourseTitle.setTextColor(ColorUtils.string2Int("#333333"))
                textCourseTitle.textSize = 18F
                val textCourseUnderline: SuperTextView =
                    findViewById(R.id.textCourseUnderline)
                textCourseUnderline.visibility = View.VISIBLE
                val textQuestionBankTitle: AppCompatTextView =
                    findViewById(R.id.textQuestionBankTitle)
                textQuestionBankTitle.setTextColor(ColorUtils.string2Int("#AAAAAA"))
                textQuestionBankTitle.textSize = 14F
                val textQuestionBankUnderline: SuperTextView =
                    findViewById(R.id.textQuestionBankUnderline)
                textQuestionBankUnderline.visibility = View.INVISIBLE
                val searchResultViewPager: ViewPager2 = findViewById(R.id.searchResultViewPager)
                searchResultViewPager.setCurrentItem(1)
            }
            R.id.imageClearSearchContent -> {
                val editSearchContent: AppCompatEditText = findViewById(R.id.editSearchContent)
                // Only empties the box; searchKeyWord keeps its old value and no event is posted,
                // so the results stay until the next search action.
                editSearchContent.setText("")
            }
            R.id.textCancelSearch -> {
                ActivityUtils.finishActivity(this)
            }
        }
    }

    /**
     * Keeps the headers in sync when the user swipes instead of tapping. It applies the same
     * styles as onClick for positions 0 and 1 and ignores any other position.
     */
    private val viewPager2ChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            when (position) {
                0 -> {
                    val textQuestionBankTitle: AppCompatTextView =
                        findViewById(R.id.textQuestionBankTitle)
                    textQuestionBankTitle.setTextColor(ColorUtils.string2Int("#333333"))
                    textQuestionBankTitle.textSize = 18F
                    val textQuestionBankUnderline: SuperTextView =
                        findViewById(R.id.textQuestionBankUnderline)
                    textQuestionBankUnderline.visibility = View.VISIBLE
                    val textCourseTitle: AppCompatTextView =
                        findViewById(R.id.textCourseTitle)
                    textCourseTitle.setTextColor(ColorUtils.string2Int("#AAAAAA"))
                    textCourseTitle.textSize = 14F
                    val textCourseUnderline: SuperTextView = findViewById(R.id.textCourseUnderline)
                    textCourseUnderline.visibility = View.INVISIBLE
                }
                1 -> {
                    val textCourseTitle: AppCompatTextView =
                        findViewById(R.id.textCourseTitle)
                    textCourseTitle.setTextColor(ColorUtils.string2Int("#333333"))
                    textCourseTitle.textSize = 18F
                    val textCourseUnderline: SuperTextView =
                        findViewById(R.id.textCourseUnderline)
                    textCourseUnderline.visibility = View.VISIBLE
                    val textQuestionBankTitle: AppCompatTextView =
                        findViewById(R.id.textQuestionBankTitle)
                    textQuestionBankTitle.setTextColor(ColorUtils.string2Int("#AAAAAA"))
                    textQuestionBankTitle.textSize = 14F
                    val textQuestionBankUnderline: SuperTextView =
                        findViewById(R.id.textQuestionBankUnderline)
                    textQuestionBankUnderline.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy has already run, but the content view is still attached, so this lookup
        // still finds the pager to unregister from.
        val searchResultViewPager: ViewPager2 = findViewById(R.id.searchResultViewPager)
        searchResultViewPager.unregisterOnPageChangeCallback(viewPager2ChangeListener)
    }

    /**
     * Handles only IME_ACTION_SEARCH. The text is trimmed, so "  math " becomes "math", and an
     * empty result is still stored and announced. Returning true consumes the action; any other
     * action returns false so the default editor handling runs.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val editSearchContent: AppCompatEditText = findViewById(R.id.editSearchContent)
            val searchKey = editSearchContent.text.toString().trim()
            searchKeyWord = searchKey
            // The event is built with no arguments; the new keyword reaches others only through
            // searchKeyWord, which is set just before posting.
            val searchKeyChangedEvent = SearchKeyChangedEvent()
            EventBusHelper.post(searchKeyChangedEvent)
            return true
        }
        return false
    }

    /**
     * Runs on the main thread and closes this screen as soon as a WrongTopicDoExerciseFinishEvent
     * is posted, whatever tab or keyword is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWrongTopicDoExerciseFinishEvent(wrongTopicDoExerciseFinishEvent: WrongTopicDoExerciseFinishEvent) {
        finish()
    }
}
