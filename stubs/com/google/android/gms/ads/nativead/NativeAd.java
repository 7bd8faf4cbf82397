// Stand-in for Google Mobile Ads (AdMob), which is not served: a loaded native ad with plain
// texts that say it is an ad.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return "Sponsored app";
    }

    public String getBody() {
        return "Native ad (" + adUnitId + ")";
    }

    public String getCallToAction() {
        return "Install";
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
