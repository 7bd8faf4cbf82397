/*
 * Robolectric tests of the app's scheduled notifications: NotifReceiver posting its texts in turn
 * on the app's channel and rescheduling itself, the two-week reminder that coming back to the app
 * cancels, notification taps that reopen GlavnaActivity with their own id, and a weekend alarm set
 * once per calendar week. Alarms are found by the request code of their PendingIntent, and Utils
 * holds those codes.
 */
package com.dalridex.classes;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.helper.util.Utils;
import com.jalsato.Device;
import com.jalsato.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppClassState.reset();
        context = RuntimeEnvironment.getApplication();
        Device.install(context);
    }

    /**
     * Counts alarms with the given request code whose PendingIntent is not canceled; a canceled
     * PendingIntent can stay in the scheduled list, so without that filter a cancel would go
     * unseen.
     */
    private long notifAlarms(Context context, int requestCode) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarms).getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getRequestCode() == requestCode && !shadowOf(a.operation).isCanceled()).count();
    }

    @Test
    public void anAlarmPostsTheNextTextReschedulesAndOpensTheApp() throws Exception {
        ActivityController<GlavnaActivity> app = Robolectric.buildActivity(GlavnaActivity.class).setup();
        GlavnaActivity activity = app.get();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two alarm deliveries post notification 0 with notif_text2 and notification 1 with
        // notif_text1.
        new NotifReceiver().onReceive(activity, new Intent(activity, NotifReceiver.class));
        new NotifReceiver().onReceive(activity, new Intent(activity, NotifReceiver.class));

        Notification first = shadowOf(manager).getNotification(0);
        Notification second = shadowOf(manager).getNotification(1);
        assertEquals(activity.getString(R.string.notif_text2), shadowOf(first).getContentText());
        assertEquals(activity.getString(R.string.notif_text1), shadowOf(second).getContentText());
        assertEquals("fcm_default_channel", first.getChannelId());
        assertNotNull(manager.getNotificationChannel("fcm_default_channel"));
        // The two deliveries leave one live two-week alarm, not two.
        assertEquals(1, notifAlarms(activity, Utils.twoWeekNotifID));

        // coming back to the app cancels the two-week reminder
        app.pause().resume();
        assertEquals(0, notifAlarms(activity, Utils.twoWeekNotifID));

        // The second notification's content intent starts GlavnaActivity with notifikacija_id 1,
        // and the first, sent after it, still carries 0, so the two PendingIntents keep separate
        // extras.
        second.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GlavnaActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("notifikacija_id", -1));
        first.contentIntent.send(); // the other notification still opens its own text
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("notifikacija_id", -1));
        // The log is cleared so the check below sees only what the launch from the opened intent
        // writes under the datumlog tag.
        ShadowLog.clear();
        Robolectric.buildActivity(GlavnaActivity.class, opened).setup();
        assertTrue(ShadowLog.getLogsForTag("datumlog").stream().anyMatch(l -> l.msg.equals("notif_id_1_opened")));
    }

    @Test
    public void theWeekendNotificationIsScheduledOncePerCalendarWeek() {
        ActivityController<GlavnaActivity> app = Robolectric.buildActivity(GlavnaActivity.class).setup();
        AlarmManager alarms = (AlarmManager) app.get().getSystemService(Context.ALARM_SERVICE);
        // Pausing the app schedules the weekend alarm, exactly one live one.
        app.pause();
        assertEquals(1, notifAlarms(app.get(), Utils.weekendNotifID));
        long first = shadowOf(alarms).getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getRequestCode() == Utils.weekendNotifID).findFirst().get().getTriggerAtMs();

        // A second resume and pause leaves the trigger time unchanged, and a preference value,
        // matched exactly as stored, marks the week as scheduled.
        app.resume().pause();
        long again = shadowOf(alarms).getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getRequestCode() == Utils.weekendNotifID).findFirst().get().getTriggerAtMs();
        assertEquals(first, again);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getAll().containsValue("squeduled"));
    }
}
