// Stand-in for Facebook Audience Network, which is not served: an ad.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
