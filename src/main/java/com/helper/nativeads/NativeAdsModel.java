/*
 * Manages one native ad slot at a fixed list position: it builds an AdMob request for the unit ID
 * matching that position, hands a delivered ad to an install-ad view, and records which ad view is
 * ready. Each load first destroys the previous views, then schedules a check after
 * NativeAdsManager.REFRESH_RATE_FOR_AD that loads again while no ad is ready. Changes to the ready
 * state go to one listener as loaded or destroyed events, and the adapter gets the ready view
 * through returnViewForInflatingInAdapter.
 */
package com.helper.nativeads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.custom.view.AdMobNativeContentAdView;
import com.custom.view.AdMobNativeInstallAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.dalridex.classes.BuildConfig;

public class NativeAdsModel {
    private static final String LOG_TAG = "NA_MODEL_LOG_TAG";
    private boolean logEnabled = false;
    /**
     * Handler() binds to the Looper of the constructing thread, so the model must be built on a
     * thread that has one, such as the main thread, and the refresh runs there.
     */
    private Handler refreshHandler = new Handler();
    /**
     * Retrying stops once an ad is ready; otherwise LoadNativeAd posts this runnable again, so a
     * slot without an ad retries every REFRESH_RATE_FOR_AD milliseconds until one loads or
     * onDestroy cancels it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isNativeAdLoaded()) {
                LoadNativeAd();
            }
        }
    };
    private NativeAdsModelInterface nativeAdsModelInterface;
    private int positionInList;
    /**
     * Null means no ad is ready; isNativeAdLoaded and returnViewForInflatingInAdapter both go by
     * this field alone.
     */
    private NativeAdType loadedNativeAdType = null;
    private Activity activity;
    /**
     * LoadAdMobNative searches this table by position, and the first entry whose position equals
     * this model's supplies the unit ID.
     */
    public final NativeAdInitializer[] ADMOB_NATIVE_INSTALL_ADS = new NativeAdInitializer[]{
            new NativeAdInitializer(BuildConfig.AdPos1, "YOUR_NATIVE_AD_UNIT_ID_1"),
            new NativeAdInitializer(BuildConfig.AdPos2, "YOUR_NATIVE_AD_UNIT_ID_2"),
            new NativeAdInitializer(BuildConfig.AdPos3, "YOUR_NATIVE_AD_UNIT_ID_3")
    };

    private AdMobNativeInstallAdView adMobNativeInstallAdView;
    private AdMobNativeContentAdView adMobNativeContentAdView;

    public NativeAdType getLoadedNativeAdType() {
        return loadedNativeAdType;
    }

    /**
     * Fires on every call, even when the value is unchanged, so each destroyNativeAd call reports
     * NativeAdDestroyed; a non-null value reports NativeAdsLoaded.
     */
    public void setLoadedNativeAdType(NativeAdType loadedNativeAdType) {
        this.loadedNativeAdType = loadedNativeAdType;
        if (nativeAdsModelInterface != null) {
            if (loadedNativeAdType != null) {
                nativeAdsModelInterface.NativeAdsLoaded(getPositionInList());
            } else {
                nativeAdsModelInterface.NativeAdDestroyed(getPositionInList());
            }
        }
    }

    public void setNativeAdsModelInterface(NativeAdsModelInterface nativeAdsModelInterface) {
        this.nativeAdsModelInterface = nativeAdsModelInterface;
    }

    public interface NativeAdsModelInterface {
        void NativeAdsLoaded(int positionInList);

        void NativeAdDestroyed(int positionInList);
    }

    public enum NativeAdType {
        INSTALL_AD,
        CONTENT_AD,
    }


    /**
     * Returns the view matching the recorded type, or null while no ad is ready, so callers must
     * check before inflating.
     */
    public View returnViewForInflatingInAdapter() {
        //vraca view koji je ucitan
        if (getLoadedNativeAdType() == NativeAdType.INSTALL_AD) {
            LogToConsole("----************---------------------> vraca da je ucitan install ad");
            return adMobNativeInstallAdView;
        } else if (getLoadedNativeAdType() == NativeAdType.CONTENT_AD) {
            LogToConsole("----************---------------------> vraca da je ucitan content ad");
            return adMobNativeContentAdView;
        } else {
            return null;
        }
    }

    public AdMobNativeInstallAdView getAdMobNativeInstallAdView() {
        return adMobNativeInstallAdView;
    }

    public void setAdMobNativeInstallAdView(AdMobNativeInstallAdView adMobNativeInstallAdView) {
        this.adMobNativeInstallAdView = adMobNativeInstallAdView;
    }

    public AdMobNativeContentAdView getAdMobNativeContentAdView() {
        return adMobNativeContentAdView;
    }

    public void setAdMobNativeContentAdView(AdMobNativeContentAdView adMobNativeContentAdView) {
        this.adMobNativeContentAdView = adMobNativeContentAdView;
    }

    public boolean isNativeAdLoaded() {
        return getLoadedNativeAdType() != null;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public NativeAdsModel(Activity activity, int positionInList, boolean logEnabled) {
        this.activity = activity;
        this.positionInList = positionInList;
        this.logEnabled = logEnabled;
    }

    private void LoadAdMobNative() {
        // Both views are created before the unit ID lookup, and whichever view reports
        // NativeAdLoaded sets the matching type, which then reaches the listener.
        adMobNativeInstallAdView = new AdMobNativeInstallAdView(activity);
        adMobNativeInstallAdView.setAdMobNativeInstallInterface(new AdMobNativeInstallAdView.AdMobNativeInstallInterface() {
            @Override
            public void NativeAdLoaded() {
                setLoadedNativeAdType(NativeAdType.INSTALL_AD);
            }
        });

        adMobNativeContentAdView = new AdMobNativeContentAdView(activity);
        adMobNativeContentAdView.setAdMobNativeContentInterface(new AdMobNativeContentAdView.AdMobNativeContentInterface() {
            @Override
            public void NativeAdLoaded() {
                setLoadedNativeAdType(NativeAdType.CONTENT_AD);
            }
        });

        String ad_id = null;
        for (NativeAdInitializer adInitializer : ADMOB_NATIVE_INSTALL_ADS) {
            if (adInitializer.getPositionInList() == getPositionInList()) {
                ad_id = adInitializer.getNativeAD_ID();
                break;
            }
        }
        // With no matching position, the views stay empty and no request goes out; the pending
        // refresh then finds no ad and calls LoadNativeAd again, which repeats this.
        if (ad_id == null) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(activity, ad_id);
        // The type is cleared first, which reports NativeAdDestroyed, and then the install view is
        // filled; INSTALL_AD is set later through that view's NativeAdLoaded callback, not here.
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                // ukoliko je ucitan install ad aktiviraj nativ ads view
                setLoadedNativeAdType(null);
                LogToConsole("----************---------------------> ucitan install ad iz callback-a");
                // The view is null after onDestroy, so an ad that arrives later is not shown.
                if (adMobNativeInstallAdView != null) {
                    adMobNativeInstallAdView.setNativeAdObject(unifiedNativeAd);
                    adMobNativeInstallAdView.populateNativeInstallAdView();
                }
            }
        });

        // Video in the native ad starts muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed request leaves no ad ready, so the pending refresh starts a new
                // request.
                super.onAdFailedToLoad(loadAdError);
                setLoadedNativeAdType(null);
            }

            @Override
            public void onAdClosed() {
                LogToConsole("AdLoader onAdClosedfor position--> " + getPositionInList());
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                //ovo znaci da je reklama kliknuta
                LogToConsole("AdLoader onAdOpened for position--> " + getPositionInList());
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                LogToConsole("AdLoader onAdLoaded for position--> " + getPositionInList());
                super.onAdLoaded();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void LoadNativeAd() {
        // Destroying first cancels any pending refresh and releases the old views, so only one
        // refresh is queued per load and the old views are not left in the fields.
        destroyNativeAd();
        LoadAdMobNative();//loaduje novi ad
        LogToConsole("LoadNative ad called for position---> " + getPositionInList());
        refreshHandler.postDelayed(refreshRunnable, NativeAdsManager.REFRESH_RATE_FOR_AD);
    }

    private void destroyNativeAd() {
        setLoadedNativeAdType(null);
        refreshHandler.removeCallbacks(refreshRunnable);
        destroyAdmobNativeInstallAd();
        destroyAdmobNativeContentAd();
    }

    private void destroyAdmobNativeInstallAd() {
        // The null check means repeated destroy calls only clear the field.
        if (getAdMobNativeInstallAdView() != null) {
            getAdMobNativeInstallAdView().destroy();
        }
        setAdMobNativeInstallAdView(null);
    }

    private void destroyAdmobNativeContentAd() {
        if (getAdMobNativeContentAdView() != null) {
            getAdMobNativeContentAdView().destroy();
        }
        setAdMobNativeContentAdView(null);
    }

    public void onDestroy() {
        // This also cancels the pending refresh, so no new request starts after the host is torn
        // down.
        destroyNativeAd();
    }

    private void LogToConsole(String message) {
        if (logEnabled) {
            Log.i(LOG_TAG, message);
        }
    }
}
