/*
 * Runs the learning tab inside a bare host activity against the test server and checks it end to
 * end. It covers the first subject's first page, a failed refresh followed by loading page 2,
 * switching subject, and tapping a row to start the course detail screen. Loading finishes after
 * each call returns, so every step waits with settle on the adapter's data size before asserting.
 */
package com.elvetra.xipeijiaoyu.ui.learning;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.learning.activity.CourseDetailActivity;
import com.elvetra.xipeijiaoyu.ui.learning.adapter.LearningFragmentCourseAdapter;
import com.elvetra.xipeijiaoyu.ui.learning.fragment.LearningFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The learning tab lists courses by subject, pages on scroll and opens a course. */
public class LearningTabTest extends LearningScreens {

    /** The main screen's place for the tab. */
    public static class Host extends AppCompatActivity {
    }

    @Test
    public void listsBySubjectPagesAndOpensACourse() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        LearningFragment tab = new LearningFragment();
        // commitNow attaches the fragment at once, so requireView on the next line already has a
        // view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.requireView().findViewById(R.id.learningRV);
        LearningFragmentCourseAdapter courses = (LearningFragmentCourseAdapter) list.getAdapter();

        // Liberal arts, Chinese: the first page of five, hottest first once sorted by heat.
        settle(() -> courses.getData().size() == 5);
        assertEquals("高中语文阅读精讲", courses.getData().get(0).getTitle());

        // A refresh that fails on the network ends; pulling up at the end then loads page 2 (two
        // more Chinese courses).
        failedRefresh(tab.requireView().findViewById(R.id.learningRefreshLayout));
        ((SmartRefreshLayout) tab.requireView().findViewById(R.id.learningRefreshLayout)).autoLoadMore();
        // Page 2 adds two courses to the first five, giving seven.
        settle(() -> courses.getData().size() == 7);
        assertEquals(7, courses.getData().size());
        // Runs pending main looper work left by the load before the subject changes.
        pass(2000);

        // The English tab lists only English courses.
        tab.requireView().findViewById(R.id.linearEnglishLearningContainer).performClick();
        // There is a single English course, so the list holds one row.
        settle(() -> courses.getData().size() == 1);
        assertEquals("英语阅读理解", rowText(list, 0, R.id.textNameOfCourse));
        assertEquals("￥12元", rowText(list, 0, R.id.textPriceOfCourse));

        // Tapping the course opens its page.
        clickRow(list, 0);
        Intent opened = nextStarted();
        assertEquals(CourseDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The course id goes in the "id" extra; 0 is the default, so a missing extra fails here.
        assertEquals(8, opened.getIntExtra("id", 0));
    }
}
