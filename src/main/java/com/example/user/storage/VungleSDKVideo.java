/*
 * Shows Vungle videos as interstitials, spaced by a 60-second cooldown and suppressed once ads are
 * disabled. The constructor loads the persisted "ad" flag and registers this object as the
 * disable-ad handler. While ads are still enabled, video() initializes VunglePub and installs
 * Unity scene and interstitial app listeners. Every show request from those listeners goes through
 * showVideo(), which plays only once the countdown reaches zero and then restarts it. The
 * countdown value and both timer references are static, so every instance shares them.
 */
package com.example.user.storage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import com.ssd.events.DisableAdAppListener;
import com.ssd.events.DisableAdListener;
import com.ssd.events.Event;
import com.ssd.events.InterstitialAppListener;
import com.ssd.events.InterstitialListener;
import com.ssd.events.UnityAppListener;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.text.MessageFormat;
import java.util.Random;

public class VungleSDKVideo implements VungleSDK.IMiniLifeCicle, DisableAdAppListener {

    private static final String TAG = "VideoAdActivity-vv";
    /**
     * Cooldown in milliseconds, 60 * 1000 = 60000, used both as the initial wait and after each
     * video shown.
     */
    private static final int INTERSTITIAL_COOLDOWN = 60 * 1000;

    private static final String VIDEO_ID_1 = "YOUR_VUNGLE_APP_ID";
    private static final String VIDEO_ID_2 = "";

    private boolean enabled = false;
    private Activity mActivity;
    private static Activity sActivityMain;
    static final VunglePub vunglePub = VunglePub.getInstance();
    private SharedPreferences mSettings;

    /**
     * Mirrors the persisted "ad" preference. Once it is true, video() skips all setup, showVideo()
     * never plays and isAdDisabled() reports true.
     */
    private boolean adFlag = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructed this object.
     */
    Handler handler = new Handler();

    private InterstitialListener interstitialListener;

    VungleSDKVideo(Activity activity) {
        mActivity = activity;
        // Reads the flag from private preferences named "mySettings"; a missing key counts as
        // false, meaning ads are enabled.
        mSettings = mActivity.getSharedPreferences("mySettings", Activity.MODE_PRIVATE);
        adFlag = mSettings.getBoolean("ad", false);
        Event.setDisableAdAppListener(this);
        Log.d(TAG, "1) adFlag settings = " + mSettings.getBoolean("ad", false));
        Log.d(TAG, "adFlag = " + adFlag);
    }

    private final EventListener videoListener = new EventListener() {
        @Override
        public void onAdEnd(boolean rewarded, boolean wasCallToActionClicked) {
            Log.d(TAG, "onAdEnd. rewarded = " + rewarded + "\t wasCallToActionClicked = " + wasCallToActionClicked);
            // The interstitial listener is null until setInterstitialListener is called, so events
            // before that are dropped.
            if (interstitialListener != null) {
                interstitialListener.onInterstitialClosed();
            }
        }

        @Override
        public void onAdStart() {
            Log.d(TAG, "onAdStart");
            if (interstitialListener != null) {
                interstitialListener.onInterstitialShown();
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
            if (isAdPlayable) {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialLoaded();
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

    private void stopAD() {
        Log.d(TAG, "ale, stope! 1");
        // The change is posted to the UI thread only while the stored flag is still false, so a
        // repeated disable request does nothing.
        if (!mSettings.getBoolean("ad", false)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Persisting and then setting adFlag keeps memory and storage in step, so the
                    // next construction also reads true.
                    changeAD(true);
                    adFlag = true;
                }
            });
        }
        Log.d(TAG, "3) adFlag settings = " + mSettings.getBoolean("ad", false));
    }

    private void changeAD(boolean bool) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("ad", bool);
        editor.apply();
        Log.d(TAG, "2) adFlag settings = " + mSettings.getBoolean("ad", false));
    }

    public void video(Activity activity) {

        if (!adFlag) {

            sActivityMain = activity;

            VungleSDK.addMiniLifeCicle(this);

            vunglePub.addEventListeners(videoListener);
            vunglePub.init(activity, VIDEO_ID_1);

            // Every Unity scene event requests a video; the cooldown check in showVideo() decides
            // whether one actually plays.
            Event.setUnityAppListener(new UnityAppListener() {
                @Override
                public void onNewScene() {
                    Log.d(TAG, "new scene");
                    showVideo();
                }

                @Override
                public void onPauseScene() {
                    Log.d(TAG, "pause scene");
                    showVideo();
                }

                @Override
                public void onResumeScene() {
                    showVideo();
                    Log.d(TAG, "resume scene");
                }

                @Override
                public void onApplicationInactive() {
                    showVideo();
                    Log.d(TAG, "application inactive");
                }
            });

            Event.setInterstitialAppListener(new InterstitialAppListener() {
                @Override
                public boolean isInterstitialLoaded() {
                    Log.d(TAG, "isInterstitialLoaded");
                    // Reports only Vungle readiness and ignores the cooldown, so a true answer
                    // does not mean showInterstitial() will play.
                    return vunglePub.isAdPlayable();
                }

                @Override
                public void showInterstitial() {
                    Log.d(TAG, "showInterstitial");
                    showVideo();
                }

                @Override
                public void showInterstitialOnExit() {
                    Log.d(TAG, "showInterstitialOnExit");
                }

                @Override
                public void showMandatoryInterstitial() {
                    Log.d(TAG, "showMandatoryInterstitial");
                    showVideo();
                }

                @Override
                public void setInterstitialListener(InterstitialListener listener) {
                    interstitialListener = listener;
                }

                @Override
                public void setInterstitialBlockTime(int seconds) {
                }

            });
            // Resumes the countdown from the shared remaining time. That is 60000 on first use, or
            // the leftover value if an earlier countdown was replaced. After a finished countdown
            // it is 0, so no timer starts and videos are allowed at once.
            startInterstitialCanShowTimer(sInterstitialCanShowTimerMillisUntilFinished);

        }
    }

    /**
     * Milliseconds left before a video may play; 0 or less means allowed. Written by the timer
     * callbacks and by showVideo().
     */
    private static volatile long sInterstitialCanShowTimerMillisUntilFinished = INTERSTITIAL_COOLDOWN;

    private void showVideo() {
        Log.d(TAG, "sInterstitialCanShowTimerMillisUntilFinished = " + sInterstitialCanShowTimerMillisUntilFinished);
        Log.d(TAG, "Vungle video is load = " + vunglePub.isAdPlayable());
        // Both conditions must hold. For example, with 12000 ms left nothing plays and only "ups"
        // is logged.
        if (sInterstitialCanShowTimerMillisUntilFinished <= 0 && !adFlag) {
            Log.d(TAG, "show");
            vunglePub.playAd();
            // Resetting at once blocks a second playAd() during the one-second gap before the
            // countdown restarts, since the value is already 60000.
            sInterstitialCanShowTimerMillisUntilFinished = INTERSTITIAL_COOLDOWN;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "show | thread = " + Thread.currentThread().getName());
                    // Starts a full 60-second countdown one second after playback was requested,
                    // on the handler's thread.
                    startInterstitialCanShowTimer(sInterstitialCanShowTimerMillisUntilFinished);
                }
            }, 1000);

        } else {
            Log.d(TAG, "ups");
        }
    }


    private static CountDownTimer sInterstitialCanShowTimer;

    private static double time = 0;

    private void startInterstitialCanShowTimer(long milliseconds) {
        Log.d(TAG, "start timer | delay = " + milliseconds);
        time = 0;

        // Guards on the shared field, not the parameter, though every caller here passes that same
        // field. A value of 0 means the cooldown already ended, and no timer is created.
        if (sInterstitialCanShowTimerMillisUntilFinished > 0) {

            // Cancels any running countdown so two timers never write the shared value at once.
            stopInterstitialCanShowTimer();

            // Ticks about once a second, copying the remaining time into the shared field so a
            // replaced countdown can resume from it.
            sInterstitialCanShowTimer = new CountDownTimer(milliseconds, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    time++;
                    sInterstitialCanShowTimerMillisUntilFinished = millisUntilFinished;
                    Log.d(TAG, "sek1 = " + sInterstitialCanShowTimerMillisUntilFinished);
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "InterstitialCanShow");
                    // Exactly 0 opens the gate in showVideo() and makes later timer starts skip
                    // creating a countdown.
                    sInterstitialCanShowTimerMillisUntilFinished = 0;
                    // Clearing the reference leaves stopInterstitialCanShowTimer nothing to cancel
                    // until a new countdown starts.
                    sInterstitialCanShowTimer = null;
                    eventShowInterstitialTimer();
                }
            };
            sInterstitialCanShowTimer.start();
        }
    }

    private void stopInterstitialCanShowTimer() {
        Log.d(TAG, "stop timer");
        if (sInterstitialCanShowTimer != null) {
            sInterstitialCanShowTimer.cancel();
        }
    }

    private static CountDownTimer sInterstitialEventShowTimer;

    private void eventShowInterstitialTimer() {

        Log.d(TAG, "event timer \n sInterstitialCanShowTimerMillisUntilFinished = " + sInterstitialCanShowTimerMillisUntilFinished);
        Random rm = new Random();
        // nextInt(100) yields 0 to 99, so the delay is 0 to 99000 ms in whole seconds; for
        // example, 37 gives 37000.
        long randomDelay = 1000 * rm.nextInt(100);

        if (sInterstitialEventShowTimer != null) {
            sInterstitialEventShowTimer.cancel();
        }

        // The interval equals the duration, so the timer ticks at most once before finishing, and
        // both callbacks only log.
        sInterstitialEventShowTimer = new CountDownTimer(randomDelay, randomDelay) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "sek2 = " + sInterstitialCanShowTimerMillisUntilFinished);
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "timer finish, i can show video");
            }
        };
        sInterstitialEventShowTimer.start();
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

    @Override
    public boolean isAdDisabled() {
        // Returns the in-memory flag, which changes only after the UI-thread runnable from
        // stopAD() has run.
        return adFlag;
    }

    @Override
    public void disableAd(DisableAdListener listener) {
        // Delegates to stopAD(), which records the disabled state on the UI thread.
        stopAD();
    }
}
