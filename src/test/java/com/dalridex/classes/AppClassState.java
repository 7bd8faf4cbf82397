package com.dalridex.classes;

/**
 * Each test starts the app as a new process would: the static state at its first values.
 */
final class AppClassState {
    private AppClassState() {
    }

    static void reset() {
        AppClass.firstRun = true;
        AppClass.onCreatedShowed = false;
        AppClass.firstTimeNotShowInt = true;
        AppClass.whichAd = "null";
        AppClass.ringtoneItemTemp = "";
        AppClass.intOpened = false;
        AppClass.startIntOpened = false;
        AppClass.itemSelected = false;
        // The ad timer lives in AppLovinAdManager, so it is reset here as well.
        landarix.ads.applovinmax.AppLovinAdManager.lasttime = 0;
    }
}
