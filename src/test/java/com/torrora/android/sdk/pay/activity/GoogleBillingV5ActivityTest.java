/*
 * Drives the Google Play purchase screen against a local SdkServer with a signed-in user. signIn
 * resets BillingClient's static settings, registers one product, starts the SDK, signs in and
 * waits for the init config. It then records pay callbacks as strings in heard and keeps the last
 * paid Purchase. pay sets the current order, builds the screen from the started intent and waits
 * for it to finish. Each test steers an outcome through BillingClient's static fields and compares
 * the joined callback text.
 */
package com.torrora.android.sdk.pay.activity;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.ERROR;
import static com.android.billingclient.api.BillingClient.BillingResponseCode.OK;
import static com.android.billingclient.api.BillingClient.ProductType.INAPP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.torrora.android.sdk.QGSdk;
import com.torrora.android.sdk.Wait;
import com.torrora.android.sdk.billing.*;
import com.torrora.android.sdk.config.*;
import com.torrora.android.sdk.model.*;
import com.torrora.android.sdk.net.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.*;
import java.util.*;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingV5ActivityTest {
    private final List<String> heard = new ArrayList<>();
    private Purchase purchase;
    private SdkServer server;
    private Activity game, screen;

    @Before
    public void signIn() throws Exception {
        server = new SdkServer();
        server.setInitConfig(new JSONObject("{serviceUrl:'terms'}"));
        SdkConfig.getInstance().setServerUrl(server.url());
        // AgreementConfig is a shared singleton that later tests load with single-game and
        // pay-switch flags, so it is loaded with an empty object first.
        AgreementConfig.INSTANCE.load(new JSONObject());
        BillingClient.reset();
        BillingClient.addProduct("gem", INAPP, 990000, "EUR");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        QGSdk.getInstance().init(game);
        server.registerThirdAccount("8", "g1", "t1");
        UserManager.getInstance().login("8", "g1", "t1", "u1", new ResultListener<Userinfo>() {
            public void onSuccess(Userinfo user) {}

            public void onFailed(RequestError error) {}
        });
        // signed in, init config in
        Wait.until(() -> UserManager.getInstance().getUserInfo() != null && AgreementConfig.INSTANCE.getServiceUrl().equals("terms"));
        QGSdk.getInstance().setPayCallback(new QGSdk.PayCallback() {
            public void onPaySuccess(String order, String qk, String goods, String extras) {
                // A success reads as order, qk, goods id and extras separated by spaces; failures
                // are prefixed with "failed", and a cancel is the bare message.
                heard.add(String.join(" ", order, qk, goods, extras));
            }

            public void onPayFailed(String order, String qk, String msg) {
                heard.add("failed " + msg);
            }

            public void onPayCancel(String order, String qk, String msg) {
                heard.add(msg);
            }
        });
        QGSdk.getInstance().setPurchaseCallback((order, qk, isSandbox, paid) -> purchase = paid);
    }

    @After
    public void stop() {
        server.stop();
    }

    private String pay(String goodsId) {
        heard.clear();
        // The last argument "x" is the extras value that ends every success string.
        OrderManager.getInstance().setCurrentOrder(new OrderInfo(goodsId, 1.0, "o1", "Gems", "USD", "x"));
        GoogleBillingV5Activity.Companion.start(game);
        screen = Robolectric.buildActivity(GoogleBillingV5Activity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Wait.until(screen::isFinishing);
        return String.join(";", heard);
    }

    private String verifyType() {
        // The verify type is read from the latest request body the server recorded.
        return server.requests.get(server.requests.size() - 1).optString("verifyType");
    }

    @Test
    public void paysTheOrder() {
        // nextPurchaseResult is set before every buy that is meant to go through; without it the
        // flow ends in cancel, as the first pay in cancelAndFailures shows.
        BillingClient.nextPurchaseResult = OK;
        assertEquals("o1 QK1 gem x", pay("gem"));
        assertTrue(purchase.isAcknowledged());
        assertEquals("SIGNATURE-V3", verifyType());
    }

    @Test
    public void cancelAndFailures() {
        assertEquals("cancel", pay("gem"));
        assertEquals("failed product nothing not found", pay("nothing"));
        BillingClient.connectionResult = ERROR;
        // Code 6 is BillingResponseCode.ERROR, the connection result set above.
        assertEquals("failed google billing unavailable: 6", pay("gem"));
        BillingClient.connectionResult = OK;
        BillingClient.addOwnedPurchase("gem", INAPP, "QK9");
        // An owned purchase whose qk matches no order makes the pay fail.
        assertEquals("failed purchase does not match the order", pay("gem"));
        BillingClient.nextPurchaseResult = OK;
        BillingClient.acknowledgeResult = ERROR;
        assertEquals("failed acknowledge failed: 6", pay("gem"));
        // the unacknowledged purchase is finished first
        BillingClient.acknowledgeResult = OK;
        assertEquals("o1 QK2 gem x", pay("gem"));
        UserManager.getInstance().logout();
        // After logout the server rejects the order with unknown token.
        assertEquals("failed unknown token", pay("gem"));
    }

    @Test
    public void unfinishedPurchaseAfterRestart() throws Exception {
        BillingClient.addProduct("ruby", INAPP, 990000, "EUR");
        BillingClient.nextPurchaseResult = OK;
        BillingClient.acknowledgeResult = ERROR;
        assertEquals("failed acknowledge failed: 6", pay("ruby"));
        BillingClient.acknowledgeResult = OK;
        // a new process: the order manager holds nothing in memory
        OrderManager manager = OrderManager.getInstance();
        for (Field field : OrderManager.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                // Maps are emptied and every other instance field is set to null, which would
                // throw for a primitive field.
                if (field.get(manager) instanceof Map) ((Map<?, ?>) field.get(manager)).clear(); else field.set(manager, null);
            }
        }
        // the ruby purchase is paid out as its own order first, then the gem is bought
        assertEquals("o1 QK1 ruby x", pay("gem"));
        BillingClient.nextPurchaseResult = OK;
        assertEquals("o1 QK2 gem x", pay("gem"));
    }

    @Test
    public void oldStoreAndConfigs() throws Exception {
        BillingClient.productDetailsSupported = false;
        BillingClient.nextPurchaseResult = OK;
        // With product details unsupported, this screen reports nothing and hands the order to the
        // older screen.
        assertEquals("", pay("gem"));
        // the older store's screen takes the order
        Intent old = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoogleBillingV4Activity.class.getName(), old.getComponent().getClassName());
        screen = Robolectric.buildActivity(GoogleBillingV4Activity.class, old).setup().get();
        Wait.until(screen::isFinishing);
        assertEquals("o1 QK1 gem x", String.join(";", heard));
        assertTrue(purchase.isAcknowledged());
        BillingClient.productDetailsSupported = true;
        // a single-player game hears of a purchase, not of a refused one
        AgreementConfig.INSTANCE.load(new JSONObject("{productConfig:{isSingleGame:true}}"));
        BillingClient.nextPurchaseResult = OK;
        assertEquals("o1 QK2 gem x", pay("gem"));
        // The single-game flag changes the verify type sent to the server.
        assertEquals("SINGLEPLAYERGAME-V3", verifyType());
        BillingClient.addOwnedPurchase("gem", INAPP, "QK9");
        // In single-game mode the mismatched owned purchase fails silently: nothing is heard.
        assertEquals("", pay("gem"));
        // the pay switch: paid with no order number, no billing
        AgreementConfig.INSTANCE.load(new JSONObject("{productConfig:{adZhifuSwt:true}}"));
        // The double space is the empty qk.
        assertEquals("o1  gem x", pay("gem"));
    }
}
