/*
 * Checks that account and usage events raised through UsageStatsAssist after MzPolySdk.init travel
 * through the bound statistics service into its plugin. The test binds the service, waits for the
 * plugin, then inits the SDK against an unreachable server so only the local path runs. Events are
 * read back as "name page {fields}" strings in arrival order, so the order of the calls fixes
 * which index each event holds.
 */
package com.meizu.flyme.gamepolysdk.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.meizu.flyme.gamepolysdk.MzPolySdk;
import com.meizu.statsapp.v3.USPMultiProcessServiceTest;
import com.meizu.statsapp.v3.lib.plugin.sdk.SDKInstanceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class UsageStatsAssistTest {

    @Test
    public void accountEventsReachThePluginThroughTheStatisticsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binding first registers the service's binder with the shadow app, so the SDK's later
        // bindService for that intent reaches it; awaitPlugin blocks until the loader thread has
        // published the plugin.
        SDKInstanceImpl plugin = USPMultiProcessServiceTest.awaitPlugin(USPMultiProcessServiceTest.bind(app));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // no poly server listens here: the upgrade check that init sends fails at once
        System.setProperty("poly.server", "http://127.0.0.1:1");
        MzPolySdk.init(activity, "game1", "key1", "secret1", () -> { });
        // Idling lets work that init posted to the main thread, such as delivery of the service
        // connection, run before the account calls.
        ShadowLooper.idleMainLooper();
        UsageStatsAssist.onAccountLogin("u2");
        UsageStatsAssist.switchAccount("u1", "u2", "page_login");

        // Expected order: boot_game, then account_login with the same game and sub channel fields,
        // then the switch event under the given page, carrying only the previous account.
        assertEquals("[boot_game " + app.getPackageName() + " {game_id=game1, sub_channel_id=1001},"
                + " account_login " + app.getPackageName() + " {account_id=u2, game_id=game1, sub_channel_id=1001},"
                + " acount_change page_login {pre_account_id=u1}]", USPMultiProcessServiceTest.events(plugin).toString());
        // Copying into a TreeMap sorts the attributes so the string compare does not depend on map
        // order; the login left account_id set to u2.
        assertEquals("{account_id=u2, game_id=game1}", new TreeMap<>(plugin.getAttributes()).toString());

        // the gift id is reported, and a pay without its optional pay type too
        UsageStatsAssist.onClickEvent(UsageStatsAssist.EventType.CLICK_GIFT, Collections.singletonMap("gift_id", "g1"));
        UsageStatsAssist.onPay("o1", "gem", "gems", 6.0, 1, "6.00", null, "u2", true, "r1");
        List<String> events = USPMultiProcessServiceTest.events(plugin);
        // Indexes 3 and 4 follow the three events above; the message argument prints the event
        // when the check fails.
        assertTrue(events.get(3), events.get(3).startsWith("click_gift ") && events.get(3).contains("gift_id=g1"));
        // A null pay type is still reported, as charge_type=null, rather than being dropped.
        assertTrue(events.get(4), events.get(4).startsWith("click_charge ") && events.get(4).contains("charge_type=null"));
    }
}
