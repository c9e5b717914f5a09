/*
 * Before each test, gives AndroidUtilCode the application, clears stored preferences, replaces
 * EventBus's default bus and moves the main looper's clock on. It then starts an ApiServer whose
 * base URL the app reads from the api.base.url system property, and stops that server after the
 * test. Subclasses seed and check data through server.store. They use waitFor, settle and toast to
 * run the main looper until answers from other threads have landed.
 */
package com.elvetra.xipeijiaoyu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * What every test of the app stands on: the API stand-in running in this JVM with the app
 * pointed at it, and the app started as the OS starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A new ApiServer for each test, so data one test changes never reaches the next.
     */
    protected ApiServer server;
    /**
     * Counts tests begun in this JVM; static because JUnit makes a new instance per test.
     */
    private static int testsRun;

    @Before
    public void startServer() throws Exception {
        // On a device the OS starts AndroidUtilCode's UtilsFileProvider (in the manifest), which
        // hands the application to Utils; Robolectric starts no providers, so this does that step.
        Utils.init(RuntimeEnvironment.getApplication());
        // AndroidUtilCode keeps its SharedPreferences across tests: each test starts logged out.
        SPStaticUtils.clear(true);
        // Nor does EventBus's default bus start anew: screens of earlier tests would still get events.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Clearing the static field makes the next EventBus.getDefault() build a fresh bus with no
        // subscribers.
        bus.set(null, null);
        // Robolectric starts every test's clock at the same time, while the app's click throttles
        // keep the last click's time in statics: each test's clock starts later than the last's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(++testsRun));
        server = new ApiServer().start(0);
        // Set after start, so the URL carries the port the server actually listens on.
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Pulls the list down with the stand-in stopped, so that the refresh fails on the network;
     * starts the stand-in again on its port and sees the pull end.
     */
    protected void failedRefresh(SmartRefreshLayout list) throws Exception {
        // The port is kept so the restart comes back on the address the app was given in
        // api.base.url.
        int port = server.port();
        server.stop();
        ShadowToast.reset();
        list.autoRefresh();
        toast("网络连接失败，请检查网络");
        server.start(port);
        settle(() -> list.getState() == RefreshState.None);
        assertEquals(RefreshState.None, list.getState());
    }

    /** Waits as waitFor does, letting the main looper's clock run on too (animations, delays). */
    protected static void settle(BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds, about 6 s of real time and 30 s of looper time. No failure is raised
        // on timeout, so callers assert afterwards.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A last 50 ms also runs work posted by whatever made the condition true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The latest toast's text: AndroidUtilCode's toasts carry it in their own view. */
    protected static String toast() {
        // Idles first, so a toast that was posted but not yet shown becomes the latest.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        // The shadow's text is used when there is no toast, when that text is non-empty, or when
        // the toast has no custom view. Only otherwise is the view's android.R.id.message read,
        // with the shadow text as fallback when that view is absent.
        if (toast == null || text != null && !text.isEmpty() || toast.getView() == null) {
            return text;
        }
        TextView message = toast.getView().findViewById(android.R.id.message);
        return message == null ? text : message.getText().toString();
    }

    /** Waits for the latest toast to show the text, and gives what it shows. */
    protected static String toast(String text) throws InterruptedException {
        // Returns what shows after the wait, so an assertEquals on the result reports the actual
        // text when the wait ran out.
        settle(() -> text.equals(toast()));
        return toast();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 3000 rounds of 10 ms, about 30 s. idle() runs only what is due now without moving
        // the clock, so delayed work needs settle instead.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
