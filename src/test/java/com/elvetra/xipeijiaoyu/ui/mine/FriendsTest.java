/*
 * Checks the friend link that an invite code creates. A user registers through the register screen
 * with an invite code, is given a balance and buys a section. Both sides then see each other on
 * 我的好友. From the inviter's list, the test opens the new friend's course screen, which must list
 * the bought course with its price, and follows that row to the course detail. friendsOf logs in
 * as the given user before building the screen, so each call switches the TOKEN the screens and
 * API act on.
 */
package com.elvetra.xipeijiaoyu.ui.mine;

import static com.elvetra.xipeijiaoyu.ui.log_in_register.activity.LogInActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.learning.activity.CourseDetailActivity;
import com.elvetra.xipeijiaoyu.ui.log_in_register.activity.RegisterActivity;
import com.elvetra.xipeijiaoyu.ui.mine.activity.FriendCourseActivity;
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyFriendsActivity;
import com.elvetra.xipeijiaoyu.util.ApiClient;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class FriendsTest extends MineTest {

    /** The user's 我的好友 screen, once its list has come. */
    private MyFriendsActivity friendsOf(String userId) throws Exception {
        login(userId);
        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        RecyclerView rv = friends.findViewById(R.id.myFriendsRV);
        // Rows that are present but read 暂无数据 are the empty placeholder, so the wait lasts until
        // real names are shown.
        waitFor(() -> !rows(rv).isEmpty() && !rows(rv).get(0).contains("暂无数据"));
        return friends;
    }

    private List<String> names(MyFriendsActivity friends) {
        return rows(friends.findViewById(R.id.myFriendsRV));
    }

    @Test
    public void aUserJoinedWithAnInviteCodeIsTheInvitersFriendAndShowsTheCoursesTheyBought() throws Exception {
        // A new user registers with 张小明's invite code and buys a section of 函数与导数.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.editMobileNumber, "13700000008");
        register.findViewById(R.id.textGetVerificationCode).performClick();
        // The verification code is taken from the server's store after it was sent, so the wait
        // covers the request that sends it.
        waitFor(() -> server.store.lastCode("13700000008", "1") != null);
        type(register, R.id.editVerificationCode, server.store.lastCode("13700000008", "1"));
        type(register, R.id.editPassword, "pw1234");
        type(register, R.id.editPasswordAgain, "pw1234");
        type(register, R.id.editInviteCode, "ABC123");
        register.findViewById(R.id.btnRegister).performClick();
        waitFor(register::isFinishing);
        JsonObject joined = server.store.userByTel("13700000008");
        // The balance is set directly on the stored user, so the balance purchase of section 902
        // has funds.
        joined.addProperty("balance", "20");
        assertEquals(200, ApiClient.getApiService().purchaseSectionsByBalance("902").blockingFirst().getCode());

        // The new friend and user 2 each see only 张小明. User 1, the inviter, sees both 李小红 and the
        // new user in that order.
        assertEquals(List.of("张小明"), names(friendsOf(joined.get("id").getAsString())));
        assertEquals(List.of("张小明"), names(friendsOf("2")));
        MyFriendsActivity friends = friendsOf("1");
        assertEquals(List.of("李小红", "用户0008"), names(friends));

        // Row 1 is the new friend, 用户0008, by the order just asserted.
        clickRow(friends.findViewById(R.id.myFriendsRV), 1);
        FriendCourseActivity courses = Robolectric.buildActivity(FriendCourseActivity.class, started(friends)).setup().get();
        RecyclerView list = courses.findViewById(R.id.friendCourseRV);
        waitFor(() -> String.join("|", rows(list)).contains("函数与导数"));
        // There is exactly one course, the one bought above, and its row shows the ￥20元 price.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(rows(list).get(0), rows(list).get(0).contains("￥20元"));

        clickRow(list, 0);
        Intent open = started(courses);
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());
        // The course row opens CourseDetailActivity with id 9, the course the bought section
        // belongs to.
        assertEquals(9, open.getIntExtra("id", 0));
    }
}
