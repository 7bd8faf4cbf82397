/*
 * Hands bound clients the service itself through ServiceBinder, and setAlarm runs an alarm task
 * for the given calendar.
 */
package com.jalsato;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Bound by ScheduleClient; schedules the notification for a date through ScheduleAlarmTask.
 */
public class ScheduleService extends Service {
    private final IBinder binder = new ServiceBinder();

    public class ServiceBinder extends Binder {
        ScheduleService getService() {
            return ScheduleService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setAlarm(Calendar c) {
        // run() is called directly, so the task runs on the caller's thread.
        new ScheduleAlarmTask(this, c).run();
    }
}
