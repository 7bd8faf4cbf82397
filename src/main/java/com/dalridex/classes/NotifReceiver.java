/*
 * Runs when its broadcast arrives: it calls the Utils unschedule and schedule helpers, then posts
 * one notification. A rotating index kept in the default SharedPreferences chooses the text. The
 * next index is stored for the following run. The notification, on the "fcm_default_channel"
 * channel, opens GlavnaActivity with the index as the notifikacija_id extra.
 */
package com.dalridex.classes;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.fenredex.EntryData;
import com.helper.util.Utils;

public class NotifReceiver extends BroadcastReceiver {
    private final String NOTIF_FOR_SCHEDULE_INDEX_KEY = "NOTIF_FOR_SCHEDULE_INDEX_KEY";

    @Override
    public void onReceive(Context context, Intent intent) {

        Utils.UnscheduleTwoWeekNotifications(context);
        Utils.ScheuduleTwoWeekNotif(context);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int pozicijaTeksta = sp.getInt(NOTIF_FOR_SCHEDULE_INDEX_KEY, 0);

        String text;

        // Index 0 shows notif_text2 and index 1 shows notif_text1; any value outside 0..2 falls
        // back to app_name.
        switch (pozicijaTeksta) {
            case 0:
                text = context.getResources().getString(R.string.notif_text2);
                break;
            case 1:
                text = context.getResources().getString(R.string.notif_text1);
                break;
            case 2:
                text = context.getResources().getString(R.string.notif_text3);
                break;
            default:
                text = context.getString(R.string.app_name);
                break;

        }
        // Rotate through the three notification texts
        int nextPozicija = ((pozicijaTeksta + 1) % EntryData.NUMBER_OF_NOTIFS);
        // apply writes to disk in the background, but the in-memory value is already updated for
        // the next receipt.
        sp.edit().putInt(NOTIF_FOR_SCHEDULE_INDEX_KEY, nextPozicija).apply();

        Intent i = new Intent(context, GlavnaActivity.class);
        i.putExtra("notifikacija_id", pozicijaTeksta);
        // FLAG_IMMUTABLE is required when targeting Android 12 or later. The request code is the
        // text index, so each notification that coexists keeps its own pending intent and extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, pozicijaTeksta, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The channel id matches the one created in GlavnaActivity.notificationPermissionCall;
        // from API 26, a post to a channel that does not exist is not shown.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "fcm_default_channel")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(pendingIntent);
            // setSound takes effect only below API 26; from API 26 the channel's settings decide
            // the sound.
            mBuilder.setSound(RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION));
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            int id = pozicijaTeksta;
            // The text index is the id, so a new post with the same index replaces the shown one,
            // while different indexes appear side by side.
            notificationManager.notify(id, mBuilder.build());
            try {
                Log.i("datumlog", "notif_id_" + Integer.toString(id) + "_sent");
            } catch (Exception e) {
            }
    }
}
