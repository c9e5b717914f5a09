/*
 * Hosts HomePageFragment in a bare Host activity and tests it against the test server. open waits
 * for the first page of 10 hot courses. clickMenu lays out the menu grid and taps one entry.
 * started reduces the next started Intent to a simple class name, or null when nothing started.
 * Catcher records the EventBus events that some menu entries post in place of starting screens.
 * The first test covers paging, refreshing and switching course type. The second test covers each
 * menu entry with and without a login.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.fragment;

import static com.elvetra.xipeijiaoyu.HomeTestSupport.advance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.elvetra.xipeijiaoyu.AppTest;
import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.event.SwitchSubjectEvent;
import com.elvetra.xipeijiaoyu.event.TestCaseEvent;
import com.elvetra.xipeijiaoyu.ui.home_page.activity.NewsAndInformationDetailActivityTest;
import com.elvetra.xipeijiaoyu.ui.home_page.adapter.HotRecommendedAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragmentTest extends AppTest {

    /** A plain host for the home tab, in place of MainActivity. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the fragment inflates with the app's
            // AppCompat theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // commitNow adds the fragment synchronously, so its views exist as soon as setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomePageFragment()).commitNow();
        }
    }

    /** Catches what the home menu asks MainActivity for. */
    public static class Catcher {
        /**
         * Entries are kept in arrival order as strings, so the whole sequence is compared with a
         * single List.of.
         */
        public final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(SwitchSubjectEvent e) {
            // EventBus finds public @Subscribe methods when the catcher is registered and
            // dispatches to them by event type.
            got.add("subject " + e.getPosition());
        }

        @Subscribe
        public void on(TestCaseEvent e) {
            got.add("question bank");
        }
    }

    private Host host;
    private RecyclerView hot;

    private HotRecommendedAdapter open() throws Exception {
        host = Robolectric.buildActivity(Host.class).setup().visible().get();
        hot = host.findViewById(R.id.homePageRV);
        // The cast expects the hot list's adapter to be a HotRecommendedAdapter.
        HotRecommendedAdapter adapter = (HotRecommendedAdapter) hot.getAdapter();
        advance();
        waitFor(() -> adapter.getData().size() == 10);
        assertEquals(10, adapter.getData().size());
        return adapter;
    }

    private void clickMenu(int position) {
        advance();
        RecyclerView menu = host.findViewById(R.id.subjectCategoriesRV);
        menu.measure(0, 0);
        // The grid is laid out so view holders exist for the position lookup.
        menu.layout(0, 0, 1080, 1000);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The greedy ".*\\." strips everything up to the last dot, so
        // ".ui.mine.activity.MyCollectionsActivity" becomes "MyCollectionsActivity".
        return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** Banners, menu and the chosen type's hot courses; refresh, next page, switching type. */
    @Test
    public void showsTheChosenTypePagesRefreshesAndSwitchesType() throws Exception {
        HotRecommendedAdapter adapter = open();
        assertEquals("文科课程", ((TextView) host.findViewById(R.id.textCurrentCourseKindName)).getText().toString());
        assertEquals("文科精讲课程1", adapter.getData().get(0).getTitle());
        assertEquals(8, ((RecyclerView) host.findViewById(R.id.subjectCategoriesRV)).getAdapter().getItemCount());
        assertEquals("http://127.0.0.1/img/advert1.png", ((com.coorchice.library.SuperTextView) host.findViewById(R.id.homePageAdImage)).getUrlImage());

        SmartRefreshLayout refresh = host.findViewById(R.id.homePageRefreshLayout);
        refresh.autoLoadMore();
        advance();
        // Loading more grows the list from 10 to 12. The refresh that follows brings it back to
        // 10, which shows that a refresh replaces the data and does not append.
        waitFor(() -> adapter.getData().size() == 12);
        assertEquals(12, adapter.getData().size());
        advance();
        refresh.autoRefresh();
        advance();
        waitFor(() -> adapter.getData().size() == 10);
        assertEquals(10, adapter.getData().size());

        advance();
        host.findViewById(R.id.textCurrentCourseKindName).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        NewsAndInformationDetailActivityTest.clickText(sheet.getWindow().getDecorView(), "理科课程");
        // Picking 理科 reloads from its first page, and that type has only 4 courses.
        waitFor(() -> adapter.getData().size() == 4);
        assertEquals("理科提升课程13", adapter.getData().get(0).getTitle());
        assertEquals("理科课程", ((TextView) host.findViewById(R.id.textCurrentCourseKindName)).getText().toString());

        // Pulled up past 理科's last course, then back to 文科: its first page alone, then its next.
        advance();
        refresh.autoLoadMore();
        // Pulling past the last course adds nothing, so the wait is for the layout to return to
        // RefreshState.None, not for a new count.
        settle(() -> refresh.getState() == RefreshState.None);
        advance();
        host.findViewById(R.id.textCurrentCourseKindName).performClick();
        NewsAndInformationDetailActivityTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "文科课程");
        // Back on 文科 the list is its first page of 10 again, and the next load reaches 12. This
        // shows that paging starts over for the new type instead of going on from 理科's page.
        waitFor(() -> adapter.getData().size() == 10);
        assertEquals("文科精讲课程1", adapter.getData().get(0).getTitle());
        advance();
        refresh.autoLoadMore();
        waitFor(() -> adapter.getData().size() == 12);
        assertEquals(12, adapter.getData().size());
    }

    /** The menu's entries open what they name; the logged-in ones wait for a login. */
    @Test
    public void menuEntriesOpenWhatTheyName() throws Exception {
        Catcher catcher = new Catcher();
        // The default bus is static. The finally block unregisters the catcher so it never
        // outlives this test.
        EventBus.getDefault().register(catcher);
        try {
            open();
            clickMenu(0);
            clickMenu(2);
            clickMenu(3);
            // Entries 0 and 2 post SwitchSubjectEvent with their positions, and entry 3 posts
            // TestCaseEvent. None of these start an activity.
            assertEquals(List.of("subject 0", "subject 2", "question bank"), catcher.got);
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        clickMenu(5);
        // Entry 5 needs a login, so without a token nothing is started.
        assertNull(started());
        clickMenu(6);
        // The news entry opens without a login.
        assertEquals("NewsAndInformationActivity", started());

        SPStaticUtils.put("TOKEN", server.store.login(server.store.users.get("1")));
        clickMenu(4);
        assertEquals("IntegralMallActivity", started());
        clickMenu(5);
        // With the token stored, the same entry 5 now opens the booking list.
        assertEquals("OfflineActivityBookingActivity", started());
        clickMenu(7);
        assertEquals("MyCollectionsActivity", started());
        advance();
        host.findViewById(R.id.linearMoreHotRecommendContainer).performClick();
        assertEquals("CourseHotRecommendActivity", started());
    }
}
