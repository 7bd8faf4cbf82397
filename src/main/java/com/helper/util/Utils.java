/*
 * Static helpers shared across the app, grouped around a few concerns. Widget code maps widget ids
 * to image names and rebuilds every home-screen widget's RemoteViews from rows read through
 * DatabaseHandler. It wires widget clicks to WidgetSoundPlayReceiver and reads that receiver's
 * shared MediaPlayer to show a play or stop state. Notification code picks a Friday or Saturday
 * evening time, records the weekend reminder's week in default SharedPreferences so it is set once
 * per week, and hands the Calendar to AlarmManager as a broadcast to NotifReceiver keyed by a
 * fixed id. The rest are independent helpers for views, time formatting, connectivity, Parcel
 * round trips, store links and small private files, several of which read AppClass.appContext and
 * need it set first.
 */
package com.helper.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jalsato.R;
import com.fenredex.EntryData;
import com.helper.widget.CustomAppWidgetProvider;
import com.helper.widget.DatabaseElement;
import com.helper.widget.DatabaseHandler;
import com.helper.widget.WidgetSoundPlayReceiver;
import com.dalridex.classes.AppClass;
import com.dalridex.classes.NotifReceiver;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class Utils {
    private static String UTILS_CLASS_LOG_TAG = "UTILS_CLASS_LOG_TAG";

    public static String VratiImeWidgeta(int _id) {
        int brojSlika = EntryData.widgetName_brojSlika;
        // Widget ids wrap onto the range 1..widgetName_brojSlika, so any number of widgets reuses
        // the same images. With 4 images, id 5 gives 1 and id 4 gives 4. An id of 0 gives 0,
        // because Java's % keeps the sign (-1 % 4 is -1).
        int vratiID = (_id - 1) % brojSlika + 1;

        // Appends the wrapped index to the base name, so with 4 images id 6 gives the base name
        // followed by 2.
        String result = EntryData.widgetName + vratiID;

        return result;
    }

    /**
     * Uses the same wrap as VratiImeWidgeta but on the pressed-state base name, so the normal and
     * pressed images for one id share an index.
     */
    public static String VratiImeWidgeta_press(int _id) {
        int brojSlika = EntryData.widgetName_brojSlika;
        int vratiID = (_id - 1) % brojSlika + 1;
        String result = EntryData.widgetName_pressed + vratiID;

        return result;
    }

    /**
     * Uses the same wrap again, on the press-animation base name.
     */
    public static String VratiImeWidgeta_press_animate(int _id) {
        int brojSlika = EntryData.widgetName_brojSlika;
        int vratiID = (_id - 1) % brojSlika + 1;
        String result = EntryData.widgePressAnimate_name + vratiID;

        return result;
    }

    /**
     * Minutes are not capped at 59 and are padded to at least two digits. For example, 125000 ms
     * gives minutes 2 and seconds (125000 % 60000) / 1000 = 5, so the result is "02:05". 6000000
     * ms gives "100:00".
     */
    public static String FormatTime(long ms) {
        String seconds = String.valueOf((ms % 60000) / 1000);
        String minutes = String.valueOf(ms / 60000);

        // format '00:00'
        String result = "";
        if (minutes.length() == 1) {
            minutes = "0" + minutes;
        }
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }
        result += minutes + ":" + seconds;

        return result;
    }

    /**
     * Any failure, such as an unreadable resource or missing duration metadata, leaves the "--:--"
     * placeholder as the result.
     */
    public static String ReturnMp3Durration(Context context, int mp3rid) {
        String result = "--:--";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // Addresses the raw resource by its numeric id inside this app's package, which lets
            // MediaMetadataRetriever open it like any other URI.
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + mp3rid);
            mmr.setDataSource(context, uri);

            // The duration metadata is a string of milliseconds, which FormatTime turns into
            // mm:ss.
            long timeInmillisec = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mmr.release();


            result = FormatTime(timeInmillisec);
        } catch (Exception e) {
            // Releases the retriever on the failure path too, since the first release call is
            // skipped when an earlier step throws.
            try {
                mmr.release();
            } catch (IOException ignored) {
            }
        }

        return result;
    }


    /**
     * Writes at info level under the class tag and is used to trace notification scheduling.
     */
    private static void LogToConsole(String text) {

        Log.i(UTILS_CLASS_LOG_TAG, text);
    }

    ///Metoda koja dobavlja view stavke liste na datoj poziciji, ako se ona prikazuje na ekranu
    public static View returnListItemView(ListView list, int position) {
        final int firstPosition = list.getFirstVisiblePosition() - list.getHeaderViewsCount(); // This is the same as child #0
        final int wantedChild = position - firstPosition;
        // Say, first visible position is 8, you want position 10, wantedChild will now be 2
        // So that means your view is child #2 in the ViewGroup:
        if (wantedChild < 0 || wantedChild >= list.getChildCount()) {
            Log.w("test_list", "Unable to get view for desired position, because it's not being displayed on screen.");
            // ListView only holds child views for rows currently on screen, so an off-screen
            // position has no view and callers must handle null.
            return null;
        }
        View wantedView = list.getChildAt(wantedChild);
        return wantedView;
    }

    ///metoda koja postavlja vidljivost svih childova viewa (true = VISIBLE, false = INVISIBLE)
    public static void SetChildViewsVisibility(View v, boolean visible) {
        // Only leaf views get the visibility change, and the ViewGroups along the way keep their
        // own visibility.
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0, total = group.getChildCount(); i < total; i++) {
                View child = group.getChildAt(i);
                SetChildViewsVisibility(child, visible);
            }
        } else {
            if (visible)
                v.setVisibility(View.VISIBLE);
            else
                v.setVisibility(View.INVISIBLE);
        }
    }

    public static float getRelativeYofView(View v) {
        // Sums getY of the view and of each ancestor until the parent is the root view, which
        // gives the offset from the root. A view already directly under the root returns its own
        // getY.
        if (v.getParent() == v.getRootView())
            return v.getY();
        else
            return v.getY() + getRelativeYofView((View) v.getParent());
    }

    ///Postavlja da li svi roditelji viewa clipuju svoju decu i padding
    public static void setAllParentsClip(View v, boolean enabled) {
        // Walks up the ancestors and stops at the first parent that is not a ViewGroup, which is
        // the top of the hierarchy. The view passed in is left unchanged, and only its ancestors
        // are changed.
        while (v.getParent() != null && v.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v.getParent();
            viewGroup.setClipChildren(enabled);
            viewGroup.setClipToPadding(enabled);
            v = viewGroup;
        }
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is WIFI or MOBILE and is
     * both connected and available. Other network types never count, and a missing service gives
     * false.
     */
    public static boolean isOnline(Context c) {
        boolean retVal = false;
        ConnectivityManager connection_manager = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connection_manager != null) {
            NetworkInfo[] netInfoArray = connection_manager.getAllNetworkInfo();
            for (NetworkInfo netInfo : netInfoArray) {
                if ((netInfo.getTypeName().equalsIgnoreCase("WIFI") || netInfo
                        .getTypeName().equalsIgnoreCase("MOBILE"))
                        && netInfo.isConnected() && netInfo.isAvailable())
                    retVal = true;
            }
        }

        return retVal;
    }

    /**
     * Copies until read returns -1, in chunks of up to 1 MiB. Neither stream is flushed or closed
     * here, so the caller owns both.
     */
    public static void copyFile(InputStream in, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[1024 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Serves both as the PendingIntent request code and as the NOTIF_ID extra that NotifReceiver
     * gets for the weekend reminder.
     */
    public static final int weekendNotifID = 123456;

    public static void ScheuduleWeekendNotif(Context context) {
        LogToConsole(" poziva ScheuduleWeekendNotif");
        Calendar cal = ReturnDateForWeekendNotif(context);
        // A null date means this week's key is already in SharedPreferences, so the reminder was
        // scheduled before and is not scheduled again.
        if (cal == null) {
            LogToConsole(" vec je zakazano za ovu nedelju, ne zakazuj ponovo");
            return;
        }

        LogToConsole(" nije zakazano za ovaj viken, poziva ScheuduleWeekendNotif");
        SqueduleLocalNotifications(context, cal, weekendNotifID);
    }

    /**
     * Request code and NOTIF_ID extra for the reminder set 14 days ahead;
     * UnscheduleTwoWeekNotifications cancels by the same code.
     */
    public static final int twoWeekNotifID = 234567;

    public static void ScheuduleTwoWeekNotif(Context context) {
        LogToConsole("Poziva ScheuduleTwoWeekNotif");

        // Unlike the weekend path there is no once-per-week check, so each call replaces the
        // pending alarm.
        Calendar cal = ReturnDateForTwoWeekNotif(context);


        SqueduleLocalNotifications(context, cal, twoWeekNotifID);
    }

    /**
     * Schedules one RTC_WAKEUP alarm at the calendar's wall-clock time that broadcasts to
     * NotifReceiver with the id as extra.
     */
    private static void SqueduleLocalNotifications(Context context, Calendar cal, int notifId) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mm a");
        LogToConsole(" zakazuje SqueduleLocalNotifications za notif id= " + Integer.toString(notifId) + " za datum " + sdf.format(cal.getTime()));

        Intent intent = new Intent(context, NotifReceiver.class);
        intent.putExtra("NOTIF_ID", notifId);

        // Using notifId as request code with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent
        // for the same id. The alarm set by an earlier call then no longer fires, so each id keeps
        // one live alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long rtcTime = cal.getTimeInMillis();
        alarmManager.set(AlarmManager.RTC_WAKEUP, rtcTime, pendingIntent);
    }

    public static void UnscheduleTwoWeekNotifications(Context context) {
        LogToConsole("Poziva UnscheduleTwoWeekNotifications");

        // No NOTIF_ID extra is needed, because PendingIntent matching compares component and
        // request code but not extras, so this matches the scheduled alarm.
        Intent intent = new Intent(context, NotifReceiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, twoWeekNotifID, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Returns a random Friday or Saturday evening time that is in the future, or null if the week
     * of that date is already recorded.
     */
    private static Calendar ReturnDateForWeekendNotif(Context context) {

        Calendar dateToReturn = Calendar.getInstance();
        Random rand = new Random();
        // nextInt(999) + 1 spans 1..999, so values 501..999 (499 of them) pick Friday and 1..500
        // pick Saturday, roughly an even split.
        int sancaDrugiDan = rand.nextInt(999) + 1;
        int DanuNedelji = 7;// vikend

        if (sancaDrugiDan > 500) {
            DanuNedelji = Calendar.FRIDAY;
        } else {
            DanuNedelji = Calendar.SATURDAY;
        }

        // Setting DAY_OF_WEEK moves within the calendar's current week, so the chosen day may
        // already be behind now.
        dateToReturn.set(Calendar.DAY_OF_WEEK, DanuNedelji);


        rand = new Random();
        int HourOfDay = rand.nextInt(1) + 19; // always 19h


        rand = new Random();
        int MinuteOfDay = rand.nextInt(59) + 0; // 0m - 58m


        dateToReturn.set(Calendar.HOUR_OF_DAY, HourOfDay);
        dateToReturn.set(Calendar.MINUTE, MinuteOfDay);
        dateToReturn.set(Calendar.SECOND, 0);


        ///ako je datum u proslosti, pomeri ga na subotu u 20:59
        Calendar today = Calendar.getInstance();
        // First fallback: if the chosen time has passed, use Saturday 20:59 of the same week. For
        // example, at Friday 19:30 with Friday 19:10 chosen, the result becomes Saturday 20:59.
        if (dateToReturn.getTimeInMillis() - today.getTimeInMillis() <= 0) {
            dateToReturn.set(Calendar.HOUR_OF_DAY, 20);
            dateToReturn.set(Calendar.MINUTE, 59);
            dateToReturn.set(Calendar.SECOND, 0);

            dateToReturn.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        }

        ///ako je datum i dalje u proslosti, vrati izabrani dan i vreme i pomeri za nedelju dana unapred
        today = Calendar.getInstance();
        // Second fallback: with the Saturday time also past, such as at Saturday 21:30, the
        // original day and time are restored and moved 7 days ahead into next week.
        if (dateToReturn.getTimeInMillis() - today.getTimeInMillis() <= 0) {
            dateToReturn.set(Calendar.HOUR_OF_DAY, HourOfDay);
            dateToReturn.set(Calendar.MINUTE, MinuteOfDay);
            dateToReturn.set(Calendar.SECOND, 0);

            dateToReturn.set(Calendar.DAY_OF_WEEK, DanuNedelji);
            dateToReturn.add(Calendar.DATE, 7);
        }

        // proveri da li je vaeci notif ovaj vec bio notif, ako jeste nemoj ga ponovo zakazati
        int WeekNumber = dateToReturn.get(Calendar.WEEK_OF_YEAR);
        int Year = dateToReturn.get(Calendar.YEAR);

        // The key joins year and week-of-year digits, taken from the final date rather than from
        // today, so a date pushed into next week is checked against next week.
        String bylaSq = Integer.toString(Year) + Integer.toString(WeekNumber);//npr:2018 18

        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (myPrefs.contains(bylaSq)) {
            return null;
        } else {
            // The week is recorded as soon as a date is returned, before the alarm fires, so later
            // calls in that week return null even if the alarm never fires.
            myPrefs.edit().putString(bylaSq, "squeduled").apply();
        }

        // vracaj datum
        return dateToReturn;
    }

    /**
     * Picks the day, hour and minute the same way as the weekend reminder, then adds 14 days
     * without checking for past times or stored weeks.
     */
    private static Calendar ReturnDateForTwoWeekNotif(Context context) {
        Calendar dateToReturn = Calendar.getInstance();

        Random rand = new Random();
        int sancaDrugiDan = rand.nextInt(999) + 1;
        int DanuNedelji = 7;// vikend

        if (sancaDrugiDan > 500) {
            DanuNedelji = Calendar.FRIDAY;
        } else {
            DanuNedelji = Calendar.SATURDAY;
        }

        dateToReturn.set(Calendar.DAY_OF_WEEK, DanuNedelji);


        rand = new Random();
        int HourOfDay = rand.nextInt(1) + 19; // always 19h


        rand = new Random();
        int MinuteOfDay = rand.nextInt(59) + 0; // 0m - 58m


        dateToReturn.set(Calendar.HOUR_OF_DAY, HourOfDay);
        dateToReturn.set(Calendar.MINUTE, MinuteOfDay);
        dateToReturn.set(Calendar.SECOND, 0);
        // The day set within the current week is less than 7 days from now, so adding 14 days
        // always lands more than a week in the future.
        dateToReturn.add(Calendar.DATE, 14);

        // vracaj datum
        return dateToReturn;
    }

    public static int returnActionBarHeight(AppCompatActivity activity) {
        int result = 0;
        try {
            // getIdentifier returns 0 for an unknown name, so a missing platform dimen or any
            // exception leaves the result at 0.
            int resid = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resid > 0) {
                result = activity.getResources().getDimensionPixelSize(resid);
            }
        } catch (Exception e) {
        }

        return result;
    }

    public static Point getRelativePosition(View v, MotionEvent e) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        float eventX = e.getRawX();
        float eventY = e.getRawY();
        // Converts the event's raw screen coordinates to view-local ones by subtracting the view's
        // on-screen origin. The int casts then truncate toward zero.
        float relativeX = eventX - location[0];
        float relativeY = eventY - location[1];

        Point returnPoint = new Point((int) relativeX, (int) relativeY);
        return returnPoint;
    }

    public static void UpdateMyWidgets(final Context context) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Only widgets hosted for CustomAppWidgetProvider are rebuilt, each from the database
            // row stored under its widget id.
            int appWidIDDs[] = appWidgetManager.getAppWidgetIds(new ComponentName(context, CustomAppWidgetProvider.class));

            for (int widId : appWidIDDs) {
                // Opens a handler per widget and closes it right after the lookup, so no
                // connection is held while the views are built.
                DatabaseHandler db = new DatabaseHandler(context);
                DatabaseElement de = db.getDatabaseElement(widId);
                db.close();

                // The sound view is shown only when the row has a ringtone and a raw resource
                // exists for its list position. Otherwise the widget falls back to the empty
                // layout.
                if (de.getRingtoneItem() != null && CheckIfSoundExists(context, de.getRingtoneItem().getPositionInList())) {
                    RemoteViews c = new RemoteViews(context.getPackageName(), R.layout.widget1);

                    // The label shows the 1-based position padded to two digits, so position 4
                    // shows as "05. " followed by the name.
                    String ListI = Integer.toString(de.getRingtoneItem().getPositionInList() + 1);
                    if (ListI.length() == 1) {
                        ListI = "0" + ListI;
                    }
                    c.setTextViewText(R.id.ringtone_name_name_tv, ListI + ". " + de.getRingtoneItem().getRingtoneName());

                    ///postavi akciju onclicka za pocetak puštanja
                    Intent intent = new Intent(context, WidgetSoundPlayReceiver.class);
                    // The ringtone item travels in the broadcast as an extra, and
                    // WidgetSoundPlayReceiver reads it under the provider's bundle key.
                    intent.putExtra(CustomAppWidgetProvider.USE_SOUND_WIDGET_BUNDLE_KEY, de.getRingtoneItem());

                    // The request code is the widget id and FLAG_CANCEL_CURRENT is set, so each
                    // widget gets its own PendingIntent and any stale extra is replaced.
                    final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, widId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    c.setOnClickPendingIntent(R.id.play_wrap, pendingIntent);


                    c.setViewVisibility(R.id.play_stop_iv, View.VISIBLE);


                    ///postavi onclick za ulazak u aplikaciju (leva i desna strana)
                    int Requester = (int) System.currentTimeMillis();
                    // Opening the app is a broadcast with GO_TO_APP_ACTION sent to the same
                    // receiver, not a direct activity launch.
                    Intent intentLeft = new Intent(context, WidgetSoundPlayReceiver.class);
                    intentLeft.setAction(WidgetSoundPlayReceiver.GO_TO_APP_ACTION);
                    intentLeft.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // The request code comes from the current time cast to int, which truncates
                    // the long milliseconds.
                    final PendingIntent pendingIntentLeftAppLaunch = PendingIntent.getBroadcast(context, Requester, intentLeft, PendingIntent.FLAG_IMMUTABLE + PendingIntent.FLAG_UPDATE_CURRENT);

                    c.setOnClickPendingIntent(R.id.widget_left_part_wrapper, pendingIntentLeftAppLaunch);
                    c.setOnClickPendingIntent(R.id.widget_right_part_wrapper, pendingIntentLeftAppLaunch);


                    SharedPreferences MyPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                    // This stored sound id, -1 when absent, tells which widget's sound the shared
                    // player is playing.
                    int last_widgetPlaying_sound = MyPrefs.getInt("LAST_PLAYED_SOUND_R_ID_FROM_WIDGET", -1);


                    c.setInt(R.id.play_stop_iv, "setColorFilter", ContextCompat.getColor(context, R.color.officialColor));
                    // The stop icon and elapsed time appear only when the receiver's shared player
                    // exists, is playing, and last played this row's sound. Every other widget
                    // shows the play icon.
                    if (WidgetSoundPlayReceiver.widgetMediaPlayer != null &&
                            WidgetSoundPlayReceiver.widgetMediaPlayer.isPlaying() && last_widgetPlaying_sound == de.getRingtoneItem().getSoundFileR_ID()) {


                        c.setImageViewResource(R.id.play_stop_iv, R.drawable.bra_widget_ico_stop);

                        // The player's position in milliseconds becomes mm:ss, so 65000 shows
                        // "01:05". The text becomes "duration/elapsed".
                        String timeInString = FormatTime(WidgetSoundPlayReceiver.widgetMediaPlayer.getCurrentPosition());


                        c.setTextViewText(R.id.durration_tv, de.getRingtoneItem().getRingtoneDuration() + "/" + timeInString);
                    } else {
                        c.setImageViewResource(R.id.play_stop_iv, R.drawable.bra_widget_ico_play);

                        c.setTextViewText(R.id.durration_tv, de.getRingtoneItem().getRingtoneDuration());
                    }

                    // Instruct the widget manager to update the widget for our specific widget instance
                    appWidgetManager.updateAppWidget(widId, c);
                } else {
                    RemoteViews c = new RemoteViews(context.getPackageName(), R.layout.widget1);

                    c.setTextViewText(R.id.ringtone_name_name_tv, "");
                    c.setTextViewText(R.id.durration_tv, "");

                    c.setViewVisibility(R.id.play_stop_iv, View.INVISIBLE);//Nemoj bas gone, vec invisible
                    // Removes the play click, so tapping the hidden icon area does nothing. The
                    // side areas still open the app.
                    c.setOnClickPendingIntent(R.id.play_wrap, null);


                    ///postavi onclick za ulazak u aplikaciju
                    int Requester = (int) System.currentTimeMillis();
                    Intent intentLeft = new Intent(context, WidgetSoundPlayReceiver.class);
                    intentLeft.setAction(WidgetSoundPlayReceiver.GO_TO_APP_ACTION);
                    intentLeft.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    final PendingIntent pendingIntentLeftAppLaunch = PendingIntent.getBroadcast(context, Requester, intentLeft, PendingIntent.FLAG_IMMUTABLE + PendingIntent.FLAG_UPDATE_CURRENT);


                    c.setOnClickPendingIntent(R.id.widget_left_part_wrapper, pendingIntentLeftAppLaunch);
                    c.setOnClickPendingIntent(R.id.widget_right_part_wrapper, pendingIntentLeftAppLaunch);

                    // Instruct the widget manager to update the widget for our specific widget instance
                    appWidgetManager.updateAppWidget(widId, c);
                }

            }

        } catch (Exception e) {
            // An exception for any widget ends the whole pass, so later widgets keep their
            // previous views. The exception is only printed.
            e.printStackTrace();
        }
    }

    private static boolean CheckIfSoundExists(Context context, int positionInRingtoneList) {

        // Position p maps to raw resource "sound" + (p + 1), so position 0 checks sound1.
        String soundName = "sound" + (positionInRingtoneList + 1);
        int soundResource = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());

        if (soundResource == 0) {
            return false;
        } else {
            return true;
        }
    }

    private static MediaPlayer mediaPlayer;

    /**
     * Null and non-TextView views are ignored. For a TextView, every "{{APP_NAME}}" placeholder is
     * replaced with the app name string read through AppClass.appContext.
     */
    public static void fixAppNameOccurencies(View v) {
        if (v != null) {
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                // The text is rebuilt from toString, so any styling spans on the original text are
                // dropped.
                tv.setText(tv.getText().toString().replace("{{APP_NAME}}", AppClass.appContext.getString(com.bytedance.R.string.app_name)));
            }
        }
    }

    public static float GetDPfromPixels(float pixelsBitmapWidth, Context ctx) {
        Resources r = ctx.getResources();
        // Divides by display density, so 300 px on a density 2.0 screen gives 150 dp.
        return pixelsBitmapWidth / r.getDisplayMetrics().density;
    }

    /**
     * Flattens the object with writeToParcel into raw Parcel bytes, and toParcelable reverses
     * this. The Parcel is recycled once the bytes are copied out.
     */
    public static byte[] toByteArray(Parcelable obj) {
        Parcel parcel = Parcel.obtain();
        obj.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    public static <T> T toParcelable(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end, so it is reset to 0 before the creator
        // reads the fields back.
        parcel.setDataPosition(0);
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }


    /**
     * Opens the given package's store page through the market: scheme first. If no app handles
     * that, it falls back to the web page, and a second failure is ignored.
     */
    public static void OpenHouseAdApp(Context context, String appPackageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (Exception anfe) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns whatever package the platform reports as the default SMS app.
     */
    public static String GetDefaultSmsPackage(Context context) {
        return Telephony.Sms.getDefaultSmsPackage(context);
    }


    /**
     * Writes into the app's private internal file, replacing any existing content. Bytes use the
     * platform default charset, which read decodes with too.
     */
    public static void write(String input, String fileName) {
        try {
            FileOutputStream outputStream = AppClass.appContext.openFileOutput(fileName, Context.MODE_PRIVATE);

            outputStream.write(input.getBytes());
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }// End of write

    /**
     * Returns the file's text, or an empty string when the file is missing or reading fails.
     */
    public static String read(String fileName) {
        String line = "";

        try {
            FileInputStream fin = AppClass.appContext.openFileInput(fileName);

            // For a local file, available() gives the remaining size, so the buffer fits the whole
            // file.
            byte[] bytes = new byte[fin.available()];

            // An empty file gives a zero-length buffer, which read fills with 0 bytes at once.
            while (fin.read(bytes) > 0) {
            }
            fin.close();
            line += new String(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return line;
    }// End of read

}
