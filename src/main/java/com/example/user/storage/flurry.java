/*
 * Forwards game analytics callbacks to Flurry. The constructor initializes FlurryAgent with the
 * key and then passes the anonymous EventsListener to EventGenerator.addAnalyticsListener. After
 * that, each callback writes to Logcat, and most also call FlurryAgent.logEvent with a name made
 * by joining a constant prefix and the callback's arguments with dots. The install, app start,
 * device, geo, app info, log, timed and end-timed callbacks only write to Logcat and send nothing
 * to Flurry. Custom events are the only ones that carry a parameter map: one overload passes its
 * map through, and the other builds a map from JSON text.
 */
package com.example.user.storage;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.ssd.analytics.EventGenerator;
import com.ssd.analytics.EventsListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class flurry {

    /**
     * Each constant is the prefix of a Flurry event name, and the callback appends its arguments
     * after dots, so onGenerateWinLevelEvent("a", "b") logs "level_win.a.b".
     */
    public static final String APP_START_EVENT_NAME = "app_start";
    public static final String GAME_OVER_EVENT_NAME = "game_over";
    public static final String START_SCENE_EVENT_NAME = "scene_start";
    public static final String LEVEL_WIN_EVENT_NAME = "level_win";
    public static final String LEVEL_LOSE_EVENT_NAME = "level_lose";
    public static final String LEVEL_START_EVENT_NAME = "level_start";
    public static final String IN_APP_SHOP_BUTTON_CLICK_EVENT_NAME = "inapp_shop_button_click";
    public static final String IN_APP_ITEM_BUTTON_CLICK_EVENT_NAME = "inapp_item_button_click";
    public static final String IN_APP_PURCHASE_COMPLETED_EVENT_NAME = "inapp_purchase_completed";
    public static final String IN_APP_PURCHASE_FAILED_EVENT_NAME = "inapp_purchase_failed";
    public static final String IN_APP_PURCHASE_CANCELED_EVENT_NAME = "inapp_purchase_cancelled";
    public static final String IN_APP_PURCHASE_REFUNDED_EVENT_NAME = "inapp_purchase_refunded";
    public static final String IN_APP_PURCHASE_RESTORED_EVENT_NAME = "inapp_purchase_restored";
    public static final String LOOT_APPEND_EVENT_NAME = "loot_append";
    public static final String LOOT_CONSUME_EVENT_NAME = "loot_consume";
    public static final String BUTTON_CLICK_EVENT_NAME = "button_click";
    public static final String CUSTOM_EVENT = "custom";
    public static final String FIELD_INNER_ID = "inner_id";
    private static final String TAG = "flurry";
    private static final int FLURRY_API_KEY_LENGTH = 20;

    /**
     * Read only by the constructor, which passes it to FlurryAgent.init, so changing it later has
     * no effect.
     */
    private String mFlurryId = "YOUR_FLURRY_API_KEY";

    // listener
    private EventsListener eventsListener = new EventsListener() {
        @Override
        public void onGenerateAppStartEvent(String s) {
            Log.d(TAG, "onGenerateAppStartEvent");
        }

        @Override
        public void onGenerateAppInstallEvent() {
            Log.d(TAG, "onGenerateAppInstallEvent");
        }

        @Override
        public void onGenerateDeviceInfoEvent(String s) {
            Log.d(TAG, "onGenerateDeviceInfoEvent" + " | " + s);
        }

        @Override
        public void onGenerateGeoInfoEvent(String s) {
            Log.d(TAG, "onGenerateGeoInfoEvent" + " | " + s);
        }

        @Override
        public void onGenerateAppInfoEvent(String s) {
            Log.d(TAG, "onGenerateAppInfoEvent" + " | " + s);
        }

        @Override
        public void onGenerateGameOverEvent(String s) {
            Log.d(TAG, "onGenerateGameOverEvent");
            Log.d(TAG, GAME_OVER_EVENT_NAME + " | " + s);

            // The argument is joined with a dot, so "x" gives "game_over.x"; because this is
            // string concatenation, a null argument gives "game_over.null".
            FlurryAgent.logEvent(GAME_OVER_EVENT_NAME + "." + s);
        }

        @Override
        public void onGenerateButtonClickEvent(String s) {
            Log.d(TAG, "onGenerateButtonClickEvent");
            Log.d(TAG, BUTTON_CLICK_EVENT_NAME + " | " + s);

            FlurryAgent.logEvent(BUTTON_CLICK_EVENT_NAME + "." + s);
        }

        @Override
        public void onGenerateStartSceneEvent(int i, String s) {
            Log.d(TAG, "onGenerateStartSceneEvent");
            Log.d(TAG, START_SCENE_EVENT_NAME + " | " + i + " | " + s);

            // The name is appended before the index, the reverse of the parameter order, so (3,
            // "menu") becomes "scene_start.menu.3".
            FlurryAgent.logEvent(START_SCENE_EVENT_NAME + "." + s + "." + i);
        }

        @Override
        public void onGenerateStartLevelEvent(String s, String s1) {
            Log.d(TAG, "onGenerateStartLevelEvent");
            Log.d(TAG, LEVEL_START_EVENT_NAME);

            // The level event names take both arguments in order, so ("a", "b") gives
            // "level_start.a.b".
            FlurryAgent.logEvent(LEVEL_START_EVENT_NAME + "." + s + "." + s1);
        }

        @Override
        public void onGenerateWinLevelEvent(String s, String s1) {
            Log.d(TAG, "onGenerateWinLevelEvent");
            Log.d(TAG, LEVEL_WIN_EVENT_NAME + " | " + s + " | " + s1);

            FlurryAgent.logEvent(LEVEL_WIN_EVENT_NAME + "." + s + "." + s1);
        }

        @Override
        public void onGenerateLevelLoseEvent(String s, String s1) {
            Log.d(TAG, "onGenerateLevelLoseEvent");
            Log.d(TAG, LEVEL_LOSE_EVENT_NAME + " | " + s + " | " + s1);

            FlurryAgent.logEvent(LEVEL_LOSE_EVENT_NAME + "." + s + "." + s1);
        }

        @Override
        public void onGenerateInAppShopButtonClickEvent() {
            Log.d(TAG, "onGenerateInAppShopButtonClickEvent");
            Log.d(TAG, IN_APP_SHOP_BUTTON_CLICK_EVENT_NAME);

            // With no arguments, the Flurry event name is the bare constant.
            FlurryAgent.logEvent(IN_APP_SHOP_BUTTON_CLICK_EVENT_NAME);
        }

        @Override
        public void onGenerateInAppItemButtonClickEvent(String s, String s1) {
            Log.d(TAG, "onGenerateInAppItemButtonClickEvent");
            Log.d(TAG, IN_APP_ITEM_BUTTON_CLICK_EVENT_NAME + " | " + s + " | " + s1);

            FlurryAgent.logEvent(IN_APP_ITEM_BUTTON_CLICK_EVENT_NAME + "." + s + "." + s1);
        }

        @Override
        public void onGenerateInAppPurchaseCompletedEvent(String s) {
            Log.d(TAG, "onGenerateInAppPurchaseCompletedEvent");
            Log.d(TAG, IN_APP_PURCHASE_COMPLETED_EVENT_NAME + " | " + s);

            FlurryAgent.logEvent(IN_APP_PURCHASE_COMPLETED_EVENT_NAME + "." + s);
        }

        @Override
        public void onGenerateInAppPurchaseFailedEvent(String s) {
            Log.d(TAG, "onGenerateInAppPurchaseFailedEvent");
            Log.d(TAG, IN_APP_PURCHASE_FAILED_EVENT_NAME + " | " + s);

            FlurryAgent.logEvent(IN_APP_PURCHASE_FAILED_EVENT_NAME + "." + s);
        }

        @Override
        public void onGenerateInAppPurchaseCanceledEvent(String s) {
            Log.d(TAG, "onGenerateInAppPurchaseCanceledEvent");
            Log.d(TAG, IN_APP_PURCHASE_CANCELED_EVENT_NAME + " | " + s);

            FlurryAgent.logEvent(IN_APP_PURCHASE_CANCELED_EVENT_NAME + "." + s);
        }

        @Override
        public void onGenerateInAppPurchaseRefundedEvent(String s) {
            Log.d(TAG, "onGenerateInAppPurchaseRefundedEvent");
            Log.d(TAG, IN_APP_PURCHASE_REFUNDED_EVENT_NAME + " | " + s);

            FlurryAgent.logEvent(IN_APP_PURCHASE_REFUNDED_EVENT_NAME + "." + s);
        }

        @Override
        public void onGenerateInAppPurchaseRestoredEvent(boolean b) {
            Log.d(TAG, "onGenerateInAppPurchaseRestoredEvent");
            Log.d(TAG, IN_APP_PURCHASE_RESTORED_EVENT_NAME + " | " + b);

            // The boolean becomes its text form, giving "inapp_purchase_restored.true" or
            // "inapp_purchase_restored.false".
            FlurryAgent.logEvent(IN_APP_PURCHASE_RESTORED_EVENT_NAME + "." + b);
        }

        @Override
        public void onGenerateLootAppendEvent(String s, int i) {
            Log.d(TAG, "onGenerateLootAppendEvent");
            Log.d(TAG, LOOT_APPEND_EVENT_NAME + " | " + s + " | " + i);

            FlurryAgent.logEvent(LOOT_APPEND_EVENT_NAME + "." + s + "." + i);
        }

        @Override
        public void onGenerateLootConsumeEvent(String s, String s1, int i) {
            Log.d(TAG, "onGenerateLootConsumeEvent");
            Log.d(TAG, LOOT_CONSUME_EVENT_NAME + " | " + s + " | " + s1 + " | " + i);

            // The count goes between the two strings, so ("gold", "shop", 5) becomes
            // "loot_consume.gold.5.shop".
            FlurryAgent.logEvent(LOOT_CONSUME_EVENT_NAME + "." + s + "." + i + "." + s1);
        }

        @Override
        public void onGenerateLogEvent(final String s, Map<String, String> map) {
            Log.d(TAG, "onGenerateLogEvent2" + " | " + s);
        }

        @Override
        public void onGenerateLogEvent(String s) {
            Log.d(TAG, "onGenerateLogEvent1" + " | " + s);
        }

        @Override
        public void onGenerateLogTimedEvent(String s, Map<String, String> map) {
            Log.d(TAG, "onGenerateLogTimedEvent2" + " | " + s);
        }

        @Override
        public void onGenerateLogTimedEvent(String s) {
            Log.d(TAG, "onGenerateLogTimedEvent1" + " | " + s);
        }

        @Override
        public void onGenerateEndTimedEvent(String s) {
            Log.d(TAG, "onGenerateEndTimedEvent" + " | " + s);
        }

        @Override
        public void onGenerateCustomEvent(Map<String, String> map) {
            Log.d(TAG, "onGenerateCustomEvent2");

            Log.d(TAG, CUSTOM_EVENT);
            // The map is passed unchanged as the parameters of an event named just "custom".
            FlurryAgent.logEvent(CUSTOM_EVENT, map);
        }

        @Override
        public void onGenerateCustomEvent(String s) {
            Log.d(TAG, "onGenerateCustomEvent1");

            // Stays "custom", with no trailing dot, whenever the name key is missing or the text
            // does not parse.
            String customEventName = CUSTOM_EVENT;

            Log.d(TAG, CUSTOM_EVENT + " | " + s);

            Map<String, String> map = new HashMap<String, String>();
            JSONObject jObject;

            try {
                jObject = new JSONObject(s);
                // The inner try means a missing "custom_event_name" only skips the renaming, and
                // the remaining keys are still copied into the map.
                try {
                    // обрезаем ключ "custom_event_name"
                    customEventName = jObject.getString("custom_event_name");
                    // The dot is always appended, so the logged name ends with it, for example
                    // "bonus.".
                    customEventName += ".";

                    // The key is removed so the event name is not repeated among the parameters.
                    jObject.remove("custom_event_name");
                } catch (Exception e) {
                    Log.d(TAG, String.valueOf(e));
                }

                // names() returns null for an object with no keys, for example one that held only
                // the name. The length() call then throws, the outer catch handles it, and the
                // event is logged with an empty map.
                JSONArray array = jObject.names();


                for (int i = 0; i < array.length(); i++) {
                    // Entries copied before an exception stay in the map, because the outer catch
                    // only ends the loop.
                    map.put(array.getString(i), jObject.getString(array.getString(i)));
                }

            } catch (Exception e) {
                Log.d(TAG, String.valueOf(e));
            }

            // Runs after either catch too, so text that is not JSON still produces a "custom"
            // event with an empty map.
            FlurryAgent.logEvent(customEventName, map);
        }
    };


    /**
     * FlurryAgent.init runs before the listener is registered, so Flurry is initialized before any
     * callback can forward an event.
     */
    flurry(Activity activity) {
        Log.d(TAG, "init");

        FlurryAgent.init(activity, mFlurryId);
        EventGenerator.addAnalyticsListener(eventsListener);
    }
}
