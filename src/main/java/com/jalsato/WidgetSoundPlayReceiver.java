/*
 * Plays one of a set of raw sound resources when a widget broadcast arrives, toggling playback per
 * sound. onReceive takes the sound index from the "BR_ZVUKA" extra, builds the table of resource
 * IDs, and compares the index with the last one saved in the private file "prethodniZvuk" through
 * read and write. The shared static MediaPlayerClass.globalniPlayer is released and replaced on
 * every broadcast, and the new index is saved so the next broadcast can decide whether to stop or
 * switch.
 */
package com.jalsato;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WidgetSoundPlayReceiver extends BroadcastReceiver {
	
	/**
	 * Holds the index parsed from the saved file; -1 means nothing has been played yet.
	 */
	int prethodnoPusteni = 0;
	/**
	 * Assigned at the top of onReceive; read and write use it, so they work only after onReceive
	 * has set it.
	 */
	Context mContext;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		int brZvuka = intent.getIntExtra("BR_ZVUKA", 0);
		
		//proveri da li je prazno, ako jest napuni vrednost
		if (read("prethodniZvuk").equals("")) {
			// read returns "" when the file does not exist, so the first broadcast seeds it with
			// -1 and the later parse never sees an empty string.
			write("-1", "prethodniZvuk");
		}
		
		//popuni niz polaznih zvukova da bi se odredio id odgovarajuceg Raw fajla
		String brZv = context.getResources().getString( R.string.br_zvukova);
		int br_zvukova = Integer.valueOf(brZv.toString()).intValue();
		
		int[] zvuci = new int[br_zvukova];
		// Index i maps to resource "sound(i+1)", so extra 0 plays sound1; an extra outside
		// 0..br_zvukova-1 throws ArrayIndexOutOfBoundsException at zvuci[brZvuka].
		for ( int i = 0; i < br_zvukova; i++ ) {
			String zvuciID = "sound" + (i+1);
			int resID = context.getResources().getIdentifier(zvuciID, "raw",
					context.getPackageName());
			zvuci[i] = resID;
		}
		
		//citaj stanje iz fajla
		prethodnoPusteni = Integer.valueOf(read("prethodniZvuk").toString()).intValue();		
		
		Log.i("widgetplayer","brZvuka= " + Integer.toString(brZvuka));
		Log.i("widgetplayer","prethodnoPusten= " + Integer.toString(prethodnoPusteni));
		
		
		//pokreni zvuk, bude pustan sve vreme dok se ne naleti na razlicit receiver
		if ( prethodnoPusteni == -1) { //ako nista nije bilo pre puni dalje
			
			MediaPlayerClass.globalniPlayer.release();
			
			MediaPlayerClass.globalniPlayer = 
				MediaPlayer.create(context, zvuci[brZvuka]);
			
			MediaPlayerClass.globalniPlayer.start();
			
			write(Integer.toString(brZvuka), "prethodniZvuk");
			
			Log.i("widgetplayer","pusti trenutni");
			
		} else if ( MediaPlayerClass.globalniPlayer.isPlaying() &&
				brZvuka == prethodnoPusteni ) {
			//ako svira, a isti je kao prethodni samo zaustavi
			MediaPlayerClass.globalniPlayer.release();
			
			// Tapping the sound that is playing, e.g. saved 2 and extra 2, swaps in a fresh player
			// that is never started, which stops the sound.
			MediaPlayerClass.globalniPlayer =
				MediaPlayer.create(context, zvuci[brZvuka]);
			
			write(Integer.toString(brZvuka), "prethodniZvuk");
			
			Log.i("widgetplayer","prekini trenutni");
			
		} else {
			
			// Any other case, such as saved 2 and extra 3, or the same sound after it finished,
			// starts the newly selected sound.
			MediaPlayerClass.globalniPlayer.release();
			
			MediaPlayerClass.globalniPlayer = 
				MediaPlayer.create(context, zvuci[brZvuka]);
			
			write(Integer.toString(brZvuka), "prethodniZvuk");
			
			MediaPlayerClass.globalniPlayer.start();
			
			Log.i("widgetplayer","prekini trenutni pusti sledeci");
			
		}
		
	}
	
	public String read(String fileName){
	    String content = "";
		try {
			FileInputStream fis = mContext.openFileInput(fileName);
			byte[] input = new byte[fis.available()];
			
			while (fis.read(input) != -1) {}
			fis.close();

			content += new String(input);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    return content;
	}
	
	public void write(String str, String fileName){
		try {
			// MODE_PRIVATE replaces the earlier content, so the file holds just the last index.
			FileOutputStream fos = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(str.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
}
