package com.velvolia;

import static org.robolectric.Shadows.shadowOf;

import com.torrora.android.sdk.Wait;
import com.torrora.android.sdk.config.SdkConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import sdkserver.SdkServer;

/**
 * The README's start: runs the game shell in Robolectric against the SDK server stand-in and
 * prints what the WebView was given. Not a test (surefire does not pick up this name).
 */
@RunWith(RobolectricTestRunner.class)
public class ShellHost {
    @Test
    public void start() throws Exception {
        SdkServer server = new SdkServer();
        server.setInitConfig(new JSONObject("{\"serviceUrl\":\"https://example.com/terms\","
                + "\"policyUrl\":\"https://example.com/privacy\",\"notices\":[{\"title\":\"Welcome\",\"content\":\"<p>Hello</p>\"}]}"));
        SdkConfig.getInstance().setServerUrl(server.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView web = shadowOf(JSB.rootWebView);
        String[] last = {null};
        Wait.until(() -> {
            String js = web.getLastEvaluatedJavascript();
            if (js != null && !js.equals(last[0])) {
                System.out.println("sent to the page: " + js);
                last[0] = js;
            }
            return web.getLastLoadedUrl() != null;
        });
        System.out.println("page loaded: " + web.getLastLoadedUrl());
        System.out.println(new String(java.nio.file.Files.readAllBytes(
                new java.io.File(activity.getFilesDir(), "index.html").toPath())));
        server.stop();
    }
}
