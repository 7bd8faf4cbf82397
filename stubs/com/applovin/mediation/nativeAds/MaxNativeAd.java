// Stand-in for AppLovin MAX, which is not served: the assets of a native ad, plain texts that say it is an ad.
package com.applovin.mediation.nativeAds;

import android.net.Uri;
import android.view.View;

public class MaxNativeAd {
    private final String adUnitId;

    public MaxNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getTitle() {
        return "Sponsored app";
    }

    public String getBody() {
        return "AppLovin native ad (" + adUnitId + ")";
    }

    public String getCallToAction() {
        return "Install";
    }

    /** The stand-in has no icon to fetch. */
    public MaxNativeAdImage getIcon() {
        return null;
    }

    public View getOptionsView() {
        return null;
    }

    public static class MaxNativeAdImage {
        public Uri getUri() {
            return null;
        }
    }
}
