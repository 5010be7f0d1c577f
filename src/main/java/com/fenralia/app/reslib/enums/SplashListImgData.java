/*
 * Wraps a list of image strings so it can travel as a Parcelable. The Parcel form is a plain
 * string list, written and read back in the same order.
 */
package com.fenralia.app.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The start images of the server configuration, kept for the next launch's splash.
 */
public class SplashListImgData implements Parcelable {

    private final ArrayList<String> datss;

    public SplashListImgData(List<String> datss) {
        // Copying keeps later changes to the caller's list out of this object; a null list throws
        // here.
        this.datss = new ArrayList<>(datss);
    }

    protected SplashListImgData(Parcel in) {
        datss = in.createStringArrayList();
    }

    public List<String> getDatss() {
        // This returns the internal list itself, so changes made through it change this object.
        return datss;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(datss);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SplashListImgData> CREATOR = new Creator<SplashListImgData>() {
        @Override
        public SplashListImgData createFromParcel(Parcel in) {
            return new SplashListImgData(in);
        }

        @Override
        public SplashListImgData[] newArray(int size) {
            return new SplashListImgData[size];
        }
    };
}
