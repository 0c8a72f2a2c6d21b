/*
 * Shows one rewarded ad from AdMob or Meta, chosen by adIdx, and reports one result code to
 * MainActivity.showRewardedAdResult. The code is 0 when the ad closes after a reward, 1 when it
 * closes without one, and -1 when loading or showing fails. The static flag isReward links the
 * steps: showAd clears it, the reward callback of either source sets it, and the close callback
 * reads it and clears it again. Both sources load the ad and then show it at once; nothing is
 * preloaded or cached.
 */
package com.velvolia;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.torrora.android.sdk.AdmobManager;
import com.torrora.android.sdk.MetaAdManager;
import com.torrora.android.sdk.listener.FbRewardedVideoAdListener;

public class AdUtils {
    private static final String ADMOB_ID = "YOUR_ADMOB_AD_UNIT_ID";
    private static final String META_ID = "YOUR_META_PLACEMENT_ID";
    /**
     * Any value other than 0 or 1 makes showAd do nothing, and no result is ever reported.
     */
    private static int adIdx = 0; //Ad source  0 admob 1 meta
    private static String TAG = "AdUtil";
    /**
     * Static and shared by both sources, so it tracks one ad flow at a time; a new showAd call
     * resets it.
     */
    private static boolean isReward = false;

    public static void showAd(final Activity act) {
        // Clearing the flag here stops a reward from an earlier ad whose close was never reported
        // from counting for this one.
        isReward = false;
        switch (adIdx) {
            //0  admob
            case 0:
                loadAdMob(act);
                break;
            //1  meta
            case 1:
                loadMetaAd(act);
                break;
            default:
                break;
        }
    }

    private static void loadAdMob(final Activity act) {
        AdmobManager.loadRewardedAd(act, ADMOB_ID, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e(TAG, loadAdError.toString());
                // A load failure reports -1 and never reaches showAdMob.
                MainActivity.showRewardedAdResult(-1);
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                showAdMob(act, rewardedAd);
            }
        });
    }

    private static void showAdMob(final Activity act, RewardedAd mRewardedAd) {
        AdmobManager.showRewardedAd(act, mRewardedAd, new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d(TAG, "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                Log.d(TAG, "Ad dismissed fullscreen content.");
                // The reward listener sets isReward while the ad is open. On dismissal the flag
                // picks 0 (rewarded) or 1 (closed early), and it is cleared afterwards.
                if(isReward) {
                    MainActivity.showRewardedAdResult(0);
                    isReward = false;
                } else {
                    MainActivity.showRewardedAdResult(1);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Log.e(TAG, "Ad failed to show fullscreen content.");
                // A show failure reports -1; the reward flag is left as it was.
                MainActivity.showRewardedAdResult(-1);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d(TAG, "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                Log.d(TAG, "Ad showed fullscreen content.");
            }
        }, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d(TAG, "Ad User earned reward.");
                isReward = true;
            }
        });
    }

    private static void loadMetaAd(final Activity act) {
        MetaAdManager.loadRewardedVideoAd(act, META_ID, new FbRewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.e(TAG, "Rewarded video ad failed to load: " + adError.getErrorMessage());
                MainActivity.showRewardedAdResult(-1);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only logs; the ad is displayed from onRewardedVideoAdLoaded, which receives the
                // RewardedVideoAd object.
                Log.d(TAG,
                        "Rewarded video ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.d(TAG, "Rewarded video completed!");
                // Completing the video is what counts as the reward on the Meta path.
                isReward = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                Log.d(TAG, "Rewarded video ad closed!");
                // Same mapping as the AdMob dismissal: 0 if the video completed, otherwise 1.
                if(isReward) {
                    MainActivity.showRewardedAdResult(0);
                    isReward = false;
                } else {
                    MainActivity.showRewardedAdResult(1);
                }
            }

            @Override
            public void onRewardedVideoAdLoaded(RewardedVideoAd rewardedVideoAd) {
                // Shows the ad as soon as it is ready; nothing is kept for later.
                rewardedVideoAd.show();
            }
        });
    }
}
