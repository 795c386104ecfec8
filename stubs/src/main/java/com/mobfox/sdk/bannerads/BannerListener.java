package com.mobfox.sdk.bannerads;

import android.view.View;

/**
 * Stand-in for the MobFox SDK's banner callbacks.
 */
public interface BannerListener {
    void onBannerError(View banner, Exception e);

    void onBannerLoaded(View banner);

    void onBannerClosed(View banner);

    void onBannerFinished();

    void onBannerClicked(View banner);

    void onNoFill(View banner);
}
