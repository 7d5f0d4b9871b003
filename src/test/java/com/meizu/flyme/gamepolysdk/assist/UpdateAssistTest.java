/*
 * Exercises the update flow that MzPolySdk.init starts. PolyServer offers a copy of the build's
 * APK as version 2.0. Tests wait for offer, download-finished or failure dialogs by title, press
 * their buttons, and check the downloaded file, the install intent and the process-wide update
 * flag. setUp clears that flag and points poly.server at a fresh server, so no update carries over
 * between tests. awaitDialog polls for up to 20 s because the check and download answer
 * asynchronously.
 */
package com.meizu.flyme.gamepolysdk.assist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.polyserver.PolyServer;
import com.meizu.flyme.gamepolysdk.MzPolySdk;
import com.meizu.flyme.gamepolysdk.update.UpdateInfoParser;
import com.meizu.flyme.gamepolysdk.update.cache.UpdateInfoCache;
import com.meizu.flyme.gamepolysdk.update.util.UpdateProcessMutexHelper;
import com.pelnovex.meizu.guopan.R;
import com.stone.myapplication.interfaces.UpdateCheckStore;
import com.stone.myapplication.interfaces.UpdateFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Upgrade through checkUpgrade, which MzPolySdk.init sends, against the poly server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAssistTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PolyServer server;
    private Activity activity;
    private File apk;
    private String apkPath;

    @Before
    public void setUp() throws Exception {
        // The flag is static, so a test that left it set would block the next test's update.
        UpdateProcessMutexHelper.setUpdateInProcess(false);
        server = new PolyServer("app1", "key1", "secret1");
        server.start();
        System.setProperty("poly.server", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        apk = copyOfResourceApk(app);
        // Where the download of version 2.0 is expected to land. Later tests compare this file or
        // put it there in advance.
        apkPath = UpdateFileUtils.getApkFilePath(app, app.getPackageName(), "2.0");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("poly.server");
    }

    /** The APK that the build packs, copied into the app's cache. */
    public static File copyOfResourceApk(Application app) throws Exception {
        // The build's test config gives the path of the packed APK under the android_resource_apk
        // key.
        Properties config = new Properties();
        try (InputStream in = UpdateAssistTest.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        File apk = new File(app.getCacheDir(), "game-2.0.apk");
        Files.copy(Paths.get(config.getProperty("android_resource_apk")), apk.toPath());
        return apk;
    }

    public static AlertDialog awaitDialog(String title) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The latest dialog may be an earlier one already dismissed, so it must be showing and
            // carry the wanted title.
            if (dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()))) {
                return dialog;
            }
            Thread.sleep(20);
        }
        // fail throws, so the return is never reached. It only satisfies the method's return type.
        fail("no dialog " + title);
        return null;
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void init() {
        MzPolySdk.init(activity, "app1", "key1", "secret1", () -> { });
    }

    @Test
    public void newVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // Arguments: version name, version code, file, subject, description and whether the update
        // is forced, here not.
        server.offerUpdate("2.0", 2, apk, "New season", "Two new maps", false);
        init();
        AlertDialog offer = awaitDialog(app.getString(R.string.mzuc_found_update_s, "2.0"));
        assertTrue(String.valueOf(shadowOf(offer).getMessage()).contains("Two new maps"));
        // The check reply is cached with its version code, 2.
        assertEquals(2, UpdateInfoCache.getLastCheckUpdateInfo(app).mVersionCode);

        press(offer, DialogInterface.BUTTON_POSITIVE);
        AlertDialog install = awaitDialog(app.getString(R.string.mzuc_download_finish_s, "2.0"));
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(Paths.get(apkPath)));
        // The flag stays set while the install dialog is up, and is cleared once the installer
        // intent has started.
        assertTrue(UpdateProcessMutexHelper.isUpdateInProcess());

        press(install, DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(new File(apkPath)), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertFalse(UpdateProcessMutexHelper.isUpdateInProcess());
    }

    @Test
    public void activityStartOffersTheCachedUpdateAgainOnceItsIntervalHasPassedUntilItIsSkipped() throws Exception {
        server.offerUpdate("2.0", 2, apk, "New season", "Two new maps", false);
        init();
        String title = app.getString(R.string.mzuc_found_update_s, "2.0");
        AlertDialog offer = awaitDialog(title);
        press(offer, DialogInterface.BUTTON_NEGATIVE);
        MzPolySdk.PolySdkInterface sdk = MzPolySdk.getPolySdkInterface();
        sdk.onActivityStart(activity);
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());

        UpdateCheckStore.resetCheckTime(app);
        sdk.onActivityStart(activity);
        AlertDialog again = awaitDialog(title);
        assertNotSame(offer, again);

        press(again, DialogInterface.BUTTON_NEUTRAL);
        UpdateCheckStore.resetCheckTime(app);
        sdk.onActivityStart(activity);
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
        // a forced update is shown all the same
        server.offerUpdate("2.0", 2, apk, "New season", "Two new maps", true);
        sdk.checkUpgrade(activity);
        assertNotSame(again, awaitDialog(title));
    }

    @Test
    public void replyWithAnEmptyOrNullUrlOffersNoUpdate() throws Exception {
        // An empty-string URL and a JSON null URL must both mean no update, in both parsers.
        for (String url : new String[]{"\"\"", "null"}) {
            String reply = "{\"code\":200,\"value\":{\"url\":" + url + ",\"size\":0,\"md5\":\"\",\"subject\":\"\","
                    + "\"desc\":\"\",\"force\":0,\"vname\":\"1.0\",\"vcode\":1}}";
            assertFalse(url, UpdateAssist.parseUpdateInfo(reply).mExistsUpdate);
            assertFalse(url, UpdateInfoParser.parseUpdateInfo(reply).mExistsUpdate);
        }
    }

    @Test
    public void downloadedApkGoesStraightToInstall() throws Exception {
        // An APK already at the expected path means the flow goes straight to the install dialog,
        // without an offer or a download.
        new File(apkPath).getParentFile().mkdirs();
        Files.copy(apk.toPath(), Paths.get(apkPath));
        server.offerUpdate("2.0", 2, apk, "New season", "Two new maps", true);
        init();
        AlertDialog install = awaitDialog(app.getString(R.string.mzuc_download_finish_s, "2.0"));
        // a forced update can't be put off
        assertEquals(View.GONE, install.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void apkNotMatchingItsMd5FailsTheDownloadAndOffersRetry() throws Exception {
        server.offerUpdate("2.0", 2, apk, "New season", "Two new maps", true);
        // Flips the low bit of byte 100 after the offer is set up, e.g. 0x41 becomes 0x40, so the
        // served file no longer matches the offer's md5.
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.seek(100);
            int b = file.read();
            file.seek(100);
            file.write(b ^ 1);
        }
        init();
        AlertDialog offer = awaitDialog(app.getString(R.string.mzuc_found_update_s, "2.0"));
        // A forced offer hides both the put-off and the skip buttons.
        assertEquals(View.GONE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, offer.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        press(offer, DialogInterface.BUTTON_POSITIVE);
        AlertDialog failed = awaitDialog(app.getString(R.string.mzuc_download_fail));
        // The failure dialog's positive button reads retry. The bad file is deleted and the update
        // flag is cleared, so a new attempt can start.
        assertEquals(app.getString(R.string.mzuc_retry), failed.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(new File(apkPath).exists());
        assertFalse(UpdateProcessMutexHelper.isUpdateInProcess());
    }
}
