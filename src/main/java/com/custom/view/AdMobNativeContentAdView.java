package com.custom.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.jalsato.R;

/**
 * The list row for AdMob's content-style native ad. The current loader delivers every native ad
 * as an install ad, so this view only takes its listener and is destroyed with the model.
 */
public class AdMobNativeContentAdView extends RelativeLayout {
    private AdMobNativeContentInterface adMobNativeContentInterface;

    public interface AdMobNativeContentInterface {
        void NativeAdLoaded();
    }

    public AdMobNativeContentAdView(Context context) {
        super(context);
        // Uses the house ad row layout, like the other ad rows.
        inflate(context, R.layout.house_ad_view, this);
    }

    public void setAdMobNativeContentInterface(AdMobNativeContentInterface adMobNativeContentInterface) {
        this.adMobNativeContentInterface = adMobNativeContentInterface;
    }

    /**
     * Only empties the row; this view holds no ad object to release.
     */
    public void destroy() {
        removeAllViews();
    }
}
