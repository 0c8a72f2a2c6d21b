/*
 * Tests the game's page host: MainActivity loads a local page into a WebView and exposes JSB to
 * it. start waits for the first page load and keeps the bridge and that URL. It then swaps
 * JSB.rootWebView for a view that records every evaluateJavascript call in sent, so later tests
 * read what Java sends back to the page. Hot updates are served by a JDK HttpServer on a free
 * loopback port, and the bridge's file calls are confined to DirRoot.
 */
package com.velvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.torrora.android.sdk.Wait;
import com.torrora.android.sdk.config.SdkConfig;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SdkServer server;
    private MainActivity activity;
    private JSB jsb;
    private String pageUrl;
    private WebView page;
    private final List<String> sent = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = new SdkServer();
        SdkConfig.getInstance().setServerUrl(server.url());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = JSB.rootWebView;
        ShadowWebView web = shadowOf(page);
        jsb = (JSB) web.getJavascriptInterface("JSB");
        Wait.until(() -> web.getLastLoadedUrl() != null);
        pageUrl = web.getLastLoadedUrl();
        // what Java sends to the page from here on
        JSB.rootWebView = new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                sent.add(script);
            }
        };
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void firstStartUnpacksTheBundledPageAndLaterStartsLoadIt() throws Exception {
        File page = new File(activity.getFilesDir(), "index.html");
        // The first start copies the bundled page into the files directory and loads it by file
        // URL.
        assertEquals("file://" + page.getAbsolutePath(), pageUrl);
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("JSB."));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(pageUrl, shadowOf(JSB.rootWebView).getLastLoadedUrl());
        // A second start builds a new view that loads the same copy and runs no script on it.
        assertEquals(null, shadowOf(JSB.rootWebView).getLastEvaluatedJavascript());
    }

    private static byte[] zip(String name, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry(name);
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            // STORED entries need their size and CRC set before putNextEntry, or ZipOutputStream
            // throws.
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(data.length);
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(data);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(data);
        }
        return bytes.toByteArray();
    }

    private void hotUpdate(HttpServer http, String path, byte[] body) {
        http.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        sent.clear();
        jsb.jsHotUpdate("http://127.0.0.1:" + http.getAddress().getPort() + path);
        // Waits for a success call or any progress call with -1, so both good and failing updates
        // return here.
        Wait.until(() -> sent.stream().anyMatch(js -> js.contains("Success") || js.contains("(-1)")));
    }

    @Test
    public void hotUpdateDownloadsUnpacksAndReloads() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.start();
        try {
            // At 9 characters per repeat the page is 373 bytes. The stored data begins after the
            // 30-byte local header and the 10-byte name, so the 100-byte cut below falls inside
            // the data.
            String html = "<html>" + "new page ".repeat(40) + "</html>";
            hotUpdate(http, "/update.zip", zip("index.html", html));
            assertTrue(sent.contains("javascript:JSB.jsDownloadProgress(100)"));
            assertTrue(sent.contains("javascript:JSB.jsUnzipProgress(100)"));
            assertEquals("javascript:JSB.jsHotUpdateSuccess()", sent.get(sent.size() - 1));
            assertEquals(html, new String(Files.readAllBytes(new File(activity.getFilesDir(), "index.html").toPath())));
            page.loadUrl("about:blank");
            jsb.jsLoadGameWeb();
            // jsLoadGameWeb reloads the unpacked page at the same file URL.
            assertEquals(pageUrl, shadowOf(page).getLastLoadedUrl());

            byte[] whole = zip("index.html", html);
            hotUpdate(http, "/broken.zip", java.util.Arrays.copyOf(whole, 100));
            assertEquals("javascript:JSB.jsUnzipProgress(-1)", sent.get(sent.size() - 1));
            hotUpdate(http, "/evil.zip", zip("../evil.html", html));
            // An entry named with ../ fails the whole update, and nothing is written above the
            // files directory.
            assertEquals("javascript:JSB.jsUnzipProgress(-1)", sent.get(sent.size() - 1));
            assertFalse(new File(activity.getFilesDir().getParentFile(), "evil.html").exists());
            hotUpdate(http, "/folder.zip", zip("js/game.js", html));
            assertEquals("javascript:JSB.jsHotUpdateSuccess()", sent.get(sent.size() - 1));
            // Entries in subfolders create those folders under the files directory.
            assertTrue(new File(activity.getFilesDir(), "js/game.js").exists());
        } finally {
            http.stop(0);
        }
        sent.clear();
        jsb.jsHotUpdate("http://127.0.0.1:" + http.getAddress().getPort() + "/update.zip");
        // The server is stopped by now, so the download fails with progress -1.
        Wait.until(() -> sent.contains("javascript:JSB.jsDownloadProgress(-1)"));
    }

    @Test
    public void fileQueriesStayInsideTheRoot() throws Exception {
        File root = new File(activity.getFilesDir(), "root");
        root.mkdirs();
        // Bridge paths are resolved against DirRoot, with the leading slash standing for the root
        // itself.
        jsb.DirRoot = root.getAbsolutePath();
        assertTrue(jsb.createDirByUrl("/saves/slot1"));
        // Creating a directory that already exists returns false.
        assertFalse(jsb.createDirByUrl("/saves/slot1"));
        assertTrue(jsb.fileExists("/saves/slot1"));
        JSONArray list = new JSONArray(jsb.getFileListByUrl("/saves"));
        // Listings are JSON arrays of entries with a name and a type, where dir marks a directory.
        assertEquals("slot1", list.getJSONObject(0).getString("name"));
        assertEquals("dir", list.getJSONObject(0).getString("type"));
        assertFalse(jsb.createDirByUrl("/../outside"));
        assertFalse(new File(activity.getFilesDir(), "outside").exists());
        assertFalse(jsb.fileExists("/../index.html"));
        // Paths that climb above DirRoot fail: false for create and exists, error for listing, and
        // nothing is created outside.
        assertEquals("error", jsb.getFileListByUrl("/.."));
        // test echoes its argument with a fixed suffix.
        assertEquals("hi -js调用java", jsb.test("hi"));
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void linksAndSharing() {
        jsb.openUrl("https://example.com/news");
        assertEquals("https://example.com/news", shadowOf(activity).getNextStartedActivity().getDataString());
        jsb.jsOpenUrl("https://example.com/shop");
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        // jsOpenUrl starts an ACTION_VIEW intent; for openUrl only the URL is checked.
        assertEquals("https://example.com/shop", shop.getDataString());
        jsb.jsSetClipboardData("gift-code");
        assertEquals("gift-code", clipboard());

        jsb.shareToTapForum("https://bbs/1");
        assertEquals("https://d.taptap.cn/latest", shadowOf(activity).getNextStartedActivity().getDataString());
        jsb.shareToWeChatMoment("moment");
        // Without the apps installed, sharing opens the TapTap download page or WeChat's market
        // page instead.
        assertEquals("market://details?id=com.tencent.mm", shadowOf(activity).getNextStartedActivity().getDataString());

        PackageInfo tap = new PackageInfo();
        tap.packageName = "com.taptap";
        shadowOf(activity.getPackageManager()).installPackage(tap);
        jsb.shareToTapForum("https://bbs/2");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("taptap://"));
        // With com.taptap installed, a taptap link opens and the forum URL is copied to the
        // clipboard.
        assertEquals("https://bbs/2", clipboard());

        android.content.ComponentName weChat = new android.content.ComponentName("com.tencent.mm", "com.tencent.mm.Launcher");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(weChat,
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        jsb.shareToWeChatMoment("moment text");
        // WeChat is found through its launcher activity; sharing opens it and copies the text to
        // the clipboard.
        assertEquals(weChat, shadowOf(activity).getNextStartedActivity().getComponent());
        assertEquals("moment text", clipboard());
    }

    @Test
    public void exitEndsTheGame() {
        jsb.jsExitGame();
        assertTrue(activity.isFinishing());
    }
}
