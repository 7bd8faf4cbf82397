/*
 * Reuses NotifReceiver's onReceive to post the notification when the start intent carries
 * INTENT_NOTIFY true.
 */
package com.jalsato;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the alarm that ScheduleAlarmTask sets: shows the notification, then stops.
 */
public class ScheduleNotifyService extends Service {
    public static final String INTENT_NOTIFY = "com.jalsato.INTENT_NOTIFY";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra(INTENT_NOTIFY, false)) {
            new NotifReceiver().onReceive(this, intent);
        }
        // Stops only if no newer start arrived; START_NOT_STICKY keeps a killed service from being
        // restarted without an intent.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
