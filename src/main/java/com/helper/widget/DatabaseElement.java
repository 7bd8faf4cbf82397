package com.helper.widget;

import com.meldeto.RingtoneItem;

/**
 * One home-screen widget and the sound it plays; stored as the old widget rows are, by the
 * sound's position in the list.
 */
public class DatabaseElement extends com.jalsato.DatabaseElement {
    private final RingtoneItem ringtoneItem;

    public DatabaseElement(String widgetID, RingtoneItem ringtoneItem) {
        // A null item stores a null position; otherwise the position is stored as decimal text,
        // e.g. 7 as "7".
        super(widgetID, ringtoneItem == null ? null : Integer.toString(ringtoneItem.getPositionInList()));
        this.ringtoneItem = ringtoneItem;
    }

    /**
     * Null when no sound is stored for the widget.
     */
    public RingtoneItem getRingtoneItem() {
        return ringtoneItem;
    }
}
