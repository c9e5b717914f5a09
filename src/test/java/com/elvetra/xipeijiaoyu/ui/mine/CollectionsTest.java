/*
 * Collects items through the API as the detail screens would, then checks the collections screen's
 * three ViewPager2 tabs: papers, news and courses. Each tab's list is found through its fragment
 * tag and may be missing until its page is created. Until then list, shown and count return null,
 * an empty string or -1, so every step waits. Deleting a paper through its swipe menu removes it
 * on the server and clears the collected mark on that paper's exercise.
 */
package com.elvetra.xipeijiaoyu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.api.ApiService;
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyCollectionsActivity;
import com.elvetra.xipeijiaoyu.util.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CollectionsTest extends MineTest {

    @Test
    public void whatTheScreensCollectShowsAndCancellingAPaperRemovesIt() throws Exception {
        login("1");
        ApiService api = ApiClient.getApiService();
        // As the question screens, the news detail and the course detail collect.
        assertEquals(200, api.collect("2", "q111").blockingFirst().getCode());
        // The two collections of type "2" give the papers tab two rows; types "1" and "3" give the
        // news and course tabs one row each.
        assertEquals(200, api.collect("2", "q211").blockingFirst().getCode());
        assertEquals(200, api.collect("1", "1").blockingFirst().getCode());
        assertEquals(200, api.collect("3", "1").blockingFirst().getCode());

        MyCollectionsActivity screen = Robolectric.buildActivity(MyCollectionsActivity.class).setup().get();
        waitFor(() -> count(screen, 0, R.id.myCollectionsRV) == 2);
        RecyclerView papers = list(screen, 0, R.id.myCollectionsRV);
        assertTrue(rows(papers).get(0), rows(papers).get(0).contains("初中数学基础练习卷"));

        rows(papers);
        // The swipe menu listens on the item that holds the word.
        ((View) withText(papers.getChildAt(1), "删除").getParent()).performClick();
        waitFor(() -> api.getExaminationCollectionList(1).blockingFirst().getResult().getList().size() == 1);
        // After the delete, the first exercise of paper 11 reads as not collected.
        assertEquals(0, api.getPaperExercises("11").blockingFirst().getResult().getList().get(0).getIs_collect());
        MyCollectionsActivity again = Robolectric.buildActivity(MyCollectionsActivity.class).setup().get();
        waitFor(() -> shown(again, 0, R.id.myCollectionsRV).contains("初中数学基础练习卷"));
        assertEquals(1, count(again, 0, R.id.myCollectionsRV));

        ((ViewPager2) again.findViewById(R.id.collectionsViewPager)).setCurrentItem(1, false);
        waitFor(() -> shown(again, 1, R.id.collectionRV).contains("新学期学习规划"));
        assertEquals(1, count(again, 1, R.id.collectionRV));
        ((ViewPager2) again.findViewById(R.id.collectionsViewPager)).setCurrentItem(2, false);
        waitFor(() -> shown(again, 2, R.id.collectionRV).contains("高中语文阅读精讲"));
        assertEquals(1, count(again, 2, R.id.collectionRV));
    }

    private static RecyclerView list(MyCollectionsActivity screen, int position, int id) {
        // Uses the same "f" plus position tag that ViewPager2's fragment adapter gives each page.
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag("f" + position);
        return f == null || f.getView() == null ? null : f.getView().findViewById(id);
    }

    /** What the tab's list shows (an empty list shows one row that says so). */
    private static String shown(MyCollectionsActivity screen, int position, int id) {
        RecyclerView rv = list(screen, position, id);
        return rv == null ? "" : String.join("|", rows(rv));
    }

    private static int count(MyCollectionsActivity screen, int position, int id) {
        RecyclerView rv = list(screen, position, id);
        // -1 means the list or its adapter isn't there yet, unlike 0 for an empty adapter.
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }
}
