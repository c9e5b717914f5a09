/*
 * Checks the points screen, whose total and ViewPager2 pages of gained and spent points come from
 * the test server. The first test earns points by sharing and spends them on a coupon through the
 * API. It then expects a total of 325 and each change as the top row of its page. The second test
 * rebuilds the activity on the spent page as a rotation would and checks that the page still lists
 * the spending. page returns null until the fragment tagged "f"+position has a view, and shows
 * waits for an exact row count.
 */
package com.elvetra.xipeijiaoyu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyIntegralActivity;
import com.elvetra.xipeijiaoyu.util.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MyIntegralActivityTest extends MineTest {

    @Test
    public void sharingAndExchangingAddTheirLedgerLines() throws Exception {
        login("1");
        // As the news detail shares and the points mall exchanges a coupon.
        assertEquals(200, ApiClient.getApiService().shareIntegral().blockingFirst().getCode());
        assertEquals(200, ApiClient.getApiService().exchangeCoupon("7").blockingFirst().getCode());
        MyIntegralActivity screen = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        TextView total = screen.findViewById(R.id.textMyIntegral);
        // 325 is the total after both calls, including the +5 share and the -180 exchange checked
        // below. Waiting on it ensures both calls are reflected before the pages are read.
        waitFor(() -> total.getText().toString().equals("325"));
        // The gained page must hold three rows and the spent page two, with the newest change in
        // row 0 of each.
        waitFor(() -> shows(screen, 0, 3));
        RecyclerView gained = page(screen, 0);
        assertTrue(rows(gained).get(0), rows(gained).get(0).contains("分享资讯") && rows(gained).get(0).contains("+5"));

        ((ViewPager2) screen.findViewById(R.id.integralViewPager)).setCurrentItem(1, false);
        // setCurrentItem(1, false) jumps without animation. The spent page may only be created at
        // that point, so its list is waited for.
        waitFor(() -> shows(screen, 1, 2));
        RecyclerView spent = page(screen, 1);
        assertTrue(rows(spent).get(0), rows(spent).get(0).contains("兑换满10章节优惠券") && rows(spent).get(0).contains("-180"));
    }

    @Test
    public void theSpentTabRebuiltAsAfterARotationStillShowsTheSpending() throws Exception {
        login("1");
        ActivityController<MyIntegralActivity> screen = Robolectric.buildActivity(MyIntegralActivity.class).setup();
        ((ViewPager2) screen.get().findViewById(R.id.integralViewPager)).setCurrentItem(1, false);
        // Without the API calls of the other test, the spent page holds a single entry.
        waitFor(() -> shows(screen.get(), 1, 1));
        // recreate() rebuilds the activity and its fragments as on a configuration change. The
        // wait covers the restored page getting its view and adapter.
        screen.recreate();
        waitFor(() -> page(screen.get(), 1) != null && page(screen.get(), 1).getAdapter() != null);
        RecyclerView spent = page(screen.get(), 1);
        assertEquals(1, spent.getAdapter().getItemCount());
        assertTrue(rows(spent).get(0), rows(spent).get(0).contains("兑换笔记本"));
    }

    private static boolean shows(MyIntegralActivity screen, int position, int count) {
        RecyclerView list = page(screen, position);
        // A null list, a missing adapter or any other count gives false, so the waits keep going
        // until the data has arrived.
        return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
    }

    /** The list of the pager's page at the position, once the page is there. */
    private static RecyclerView page(MyIntegralActivity screen, int position) {
        androidx.fragment.app.Fragment f = screen.getSupportFragmentManager().findFragmentByTag("f" + position);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.integralSubsidiaryRV);
    }
}
