/*
 * Robolectric tests of how GlavnaActivity fills and refreshes its ads: the house ad shown when
 * native ads don't fill and its later retry, the AppLovin interstitial's open, close, revenue
 * report and reload, the panel and reconnect handling, and the thirty-second gap between
 * interstitials. Each test resets the shared static state before it starts. The static fill flags
 * on AdRequest and MaxFullscreenAd turn ad loading off for part of a test and are switched back on
 * after it.
 */
package com.dalridex.classes;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.applovin.mediation.ads.MaxFullscreenAd;
import com.google.android.gms.ads.AdRequest;
import com.jalsato.Device;
import com.jalsato.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import landarix.ads.applovinmax.AppLovinAdManager;

import static com.dalridex.classes.MainScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private GlavnaActivity activity;

    @Before
    public void setUp() throws Exception {
        AppClassState.reset();
        Device.install(RuntimeEnvironment.getApplication());
    }

    /**
     * Restores both fill flags even when a test fails midway, so a test that turned loading off
     * leaves the next test with ads that fill.
     */
    @After
    public void fill() {
        AdRequest.fill = true;
        MaxFullscreenAd.fill = true;
    }

    private void start() {
        activity = Robolectric.buildActivity(GlavnaActivity.class).setup().get();
        // Advances the main looper six seconds, past the activity's delayed startup work, so ads
        // have loaded before the first assertion.
        idle(6000);
    }

    private TextView adRowTitle() {
        ListView list = activity.findViewById(R.id.mainListView);
        // Child 2 is the first ad row; a child index matches the list position only while the list
        // is scrolled to the top, as it is right after start.
        return list.getChildAt(2).findViewById(R.id.title_text_view);
    }

    @Test
    public void withoutNativeAdsTheAdRowShowsAHouseAdThatOpensTheStore() {
        AdRequest.fill = false;
        start();
        assertEquals("Cat Sounds", adRowTitle().getText().toString());

        ListView list = activity.findViewById(R.id.mainListView);
        list.getChildAt(2).findViewById(R.id.cta_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.catsounds", store.getDataString());
    }

    @Test
    public void aFailedNativeAdIsLoadedAgainTenSecondsLater() {
        AdRequest.fill = false;
        start();
        AdRequest.fill = true;
        idle(5000);
        assertEquals("Cat Sounds", adRowTitle().getText().toString());
        idle(5000);
        assertEquals("Sponsored app", adRowTitle().getText().toString());
    }

    @Test
    public void appLovinInterstitialReachesTheActivityAndReportsRevenue() {
        start();
        AppLovinAdManager appLovin = AppLovinAdManager.getInstance();
        assertTrue(appLovin.haveAppLovinIntestitial());
        assertTrue(appLovin.haveAppLovinBanner());
        // Counts the revenue events already tracked, so the check after showing can demand exactly
        // one more.
        int revenue = Adjust.trackedAdRevenue.size();

        appLovin.showInterstitial(true);
        idle(100);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(AppClass.intOpened);
        assertEquals(revenue + 1, Adjust.trackedAdRevenue.size());

        // Loading is switched off before the dismiss because the close starts the next preload at
        // once.
        MaxFullscreenAd.fill = false; // the preload after the close fails once
        ad.dismiss();
        idle(100);
        assertFalse(AppClass.intOpened);
        assertFalse(appLovin.haveAppLovinIntestitial());
        MaxFullscreenAd.fill = true;
        idle(2000); // and is retried two seconds later
        assertTrue(appLovin.haveAppLovinIntestitial());
    }

    @Test
    public void appLovinClosesItsPanelsAndAReconnectThatFailsShowsNoBlankBanner() {
        start();
        AppLovinAdManager appLovin = AppLovinAdManager.getInstance();
        assertFalse(appLovin.haveAppLovinAppOpen());
        // Both flags are set by hand so the two close calls can be seen to clear them.
        AppClass.intOpened = AppClass.isAppLovinExitOpened = true;
        appLovin.closeInterstitial();
        appLovin.closeExitPanel();
        idle(100);
        assertFalse(AppClass.intOpened);
        assertFalse(AppClass.isAppLovinExitOpened);

        assertTrue(appLovin.showNativeBanner());
        AppLovinAdManager.connectionFlag.setValue(true); // the connection reported at start
        // With loading off, the reload started by the second connection value fails, so
        // showNativeBanner returns false instead of showing an empty banner.
        MaxFullscreenAd.fill = false;
        AppLovinAdManager.connectionFlag.setValue(true); // a reconnect reloads every ad
        idle(100);
        assertFalse(appLovin.showNativeBanner());
    }

    @Test
    public void theAdTimerHoldsBackInterstitialsForThirtySeconds() {
        // With lasttime at zero the first two calls return false; moving lasttime back 31000 ms,
        // one second past the thirty-second gap, lets the next call return true, and that call
        // starts a new gap, as the false after it shows.
        AppLovinAdManager.lasttime = 0;
        assertFalse(AppLovinAdManager.adsTimer());
        assertFalse(AppLovinAdManager.adsTimer());
        AppLovinAdManager.lasttime -= 31000;
        assertTrue(AppLovinAdManager.adsTimer());
        assertFalse(AppLovinAdManager.adsTimer());
    }
}
