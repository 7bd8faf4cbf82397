/*
 * Exercises the single-sound screen under Robolectric on the device that Device.install sets up.
 * Before each test, setUp opens the grid, clicks the second tile's options and builds SingleSound
 * from the intent the grid started, so every test works on that tile's sound, Puppy Yap in the
 * toasts. Each tap clicks a view and runs 100 ms of main-looper time so that toasts, dialogs and
 * file copies are done before the checks. Tests then read back files on mounted storage, default
 * ringtone settings, Device's contacts provider and the shared players, and the last test also
 * drives the older widget's configuration list and button.
 */
package com.jalsato;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleSoundTest {
    private Application app;
    private SingleSound single;

    @Before
    public void openSecondSound() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.install(app);
        // the grid first, as a user comes: its second tile's name opens the sound
        GlavnaActivity grid = Robolectric.buildActivity(GlavnaActivity.class).setup().get();
        // 9 s of looper time lets the grid finish its delayed start-up before its tiles are
        // clicked.
        idle(9000);
        ((android.widget.GridView) grid.findViewById(R.id.gridView)).getChildAt(1).findViewById(R.id.more_options).performClick();
        // The screen is built from the intent the grid started, so it receives that intent's
        // extras.
        single = Robolectric.buildActivity(SingleSound.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private void tap(int row) {
        single.findViewById(row).performClick();
        idle(100);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void ringtoneAndAlarmAreCopiedAndSet() {
        tap(R.id.ringtone);
        // The copy lands under Sound Board Sounds on external storage, which Device marks as
        // mounted; a non-empty file shows the sound was written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Sound Board Sounds/Puppy Yap.mp3").length() > 0);
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(single, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Puppy Yap " + single.getString(R.string.set_as_ringtone), toast());

        tap(R.id.alarm);
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(single, RingtoneManager.TYPE_ALARM));
        assertEquals("Puppy Yap " + single.getString(R.string.set_as_alarm), toast());
    }

    @Test
    public void notificationIsSetAndItsDialogShownUntilTurnedOff() {
        tap(R.id.notification);
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(single, RingtoneManager.TYPE_NOTIFICATION));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((android.widget.CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.notif_check_box)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.notif_dijalog_ok_button).performClick();

        // Reset so that getLatestDialog stays null unless the second tap shows a new dialog; with
        // the box checked, it shows only a toast.
        ShadowDialog.reset();
        tap(R.id.notification);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Puppy Yap " + single.getString(R.string.set_as_notification), toast());
    }

    @Test
    public void contactRingtoneGoesToThePickedContact() {
        tap(R.id.contact_ringtone);
        Intent pick = shadowOf(single).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a contact URI ending in 7 makes Device's contacts provider answer with Contact
        // 7, and it keeps the values the app updates in Contacts.updated.
        shadowOf(single).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertNotNull(Device.Contacts.updated);
        assertEquals("Puppy Yap " + single.getString(R.string.set_as_contact_ringtone) + " "
                + single.getString(R.string.for_contact) + " Contact 7", toast());
    }

    @Test
    public void theTimerPlaysTheSoundWhenItsAlarmFires() {
        tap(R.id.timer);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_time_button).performClick();
        // The dialog's time button sets a 5 s timer, which the toast announces.
        assertEquals("Puppy Yap " + single.getString(R.string.set_to_play) + " 5 sec", toast());
        // 6 s passes the 5 s mark, so passTime fires the timer's alarm after running the looper.
        Device.passTime(single, 6000);
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
    }

    @Test
    public void saveCopiesTheSoundAndTheWidgetButtonExplainsTheWidget() {
        tap(R.id.save);
        assertTrue(new File(Environment.getExternalStorageDirectory(), single.getString(R.string.app_name) + "/Puppy Yap.mp3").length() > 0);
        tap(R.id.widget);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_cancel_button));
    }

    @Test
    public void theSmsFlashBlinksTheTorchOnlyWhenTurnedOn() throws Exception {
        tap(R.id.smsblinkerRel);
        SmsBroadcastReceiver receiver = new SmsBroadcastReceiver();
        receiver.onReceive(app, new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        boolean torchUsed = false;
        // The torch is used off the main thread, so the receiver's mCamera field is polled up to
        // 50 times, 10 ms apart.
        for (int i = 0; i < 50 && !torchUsed; i++) {
            torchUsed = ReflectionHelpers.getField(receiver, "mCamera") != null;
            Thread.sleep(10);
        }
        assertTrue(torchUsed);

        // A second tap turns the SMS flash off again; a new receiver must then leave mCamera unset
        // after 200 ms.
        tap(R.id.smsblinkerRel);
        SmsBroadcastReceiver off = new SmsBroadcastReceiver();
        off.onReceive(app, new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        Thread.sleep(200);
        assertNull(ReflectionHelpers.getField(off, "mCamera"));
    }

    @Test
    public void theOldWidgetPlaysAndSwitchesItsSounds() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int first = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.widget1);
        int second = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.widget1);
        // Each pair is a widget id and the list row to pick for it: the first widget gets row 0,
        // the second row 2.
        for (int[] pick : new int[][]{{first, 0}, {second, 2}}) {
            AppWidgetConfigure config = Robolectric.buildActivity(AppWidgetConfigure.class,
                    new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pick[0])).setup().get();
            ListView list = config.getListView();
            shadowOf(list).performItemClick(pick[1]);
            assertTrue(config.isFinishing());
        }
        assertEquals("Big Dog Woof", ((TextView) widgets.getViewFor(second).findViewById(R.id.widget1label)).getText().toString());

        widgets.getViewFor(first).findViewById(R.id.button).performClick();
        idle(100);
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
        // Tapping the second widget while the first plays must still leave a player playing;
        // tapping it again stops it.
        widgets.getViewFor(second).findViewById(R.id.button).performClick();
        idle(100);
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
        widgets.getViewFor(second).findViewById(R.id.button).performClick();
        idle(100);
        // Stopped means either no player at all or one that is not playing.
        assertFalse(MediaPlayerClass.globalniPlayer != null && MediaPlayerClass.globalniPlayer.isPlaying());
        // The picked row is stored as the widget's position, so row 2 reads back as "2".
        assertEquals("2", new DatabaseHandler(app).getWidget(second).getPozicija());
    }
}
