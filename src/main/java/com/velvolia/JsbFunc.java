/*
 * Fixed names of functions defined by the page, held as strings, so renaming one here needs the
 * same change in the page's script. Outcomes come as separate success and failure names, plus
 * progress names for downloading and unzipping.
 */
package com.velvolia;

public class JsbFunc{
    public final static String SdkInitFinish = "jsSdkInitFinish";
    public final static String HotUpdateSuccess = "jsHotUpdateSuccess";

    public final static String UnzipProgress = "jsUnzipProgress";
    public final static String DownloadProgress = "jsDownloadProgress";
    
    public final static String FailLoginTap = "jsCbFailLoginTap";
    
    public final static String SuccessPayIqiyi = "jsCbPayIqiyi";
    public final static String FailPayIqiyi = "jsFailPayIqiyi";
    
    public final static String SuccessLoginFacebook = "jsCbLoginFacebook";
    public final static String FailLoginFacebook = "jsFailLoginFacebook";
    
    public final static String SuccessLoginIqiyi = "jsCbLoginIqiyi";
    public final static String FailLoginIqiyi = "jsFailLoginIqiyi";
    
    public final static String ShowRewardedAdResult = "showRewardedAdResult";
    
}
