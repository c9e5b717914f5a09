/*
 * Drives the app from the manifest's launcher activity through the splash into MainActivity, then
 * checks the main screen with the server up or stopped. It covers the first tab's texts, tab
 * switching with and without a login token, the update offer and its download, and the two-press
 * back exit. Every test goes through start(), which returns the MainActivity built from the intent
 * the splash started. Screens are read through texts(), which gathers the visible texts of a view
 * tree. Server, EventBus and preference resets come from AppTest before each test.
 */
package com.elvetra.xipeijiaoyu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.elvetra.xipeijiaoyu.event.SwitchSubjectEvent;
import com.elvetra.xipeijiaoyu.event.TestCaseEvent;
import com.elvetra.xipeijiaoyu.ui.home_page.activity.MainActivity;
import com.elvetra.xipeijiaoyu.ui.log_in_register.activity.LogInActivity;
import com.elvetra.xipeijiaoyu.util.EventBusHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * The app's start as a person starts it: the launcher activity from the manifest, the splash,
 * then the main screen. Run alone, it is the README's start command: it prints the screen that
 * shows after the splash.
 */
public class AppStartTest extends AppTest {

    /** Starts the launcher activity, lets the splash pass and returns the screen it opened. */
    private MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the storage and audio permissions on the application's shadow before anything
        // starts, so any permission check made during start finds them granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The package manager resolves the launcher intent from the manifest, so the test follows
        // whichever activity the manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass narrows the loaded class, so a launcher that isn't an Activity fails here
        // with a ClassCastException.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // The splash hands on only after work on the looper or another thread, so the looper runs
        // until some start is recorded; peek leaves that start queued.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue, so later checks see only starts
        // made after this one.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Depth-first walk that adds each non-empty TextView text to into, in tree order. A view that
     * isn't VISIBLE is skipped with its whole subtree, so hidden pages and gone views add nothing.
     */
    private static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        texts(root, out);
        return out;
    }

    @Test
    public void splashLeadsToTheHomeTab() throws Exception {
        MainActivity main = start();
        // The heading appears only once the home data has loaded, so the test waits for it before
        // reading the screen.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("热门推荐"));
        ViewPager pager = main.findViewById(R.id.mainViewPager);
        assertEquals(0, pager.getCurrentItem());
        List<String> shown = texts(main.getWindow().getDecorView());
        System.out.println("Screen after the splash: " + main.getClass().getName() + "\n  " + String.join("\n  ", shown));
        assertTrue(shown.contains("热门推荐"));
    }

    @Test
    public void splashGoesOnWithTheServerDown() throws Exception {
        // With the server stopped, every request the splash makes fails on the network; start()
        // must still return a MainActivity, so the splash has to go on anyway.
        server.stop();
        assertNotNull(start());
    }

    @Test
    public void tabsSwitchAndMineNeedsLogin() throws Exception {
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.mainViewPager);
        BottomNavigationView nav = main.findViewById(R.id.mainNavigationView);
        nav.setSelectedItemId(R.id.questionBank);
        assertEquals(1, pager.getCurrentItem());
        // AppTest cleared the TOKEN, so picking mine leaves the pager on page 1 and starts
        // LogInActivity instead.
        nav.setSelectedItemId(R.id.mine);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(LogInActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The token comes from logging user "1" into the server's store; the true argument writes
        // it with commit, so it is stored before the next selection reads it.
        SPStaticUtils.put("TOKEN", server.store.login(server.store.users.get("1")), true);
        nav.setSelectedItemId(R.id.mine);
        assertEquals(3, pager.getCurrentItem());
        // Event handling may pass through the main looper, so each page change is waited for:
        // SwitchSubjectEvent moves to page 2, TestCaseEvent back to page 1.
        EventBusHelper.post(new SwitchSubjectEvent(0));
        waitFor(() -> pager.getCurrentItem() == 2);
        assertEquals(2, pager.getCurrentItem());
        EventBusHelper.post(new TestCaseEvent());
        waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Returns the first DialogFragment the fragment manager holds, or null when none is attached;
     * the tests treat null as no dialog offered.
     */
    private static DialogFragment shownDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void higherServerVersionOffersTheUpdateThatDownloadsAndInstalls() throws Exception {
        // Changes the version field the server serves for the app before start, so the check made
        // during start answers with this value.
        server.store.area("app").getAsJsonObject("version").addProperty("banben", "134");
        MainActivity main = start();
        waitFor(() -> shownDialog(main) != null);
        DialogFragment dialog = shownDialog(main);
        assertNotNull(dialog);
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("修复了一些问题"));

        // The OS binds the services the manifest declares (Robolectric does only when asked).
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            TextView ok = dialog.getDialog().findViewById(R.id.btnDialogConfirm);
            assertEquals("更新", ok.getText().toString());
            // Confirming starts the download; the test then waits for the install intent the
            // download ends in.
            ok.performClick();
            Application app = RuntimeEnvironment.getApplication();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The content URI's authority is the package name plus the provider suffix, so the
            // installer reads the file through the app's own FileProvider.
            assertEquals(app.getPackageName() + ".AppUpdaterFileProvider", install.getData().getAuthority());
            // What the stand-in serves, downloaded beside the app's files.
            File apk = new File(app.getExternalFilesDir("apk"), install.getData().getLastPathSegment());
            // The downloaded file must match, byte for byte, the resource the server serves from
            // its classpath.
            try (InputStream served = ApiServer.class.getResourceAsStream("/seed/apk/xipeijiaoyu.apk")) {
                assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
            }
        } finally {
            // Cleared in finally so a failed assertion doesn't leave real service binding on for
            // later tests in the same JVM.
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    public void sameServerVersionOffersNothing() throws Exception {
        MainActivity main = start();
        // A condition that never holds makes waitFor run all 3000 rounds of 10 ms, about 30 s,
        // giving the update check time to answer before no dialog is asserted.
        waitFor(() -> false);
        assertEquals(null, shownDialog(main));
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = start();
        // The same ACTION_DOWN event is passed twice: the first press only shows the toast, the
        // second exits.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // AndroidUtilCode's toast shows its text in its own view.
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("再次点击退出APP"));
        assertTrue(!main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, while checkExit throws a SecurityException carrying
        // the status, so the app's exit call can't stop the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException exited) {
            // If an exit is reached it must be with status 0; the earlier manager is restored in
            // finally either way.
            assertEquals("exit 0", exited.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }
}
