/*
 * Holds one entry of the ringtone list: its type, display and resource names, three resource ids,
 * duration text, list position and number label. It implements Parcelable so an entry can travel
 * through a Parcel: writeToParcel and the Parcel constructor keep the same field order, and
 * CREATOR calls that constructor. RingtoneItemBuilder fills the nine-argument constructor,
 * supplying defaults for anything not set.
 */
package com.meldeto;

import android.os.Parcel;
import android.os.Parcelable;

public class RingtoneItem implements Parcelable{

    /**
     * The parcel stores these int values rather than ordinals, so reordering the constants leaves
     * parcelled data readable.
     */
    public enum ItemType {

        FreeRingtone(1),
        PremiumRingtone(2),
        MoreApps(3),
        NativeAdItemType(4);

        private int value;

        private ItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Inverse of getValue. Any number other than 1 to 4 returns null.
         */
        public static ItemType fromInteger(int value) {
            switch (value) {
                case 1:
                    return FreeRingtone;
                case 2:
                    return PremiumRingtone;
                case 3:
                    return MoreApps;
                case 4:
                    return NativeAdItemType;
            }
            return null;
        }
    }

    ItemType itemType;
    String ringtoneName;
    String ringtoneRESOURCEName;
    int soundFileR_ID;

    int ringtoneNotActiveFileR_ID;
    int ringtoneActiveFileR_ID;
    String ringtoneDuration;

    int positionInList;
    int ringtoneNumLabel;


    public int getRingtoneNotActiveFileR_ID() {
        return ringtoneNotActiveFileR_ID;
    }

    public void setRingtoneNotActiveFileR_ID(int ringtoneNotActiveFileR_ID) {
        this.ringtoneNotActiveFileR_ID = ringtoneNotActiveFileR_ID;
    }

    public int getRingtoneActiveFileR_ID() {
        return ringtoneActiveFileR_ID;
    }

    public void setRingtoneActiveFileR_ID(int ringtoneActiveFileR_ID) {
        this.ringtoneActiveFileR_ID = ringtoneActiveFileR_ID;
    }

    public RingtoneItem() {
    }

    /**
     * Arguments are positional and several share the int type, so two swapped ids still compile.
     * RingtoneItemBuilder passes them in exactly this order.
     */
    public RingtoneItem(ItemType itemType, String ringtoneName, String ringtoneRESOURCEName,
                        int ringtoneFileR, int ringtoneNotActiveFileR_ID, int ringtoneActiveFileR,
                        String ringtoneDuration, int positionInList, int ringtoneNumLabel) {
        this.itemType = itemType;
        this.ringtoneName = ringtoneName;
        this.ringtoneRESOURCEName = ringtoneRESOURCEName;
        this.soundFileR_ID = ringtoneFileR;
        this.ringtoneNotActiveFileR_ID = ringtoneNotActiveFileR_ID;
        this.ringtoneActiveFileR_ID = ringtoneActiveFileR;
        this.ringtoneDuration = ringtoneDuration;
        this.positionInList = positionInList;
        this.ringtoneNumLabel = ringtoneNumLabel;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public String getRingtoneRESOURCEName() {
        return ringtoneRESOURCEName;
    }

    public int getSoundFileR_ID() {
        return soundFileR_ID;
    }

    public String getRingtoneDuration() {
        return ringtoneDuration;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }

    public void setRingtoneRESOURCEName(String ringtoneRESOURCEName) {
        this.ringtoneRESOURCEName = ringtoneRESOURCEName;
    }

    public void setSoundFileR_ID(int ringtoneFileR) {
        this.soundFileR_ID = ringtoneFileR;
    }


    public void setRingtoneDuration(String ringtoneDuration) {
        this.ringtoneDuration = ringtoneDuration;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public int getRingtoneNumLabel() {
        return ringtoneNumLabel;
    }

    public void setRingtoneNumLabel(int ringtoneNumLabel) {
        this.ringtoneNumLabel = ringtoneNumLabel;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. An unknown type number gives a
     * null itemType.
     */
    public RingtoneItem (Parcel in) {
        this.itemType = ItemType.fromInteger(in.readInt());
        this.ringtoneName = in.readString();
        this.ringtoneRESOURCEName = in.readString();
        this.soundFileR_ID = in.readInt();
        this.ringtoneNotActiveFileR_ID = in.readInt();
        this.ringtoneActiveFileR_ID = in.readInt();
        this.ringtoneDuration = in.readString();
        this.positionInList = in.readInt();
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * itemType must be non-null here, because its getValue is called to write it.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.itemType.getValue());
        out.writeString(this.ringtoneName);
        out.writeString(this.ringtoneRESOURCEName);
        out.writeInt(this.soundFileR_ID);
        out.writeInt(this.ringtoneNotActiveFileR_ID);
        out.writeInt(this.ringtoneActiveFileR_ID);
        out.writeString(this.ringtoneDuration);
        out.writeInt(this.positionInList);
    }

    /**
     * Parcelable lookup needs this public static CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates the array.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public RingtoneItem createFromParcel(Parcel source) {
            return new RingtoneItem(source);
        }

        @Override
        public RingtoneItem[] newArray(int size) {
            return new RingtoneItem[size];
        }
    };
}
