/*
 * Checks that starting the SDK gates the tracker and help-desk libraries behind the DMA consent
 * screen, then passes them the keys from the init config's productConfig.evtTool. The libraries
 * are process-wide singletons whose recorded fields the tests read, so setUp puts them back to
 * their pre-start state. Consent is stored in the SDK_DMA_OPTION preferences. Once had_show is
 * saved, a later start skips the screen and starts the trackers directly. Kochava and Helpshift
 * are configured by init itself, without server input.
 */
package com.torrora.android.sdk.dma;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.helpshift.Helpshift;
import com.kochava.tracker.Tracker;
import com.torrora.android.sdk.AIHelpManager;
import com.torrora.android.sdk.HelpshiftManager;
import com.torrora.android.sdk.QGSdk;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.Wait;
import com.torrora.android.sdk.activity.DMAOptionActivity;
import com.torrora.android.sdk.activity.DMAOptionUserCenterActivity;
import com.torrora.android.sdk.config.SdkConfig;
import com.torrora.android.sdk.report.PayReporter;

import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class TrackersTest {
    private final AdjustHelper adjust = AdjustHelper.getInstance();
    private final AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
    private final Tracker kochava = Tracker.getInstance();
    private SdkServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer();
        SdkConfig.getInstance().setServerUrl(server.url());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(game.getApplication()).grantPermissions("android.permission.INTERNET");
        // the SDKs as before the start (their state outlives a test)
        for (var started : List.of(AdjustHelper.class.getDeclaredField("isStarted"),
                KochavaTracker.class.getDeclaredField("initialized"), HelpshiftHelper.class.getDeclaredField("initialized"))) {
            started.setAccessible(true);
            started.setBoolean(adjust, false);
        }
        // Re-initialising with nulls clears the dev key and AIHelp ids left by an earlier test,
        // which userCentreThenBackThenStart relies on when it expects them to be null.
        appsFlyer.init(null, null, null).start(null);
        AIHelpSupport.init(null, null, null, null);
        kochava.sentEvents.clear();
        Helpshift.shownScreens.clear();
        Helpshift.breadCrumbs.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startSdk(String evtTool) throws Exception {
        // evtTool is pasted in as raw JSON; org.json accepts the unquoted keys and single-quoted
        // strings used here.
        server.setInitConfig(new JSONObject("{productConfig:{evtTool:" + evtTool + "}}"));
        QGSdk.getInstance().init(game);
    }

    private <T extends Activity> T open(Class<T> screen) {
        // Consumes the host's next started intent, so calls must follow the order in which the
        // screens were started.
        return Robolectric.buildActivity(screen, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private void assertConsent(boolean ad, boolean userData) {
        // The preferences must hold exactly these three entries; had_show true marks that a choice
        // was made.
        assertEquals(Map.of("ad_personalization", ad, "user_data", userData, "had_show", true),
                game.getSharedPreferences("SDK_DMA_OPTION", 0).getAll());
        var dma = adjust.getConsent().getGranularOptions().get("google_dma");
        var af = appsFlyer.consent;
        // Compares all four values as one string. For example, ad false and userData true give
        // "01falsetrue" on both sides.
        assertEquals((ad ? "1" : "0") + (userData ? "1" : "0") + ad + userData,
                dma.get("ad_personalization") + dma.get("ad_user_data") + af.hasConsentForAdsPersonalization + af.hasConsentForDataUsage);
    }

    @Test
    public void startAsksConsentThenStartsTrackers() throws Exception {
        startSdk("{adjustConfig:{appToken:'abcdefghijkl'},afConfig:{devKey:'af-key'},aihelpConfig:{appkey:'ai-key',domain:'x.net',appid:'app1'}}");
        Wait.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals("sandbox", adjust.getConfig().getEnvironment());
        assertFalse(adjust.isStarted() || appsFlyer.started);
        var help = AIHelpManager.getInstance();
        AIHelpSupport.shown = null;
        help.show("faq");
        // Before consent the trackers are not started, and an AIHelp request shows nothing.
        assertNull(AIHelpSupport.shown);

        var screen = Robolectric.buildActivity(DMAOptionActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        var dma = screen.get();
        CheckBox ad = dma.findViewById(R.id.cb_option_ad);
        assertTrue(ad.isChecked() && ((CheckBox) dma.findViewById(R.id.cb_option_user_data)).isChecked());
        ad.setChecked(false);
        dma.findViewById(R.id.btn_continue).performClick();
        // The consent results are checked only after the screen has been taken through pause, stop
        // and destroy.
        screen.pause().stop().destroy();
        assertConsent(false, true);
        assertTrue(adjust.isStarted() && appsFlyer.started);
        assertEquals("af-key ai-key x.net app1", appsFlyer.devKey + " " + AIHelpSupport.appKey + " " + AIHelpSupport.domain + " " + AIHelpSupport.appId);
        help.show("faq", "Hi");
        help.updateUserInfo("u1", "server7", "Ann", "vip", new JSONObject());
        var user = AIHelpSupport.user;
        // updateUserInfo takes id, server, name and tags in that order, while the expected string
        // lists id, name, server, tags.
        assertEquals("faq Hi u1 Ann server7 vip {}", AIHelpSupport.shown.entranceId + " " + AIHelpSupport.shown.welcomeMessage + " "
                + user.userId + " " + user.userName + " " + user.serverId + " " + user.userTags + " " + user.customData);
    }

    @Test
    public void userCentreThenBackThenStart() throws Exception {
        DMAOptionUserCenterActivity.start(game);
        var centre = open(DMAOptionUserCenterActivity.class);
        ((CheckBox) centre.findViewById(R.id.cb_option_user_data)).setChecked(false);
        centre.findViewById(R.id.btn_continue).performClick();
        // The user-centre screen saves the choice the same way, here with ad kept and user data
        // refused.
        assertConsent(true, false);

        DMAOptionActivity.start(game);
        var screen = open(DMAOptionActivity.class);
        // The consent screen opens with the saved choices ticked.
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_option_ad)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.cb_option_user_data)).isChecked());
        screen.onBackPressed();
        // Leaving with back saves both options as refused, even though ad was ticked.
        assertConsent(false, false);

        startSdk("{adjustConfig:{appToken:'abcdefghijkl',production:true},afConfig:{devKey:''}}");
        Wait.until(adjust::isStarted);
        assertEquals("production", adjust.getConfig().getEnvironment());
        // had_show is already saved, so this start opens no consent screen and starts Adjust
        // straight away.
        assertNull(shadowOf(game).getNextStartedActivity());
        // An empty devKey leaves AppsFlyer without a key, and with no aihelpConfig AIHelp stays
        // unset.
        assertNull(appsFlyer.devKey);
        assertNull(AIHelpSupport.appKey);
    }

    @Test
    public void sdkStartSetsUpKochavaAndHelpshift() throws Exception {
        var help = HelpshiftManager.getInstance();
        var tracker = KochavaTracker.INSTANCE;
        tracker.trackEventName("early");
        help.showFAQs(game, Map.of());
        // Calls made before init record nothing, and the later lists begin with the post-init
        // calls, so these calls are dropped rather than queued.
        assertTrue(kochava.sentEvents.isEmpty() && Helpshift.shownScreens.isEmpty());
        QGSdk.getInstance().init(game);
        // Init sets both libraries up synchronously, since these values are read with no wait.
        assertEquals("YOUR_KOCHAVA_APP_GUID YOUR_HS_APP_ID YOUR_HS_DOMAIN", kochava.appGuid + " " + Helpshift.platformId + " " + Helpshift.domain);

        tracker.trackEventWithAttributes("win", Map.of("s", "a", "b", true, "d", 2.5, "i", 7));
        tracker.onLogin("u1", "Ann", "6");
        tracker.onRegister("u1", "Ann", "6");
        Purchase purchase = com.android.billingclient.api.BillingClient.addOwnedPurchase("gem", "inapp", "q1");
        PayReporter.INSTANCE.reportPay("1.99", "o1", "q1", "gem", "Gems", "USD", purchase);
        // Events are in call order: win, then registration, then the purchase; onLogin adds
        // identity links but no event.
        var sent = kochava.sentEvents;
        // only String, Boolean and Double values kept
        assertEquals(Map.of("s", "a", "b", true, "d", 2.5), sent.get(0).customValues);
        assertEquals(Map.of("User ID", "u1", "Login", "Ann"), kochava.identityLinks);
        assertEquals("REGISTRATION_COMPLETE", "" + sent.get(1).eventType);
        var pay = sent.get(2);
        // The purchase event is named by the goods name and carries the price string, the currency
        // and the purchase's original JSON as receipt.
        assertEquals("Gems 1.99 USD " + purchase.getOriginalJson(), pay.name + " " + pay.price + " " + pay.currency + " " + pay.receiptData);

        help.showFAQs(game, Map.of());
        help.showFAQSection(game, "s1", Map.of());
        help.showSingleFAQ(game, "f1", Map.of());
        help.showConversation(game, Map.of());
        help.leaveBreadCrumb("level 3");
        assertEquals("[FAQs, FAQSection s1, SingleFAQ f1, Conversation][level 3]", "" + Helpshift.shownScreens + Helpshift.breadCrumbs);
        Helpshift.unreadMessageCount = 4;
        Object[] count = {0};
        // The listener receives the count under the key count; the array lets the lambda store it,
        // and the request answers before it returns.
        help.setListener((name, data) -> count[0] = data.get("count"));
        help.requestUnreadMessageCount(true);
        assertEquals(4, count[0]);
    }
}
