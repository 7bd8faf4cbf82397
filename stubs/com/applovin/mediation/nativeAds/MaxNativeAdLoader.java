// Stand-in for AppLovin MAX, which is not served: loads a native ad into its view and tells the listener.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxFullscreenAd;

/**
 * Failures use code 204, the same code MAX uses for no fill, and whether a load fills is read when
 * loadAd is called, not when the posted callback runs.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final MaxNativeAdView view) {
        final boolean filled = MaxFullscreenAd.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (filled) {
                MaxNativeAd nativeAd = new MaxNativeAd(adUnitId);
                view.render(nativeAd);
                listener.onNativeAdLoaded(view, new MaxAd(adUnitId, nativeAd));
            } else {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
            }
        });
    }

    /**
     * Does nothing in this stub, while the MAX loader releases the resources of the given ad.
     */
    public void destroy(MaxAd ad) {
    }
}
