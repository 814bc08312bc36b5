/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here): only the members that the app calls.
 * No ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty view; loadAd reports to the listener, if one is set, that no ad is available.
 */
public class AdView extends View implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError());
        }
    }

    /**
     * Releases the listener, so nothing is reported to it after this.
     */
    public void destroy() {
        adListener = null;
    }
}
