/*
 * Parses a catalog from the server's JSON and carries it between screens as a Parcelable. parse
 * fills the ids and names, catalog_type, the style, second_is_home, the icon pair and navigate.
 * The politics, LBS, styleOther and afpAdCatalog fields keep their initial values there and travel
 * only through the parcel. The parcel writes and reads the same fields in the same order, with a 1
 * or 0 marker before the optional icon pair.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.assembly.adapter.IAdapterTitle;
import com.fenralia.app.reslib.enums.Navigate;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A catalog (a column of the news tree) as the server describes it. catalog_type is the type of
 * the page that shows it; navigate is the bottom tab it belongs to, when it is known.
 */
public class CatalogItem implements Parcelable, IAdapterTitle {

    /**
     * Strings start empty, so a catalog that parse did not fill returns "" rather than null.
     */
    public String catid = "";
    public String catname = "";
    public String name = "";
    public String catalog_type = "";
    /**
     * Read from the key "catalog_style"; 0 when missing.
     */
    private int catalogStyle;
    private String styleOther = "";
    private int second_is_home;
    /**
     * Null unless the JSON has a "second_icon_info" object.
     */
    public SecondIconInfo second_icon_info;
    /**
     * Null unless the JSON has a "navigate" object; in the parcel a null value comes back null.
     */
    private Navigate navigate;
    private String politics_type = "";
    private String politics_identification = "";
    private int politics_class_show;
    private String lbsNavigateDataId = "";
    private String lbs_ide = "";
    /**
     * Unlike the other strings, lbsItem and lbsItemList start null.
     */
    private String lbsItem;
    private ArrayList<String> lbsItemList;
    private String afpAdCatalog = "";

    public CatalogItem() {
    }

    public static CatalogItem parse(JSONObject json) {
        CatalogItem item = new CatalogItem();
        item.catid = json.optString("catid");
        item.catname = json.optString("catname");
        item.name = json.optString("name");
        item.catalog_type = json.optString("catalog_type");
        item.catalogStyle = json.optInt("catalog_style");
        item.second_is_home = json.optInt("second_is_home");
        JSONObject icons = json.optJSONObject("second_icon_info");
        // An icon pair is made only for an object; a missing "on" or "un" gives an empty string.
        if (icons != null) {
            item.second_icon_info = new SecondIconInfo();
            item.second_icon_info.on = icons.optString("on");
            item.second_icon_info.un = icons.optString("un");
        }
        JSONObject navigate = json.optJSONObject("navigate");
        if (navigate != null) {
            item.navigate = Navigate.parse(navigate);
        }
        return item;
    }

    /**
     * The icons of an icon-style second-level tab: on when chosen, un when not.
     */
    public static class SecondIconInfo {
        public String on = "";
        public String un = "";
    }

    @Override
    public CharSequence getTitle() {
        // The title is catname, not name.
        return catname;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getCatalog_type() {
        return catalog_type;
    }

    public void setCatalog_type(String catalog_type) {
        this.catalog_type = catalog_type;
    }

    public int getCatalogStyle() {
        return catalogStyle;
    }

    public void setCatalogStyle(int catalogStyle) {
        this.catalogStyle = catalogStyle;
    }

    public String getStyleOther() {
        return styleOther;
    }

    public int getSecond_is_home() {
        return second_is_home;
    }

    public Navigate getNavigate() {
        return navigate;
    }

    public void setNavigate(Navigate navigate) {
        this.navigate = navigate;
    }

    public String getPolitics_type() {
        return politics_type;
    }

    public String getPolitics_identification() {
        return politics_identification;
    }

    public int getPolitics_class_show() {
        return politics_class_show;
    }

    public String getLbsNavigateDataId() {
        return lbsNavigateDataId;
    }

    public String getLbs_ide() {
        return lbs_ide;
    }

    public String getLbsItem() {
        return lbsItem;
    }

    public ArrayList<String> getLbsItemList() {
        return lbsItemList;
    }

    public String getAfpAdCatalog() {
        return afpAdCatalog;
    }

    /**
     * Reads in exactly the order of writeToParcel; a field added to one must go in the same place
     * in the other.
     */
    protected CatalogItem(Parcel in) {
        catid = in.readString();
        catname = in.readString();
        name = in.readString();
        catalog_type = in.readString();
        catalogStyle = in.readInt();
        styleOther = in.readString();
        second_is_home = in.readInt();
        // 1 means an icon pair follows, 0 that second_icon_info stays null.
        if (in.readInt() == 1) {
            second_icon_info = new SecondIconInfo();
            second_icon_info.on = in.readString();
            second_icon_info.un = in.readString();
        }
        // Navigate's class loader lets the parcel find the class when it rebuilds the value.
        navigate = in.readParcelable(Navigate.class.getClassLoader());
        politics_type = in.readString();
        politics_identification = in.readString();
        politics_class_show = in.readInt();
        lbsNavigateDataId = in.readString();
        lbs_ide = in.readString();
        lbsItem = in.readString();
        // A list written as null is read back as null.
        lbsItemList = in.createStringArrayList();
        afpAdCatalog = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(catid);
        dest.writeString(catname);
        dest.writeString(name);
        dest.writeString(catalog_type);
        dest.writeInt(catalogStyle);
        dest.writeString(styleOther);
        dest.writeInt(second_is_home);
        // The marker tells the reader whether the two icon strings follow, so the fields after
        // them stay aligned.
        dest.writeInt(second_icon_info == null ? 0 : 1);
        if (second_icon_info != null) {
            dest.writeString(second_icon_info.on);
            dest.writeString(second_icon_info.un);
        }
        dest.writeParcelable(navigate, flags);
        dest.writeString(politics_type);
        dest.writeString(politics_identification);
        dest.writeInt(politics_class_show);
        dest.writeString(lbsNavigateDataId);
        dest.writeString(lbs_ide);
        dest.writeString(lbsItem);
        dest.writeStringList(lbsItemList);
        dest.writeString(afpAdCatalog);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors inside.
        return 0;
    }

    /**
     * Used by Android to rebuild catalogs, and arrays of them, from a parcel.
     */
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
