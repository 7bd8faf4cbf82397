/*
 * Builds RingtoneItem objects through chained setters, each of which stores one value and returns
 * this. Unset fields keep their defaults: FreeRingtone, empty names, -1 for the three resource
 * ids, "--:--" for the duration, and 0 for position and label. createRingtoneItem passes the
 * current values to the RingtoneItem constructor. It can be called repeatedly, giving a new item
 * each time and leaving the builder unchanged.
 */
package com.meldeto;

public class RingtoneItemBuilder {

    private RingtoneItem.ItemType itemType = RingtoneItem.ItemType.FreeRingtone;
    private String ringtoneName = "";
    private String ringtoneRESOURCEName = "";
    /**
     * -1 is the value kept when no resource id is set; the two ids below use the same default.
     */
    private int soundFileR_id = -1;

    private int ringtoneNotActiveFileID = -1;
    private int ringtoneActiveFileID = -1;
    /**
     * Placeholder duration text, kept until a real duration is set.
     */
    private String ringtoneDuration = "--:--";
    private int positionInList = 0;
    private int ringtoneNumLabel = 0;

    public RingtoneItemBuilder setItemType(RingtoneItem.ItemType itemType) {
        this.itemType = itemType;
        return this;
    }

    public RingtoneItemBuilder setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
        return this;
    }

    public RingtoneItemBuilder setRingtoneRESOURCEName(String ringtoneRESOURCEName) {
        this.ringtoneRESOURCEName = ringtoneRESOURCEName;
        return this;
    }

    public RingtoneItemBuilder setSoundFileR_ID(int ringtoneFileR) {
        this.soundFileR_id = ringtoneFileR;
        return this;
    }

    public RingtoneItemBuilder setRingtoneNotActiveFileID(int ringtoneNotActiveFileID) {
        this.ringtoneNotActiveFileID = ringtoneNotActiveFileID;
        return this;
    }

    public RingtoneItemBuilder setRingtoneActiveFileID(int ringtoneActiveFileID) {
        this.ringtoneActiveFileID = ringtoneActiveFileID;
        return this;
    }

    public RingtoneItemBuilder setRingtoneDuration(String ringtoneDuration) {
        this.ringtoneDuration = ringtoneDuration;
        return this;
    }

    public RingtoneItemBuilder setRingtonePositionInList(int positionInList) {
        this.positionInList = positionInList;
        return this;
    }

    public RingtoneItemBuilder setRingtoneNumLabel(int ringtoneNumLabel) {
        this.ringtoneNumLabel = ringtoneNumLabel;
        return this;
    }

    /**
     * Argument order must match the RingtoneItem constructor: the sound id comes first, then the
     * not-active id, then the active id.
     */
    public RingtoneItem createRingtoneItem() {

        return new RingtoneItem(itemType, ringtoneName, ringtoneRESOURCEName, soundFileR_id,
                ringtoneNotActiveFileID, ringtoneActiveFileID, ringtoneDuration,positionInList,ringtoneNumLabel);
    }

    public RingtoneItem.ItemType getItemType() {
        return itemType;
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public String getRingtoneRESOURCEName() {
        return ringtoneRESOURCEName;
    }

    public int getSoundFileR_id() {
        return soundFileR_id;
    }

    public int getRingtoneNotActiveFileID() {
        return ringtoneNotActiveFileID;
    }

    public int getRingtoneActiveFileID() {
        return ringtoneActiveFileID;
    }
}
