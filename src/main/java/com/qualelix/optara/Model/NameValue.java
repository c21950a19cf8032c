/*
 * Small item that pairs an int id with a display string and a checked flag, and implements
 * Parcelable so it can be passed through an Intent or Bundle. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: id, then value, then checked as a byte.
 */
package com.qualelix.optara.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An id with its display text and a selection flag; all three travel in a Parcel.
 */
public class NameValue implements Parcelable {
    private int id;
    private String value;
    private boolean checked;

    public NameValue() {
    }

    public NameValue(int id, String value) {
        this.id = id;
        this.value = value;
    }

    protected NameValue(Parcel in) {
        id = in.readInt();
        value = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        checked = in.readByte() != 0;
    }

    public static final Creator<NameValue> CREATOR = new Creator<NameValue>() {
        @Override
        public NameValue createFromParcel(Parcel in) {
            return new NameValue(in);
        }

        @Override
        public NameValue[] newArray(int size) {
            return new NameValue[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The text an AutoCompleteTextView inserts for a picked item.
     */
    @Override
    public String toString() {
        // Returns null when value was never set.
        return value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(value);
        parcel.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
