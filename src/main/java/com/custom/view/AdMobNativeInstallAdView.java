/*
 * Fills a list row, built from the house ad layout, with an AdMob native ad. The caller passes the
 * ad to setNativeAdObject, then populateNativeInstallAdView copies its headline, body and call to
 * action into the row and tells the listener; destroy frees the ad.
 */
package com.custom.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.jalsato.R;

/**
 * Shows a loaded AdMob native ad in a list row.
 */
public class AdMobNativeInstallAdView extends RelativeLayout {
    private AdMobNativeInstallInterface adMobNativeInstallInterface;
    private NativeAd nativeAd;

    public interface AdMobNativeInstallInterface {
        void NativeAdLoaded();
    }

    public AdMobNativeInstallAdView(Context context) {
        super(context);
        inflate(context, R.layout.house_ad_view, this);
    }

    public void setAdMobNativeInstallInterface(AdMobNativeInstallInterface adMobNativeInstallInterface) {
        this.adMobNativeInstallInterface = adMobNativeInstallInterface;
    }

    public void setNativeAdObject(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Requires setNativeAdObject first; the listener is optional.
     */
    public void populateNativeInstallAdView() {
        ((TextView) findViewById(R.id.title_text_view)).setText(nativeAd.getHeadline());
        ((TextView) findViewById(R.id.body_text_view)).setText(nativeAd.getBody());
        ((TextView) findViewById(R.id.cta_button)).setText(nativeAd.getCallToAction());
        if (adMobNativeInstallInterface != null) {
            adMobNativeInstallInterface.NativeAdLoaded();
        }
    }

    /**
     * A second call does nothing, since the field is cleared after the ad is destroyed.
     */
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
