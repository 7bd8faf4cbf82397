/*
 * Plays the sound of the item carried in the alarm intent as a byte array, through the shared
 * player in MediaPlayerClass.
 */
package com.dalridex.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.helper.util.Utils;
import com.meldeto.RingtoneItem;

/**
 * Fires when a timer set in the single-sound view runs out, and plays that sound.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] itemBytes = intent.getByteArrayExtra(GlavnaActivity.USE_SOUND_ACTIVITY_BUNDLE_KEY);
        // An intent without the item extra is ignored.
        if (itemBytes == null) {
            return;
        }
        RingtoneItem ringtoneItem = (RingtoneItem) Utils.toParcelable(itemBytes, RingtoneItem.CREATOR);

        // Releasing the previous player first stops any sound still playing, so only one plays at
        // a time.
        if (MediaPlayerClass.globalniPlayer != null) {
            MediaPlayerClass.globalniPlayer.release();
        }
        MediaPlayerClass.MediaPlayerlastPlayedR_ID = ringtoneItem.getSoundFileR_ID();
        MediaPlayerClass.globalniPlayer = MediaPlayer.create(context, ringtoneItem.getSoundFileR_ID());
        MediaPlayerClass.globalniPlayer.start();
    }
}
