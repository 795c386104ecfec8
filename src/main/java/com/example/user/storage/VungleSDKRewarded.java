/*
 * Connects Vungle rewarded video to the app-side event hooks in com.ssd.events. rewarded()
 * initializes VunglePub, attaches vungleListener, and installs an app listener through which
 * callers check readiness, trigger playback and hand over their RewardedVideoListener. Vungle
 * callbacks then flow back through vungleListener to that stored listener. The listener stays null
 * until setRewardedVideoListener is called, so any events arriving earlier are dropped. Pause,
 * resume and destroy are forwarded to VunglePub through the IMiniLifeCicle overrides.
 */
package com.example.user.storage;

import android.app.Activity;
import android.util.Log;

import com.ssd.events.Event;
import com.ssd.events.RewardedVideoAppListener;
import com.ssd.events.RewardedVideoListener;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.text.MessageFormat;

public class VungleSDKRewarded implements VungleSDK.IMiniLifeCicle {
    // Log cat identifier
    private static final String TAG = "VideoAdActivity-vrv";

    // Vungle app ID passed to VunglePub.init
    private static final String VIDEO_ID_1 = "YOUR_VUNGLE_APP_ID";
    private static final String VIDEO_ID_2 = "";

    private boolean enabled = false;

    /**
     * Main Activity
     */
    private static Activity sActivityMain;

    /**
     * Vungle ad network static reference
     */
    static final VunglePub vunglePub = VunglePub.getInstance();

    /**
     * Video Ad Listener
     */

    private RewardedVideoListener rewardedVideoListener;
    /**
     * Set only through the app listener installed in rewarded(); every Vungle callback null-checks
     * it before use.
     */
    private RewardedVideoListener rewardedVideoListenerEvent;

    private final EventListener vungleListener = new EventListener() {

        @Override
        public void onAdEnd(boolean rewarded, boolean wasCallToActionClicked) {

            // Log the rewarded status and call-to-action
            Log.d(TAG, "onAdEnd. rewarded = " + rewarded + "\t wasCallToActionClicked = " + wasCallToActionClicked);

            // Closed is reported before rewarded, so the listener sees the close even when no
            // reward follows.
            if (rewardedVideoListenerEvent != null) {
                rewardedVideoListenerEvent.onRewardedVideoDidClosed();
            }

            if (rewarded) {
                if (rewardedVideoListenerEvent != null) {
                    // A fixed argument of 3 is passed whatever ad was shown; only the rewarded
                    // flag decides whether this call happens.
                    rewardedVideoListenerEvent.onRewardedVideoRewarded(3);
                }
            }
        }

        @Override
        public void onAdStart() {
            Log.d(TAG, "onAdStart");

            if (rewardedVideoListenerEvent != null) {
                rewardedVideoListenerEvent.onRewardedVideoWillAppear();
            }
        }

        @Override
        public void onAdUnavailable(String reason) {
            Log.d(TAG, " VunglePub.playAd() was called, but no ad was available to play." + "\t" + reason);
        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
            Log.d(TAG, "onAdPlayableChanged. isAdPlayable = " + isAdPlayable);
            enabled = isAdPlayable;

            // Only a change to playable is reported; a change to unplayable just updates the
            // enabled field.
            if (isAdPlayable) {
                if (rewardedVideoListenerEvent != null) {
                    rewardedVideoListenerEvent.onRewardedVideoDidReady();
                }
            }
        }

        /**
         * Deprecated callback, only logged.
         */
        @Deprecated
        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            Log.d(TAG, MessageFormat.format("Deprecate method onVideoView. isCompletedView ={0}, watchedMillis = {1}, videoDurationMillis = {2}",
                    isCompletedView, watchedMillis, videoDurationMillis));
        }
    };

    public void rewarded(final Activity activity) {

        // Registers this instance with VungleSDK as an IMiniLifeCicle, the interface whose
        // onPause, onResume and onDestroy overrides appear below.
        VungleSDK.addMiniLifeCicle(this);

        /**
         * Grab a reference to the currently-active activity
         */
        sActivityMain = activity;

        /**
         * Initialize the Vungle SDK and set the event listeners
         */
        vunglePub.init(activity, VIDEO_ID_1);
        vunglePub.addEventListeners(vungleListener);
        Event.setRewardedVideoAppListener(new RewardedVideoAppListener() {
            @Override
            public boolean isRewardedVideoReady() {
                // Readiness is read live from VunglePub on each query, not from the enabled field.
                Log.d(TAG, "isRewardedVideoLoaded = " + vunglePub.isAdPlayable());
                return vunglePub.isAdPlayable();
            }

            @Override
            public void showRewardedVideo() {
                Log.d(TAG, "try show rewarded video");
                vunglePub.playAd();
            }

            @Override
            public void setRewardedVideoListener(RewardedVideoListener listener) {
                // Storing the caller's listener lets vungleListener forward start, close, reward
                // and ready events to it.
                rewardedVideoListenerEvent = listener;
            }
        });
    }


    /**
     * Removes the Vungle event listeners.
     */
    @Override
    public void onDestroy() {
        vunglePub.removeEventListeners();
    }

    /**
     * Called when the main activity is paused.
     */
    @Override
    public void onPause() {
        vunglePub.onPause();
    }

    /**
     * Called when the main activity is resumed.
     */
    @Override
    public void onResume() {
        vunglePub.onResume();
    }
}
