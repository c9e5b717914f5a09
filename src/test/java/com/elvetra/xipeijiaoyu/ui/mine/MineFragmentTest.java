/*
 * Checks the 我的 tab on its own, hosted in a bare activity instead of the app's main screen. When
 * logged in, the tab shows the user's name and balance, and its balance entry opens the balance
 * screen. With the token removed, showing the tab sends the user to login. showTab adds the
 * fragment synchronously and then marks it user-visible, as a pager would when the tab is
 * selected.
 */
package com.elvetra.xipeijiaoyu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.elvetra.xipeijiaoyu.R;
import com.elvetra.xipeijiaoyu.ui.log_in_register.activity.LogInActivity;
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyBalanceActivity;
import com.elvetra.xipeijiaoyu.ui.mine.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MineFragmentTest extends MineTest {

    /** Holds the tab as MainActivity's pager does. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the AppCompat views the fragment inflates
            // find an AppCompat theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    private MineFragment showTab(Host host) {
        MineFragment mine = new MineFragment();
        // commitNow adds the fragment at once, so its view exists before the test reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // The visible hint is set only after the add, the way the pager marks the selected tab.
        mine.setUserVisibleHint(true);
        return mine;
    }

    @Test
    public void theTabShowsTheUserAndOpensTheirScreensAndLoggedOutLeadsToLogin() throws Exception {
        login("1");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MineFragment mine = showTab(host);
        waitFor(() -> texts(mine.requireView()).contains("张小明"));
        assertTrue(texts(mine.requireView()).contains("余额 ￥100"));

        mine.requireView().findViewById(R.id.textMineBalanceEntry).performClick();
        assertEquals(MyBalanceActivity.class.getName(), started(host).getComponent().getClassName());

        // Removing TOKEN logs the user out for the next host. Its tab must then start
        // LogInActivity instead of showing the user's data.
        SPStaticUtils.remove("TOKEN");
        Host loggedOut = Robolectric.buildActivity(Host.class).setup().get();
        showTab(loggedOut);
        assertEquals(LogInActivity.class.getName(), started(loggedOut).getComponent().getClassName());
    }
}
