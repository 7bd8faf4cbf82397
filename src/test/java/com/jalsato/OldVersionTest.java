/*
 * Runs the app's older screens and receivers under Robolectric on the device Device.install sets
 * up: the splash, the sound grid, the about and remove-ads screens, and the weekly notification
 * with its boot and schedule paths. setUp turns every ad network's fill flag on, and single tests
 * turn flags off to steer which ad shows. Time moves in two ways: idle advances the main looper's
 * clock, while Thread.sleep lets work on other threads catch up, and several tests need both in
 * that order.
 */
package com.jalsato;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.FacebookAds;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mobilcore.MobileCore;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OldVersionTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Device.install(app);
        // Every ad network fills by default; the ad tests switch some or all flags off before
        // building the grid.
        FacebookAds.fill = AdRequest.fill = SupersonicFactory.fill = MobileCore.fill = true;
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Picks the scheduled alarm whose PendingIntent has request code 123446. get() fails the test
     * when no such alarm is scheduled.
     */
    private static ShadowAlarmManager.ScheduledAlarm weekly(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarms).getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getRequestCode() == 123446).findFirst().get();
    }

    /**
     * Gives the resource id the view's drawable was created from, so images can be compared by id.
     */
    private int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void splashSchedulesTheWeeklyNotificationAndOpensTheGrid() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm = weekly(splash);
        // 604800000 ms is 7 days: 7 × 24 × 3600 × 1000.
        assertEquals(604800000L, alarm.getIntervalMs());
        assertEquals(NotifReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The first trigger falls on a Saturday at hour 19 in the device's local time.
        assertEquals(Calendar.SATURDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));

        // A real second passes, not looper time, before the grid is expected to have been started.
        Thread.sleep(1000);
        assertEquals(GlavnaActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTilePlaysAndBlinksBetweenItsImages() throws Exception {
        GlavnaActivity grid = Robolectric.buildActivity(GlavnaActivity.class).setup().get();
        // Runs 9 s of main-looper time so delayed work from the grid's start is done before the
        // tiles are used.
        idle(9000);
        GridView tiles = grid.findViewById(R.id.gridView);
        // Kept from before the tap, because the tap replaces the player field and the old player
        // must end up in State.END.
        android.media.MediaPlayer idle = ReflectionHelpers.getField(grid, "player");
        tiles.getChildAt(0).findViewById(R.id.slika).performClick();
        assertTrue(((android.media.MediaPlayer) ReflectionHelpers.getField(grid, "player")).isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(idle).getState());

        // the blink timer ticks every 200 ms on its own thread, and the main thread runs each
        // tick as it comes: the tile's image at once, then about a second later its pressed image
        Thread.sleep(100);
        idle(10);
        assertEquals(R.drawable.widget_normal_1, drawable(tiles.getChildAt(0).findViewById(R.id.slika)));
        // Polls for up to 3000 ms in 20 ms steps, running the looper after each sleep, until the
        // pressed image shows.
        for (int ms = 0; ms < 3000 && drawable(tiles.getChildAt(0).findViewById(R.id.slika)) != R.drawable.widget_pressed_1; ms += 20) {
            Thread.sleep(20);
            idle(10);
        }
        assertEquals(R.drawable.widget_pressed_1, drawable(tiles.getChildAt(0).findViewById(R.id.slika)));
    }

    /** The grid as the launcher opens it: through the splash, whose flag starts the entry ad. */
    private GlavnaActivity gridFromSplash() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Waits in real time for the splash to start the grid, then builds the grid from that same
        // intent so it carries the splash's flag.
        Thread.sleep(1000);
        return Robolectric.buildActivity(GlavnaActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    @Test
    public void withoutFacebookFillTheEntryAdComesFromAdMob() throws Exception {
        FacebookAds.fill = false;
        GlavnaActivity grid = gridFromSplash();
        // 5.9 s of looper time is what this test allows before the loader's continue button must
        // be visible.
        idle(5900);
        Dialog loader = ReflectionHelpers.getField(grid, "dijalogLoader");
        View next = loader.findViewById(R.id.continue_dialog_button);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        idle(100);
        // The interstitial shows as a dialog whose content's first child is a TextView that holds
        // the ad's text.
        TextView ad = (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(ad.getText().toString().startsWith("Interstitial ad ("));
    }

    @Test
    public void withNoAdFillTheGridShowsTheServedHouseBannerAndItsLink() throws Exception {
        FacebookAds.fill = AdRequest.fill = SupersonicFactory.fill = MobileCore.fill = false;
        // The banner server is given a second image and link, so the checks below can tell it
        // apart from the one install sets.
        try (InputStream png = app.getResources().openRawResource(R.drawable.house_ad_2)) {
            Device.banners.setBanner(png.readAllBytes(), "market://details?id=com.example.banner");
        }
        GlavnaActivity grid = gridFromSplash();
        // Polls up to 300 times, 10 ms apart (3 s in all), for the field to be set.
        for (int i = 0; i < 300 && ReflectionHelpers.getField(grid, "mSupersonicInstance") == null; i++) {
            Thread.sleep(10); // Play services answer the advertising id on the app's own thread
        }
        idle(9000);
        ImageView banner = grid.findViewById(R.id.img_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The width is read from the bitmap decoded from the image the server returned.
        assertEquals(48, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
        banner.performClick();
        assertEquals("market://details?id=com.example.banner", shadowOf(grid).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutListsTheCredits() {
        AboutApp about = Robolectric.buildActivity(AboutApp.class).setup().get();
        String credits = ((TextView) about.findViewById(R.id.TextViewC)).getText().toString();
        assertTrue(credits.contains("Sounds: generated with SoX - SoX - GPL"));
        assertTrue(credits.contains("Font: DejaVu Sans"));
    }

    @Test
    public void removeAdsOpensTheProVersionsStorePage() {
        Removeads removeAds = Robolectric.buildActivity(Removeads.class).setup().get();
        // Called directly with a null view rather than through a button tap.
        removeAds.downloadNow(null);
        assertEquals("market://details?id=com.jalsato.pro", shadowOf(removeAds).getNextStartedActivity().getDataString());

        shadowOf(app).checkActivities(true); // no store app: the taps do nothing
        // With no activity able to handle the intent, these two calls pass as long as they return
        // without throwing.
        removeAds.downloadNow(null);
        removeAds.moreApps(null);
    }

    @Test
    public void bootRearmsTheWeeklyNotificationAWeekApart() {
        // After the boot broadcast, 5 s of looper time gives the app time to set the weekly alarm
        // again.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(5000);
        assertEquals(604800000L, weekly(app).getIntervalMs());
    }

    @Test
    public void theWeeklyNotificationOpensTheGrid() throws Exception {
        // The receiver is called directly, and its notification is then looked up under id 123446.
        new NotifReceiver().onReceive(app, new Intent());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(123446);
        assertEquals(app.getString(R.string.notif_text1), shadowOf(notification).getContentText());

        // Sending the notification's contentIntent starts the grid with a notifikacija_id extra.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GlavnaActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.hasExtra("notifikacija_id"));

        // opened without the splash, the grid counts a first banner click that leaves the app
        GlavnaActivity grid = Robolectric.buildActivity(GlavnaActivity.class, opened).setup().get();
        idle(100);
        // The banner's listener is read by reflection from the grid's ad view and fired as if the
        // user left the app from the banner.
        com.google.android.gms.ads.AdListener banner = ReflectionHelpers.getField(ReflectionHelpers.getField(grid, "mAdView"), "adListener");
        banner.onAdLeftApplication();
        // read returns the stored value as a string, so one counted click reads as "1".
        assertEquals("1", grid.read("sumnjivi"));
    }

    @Test
    public void theScheduleServiceSetsTheAlarmThatShowsTheNotification() {
        ScheduleService service = Robolectric.buildService(ScheduleService.class).create().get();
        // Registers the service's binder so the client's bindService call connects to this service
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScheduleService.class), service.onBind(null));
        ScheduleClient client = new ScheduleClient(app);
        client.doBindService();
        Calendar in = Calendar.getInstance();
        in.add(Calendar.DATE, 1);
        client.setAlarmForNotification(in);
        idle(10); // asked for before the service connected: set once it does

        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm is set for exactly the requested time, one day ahead.
        assertEquals(in.getTimeInMillis(), alarm.getTriggerAtMs());
        Intent start = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ScheduleNotifyService.class.getName(), start.getComponent().getClassName());

        // Starting the notify service with the alarm's saved intent, with flags 0 and start id 1,
        // must post exactly one notification.
        Robolectric.buildService(ScheduleNotifyService.class, start).startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
