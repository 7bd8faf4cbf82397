/*
 * Robolectric tests of the single-sound view's set-as actions on the first sound, Barking Dog. The
 * ringtone, alarm, notification and contact actions each copy the sound to their own folder under
 * the public Ringtones directory, register it with the media store and set it, and a toast
 * confirms it. Other tests cover the SMS app warning, the write-settings and READ_MEDIA_AUDIO
 * permission paths, a media store that refuses the insert, and the interstitial that holds the
 * toast back on the second action. Setup grants audio access and opens the view, and every action
 * goes through tap, which waits for its work.
 */
package com.dalridex.classes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.jalsato.Device;
import com.jalsato.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.dalridex.classes.MainScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetSoundTest {
    private GlavnaActivity activity;
    private Application app;

    /** A media store that refuses every new row. */
    public static class FullMediaStore extends Device.Contacts {
    }

    @Before
    public void openFirstSound() throws Exception {
        AppClassState.reset();
        app = RuntimeEnvironment.getApplication();
        Device.install(app);
        // Audio access is granted before the activity starts so set actions run without a prompt;
        // the permission tests deny it again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        activity = Robolectric.buildActivity(GlavnaActivity.class).setup().get();
        idle(6000);
        ListView list = activity.findViewById(R.id.mainListView);
        // Row 0's use button opens the single-sound view for Barking Dog, the sound every test
        // sets.
        list.getChildAt(0).findViewById(R.id.play_btn).performClick();
        idle(1000);
    }

    private void tap(int button) {
        // Clicks the button image inside a set-as row, then runs the looper 600 ms so copying,
        // registering and the toast complete; unlike MainScreenTest.tap it uses performClick.
        activity.findViewById(button).findViewById(R.id.button_image).performClick();
        idle(600);
    }

    private Uri defaultUri(int type) {
        // Returns the system default for a RingtoneManager type, which is null while nothing has
        // set it.
        return RingtoneManager.getActualDefaultRingtoneUri(activity, type);
    }

    private static File copy(String folder) {
        // The path the app copies to: the folder named per action inside com.jalsato under the
        // public Ringtones directory; length() is 0 for a missing file, so length() > 0 proves a
        // non-empty copy.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES),
                "com.jalsato/" + folder + "/Barking Dog.mp3");
    }

    @Test
    public void setAsRingtoneCopiesRegistersAndSetsTheDefaultRingtone() {
        tap(R.id.set_as_ringtone_rl);
        assertTrue(copy("Ringtone").length() > 0);
        assertNotNull(defaultUri(RingtoneManager.TYPE_RINGTONE));
        // The default points at a media store audio row, not at the file path.
        assertTrue(defaultUri(RingtoneManager.TYPE_RINGTONE).toString().startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()));
        assertEquals("Barking Dog " + activity.getString(R.string.set_as_ringtone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsAlarmSetsTheDefaultAlarmSound() {
        tap(R.id.set_as_alarm_rl);
        assertTrue(copy("Alarm").length() > 0);
        assertNotNull(defaultUri(RingtoneManager.TYPE_ALARM));
        // Setting the alarm leaves the ringtone default unset, because each action touches only
        // its own type.
        assertNull(defaultUri(RingtoneManager.TYPE_RINGTONE));
        assertEquals("Barking Dog " + activity.getString(R.string.set_as_alarm), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsNotificationWithoutAnSmsAppSetsItAndConfirms() {
        tap(R.id.set_as_notif_rl);
        assertTrue(copy("SMSNOTIF").length() > 0);
        assertNotNull(defaultUri(RingtoneManager.TYPE_NOTIFICATION));
        assertEquals("Barking Dog " + activity.getString(R.string.set_as_notification), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsNotificationWarnsAboutAnSmsAppWithItsOwnSound() {
        // A package is installed and made the default SMS app, which sends set-as-notification
        // down the warning path.
        PackageInfo sms = new PackageInfo();
        sms.packageName = "com.example.messages";
        sms.applicationInfo = new android.content.pm.ApplicationInfo();
        sms.applicationInfo.packageName = sms.packageName;
        shadowOf(app.getPackageManager()).installPackage(sms);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(sms.packageName);

        tap(R.id.set_as_notif_rl);
        // The notification sound is set before the warning, but the toast waits for the dialog's
        // OK.
        assertNotNull(defaultUri(RingtoneManager.TYPE_NOTIFICATION));
        DialogFragment warning = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertNotNull(warning);
        assertNull(ShadowToast.getTextOfLatestToast());

        ((CheckBox) warning.getDialog().findViewById(R.id.notif_check_box)).setChecked(true);
        warning.getDialog().findViewById(R.id.notif_dijalog_ok_button).performClick();
        idle(600);
        // Checking the box before OK stores notif_disabled as true, and only then does the toast
        // come.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("notif_disabled", false));
        assertEquals("Barking Dog " + activity.getString(R.string.set_as_notification), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactRingtoneGoesToThePickedContact() {
        // Both contact permissions are granted so the contact action goes straight to the contact
        // picker.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
        tap(R.id.set_as_contact_rl);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The picker's result is faked with the URI of contact 5; the copy then goes to
        // RingtoneContact, and the contact's CUSTOM_RINGTONE gets a media store URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5")));
        idle(600);
        assertTrue(copy("RingtoneContact").length() > 0);
        assertTrue(Device.Contacts.updated.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE).startsWith("content://media/"));
        assertEquals("Set contact ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWriteSettingsTheExplanationLeadsToTheSettingsScreen() {
        // The write-settings app op is set to errored, so the app may not change system settings.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.strOpToOp(AppOpsManager.OPSTR_WRITE_SETTINGS), Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // The first fragment's onResume runs again after the mode change, so anything it reads on
        // resume sees the new mode before the tap.
        activity.getSupportFragmentManager().getFragments().get(0).onResume();
        tap(R.id.set_as_ringtone_rl);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The explanation's positive button opens the write-settings screen, and the ringtone
        // stays unset.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(defaultUri(RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void withoutAudioAccessItIsAskedForThenTheSoundIsSet() {
        // With audio access denied, the tap only requests the permission and sets nothing; after
        // the grant a second tap is needed, because the action does not resume on its own.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        tap(R.id.set_as_ringtone_rl);
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(defaultUri(RingtoneManager.TYPE_RINGTONE));

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        tap(R.id.set_as_ringtone_rl);
        assertNotNull(defaultUri(RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void afterARefusalTheRationaleThenTheSettingsScreenAreOffered() {
        // With a rationale due, the tap shows an explanation dialog whose positive button asks for
        // the permission again.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO, true);
        tap(R.id.set_as_ringtone_rl);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(rationale).getMessage().toString().startsWith(
                activity.getString(R.string.app_name) + " needs access to your audio files"));
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // refused again with "don't ask again": only the app's settings screen can grant it
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO, false);
        // With no rationale due, the tap offers a dialog whose positive button opens the app's
        // details settings.
        tap(R.id.set_as_ringtone_rl);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aFailedRegistrationEndsWithoutTheToast() {
        // FullMediaStore is registered under the media store's authority, so the insert the action
        // needs is refused; no default is set and no toast shows.
        Robolectric.setupContentProvider(FullMediaStore.class, MediaStore.AUTHORITY);
        tap(R.id.set_as_ringtone_rl);
        assertNull(defaultUri(RingtoneManager.TYPE_RINGTONE));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSecondSetShowsTheInterstitialAndItsCloseTheToast() {
        tap(R.id.set_as_ringtone_rl);
        // the first action goes without an interstitial
        assertNull(ShadowDialog.getLatestDialog());
        // The first action's toast is cleared so the check after the second action sees only its
        // own.
        ShadowToast.reset();
        tap(R.id.set_as_alarm_rl);
        // The second action shows an interstitial first and holds its toast back.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Dismissing the ad lets the alarm toast show and clears intOpened.
        ShadowDialog.getLatestDialog().dismiss();
        idle(100);
        assertEquals("Barking Dog " + activity.getString(R.string.set_as_alarm), ShadowToast.getTextOfLatestToast());
        assertFalse(AppClass.intOpened);
    }
}
