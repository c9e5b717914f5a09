/*
 * Tests CourseDetailActivity for a logged-in user who owns part of course 1 and for user 2 on
 * course 10. open starts the page with an int "id" extra, and text reads a TextView by id. The
 * first test walks the details, chapters and reviews, plays the free section, is refused a locked
 * one, opens buying and toggles collecting. The second test checks that an unbought course shows
 * the purchase overlay and leads to the buying screen.
 */
package com.elvetra.xipeijiaoyu.ui.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.learning.activity.BuyInBulkActivity;
import com.elvetra.xipeijiaoyu.ui.learning.activity.CourseDetailActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The course page's tabs, playing what may be watched, leading to buying, collecting. */
public class CourseDetailTest extends LearningScreens {

    static CourseDetailActivity open(int courseId) {
        // The id is an int extra, while BuyInBulkActivity takes its course id as a String.
        Intent intent = new Intent().putExtra("id", courseId);
        intent.setClassName("com.elvetra.xipeijiaoyu", CourseDetailActivity.class.getName());
        return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
    }

    static String text(CourseDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsPlayingBuyingAndCollecting() throws Exception {
        logIn("1");
        CourseDetailActivity page = open(1);
        RecyclerView chapters = page.findViewById(R.id.chapterRV);
        // Row 1 showing 正在播放 marks the chapters as loaded and the free section as the one chosen
        // to play.
        settle(() -> "正在播放".equals(rowText(chapters, 1, R.id.textChapterPrice)));
        assertEquals("高中语文阅读精讲", text(page, R.id.textCourseTitle));
        assertEquals("￥35", text(page, R.id.textCourseTotalPrice));

        // Details: the course's text, its relative images made whole.
        String html = Shadows.shadowOf((WebView) page.findViewById(R.id.courseDetailWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("https://api.example/upload/course1_intro.png"));
        // Chapters: the free first section plays; the others are locked and priced.
        assertEquals("共4讲", ((TextView) page.findViewById(R.id.textTotalSelections)).getText().toString());
        assertEquals("￥10", rowText(chapters, 2, R.id.textChapterPrice));
        // Reviews.
        RecyclerView reviews = page.findViewById(R.id.evaluationDetailRV);
        assertEquals("讲得很清楚", rowText(reviews, 1, R.id.textEvaluationContent));
        assertEquals("学员评价（2）", ((TextView) page.findViewById(R.id.textEvaluationOfTheNumber)).getText().toString());

        StandardGSYVideoPlayer player = page.findViewById(R.id.courseDetailVideoView);
        assertEquals(View.VISIBLE, page.findViewById(R.id.relativeCoursePlayContainer).getVisibility());
        // The video URL is built from a host and the section's path.
        assertEquals("https://api.coursehost.example/video/101.mp4", player.getUrl());
        player.getStartButton().performClick();
        // Under Robolectric, pressing start moves the player straight to its playing state.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        // A locked section does not play; buying opens from the bottom bar.
        clickRow(chapters, 2);
        // Tapping the locked section at row 2 shows a toast instead of playing.
        assertEquals("当前课程未购买，无法观看", toast("当前课程未购买，无法观看"));
        page.findViewById(R.id.linearBuyInBulkContainer).performClick();
        // Buying is started for a result. BuyInBulkTest shows this page reloading after a
        // purchase.
        Intent buy = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(BuyInBulkActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("1", buy.getStringExtra(BuyInBulkActivity.EXTRA_COURSE_ID));

        // Collect, then cancel.
        page.findViewById(R.id.llCollection).performClick();
        // Collecting changes the label to 已收藏, and a second tap cancels it and restores 收藏课程.
        settle(() -> "已收藏".equals(text(page, R.id.textCollectionText)));
        assertEquals("收藏成功", toast("收藏成功"));
        page.findViewById(R.id.llCollection).performClick();
        settle(() -> "收藏课程".equals(text(page, R.id.textCollectionText)));
        assertEquals("收藏课程", text(page, R.id.textCollectionText));
    }

    @Test
    public void aLockedSectionStaysLockedUntilBought() throws Exception {
        logIn("2");
        CourseDetailActivity page = open(10);
        // The course title marks the page as loaded for course 10.
        settle(() -> "立体几何".equals(text(page, R.id.textCourseTitle)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.relativeNoPurchaseCourseContainer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.relativeCoursePlayContainer).getVisibility());
        // The server sends no video path for it: the player gets the bare host.
        StandardGSYVideoPlayer player = page.findViewById(R.id.courseDetailVideoView);
        // With no path from the server, only the host is left as the URL.
        assertEquals("https://api.coursehost.example", player.getUrl());
        assertEquals("立即购买", text(page, R.id.textBuyChapters));
        // 购买后观看 offers buying the course, and 立即购买 opens the buying screen.
        page.findViewById(R.id.textAtOnceBuyCourse).performClick();
        // The dialog's confirm button is reached through its "positive" tag.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("positive").performClick();
        Intent buy = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        // The buying screen gets the id as the String "10".
        assertEquals("10", buy.getStringExtra(BuyInBulkActivity.EXTRA_COURSE_ID));
    }
}
