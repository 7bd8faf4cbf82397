// Stand-in for Google Mobile Ads (AdMob), which is not served: a full-screen interstitial that
// shows a plain dialog saying it is an ad, with the callbacks of the real one.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AdScreen;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = AdRequest.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = filled;
            if (adListener == null) {
                return;
            }
            if (filled) {
                adListener.onAdLoaded();
            } else {
                // Both overloads run, so a listener that overrides both sees one failure twice;
                // the real interstitial reports it once.
                adListener.onAdFailedToLoad(new LoadAdError(3));
                adListener.onAdFailedToLoad(3);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdScreen.show(context, "Interstitial ad (" + adUnitId + ")", () -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
        if (adListener != null) {
            adListener.onAdOpened();
        }
    }

}
