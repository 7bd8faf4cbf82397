/*
 * Requests one native ad for the id given at construction and reports the outcome through
 * InterstitialHelperInterface. LoadAllInterstititalsOnStart ends in either OnNativeLoaded or
 * OnNativeFailedToLoad; the other three callbacks are not called from this class. The interface
 * must be set before the load starts.
 */
package landarix.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Loads the native ad that stands in for an interstitial and reports how the load went.
 */
public class InterstitialHelperNativeAdOnly {
    private final Activity activity;
    private final String adId;
    private InterstitialHelperInterface interstitialHelperInterface;

    public interface InterstitialHelperInterface {
        void InterstitialClosed();

        void OnNativeLoaded();

        void OnNativeFailedToLoad();

        void OnNativeOpened();

        void ImageUseInterstitialFinished();
    }

    public InterstitialHelperNativeAdOnly(Activity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
    }

    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }

    /**
     * An empty id (one past the known ids) loads nothing and counts as a failed load.
     */
    public void LoadAllInterstititalsOnStart() {
        // A null or empty id calls OnNativeFailedToLoad at once, on the caller's thread, with no
        // request made.
        if (adId == null || adId.isEmpty()) {
            interstitialHelperInterface.OnNativeFailedToLoad();
            return;
        }
        new AdLoader.Builder(activity, adId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd loaded) {
                        // Only the arrival is reported; the loaded ad object is not passed on.
                        interstitialHelperInterface.OnNativeLoaded();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Load errors of any kind reach the listener as the same failure callback;
                        // the error detail is dropped.
                        interstitialHelperInterface.OnNativeFailedToLoad();
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
