/*
 * Starts SdkController under Robolectric and reads its effects from three places: the Event
 * getters, the view tree under android.R.id.content, and ShadowLog entries counted per tag, which
 * Robolectric clears before each test. Time moves only through advance, which idles the main
 * looper for a number of seconds, so every reload, cooldown and random try runs on Robolectric's
 * clock. setUp gives each test a fresh activity and controller. Event, EventGenerator, VunglePub
 * and the cooldowns are static and keep what earlier tests left, so tests null Event listeners,
 * wait out a cooldown or compare against a recorded count before asserting.
 */
package com.example.user.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobfox.sdk.bannerads.Banner;
import com.ssd.analytics.EventGenerator;
import com.ssd.analytics.EventsListener;
import com.ssd.events.DisableAdAppListener;
import com.ssd.events.Event;
import com.ssd.events.InterstitialAppListener;
import com.ssd.events.InterstitialListener;
import com.ssd.events.RewardedVideoAppListener;
import com.ssd.events.RewardedVideoListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Each job of SdkController as the game starts it. Cooldowns are static and carry over between
 * tests, so each test first sets the state it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkControllerTest {

    private Activity activity;
    private SdkController sdkController;

    @Before
    public void setUp() {
        // setup() brings the activity to resumed, so its content frame exists for the banner bar
        // to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdkController = new SdkController(activity);
    }

    @Test
    public void startRegistersTheStoredAdFlag() {
        // The controller built in setUp read mySettings before 'ad' was stored there.
        assertFalse(Event.getDisableAdAppListener().isAdDisabled());

        // commit() writes synchronously, so the constructor below already reads true; mode 0 is
        // MODE_PRIVATE.
        activity.getSharedPreferences("mySettings", 0).edit().putBoolean("ad", true).commit();
        // A second controller rereads the flag and sets a new DisableAdAppListener in Event.
        new SdkController(activity);
        assertTrue(Event.getDisableAdAppListener().isAdDisabled());
    }

    @Test
    public void bannerStandsBottomCentreAndReloadsEveryTenSeconds() {
        sdkController.setBanner(new String[]{"mobfoxSDK"}, activity);

        Banner banner = findBanner(content());
        assertNotNull(banner);
        // Size is 320x50 dp rounded to pixels: at density 1.0 the banner is 320x50 px, at 2.0 it
        // is 640x100 px.
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(320 * density), banner.getLayoutParams().width);
        assertEquals(Math.round(50 * density), banner.getLayoutParams().height);
        // The banner is wrapped in a bar whose FrameLayout params place it at the bottom centre of
        // the content frame.
        View bar = (View) banner.getParent();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) bar.getLayoutParams()).gravity);
        // One load comes at once from setBanner, then one more per 10 s of looper time: 10 s gives
        // 2, 20 s gives 3.
        assertEquals(1, count("Banner", "load"));
        advance(10);
        assertEquals(2, count("Banner", "load"));
        advance(10);
        assertEquals(3, count("Banner", "load"));

        // A second banner() replaces the reload chain instead of adding one.
        sdkController.setBanner(new String[]{"mobfoxSDK"}, activity);
        advance(10);
        // The count goes 3 to 4 from the second setBanner's own load, then 4 to 5 from one reload;
        // two live chains would give 6.
        assertEquals(5, count("Banner", "load"));
    }

    @Test
    public void interstitialWaitsOneMinuteBetweenNonMandatoryShows() {
        sdkController.setInterstitial(new String[]{"mobfoxSDK"}, activity);
        InterstitialAppListener interstitial = Event.getInterstitialAppListener();
        // Loaded at once, because InterstitialAd.load answers onInterstitialLoaded before
        // returning.
        assertTrue(interstitial.isInterstitialLoaded());

        // A mandatory show goes through whatever cooldown an earlier test left, and it starts a
        // fresh 60 s cooldown.
        interstitial.showMandatoryInterstitial();
        assertEquals(1, count("InterstitialAd", "show"));

        // During the cooldown a request neither shows nor loads, so a second one shows nothing.
        advance(59);
        interstitial.showInterstitial();
        interstitial.showInterstitial();
        assertEquals(1, count("InterstitialAd", "show"));

        // The cooldown runs out at 60 s; the random try within 99 s more loads the next ad.
        advance(101);
        assertTrue(interstitial.isInterstitialLoaded());
        // Loading alone shows nothing; the new scene after it is what shows, taking the count from
        // 1 to 2.
        assertEquals(1, count("InterstitialAd", "show"));
        Event.getUnityAppListener().onNewScene();
        assertEquals(2, count("InterstitialAd", "show"));

        // After that show, the cooldown and the random try run again.
        advance(160);
        interstitial.showInterstitial();
        assertEquals(3, count("InterstitialAd", "show"));
    }

    @Test
    public void videoPlaysOnSceneOnceTheCooldownHasRunOut() {
        sdkController.setVideo(new String[]{"VungleSDK"}, activity);
        final List<String> heard = new ArrayList<>();
        // The video reports through the interstitial listener, so these callbacks come from
        // VunglePub, not MobFox.
        Event.getInterstitialAppListener().setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onInterstitialShown() {
                heard.add("shown");
            }

            @Override
            public void onInterstitialClosed() {
                heard.add("closed");
            }
        });

        // 61 s runs VunglePub's posted playable task and outlasts the 60 s cooldown, so the first
        // new scene plays.
        advance(61);
        Event.getUnityAppListener().onNewScene();
        assertEquals(List.of("loaded", "shown", "closed"), heard);

        Event.getUnityAppListener().onNewScene();
        // Still three entries: the play restarted the cooldown, so a scene right after it starts
        // nothing.
        assertEquals(3, heard.size());

        // The cooldown starts again 1 s after the play. The rewarded video, set up on the same
        // VunglePub, leaves the video its callbacks.
        sdkController.setRewardedVideo(new String[]{"VungleSDK"}, activity);
        advance(61);
        Event.getInterstitialAppListener().showInterstitial();
        assertEquals(List.of("loaded", "shown", "closed", "loaded", "shown", "closed"), heard);
    }

    @Test
    public void rewardedVideoIsReadyThenRewardsThree() {
        sdkController.setRewardedVideo(new String[]{"VungleSDK"}, activity);
        RewardedVideoAppListener rewarded = Event.getRewardedVideoAppListener();
        // Set before the looper is idled, so 'ready' from the playable task is recorded.
        List<String> heard = listenTo(rewarded);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(rewarded.isRewardedVideoReady());
        rewarded.showRewardedVideo();
        // The show runs synchronously: VunglePub.playAd fires onAdStart then onAdEnd, heard as
        // will appear, closed and a reward of 3.
        assertEquals(List.of("ready", "will appear", "closed", "rewarded 3"), heard);

        // The video, set up on the same VunglePub, leaves the rewarded video its callbacks.
        sdkController.setVideo(new String[]{"VungleSDK"}, activity);
        heard.clear();
        rewarded.showRewardedVideo();
        // No 'ready' this time: the list was cleared and the looper is not idled after setVideo,
        // so no new ready can arrive.
        assertEquals(List.of("will appear", "closed", "rewarded 3"), heard);
    }

    @Test
    public void analyticsEventsReachFlurryUnderTheirBuiltNames() {
        EventsListener analytics = startAnalytics();
        analytics.onGenerateStartSceneEvent(2, "menu");
        analytics.onGenerateLootConsumeEvent("gold", "shop", 3);
        analytics.onGenerateCustomEvent("{\"custom_event_name\":\"shop\",\"coins\":\"5\"}");
        // Plain log events reach no FlurryAgent call; the expected list below has no entry for
        // this one.
        analytics.onGenerateLogEvent("only logged");

        // The init line comes first. Names join the event's parts with dots: scene name then
        // index, item then count then source. A custom event takes custom_event_name plus a dot as
        // its name and the remaining fields as its map, printed as {coins=5}.
        assertEquals(List.of("init YOUR_FLURRY_API_KEY", "logEvent scene_start.menu.2",
                "logEvent loot_consume.gold.3.shop", "logEvent shop. {coins=5}"), messages("FlurryAgent"));
    }

    @Test
    public void customEventWithoutAUsableNameIsLoggedAsCustom() {
        EventsListener analytics = startAnalytics();
        // Text that is not JSON is logged under the name custom with an empty map.
        analytics.onGenerateCustomEvent("not json");
        // JSON without custom_event_name keeps its fields but falls back to the name custom.
        analytics.onGenerateCustomEvent("{\"coins\":\"5\"}");

        assertEquals(List.of("init YOUR_FLURRY_API_KEY", "logEvent custom {}", "logEvent custom {coins=5}"),
                messages("FlurryAgent"));
    }

    @Test
    public void disableAdRemovesTheBannerAndKeepsAdsOffOnTheNextStart() {
        sdkController.setBanner(new String[]{"mobfoxSDK"}, activity);
        DisableAdAppListener disableAd = Event.getDisableAdAppListener();

        // Disabling works with a null listener and removes the banner at once.
        disableAd.disableAd(null);
        assertNull(findBanner(content()));
        advance(10);
        // The reload chain stopped too: after 10 s the count is still the single load from
        // setBanner.
        assertEquals(1, count("Banner", "load"));
        assertTrue(activity.getSharedPreferences("mySettings", 0).getBoolean("ad", false));
        assertTrue(disableAd.isAdDisabled());

        // Nulled first, so the asserts below pass only if the new controller sets nothing.
        Event.setInterstitialAppListener(null);
        Event.setUnityAppListener(null);
        SdkController next = new SdkController(activity);
        next.setBanner(new String[]{"mobfoxSDK"}, activity);
        next.setInterstitial(new String[]{"mobfoxSDK"}, activity);
        next.setVideo(new String[]{"VungleSDK"}, activity);
        // With 'ad' stored, the next start places no banner and sets neither the interstitial nor
        // the scene listener.
        assertNull(findBanner(content()));
        assertNull(Event.getInterstitialAppListener());
        assertNull(Event.getUnityAppListener());
    }

    @Test
    public void lifecycleReachesVunglePubAndDestroyDropsItsListeners() {
        sdkController.setRewardedVideo(new String[]{"VungleSDK"}, activity);
        RewardedVideoAppListener rewarded = Event.getRewardedVideoAppListener();
        List<String> heard = listenTo(rewarded);
        shadowOf(Looper.getMainLooper()).idle();

        VungleSDK.onPause();
        VungleSDK.onResume();
        // Checked as > 0 rather than == 1, because wrappers registered by earlier tests stay in
        // VungleSDK's static list and may also forward.
        assertTrue(count("VunglePub", "onPause") > 0);
        assertTrue(count("VunglePub", "onResume") > 0);

        VungleSDK.onDestroy();
        rewarded.showRewardedVideo();
        // After onDestroy the show reaches no callback, so only the earlier 'ready' remains.
        assertEquals(List.of("ready"), heard);
    }

    @Test
    public void otherNamesTwoNamesAndNoNameDoNothing() {
        Event.setInterstitialAppListener(null);
        Event.setUnityAppListener(null);
        Event.setRewardedVideoAppListener(null);
        // Recorded first, because EventGenerator keeps every listener added by earlier tests.
        int analyticsListeners = EventGenerator.getAnalyticsListeners().size();

        // The cases are an unknown name, two names and an empty array: none of them may set up
        // anything.
        for (String[] names : new String[][]{{"AdMob"}, {"mobfoxSDK", "flurry"}, {}}) {
            sdkController.setBanner(names, activity);
            sdkController.setInterstitial(names, activity);
            sdkController.setVideo(names, activity);
            sdkController.setAnalytics(names, activity);
            sdkController.setRewardedVideo(names, activity);
        }
        assertNull(findBanner(content()));
        assertNull(Event.getInterstitialAppListener());
        assertNull(Event.getUnityAppListener());
        assertNull(Event.getRewardedVideoAppListener());
        assertEquals(analyticsListeners, EventGenerator.getAnalyticsListeners().size());
    }

    /**
     * Returns the listener just added, which is the last entry in a static list that earlier tests
     * also filled.
     */
    private EventsListener startAnalytics() {
        sdkController.setAnalytics(new String[]{"flurry"}, activity);
        List<EventsListener> listeners = EventGenerator.getAnalyticsListeners();
        return listeners.get(listeners.size() - 1);
    }

    /**
     * Records each rewarded-video callback as a short string, in the order the callbacks arrive.
     */
    private static List<String> listenTo(RewardedVideoAppListener rewarded) {
        final List<String> heard = new ArrayList<>();
        rewarded.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoDidReady() {
                heard.add("ready");
            }

            @Override
            public void onRewardedVideoWillAppear() {
                heard.add("will appear");
            }

            @Override
            public void onRewardedVideoDidClosed() {
                heard.add("closed");
            }

            @Override
            public void onRewardedVideoRewarded(int amount) {
                heard.add("rewarded " + amount);
            }
        });
        return heard;
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Depth-first search that returns the first Banner in the tree, or null when there is none.
     */
    private static Banner findBanner(View view) {
        if (view instanceof Banner) {
            return (Banner) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Banner banner = findBanner(group.getChildAt(i));
                if (banner != null) {
                    return banner;
                }
            }
        }
        return null;
    }

    /**
     * Moves Robolectric's clock forward and runs every main-looper task due within that span, in
     * time order.
     */
    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Messages logged under the tag since the test began, in log order.
     */
    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Counts exact matches only, so 'load' does not match 'setInventoryHash'.
     */
    private static int count(String tag, String message) {
        int count = 0;
        for (String logged : messages(tag)) {
            if (logged.equals(message)) {
                count++;
            }
        }
        return count;
    }
}
