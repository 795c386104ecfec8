package com.ssd.events;

import android.util.Log;

/**
 * Stand-in for the Unity bridge (com.ssd.events) that the game hands to genlib. Each setter keeps
 * the one listener last set; the getters are the game's side.
 */
public class Event {
    private static final String TAG = "Event";

    private static DisableAdAppListener disableAdAppListener;
    private static UnityAppListener unityAppListener;
    private static InterstitialAppListener interstitialAppListener;
    private static RewardedVideoAppListener rewardedVideoAppListener;

    public static void setDisableAdAppListener(DisableAdAppListener listener) {
        Log.d(TAG, "setDisableAdAppListener " + listener);
        disableAdAppListener = listener;
    }

    public static void setUnityAppListener(UnityAppListener listener) {
        Log.d(TAG, "setUnityAppListener " + listener);
        unityAppListener = listener;
    }

    public static void setInterstitialAppListener(InterstitialAppListener listener) {
        Log.d(TAG, "setInterstitialAppListener " + listener);
        interstitialAppListener = listener;
    }

    public static void setRewardedVideoAppListener(RewardedVideoAppListener listener) {
        Log.d(TAG, "setRewardedVideoAppListener " + listener);
        rewardedVideoAppListener = listener;
    }

    public static DisableAdAppListener getDisableAdAppListener() {
        return disableAdAppListener;
    }

    public static UnityAppListener getUnityAppListener() {
        return unityAppListener;
    }

    public static InterstitialAppListener getInterstitialAppListener() {
        return interstitialAppListener;
    }

    public static RewardedVideoAppListener getRewardedVideoAppListener() {
        return rewardedVideoAppListener;
    }
}
