// Stand-in for AppLovin MAX, which is not served: an app-open ad.
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxAppOpenAd extends MaxFullscreenAd {
    public MaxAppOpenAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }
}
