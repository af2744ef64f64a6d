/*
 * Carries a label's code and display name between Android components. As a Parcelable it is
 * written and read field by field, and as a Serializable it can also travel whole. Only the Parcel
 * constructor sets the two fields.
 */
package com.ixteren.chat.clientinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A customer label: its code and its display name.
 */
public class MyLabel implements Parcelable, Serializable {

    private String code;
    private String labelName;

    public MyLabel() {
    }

    /**
     * Reads code and then labelName, the same order that writeToParcel writes them; changing the
     * order on one side only would swap the two values.
     */
    protected MyLabel(Parcel in) {
        code = in.readString();
        labelName = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getLabelName() {
        return labelName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(labelName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyLabel> CREATOR = new Creator<MyLabel>() {
        @Override
        public MyLabel createFromParcel(Parcel in) {
            return new MyLabel(in);
        }

        @Override
        public MyLabel[] newArray(int size) {
            return new MyLabel[size];
        }
    };
}
