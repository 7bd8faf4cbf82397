/*
 * Creates one NativeAdsModel for each position in EntryData.nativeAdsPositionsInList and relays
 * their loaded and destroyed events to a single listener, so an adapter can ask, per list
 * position, whether an ad is ready and fetch that slot's model. The caller constructs it,
 * optionally sets the listener, then calls LoadNativeAds; onDestroy tears every model down.
 * onPause and onResume do nothing.
 */
package com.helper.nativeads;

import android.app.Activity;
import android.util.Log;

import com.fenredex.EntryData;

import java.util.ArrayList;

public class NativeAdsManager {
    private static final String LOG_TAG = "NA_MANAGER_LOG_TAG";
    boolean logEnabled = false;
    Activity activity;
    /**
     * This is the delay NativeAdsModel waits after each load before checking whether an ad arrived
     * and, if none has, loading again.
     */
    public static final long REFRESH_RATE_FOR_AD = 10000L;//milliseconds
    private ArrayList<NativeAdsModel> listOfNativeAds = new ArrayList<>();

    //IMPLEMENTACIJA INTERFEJSA !!!
    private NativeAdsManagerInterface nativeAdsManagerInterface = null;

    public void setNativeAdsManagerInterface(NativeAdsManagerInterface nativeAdsManagerInterface) {
        this.nativeAdsManagerInterface = nativeAdsManagerInterface;
    }

    public interface NativeAdsManagerInterface {
        void nativeAdLoaded(int positionInList);

        void nativeAdDestroyed(int positionInList);
    }

    public NativeAdsManager(Activity activity, boolean logEnabled) {
        this.activity = activity;
        this.logEnabled = logEnabled;


        for (int i = 0; i < EntryData.nativeAdsPositionsInList.length; i++) {
            NativeAdsModel nativeAdsModel = new NativeAdsModel(this.activity, EntryData.nativeAdsPositionsInList[i], true);

            // The listener field is read when an event fires, so a listener set after construction
            // still receives events, and events before that are only logged.
            nativeAdsModel.setNativeAdsModelInterface(new NativeAdsModel.NativeAdsModelInterface() {
                @Override
                public void NativeAdsLoaded(int positionInList) {
                    LogToConsole("NativeAd loaded for position--> " + positionInList);

                    if (nativeAdsManagerInterface != null) {
                        nativeAdsManagerInterface.nativeAdLoaded(positionInList);
                    }
                }

                @Override
                public void NativeAdDestroyed(int positionInList) {
                    LogToConsole("NativeAd closed for position--> " + positionInList);

                    if (nativeAdsManagerInterface != null) {
                        nativeAdsManagerInterface.nativeAdDestroyed(positionInList);
                    }
                }
            });

            this.listOfNativeAds.add(nativeAdsModel);
        }
    }

    //vraca model koji ima info o positionInList koji je prosledjen
    public NativeAdsModel returnNativeAdModelForPositionInList(int positionInList) {
        // A linear search that returns the first model with this position, or null when the
        // position is not in EntryData.nativeAdsPositionsInList.
        for (NativeAdsModel model : listOfNativeAds) {
            if (positionInList == model.getPositionInList()) {
                return model;
            }
        }
        return null;
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {
        // Each model cancels its pending refresh, destroys its ad views and reports
        // NativeAdDestroyed, which is forwarded to the listener.
        for (NativeAdsModel model : listOfNativeAds) {
            model.onDestroy();
        }
    }

    public void LoadNativeAds() {
        // Each model drops its current ad and starts a new request, so calling this again replaces
        // ads already shown.
        for (NativeAdsModel model : listOfNativeAds) {
            model.LoadNativeAd();
        }
    }

    private void LogToConsole(String message) {
        if (logEnabled) {
            Log.i(LOG_TAG, message);
        }
    }

    public boolean isNativeAdForPositionLoaded(int positionInList) {
        // Returns false both when the slot has no ad yet and when no model has this position.
        for (NativeAdsModel model : listOfNativeAds) {
            if (positionInList == model.getPositionInList()) {
                return model.isNativeAdLoaded();
            }
        }
        return false;
    }
}
