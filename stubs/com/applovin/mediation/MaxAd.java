// Stand-in for AppLovin MAX, which is not served: a loaded ad with its revenue data.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {
    private final String adUnitId;
    private final MaxNativeAd nativeAd;

    public MaxAd(String adUnitId, MaxNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }

    /** The stand-in reports a fixed tenth of a cent for each shown ad. */
    public double getRevenue() {
        return 0.001;
    }

    /**
     * The name is fixed here; the real MaxAd names the network that served the ad.
     */
    public String getNetworkName() {
        return "AppLovin stand-in";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacement() {
        return null;
    }
}
