/*
 * List adapter that builds one RingtoneItem per bundled sound and shows them as rows for picking a
 * widget's sound. The constructor walks the file-name resource array in order, resolving each name
 * to a raw resource and pairing it with a display name, duration and two drawable ids. getView
 * binds recycled rows through WidgetViewHolder and hands the tapped row's full RingtoneItem to the
 * registered WidgetListAdapterInterafce.
 */
package com.helper.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldeto.RingtoneItem;
import com.meldeto.RingtoneItemBuilder;
import com.jalsato.R;
import com.fenredex.EntryData;
import com.helper.util.Utils;

import java.util.ArrayList;

public class WidgetListAdapter extends BaseAdapter{
 
	Context context;
	ArrayList<RingtoneItem> listOfRingtoneItems;
	WidgetListAdapterInterafce widgetListAdapterInterafce = null;
	
	public WidgetListAdapter(Context context){
		this.context = context;
		
		String[] listOfSoundNames = context.getResources().getStringArray(R.array.sound_names_en);
		String[] listOfRingtoneSoundFileNames = context.getResources().getStringArray(R.array.file_names);
		listOfRingtoneItems = new ArrayList<>();
		boolean checkFlag = false;
		int counter = 0;
		// The loop ends at the first file name that resolves to no raw resource, as getIdentifier
		// returns 0 then; names after it are never read. If entries 0 to 4 resolve and entry 5
		// does not, the list holds five items.
		while(!checkFlag){
			
			// Display names are read at the same index, so sound_names_en has to line up with
			// file_names entry for entry.
			String rawName = listOfRingtoneSoundFileNames[counter];
			int rawId = this.context.getResources().getIdentifier(rawName , "raw", this.context.getPackageName());
			
//			моменталне иконе/фотографије за виџет
			
			String vWidgetIme = Utils.VratiImeWidgeta(counter+1);
			int vWidgetImeID = this.context.getResources().getIdentifier(vWidgetIme , "drawable", this.context.getPackageName());
//			ativne ikone za widget
			String vAktWidgetIme = EntryData.widgetName_pressed;
			// With EntryData.widgetDownSingle set, every item shares the one pressed drawable
			// named by EntryData.widgetName_pressed; otherwise each item gets its own per-position
			// pressed drawable.
			if(!EntryData.widgetDownSingle)
				vAktWidgetIme = Utils.VratiImeWidgeta_press(counter+1);
			int vAktWidgetImeID = this.context.getResources().getIdentifier(vAktWidgetIme , "drawable", this.context.getPackageName());
			
			if(rawId!=0){
				RingtoneItem newRingTItem = new RingtoneItemBuilder()
					.setRingtoneName(listOfSoundNames[counter])
					.setSoundFileR_ID(rawId)
					.setRingtonePositionInList(counter)
					.setRingtoneDuration(Utils.ReturnMp3Durration(context, rawId)).setRingtoneNotActiveFileID(vWidgetImeID)
					.setRingtoneActiveFileID(vAktWidgetImeID)
					.createRingtoneItem();
					
				listOfRingtoneItems.add(newRingTItem);
			}
			else{
				checkFlag = true;
			}
			
			counter++;
		}
	}
	
	/**
	 * Set through setWidgetListAdapterInterafce; while it is null, row taps do nothing.
	 */
	public interface WidgetListAdapterInterafce{
		public void WidgetListItemClicked(RingtoneItem newRingtoneItem);
	}
	
	
	public void setWidgetListAdapterInterafce(
			WidgetListAdapterInterafce widgetListAdapterInterafce) {
		this.widgetListAdapterInterafce = widgetListAdapterInterafce;
	}


	@Override
	public int getCount() {
		return listOfRingtoneItems.size();
	}

	@Override
	public String getItem(int position) {
		return listOfRingtoneItems.get(position).getRingtoneName();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int positionFinal, View convertView, ViewGroup parent) { 
		WidgetViewHolder holder;
		
		// Rows are inflated once and then recycled, with the holder kept in the view's tag so the
		// cached lookups are not repeated.
		if (convertView == null) { 
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			convertView = inflater.inflate(R.layout.ringone_item, parent, false);
			holder = new WidgetViewHolder(); 

			holder.ringtoneNameTV = (TextView) convertView.findViewById(com.bytedance.R.id.content); 
			holder.durattionOfRingtone = (TextView) convertView.findViewById(R.id.durration);
			holder.ringtoneItemNumberBg_Active = (ImageView) convertView.findViewById(R.id.ringtoneItemNumberBg_Active);
			holder.contentWrapper = convertView.findViewById(R.id.content_wrapper);
			holder.playBtn = convertView.findViewById(R.id.play_btn);
			convertView.setTag(holder); 
			
		} else {
			holder = (WidgetViewHolder) convertView.getTag();
		}

		 
		
		holder.ringtoneNameTV.setText(listOfRingtoneItems.get(positionFinal).getRingtoneName());
		holder.durattionOfRingtone = (TextView) convertView.findViewById(R.id.durration);
		holder.durattionOfRingtone.setText(listOfRingtoneItems.get(positionFinal).getRingtoneDuration());
		// These two wrappers are filled in on every bind, not when the holder is created.
		holder.ringtoneContentWrapper = (RelativeLayout) convertView.findViewById(R.id.ringtone_content_wrap);
		holder.nativeAdWrapper = (RelativeLayout) convertView.findViewById(R.id.native_ad_wrapper);
		// Every row is reset to the same inactive look, since a recycled view can still show
		// whatever an earlier position set on it.
		holder.nativeAdWrapper.setVisibility(View.GONE);
		holder.ringtoneItemNumberBg_Active.setVisibility(View.VISIBLE);

		holder.ringtoneItemNumberBg_Active.setImageResource(listOfRingtoneItems.get(positionFinal).getRingtoneNotActiveFileR_ID());
		holder.ringtoneContentWrapper.setBackgroundResource(R.color.songItemNotActiveColor);
		holder.playBtn.setVisibility(View.INVISIBLE);
		
		
		// A fresh listener on each bind keeps the captured position matched to the item this view
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(widgetListAdapterInterafce!=null){
					widgetListAdapterInterafce.WidgetListItemClicked(listOfRingtoneItems.get(positionFinal));
				}
				
			}
		});
		
		
		return convertView; 
	}
	 
		/**
		 * Static, so holders keep no reference to the adapter.
		 */
		private static class WidgetViewHolder { 
			
			public TextView ringtoneNameTV;
			public TextView durattionOfRingtone;
			public ImageView ringtoneItemNumberBg_Active;

			public RelativeLayout ringtoneContentWrapper;
			public View contentWrapper;
			public RelativeLayout nativeAdWrapper;
			public View playBtn;
		} 

}
