/*
 * Widget provider that, on each update broadcast, starts a new background thread calling
 * Utils.UpdateMyWidgets, and on deletion removes each deleted widget id's record from
 * DatabaseHandler before handing off to the base class.
 */
package com.helper.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.util.Log;

import com.helper.util.Utils;

public class  CustomAppWidgetProvider extends AppWidgetProvider {
	
	public static String USE_SOUND_WIDGET_BUNDLE_KEY = "USE_SOUND_WIDGET_BUNDLE_KEY";
	
	public void onUpdate(final Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
		
		try{
			
			new Thread(new Runnable(){

				@Override
				public void run() {
					Utils.UpdateMyWidgets(context);
					
				}
				
			}).start();

		}catch(Exception e){
		} catch(Error e){
		}
	}
	
	
	/*
	 * Kada se obrise neki widget sa desktopa...
	 */
	public void onDeleted(Context context, int[] appWidgetIds) {
		
		DatabaseHandler db = new DatabaseHandler(context);
		
		for (int i = 0; i < appWidgetIds.length; i++) {
			Log.i("widget_test","prolazi kroz sistemski ondeleted i brise appwidgetsIds sa id-jem: "+appWidgetIds[i]);
			// Removes the row that WidgetConfigActivity saved under this id when the widget was
			// configured.
			db.deleteDatabaseElement(appWidgetIds[i]);
		}
		
		db.close();
		
		super.onDeleted(context, appWidgetIds);
	}
	
	
	
	
}
