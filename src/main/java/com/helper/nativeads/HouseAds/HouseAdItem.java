/*
 * Holds one promotable app's title, call-to-action text, package name and icon resource, along
 * with a custom view that displays it. Clicks on that view come back through the callbacks wired
 * in the constructor. The item then saves a clicked flag keyed by its package in the default
 * shared preferences, notifies its own listener and opens the app. Because the flag is stored, it
 * outlives the object, so a new item for the same package still reports clicked. The layout
 * position and the populated state are plain fields that callers set and read.
 */
package com.helper.nativeads.HouseAds;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.custom.view.HoseAdCustomView;
import com.helper.util.Utils;

public class HouseAdItem {
    /**
     * Joined with the package name to form one preference key per app, so each package has its own
     * clicked flag.
     */
    private final String HOUSE_AD_CLICKED_PREFS_PREFX = "HOUSE_AD_CLICKED_PREFS_PREFX";
    private Context context;
    private String appTitle;
    private String callToAction;
    private String appPackage;
    private int appIconRID;
    private SharedPreferences sharedPreferences;
    private boolean viewPopulated = false;
    private boolean houseAdLoaded; //If it is used or not
    private HouseAdItemInterface houseAdItemInterface;
    /**
     * -1 means the item is not reserved for any list position; any other value is the position it
     * currently fills.
     */
    int markedPositionInList = -1; //This is postioni in list where last loader is attempted to show this ad

    public void setHouseAdItemInterface(HouseAdItemInterface houseAdItemInterface) {
        this.houseAdItemInterface = houseAdItemInterface;
    }

    public int getMarkedPositionInList() {
        return markedPositionInList;
    }

    public void setMarkedPositionInList(int markedPositionInList) {
        this.markedPositionInList = markedPositionInList;
    }

    public boolean isViewPopulated() {
        return viewPopulated;
    }

    public void setViewPopulated(boolean viewPopulated) {
        this.viewPopulated = viewPopulated;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public int getAppIconRID() {
        return appIconRID;
    }

    public void setAppIconRID(int appIconRID) {
        this.appIconRID = appIconRID;
    }

    public boolean isHouseAdLoaded() {
        return houseAdLoaded;
    }

    public void setHouseAdLoaded(boolean houseAdLoaded) {
        this.houseAdLoaded = houseAdLoaded;
    }

    /**
     * Only tests whether the key exists, so any stored value counts as clicked; nothing here
     * removes the key.
     */
    public boolean isHouseAdClicked() {
        return sharedPreferences.contains(HOUSE_AD_CLICKED_PREFS_PREFX + appPackage);
    }

    public void setHouseAdClicked(boolean houseAdClicked) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(HOUSE_AD_CLICKED_PREFS_PREFX + appPackage, true).apply();
    }

    private HoseAdCustomView houseAdCustomView;

    public HoseAdCustomView getHouseAdCustomView() {
        return houseAdCustomView;
    }

    /**
     * One view is created per item, and its callbacks point back to this instance so the view can
     * fetch its data through ReturnHouseAdItem.
     */
    public HouseAdItem(Context context) {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        houseAdCustomView = new HoseAdCustomView(this.context);
        houseAdCustomView.setHouseAdCustomViewInterface(new HoseAdCustomView.HouseAdCustomViewInterface() {
            @Override
            public void HouseAdCustomViewClicked() {
                HouseAdClicked();
            }

            @Override
            public HouseAdItem ReturnHouseAdItem() {
                return HouseAdItem.this;
            }
        });
    }

    private void HouseAdClicked() {
        // The flag is written before the listener runs, so a listener that rebuilds its list by
        // filtering clicked items already sees this item as clicked.
        setHouseAdClicked(true); //This markes that house ad is clicked so never again it will be used, and not loaded to show to user.
        if (houseAdItemInterface != null) {
            houseAdItemInterface.HouseAdClicked();
        }
        Utils.OpenHouseAdApp(context, getAppPackage());
    }

    /**
     * The viewPopulated guard means PopulateHouseAd runs at most once per item unless a caller
     * resets the flag.
     */
    public void IfNotPopulatedPopulateCustomView() {
        if (!isViewPopulated()) {
            getHouseAdCustomView().PopulateHouseAd();
            setViewPopulated(true);
        }
    }


    public interface HouseAdItemInterface {
        void HouseAdClicked();
    }
}
