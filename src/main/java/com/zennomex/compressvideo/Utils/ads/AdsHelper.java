package com.zennomex.compressvideo.Utils.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one interstitial loaded, with the context that ApplicationController gives.
 */
public class AdsHelper {

    private static AdsHelper instance;
    private InterstitialAd interstitialAd;

    public static synchronized AdsHelper getInstance() {
        if (instance == null)
            instance = new AdsHelper();
        return instance;
    }

    public void init(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when one is loaded, then loads the next.
     */
    public void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
