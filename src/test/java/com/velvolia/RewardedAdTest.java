/*
 * Checks the result code the page receives for each rewarded-ad outcome. After MainActivity loads
 * its page, each step calls the JSB interface and drains the main looper, where AdBehaviour posts
 * every load and show answer. The step then reads the last evaluated script. The AdBehaviour flags
 * pile up: a full watch gives 0, a watch that stops early gives 1, and a failed show or, after
 * that, a failed load gives -1.
 */
package com.velvolia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torrora.android.sdk.Wait;
import com.torrora.android.sdk.config.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adstub.AdBehaviour;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {
    private void expect(int result, Runnable pageCall) {
        pageCall.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:JSB." + JsbFunc.ShowRewardedAdResult + "(" + result + ")",
                shadowOf(JSB.rootWebView).getLastEvaluatedJavascript());
    }

    @Test
    public void pageHearsTheOutcome() throws Exception {
        SdkServer server = new SdkServer();
        SdkConfig.getInstance().setServerUrl(server.url());
        // Flags are static, so reset restores a working load and show and a user who watches to
        // the end.
        AdBehaviour.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(() -> shadowOf(JSB.rootWebView).getLastLoadedUrl() != null);
        JSB jsb = (JSB) shadowOf(JSB.rootWebView).getJavascriptInterface("JSB");
        expect(0, jsb::showRewardedAd);
        AdBehaviour.watchesToEnd = false;
        expect(1, jsb::jsShowAd);
        AdBehaviour.showFails = true;
        expect(-1, jsb::jsShowAd);
        AdBehaviour.loadFails = true;
        expect(-1, jsb::jsShowAd);
        server.stop();
    }
}
