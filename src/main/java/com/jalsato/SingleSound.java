/*
 * Shows one sound from the board and lets the user play it as a ringtone, alarm, notification or
 * contact ringtone, save it, or schedule it, all chosen by the "POZICIJA" string extra. That index
 * selects the display names in ImenaZvukova, the English names in ImenaZvukova_en and the raw
 * resource named "sound" + (index + 1). Small settings persist as private files through write and
 * read: the flash-blink flag, the notification dialog opt-out, the alarm request-code counter and
 * a banner click count. onCreate first starts every interstitial network, because each button
 * handler calls zoviSmartWall_OnAction. That method shows at most one interstitial, and only after
 * 80 seconds have passed since the static lasttime. The banner area falls back from the Facebook
 * banner to AdMob and to an own image banner that LoadImage downloads.
 */
package com.jalsato;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mobilcore.MobileCore;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class SingleSound extends Activity {
	/**
	 * Hash passed to MobileCore.init in ucitajReklameNapocetku; the next constant is the AdMob
	 * interstitial unit id set in ucitajGoogleadMob.
	 */
	private static final String MOB_CORE_HASH_ID = "YOUR_MOBILECORE_HASH_ID";
	private static final String adMobinterstitial_broj = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

	Button backBtn, share, aboutBtn, moreappsBtn, TimerButton, TimerCancelButton, WidgetCancelButton;
	private MediaPlayer player;
	/**
	 * pozicija indexes both name arrays and picks the raw resource "sound" + (pozicija + 1);
	 * pozicijaTocka is the wheel index that startAlert maps to seconds and to a DefaultVrednosti
	 * label.
	 */
	private int pozicija, pozicijaTocka;
	private RelativeLayout smsblinkerRel;
	/**
	 * dialogTimeScrolled and dialogTimeChanged are set only by the timer wheel's scroll listener
	 * in onCreate.
	 */
	private boolean dialogTimeChanged = false, dialogTimeScrolled = false, dozvoljenoPonovnoPozivanje = true, dozvoljenPrikaz = true;
	/**
	 * Request code for the contact picker started by postaviKontaktRingtone; onActivityResult acts
	 * only on this code.
	 */
	private static final int RINGTONE_CONTACT = 7;
	private String[] ImenaZvukova; // Zuci
	/**
	 * Holds the MediaStore row inserted by the most recent ringtone, alarm or notification call.
	 */
	private Uri newUri;
	private String[] ImenaZvukova_en; // Zuci na engleskom
	private Dialog timerDialog, widgetDialog, notifDijalog;
	private Dialog chooseDialog;

	public Typeface tf;

	/**
	 * Wheel labels, whose order must match the switch in startAlert: index 7, "1 min", becomes 60
	 * seconds and index 14, "1 h", becomes 3600.
	 */
	public static final String[] DefaultVrednosti = new String[] { "5 sec", "10 sec", "15 sec", "20 sec", "25 sec", "30 sec", "45 sec", "1 min",
			"2 min", "5 min", "10 min", "20 min", "30 min", "45 min", "1 h" };
	
	/**
	 * Set in onCreate from the SIM state: false when the SIM is absent or its state is unknown.
	 */
	boolean uRedjajSaKarticom = true;
	
	private com.google.android.gms.ads.AdView mAdView; // AdMob banner
	private InterstitialAd FBInterstitialAd; // FBInterstitial;
	private com.google.android.gms.ads.InterstitialAd ad_mob_interstitialAd; // AD
	                                                                         // MOB
	                                                                         // interstitial
	                                                                         // ad
	private AdView FB_adView; // Facebook Banner

	// supersonic
	private Supersonic mSupersonicInstance;

	/**
	 * Written by LoadImage on its background thread and returned as that task's result.
	 */
	Bitmap bitmap;
	/**
	 * Target of a tap on the own banner; while it is empty, tapping the image does nothing.
	 */
	String clickLink = "";
	ImageView img_banner;
	
	/**
	 * Publisher name that moreApps puts into the Play Store search query.
	 */
	String author_id;

	// Nas Banner Prikaz
	int sirinaFULL;
	String imeAplikacije, idAplikacije;

	/**
	 * True only between the Facebook interstitial's onAdLoaded and the next load or error, so
	 * zoviSmartWall_OnAction shows that ad only once it is ready.
	 */
	private boolean FBInterstitialUcitan = false;
	
	/**
	 * mAdView is created in onCreate, so it exists by the time the lifecycle reaches pause and
	 * resume; Supersonic is forwarded only when initialised.
	 */
	@Override
	protected void onPause() {
		// AdMob Banner Pause
		mAdView.pause();

		super.onPause();

		// Supersonic
		if (mSupersonicInstance != null)
		mSupersonicInstance.onPause(this);
		

	}

	@Override
	protected void onResume() {
		super.onResume();

		// AdMob bANER rESUME
		mAdView.resume();

		// Supersonic
		if (mSupersonicInstance != null)
			mSupersonicInstance.onResume(this);

	}

	/**
	 * Each ad object is released here, and nulling FB_adView lets osvezi_FbBanner's delayed
	 * runnable see that the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		// Admob
		if (mAdView != null)
			mAdView.destroy();
		
		//FBinterstitial
		if (FBInterstitialAd != null)
			FBInterstitialAd.destroy();

		//FB banner
		if (FB_adView != null)
			FB_adView.destroy();
		FB_adView = null; // a pending 30-second reload then skips it
		
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.single_sound);

		((KlasaAplikacije) getApplication()).ss = this;
		
		// Runs before any view is wired, because zoviSmartWall_OnAction uses ad_mob_interstitialAd
		// and mSupersonicInstance without null checks, and every action button calls it.
		ucitajReklameNapocetku();

		// onda block up notification if has no sim
		
		// UZIMA TELEFONSKE SERVISE  READ PHONE STATE
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		
		Log.i("testzakarticu", Integer.toString(tm.getSimState()));
		
		// Devices without a usable SIM lose the ringtone, contact ringtone, notification and SMS
		// flash rows and get the tablet notification row instead; devices with a SIM get the
		// reverse.
		if(tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT && tm.getSimState() != TelephonyManager.SIM_STATE_UNKNOWN){
			// SIM KARTICA POSTOJI
			Log.i("testzakarticu", "ima karticu");
			
			uRedjajSaKarticom = true;
			
			RelativeLayout setAsNotificationTablet = (RelativeLayout) findViewById(R.id.notification_tablet);
			setAsNotificationTablet.setVisibility(View.GONE);
			
			
		} else {
			// SIM KARTICA NE POSTOJI
			RelativeLayout setAsRingtone = (RelativeLayout) findViewById(R.id.ringtone);
			RelativeLayout setAsContactRingtone = (RelativeLayout) findViewById(R.id.contact_ringtone);
			RelativeLayout setAsNotification = (RelativeLayout) findViewById(R.id.notification);
			ToggleButton tgl = (ToggleButton) findViewById(R.id.enableFlashBlink3);
			smsblinkerRel = (RelativeLayout) findViewById(R.id.smsblinkerRel);
			RelativeLayout setAsNotificationTablet = (RelativeLayout) findViewById(R.id.notification_tablet);
			
			
			setAsRingtone.setVisibility(View.GONE);
			setAsContactRingtone.setVisibility(View.GONE);
			setAsNotification.setVisibility(View.GONE);
			tgl.setVisibility(View.GONE);
			smsblinkerRel.setVisibility(View.GONE);
			
			
			setAsNotificationTablet.setVisibility(View.VISIBLE);
			
			Log.i("testzakarticu", "nema karticu");
			
			uRedjajSaKarticom = false;
			
		}

		Intent in = getIntent();

		// Sirina za banerski prikaz
		sirinaFULL = (int) (1.0f * getResources().getDisplayMetrics().widthPixels);
		if (getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels)
			sirinaFULL = (int) (0.63f * getResources().getDisplayMetrics().widthPixels);

		imeAplikacije = getResources().getString(R.string.app_name);
		idAplikacije = getResources().getString(R.string.app_id);

		img_banner = (ImageView) findViewById(R.id.img_banner);
		// The own banner opens clickLink in a viewer; Flurry events are logged only after
		// startActivity succeeds, and a missing handler app is silently ignored.
		img_banner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("img_banner", "CLICK-" + clickLink + "-");
				if (!clickLink.equalsIgnoreCase("")) {
					try {
						Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickLink));
						startActivity(myIntent);

						FlurryAgent.logEvent("Kliknut Nas Banner - SingleSound");
						FlurryAgent.logEvent("Kliknut Nas Banner - Ukupno");
						Log.i("flurry", "kliknut nas banner");
					} catch (ActivityNotFoundException e) {

					}
				}
			}
		});

		smsblinkerRel = (RelativeLayout) findViewById(R.id.smsblinkerRel);

		// GETTING POS FROM EXTRA
		String poz = in.getStringExtra("POZICIJA");
		// The extra must be a decimal string within the bounds of both name arrays, or the parse
		// or a later array lookup throws.
		pozicija = Integer.valueOf(poz.toString());

		// BUTTON ASSIGNING
		backBtn = (Button) findViewById(R.id.backButton);
		share = (Button) findViewById(R.id.sharebtn);
		author_id = getResources().getString(R.string.author_id);
		
		TextView singleSoundTitle = (TextView) findViewById(R.id.title);
		singleSoundTitle.setSelected(true);
		
		// The two arrays are parallel: one position gives the local display name and the English
		// name sent to Flurry.
		ImenaZvukova = getResources().getStringArray(R.array.sound_names); // Imena
																			// zvuka
		ImenaZvukova_en = getResources().getStringArray(R.array.sound_names_en);

		//KREIRANJE widget dialoga - ova je na dugme set_as_widget
		widgetDialog = new Dialog(this, R.style.Theme_CustomDialog);
		widgetDialog.setTitle(R.string.set_as_widget);
		widgetDialog.setContentView(R.layout.widget_dialog);

		widgetDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		widgetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		widgetDialog.setCanceledOnTouchOutside(true);

		//dugme cancell u dijalogu
		WidgetCancelButton = (Button) widgetDialog.findViewById(R.id.widget_dialog_cancel_button);
		WidgetCancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				widgetDialog.dismiss();
				
			}
		});
		
//***************************************************************************************************************
		//KREIRANJE Notification Dialoga
		notifDijalog = new Dialog(this, R.style.Theme_CustomDialog);
		notifDijalog.setTitle(R.string.set_as_notification);
		
		
		notifDijalog.setContentView(R.layout.notif_dialog);
		notifDijalog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		notifDijalog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		notifDijalog.setCanceledOnTouchOutside(true);
		
		CheckBox NotifDisableCheckBox = (CheckBox) notifDijalog.findViewById(R.id.notif_check_box);
		// Persists the opt-out as "1" or "0" in "notif_disabled", which postaviNotificationTone
		// reads to decide whether this dialog appears again.
		NotifDisableCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					write("1","notif_disabled");
				else
					write("0","notif_disabled");
			}
		});
		
		// OK dugme u dijalogu
		Button OkButton = (Button) notifDijalog.findViewById(R.id.notif_dijalog_ok_button);
		OkButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				notifDijalog.dismiss();
			}
		});
		
		// TAKE ME TO SETTINGS dugme u dijalogu
		Button TakeMeThereButton = (Button) notifDijalog.findViewById(R.id.notif_dijalog_take_me);
		TakeMeThereButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startSoundSettingsIntent();
				
			}
		});
		
		//dismiss listener kad se ugase pop-up
		notifDijalog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			// Runs on every dismissal, whether by OK, by a tap outside or by the back key, so the
			// confirmation toast appears however the dialog closes.
			@Override
			public void onDismiss(DialogInterface dialog) {
				Toast.makeText(getApplicationContext(), ImenaZvukova[pozicija] + " " + SingleSound.this.getApplicationContext().getResources().getString(R.string.set_as_notification), Toast.LENGTH_LONG)
				.show();
				
			}
		});
		
		
//***************************************************************************************************************
		// KREIRANJE TIMER DIALOGA
		timerDialog = new Dialog(this, R.style.Theme_CustomDialog);
		timerDialog.setTitle(R.string.set_timer);
		timerDialog.setContentView(R.layout.timer_dialog);

		timerDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		timerDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		timerDialog.setCanceledOnTouchOutside(true);

		// TIME BUTTON U DIALOGU
		TimerButton = (Button) timerDialog.findViewById(R.id.dialog_time_button);
		// Schedules with the pozicijaTocka left by the last finished scroll, then closes the
		// dialog.
		TimerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startAlert(v);
				timerDialog.dismiss();
			}

		});

		// CANCEL BUTTON U DIALOGU
		TimerCancelButton = (Button) timerDialog.findViewById(R.id.dialog_cancel_button);
		TimerCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timerDialog.dismiss();
			}
		});

		// MIN WHEEL U TIME DIJALOGU
		final WheelView dialog_wheel = (WheelView) timerDialog.findViewById(R.id.timer_wheel);
		// Non-cyclic wheel starting at item 0, matching pozicijaTocka = 0, so an unscrolled wheel
		// schedules the 5-second delay.
		dialog_wheel.setViewAdapter(new ArrayWheelAdapter<String>(getApplicationContext(), DefaultVrednosti));
		dialog_wheel.setCyclic(false);
		dialog_wheel.setCurrentItem(0);
		pozicijaTocka = 0;

		OnWheelScrollListener minScrollListener = new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				dialogTimeScrolled = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// pozicijaTocka is updated only when a scroll settles, never during a fling.
				dialogTimeScrolled = false;
				dialogTimeChanged = true;
				pozicijaTocka = dialog_wheel.getCurrentItem();
				dialogTimeChanged = false;
			}
		};
		dialog_wheel.addScrollingListener(minScrollListener);

		// TEKST BUTTONA
		final Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/comic.ttf");

		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setSelected(true);

		tvTitle.setTypeface(tf);
		tvTitle.setText(ImenaZvukova[pozicija]); // SETTING TEXT UP

		share = (Button) findViewById(R.id.sharebtn);
		aboutBtn = (Button) findViewById(R.id.aboutButton);
		moreappsBtn = (Button) findViewById(R.id.moreappsButton);

		backBtn.setTypeface(tf);
		aboutBtn.setTypeface(tf);
		moreappsBtn.setTypeface(tf);
		share.setTypeface(tf);

		TimerButton.setTypeface(tf);
		TimerCancelButton.setTypeface(tf);
		WidgetCancelButton.setTypeface(tf);

		TextView tx1 = (TextView) findViewById(R.id.textView1);
		tx1.setTypeface(tf);

		TextView tx2 = (TextView) findViewById(R.id.TextView01);
		tx2.setTypeface(tf);

		TextView tx3 = (TextView) findViewById(R.id.TextView02);
		tx3.setTypeface(tf);

		TextView tx4 = (TextView) findViewById(R.id.TextView03);
		tx4.setTypeface(tf);

		TextView tx5 = (TextView) findViewById(R.id.TextView04);
		tx5.setTypeface(tf);

		TextView tx6 = (TextView) findViewById(R.id.TextView05);
		tx6.setTypeface(tf);

		TextView tx7 = (TextView) findViewById(R.id.TextView0t);
		tx7.setTypeface(tf);

		TextView tx8 = (TextView) findViewById(R.id.sms_notification_text3);
		tx8.setTypeface(tf);

		// MEDIUM
		mAdView = new com.google.android.gms.ads.AdView(this);
		mAdView.setAdUnitId(getResources().getString(R.string.AdMob_BannerID));
		mAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE); // 300,250

		// A loaded AdMob ad replaces the own banner; a failed one shows the own banner and
		// schedules a Facebook reload 30 seconds later, which keeps the fallback cycle going.
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				Log.e("admob", "Ad Load");

				mAdView.setVisibility(View.VISIBLE);
				img_banner.setVisibility(View.GONE);

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				Log.e("admob", "Ad Failed to Load");
				mAdView.setVisibility(View.GONE);
				img_banner.setVisibility(View.VISIBLE);
				
				//osvezi fb
				osvezi_FbBanner();
				

			}

			@Override
			public void onAdLeftApplication() {
				Log.e("admob", "onLeaveApplication");

				// FLURRY klik na ad mob banner
				String s_sumnjivi = read("sumnjivi");
				// A missing "sumnjivi" file reads as "" and counts as 0. The count goes up by one
				// for each banner click that leaves the app, and it is written back.
				if (s_sumnjivi.equals("")) s_sumnjivi = "0";
				// Example: a stored "4" becomes 5 after this click; Flurry receives "rb klika" =
				// "5" and "5" is written back.
				int sumnjivi = Integer.valueOf(s_sumnjivi.toString());

				Log.e("admob", "onLeaveApplication - BANER");
				String adTip = "banner";
				sumnjivi++;

				if (!adTip.equalsIgnoreCase("<x>")) {

					Map<String, String> parameters = new HashMap<String, String>();
					parameters.put("ad tip", adTip);
					parameters.put("rb klika", "" + sumnjivi);

					FlurryAgent.onEvent("adMob", parameters);
					Log.e("flurry", "AdMob klik br:" + sumnjivi);

					write("" + sumnjivi, "sumnjivi");
				}

			}
		});

		// Find the Ad Container
		LinearLayout layout = (LinearLayout) findViewById(R.id.lin_AdMob);

		// Add the adView
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// The AdMob view and, next, the Facebook banner share the lin_AdMob container; their
		// listeners toggle visibility so that one of them or img_banner shows.
		layout.addView(mAdView, params);

		// show fb banner ads
		prikazi_FB_BAnner();

		// BUTTON ON CLICK LISTENERS
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(imeAplikacije + " Android App", "https://play.google.com/store/apps/details?id=" + idAplikacije);
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The custom transition is set right after finish so that it applies to this
				// activity's exit animation.
				finish();
				overridePendingTransition(R.anim.zoom_enter_back, R.anim.zoom_exit_back);
			}
		});

		// Flash Sms state
		String tmpS = read("flashBlink");
		// Any stored value other than "1", including the empty result for a missing file, leaves
		// the toggle off.
		ToggleButton tgl = (ToggleButton) findViewById(R.id.enableFlashBlink3);
		if (tmpS.equals("1"))
			tgl.setChecked(true);
		else
			tgl.setChecked(false);

	}

	// Start Setttings Notification
	public void startSoundSettingsIntent(){
		// Request code 0 has no case in onActivityResult, so the result from Settings is ignored.
		Intent intentSound = new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
		startActivityForResult(intentSound, 0);
	}
	//SetTimer on button clickb
	public void startAlert(View view) {

		// The counter is parsed as an integer, incremented and written back before use, so each
		// scheduled playback gets a new PendingIntent request code.
		String intentID = read("timerIntentId");
		int intentIDInt = Integer.valueOf(intentID.toString());
		intentIDInt++;
		intentID = Integer.toString(intentIDInt);

		write(intentID, "timerIntentId");

		int vremeAlarma = 0;

		// Converts the wheel index to seconds, for example index 9 ("5 min") to 300; an index
		// outside 0 to 14 leaves 0, which fires at once.
		switch (pozicijaTocka) {
			case 0:
				vremeAlarma = 5;
				break;
			case 1:
				vremeAlarma = 10;
				break;
			case 2:
				vremeAlarma = 15;
				break;
			case 3:
				vremeAlarma = 20;
				break;
			case 4:
				vremeAlarma = 25;
				break;
			case 5:
				vremeAlarma = 30;
				break;
			case 6:
				vremeAlarma = 45;
				break;
			case 7:
				vremeAlarma = 60;
				break;
			case 8:
				vremeAlarma = 120;
				break;
			case 9:
				vremeAlarma = 300;
				break;
			case 10:
				vremeAlarma = 600;
				break;
			case 11:
				vremeAlarma = 1200;
				break;
			case 12:
				vremeAlarma = 1800;
				break;
			case 13:
				vremeAlarma = 2700;
				break;
			case 14:
				vremeAlarma = 3600;
				break;
		}

		// The receiver gets the position as an int extra, while this activity receives it as a
		// string.
		Intent intent = new Intent(this, AlarmBroadcastReceiver.class);
		intent.putExtra("POZICIJA", pozicija);

		// A distinct request code keeps FLAG_CANCEL_CURRENT from cancelling an earlier pending
		// alarm for another delay.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), intentIDInt, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		// RTC_WAKEUP uses wall-clock time and wakes the device; 3600 * 1000 = 3,600,000 ms is the
		// largest value and fits in an int.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (vremeAlarma * 1000), pendingIntent);

		Toast.makeText(SingleSound.this,
				(ImenaZvukova[pozicija] + " " + getApplicationContext().getResources().getString(R.string.set_to_play) + " " + DefaultVrednosti[pozicijaTocka]),
				Toast.LENGTH_LONG).show();

	}

	// Flash smsblinker
	public void SMSFlashlightBlinker(View v) {

		// A tap on the row flips the toggle by hand and then runs the same path as a tap on the
		// toggle itself.
		ToggleButton tgl = (ToggleButton) findViewById(R.id.enableFlashBlink3);
		tgl.setChecked(!tgl.isChecked());
		toggleBlink(tgl);

	}

	/**
	 * Plays a click sound and persists the toggle state as "1" or "0" in "flashBlink", which
	 * onCreate reads back; each call creates a new MediaPlayer.
	 */
	public void toggleBlink(View v) {
		zoviSmartWall_OnAction();

		MediaPlayer mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.click_on);
		mediaPlayer.start();
		Log.e("toggleBlink", "" + ((ToggleButton) v).isChecked());
		if (((ToggleButton) v).isChecked())
			write("1", "flashBlink");
		else
			write("0", "flashBlink");

	}

	// SET RINGTONE - onclick
	public void postaviRingtone(View v) {

		// Copies the raw sound to "Sound Board Sounds/<name>.mp3" on external storage, registers
		// it in MediaStore and makes it the default ringtone; any exception skips the remaining
		// steps.
		zoviSmartWall_OnAction();

		Log.e("postaviRingtone", "postaviRingtone 1");

		Map<String, String> parameters = new HashMap<String, String>();

		// da li je ovo od ukupno
		parameters.put("Imena Zvukova", "" + ImenaZvukova_en[pozicija]);

		FlurryAgent.onEvent("Setovane Melodije 1", parameters);
		Log.i("flurry", "salje ime ringtona");

		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + "/Sound Board Sounds");
		dir.mkdirs();
		try {

			File k = new File(dir, ImenaZvukova[pozicija] + ".mp3");

			OutputStream output = new FileOutputStream(k);

			String zvuciID = "sound" + (pozicija + 1);
			// Resources are found by name, so position 0 looks up "sound1"; a missing name yields
			// 0 and openRawResource throws into the catch.
			int resID = getResources().getIdentifier(zvuciID, "raw", getPackageName());

			InputStream in = getResources().openRawResource(resID);
			copyFile(in, output);
			in.close();
			output.flush();
			output.close();
			// Set ringtone
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, ImenaZvukova[pozicija]);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.ARTIST, "");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, true);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

			// Deleting rows with the same path first keeps repeated taps from leaving several
			// MediaStore entries for one file.
			this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });
			newUri = this.getContentResolver().insert(uri, values);

			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
			
			Toast.makeText(getApplicationContext(), ImenaZvukova[pozicija] + " " + getApplicationContext().getResources().getString(R.string.set_as_ringtone), Toast.LENGTH_SHORT)
			.show();

		} catch (Exception e1) {
			// The exception message can be null, which Log.e rejects with its own exception; the
			// inner catch absorbs that.
			try {
				Log.e("tag", e1.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// SET ALARM TONE - onclick
	public void postaviAlarmTone(View v) {

		// Same copy and register steps as postaviRingtone, but the inserted row becomes the
		// default alarm sound.
		zoviSmartWall_OnAction();

		Log.e("postaviAlarm", "postaviAlarm 1");

		// da li je ovo od ukupno
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("Imena Zvukova", "" + ImenaZvukova_en[pozicija]);

		FlurryAgent.onEvent("Setovane Za Alarm 1", parameters);
		Log.i("flurry", "salje Za Alarm");
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + "/Sound Board Sounds");
		dir.mkdirs();
		try {
			File k = new File(dir, ImenaZvukova[pozicija] + ".mp3");

			OutputStream output = new FileOutputStream(k);

			String zvuciID = "sound" + (pozicija + 1);
			int resID = getResources().getIdentifier(zvuciID, "raw", getPackageName());
			InputStream in = getResources().openRawResource(resID);
			copyFile(in, output);
			in.close();
			output.flush();
			output.close();
			// Set ringtone
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, ImenaZvukova[pozicija]);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.ARTIST, "");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, true);
			// Insert it into the database

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
			this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });
			newUri = this.getContentResolver().insert(uri, values);

			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);
			Toast.makeText(getApplicationContext(), ImenaZvukova[pozicija] + " " + getApplicationContext().getResources().getString(R.string.set_as_alarm), Toast.LENGTH_LONG)
			.show();

		} catch (Exception e1) {
			try {
				Log.e("tag", e1.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same copy and register steps as postaviRingtone, making the row the default notification
	 * sound; on KitKat and later it then shows notifDijalog unless the user has opted out.
	 */
	public void postaviNotificationTone(View v) {

		zoviSmartWall_OnAction();

		Log.e("postaviNotifikaciju", "postaviNotifikaciju 1");

		// da li je ovo od ukupno
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("Imena Zvukova", "" + ImenaZvukova_en[pozicija]);

		FlurryAgent.onEvent("Setovane Za Notifikacije 1", parameters);
		Log.i("flurry", "salje Za Notifikacije");
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + "/Sound Board Sounds");
		dir.mkdirs();
		try {
			File k = new File(dir, ImenaZvukova[pozicija] + ".mp3");

			OutputStream output = new FileOutputStream(k);

			String zvuciID = "sound" + (pozicija + 1);
			int resID = getResources().getIdentifier(zvuciID, "raw", getPackageName());
			InputStream in = getResources().openRawResource(resID);
			copyFile(in, output);
			in.close();
			output.flush();
			output.close();
			// Set ringtone
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, ImenaZvukova[pozicija]);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.ARTIST, "");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, true);
			// Insert it into the database

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
			this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });
			newUri = this.getContentResolver().insert(uri, values);
			
			

			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
			// Will do the rest after if is kitkat or less
		
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			    // Only for KitKat and newer versions
				Log.i("test", "KitKat i na gore");
				
				 // "notif_disabled" holds "1" after the dialog's checkbox was ticked; any other
				 // content, including a missing file, shows the dialog.
				 try{
					 String sNotif = read("notif_disabled");
					 if(sNotif.equals("1")){
						 Toast.makeText(getApplicationContext(), ImenaZvukova[pozicija] + " " + getApplicationContext().getResources().getString(R.string.set_as_notification), Toast.LENGTH_LONG).show();
					 }
					 else {
						// Pozovi dijalog
						 UpaliDijalog();
					 }
					 
					 Log.i("zasmssound", uri.toString());
			        } catch (Exception ex)
			        {
			        }
				 
			}
			else{
				Log.i("test", "Manji sistem od Kitkat");
				Toast.makeText(getApplicationContext(), ImenaZvukova[pozicija] + " " + getApplicationContext().getResources().getString(R.string.set_as_notification), Toast.LENGTH_LONG).show();
			}
			

			Toast.makeText(getApplicationContext(), ImenaZvukova[pozicija] + " " + getApplicationContext().getResources().getString(R.string.set_as_notification), Toast.LENGTH_LONG).show();
			
		} catch (Exception e1) {
			try {
				Log.e("tag", e1.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shows the notification dialog built in onCreate; its dismiss listener shows the confirmation
	 * toast.
	 */
	public void UpaliDijalog(){
		notifDijalog.show();
	}

	// TIMER PICK DIALOG ON TIMER PICK?
	public void postaviTimer(View v) {

		// Shows the wheel dialog; the actual scheduling happens in startAlert when its time button
		// is pressed.
		zoviSmartWall_OnAction();

		timerDialog.show();
		

	}
	
	// Set as widget button - open dijalog
	public void prikaziWidgetDialog(View v) {

		zoviSmartWall_OnAction();

		widgetDialog.show();

	}

	// Pick Contact to set as contact ringtone
	public void postaviKontaktRingtone(View v) {

		// Opens the contacts picker; the picked contact returns to onActivityResult under
		// RINGTONE_CONTACT.
		zoviSmartWall_OnAction();

		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, RINGTONE_CONTACT);

	}

	// Action for after choosing contact
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		// After a contact is picked, the sound file is ensured on disk, its MediaStore ringtone
		// row is found or created, and that row's URI is written to the contact's CUSTOM_RINGTONE;
		// a toast then names the contact.
		switch (reqCode) {
			case (RINGTONE_CONTACT):
				if (resultCode == Activity.RESULT_OK) {
					// Get URI and ID of contact selected
					Uri contactData = data.getData();
					// Last path segment of the ContentProvider URI is the
					// contact ID
					String contactId = contactData.getLastPathSegment();
					// Get context
					Context mContext = getApplicationContext();
					// initialize content values
					ContentValues values = new ContentValues();
					boolean isRingTone = false;
					File dir = null;

					// Uses the external "Ringtones" folder when storage is mounted and the app
					// cache directory otherwise.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						dir = new File(Environment.getExternalStorageDirectory(), "Ringtones");
					} else {
						dir = mContext.getCacheDir();
					}

					if (!dir.exists())
						dir.mkdirs();
					File file = new File(dir, ImenaZvukova[pozicija] + ".mp3");
					// An existing file is reused and not copied again. A failed copy deletes the
					// file and leaves the contact as it was.
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}

						String zvuciID = "sound" + (pozicija + 1);
						int resID;

						try {
							resID = getResources().getIdentifier(zvuciID, "raw", getPackageName());
							InputStream inputStream = mContext.getResources().openRawResource(resID);
							OutputStream outputStream = new FileOutputStream(file);
							byte buffer[] = new byte[1024];
							int length = 0;
							while ((length = inputStream.read(buffer)) > 0) {
								outputStream.write(buffer, 0, length);
							}
							outputStream.flush();
							outputStream.close();
							inputStream.close();
						} catch (Exception e) {
							e.printStackTrace();
							file.delete();
							return;
						}

					}
					String[] columns = new String[] { MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME,
							MediaStore.Audio.Media.IS_RINGTONE, };
					// Looks up every audio row whose stored path equals this file, to reuse an
					// existing ringtone entry.
					Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
							MediaStore.MediaColumns.DATA + " = ?", new String[] { file.getAbsolutePath() }, null);
					if (cursor != null) {
						int idColumn = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
						int fileColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
						int ringtoneColumn = cursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE);

						// Each row flagged IS_RINGTONE = "1" sets CUSTOM_RINGTONE to its content
						// URI plus row id, so with several matches the last row wins.
						while (cursor.moveToNext()) {
							String audioFilePath = cursor.getString(fileColumn);
							// Set ringtone flags
							if (cursor.getString(ringtoneColumn) != null && cursor.getString(ringtoneColumn).equals("1")) {

								Uri hasUri = MediaStore.Audio.Media.getContentUriForPath(audioFilePath);

								Uri fullUri = Uri.withAppendedPath(hasUri, cursor.getString(idColumn));
								isRingTone = true;
								values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, fullUri.toString());

							}
						}
						cursor.close();
						// With no ringtone row, the file is scanned, any stale row for its path is
						// deleted and a fresh row with IS_RINGTONE set is inserted; its URI goes
						// to the contact.
						if (!isRingTone) {
							mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
							Uri oldUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
							ContentValues Newvalues = new ContentValues();

							mContext.getContentResolver().delete(oldUri, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
							Newvalues.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
							Newvalues.put(MediaStore.Audio.Media.TITLE, ImenaZvukova[pozicija]);
							Newvalues.put(MediaStore.Audio.Media.SIZE, file.length());
							Newvalues.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
							Newvalues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
							Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
							String uriString = (mContext.getContentResolver().insert(uri, Newvalues)).toString();
							values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uriString);
							Log.i("LOG", "uriString: " + uriString);
						}
					}

					// Writes the collected values to the single contact whose id came from the
					// picker.
					mContext.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID + " = " + contactId, null);
					// Re-reads the picked contact only to put its display name into the toast;
					// nothing is shown if the cursor is empty.
					Cursor c = managedQuery(contactData, null, null, null, null);

					if (c.moveToFirst()) {
						String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

						Toast.makeText(
								getApplicationContext(),
								ImenaZvukova[pozicija] + " " + getApplicationContext().getResources().getString(R.string.set_as_contact_ringtone) + " "
										+ getApplicationContext().getResources().getString(R.string.for_contact) + " " + name, Toast.LENGTH_LONG).show();

					}
				}
				break;
		}
	}

	/**
	 * Chooses the contacts provider URI by API level: ContactsContract on Eclair and later, the
	 * older People table before it.
	 */
	public Uri getContactContentUri() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			return ContactsContract.Contacts.CONTENT_URI;
		} else {
			return Contacts.People.CONTENT_URI;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.zoom_enter_back, R.anim.zoom_exit_back);

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Flurry is initialised and a session opened each time the activity starts; onStop ends
		// that session.
		String flurryAnalyticsID = getResources().getString(R.string.flurryAnalyticsID);
		FlurryAgent.init(this, flurryAnalyticsID);
		FlurryAgent.onStartSession(this, flurryAnalyticsID);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Returns true when any WIFI or MOBILE network is both connected and available; with Wi-Fi
	 * down and mobile data up the result is true, and a missing ConnectivityManager gives false.
	 */
	public boolean isOnline() {
		boolean og_resenja = false; // get Connectivity Manager object to check
									// connection
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Check for network connections

		if (cm == null) {

			return og_resenja;
		} else {

			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {

				if (ni.getTypeName().equalsIgnoreCase("WIFI"))
					if (ni.isConnected() && ni.isAvailable())
						og_resenja = true;
				if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected() && ni.isAvailable())
						og_resenja = true;
			}
			return og_resenja;
		}

	}

	
	// FB BANNER

	private void prikazi_FB_BAnner() {

		// Creates the Facebook banner, adds it below the AdMob view and loads it; its listener
		// drives the fallback to AdMob and the own banner.
		Log.e("prikazi_FB_BAnner", "prikazi_FB_BAnner");

		LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.lin_AdMob);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		
		// Both branches build the same RECTANGLE_HEIGHT_250 banner, so the is_tablet flag changes
		// nothing here.
		boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
		
		if (isTablet) {
			// za tablete konstante

			FB_adView = new AdView(this, getResources().getString(R.string.FaceBookAds_Banner), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
			
			
		} else {
			// fb banner
			FB_adView = new AdView(this, getResources().getString(R.string.FaceBookAds_Banner), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
		}
		// Set a gravity for the ad's container
		FB_adView.setGravity(Gravity.CENTER_HORIZONTAL);

		// Add the ad view to your activity layout
		adViewContainer.addView(FB_adView, params);

		FB_adView.setAdListener(new com.facebook.ads.AdListener() {

			@Override
			public void onError(Ad ad, AdError error) {
				// On a Facebook failure the own banner is shown and downloaded, then AdMob is
				// requested; if AdMob loads, its listener hides the own banner again.
				Log.e("prikazi_FB_BAnner", "onError" + error.getErrorMessage() + "-" + error.getErrorCode());

				mAdView.setVisibility(View.GONE);
				img_banner.setVisibility(View.VISIBLE);
				ucitajNasBanerUmestoAdMob();

				mAdView.loadAd(new AdRequest.Builder().build());

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onAdLoaded(Ad ad) {

				Log.e("prikazi_FB_BAnner", "onError");

				// A loaded Facebook banner hides both the AdMob view and the own banner.
				FB_adView.setVisibility(View.VISIBLE);
				mAdView.setVisibility(View.GONE);
				img_banner.setVisibility(View.GONE);

			}

		});

		FB_adView.loadAd();

	}
	
	
	// banner osvezenje
	private void osvezi_FbBanner() {
		// Posts a single reload of the Facebook banner 30 seconds later on the calling thread's
		// handler; the banner listener decides again what is shown.
		Handler handlerMB = new Handler();
		handlerMB.postDelayed(new Runnable() {
			public void run() {
				Log.e("osvezenje", "minut");
				if (FB_adView != null) {
					try {
						
						FB_adView.loadAd();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		}, 30 * 1000);
	}

	/**
	 * Replaces the whole content of a private app file; errors are only printed, so a failed write
	 * leaves the old value.
	 */
	public void write(String content, String fileName) {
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
	 * Returns the whole file as a string, or "" when the file is missing or reading fails; callers
	 * treat "" as unset.
	 */
	public String read(String fileName) {
		String content = "";
		try {
			FileInputStream fis = openFileInput(fileName);

			// The buffer is sized from available(), which is enough for these short files, and the
			// loop reads until end of stream.
			byte[] input = new byte[fis.available()];
			while (fis.read(input) != -1) {

			}
			fis.close();

			content += new String(input);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	// KOPIRANJE FAJLA

	private void copyFile(InputStream in, OutputStream out) throws IOException {

		// Copies in 1 MB chunks until end of stream; the streams are left open for the caller to
		// flush and close.
		byte[] buffer = new byte[1024 * 1024];

		int read;

		while ((read = in.read(buffer)) != -1) {

			out.write(buffer, 0, read);

		}

	}

	// STARTING NEW ACTIVITY- ON buttons CLICK
	public void aboutApp(View v) {
		// Opens the about screen with a zoom transition.
		Intent i = new Intent(getApplicationContext(), AboutApp.class);
		startActivity(i);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	// SHARE APP - ON BUTTON CLIN
	public void share(String subject, String text) {
		// Sends plain text with a subject through the system chooser titled "Share".
		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);

		startActivity(Intent.createChooser(intent, "Share"));
	}

	// SAVE SOUND - ON BUTTON CLICK
	public void saveSound(View v) {
		// Copies the sound into a folder named after the app on external storage; unlike the
		// ringtone methods it makes no MediaStore entry.
		if (SDCardPresent()) {
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File(sdCard.getAbsolutePath() + "/" + imeAplikacije);
			dir.mkdirs();
			try {
				File k = new File(dir, ImenaZvukova[pozicija] + ".mp3");

				OutputStream output = new FileOutputStream(k);

				String zvuciID = "sound" + (pozicija + 1);
				int resID = getResources().getIdentifier(zvuciID, "raw", getPackageName());
				InputStream in = getResources().openRawResource(resID);
				copyFile(in, output);
				in.close();
				output.flush();
				output.close();

				Toast.makeText(this, getApplicationContext().getResources().getString(R.string.sound) +" "+ ImenaZvukova[pozicija] +" "+ getApplicationContext().getResources().getString(R.string.saved) + " " + imeAplikacije, Toast.LENGTH_LONG)
						.show();

			} catch (Exception e) {
				try {
					Log.e("tag", e.getMessage());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} else {
			Toast.makeText(this, "External memory not available!", Toast.LENGTH_SHORT).show();
		}
	}

	// CHECKING IF SD CARD IS PRESENT
	public boolean SDCardPresent() {
		// True only for MEDIA_MOUNTED; read-only or absent storage returns false, so saveSound
		// shows its error toast.
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;

		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {

			// Mozemo da citamo i pisemo
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// Mozemo da SAMO citamo
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			// nema nista :)
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}

		if ((mExternalStorageAvailable && mExternalStorageWriteable))
			return true;
		else
			return false;
	}

	// REMOVE ADS
	public void removeAds(View v) {

		// Opens the Removeads screen with the same zoom transition as the about screen.
		Intent i = new Intent(getApplicationContext(), Removeads.class);
		startActivity(i);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	// GO TO PLAY STORE
	public void moreApps(View v) {
		
		// Searches the Play Store app for the publisher in author_id; with no store app the
		// exception is swallowed and nothing happens.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"" + author_id + "\""));
		try {
			startActivity(browserIntent);
		} catch (ActivityNotFoundException e) {
		}

	}

	/**
	 * Downloads the own banner image and its click link off the UI thread, then sizes the image
	 * into img_banner.
	 */
	private class LoadImage extends AsyncTask<String, String, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Bitmap doInBackground(String... args) {
			try {
				// args[0] is the image URL built by ucitajNasBanerUmestoAdMob; the decoded image
				// is kept in the activity's bitmap field.
				InputStream image = (InputStream) new URL(args[0]).getContent();
				bitmap = BitmapFactory.decodeStream(image);
				image.close();

				// clickLink ucitaj sa interneta
				HttpClient httpClient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();

				// The link is fetched as plain text through Staticke.banerServer after the image;
				// a failure here keeps the image but leaves clickLink as it was.
				String url = Staticke.banerServer("https://ia601506.us.archive.org/12/items/com.universal.gplay/com.universal.gplay.txt"); // ucitavanje
																														// linka
																														// sa
																														// interneta
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = httpClient.execute(httpGet, localContext);

				// The link is joined in a local string and stored in one step, so a tap while it
				// loads never opens part of it.
				String link = "";

				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

				// Lines are joined with no separator, so "ab" then "cd" becomes "abcd".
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

			// Returns the bitmap field, which is null if decoding failed and no earlier image was
			// stored.
			return bitmap;

		}

		@Override
		protected void onPostExecute(Bitmap image) {

			Log.e("clickLink 3", clickLink);

			if (image != null) {

				float ORGwidth = 680, ORGheight = 111;
				// Keeps the 680:111 ratio at sirinaFULL width: 1080 pixels gives a scale of about
				// 1.588 and a height of 176.
				float tmpScale = sirinaFULL / ORGwidth;
				ImageView tmpIMG = (ImageView) SingleSound.this.findViewById(R.id.img_banner);
				tmpIMG.setLayoutParams(new LinearLayout.LayoutParams(sirinaFULL, (int) (ORGheight * tmpScale)));

				img_banner.setImageBitmap(image);

			}
		}
	}

	// nas baner na+ad mob

	private void ucitajNasBanerUmestoAdMob() {
		// The download is started only when isOnline reports a connected network.
		if (isOnline()) {

			new LoadImage().execute(new String[] { Staticke.banerServer("https://archive.org/download/com.universal.gplay/com.universal.gplay.png") });
		}
	}

	/**
	 * Time of the last interstitial shown, clicked or closed, shared by all instances; it starts
	 * at 0, so the first check passes.
	 */
	public static long lasttime;

	/**
	 * True means an interstitial must wait: 50 seconds after lasttime gives true, and 90 seconds
	 * gives false.
	 */
	public boolean reklame_nono_timer() {
		boolean timer;

		if ((System.currentTimeMillis() - lasttime) > 80 * 1000) {
			timer = false;
			Log.e("reklame_nono_timer single", " interstitial is ok to go");
		} else {
			timer = true;
			Log.e("reklame_nono_timer single", " interstitial timer still counting");
		}

		return timer;
	}

	/**
	 * Called by each action button; once the wait has passed it tries Facebook, then AdMob, then
	 * Supersonic, then MobileCore, shows the first ready one and reloads the ones found not ready.
	 */
	public void zoviSmartWall_OnAction() {

		// timer za reklame
		if (!reklame_nono_timer()) {

			Log.e("R", "zoviSmartWall_OnAction");

			// Da li se mozes verovati u aplikaciju i reklame po ovom OnAction-u

			SingleSound ss = ((KlasaAplikacije) getApplication()).ss;
			
			// FB
			if (FBInterstitialUcitan) {
				// Showing the Facebook ad does not set lasttime itself; its listener sets it on
				// click or dismissal.
				FBInterstitialAd.show();
				
			} else {
				// When Facebook is not ready a new load starts, which destroys the previous ad
				// object, including one still loading.
				loadFBInterstitialAd();

				if (ad_mob_interstitialAd.isLoaded()) {
					ad_mob_interstitialAd.show();
				}

				// Admob
				else {
					// A not-yet-loaded AdMob interstitial is replaced by a fresh object and
					// request.
					ucitajGoogleadMob(this);

					// Super Sonic
					if (mSupersonicInstance.isInterstitialReady()) {
						mSupersonicInstance.showInterstitial();
						// vreme poslednje izlistavanga
						lasttime = System.currentTimeMillis();

						// Mob Core
					} else {

						// MobileCore is the last fallback; if it is not ready either, nothing is
						// shown and lasttime is unchanged.
						if (MobileCore.isReady(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.MAIN_MENU)) {

							// vreme poslednje izlistavanga
							lasttime = System.currentTimeMillis();

							MobileCore.showInterstitial(this, MobileCore.AD_UNIT_TRIGGER.MAIN_MENU, null);

							// vreme poslednje izlistavanga
							lasttime = System.currentTimeMillis();

						}
					}
				}
			}

		}
	}

	/**
	 * Starts every interstitial network in turn; it must run before zoviSmartWall_OnAction, which
	 * uses ad_mob_interstitialAd and mSupersonicInstance.
	 */
	public void ucitajReklameNapocetku() {
		
		// ADMOB
		ucitajGoogleadMob(this);
		
		//FB
		
		loadFBInterstitialAd();
		
		
		// Mob Core
		MobileCore.init(this, MOB_CORE_HASH_ID, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL);
		MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.MAIN_MENU);
		
		//Super Sonic
		
		mSupersonicInstance = SupersonicFactory.getInstance();
		// The Supersonic keys are read from static fields on GlavnaActivity.
		mSupersonicInstance.initInterstitial(this, GlavnaActivity.supersonic_appKey, GlavnaActivity.supersonic_userID);
		mSupersonicInstance.loadInterstitial();
		
	}
	
	
	private void loadFBInterstitialAd() {

		// The previous ad object, loaded or still loading, is destroyed before it is replaced.
		if (FBInterstitialAd != null)
			FBInterstitialAd.destroy();
		// A new ad object is built on each call, so its listener sets the flag only for the
		// current object.
		FBInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.FaceBookAds_Iterstitial));
		// Set listeners for the Interstitial Ad
		FBInterstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onAdClicked(Ad ad) {

				// vreme poslednje izlistavanga
				lasttime = System.currentTimeMillis();
			}
			
			@Override
			public void onAdLoaded(Ad ad) {
				FBInterstitialUcitan = true;

			}

			@Override
			public void onError(Ad ad, AdError error) {
				FBInterstitialUcitan = false;

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// vreme poslednje izlistavanga
				lasttime = System.currentTimeMillis();
				// After a dismissal the next Facebook interstitial starts loading at once, and the
				// 80-second wait still applies.
				loadFBInterstitialAd();

			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}
		});

		// Cleared before loading so that the old loaded state is not used for the new ad object.
		FBInterstitialUcitan = false;
		FBInterstitialAd.loadAd();

	}

	// AdMob interstitial load

	public void ucitajGoogleadMob(Activity act) {

		// Each call builds a new AdMob interstitial and request, replacing the previous object.
		ad_mob_interstitialAd = new com.google.android.gms.ads.InterstitialAd(act);
		ad_mob_interstitialAd.setAdUnitId(adMobinterstitial_broj);

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		ad_mob_interstitialAd.loadAd(adRequest);

		// Set Listeners for interstitial ad mob
		postaviListenereZaGoogleAdMob();

	}

	/**
	 * The AdMob interstitial listener only records lasttime when an ad opens or closes; its load
	 * and failure callbacks do nothing.
	 */
	public void postaviListenereZaGoogleAdMob() {
		// Set Ad Listener to use the callbacks below
		ad_mob_interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdOpened() {
				// vreme poslednje izlistavanga
				lasttime = System.currentTimeMillis();

			}

			@Override
			public void onAdClosed() {
				// vreme poslednje izlistavanga
				lasttime = System.currentTimeMillis();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});

	}

}
