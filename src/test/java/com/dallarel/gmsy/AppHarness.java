/*
 * Gives every test one shared server and a way to wait for the app's background work. startServer
 * starts PlatformServer only once per JVM, publishes its address in the server_url property, and
 * then rebinds xUtils and FileProvider to the current test's Application. serverDown and serverUp
 * must be called in that order, since they share the static port field. waitUntil is the loop
 * behind every wait in the tests: it idles the main looper, checks a condition and sleeps, so
 * replies posted by background requests run on the test thread.
 */
package com.dallarel.gmsy;

import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ListView;

import com.mc.developmentkit.views.SpringView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.util.Map;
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

    /**
     * Starts the server on a free port unless a run already has, and sets server_url. Each test has
     * its own Application, while x.Ext.init keeps the run's first and FileProvider the roots it read
     * first: both are pointed at this test's.
     */
    public static synchronized void startServer() {
        // The property is the only "already started" flag, so later tests in the same JVM reuse
        // the first server, its port and its data; port 0 lets PlatformServer choose a free one.
        if (System.getProperty("server_url") == null) {
            try {
                System.setProperty("server_url", PlatformServer.start(0));
            } catch (Exception e) {
                // A start failure is rethrown unchecked, so the calling test fails at once.
                throw new IllegalStateException(e);
            }
        }
        // Clearing the stored app first is what lets init accept this test's Application instead
        // of keeping the one from the run's first test.
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(RuntimeEnvironment.getApplication());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Stops the server, so the app's requests fail as they do with no network, until serverUp. */
    public static void serverDown() {
        // The port is saved before stopping so that serverUp reopens the address server_url
        // already names.
        port = PlatformServer.port();
        PlatformServer.stop();
    }

    /**
     * Reopens the port saved by serverDown. Without an earlier serverDown, port is still 0, so a
     * new free port is taken that server_url does not name.
     */
    public static void serverUp() {
        try {
            PlatformServer.start(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int port;

    /** A pull-up at the end of the list while the server is down, until its 网络异常 toast. */
    public static void pullWhileDown(SpringView spring, ListView list) {
        // The list is scrolled to its end first, so the -400 pull is a pull-up at the bottom; the
        // toast reset keeps an earlier 网络异常 from ending the wait.
        SpringViewTest.toEnd(list);
        ShadowToast.reset();
        serverDown();
        try {
            SpringViewTest.pull(spring, -400);
            waitForToast("网络异常");
        } finally {
            // The server is restarted even when the toast never comes and the wait fails.
            serverUp();
        }
    }

    /** Runs the main looper until the latest toast shows this text. */
    public static void waitForToast(final String text) {
        waitUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast counts; with no toast the text is null and equals returns
                // false.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        // The deadline is ten seconds from the first call.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Idling runs every task posted to the main looper, including handlers that
                // background requests post their replies to.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The condition is checked before the deadline, so a result delivered by the last
                // idle still passes. fail throws an AssertionError, which the Exception catch
                // below does not wrap.
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                // The 20 ms pause gives background threads time to post more work.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions thrown by the condition, or an interrupted sleep, surface as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
