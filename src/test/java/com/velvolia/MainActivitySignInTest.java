/*
 * Signs in from the page bridge, with the SDK set-up and screen helpers taken from SdkSignInTest.
 * The first jsWaitLoginIqiyi walks through the agreement and Facebook sign-in screens, and each
 * result is returned to the page as a javascript call.
 */
package com.velvolia;

import static com.torrora.android.sdk.SdkSignInTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.torrora.android.sdk.*;
import com.torrora.android.sdk.activity.AgreementActivity;
import com.torrora.android.sdk.login.HWLoginActivity;
import com.torrora.android.sdk.model.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Sign-in from the page, through the agreement and Facebook sign-in the first time. */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySignInTest {
    @Before
    public void startSdk() throws Exception {
        new SdkSignInTest().startSdk();
    }

    @Test
    public void pageSignsInAndOut() {
        Robolectric.buildActivity(MainActivity.class).setup();
        var page = shadowOf(JSB.rootWebView);
        // The consent screen opens; the page loads
        Wait.until(() -> shadowOf(host).getNextStartedActivity() != null && page.getLastLoadedUrl() != null);
        var jsb = (JSB) page.getJavascriptInterface("JSB");
        jsb.jsWaitLoginIqiyi();
        var agreement = next(AgreementActivity.class);
        agreement.findViewById(R.id.cb_agree_1).performClick();
        agreement.findViewById(R.id.cb_agree_2).performClick();
        agreement.findViewById(R.id.btn_confirm).performClick();
        click(next(HWLoginActivity.class), "facebook");
        facebookAnswers();
        var user = UserManager.getInstance().getUserInfo();
        // Success passes the signed-in user's id, name and token to jsCbLoginIqiyi.
        assertEquals("javascript:JSB.jsCbLoginIqiyi('" + user.getUserId() + "','" + user.getUserName() + "','"
                + user.getToken() + "')", page.getLastEvaluatedJavascript());

        jsb.jsLogoutIqiyi();
        assertNull(UserManager.getInstance().getUserInfo());
        jsb.jsWaitLoginIqiyi();
        next(HWLoginActivity.class).getOnBackPressedDispatcher().onBackPressed();
        // Backing out of the sign-in screen after logout reports cancel to the page.
        assertEquals("javascript:JSB.jsFailLoginIqiyi('cancel')", page.getLastEvaluatedJavascript());
        jsb.jsWaitLoginTap();
        // Tap sign-in answers at once with its failure callback.
        assertEquals("javascript:JSB.jsCbFailLoginTap()", page.getLastEvaluatedJavascript());
    }
}
