/*
 * Tests the offline event list. It waits for the three events, lays out the list to read row
 * texts, then clicks the second event and checks that its booking detail is started with the
 * event's string id.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity;

import static com.elvetra.xipeijiaoyu.HomeTestSupport.advance;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.xipeijiaoyu.AppTest;
import com.elvetra.xipeijiaoyu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class OfflineActivityBookingActivityTest extends AppTest {

    /** The offline events list their state and places; an event opens its booking detail. */
    @Test
    public void eventsListedAndOneOpensItsDetail() throws Exception {
        OfflineActivityBookingActivity activity = Robolectric.buildActivity(OfflineActivityBookingActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.offlineActivityBookingRV);
        // There are three events, and the rows at positions 1 and 2 are read below.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        // Layout is needed before view holders exist for the position lookups.
        list.layout(0, 0, 1080, 2000);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("1/1", ((TextView) second.itemView.findViewById(R.id.textOfflineActivityPersonNumber)).getText().toString());
        assertEquals("已结束", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.textOfflineActivityState)).getText().toString());
        advance();
        second.itemView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookingActivityDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The id travels as a String extra, and the second row carries "2".
        assertEquals("2", opened.getStringExtra("ACTIVITY_ID"));
    }
}
