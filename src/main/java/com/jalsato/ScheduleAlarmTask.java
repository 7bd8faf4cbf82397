/*
 * A Runnable that, when run, sets an inexact repeating alarm. The alarm starts at the given date
 * and starts ScheduleNotifyService with INTENT_NOTIFY set to true. The repeat interval is read in
 * minutes from notif_cekaj.
 */
package com.jalsato;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class ScheduleAlarmTask implements Runnable {
    private final Context context;
    private final AlarmManager am;
    private final Calendar date;

    public ScheduleAlarmTask(Context context, Calendar date){
        this.context = context;
        this.am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.date = date;
    }

    @Override
    public void run() {
        //Request to start are service when the alarm date is upon us
        Intent intent = new Intent(context, ScheduleNotifyService.class);
        intent.putExtra(ScheduleNotifyService.INTENT_NOTIFY, true);
        // The request code is 0 and the intent is the same on each run, so every run reuses one
        // PendingIntent. The new alarm replaces the previous one instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        int cek= Integer.valueOf( context.getResources().getString(R.string.notif_cekaj));
        // Converts minutes to milliseconds: 30 becomes 1,800,000. Above about 35,791 minutes the
        // int product overflows.
        cek = cek*60*1000;
        // RTC does not wake the device. An alarm due while it sleeps is delivered at the next
        // wake-up.
        am.setInexactRepeating(AlarmManager.RTC, date.getTimeInMillis(), cek, pendingIntent);


    }
}
