package com.ssd.events;

/**
 * Stand-in for the Unity bridge (com.ssd.events) that the game hands to genlib.
 */
public interface DisableAdAppListener {
    boolean isAdDisabled();

    void disableAd(DisableAdListener listener);
}
