/*
 * Manages AppLovin MAX ads for one Activity through a lazily created singleton. It covers a
 * full-screen interstitial and a native ad shown as a bottom banner. It also prepares native
 * layouts for a full-screen interstitial, a rewarded screen, an exit panel and an on-resume
 * screen, plus a MaxAdView banner and an app-open ad. createAppLovinAds stores the Activity and
 * callback interface, schedules the interstitial and native-banner loads, and watches
 * connectionFlag so that later true values repeat those loads. Interstitial, app-open and
 * MaxAdView callbacks all arrive at this object, so the isXLoading and xShowed flags decide which
 * ad a callback belongs to. Each native loader has its own listener and flags, and the show
 * methods attach a prepared MaxNativeAdView to a container set by initBannerSpaceAppLovin.
 */
package landarix.ads.applovinmax;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdkUtils;
import com.jalsato.R;
import com.dalridex.classes.AppClass;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

/**
 * Implements the MAX listener interfaces itself, so one instance receives callbacks for every
 * interstitial, app-open and MaxAdView ad it creates. Those callbacks carry no ad-type switch, so
 * state flags decide what each callback refers to.
 */
public class AppLovinAdManager implements MaxAdListener, MaxAdViewAdListener, MaxRewardedAdListener, MaxAdRevenueListener
{
    /**
     * Created on first use by getInstance; every caller shares this object's loaded flags, ad
     * objects and held Activity.
     */
    private static AppLovinAdManager singleton;

    /**
     * Connectivity signal posted by other code. refresh observes it and reloads ads when it turns
     * true, except on its first delivery.
     */
    public static MutableLiveData<Boolean> connectionFlag = new MutableLiveData<>();

    private MaxAppOpenAd appOpenAd;
    private FrameLayout native_bottom_banner;
    private FrameLayout native_applovin_on_resume;
    private FrameLayout native_applovin_fullscreen_interstitial;
    private FrameLayout native_applovin_rewarded_interstitial;
    private FrameLayout native_applovin_exit_panel;
    private ConstraintLayout bannerView;


    private Activity mActivity;
    /**
     * Failure count shared by all ads that use this object as listener. onAdLoaded resets it to 0,
     * and onAdLoadFailed turns it into the backoff delay.
     */
    private int retryAttempt;
    /**
     * Time in ms of the last interstitial gate pass or close. 0 means adsTimer has not started
     * counting, so its first call only starts the clock.
     */
    public static long lasttime = 0;
    /**
     * Minimum ms between non-forced interstitials. It is static, so once raised it stays at the
     * higher value for the rest of the process.
     */
    private static long timeout = 30000;
    /**
     * Counts how often adsTimer has passed; this count is what raises timeout.
     */
    private static int adsCount = 0;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static AppLovinAdManager getInstance() {
        if (singleton == null) {
            singleton = new AppLovinAdManager();
        }
        return singleton;
    }


    /**
     * Callback interface given to createAppLovinAds; it receives the open, close and reward
     * events.
     */
    private AppLovinMaxInterface iAppLovinAds;
    private MaxInterstitialAd interstitialAd;
    boolean isAppLovinIntLoaded;
    private MaxNativeAdLoader nativeAdLoaderInt;
    private MaxNativeAdLoader nativeAdLoaderBanner;
    private MaxNativeAdLoader nativeAdLoaderRewarded;
    private MaxNativeAdLoader nativeAdLoaderExitPanel;
    private MaxNativeAdLoader nativeAdLoaderOnResume;
    /**
     * Views the native loaders render into. Each load method creates a fresh view, and the
     * matching show method attaches it to a container.
     */
    private MaxNativeAdView nativeAdViewInt, nativeAdViewBanner, nativeAdViewRewarded, nativeAdViewOnResume, nativeAdViewExit;
    /**
     * Last loaded native interstitial and native banner ads, kept so each can be destroyed when a
     * newer one replaces it.
     */
    private MaxAd nativeAdInt, nativeAd;
    /**
     * Set when an interstitial show starts. onAdDisplayed, onAdHidden and onAdDisplayFailed read
     * it to know that their callback concerns the interstitial.
     */
    private boolean intShowed;
    private MaxAdView adView;
    /**
     * Set by showAppLovinBanner so that onAdHidden and onAdDisplayFailed reload the MaxAdView.
     */
    private boolean bannerShowed;

    /**
     * Lets refresh skip the first connectivity delivery, because createAppLovinAds has already
     * started the loads itself.
     */
    boolean firstInit = true;
    boolean isAppOpenLoading = false;
    boolean isAppOpenLoaded = false;
    private boolean appOpenShowed;

    /**
     * Entry point. It must run on a thread with a Looper, since loadAllAds builds Handlers on the
     * calling thread. mActivity must also be a LifecycleOwner, because refresh casts it to one.
     * Calling this again replaces the Activity and adds one more connectivity observer.
     */
    public void createAppLovinAds(Activity mActivity, AppLovinMaxInterface iAppLovinAds)
    {
        this.mActivity = mActivity;
        this.iAppLovinAds = iAppLovinAds;

        loadAllAds();

        refresh();
    }

    private boolean appLovinBanner1, appLovinInt1;
    private boolean appLovinNativeRewarded1;
    private boolean appLovinOnResume1;

    /**
     * Posts the native banner load after 30 ms and the interstitial load after 70 ms on the
     * calling thread's Looper, each only if isValidId accepts its unit id. Runs at start and again
     * on each later reconnect.
     */
    private void loadAllAds()
    {

        Log.e("bannershow", "applovin init");


        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (isValidId("YOUR_INTERSTITIAL_AD_UNIT_ID")) {
                    loadAppLovinInterstitial();
                }
            }
        }, 70);

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (isValidId("YOUR_NATIVE_AD_UNIT_ID")) {
                    loadAppLovinNativeBanner();
                }
            }
        }, 30);


    }

    private void refresh()
    {
        // The observer is tied to the Activity lifecycle. LiveData passes it the current value on
        // attach if one was set. The first onChanged call, whatever its value, only clears
        // firstInit, so only later true values reload ads.
        connectionFlag.observe((LifecycleOwner) mActivity, new Observer<Boolean>()
        {
            @Override
            public void onChanged(Boolean isConnected)
            {
                if (isConnected)
                {
                    if (!firstInit)
                    {
                        loadAllAds();
                        Log.e("Internet_Check", "Connection onChanged: " + isConnected);
                    }
                }

                firstInit = false;

            }
        });
    }

    /**
     * Looks up the native banner, native interstitial and exit-panel containers inside mainView; a
     * null mainView leaves the earlier references unchanged. The show methods for those ads rely
     * on these fields being set here first.
     */
    public void initBannerSpaceAppLovin(View mainView)
    {
        if (mainView != null)
        {

            native_bottom_banner = mainView.findViewById(R.id.native_bottom_banner);
            native_applovin_fullscreen_interstitial = mainView.findViewById(R.id.native_applovin_fullscreen_interstitial);
            native_applovin_exit_panel = mainView.findViewById(R.id.native_applovin_exit_panel);
        }
    }


    /**
     * Creates an app-open ad with this object as listener. isAppOpenLoading tells the shared
     * onAdLoaded that the next success belongs to this ad.
     */
    private void loadAppLovinAppOpen()
    {
        appOpenAd = new MaxAppOpenAd("xxx", mActivity);
        appOpenAd.setListener(this);
        appOpenAd.setRevenueListener(this);

        isAppOpenLoading = true;
        appOpenAd.loadAd();


    }
    /**
     * Returns true once an app-open ad has loaded, even when isReady is false and nothing is
     * shown. It returns false only before the first load completes.
     */
    private boolean showAppLovinAppOpen()
    {
        if (!isAppOpenLoaded)
        {
            return false;
        }

        if (appOpenAd.isReady())
        {
            appOpenAd.showAd();
            appOpenShowed = true;
        }

        return true;

    }
    public boolean haveAppLovinAppOpen()
    {
        // appOpenAd exists only once loadAppLovinAppOpen has run; until then there is none.
        if (appOpenAd != null && appOpenAd.isReady())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Each call makes a new MaxInterstitialAd and replaces the old reference.
     * isInterstitialLoading marks the pending load for onAdLoaded and onAdLoadFailed.
     */
    private void loadAppLovinInterstitial()
    {
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", mActivity);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);

        isInterstitialLoading = true;
        interstitialAd.loadAd();
    }

    /**
     * Shows the interstitial only when MAX reports it ready. It then sets intShowed, so the shared
     * display and hide callbacks treat their next events as interstitial events.
     */
    private boolean showAppLovinInt()
    {
        if (!interstitialAd.isReady())
        {
            return false;
        }
        interstitialAd.showAd();
        intShowed = true;


        return true;

    }

    /**
     * Inflated layout for the native interstitial; the binder below maps its child ids to the ad's
     * title, body, icon and call-to-action.
     */
    View onNativeInterstitial;
    boolean isNativeIntLoaded;

    private void loadAppLovinNativeInt()
    {
        try
        {
            onNativeInterstitial = LayoutInflater.from(mActivity).inflate(R.layout.applovin_native_fullscreen_interstitial, null);
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(onNativeInterstitial)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setCallToActionButtonId(R.id.cta_button)
                    .build();

            // The tap-to-continue label is optional in the layout; when it is present, tapping it
            // closes the native interstitial.
            View tapToContinue = onNativeInterstitial.findViewById(R.id.tap_to_continue_label);
            if (tapToContinue != null)
            {
                tapToContinue.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        closeInterstitial();
                    }
                });
            }

            nativeAdViewInt = new MaxNativeAdView(binder, mActivity);
            nativeAdLoaderInt = new MaxNativeAdLoader("YOUR_NATIVE_AD_UNIT_ID", mActivity);
            nativeAdLoaderInt.loadAd(nativeAdViewInt);
            nativeAdLoaderInt.setNativeAdListener(new MaxNativeAdListener()
            {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, MaxAd ad)
                {
                    Loge("onNativeAdLoaded: Native Interstitial");

                    isNativeIntLoaded = true;
                    appLovinNativeInt1 = true;

                    // Destroys the previous native ad before the new one replaces it, so the
                    // loader releases what it held for the old ad.
                    if (nativeAdInt != null)
                    {
                        nativeAdLoaderInt.destroy(nativeAdInt);
                    }

                    nativeAdInt = ad;
                }


                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error)
                {
                    Loge("onNativeAdLoadFailed: Native Interstitial");
                    appLovinNativeInt1 = false;

                }

                @Override
                public void onNativeAdClicked(final MaxAd ad)
                {
                }

                @Override
                public void onNativeAdExpired(final MaxAd ad)
                {

                }
            });

        }
        catch (Throwable throwable)
        {
            Loge("throwable Native Interstitial");

        }
    }

    /**
     * Runs on the UI thread because it changes views. It also restarts the spacing clock through
     * lasttime, so the next timed interstitial waits a full timeout after this close.
     */
    public void closeInterstitial()
    {
        try
        {
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    native_applovin_fullscreen_interstitial.removeAllViews();
                    iAppLovinAds.nativeInterstitialClose();
                    lasttime = System.currentTimeMillis();


                }
            });

        }
        catch (Throwable throwable)
        {
            Loge("throwable Close Native Interstitial");

        }

    }

    /**
     * Returns false while nothing has loaded. removeAllViews empties the container first. Any
     * failure here, such as an unset container or a view already attached to another parent, is
     * caught and reported as false.
     */
    public boolean showAppLovinNativeInt()
    {
        try
        {
            if (!isNativeIntLoaded)
            {
                return false;
            }

            native_applovin_fullscreen_interstitial.removeAllViews();
            native_applovin_fullscreen_interstitial.addView(nativeAdViewInt);

            iAppLovinAds.nativeInterstitialOpen();
            return true;

        }
        catch (Throwable t)
        {
            Loge("throwable Error Showing Native Interstitial");
            return false;

        }
    }


    /**
     * interstitialAd stays null until the delayed load runs. Calling isReady before then throws,
     * and the catch turns that into false.
     */
    public boolean haveAppLovinIntestitial()
    {
        try
        {
            if (interstitialAd.isReady())
            {
                Loge("intReady");
                return true;
            }
            else
            {
                Loge("intNotReady");
            }

        }
        catch (Throwable t)
        {

        }
        return false;

    }


    /**
     * Passing true shows without checking spacing. Passing false asks adsTimer, which also moves
     * lasttime when it passes. Example with timeout 30000: a call 20 s after lasttime returns
     * early, while a call 31 s after passes and posts the show to the UI thread.
     */
    public void showInterstitial(boolean flag)
    {

        if (!flag)
        {
            if (!adsTimer())
            {
                return;
            }
        }


        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showInterstitialWithPercentage();
            }
        });


    }

    /**
     * Returns true when more than timeout ms have passed since lasttime, and restarts the clock.
     * Example: the first call, with lasttime 0, sets it to now and returns false. A call 30001 ms
     * later returns true and raises adsCount to 1.
     */
    public static boolean adsTimer()
    {
        if (lasttime == 0)
        {
            lasttime = System.currentTimeMillis();
            return false;
        }
        else if (System.currentTimeMillis() - lasttime > timeout)
        {
            lasttime = System.currentTimeMillis();
            // After more than three shown ads the interval grows to 45 seconds
            if (++adsCount > 3)
            {
                timeout = 45000;
            }

            return true;
        }
        return false;
    }


    /**
     * Delegates to showAppLovinInt. When the ad is not ready nothing is shown, but adsTimer has
     * already moved the clock for this attempt.
     */
    private void showInterstitialWithPercentage()
    {

        if (showAppLovinInt())
        {

        }


    }


    /**
     * Creates a MaxAdView banner with this object as listener. isBannerLoading tells onAdLoaded
     * that the next success belongs to the banner.
     */
    private void loadAppLovinBanner()
    {
        try
        {
            adView = new MaxAdView("xxx", mActivity);
            adView.setListener(this);
            adView.setRevenueListener(this);
            isBannerLoading = true;
            adView.loadAd();

        }
        catch (Throwable t)
        {

        }

    }

    /**
     * Attaches the MaxAdView only after onAdLoaded has marked it loaded; otherwise returns false
     * without changing any view.
     */
    public boolean showAppLovinBanner()
    {
        try
        {
            // Add ad view to view.
            if (isAppLovinBannerLoaded)
            {
                boolean isTablet = AppLovinSdkUtils.isTablet(mActivity);
                // Banner height is 90 dp on tablets and 50 dp otherwise, converted to pixels. For
                // example, 50 dp at display density 2.0 gives 100 px.
                int heightPx = AppLovinSdkUtils.dpToPx(mActivity, isTablet ? 90 : 50);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
                adView.setLayoutParams(layoutParams);

                // Marks the banner as shown, so the shared hide and display-failure callbacks
                // reload it.
                bannerShowed = true;


                adView.setBackgroundColor(Color.BLACK);
                bannerView.addView(adView);


                return true;
            }
            else
            {
                return false;
            }

        }
        catch (Throwable t)
        {
            Loge("throwable AppLovinBanner");
            return false;
        }


    }
// -------------------------------------- Banner Casual  Start ------------------------------------

    public boolean haveAppLovinBanner()
    {
        // Reads the native banner flag, not the MaxAdView banner state. That flag is set by a
        // native banner load and is not cleared anywhere in this class.
        try
        {
            if (appLovinNativeBanner1)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Throwable t)
        {
            return false;
        }


    }
    /**
     * Shows the native bottom banner if one is loaded; the boolean result is not acted on.
     */
    public void showBanner()
    {
        if (showNativeBanner())
        {

        }

    }

    /**
     * Empties the bottom banner container on the UI thread. The loaded native view is still held,
     * so showNativeBanner can attach it again.
     */
    public void hideBanner()
    {
        try
        {
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    native_bottom_banner.removeAllViews();
                }
            });

        }
        catch (Throwable t2)
        {
            Loge("throwable HideBanner");
        }
    }


    /**
     * Set to true once a native banner has loaded; haveAppLovinBanner reads it.
     */
    private boolean appLovinNativeBanner1 = false;

    boolean isNativeBannerLoaded = false;

    /**
     * Builds the native banner from a layout resource. onNativeAdLoaded also fills it by hand: the
     * icon through Picasso, then the title, body and the ad's options view.
     */
    private void loadAppLovinNativeBanner()
    {
        // The view below is replaced by an empty one, so nothing is shown until it loads.
        isNativeBannerLoaded = false;
        try
        {
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.applovin_native_banner)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setCallToActionButtonId(R.id.cta_button)
                    .setOptionsContentViewGroupId(R.id.options_view)
                    .build();

            nativeAdViewBanner = new MaxNativeAdView(binder, mActivity);
            nativeAdLoaderBanner = new MaxNativeAdLoader("YOUR_NATIVE_AD_UNIT_ID", mActivity);
            nativeAdLoaderBanner.loadAd(nativeAdViewBanner);
            nativeAdLoaderBanner.setNativeAdListener(new MaxNativeAdListener()
            {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, MaxAd ad)
                {
                    Loge("onNativeAdLoaded: Native Banner");
                    isNativeBannerLoaded = true;
                    appLovinNativeBanner1 = true;

                    if (nativeAd != null)
                    {
                        nativeAdLoaderBanner.destroy(nativeAd);
                    }
                    nativeAd = ad;

                    MaxNativeAd nativead = ad.getNativeAd();
                    if (nativead != null)
                    {
                        try
                        {

                            // The icon check and the surrounding catch keep a missing icon or a
                            // failed view lookup to a log line instead of aborting the callback.
                            if (nativead.getIcon() != null)
                            {
                                Picasso.get().load(nativead.getIcon().getUri()).into(nativeAdViewBanner.getIconImageView());
                            }

                            if (nativeAdViewBanner != null)
                            {
                                nativeAdViewBanner.getTitleTextView().setText(nativead.getTitle());
                                nativeAdViewBanner.getBodyTextView().setText(nativead.getBody());

                                // Places the ad's own options view into the layout's options
                                // container.
                                nativeAdViewBanner.getOptionsContentViewGroup()
                                        .addView(nativead.getOptionsView());

                            }
                        }
                        catch (Throwable t)
                        {
                            Loge("throwable Bannerrr");
                        }


                    }
                }

                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error)
                {
                    // Retries after 60 s while the failure count stays below 4, so failures 1 to 3
                    // reschedule and the fourth stops. retryAttemptNative is never reset in this
                    // class, so the limit counts across the whole instance, reconnect reloads
                    // included.
                    retryAttemptNative++;
                    Loge("onNativeAdLoadFailed: Native Banner" + retryAttemptNative);
                    if (retryAttemptNative < 4)
                    {
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                loadAppLovinNativeBanner();
                            }

                        }, 1000 * 60);
                    }


                }

                @Override
                public void onNativeAdClicked(final MaxAd ad)
                {
                }

                @Override
                public void onNativeAdExpired(final MaxAd ad)
                {

                }
            });
        }
        catch (Throwable t)
        {
            Loge("throwable Native Banner");
        }


    }

    private int retryAttemptNative = 0;

    /**
     * Returns false during a reload, because loadAppLovinNativeBanner clears isNativeBannerLoaded.
     * Otherwise it replaces the container's contents with the current native view.
     */
    public boolean showNativeBanner()
    {
        try
        {
            if (!isNativeBannerLoaded)
            {
                return false;
            }
            native_bottom_banner.removeAllViews();
            native_bottom_banner.addView(nativeAdViewBanner);
            return true;
        }
        catch (Throwable e)
        {
            Loge("throwable Error Showing Native Banner");
            return false;

        }
    }


// -------------------------------------- Banner Casual  End ------------------------------------


    private boolean isRewardedLoading = false;
    private boolean rewardedShowed = false;


    public boolean showAppLovinRewarded()
    {
        return false;
    }

    public void showAppOpen()
    {

    }

    public void showVideoRewarded()
    {

    }


    boolean isInterstitialLoading = false;

    private boolean appLovinRewarded1, appLovinNativeInt1;

    private boolean isBannerLoading = false;
    private boolean isAppLovinBannerLoaded = false;


// MAX ad listeners

    @Override
    public void onAdRevenuePaid(MaxAd ad)
    {
        // Forwards each paid impression from the ads listened to here to Adjust. It sends the MAX
        // source label, the revenue in USD, and the ad's network, unit and placement.
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adRevenue.setRevenue(ad.getRevenue(), "USD");
        adRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adRevenue.setAdRevenuePlacement(ad.getPlacement());
        Adjust.trackAdRevenue(adRevenue);
    }

    @Override
    public void onAdLoaded(MaxAd ad)
    {
        // Shared success callback. It resets the backoff count, then marks loaded whichever of
        // app-open, interstitial or banner has its loading flag set; if two loads are pending at
        // once, one success marks both.
        retryAttempt = 0;

        if (isAppOpenLoading)
        {
            Loge("onAdLoaded: AppLovinAppOpen");
            isAppOpenLoaded = true;
            isAppOpenLoading = false;
        }

        if (isInterstitialLoading)
        {
            Loge("onAdLoaded: AppLovinInterstitial");
            isAppLovinIntLoaded = true;
            isInterstitialLoading = false;
            appLovinInt1 = true;
        }

        if (isBannerLoading)
        {
            Loge("onAdLoaded: AppLovinBanner");
            isBannerLoading = false;
            isAppLovinBannerLoaded = true;
            appLovinBanner1 = true;
        }

    }

    @Override
    public void onAdDisplayed(MaxAd ad)
    {
        // Reports the interstitial as open through the same interface event the native
        // interstitial uses.
        if (intShowed)
        {
            iAppLovinAds.nativeInterstitialOpen();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad)
    {
        // Shared close callback; intShowed and bannerShowed decide which ad has just closed.
        if (intShowed)
        {
            // The next interstitial is preloaded right after the current one closes, and lasttime
            // restarts the spacing interval. The shown ad is used up, so the next one is loading.
            isAppLovinIntLoaded = false;
            isInterstitialLoading = true;
            interstitialAd.loadAd();
            intShowed = false;
            lasttime = System.currentTimeMillis();
            iAppLovinAds.nativeInterstitialClose();
        }

        if (bannerShowed)
        {
            // The banner is reloaded only when bannerShowed was set by showAppLovinBanner.
            adView.loadAd();
            bannerShowed = false;
        }

    }

    @Override
    public void onAdClicked(MaxAd ad)
    {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {

        // Retry with exponentially higher delays, up to a maximum delay of 64 seconds
        retryAttempt++;
        // Example: retryAttempt 3 gives 2^3 = 8 s. From 6 onward the exponent stays at 6, giving
        // 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));


        // Clears the interstitial flags so haveAppLovinIntestitial and the retry below see it as
        // not loaded.
        if (isInterstitialLoading)
        {
            Loge("onAdLoadFailed: AppLovinInterstitial");
            isInterstitialLoading = false;
            isAppLovinIntLoaded = false;
            appLovinInt1 = false;
        }

        // Retries only for failure counts 1 to 6, so the seventh failure in a row without a
        // success stops retrying. The scheduled retry reloads interstitialAd, and only if it has
        // not loaded in the meantime.
        if (retryAttempt < 7)
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!isAppLovinIntLoaded)
                    {
                        isInterstitialLoading = true;
                        interstitialAd.loadAd();
                        intShowed = false;
                    }


                }
            }, delayMillis);

        }

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error)
    {
        // Same reload as in onAdHidden, but without resetting lasttime or sending the close event,
        // since the ad never appeared.
        if (intShowed)
        {
            isAppLovinIntLoaded = false;
            isInterstitialLoading = true;
            interstitialAd.loadAd();
            intShowed = false;

        }
        if (bannerShowed)
        {
            adView.loadAd();
            bannerShowed = false;
        }
    }

    @Override
    public void onAdExpanded(final MaxAd ad)
    {
    }

    @Override
    public void onAdCollapsed(final MaxAd ad)
    {
    }

//    MAX Rewarded Ad Listener

    @Override
    public void onRewardedVideoStarted(MaxAd ad)
    {
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad)
    {
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward)
    {
        // Of the rewarded callbacks, only the reward grant is forwarded, as videoRewarded on the
        // callback interface.
        iAppLovinAds.videoRewarded();

    }


    /**
     * Reuses the native interstitial layout, bound here with a media container as well.
     */
    View onNativeRewarded;
    boolean isNativeRewardedLoaded = false;
    MaxNativeAdView nativeRewardedLoaded;
    private MaxAd nativeAdRewarded;

    /**
     * On success, the loader's returned view is kept in nativeRewardedLoaded, while
     * showAppLovinNativeRewarded attaches nativeAdViewRewarded.
     */
    private void loadAppLovinNativeRewarded()
    {
        try
        {
            onNativeRewarded = LayoutInflater.from(mActivity).inflate(R.layout.applovin_native_fullscreen_interstitial, null);
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(onNativeRewarded)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.cta_button)
                    .build();

            View tapToContinue = onNativeRewarded.findViewById(R.id.tap_to_continue_label);
            if (tapToContinue != null)
            {
                tapToContinue.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        closeRewarded();
                    }
                });
            }

            nativeAdViewRewarded = new MaxNativeAdView(binder, mActivity);
            nativeAdLoaderRewarded = new MaxNativeAdLoader("xxx", mActivity);
            nativeAdLoaderRewarded.loadAd(nativeAdViewRewarded);
            nativeAdLoaderRewarded.setNativeAdListener(new MaxNativeAdListener()
            {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, MaxAd ad)
                {
                    Loge("onNativeAdLoaded: Native Rewarded");
                    appLovinNativeRewarded1 = true;
                    isNativeRewardedLoaded = true;

                    // Destroys the previous rewarded native ad before storing the new one, just as
                    // the other native loaders do.
                    if (nativeAdRewarded != null)
                    {
                        nativeAdLoaderRewarded.destroy(nativeAdRewarded);
                    }

                    nativeAdRewarded = ad;

                    nativeRewardedLoaded = nativeAdView;


                }


                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error)
                {
                    Loge("onNativeAdLoadFailed: Native Rewarded");
                    appLovinNativeRewarded1 = false;
                    isNativeRewardedLoaded = false;

                }

                @Override
                public void onNativeAdClicked(final MaxAd ad)
                {
                }

                @Override
                public void onNativeAdExpired(final MaxAd ad)
                {

                }
            });

        }
        catch (Throwable throwable)
        {
            Loge("Error displaying native rewarded");

        }
    }

    /**
     * Clears the rewarded container on the UI thread; no callback event is sent.
     */
    public void closeRewarded()
    {
        try
        {
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    native_applovin_rewarded_interstitial.removeAllViews();
                }
            });

        }
        catch (Throwable throwable)
        {
            Loge("throwable Close Rewarded");

        }

    }

    /**
     * Returns false while nothing has loaded or when attaching the view throws.
     */
    public boolean showAppLovinNativeRewarded()
    {
        try
        {
            if (!isNativeRewardedLoaded)
            {
                return false;

            }
            native_applovin_rewarded_interstitial.removeAllViews();
            native_applovin_rewarded_interstitial.addView(nativeAdViewRewarded);
            return true;
        }
        catch (Throwable th)
        {
            Loge("throwable Error Showing Native Interstitial");

        }
        return false;
    }


    // Exit Panel
    private View exitPanelView;
    private MaxAd nativeAdExit;
    private boolean isExitAdLoaded;

    /**
     * Inflates the exit dialog layout and wires its exit, more and cancel buttons before loading
     * the ad into it.
     */
    private void loadAppLovinExitPanel()
    {
        try
        {
            exitPanelView = LayoutInflater.from(mActivity).inflate(R.layout.applovin_native_exit_dialog, null);


            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(exitPanelView)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.cta_button)
                    .build();

            Button btnExit = exitPanelView.findViewById(R.id.exit_btn);
            if (btnExit != null)
            {
                btnExit.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // finish is followed by System.exit(0), which ends the whole process
                        // rather than only this Activity.
                        mActivity.finish();
                        System.exit(0);
                    }
                });

            }

            Button btn_more = exitPanelView.findViewById(R.id.more_btn);
            if (btn_more != null)
            {
                btn_more.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            // Opens the developer page in whatever app handles the link; if no app
                            // can handle the intent, the click does nothing.
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789")));
                        }
                        catch (ActivityNotFoundException e)
                        {
                        }

                    }
                });

            }

            Button btnCancel = exitPanelView.findViewById(R.id.cancel_btn);
            if (btnCancel != null)
            {
                btnCancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Cancel hides the panel and clears the open flag through closeExitPanel.
                        closeExitPanel();
                    }
                });
            }

            // Create the adView.
            nativeAdViewExit = new MaxNativeAdView(binder, mActivity);
            nativeAdLoaderExitPanel = new MaxNativeAdLoader("xxx", mActivity);
            nativeAdLoaderExitPanel.loadAd(nativeAdViewExit);
            nativeAdLoaderExitPanel.setNativeAdListener(new MaxNativeAdListener()
            {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, MaxAd ad)
                {
                    Loge("onNativeAdLoaded: Native Exit");

                    if (nativeAdExit != null)
                    {
                        nativeAdLoaderExitPanel.destroy(nativeAdExit);
                    }

                    nativeAdExit = ad;

                    nativeExitPanelLoaded = nativeAdView;

                    // isExitAdLoaded is set only after the previous ad has been released and the
                    // new one stored.
                    isExitAdLoaded = true;
                }


                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error)
                {
                    Loge("onNativeAdLoadFailed: Native Exit");
                    isExitAdLoaded = false;

                }

                @Override
                public void onNativeAdClicked(final MaxAd ad)
                {
                }

                @Override
                public void onNativeAdExpired(final MaxAd ad)
                {

                }
            });


        }
        catch (Throwable throwable)
        {
            Loge("throwable: exitPanel");

        }

    }

    private MaxNativeAdView nativeExitPanelLoaded;

    /**
     * Clears the exit panel and resets AppClass.isAppLovinExitOpened on the UI thread, undoing
     * what showAppLovinExitPanel sets.
     */
    public void closeExitPanel()
    {
        try
        {
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    native_applovin_exit_panel.removeAllViews();
                    AppClass.isAppLovinExitOpened = false;
                }
            });

        }
        catch (Throwable throwable)
        {
            Loge("throwable Close Exit Panel");

        }
    }

    /**
     * Returns false until an exit ad has loaded. It sets AppClass.isAppLovinExitOpened so that
     * other code knows the panel is up.
     */
    public boolean showAppLovinExitPanel()
    {
        try
        {
            if (!isExitAdLoaded)
            {
                return false;
            }
            native_applovin_exit_panel.removeAllViews();

            native_applovin_exit_panel.addView(nativeAdViewExit);
            AppClass.isAppLovinExitOpened = true;


            return true;
        }
        catch (Throwable th)
        {
            Loge("throwable Error Showing Exit Panel");

        }
        return false;
    }


    // No Ad Exit Dialog
    Dialog noExitAdDialog = null;


    /**
     * Exit dialog shown without an ad. While one is already showing, a second call builds nothing
     * and still returns true. The dismiss listener clears the field, so the next call builds a
     * fresh dialog.
     */
    public boolean showNoAdExitDialog()
    {
        try
        {
            if (noExitAdDialog == null)
            {
                // Uses a fullscreen translucent theme with a transparent window background, so
                // only the layout's own content is visible.
                noExitAdDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                noExitAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                noExitAdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                noExitAdDialog.setContentView(R.layout.applovin_no_ad_exit_dialog);
                // Back dismisses the dialog, which runs the dismiss listener and clears the field.
                noExitAdDialog.setCancelable(true);
                noExitAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        if (noExitAdDialog != null)
                        {
                            noExitAdDialog.dismiss();
                            noExitAdDialog = null;

                        }
                    }
                });


                Button btn1 = noExitAdDialog.findViewById(R.id.button1);
                if (btn1 != null)
                {
                    btn1.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Ends the process, the same way as the exit button of the ad panel.
                            mActivity.finish();
                            System.exit(0);
                        }
                    });
                }

                Button btn2 = noExitAdDialog.findViewById(R.id.button2);
                if (btn2 != null)
                {
                    btn2.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            try
                            {
                                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789")));
                            }
                            catch (ActivityNotFoundException e)
                            {
                            }
                        }
                    });
                }

                Button btn3 = noExitAdDialog.findViewById(R.id.button3);
                if (btn3 != null)
                {
                    btn3.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Dismisses the dialog and clears the field, so the next call rebuilds
                            // it.
                            noExitAdDialog.dismiss();
                            noExitAdDialog = null;
                        }
                    });
                }

                noExitAdDialog.show();
            }


            return true;

        }
        catch (Exception e)
        {
            // Any Exception while building or showing the dialog is reported as false.
            return false;

        }
    }

    /**
     * Reads the same flag that showAppLovinExitPanel checks before showing.
     */
    public boolean haveAppLovinExitAd()
    {
        if (isExitAdLoaded)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * Inflated on-resume layout; showNativeOnResume looks up its progress, icon and continue views
     * inside it.
     */
    View onResumeView;

    private void loadAppLovinOnResume()
    {
        try
        {
            onResumeView = LayoutInflater.from(mActivity).inflate(R.layout.applovin_native_on_resume, null);

            // Binds the on-resume layout's own ids, which differ from those of the other native
            // layouts.
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(onResumeView)
                    .setTitleTextViewId(R.id.ad_headline)
                    .setBodyTextViewId(R.id.ad_body)
                    .setIconImageViewId(R.id.ad_icon)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setCallToActionButtonId(R.id.ad_call_to_action)
                    .build();

            nativeAdViewOnResume = new MaxNativeAdView(binder, mActivity);
            nativeAdLoaderOnResume = new MaxNativeAdLoader("xxx", mActivity);
            nativeAdLoaderOnResume.loadAd(nativeAdViewOnResume);
            nativeAdLoaderOnResume.setNativeAdListener(new MaxNativeAdListener()
            {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, MaxAd ad)
                {
                    Loge("onNativeAdLoaded: Native onResume");
                    appLovinOnResume1 = true;

                    if (nativeAdOnResume != null)
                    {
                        nativeAdLoaderOnResume.destroy(nativeAdOnResume);
                    }

                    nativeAdOnResume = ad;

                    nativeOnResumeLoaded = nativeAdView;


                }


                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error)
                {

                    Loge("onNativeAdLoadFailed: Native onResume");
                    appLovinOnResume1 = false;

                }

                @Override
                public void onNativeAdClicked(final MaxAd ad)
                {
                }

                @Override
                public void onNativeAdExpired(final MaxAd ad)
                {

                }
            });

        }
        catch (Throwable throwable)
        {
            Loge("throwable: onResume 1");

        }
    }

    /**
     * Clears the on-resume container on the UI thread; callers reset AppClass.isOnResumeOpened
     * themselves.
     */
    public void closeOnResume()
    {
        try
        {
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    native_applovin_on_resume.removeAllViews();

                }
            });

        }
        catch (Throwable throwable)
        {
            Loge("throwable Close OnResume");

        }
    }

    MaxNativeAdView nativeOnResumeLoaded;
    private MaxAd nativeAdOnResume;
    private boolean appLovinOnResume2 = false;


    private boolean showNativeOnResume()
    {
        try
        {
            // Checks appLovinOnResume1, the load flag that the on-resume loader sets and clears.
            if (!appLovinOnResume1)
            {
                return false;
            }

            native_applovin_on_resume.removeAllViews();

            native_applovin_on_resume.addView(nativeAdViewOnResume);

            // These lookups run on the inflated layout, not on the container it was added to.
            View tapToContinueButton = onResumeView.findViewById(R.id.continue_view);
            View next_icon = onResumeView.findViewById(R.id.next_icon);
            View ad_progress = onResumeView.findViewById(R.id.on_resume_progress);
            TextView tap_to_continue_label = onResumeView.findViewById(R.id.tap_to_continue_label);

            // Show progress first; the continue button only closes the ad after the delay below
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    ad_progress.setVisibility(View.VISIBLE);
                    next_icon.setVisibility(View.INVISIBLE);
                    tapToContinueButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {

                        }
                    });

                    tap_to_continue_label.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            closeOnResume();
                            AppClass.isOnResumeOpened = false;
                        }
                    });
                }
            });

            // After 3000 ms, the progress view hides, the next icon appears, and the continue
            // button gets its closing handler in place of the empty one.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    next_icon.setVisibility(View.VISIBLE);
                    ad_progress.setVisibility(View.GONE);
                    if (tapToContinueButton != null)
                    {
                        tapToContinueButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                closeOnResume();
                                AppClass.isOnResumeOpened = false;
                            }
                        });
                    }


                }
            }, 3000);


            return true;


        }
        catch (Throwable t)
        {
            // On any failure the container is cleared, so no half-attached ad stays on screen.
            closeOnResume();
            Loge("throwable Error Showing On Resume");
            return false;
        }
    }

    /**
     * Consumes AppClass.onResumeFlag. When it is set, this tries once to show the on-resume ad and
     * clears the flag whether or not the ad showed. A missing ad is therefore not retried until
     * the flag is set again.
     */
    public void OnResumeAppLovinMax()
    {
        try
        {
            if (AppClass.onResumeFlag)
            {
                if (showNativeOnResume())
                {
                    AppClass.isOnResumeOpened = true;
                }
                AppClass.onResumeFlag = false;
            }
        }
        catch (Throwable exception)
        {

        }

    }

    /**
     * Reports the on-resume load flag.
     */
    public boolean haveAppLovinOnResume()
    {
        if (appLovinOnResume1)
        {
            return true;
        }
        else
        {
            return false;
        }

    }




    /**
     * Sends every diagnostic from this class to logcat at error level under a single tag.
     */
    private void Loge(String message)
    {
        Log.e("loadAppLovinAds", message);
    }

    /**
     * Returns false when id equals any of the four literal values compared here, and true for any
     * other string. loadAllAds uses it to skip loads for those ids.
     */
    private boolean isValidId(String id)
    {
        return !id.equals("") && !id.equals("x") && !id.equals("XXX") && !id.equals("xxx");
    }




}
