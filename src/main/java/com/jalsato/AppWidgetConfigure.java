/*
 * Lets the user pick a sound for a newly placed home-screen widget. onCreate reads the widget id
 * from the launching intent, then loads the sound names and the button drawables
 * widget_btn_states_1 to N, which the list shows through AccessoriesAdapter. A tap builds the
 * widget's RemoteViews with the chosen name and drawable, plus a broadcast to
 * WidgetSoundPlayReceiver carrying the position as BR_ZVUKA. It pushes those views, stores the
 * widget id and position through DatabaseHandler, and finishes with RESULT_OK.
 */
package com.jalsato;

import android.app.ListActivity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

public class AppWidgetConfigure extends ListActivity {

	/**
	 * Stays 0 when the intent has no extras, and becomes INVALID_APPWIDGET_ID when the extras lack
	 * the id.
	 */
	private int mAppWidgetId;
	private String[] ImenaZvukova;
	private int br_widgeta;
	private int[] pozadinskeSlike;
	
	public Typeface tf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImenaZvukova = getResources().getStringArray(R.array.sound_names); 
	
		// Find the widget id from the intent.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		
		String brZv = getResources().getString(R.string.br_zvukova);
		br_widgeta = Integer.valueOf(brZv.toString());
		
	
		if (extras != null) {
			mAppWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		
		// Drawable ids by 1-based name, so index 0 holds widget_btn_states_1; getIdentifier yields
		// 0 for a name that does not exist.
		pozadinskeSlike = new int[br_widgeta];

		for (int i = 0; i<br_widgeta; i++){
			String pozSlikeID = "widget_btn_states_"+ (i+1);
			int pozResID = getResources().getIdentifier(pozSlikeID, "drawable", getPackageName()); 
			pozadinskeSlike[i] = pozResID;			 
		}
		
		mAdapter = new AccessoriesAdapter();
		setListAdapter(mAdapter);
		getListView();

		
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	
        
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget1);
        views.setTextViewText(R.id.widget1label, ImenaZvukova[position]);
        Intent intentClick = new Intent(getApplicationContext(), WidgetSoundPlayReceiver.class);
        intentClick.putExtra("BR_ZVUKA", position);
        // The widget id is the request code, so each widget gets its own PendingIntent;
        // FLAG_CANCEL_CURRENT replaces one already made for the same id, so reconfiguring takes
        // the new position.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), mAppWidgetId, intentClick, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.button, pendingIntent);
        views.setImageViewResource(R.id.button, pozadinskeSlike[position]);
        appWidgetManager.updateAppWidget(mAppWidgetId, views);
        Log.i("UP", "Widget id u configuration activit-iju= " + Integer.toString(mAppWidgetId));
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // Carries the widget id back to the host; it is set before finish so the host receives it.
        setResult(RESULT_OK, resultValue);
        DatabaseHandler db = new DatabaseHandler(this);
        // Stored as strings, pairing the widget id with the chosen position so the choice can be
        // looked up later.
        DatabaseElement dbElement = new DatabaseElement(Integer.toString(mAppWidgetId), Integer.toString(position));
        db.addWidget(dbElement);
        db.close();
        Log.i("WidgetAction", "Widget created with id: " + Integer.toString(mAppWidgetId));
        finish();
	
	}
	
	
	
	 private AccessoriesAdapter mAdapter;

	    private class AccessoriesAdapter extends BaseAdapter {

	        @Override
	        public int getCount() {
	            // Shows one row fewer than br_widgeta: its last entry is the grid's "more" tile, not a sound.
	            return br_widgeta - 1;
	        }

	        @Override
	        public String getItem(int position) {
	            return ImenaZvukova[position];
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            AccessoriesViewHolder holder;
	            
	            // createFromAsset runs for every row drawn, and the result is also kept in the
	            // public tf field.
	            tf = Typeface.createFromAsset(getAssets(), "fonts/comic.ttf");	            
	             

	            // Rows are recycled: a view is inflated only when convertView is null, otherwise
	            // the holder saved in its tag skips the findViewById lookups.
	            if (convertView == null) {
	                convertView = getLayoutInflater().inflate(R.layout.widget_list_item, parent, false);

	                holder = new AccessoriesViewHolder();
	                holder.content = (TextView) convertView.findViewById(R.id.widget_list_item_name);
	                holder.pozadinskaSlika = (ImageView) convertView.findViewById(R.id.imageView2);
	                
	 
	                convertView.setTag(holder);
	            } else {
	                holder = (AccessoriesViewHolder) convertView.getTag();
	            }

	            holder.content.setText(ImenaZvukova[position]);
	            holder.content.setTypeface(tf);
	            holder.pozadinskaSlika.setImageResource(pozadinskeSlike[position]);

	            return convertView;
	        }

	    }
	    private static class AccessoriesViewHolder {
	        public ImageView slika;
	        public TextView content;
	        public ImageView pozadinskaSlika;
	        
	        
	    }
	
	
}
