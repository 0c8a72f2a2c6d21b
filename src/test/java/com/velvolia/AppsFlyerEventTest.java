/*
 * Opens MainActivity, initialises AppsFlyer through the SDK helper and calls the page bridge
 * registered as JSB on the root WebView. It checks that jsAppFlyerEvent logs the named event with
 * its second argument under the key value.
 */
package com.velvolia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.appsflyer.AppsFlyerLib;
import com.torrora.android.sdk.dma.AppsFlyerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerEventTest {
    @Test
    public void pageEventReachesAppsFlyer() {
        var activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppsFlyerHelper.getInstance().init(activity, "af-key", false);
        var jsb = (JSB) shadowOf(JSB.rootWebView).getJavascriptInterface("JSB");
        jsb.jsAppFlyerEvent("level_up", "5");
        assertEquals(Map.of("value", "5"), AppsFlyerLib.getInstance().loggedEvents.get("level_up"));
    }
}
