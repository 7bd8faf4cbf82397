package landarix.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalridex.classes.AppClass;

/**
 * Hears the system close its dialogs when the user presses Home or Recents, and marks that the
 * app was left, so the return may show an on-resume ad.
 */
public class InnerRecevier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the constant's side lets an intent without a reason, a null extra, fall
        // through unchanged.
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            AppClass.onResumeFlag = true;
        }
    }
}
