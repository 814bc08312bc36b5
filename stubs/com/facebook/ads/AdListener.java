/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here): only the members that the app calls.
 * No ad ever fills.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
