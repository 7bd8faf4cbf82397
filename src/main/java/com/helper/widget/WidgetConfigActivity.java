/*
 * Configuration screen shown when a widget is placed: it reads the widget id from the launching
 * intent, lists the sounds through WidgetListAdapter, and builds the widget's layout for whichever
 * row is tapped. The built RemoteViews carry two broadcasts to WidgetSoundPlayReceiver: a play
 * broadcast holding the chosen item and an open-app broadcast. It then pushes the layout to the
 * widget, returns RESULT_OK with the id, saves the id-to-sound pair in DatabaseHandler for the
 * provider's onDeleted, and finishes.
 */
package com.helper.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.meldeto.RingtoneItem;
import com.jalsato.R;

public class WidgetConfigActivity extends AppCompatActivity{
	
	 /**
	  * Stays INVALID_APPWIDGET_ID when the launching intent has no extras or no id extra.
	  */
	 private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	 private WidgetListAdapter mAdapter;
	 
     @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.widget_config_activity);
		
		// Find the widget id from the intent. 
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        
        View headerView = findViewById(R.id.headerView_ringtones);
        // INVISIBLE rather than GONE, so the button still keeps its space in the header layout.
        headerView.findViewById(R.id.shareBtn).setVisibility(View.INVISIBLE);
        
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        
        mAdapter = new WidgetListAdapter(this);
        // A single tap on a row completes configuration right away through this callback.
        mAdapter.setWidgetListAdapterInterafce(new WidgetListAdapter.WidgetListAdapterInterafce() {
			
			@Override
			public void WidgetListItemClicked(RingtoneItem clickedRingtoneItem) {
				ConfigNewWidgetOnScreen(clickedRingtoneItem);
				
			}
		});
        
        ListView mainLW = (ListView) findViewById(R.id.mainListView);
        mainLW.setAdapter(mAdapter);
	}
	
	public void ConfigNewWidgetOnScreen(RingtoneItem usedRingtoneItem){
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getApplicationContext());
		
		
        
		RemoteViews remoteViews = new RemoteViews(this.getApplicationContext().getPackageName(),
				R.layout.widget1);
			 
        
        // Positions are zero-based, so the shown number is one higher.
        String no = Integer.toString(usedRingtoneItem.getPositionInList()+1);
        
        // Only one-digit numbers get a leading zero: position 4 shows as 05, position 11 as 12,
        // position 99 as 100.
        if(no.length()==1){
        	no = "0"+no;
        }
        
        remoteViews.setTextViewText(R.id.ringtone_name_name_tv, no+". "+usedRingtoneItem.getRingtoneName());
        remoteViews.setTextViewText(R.id.durration_tv, usedRingtoneItem.getRingtoneDuration());
	
        //Kada se klikne play button
        {
	        Intent intentPressPlayBtn = new Intent(this.getApplicationContext(), WidgetSoundPlayReceiver.class);
	        intentPressPlayBtn.putExtra(CustomAppWidgetProvider.USE_SOUND_WIDGET_BUNDLE_KEY, usedRingtoneItem);
	        
	        // The widget id as request code gives each widget its own PendingIntent, since extras
	        // don't make intents distinct; FLAG_CANCEL_CURRENT replaces any earlier one for that
	        // id so the new item extra is the one delivered.
	        PendingIntent pendingIntentPressPlayBtn = PendingIntent
	        		.getBroadcast(getApplicationContext(), mAppWidgetId, intentPressPlayBtn, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			
	        remoteViews.setOnClickPendingIntent(R.id.play_wrap, pendingIntentPressPlayBtn);
        }
        
        //Kada se klikne na ostatak widget layout-a - da se otvori aplikacija
    		Intent intentPressNotPlayBtn  = null;
    		
    			// Current time cast to int serves as request code, so each configuration normally
    			// gets a separate PendingIntent.
    			int requestCode = (int) System.currentTimeMillis();
    	        intentPressNotPlayBtn= new Intent(this.getApplicationContext(), WidgetSoundPlayReceiver.class);
    	        intentPressNotPlayBtn.setAction(WidgetSoundPlayReceiver.GO_TO_APP_ACTION);
    	        intentPressNotPlayBtn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	        
    	        int flagsPending = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    	        // One PendingIntent is shared by both halves of the layout, so tapping either side
    	        // sends the same open-app broadcast.
    	        PendingIntent pintent = PendingIntent.getBroadcast(this.getApplicationContext(), requestCode, intentPressNotPlayBtn, flagsPending);
    	        remoteViews.setOnClickPendingIntent(R.id.widget_left_part_wrapper, pintent);
    	        remoteViews.setOnClickPendingIntent(R.id.widget_right_part_wrapper, pintent);
        
        remoteViews.setImageViewResource(R.id.play_stop_iv, R.drawable.bra_widget_ico_play);
        remoteViews.setInt(R.id.play_stop_iv, "setColorFilter", ContextCompat.getColor(getApplicationContext(), R.color.officialColor));
		
		
		/*
		 * Ovo pravi update na widget-u sa ovim id-jem.
		 */
		appWidgetManager.updateAppWidget(mAppWidgetId, remoteViews);
		
		Log.i("UP", "Widget id u configuration activit-iju= "+Integer.toString(mAppWidgetId));
		
		// The host treats configuration as done only when RESULT_OK comes back with this widget id
		// in the extras.
		Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
		
        
		//snima zapis o widget-u u bazu
	    DatabaseHandler db = new DatabaseHandler(this);
        // The id is stored as a string next to the chosen item; CustomAppWidgetProvider.onDeleted
        // later deletes by the same id.
        db.addWidget(new DatabaseElement(Integer.toString(mAppWidgetId), usedRingtoneItem));
     
        db.close();
        
        Log.i("WidgetAction", "Widget created with id: "+Integer.toString(mAppWidgetId));
        
        this.finish();
        
	}
	
	private boolean checkIfItemIsPremium(int listItem){
		return false;
	}
	
   
}
