/*
 * Drives a purchase started from the web page through the JSB interface and checks what the page
 * and the trackers hear. The local SdkServer signs in user 6 and serves an init config. The
 * stubbed Play store sells gem_100, and MainActivity loads its page. Each of two passes asks JSB
 * to pay. That starts GoogleBillingV5Activity, which the test builds from MainActivity's started
 * intent and runs until it finishes. The pass then expects one callback script in the WebView. The
 * static state of the store and the AppsFlyer stub carries the outcome to the final assertion.
 */
package com.velvolia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.torrora.android.sdk.Wait;
import com.torrora.android.sdk.config.AgreementConfig;
import com.torrora.android.sdk.config.SdkConfig;
import com.torrora.android.sdk.dma.AppsFlyerHelper;
import com.torrora.android.sdk.model.UserManager;
import com.torrora.android.sdk.model.Userinfo;
import com.torrora.android.sdk.net.RequestError;
import com.torrora.android.sdk.net.ResultListener;
import com.torrora.android.sdk.pay.activity.GoogleBillingV5Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PayFromPageTest {
    @Test
    public void pageHearsThePurchase() throws Exception {
        SdkServer server = new SdkServer();
        // The later wait compares AgreementConfig's serviceUrl with "terms", so this value is what
        // proves the init config reached the SDK.
        server.setInitConfig(new JSONObject("{serviceUrl:'terms'}"));
        SdkConfig.getInstance().setServerUrl(server.url());
        AgreementConfig.INSTANCE.load(new JSONObject());
        // The store's products, owned purchases and next result are static and outlive a test, so
        // they are cleared before the product is added.
        BillingClient.reset();
        // 1990000 micros are 1.99 EUR, the af_revenue that the last assertion expects.
        BillingClient.addProduct("gem_100", "inapp", 1990000, "EUR");
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppsFlyerHelper.getInstance().init(game, "af-key", false);
        var web = shadowOf(JSB.rootWebView);
        server.registerThirdAccount("6", "fb1", "t1");
        // The callbacks are left empty because the Wait below checks getUserInfo instead of the
        // login answer.
        UserManager.getInstance().login("6", "fb1", "t1", "u1", new ResultListener<Userinfo>() {
            public void onSuccess(Userinfo user) {}

            public void onFailed(RequestError error) {}
        });
        // page shown, signed in, SDK init config in
        Wait.until(() -> web.getLastLoadedUrl() != null && UserManager.getInstance().getUserInfo() != null
                && AgreementConfig.INSTANCE.getServiceUrl().equals("terms"));
        // the user pays, then cancels
        BillingClient.nextPurchaseResult = BillingClient.BillingResponseCode.OK;
        // nextPurchaseResult covers one flow only, because launchBillingFlow sets it back to
        // USER_CANCELED. The first pass therefore pays and expects jsCbPayIqiyi, and the second is
        // canceled and expects jsFailPayIqiyi.
        for (String js : new String[] {"jsCbPayIqiyi('order','QK1','gem_100')", "jsFailPayIqiyi('order','cancel')"}) {
            ((JSB) web.getJavascriptInterface("JSB")).jsPayIqiyi("gem_100");
            // Robolectric records the started intent without opening the screen, so building it
            // here is what runs the billing flow.
            var screen = Robolectric.buildActivity(GoogleBillingV5Activity.class, shadowOf(game).getNextStartedActivity()).setup().get();
            Wait.until(screen::isFinishing);
            // The regex drops the digits after "order", so
            // "jsCbPayIqiyi('order123','QK1','gem_100')" compares as the literal above.
            assertEquals("javascript:JSB." + js, web.getLastEvaluatedJavascript().replaceAll("order\\d+", "order"));
        }
        // the trackers hear Play's price of the product
        Map<String, Object> paid = AppsFlyerLib.getInstance().loggedEvents.get("af_purchase");
        // af_revenue is the store's 1990000 micros divided by a million, so 1.99 paired with the
        // store's currency.
        assertEquals(List.of(1.99, "EUR"), List.of(paid.get("af_revenue"), paid.get("af_currency")));
        server.stop();
    }
}
