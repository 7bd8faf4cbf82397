// Stand-in for ironSource MobileCore, which is not served: an interstitial unit that loads at
// once and shows a plain dialog that says it is an ad.
package com.ironsource.mobilcore;

import android.app.Activity;

import standin.AdScreen;

public class MobileCore {
    public enum LOG_TYPE { DEBUG, PRODUCTION }

    public enum AD_UNITS { INTERSTITIAL }

    public enum AD_UNIT_TRIGGER { MAIN_MENU }

    /** Whether the stand-in network fills requests; only a test's own call changes it. */
    public static boolean fill = true;
    private static boolean loaded;

    public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... units) {
    }

    public static void loadAdUnit(AD_UNITS unit, AD_UNIT_TRIGGER trigger) {
        loaded = fill;
    }

    public static boolean isReady(AD_UNITS unit, AD_UNIT_TRIGGER trigger) {
        return loaded;
    }

    public static void showInterstitial(Activity activity, AD_UNIT_TRIGGER trigger, Object callback) {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdScreen.show(activity, "MobileCore interstitial ad", null);
    }
}
