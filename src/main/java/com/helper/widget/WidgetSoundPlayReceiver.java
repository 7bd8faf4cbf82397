/*
 * Broadcast receiver behind the widget buttons: the open-app action starts GlavnaActivity, and any
 * other broadcast toggles playback of the RingtoneItem in its extras. Playback goes through one
 * static MediaPlayer shared across broadcasts, and the last started sound's resource id is kept in
 * default SharedPreferences. While a sound plays, a Handler loop calls Utils.UpdateMyWidgets every
 * 500 ms; completion, a repeat tap on the playing sound, or StopWidgetMediaPlayer ends the loop.
 * Each play broadcast finishes with one more widget refresh.
 */
package com.helper.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.meldeto.RingtoneItem;
import com.helper.util.Utils;
import com.dalridex.classes.GlavnaActivity;

public class WidgetSoundPlayReceiver extends BroadcastReceiver{

	private static int timeMSforUpdatingWidget = 500;
	/**
	 * Static because the player has to outlive the receiver instance that created it, as each
	 * broadcast can be handled by a new instance.
	 */
	public static MediaPlayer widgetMediaPlayer=null;
	private static Handler handlerForUpdatingWidget;
	private static Runnable runnableForUpdatingWidget;
	/**
	 * Last context from onReceive, used by the refresh loop and the completion listeners after
	 * onReceive returns; while it is null a loop tick does nothing.
	 */
	private static Context context;
	
	SharedPreferences sharedPreferences;

	public static String GO_TO_APP_ACTION="GO_TO_APP_ACTION";
	
	public static final String LAST_PLAYED_SOUND_R_ID_FROM_WIDGET = "LAST_PLAYED_SOUND_R_ID_FROM_WIDGET";
	
	int lastPlayedSoundR_id=0;
	
	private static void startUpdatingWidget(){
		
		// Any pending tick is cancelled first, so starting playback again never leaves two loops
		// running.
		stopUpdatingWidget();
		
		// Handler() binds to the calling thread's looper; onReceive runs on the main thread, so
		// the ticks run there too.
		handlerForUpdatingWidget = new Handler();
		
		runnableForUpdatingWidget = new Runnable() {
			
			@Override
			public void run() {
				
				if(context!=null){
					Utils.UpdateMyWidgets(context);
					
					// Each tick restarts the loop, which schedules the next one, giving a 500 ms
					// refresh that repeats until stopUpdatingWidget removes it.
					WidgetSoundPlayReceiver.startUpdatingWidget();
				}
			}
		}; 
		
		handlerForUpdatingWidget.postDelayed(runnableForUpdatingWidget, timeMSforUpdatingWidget);


		
	}
	
	/**
	 * With nothing scheduled, this only sets the fields to null.
	 */
	private static void stopUpdatingWidget(){
		if(handlerForUpdatingWidget!=null && runnableForUpdatingWidget !=null){
			handlerForUpdatingWidget.removeCallbacks(runnableForUpdatingWidget);
		}
		
		handlerForUpdatingWidget = null;
		runnableForUpdatingWidget = null;
	}
	
	

	@Override
	public void onReceive(Context context1, Intent intent) {
	
		// Stored before branching because GoToApp below and the later callbacks read the static
		// field, not the parameter.
		WidgetSoundPlayReceiver.context=context1;

		if(intent.getAction()!=null && intent.getAction().equals(GO_TO_APP_ACTION)){
			GoToApp(context);
			
		}
		else{
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		
			Bundle extras = intent.getExtras();		
			
			// The play intent built in WidgetConfigActivity puts the RingtoneItem under this key.
			RingtoneItem tappedItem = extras.getParcelable(CustomAppWidgetProvider.USE_SOUND_WIDGET_BUNDLE_KEY);
			
			
			// -1 means no sound has ever been started from a widget; otherwise this is the raw
			// resource id of the last one started.
			lastPlayedSoundR_id = sharedPreferences.getInt(LAST_PLAYED_SOUND_R_ID_FROM_WIDGET, -1);
			
			if(lastPlayedSoundR_id==-1){
				//ako samo pokrenes da se prvi put klikne na zvuk
				
				//icisti zvuk iz memorije
				if(widgetMediaPlayer!=null){
					widgetMediaPlayer.release();
					widgetMediaPlayer = null;
				}

				// MediaPlayer.create returns an already prepared player, so start can follow
				// without a prepare call.
				widgetMediaPlayer = MediaPlayer.create(context, tappedItem.getSoundFileR_ID());
				
	            widgetMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	              
	              @Override
	              public void onCompletion(MediaPlayer arg0) {
	            	  Utils.UpdateMyWidgets(context);
	            	  // On completion the widgets get a final refresh and the loop stops; the
	            	  // player stays allocated until a later tap or StopWidgetMediaPlayer releases
	            	  // it.
	            	  stopUpdatingWidget();
		              
		          }
		            	
		      });
	          
	            widgetMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					
					// Returning false makes MediaPlayer call the completion listener too, so an
					// error ends the loop the same way a finished sound does.
					return false;
				}
			});
				  
				  
				widgetMediaPlayer.start();
				
				startUpdatingWidget();
				
				// Saved after starting, so the next tap can tell whether it hits the sound already
				// playing.
				sharedPreferences.edit().putInt(LAST_PLAYED_SOUND_R_ID_FROM_WIDGET, tappedItem.getSoundFileR_ID()).apply();
				Log.i("widgetplayer","pusti trenutni");
			}
			
			
			else{
				
				//ako nesto vec svira, zaustavi ga
				if(widgetMediaPlayer!=null && widgetMediaPlayer.isPlaying()){
					
					// The playing sound is released whichever row was tapped; the check below
					// decides whether a new one starts.
					widgetMediaPlayer.release();
					widgetMediaPlayer = null;
					
					
					// A second tap on the playing sound acts as stop: with R1 playing, tapping R1
					// leaves silence and the stored id stays R1, while tapping R2 starts R2 and
					// stores it. After a stop, the next tap finds nothing playing and plays the
					// tapped sound.
					if((tappedItem.getSoundFileR_ID()==lastPlayedSoundR_id)){
						// ako je kliknut play/pause izabranog zvuka sto se vec svira
						
						stopUpdatingWidget();
					}
					else{
						widgetMediaPlayer = MediaPlayer.create(context, tappedItem.getSoundFileR_ID());
						
			            widgetMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			              
			              @Override
			              public void onCompletion(MediaPlayer arg0) {
			            	  Utils.UpdateMyWidgets(context);
					          
			            	  stopUpdatingWidget();

			          }
			            	
			      	});
				      
			            widgetMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							
							return false;
						}
					});
					      
					      
						widgetMediaPlayer.start();
						
						startUpdatingWidget();
						
						sharedPreferences.edit().putInt(LAST_PLAYED_SOUND_R_ID_FROM_WIDGET, tappedItem.getSoundFileR_ID()).apply();
					}
					
				}
				else{
					// nista ne svira: pusti izabrani zvuk
					
					if(widgetMediaPlayer!=null){
						// Nothing is playing here, which includes a finished player still held
						// after completion; it is released and the tapped sound starts, even when
						// that is the last one played.
						widgetMediaPlayer.release();
						widgetMediaPlayer = null;
					}
					

		            widgetMediaPlayer = MediaPlayer.create(context, tappedItem.getSoundFileR_ID());
		            
		            widgetMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		              
		              @Override
		              public void onCompletion(MediaPlayer arg0) {
		  	            Utils.UpdateMyWidgets(context);
			          
		  	            stopUpdatingWidget();

			          }
		            	
		            });
		              
		              widgetMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							
							return false;
						}
					});
		              
		              
		            widgetMediaPlayer.start();
		            
		            startUpdatingWidget();
		            
		            sharedPreferences.edit().putInt(LAST_PLAYED_SOUND_R_ID_FROM_WIDGET, tappedItem.getSoundFileR_ID()).apply();

					
				}
				
			}
	    
			
			/*
	         * Ovo pravi update na sve widget-e.
	         */			
			
			Utils.UpdateMyWidgets(WidgetSoundPlayReceiver.context);
			
		}

	}
	
	
	/**
	 * Releases the shared player if there is one, refreshes the widgets, then cancels the refresh
	 * loop; with no player it only refreshes and stops the loop.
	 */
	public static void StopWidgetMediaPlayer(Context context){
		if(widgetMediaPlayer!=null){
			widgetMediaPlayer.release();
			widgetMediaPlayer = null;
		}
		
        Utils.UpdateMyWidgets(context);
        
        stopUpdatingWidget();

	}
	
	private void GoToApp(Context context1){
		
		Intent notificationIntent = new Intent(context1,  GlavnaActivity.class);
		// A receiver's context has no task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context1.startActivity(notificationIntent);
	}
		
	

}
