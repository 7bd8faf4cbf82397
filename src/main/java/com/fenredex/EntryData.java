/*
 * Holds app-wide static settings: the font file name, native ad entries and list positions, scale
 * ratios, a notification count, and widget image names and animation flags. NativeAdsManager reads
 * nativeAdsPositionsInList to create its ad slots.
 */
package com.fenredex;

import com.helper.nativeads.NativeAdInitializer;

public class EntryData {

    //fonts
    public static String fontName = "comic.ttf";

    //**** NATIVE ADS ****//
    public static final NativeAdInitializer[] ADMOB_NATIVE_INSTALL_ADS = new NativeAdInitializer[]{
            new NativeAdInitializer(2, "YOUR_NATIVE_AD_UNIT_ID_1"),
            new NativeAdInitializer(12, "YOUR_NATIVE_AD_UNIT_ID_2"),
            new NativeAdInitializer(20, "YOUR_NATIVE_AD_UNIT_ID_3")
    };
    /**
     * Each value becomes the key of one NativeAdsModel, in this order; a slot only sends an ad
     * request if NativeAdsModel's own table lists the same position.
     */
    public static final int[] nativeAdsPositionsInList = new int[]{2, 12, 20};
    public static final String FLURRY = "YOUR_FLURRY_API_KEY";


    public static float scaleRatio_X = 1f, scaleRatio_Y = 1f;


    public static final int NUMBER_OF_NOTIFS = 3;

    //widget name string constants
    public static String widgetName = "widget_normal_";
    public static int widgetName_brojSlika = 44;
    public static String widgetName_pressed = "widget_pressed_";

    //widget animations
    public static boolean rotAnim = false;
    public static boolean widgetDownSingle = false;
    public static boolean widgePressAnimate = false;
    public static String widgePressAnimate_name = "";
}
