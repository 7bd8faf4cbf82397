/*
 * Builds the rows shown for a set of sounds and binds each row to a recycled layout. The
 * constructor resolves each sound's raw resource and drawables by name and appends a more-apps
 * row. It then splices native-ad placeholder rows in at configured indexes and renumbers
 * everything. getView picks one of three layouts per item type: an ad slot filled from the native
 * ad manager or a house ad, the more-apps row, or a sound row highlighted when MediaPlayerState
 * names its sound as playing. The host supplies callbacks and ad managers through
 * RingtoneCustomAdapterInterface and must set it before rows are bound.
 */
package com.meldeto;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsato.R;
import com.fenredex.EntryData;
import com.helper.nativeads.HouseAds.HouseAdItem;
import com.helper.nativeads.HouseAds.HouseAdsManager;
import com.helper.nativeads.NativeAdsManager;
import com.helper.nativeads.NativeAdsModel;
import com.helper.util.Utils;
import com.dalridex.classes.MediaPlayerClass;
import com.dalridex.classes.Staticke;

import java.util.ArrayList;

/*
 * Adapter koji se koristi za set zvukova, koji je zamisljan da radi i sa native ad podrskom
 */
public class RingtonesCustomListAdapter extends BaseAdapter {

    /**
     * Used for resource lookups in the constructor and for inflating rows in getView.
     */
    Context context;
    /**
     * Rows in display order: sounds first, then the more-apps row, with ad placeholders spliced in
     * between; getView indexes it directly by adapter position.
     */
    ArrayList<RingtoneItem> listOfRingtoneItems;
    /**
     * Shared with the host through getMediaPlayerState; getView only reads it while binding, so a
     * change shows on a row the next time that row is bound.
     */
    MediaPlayerState mediaPlayerState;
    RingtoneCustomAdapterInterface ringtoneCustomAdapterInterface;
    /**
     * Overwritten on every getView call; it only holds the item of the row currently being bound.
     */
    RingtoneItem currentItemForAdapter;

    public RingtonesCustomListAdapter(Context context) {
        this.context = context;
        mediaPlayerState = new MediaPlayerState(false, 0);
        // Both arrays are indexed by the same position, so their entries must stay in matching
        // order.
        String[] soundNames = context.getResources().getStringArray(R.array.sound_names_en);
        String[] file_IDs = context.getResources().getStringArray(R.array.file_names);

        listOfRingtoneItems = new ArrayList<>();

        boolean breakF = false;
        int i = 0;
        // Walks i = 0, 1, 2 and so on, mapping each through RandomSounds.trans_SOUNDx to the array
        // position actually used, so list order can differ from array order.
        while (!breakF) {
            int position = RandomSounds.trans_SOUNDx(i);

            String notActiveStringNameForArrayExt = file_IDs[position];
            int raw_x_ID_inInt = context.getResources().getIdentifier(notActiveStringNameForArrayExt, "raw", context.getPackageName());
            // Drawable names are built from a 1-based number, so array position 0 uses number 1.
            String notSelectedBackground = Utils.VratiImeWidgeta(position + 1);
            int notSelectedBackground_R_Int = context.getResources().getIdentifier(notSelectedBackground, "drawable", context.getPackageName());
            // When EntryData.widgetDownSingle is set, every sound shares one pressed drawable;
            // otherwise each gets its own by number.
            String selectedBackground = EntryData.widgetDownSingle ? EntryData.widgetName_pressed : Utils.VratiImeWidgeta_press(position + 1);

            int selectedBackground_R_Int = context.getResources().getIdentifier(selectedBackground, "drawable", context.getPackageName());

            // getIdentifier returns 0 when no raw resource has that name, so the first missing
            // sound file ends the loop; continue skips adding and incrementing, and the while test
            // then exits.
            if (raw_x_ID_inInt == 0) {
                breakF = true;
                continue;
            }

            Log.i("test_iter", "prolazi za poziciju: "+Integer.toString(position));

            RingtoneItem ringtoneInList = new RingtoneItemBuilder()
                    .setRingtoneName(soundNames[position])
                    .setSoundFileR_ID(raw_x_ID_inInt)
                    .setRingtoneNotActiveFileID(notSelectedBackground_R_Int)
                    .setRingtoneActiveFileID(selectedBackground_R_Int)
                    .setRingtoneDuration(Utils.ReturnMp3Durration(context, raw_x_ID_inInt))
                    .setRingtonePositionInList(position)
                    .setRingtoneNumLabel(position)
                    .setRingtoneRESOURCEName(notActiveStringNameForArrayExt)
                    .createRingtoneItem();

            if (checkIfItemIsPremium(position)){
                ringtoneInList.setItemType(RingtoneItem.ItemType.PremiumRingtone);
            }

            listOfRingtoneItems.add(ringtoneInList);
            i++;
        }

        // Counts only sound rows, taken before the more-apps row and ad placeholders are added.
        Staticke.KolikoRIngtonova = listOfRingtoneItems.size();

        // DataItem for more apps
        RingtoneItem moreAppsItem = new RingtoneItemBuilder()
                .setRingtoneName(context.getString(R.string.moreapps))
                .setRingtonePositionInList(listOfRingtoneItems.size())
                .setRingtoneNumLabel(listOfRingtoneItems.size())
                .setItemType(RingtoneItem.ItemType.MoreApps)
                .setRingtoneActiveFileID(com.tapjoy.sdk.R.drawable.ic_launcher)
                .setRingtoneNotActiveFileID(com.tapjoy.sdk.R.drawable.ic_launcher)
                .setRingtoneRESOURCEName("more_apps_kliknut")
                .createRingtoneItem();

        // Appended after the sounds, so before ad splicing its index equals the sound count.
        listOfRingtoneItems.add(moreAppsItem);

        // INSERT NATIVE ADS VIEWS INTO POSITIONS
        for (int j : EntryData.nativeAdsPositionsInList){
            Log.i("test_za_ucitane", "Prolazi ovdeeeeeeeeeee ---> 0");

            RingtoneItem dummyNativeAdItemToInsert = new RingtoneItemBuilder()
                    .setRingtonePositionInList(j)
                    .setItemType(RingtoneItem.ItemType.NativeAdItemType)
                    .createRingtoneItem();

            Log.i("test_za_ucitane", "1 "+j);

            // Insertions run in the array's order and each shifts later rows right, so every index
            // refers to the list as already changed and must not exceed its current size, or add
            // throws. For example, [s0, s1, s2, more] with positions {1, 3} becomes [s0, ad, s1,
            // s2, more] and then [s0, ad, s1, ad, s2, more].
            listOfRingtoneItems.add(j, dummyNativeAdItemToInsert);
        }


        // SET POSITIONS IN LIST
        for (int j = 0; j < listOfRingtoneItems.size(); j++) {
            // Renumbers every row with its final index after all insertions, so the stored
            // position matches the adapter position.
            listOfRingtoneItems.get(j).setPositionInList(j);
        }
    }

    public MediaPlayerState getMediaPlayerState() {
        return mediaPlayerState;
    }

    public void setRingtoneCustomAdapterInterface(RingtoneCustomAdapterInterface ringtoneCustomAdapterInterface) {
        this.ringtoneCustomAdapterInterface = ringtoneCustomAdapterInterface;
    }

    @Override
    public int getCount() {
        // Includes ad placeholder rows and the more-apps row, not only sounds.
        return listOfRingtoneItems.size();
    }

    @Override
    public String getItem(int i) {
        return listOfRingtoneItems.get(i).getRingtoneName();
    }

    @Override
    public long getItemId(int i) {
        // The adapter position doubles as the id.
        return i;
    }

    /**
     * Limits the size report to one per adapter, made on the first freshly inflated row.
     */
    private boolean initalWidthHeightRequestStarted = false;

    @Override
    public View getView(final int positionFinal, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ringone_item, parent, false);

            // REQUEST WIDTH AND HEIGHT OF VIEW
            if (!initalWidthHeightRequestStarted){
                final View finalConvertView = convertView;
                // Deferred with post so the callback runs later on the UI thread, after the new
                // row has had a chance to be laid out; the interface must already be set by then.
                convertView.post(new Runnable() {
                    @Override
                    public void run() {
                        ringtoneCustomAdapterInterface.ItemHeightWidthCalculated(finalConvertView.getWidth(), finalConvertView.getHeight());
                    }
                });

                initalWidthHeightRequestStarted = true;
            }

            holder = new ItemHolder();
            holder.ringtoneNameTV = (TextView) convertView
                    .findViewById(R.id.content);
            holder.durattionOfRingtone = (TextView) convertView
                    .findViewById(R.id.durration);
            holder.ringtoneItemNumberBg_Active = (ImageView) convertView
                    .findViewById(R.id.ringtoneItemNumberBg_Active);
            holder.contentWrapper = convertView.findViewById(R.id.content_wrapper);
            holder.nativeAdWrapper = (RelativeLayout) convertView.findViewById(R.id.native_ad_wrapper);
            holder.ringtoneContentWrapper = (RelativeLayout) convertView.findViewById(R.id.ringtone_content_wrap);

            // The holder is stored on the row view so recycled views skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Reset because a recycled view may still carry the scale applied to a sound row.
        holder.ringtoneItemNumberBg_Active.setScaleX(1);
        holder.ringtoneItemNumberBg_Active.setScaleY(1);

        // Listeners are rebound on every bind so a recycled view reports its current position, not
        // the one it was inflated for; tapping the row body passes false for playButtonClicked.
        holder.ringtoneContentWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ringtoneCustomAdapterInterface != null){
                    ringtoneCustomAdapterInterface.RingtonesAdapterElementClicked(listOfRingtoneItems.get(positionFinal), false, positionFinal);
                }
            }
        });

        // The play button passes true, letting the host tell it apart from a tap on the row body.
        convertView.findViewById(R.id.play_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ringtoneCustomAdapterInterface != null){
                    ringtoneCustomAdapterInterface.RingtonesAdapterElementClicked(listOfRingtoneItems.get(positionFinal), true, positionFinal);
                }
            }
        });

        // INSERT DATA TO ITEM
        currentItemForAdapter = listOfRingtoneItems.get(positionFinal);
        // Placeholder rows hide the sound content and show the ad wrapper instead.
        if (currentItemForAdapter.getItemType() == RingtoneItem.ItemType.NativeAdItemType){
            holder.ringtoneContentWrapper.setVisibility(View.GONE);

            Log.i("test_za_ucitane", "Prolazi ovdeeeeeee 11111");

            // Native ads
            if (ringtoneCustomAdapterInterface.ReturnNativeAdsManager().isNativeAdForPositionLoaded(positionFinal)){
                // A native ad loaded for this position takes priority over a house ad.
                InsertNativeInstallAdInView(positionFinal, holder.nativeAdWrapper);
                holder.nativeAdWrapper.setVisibility(View.VISIBLE);
            }else {
                // show HouseAd
                HouseAdsManager houseAdsManager = ringtoneCustomAdapterInterface.ReturnHouseAdmanager();
                // Fallback when no native ad is loaded; a null result means no house ad for this
                // position, and the wrapper is then hidden.
                final HouseAdItem houseAdItemToReturn = houseAdsManager.ReturnHouseAdItemForPosition(positionFinal);
                if (houseAdItemToReturn != null){
                    InsertHouseAd(houseAdItemToReturn, holder.nativeAdWrapper);
                    holder.nativeAdWrapper.setVisibility(View.VISIBLE);
                }else {
                    holder.nativeAdWrapper.setVisibility(View.GONE);
                }
            }

        } else {
            // Both visibilities are set explicitly because the recycled view may last have shown
            // an ad.
            holder.ringtoneContentWrapper.setVisibility(View.VISIBLE);
            holder.nativeAdWrapper.setVisibility(View.GONE);

            holder.ringtoneNameTV.setText(currentItemForAdapter.getRingtoneName());
            holder.durattionOfRingtone.setVisibility(View.VISIBLE);

            // The more-apps row has no duration or playback state, so it always shows the inactive
            // image.
            if (currentItemForAdapter.getItemType() == RingtoneItem.ItemType.MoreApps){
                holder.durattionOfRingtone.setVisibility(View.GONE);
                holder.ringtoneItemNumberBg_Active.setImageResource(currentItemForAdapter.getRingtoneNotActiveFileR_ID());
                // a recycled active row's highlight and progress do not carry over
                holder.ringtoneContentWrapper.setBackgroundResource(R.color.songItemNotActiveColor);
                MediaPlayerClass.ResetProgressBar(convertView);
            } else {
                // Sound rows apply the global scale from EntryData; the reset to 1 above undoes it
                // when this view is reused for another kind of row.
                holder.ringtoneItemNumberBg_Active.setScaleX(EntryData.scaleRatio_X);
                holder.ringtoneItemNumberBg_Active.setScaleY(EntryData.scaleRatio_Y);

                holder.durattionOfRingtone.setText(currentItemForAdapter.getRingtoneDuration());

                // A row counts as playing only when the player is active and its sound resource id
                // matches; the initial state (false, 0) highlights nothing.
                if (mediaPlayerState.playerActive && (mediaPlayerState.activesoundFileR_ID == currentItemForAdapter.getSoundFileR_ID())){
                    holder.ringtoneItemNumberBg_Active.setImageResource(currentItemForAdapter.getRingtoneActiveFileR_ID());
                    // Stores the 1-based label (label 0 becomes 1) as the image view's tag and the
                    // duration text as the duration view's tag.
                    holder.ringtoneItemNumberBg_Active.setTag(currentItemForAdapter.getRingtoneNumLabel() + 1);

                    holder.durattionOfRingtone.setTag(currentItemForAdapter.getRingtoneDuration());
                    holder.ringtoneContentWrapper.setBackgroundResource(R.color.songItemActiveColor);

                    MediaPlayerClass.SetProgressBarOfView(convertView);
                } else {
                    holder.ringtoneItemNumberBg_Active.setImageResource(currentItemForAdapter.getRingtoneNotActiveFileR_ID());
                    holder.ringtoneContentWrapper.setBackgroundResource(R.color.songItemNotActiveColor);

                    // Reset so a recycled view that was the playing row does not keep its
                    // progress.
                    MediaPlayerClass.ResetProgressBar(convertView);
                }

            }
        }

        return convertView;
    }

    /**
     * Caches a row's child views so they are looked up once per inflated view.
     */
    private static class ItemHolder {
        public TextView ringtoneNameTV;
        public TextView durattionOfRingtone;
        public ImageView ringtoneItemNumberBg_Active;
        public View contentWrapper;
        public RelativeLayout nativeAdWrapper;
        public RelativeLayout ringtoneContentWrapper;
    }

    /* Get position in list for the given sound file resource ID */
    public int returnIndexInList(int soundFileR_ID) {
        // Starts at -1, which is returned when no row has that sound id.
        int returnValue = -1;
        for (int i = 0; i < listOfRingtoneItems.size(); i++) {
            if (listOfRingtoneItems.get(i).getSoundFileR_ID() == soundFileR_ID) {
               // The scan does not stop at a match, so with duplicates the last matching index
               // wins; the index counts the ad and more-apps rows before it.
               returnValue = i;
            }
        }

        return returnValue;
    }

    private void InsertNativeInstallAdInView(int position, ViewGroup parentViewForAdAddition){
        // Looked up by adapter position, the same index at which the placeholder was spliced in.
        NativeAdsModel nativeAdModelForPositionInList = ringtoneCustomAdapterInterface.ReturnNativeAdsManager().returnNativeAdModelForPositionInList(position);
        if (nativeAdModelForPositionInList != null){
            View adView = nativeAdModelForPositionInList.returnViewForInflatingInAdapter();

            // The ad view is kept by the model and reused across binds, and a view can have only
            // one parent, so it is detached from any earlier row first; with no parent, getParent
            // is null and the exception is swallowed.
            try {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }catch (Exception e){}

            try {
                // Clears whatever ad this recycled wrapper showed before adding the new one.
                parentViewForAdAddition.removeAllViews();
            }catch (Exception e){}

            parentViewForAdAddition.addView(adView);

        }
    }

    private void InsertHouseAd(final HouseAdItem houseAdItemToReturn, final ViewGroup wrapperToInsertAd) {
        View houseAdCustomView = houseAdItemToReturn.getHouseAdCustomView();

        houseAdItemToReturn.IfNotPopulatedPopulateCustomView();

        // The same detach-then-attach sequence as for native ads, since the house ad item keeps
        // one custom view that may still sit in another row.
        try {
            ((ViewGroup) houseAdCustomView.getParent()).removeView(houseAdCustomView);
        }catch (Exception e){}

        try {
            wrapperToInsertAd.removeAllViews();
        }catch (Exception e){}

        wrapperToInsertAd.addView(houseAdCustomView);
    }

    /**
     * Mutable record of which sound is playing, created as (false, 0) in the constructor; the host
     * updates it through getMediaPlayerState.
     */
    public static class MediaPlayerState {
        private boolean playerActive = false;
        private int activesoundFileR_ID = 0;

        public MediaPlayerState(boolean playerActive, int activesoundFileR_ID) {
            this.playerActive = playerActive;
            this.activesoundFileR_ID = activesoundFileR_ID;
        }

        public boolean isPlayerActive() {
            return playerActive;
        }

        public int getActivesoundFileR_ID() {
            return activesoundFileR_ID;
        }

        public void setPlayerActive(boolean playerActive) {
            this.playerActive = playerActive;
        }

        public void setActivesoundFileR_ID(int activesoundFileR_ID) {
            this.activesoundFileR_ID = activesoundFileR_ID;
        }
    }

    /**
     * Callbacks the host implements. getView calls the ad-manager getters and
     * ItemHeightWidthCalculated without a null check, so the interface must be set before rows are
     * bound; only the click handlers tolerate null.
     */
    public interface RingtoneCustomAdapterInterface{
        public void RingtonesAdapterElementClicked(RingtoneItem ringtoneItem, boolean playButtonClicked, int positionInList);
        public NativeAdsManager ReturnNativeAdsManager();
        public HouseAdsManager ReturnHouseAdmanager();
        public void ItemHeightWidthCalculated(int width, int height);
    }

    /**
     * Returns false for every position, so the constructor never sets the premium item type.
     */
    private boolean checkIfItemIsPremium(int i) {
        return false;
    }
}
