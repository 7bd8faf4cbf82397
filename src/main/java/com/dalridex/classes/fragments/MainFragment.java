/*
 * Runs the app's main screen: a ringtone list that previews bundled raw sounds through one shared
 * MediaPlayer, a panel that slides in for one chosen sound, and an about section swapped in from a
 * bottom bar. onCreateView builds views and ad helpers at once but defers the list adapter, ad
 * callbacks and a broadcast receiver by 5000 ms. A list item's use button stores the item in
 * ringtoneItemInSingleSoundMode, which every panel action then reads. Each set-as action passes
 * permission gates, copies the sound to shared storage, registers it with MediaStore and the
 * system or a contact, then shows an interstitial and a delayed toast.
 */
package com.dalridex.classes.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldeto.RandomSounds;
import com.meldeto.RingtoneItem;
import com.meldeto.RingtonesCustomListAdapter;
import com.base.BaseFragment;
import com.custom.dialogs.DialogSetSmsNotifWarning;
import com.custom.dialogs.DialogUseWidget;
import com.custom.view.AboutAppView;
import com.custom.view.HeaderView;
import com.custom.view.LoaderView;
import com.custom.view.TimerWheel;
import com.custom.view.UseSoundButton;
import com.custom.view.VolumeBar;
import com.fenredex.EntryData;
import com.google.android.gms.ads.AdView;
import com.helper.nativeads.HouseAds.HouseAdsManager;
import com.helper.nativeads.NativeAdsManager;
import com.helper.userpermissions.UserPermisionsHelper;
import com.helper.util.Utils;
import com.helper.widget.WidgetSoundPlayReceiver;
import com.helper.writesettings.UserWriteSettingsHelper;
import com.lorsarex.helper.MoreAppsHelper;
import com.dalridex.classes.AlarmBroadcastReceiver;
import com.dalridex.classes.AppClass;
import com.dalridex.classes.GlavnaActivity;
import com.dalridex.classes.KeyEventListener;
import com.dalridex.classes.MediaPlayerClass;
import com.dalridex.classes.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import landarix.ads.AdManager;
import landarix.ads.InnerRecevier;
import landarix.ads.InterstitialHelperNativeAdOnly;
import landarix.ads.applovinmax.AppLovinAdManager;

/**
 * The fragment also serves as the activity's KeyEventListener, so showItem and hideItem at the end
 * let outside code open or close the single-sound panel.
 */
public class MainFragment extends BaseFragment implements KeyEventListener {
    /**
     * Root folder for copied sound files, chosen by SDK level in onCreateView; each set-as action
     * makes a subfolder under it named after the package.
     */
    File dir_file;
    Activity activity;
    /**
     * String form of dir_file, filled in alongside it in onCreateView.
     */
    String dir_path;
    public boolean up;
    public boolean down;
    /**
     * Content resolver from the application context, fetched once in onCreateView.
     */
    ContentResolver resolver;
    private ListView mainListView;
    /**
     * Receiver for the close-system-dialogs broadcast; stays null until the deferred setup runs,
     * which is why onDestroy checks it before unregistering.
     */
    private InnerRecevier mReceiver;
    /**
     * These five keys are the values whatWasClickedLast can hold; each set-as action stores its
     * own key before a permission gate and hands it to the helpers, so the helpers know which
     * action was pending.
     */
    public static final String sRingtoneClikedLast = "sRingtoneClikedLast";
    public static final String sContactRingtoneClikedLast = "sContactRingtoneClikedLast";
    public static final String sSmsNotificationClikedLast = "sSmsNotificationClikedLast";
    public static final String sAlarmToneClikedLast = "sAlarmToneClikedLast";
    public static final String sNothingWasClickedLast = "sNothingWasClickedLast";
    /**
     * Helper for the system write-settings permission; every set-as action checks it first.
     */
    private UserWriteSettingsHelper userWriteSettingsHelper;
    /**
     * One button per action in the single-sound panel, bound and wired in
     * InitializeSingleViewPage.
     */
    UseSoundButton setAsRingtoneRL;
    UseSoundButton setAsContactRL;
    UseSoundButton setAsNotifRL;
    UseSoundButton setAsAlarmRL;
    UseSoundButton setAsTimerRL;
    UseSoundButton setAsWidgetRL;
    /**
     * Full-screen loader shown on a fresh start; its continue button starts the first interstitial
     * and banner.
     */
    private LoaderView loaderView;
    private VolumeBar volumeBar;
    /**
     * Duration in milliseconds of the sliding transition of the single-sound panel; the rotating
     * variant uses a fixed 700 ms instead.
     */
    final int transitionDurration = 250;
    /**
     * Set true when a panel transition starts and false in the animation's end callback.
     */
    boolean horizontalAnimInProgress = false;
    private View HeaderShareBtn;
    private View HeaderBackBtn;
    private TextView headerTitle;
    private RelativeLayout useSoundView;
    /**
     * Sound currently open in the single-sound panel; null until a use button is tapped, and read
     * by the timer, widget, contact, ringtone, notification and alarm paths.
     */
    private RingtoneItem ringtoneItemInSingleSoundMode = null;
    private AdView mAdView;
    /**
     * List adapter created in onCreate_continue; it also holds the player state (active flag and
     * active sound id) that decides between play and stop on a tap.
     */
    public RingtonesCustomListAdapter ringtonesCustomListAdapter;
    /**
     * Set true as soon as a use button opens the panel.
     */
    public boolean singleSoundAnimSequenceInProgress = false;
    SharedPreferences sp;
    /**
     * Typeface loaded from the assets fonts folder using the file name in EntryData.fontName.
     */
    public Typeface tf;
    Context mContext;
    NativeAdsManager nativeAdsManager;

    /**
     * Index into the ad id list of getAdId; as it is 0 here, the native-only interstitial helper
     * gets the first id.
     */
    private int nativeInterstitialLoadingCount = 0;

    private int nativeInterstitialLoadingCount2 = 0;

    /**
     * Wheel for choosing a delay; its set command calls SetTimer with the chosen seconds and a
     * label.
     */
    TimerWheel wheelViewTimer;
    HouseAdsManager houseAdsManager;

    View root;
    /**
     * Last set-as action the user tapped, one of the five key constants above; starts as the
     * nothing-clicked key.
     */
    public String whatWasClickedLast = sNothingWasClickedLast;

    /**
     * Which of the two sections is showing; the back key and the about header's back button read
     * it to decide whether to return to the list.
     */
    AppActiveContent activeAppContentMode = AppActiveContent.RingtonesContent;
    int lastTouchUpXCoordinate = 0;
    int lastTouchUpYCoordinate = 0;

    /**
     * Android release string, compared to hide the widget button on one exact release.
     */
    String androidOS = Build.VERSION.RELEASE;

    /**
     * The two sections that ChangeAppContent switches between.
     */
    public enum AppActiveContent {
        RingtonesContent,
        AboutAppContent,
    }

    View ringtoneAppSectionWrapper;
    View aboutAppSectionWrapper;

    HeaderView headerAboutSection;
    AboutAppView aboutAppView;
    View shareBtnHeaderAboutSection;
    View backBtnHeaderAboutSection;

    View ringtonesBottomBarButton;
    View aboutAppBottomBarButton;
    View moreAppsBottomBarButton;

    View ringtonesBottomActiveLine;
    View aboutAppBottomActiveLine;

    /**
     * Static handle to the hosting activity, set in onCreateView and cleared in onDestroy.
     */
    public static GlavnaActivity mainActivityInstance = null;
    /**
     * Static more-apps helper, created in onCreateView and cancelled in onDestroy with any
     * exception ignored.
     */
    public static MoreAppsHelper mAH;
    AdManager adManager;
    AppLovinAdManager appLovinAdManager;
    InterstitialHelperNativeAdOnly interstitialHelperNativeAdOnly;
    public static String USE_SOUND_ACTIVITY_BUNDLE_KEY = "USE_SOUND_ACTIVITY_BUNDLE_KEY";
    /**
     * Request code for the contacts permission request; when granted, the contact picker opens.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Request code for the storage permission request from the contact path; when granted, the
     * contacts permission is checked next.
     */
    private final int REQUEST_WRITE_PERMISSIONS = 984;
    private UserPermisionsHelper userPermisionsHelper;

    /**
     * Returns a fragment with an empty argument bundle; no arguments are read by the code here.
     */
    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);

        return fragment;
    }

    /**
     * Cleans up in order: native ads, the more-apps helper, the static activity handle, the shared
     * player, then the receiver if the deferred setup registered one.
     */
    @Override
    public void onDestroy() {
        nativeAdsManager.onDestroy();
        try {
            mAH.cancel(true);
        } catch (Exception ignored) {
        }
        mainActivityInstance = null;
        stopMediaPlayer();
        if (mReceiver != null) getActivity().unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Picks between the exit dialog with an ad and the plain one; any Exception or Error from the
     * ad manager is swallowed, so the back key then does nothing visible.
     */
    public void ShowExitPanel() {
        try {
            if (adManager.haveExitAd()) {
                adManager.showExitDialog();
            } else {
                adManager.showNoAdExitDialog();
            }
        } catch (Exception | Error ignored) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stops playback when the screen is no longer visible; a failure there does not block the base
     * onStop.
     */
    @Override
    public void onStop() {
        try {
            stopMediaPlayer();
        } catch (Exception ignored) {
        }
        super.onStop();
    }

    /**
     * Pauses the loader and native ads and schedules the weekend notification before handing over
     * to the base class.
     */
    @Override
    public void onPause() {
        loaderView.onPause();
        nativeAdsManager.onPause();
        Utils.ScheuduleWeekendNotif(getActivity());
        super.onPause();

    }

    /**
     * Each resume gives the root view focus and attaches the key listener, so back and volume keys
     * reach this fragment while it is on screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable in touch mode and focused, or the key listener below
        // gets no events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up events are handled, so one press triggers one action instead of one
                // on down and one on up.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back key order: the about section returns to the list first; otherwise
                        // an open panel is hidden; otherwise the exit panel is shown. Back is
                        // always consumed, so the activity never finishes from here.
                        if (useSoundView.getVisibility() == View.VISIBLE) {
                            if (activeAppContentMode == AppActiveContent.AboutAppContent) {
                                ChangeAppContent(AppActiveContent.RingtonesContent);
                            } else {
                                HideUseSoundView();
                            }
                        } else {
                            if (activeAppContentMode == AppActiveContent.AboutAppContent) {
                                ChangeAppContent(AppActiveContent.RingtonesContent);
                            } else {
                                ShowExitPanel();
                            }
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        AudioManager audio = volumeBar.getAudioManager();
                        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                        volumeBar.getVolumeSeekBar().setProgress(currentVolume);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                        AudioManager audio = volumeBar.getAudioManager();
                        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                        volumeBar.getVolumeSeekBar().setProgress(currentVolume);
                        return true;
                    }
                }
                // Other keys and key-down events are not consumed and go on to the usual handling.
                return false;
            }
        });


        nativeAdsManager.onResume();

        // Stops any sound the widget is playing, so it does not overlap with list previews.
        WidgetSoundPlayReceiver.StopWidgetMediaPlayer(getActivity());
        // Refreshes the helper's record of whether the write-settings permission is now granted,
        // which matters after returning from the system settings screen.
        userWriteSettingsHelper.setWriteSettingsCurrentState();

        //Log gledao notifikaciju
        Bundle extras = getActivity().getIntent().getExtras();
        // If the activity was launched from one of the app's notifications, the notification id is
        // logged as opened.
        if (extras != null) {
            if (extras.containsKey("notifikacija_id")) {
                int nId = extras.getInt("notifikacija_id");
                Log.i("datumlog", "notif_id_" + Integer.toString(nId) + "_" + "opened");
            }
        }
        // Cancels the two-week reminder notifications, since the app is in use.
        Utils.UnscheduleTwoWeekNotifications(getActivity());
    }

    /**
     * Marks that this is no longer a first-time entry before the base class saves the rest.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("first_time_entry", false);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the whole screen; each Initialize step only binds views from root and wires
     * listeners, while the list adapter comes later from onCreate_continue.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The inflated root must exist before any Initialize step, as each one looks up its views
        // in it.
        root = inflater.inflate(R.layout.fragment_main, container, false);
        adManager = AdManager.getInstance();
        appLovinAdManager = AppLovinAdManager.getInstance();
        // Both ad managers are singletons; each gets the root view to place its banner in.
        adManager.initBannerSpace(root);
        appLovinAdManager.initBannerSpaceAppLovin(root);
        activity = getActivity();
        // RandomSounds needs the package name before init_transSounds runs.
        RandomSounds.appBundle = AppClass.appContext.getPackageName();
        RandomSounds.init_transSounds();

        // From Android 11 the shared Ringtones directory is the base; on older releases it is the
        // root of external storage.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dir_path = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
            dir_file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        } else {
            dir_path = Environment.getExternalStorageDirectory().toString();
            dir_file = Environment.getExternalStorageDirectory();
        }

        // Requires the host to be a GlavnaActivity; any other host throws ClassCastException here.
        mainActivityInstance = (GlavnaActivity) getActivity();
        resolver = AppClass.appContext.getContentResolver();
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Built on the application context, so the helper does not hold the activity.
        mAH = new MoreAppsHelper(getActivity().getApplicationContext());
        mAH.ProveriTerminZaMoreAppsPoPotrebi();
        super.onCreate(savedInstanceState);
        mContext = getActivity();


        userPermisionsHelper = new UserPermisionsHelper(getActivity());
        userWriteSettingsHelper = new UserWriteSettingsHelper(getActivity());
        // Order matters: InitializeHeaderAndListView must run before InitializeSingleViewPage,
        // whose final HideUseSoundView sets headerTitle text and hides HeaderBackBtn.
        InitializeVolumeBar();
        InitializeManAppSectionWrappers();
        InitializeHeaderAndListView();
        InitializeSingleViewPage();
        InitializeAboutAppSection();

        loaderView = (LoaderView) root.findViewById(R.id.loader_view);
        // Continue runs three steps: the start interstitial at once, then after 1600 ms the bottom
        // banner, and the notification permission request only if the start interstitial did not
        // open.
        loaderView.setOnContinueClickListener(new LoaderView.OnContinueClickListener() {
            @Override
            public void ContinueButtonClicked() {
                AppClass.whichAd = "start";
                ShowStartInterstitial();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ShowBanner("DOWN");
                    }
                }, 1600);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!AppClass.startIntOpened) {
                            notificationPermissionCall();

                        }
                    }
                }, 1600);
            }
        });

        // The loader is shown only on a fresh creation; a recreated fragment with saved state
        // skips it.
        if (savedInstanceState == null) {
            loaderView.ShowLoader();
        }

        // Stops any leftover playback; the adapter is still null at this point, and
        // stopMediaPlayer checks for that.
        stopMediaPlayer();
        tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + EntryData.fontName);

        nativeAdsManager = new NativeAdsManager(activity, true);
        // Index 0 gives the first id from getAdId.
        interstitialHelperNativeAdOnly = new InterstitialHelperNativeAdOnly(getActivity(), getAdId(nativeInterstitialLoadingCount));
        interstitialHelperNativeAdOnly.setInterstitialHelperInterface(new InterstitialHelperNativeAdOnly.InterstitialHelperInterface() {
            @Override
            public void InterstitialClosed() {

            }

            @Override
            public void OnNativeLoaded() {

            }

            @Override
            public void OnNativeFailedToLoad() {

            }

            @Override
            public void OnNativeOpened() {

            }

            @Override
            public void ImageUseInterstitialFinished() {

            }
        });
        // Interstitials start loading right away, while native list ads wait for the deferred
        // setup.
        interstitialHelperNativeAdOnly.LoadAllInterstititalsOnStart();
        houseAdsManager = new HouseAdsManager(getActivity());

        // The adapter, ad callbacks and list binding are set up only after this 5000 ms delay.
        // Until then ringtonesCustomListAdapter is null. stopMediaPlayer null-checks it, and
        // startMediaPlayer swallows the resulting exception. A screen left before then skips it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Runs the deferred setup only while the fragment is still attached to an
                // activity.
                if (getActivity() != null) onCreate_continue();
            }
        }, 5000);


        return root;
    }

    /**
     * Builds a fixed list of six ad ids and returns the one at index i; any index outside 0 to 5,
     * e.g. 6 or -1, throws inside the try and yields an empty string instead.
     */
    private String getAdId(int i) {
        try {
            List<String> showInterstitialForEachIntAdIds = new ArrayList<>();
            showInterstitialForEachIntAdIds.add("ca-app-pub-0000000000000000/0000000001");
            showInterstitialForEachIntAdIds.add("ca-app-pub-0000000000000000/0000000002");
            showInterstitialForEachIntAdIds.add("ca-app-pub-0000000000000000/0000000003");
            showInterstitialForEachIntAdIds.add("ca-app-pub-0000000000000000/0000000004");
            showInterstitialForEachIntAdIds.add("ca-app-pub-0000000000000000/0000000005");
            showInterstitialForEachIntAdIds.add("ca-app-pub-0000000000000000/0000000006");

            return showInterstitialForEachIntAdIds.get(i);
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Deferred setup: ad callbacks, list adapter and receiver; the first two callbacks call
     * notifyDataSetChanged on ringtonesCustomListAdapter, which is assigned further down.
     */
    private void onCreate_continue() {
        houseAdsManager.setHouseAdsManagerInterface(new HouseAdsManager.HouseAdsManagerInterface() {
            @Override
            public void loadedStateChanged() {
                // A change in house ad state redraws the list so ad rows appear or vanish.
                ringtonesCustomListAdapter.notifyDataSetChanged();
            }
        });

        nativeAdsManager.setNativeAdsManagerInterface(new NativeAdsManager.NativeAdsManagerInterface() {
            @Override
            public void nativeAdLoaded(int pos) {
                // A native ad loaded at a list position replaces the house ad marked there, then
                // the list redraws.
                houseAdsManager.UnMarkAdForPosition(pos);
                ringtonesCustomListAdapter.notifyDataSetChanged();
            }

            @Override
            public void nativeAdDestroyed(int pos) {
                ringtonesCustomListAdapter.notifyDataSetChanged();
            }
        });

        ringtonesCustomListAdapter = new RingtonesCustomListAdapter(AppClass.appContext);
        ringtonesCustomListAdapter.setRingtoneCustomAdapterInterface(new RingtonesCustomListAdapter.RingtoneCustomAdapterInterface() {
            @Override
            public NativeAdsManager ReturnNativeAdsManager() {
                return nativeAdsManager;
            }

            @Override
            public HouseAdsManager ReturnHouseAdmanager() {
                return houseAdsManager;
            }

            @Override
            public void ItemHeightWidthCalculated(int itemWidth, int itemHeight) {

            }

            // A tap has three outcomes: a more-apps row opens the developer page, the use button
            // opens the single-sound panel, and a tap elsewhere toggles preview playback.
            @Override
            public void RingtonesAdapterElementClicked(RingtoneItem ringtoneItem,
                                                       boolean useButtonClicked,
                                                       int position) {
                if (ringtoneItem.getItemType() == RingtoneItem.ItemType.MoreApps) {
                    moreApps(null);
                } else if (useButtonClicked) {
                    UseSoundButtonClicked(ringtoneItem);
                } else {
                    // Tapping the sound that is playing stops it; tapping another sound while one
                    // plays switches to it. Example: sound A plays and B is tapped, so ids differ
                    // and B starts, while tapping A again stops it. Each of these taps, stop
                    // included, counts as a listen in the popularity stat.
                    if (ringtonesCustomListAdapter.getMediaPlayerState().isPlayerActive()) {
                        RandomSounds.OsveziStat_Popularnosti(ringtoneItem.getRingtoneRESOURCEName(), "odslusan");
                        if (ringtonesCustomListAdapter.getMediaPlayerState().getActivesoundFileR_ID() == ringtoneItem.getSoundFileR_ID()) {
                            stopMediaPlayer();
                        } else {
                            startMediaPlayer(ringtoneItem.getSoundFileR_ID());
                        }
                    } else {
                        RandomSounds.OsveziStat_Popularnosti(ringtoneItem.getRingtoneRESOURCEName(), "odslusan");
                        startMediaPlayer(ringtoneItem.getSoundFileR_ID());
                    }
                }
            }
        });
        // Native ads start loading only after the adapter exists, because the callbacks above
        // redraw it.
        nativeAdsManager.LoadNativeAds();


        // Until this line the list view has no adapter, so the list is empty for the first 5000
        // ms.
        mainListView.setAdapter(ringtonesCustomListAdapter);

        // Listens for the close-system-dialogs broadcast; onDestroy unregisters it.
        mReceiver = new InnerRecevier();
        IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getActivity().registerReceiver(mReceiver, mFilter);

    }

    /**
     * Binds the volume bar, which the key handlers and focus callback keep in step with the music
     * stream.
     */
    private void InitializeVolumeBar() {
        volumeBar = (VolumeBar) root.findViewById(R.id.main_volume_bar);
    }

    /**
     * Binds the two sections and the bottom bar and shows the ringtone section first.
     */
    private void InitializeManAppSectionWrappers() {
        aboutAppSectionWrapper = root.findViewById(R.id.about_app_content);
        ringtoneAppSectionWrapper = root.findViewById(R.id.ringtone_content);
        ringtonesBottomBarButton = root.findViewById(R.id.ringtones_mode_btn);
        ringtonesBottomActiveLine = root.findViewById(R.id.ringtonesActiveLine);

        aboutAppBottomBarButton = root.findViewById(R.id.about_app_mode_btn);
        aboutAppBottomActiveLine = root.findViewById(R.id.aboutAppActiveLine);

        moreAppsBottomBarButton = root.findViewById(R.id.more_apps_btn);
        ringtonesBottomBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeAppContent(AppActiveContent.RingtonesContent);
            }
        });

        aboutAppBottomBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeAppContent(AppActiveContent.AboutAppContent);
            }
        });

        moreAppsBottomBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreApps(null);
            }
        });

        // Sets the starting state: list visible, ringtones tab disabled and underlined, about tab
        // enabled.
        ChangeAppContent(AppActiveContent.RingtonesContent);
    }

    /**
     * Switches sections by showing one wrapper and hiding the other with INVISIBLE, so both keep
     * their layout; the active tab's button stays disabled, so tapping it again does nothing.
     */
    void ChangeAppContent(AppActiveContent appContentMode) {
        // Both tabs are disabled and both underlines hidden first, so only the branch below
        // decides which tab is active.
        aboutAppBottomBarButton.setEnabled(false);
        ringtonesBottomBarButton.setEnabled(false);

        aboutAppBottomActiveLine.setVisibility(View.INVISIBLE);
        ringtonesBottomActiveLine.setVisibility(View.INVISIBLE);


        if (appContentMode == AppActiveContent.RingtonesContent) {
            ringtoneAppSectionWrapper.setVisibility(View.VISIBLE);
            aboutAppSectionWrapper.setVisibility(View.INVISIBLE);
            ringtonesBottomBarButton.setEnabled(false);
            aboutAppBottomBarButton.setEnabled(true);
            ringtonesBottomActiveLine.setVisibility(View.VISIBLE);
        } else {
            ringtoneAppSectionWrapper.setVisibility(View.INVISIBLE);
            aboutAppSectionWrapper.setVisibility(View.VISIBLE);
            aboutAppBottomBarButton.setEnabled(false);
            ringtonesBottomBarButton.setEnabled(true);
            aboutAppBottomActiveLine.setVisibility(View.VISIBLE);
        }

        // Recorded last, after the views, so the back key and header buttons see the new section.
        activeAppContentMode = appContentMode;


    }

    /**
     * Wires the about section's own header: its back button returns to the list only while the
     * about section is active, and its share button sends the store link.
     */
    private void InitializeAboutAppSection() {
        aboutAppView = (AboutAppView) root.findViewById(R.id.about_app_view);
        headerAboutSection = (HeaderView) root.findViewById(R.id.headerView_about_app);

        backBtnHeaderAboutSection = headerAboutSection.findViewById(R.id.backBtn);
        backBtnHeaderAboutSection.setVisibility(View.VISIBLE);
        backBtnHeaderAboutSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeAppContentMode == AppActiveContent.AboutAppContent) {
                    ChangeAppContent(AppActiveContent.RingtonesContent);
                }
            }
        });
        shareBtnHeaderAboutSection = headerAboutSection.findViewById(R.id.shareBtn);
        shareBtnHeaderAboutSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a subject made from the app name and a store page link built from the
                // package name.
                share(getString(R.string.app_name) + " android app", "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            }
        });

        headerAboutSection.SetTitle(getString(R.string.about_app_title));
    }

    /**
     * Binds the list section's header and the list view; the back button here only closes an open
     * single-sound panel.
     */
    void InitializeHeaderAndListView() {
        headerTitle = (TextView) root.findViewById(R.id.title);
        // A TextView must be selected for marquee scrolling to run, so a long sound name can
        // scroll in the title.
        headerTitle.setSelected(true);
        HeaderShareBtn = root.findViewById(R.id.shareBtn);

        HeaderShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(getString(R.string.app_name) + " android app", "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            }
        });

        HeaderBackBtn = root.findViewById(R.id.backBtn);
        HeaderBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (useSoundView.getVisibility() == View.VISIBLE) {
                    HideUseSoundView();
                }
            }
        });
        // The back button starts hidden and is shown only by AnimateSingleSoundHeader when a panel
        // opens.
        HeaderBackBtn.setVisibility(View.INVISIBLE);

        mainListView = (ListView) root.findViewById(R.id.mainListView);

        // Hides the scroll bar and removes the overscroll glow from the list.
        mainListView.setVerticalScrollBarEnabled(false);
        mainListView.setOverScrollMode(View.OVER_SCROLL_NEVER);


    }

    /**
     * Binds the single-sound panel and its action buttons, then hides the panel so the app starts
     * on the list.
     */
    private void InitializeSingleViewPage() {
        useSoundView = (RelativeLayout) root.findViewById(R.id.useSoundView);
        // An empty click listener makes the panel clickable, so taps on its blank areas are used
        // up and do not reach the list behind it.
        useSoundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        wheelViewTimer = (TimerWheel) root.findViewById(R.id.wheelViewTimer);
        // The wheel passes back the chosen delay in seconds and a label for the toast.
        wheelViewTimer.setClickCallback(new TimerWheel.ClickCallbackTimerWheel() {
            @Override
            public void TimerWheelSetCommandClicked(int secondsRequiredToClick, String basicTitle) {
                SetTimer(secondsRequiredToClick, basicTitle);
            }
        });
        setAsRingtoneRL = (UseSoundButton) root.findViewById(R.id.set_as_ringtone_rl);
        setAsContactRL = (UseSoundButton) root.findViewById(R.id.set_as_contact_rl);
        setAsNotifRL = (UseSoundButton) root.findViewById(R.id.set_as_notif_rl);
        setAsAlarmRL = (UseSoundButton) root.findViewById(R.id.set_as_alarm_rl);
        setAsTimerRL = (UseSoundButton) root.findViewById(R.id.set_as_timer_rl);

        setAsWidgetRL = (UseSoundButton) root.findViewById(R.id.set_as_widget_rl);

        Log.e("###", androidOS);
        // The widget button is hidden only when the release string equals 4.4.2 exactly; other 4.4
        // releases still show it.
        if (androidOS.equals("4.4.2")) {
            setAsWidgetRL.setVisibility(View.INVISIBLE);
        }


        setAsRingtoneRL.setButtonClickCallBack(new UseSoundButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                SetAsRingtone();
            }
        });

        setAsContactRL.setButtonClickCallBack(new UseSoundButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                SetAsContactRingtone();
            }
        });

        setAsNotifRL.setButtonClickCallBack(new UseSoundButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                SetAsNotif();
            }
        });

        setAsAlarmRL.setButtonClickCallBack(new UseSoundButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                SetAsAlarm();
            }
        });

        setAsTimerRL.setButtonClickCallBack(new UseSoundButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                // The timer wheel opens first; if that or the stat call throws, the Exception or
                // Error is swallowed and nothing else happens.
                try {
                    ShowTimerSingleSound();
                    RandomSounds.OsveziStat_Popularnosti(ringtoneItemInSingleSoundMode.getRingtoneRESOURCEName(), "timer");
                } catch (Exception | Error ignored) {

                }

            }
        });
        // Turns off this button's own animation, unlike the other action buttons.
        setAsWidgetRL.setAnimEnabled(false);
        setAsWidgetRL.setButtonClickCallBack(new UseSoundButton.ClickButtonCallback() {
            @Override
            public void ButtonClicked() {
                // Adds the widget dialog, then counts a widget use in the popularity stat.
                UseWidgetSingleSound();
                RandomSounds.OsveziStat_Popularnosti(ringtoneItemInSingleSoundMode.getRingtoneRESOURCEName(), "widget");
            }
        });
        // Running the hide path here also sets AppClass.itemSelected to false and the header title
        // to the app name.
        HideUseSoundView();

    }


    /**
     * Opens the system chooser with a plain-text share; subject and text are placed in the
     * standard extras.
     */
    public void share(String message, String link) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, message);
        share.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(share, "Share"));

    }

    /**
     * Playback stops before the external developer page opens, so sound does not go on behind it.
     */
    public void moreApps(View v) {
        stopMediaPlayer();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
    }

    /**
     * Handles the contact picker result and routes storage and contacts permission results to the
     * permission helper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Runs only when a contact was picked; a cancelled pick skips everything.
            case RINGTONE_CONTACT:
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    // Last path segment of the picked contact URI; it is later written into the
                    // RAW_CONTACT_ID column.
                    String c_id = contactData.getLastPathSegment();

                    // Copies go into a RingtoneContact subfolder named under the package folder;
                    // mkdirs has no effect when it exists already.
                    File folder = new File(dir_file.getAbsolutePath() + "/" + AppClass.appContext.getPackageName() + "/" + "RingtoneContact");
                    folder.mkdirs();

                    try {
                        RandomSounds.OsveziStat_Popularnosti(ringtoneItemInSingleSoundMode.getRingtoneRESOURCEName(), "contact");

                        // On Android 7 and later the StrictMode method is looked up by name and
                        // invoked through reflection; if it cannot be found, only a stack trace is
                        // printed and the flow goes on.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            try {
                                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                m.invoke(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        Log.e("!!!!!!", "10");

                        // File name is the sound's display name plus .mp3, so setting the same
                        // sound again writes over the same file.
                        File file_audio = new File(folder, ringtoneItemInSingleSoundMode.getRingtoneName() + ".mp3");

                        // The raw resource is copied into the file before any MediaStore work,
                        // since both branches below read from this file.
                        OutputStream outputStream = new FileOutputStream(file_audio);

                        InputStream inputStream = getResources().openRawResource(ringtoneItemInSingleSoundMode.getSoundFileR_ID());
                        Utils.copyFile(inputStream, outputStream);
                        inputStream.close();
                        outputStream.flush();
                        outputStream.close();

                        Uri uri = null;
                        // Before Android 10 the MediaStore row points at the file path through
                        // DATA, and metadata comes from reading the file itself.
                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                            metaRetriever.setDataSource(file_audio.getAbsolutePath());
                            String title = file_audio.getName();


                            String duration =
                                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            String artist =
                                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

                            ContentValues content = new ContentValues();
                            content.put(MediaStore.MediaColumns.DATA, file_audio.getAbsolutePath());
                            content.put(MediaStore.MediaColumns.TITLE, title);
                            content.put(MediaStore.MediaColumns.SIZE, file_audio.length());
                            content.put(MediaStore.MediaColumns.MIME_TYPE, getMIMEType(file_audio.getAbsolutePath()));
                            content.put(MediaStore.Audio.Media.ARTIST, artist);
                            content.put(MediaStore.Audio.Media.DURATION, duration);
                            content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                            content.put(MediaStore.Audio.Media.IS_ALARM, true);
                            content.put(MediaStore.Audio.Media.IS_MUSIC, true);

                            uri = MediaStore.Audio.Media.getContentUriForPath(file_audio.getAbsolutePath());
                            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                // Any row already pointing at this path is deleted first, so
                                // repeating the action does not leave two rows for one file.
                                getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file_audio.getAbsolutePath()});
                            }
                            //insert it
                            uri = getActivity().getContentResolver().insert(uri, content);
                        } else {

                            // From Android 10 a row is inserted first and the file bytes are then
                            // streamed into the URI that MediaStore returns.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file_audio.getName());
                            values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file_audio.getName());
                            values.put(MediaStore.MediaColumns.TITLE, file_audio.getName());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, getMIMEType(file_audio.getAbsolutePath()));
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                            values.put(MediaStore.Audio.Media.IS_ALARM, true);
                            values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                uri = getActivity().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                                try (OutputStream rout = getActivity().getContentResolver().openOutputStream(uri)) {
                                    // The buffer is sized to the whole file and filled by one
                                    // read, then written out in one call.
                                    byte[] buffer = new byte[(int) file_audio.length()];

                                    BufferedInputStream bis = null;
                                    try {
                                        bis = new BufferedInputStream(new FileInputStream(file_audio));

                                        int read = bis.read(buffer, 0, (int) file_audio.length());
                                        bis.close();
                                        rout.write(buffer);
                                        rout.close();
                                        rout.flush();
                                    } catch (IOException e) {
                                        Log.e("setingsEror123", "setRingtone: error: " + e);
                                        // An I/O failure here ends the handler without touching
                                        // the contact or showing a toast.
                                        return;
                                    }
                                } catch (Exception ignored) {
                                    Log.e("setingsEror123", "setRingtone: ignored: " + ignored);
                                    return;
                                }
                            }

                        }


                        // If no MediaStore URI was obtained, the contact is left unchanged and no
                        // message is shown.
                        if (uri != null) {
                            String[] projection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER};
                            Cursor cursor = getActivity().managedQuery(contactData, projection, null, null, null);
                            // Only the first row of the picked contact is used; its _ID builds the
                            // contact URI that receives the update.
                            if (cursor.moveToFirst()) {
                                String display_name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                                String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                                Uri uriContactUpdate = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);


                                ContentValues values = new ContentValues();
                                values.put(ContactsContract.Data.RAW_CONTACT_ID, c_id);
                                // The custom ringtone column gets the MediaStore URI as a string,
                                // tying the contact to the copied sound.
                                values.put(ContactsContract.CommonDataKinds.Contactables.CUSTOM_RINGTONE, uri.toString());

                                getActivity().getContentResolver().update(uriContactUpdate, values, null, null);


                                final ContentValues values2 = new ContentValues();
                                values2.put(ContactsContract.Data.RAW_CONTACT_ID, c_id);

                                AppClass.whichAd = "contact";
                                // Interstitial gating: when firstTimeNotShowInt is set, the ad is
                                // skipped and the flag cleared 200 ms later, so the next action
                                // shows one.
                                if (!AppClass.firstTimeNotShowInt) {
                                    ShowInterstitial();
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            AppClass.firstTimeNotShowInt = false;
                                        }
                                    }, 200);
                                }

                                // The success toast waits 500 ms and appears only if no
                                // interstitial opened, so it does not pop over the ad.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (!AppClass.intOpened) {
                                            Toast.makeText(getActivity(), "Set contact ringtone", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, 500);

                            } else {
                                Log.e("ringtoneSetTest12345", "contact not set: not cursor exist");

                                Toast.makeText(getActivity(), "Contact ringtone not set", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ignored) {
                        // Any failure in the copy, MediaStore or contact steps ends here with a
                        // not-set toast.
                        Toast.makeText(getActivity(), "Contact ringtone not set", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            // Both permission codes are handed to the helper, which checks the grant state again.
            case UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST:
                userPermisionsHelper.CheckIfUserPermmisionGranted(requestCode);
                break;
            case UserPermisionsHelper.sPERMISSIONS_READ_CONTACTS_REQUEST_CONST:
                userPermisionsHelper.CheckIfUserPermmisionGranted(requestCode);
                break;
        }

    }

    /**
     * Continues the contact flow after a permission dialog; only the first result entry is
     * checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // With the contacts permission granted, the contact picker opens and its result comes
            // back to onActivityResult.
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(i, RINGTONE_CONTACT);
                }
                break;
            // After storage is granted, the contacts permission is checked next, then requested or
            // the picker opened; a denial ends the flow here.
            case REQUEST_WRITE_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{android.Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.READ_CONTACTS}, REQUEST_CODE_ASK_PERMISSIONS);
                            Log.e("contact!!!", "setAsContactRingtone: not permision ");
                        } else {
                            Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(i, RINGTONE_CONTACT);
                        }
                    }
                }
                break;
            case UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST:
                userPermisionsHelper.CheckIfUserPermmisionGranted(requestCode);
                break;
            case UserPermisionsHelper.sPERMISSIONS_READ_CONTACTS_REQUEST_CONST:
                userPermisionsHelper.CheckIfUserPermmisionGranted(requestCode);
                break;
        }
    }

    /**
     * Returns playback to a stopped state, ignoring any exception.
     */
    public void setujDefaultStanje() {
        try {
            stopMediaPlayer();
        } catch (Exception ignored) {
        }
    }

    /**
     * Request code for the contact picker, matched in onActivityResult.
     */
    private final static int RINGTONE_CONTACT = 7;

    /**
     * Clears the translucent status flag and lets the window draw the system bar background, then
     * sets the color on Lollipop and later; any exception is ignored.
     */
    private void setStatusBarColor(int color) {
        try {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(color);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Releases the shared player if there is one and resets the last-played id to the -1 sentinel;
     * other code in this class reads both through MediaPlayerClass statics.
     */
    private void resetMediaPlayer() {
        if (MediaPlayerClass.globalniPlayer != null) {
            MediaPlayerClass.globalniPlayer.release();
        }
        MediaPlayerClass.globalniPlayer = null;
        MediaPlayerClass.MediaPlayerlastPlayedR_ID = -1;
    }

    /**
     * Starts a preview of a raw sound on the shared player and marks that sound active in the
     * adapter; any failure, including a null from MediaPlayer.create, is swallowed silently.
     */
    public void startMediaPlayer(int soundFileR_ID) {
        try {
            // Progress updates start first, using the sound's list index to locate its row; with
            // no adapter yet this line throws and nothing plays.
            MediaPlayerClass.StartUpdatingProgressBar(mainListView, ringtonesCustomListAdapter.returnIndexInList(soundFileR_ID));
            // Any earlier player is released before a new one is made, so only one preview sounds
            // at a time.
            resetMediaPlayer();
            MediaPlayerClass.MediaPlayerlastPlayedR_ID = soundFileR_ID;
            MediaPlayerClass.globalniPlayer = MediaPlayer.create(getActivity().getBaseContext(), soundFileR_ID);

            // When the sound ends, the stop path runs, so the row's play state and progress bar
            // reset.
            MediaPlayerClass.globalniPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopMediaPlayer();
                }
            });

            MediaPlayerClass.globalniPlayer.start();
            // The adapter's player state is what the next tap reads to choose between stop and
            // switch.
            ringtonesCustomListAdapter.getMediaPlayerState().setPlayerActive(true);
            ringtonesCustomListAdapter.getMediaPlayerState().setActivesoundFileR_ID(soundFileR_ID);
            ringtonesCustomListAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * Releases the player and stops progress updates in every case; the adapter state is cleared
     * only once the adapter exists.
     */
    public void stopMediaPlayer() {
        resetMediaPlayer();
        MediaPlayerClass.StopUpdatingProgressBar();
        if (ringtonesCustomListAdapter != null) {
            ringtonesCustomListAdapter.getMediaPlayerState().setPlayerActive(false);
            ringtonesCustomListAdapter.notifyDataSetChanged();
        }

    }


    /**
     * ----------------------------------------------------------------------------------------------------------
     * Single Sound View
     */

    public void UseSoundButtonClicked(RingtoneItem ringtoneitem) {
        // Stores the tapped item before showing the panel, because the header title is read from
        // it.
        singleSoundAnimSequenceInProgress = true;
        ringtoneItemInSingleSoundMode = ringtoneitem;
        ShowUseSoundView();
    }


    /**
     * Slides the header back button in from 200 pixels left over the given duration; panel opening
     * uses 300 ms.
     */
    void AnimateSingleSoundHeader(int duration) {
        TranslateAnimation anim = new TranslateAnimation(-200, 0, 0, 0);
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());

        final View _vHeaderbackBtn = HeaderBackBtn;

        // Any running animation is cleared first, so a quick reopen restarts the slide.
        _vHeaderbackBtn.clearAnimation();
        _vHeaderbackBtn.setAnimation(anim);
        _vHeaderbackBtn.setVisibility(View.VISIBLE);
        anim.start();
    }


    /**
     * Moves the single-sound panel in or out, as a slide when EntryData.rotAnim is false and as a
     * rotation when it is true.
     */
    void AnimateTransitionUseSoundView(final boolean fromListToSingleSound) {
        horizontalAnimInProgress = true;

        if (!EntryData.rotAnim) {
            TranslateAnimation anim;

            if (fromListToSingleSound) {
                // Slides from one parent width to the right back to its place when opening;
                // closing reverses it, e.g. a 1080-pixel-wide parent gives a start offset of 1080.
                anim = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                        TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f
                );
            } else {
                anim = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                        TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f
                );
            }
            anim.setDuration(transitionDurration);
            anim.setInterpolator(new LinearInterpolator());
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The panel is made visible at the start of both transitions, so it is drawn
                    // while it moves.
                    useSoundView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only the closing transition hides the panel at its end; the opening one
                    // leaves it visible.
                    if (!fromListToSingleSound) {
                        useSoundView.setVisibility(View.INVISIBLE);
                    }
                    horizontalAnimInProgress = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            useSoundView.clearAnimation();
            useSoundView.setAnimation(anim);
            anim.start();
        } else {
            RotateAnimation anim;
            if (fromListToSingleSound) {
                // Rotates about the panel's top-left corner, 90 to 0 degrees when opening and 0 to
                // 90 when closing.
                anim = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            } else {
                anim = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            }
            // The rotation runs 700 ms with an overshoot, so the panel swings slightly past its
            // end angle before settling.
            anim.setDuration(700);
            anim.setInterpolator(new OvershootInterpolator());
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    useSoundView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!fromListToSingleSound) {
                        useSoundView.setVisibility(View.INVISIBLE);
                    }
                    horizontalAnimInProgress = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            useSoundView.clearAnimation();
            useSoundView.setAnimation(anim);
            anim.start();
        }
    }

    /**
     * Marks no item as selected, animates the panel out and restores the list header.
     */
    void HideUseSoundView() {
        AppClass.itemSelected = false;
        AnimateTransitionUseSoundView(false);
        DeactivateUseSoundViewHeader();
    }

    /**
     * Marks an item as selected, animates the panel in and shows the sound's name with the back
     * button.
     */
    public void ShowUseSoundView() {
        AppClass.itemSelected = true;
        AnimateTransitionUseSoundView(true);
        ActivateUseSoundViewHeader();
    }

    /**
     * Requires ringtoneItemInSingleSoundMode to be set, since its name becomes the header title.
     */
    private void ActivateUseSoundViewHeader() {
        headerTitle.setText(ringtoneItemInSingleSoundMode.getRingtoneName());
        AnimateSingleSoundHeader(300);
    }

    /**
     * Resets the title to the app name and hides the back button without animation.
     */
    private void DeactivateUseSoundViewHeader() {
        headerTitle.setText(getString(R.string.app_name));
        HeaderBackBtn.setVisibility(View.INVISIBLE);

    }


    /**
     * Adds the widget dialog on the UI thread; commitAllowingStateLoss lets the transaction go
     * through even after the activity has saved its state.
     */
    void UseWidgetSingleSound() {
        Log.e("###", "catch 0");
        try {
            Log.e("###", "catch 1");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    DialogUseWidget alertDialog = DialogUseWidget.newInstance("Some title");
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.add(alertDialog, "fragment_alert");
                    transaction.commitAllowingStateLoss();
                }
            });
        } catch (Exception e) {
            Log.e("###", "catch 2");

        }

    }


    /**
     * Opens the timer wheel, which later reports the chosen delay to SetTimer.
     */
    void ShowTimerSingleSound() {
        wheelViewTimer.ShowWheelTimer(true);
    }

    /**
     * Schedules one broadcast to AlarmBroadcastReceiver after the chosen delay, carrying the
     * current sound as bytes.
     */
    void SetTimer(int secondsRequired, String basicTitle) {
        // A counter kept in shared preferences gives each timer its own request code, so
        // FLAG_CANCEL_CURRENT does not cancel an earlier timer.
        int currentId = sp.getInt("timerIntentId", 0);
        currentId++;
        // The counter wraps back to 0: a stored 100000 becomes 100001, which is over the limit, so
        // 0 is used and saved.
        if (currentId > 100000) {
            currentId = 0;
        }
        sp.edit().putInt("timerIntentId", currentId).apply();
        Intent alarmIntent = new Intent(getActivity(), AlarmBroadcastReceiver.class);

        // The whole ringtone item is turned to bytes so the receiver can rebuild it without this
        // fragment.
        byte[] recivedIntentInByte = Utils.toByteArray(ringtoneItemInSingleSoundMode);
        alarmIntent.putExtra(GlavnaActivity.USE_SOUND_ACTIVITY_BUNDLE_KEY, recivedIntentInByte);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getApplicationContext(), currentId, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager2 = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // Wakes the device at wall-clock time now plus the delay; 30 seconds gives now plus 30000
        // ms. The product is int math, so the delay must stay at or below 2147483 seconds.
        alarmManager2.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + secondsRequired * 1000, pendingIntent);

        Toast.makeText(getActivity(), ringtoneItemInSingleSoundMode.getRingtoneName() + " " + getActivity().getApplicationContext().getResources().getString(R.string.set_to_play) + " " + basicTitle, Toast.LENGTH_LONG).show();

        Handler mHandler = new Handler();
    }


    /**
     * Sets the open sound as the default phone ringtone after both permission gates; copy and
     * MediaStore failures are swallowed with no message.
     */
    void SetAsRingtone() {
        whatWasClickedLast = sRingtoneClikedLast;
        // First gate is the system write-settings permission; without it the helper shows its
        // explanation, given the pending action key, and the method ends.
        if (!userWriteSettingsHelper.doesAppHasWritePermissions()) {
            userWriteSettingsHelper.ShowExplenationDialogForRequest(whatWasClickedLast);
        } else {
            // Second gate uses the helper's code 2000; if not granted, the helper requests it with
            // the action key and the method ends.
            if (!userPermisionsHelper.CheckIfUserPermmisionGranted(2000)) {
                userPermisionsHelper.RequestUserPermission(2000, whatWasClickedLast);
            } else {
                RandomSounds.OsveziStat_Popularnosti(ringtoneItemInSingleSoundMode.getRingtoneRESOURCEName(), "ringtone");
                try {
                    // Copies go into a Ringtone subfolder under the package folder, reusing the
                    // file when the same sound name is set again.
                    File folder = new File(dir_file.getAbsolutePath() + "/" + AppClass.appContext.getPackageName() + "/" + "Ringtone");
                    folder.mkdirs();
                    File file_audio = new File(folder, ringtoneItemInSingleSoundMode.getRingtoneName() + ".mp3");

                    OutputStream outputStream = new FileOutputStream(file_audio);
                    Uri uri = null;
                    InputStream inputStream = this.getResources().openRawResource(ringtoneItemInSingleSoundMode.getSoundFileR_ID());
                    Utils.copyFile(inputStream, outputStream);
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                    try {
                        // Before Android 10 the MediaStore row is built from the file path and its
                        // read metadata, with all four tone flags set.
                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                            metaRetriever.setDataSource(file_audio.getAbsolutePath());
                            String title = file_audio.getName();


                            String duration =
                                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            String artist =
                                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

                            ContentValues content = new ContentValues();
                            content.put(MediaStore.MediaColumns.DATA, file_audio.getAbsolutePath());
                            content.put(MediaStore.MediaColumns.TITLE, title);
                            content.put(MediaStore.MediaColumns.SIZE, file_audio.length());
                            content.put(MediaStore.MediaColumns.MIME_TYPE, getMIMEType(file_audio.getAbsolutePath()));
                            content.put(MediaStore.Audio.Media.ARTIST, artist);
                            content.put(MediaStore.Audio.Media.DURATION, duration);
                            content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                            content.put(MediaStore.Audio.Media.IS_ALARM, true);
                            content.put(MediaStore.Audio.Media.IS_MUSIC, true);

                            //Insert it into the database
                            uri = MediaStore.Audio.Media.getContentUriForPath(file_audio.getAbsolutePath());
                            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file_audio.getAbsolutePath()});
                            }
                            uri = getActivity().getContentResolver().insert(uri, content);
                            // The default ringtone is pointed at the new row's URI.
                            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, uri);

                        } else {
                            // From Android 10 only IS_RINGTONE is set on the new row, and the
                            // copied bytes are streamed into it.
                            Uri finalUriLocal = null;
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file_audio.getName());
                            values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file_audio.getName());
                            values.put(MediaStore.MediaColumns.TITLE, file_audio.getName());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, getMIMEType(file_audio.getAbsolutePath()));
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                uri = getActivity().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                                finalUriLocal = uri;
                                try (OutputStream rout = getActivity().getContentResolver().openOutputStream(uri)) {
                                    byte[] buffer = new byte[(int) file_audio.length()];

                                    BufferedInputStream bis = null;
                                    try {
                                        bis = new BufferedInputStream(new FileInputStream(file_audio));

                                        int read = bis.read(buffer, 0, (int) file_audio.length());
                                        bis.close();
                                        rout.write(buffer);
                                        rout.close();
                                        rout.flush();
                                    } catch (IOException e) {
                                        Log.e("setingsEror123", "setRingtone: error: " + e);
                                        return;
                                    }
                                } catch (Exception ignored) {
                                    Log.e("setingsEror123", "setRingtone: ignored: " + ignored);
                                    return;
                                }
                            }
                            // Uses the URI saved before streaming, as uri and finalUriLocal hold
                            // the same row here.
                            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, finalUriLocal);

                        }


                        // The ad manager reads which action ran and which sound was set from these
                        // AppClass fields.
                        AppClass.whichAd = "ringtone";
                        AppClass.ringtoneItemTemp = ringtoneItemInSingleSoundMode.getRingtoneName();
                        if (!AppClass.firstTimeNotShowInt) {
                            ShowInterstitial();
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    AppClass.firstTimeNotShowInt = false;
                                }
                            }, 200);
                        }


                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (!AppClass.intOpened) {
                                    // The toast uses the application context, so it can still show
                                    // if the screen changes in the 500 ms wait.
                                    Toast toast1 = Toast.makeText(AppClass.appContext, ringtoneItemInSingleSoundMode.getRingtoneName() + " " + AppClass.appContext.getResources().getString(R.string.set_as_ringtone), Toast.LENGTH_SHORT);
                                    toast1.show();
                                }
                            }
                        }, 500);

                    } catch (Exception ex) {
                    }

                } catch (Exception ignored) {

                }
            }
        }

    }

    /**
     * Sets a contact's ringtone by way of permissions and the contact picker; the file work
     * happens in onActivityResult once a contact is picked.
     */
    void SetAsContactRingtone() {
        try {

            whatWasClickedLast = sContactRingtoneClikedLast;
            if (!userWriteSettingsHelper.doesAppHasWritePermissions()) {
                userWriteSettingsHelper.ShowExplenationDialogForRequest(whatWasClickedLast);
            } else {
                // From Android 6 up to but not including 13, missing storage access is requested;
                // the method goes on to the contacts check in the same call.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSIONS);
                        Log.e("contact!!!", "setAsContactRingtone: not permision ");
                    }
                }
                // With contacts access the picker opens at once, otherwise it is requested and
                // onRequestPermissionsResult opens the picker later. Both checks need Android 6 or
                // later, so on older releases nothing follows the write-settings gate.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}, REQUEST_CODE_ASK_PERMISSIONS);
                        Log.e("contact!!!", "setAsContactRingtone: not permision ");
                    } else {
                        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(i, RINGTONE_CONTACT);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sets the open sound as the default notification tone; with a default SMS app on KitKat or
     * later, a warning dialog about that app comes before the ad and toast.
     */
    void SetAsNotif() {
        // The default SMS package is read before the permission gates; null means no default SMS
        // app is set.
        String defaultSmsApp = Utils.GetDefaultSmsPackage(getActivity());
        whatWasClickedLast = sSmsNotificationClikedLast;
        if (!userWriteSettingsHelper.doesAppHasWritePermissions()) {
            userWriteSettingsHelper.ShowExplenationDialogForRequest(whatWasClickedLast);
        } else {
            if (!userPermisionsHelper.CheckIfUserPermmisionGranted(2000)) {
                userPermisionsHelper.RequestUserPermission(2000, whatWasClickedLast);
            } else {
                RandomSounds.OsveziStat_Popularnosti(ringtoneItemInSingleSoundMode.getRingtoneRESOURCEName(), "sms");
                try {
                    // Copies go into an SMSNOTIF subfolder under the package folder.
                    File folder = new File(dir_file.getAbsolutePath() + "/" + AppClass.appContext.getPackageName() + "/" + "SMSNOTIF");
                    folder.mkdirs();
                    File file_audio = new File(folder, ringtoneItemInSingleSoundMode.getRingtoneName() + ".mp3");
                    Uri uri = null;


                    OutputStream outputStream = new FileOutputStream(file_audio);

                    InputStream inputStream = this.getResources().openRawResource(ringtoneItemInSingleSoundMode.getSoundFileR_ID());

                    Utils.copyFile(inputStream, outputStream);
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();

                    try {
                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                            metaRetriever.setDataSource(file_audio.getAbsolutePath());
                            String title = file_audio.getName();


                            String duration =
                                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            String artist =
                                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

                            ContentValues content = new ContentValues();
                            content.put(MediaStore.MediaColumns.DATA, file_audio.getAbsolutePath());
                            content.put(MediaStore.MediaColumns.TITLE, title);
                            content.put(MediaStore.MediaColumns.SIZE, file_audio.length());
                            content.put(MediaStore.MediaColumns.MIME_TYPE, getMIMEType(file_audio.getAbsolutePath()));
                            content.put(MediaStore.Audio.Media.ARTIST, artist);
                            content.put(MediaStore.Audio.Media.DURATION, duration);
                            content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                            content.put(MediaStore.Audio.Media.IS_ALARM, true);
                            content.put(MediaStore.Audio.Media.IS_MUSIC, true);

                            // Insert it into the database
                            uri = MediaStore.Audio.Media.getContentUriForPath(file_audio.getAbsolutePath());
                            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file_audio.getAbsolutePath()});
                            }
                            uri = getActivity().getContentResolver().insert(uri, content);
                            // The default notification tone is pointed at the new row's URI.
                            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION, uri);

                        } else {
                            Uri finalUriLocal = null;
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file_audio.getName());
                            values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file_audio.getName());
                            values.put(MediaStore.MediaColumns.TITLE, file_audio.getName());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, getMIMEType(file_audio.getAbsolutePath()));
                            // From Android 10 this row is flagged only as a ringtone, although it
                            // is then set as the notification tone.
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                uri = getActivity().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                                finalUriLocal = uri;
                                try (OutputStream rout = getActivity().getContentResolver().openOutputStream(uri)) {
                                    byte[] buffer = new byte[(int) file_audio.length()];

                                    BufferedInputStream bis = null;
                                    try {
                                        bis = new BufferedInputStream(new FileInputStream(file_audio));

                                        int read = bis.read(buffer, 0, (int) file_audio.length());
                                        bis.close();
                                        rout.write(buffer);
                                        rout.close();
                                        rout.flush();
                                    } catch (IOException e) {
                                        Log.e("setingsEror123", "setRingtone: error: " + e);
                                        return;
                                    }
                                } catch (Exception ignored) {
                                    Log.e("setingsEror123", "setRingtone: ignored: " + ignored);
                                    return;
                                }
                            }
                            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION, finalUriLocal);
                        }

                        // On KitKat and later the ad and toast follow at once when the
                        // notif_disabled preference is true or no SMS app is default; otherwise
                        // the SMS warning dialog is shown and its dismissal runs them.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            Log.i("test", "KitKat i na gore");
                            if (sp.getBoolean("notif_disabled", false)) {
                                AppClass.whichAd = "notif";
                                AppClass.ringtoneItemTemp = ringtoneItemInSingleSoundMode.getRingtoneName();
                                if (!AppClass.firstTimeNotShowInt) {
                                    ShowInterstitial();
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            AppClass.firstTimeNotShowInt = false;
                                        }
                                    }, 200);
                                }


                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (!AppClass.intOpened) {
                                            Toast toast1 = Toast.makeText(getActivity().getApplicationContext(), ringtoneItemInSingleSoundMode.getRingtoneName() + " " + getActivity().getApplicationContext().getResources().getString(R.string.set_as_notification), Toast.LENGTH_LONG);
                                            toast1.show();
                                        }
                                    }
                                }, 500);
                            } else if (defaultSmsApp == null) {
                                AppClass.whichAd = "notif";
                                AppClass.ringtoneItemTemp = ringtoneItemInSingleSoundMode.getRingtoneName();
                                if (!AppClass.firstTimeNotShowInt) {
                                    ShowInterstitial();
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            AppClass.firstTimeNotShowInt = false;
                                        }
                                    }, 200);
                                }


                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (!AppClass.intOpened) {
                                            Toast toast1 = Toast.makeText(getActivity().getApplicationContext(), ringtoneItemInSingleSoundMode.getRingtoneName() + " " + getActivity().getApplicationContext().getResources().getString(R.string.set_as_notification), Toast.LENGTH_LONG);
                                            toast1.show();
                                        }
                                    }
                                }, 500);
                            } else {
                                ShowDefaultSMSAppDialog(defaultSmsApp);
                            }

                        } else {
                            // Below KitKat the ad and toast always follow, with no SMS app check.
                            Log.i("test", "Manji sistem od Kitkat");
                            AppClass.whichAd = "notif";
                            AppClass.ringtoneItemTemp = ringtoneItemInSingleSoundMode.getRingtoneName();
                            if (!AppClass.firstTimeNotShowInt) {
                                ShowInterstitial();
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        AppClass.firstTimeNotShowInt = false;
                                    }
                                }, 200);
                            }


                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (!AppClass.intOpened) {
                                        Toast toast1 = Toast.makeText(getActivity().getApplicationContext(), ringtoneItemInSingleSoundMode.getRingtoneName() + " " + getActivity().getApplicationContext().getResources().getString(R.string.set_as_notification), Toast.LENGTH_LONG);
                                        toast1.show();
                                    }
                                }
                            }, 500);
                        }


                    } catch (Exception e) {

                    }


                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Shows a warning naming the default SMS app; if its package info cannot be loaded, the
     * exception is swallowed and neither dialog, ad nor toast appears.
     */
    private void ShowDefaultSMSAppDialog(String defaultSmsApp) {
        try {
            ApplicationInfo ai = getActivity().getPackageManager().getApplicationInfo(defaultSmsApp, 0);
            DialogSetSmsNotifWarning alertDialog = DialogSetSmsNotifWarning.newInstance(ai);
            alertDialog.SetCallback(new DialogSetSmsNotifWarning.DialogCallback() {
                @Override
                public void DialogDissmised() {
                    // Dismissing the dialog runs the same ad gating and delayed toast as the
                    // direct notification path.
                    AppClass.whichAd = "notif";
                    AppClass.ringtoneItemTemp = ringtoneItemInSingleSoundMode.getRingtoneName();
                    if (!AppClass.firstTimeNotShowInt) {
                        ShowInterstitial();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                AppClass.firstTimeNotShowInt = false;
                            }
                        }, 200);
                    }


                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (!AppClass.intOpened) {
                                Toast toast1 = Toast.makeText(AppClass.appContext, ringtoneItemInSingleSoundMode.getRingtoneName() + " " + AppClass.appContext.getResources().getString(R.string.set_as_notification), Toast.LENGTH_LONG);
                                toast1.show();
                            }
                        }
                    }, 500);
                }
            });
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(alertDialog, "fragment_alert");
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * Maps a path's extension to a MIME type through MimeTypeMap, e.g. tone.mp3 gives mp3 and then
     * audio/mpeg; an unknown extension yields null.
     */
    public static String getMIMEType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Sets the open sound as the default alarm tone; unlike the other setters, a MediaStore
     * failure logs and returns before the ad and toast.
     */
    void SetAsAlarm() {
        whatWasClickedLast = sAlarmToneClikedLast;
        if (!userWriteSettingsHelper.doesAppHasWritePermissions()) {
            userWriteSettingsHelper.ShowExplenationDialogForRequest(whatWasClickedLast);
        } else {
            if (!userPermisionsHelper.CheckIfUserPermmisionGranted(2000)) {
                userPermisionsHelper.RequestUserPermission(2000, whatWasClickedLast);
            } else {
                RandomSounds.OsveziStat_Popularnosti(ringtoneItemInSingleSoundMode.getRingtoneRESOURCEName(), "alarm");
                try {
                    // Copies go into an Alarm subfolder under the package folder.
                    File folder = new File(dir_file.getAbsolutePath() + "/" + AppClass.appContext.getPackageName() + "/" + "Alarm");
                    folder.mkdirs();
                    File file_audio = new File(folder, ringtoneItemInSingleSoundMode.getRingtoneName() + ".mp3");
                    Uri uri = null;

                    OutputStream outputStream = new FileOutputStream(file_audio);
                    InputStream inputStream = this.getResources().openRawResource(ringtoneItemInSingleSoundMode.getSoundFileR_ID());

                    Utils.copyFile(inputStream, outputStream);
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                    try {
                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                            metaRetriever.setDataSource(file_audio.getAbsolutePath());
                            String title = file_audio.getName();


                            String duration =
                                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            String artist =
                                    metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

                            ContentValues content = new ContentValues();
                            content.put(MediaStore.MediaColumns.DATA, file_audio.getAbsolutePath());
                            content.put(MediaStore.MediaColumns.TITLE, title);
                            content.put(MediaStore.MediaColumns.SIZE, file_audio.length());
                            content.put(MediaStore.MediaColumns.MIME_TYPE, getMIMEType(file_audio.getAbsolutePath()));
                            content.put(MediaStore.Audio.Media.ARTIST, artist);
                            content.put(MediaStore.Audio.Media.DURATION, duration);
                            content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                            content.put(MediaStore.Audio.Media.IS_ALARM, true);
                            content.put(MediaStore.Audio.Media.IS_MUSIC, true);

                            //Insert it into the database

                            uri = MediaStore.Audio.Media.getContentUriForPath(file_audio.getAbsolutePath());
                            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file_audio.getAbsolutePath()});
                            }
                            uri = getActivity().getContentResolver().insert(uri, content);
                            // The default alarm tone is pointed at the new row's URI.
                            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_ALARM, uri);

                        } else {
                            Uri finalUriLocal = null;

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file_audio.getName());
                            values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file_audio.getName());
                            values.put(MediaStore.MediaColumns.TITLE, file_audio.getName());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, getMIMEType(file_audio.getAbsolutePath()));
                            // From Android 10 this row is flagged only as a ringtone, although it
                            // is then set as the alarm tone.
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                uri = getActivity().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                                finalUriLocal = uri;
                                try (OutputStream rout = getActivity().getContentResolver().openOutputStream(uri)) {
                                    byte[] buffer = new byte[(int) file_audio.length()];

                                    BufferedInputStream bis = null;
                                    try {
                                        bis = new BufferedInputStream(new FileInputStream(file_audio));

                                        int read = bis.read(buffer, 0, (int) file_audio.length());
                                        bis.close();
                                        rout.write(buffer);
                                        rout.close();
                                        rout.flush();
                                    } catch (IOException e) {
                                        Log.e("setingsEror123", "setRingtone: error: " + e);
                                        return;
                                    }
                                } catch (Exception ignored) {
                                    Log.e("setingsEror123", "setRingtone: ignored: " + ignored);
                                    return;
                                }
                            }
                            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_ALARM, finalUriLocal);
                        }
                    } catch (Exception e) {
                        // Logs the exception message and returns, so no ad or toast follows a
                        // failed registration.
                        Log.e("setTEst", e.getMessage());
                        return;
                    }


                    // Ad gating and the delayed toast run only after the file and MediaStore steps
                    // succeed.
                    AppClass.whichAd = "alarm";
                    AppClass.ringtoneItemTemp = ringtoneItemInSingleSoundMode.getRingtoneName();
                    if (!AppClass.firstTimeNotShowInt) {
                        ShowInterstitial();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                AppClass.firstTimeNotShowInt = false;
                            }
                        }, 200);
                    }


                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (!AppClass.intOpened) {
                                Toast toast1 = Toast.makeText(getActivity().getApplicationContext(), ringtoneItemInSingleSoundMode.getRingtoneName() + " " + getActivity().getApplicationContext().getResources().getString(R.string.set_as_alarm), Toast.LENGTH_SHORT);
                                toast1.show();
                            }
                        }
                    }, 500);


                } catch (Exception ignored) {
                    Log.e("setTEst", ignored.getMessage());
                }
            }
        }
    }

    /**
     * Moves the volume bar to the current music stream level, then passes the key on to the
     * activity and returns its result.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager audio = volumeBar.getAudioManager();
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.getVolumeSeekBar().setProgress(currentVolume);
        return getActivity().onKeyDown(keyCode, event);
    }

    /**
     * KeyEventListener hook that opens the single-sound panel for whatever item is already stored.
     */
    @Override
    public void showItem() {
        ShowUseSoundView();
    }

    /**
     * KeyEventListener hook that closes the single-sound panel.
     */
    @Override
    public void hideItem() {
        HideUseSoundView();
    }


    /**
     * Resyncs the volume bar whenever focus changes, as the volume may have changed elsewhere,
     * then forwards the call to the activity.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        AudioManager audio = volumeBar.getAudioManager();
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.getVolumeSeekBar().setProgress(currentVolume);
        getActivity().onWindowFocusChanged(hasFocus);
    }
}
