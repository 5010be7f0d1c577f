/*
 * Holds one bottom tab read from a JSON object by parse. parse fills only some fields; styleOther,
 * three_navigate and the politics, map, lbs, ad and special_effect fields keep their defaults
 * until something sets them. BottomBackground and SecondNavigate hold the tab's bar background and
 * the look of its child tabs. The object travels in a Parcel as a single Serializable, and clone
 * gives a shallow copy that shares its nested objects and lists with the original.
 */
package com.fenralia.app.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.reslib.interfaces.ICatalogNav;
import com.fenralia.app.reslib.model.NavBarBackground;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One bottom tab of the app as the server configures it (an entry of the configuration's
 * navigates). category is the type of the page it opens.
 */
public class Navigate implements ICatalogNav, Serializable, Parcelable, Cloneable {

    public String id = "";
    public String name = "";
    public String sname = "";
    public String category = "";
    /**
     * Read with optInt, so a missing or non-numeric style gives 0.
     */
    public int style;
    public String styleOther = "";
    /**
     * Filled in order from the icon array; it stays empty when the JSON has no such array.
     */
    public List<String> icon = new ArrayList<>();
    /**
     * True only when is_big_ico reads as 1; "1" as a string also counts, because optInt converts
     * numeric strings, while 2 or a missing key gives false.
     */
    public boolean isBigIco;
    public int is_home;
    public boolean is_back_top;
    public int is_select_politics_spider;
    public int system_bar_text_color;
    /**
     * Stays null when the JSON has no bottom_background object.
     */
    public BottomBackground bottom_background;
    public SecondNavigate second_navigate;
    /**
     * parse never fills this; it stays null until setThree_navigate is called.
     */
    public SecondNavigate three_navigate;
    public String quanguodangmei_tag = "";
    public String map_lng_lat = "";
    public String politics_type = "";
    public String politics_identification = "";
    public int politics_class_show;
    public int special_effect;
    public String lbsNavigateDataId = "";
    public String lbs_ide = "";
    public String lbsItem;
    public ArrayList<String> lbsItemList;
    public String afpAdCatalog = "";
    /** The chosen tab's text colour of a timeline list; null for none. */
    public String font_selected;

    /**
     * json must not be null, because its first optString call would throw.
     */
    public static Navigate parse(JSONObject json) {
        Navigate navigate = new Navigate();
        navigate.id = json.optString("id");
        navigate.name = json.optString("name");
        navigate.sname = json.optString("sname");
        navigate.category = json.optString("category");
        navigate.style = json.optInt("style");
        navigate.isBigIco = json.optInt("is_big_ico") == 1;
        navigate.is_home = json.optInt("is_home");
        navigate.is_back_top = json.optInt("is_back_top") == 1;
        navigate.is_select_politics_spider = json.optInt("is_select_politics_spider");
        navigate.system_bar_text_color = json.optInt("system_bar_text_color");
        JSONArray icons = json.optJSONArray("icon");
        for (int i = 0; icons != null && i < icons.length(); i++) {
            navigate.icon.add(icons.optString(i));
        }
        JSONObject bottom = json.optJSONObject("bottom_background");
        // The background object is created only when the key holds an object; its missing keys
        // then give empty strings.
        if (bottom != null) {
            navigate.bottom_background = new BottomBackground();
            navigate.bottom_background.type = bottom.optString("type");
            navigate.bottom_background.color = bottom.optString("color");
            navigate.bottom_background.img = bottom.optString("img");
        }
        navigate.second_navigate = SecondNavigate.parse(json.optJSONObject("second_navigate"));
        // isNull is true both for a missing key and for a JSON null, so either case gives null; a
        // value such as "#FF0000" is kept.
        navigate.font_selected = !json.isNull("font_selected") ? json.optString("font_selected") : null;
        return navigate;
    }

    /**
     * The bottom bar's background while this tab is chosen: type "1" is the colour, else the image.
     */
    public static class BottomBackground implements Serializable {
        public String type = "";
        public String color = "";
        public String img = "";
    }

    /**
     * How the second-level tabs of a navigate look: style 1 text tabs with a line, 2 pill tabs,
     * 3 icon tabs; style_align 1 centres them; navigate_edit 0 hides the column editor;
     * on_toolbar 1 puts them in the top bar.
     */
    public static class SecondNavigate implements Serializable {
        /**
         * The default of 1 here and the fallback of 1 in parse agree, so a missing style gives
         * text tabs with a line rather than 0; navigate_edit follows the same rule.
         */
        public int style = 1;
        public int style_align;
        public int navigate_num;
        public int navigate_edit = 1;
        public int on_toolbar;
        public String font_color = "";
        public String font_selected_color = "";
        public String line_color = "";
        /**
         * Null when the JSON has no navigate_show_backgroud object.
         */
        public NavBarBackground navigate_show_backgroud;

        static SecondNavigate parse(JSONObject json) {
            // A null object gives null, which is how a navigate records that it has no
            // second-level tabs.
            if (json == null) {
                return null;
            }
            SecondNavigate second = new SecondNavigate();
            second.style = json.optInt("style", 1);
            second.style_align = json.optInt("style_align");
            second.navigate_num = json.optInt("navigate_num");
            second.navigate_edit = json.optInt("navigate_edit", 1);
            second.on_toolbar = json.optInt("on_toolbar");
            second.font_color = json.optString("font_color");
            second.font_selected_color = json.optString("font_selected_color");
            second.line_color = json.optString("line_color");
            second.navigate_show_backgroud = NavBarBackground.parse(json.optJSONObject("navigate_show_backgroud"));
            return second;
        }
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    @Override
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setStyleOther(String styleOther) {
        this.styleOther = styleOther;
    }

    public boolean getIs_back_top() {
        return is_back_top;
    }

    public int getSystem_bar_text_color() {
        return system_bar_text_color;
    }

    public SecondNavigate getSecond_navigate() {
        return second_navigate;
    }

    public SecondNavigate getThree_navigate() {
        return three_navigate;
    }

    public void setThree_navigate(SecondNavigate three_navigate) {
        this.three_navigate = three_navigate;
    }

    public String getQuanguodangmei_tag() {
        return quanguodangmei_tag;
    }

    public void setQuanguodangmei_tag(String quanguodangmei_tag) {
        this.quanguodangmei_tag = quanguodangmei_tag;
    }

    public String getMap_lng_lat() {
        return map_lng_lat;
    }

    public void setMap_lng_lat(String map_lng_lat) {
        this.map_lng_lat = map_lng_lat;
    }

    public void setPolitics_class_show(int politics_class_show) {
        this.politics_class_show = politics_class_show;
    }

    public int getSpecial_effect() {
        return special_effect;
    }

    public void setSpecial_effect(int special_effect) {
        this.special_effect = special_effect;
    }

    public void setLbsNavigateDataId(String lbsNavigateDataId) {
        this.lbsNavigateDataId = lbsNavigateDataId;
    }

    public void setLbs_ide(String lbs_ide) {
        this.lbs_ide = lbs_ide;
    }

    public void setLbsItem(String lbsItem) {
        this.lbsItem = lbsItem;
    }

    public void setLbsItemList(ArrayList<String> lbsItemList) {
        this.lbsItemList = lbsItemList;
    }

    public String getFont_selected() {
        return font_selected;
    }

    public void setAfpAdCatalog(String afpAdCatalog) {
        this.afpAdCatalog = afpAdCatalog;
    }

    /**
     * A shallow copy: the copy's own names and flags can be set without touching this navigate.
     */
    @Override
    public Object clone() {
        // super.clone succeeds because the class implements Cloneable, so the checked exception is
        // wrapped in AssertionError instead of being declared.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one Serializable; the nested BottomBackground,
        // SecondNavigate and NavBarBackground are Serializable too, so they travel with it.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Navigate> CREATOR = new Creator<Navigate>() {
        @Override
        public Navigate createFromParcel(Parcel in) {
            // This must mirror writeToParcel; the result is a newly deserialized object, not the
            // sender's instance.
            return (Navigate) in.readSerializable();
        }

        @Override
        public Navigate[] newArray(int size) {
            return new Navigate[size];
        }
    };
}
