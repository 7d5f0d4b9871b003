/*
 * Checks UpdateCheckTask's periodic update check after the SDK's init has shown an update offer.
 * Each test starts a local PolyServer offering version 2.0, points poly.server at it and inits the
 * SDK so its own check shows the offer dialog. check runs a task with a given interval and returns
 * its result, which is null when the task makes no request. A skipped version is not reported
 * unless the server marks it forced, and a recorded check time keeps a task inside its interval
 * from asking again.
 */
package com.stone.myapplication.interfaces;

import static com.meizu.flyme.gamepolysdk.assist.UpdateAssistTest.awaitDialog;
import static com.meizu.flyme.gamepolysdk.assist.UpdateAssistTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.example.polyserver.PolyServer;
import com.meizu.flyme.gamepolysdk.MzPolySdk;
import com.meizu.flyme.gamepolysdk.assist.UpdateAssistTest;
import com.meizu.flyme.gamepolysdk.update.util.UpdateProcessMutexHelper;
import com.pelnovex.meizu.guopan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The periodic check after the SDK's own checkUpgrade has offered a version.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTaskTest {

    /**
     * One hour in milliseconds: 3600000.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private PolyServer server;
    private File apk;

    @Before
    public void setUp() throws Exception {
        // Resets the shared update-in-progress flag so each test starts with no update running.
        UpdateProcessMutexHelper.setUpdateInProcess(false);
        server = new PolyServer("app1", "key1", "secret1");
        server.start();
        System.setProperty("poly.server", server.url());
        apk = UpdateAssistTest.copyOfResourceApk(app);
        server.offerUpdate("2.0", 2, apk, "New season", "Two new maps", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MzPolySdk.init(activity, "app1", "key1", "secret1", () -> { });
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("poly.server");
    }

    private AlertDialog offer() throws InterruptedException {
        // Waits for the dialog whose text is the found-update string formatted with 2.0.
        return awaitDialog(app.getString(R.string.mzuc_found_update_s, "2.0"));
    }

    private UpdateInfo check(long interval) {
        UpdateCheckTask task = new UpdateCheckTask(app, null, null, interval);
        // getResult is read right after check returns, so the request and its answer complete
        // within check.
        task.check();
        return task.getResult();
    }

    @Test
    public void skippedVersionIsNotReportedWhileAForcedOneIs() throws Exception {
        // The neutral button skips this version, as the next assertions show.
        press(offer(), DialogInterface.BUTTON_NEUTRAL);
        Thread.sleep(5);
        // Interval 0 forces a request; the server still answers 2.0, but hasUpdate is false for
        // the skipped version.
        UpdateInfo skipped = check(0);
        assertEquals("2.0", skipped.getVersion());
        assertFalse(skipped.hasUpdate());

        // Same version, now forced, which overrides the skip.
        server.offerUpdate("2.0", 2, apk, "New season", "Two new maps", true);
        assertTrue(check(0).hasUpdate());
        // a pending forced update is checked again even inside the interval
        assertTrue(check(HOUR).hasUpdate());
    }

    @Test
    public void insideItsIntervalNoRequestIsMadeAndNoResultReturned() throws Exception {
        offer();
        // the offer recorded the check time that the task's interval starts from
        assertNull(check(HOUR));

        // an answer without update starts the interval again
        server.offerUpdate("1.0", 1, apk, "Old", "Not newer than the app", false);
        Thread.sleep(5);
        // The answer 1.0 is not newer than the app, so no update is reported.
        assertFalse(check(0).hasUpdate());
        // That answer recorded a new check time, so an hour's interval again yields no request.
        assertNull(check(HOUR));
    }
}
