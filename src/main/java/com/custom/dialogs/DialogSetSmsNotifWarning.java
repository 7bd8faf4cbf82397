/*
 * Shows a dialog explaining that the named SMS app plays its own notification sound. newInstance
 * puts the SMS package name into the fragment arguments, and onCreateView reads it back to show
 * the app's label and to launch that app from the second button. The checkbox writes the
 * notif_disabled preference. Every way the dialog closes ends in onDismiss, which calls the
 * callback set through SetCallback.
 */
package com.custom.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalsato.R;

/**
 * Warns that the default SMS app plays its own notification sound. "Don't show again" is the
 * notif_disabled preference; the callback runs when the dialog goes away.
 */
public class DialogSetSmsNotifWarning extends DialogFragment {
    private static final String SMS_APP_PACKAGE = "SMS_APP_PACKAGE";
    private DialogCallback dialogCallback;

    public interface DialogCallback {
        void DialogDissmised();
    }

    /**
     * smsApp must not be null; only its package name is kept, in the arguments, so it survives the
     * fragment being recreated.
     */
    public static DialogSetSmsNotifWarning newInstance(ApplicationInfo smsApp) {
        DialogSetSmsNotifWarning dialog = new DialogSetSmsNotifWarning();
        Bundle args = new Bundle();
        args.putString(SMS_APP_PACKAGE, smsApp.packageName);
        dialog.setArguments(args);
        return dialog;
    }

    public void SetCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = requireContext();
        final String smsPackage = requireArguments().getString(SMS_APP_PACKAGE);
        getDialog().setTitle(R.string.set_as_notification);
        View view = inflater.inflate(R.layout.notif_dialog, container, false);

        // Falls back to the raw package name when the package is not installed, so the text still
        // names something.
        CharSequence smsAppName = smsPackage;
        try {
            PackageManager pm = context.getPackageManager();
            smsAppName = pm.getApplicationLabel(pm.getApplicationInfo(smsPackage, 0));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) view.findViewById(R.id.textView1)).setText(getString(R.string.sms_app_own_sound, smsAppName));

        ((CheckBox) view.findViewById(R.id.notif_check_box)).setOnCheckedChangeListener((button, isChecked) ->
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("notif_disabled", isChecked).apply());
        view.findViewById(R.id.notif_dijalog_ok_button).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.notif_dijalog_take_me).setOnClickListener(v -> {
            // getLaunchIntentForPackage gives null when the app has no launcher activity; the
            // dialog is then dismissed without opening anything.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(smsPackage);
            if (launch != null) {
                startActivity(launch);
            }
            dismiss();
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The callback is held only in a field, so a recreated dialog calls nothing unless
        // SetCallback runs again.
        if (dialogCallback != null) {
            dialogCallback.DialogDissmised();
        }
    }
}
