// Stand-in for the Supersonic (ironSource) mediation SDK, which is not served: one agent whose interstitial loads on request and shows a plain dialog that says it is an
// ad, telling the listener as the real agent does.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.supersonic.mediationsdk.logger.SupersonicError;

import standin.AdScreen;

public class SupersonicFactory implements Supersonic {
    private static SupersonicFactory instance;
    /** Whether the stand-in network fills requests; only a test's own call changes it. */
    public static boolean fill = true;

    private InterstitialListener listener;
    private Activity activity;
    private String userId = "";
    private boolean ready;

    public static Supersonic getInstance() {
        if (instance == null) {
            instance = new SupersonicFactory();
        }
        return instance;
    }

    @Override
    public String getAdvertiserId(Context context) {
        // Returns the user id given to initInterstitial, or "" before it, whereas the real agent
        // returns the device's advertising id.
        return userId;
    }

    @Override
    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void initInterstitial(Activity activity, String appKey, String userId) {
        this.activity = activity;
        this.userId = userId;
        post(() -> {
            if (listener != null) {
                listener.onInterstitialInitSuccess();
            }
        });
    }

    @Override
    public void loadInterstitial() {
        final boolean filled = fill;
        post(() -> {
            ready = filled;
            if (listener == null) {
                return;
            }
            if (filled) {
                listener.onInterstitialReady();
            } else {
                listener.onInterstitialLoadFailed(new SupersonicError(509, "No fill"));
            }
        });
    }

    @Override
    public boolean isInterstitialReady() {
        return ready;
    }

    @Override
    public void showInterstitial() {
        if (!ready) {
            if (listener != null) {
                listener.onInterstitialShowFailed(new SupersonicError(509, "Not ready"));
            }
            return;
        }
        ready = false;
        // The close callback runs through AdScreen, and open and show-success are reported at
        // once, one after the other.
        AdScreen.show(activity, "Supersonic interstitial ad", listener == null ? null : listener::onInterstitialClose);
        if (listener != null) {
            listener.onInterstitialOpen();
            listener.onInterstitialShowSuccess();
        }
    }

    /**
     * Both lifecycle calls do nothing in this stub, while the real agent pauses and resumes its ad
     * work.
     */
    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
