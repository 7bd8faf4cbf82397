/*
 * Robolectric tests of GlavnaActivity's main screen: the loader and start ad, the sound list with
 * its ad rows, playing a row, the volume bar, the single-sound view, the about tab, the share and
 * more-apps intents, and the two exit dialogs. Each test starts from reset static state with a
 * fresh activity whose looper has been run six seconds ahead. The idle and tap helpers are static
 * because the other test classes in the package import or call them.
 */
package com.dalridex.classes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.jalsato.Device;
import com.jalsato.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private GlavnaActivity activity;

    @Before
    public void start() throws Exception {
        AppClassState.reset();
        Device.install(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(GlavnaActivity.class).setup().get();
        idle(6000);
    }

    /**
     * Turns native ad loading back on after the test that switched it off.
     */
    @After
    public void fill() {
        AdRequest.fill = true;
    }

    /**
     * Runs every main-looper task due within the next ms milliseconds and moves the looper's clock
     * forward, so posted and delayed work happens synchronously inside the test.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** A finger's tap on the view, with its pressed state, as a user makes it. */
    static void tap(View view) {
        // Sends the down and the up 50 ms apart at point (1, 1) through dispatchTouchEvent, so the
        // view's touch handling and pressed state run, which performClick skips.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private View row(int position) {
        ListView list = (ListView) view(R.id.mainListView);
        // ListView keeps children only for visible rows, so the adapter position becomes a child
        // index by subtracting the first visible position; position 12 with row 3 first visible is
        // child 9.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void pressBack() {
        View root = activity.getWindow().getDecorView();
        // A full key press, down then up, goes to the decor view the way a hardware back key
        // arrives; the idle after it lets any dialog it opens appear.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1000);
    }

    @Test
    public void leavingWithinFiveSecondsOfOpeningSkipsTheDelayedSetup() {
        // A second activity is destroyed before its delayed setup is due; the test has no
        // assertion, so it passes only if idling past that time throws nothing.
        Robolectric.buildActivity(GlavnaActivity.class).setup().pause().stop().destroy();
        idle(6000);
    }

    @Test
    public void continueClosesTheLoaderShowsTheStartAdThenTheListAndBanner() {
        // Before Continue is pressed the loader covers the screen.
        assertEquals(View.VISIBLE, view(R.id.loader_view).getVisibility());
        view(R.id.continueButtonBg).performClick();
        idle(100);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(AppClass.startIntOpened);
        ad.dismiss();
        // Three seconds pass after the dismiss so the work that follows the start ad's close has
        // run before the checks.
        idle(3000);
        // closing the start ad asks for the notification permission and makes the app's channel
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotNull(((android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("fcm_default_channel"));

        // After the start ad the loader is gone and the banner container is shown.
        assertEquals(View.GONE, view(R.id.loader_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.lin_AdMob).getVisibility());
        ListView list = (ListView) view(R.id.mainListView);
        // 17 sounds, the more-apps row and the ad rows at 2, 12 and 20
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("Barking Dog", ((TextView) row(0).findViewById(R.id.content)).getText().toString());
        // Row 2 is an ad row holding a filled native ad, not the house ad that AdsTest sees
        // without fill.
        assertEquals("Sponsored app", ((TextView) row(2).findViewById(R.id.title_text_view)).getText().toString());
    }

    @Test
    public void tappingARowPlaysItAndTappingItAgainStops() {
        // Clicking the row's content area plays its sound; row 1 plays the raw resource sound2,
        // and MediaPlayerlastPlayedR_ID records that resource ID.
        row(1).findViewById(R.id.ringtone_content_wrap).performClick();
        idle(400);
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
        assertEquals(activity.getResources().getIdentifier("sound2", "raw", activity.getPackageName()),
                MediaPlayerClass.MediaPlayerlastPlayedR_ID);
        // While playing, the row's duration label shows its timing with a "/00:00" part.
        assertTrue(((TextView) row(1).findViewById(R.id.durration)).getText().toString().contains("/00:00"));

        row(1).findViewById(R.id.ringtone_content_wrap).performClick();
        // A second click on the playing row stops it, setting the shared player to null and the
        // last ID to -1.
        assertNull(MediaPlayerClass.globalniPlayer);
        assertEquals(-1, MediaPlayerClass.MediaPlayerlastPlayedR_ID);
    }

    @Test
    public void volumeBarSetsTheMusicVolumeAndFollowsTheVolumeKeys() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = (SeekBar) view(R.id.volume_seek_bar);
        // Progress maps one to one onto the music stream volume: progress 3 gives volume 3.
        bar.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        View root = activity.getWindow().getDecorView();
        // The volume was changed to 6 outside the bar; after a volume-up key the bar reads 6, not
        // 4, so the activity copies the stream's current volume instead of stepping the bar.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, bar.getProgress());
    }

    @Test
    public void useButtonOpensTheSingleSoundViewAndBackClosesIt() {
        // The row's use button opens the single-sound view, which puts the sound's name in the
        // header title and shows a back button.
        row(0).findViewById(R.id.play_btn).performClick();
        idle(1000);
        View useSoundView = view(R.id.useSoundView);
        assertEquals(View.VISIBLE, useSoundView.getVisibility());
        assertEquals("Barking Dog", ((TextView) view(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.backBtn).getVisibility());

        // Back hides the view as INVISIBLE, not GONE, and restores the app name as the title.
        pressBack();
        assertEquals(View.INVISIBLE, useSoundView.getVisibility());
        assertEquals(activity.getString(R.string.app_name), ((TextView) view(R.id.title)).getText().toString());
    }

    @Test
    public void aboutTabShowsTheAboutSectionAndItsBackReturns() {
        view(R.id.about_app_mode_btn).performClick();
        assertEquals(View.VISIBLE, view(R.id.about_app_content).getVisibility());
        View header = view(R.id.headerView_about_app);
        assertEquals(activity.getString(R.string.about_app_title), ((TextView) header.findViewById(R.id.title)).getText().toString());

        // The about section has its own header, whose back button brings the sound list back and
        // hides the about content.
        header.findViewById(R.id.backBtn).performClick();
        assertEquals(View.VISIBLE, view(R.id.ringtone_content).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.about_app_content).getVisibility());
    }

    @Test
    public void shareAndMoreAppsOpenTheirIntents() {
        // Share goes through a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT; its text ends with the app's store id.
        view(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.jalsato"));

        // More apps opens the Google Play developer page as an ACTION_VIEW link.
        view(R.id.more_apps_btn).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().startsWith("https://play.google.com/store/apps/dev"));
    }

    @Test
    public void backOnTheListOpensTheExitPanelWithItsAd() {
        // With an ad loaded, back on the list opens the exit panel carrying a native ad row, and
        // its exit button finishes the activity.
        pressBack();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertNotNull(exit.findViewById(R.id.exit_btn));
        assertEquals("Sponsored app", ((TextView) exit.findViewById(R.id.title_text_view)).getText().toString());

        exit.findViewById(R.id.exit_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutAnExitAdOpensThePlainExitDialog() {
        // Loading is off before a second activity is built; the one from start stays, and the
        // latest dialog belongs to the new one.
        AdRequest.fill = false;
        activity = Robolectric.buildActivity(GlavnaActivity.class).setup().get();
        idle(6000);
        pressBack();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertNotNull(exit.findViewById(R.id.button3));

        // button3 dismisses the plain dialog and keeps the activity running.
        exit.findViewById(R.id.button3).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }
}
