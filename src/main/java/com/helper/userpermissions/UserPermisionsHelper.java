/*
 * Maps three integer request codes to Android runtime permissions, checks whether each is granted,
 * and drives the request flow. A request takes one of three paths. When the user has never
 * refused, the plain system prompt appears. When the platform says a rationale should be shown, an
 * explanation dialog appears whose OK button re-issues the system prompt. When a refusal was
 * recorded but no rationale is asked for, a dialog leads to the app's settings screen. Refusals
 * are remembered per request code in the default shared preferences, which is what separates the
 * third path from the first.
 */
package com.helper.userpermissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalsato.R;

public class UserPermisionsHelper {
    /**
     * Compared with equals to detect a request code that none of the branches mapped to a
     * permission.
     */
    private final String userPermissionNotFound = "USER_PERMISSION_NOT_FOUND";
    /**
     * Prefix of the per-code refusal flag key; code 2001, for example, gives this prefix followed
     * by 2001.
     */
    private String SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX = "SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX";
    //HELPER FOR ALL USER PERMISSIONS USED IN APP

    public static final int sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST = 2000;
    public static final int sPERMISSIONS_READ_CONTACTS_REQUEST_CONST = 2001;
    public static final int sPERMISSIONS_WRITE_CONTACTS_REQUEST_CONST = 2002;


    private Activity activityInstance;
    SharedPreferences sp;

    public UserPermisionsHelper(Activity activityInstance) {
        this.activityInstance = activityInstance;
        this.sp = PreferenceManager.getDefaultSharedPreferences(activityInstance);
    }

    /**
     * Accepts codes 2000 to 2002; any other code logs a warning and returns false instead of
     * throwing, and a mapped code reports the platform's current grant state.
     */
    public boolean CheckIfUserPermmisionGranted(int userPermissionCode) {
        String userPermission = userPermissionNotFound;
        if (userPermissionCode == sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST) {
            // From API 33 on, code 2000 means reading audio media instead of writing external
            // storage; RequestUserPermission applies the same switch, so both methods agree.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                userPermission = Manifest.permission.READ_MEDIA_AUDIO;
            } else {
                userPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
        } else if (userPermissionCode == sPERMISSIONS_READ_CONTACTS_REQUEST_CONST) {
            userPermission = Manifest.permission.READ_CONTACTS;
        } else if (userPermissionCode == sPERMISSIONS_WRITE_CONTACTS_REQUEST_CONST) {
            userPermission = Manifest.permission.WRITE_CONTACTS;
        }

        if (userPermission.equals(userPermissionNotFound)) {
            Log.w(getClass().getSimpleName(), "this user permison is not defined in userPermission helper");
            return false;
        }

        if (ContextCompat.checkSelfPermission(activityInstance, userPermission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * caller only matters for code 2000, where it selects the explanation text; with that code a
     * null caller would throw when it is compared.
     */
    public void RequestUserPermission(int userPermissionCode, String caller) {
        String userPermission = userPermissionNotFound;
        if (userPermissionCode == sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                userPermission = Manifest.permission.READ_MEDIA_AUDIO;
            } else {
                userPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
        } else if (userPermissionCode == sPERMISSIONS_READ_CONTACTS_REQUEST_CONST) {
            userPermission = Manifest.permission.READ_CONTACTS;
        } else if (userPermissionCode == sPERMISSIONS_WRITE_CONTACTS_REQUEST_CONST) {
            userPermission = Manifest.permission.WRITE_CONTACTS;
        }

        if (userPermission.equals(userPermissionNotFound)) {
            Log.w(getClass().getSimpleName(), "this user permison is not defined in userPermission helper");
            return;
        }

        //if the user refused permission last time show recommendation dialog
        if (ActivityCompat.shouldShowRequestPermissionRationale(activityInstance, userPermission)) {//true anytime user refuse permision once
            //User refused the permision so every time he denies it set to true
            sp.edit().putBoolean(SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX + Integer.toString(userPermissionCode), true).apply();
            ShowBackupDialogIfUserRefused(userPermission, userPermissionCode, caller);
        } else {
            //user has refused the permision at some time so if that setting was set to true he denies showing it in future, show dialog and send him to app settings if yes
            if (!sp.getBoolean(SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX + Integer.toString(userPermissionCode), false)) {
                //if the user has never refused the permission show system dialog
                ShowSystemDialogForPermission(userPermission, userPermissionCode);
            } else {
                ShowBackupDialogIfNotShownAgainChoosen(userPermissionCode);
            }
        }
    }


    /**
     * The request code passed here comes back in the activity's permission result callback, so the
     * activity can tell which permission was answered.
     */
    private void ShowSystemDialogForPermission(String userPermission, int userPermissionCode) {
        ActivityCompat.requestPermissions(activityInstance, new String[]{userPermission}, userPermissionCode);
    }

    /**
     * For code 2000 the message depends on the caller tag. An unknown tag returns with neither a
     * dialog nor a system prompt, so nothing is requested for that call.
     */
    private void ShowBackupDialogIfUserRefused(final String userPermission, final int userPermissionCode, String clickedTag) {
        String dialogMessage = "";
        if (userPermissionCode == sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST) {
            if (clickedTag.equals("sRingtoneClikedLast")) {
                // Each message replaces the {{APP_NAME}} placeholder with the app name string and
                // appends the line asking the user to tap allow.
                dialogMessage = activityInstance.getString(R.string.write_external_storage_permission_ringtone).replace("{{APP_NAME}}", activityInstance.getString(com.bytedance.R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_allow);
            } else if (clickedTag.equals("sContactRingtoneClikedLast")) {
                dialogMessage = activityInstance.getString(R.string.write_external_storage_permission_contact_ringtone).replace("{{APP_NAME}}", activityInstance.getString(com.bytedance.R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_allow);
            } else if (clickedTag.equals("sSmsNotificationClikedLast")) {
                dialogMessage = activityInstance.getString(R.string.write_external_storage_permission_sms_notif).replace("{{APP_NAME}}", activityInstance.getString(com.bytedance.R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_allow);
            } else if (clickedTag.equals("sAlarmToneClikedLast")) {
                dialogMessage = activityInstance.getString(R.string.write_external_storage_permission_alarm).replace("{{APP_NAME}}", activityInstance.getString(com.bytedance.R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_allow);
            } else {
                //No dialog for other callers
                return;
            }
        } else if (userPermissionCode == sPERMISSIONS_READ_CONTACTS_REQUEST_CONST) {
            // Both contact codes share the same read-contacts explanation text.
            dialogMessage = activityInstance.getString(R.string.read_contacts_permission_contact_ringtone).replace("{{APP_NAME}}", activityInstance.getString(com.bytedance.R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_allow);
        } else if (userPermissionCode == sPERMISSIONS_WRITE_CONTACTS_REQUEST_CONST) {
            dialogMessage = activityInstance.getString(R.string.read_contacts_permission_contact_ringtone).replace("{{APP_NAME}}", activityInstance.getString(com.bytedance.R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_allow);
        } else {
            //Declined user permision must exist
            return;
        }

        // Not now only dismisses; OK re-issues the system prompt, so the permission is requested
        // again only if the user agrees here.
        new android.app.AlertDialog.Builder(activityInstance, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setTitle(activityInstance.getString(R.string.permission_required))
                .setMessage(dialogMessage)
                .setNegativeButton(activityInstance.getString(R.string.not_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(activityInstance.getString(R.string.ok_label), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ShowSystemDialogForPermission(userPermission, userPermissionCode);
                        dialogInterface.dismiss();
                    }
                })
                .setIcon(com.tapjoy.sdk.R.drawable.ic_launcher)
                .show();
    }

    /**
     * Unlike the rationale dialog, the positive action opens this app's details page in system
     * settings, where the user must grant the permission by hand.
     */
    private void ShowBackupDialogIfNotShownAgainChoosen(final int userPermissionCode) {
        String dialogMessage = "";
        if (userPermissionCode == sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST) {
            dialogMessage = activityInstance.getString(R.string.permission_denial_of_write_external_storage_message).replace("{{APP_NAME}}", activityInstance.getString(com.bytedance.R.string.app_name));
        } else if (userPermissionCode == sPERMISSIONS_READ_CONTACTS_REQUEST_CONST) {
            dialogMessage = activityInstance.getString(R.string.permission_denial_of_read_contacts_message).replace("{{APP_NAME}}", activityInstance.getString(com.bytedance.R.string.app_name));
        } else if (userPermissionCode == sPERMISSIONS_WRITE_CONTACTS_REQUEST_CONST) {
            dialogMessage = activityInstance.getString(R.string.permission_denial_of_read_contacts_message).replace("{{APP_NAME}}", activityInstance.getString(com.bytedance.R.string.app_name));
        } else {
            //Declined user permision must exist
            return;
        }
        new android.app.AlertDialog.Builder(activityInstance, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setTitle(activityInstance.getString(R.string.permission_required))
                .setMessage(dialogMessage)
                .setNegativeButton(activityInstance.getString(R.string.not_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(activityInstance.getString(R.string.open_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A failure to launch the settings screen is ignored, and the dialog is
                        // dismissed either way.
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activityInstance.getPackageName()));
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Started for result with the permission code, so the activity can
                            // recheck the grant when the user returns from settings.
                            activityInstance.startActivityForResult(intent, userPermissionCode);
                        } catch (Exception ex) {

                        }
                        dialog.dismiss();
                    }
                })
                .setIcon(com.tapjoy.sdk.R.drawable.ic_launcher)
                .show();
    }
}
