/*
 * A launch screen. It schedules a weekly alarm to NotifReceiver unless one is already pending,
 * starts the ad SDK and resets several internal flag files to "0". It keeps the timerIntentId
 * counter at or below 1000. A background thread then opens GlavnaActivity after a short sleep and
 * finishes this screen. onStart opens an analytics session.
 */
package com.jalsato;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.ironsource.mobilcore.MobileCore;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Splash extends Activity {

	ImageView splash;
	RotateAnimation rotate;
	RotateAnimation rotateBack;
	AlphaAnimation alphaanimation;

	boolean animacija = true;
	boolean testNotifikacija = false;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// FLAG_NO_CREATE returns null instead of creating a PendingIntent. The request code 123446
		// and target match ZakaziNotifikaciju, so a non-null result means an earlier launch
		// already registered it.
		boolean alarmUp = (PendingIntent.getBroadcast(getApplicationContext(), 123446, 
				new Intent(this, NotifReceiver.class), 
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null);

		if (alarmUp)
		{
		    Log.d("myTag", "Alarm is already active");
		}
		else
		{
			// notifikacije samo ako nisu vec zakazane

			ZakaziNotifikaciju(VratiDatumZaNotif());
		
		}

		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL);
		// Each write replaces the file's whole content with "0", because openFileOutput in
		// MODE_PRIVATE truncates.
		write("0", "sumnjivi");
		write("0", "cbFile");
		write("0", "lbFile");	
		write("0", "zaoncreatejedared");
		
		// timerIntentId
		
		String pom = read("timerIntentId");
		// An empty result means the file is missing, as on first launch, and it is then created
		// with "0".
		if(pom.equals(""))
		{
			write("0", "timerIntentId");
		}
		else
		{
			// Content that is not numeric throws NumberFormatException here. A value above 1000 is
			// reset to "0".
			int inttmp= Integer.valueOf(pom.toString());
			
			// ako je broj itenova veci od 1000 resetuj na nulu
			if(inttmp > 1000){
				
				write("0", "timerIntentId");
			}
			
		}


		
		Thread welcomeThread = new Thread() {
			int wait = 0;

			@Override
			public void run() {
				try {
					super.run();
					/**
					 * use thread.sleep method to keep the splash shown for
					 * some time.
					 */

					while (wait < 30) {
						// wait goes from 0 to 100 after one sleep, which already ends the loop
						// (100 ≥ 30), so the splash waits about 100 ms.
						sleep(100);
						wait += 100;
					}
				} catch (Exception e) {
					System.out.println("EXc=" + e);
				} finally {
					/**
					 * Use intent class to jump to the main activity class.
					 */
					startActivity(new Intent(Splash.this, GlavnaActivity.class));
					// Running in finally means GlavnaActivity opens even if the sleep is
					// interrupted. finish removes the splash from the back stack.
					finish();
				}
			}
		};
		welcomeThread.start();

	}


	/*Method for scheduling the weekly notif */
	public void ZakaziNotifikaciju(Calendar datum)
	{
		Intent intent = new Intent(Splash.this, NotifReceiver.class);
		// FLAG_CANCEL_CURRENT replaces any existing PendingIntent with this request code before
		// the alarm is set again.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 123446, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, one week.
		long sedmicaUMiliSekundama = 604800000;

		if (testNotifikacija) {

			// In test mode the first alarm fires one minute from now and then repeats every
			// minute.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar
					.getInstance().getTimeInMillis() + 60 * 1000, 1 * 60 * 1000,
					pendingIntent);

			Log.i("na minut", "notifikacija");

		} else {

			// RTC_WAKEUP wakes the device at the chosen Saturday time and each week after it.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					datum.getTimeInMillis(), sedmicaUMiliSekundama,
					pendingIntent);
		}




	}

	/**
	 * Aims for Saturday 19:00:00 in the current week. If that moment has passed or is less than 24
	 * h away, it moves one week later. Example: at Friday 20:00, Saturday 19:00 is 23 h away, so
	 * the following Saturday is used. At Thursday 10:00 it is 57 h away and is kept. Milliseconds
	 * are not reset, so the current millisecond value carries over.
	 */
	public Calendar VratiDatumZaNotif(){
		long danUMiliSekundama = AlarmManager.INTERVAL_DAY;

		Calendar currentTime = Calendar.getInstance();
		Calendar tempTime = Calendar.getInstance();

		// Which Saturday DAY_OF_WEEK picks depends on the calendar's first day of the week for the
		// locale.
		tempTime.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		tempTime.set(Calendar.HOUR_OF_DAY, 19);
		tempTime.set(Calendar.MINUTE, 0);
		tempTime.set(Calendar.SECOND,0);

		long razlika = tempTime.getTimeInMillis() - currentTime.getTimeInMillis();


		if (razlika  <= 0){
			tempTime.add(Calendar.DAY_OF_MONTH, 7);
			Log.i("datumlog", "subota je prosla zakazi za sledecu subotu");
		}
		else{
			// Here razlika is positive. This branch also skips a Saturday less than 24 h away.
			if(tempTime.getTimeInMillis() - currentTime.getTimeInMillis() <danUMiliSekundama)
			{
				tempTime.add(Calendar.DAY_OF_MONTH, 7);
				Log.i("datumlog", "nije prosla subota ali je vreme manje od 24h zakazi za sledecu subotu");
			}
			else{
				Log.i("datumlog", "nije prosla subota vreme je odgovarajuce zakazi ga tada");
			}

		}
		DateFormat df = new SimpleDateFormat(
				"EEE yyyy/MM/dd HH:mm:ss");
		Log.i("datumlog", "Vreme za zakazivanje");
		Log.i("datumlog", df.format(tempTime.getTime()));
		return tempTime;
	}
	
	/**
	 * Overwrites the file in MODE_PRIVATE. Open or write errors are printed and ignored.
	 */
	public void write(String content, String fileName) {
		// saving text to file
		try {
			FileOutputStream fos = openFileOutput(fileName,
					Context.MODE_PRIVATE);
			fos.write(content.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Returns an empty string when the file is missing or unreadable. Callers such as the
	 * timerIntentId check rely on that.
	 */
	public String read(String fileName) {
		String content = "";
		// reading text from file
		try {
			FileInputStream fis = openFileInput(fileName);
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
	
	@Override
	protected void onStart() {
		super.onStart();
		String flurryAnalyticsID = getResources().getString(
				R.string.flurryAnalyticsID );
		
		// The agent is initialised before the session starts, and both use the flurryAnalyticsID
		// resource.
		FlurryAgent.init(this, flurryAnalyticsID);
		FlurryAgent.onStartSession(this, flurryAnalyticsID);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Returns true if any network reported as WIFI or MOBILE is both connected and available. It
	 * returns false when the ConnectivityManager is null.
	 */
	public boolean isOnline() {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				if (ni.getTypeName().equalsIgnoreCase("WIFI"))
					if (ni.isConnected() && ni.isAvailable())
						connected = true;

				if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected() && ni.isAvailable())
						connected = true;
			}

			return connected;
		}

		else
			return connected;
	}
}
