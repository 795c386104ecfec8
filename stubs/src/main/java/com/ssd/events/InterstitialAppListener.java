package com.ssd.events;

/**
 * Stand-in for the Unity bridge (com.ssd.events) that the game hands to genlib.
 */
public interface InterstitialAppListener {
    boolean isInterstitialLoaded();

    void showInterstitial();

    void showInterstitialOnExit();

    void showMandatoryInterstitial();

    void setInterstitialListener(InterstitialListener listener);

    void setInterstitialBlockTime(int seconds);
}
