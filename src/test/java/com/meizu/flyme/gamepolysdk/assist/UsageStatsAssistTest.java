package com.meizu.flyme.gamepolysdk.assist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meizu.flyme.gamepolysdk.MzPolySdk;
import com.meizu.statsapp.v3.USPMultiProcessService;
import com.meizu.statsapp.v3.USPMultiProcessServiceTest;
import com.meizu.statsapp.v3.lib.plugin.sdk.SDKInstanceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class UsageStatsAssistTest {

    @Test
    public void accountEventsReachThePluginThroughTheStatisticsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, USPMultiProcessService.class);
        USPMultiProcessService service = Robolectric.buildService(USPMultiProcessService.class, intent).create().get();
        // The system's part: the binding gets the service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // no poly server listens here: the upgrade check that init sends fails at once
        System.setProperty("poly.server", "http://127.0.0.1:1");
        MzPolySdk.init(activity, "game1", "key1", "secret1", () -> { });
        ShadowLooper.idleMainLooper();
        SDKInstanceImpl plugin = USPMultiProcessServiceTest.awaitPlugin(service);
        UsageStatsAssist.onAccountLogin("u2");
        UsageStatsAssist.switchAccount("u1", "u2", "page_login");

        List<String> events = new ArrayList<>();
        for (SDKInstanceImpl.Event event : plugin.getEvents()) {
            events.add(event.name + " " + event.page + " " + new TreeMap<>(event.fields));
        }
        // boot_game, reported by init before the binding held, was dropped
        assertEquals("[account_login " + app.getPackageName() + " {account_id=u2, game_id=game1, sub_channel_id=1001},"
                + " acount_change page_login {pre_account_id=u1}]", events.toString());
        assertEquals("{account_id=u2, game_id=game1}", new TreeMap<>(plugin.getAttributes()).toString());
    }
}
