// Stand-in for the Supersonic (ironSource) mediation SDK, which is not served: the mediation agent.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.content.Context;

public interface Supersonic {
    String getAdvertiserId(Context context);

    void setInterstitialListener(InterstitialListener listener);

    void initInterstitial(Activity activity, String appKey, String userId);

    void loadInterstitial();

    boolean isInterstitialReady();

    void showInterstitial();

    void onPause(Activity activity);

    void onResume(Activity activity);
}
