/*
 * Plays one scripted session against SdkController: a Robolectric activity forwards its lifecycle
 * to VungleSDK, and the controller starts Flurry analytics, a MobFox banner and interstitial, and
 * a Vungle rewarded video. The test then acts as the game through the Event getters and
 * EventGenerator. Every Log.d line prints in call order, because ShadowLog.stream points at
 * System.out before anything logs. Idling the main looper lets posted tasks such as VunglePub's
 * playable signal run before readiness is read. idleFor then moves Robolectric's clock past the
 * interstitial cooldown, so the second new scene can show.
 */
package com.example.user.storage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.ssd.analytics.EventGenerator;
import com.ssd.analytics.EventsListener;
import com.ssd.events.Event;
import com.ssd.events.RewardedVideoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The example start (see README.md): it plays the Unity game's part for one short session under
 * Robolectric and prints the library's and the stand-ins' log. It is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleSession {
    private static final String TAG = "Game";

    /**
     * The game's activity passes its lifecycle on to VungleSDK.
     */
    public static class GameActivity extends Activity {
        @Override
        protected void onPause() {
            super.onPause();
            VungleSDK.onPause();
        }

        @Override
        protected void onResume() {
            super.onResume();
            VungleSDK.onResume();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Runs after super.onDestroy; VungleSDK keeps every wrapper registered even after this
            // call.
            VungleSDK.onDestroy();
        }
    }

    @Test
    public void playSession() {
        // Set before any logging so the controller's setup lines print too.
        ShadowLog.stream = System.out;
        // setup() runs create, start, postCreate, resume and visible, so onResume has already
        // reached VungleSDK before any wrapper registers.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        Activity activity = game.get();

        Log.d(TAG, "start");
        // SdkControllerTest expects this constructor to read the stored 'ad' flag and set the
        // DisableAdAppListener that the disable step below uses.
        SdkController sdkController = new SdkController(activity);
        sdkController.setAnalytics(new String[]{"flurry"}, activity);
        sdkController.setBanner(new String[]{"mobfoxSDK"}, activity);
        sdkController.setInterstitial(new String[]{"mobfoxSDK"}, activity);
        sdkController.setRewardedVideo(new String[]{"VungleSDK"}, activity);
        // Set before the looper is idled, so the ready callback from VunglePub's posted playable
        // task is heard.
        Event.getRewardedVideoAppListener().setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoDidReady() {
                Log.d(TAG, "rewarded video ready");
            }

            @Override
            public void onRewardedVideoWillAppear() {
                Log.d(TAG, "rewarded video will appear");
            }

            @Override
            public void onRewardedVideoDidClosed() {
                Log.d(TAG, "rewarded video closed");
            }

            @Override
            public void onRewardedVideoRewarded(int amount) {
                Log.d(TAG, "rewarded " + amount);
            }
        });
        // Runs the tasks posted during setup; VunglePub.init's task marks the ad playable here.
        shadowOf(Looper.getMainLooper()).idle();

        Log.d(TAG, "analytics events");
        // Every listener registered so far gets each event; SdkControllerTest expects Flurry to
        // log these as scene_start.menu.2, loot_consume.gold.3.shop and 'shop. {coins=5}'.
        for (EventsListener listener : EventGenerator.getAnalyticsListeners()) {
            listener.onGenerateStartSceneEvent(2, "menu");
            listener.onGenerateLootConsumeEvent("gold", "shop", 3);
            listener.onGenerateCustomEvent("{\"custom_event_name\":\"shop\",\"coins\":\"5\"}");
        }

        Log.d(TAG, "new scene during the cooldown: interstitial is loaded = "
                + Event.getInterstitialAppListener().isInterstitialLoaded());
        Event.getUnityAppListener().onNewScene();
        Log.d(TAG, "61 s later");
        // Advances Robolectric's clock and runs every task due within those 61 s, so timed jobs
        // such as the ten-second banner reload also fire meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Event.getUnityAppListener().onNewScene();

        Log.d(TAG, "rewarded video is ready = " + Event.getRewardedVideoAppListener().isRewardedVideoReady());
        // VunglePub.playAd fires start and end at once, so 'will appear', 'closed' and the reward
        // log before the next line runs.
        Event.getRewardedVideoAppListener().showRewardedVideo();

        Log.d(TAG, "pause and resume");
        // pause() and resume() run the activity callbacks, which pass through VungleSDK to every
        // registered wrapper.
        game.pause().resume();

        Log.d(TAG, "disable ads");
        // A null listener is accepted; SdkControllerTest expects this to remove the banner and
        // store 'ad' = true in mySettings.
        Event.getDisableAdAppListener().disableAd(null);
        Log.d(TAG, "ads disabled = " + Event.getDisableAdAppListener().isAdDisabled());
    }
}
