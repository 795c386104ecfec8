package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry Analytics agent: it sends nothing and writes each call to the log.
 */
public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void init(Context context, String apiKey) {
        Log.d(TAG, "init " + apiKey);
    }

    public static void logEvent(String eventName) {
        Log.d(TAG, "logEvent " + eventName);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.d(TAG, "logEvent " + eventName + " " + parameters);
    }
}
