// Stand-in for Meta Audience Network (com.facebook.ads).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Banner: draws nothing; without a listener its load reports to no one. */
public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
