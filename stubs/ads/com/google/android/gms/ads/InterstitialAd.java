// Stand-in for the ads SDK (com.google.android.gms.ads): no ad service can be reached here, so
// this holds only the members that MainActivity calls. See README.md.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** A full-screen ad: loaded once loadAd was called, used up by show(). Nothing is fetched or shown. */
public class InterstitialAd {

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.d("InterstitialAd", "Interstitial " + adUnitId + " requested for test devices " + request.testDevices);
        // Loaded at once, unlike the SDK, where isLoaded turns true only after the asynchronous
        // load.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            Log.d("InterstitialAd", "Interstitial " + adUnitId + " shown");
            loaded = false;
        }
    }
}
