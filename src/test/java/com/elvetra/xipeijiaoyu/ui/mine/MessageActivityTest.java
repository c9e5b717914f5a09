/*
 * Checks that opening a message both shows its content and marks it read. The list is loaded for
 * user 1 and the first row is clicked. The detail screen is then built from the intent the click
 * fired, and a second list built afterwards must show that row as 已读. The detail screen and the
 * second list share only the server's state, so the read mark must have reached the server before
 * the second list loads.
 */
package com.elvetra.xipeijiaoyu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.mine.activity.MessageActivity;
import com.elvetra.xipeijiaoyu.ui.mine.activity.MessageDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessageActivityTest extends MineTest {

    @Test
    public void openingAMessageShowsItAndMarksItRead() throws Exception {
        login("1");
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.messageRV);
        // The test waits on the adapter holding two messages; rows read before that would be
        // empty.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertTrue(rows(rv).get(0), rows(rv).get(0).contains("课程更新提醒") && rows(rv).get(0).contains("未读"));

        clickRow(rv, 0);
        Intent open = started(list);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        TextView content = detail.findViewById(R.id.textMessageDetailContent);
        // The content is empty until the detail has loaded, so any text at all means the request
        // has answered.
        waitFor(() -> content.getText().length() > 0);
        assertEquals("你收藏的数学精讲课程更新了第3讲。", content.getText().toString());

        // A new activity is built rather than reusing the first list, so the row's state must come
        // from a fresh load.
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rv2 = again.findViewById(R.id.messageRV);
        waitFor(() -> rv2.getAdapter().getItemCount() == 2);
        assertTrue(rows(rv2).get(0).contains("已读"));
    }
}
