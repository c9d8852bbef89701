/*
 * Stand-in for the ad service's interstitial ad, which is not rebuilt here: it fetches and shows
 * nothing. loadAd makes an ad ready, isLoaded says so, and show uses it up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
