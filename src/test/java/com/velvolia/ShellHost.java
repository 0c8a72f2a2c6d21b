/*
 * Starts MainActivity in Robolectric against a local SdkServer configured with terms, privacy and
 * one notice. It then prints each script JSB sends, the URL the WebView loaded and the index.html
 * found in the activity's files directory. AsyncTask work from startup is queued instead of run
 * and is released only after JSB.rootWebView is replaced by a printing WebView. Scripts sent by
 * that work are therefore printed rather than lost.
 */
package com.velvolia;

import static org.robolectric.Shadows.shadowOf;

import com.torrora.android.sdk.Wait;
import com.torrora.android.sdk.config.SdkConfig;

import android.os.AsyncTask;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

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
        // Keys are quoted here, so plain JSON is used throughout.
        server.setInitConfig(new JSONObject("{\"serviceUrl\":\"https://example.com/terms\","
                + "\"policyUrl\":\"https://example.com/privacy\",\"notices\":[{\"title\":\"Welcome\",\"content\":\"<p>Hello</p>\"}]}"));
        SdkConfig.getInstance().setServerUrl(server.url());
        // the unzip waits until the calls to the page are printed
        List<Runnable> held = new ArrayList<>();
        // From here AsyncTasks only add their runnable to held, and nothing runs until the forEach
        // below.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow is taken before the swap, so it keeps watching the view that actually loads
        // the page; the replacement below only prints.
        ShadowWebView web = shadowOf(JSB.rootWebView);
        // every call JSB sends to the page, in order
        JSB.rootWebView = new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                System.out.println("sent to the page: " + script);
            }
        };
        // Releases the queued tasks in the order setup started them.
        held.forEach(AsyncTask.SERIAL_EXECUTOR::execute);
        // The wait and the print use the original view's shadow, since the printing view never
        // loads a URL.
        Wait.until(() -> web.getLastLoadedUrl() != null);
        System.out.println("page loaded: " + web.getLastLoadedUrl());
        // The file is decoded with the platform default charset.
        System.out.println(new String(java.nio.file.Files.readAllBytes(
                new java.io.File(activity.getFilesDir(), "index.html").toPath())));
        server.stop();
    }
}
