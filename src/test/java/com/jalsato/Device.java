package com.jalsato;

import android.app.AlarmManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.ContactsContract;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;

import bannerserver.BannerServer;
import soundsserver.SoundsServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the device does for the app under Robolectric: decoding its sounds. Each raw sound's
 * length is read from its WAV header, so the list shows real durations and a playing sound ends
 * when it would on a phone; alarms that fire when their time comes; a Wi-Fi connection that names its type as a phone's does; and the
 * contacts app's provider, with any contact asked for; mounted storage and the media store, which
 * keeps the rows and files the app registers; Google Play services' advertising id; and the
 * stand-in sounds and house banner servers on this machine, which the app is pointed at.
 * Background downloads run at once, as on a fast network.
 */
public final class Device {
    private Device() {
    }

    /** The contacts app's provider: every contact id is a contact; a custom ringtone is kept. */
    public static class Contacts extends ContentProvider {
        /**
         * This is static so a test can read what the app wrote; install clears it before each
         * test.
         */
        public static ContentValues updated;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{
                    ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // Every query answers one row named after the Uri's last segment, so ".../contacts/7"
            // gives "Contact 7".
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "Contact " + uri.getLastPathSegment(), 1});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            updated = values;
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /** The media store: rows by _ID, each row's file in the cache folder. */
    public static class Media extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            // Ids are 1-based in insertion order, and the returned Uri ends in the same number, so
            // the third insert gives ".../3".
            row.put(MediaStore.MediaColumns._ID, rows.size() + 1);
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                // Only the first selection argument is compared, against DATA, and the selection
                // text is ignored. With null args every row is returned.
                if (args == null || args[0].equals(row.getAsString(MediaStore.MediaColumns.DATA))) {
                    Object[] values = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        values[i] = row.get(columns[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            // With null args nothing is deleted, unlike query. The return value is the number of
            // rows removed.
            rows.removeIf(row -> args != null && args[0].equals(row.getAsString(MediaStore.MediaColumns.DATA)));
            return before - rows.size();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // A row's file is "media-<id>" in the cache folder. MODE_CREATE lets the app open a
            // new row's Uri for writing before the file exists.
            File file = new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
        }
    }

    /**
     * Google Play services answering the advertising id, as on a phone: one id for the device
     * (registered with its package in robolectric.properties).
     */
    @Implements(AdvertisingIdClient.class)
    public static class PlayServices {
        /**
         * One random id per JVM, so every call in a run agrees but runs differ.
         */
        private static final String ID = UUID.randomUUID().toString();

        @Implementation
        public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
            return new AdvertisingIdClient.Info(ID, false);
        }
    }

    public static SoundsServer server;
    public static BannerServer banners;

    public static void install(Context context) throws Exception {
        // The servers start once per JVM and are reused. The system properties point the app at
        // their addresses.
        if (server == null) {
            server = new SoundsServer();
            System.setProperty("sounds.server", server.address());
        }
        // This runs on every install, so each test starts from the same pointers.
        server.setPointers(context.getPackageName(), "");
        if (banners == null) {
            banners = new BannerServer();
            System.setProperty("banner.server", banners.address());
            try {
                // As on Android, URL.getContent() gives a downloaded image as its stream (the JVM
                // would hand an AWT image producer); the factory can be set once per JVM.
                URLConnection.setContentHandlerFactory(type -> type.startsWith("image/") ? new ContentHandler() {
                    @Override
                    public Object getContent(URLConnection connection) throws IOException {
                        return connection.getInputStream();
                    }
                } : null);
            } catch (Error alreadySet) {
                // another sandbox in this JVM set it
            }
        }
        // The default banner is set again on each install, so a banner one test serves does not
        // carry over to the next.
        try (InputStream png = context.getResources().openRawResource(R.drawable.house_ad_1)) {
            banners.setBanner(png.readAllBytes(), "market://details?id=com.example.catsounds");
        }
        // AsyncTasks run on the calling thread as soon as they are executed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every raw resource is registered twice, with its WAV length: for MediaMetadataRetriever
        // by context and Uri, and for MediaPlayer by the Uri string. Both keys must match how the
        // app opens the sound, or it finds no length.
        for (java.lang.reflect.Field raw : R.raw.class.getFields()) {
            int id = raw.getInt(null);
            long ms = wavMillis(context, id);
            String uri = "android.resource://" + context.getPackageName() + "/" + id;
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.parse(uri)),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, Long.toString(ms));
            // A preparation delay of 0 means prepare completes at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
        }
        // Going online on each install stops an offline test from leaving the next one offline.
        online(context, true);
        Contacts.updated = null;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    public static void online(Context context, boolean connected) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", connected);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        // Offline there is no active network at all. Mobile data is always reported disconnected.
        cm.setActiveNetworkInfo(connected ? wifi : null);
    }

    private static NetworkInfo network(int type, String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // The type name is set by reflection so getTypeName() reports "WIFI" or "MOBILE" as a
        // phone does.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    /**
     * Places a widget as the home screen does, then waits for the update thread that its provider
     * may start, so that thread's first opening of the widget database is not raced by the test.
     */
    public static int placeWidget(ShadowAppWidgetManager widgets, Class<? extends AppWidgetProvider> provider)
            throws InterruptedException {
        // Any thread alive after createWidget but not before is joined, for up to 5 s each. A
        // thread that has already ended needs no wait.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        int id = widgets.createWidget(provider, R.layout.widget1);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(5000);
            }
        }
        return id;
    }

    /**
     * Lets time pass on the device: the main looper runs for ms, then each alarm due within that
     * time fires, as the alarm service would (the app reads the real clock, which stood still);
     * an alarm whose PendingIntent was cancelled is gone, as on a device.
     */
    public static void passTime(Context context, long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The looper's clock moves but System.currentTimeMillis() does not, so the device's "now"
        // is the wall clock plus ms.
        long deviceNow = System.currentTimeMillis() + ms;
        // The list is copied because firing an alarm can reschedule it while the loop runs.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            if (alarm.getTriggerAtMs() <= deviceNow && !shadowOf(alarm.operation).isCanceled()) {
                alarms.fireAlarm(alarm);
            }
        }
        // This runs whatever the fired alarms posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    private static long wavMillis(Context context, int id) throws Exception {
        try (InputStream in = context.getResources().openRawResource(id)) {
            // The canonical 44-byte header holds the byte rate at offset 28 and the data size at
            // 40, both little-endian. For example, 88200 data bytes at 44100 bytes/s give 2000 ms.
            // A short read or a zero byte rate gives 0.
            byte[] header = new byte[44];
            int read = in.read(header);
            int byteRate = (header[28] & 0xff) | (header[29] & 0xff) << 8 | (header[30] & 0xff) << 16 | (header[31] & 0xff) << 24;
            int dataSize = (header[40] & 0xff) | (header[41] & 0xff) << 8 | (header[42] & 0xff) << 16 | (header[43] & 0xff) << 24;
            return read == 44 && byteRate > 0 ? dataSize * 1000L / byteRate : 0;
        }
    }
}
