package com.elvetra.xipeijiaoyu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.home_page.activity.BookingActivityDetailsActivity;
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyEventReservationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class EventReservationTest extends MineTest {

    @Test
    public void aBookingOpensItsEventDetail() throws Exception {
        login("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEventReservationActivity.class)
                .putExtra("EVENT_RESERVATION_KIND", 0);
        MyEventReservationActivity screen = Robolectric.buildActivity(MyEventReservationActivity.class, intent).setup().get();
        waitFor(() -> list(screen) != null && list(screen).getAdapter().getItemCount() == 3);
        RecyclerView rv = list(screen);
        assertTrue(rows(rv).get(0), rows(rv).get(0).contains("春季学习方法讲座"));
        assertTrue(rows(rv).get(1), rows(rv).get(1).contains("暑期夏令营"));

        clickRow(rv, 0);
        Intent open = started(screen);
        assertEquals(BookingActivityDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("ACTIVITY_ID"));
    }

    /** The list of the first tab (all bookings, with the list's footer). */
    private static RecyclerView list(MyEventReservationActivity screen) {
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag("f0");
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.myEventReservationRV);
    }
}
