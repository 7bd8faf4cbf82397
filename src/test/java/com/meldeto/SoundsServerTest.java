/*
 * Checks how the main list follows the sounds server's list order and how the app reports plays to
 * that server. Each test runs Device.install, then most tests start the main activity, let its
 * main looper run for six seconds, and read the list adapter's rows. One test calls the two
 * download tasks directly on an address with no list and waits for both callbacks.
 */
package com.meldeto;

import android.widget.ListView;

import com.dalridex.classes.GlavnaActivity;
import com.draberia.DownloadWebpageTask;
import com.draberia.DownloadWebpageTaskString;
import com.jalsato.Device;
import com.jalsato.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SoundsServerTest {
    private GlavnaActivity activity;

    @Before
    public void setUp() throws Exception {
        Device.install(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs six seconds of the main looper so the list download and the redraw of the list finish
     * before any row is read.
     */
    private void start() {
        activity = Robolectric.buildActivity(GlavnaActivity.class).setup().get();
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
    }

    private String name(int position) {
        ListView list = activity.findViewById(R.id.mainListView);
        return (String) list.getAdapter().getItem(position);
    }

    @Test
    public void theListComesInTheServersOrderWithUnlistedSoundsAfter() {
        // The test expects the listed sounds first, in the server's order, with "nosuch" and the
        // repeated sound3 adding no row. The unlisted sounds follow in file order, and an ad row
        // sits at position 2.
        Device.server.setPointers("com.jalsato", "sound3;nosuch;sound1;sound3");
        start();
        assertEquals("Big Dog Woof", name(0));
        assertEquals("Barking Dog", name(1));
        // position 2 is an ad row
        assertEquals("Puppy Yap", name(3));
        assertEquals("Howling Wolf", name(4));
    }

    @Test
    public void withoutAListTheFileOrderStays() {
        start();
        assertEquals("Barking Dog", name(0));
        assertEquals("Puppy Yap", name(1));
    }

    @Test
    public void aFailedDownloadReachesTheCallbacksAsNull() throws Exception {
        String missing = RandomSounds.server() + "/ringtones/none/pointers.json";
        // An empty string means "not called yet", so a null result can be told apart from no
        // answer.
        Object[] got = {"", ""};
        new DownloadWebpageTaskString(result -> got[0] = result).execute(missing);
        new DownloadWebpageTask(result -> got[1] = result).execute(missing);
        // Polls for up to about three seconds (300 × 10 ms), idling the main looper each time so
        // callbacks posted there can run.
        for (int i = 0; i < 300 && ("".equals(got[0]) || "".equals(got[1])); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNull(got[0]);
        assertNull(got[1]);
    }

    @Test
    public void aPlaySendsItsPopularityStat() throws Exception {
        start();
        int before = Device.server.stats().size();
        ListView list = activity.findViewById(R.id.mainListView);
        // Child 1 is the second row on screen, which is expected to report as sound2.
        list.getChildAt(1).findViewById(R.id.ringtone_content_wrap).performClick();
        // The stat arrives from another thread, so the test sleeps for up to about two seconds
        // (100 × 20 ms) until the count grows, then checks the newest entry.
        for (int i = 0; i < 100 && Device.server.stats().size() == before; i++) {
            Thread.sleep(20);
        }
        List<Map<String, String>> stats = Device.server.stats();
        Map<String, String> last = stats.get(stats.size() - 1);
        assertEquals("com.jalsato", last.get("app_bundle"));
        assertEquals("sound2", last.get("file_names"));
        assertEquals("odslusan", last.get("povecaj"));
    }
}
