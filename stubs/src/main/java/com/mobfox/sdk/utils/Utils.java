package com.mobfox.sdk.utils;

import android.content.Context;

/**
 * Stand-in for the MobFox SDK's helpers.
 */
public class Utils {
    public static int convertDpToPixel(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
