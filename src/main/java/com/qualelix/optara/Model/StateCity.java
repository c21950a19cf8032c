/*
 * Parcelable row for a state/city picker, holding a view type, a state name and id, a city name
 * and id, and a checked flag. writeToParcel and the Parcel constructor must handle fields in the
 * same order (int, string, int, int, string, byte), because a Parcel is read back sequentially.
 * Adding or reordering a field in one but not the other corrupts every later value. CREATOR is the
 * static factory Android uses to rebuild instances from a Parcel.
 */
package com.qualelix.optara.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class StateCity implements Parcelable {
    private int viewType;
    private String stateName;
    private int cityId;
    private int stateId;
    private String cityName;
    private boolean isChecked;

    public StateCity() {
    }

    protected StateCity(Parcel in) {
        viewType = in.readInt();
        stateName = in.readString();
        cityId = in.readInt();
        stateId = in.readInt();
        cityName = in.readString();
        // The checked flag travels as one byte: true writes 1, false writes 0, and any non-zero
        // byte reads back as true.
        isChecked = in.readByte() != 0;
    }

    public static final Creator<StateCity> CREATOR = new Creator<StateCity>() {
        @Override
        public StateCity createFromParcel(Parcel in) {
            return new StateCity(in);
        }

        @Override
        public StateCity[] newArray(int size) {
            return new StateCity[size];
        }
    };

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(viewType);
        parcel.writeString(stateName);
        parcel.writeInt(cityId);
        parcel.writeInt(stateId);
        parcel.writeString(cityName);
        parcel.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no special contents such as file descriptors.
        return 0;
    }
}
