/*
 * Runs the main screen of a soundboard: a grid of sound tiles that play raw audio through one
 * MediaPlayer, with a volume bar, banner ads and interstitial ads from several networks. Tapping a
 * tile goes through playOrStop, which swaps the player and starts doTimerTask to blink the tile
 * between its normal and pressed images. It redraws through the grid adapter, which reads the
 * shared pozadinskeSlikeNormal array. A one-time splash and loader sequence runs across onCreate
 * and onStart and may show an interstitial chosen by imareklama and ZoviSmartWallUlaz. Small
 * counters and flags live in private files through read and write, and the KlasaAplikacije object
 * holds the state shared with other screens.
 */
package com.jalsato;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.ironsource.mobilcore.MobileCore;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.supersonicads.sdk.agent.SupersonicAdsAdvertiserAgent;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The activity is also the Supersonic interstitial listener, so setGaid registers it directly.
 * Only the close and show-failed callbacks act: each starts the next load.
 */
public class GlavnaActivity extends Activity implements InterstitialListener {

    private static final String STAR_STATES = "listviewtipsandtricks:star_states";
    /**
     * Passed to MobileCore.init in ucitajReklameNapocetku as the account hash.
     */
    private static final String MOB_CORE_HASH_ID = "YOUR_MOBILECORE_HASH_ID";

    /**
     * Set by MoreOptionsClickListener just before it opens the single-sound screen, and cleared in
     * onResume when zoviNaOnResume is true.
     */
    public static boolean preskociResume ;

    //// detekcija pozivanja servisa
    private boolean sviraoPrePoziva = false;
    //// ------------------------------

    private boolean otisaoUPozadinuZbogGoogleaIliMopubaIliFB_a = false;
    /**
     * Set in onCreate and read nowhere else in this class.
     */
    private boolean loaderPrviPut = false;
    /**
     * When true, closing a FB or AdMob interstitial finishes the activity instead of loading the
     * next FB ad.
     */
    private boolean pozvanOglazNaIzlazu = false;

    /**
     * Selects the interstitial order in ZoviSmartWallUlaz: 1 tries AdMob first, any other value
     * tries FB first. It stays 2 unless changed.
     */
    int postavkaReklama = 2;

    /**
     * Static handle to the live instance, so ad callbacks can finish it. onDestroy sets it back to
     * null.
     */
    public static GlavnaActivity instancaKlase = null;
    private String[] ImenaZvukova;
    private boolean[] mStarStates;
    private int br_zvukova;
    private int[] slike;
    private int[] pozadinskeSlikeNormal;
    private int[] pozadinskeSlikeActive;
    private MediaPlayer player;
    private int[] zvuci;
    private Uri newUri;
    /**
     * Lets only the first non-repeated BACK press call finish() in onKeyDown.
     */
    private boolean prviput = true;
    TelephonyManager tm;
    /**
     * Index of the sound whose tile is highlighted, or -5 when none is. The stop branch of
     * playOrStop sets -5.
     */
    private int trenutna = -5;
    private int prethodna = 0;
    private Button alarm,ringtone,notification;
    Button aboutBtn;
    Button moreappsBtn;
    public Button share;
    public Typeface tf;
    private AudioManager leftAm;
    private SeekBar volControl;
    TimerTask mTimerTask;
    Timer t = null;
    /**
     * Ticks left before doTimerTask's next image toggle. At each tick the timer counts it down,
     * and at 0 it toggles.
     */
    int nCounter = 0;
    /**
     * Created when the activity is constructed on the main thread, so runnables posted from the
     * Timer thread run on the UI thread. Only there may the adapter be notified.
     */
    final Handler handler = new Handler();
    /**
     * 0 or 1. It chooses whether the next blink toggle writes the saved normal image (0) or the
     * pressed image (1).
     */
    private int promena = 0;
    /**
     * Normal-image resource of the playing tile, saved before the tile is switched to its pressed
     * image. The blink and the completion listener put it back.
     */
    private int pomocna;
    private int pomocnaPozicija;
    private int pomocnaZaTimer;
    private boolean dozvoljenoPonovnoPozivanje = true;
    private boolean dozvoljenPrikaz = true;
    /**
     * Holds trenutna when onDestroy stops a playing player. A nonzero value makes the next
     * playOrStop reset that tile first.
     */
    private int gPos =0;
    /**
     * True only between FB onAdLoaded and the next load or error. loadFBInterstitialAd clears it
     * before each request.
     */
    private boolean FBInterstitialUcitan = false;

    /**
     * Logs a Flurry event when a notification relaunches an already running activity with a
     * notifikacija_id extra. For id 7 the event name is notif_id_7_opened.
     */
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Bundle intent_extras = intent.getExtras();
        if (intent_extras != null && intent_extras.containsKey("notifikacija_id"))
        {
            int notif_id = intent_extras.getInt("notifikacija_id");
            FlurryAgent.logEvent("notif_id_" + Integer.toString(notif_id) + "_opened");
            Log.i("datumlog","notif_id_" + Integer.toString(notif_id) + "_opened");
        }
    }

    /**
     * True only when this screen's own player exists and is playing. The player is null after
     * setujDefaultStanje or onDestroy.
     */
    private boolean DaLiSvira()
    {
        return (player != null && player.isPlaying() );
    }

    /**
     * Same check for the player kept in MediaPlayerClass, so a call interrupts sound started from
     * either screen.
     */
    private boolean glDaLiSvira()
    {
        if (MediaPlayerClass.globalniPlayer != null && MediaPlayerClass.globalniPlayer.isPlaying()){
            return true;
        }
        else return false;
    }

    /**
     * These statics are written by imareklama and read later by the delayed loader runnables in
     * onStart and by ZoviSmartWallUlaz.
     */
    private static boolean f_imaReklama_admob;
    private static boolean f_imaReklama;
    /**
     * Counts failed entry-ad checks in onStart. It is set to 99 when an ad was found.
     */
    private static int repeatChk_ReklamaUlaz;

    /**
     * Checks the interstitial networks in a fixed order (FB, AdMob, Supersonic, MobileCore) and
     * records whether any is ready. f_imaReklama_admob is true only when FB was not loaded and
     * AdMob was, so ZoviSmartWallUlaz shows AdMob only in that case. This relies on
     * ucitajReklameNapocetku having already created ad_mob_interstitialAd.
     */
    private boolean imareklama()
    {

        f_imaReklama_admob = false;
        if (FBInterstitialUcitan)
            f_imaReklama = true;
        else if(ad_mob_interstitialAd.isLoaded()) {
            f_imaReklama = true;
            f_imaReklama_admob = true;
        }
        else if(mSupersonicInstance.isInterstitialReady()) {
            f_imaReklama = true;
        }
        else if (MobileCore.isReady(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.MAIN_MENU)) {
            f_imaReklama = true;
        }
        else{
            f_imaReklama = false;
        }

        return f_imaReklama;
    }

    Bitmap bitmap;

    String author_id;


    /**
     * Runs on the background thread started in onCreate. It stores the advertising id, registers
     * this activity as listener, then initialises and loads the Supersonic interstitial with that
     * id. Until it runs, mSupersonicInstance is null.
     */
    private void setGaid(String gaid) {
        String userId = gaid;
        Log.e("userId !!!!", SupersonicFactory.getInstance().getAdvertiserId(getApplicationContext()));
        Log.e("userId !!!!", userId);
        supersonic_userID = userId;
        mSupersonicInstance = SupersonicFactory.getInstance();
        SupersonicAdsAdvertiserAgent.getInstance().reportAppStarted(this);
        mSupersonicInstance.setInterstitialListener(this);
        mSupersonicInstance.initInterstitial(this, supersonic_appKey, userId);
        mSupersonicInstance.loadInterstitial();
    }
    /**  -----------------------------SuperSonic-***/
    private Supersonic mSupersonicInstance;
    /**
     * Static values passed to Supersonic initInterstitial. supersonic_userID holds "x" until
     * setGaid replaces it.
     */
    public static String supersonic_appKey="YOUR_SUPERSONIC_APP_KEY";
    public static String supersonic_userID="x";
    private static String adMobinterstitial_broj;

    @Override
    public void onInterstitialInitSuccess() {

    }

    @Override
    public void onInterstitialInitFailed(SupersonicError supersonicError) {

    }

    @Override
    public void onInterstitialReady() {

    }

    @Override
    public void onInterstitialLoadFailed(SupersonicError supersonicError) {

    }

    @Override
    public void onInterstitialOpen() {

    }

    /**
     * Starts the next load once an interstitial closes, so isInterstitialReady can turn true again
     * for the next ZoviSmartWallUlaz.
     */
    @Override
    public void onInterstitialClose()
    {
        mSupersonicInstance.loadInterstitial();
    }

    @Override
    public void onInterstitialShowSuccess() {

    }

    /**
     * A failed show also starts a fresh load, so Supersonic stays in the rotation.
     */
    @Override
    public void onInterstitialShowFailed(SupersonicError supersonicError)
    {
        mSupersonicInstance.loadInterstitial();
    }

    @Override
    public void onInterstitialClick() {

    }
    /** -----------------------------------------**/
    public static long lasttime;
    /**
     * soundDialog is declared but not used in this class.
     */
    private Dialog soundDialog;
    private GridAdapter gridAddapter;

    /**
     * Full-screen loader shown in onStart when an entry ad is ready. Its continue button shows the
     * ad.
     */
    Dialog dijalogLoader;

    /**
     * Seeds the file-based flags, builds the splash and loader dialogs and starts the ad networks.
     * It fetches the advertising id off the UI thread, sets up banners, volume and fonts, resolves
     * the per-sound resources by name, and attaches the grid. The write and read calls come before
     * super.onCreate, which works because openFileInput and openFileOutput only need the base
     * context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        loaderPrviPut = true;
        write("ucitaoLoadeR","loaderPrviPut");

        // Each missing counter file reads as "" and is seeded with "0", so later code that parses
        // it with Integer.valueOf gets a number.
        write("1","rate");
        if (read("rate_no_more").equals(""))    write("0","rate_no_more");
        if (read("broj_klikova").equals(""))    write("0","broj_klikova");
        if (read("tip_ciklusa").equals(""))    write("0","tip_ciklusa");

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sound);

        ((KlasaAplikacije)getApplication()).ga = this;
        ((KlasaAplikacije)getApplication()).zoviNaOnResume = true;

        ((KlasaAplikacije)getApplication()).gaStop = false;
        ((KlasaAplikacije)getApplication()).ssStop = true;      //na inicijalnom startovanju za sve 4 stopovanja postavljamo default vr.
        ((KlasaAplikacije)getApplication()).aaStop = true;
        ((KlasaAplikacije)getApplication()).raStop = true;

        // The splash is built every time but shown only when the zaoncreatejedared file holds
        // exactly "0". A missing file reads "" and skips it. onStart writes "1", so the splash
        // shows at most once per such seeding.
        splashDijalog = new Dialog(GlavnaActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);   //dimenzije FULLSCREN!
        splashDijalog.setContentView(R.layout.prvi);
        splashDijalog.setTitle("");
        splashDijalog.setCancelable(false);
        splashDijalog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        if (read("zaoncreatejedared").equals("0"))
        {
            Log.e("create","Splash ON");
            splashDijalog.show();
        }

        //-------------------------------------------------DIALOG LOADER------
        dijalogLoader = new Dialog(GlavnaActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);   //dimenzije FULLSCREN!
        dijalogLoader.setContentView(R.layout.loader_dijalog);
        dijalogLoader.setTitle("");
        dijalogLoader.setCancelable(false);
        dijalogLoader.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        // Dismisses the splash 8000 ms after onCreate whether or not the loader flow has finished.
        // try/catch covers a dialog whose window is already gone.
        Handler hn1 = new Handler();
        hn1.postDelayed(new Runnable()
        {
            @Override
            public void run() {
                Log.e("create", "Splash OFF");
                try{
                    splashDijalog.dismiss();
                }catch (Exception e){e.printStackTrace();}
            }
        }, 8000);

        // The continue button appears only when imareklama chose AdMob. Tapping it shows the
        // interstitial, and after 500 ms both dialogs close, so the ad is already on top.
        dijalogLoader.findViewById(R.id.continue_dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ZoviSmartWallUlaz();

                Handler hx = new Handler();
                hx.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        try{
                            dijalogLoader.dismiss();
                        }catch (Exception e){e.printStackTrace();}
                        try{
                            splashDijalog.dismiss();
                        }catch (Exception e){e.printStackTrace();}
                    }
                }, 500);
            }
        });

        //----------------------------------------------------------------------------------------------------------------------------

        instancaKlase = this;
        ((KlasaAplikacije)getApplication()).brojacReklama = 1;
        // cbFile counts grid taps in MyOnClickListener and is reset to "0" on every launch.
        write("0", "cbFile");
        // timerIntentId is kept below 1001. For example, a stored "1500" is rewritten as "0", and
        // a missing file becomes "0".
        String pom = read("timerIntentId");
        if (pom.equals("")) write("0", "timerIntentId");
        else
        {
            int pom2 = Integer.valueOf(pom.toString());
            if (pom2 > 1000)         write("0", "timerIntentId");
        }
        // Starts loading the FB, AdMob and MobileCore interstitials here. The Supersonic one
        // starts later, once the advertising id thread reaches setGaid.
        ucitajReklameNapocetku();
        // getAdvertisingIdInfo blocks and must not run on the main thread. If it throws
        // IllegalStateException, a fixed id is used. The other failures leave Supersonic
        // uninitialised.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    final String gaid = adInfo.getId();
                    if (gaid != null) setGaid(gaid);
                }
                catch (IllegalStateException e) {e.printStackTrace();setGaid("ovojeuserid");}
                catch (GooglePlayServicesRepairableException e) {e.printStackTrace();}
                catch (IOException e) {e.printStackTrace();}
                catch (GooglePlayServicesNotAvailableException e) {e.printStackTrace();}
            }
        }).start();
        img_banner = (ImageView)findViewById(R.id.img_banner);

        // The house banner opens clickLink in a viewer, and only once LoadImage has set it to
        // something non-empty. A missing viewer app is ignored.
        img_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("img_banner", "CLICK-" + clickLink +"-");
                if (!clickLink.equalsIgnoreCase(""))
                {
                    try {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickLink));
                        startActivity(myIntent);
                        FlurryAgent.logEvent("Kliknut Nas Banner - Glavna");
                        FlurryAgent.logEvent("Kliknut Nas Banner - Ukupno");
                        Log.i("flurry","kliknut nas banner");
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        });

        // br_zvukova comes from a string resource and sizes the grid and every per-sound array.
        // The last position is a "more apps" tile, not a sound.
        String brZv = getResources().getString(R.string.br_zvukova);
        imeAplikacije = getResources().getString(R.string.app_name);
        idAplikacije = getResources().getString(R.string.app_id);
        author_id = getResources().getString(R.string.author_id);
        br_zvukova = Integer.valueOf(brZv.toString());
        mActivity = this;
        // Odredjivanje sirine bannera
        sirinaFULL = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f) ;
        // In landscape the banner width is 45% of the screen. For example, 1920x1080 gives 864 px,
        // while portrait keeps the full width.
        if(getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels)
        {
            sirinaFULL = (int) (getResources().getDisplayMetrics().widthPixels * 0.45f);
        }

        // The AdMob banner is added to the same container as the FB banner. It requests an ad only
        // after the FB banner fails, in prikazi_FB_BAnner's onError.
        mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdUnitId(getResources().getString(R.string.AdMob_BannerID));
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("admob", "Ad Load");
                mAdView.setVisibility(LinearLayout.VISIBLE);
                img_banner.setVisibility(View.GONE);
            }

            // When AdMob also fails, the house image shows and the FB banner is retried 30 seconds
            // later, so the two networks alternate until one fills.
            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                Log.e("admob", "Ad Failed to Load");
                mAdView.setVisibility(LinearLayout.GONE);
                img_banner.setVisibility(View.VISIBLE);
                osvezi_FbBanner();
            }

            // Counts banner clicks that leave the app in the sumnjivi file and sends the running
            // count to Flurry. With adTip fixed to "banner" the branch always runs, so a stored
            // "3" becomes 4 in the event and in the file.
            @Override
            public void onAdLeftApplication() {
                Log.e("admob", "onLeaveApplication");
                // An absent file reads as "": the count then starts at 0, as the splash seeds it.
                String s_sumnjivi = read("sumnjivi");
                if (s_sumnjivi.equals("")) s_sumnjivi = "0";

                    int sumnjivi = Integer.valueOf(s_sumnjivi.toString());
                    Log.e("admob", "onLeaveApplication - BANER");
                    String adTip = "banner";

                    sumnjivi++;
                    if (!adTip.equalsIgnoreCase("<x>")) {
                        HashMap<String, String> parameters = new HashMap<String, String>();
                        parameters.put("ad tip", adTip);
                        parameters.put("rb klika", sumnjivi + "");
                        FlurryAgent.onEvent("adMob", parameters);
                        Log.e("flurry", "AdMob klik br:" + sumnjivi);

                        write(sumnjivi + "", "sumnjivi");
                    }

            }
        });

        // lin_AdMob holds every banner: AdMob, FB and the house image. Visibility, switched by the
        // ad callbacks, decides which one shows.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.lin_AdMob);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(mAdView, params);

        prikazi_FB_BAnner();

        ImenaZvukova = getResources().getStringArray(R.array.sound_names);
        leftAm = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The bar works in raw music-stream steps, from 0 to the device maximum, so progress maps
        // one-to-one onto setStreamVolume.
        int maxVolume = leftAm.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = leftAm.getStreamVolume(AudioManager.STREAM_MUSIC);
        volControl = (SeekBar) findViewById(R.id.volumebar);
        volControl.setMax(maxVolume);
        volControl.setProgress(curVolume);
        // onProgressChanged also fires for setProgress calls from onKeyDown and
        // onWindowFocusChanged. Those set the same volume the bar was read from.
        volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser)
            {
                    leftAm.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });

        tf = Typeface.createFromAsset(getAssets(), "fonts/comic.ttf");


        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setSelected(true);
        tvTitle.setTypeface(tf);
        tvTitle.setText(imeAplikacije);
        share = (Button) findViewById(R.id.sharebtn);
        aboutBtn = (Button) findViewById(R.id.aboutButton);
        moreappsBtn = (Button) findViewById(R.id.moreappsButton);
        aboutBtn.setTypeface(tf);
        moreappsBtn.setTypeface(tf);
        share.setTypeface(tf);
        String fid = getResources().getString(R.string.flurryAnalyticsID);
        share.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                share(imeAplikacije + " Android App",
                        "https://play.google.com/store/apps/details?id=" + idAplikacije);
            }
        });

        // Sound i is resolved by name as raw sound(i+1), so position 0 plays sound1. getIdentifier
        // returns 0 for a missing name.
        zvuci = new int[br_zvukova];
        for (int i=0;i<br_zvukova;i++)
        {
            String zvuciID = "sound"+(i+1);
            int resID = getResources().getIdentifier(zvuciID, "raw", getPackageName());
            zvuci[i]=resID;
        }

        // The normal and pressed tile images follow the same 1-based naming. The normal array is
        // the one the adapter draws and the blink rewrites.
        pozadinskeSlikeNormal = new int[br_zvukova];
        for (int i=0;i<br_zvukova;i++)
        {
            String pozSlikeID = "widget_normal_"+(i+1);
            int pozResID = getResources().getIdentifier(pozSlikeID, "drawable", getPackageName());
            pozadinskeSlikeNormal[i]=pozResID;
        }

        pozadinskeSlikeActive = new int[br_zvukova];
        for (int i=0;i<br_zvukova;i++)
        {
            String pozSlikeID = "widget_pressed_"+(i+1);
            int pozResID = getResources().getIdentifier(pozSlikeID, "drawable", getPackageName());
            pozadinskeSlikeActive[i]=pozResID;
        }

        //inicijalizacije player-a!!
        if(player ==null)
            player = MediaPlayer.create(getBaseContext(), zvuci[0]);


        // The phone listener pauses playback during calls.
        tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The listener is registered for call state only, until onDestroy.
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Each notifyDataSetChanged redraws every tile from pozadinskeSlikeNormal, which is how
        // highlights and blinking become visible.
        content = (GridView) findViewById(R.id.gridView);
        gridAddapter = new GridAdapter(GlavnaActivity.this);

        content.setAdapter(gridAddapter);
    }
    // deklaracije GridView
    private GridView content;


    /**
     * Blinks the playing tile by toggling its image every few ticks. pom is the number of 200 ms
     * ticks to wait before the next toggle. doTimerTask(0) toggles on the first tick, and each
     * toggle then restarts with 5, giving about 1 s per state: ticks at 0, 200, 400, 600 and 800
     * ms count 5 down to 0, and the tick at 1000 ms toggles.
     */
    public void doTimerTask(int pom)
    {
        nCounter = pom;
        // Each call replaces t and mTimerTask. Callers cancel the old pair first, and the toggle
        // path cancels its own pair before re-arming.
        t = new Timer();

        // alternates the tile image between normal and pressed while the sound plays
        mTimerTask = new TimerTask()
        {
            // The Timer thread only posts to handler, so the counter, arrays and adapter are
            // touched only on the UI thread.
            public void run()
            {
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        if (nCounter  > 0 )
                        {
                            nCounter  = nCounter - 1;
                        }
                        else
                        {
                            if(mTimerTask !=null)
                                mTimerTask.cancel();
                            if(t != null)
                            {
                                t.cancel();
                                t = null;
                                // playOrStop has already set the pressed image, so the first
                                // toggle (promena 0) puts the saved normal image back and the next
                                // puts the pressed one, repeating until stopped.
                                if (promena == 0)
                                {
                                    pozadinskeSlikeNormal[pomocnaZaTimer] = pomocna;
                                    gridAddapter.notifyDataSetChanged();
                                    // promena alternates between 0 and 1 and selects which image
                                    // the next toggle writes. playOrStop resets it to 0 for each
                                    // new sound.
                                    promena = (promena +1) % 2;
                                    doTimerTask(5);
                                }
                                else
                                {
                                    pozadinskeSlikeNormal[pomocnaZaTimer] = pozadinskeSlikeActive[pomocnaZaTimer];
                                    gridAddapter.notifyDataSetChanged();
                                    promena = (promena +1) % 2;
                                    doTimerTask(5);
                                }

                            }
                        }
                    }
                });
            }
        };

        // Fixed-rate scheduling with no initial delay, so the first tick runs at once.
        t.scheduleAtFixedRate(mTimerTask, 0, 200);

    }

    /**
     * Starts a Flurry session, then runs the one-time entry-ad flow when zaoncreatejedared is "0".
     * The flow is timed from this call: at 4 s it checks ads and may show the loader, at 5 s it
     * shows a non-AdMob ad or gives up, at 5.2 s it reveals the continue button for AdMob, and at
     * 5.9 s it hides the spinner.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        String fid = getResources().getString(R.string.flurryAnalyticsID);
        FlurryAgent.init(this, fid);

        FlurryAgent.onStartSession(this, fid);

        // onStart already runs on the UI thread, so this runnable runs at once. hn2 and hn3 are
        // kept as fields so onDestroy can drop the pending steps.
        runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                if(read("zaoncreatejedared").equals("0"))
                {

                    // Writing "1" right away makes this block run once, even if onStart is called
                    // again before the delays fire.
                    write("1", "zaoncreatejedared");

                    hn2.postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            //SMJESTI U GLOBALNU ZA KORISTENJE
                            imareklama();
                            Log.e("create", "Loader ON - " + f_imaReklama);
                            // If no network is ready at 4 s the loader is never shown, and the 5 s
                            // step only counts the miss.
                            if(f_imaReklama)
                            {

                                try{
                                    dijalogLoader.show();
                                }catch (Exception e){e.printStackTrace();}

                                Handler hn4 = new Handler();
                                hn4.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // An AdMob interstitial is never shown automatically here.
                                        // The user must press continue, which runs
                                        // ZoviSmartWallUlaz.
                                        if (f_imaReklama_admob)
                                        {
                                            try {
                                                dijalogLoader.findViewById(R.id.continue_dialog_button).setVisibility(View.VISIBLE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        Handler hn5 = new Handler();
                                        hn5.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    dijalogLoader.findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 700);
                                    }
                                }, 1200);
                            }
                        }
                    }, 4000);

                    // This check reads the flags set by the 4 s check, so it acts on that earlier
                    // availability result.
                    hn3.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("create", "Loader OFF - " + f_imaReklama);
                            if(f_imaReklama)
                            {
                                repeatChk_ReklamaUlaz = 99;
                                // FB, Supersonic or MobileCore ads are shown automatically at 5 s.
                                // The dialogs close 500 ms later, so the ad window is already up.
                                if(!f_imaReklama_admob)
                                {
                                    try {
                                        ZoviSmartWallUlaz();
                                        Handler hx = new Handler();
                                        hx.postDelayed(new Runnable(){

                                            @Override
                                            public void run() {
                                                try{
                                                    dijalogLoader.dismiss();
                                                }catch (Exception e){e.printStackTrace();}
                                                try{
                                                    splashDijalog.dismiss();
                                                }catch (Exception e){e.printStackTrace();}
                                            }
                                        }, 500);
                                    } catch (Exception e) {e.printStackTrace();}
                                }
                            }
                            else
                            {
                                // With no ad ready, the counter goes up and the loader closes. The
                                // log runs only for the first few misses.
                                repeatChk_ReklamaUlaz++;
                                if(repeatChk_ReklamaUlaz < 5) {
                                    Log.e("create", "repeatChk_ReklamaUlaz - " +repeatChk_ReklamaUlaz);
                                }
                                dijalogLoader.dismiss();
                            }
                        }
                    }, 5000);
                }
            }
        });
    }

    //------------ANDROID-Activity Stopovanje
    protected void onStop()
    {
        // onStop marks this screen stopped, stops any playing sound and resets the current tile,
        // then ends the Flurry session. The try around it swallows any exception from these steps.
        try
        {
            ((KlasaAplikacije)getApplication()).gaStop = true;

        // After 300 ms, if this and the three other screens tracked in KlasaAplikacije are all
        // stopped, zoviNaOnResume is set. The next onResume then counts a return to the app.
        Handler hn = new Handler();
        hn.postDelayed(new Runnable() {
            @Override
            public void run() {
                try
                {
                    if (((KlasaAplikacije)getApplication()).gaStop && ((KlasaAplikacije)getApplication()).ssStop && ((KlasaAplikacije)getApplication()).aaStop  && ((KlasaAplikacije)getApplication()).raStop)
                        ((KlasaAplikacije)getApplication()).zoviNaOnResume = true;
                }
                catch (Exception e){}
            }
        }, 300);
            // playOrStop on the playing tile takes its same-tile branch, which stops and releases
            // the player.
            if(player != null&& player.isPlaying())
                playOrStop(trenutna);

            String pozSlikeID = "widget_normal_"+(trenutna+1);
            int pozResID = getResources().getIdentifier(pozSlikeID, "drawable", getPackageName());
            pozadinskeSlikeNormal[trenutna]=pozResID;
            gridAddapter.notifyDataSetChanged();

            FlurryAgent.onEndSession(this);
        }
        catch(Exception e){}
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    Dialog splashDijalog;
    /**
     * Supersonic must be told about pause and resume to track the activity. Before setGaid runs,
     * the instance is still null and is skipped.
     */
    @Override
    public void onPause(){
        super.onPause();
        if(mSupersonicInstance!=null){
            mSupersonicInstance.onPause(this);
        }
    }

    /**
     * Marks this screen active again. If the app was fully backgrounded (zoviNaOnResume), it
     * clears preskociResume and increments brojacReklama.
     */
    protected void onResume()
    {
        if ( mSupersonicInstance != null )  mSupersonicInstance.onResume( this );

        // Reads the extras of the launch intent, which onNewIntent does not replace, so the same
        // notification id is logged on every resume.
        Bundle intent_extras = getIntent().getExtras();
        if (intent_extras != null && intent_extras.containsKey("notifikacija_id"))
        {
            int notif_id = intent_extras.getInt("notifikacija_id");
            Log.i("datumlog","notif_id_" + Integer.toString(notif_id) + "_opened");
        }

        ((KlasaAplikacije)getApplication()).gaStop = false;
        if (((KlasaAplikacije)getApplication()).zoviNaOnResume == true)
        {
            Log.i("brojacreklama", "prolazi kroz onresume vr brojaca pre uslova = "+Integer.toString(((KlasaAplikacije)getApplication()).brojacReklama) );
                Log.e("!! preskociResume",preskociResume +"");
            if (preskociResume) preskociResume = false;
            Log.e("testiranjeresume", "zove na on resume u glavnoj");

            ((KlasaAplikacije)getApplication()).brojacReklama += 1;
        }

        Log.i("brojacreklama", "prolazi kroz onresume vr brojaca= "+Integer.toString(((KlasaAplikacije) getApplication()).brojacReklama) );

        super.onResume();
    }

    //---------------------------------

    protected void onDestroy()
    {
        // onDestroy drops pending loader steps, unregisters the call listener, destroys every ad
        // view and releases the player.
        try
        {
            // Clearing hn2 and hn3 stops the 4 s and 5 s loader runnables from touching dialogs of
            // a destroyed activity.
            hn2.removeCallbacksAndMessages(null); //brise sve handlere
            hn3.removeCallbacksAndMessages(null); hn2 = null; hn3 = null;
        }
        catch (Exception e){}

        instancaKlase = null;
        // Pairs with the listen call in onCreate.
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        if (mAdView != null)
            mAdView.destroy();
        if (FBInterstitialAd != null)
            FBInterstitialAd.destroy();
        if (FB_adView != null)
            FB_adView.destroy();
        // osvezi_FbBanner's runnable checks FB_adView for null.
        FB_adView = null; // a pending 30-second reload then skips it

        try
        {
            // A playing player is stopped and trenutna is saved into gPos, so playOrStop can
            // reset that tile later; an idle one is released as well.
            if(player != null && player.isPlaying())
            {
                Log.d("TAG------->", "player is running");
                player.stop();
                Log.d("Tag------->", "player is stopped");
                player.release();
                Log.d("TAG------->", "player is released");
                player = null;
                gPos = trenutna;
                Log.e("onStop-trenutna", trenutna + "");
            }
            else if (player != null) player.release();
        }catch (Exception e){}
        ((KlasaAplikacije)getApplication()).ga = null;
        super.onDestroy();
    }


    /**
     * Pauses playback on call activity. Offhook and ringing both stop this screen's player and the
     * global one when either is playing, and record that in sviraoPrePoziva. Idle only clears that
     * flag and does not restart playback.
     */
    private PhoneStateListener mPhoneListener = new PhoneStateListener()
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try
            {
                switch (state)
                {
                    case TelephonyManager.CALL_STATE_IDLE:
                        Log.e("telmag", "CALL_STATE_IDLE");


                        if (sviraoPrePoziva)
                        {
                            sviraoPrePoziva = false;
                            Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                            RingtoneManager.getRingtone(getApplicationContext(), alert);

                        }  break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Log.e("telmag", "CALL_STATE_OFFHOOK");
                        if (DaLiSvira() || glDaLiSvira())
                        {
                            sviraoPrePoziva = true;
                            // One try covers both players, so if the first call throws, the global
                            // player is not stopped.
                            try
                            {
                                player.pause();
                                player.isPlaying();
                                MediaPlayerClass.globalniPlayer.pause();
                                MediaPlayerClass.globalniPlayer.stop();
                            }
                            catch (Exception e){e.printStackTrace();}
                        }   break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        Log.e("telmag", "CALL_STATE_RINGING");
                        if (DaLiSvira() || glDaLiSvira())
                        {
                            sviraoPrePoziva = true;
                            try
                            {
                                player.pause();
                                player.stop();
                                MediaPlayerClass.globalniPlayer.pause();
                                MediaPlayerClass.globalniPlayer.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e("telmag", "play->stop");
                        }
                        break;
                    default:
                        Log.e("telmag", "default");
                        break;
                }// End of Switch state
            }
            catch(Exception e)
            {
                Log.i("Exception", "PhoneStateListener() e = " + e);
            }
        }
    };

    /**
     * Both are bound to the main looper, so their runnables touch views on the UI thread.
     */
    Handler hn2 = new Handler(Looper.getMainLooper());
    Handler hn3 = new Handler(Looper.getMainLooper());


    /**
     * Handles a tile tap. The last position opens more apps. On any other tile, if the tapped tile
     * is playing, sound stops and the tile resets. If another tile is playing, it switches to the
     * tapped sound. If nothing plays, it starts the tapped sound. A new sound is started with its
     * tile set to the pressed image, the blink timer and a completion listener that cancels the
     * blink and restores the image.
     */
    public void playOrStop(int pos)
    {

        if(pos == br_zvukova - 1  )
        {
            KliknutMoreRingtones();
        }
        else
        {
            // The player is null after setujDefaultStanje or onDestroy. A fresh one is built for
            // the tapped sound so isPlaying can be asked.
            if (player == null)
                player = MediaPlayer.create(getBaseContext(), zvuci[pos]);

            // Resets the tile saved in gPos from onDestroy and makes the tapped position current
            // before the playing checks.
            if (gPos != 0)
            {
                String pozSlikeID = "widget_normal_"+(trenutna+1);
                int pozResID = getResources().getIdentifier(pozSlikeID, "drawable", getPackageName());
                pozadinskeSlikeNormal[trenutna]=pozResID;
                trenutna = pos;
                gridAddapter.notifyDataSetChanged();
                gPos = 0;
            }


            if (player.isPlaying()) {
                if (player != null){
                    player.pause();
                    if(mTimerTask !=null)
                        mTimerTask.cancel();
                    if(t != null)
                    {
                        t.cancel();
                        t = null;
                    }
                    // Example: tile 2 plays and tile 4 is tapped. Tile 2 gets widget_normal_3
                    // back, a player for zvuci[4] starts, and tile 4 shows widget_pressed_5 while
                    // its normal id waits in pomocna.
                    if(trenutna != pos)
                    {
                        player.release();
                        player = MediaPlayer.create(getBaseContext(), zvuci[pos]);
                        String pozSlikeID = "widget_normal_"+(trenutna+1);
                        int pozResID = getResources().getIdentifier(pozSlikeID, "drawable", getPackageName());
                        pozadinskeSlikeNormal[trenutna]=pozResID;
                        trenutna = pos;
                        gridAddapter.notifyDataSetChanged();
                        // pomocna must be read before the pressed image overwrites the entry, or
                        // the normal image could not be restored.
                        pomocna =  pozadinskeSlikeNormal[pos];
                        pomocnaPozicija = pos;
                        pozadinskeSlikeNormal[pos] =  pozadinskeSlikeActive[pos];
                        gridAddapter.notifyDataSetChanged();
                        player.start();
                        promena = 0;
                        // promena 0 with doTimerTask(0) makes the first blink restore the normal
                        // image at once.
                        pomocnaZaTimer = pos;
                        doTimerTask(0);
                        // On natural completion the blink stops and the saved image returns.
                        // trenutna stays on this tile, so the next tap on it plays it again
                        // through the not-playing branch.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if(mTimerTask !=null)
                                    mTimerTask.cancel();
                                if(t != null) {
                                    t.cancel();
                                    t = null;
                                }
                                pozadinskeSlikeNormal[pomocnaPozicija] = pomocna;
                                gridAddapter.notifyDataSetChanged();
                            }
                        });

                    }
                    else
                    {
                        // Same tile tapped while playing: it stops, redraws its normal image, sets
                        // trenutna to -5 and keeps a player ready with the first sound.
                        if(mTimerTask !=null)
                            mTimerTask.cancel();
                        if(t != null) {
                            t.cancel();
                            t = null;
                        }
                        String pozSlikeID = "widget_normal_"+(trenutna+1);
                        int pozResID = getResources().getIdentifier(pozSlikeID, "drawable", getPackageName());
                        pozadinskeSlikeNormal[trenutna]=pozResID;
                        gridAddapter.notifyDataSetChanged();
                        player.release();
                        trenutna = -5;
                        player = MediaPlayer.create(getBaseContext(), zvuci[0]);
                    }

                }
            } else{
                // Nothing playing: the idle player is released and rebuilt for pos, because it may
                // hold a different sound.
                if (player != null)
                {
                    if(mTimerTask !=null)
                        mTimerTask.cancel();
                    if(t != null)
                    {
                        t.cancel();
                        t = null;
                    }
                    player.release();
                    player = MediaPlayer.create(getBaseContext(), zvuci[pos]);
                    player.start();
                    pomocna =  pozadinskeSlikeNormal[pos];
                    pomocnaPozicija = pos;
                    pozadinskeSlikeNormal[pos] =  pozadinskeSlikeActive[pos];
                    trenutna = pos;
                    gridAddapter.notifyDataSetChanged();
                    promena = 0;
                    pomocnaZaTimer = pos;
                    doTimerTask(0);
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if(mTimerTask !=null)
                                mTimerTask.cancel();
                            if(t != null) {
                                t.cancel();
                                t = null;
                            }
                            pozadinskeSlikeNormal[pomocnaPozicija] = pomocna;
                            gridAddapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }

    }


    /**
     * Opens the system share chooser with a plain-text subject and body, as the share button uses
     * it for the store link.
     */
    public void share(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * The first non-repeated BACK press finishes the activity. prviput makes later BACK presses
     * reach super. Any other key, such as a hardware volume key, resyncs the volume bar with the
     * music stream.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0 && prviput) {
                prviput = false;
                Log.i("onKeyDown", "this finish");

                finish();
                // Don't call super method
                return true;
        } else {
            Log.i("onKeyDown", "not finish");
            int curVolume = leftAm.getStreamVolume(AudioManager.STREAM_MUSIC);
            volControl.setProgress(curVolume);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resyncs the bar whenever focus changes, for example after a dialog or another app changed
     * the volume.
     */
    public void onWindowFocusChanged(boolean hasFocus) {

        int curVolume = leftAm.getStreamVolume(AudioManager.STREAM_MUSIC);
        volControl.setProgress(curVolume);
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * aboutApp and removeAds take a View so the layout can bind them as click handlers. Each opens
     * its screen with the zoom transition.
     */
    public void aboutApp(View v)
    {
        Intent i = new Intent(getApplicationContext(), AboutApp.class);
        startActivity(i);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    public void removeAds(View v)
    {
        Intent i = new Intent(getApplicationContext(), Removeads.class);
        startActivity(i);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    /**
     * Opens a Play Store publisher search for author_id. With no app to handle it, nothing
     * happens. KliknutMoreRingtones calls this with a null view.
     */
    public void moreApps(View v)
    {
        String url = "market://search?q=pub:\"" + author_id + "\"";

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /*********************************       ADS       ********************************************/
    private com.google.android.gms.ads.AdView mAdView;
    private Activity mActivity;
    /**
     * Replaced on every loadFBInterstitialAd call. FBInterstitialUcitan reflects only the current
     * object.
     */
    private InterstitialAd FBInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd ad_mob_interstitialAd;
    /**
     * Set to null in onDestroy so the delayed reload in osvezi_FbBanner skips it.
     */
    private AdView FB_adView;

    /**
     * Adds the FB banner, 90 px high on tablets and 50 px otherwise, and requests an ad. On error
     * it shows the house image, starts the house banner download and asks AdMob for a banner.
     */
    private void prikazi_FB_BAnner()
    {
        Log.e("prikazi_FB_BAnner", "prikazi_FB_BAnner");
        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.lin_AdMob);        //Container = RelativeLayout iz XML-a
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        FB_adView = new AdView(this, getResources().getString(R.string.FaceBookAds_Banner),
                isTablet ? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adViewContainer.addView(FB_adView, params);

        FB_adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("prikazi_FB_BAnner", "onError" + adError.getErrorMessage() + "-" + adError.getErrorCode());

                // mAdView already exists because onCreate builds it before calling this method.
                mAdView.setVisibility(LinearLayout.GONE);
                img_banner.setVisibility(View.VISIBLE);
                ucitajNasBanerUmestoAdMob();

                mAdView.loadAd(new AdRequest.Builder().build());
            }
            // A loaded FB banner hides both the AdMob banner and the house image.
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                Log.e("prikazi_FB_BAnner", "onError");

                FB_adView.setVisibility(LinearLayout.VISIBLE);
                mAdView.setVisibility(LinearLayout.GONE);
                img_banner.setVisibility(View.GONE);
            }
            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        // Request an ad
        FB_adView.loadAd();
    }

    /**
     * Schedules one FB banner reload after 30000 ms. The AdMob failure path calls it each time, so
     * reloads repeat only while AdMob keeps failing.
     */
    private void osvezi_FbBanner()
    {
        Handler handlerMB = new Handler();
        handlerMB.postDelayed(new Runnable() // reloads the FB banner once, after 30 seconds
        {
            public void run()
            {
                Log.e("osvezenje", "minut");
                if(FB_adView != null)
                {
                    try {
                        FB_adView.loadAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, 30000);
    }

    /**
     * END ADS
     */

    public String read(String fileName)
    {
        // Returns the whole private file as a string, or "" when it is missing or unreadable.
        // Callers use "" as "not set".
        String content = "";
        try {
            FileInputStream fis = openFileInput(fileName);
            // The buffer is sized from available(), which for a local file is its full length.
            byte[] input = new byte[fis.available()];
            while (fis.read(input) != -1) {
            }
            fis.close();
            content = content + new String(input);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * Overwrites the named private file with content. Errors are only printed, so a failed write
     * leaves the old value.
     */
    public void write(String content, String fileName)
    {
        try {
            FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True if any Wi-Fi or mobile network is both connected and available. Other network types do
     * not count. With no ConnectivityManager it returns false.
     */
    public boolean isOnline() {
        boolean connected = false;
        // get Connectivity Manager object to check connection
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                if ((ni.getTypeName().equalsIgnoreCase("WIFI"))
                        || (ni.getTypeName().equalsIgnoreCase("MOBILE")))
                    if (ni.isConnected() && ni.isAvailable())
                        connected = true;
            }
            return connected;
        } else
            return connected;
    }
    ImageView img_banner;
    String idAplikacije;
    String imeAplikacije;
    int sirinaFULL;
    /**
     * Written on the LoadImage worker thread and read by the banner click handler on the UI
     * thread. It stays "" until a download succeeds.
     */
    String clickLink = "";

    /**
     * Downloads the house banner only when online. It runs from the FB banner error callback, so
     * each FB failure starts another download.
     */
    private void ucitajNasBanerUmestoAdMob()
    {
        if (isOnline()) {
            new LoadImage().execute(Staticke.banerServer("https://archive.org/download/com.universal.gplay/com.universal.gplay.png"));
        }
    }

    /**
     * Fetches the house banner image and its click link in the background, then sizes and shows
     * the image on the UI thread.
     */
    private class LoadImage extends AsyncTask<String, String, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... args) {

            try {
                // If the image download fails, the catch skips the link fetch as well, so
                // clickLink keeps its old value.
                InputStream image = (InputStream) new URL(args[0]).getContent();
                bitmap = BitmapFactory.decodeStream(image);
                image.close();
                // The link text is fetched only after the image has decoded without an exception.
                HttpClient httpClient = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();
                HttpGet httpGet = new HttpGet(Staticke.banerServer("https://ia601506.us.archive.org/12/items/com.universal.gplay/com.universal.gplay.txt"));
                HttpResponse response = httpClient.execute(httpGet, localContext);

                // Lines are joined without separators, so a link split over lines becomes one
                // string. A blank file leaves "", and the banner click then does nothing. The link
                // is stored in one step, so a tap while it loads never opens part of it.
                String link = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                                response.getEntity().getContent()));
                for (String line = null; (line = reader.readLine()) != null;) {
                    link += line;
                }
                reader.close();
                httpClient.getConnectionManager().shutdown();
                clickLink = link;
                Log.e("clickLink 1", clickLink);

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("clickLink 2", clickLink);
            Log.e("bitmap size", bitmap != null ? bitmap.getWidth()+"" : "null");
            return bitmap;
        }


        /**
         * A null image, from a failed download or decode, leaves the banner view unchanged.
         */
        @Override
        protected void onPostExecute(Bitmap image) {

            Log.e("clickLink 3",""+clickLink);
            if (image != null) {

                float ORGwidth = 680;
                float ORGheight = 111;

                // The image is scaled to the computed banner width, keeping the 680x111 aspect.
                // For example, a 1080 px width gives a scale of about 1.588 and a height of
                // (int)(111 × 1.588) = 176.
                float tmpScale = sirinaFULL / ORGwidth;
                ImageView tmpIMG = (ImageView) findViewById(R.id.img_banner);
                tmpIMG.setLayoutParams(new RelativeLayout.LayoutParams(sirinaFULL, (int)(ORGheight*tmpScale)));

                img_banner.setImageBitmap(image);

            }
        }
    }

    /**
     * Starts the interstitial loads that imareklama and ZoviSmartWallUlaz later check.
     */
    public void ucitajReklameNapocetku()
    {
        loadFBInterstitialAd();
        ucitajGoogleadMob(this);
        MobileCore.init(this, MOB_CORE_HASH_ID, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL);
        MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.MAIN_MENU);
    }

    public void Toastuj(String tekstZaToast)
    {
    }

    /**
     * Shows the first ready interstitial in the order set by postavkaReklama and sets
     * brojacReklama to 2. Each network that is not ready is reloaded before the next one is tried.
     * Before FB, AdMob or Supersonic shows, setujDefaultStanje stops the sound and resets the
     * tiles. If nothing is ready, nothing shows.
     */
    public void ZoviSmartWallUlaz()
    {
        Log.e("R", "ZoviSmartWallUlaz");
        ((KlasaAplikacije) getApplication()).brojacReklama = 2;
            if (postavkaReklama == 1) // PRVA POSTAVKA
            {
                Toastuj("Prva postavka");


                // AdMob needs both isLoaded and the flag from the last imareklama call. If FB was
                // ready at that call, AdMob is not shown here even when loaded.
                if (ad_mob_interstitialAd.isLoaded() && f_imaReklama_admob)
                {
                    setujDefaultStanje();
                    ad_mob_interstitialAd.show();
                }
                else
                {
                    // ucitajGoogleadMob replaces the AdMob object, so an ad that loaded after the
                    // last check is discarded.
                    ucitajGoogleadMob(this);
                    if (FBInterstitialUcitan)
                    {
                        setujDefaultStanje();
                        FBInterstitialAd.show();
                    }
                    else
                    {
                        loadFBInterstitialAd();
                        if (mSupersonicInstance.isInterstitialReady())
                        {
                            setujDefaultStanje();
                            mSupersonicInstance.showInterstitial();
                        }
                        else if (MobileCore.isReady(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.MAIN_MENU))
                            MobileCore.showInterstitial(this, MobileCore.AD_UNIT_TRIGGER.MAIN_MENU, null);
                    }
                }
            } else // DRUGA POSTAVKA
            {
                Toastuj("Druga postavka");
                // In the default order FB comes first. On a miss the FB ad is reloaded from
                // scratch and the next network is tried.
                if (FBInterstitialUcitan)
                {
                    setujDefaultStanje();
                    FBInterstitialAd.show();

                }
                else
                {
                    loadFBInterstitialAd();
                    if (ad_mob_interstitialAd.isLoaded() && f_imaReklama_admob)
                    {
                        setujDefaultStanje();
                        ad_mob_interstitialAd.show();
                    }
                    else
                    {
                        ucitajGoogleadMob(this);
                        // Only this Supersonic path stamps lasttime, the time reklame_nono_timer
                        // measures from.
                        if (mSupersonicInstance.isInterstitialReady())
                        {
                            setujDefaultStanje();
                            mSupersonicInstance.showInterstitial();
                            lasttime = System.currentTimeMillis();
                        }
                        else if (MobileCore.isReady(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.MAIN_MENU))
                            MobileCore.showInterstitial(this, MobileCore.AD_UNIT_TRIGGER.MAIN_MENU, null);
                    }
                }
            }
    }

    /**
     * Returns true while interstitials should be held back and false when one may go. The first
     * call only stamps lasttime and returns true. Later calls return false and restart the window
     * only after more than 80000 ms: 90000 ms after the stamp gives false, 50000 ms gives true.
     */
    public boolean reklame_nono_timer()
    { boolean otisao = true;
        Log.e("reklame_nono_timer", "Ecur" + System.currentTimeMillis());
        Log.e("reklame_nono_timer", "Elast" + lasttime);
        Log.e("reklame_nono_timer","E="+(System.currentTimeMillis()-lasttime));
        if(lasttime==0) lasttime = System.currentTimeMillis();
        else
        {
            if (System.currentTimeMillis()-lasttime >80000) {
                lasttime = System.currentTimeMillis();
                otisao = false;
                Log.e("reklame_nono_timer" , " interstitial is ok to go" + (System.currentTimeMillis()-lasttime));
            }
            else Log.e("reklame_nono_timer" , " interstitial timer still counting" + (System.currentTimeMillis()-lasttime));
        }
        return otisao;
    }

    /**
     * Stops the blink and releases the player, leaving it null for playOrStop to rebuild. It then
     * redraws every tile with its normal image. The app's ga reference is non-null from onCreate
     * until onDestroy, so this does nothing once the activity is destroyed.
     */
    public void setujDefaultStanje()
    {
        if (((KlasaAplikacije) getApplication()).ga  != null)
        {
            if(mTimerTask !=null)
                mTimerTask.cancel();
            if(t != null) {
                t.cancel();
                t = null;
            }
            if(player != null)
            {
                player.release();
            }player = null;

            // The rebuilt array has one entry more than br_zvukova. The adapter reads only the
            // first br_zvukova.
            pozadinskeSlikeNormal = new int[br_zvukova + 1];
            for (int i = 0; i < br_zvukova + 1; i++) {
                String pozSlikeID = "widget_normal_" + (i + 1);
                int pozResID = getResources().getIdentifier(pozSlikeID, "drawable", getPackageName());
                pozadinskeSlikeNormal[i] = pozResID;
            }
            gridAddapter.notifyDataSetChanged();
        }


    }

    /**
     * Replaces the FB interstitial with a new object and starts its load. The listener sets
     * FBInterstitialUcitan from load results and stamps lasttime on click and dismiss. After a
     * dismiss it finishes the activity when pozvanOglazNaIzlazu is set, and loads the next ad
     * otherwise.
     */
    private void loadFBInterstitialAd()
    {
        // The previous ad object, loaded or still loading, is destroyed before it is replaced.
        if (FBInterstitialAd != null)
            FBInterstitialAd.destroy();
        FBInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.FaceBookAds_Iterstitial));
        FBInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                FBInterstitialUcitan = false;

            }

            @Override
            public void onAdLoaded(Ad ad) {
                FBInterstitialUcitan = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                lasttime = System.currentTimeMillis();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                otisaoUPozadinuZbogGoogleaIliMopubaIliFB_a = true;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                //zatvaranje reklame, a nova reklama ce se ucitati
                lasttime = System.currentTimeMillis();
                if(pozvanOglazNaIzlazu)
                {
                    if(instancaKlase!=null) instancaKlase.finish();    //pozvali smo reklamu na izlazu
                }
                else {
                    loadFBInterstitialAd();
                }
            }
        });

        // The flag stays false until the new object reports onAdLoaded.
        FBInterstitialUcitan = false;
        FBInterstitialAd.loadAd();
    }

    /**
     * Builds a new AdMob interstitial each call and starts its load. The previous object is
     * dropped along with any ad it had loaded.
     */
    public void ucitajGoogleadMob(Activity act)
    {
        adMobinterstitial_broj = getResources().getString(R.string.AdMob_InterstitialID);
        ad_mob_interstitialAd = new com.google.android.gms.ads.InterstitialAd(act);
        ad_mob_interstitialAd.setAdUnitId(adMobinterstitial_broj);

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        ad_mob_interstitialAd.loadAd(adRequest);

        // The listener is attached right after loadAd. Load results arrive asynchronously, so the
        // listener is in place when they come.
        postaviListenereZaGoogleAdMob();
    }

    public void postaviListenereZaGoogleAdMob()
    {
        ad_mob_interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            // Opening an AdMob interstitial stamps lasttime for reklame_nono_timer.
            public void onAdOpened() {
                lasttime = System.currentTimeMillis();
                otisaoUPozadinuZbogGoogleaIliMopubaIliFB_a = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            // Closing stamps lasttime again. Unlike the FB path, it does not reload: the next load
            // comes from ZoviSmartWallUlaz's miss branch.
            @Override
            public void onAdClosed() {
                lasttime = System.currentTimeMillis();
                if(pozvanOglazNaIzlazu)
                {
                    if(instancaKlase!=null) instancaKlase.finish();    //pozvali smo reklamu na izlazu
                }
            }
        });
    }
    /**
     * Maps a country code to an ad order for postavkaReklama: 1 for the code in
     * Staticke.ZEMLJA_UK, 2 for any other.
     */
    int OdrediPostavkuReklama(String countryCode){

        int rez = 2;
        if(countryCode.equals(Staticke.ZEMLJA_UK))rez = 1;

        return rez;

    }
    /**
     * The last grid position and its options button both end here and open the publisher search.
     */
    public void KliknutMoreRingtones()
    {
        moreApps(null);
    }
    public void KliknutMoreRingtones_ISKLJUCEN()
    {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(this);
        sp.getString(Staticke.KLJUC_INTERNA_MEMORIJA_COUNTRY_CODE, Staticke.ZEMLJA_NIJE_PRONADJENA);
    }


    /**
     * Draws one tile per br_zvukova entry, each with the sound name, the current image from
     * pozadinskeSlikeNormal and tap handlers bound to its position.
     */
    public class GridAdapter extends BaseAdapter
    {
        private Context mContext;

        public GridAdapter(Context c)
        {
            mContext = c;
        }
        public int getCount()
        {
            return br_zvukova ;
        }
        public Object getItem(int position) {
            return null;
        }
        public long getItemId(int position) {
            return position;
        }
        /**
         * Every call inflates a new view and ignores convertView, so each redraw reads the latest
         * image ids.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {

            // create a new view for every item referenced by the Adapter
            View view = getLayoutInflater().inflate(R.layout.grid_view_item,parent, false);
            // get the reference of ImageView
            ImageView slika;
            // Tapping the image plays or stops the sound. Tapping the name row, button or icon
            // opens the single-sound screen.
            slika = (ImageView) view.findViewById(R.id.slika);
            slika.setClickable(true);
            // title text
            RelativeLayout mrl = (RelativeLayout)view.findViewById(R.id.more_options_layout) ;
            Button moreOptions = (Button) view.findViewById(R.id.more_options);
            ImageView moreOptions2 = (ImageView) view.findViewById(R.id.imageView1) ;
            moreOptions.setText(ImenaZvukova[position]) ;
            moreOptions.setTypeface(tf);
            mrl.setOnClickListener(new MoreOptionsClickListener(position));

            moreOptions.setOnClickListener(new MoreOptionsClickListener(position));
            moreOptions2.setOnClickListener(new MoreOptionsClickListener(position));

            // set image based on selected text
            slika.setImageResource(pozadinskeSlikeNormal[position]);
            slika.setOnClickListener(new MyOnClickListener(position));

            return view;
        }

    }

    //--------1-SINGLE-SOUND---------else
    public class MoreOptionsClickListener implements View.OnClickListener
    {
        /**
         * Position of the tile whose options were tapped. It is passed to SingleSound as a string
         * extra.
         */
        private final int position2;

        public MoreOptionsClickListener(int position)
        {
            this.position2 = position;
        }

        public void onClick(View v)
        {
            // The last position is the "more apps" tile, and here too it goes to the publisher
            // search.
            if(position2 == br_zvukova - 1  )
            {
                KliknutMoreRingtones();
            }
            else
            {
                // Playback is stopped through playOrStop(trenutna) before opening the
                // single-sound screen. preskociResume is set so onResume here clears it on return.
                if (player != null && player.isPlaying()) playOrStop(trenutna);
                preskociResume = true;
                Intent in = new Intent(getApplicationContext(),SingleSound.class);
                in.putExtra("POZICIJA",Integer.toString(position2));
                startActivity(in);
                overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
            }
        }
    }

    /**
     * Routes a tile image tap to playOrStop and counts taps in cbFile.
     */
    public class MyOnClickListener implements View.OnClickListener
    {

        private final int position;

        public MyOnClickListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            playOrStop(position);
            Log.e("this.position", position + ":" + br_zvukova);
            // cbFile holds a number because onCreate writes "0" to it before any tap.
            String cbValue = read("cbFile");
            int cbValueInt = Integer.valueOf(cbValue.toString());
            cbValueInt++;
            cbValue = Integer.toString(cbValueInt);
            write(cbValue,"cbFile");
            boolean onlineRezIs = isOnline();
            // The count resets only when it passes 5 while online. For example, the sixth tap
            // online writes "0", while offline the count keeps growing.
            if(cbValueInt >5 && onlineRezIs )
            {
                write("0", "cbFile");

            }
        }
    }
}
