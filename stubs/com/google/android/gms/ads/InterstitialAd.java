// Stand-in for the ad service's InterstitialAd (not served by the registries here): no ad is
// fetched or drawn; loading and showing are logged, so that a run shows when the game would
// have shown its ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The listener is ignored, so unlike the real class no callback runs.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        // Loaded at once, where the real load is asynchronous.
        loaded = true;
        Log.i(TAG, "Loaded stand-in ad for " + adUnitId);
    }

    public void show() {
        Log.i(TAG, loaded ? "Shown stand-in ad for " + adUnitId : "Ad not loaded yet");
    }
}
