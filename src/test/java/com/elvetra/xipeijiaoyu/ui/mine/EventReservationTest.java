/*
 * Checks the my-event-bookings screen, whose ViewPager2 holds one fragment per booking kind, each
 * listing the user's bookings from the test server. The first test books an event through the API,
 * finds it among the rows of the all-bookings tab and follows a row into the event's detail, which
 * must then offer 取消预约. The second test checks that a tab shown again fetches its list anew. It
 * also checks that the ended-events tab, rebuilt as after a rotation, keeps filtering by its kind.
 * The helpers find each tab's fragment by the "f"+position tag the pager's fragments carry.
 */
package com.elvetra.xipeijiaoyu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elvetra.xipeijiaoyu.HomeTestSupport;
import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.base.BaseFragment;
import com.elvetra.xipeijiaoyu.ui.home_page.activity.BookingActivityDetailsActivity;
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyEventReservationActivity;
import com.elvetra.xipeijiaoyu.util.ApiClient;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class EventReservationTest extends MineTest {

    @Test
    public void aBookingShowsInTheListAndOpensItsEventAsBooked() throws Exception {
        login("1");
        // As the booking screen books.
        assertEquals(200, ApiClient.getApiService().bookingActivity("1", "张小明", "第一中学").blockingFirst().getCode());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEventReservationActivity.class)
                .putExtra("EVENT_RESERVATION_KIND", 0);
        MyEventReservationActivity screen = Robolectric.buildActivity(MyEventReservationActivity.class, intent).setup().get();
        // list(screen) is null until the tab's fragment has its view, so the null check must come
        // first. The rows are joined so the event title can be found in any row.
        waitFor(() -> list(screen) != null && String.join("|", rows(list(screen))).contains("春季学习方法讲座"));
        RecyclerView rv = list(screen);
        // The count includes the list's footer, as the list helper notes.
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 0 must show the event's address, not just its title.
        assertTrue(rows(rv).get(0), rows(rv).get(0).contains("北京市海淀区学院路1号"));

        clickRow(rv, 0);
        // started takes the intent the row click fired and falls back to the application when the
        // activity recorded none.
        Intent open = started(screen);
        assertEquals(BookingActivityDetailsActivity.class.getName(), open.getComponent().getClassName());
        BookingActivityDetailsActivity event = Robolectric.buildActivity(BookingActivityDetailsActivity.class, open).setup().get();
        TextView button = event.findViewById(R.id.textParticipateInActivities);
        // The button text is loaded after setup, so it is waited on. 取消预约 here means the detail
        // page knows this user has booked the event.
        waitFor(() -> button.getText().toString().equals("取消预约"));
        assertEquals("取消预约", button.getText().toString());
    }

    @Test
    public void aTabShownAgainLoadsAfreshAndATabRebuiltKeepsItsKind() throws Exception {
        login("1");
        MyEventReservationActivity screen = Robolectric.buildActivity(MyEventReservationActivity.class, kind(0)).setup().get();
        // The first load must finish before booking, so the new row can only come from a later,
        // fresh request.
        waitFor(() -> loaded(screen, 0));
        // Booked while the tab is away: the tab shown again asks the server anew.
        assertEquals(200, ApiClient.getApiService().bookingActivity("1", "张小明", "第一中学").blockingFirst().getCode());
        ViewPager2 pager = screen.findViewById(R.id.eventReservationViewPager);
        // The pager moves to pages 1, 2, 3 and back to 0 without animation, with
        // HomeTestSupport.advance() after each move. This takes tab 0 out of view and brings it
        // back.
        for (int page : new int[]{1, 2, 3, 0}) {
            pager.setCurrentItem(page, false);
            HomeTestSupport.advance();
        }
        // Waiting on loaded() again and then finding the title booked while the tab was away shows
        // that the returning tab asked the server anew instead of keeping its old list.
        waitFor(() -> loaded(screen, 0));
        assertTrue(String.join("|", rows(list(screen))).contains("春季学习方法讲座"));

        // The ended tab, rebuilt as after a rotation, still lists only the ended event.
        JsonObject booking = new JsonObject();
        booking.addProperty("uid", "1");
        // The booking is written straight into the store's event at index 2 with only a uid, so
        // user 1 holds a booking on that event without going through the API.
        server.store.list("home", "events").get(2).getAsJsonObject().getAsJsonArray("bookings").add(booking);
        ActivityController<MyEventReservationActivity> ended = Robolectric.buildActivity(MyEventReservationActivity.class, kind(3)).setup();
        // recreate() destroys and rebuilds the activity as a configuration change would, so the
        // kind-3 tab comes back from saved state rather than from the intent alone.
        ended.recreate();
        waitFor(() -> loaded(ended.get(), 3));
        String shown = String.join("|", rows(list(ended.get(), 3)));
        // The event booked at the start must not appear; if it did, the rebuilt tab would have
        // lost its kind and listed other bookings.
        assertTrue(shown, shown.contains("冬令营结营仪式") && !shown.contains("春季学习方法讲座"));
    }

    /** Whether the tab at the position is there and has its list from the server. */
    private static boolean loaded(MyEventReservationActivity screen, int position) {
        // A tab counts as loaded only when its fragment exists, has a view and isFirstLoadData is
        // false. A tab never created, or one whose view was destroyed, gives false.
        BaseFragment f = (BaseFragment) screen.getSupportFragmentManager().findFragmentByTag("f" + position);
        return f != null && f.getView() != null && !f.isFirstLoadData();
    }

    private static Intent kind(int kind) {
        return new Intent(RuntimeEnvironment.getApplication(), MyEventReservationActivity.class).putExtra("EVENT_RESERVATION_KIND", kind);
    }

    /** The list of the first tab (all bookings, with the list's footer). */
    private static RecyclerView list(MyEventReservationActivity screen) {
        return list(screen, 0);
    }

    /** The list of the tab at the position, once the tab is there. */
    private static RecyclerView list(MyEventReservationActivity screen, int position) {
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag("f" + position);
        // This returns null while the fragment is missing or has no view, so every caller checks
        // for null before reading rows.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.myEventReservationRV);
    }
}
