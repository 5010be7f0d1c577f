package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A catalog (a column of the news tree) as the server describes it.
 */
public class CatalogItem implements Parcelable {

    private String id = "";
    private String catname = "";

    public CatalogItem() {
    }

    public static CatalogItem parse(JSONObject json) {
        CatalogItem item = new CatalogItem();
        item.id = json.optString("id");
        item.catname = json.optString("catname");
        return item;
    }

    public String getCatid() {
        return id;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    protected CatalogItem(Parcel in) {
        id = in.readString();
        catname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(catname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel in) {
            return new CatalogItem(in);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };
}
