// Stand-in for Google Mobile Ads (AdMob), which is not served: a banner that shows a plain
// "Ad" label when its request is filled and tells its listener as the real banner does.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = AdRequest.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            // Both failure overloads are called, so a listener that overrides both hears of one
            // failure twice, while the real banner reports a failure once.
            if (!filled) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(3));
                    adListener.onAdFailedToLoad(3);
                }
                return;
            }
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Ad");
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.BLACK);
            label.setBackgroundColor(Color.rgb(255, 235, 150));
            float density = getResources().getDisplayMetrics().density;
            addView(label, new LayoutParams(adSize.width < 0 ? LayoutParams.MATCH_PARENT : (int) (adSize.width * density),
                    (int) (adSize.height * density), Gravity.CENTER));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    /**
     * Both do nothing here; the real banner pauses and resumes its refresh and other processing.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
