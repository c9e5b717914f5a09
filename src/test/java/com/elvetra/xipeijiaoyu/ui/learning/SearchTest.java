/*
 * Tests the search screen and the results screen it starts. Tags are read by collecting the text
 * of every TextView under a flow layout. Results are read from the ViewPager2 pages, which exist
 * only once their fragments have views, so page and course return null until then and every step
 * waits on them through settle. The first test searches, taps a paper, switches to courses,
 * searches again from the results screen, then checks and clears the history on a fresh search
 * screen. The second rebuilds the results screen and checks that the course tab's list comes back.
 */
package com.elvetra.xipeijiaoyu.ui.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.learning.activity.SearchActivity;
import com.elvetra.xipeijiaoyu.ui.learning.activity.SearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Labels, searching into history, clearing it, the two result tabs, searching again. */
public class SearchTest extends LearningScreens {

    /**
     * Texts of all TextViews under the view with this id, in child order.
     */
    private static List<String> tags(SearchActivity screen, int id) {
        List<String> out = new ArrayList<>();
        collect(screen.findViewById(id), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A TextView is taken whole and not searched further; only ViewGroups are walked.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String course(SearchResultActivity screen, int position) {
        String title = page(screen, 1) == null ? null : rowText(page(screen, 1), position, R.id.textCourseTitle);
        // Strips the image markers and the spaces around them, so " <img>函数与导数 " gives "函数与导数";
        // the tests compare with endsWith, so leading text is still allowed.
        return title == null ? null : title.trim().replace("<img>", "").trim();
    }

    private static RecyclerView page(SearchResultActivity screen, int index) {
        // ViewPager2's fragment adapter tags each page "f" followed by its item id, which by
        // default is its position; in these tests index 0 holds papers and 1 holds courses.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("f" + index);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.searchResultRV);
    }

    @Test
    public void searchRecordsHistoryShowsBothTabsSearchesAgainAndClears() throws Exception {
        logIn("1");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The server returns four hot tags, and this user's history already holds one earlier
        // search.
        settle(() -> tags(search, R.id.hotSearchFlowLayout).size() == 4);
        assertEquals("[阅读, 作文, 函数, 英语]", tags(search, R.id.hotSearchFlowLayout).toString());
        assertEquals("[古诗词]", tags(search, R.id.historySearchFlowLayout).toString());

        EditText box = search.findViewById(R.id.editSearchContent);
        box.setText("数学");
        // The keyboard's search action runs the search and starts the results screen, whose intent
        // is read next.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = nextStarted();
        SearchResultActivity found = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        settle(() -> page(found, 0) != null && rowText(page(found, 0), 0, R.id.textTestTitle) != null);
        assertEquals("初中数学基础练习卷", rowText(page(found, 0), 0, R.id.textTestTitle));
        // A paper found opens for practice.
        clickRow(page(found, 0), 0);
        // The paper's id reaches the practice screen as a string in PAGER_ID.
        assertEquals("21", nextStarted().getStringExtra("PAGER_ID"));
        found.findViewById(R.id.linearCourseContainer).performClick();
        settle(() -> course(found, 0) != null);
        assertTrue(course(found, 0), course(found, 0).endsWith("函数与导数"));

        // Searching again from the results screen updates the tab shown.
        EditText again = found.findViewById(R.id.editSearchContent);
        again.setText("立体");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> course(found, 0) != null && course(found, 0).endsWith("立体几何"));
        assertTrue(course(found, 0), course(found, 0).endsWith("立体几何"));
        // There is no second row, so the new search found exactly one course.
        assertNull(course(found, 1));

        // Both searches went into the history, newest first; clearing empties it.
        SearchActivity back = Robolectric.buildActivity(SearchActivity.class).setup().get();
        settle(() -> tags(back, R.id.historySearchFlowLayout).size() == 3);
        // Newest first: the second search, then the first, then the one already there.
        assertEquals("[立体, 数学, 古诗词]", tags(back, R.id.historySearchFlowLayout).toString());
        back.findViewById(R.id.imageClearHistorySearch).performClick();
        // Clearing asks for confirmation in a dialog, whose button is found by its text.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        settle(() -> tags(back, R.id.historySearchFlowLayout).isEmpty());
        assertEquals("[]", tags(back, R.id.historySearchFlowLayout).toString());
        assertEquals("已清空历史搜索记录", toast("已清空历史搜索记录"));
    }

    /** The results screen that the system builds again (after a rotation) keeps each tab's list. */
    @Test
    public void rebuiltResultsKeepEachTabsList() throws Exception {
        logIn("1");
        Intent intent = new Intent().putExtra("SEARCH_KEY", "数学");
        // buildActivity needs the component set on the intent; the search key travels in
        // SEARCH_KEY.
        intent.setClassName("com.elvetra.xipeijiaoyu", SearchResultActivity.class.getName());
        ActivityController<SearchResultActivity> screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
        screen.get().findViewById(R.id.linearCourseContainer).performClick();
        settle(() -> course(screen.get(), 0) != null);

        // recreate destroys and rebuilds the activity as on a configuration change; the rebuilt
        // pages must show the same courses without another tap.
        SearchResultActivity rebuilt = screen.recreate().get();
        settle(() -> course(rebuilt, 0) != null);
        assertTrue(course(rebuilt, 0), course(rebuilt, 0).endsWith("函数与导数"));
    }
}
