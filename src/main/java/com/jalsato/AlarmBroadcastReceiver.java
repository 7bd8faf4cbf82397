/*
 * Plays one bundled sound when its broadcast arrives. The POZICIJA extra (default 0) indexes raw
 * resources sound1 to soundN, with N taken from br_zvukova, and the shared MediaPlayerClass player
 * is released and replaced by a new one for that sound.
 */
package com.jalsato;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;


public class AlarmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		int brZvuka = intent.getIntExtra("POZICIJA", 0);
        
		
		String brZv = context.getResources().getString(R.string.br_zvukova);
		int br_zvukova = Integer.valueOf(brZv.toString());
		
		int zvuci[] = new int[br_zvukova];

		for (int i = 0; i<br_zvukova; i++){
			String zvuciID = "sound"+ (i+1);
			int resID = context.getResources().getIdentifier(zvuciID, "raw", context.getPackageName()); 
			zvuci[i] = resID;			 
		}



		// globalniPlayer must already hold a player here; the old one is released before
		// reassignment so only one plays at a time.
		MediaPlayerClass.globalniPlayer.release();
		MediaPlayerClass.globalniPlayer = MediaPlayer.create(context, zvuci[brZvuka]);
		MediaPlayerClass.globalniPlayer.start();


		


	}

}
