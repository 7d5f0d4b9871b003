/*
 * Runs a blocking update check for an installed package. It reads the package's version name and
 * code, posts them with the package name and channel through RequestManager's asynchronous post,
 * then parks the caller on a latch until the callback stores a body or gives up. A stored body is
 * parsed and mapped into an UpdateInfoImpl, and every other outcome returns null. The latch wait
 * has no timeout, so the caller waits as long as the request takes.
 */
package com.stone.myapplication.interfaces;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.meizu.flyme.gamepolysdk.update.UpdateInfo;
import com.meizu.flyme.gamepolysdk.update.UpdateInfoParser;
import com.meizu.flyme.gamepolysdk.util.RequestManager;

import org.json.JSONException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Asks the poly server's check_upgrade about a package, waiting for the answer. A reply without
 * an update (code other than 200) gives no update; null when the request fails.
 */
public class UpdateCheckRequest {

    public static UpdateInfoImpl request(Context context, String packageName, String channel) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            params.put("vname", packageInfo.versionName);
            params.put("vcode", String.valueOf(packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            UpdateLog.warn("package not found: " + packageName);
            return null;
        }
        params.put("package_name", packageName);
        params.put("channel_id", channel);

        // One-slot array so the anonymous callback can hand back the body. countDown followed by
        // await makes the callback's write visible to this thread.
        final String[] body = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        RequestManager.newInstance((Application) context.getApplicationContext()).post("https://poly-game.example/poly/system/check_upgrade", params, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads and closes the body. An error status closes the response
                    // explicitly instead, and body stays null.
                    if (response.isSuccessful()) {
                        body[0] = response.body().string();
                    } else {
                        UpdateLog.warn("check update response error: " + response.code());
                        response.close();
                    }
                } finally {
                    // In finally so the latch opens even if reading the body throws. Otherwise
                    // request would wait forever.
                    done.countDown();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                UpdateLog.warn("check update failed: " + e);
                done.countDown();
            }
        });
        try {
            done.await();
            // body is null after a failure, an error status or an interrupt, and each of these
            // ends in the null return below.
            if (body[0] != null) {
                UpdateInfo info = UpdateInfoParser.parseUpdateInfo(body[0]);
                // A parser result of null still counts as an answer and becomes an explicit
                // no-update info rather than null.
                return toUpdateInfo(packageName, info != null ? info : UpdateInfo.generateNoUpdateInfo());
            }
        } catch (InterruptedException e) {
            UpdateLog.warn("check update interrupted");
        } catch (JSONException e) {
            UpdateLog.warn("check update parse failed: " + e);
        }
        return null;
    }

    public static UpdateInfoImpl toUpdateInfo(String packageName, UpdateInfo info) {
        UpdateInfoImpl impl = new UpdateInfoImpl();
        impl.setPackageName(packageName);
        impl.version = info.mVersionName;
        impl.updateNote = info.mSubject;
        impl.changelog = info.mDesc;
        impl.md5 = info.mMd5;
        impl.fileSize = info.mSize;
        impl.url = info.mUrl;
        // The last path segment of the URL, e.g. a URL ending in /files/game-2.0.apk gives
        // game-2.0.apk. A null URL gives a null file name.
        impl.fileName = info.mUrl == null ? null : Uri.parse(info.mUrl).getLastPathSegment();
        impl.needUpdate = info.mExistsUpdate;
        impl.force = info.mForceUpdate;
        return impl;
    }
}
