/*
 * Keeps one static list of registered wrappers and forwards each lifecycle call to all of them in
 * the order they registered. Nothing ever removes an entry, so the list lives as long as the
 * process: a wrapper added twice hears each call twice, and wrappers stay registered after
 * onDestroy.
 */
package com.example.user.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the game activity's pause, resume and destroy on to every Vungle wrapper that registered
 * with addMiniLifeCicle.
 */
public class VungleSDK {

    /**
     * The lifecycle calls a Vungle wrapper takes from the game activity.
     */
    public interface IMiniLifeCicle {
        void onDestroy();

        void onPause();

        void onResume();
    }

    private static final List<IMiniLifeCicle> miniLifeCicles = new ArrayList<>();

    public static void addMiniLifeCicle(IMiniLifeCicle miniLifeCicle) {
        miniLifeCicles.add(miniLifeCicle);
    }

    public static void onPause() {
        for (IMiniLifeCicle miniLifeCicle : miniLifeCicles) {
            miniLifeCicle.onPause();
        }
    }

    public static void onResume() {
        for (IMiniLifeCicle miniLifeCicle : miniLifeCicles) {
            miniLifeCicle.onResume();
        }
    }

    public static void onDestroy() {
        for (IMiniLifeCicle miniLifeCicle : miniLifeCicles) {
            miniLifeCicle.onDestroy();
        }
    }
}
