package com.elvetra.xipeijiaoyu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.learning.activity.CourseDetailActivity;
import com.elvetra.xipeijiaoyu.ui.mine.activity.FriendCourseActivity;
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyFriendsActivity;
import com.elvetra.xipeijiaoyu.util.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FriendsTest extends MineTest {

    @Test
    public void aFriendShowsTheCatalogueCoursesTheyBoughtAndARowOpensIt() throws Exception {
        // 张小明 buys a section of 函数与导数 as the buying screen does; his friend 李小红 looks.
        login("1");
        assertEquals(200, ApiClient.getApiService().purchaseSectionsByBalance("902").blockingFirst().getCode());
        login("2");
        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        RecyclerView rv = friends.findViewById(R.id.myFriendsRV);
        waitFor(() -> rows(rv).contains("张小明"));
        assertEquals(java.util.List.of("张小明"), rows(rv));

        clickRow(rv, 0);
        FriendCourseActivity courses = Robolectric.buildActivity(FriendCourseActivity.class, started(friends)).setup().get();
        RecyclerView list = courses.findViewById(R.id.friendCourseRV);
        waitFor(() -> String.join("|", rows(list)).contains("函数与导数"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(rows(list).get(0), rows(list).get(0).contains("￥20元"));

        clickRow(list, 0);
        Intent open = started(courses);
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(9, open.getIntExtra("id", 0));
    }
}
