package com.fenralia.app.model.component;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A component (a block of a list or of a detail page) as the server describes it.
 */
public class ComponentItem implements Parcelable {

    private String title = "";
    public JSONObject orginDataObject = new JSONObject();

    public ComponentItem() {
    }

    public static ComponentItem parse(JSONObject json) {
        ComponentItem item = new ComponentItem();
        item.orginDataObject = json;
        item.title = json.optString("title");
        return item;
    }

    public String getTitle() {
        return title;
    }

    protected ComponentItem(Parcel in) {
        title = in.readString();
        try {
            orginDataObject = new JSONObject(in.readString());
        } catch (JSONException e) {
            orginDataObject = new JSONObject();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(orginDataObject.toString());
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
