/*
 * Routes ad and analytics requests to a provider helper chosen by a string name. Each set method
 * acts only when the array holds exactly one name matching its case. Any other length or name does
 * nothing, e.g. {"VungleSDK","flurry"} is ignored.
 */
package com.example.user.storage;

import android.app.Activity;

public class SdkController {

    private mobfoxSDK mSDK;
    private VungleSDKVideo vSDK;

    /**
     * Both helpers are built eagerly, so the video helper reads its stored ad flag here, before
     * any set method runs.
     */
    public SdkController(Activity activity) {
        vSDK = new VungleSDKVideo(activity);
        mSDK = new mobfoxSDK(activity);
    }

    public void setBanner(String[] sdks, Activity activity) {
        if (sdks.length == 1) {
            switch (sdks[0]) {
                case "mobfoxSDK":
                    mSDK.banner(activity);
                    break;
            }
        }
    }

    public void setInterstitial(String[] sdk, Activity activity) {
        if (sdk.length == 1) {
            switch (sdk[0]) {
                case "mobfoxSDK":
                    mSDK.interstitial(activity);
                    break;
            }
        }
    }

    public void setVideo(String[] sdk, Activity activity) {
        if (sdk.length == 1) {
            switch (sdk[0]) {
                case "VungleSDK":
                    vSDK.video(activity);
                    break;
            }
        }
    }

    public void setAnalytics(String[] sdk, Activity activity) {
        if (sdk.length == 1) {
            switch (sdk[0]) {
                case "flurry":
                    new flurry(activity);
                    break;
            }
        }
    }

    public void setRewardedVideo(String[] sdks, Activity activity) {
        if (sdks.length == 1) {
            switch (sdks[0]) {
                case "VungleSDK":
                    // A fresh rewarded helper is created on every call instead of being kept in a
                    // field.
                    new VungleSDKRewarded().rewarded(activity);
                    break;
            }
        }
    }
}
