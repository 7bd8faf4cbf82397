// Stand-in for AppLovin MAX, which is not served: a banner that shows a plain "Ad" label.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Unlike AppLovin's SDK, no network request is made: fill comes from MaxFullscreenAd.fill, and
     * a filled banner shows only an "Ad" label.
     */
    public void loadAd() {
        final boolean filled = MaxFullscreenAd.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!filled) {
                listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            addView(label);
            MaxAd ad = new MaxAd(adUnitId, null);
            listener.onAdLoaded(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }
}
