package landarix.ads.applovinmax;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.helper.util.Utils;

/**
 * Passes connectivity changes to AppLovinAdManager, which reloads its ads on reconnect.
 */
public class NetworkChangeReceiverAppLovin extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Sets the flag on every broadcast, even when unchanged; a repeated true counts as a
        // reconnect and reloads every ad.
        AppLovinAdManager.connectionFlag.setValue(Utils.isOnline(context));
    }
}
