package com.ssd.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity bridge's analytics events (com.ssd.analytics) that the game hands to
 * genlib. It keeps every listener added; the game sends its events to each of them.
 */
public class EventGenerator {
    private static final String TAG = "EventGenerator";

    private static final List<EventsListener> analyticsListeners = new ArrayList<>();

    public static void addAnalyticsListener(EventsListener listener) {
        Log.d(TAG, "addAnalyticsListener " + listener);
        analyticsListeners.add(listener);
    }

    public static List<EventsListener> getAnalyticsListeners() {
        return analyticsListeners;
    }
}
