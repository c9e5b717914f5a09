package com.elvetra.xipeijiaoyu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.mine.activity.FriendCourseActivity;
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyFriendsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FriendsTest extends MineTest {

    @Test
    public void aFriendOpensTheCoursesTheyLearned() throws Exception {
        login("1");
        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        RecyclerView rv = friends.findViewById(R.id.myFriendsRV);
        waitFor(() -> rows(rv).contains("李小红"));
        assertEquals(java.util.List.of("李小红"), rows(rv));

        clickRow(rv, 0);
        FriendCourseActivity courses = Robolectric.buildActivity(FriendCourseActivity.class, started(friends)).setup().get();
        RecyclerView list = courses.findViewById(R.id.friendCourseRV);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(rows(list).get(0), rows(list).get(0).contains("数学精讲课程") && rows(list).get(0).contains("￥100元"));
    }
}
