/*
 * Stand-in for play-services-ads' InterstitialAd (not served here). A plain stand-in: no network and
 * no ad content; a load succeeds at once with a blank ad, and show only logs under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private boolean isLoaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        isLoaded = true;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void show() {
        isLoaded = false;
        Log.i("Ads", "interstitial ad shown");
    }
}
