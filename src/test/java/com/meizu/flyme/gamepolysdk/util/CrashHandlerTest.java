/*
 * Checks that a crash caught by the app's uncaught-exception handler is written as a file under
 * the crash directory, reported as one broken_log event on the next MzPolySdk.init, and then
 * deleted, so a later init or a direct send adds nothing. The count and await helpers poll
 * Robolectric's captured log lines, idling the main looper between polls, to wait for background
 * work that leaves only a log trace. The poly.server property points init's upgrade check at a
 * closed local port and is cleared after each test.
 */
package com.meizu.flyme.gamepolysdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import com.meizu.flyme.gamepolysdk.MzPolySdk;
import com.meizu.statsapp.v3.USPMultiProcessServiceTest;
import com.meizu.statsapp.v3.lib.plugin.sdk.SDKInstanceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @After
    public void tearDown() {
        System.clearProperty("poly.server");
    }

    /** How many log lines under the tag contain the part. */
    private static int count(String tag, String part) {
        // Counts matching log items, not occurrences: a line that holds the part twice counts
        // once.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Polls every 5 ms for up to 10 s until at least count lines match, failing the test on
     * timeout; idling the main looper each round lets posted work move on.
     */
    private static void await(String tag, String part, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (count(tag, part) < count) {
            if (System.currentTimeMillis() > end) {
                fail("no " + part + " under " + tag);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    @Test
    public void reportOfAnUncaughtExceptionIsSentOnTheNextInitOnce() throws Exception {
        System.setProperty("poly.server", "http://127.0.0.1:1"); // init's upgrade check stays local
        // As in a new process: only the app's own start installs a handler. (Robolectric's other
        // sandboxes leave theirs in this JVM, and they would chain to each other.)
        Thread.setDefaultUncaughtExceptionHandler(null);
        Application app = RuntimeEnvironment.getApplication();
        // Running the app's start is what installs the crash handler.
        app.onCreate();
        SDKInstanceImpl plugin = USPMultiProcessServiceTest.awaitPlugin(USPMultiProcessServiceTest.bind(app));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash-marker");
        });
        // The handler runs on the dying thread, so once join returns the report file has been
        // written.
        crashing.start();
        crashing.join();
        File dir = new File(activity.getFilesDir(), "crash");
        // Exactly one report file for the one crash.
        assertEquals(1, dir.list().length);

        MzPolySdk.init(activity, "game1", "key1", "secret1", () -> { });
        // init's thread sends the report before the main looper runs the binding
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for the directory to empty, a sign the report was taken; a timeout here
        // does not fail, as awaitEvent below does if no event arrives.
        while (dir.list().length > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        String crash = USPMultiProcessServiceTest.awaitEvent(plugin, "broken_log");
        assertTrue(crash, crash.contains("log=java.lang.IllegalStateException: crash-marker"));
        // Waits for one PolySdk line containing Thread after the first init and a second after the
        // next, so the second init's work is done before the direct send and the count below.
        await("PolySdk", "Thread", 1);
        MzPolySdk.init(activity, "game1", "key1", "secret1", () -> { });
        await("PolySdk", "Thread", 2);
        // No report files are left, so a direct send finds nothing to add.
        CrashHandler.getInstance().sendPreviousReportsToServer();
        assertEquals(0, dir.list().length);
        // Flushes any event still queued on the main thread before counting.
        ShadowLooper.idleMainLooper();
        int crashes = 0;
        for (String event : USPMultiProcessServiceTest.events(plugin)) {
            crashes += event.startsWith("broken_log") ? 1 : 0;
        }
        // One broken_log across two inits and a direct send shows each report is sent once.
        assertEquals(1, crashes);
    }
}
