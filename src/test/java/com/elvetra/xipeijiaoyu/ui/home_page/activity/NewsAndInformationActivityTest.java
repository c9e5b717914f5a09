/*
 * Robolectric tests for the news screen, driven by the category and article data the test server
 * returns. The first test waits for the category tabs, takes the first NewsAndInformationFragment
 * it finds, pages its list and clicks a row to check the detail Intent that gets started. The
 * second test rebuilds the activity as the system would, then checks the tabs again through
 * firstArticles. Both tests poll with waitFor because the lists fill in asynchronously.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.elvetra.xipeijiaoyu.ui.home_page.fragment.NewsAndInformationFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.xipeijiaoyu.AppTest;
import com.elvetra.xipeijiaoyu.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class NewsAndInformationActivityTest extends AppTest {

    /** The categories become tabs, a tab's list pages on, a click opens the article. */
    @Test
    public void categoriesAreTabsListsPageAndAClickOpensTheArticle() throws Exception {
        // setup() runs create, start and resume, and visible() attaches the window, so views can
        // be found and later measured.
        NewsAndInformationActivity activity = Robolectric.buildActivity(NewsAndInformationActivity.class).setup().visible().get();
        SlidingTabLayout tabs = activity.findViewById(R.id.newsAndInformationTitleTab);
        // The tabs exist only once the categories have arrived, so their titles are read after
        // both are present.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("教育资讯", tabs.getTitleView(0).getText().toString());
        assertEquals("考试动态", tabs.getTitleView(1).getText().toString());

        // If no NewsAndInformationFragment is attached, first stays null and requireView below
        // throws.
        Fragment first = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The null check keeps the first match, so later fragments never replace it.
            if (f instanceof NewsAndInformationFragment && first == null) {
                first = f;
            }
        }
        RecyclerView list = first.requireView().findViewById(R.id.newsAndInformationRV);
        // The first page holds 10 articles, and later counts are measured from this.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = first.requireView().findViewById(R.id.newsAndInformationRefresh);
        // A refresh that fails on the network leaves the list to page on from its page.
        failedRefresh(refresh);
        refresh.autoLoadMore();
        // Going from 10 to 12 shows that the next page adds two articles after the failed refresh,
        // with no reset to an empty list.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());

        // RecyclerView makes view holders only during layout, so without measure and layout the
        // position lookup below returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsAndInformationDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The default of 0 makes a missing extra fail differently from the expected id 1.
        assertEquals(1, opened.getIntExtra("NEWS_AND_INFORMATION_ID", 0));
    }

    /** The first article each tab lists. */
    private static List<String> firstArticles(NewsAndInformationActivity activity) {
        List<String> out = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments with empty lists are skipped, so the result reaches size 2 only when both
            // tabs have loaded.
            if (f instanceof NewsAndInformationFragment && !((NewsAndInformationFragment) f).getNewsAndInformationBeanList().isEmpty()) {
                out.add(((NewsAndInformationFragment) f).getNewsAndInformationBeanList().get(0).getTitle());
            }
        }
        return out;
    }

    /** Built again by the system (after a rotation), each tab still lists its own category. */
    @Test
    public void rebuiltTabsKeepTheirCategories() throws Exception {
        ActivityController<NewsAndInformationActivity> screen = Robolectric.buildActivity(NewsAndInformationActivity.class).setup().visible();
        waitFor(() -> firstArticles(screen.get()).size() == 2);
        // recreate() destroys the activity and builds it again from saved state, the same way the
        // fragments are restored after a rotation.
        NewsAndInformationActivity rebuilt = screen.recreate().get();
        waitFor(() -> firstArticles(rebuilt).size() == 2);
        // contains is used because the order of the manager's fragments is not asserted, and the
        // list is printed if the assertion fails.
        assertTrue(firstArticles(rebuilt).toString(), firstArticles(rebuilt).contains("考试动态：2024年考试安排"));
    }
}
