package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Vungle publisher SDK: it shows no ad and writes each call to the log. An ad
 * becomes playable once the main looper runs the task that init posts, as after a download.
 */
public class VunglePub {
    private static final String TAG = "VunglePub";
    private static final VunglePub instance = new VunglePub();

    private final List<EventListener> eventListeners = new ArrayList<>();
    private boolean adPlayable = false;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        Log.d(TAG, "init " + appId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adPlayable = true;
                Log.d(TAG, "ad playable");
                for (EventListener listener : new ArrayList<>(eventListeners)) {
                    listener.onAdPlayableChanged(true);
                }
            }
        });
    }

    public void addEventListeners(EventListener... listeners) {
        Log.d(TAG, "addEventListeners " + listeners.length);
        eventListeners.addAll(Arrays.asList(listeners));
    }

    public void removeEventListeners() {
        Log.d(TAG, "removeEventListeners");
        eventListeners.clear();
    }

    public boolean isAdPlayable() {
        return adPlayable;
    }

    /**
     * Reports a completed, unclicked view at once; the Vungle SDK plays a video and reports start
     * and end as it runs.
     */
    public void playAd() {
        List<EventListener> listeners = new ArrayList<>(eventListeners);
        if (!adPlayable) {
            Log.d(TAG, "playAd: no ad playable");
            for (EventListener listener : listeners) {
                listener.onAdUnavailable("no ad playable");
            }
            return;
        }
        Log.d(TAG, "playAd to " + listeners.size() + " listeners");
        for (EventListener listener : listeners) {
            listener.onAdStart();
        }
        for (EventListener listener : listeners) {
            listener.onAdEnd(true, false);
        }
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }
}
