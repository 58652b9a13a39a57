package com.dallarel.gmsy;

import android.os.Looper;

import java.util.concurrent.Callable;

import server.PlatformServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server replacement once for the whole run and points the app at it through the
 * server_url setting, and waits for the app's background requests to come back.
 */
public final class AppHarness {

    private AppHarness() {
    }

    /** Starts the server on a free port unless a run already has, and sets server_url. */
    public static synchronized void startServer() {
        if (System.getProperty("server_url") == null) {
            try {
                System.setProperty("server_url", PlatformServer.start(0));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
