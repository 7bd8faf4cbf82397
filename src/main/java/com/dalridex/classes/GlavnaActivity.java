/*
 * Hosts the app's main screen. On a fresh start it places a MainFragment in R.id.container, sets
 * up AdManager and AppLovinAdManager with this activity as their callback target, and registers a
 * close-system-dialogs receiver and a connectivity receiver, both released in onDestroy. Ad
 * callbacks coordinate through static flags on AppClass: nativeInterstitialOpen marks an
 * interstitial as open and notes when it was the start ad. nativeInterstitialClose reads
 * AppClass.whichAd to show a matching toast, or requests notification permission after the start
 * ad, and then resets the flags. When the support back stack is empty, a back press shows the exit
 * panel instead of finishing.
 */
package com.dalridex.classes;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldeto.RingtonesCustomListAdapter;
import com.base.MainInterface;
import com.custom.view.LoaderView;
import com.custom.view.VolumeBar;
import com.lorsarex.helper.MoreAppsHelper;
import com.dalridex.classes.fragments.MainFragment;

import java.io.File;

import landarix.ads.AdManager;
import landarix.ads.IAds;
import landarix.ads.InnerRecevier;
import landarix.ads.NetworkChangeReceiver;
import landarix.ads.applovinmax.AppLovinAdManager;
import landarix.ads.applovinmax.AppLovinMaxInterface;
import landarix.ads.applovinmax.NetworkChangeReceiverAppLovin;

public class GlavnaActivity extends AppCompatActivity implements IAds, AppLovinMaxInterface,MainInterface {
    AdManager adManager;
    AppLovinAdManager appLovinAdManager;
    BroadcastReceiver mNetworkReceiver;
    BroadcastReceiver mNetworkReceiverAppLovin;
    InnerRecevier innerReceiver;
    SharedPreferences sp;
    public static String USE_SOUND_ACTIVITY_BUNDLE_KEY = "USE_SOUND_ACTIVITY_BUNDLE_KEY";

    public static MoreAppsHelper mAH = null;
    public static GlavnaActivity mainActivityInstance = null;
    public Typeface tf;
    private LoaderView loaderView;
    public RingtonesCustomListAdapter ringtonesCustomListAdapter;
    String dir_path;
    ContentResolver resolver;
    File dir_file;
    Context mContext;
    private VolumeBar volumeBar;
    private ListView mainListView;
    MainFragment mainFragment;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores first_time_entry as false in the bundle the system hands back when the activity
        // is recreated.
        outState.putBoolean("first_time_entry", false);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glavna);
        // On recreation the FragmentManager restores the fragment already in the container, so
        // adding one here again would place a second MainFragment on top of it.
        if (savedInstanceState == null) {
            // addToStack is false, so the home fragment never enters the back stack and
            // onBackPressed sees a count of 0 while it is showing.
            replaceFragment(R.id.container, MainFragment.newInstance(), false, "Home");
        }
        mainFragment = new MainFragment();

        adManager = AdManager.getInstance();
        adManager.createAds(this, this);
        appLovinAdManager = AppLovinAdManager.getInstance();
        appLovinAdManager.createAppLovinAds(this, this);
        // These registrations are paired with the unregister calls in onDestroy.
        registerInnerReceiver();
        registerNetworkChanges();
    }

    @Override
    public void notificationPermissionCall() {
        // runOnUiThread makes the permission request and channel creation run on the main thread
        // whatever thread calls this; when already on it, the runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Notification Permission
                if (ContextCompat.checkSelfPermission(GlavnaActivity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(GlavnaActivity.this,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS}, 534);
                }

                // Notification channels exist only from API 26. Creating a channel whose id
                // already exists does not add a second one, so repeated calls keep a single
                // channel. NotifReceiver posts to this same id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // IMPORTANCE_HIGH lets posts on this channel make sound and appear as
                    // heads-up; the app cannot raise or lower it after creation.
                    NotificationChannel channel = new NotificationChannel( "fcm_default_channel", "Weather", NotificationManager.IMPORTANCE_HIGH );
                    NotificationManager notificationManager = getSystemService( NotificationManager.class );
                    notificationManager.createNotificationChannel( channel );
                }



            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManagerResume();
    }
    @Override
    protected void onPause() {
        super.onPause();

        adManagerPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both unregister helpers swallow errors, so a receiver that was never registered does not
        // stop teardown.
        unregisterInnerReceiver();
        unregisterNetworkChanges();
    }

    private void adManagerResume() {
        if (adManager != null) {
            adManager.onResume();
        }
    }
    private void registerNetworkChanges() {
        // Any Throwable is swallowed, so a failed registration leaves the activity running without
        // connectivity broadcasts.
        try {
            mNetworkReceiver = new NetworkChangeReceiver();
            // Below API 23 the receiver is created but not registered. unregisterReceiver then
            // throws IllegalArgumentException, which unregisterNetworkChanges catches and prints.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch(Throwable ignore) {}
    }

    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        }
        catch (Exception ignore) {
            ignore.printStackTrace();
        }
        catch (Error ignore) {
        }
    }

    /**
     * Same pattern as registerNetworkChanges, kept in its own field so the AppLovin receiver is
     * unregistered on its own.
     */
    private void registerNetworkChangesAppLovin() {
        try {
            mNetworkReceiverAppLovin = new NetworkChangeReceiverAppLovin();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                registerReceiver(mNetworkReceiverAppLovin, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch(Throwable ignore) {}
    }

    protected void unregisterNetworkChangesAppLovin() {
        try {
            unregisterReceiver(mNetworkReceiverAppLovin);
        }
        catch (Exception ignore) {
            ignore.printStackTrace();
        }
        catch (Error ignore) {
        }
    }

    private void registerInnerReceiver() {
        innerReceiver = new InnerRecevier();
        // CLOSE_SYSTEM_DIALOGS is broadcast when the system asks temporary dialogs to close, for
        // example on a Home press.
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(innerReceiver, filter);
    }

    protected void unregisterInnerReceiver() {
        // The null check and catch let this run even if registration never happened or was already
        // undone.
        if (innerReceiver != null) {
            try {
                unregisterReceiver(innerReceiver);
            } catch (Exception | Error ignore) {
            }
        }
    }

    private void adManagerPause() {
        if (adManager != null) {
            adManager.onPause();
        }
    }

    @Override
    public void videoRewarded() {

    }

    @Override
    public void videoRewardedInterstitial() {

    }

    @Override
    public void ShowInterstitial() {
        // AppClass.firstRun acts once: the first request passes true and clears the flag, so each
        // later request passes false.
        if (AppClass.firstRun) {
            adManager.showInterstitial(true);
            Log.e("whatAdType", "admob false");
            AppClass.firstRun = false;
        }
        else {
            adManager.showInterstitial(false);
            Log.e("whatAdType", "admob false");
        }
    }

    @Override
    public void ShowStartInterstitial() {
        // The flag is set before showing, so the start interstitial is requested at most once
        // while the static flag stays true in the process.
        if (!AppClass.onCreatedShowed) {
                AppClass.onCreatedShowed = true;
                adManager.showInterstitial(true);

                Log.e("whatAdType", "admob false");
        }

    }

    @Override
    public void ShowBanner(String banner_id) {
            adManager.showBanner(banner_id);
            Log.e("whatAdType", "adMob Banner false");
            Log.e("bannershow", "admob banner 2");

    }
    public void HideBanner() {
            Log.e("whatAdType", "adMob Hide false");
            // Hiding changes views, so it is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adManager.hideBanner();
                }
            });

    }

    public void ShowExitPanel() {

            try {
                // Shows the dialog that carries an ad when one is available, else the plain one.
                // Any failure is swallowed, leaving the back press with no visible effect.
                if (adManager.haveExitAd()){
                    adManager.showExitDialog();
                } else {
                    adManager.showNoAdExitDialog();
                }
            } catch (Exception | Error ignore) {
            }

    }


    @Override
    public void onOfferwallAdCredited(int amountPayout, int totalPayout, boolean validation) {
    }

    @Override
    public void sendNativeAdContent(String content) {

    }

    @Override
    public void onBackPressed() {
        getFragmentManager().popBackStack();
        // Counts the support manager's entries, which replaceFragment adds only when addToStack is
        // true. A count of 0 therefore means only the home fragment is present.
        int i = getSupportFragmentManager().getBackStackEntryCount();

        // At the root the back press is consumed: the native interstitial is closed and the exit
        // panel is shown instead of finishing the activity.
        if (i == 0) {
            adManager.closeNativeInterstitial();
            ShowExitPanel();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void nativeInterstitialClose() {
        // whichAd selects the toast. For example, whichAd "alarm" with ringtoneItemTemp "Bell"
        // shows "Bell " followed by the set_as_alarm text.
        if(AppClass.whichAd.equals("ringtone")) {
            Toast.makeText(this, AppClass.ringtoneItemTemp + " " + getResources().getString(R.string.set_as_ringtone), Toast.LENGTH_SHORT).show();
            // Resets to the literal string "null" rather than null, because every branch calls
            // whichAd.equals and a null would throw.
            AppClass.whichAd = "null";
        }
        else if(AppClass.whichAd.equals("notif")){
            Toast.makeText(this, AppClass.ringtoneItemTemp + " " + getResources().getString(R.string.set_as_notification), Toast.LENGTH_LONG).show();
            AppClass.whichAd = "null";
        }
        else if(AppClass.whichAd.equals("alarm")){
            Toast.makeText(this, AppClass.ringtoneItemTemp + " " + getResources().getString(R.string.set_as_alarm), Toast.LENGTH_SHORT).show();
            AppClass.whichAd = "null";
        }
        else if(AppClass.whichAd.equals("contact")){
            Toast.makeText(this,"Set contact ringtone", Toast.LENGTH_SHORT).show();
            AppClass.whichAd = "null";
        }else if(AppClass.startIntOpened){
            notificationPermissionCall();
            AppClass.whichAd="null";
            AppClass.startIntOpened = false;
        }

        // Cleared on every close, balancing nativeInterstitialOpen setting it to true.
        AppClass.intOpened = false;
    }

    @Override
    public void nativeInterstitialOpen() {
        AppClass.intOpened = true;
        // Lets nativeInterstitialClose recognise the start ad and run notificationPermissionCall.
        if(AppClass.whichAd.equals("start")){
            AppClass.startIntOpened = true;
        }

    }
    /**
     * Replaces whatever fragment is in containerId and makes the new one the primary navigation
     * fragment, so back presses pop its child stack first. With addToStack, the change is recorded
     * under tag and a back press undoes it. commit is asynchronous, so the swap happens on a later
     * main-thread pass.
     */
    public void replaceFragment(int containerId, Fragment fragment, boolean addToStack, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setPrimaryNavigationFragment(fragment);
        if (addToStack) {
            transaction.addToBackStack(tag);
        }
        transaction.replace(containerId, fragment).commit();
    }
}
