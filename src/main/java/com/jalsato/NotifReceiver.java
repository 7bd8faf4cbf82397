/*
 * Posts the app's notification on the fcm_default_channel channel; tapping it opens the grid
 * activity.
 */
package com.jalsato;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

/**
 * The weekly notification: its alarm (request code 123446) fires here, and the notification
 * opens the grid.
 */
public class NotifReceiver extends BroadcastReceiver {
    static final int NOTIFICATION_ID = 123446;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent(context, GlavnaActivity.class);
        open.putExtra("notifikacija_id", NOTIFICATION_ID);
        // SINGLE_TOP reuses the grid if it is already on top; NEW_TASK is needed because a
        // receiver has no activity to start from.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT replaces the extras of a pending intent with the same request code;
        // FLAG_IMMUTABLE is required on recent Android versions.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "fcm_default_channel")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notif_text1))
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id means a new post replaces the previous notification instead of adding
        // another.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
