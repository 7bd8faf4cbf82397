/*
 * Drives the app's home-screen widget as a user would under Robolectric. Each test lets
 * Device.install set up sounds, storage and network, places a widget through the shadow widget
 * manager, then clicks parts of the drawn widget. It reads back the widget's text views, the
 * static player in WidgetSoundPlayReceiver and the stored preferences. A widget must first be
 * placed, by configure or Device.placeWidget, before tapWidget or text can find its views.
 */
package com.helper.widget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalridex.classes.GlavnaActivity;
import com.helper.util.Utils;
import com.jalsato.Device;
import com.jalsato.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.install(app);
        // The player is a static field, so it is cleared here to keep a player left by an earlier
        // test from affecting the isPlaying and null checks below.
        WidgetSoundPlayReceiver.widgetMediaPlayer = null;
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /** Places a widget on the home screen and picks the sound at the given row, as a user does. */
    private int configure(int row) throws InterruptedException {
        // placeWidget also waits for any thread the provider starts, so the configuration screen
        // built next does not race it on the widget database.
        int id = Device.placeWidget(widgets, CustomAppWidgetProvider.class);
        Activity config = Robolectric.buildActivity(WidgetConfigActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
                .setup().get();
        ((ListView) config.findViewById(R.id.mainListView)).getChildAt(row).performClick();
        // Clicking a row is expected to finish the configuration screen with RESULT_OK, which
        // tells the home screen to keep the widget.
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        return id;
    }

    private void tapWidget(int id, int part) {
        widgets.getViewFor(id).findViewById(part).performClick();
        // The click sends the widget's pending intent. Idling the main looper for 100 ms lets that
        // work run and the widget be redrawn before the caller reads it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private String text(int id, int view) {
        return ((TextView) widgets.getViewFor(id).findViewById(view)).getText().toString();
    }

    private int sound(int n) {
        // getIdentifier gives 0 when no raw resource has that name. Rows map to sounds one up:
        // configure(1) is checked against sound(2) below.
        return app.getResources().getIdentifier("sound" + n, "raw", app.getPackageName());
    }

    @Test
    public void aConfiguredWidgetPlaysAndStopsItsSound() throws InterruptedException {
        int id = configure(0);
        assertEquals("01. Barking Dog", text(id, R.id.ringtone_name_name_tv));

        tapWidget(id, R.id.play_wrap);
        assertTrue(WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying());
        // While playing, the duration view holds a slash-joined form starting with 00:02; once
        // stopped it holds just 00:02. Lengths come from the WAV headers Device reads.
        assertTrue(text(id, R.id.durration_tv).startsWith("00:02/"));

        tapWidget(id, R.id.play_wrap);
        assertNull(WidgetSoundPlayReceiver.widgetMediaPlayer);
        assertEquals("00:02", text(id, R.id.durration_tv));
    }

    @Test
    public void playingAnotherWidgetsSoundStopsTheFirst() throws InterruptedException {
        int first = configure(0);
        int second = configure(1);
        tapWidget(first, R.id.play_wrap);
        tapWidget(second, R.id.play_wrap);
        assertTrue(WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying());
        // The preference holds the sound of the last widget tapped, here the second. The default
        // of -1 would mean nothing was stored.
        assertEquals(sound(2), android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getInt(WidgetSoundPlayReceiver.LAST_PLAYED_SOUND_R_ID_FROM_WIDGET, -1));
        assertEquals("00:02", text(first, R.id.durration_tv));
    }

    @Test
    public void aWidgetWithoutAStoredSoundIsDrawnEmpty() throws InterruptedException {
        int id = Device.placeWidget(widgets, CustomAppWidgetProvider.class);
        // With no sound stored for this id, redrawing leaves the name empty and hides the play
        // icon.
        Utils.UpdateMyWidgets(app);
        assertEquals("", text(id, R.id.ringtone_name_name_tv));
        assertEquals(View.INVISIBLE, widgets.getViewFor(id).findViewById(R.id.play_stop_iv).getVisibility());
    }

    @Test
    public void itsSidesOpenTheAppAndDeletingItForgetsItsSound() throws InterruptedException {
        int id = configure(2);
        tapWidget(id, R.id.widget_left_part_wrapper);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GlavnaActivity.class.getName(), opened.getComponent().getClassName());

        // onDeleted is called directly on the provider, as the home screen does on removal. The
        // database row still exists afterwards, but its ringtone item is null.
        widgets.getAppWidgetProviderFor(id).onDeleted(app, new int[]{id});
        assertNull(new DatabaseHandler(app).getDatabaseElement(id).getRingtoneItem());
        assertFalse(WidgetSoundPlayReceiver.widgetMediaPlayer != null);
    }
}
