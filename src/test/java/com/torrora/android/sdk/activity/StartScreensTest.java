/*
 * Checks the screens the SDK opens on start from the init config that a local SdkServer serves.
 * Each test points SdkConfig at a fresh server, builds a bare host activity, sets the config and
 * starts the SDK. It then builds the screen from the intent the host was asked to start, and
 * drives that screen's views and back button. The server URL must be set before init so the init
 * request reaches this server, and tearDown stops the server after every test.
 */
package com.torrora.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torrora.android.sdk.QGSdk;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.Wait;
import com.torrora.android.sdk.config.SdkConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** The screens the SDK's start opens from the server's init config: notices and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    private SdkServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer();
        SdkConfig.getInstance().setServerUrl(server.url());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the SDK with this init config and returns the screen of that class it opened. */
    private Intent started(String config, Class<?> screen) throws Exception {
        // The config is set before init, because init is what requests it from the server.
        server.setInitConfig(new JSONObject(config));
        QGSdk.getInstance().init(game);
        ShadowActivity shadow = shadowOf(game);
        // Waits for any started screen, then drains the queue: intents for other screens are
        // discarded, and null comes back when none of them is of the requested class.
        Wait.until(() -> shadow.peekNextStartedActivity() != null);
        Intent intent;
        while ((intent = shadow.getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void noticesShowOneTabEach() throws Exception {
        // The first title has spaces around it, and its tab reads "Event" below, so the tab text
        // is trimmed.
        Intent intent = started("{\"notices\":[{\"title\":\" Event \",\"content\":\"<p>event</p>\"},"
                + "{\"title\":\"Update\",\"content\":\"<p>update</p>\"}]}", NoticeActivity.class);
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        WebView web = notices.findViewById(R.id.noticeWebview);
        RadioGroup tabs = notices.findViewById(R.id.ll_type);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Event", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        // The first tab is selected when the screen opens, so its content is already loaded.
        assertEquals("<p>event</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        ((RadioButton) tabs.getChildAt(1)).setChecked(true);
        assertEquals("<p>update</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        notices.findViewById(R.id.flBlack).performClick();
        assertTrue(notices.isFinishing());
    }

    @Test
    public void noNoticesNoScreen() throws Exception {
        // The wait in started still needs some screen to open; this only shows that none of them
        // is the notice screen.
        assertNull(started("{\"notices\":[]}", NoticeActivity.class));
    }

    private CheckActivity prompt(String url, boolean force) throws Exception {
        Intent intent = started("{\"version\":{\"versionName\":\"2.0.0\",\"downloadUrl\":\"" + url
                + "\",\"forceUpdate\":" + force + "}}", CheckActivity.class);
        return Robolectric.buildActivity(CheckActivity.class, intent).setup().get();
    }

    @Test
    public void updatePromptShowsBothVersionsAndOpensTheStore() throws Exception {
        CheckActivity check = prompt("https://play.google.com/store/apps/details?id=x", false);
        assertEquals("New version: 2.0.0", ((TextView) check.findViewById(R.id.qg_txt_new_version)).getText().toString());
        assertEquals("Current version: 1.0.0", ((TextView) check.findViewById(R.id.qg_txt_cur_version)).getText().toString());
        check.findViewById(R.id.qg_btn_update_now).performClick();
        Intent store = shadowOf(check).getNextStartedActivity();
        // The details id in the store intent is the app's own package, not the id=x of the
        // configured URL, and the intent targets the Play Store package.
        assertEquals("market://details?id=com.torrora.android.sdk", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        check.findViewById(R.id.qg_btn_update_later).performClick();
        assertTrue(check.isFinishing());
    }

    @Test
    public void updatePromptBranches() throws Exception {
        CheckActivity check = prompt("https://example.com/game.apk", true);
        check.findViewById(R.id.qg_btn_update_now).performClick();
        // A download URL outside Google Play gives a toast instead of a store intent.
        assertEquals("Not Google Play url", ShadowToast.getTextOfLatestToast());
        check.getOnBackPressedDispatcher().onBackPressed();
        // With forceUpdate true, back is swallowed and the prompt stays up; the same URL without
        // the flag lets back finish the prompt.
        assertFalse(check.isFinishing());

        check = prompt("https://example.com/game.apk", false);
        check.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(check.isFinishing());
    }
}
