package com.ssd.analytics;

import java.util.Map;

/**
 * Stand-in for the Unity bridge's analytics events (com.ssd.analytics) that the game hands to
 * genlib.
 */
public interface EventsListener {
    void onGenerateAppStartEvent(String s);

    void onGenerateAppInstallEvent();

    void onGenerateDeviceInfoEvent(String s);

    void onGenerateGeoInfoEvent(String s);

    void onGenerateAppInfoEvent(String s);

    void onGenerateGameOverEvent(String s);

    void onGenerateButtonClickEvent(String s);

    void onGenerateStartSceneEvent(int i, String s);

    void onGenerateStartLevelEvent(String s, String s1);

    void onGenerateWinLevelEvent(String s, String s1);

    void onGenerateLevelLoseEvent(String s, String s1);

    void onGenerateInAppShopButtonClickEvent();

    void onGenerateInAppItemButtonClickEvent(String s, String s1);

    void onGenerateInAppPurchaseCompletedEvent(String s);

    void onGenerateInAppPurchaseFailedEvent(String s);

    void onGenerateInAppPurchaseCanceledEvent(String s);

    void onGenerateInAppPurchaseRefundedEvent(String s);

    void onGenerateInAppPurchaseRestoredEvent(boolean b);

    void onGenerateLootAppendEvent(String s, int i);

    void onGenerateLootConsumeEvent(String s, String s1, int i);

    void onGenerateLogEvent(String s, Map<String, String> map);

    void onGenerateLogEvent(String s);

    void onGenerateLogTimedEvent(String s, Map<String, String> map);

    void onGenerateLogTimedEvent(String s);

    void onGenerateEndTimedEvent(String s);

    void onGenerateCustomEvent(Map<String, String> map);

    void onGenerateCustomEvent(String s);
}
