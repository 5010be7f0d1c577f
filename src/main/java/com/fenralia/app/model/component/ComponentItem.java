/*
 * Holds one server component in two forms: the fields that parse reads from its JSON, and that
 * JSON itself in orginDataObject. Parcelling writes the JSON text first and then each field. The
 * parcel constructor reads them back in the same order, re-parsing the JSON only for the show
 * switch, which is not parcelled. A field added to the class has to go into parse, and into
 * writeToParcel and the parcel constructor at the same position in both.
 */
package com.fenralia.app.model.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenralia.app.model.news.ShowSwitch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A component (a block of a list or of a detail page) as the server describes it: its widget
 * (which holder shows it), title (text, or an image url for title_type 2), the catalog it links
 * to (navigate_id, category, style, name / sname), its size, its elements and its other_field.
 */
public class ComponentItem implements Parcelable {

    public String title = "";
    public int widget;
    public int title_type;
    public int text_align;
    public int show_more;
    public int page;
    public int navigate_id;
    public int category;
    public int style;
    public String name = "";
    public String sname = "";
    public int width;
    public int height;
    /** The elements as the server's JSON array text. */
    public String element = "[]";
    public ShowSwitch mShowSwitch;
    public OtherFieldBean other_field;
    /**
     * Starts as an empty object, so writeToParcel has JSON to write even for an item built with
     * the no-argument constructor.
     */
    public JSONObject orginDataObject = new JSONObject();
    /** The name of the navigate page that shows the component: its LiveEventBus channel. */
    public String fragmentNavName = "";

    /**
     * Leaves the field defaults in place: empty texts, zeros, an empty element array, and no show
     * switch or other_field.
     */
    public ComponentItem() {
    }

    public static ComponentItem parse(JSONObject json) {
        ComponentItem item = new ComponentItem();
        item.orginDataObject = json;
        // optString gives "" for a missing key, so the text fields are never null after parsing.
        item.title = json.optString("title");
        item.widget = json.optInt("widget");
        item.title_type = json.optInt("title_type");
        item.text_align = json.optInt("text_align");
        item.show_more = json.optInt("show_more");
        // A component without "page" asks for 3 entries.
        item.page = json.optInt("page", 3);
        item.navigate_id = json.optInt("navigate_id");
        item.category = json.optInt("category");
        item.style = json.optInt("style");
        item.name = json.optString("name");
        item.sname = json.optString("sname");
        item.width = json.optInt("width");
        item.height = json.optInt("height");
        // Keeps the array as text. An absent key gives "[]", while a present value that is not an
        // array becomes the text "null".
        item.element = json.has("element") ? json.optJSONArray("element") + "" : "[]";
        item.mShowSwitch = ShowSwitch.parse(json.optJSONObject("show_switch"));
        item.other_field = OtherFieldBean.parse(json.optJSONObject("other_field"));
        return item;
    }

    public String getTitle() {
        return title;
    }

    public int getWidget() {
        return widget;
    }

    public int getTitle_type() {
        return title_type;
    }

    public int getText_align() {
        return text_align;
    }

    public int getShow_more() {
        return show_more;
    }

    /** How many entries the component asks for. */
    public int getPage() {
        return page;
    }

    public int getNavigate_id() {
        return navigate_id;
    }

    public int getCategory() {
        return category;
    }

    public int getStyle() {
        return style;
    }

    /**
     * The picture-and-text settings of other_field (background image, text, its colour and size in
     * px); null when the component has none.
     */
    public static class OtherFieldBean implements Parcelable {
        public String background_img;
        public String content;
        public String font_color;
        public String font_size;

        /**
         * An absent other_field gives null, so readers check other_field before using it.
         */
        static OtherFieldBean parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            OtherFieldBean bean = new OtherFieldBean();
            bean.background_img = json.optString("background_img");
            bean.content = json.optString("content");
            bean.font_color = json.optString("font_color");
            bean.font_size = json.optString("font_size");
            return bean;
        }

        OtherFieldBean() {
        }

        /**
         * Reads the four texts in the order writeToParcel writes them.
         */
        protected OtherFieldBean(Parcel in) {
            background_img = in.readString();
            content = in.readString();
            font_color = in.readString();
            font_size = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(background_img);
            dest.writeString(content);
            dest.writeString(font_color);
            dest.writeString(font_size);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OtherFieldBean> CREATOR = new Creator<OtherFieldBean>() {
            @Override
            public OtherFieldBean createFromParcel(Parcel in) {
                return new OtherFieldBean(in);
            }

            @Override
            public OtherFieldBean[] newArray(int size) {
                return new OtherFieldBean[size];
            }
        };
    }

    protected ComponentItem(Parcel in) {
        JSONObject json;
        try {
            // Unreadable JSON falls back to an empty object, so unparcelling still yields an item.
            json = new JSONObject(in.readString());
        } catch (JSONException e) {
            json = new JSONObject();
        }
        // This parse is used only for mShowSwitch. The fields below then take the parcelled
        // values, which keep any change made after the first parse.
        ComponentItem parsed = parse(json);
        title = in.readString();
        widget = in.readInt();
        title_type = in.readInt();
        text_align = in.readInt();
        show_more = in.readInt();
        page = in.readInt();
        navigate_id = in.readInt();
        category = in.readInt();
        style = in.readInt();
        name = in.readString();
        sname = in.readString();
        width = in.readInt();
        height = in.readInt();
        element = in.readString();
        mShowSwitch = parsed.mShowSwitch;
        // Read with the bean's class loader; a null other_field written by writeToParcel comes
        // back as null.
        other_field = in.readParcelable(OtherFieldBean.class.getClassLoader());
        orginDataObject = json;
        // fragmentNavName is not in the JSON, so the parcel is its only carrier.
        fragmentNavName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must stay first, because the constructor reads the JSON before any field.
        dest.writeString(orginDataObject.toString());
        dest.writeString(title);
        dest.writeInt(widget);
        dest.writeInt(title_type);
        dest.writeInt(text_align);
        dest.writeInt(show_more);
        dest.writeInt(page);
        dest.writeInt(navigate_id);
        dest.writeInt(category);
        dest.writeInt(style);
        dest.writeString(name);
        dest.writeString(sname);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(element);
        dest.writeParcelable(other_field, flags);
        dest.writeString(fragmentNavName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild items from a parcel through the parcel constructor.
     */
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
