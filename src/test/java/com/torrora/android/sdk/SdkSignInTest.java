/*
 * Robolectric tests that run the SDK against a local SdkServer: each test starts a fresh server,
 * points SdkConfig at it, inits QGSdk from a plain host activity and collects every login result
 * in results. Started activities are taken in order with next, so each step must consume what the
 * previous one started; answer and relay hand a screen's result back to its starter. Wait.until
 * polls for results that arrive later, and heard checks the latest one's state code and message,
 * where the tests read 1 as success, 2 as cancel and 3 as failure.
 */
package com.torrora.android.sdk;

import static android.app.Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.widget.*;
import androidx.test.platform.app.InstrumentationRegistry;
import com.sdk.TikTokLoginHelper;
import com.torrora.android.sdk.activity.*;
import com.torrora.android.sdk.config.*;
import com.torrora.android.sdk.login.HWLoginActivity;
import com.torrora.android.sdk.model.*;
import com.torrora.android.sdk.spans.AgreementSpan;
import com.torrora.android.sdk.thirdlogin.VKLoginHelper;
import com.torrora.android.sdk.user.activity.TrashAccountActivity;
import com.torrora.android.sdk.util.SharedPrefsUtil;
import com.vk.id.*;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import sdkserver.SdkServer;

/** Agreement, sign-in screens, bound-account check and account deletion; the way from the game to them is com.velvolia.MainActivitySignInTest's. */
@RunWith(RobolectricTestRunner.class)
public class SdkSignInTest implements CheckListenerHolder.CheckLoginListener {
    /**
     * Static and public so helpers and other test classes reach the current server and host.
     */
    public static SdkServer server;
    public static Activity host;
    private final List<QGUserHolder> results = new ArrayList<>();
    private final List<String> checks = new ArrayList<>();

    @Before
    public void startSdk() throws Exception {
        // The previous test's server is stopped before a new one is made.
        if (server != null) server.stop();
        server = new SdkServer();
        SdkConfig.getInstance().setServerUrl(server.url());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        QGSdk.getInstance().init(host);
        // The init answer opens the consent screen
        Wait.until(() -> shadowOf(host).getNextStartedActivity() != null);
        QGSdk.getInstance().setLoginListener(results::add);
        // Keeps the SDK's own sign-in screen available as a fallback; single tests switch it off.
        QGSdk.getInstance().getConfig().setNoLoginView(false);
    }

    public static <T extends Activity> T next(Class<T> type) {
        // Takes the oldest started Intent not yet consumed, fails if it names another class, and
        // builds that screen from the same Intent so it sees its extras.
        var intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        host.startActivity(new Intent(host, type));
        return next(type);
    }

    /** The screen started last answers. */
    public static void answer(Activity activity, int code, Intent data) {
        // The next started Intent is returned to activity as the request, with code and data as
        // the answer.
        shadowOf(activity).receiveResult(shadowOf(host).getNextStartedActivity(), code, data);
    }

    static void relay(Activity helper, Activity starter) {
        // Hands the helper's recorded result code and Intent to starter, as the system would when
        // the helper finishes.
        shadowOf(starter).receiveResult(helper.getIntent(), shadowOf(helper).getResultCode(), shadowOf(helper).getResultIntent());
    }

    public static void click(Activity activity, String tag) {
        // Idling first runs pending main-thread work such as fragment transactions, so the tagged
        // view exists.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    void heard(int count, int stateCode, String msg) {
        // Waits for exactly count results, then checks only the last one.
        Wait.until(() -> results.size() == count);
        assertEquals(stateCode, results.get(count - 1).getStateCode());
        assertEquals(msg, results.get(count - 1).getMsg());
    }

    static Intent facebook(String id) {
        return new Intent().putExtra("user_id", id).putExtra("access_token", "fbToken");
    }

    public static void facebookAnswers() {
        // The server then accepts id fb7 with fbToken under account type "6".
        server.registerThirdAccount("6", "fb7", "fbToken");
        answer(next(FacebookLoginActivity.class), RESULT_OK, facebook("fb7"));
        Wait.until(() -> UserManager.getInstance().getUserInfo() != null);
    }

    static void signInWithFacebook() {
        FacebookLoginActivity.Companion.start(host);
        facebookAnswers();
    }

    @Test
    public void agreementWarningLinksAndCancel() throws Exception {
        // policyUrl holds HTML, so the second link opens it as html, not as url.
        AgreementConfig.INSTANCE.load(new JSONObject("{serviceUrl:'https://x.org/terms',policyUrl:'<p>P</p>'}"));
        var activity = open(AgreementActivity.class);
        // Only the second box is ticked, so confirming must raise the warning dialog.
        activity.findViewById(R.id.cb_agree_2).performClick();
        activity.findViewById(R.id.btn_confirm).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        TextView text = activity.findViewById(R.id.tv_agreement_content);
        // Spans run in text order: terms first, policy second.
        var spans = ((Spanned) text.getText()).getSpans(0, text.length(), AgreementSpan.class);
        spans[0].onClick(text);
        assertEquals("https://x.org/terms", next(HWWebViewActivity.class).getIntent().getStringExtra("url"));
        spans[1].onClick(text);
        assertEquals("<p>P</p>", next(HWWebViewActivity.class).getIntent().getStringExtra("html"));
        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Robolectric only records it
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private HWLoginActivity press(String button) {
        HWLoginActivity.start(host, false);
        var login = next(HWLoginActivity.class);
        click(login, button);
        return login;
    }

    private void vk(VKIDAuthFail fail) {
        var login = press("vk");
        var vk = next(VKLoginHelper.class);
        // VKID.pending is the stub's waiting request; success hands token t7 for id vk7.
        if (fail == null) VKID.pending.onSuccess(new AccessToken("vk7", "t7"));
        else VKID.pending.onFail(fail);
        relay(vk, login);
    }

    /** TikTok's page redirects back; TikTok knows the code it gave. */
    private void tikTok(String query) {
        var login = press("tiktok");
        var tiktok = next(TikTokLoginHelper.class);
        // The page's query carries redirect_uri and state; the redirect echoes that state back, as
        // a real answer would.
        Uri page = shadowOf(host).getNextStartedActivity().getData();
        var redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getQueryParameter("redirect_uri") + "?" + query
                + "&state=" + page.getQueryParameter("state"))).addCategory(Intent.CATEGORY_BROWSABLE);
        // the system hands the redirect to the singleTask activity's onNewIntent
        var handler = host.getPackageManager().resolveActivity(redirect, PackageManager.MATCH_DEFAULT_ONLY);
        // The manifest must route such a browsable redirect to TikTokLoginHelper.
        assertEquals(TikTokLoginHelper.class.getName(), handler == null ? null : handler.activityInfo.name);
        // Delivered to the running helper, so it reads the answer in onNewIntent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(tiktok, redirect);
        if (query.startsWith("code")) {
            // Only a returned code is registered, under C1 with the verifier the helper put in
            // Code_Verifier, so sign-in succeeds only when code and verifier travel together.
            server.registerThirdAccount("19", "C1", shadowOf(tiktok).getResultIntent().getStringExtra("Code_Verifier"));
        }
        relay(tiktok, login);
    }

    @Test
    public void vkSignIn() {
        server.registerThirdAccount("18", "vk7", "t7");
        vk(null);
        // Registered vk7 signs in: one result, state 1, no message.
        heard(1, 1, null);
    }

    @Test
    public void tikTokSignIn() {
        tikTok("code=C1");
        heard(1, 1, null);
    }

    @Test
    public void signInRefusedFailedOrCancelled() {
        vk(null);
        // vk7 is not registered in this test, so the server refuses: state 3 with its message.
        heard(1, 3, "sign-in token refused");
        vk(new VKIDAuthFail.Failed("down"));
        // A VK failure passes its text on, here "down".
        heard(2, 3, "down");
        tikTok("error=access_denied");
        // access_denied counts as cancel: state 2 with no message.
        heard(3, 2, null);
    }

    @Test
    public void googleSignIn() {
        server.registerThirdAccount("8", "g7", "idToken");
        GoogleLoginActivity.Companion.start(host);
        answer(next(GoogleLoginActivity.class), RESULT_OK, new Intent().putExtra("id", "g7").putExtra("id_token", "idToken"));
        heard(1, 1, null);
    }

    @Test
    public void facebookAutoSignInFailureAndCancel() {
        signInWithFacebook();
        // Auto sign-in
        open(FacebookLoginActivity.class);
        // The stored session signs in again without any answer: result 2 is a success.
        heard(2, 1, null);
        UserManager.getInstance().logout();
        // With no login view, failures reach the game: an error extra gives state 3 with its text,
        // a cancelled result state 2.
        QGSdk.getInstance().getConfig().setNoLoginView(true);
        answer(open(FacebookLoginActivity.class), RESULT_OK, new Intent().putExtra("error", "denied"));
        heard(3, 3, "denied");
        answer(open(FacebookLoginActivity.class), RESULT_CANCELED, null);
        heard(4, 2, null);
        // With the login view
        QGSdk.getInstance().getConfig().setNoLoginView(false);
        answer(open(FacebookLoginActivity.class), RESULT_CANCELED, null);
        // With the login view, cancelling opens the SDK's sign-in screen instead of reporting a
        // result.
        next(HWLoginActivity.class);
    }

    /**
     * The test is its own CheckLoginListener; each callback appends a word or the error text to
     * checks.
     */
    public void onSameAccount() { checks.add("same"); }
    public void onAnotherAccount() { checks.add("another"); }
    public void onError(String msg) { checks.add(msg); }
    public void onCancel() { checks.add("cancel"); }

    private void check(String type, int code, Intent answer) {
        CheckThirdLoginBindActivity.ThirdLoginBindLauncher.start(host, type);
        answer(next(CheckThirdLoginBindActivity.class), code, answer);
    }

    @Test
    public void boundAccountCheck() {
        signInWithFacebook();
        // Set after signing in, so checks holds only the four answers below.
        CheckListenerHolder.INSTANCE.getProvider().setCheckLoginListener(this);
        check("6", RESULT_OK, facebook("fb7"));
        check("6", RESULT_OK, facebook("fb8"));
        check("6", RESULT_OK, new Intent().putExtra("error", "denied"));
        check("8", RESULT_CANCELED, null);
        // fb7 matches the signed-in account, fb8 does not, the error extra gives its text and a
        // cancelled check gives cancel.
        assertEquals("[same, another, denied, cancel]", checks.toString());
    }

    private TrashAccountActivity trash(boolean restore, String... buttons) {
        TrashAccountActivity.start(host, restore);
        var activity = next(TrashAccountActivity.class);
        // Each tag is clicked in order on the same activity, e.g. confirm then verify.
        for (String button : buttons) click(activity, button);
        return activity;
    }

    private String sent() {
        // The type field of the newest request the server received.
        return server.requests.get(server.requests.size() - 1).optString("type");
    }

    @Test
    public void deleteAccount() {
        signInWithFacebook();
        // The activity finishes only after the server has answered the delete.
        Wait.until(trash(false, "confirm", "verify")::isFinishing);
        assertEquals("delete", sent());
        // Deletion signed the user out.
        assertNull(UserManager.getInstance().getUserInfo());
    }

    @Test
    public void trashCancelRestoreAndRefusal() {
        signInWithFacebook();
        // Cancel on the first page finishes at once, with no request.
        assertTrue(trash(false, "cancel").isFinishing());
        Wait.until(trash(true, "confirm", "verify")::isFinishing);
        assertEquals("restore", sent());
        // A stored user whose token the server does not know makes it refuse with "unknown token".
        SharedPrefsUtil.INSTANCE.putString(host, "SDK_USER", "user", "{token:'gone'}");
        var activity = trash(false, "confirm", "verify");
        Wait.until(() -> "unknown token".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal leaves the page open and the user signed in.
        assertFalse(activity.isFinishing());
        assertNotNull(UserManager.getInstance().getUserInfo());
    }

    @Test
    public void trashAfterRotation() {
        signInWithFacebook();
        TrashAccountActivity.start(host, false);
        // A controller is kept so the activity can be recreated mid-flow.
        var controller = Robolectric.buildActivity(TrashAccountActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        click(controller.get(), "confirm");
        controller.recreate();
        // After recreation exactly one fragment is attached, and it is the confirm page again, as
        // the next click shows.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        click(controller.get(), "confirm");
        click(controller.get(), "verify");
        Wait.until(controller.get()::isFinishing);
        assertEquals("delete", sent());
    }
}
