/*
 * Robolectric tests of the timer on the second sound, Puppy Yap. Setup opens its single-sound view
 * and then the timer wheel; a drag picks a delay, and setting it schedules an alarm that plays the
 * sound when it fires. Cancel closes the wheel and leaves no alarm, and the widget button opens
 * its explanation dialog.
 */
package com.dalridex.classes;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.custom.dialogs.DialogUseWidget;
import com.jalsato.Device;
import com.jalsato.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.dalridex.classes.MainScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    private GlavnaActivity activity;

    @Before
    public void openSecondSound() throws Exception {
        AppClassState.reset();
        Device.install(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(GlavnaActivity.class).setup().get();
        idle(6000);
        ListView list = activity.findViewById(R.id.mainListView);
        list.getChildAt(1).findViewById(R.id.play_btn).performClick();
        idle(1000);
        activity.findViewById(R.id.set_as_timer_rl).findViewById(R.id.button_image).performClick();
        idle(600);
    }

    /**
     * Drags the wheel upward from y = 100 by one and a half row heights, taking the wheel's
     * TextView line height as the row height; with a 40 px line the finger moves from 100 to 40.
     * The delay this picks shows in the toast as 10 sec.
     */
    private void dragWheelOneRow() {
        View wheel = activity.findViewById(R.id.wheel_view);
        long now = SystemClock.uptimeMillis();
        float row = ((android.widget.TextView) wheel).getLineHeight();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 100 - row * 1.5f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 100 - row * 1.5f, 0));
    }

    @Test
    public void aTimerSetOnASoundPlaysItWhenItsAlarmFires() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timer_wheel_wrapper).getVisibility());
        dragWheelOneRow();
        activity.findViewById(R.id.set_timer_button).performClick();
        idle(600);
        assertEquals("Puppy Yap " + activity.getString(R.string.set_to_play) + " 10 sec", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.timer_wheel_wrapper).getVisibility());

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // An alarm is pending after setting and is still waiting at 9000 ms; the 11000 ms call
        // carries time past the ten-second mark, so the sound starts playing.
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        Device.passTime(activity, 9000);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        Device.passTime(activity, 11000);
        // MediaPlayerlastPlayedR_ID equals raw sound2, the same resource that row 1 plays in
        // MainScreenTest.
        assertTrue(MediaPlayerClass.globalniPlayer.isPlaying());
        assertEquals(activity.getResources().getIdentifier("sound2", "raw", activity.getPackageName()),
                MediaPlayerClass.MediaPlayerlastPlayedR_ID);
    }

    @Test
    public void cancelClosesTheWheelWithoutATimer() {
        idle(1000);
        // The cancel button gets real touch events through MainScreenTest.tap instead of
        // performClick, so its touch handling runs.
        MainScreenTest.tap(activity.findViewById(R.id.cancel_timer_button));
        idle(600);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.timer_wheel_wrapper).getVisibility());

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Alarms with a null operation are skipped; none of the rest may target
        // AlarmBroadcastReceiver, so no timer alarm was left.
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().noneMatch(a ->
                a.operation != null && a.operation.getIntent().getComponent().getClassName().equals(AlarmBroadcastReceiver.class.getName())));
    }

    @Test
    public void theWidgetButtonExplainsTheHomeScreenWidget() {
        // The wheel is cancelled first so the widget button can be clicked; the explanation opens
        // as a DialogUseWidget under the fragment_alert tag, the same tag that SetSoundTest's SMS
        // warning uses.
        MainScreenTest.tap(activity.findViewById(R.id.cancel_timer_button));
        activity.findViewById(R.id.set_as_widget_rl).findViewById(R.id.button_image).performClick();
        idle(100);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_alert") instanceof DialogUseWidget);
    }
}
