package com.elvetra.xipeijiaoyu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyCollectionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CollectionsTest extends MineTest {

    @Test
    public void cancellingAPaperRemovesItThenArticlesAndCoursesShow() throws Exception {
        login("1");
        MyCollectionsActivity screen = Robolectric.buildActivity(MyCollectionsActivity.class).setup().get();
        waitFor(() -> count(screen, 0, R.id.myCollectionsRV) == 2);
        RecyclerView papers = list(screen, 0, R.id.myCollectionsRV);
        assertTrue(rows(papers).get(0), rows(papers).get(0).contains("高考语文模拟卷一"));

        rows(papers);
        withText(papers.getChildAt(1), "删除").performClick();
        waitFor(() -> server.store.list("mine", "collections").size() == 3);
        MyCollectionsActivity again = Robolectric.buildActivity(MyCollectionsActivity.class).setup().get();
        waitFor(() -> count(again, 0, R.id.myCollectionsRV) == 1);
        assertTrue(rows(list(again, 0, R.id.myCollectionsRV)).get(0).contains("高考语文模拟卷一"));

        ((ViewPager2) again.findViewById(R.id.collectionsViewPager)).setCurrentItem(1, false);
        waitFor(() -> count(again, 1, R.id.collectionRV) == 1);
        assertTrue(rows(list(again, 1, R.id.collectionRV)).get(0).contains("新学期学习规划"));
        ((ViewPager2) again.findViewById(R.id.collectionsViewPager)).setCurrentItem(2, false);
        waitFor(() -> count(again, 2, R.id.collectionRV) == 1);
        assertTrue(rows(list(again, 2, R.id.collectionRV)).get(0).contains("数学精讲课程"));
    }

    private static RecyclerView list(MyCollectionsActivity screen, int position, int id) {
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag("f" + position);
        return f == null || f.getView() == null ? null : f.getView().findViewById(id);
    }

    private static int count(MyCollectionsActivity screen, int position, int id) {
        RecyclerView rv = list(screen, position, id);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }
}
