package com.helper.widget;

import android.content.Context;

import com.helper.util.Utils;
import com.jalsato.R;
import com.meldeto.RingtoneItem;
import com.meldeto.RingtoneItemBuilder;

/**
 * The widget store of the old version, read back as the current widgets need it: the stored
 * position is turned into that sound's list item again.
 */
public class DatabaseHandler extends com.jalsato.DatabaseHandler {
    private final Context context;

    public DatabaseHandler(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A widget without a stored sound gives an element whose item is null.
     */
    public DatabaseElement getDatabaseElement(int widgetId) {
        com.jalsato.DatabaseElement stored = getWidget(widgetId);
        // A missing row and a row without a position both give an element with a null item, never
        // a null element.
        if (stored == null || stored.getPozicija() == null) {
            return new DatabaseElement(Integer.toString(widgetId), null);
        }
        // The position indexes both arrays, so it must be below their length; parseInt throws on
        // text that is not a number.
        int position = Integer.parseInt(stored.getPozicija());
        String[] names = context.getResources().getStringArray(R.array.sound_names_en);
        String[] fileNames = context.getResources().getStringArray(R.array.file_names);
        // getIdentifier returns 0 when no raw resource has that file name.
        int rawId = context.getResources().getIdentifier(fileNames[position], "raw", context.getPackageName());
        RingtoneItem item = new RingtoneItemBuilder()
                .setRingtoneName(names[position])
                .setRingtoneRESOURCEName(fileNames[position])
                .setSoundFileR_ID(rawId)
                .setRingtonePositionInList(position)
                .setRingtoneDuration(Utils.ReturnMp3Durration(context, rawId))
                .createRingtoneItem();
        return new DatabaseElement(stored.getwidgetID(), item);
    }

    public void deleteDatabaseElement(int widgetId) {
        deleteWidget(widgetId);
    }
}
