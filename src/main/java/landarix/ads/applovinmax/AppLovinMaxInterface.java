package landarix.ads.applovinmax;

/**
 * What AppLovinAdManager tells the activity that shows its ads.
 */
public interface AppLovinMaxInterface {
    /**
     * Open and close bracket the time an interstitial covers the activity.
     */
    void nativeInterstitialOpen();

    void nativeInterstitialClose();

    void videoRewarded();
}
