package com.ssd.events;

/**
 * Stand-in for the Unity bridge (com.ssd.events) that the game hands to genlib.
 */
public interface UnityAppListener {
    void onNewScene();

    void onPauseScene();

    void onResumeScene();

    void onApplicationInactive();
}
