package com.mobfox.sdk.bannerads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the MobFox SDK's banner: a plain solid placeholder that fetches no ad and writes
 * each call to the log.
 */
public class Banner extends View {
    private static final String TAG = "Banner";

    private BannerListener listener;

    public Banner(Context context, int width, int height) {
        super(context);
        setBackgroundColor(Color.rgb(255, 152, 0));
        Log.d(TAG, "new " + width + "x" + height);
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void setInventoryHash(String hash) {
        Log.d(TAG, "setInventoryHash " + hash);
    }

    public void setAdspace_strict(int strict) {
        Log.d(TAG, "setAdspace_strict " + strict);
    }

    /**
     * Answers loaded at once; MobFox fetches first and may report errors or no fill.
     */
    public void load() {
        Log.d(TAG, "load");
        if (listener != null) {
            listener.onBannerLoaded(this);
        }
    }
}
