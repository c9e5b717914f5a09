package com.elvetra.xipeijiaoyu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * What every test of the app stands on: the API stand-in running in this JVM with the app
 * pointed at it, and the app started as the OS starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // On a device the OS starts AndroidUtilCode's UtilsFileProvider (in the manifest), which
        // hands the application to Utils; Robolectric starts no providers, so this does that step.
        Utils.init(RuntimeEnvironment.getApplication());
        // AndroidUtilCode keeps its SharedPreferences across tests: each test starts logged out.
        SPStaticUtils.clear(true);
        server = new ApiServer().start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
