package com.jalsato;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {



	boolean testNotifikacija=false;
	private Calendar cal;
	private Context con;
	private ScheduleClient scheduleClient;

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.e("Boot Receiver Calendar", "Started");

		 
		con=context.getApplicationContext();
		try
		{
			 cal = Calendar.getInstance();
			// 5730 minutes is 95.5 hours; cal is computed but never read later.
			int cek = ( 5730 );//95 sata
			
			cal.add(Calendar.MINUTE, cek);

		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
		// The Handler uses the receiver's thread; scheduling runs 5 s after onReceive returns,
		// and the broadcast is kept pending until then, so the process is not stopped before it.
		final PendingResult pendingResult = goAsync();
		Handler handlerMB = new Handler();
		handlerMB.postDelayed(
    	new Runnable() {
    		@Override
    		public void run() {
    		ZakaziNotifikaciju(VratiDatumZaNotif());
    		Log.e("Calendar", "Started exit");
    		pendingResult.finish();

    		}}, (5*1000));




	}


	public void ZakaziNotifikaciju(Calendar datum) {

		Intent intent = new Intent(con, NotifReceiver.class);
		// A fixed request code plus FLAG_CANCEL_CURRENT means each boot replaces the previous
		// alarm rather than adding one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(con, 123446, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);


		if (testNotifikacija)
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + (60000), 60000, pendingIntent);
		else
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, datum.getTimeInMillis(), 604800000L, pendingIntent);
	}



	/**
	 * Returns the next Saturday 19:00 at least 24 h away; if it has passed or is under 24 h off,
	 * it moves a week later.
	 */
	public Calendar VratiDatumZaNotif() {

		long danUMiliSekundama = 24*60*60*1000;

		Calendar currentTime = Calendar.getInstance();
		Calendar tempTime=Calendar.getInstance();

		//Postavi vreme u subotu u 19

		tempTime.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		tempTime.set(Calendar.HOUR_OF_DAY, 19);
		tempTime.set(Calendar.MINUTE, 00);
		// Milliseconds are left as they were, so the result is off by up to one second.
		tempTime.set(Calendar.SECOND, 00);

		//Proveri da li je subota vec prošla
		if ((tempTime.getTimeInMillis()- currentTime.getTimeInMillis())<=0)
		{
			//ako je vec prosla subota, zakazi za sledecu subotu
			tempTime.add(Calendar.DAY_OF_MONTH, 7);
			Log.i("datumlog", "subota je prosla zakazi za sledecu subotu");
		}
		else
			//Subota nije jos prosla --- proveri da li trenutno vreme pokrece za 24h i pokreni za sledecu subotu
			if (((tempTime.getTimeInMillis()- currentTime.getTimeInMillis())<(danUMiliSekundama)))
				
			{tempTime.add(Calendar.DAY_OF_MONTH, 7);
		Log.i("datumlog", "nije prosla subota ali je vreme manje od 24h zakazi za sledecu subotu");
			}
			else
				Log.i("datumlog", "nije prosla subota vreme je odgovarajuce zakazi ga tada");

		DateFormat df = new SimpleDateFormat("EEE yyyy/MM/dd HH:mm:ss");

		Log.i("datumlog", "Vreme za zakazivanje"); 

		Log.i("datumlog", df.format(tempTime.getTime()));


		return tempTime;

	}


}
