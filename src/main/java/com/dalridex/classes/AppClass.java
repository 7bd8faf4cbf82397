package com.dalridex.classes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.jalsato.KlasaAplikacije;

/**
 * The application. Its static fields carry state between the screens and the ad managers; the
 * old version reaches its own fields through KlasaAplikacije.
 */
public class AppClass extends KlasaAplikacije {
    /**
     * The application context, set in onCreate; it outlives every activity.
     */
    public static Context appContext;

    /** Only the first ShowInterstitial call of the process passes true. */
    public static boolean firstRun = true;
    /** The start interstitial is shown at most once per process. */
    public static boolean onCreatedShowed = false;
    /** The first qualifying action skips the interstitial. */
    public static boolean firstTimeNotShowInt = true;
    /** Which action launched the interstitial; the string "null" when none. */
    public static String whichAd = "null";
    public static String ringtoneItemTemp = "";
    public static boolean intOpened = false;
    public static boolean startIntOpened = false;
    /** Mirrors whether the single-sound view is open. */
    public static boolean itemSelected = false;
    public static boolean isAppLovinExitOpened = false;
    public static boolean isOnResumeOpened = false;
    /** Set when the user leaves with Home or Recents, so the return may show an on-resume ad. */
    public static boolean onResumeFlag = false;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Both versions' scheduled notifications post to this channel, even when no screen has
        // run since the alarm was set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id must match the channel NotifReceiver builds with. Creating an existing
            // channel again only updates its name, so doing it on every start changes nothing
            // else.
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("fcm_default_channel", "Weather", NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
