package landarix.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.helper.util.Utils;

/**
 * Tells AdManager when the device is back online, so it loads the ads that failed.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast while online retries; loadAds skips ads already loaded and does nothing
        // before createAds.
        if (Utils.isOnline(context)) {
            AdManager.getInstance().loadAds();
        }
    }
}
