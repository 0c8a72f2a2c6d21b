// Stand-in for Meta Audience Network (com.facebook.ads): no network, nothing drawn; outcomes come from the placement id and the test settings in AudienceNetworkAds.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Banner view: draws nothing; loadAd reports to the listener, if one is set. */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AudienceNetworkAds.load(this, listener);
    }
}
