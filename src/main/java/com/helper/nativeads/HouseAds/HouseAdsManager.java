/*
 * Builds one item per app listed in resource arrays, keeps only the ones not yet clicked, and
 * hands them out to list positions on request. Each handed-out item is reserved for its position
 * through its marked position, so asking again for the same position returns the same ad.
 * Unreserved items go to new positions in list order. When an item is clicked, its callback
 * triggers a refresh that drops clicked items and tells the registered listener the set changed.
 * Callers free a position with UnMarkAdForPosition.
 */
package com.helper.nativeads.HouseAds;

import android.content.Context;
import android.content.res.TypedArray;

import com.jalsato.R;
import com.helper.util.Utils;

import java.util.ArrayList;

public class HouseAdsManager {
    private ArrayList<HouseAdItem> listOfHouseAds = new ArrayList<>();
    private Context context;
    public HouseAdsManagerInterface houseAdsManagerInterface;

    public HouseAdsManager(Context context) {
        this.context = context;

        //Populate all house ad apps, already clicked ones are removed by the refresh below.
        String[] packageNames = context.getResources().getStringArray(R.array.package_names_for_house_ad_apps);
        String[] localizedNames = context.getResources().getStringArray(R.array.localized_names_for_house_ad_apps);
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.app_icons_ids_for_house_ad_apps);

        // The three arrays are read in parallel by index, so the names and icons need at least as
        // many entries as the package names, or the loop throws.
        for (int i = 0; i < packageNames.length; i++) {
            HouseAdItem houseAdItem = new HouseAdItem(this.context);
            houseAdItem.setAppPackage(packageNames[i]);
            houseAdItem.setAppTitle(localizedNames[i]);
            // A missing icon entry yields -1.
            houseAdItem.setAppIconRID(typedArray.getResourceId(i, -1));
            houseAdItem.setCallToAction(this.context.getString(R.string.install));
            houseAdItem.setHouseAdItemInterface(new HouseAdItem.HouseAdItemInterface() {
                @Override
                public void HouseAdClicked() {
                    RefreshListOfHouseAds();
                }
            });
            listOfHouseAds.add(houseAdItem);
        }
        // The TypedArray is released once every icon id has been read.
        typedArray.recycle();
        // Runs before any listener can be set, so here it only filters out apps clicked in earlier
        // sessions.
        RefreshListOfHouseAds();
    }

    private void RefreshListOfHouseAds() {
        LogToConsole("Zove refresh liste");
        //Removing app items for which ads are already clicked
        ArrayList<HouseAdItem> listOfUnClickedHouseAds = new ArrayList<>();
        for (HouseAdItem houseAdItem : listOfHouseAds) {
            if (!houseAdItem.isHouseAdClicked()) {
                listOfUnClickedHouseAds.add(houseAdItem);
            }
        }

        // Replaces the list instead of editing it in place; removed items lose their reservations
        // along with their place in the list.
        listOfHouseAds = new ArrayList<>();
        for (HouseAdItem houseAdItem : listOfUnClickedHouseAds) {
            listOfHouseAds.add(houseAdItem);
        }

        LogToConsole("Duzina liste je " + listOfHouseAds.size());
        if (houseAdsManagerInterface != null) {
            houseAdsManagerInterface.loadedStateChanged();
        }
    }


    /**
     * Clears every item reserved for the position, not just the first.
     */
    public void UnMarkAdForPosition(int positionInList) {
        for (HouseAdItem houseAdItem : listOfHouseAds) {
            if (houseAdItem.getMarkedPositionInList() == positionInList) {
                houseAdItem.setMarkedPositionInList(-1);
            }
        }
    }

    /**
     * Returns the first match, or null; calling with -1 returns the first unreserved item, since
     * -1 is the unreserved marker.
     */
    public HouseAdItem findMarkedAdForPostion(int positionInList) {
        for (HouseAdItem houseAdItem : listOfHouseAds) {
            if (houseAdItem.getMarkedPositionInList() == positionInList) {
                return houseAdItem;
            }
        }
        return null;
    }

    public HouseAdItem ReturnHouseAdItemForPosition(int positionInList) {
        // When offline, no ad is returned and no reservation is made.
        if (!Utils.isOnline(context)) {
            LogToConsole("Nije online vraca null za zahtevanu poziciju za oglas " + positionInList);
            return null;
        }
        //If ads is marked for that position return that ad if not returns new one
        HouseAdItem markedHouseAdForPosition = findMarkedAdForPostion(positionInList);
        if (markedHouseAdForPosition != null) {
            LogToConsole("Vraca marked house ad za konkretnu poziciju " + positionInList);
            return markedHouseAdForPosition;
        }
        //Take the first ad that is not marked for any position
        for (HouseAdItem houseAdItem : listOfHouseAds) {
            if (houseAdItem.getMarkedPositionInList() != -1) {
                continue;
            }
            LogToConsole("Vraca non marked house ad za konkretnu poziciju " + positionInList);
            houseAdItem.setMarkedPositionInList(positionInList);
            return houseAdItem;
        }
        //if all ads has some position markings already, they are all taken, return null.
        LogToConsole("nema dostupnoh house ad-a vraca null");
        // Reached when the list is empty or every item is already reserved.
        return null;
    }


    private void LogToConsole(String message) {
    }

    public void setHouseAdsManagerInterface(HouseAdsManagerInterface houseAdsManagerInterface) {
        this.houseAdsManagerInterface = houseAdsManagerInterface;
    }

    public interface HouseAdsManagerInterface {
        void loadedStateChanged();
    }
}
