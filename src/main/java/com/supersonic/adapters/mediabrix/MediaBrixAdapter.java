/*
 * Bridges a mediation SDK's AbstractAdapter contract to MediabrixAPI for rewarded video and
 * interstitial ads, taking app ID, base URL and zones from MediaBrixConfig. Both init methods
 * validate config, remember the activity and call initSDK, which initializes MediabrixAPI once
 * with this object as its IAdEventsListener; onStarted then answers whichever init requests are
 * pending and marks the SDK started. The listener callbacks tell the two ad types apart by
 * comparing the zone string with the configured RV and IS zones, then forward to the matching
 * manager listener. Rewarded availability and the video cap live in RewardedVideoHelper, while
 * interstitial readiness is tracked by mDidCallLoadIS and mIsISReady.
 */
package com.supersonic.adapters.mediabrix;

import android.app.Activity;
import android.text.TextUtils;

import com.mediabrix.android.api.IAdEventsListener;
import com.mediabrix.android.api.MediabrixAPI;
import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.logger.SupersonicLogger.SupersonicTag;
import com.supersonic.mediationsdk.logger.SupersonicLoggerManager;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialManagerListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;
import com.supersonic.mediationsdk.utils.ErrorBuilder;
import com.supersonic.mediationsdk.utils.RewardedVideoHelper;

import java.util.HashMap;

public class MediaBrixAdapter extends AbstractAdapter implements IAdEventsListener {

    private final String VERSION = "1.0.1";
    private final String CORE_SDK_VERSION = "1.8.0";

    /**
     * Single shared adapter created by getInstance and cleared by release.
     */
    private static MediaBrixAdapter mInstance = null;

    private Activity mActivity;
    private InterstitialManagerListener mInterstitialManager;
    private RewardedVideoManagerListener mRewardedVideoManager;

    /**
     * Guards initSDK so MediabrixAPI.initialize runs only once per adapter.
     */
    private boolean mDidInit = false;
    /**
     * mDidInitRV and mDidInitIS mark init requests made before onStarted; onStarted reports
     * success for each and resets it.
     */
    private boolean mDidInitRV = false;
    private boolean mDidInitIS = false;
    /**
     * Set by onStarted; afterwards the init methods report success themselves instead of waiting
     * for the callback.
     */
    private boolean mDidInitSuccess = false;
    /**
     * Set by loadInterstitial and cleared in onAdReady, so an interstitial ready event counts only
     * when a load was requested.
     */
    private boolean mDidCallLoadIS = false;
    private boolean mIsISReady = false;
    private RewardedVideoHelper mRewardedVideoHelper;

    // ************************************************************
    // *----------------- ABSTRACT ADAPTER SETTINGS --------------
    // *************************************************************

    public MediaBrixAdapter(String providerName, String providerUrl) {
        super(providerName, providerUrl);
        mRewardedVideoHelper = new RewardedVideoHelper();
    }

    /**
     * Not synchronized; once created, the same adapter is returned whatever names are passed,
     * until release clears it.
     */
    public static MediaBrixAdapter getInstance(String providerName, String providerUrl) {
        if (mInstance == null) {
            mInstance = new MediaBrixAdapter(providerName, providerUrl);
        }

        return mInstance;
    }

    @Override
    public int getMaxRVAdsPerIteration() {
        return MediaBrixConfig.getConfigObj().getMaxRVAdsPerIteration();
    }

    @Override
    public int getMaxISAdsPerIteration() {
        return MediaBrixConfig.getConfigObj().getMaxISAdsPerIteration();
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public String getCoreSDKVersion() {
        return CORE_SDK_VERSION;
    }

    // *************************************************************
    // *------------------ REWARDED VIDEO API ---------------------
    // *************************************************************

    @Override
    public void setRewardedVideoListener(RewardedVideoManagerListener manager) {
        mRewardedVideoManager = manager;
    }

    @Override
    public synchronized void initRewardedVideo(Activity activity, String appKey, String userId) {
        // The helper is reset and given the configured cap before validation, so even a failed
        // init leaves a clean video count.
        mRewardedVideoHelper.reset();
        mRewardedVideoHelper.setMaxVideo(MediaBrixConfig.getConfigObj().getMaxVideos());

        ConfigValidationResult result = validateConfigBeforeInitAndCallInitFailForInvalid(MediaBrixConfig.getConfigObj(),
                mRewardedVideoManager);
        if (!result.isValid()) {
            return;
        }

        mActivity = activity;

        // The timer started here is cancelled in onAdReady or onAdUnavailable for the RV zone.
        startRVTimer(mRewardedVideoManager);

        MediabrixAPI.getInstance().onResume(activity);

        mDidInitRV = true;

        if (mDidInitSuccess && mRewardedVideoManager != null) {
            mRewardedVideoManager.onRewardedVideoInitSuccess(this);
        }

        // Once the SDK has started, the rewarded zone is loaded straight away; before that the load
        // happens in onStarted.
        if (mDidInitSuccess) {
            String rvZone = MediaBrixConfig.getConfigObj().getRVZone();
            MediabrixAPI.getInstance().load(activity, rvZone, new HashMap<String, String>());
        }

        // initSDK does nothing after the first call from either init method.
        initSDK(activity);
    }

    @Override
    public void showRewardedVideo() {
        // Do nothing
    }

    @Override
    public boolean isRewardedVideoAvailable() {
        boolean isAdAvailable = mRewardedVideoHelper.isVideoAvailable();
        log(SupersonicTag.ADAPTER_API, getProviderName() + ":isRewardedVideoAvailable():" + isAdAvailable, 1);
        return isAdAvailable;
    }

    @Override
    public void showRewardedVideo(String placementName) {
        // The placement name is kept so onAdRewardConfirmation can look up the Placement for the
        // reward.
        mRewardedVideoHelper.setPlacementName(placementName);
        log(SupersonicTag.ADAPTER_API, getProviderName() + ":showRewardedVideo(placement:" + placementName + ")", 1);
        String rvZone = MediaBrixConfig.getConfigObj().getRVZone();
        MediabrixAPI.getInstance().show(mActivity, rvZone);

        // Either a cap change or an availability change is enough to tell the listener; the shown
        // video is used up, so its availability is cleared either way.
        boolean shouldNotify = mRewardedVideoHelper.increaseCurrentVideo();
        // setVideoAvailability sits before the || so it always runs; with the operands swapped, a
        // true shouldNotify would skip clearing availability.
        shouldNotify = mRewardedVideoHelper.setVideoAvailability(false) || shouldNotify;
        if (shouldNotify && mRewardedVideoManager != null) {
            mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
        }
    }

    @Override
    public void release(Activity activity) {
        log(SupersonicTag.ADAPTER_API, getProviderName() + ":release()", 1);
        // Clearing mInstance makes the next getInstance build a new adapter with default flags.
        mRewardedVideoManager = null;
        mInstance = null;
    }

    @Override
    public void onResume(Activity activity) {
        log(SupersonicTag.ADAPTER_API, getProviderName() + ":onResume()", 1);
        MediabrixAPI.getInstance().onResume(activity);
        // The latest resumed activity is the one later load and show calls use.
        mActivity = activity;
    }

    @Override
    public void onPause(Activity activity) {
        log(SupersonicTag.ADAPTER_API, getProviderName() + ":onPause()", 1);
        MediabrixAPI.getInstance().onPause(activity);
    }

    @Override
    public void setAge(int age) {
        // Do nothing
    }

    @Override
    public void setGender(String gender) {
        // Do nothing
    }

    @Override
    public void setMediationSegment(String segment) {
        // Do nothing
    }

    // ************************************************************
    // *------------------ AD EVENTS LISTENER --------------------
    // ************************************************************

    @Override
    public void onAdRewardConfirmation(String zone) {
        SupersonicLoggerManager.getLogger().log(SupersonicTag.INTERNAL, "onAdRewardConfirmation", 1);
        if (TextUtils.isEmpty(zone)) {
            SupersonicLoggerManager.getLogger().log(SupersonicTag.INTERNAL,
                    "onAdRewardConfirmation : Mediabrix return empty string", 2);
        } else if (zone.equals(MediaBrixConfig.getConfigObj().getRVZone())) {
            if (mRewardedVideoManager != null) {
                // mRewardedVideoConfig is inherited; the placement name saved in showRewardedVideo
                // selects the Placement passed with the reward.
                Placement currentPlacement = mRewardedVideoConfig.getRewardedVideoPlacement(mRewardedVideoHelper.getPlacementName());
                mRewardedVideoManager.onRewardedVideoAdRewarded(currentPlacement, this);
            }
        } else if (zone.equals(MediaBrixConfig.getConfigObj().getISZone())) {
        }
    }

    @Override
    public void onAdClosed(String zone) {
        SupersonicLoggerManager.getLogger().log(SupersonicTag.INTERNAL, "onAdClosed", 1);
        if (TextUtils.isEmpty(zone)) {
            SupersonicLoggerManager.getLogger().log(SupersonicTag.INTERNAL,
                    "onAdClosed : Mediabrix return empty string", 2);
        } else if (zone.equals(MediaBrixConfig.getConfigObj().getRVZone())) {
            if (mRewardedVideoManager != null) {
                mRewardedVideoManager.onRewardedVideoAdClosed(this);
            }

            // Requests the next rewarded video as soon as one closes, so onAdReady can mark a
            // video available again.
            MediabrixAPI.getInstance().load(mActivity, MediaBrixConfig.getConfigObj().getRVZone(),
                    new HashMap<String, String>());

        } else if (zone.equals(MediaBrixConfig.getConfigObj().getISZone())) {
            if (mInterstitialManager != null) {
                mInterstitialManager.onInterstitialClose(this);
            }
        }
    }

    @Override
    public void onAdReady(String zone) {
        SupersonicLoggerManager.getLogger().log(SupersonicTag.INTERNAL, "onAdReady : " + zone, 1);
        if (TextUtils.isEmpty(zone)) {
            SupersonicLoggerManager.getLogger().log(SupersonicTag.INTERNAL,
                    "onAdReady : Mediabrix return empty string", 2);
        } else if (zone.equals(MediaBrixConfig.getConfigObj().getRVZone())) {
            cancelRVTimer();
            // The listener hears only when the helper reports a change, so a repeated ready event
            // for an already available video is not re-sent.
            boolean shouldTriggerCallback = mRewardedVideoHelper.setVideoAvailability(true);
            if (shouldTriggerCallback && mRewardedVideoManager != null) {
                mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
            }
        } else if (zone.equals(MediaBrixConfig.getConfigObj().getISZone())) {
            cancelISLoadTimer();
            // An IS ready event with no pending load leaves mIsISReady unchanged.
            if (mInterstitialManager != null && mDidCallLoadIS) {
                mDidCallLoadIS = false;
                mIsISReady = true;
                mInterstitialManager.onInterstitialReady(this);
            }
        }
    }

    @Override
    public void onAdUnavailable(String zone) {
        SupersonicLoggerManager.getLogger().log(SupersonicTag.INTERNAL, "onAdUnavailable", 1);
        if (TextUtils.isEmpty(zone)) {
            SupersonicLoggerManager.getLogger().log(SupersonicTag.INTERNAL,
                    "onAdUnavailable : Mediabrix return empty string", 2);
        } else if (zone.equals(MediaBrixConfig.getConfigObj().getRVZone())) {
            cancelRVTimer();

            // As in onAdReady, the change is reported only when the helper says the state actually
            // flipped.
            boolean shouldTriggerCallback = mRewardedVideoHelper.setVideoAvailability(false);
            if (shouldTriggerCallback && mRewardedVideoManager != null) {
                mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
            }
        } else if (zone.equals(MediaBrixConfig.getConfigObj().getISZone())) {
            if (mInterstitialManager != null) {
                mInterstitialManager.onInterstitialLoadFailed(ErrorBuilder.buildLoadFailedError("Interstitial"), this);
            }
        }
    }

    @Override
    public void onStarted(String zone) {
        SupersonicLoggerManager.getLogger().log(SupersonicTag.INTERNAL, "onStarted", 1);
        // The zone argument is not used; the start event is handled for both ad types at once.
        if (mDidInitRV) {
            if (mRewardedVideoManager != null) {
                mRewardedVideoManager.onRewardedVideoInitSuccess(this);
            }
            // The first rewarded load waits until the SDK has started and uses the activity saved
            // by initRewardedVideo.
            MediabrixAPI.getInstance().load(mActivity, MediaBrixConfig.getConfigObj().getRVZone(),
                    new HashMap<String, String>());
            mDidInitRV = false;
        }
        if (mDidInitIS) {
            if (mInterstitialManager != null) {
                mInterstitialManager.onInterstitialInitSuccess(this);
            }
            mDidInitIS = false;
        }
        mDidInitSuccess = true;
    }

    @Override
    public void onAdShown(String zone) {
        SupersonicLoggerManager.getLogger().log(SupersonicTag.INTERNAL, "onAdShown", 1);
        if (TextUtils.isEmpty(zone)) {
            SupersonicLoggerManager.getLogger().log(SupersonicTag.INTERNAL,
                    "onAdShown : Mediabrix return empty string", 2);
        } else if (zone.equals(MediaBrixConfig.getConfigObj().getRVZone())) {
            if (mRewardedVideoManager != null) {
                mRewardedVideoManager.onRewardedVideoAdOpened(this);
            }
        } else if (zone.equals(MediaBrixConfig.getConfigObj().getISZone())) {
            if (mInterstitialManager != null) {
                // One shown interstitial produces both an open and a show-success callback.
                mInterstitialManager.onInterstitialOpen(this);
                mInterstitialManager.onInterstitialShowSuccess(this);
            }
        }
    }

    // ****************************************************************
    // *------------------ INTERSTITIAL API --------------------------
    // ****************************************************************

    @Override
    public void setInterstitialListener(InterstitialManagerListener manager) {
        mInterstitialManager = manager;
    }

    @Override
    public synchronized void initInterstitial(Activity activity, String appKey, String userId) {
        // Validation failures are reported to the interstitial listener.
        ConfigValidationResult result = validateConfigBeforeInitAndCallInitFailForInvalid(MediaBrixConfig.getConfigObj(),
                mInterstitialManager);
        if (!result.isValid()) {
            return;
        }

        mActivity = activity;
        MediabrixAPI.getInstance().onResume(activity);
        // Success is reported at once when the SDK started earlier; otherwise onStarted reports
        // it.
        if (mDidInitSuccess && mInterstitialManager != null) {
            mInterstitialManager.onInterstitialInitSuccess(this);
        }

        initSDK(activity);
        mDidInitIS = true;
    }

    @Override
    public void loadInterstitial() {
        String isZone = MediaBrixConfig.getConfigObj().getISZone();
        // Set before load so the ready callback is matched to this request.
        mDidCallLoadIS = true;
        MediabrixAPI.getInstance().load(mActivity, isZone, new HashMap<String, String>());
    }

    @Override
    public void showInterstitial() {
        // Do nothing
    }

    @Override
    public void showInterstitial(String placementName) {
        String isZone = MediaBrixConfig.getConfigObj().getISZone();
        // Readiness is cleared before showing, so isInterstitialReady stays false until a new load
        // completes; placementName is not used.
        mIsISReady = false;
        MediabrixAPI.getInstance().show(mActivity, isZone);
    }

    @Override
    public boolean isInterstitialReady() {
        return mIsISReady;
    }

    // ************************************************************
    // *------------------ PRIVATE METHODS --------------------
    // ************************************************************

    private synchronized void initSDK(Activity activity) {
        if (!mDidInit) {
            mDidInit = true;
            // Both values come from the rewarded-video settings, so interstitial-only use still
            // needs them configured there.
            String app_id = MediaBrixConfig.getConfigObj().getAppId();
            String base_url = MediaBrixConfig.getConfigObj().getBaseUrl();
            log(SupersonicTag.ADAPTER_API, getProviderName() + ":init(appId:" + app_id + ", baseUrl:" + base_url, 1);
            MediabrixAPI.getInstance().initialize(activity, base_url, app_id, this);
        }
    }
}
