/*
 * Shows MobFox banner and interstitial ads and lets the game switch ads off for good. The
 * constructor loads the saved "ad" flag and registers the instance with Event as the ad-disable
 * handler. banner() adds a bottom banner and reloads it every ten seconds. interstitial() starts a
 * load and registers Event and Unity callbacks that all go through showFullscreenAD, which allows
 * a non-mandatory show only after a one-minute cooldown. When the cooldown ends, a show attempt is
 * scheduled after a random delay. disableAd removes the banner views, stops the reload chain and
 * stores the flag. The timers, ad objects and loaded state are static, so every instance in the
 * process shares them.
 */
package com.example.user.storage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mobfox.sdk.bannerads.Banner;
import com.mobfox.sdk.bannerads.BannerListener;
import com.mobfox.sdk.interstitialads.InterstitialAd;
import com.mobfox.sdk.interstitialads.InterstitialAdListener;
import com.mobfox.sdk.utils.Utils;
import com.ssd.events.DisableAdAppListener;
import com.ssd.events.DisableAdListener;
import com.ssd.events.Event;
import com.ssd.events.InterstitialAppListener;
import com.ssd.events.InterstitialListener;
import com.ssd.events.UnityAppListener;

import java.util.Random;

public class mobfoxSDK implements DisableAdAppListener {

    private static String TAG = "mobfox";
    private Activity mActivity;
    /**
     * True means ads are off. It is loaded from the "ad" preference, set true by stopAD, and
     * checked by banner(), interstitial() and showFullscreenAD.
     */
    private boolean adFlag = false;
    private SharedPreferences mSettings;
    /**
     * The banner's container, assigned by banner() and emptied by stopAD.
     */
    private LinearLayout ll;

    private static final String APP_KEY = "";
    private static final String STANDART_BANNER_ID = "YOUR_MOBFOX_BANNER_HASH";
    private static final String INTERSTITIAL_ID = "";

    /**
     * 60 × 1000 = 60000 ms between non-mandatory interstitial shows.
     */
    private static final int INTERSTITIAL_COOLDOWN = 60 * 1000;// in milliseconds
    /**
     * Milliseconds left in the cooldown, updated about once a second by the timer. Zero means
     * non-mandatory shows are allowed. It is static and volatile, so its value carries over to
     * later instances.
     */
    private static volatile long sInterstitialCanShowTimerMillisUntilFinished = INTERSTITIAL_COOLDOWN;
    private static CountDownTimer sInterstitialCanShowTimer;
    private static CountDownTimer sInterstitialEventShowTimer;
    private static CountDownTimer refreshTimer;
    /**
     * Counts cooldown ticks and is reset to zero whenever the cooldown starts.
     */
    private static double time = 0;
    /**
     * Set when an interstitial finishes loading and cleared when one is shown; Event reads it
     * through isInterstitialLoaded.
     */
    private static boolean isLoaded = false;
    private static Banner banner;
    private static InterstitialAd interstitial;

    /**
     * Reading the stored flag keeps ads off on later launches once they have been disabled, and
     * registering this instance lets Event call isAdDisabled and disableAd.
     */
    mobfoxSDK(Activity activity) {
        mActivity = activity;
        mSettings = mActivity.getSharedPreferences("mySettings", Activity.MODE_PRIVATE);
        adFlag = mSettings.getBoolean("ad", false);
        Event.setDisableAdAppListener(this);
        Log.d(TAG, "1) adFlag settings = " + mSettings.getBoolean("ad", false));
        Log.d(TAG, "adFlag = " + adFlag);
    }

    /**
     * Acts only if the stored flag is still false. The view work is posted to the UI thread
     * because Android views may only be changed there, and adFlag becomes true only when that
     * runnable runs.
     */
    private void stopAD() {
        Log.d(TAG, "ale, stope! 1");
        if (!mSettings.getBoolean("ad", false)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stuff that updates the UI

                    Log.d(TAG, "1) ll child = " + ll.getChildCount());

                    for (int i = 0; i < ll.getChildCount(); i++) {
                        ll.removeViewAt(i);
                    }
                    Log.d(TAG, "2) ll child = " + ll.getChildCount());

                    // Empties the container of any views still left in it.
                    ll.removeAllViews();

                    Log.d(TAG, "3) ll child = " + ll.getChildCount());
                    // Cancelling the refresh timer stops the reload chain, so banner.load is not
                    // called again.
                    if (refreshTimer != null) {
                        refreshTimer.cancel();
                    }
                    // Writing true to preferences makes the constructor start with ads disabled on
                    // the next launch.
                    changeAD(true);
                    adFlag = true;
                }
            });
        }
        Log.d(TAG, "3) adFlag settings = " + mSettings.getBoolean("ad", false));
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * the log line below already reads the new value.
     */
    private void changeAD(boolean b) {
        SharedPreferences.Editor mEditor = mSettings.edit();
        mEditor.putBoolean("ad", b);
        mEditor.apply();
        Log.d(TAG, "2) adFlag settings = " + mSettings.getBoolean("ad", false));
    }

    public void banner(final Activity activity) {
        if (!adFlag) {
            // Does nothing once ads are disabled. Each call creates a new banner and a new
            // container, and ll then points only to the newest one.
            banner = new Banner(activity, 320, 50);

            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(Utils.convertDpToPixel(320, activity), Utils.convertDpToPixel(50, activity));
            // The same parameters size both the banner inside the container and the container
            // added to the activity.
            mLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;

            ll = new LinearLayout(activity.getApplicationContext());
            ll.addView(banner, mLayoutParams);
            // addContentView places the container over the activity's existing content.
            activity.addContentView(ll, mLayoutParams);
            banner.setListener(new BannerListener() {

                @Override
                public void onBannerError(View view, Exception e) {
                    Log.d(TAG, "error");
                }

                @Override
                public void onBannerLoaded(View view) {
                    Log.d(TAG, "loaded");
                }

                @Override
                public void onBannerClosed(View view) {
                    Log.d(TAG, "closed");
                }

                @Override
                public void onBannerFinished() {
                    Log.d(TAG, "finished");
                }

                @Override
                public void onBannerClicked(View view) {
                    Log.d(TAG, "clicked");
                }

                @Override
                public void onNoFill(View view) {
                    Log.d(TAG, "no fill");
                }
            });

            // The inventory hash and adspace setting are applied before the first load.
            banner.setInventoryHash(STANDART_BANNER_ID);
            banner.setAdspace_strict(0);
            banner.load();

            // Starts the 10 s reload chain. reloadBanner cancels any earlier chain, so only one
            // timer is pending at a time.
            reloadBanner();
        }
    }

    /**
     * Each finish reloads the banner and starts the next timer. The banner therefore reloads every
     * 10 seconds until banner() starts a new chain or ads are disabled.
     */
    private void reloadBanner() {
        // Cancelling here stops a second call from banner() leaving two reload chains running.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Cleared before the restart, so reloadBanner finds no old timer to cancel and
                // only creates the next one.
                refreshTimer = null;
                Log.d(TAG, "reload banner");
                banner.load();
                reloadBanner();
            }
        };
        refreshTimer.start();
    }


    public void interstitial(Activity activity) {
        // Nothing is loaded or registered with Event once ads are disabled, so none of the show
        // triggers below exist in that case.
        if (!adFlag) {
            interstitial = new InterstitialAd(activity);

            InterstitialAdListener listener = new InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(InterstitialAd ad) {
                    Log.d(TAG, "loaded");
                    isLoaded = true;
                }

                @Override
                public void onInterstitialFailed(InterstitialAd ad, Exception e) {
                    Log.d(TAG, String.valueOf(e.getMessage()));
                }

                @Override
                public void onInterstitialClosed(InterstitialAd ad) {
                    Log.d(TAG, "closed");
                }

                @Override
                public void onInterstitialFinished() {
                    Log.d(TAG, "finished");
                }

                @Override
                public void onInterstitialClicked(InterstitialAd ad) {
                    Log.d(TAG, "clicked");
                }

                @Override
                public void onInterstitialShown(InterstitialAd ad) {
                    Log.d(TAG, "shown");
                    isLoaded = false;
                }
            };

            // showInterstitial and showInterstitialOnExit are subject to the cooldown. The
            // mandatory show skips the cooldown but still needs ads enabled and an ad loaded.
            Event.setInterstitialAppListener(new InterstitialAppListener() {

                @Override
                public boolean isInterstitialLoaded() {
                    return isLoaded;
                }

                @Override
                public void showInterstitial() {
                    showFullscreenAD(false);
                }

                @Override
                public void showInterstitialOnExit() {
                    showFullscreenAD(false);
                }

                @Override
                public void showMandatoryInterstitial() {
                    showFullscreenAD(true);
                }

                // The listener and block time passed in here are ignored.
                @Override
                public void setInterstitialListener(InterstitialListener interstitialListener) {
                }

                @Override
                public void setInterstitialBlockTime(int i) {
                }

            });

            // A new scene, a pause or the app going inactive each makes a non-mandatory show
            // attempt; resuming does nothing.
            Event.setUnityAppListener(new UnityAppListener() {

                @Override
                public void onNewScene() {
                    showFullscreenAD(false);
                }

                @Override
                public void onPauseScene() {
                    showFullscreenAD(false);
                }

                @Override
                public void onResumeScene() {
                }

                @Override
                public void onApplicationInactive() {
                    showFullscreenAD(false);
                }
            });

            interstitial.setListener(listener);
            interstitial.setInventoryHash(INTERSTITIAL_ID);
            interstitial.load();

            // The first run in a process passes 60000 ms. If the static value is already 0 from an
            // earlier instance, the start method's guard does nothing and shows are allowed right
            // away.
            startInterstitialCanShowTimer(sInterstitialCanShowTimerMillisUntilFinished);
        }
    }

    private void showFullscreenAD(boolean mandatoryflag) {
        // For example, a non-mandatory call with 30000 ms left does nothing. At 0 ms with an ad
        // loaded, it shows the ad and restarts the cooldown. With nothing loaded, it only requests
        // a load, so a later request can show the ad once onInterstitialLoaded sets isLoaded.
        if ((sInterstitialCanShowTimerMillisUntilFinished <= 0 || mandatoryflag) && !adFlag) {
            if (isLoaded) {
                interstitial.show();
                // The cooldown starts again, so non-mandatory requests wait another minute.
                sInterstitialCanShowTimerMillisUntilFinished = INTERSTITIAL_COOLDOWN;
                startInterstitialCanShowTimer(INTERSTITIAL_COOLDOWN);
            } else {
                interstitial.load();
            }
        }
    }

    /**
     * Only starts when time remains. It replaces any running cooldown timer; onTick records the
     * remaining time about every 1000 ms, and onFinish sets it to 0 and schedules a show attempt.
     */
    private void startInterstitialCanShowTimer(long delayInMilliseconds) {
        time = 0;
        if (sInterstitialCanShowTimerMillisUntilFinished > 0) {
            stopInterstitialCanShowTimer();

            sInterstitialCanShowTimer = new CountDownTimer(delayInMilliseconds, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    time++;
                    sInterstitialCanShowTimerMillisUntilFinished = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "InterstitialCanShow");
                    sInterstitialCanShowTimerMillisUntilFinished = 0;
                    // Cleared so stopInterstitialCanShowTimer has no finished timer to cancel.
                    sInterstitialCanShowTimer = null;

                    eventShowInterstitialTimer();
                }
            };

            sInterstitialCanShowTimer.start();
        }
    }

    private void stopInterstitialCanShowTimer() {
        if (sInterstitialCanShowTimer != null) {
            sInterstitialCanShowTimer.cancel();
        }
    }

    private void eventShowInterstitialTimer() {
        Random generator = new Random();

        // nextInt(100) gives 0 to 99, so the delay is 0 to 99000 ms; 42 gives 42000 ms. A delay of
        // 0 makes CountDownTimer finish as soon as it starts.
        long randomDelay = generator.nextInt(100) * 1000;

        // Cancelling the earlier attempt keeps at most one random-delay show pending.
        if (sInterstitialEventShowTimer != null) {
            sInterstitialEventShowTimer.cancel();
        }

        // Setting the tick interval equal to the delay means the timer does little besides reach
        // onFinish.
        sInterstitialEventShowTimer = new CountDownTimer(randomDelay, randomDelay) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The cooldown is 0 by now, so this shows the ad if one is loaded. Otherwise it
                // only requests a load, and nothing else is scheduled until the next trigger from
                // Event.
                showFullscreenAD(false);
            }
        };

        sInterstitialEventShowTimer.start();
    }

    @Override
    public boolean isAdDisabled() {
        return adFlag;
    }

    @Override
    public void disableAd(DisableAdListener disableAdListener) {
        stopAD();
    }
}
