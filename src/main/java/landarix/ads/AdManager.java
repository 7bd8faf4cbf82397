/*
 * Manages AdMob ads through one shared instance. createAds binds the activity and the IAds
 * listener and starts loading an interstitial and a native exit ad, and loadAds retries whatever
 * is still missing. showInterstitial is gated by AppLovinAdManager's timer unless forced, and
 * every close stamps that timer and loads the next interstitial. The banner is created lazily in
 * the space found by initBannerSpace and follows the activity's pause and resume. The exit panel
 * renders the loaded exit ad, so callers check haveExitAd before showExitDialog.
 */
package landarix.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalridex.classes.BuildConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.jalsato.R;

import landarix.ads.applovinmax.AppLovinAdManager;

/**
 * AdMob's interstitial, bottom banner and exit panel; the twin of AppLovinAdManager. It tells
 * IAds when an interstitial opens and closes.
 */
public class AdManager {
    /**
     * One instance for the process; it keeps the last activity passed to createAds until the next
     * call replaces it.
     */
    private static AdManager singleton;

    private Activity mActivity;
    private IAds iAds;
    private InterstitialAd interstitialAd;
    private boolean interstitialLoaded;
    private NativeAd exitNativeAd;
    private ViewGroup bannerSpace;
    private AdView bannerView;
    private Dialog exitDialog;

    public static AdManager getInstance() {
        if (singleton == null) {
            singleton = new AdManager();
        }
        return singleton;
    }

    /**
     * Call before any load or show: the fields are reset so loadAds fetches both ads fresh for the
     * new activity.
     */
    public void createAds(Activity mActivity, IAds iAds) {
        this.mActivity = mActivity;
        this.iAds = iAds;
        interstitialAd = null;
        interstitialLoaded = false;
        exitNativeAd = null;
        loadAds();
    }

    /**
     * Loads what is not loaded yet; called at creation and when the device is back online.
     */
    void loadAds() {
        // Before createAds there is no activity to load with, so a network-change call does
        // nothing.
        if (mActivity == null) {
            return;
        }
        if (!interstitialLoaded) {
            loadInterstitial();
        }
        // exitNativeAd stays null until a load succeeds, so a failed load is retried on the next
        // call.
        if (exitNativeAd == null) {
            loadExitAd();
        }
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(mActivity);
        interstitialAd.setAdUnitId(BuildConfig.Admob_Interstitial);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialLoaded = true;
            }

            @Override
            public void onAdOpened() {
                iAds.nativeInterstitialOpen();
            }

            @Override
            public void onAdClosed() {
                // The spacing between interstitials counts from the close, as for AppLovin.
                AppLovinAdManager.lasttime = System.currentTimeMillis();
                iAds.nativeInterstitialClose();
                // Reloading on close keeps an ad ready for the next showInterstitial call.
                loadInterstitial();
            }
        });
        // Cleared before loadAd so showInterstitial cannot show this object until onAdLoaded sets
        // it again.
        interstitialLoaded = false;
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void loadExitAd() {
        new AdLoader.Builder(mActivity, BuildConfig.ADMOB_EXIT_NATIVE)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Kept until createAds clears it; haveExitAd reports on this field.
                        exitNativeAd = nativeAd;
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * With flag true the ad timer is skipped; otherwise the same timer as AppLovin's decides.
     */
    public void showInterstitial(boolean flag) {
        // Example: with flag false and the timer saying no, the call returns here; with flag true
        // the timer is skipped.
        if (!flag && !AppLovinAdManager.adsTimer()) {
            return;
        }
        if (interstitialAd != null && interstitialLoaded) {
            // Cleared before show so a second call cannot show the same ad; it is set again only
            // after the next load.
            interstitialLoaded = false;
            interstitialAd.show();
        }
    }

    public void initBannerSpace(View mainView) {
        bannerSpace = mainView.findViewById(R.id.lin_AdMob);
        // Forgets any banner from a previous layout, so showBanner builds a new one inside this
        // space.
        bannerView = null;
    }

    public void showBanner(String bannerPosition) {
        // Without initBannerSpace there is nowhere to put a banner, so the call does nothing.
        if (bannerSpace == null) {
            return;
        }
        // The AdView is built and loaded once per space; later calls only make the space visible
        // again.
        if (bannerView == null) {
            bannerView = new AdView(mActivity);
            bannerView.setAdUnitId(BuildConfig.Admob_Banner);
            bannerView.setAdSize(AdSize.SMART_BANNER);
            bannerSpace.addView(bannerView);
            bannerView.loadAd(new AdRequest.Builder().build());
        }
        bannerSpace.setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        if (bannerSpace != null) {
            bannerSpace.setVisibility(View.GONE);
        }
    }

    public boolean haveExitAd() {
        return exitNativeAd != null;
    }

    /**
     * The exit panel with the native exit ad: exit, more apps, or stay.
     */
    public void showExitDialog() {
        // Returns while the panel is showing, so repeated Back presses do not stack dialogs.
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setContentView(R.layout.applovin_native_exit_dialog);

        exitDialog.findViewById(R.id.media_view_container).setBackgroundColor(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_CARD_BACKGROUND_COLOR));
        TextView title = exitDialog.findViewById(R.id.title_text_view);
        title.setText(exitNativeAd.getHeadline());
        title.setTextColor(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_TITLE_COLOR));
        ((TextView) exitDialog.findViewById(R.id.body_text_view)).setText(exitNativeAd.getBody());
        ((TextView) exitDialog.findViewById(R.id.cta_button)).setText(exitNativeAd.getCallToAction());

        int[] buttons = {R.id.exit_btn, R.id.more_btn, R.id.cancel_btn};
        for (int id : buttons) {
            TextView button = exitDialog.findViewById(id);
            button.setBackgroundColor(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_BUTTON_COLOR));
            button.setTextColor(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_BUTTON_TEXT_COLOR));
        }
        exitDialog.findViewById(R.id.exit_btn).setOnClickListener(v -> {
            exitDialog.dismiss();
            mActivity.finish();
        });
        exitDialog.findViewById(R.id.more_btn).setOnClickListener(v -> {
            // If no app handles the More Apps link, the exception is swallowed and the panel stays
            // open.
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.More_Apps_Uri)));
            } catch (ActivityNotFoundException ignored) {
            }
        });
        exitDialog.findViewById(R.id.cancel_btn).setOnClickListener(v -> exitDialog.dismiss());
        // The mask keeps the colour and caps its alpha at 0xB0: an opaque 0xFF000000 becomes
        // 0xB0000000, about 69 percent opaque.
        exitDialog.getWindow().getDecorView().setBackgroundColor(Color.parseColor(BuildConfig.NATIVE_EXIT_DIALOG_BACKGROUND_COLOR) & 0xB0FFFFFF);
        exitDialog.show();
    }

    /**
     * Without an exit ad, the same plain exit dialog as AppLovin's.
     */
    public void showNoAdExitDialog() {
        AppLovinAdManager.getInstance().showNoAdExitDialog();
    }

    /**
     * Nothing to close: AdManager shows no native interstitial of its own, and its AdMob
     * interstitial and exit panel are windows that take the Back key themselves.
     */
    public void closeNativeInterstitial() {
    }

    /**
     * Forwards the activity's lifecycle to the banner; with no banner yet these calls do nothing.
     */
    public void onResume() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    public void onPause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }
}
