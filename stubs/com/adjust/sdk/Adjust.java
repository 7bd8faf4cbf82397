// Stand-in for the Adjust SDK, which is not served: keeps the tracked ad revenue in this process
// and logs it, in place of sending it to Adjust's servers.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static final List<AdjustAdRevenue> trackedAdRevenue = new ArrayList<>();

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        trackedAdRevenue.add(adRevenue);
        Log.i("Adjust", "ad revenue " + adRevenue);
    }
}
