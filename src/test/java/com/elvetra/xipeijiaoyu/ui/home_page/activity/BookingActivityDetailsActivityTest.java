/*
 * Tests the event booking detail screen against the ApiServer with user "1" logged in. Each test
 * opens the screen for an event id and waits for its name to load. It then drives the booking
 * button, the contact sheet or the scan button. It checks the screen's texts and toasts and the
 * bookings the server's store holds. As the tests use them, id "1" is open with no bookings, "2"
 * is refused as full and "3" has ended.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.elvetra.xipeijiaoyu.AppTest;
import com.elvetra.xipeijiaoyu.R;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class BookingActivityDetailsActivityTest extends AppTest {

    @Before
    public void logIn() {
        // Runs before each test, so the screen's requests are made as user "1".
        SPStaticUtils.put("TOKEN", server.store.login(server.store.users.get("1")));
    }

    private BookingActivityDetailsActivity open(String id) throws Exception {
        Intent intent = new Intent().putExtra("ACTIVITY_ID", id);
        intent.setClassName("com.elvetra.xipeijiaoyu", BookingActivityDetailsActivity.class.getName());
        // setup() takes the screen through resume and visible() attaches its window, so clicks and
        // the dialogs they open behave as on screen.
        BookingActivityDetailsActivity activity = Robolectric.buildActivity(BookingActivityDetailsActivity.class, intent).setup().visible().get();
        // The name field fills only once the detail request has answered, so a non-empty name
        // means the data is in.
        waitFor(() -> text(activity, R.id.textBookingActivityName).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonArray bookings(int event) {
        // Reads the live bookings array of the event at this index in the store's home area; the
        // tests pair id "1" with index 0 and id "2" with index 1.
        return server.store.area("home").getAsJsonArray("events").get(event).getAsJsonObject().getAsJsonArray("bookings");
    }

    /** An empty name is refused; a name and college book the event; cancelling frees it. */
    @Test
    public void bookWithNameAndCollegeThenCancel() throws Exception {
        BookingActivityDetailsActivity activity = open("1");
        assertEquals("春季学习方法讲座", text(activity, R.id.textBookingActivityName));
        assertEquals("0/30", text(activity, R.id.textBookingActivityPersonNumber));
        assertEquals("未开始", text(activity, R.id.textActivityIsBegin));
        assertEquals("立即预约", text(activity, R.id.textParticipateInActivities));

        activity.findViewById(R.id.textParticipateInActivities).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.btnMakeSureContactInfo).performClick();
        // Confirming with the name empty gives the toast and sends nothing, as the still-empty
        // array in the store shows.
        assertEquals("请输入用户名", toast());
        assertTrue(bookings(0).isEmpty());

        ((EditText) sheet.findViewById(R.id.editFullName)).setText("张小明");
        ((EditText) sheet.findViewById(R.id.editCollege)).setText("第一中学");
        sheet.findViewById(R.id.btnMakeSureContactInfo).performClick();
        // The button switches to its cancel label only after the server stored the booking; the
        // count then reads 1 of 30.
        waitFor(() -> text(activity, R.id.textParticipateInActivities).equals("取消预约"));
        assertEquals("1/30", text(activity, R.id.textBookingActivityPersonNumber));
        assertEquals("张小明", bookings(0).get(0).getAsJsonObject().get("fullName").getAsString());

        // A second click on the same button cancels, leaving the store's array empty again.
        activity.findViewById(R.id.textParticipateInActivities).performClick();
        waitFor(() -> text(activity, R.id.textParticipateInActivities).equals("立即预约"));
        assertEquals("取消预约成功", toast());
        assertTrue(bookings(0).isEmpty());
    }

    /** A full event is refused by the server. */
    @Test
    public void fullEventIsRefused() throws Exception {
        BookingActivityDetailsActivity activity = open("2");
        activity.findViewById(R.id.textParticipateInActivities).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.editFullName)).setText("张小明");
        ((EditText) sheet.findViewById(R.id.editCollege)).setText("第一中学");
        sheet.findViewById(R.id.btnMakeSureContactInfo).performClick();
        // Right after the confirm click, before the server answers, the loading dialog is the
        // latest one.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        // The screen's failure handler only closes the loader: the booking button stays.
        assertTrue(!loading.isShowing() && sheet.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textParticipateInActivities).getVisibility());
        // The refused request leaves the event's single existing booking as it was.
        assertEquals(1, bookings(1).size());
    }

    /** An event that has ended offers no booking. */
    @Test
    public void endedEventCannotBeBooked() throws Exception {
        BookingActivityDetailsActivity activity = open("3");
        assertEquals("已结束", text(activity, R.id.textActivityIsBegin));
        activity.findViewById(R.id.textParticipateInActivities).performClick();
        assertEquals("该活动已经处于进行中或已结束，无法操作", toast());
    }

    /** An introduction with a colour code and a percentage reaches the web view whole, as markup. */
    @Test
    public void introductionWithHashAndPercentReachesTheWebViewWhole() throws Exception {
        // The stored introduction is escaped with &lt; and &gt; and holds a # and a %, characters
        // that a URL-encoded load would mangle.
        server.store.area("home").getAsJsonArray("events").get(0).getAsJsonObject()
                .addProperty("text", "&lt;p style=\"color:#EE3B45\"&gt;满分100%，讲座内容&lt;/p&gt;");
        BookingActivityDetailsActivity activity = open("1");
        // The shadow keeps the data of the last loadDataWithBaseURL call, so the check reads
        // exactly the markup the screen handed over, now unescaped.
        String html = shadowOf((WebView) activity.findViewById(R.id.bookingActivityIntroduceWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p style=\"color:#EE3B45\">满分100%，讲座内容</p>"));
    }

    /** The scan button opens the scan screen; the text it reads comes back and is shown. */
    @Test
    public void scanOpensTheScannerAndShowsWhatItRead() throws Exception {
        BookingActivityDetailsActivity activity = open("1");
        activity.findViewById(R.id.imageActivityBookingDetailScanning).performClick();
        // The scan click starts an activity for result, and the shadow returns that intent.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.bralavia.ScanActivity", scan.intent.getComponent().getClassName());
        // Delivers RESULT_OK with a SCAN_RESULT extra as if the scanner returned it; the screen
        // then shows the read text as a toast.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SIGN-IN-0001"));
        assertEquals("SIGN-IN-0001", toast());
    }
}
