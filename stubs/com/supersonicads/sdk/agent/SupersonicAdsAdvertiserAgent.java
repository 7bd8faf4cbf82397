// Stand-in for the Supersonic Ads advertiser agent, which is not served: notes the app's start in
// the log in place of reporting it.
package com.supersonicads.sdk.agent;

import android.content.Context;
import android.util.Log;

public class SupersonicAdsAdvertiserAgent {
    private static final SupersonicAdsAdvertiserAgent INSTANCE = new SupersonicAdsAdvertiserAgent();

    public static SupersonicAdsAdvertiserAgent getInstance() {
        return INSTANCE;
    }

    public void reportAppStarted(Context context) {
        Log.i("SupersonicAds", "app started " + context.getPackageName());
    }
}
