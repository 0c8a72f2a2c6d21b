// Stand-in for the ironSource LevelPlay SDK (com.ironsource.mediationsdk).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

/** Banner: draws nothing. */
public class IronSourceBannerLayout extends FrameLayout {
    /**
     * Only stored; the SDK calls it on banner loads.
     */
    LevelPlayBannerListener listener;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.listener = listener;
    }
}
