package com.mobfox.sdk.interstitialads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the MobFox SDK's interstitial: it fetches and shows no ad, writes each call to the
 * log and answers loaded, shown and closed at once.
 */
public class InterstitialAd {
    private static final String TAG = "InterstitialAd";

    private InterstitialAdListener listener;

    /**
     * Ignores the context, unlike the MobFox SDK, which needs it to show the ad.
     */
    public InterstitialAd(Context context) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setInventoryHash(String hash) {
        Log.d(TAG, "setInventoryHash " + hash);
    }

    public void load() {
        Log.d(TAG, "load");
        if (listener != null) {
            listener.onInterstitialLoaded(this);
        }
    }

    public void show() {
        Log.d(TAG, "show");
        if (listener != null) {
            listener.onInterstitialShown(this);
            listener.onInterstitialClosed(this);
        }
    }
}
