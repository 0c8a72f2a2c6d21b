/*
 * Exposes Java methods to scripts running in a WebView and lets Java call functions back in the
 * page. The constructor stores the WebView in a static field, which every static
 * evaluateJavascript overload reads, so a JSB must be built before any of them runs. The file
 * methods append the page's path to DirRoot and refuse any result whose canonical form leaves that
 * directory. Most other bridge methods forward to MainActivity or HotUpdateUtils, or start an
 * intent that opens a link, another app or a store page, sometimes copying text to the clipboard
 * first.
 */
package com.velvolia;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSB {
    /**
     * Static, so it holds the WebView from the most recent constructor call; the static
     * evaluateJavascript methods throw NullPointerException if no JSB has been created yet.
     */
    public static WebView rootWebView;
    /**
     * Paths from the page are joined to this by plain string concatenation, so they need a leading
     * separator: "/games" gives "/mnt/sdcard/games", while "games" gives "/mnt/sdcardgames", which
     * isInsideRoot rejects.
     */
    public String DirRoot = "/mnt/sdcard";

    /**
     * Each new bridge overwrites the shared WebView, so the last one created decides where
     * Java-to-JS calls go.
     */
    public JSB(WebView webView) {
        rootWebView = webView;
    }

    @JavascriptInterface
    public String test(String text) {
        return text + " -js调用java";
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the comparison. Adding a
     * trailing separator to the base keeps a sibling such as /mnt/sdcard2 from matching
     * /mnt/sdcard as a prefix. If either path cannot be canonicalized, the file counts as outside.
     */
    private boolean isInsideRoot(File file) {
        try {
            String base = new File(DirRoot).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @JavascriptInterface
    public boolean createDirByUrl(String url) {
        File dir = new File(DirRoot + url);
        if (!isInsideRoot(dir)) {
            return false;
        }
        // True means only that the directory was absent before the call; the boolean returned by
        // mkdirs is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
            return true;
        } else {
            return false;
        }
    }

    @JavascriptInterface
    public boolean fileExists(String url) {
        File file = new File(DirRoot + url);
        // Short-circuits, so existence is never probed for a path outside the root.
        return isInsideRoot(file) && file.exists();
    }

    /***
     * 获取文件列表
     **/
    @JavascriptInterface
    public String getFileListByUrl(String url) {
        // Any exception becomes the string "error", including the NullPointerException when
        // listFiles returns null for a missing path or a plain file. Otherwise the result is a
        // JSON array of objects with name, path, type ("dir" or "file") and size in bytes.
        try {
            JSONArray fileList = new JSONArray();
            File dir = new File(DirRoot + url);
            if (!isInsideRoot(dir)) {
                return "error";
            }
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                JSONObject tmp = new JSONObject();
                tmp.put("name", files[i].getName());
                // getPath keeps the DirRoot prefix, so the page gets back full paths rather than
                // the relative url it passed in.
                tmp.put("path", files[i].getPath());
                if (files[i].isDirectory()) {
                    tmp.put("type", "dir");
                } else {
                    tmp.put("type", "file");
                }
                tmp.put("size", files[i].length());
                fileList.put(i, tmp);
            }
            return fileList.toString();
        } catch (Exception e) {
            return "error";
        }
    }

    // Java调用JS的测试方法，参数未使用
    public static void evaluateJavascript(String JSFun) {
        String java2jsText = "javascript:JSB.testJava2Js('java调用js','---')";
        // The callback only logs the script's return value. A call that passes just a function
        // name resolves to this overload rather than the varargs ones, because Java prefers a
        // match without varargs.
        rootWebView.evaluateJavascript(java2jsText, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                System.out.println("收到返回值：" + value);
            }
        });
    }


    /**
     * 向WebView注入JS调用（参数以字符串形式传入，不含返回值）
     *
     * @param JSFunName 要调用的JSB函数名
     */
    public static void evaluateJavascript(String JSFunName,String...JSFunParm) {
        // Opens one quote before the first argument and joins the rest with ',' so that each value
        // becomes a JS string. For example, name "jsUnzipProgress" with "50" and "100" gives
        // javascript:JSB.jsUnzipProgress('50','100'). An empty or null array gives JSB.name(''),
        // which passes one empty string.
        StringBuffer js = new StringBuffer("javascript:JSB."+JSFunName);
        js.append("('");
        if (JSFunParm != null) {
            for (int i = 0; i < JSFunParm.length; i++) {
                String param = JSFunParm[i];
                if (i > 0) {
                    js.append("','");
                }
                js.append(param);
            }
        }
        js.append("')");
        rootWebView.evaluateJavascript(js.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                System.out.println("收到返回值：" + value);
            }
        });
    }
    public static void evaluateJavascript(String JSFunName, int... JSFunParm) {
        // Same shape without quotes, so the values reach the script as numbers: name "f" with 3
        // and 7 gives javascript:JSB.f(3,7), and no values gives JSB.f().
        StringBuilder js = new StringBuilder("javascript:JSB."+JSFunName);
        js.append("(");
        if (JSFunParm != null) {
            for (int i = 0; i < JSFunParm.length; i++) {
                int param = JSFunParm[i];
                if (i > 0) {
                    js.append(",");
                }
                js.append(param);
            }
        }
        js.append(")");
        System.out.println("组合参数："+js);
        rootWebView.evaluateJavascript(js.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                System.out.println("收到返回值：" + value);
            }
        });
    }
    /**
     * These bridge methods pass the call straight to static MainActivity methods and return
     * nothing, so the page gets no result from them directly.
     */
    @JavascriptInterface
    public void jsExitGame() {
        MainActivity.jsExitGame();
    }
    @JavascriptInterface
    public void jsWaitLoginTap() { MainActivity.jsWaitLoginTap();}
    @JavascriptInterface
    public void jsWaitLoginIqiyi() { MainActivity.jsWaitLoginIqiyi(); }
    @JavascriptInterface
    public void jsLogoutIqiyi() {
        MainActivity.jsLogoutIqiyi();
    }
    @JavascriptInterface
    public void jsOpenUrl(String url) { MainActivity.jsOpenUrl(url);}
    @JavascriptInterface
    public void jsSetClipboardData(String data) { MainActivity.jsSetClipboardData(data);}
    @JavascriptInterface
    public void jsShowAd() { MainActivity.jsShowAd();}
    @JavascriptInterface
    public void jsPayIqiyi(String productCode) {MainActivity.jsPayIqiyi(productCode);}
    @JavascriptInterface
    public void jsAppFlyerEvent(String eventName, String eventValue) {
        MainActivity.jsAppFlyerEvent(eventName, eventValue);
    }
    
    /**
     * Calls the same MainActivity method as jsShowAd, so both names behave the same.
     */
    @JavascriptInterface
    public void showRewardedAd() {
        MainActivity.jsShowAd();
    }
    
    @JavascriptInterface
    public void shareToTapForum(String bbsUrl) {
        // Casts the current activity to MainActivity to use isAppInstalled. If the package is
        // present, its app opens through a custom-scheme link and bbsUrl is copied. If not, a web
        // link opens instead and nothing is copied.
        MainActivity activity = (MainActivity) MainActivity.getActivity();
        if(activity.isAppInstalled("com.taptap")){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("taptap://taptap.com/app?app_id=YOUR_TAPTAP_APP_ID"));
            MainActivity.getActivity().startActivity(intent);
            // startActivity returns before the other app appears, so the text is already on the
            // clipboard by the time the user can paste it there.
            ClipboardManager clipboard = (ClipboardManager) MainActivity.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("statistics", bbsUrl);
            clipboard.setPrimaryClip(clip);
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://d.taptap.cn/latest"));
            MainActivity.getActivity().startActivity(intent);
        }
    }
    
    @JavascriptInterface
    public void shareToWeChatMoment(String text) {
        MainActivity activity = (MainActivity) MainActivity.getActivity();
        if(activity.isAppInstalled("com.tencent.mm")){
            // getLaunchIntentForPackage can return null when the package has no launcher activity;
            // in that case nothing starts and the text is not copied.
            Intent intent = MainActivity.getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (intent != null) {
                // Starts the other app in its own task rather than stacking it on this activity's
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity.getActivity().startActivity(intent);
                ClipboardManager clipboard = (ClipboardManager) MainActivity.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("statistics", text);
                clipboard.setPrimaryClip(clip);
            }
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // With the package absent, a market: link opens its store listing instead.
            intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
            MainActivity.getActivity().startActivity(intent);
        }
    }
    
    @JavascriptInterface
    public void openUrl(String linkUrl) {
        // Any string from the page becomes an ACTION_VIEW intent. startActivity throws
        // ActivityNotFoundException when no app handles the parsed URI, and nothing here catches
        // it.
        Uri uri = Uri.parse(linkUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        MainActivity.getActivity().startActivity(intent);
    }
    @JavascriptInterface
    public void jsHotUpdate(String url) {
        // The url from the page is passed on unchanged.
        HotUpdateUtils.hotUpdate(url);
    }
    @JavascriptInterface
    public void jsUnzipLocal() {
        HotUpdateUtils.unzipLocalFile();
    }
    @JavascriptInterface
    public void jsLoadGameWeb() {
        MainActivity.loadGameWeb();
    }
    @JavascriptInterface
    public void getUserName() {
    }
    @JavascriptInterface
    public String getUserType() {
        return "";
    }
    @JavascriptInterface
    public void jsInitTap() {
    }
    @JavascriptInterface
    public void takeDataInt(String name, int i) {
    }
    @JavascriptInterface
    public void takeDataStr(String name, String eventValueKey) {
    }
    @JavascriptInterface
    public void takeData(String name) {
    }
    @JavascriptInterface
    public void topon_i(String name, String msg) {
    }
    @JavascriptInterface
    public void topon_initSDK(String appid, String msg) {
    }
    @JavascriptInterface
    public void topon_CustomMap(String msg) {
    }
    @JavascriptInterface
    public void tapon_reward_show(String id, String msg) {
    }
    @JavascriptInterface
    public void tapon_reward_show(String id) {
    }
    @JavascriptInterface
    public void tapon_reward_load(String id, String settings) {
    }
    @JavascriptInterface
    public boolean tapon_reward_isAdReady(String id) {
        return false;
    }
    @JavascriptInterface
    public void tapon_reward_setAdListener(String rewardAdListener) {
    }
    @JavascriptInterface
    public String tapon_reward_checkAdStatus(String id) {
        return "";
    }
    @JavascriptInterface
    public void topon_setPlacementCustomMap(String placementId, String msg) {
    }
    @JavascriptInterface
    public void topon_setLogDebug(boolean debug) {
    }
    @JavascriptInterface
    public void topon_showGDPRAuth() {
    }
    @JavascriptInterface
    public int topon_getGDPRLevel() {
        return 0;
    }
    @JavascriptInterface
    public void topon_setGDPRLevel(int level) {
    }
    @JavascriptInterface
    public void topon_deniedUploadDeviceInfo(String msg) {
    }
    @JavascriptInterface
    public void topon_getUserLocation(String msg) {
    }
}
