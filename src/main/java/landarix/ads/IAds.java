package landarix.ads;

/**
 * What AdManager tells the activity that shows its ads.
 */
public interface IAds {
    /**
     * AdManager calls only the two interstitial methods, on open and on close.
     */
    void nativeInterstitialOpen();

    void nativeInterstitialClose();

    void videoRewarded();

    void videoRewardedInterstitial();

    void onOfferwallAdCredited(int amountPayout, int totalPayout, boolean validation);

    void sendNativeAdContent(String content);
}
