/*
 * Starts one of the app's activities under Robolectric, drives it through the user steps given in
 * system properties, and prints what each step leaves on screen. start() prepares the device:
 * Device.install, granted permissions, ad fill flags, an optional placed widget and the sounds
 * server's list order. It then sets up the activity and runs the steps, calling waitFor after each
 * so the app's posted work runs. Each print first runs comeBack and follow, so activity and
 * controller always point at the screen in front, with earlier screens kept on backStack. At the
 * end shot() draws the top window to a PNG.
 */
package com.jalsato;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helper.widget.CustomAppWidgetProvider;
import com.helper.widget.WidgetConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs an activity as Android starts it, lets the app's own timers
 * run, prints what the screen shows and saves target/screen.png. -Dactivity names the activity
 * (default: the launcher); -Dgrant lists the permissions the user has granted (for example
 * READ_MEDIA_AUDIO,WRITE_CONTACTS); -Dsteps is a comma-separated list of what a user does:
 * click:ID_OR_TEXT, back, wait:MS, pick:CONTACT_ID (in the contacts picker), widget:ID (a tap on
 * the home-screen widget), home (the user leaves the app), notification (a tap on the latest
 * notification). Started as a widget's configuration screen, a widget is placed first. -Dnofill
 * makes the ad networks' stand-ins fill no request. The
 * stand-in sounds server serves -Dpointers as the list order (default: the sounds backwards).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {
    /**
     * The activity in front; follow and comeBack replace it together with controller, and every
     * lookup, print and the final screenshot use it.
     */
    private Activity activity;
    private ActivityController<? extends Activity> controller;
    /**
     * Controllers of this app's activities that were paused and stopped when follow brought a
     * newer one to the front; comeBack pops them, last pushed first.
     */
    private final Deque<ActivityController<? extends Activity>> backStack = new ArrayDeque<>();
    /**
     * Stays -1 unless the run started a widget configuration screen; print shows the widget's text
     * only when this is 0 or more.
     */
    private int widgetId = -1;
    /**
     * How many sounds-server stats have been printed so far, so that each print shows only the
     * entries that came in since the last one.
     */
    private int statsShown;

    @Test
    public void start() throws Exception {
        Device.install(RuntimeEnvironment.getApplication());
        // Splitting an empty property gives one empty string, which the isEmpty check skips;
        // entries are trimmed and prefixed, so " WRITE_CONTACTS" becomes
        // android.permission.WRITE_CONTACTS.
        for (String permission : System.getProperty("grant", "").split(",")) {
            if (!permission.isEmpty()) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission." + permission.trim());
            }
        }
        String name = System.getProperty("activity", "com.dalridex.classes.GlavnaActivity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // A MAIN/LAUNCHER intent aimed at the chosen class, the same kind of intent a launcher
        // icon sends.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), type);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Boolean.getBoolean is true only when the property's text is "true", ignoring case. The
        // flags are set before any activity exists, so every ad load in the run sees them;
        // MaxAdView also reads MaxFullscreenAd.fill.
        if (Boolean.getBoolean("nofill")) {
            com.google.android.gms.ads.AdRequest.fill = false;
            com.applovin.mediation.ads.MaxFullscreenAd.fill = false;
            com.facebook.ads.FacebookAds.fill = false;
            com.ironsource.mobilcore.MobileCore.fill = false;
            com.supersonic.mediationsdk.sdk.SupersonicFactory.fill = false;
        }
        // A configuration screen needs a widget id, so a widget of the matching provider is placed
        // and the screen is started with ACTION_APPWIDGET_CONFIGURE, carrying that id as an extra.
        if (name.equals(WidgetConfigActivity.class.getName()) || name.equals(AppWidgetConfigure.class.getName())) {
            widgetId = Device.placeWidget(widgets, name.equals(AppWidgetConfigure.class.getName())
                    ? ExampleAppWidgetProvider.class : CustomAppWidgetProvider.class);
            launch = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(RuntimeEnvironment.getApplication(), type)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        }
        // Builds the default list order: the names in file_names from last to first, keeping only
        // names that have a raw resource, because getIdentifier returns 0 for none. For file_names
        // {a, b, c} where only a and c exist, this gives "c;a;".
        String[] files = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.file_names);
        StringBuilder backwards = new StringBuilder();
        for (int i = files.length - 1; i >= 0; i--) {
            if (RuntimeEnvironment.getApplication().getResources().getIdentifier(files[i], "raw", "com.jalsato") != 0) {
                backwards.append(files[i]).append(';');
            }
        }
        // Set before the activity is built, so the app's first list request already gets this
        // order.
        Device.server.setPointers(RuntimeEnvironment.getApplication().getPackageName(),
                System.getProperty("pointers", backwards.toString()));
        // setup() takes the activity through create, start, postCreate and resume and makes it
        // visible.
        controller = Robolectric.buildActivity(type, launch).setup();
        activity = controller.get();
        waitFor(6000);
        print("started " + name);

        String steps = System.getProperty("steps", "click:continueButtonBg,wait:6000");
        for (String step : steps.split(",")) {
            step = step.trim();
            // An unknown id or text prints "no view" and continues, so that step gets no screen
            // print.
            if (step.startsWith("click:")) {
                View view = find(step.substring(6));
                if (view == null) {
                    System.out.println("no view " + step.substring(6));
                    continue;
                }
                // Taps through a real touch rather than performClick, so a dialog or overlay
                // covering the view gets the tap, as on a device.
                tap(view);
                waitFor(300);
            } else if (step.equals("back")) {
                // Back goes to the top window, so a showing dialog gets it before the activity;
                // down and up are both sent, as a key press makes.
                View root = topWindow();
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                waitFor(1000);
            } else if (step.startsWith("widget:")) {
                widgets.getViewFor(widgetId).findViewById(activity.getResources().getIdentifier(
                        step.substring(7), "id", activity.getPackageName())).performClick();
                waitFor(300);
            } else if (step.equals("home")) {
                controller.pause().stop();
                waitFor(1000);
            } else if (step.equals("notification")) {
                // Sends the content intent of the last notification in the shadow's list; with
                // none posted, get(-1) throws and the run ends.
                NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                List<Notification> posted = shadowOf(notifications).getAllNotifications();
                posted.get(posted.size() - 1).contentIntent.send();
                waitFor(1000);
            } else if (step.startsWith("pick:")) {
                Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
                shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                        Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, step.substring(5))));
                waitFor(1000);
            } else if (step.startsWith("wait:")) {
                waitFor(Long.parseLong(step.substring(5)));
            }
            // Any step, including an unrecognised one that did nothing, is followed by a full
            // screen print.
            print(step);
        }
        shot();
    }

    /**
     * Before the first activity exists, time is passed with the application as the context.
     */
    private void waitFor(long ms) {
        Device.passTime(activity != null ? activity : RuntimeEnvironment.getApplication(), ms);
    }

    /** A finger's tap at the middle of the view: whatever is on top there gets it. */
    private void tap(View view) {
        // The tap point is the view's centre in window coordinates: a view at (100, 200) that is
        // 80 by 40 is tapped at (140, 220).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Dispatching from the root lets the usual hit test choose the topmost view at that point,
        // which may not be the view that was found.
        View root = view.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same spot, so the gesture counts as a
        // plain tap and not as a long press or a move.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private View topWindow() {
        // A dialog that is showing counts as the top window; otherwise the activity's decor view
        // is used.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    private View find(String idOrText) {
        View root = topWindow();
        // The text is first tried as an id name; getIdentifier returns 0 when no such id exists. A
        // hidden view with that id also falls through to the text search.
        int id = activity.getResources().getIdentifier(idOrText, "id", activity.getPackageName());
        View found = id != 0 ? root.findViewById(id) : null;
        return found != null && found.isShown() ? found : findText(root, idOrText);
    }

    /**
     * A depth-first search that returns the first shown TextView whose whole text equals the given
     * text; isShown is false under any hidden ancestor, so hidden branches are never searched.
     */
    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * What the app started: an activity of its own comes to the front, as on a device; other
     * apps' screens (store, share, settings, permission prompts) are only named.
     */
    private void follow() {
        // Starts made through the activity are checked first and then those made through the
        // application; one intent is handled per print.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            return;
        }
        System.out.println("started: " + next);
        // The prompt is answered from the current grants: each name gets checkSelfPermission's
        // value, PERMISSION_GRANTED (0) for what -Dgrant listed and PERMISSION_DENIED (-1) for the
        // rest, and is handed back to the activity as the prompt's result.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            // the user answers the permission prompt: yes to what -Dgrant names
            String[] names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                results[i] = activity.checkSelfPermission(names[i]);
            }
            System.out.println("permission prompt " + Arrays.toString(names) + " answered " + Arrays.toString(results));
            shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            return;
        }
        // Only a component in this app's own package is brought up; store, share or settings
        // intents are just printed.
        if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // The old screen is paused and stopped before it is pushed, so at most one
                // activity is resumed, and the new one is set up from the intent that was sent,
                // extras included.
                controller.pause().stop();
                backStack.push(controller);
                controller = Robolectric.buildActivity(type, next).setup();
                activity = controller.get();
                waitFor(1000);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A finished activity goes, and the one below it comes back, as on a device. */
    private void comeBack() {
        // The loop drops each finishing activity and pops the one below it; if that one is
        // finishing too, the loop goes on. If the stack runs empty, the last activity stays
        // current even when it is finishing.
        while (activity.isFinishing() && !backStack.isEmpty()) {
            controller.pause().stop().destroy();
            controller = backStack.pop();
            activity = controller.get();
            if (!activity.isFinishing()) {
                // restart, start and resume bring the lower activity back the way Android does
                // when the screen above it closes.
                controller.restart().start().resume();
                System.out.println("back to " + activity.getClass().getName());
            }
        }
    }

    private void print(String title) {
        // comeBack runs before follow and before anything is read, so the screen printed is the
        // one now in front.
        comeBack();
        follow();
        StringBuilder screen = new StringBuilder();
        collect(topWindow(), screen);
        System.out.println("== " + title + " ==");
        System.out.println("screen: " + screen);
        if (widgetId >= 0) {
            StringBuilder widget = new StringBuilder();
            collect(shadowOf(AppWidgetManager.getInstance(activity)).getViewFor(widgetId), widget);
            System.out.println("home-screen widget: " + widget);
        }
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Every posted notification is printed at each print, not only new ones.
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
        }
        List<Map<String, String>> stats = Device.server.stats();
        // Starts from statsShown and leaves it at the list's size, so each stat is printed once.
        for (; statsShown < stats.size(); statsShown++) {
            System.out.println("sounds server got: " + stats.get(statsShown));
        }
        // Three static players are checked each print; the first is the static globalniPlayer
        // field of com.jalsato.MediaPlayerClass.
        android.media.MediaPlayer oldPlayer = com.jalsato.MediaPlayerClass.globalniPlayer;
        if (oldPlayer != null && oldPlayer.isPlaying()) {
            System.out.println("playing (old version's player)");
        }
        android.media.MediaPlayer widgetPlayer = com.helper.widget.WidgetSoundPlayReceiver.widgetMediaPlayer;
        if (widgetPlayer != null && widgetPlayer.isPlaying()) {
            System.out.println("widget playing");
        }
        // The latest toast is remembered, so once any toast has appeared its text is printed at
        // each later print.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        android.media.MediaPlayer player = com.dalridex.classes.MediaPlayerClass.globalniPlayer;
        if (player != null && player.isPlaying()) {
            // Names the playing sound by the resource entry of MediaPlayerlastPlayedR_ID.
            System.out.println("playing: " + activity.getResources().getResourceEntryName(
                    com.dalridex.classes.MediaPlayerClass.MediaPlayerlastPlayedR_ID));
        }
    }

    /**
     * Collects the non-empty texts of the visible tree in depth-first order, each after " | " and
     * with line breaks turned into spaces. Unlike findText, only the view's own visibility is
     * checked; the caller's root sets where collecting starts.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void shot() throws Exception {
        View v = topWindow();
        Resources r = activity.getResources();
        // A window that was never laid out reports 0 by 0, so the display's size is used for that
        // side instead.
        int w = v.getWidth() > 0 ? v.getWidth() : r.getDisplayMetrics().widthPixels;
        int h = v.getHeight() > 0 ? v.getHeight() : r.getDisplayMetrics().heightPixels;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The path is relative to the working directory, and FileOutputStream throws when the
        // target folder is missing.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot target/screen.png " + w + "x" + h);
    }
}
