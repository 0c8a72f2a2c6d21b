/*
 * Hosts the game page in a full-screen WebView and connects it to the SDK: the static methods here
 * do the work behind the page's calls and send results back through JSB.evaluateJavascript with a
 * JsbFunc name. They all reach the activity through the static activity field, so runOnUi drops
 * their work before onCreate or after onDestroy. The page is index.html in the files directory; on
 * first start it is unpacked first and loaded once hotUpdateSuccess arrives.
 */
package com.velvolia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.webkit.WebView;

import com.torrora.android.sdk.QGSdk;
import com.torrora.android.sdk.billing.OrderInfo;
import com.torrora.android.sdk.billing.OrderManager;
import com.torrora.android.sdk.dma.AppsFlyerHelper;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.model.Userinfo;
import com.torrora.android.sdk.model.UserManager;
import com.torrora.android.sdk.pay.activity.GoogleBillingV5Activity;

import java.io.File;
import java.util.Collections;

/**
 * The game shell: a full-screen WebView showing the game's page, whose calls JSB serves.
 */
public class MainActivity extends Activity {
    /**
     * The current instance, set in onCreate and cleared only by that same instance's onDestroy.
     */
    private static MainActivity activity;
    private WebView webView;
    /**
     * True once loadGameWeb ran, so hotUpdateSuccess does not load the page a second time.
     */
    private boolean pageLoaded;

    public static Activity getActivity() {
        return activity;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so callbacks fired during the SDK setup below already find this instance.
        activity = this;
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Exposed to page scripts under the name JSB.
        webView.addJavascriptInterface(new JSB(webView), "JSB");
        setContentView(webView);

        HotUpdateUtils.init(this, getFilesDir().getAbsolutePath());
        new FireBaseUtils().initSDK(this);
        QGSdk sdk = QGSdk.getInstance();
        // Both callbacks are set before sdk.init, so results produced during init already have a
        // receiver.
        sdk.setLoginListener(MainActivity::onLoginResult);
        sdk.setPayCallback(new PayResult());
        sdk.init(this);

        if (new File(getFilesDir(), "index.html").exists()) {
            loadGameWeb();
        } else {
            // First start: the bundled page is unpacked, then loaded by hotUpdateSuccess
            HotUpdateUtils.unzipLocalFile();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated activity's onCreate can run before the old one's onDestroy; this check keeps
        // the new instance.
        if (activity == this) {
            activity = null;
        }
    }

    public boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void runOnUi(Runnable action) {
        // The action is dropped, not queued, while no activity exists.
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    public static void loadGameWeb() {
        runOnUi(() -> {
            activity.pageLoaded = true;
            activity.webView.loadUrl("file://" + new File(activity.getFilesDir(), "index.html").getAbsolutePath());
        });
    }

    public static void showRewardedAdResult(int result) {
        runOnUi(() -> JSB.evaluateJavascript(JsbFunc.ShowRewardedAdResult, result));
    }

    public static void unzipProgress(int progress) {
        runOnUi(() -> JSB.evaluateJavascript(JsbFunc.UnzipProgress, progress));
    }

    public static void downloadProgress(int progress) {
        runOnUi(() -> JSB.evaluateJavascript(JsbFunc.DownloadProgress, progress));
    }

    public static void hotUpdateSuccess() {
        runOnUi(() -> {
            JSB.evaluateJavascript(JsbFunc.HotUpdateSuccess, new int[0]);
            if (!activity.pageLoaded) {
                loadGameWeb();
            }
        });
    }

    public static void jsExitGame() {
        runOnUi(() -> {
            activity.finishAffinity();
            // finishAffinity closes this task's activities, then the process ends at once.
            Process.killProcess(Process.myPid());
        });
    }

    /** This build has no Tap sign-in. */
    public static void jsWaitLoginTap() {
        runOnUi(() -> JSB.evaluateJavascript(JsbFunc.FailLoginTap, new int[0]));
    }

    public static void jsWaitLoginIqiyi() {
        runOnUi(() -> QGSdk.getInstance().login(activity));
    }

    public static void jsLogoutIqiyi() {
        // Runs on the caller's thread, unlike most of these methods.
        QGSdk.getInstance().logout();
    }

    private static void onLoginResult(QGUserHolder holder) {
        Userinfo user = UserManager.getInstance().getUserInfo();
        // State 1 with a stored user is success and sends id, name and token; otherwise state 2 is
        // sent as "cancel" and any other state with its message, e.g. state 3 with "denied" sends
        // "denied". String.valueOf turns a null message into "null".
        if (holder.getStateCode() == 1 && user != null) {
            JSB.evaluateJavascript(JsbFunc.SuccessLoginIqiyi, user.getUserId(), user.getUserName(), user.getToken());
        } else {
            JSB.evaluateJavascript(JsbFunc.FailLoginIqiyi, holder.getStateCode() == 2 ? "cancel" : String.valueOf(holder.getMsg()));
        }
    }

    public static void jsOpenUrl(String url) {
        // ACTION_VIEW lets the system pick an app for the URL.
        runOnUi(() -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }

    public static void jsSetClipboardData(String data) {
        runOnUi(() -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("data", data));
        });
    }

    public static void jsShowAd() {
        runOnUi(() -> AdUtils.showAd(activity));
    }

    public static void jsPayIqiyi(String productCode) {
        runOnUi(() -> {
            // The store's price and currency for the product replace these when it has them
            OrderManager.getInstance().setCurrentOrder(new OrderInfo(productCode, 0.0,
                    "order" + System.currentTimeMillis(), productCode, "USD", ""));
            GoogleBillingV5Activity.Companion.start(activity);
        });
    }

    public static void jsAppFlyerEvent(String eventName, String eventValue) {
        // Called on the caller's thread, with eventValue under the key "value".
        AppsFlyerHelper.getInstance().logEvent(activity, eventName, Collections.singletonMap("value", eventValue));
    }

    /**
     * Forwards payment results to the page; cancel and failure both send the failure call with
     * productOrderId and msg, and only success passes qkOrderNo and goodsId.
     */
    private static class PayResult implements QGSdk.PayCallback {
        @Override
        public void onPaySuccess(String productOrderId, String qkOrderNo, String goodsId, String extrasParams) {
            JSB.evaluateJavascript(JsbFunc.SuccessPayIqiyi, productOrderId, qkOrderNo, goodsId);
        }

        @Override
        public void onPayFailed(String productOrderId, String qkOrderNo, String msg) {
            JSB.evaluateJavascript(JsbFunc.FailPayIqiyi, productOrderId, msg);
        }

        @Override
        public void onPayCancel(String productOrderId, String qkOrderNo, String msg) {
            JSB.evaluateJavascript(JsbFunc.FailPayIqiyi, productOrderId, msg);
        }
    }
}
