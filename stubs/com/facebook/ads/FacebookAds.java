// Stand-in for Facebook Audience Network, which is not served: whether the stand-in network fills requests; only a test's own call changes it.
package com.facebook.ads;

public final class FacebookAds {
    public static boolean fill = true;

    private FacebookAds() {
    }
}
