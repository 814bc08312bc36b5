/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here): only the members that the app calls.
 * No ad ever fills.
 */
package com.facebook.ads;

public interface Ad {
}
