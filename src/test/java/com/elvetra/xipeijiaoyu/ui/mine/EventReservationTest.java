package com.elvetra.xipeijiaoyu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.home_page.activity.BookingActivityDetailsActivity;
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyEventReservationActivity;
import com.elvetra.xipeijiaoyu.util.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class EventReservationTest extends MineTest {

    @Test
    public void aBookingShowsInTheListAndOpensItsEventAsBooked() throws Exception {
        login("1");
        // As the booking screen books.
        assertEquals(200, ApiClient.getApiService().bookingActivity("1", "张小明", "第一中学").blockingFirst().getCode());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEventReservationActivity.class)
                .putExtra("EVENT_RESERVATION_KIND", 0);
        MyEventReservationActivity screen = Robolectric.buildActivity(MyEventReservationActivity.class, intent).setup().get();
        waitFor(() -> list(screen) != null && String.join("|", rows(list(screen))).contains("春季学习方法讲座"));
        RecyclerView rv = list(screen);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(rows(rv).get(0), rows(rv).get(0).contains("北京市海淀区学院路1号"));

        clickRow(rv, 0);
        Intent open = started(screen);
        assertEquals(BookingActivityDetailsActivity.class.getName(), open.getComponent().getClassName());
        BookingActivityDetailsActivity event = Robolectric.buildActivity(BookingActivityDetailsActivity.class, open).setup().get();
        TextView button = event.findViewById(R.id.textParticipateInActivities);
        waitFor(() -> button.getText().toString().equals("取消预约"));
        assertEquals("取消预约", button.getText().toString());
    }

    /** The list of the first tab (all bookings, with the list's footer). */
    private static RecyclerView list(MyEventReservationActivity screen) {
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag("f0");
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.myEventReservationRV);
    }
}
