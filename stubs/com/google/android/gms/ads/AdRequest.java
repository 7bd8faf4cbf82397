// Stand-in for Google Mobile Ads (AdMob), which is not served: a request for a plain local ad.
package com.google.android.gms.ads;

public class AdRequest {
    /** Whether the stand-in network fills requests; only a test's own call changes it. */
    public static boolean fill = true;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
