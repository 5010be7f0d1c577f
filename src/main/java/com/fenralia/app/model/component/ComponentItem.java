package com.fenralia.app.model.component;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A component (a block of a list or of a detail page) as the server describes it.
 */
public class ComponentItem implements Parcelable {

    private String title = "";

    public ComponentItem() {
    }

    public String getTitle() {
        return title;
    }

    protected ComponentItem(Parcel in) {
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ComponentItem> CREATOR = new Creator<ComponentItem>() {
        @Override
        public ComponentItem createFromParcel(Parcel in) {
            return new ComponentItem(in);
        }

        @Override
        public ComponentItem[] newArray(int size) {
            return new ComponentItem[size];
        }
    };
}
