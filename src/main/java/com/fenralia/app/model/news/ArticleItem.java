/*
 * Holds one news item read from the server's JSON and carries it between screens as a Parcelable.
 * parse reads the basic fields by name and keeps the whole JSON as orginData and orginDataObject.
 * It then calls parseListFields to read the fields the lists show. The parcel carries only the
 * basic fields and orginData. The parcel constructor rebuilds the list fields by running
 * parseListFields on orginData again, so both sides must read and write in one order. clone is
 * Object's shallow copy, so lists and nested objects stay shared with the original.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import com.fenralia.app.model.interfaces.ICommentObj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One item of a news list (an article, a video, a link, an ad ...) as the server describes it.
 */
public class ArticleItem implements Parcelable, Cloneable, ICommentObj {

    /**
     * Strings start empty, and parse fills them with optString, which also gives an empty string
     * for a missing key.
     */
    private String id = "";
    private String title = "";
    private int type;
    private String content = "";
    private String url = "";
    private boolean linkNews;
    private String logo = "";
    private String listPic = "";
    private String htmlUrl = "";
    private String tag = "";
    private String summary = "";
    private String publishdate = "";
    private int commentCount;
    private long supportCount;
    private int isSupport;
    private String isComment = "";
    /**
     * Null when the JSON has no "spider" object.
     */
    private Spider spider;
    private String video = "";
    private String audio = "";
    private String fromComponent = "";
    public String sdkFlag = "";
    public String sdkPara = "";
    /** Whatever the list attaches to the item (an ad's result, a catalog id ...). */
    public Object extendField;
    /**
     * Never null after parse, because CMSCustomStyle.parse gives an empty style for a missing
     * object.
     */
    private CMSCustomStyle cmsCustomStyle = new CMSCustomStyle();
    /**
     * The author shown in lists: "spider_user" when present, else the same object as spider.
     */
    private Spider spider_user;
    public ShowSwitch mShowSwitch;
    /** A live item's state: 1 live, 0 announced. */
    public int liveStatus = -1;
    private int hitCount;
    private String image = "";
    private String parentId = "";
    private String goodsID = "";
    private String tags = "";
    /**
     * Null when the key "AppCustomParams" is absent, so a missing value differs from an empty one.
     */
    private String appCustomParams;
    /**
     * Null unless the JSON holds a "special" array.
     */
    private List<ArticleItem> special;
    /** The channel a live strip plays now. */
    public boolean isPlayNow;
    /** A live channel's id in the media library and its source's name. */
    public String vid = "";
    public String referName = "";
    /** The short videos' topics, their author's name and circle account, duration text. */
    public ArrayList<String> Tag = new ArrayList<>();
    public String Author = "";
    public String prop4 = "";
    /** A user's published short video: its cover and its address. */
    public String tipImage = "";
    public String tipVideoAdress = "";
    /** The video's formats, as the media library gives them (JSON). */
    public String mediaInfo = "";
    /**
     * These three stay null for a missing key, unlike the other strings.
     */
    public String customColumn;
    public String customColumns;
    public String movie;
    /** The list gave only the id: the rest comes with the item's detail. */
    public boolean isOnlyId;
    public boolean isFollowed;
    /** The server's JSON of the item, as text and as an object. */
    public String orginData;
    /**
     * Not written to the parcel; the parcel constructor rebuilds it from orginData.
     */
    public transient JSONObject orginDataObject;

    public ArticleItem() {
    }

    /**
     * Text that is not a JSON object gives an item built from an empty object: every field at its
     * default and orginData "{}".
     */
    public static ArticleItem parse(String json) {
        try {
            return parse(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return parse(new JSONObject());
        }
    }

    /**
     * Absent keys take the opt defaults: "" for strings, 0 for numbers, false for booleans.
     */
    public static ArticleItem parse(JSONObject json) {
        ArticleItem item = new ArticleItem();
        item.id = json.optString("id");
        item.title = json.optString("title");
        item.type = json.optInt("type");
        item.content = json.optString("content");
        item.url = json.optString("url");
        item.linkNews = json.optBoolean("linkNews");
        item.logo = json.optString("logo");
        item.listPic = json.optString("listPic");
        item.htmlUrl = json.optString("htmlUrl");
        item.tag = json.optString("tag");
        item.summary = json.optString("summary");
        item.publishdate = json.optString("publishdate");
        item.commentCount = json.optInt("commentCount");
        item.supportCount = json.optLong("supportCount");
        item.isSupport = json.optInt("isSupport");
        item.isComment = json.optString("isComment");
        JSONObject spider = json.optJSONObject("spider");
        item.spider = spider == null ? null : Spider.parse(spider);
        item.video = json.optString("video");
        item.audio = json.optString("audio");
        item.fromComponent = json.optString("fromComponent");
        item.sdkFlag = json.optString("sdkFlag");
        item.sdkPara = json.optString("sdkPara");
        // "Tag" is an array read into the Tag list, apart from the strings "tag" and "tags"; each
        // entry goes through optString.
        JSONArray tags = json.optJSONArray("Tag");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            item.Tag.add(tags.optString(i));
        }
        item.Author = json.optString("Author");
        item.prop4 = json.optString("prop4");
        item.mediaInfo = json.optString("mediaInfo");
        item.customColumn = json.optString("customColumn", null);
        item.customColumns = json.optString("customColumns", null);
        item.movie = json.optString("movie", null);
        item.isOnlyId = json.optBoolean("isOnlyId");
        item.isFollowed = json.optBoolean("isFollowed");
        // The text is kept so the parcel can carry the whole JSON and restore what it does not
        // write field by field.
        item.orginData = json.toString();
        item.orginDataObject = json;
        // Runs last, because spider_user falls back to the spider set above.
        item.parseListFields(json);
        return item;
    }

    /** What the lists show besides the basics: row style, author, numbers, pictures, links. */
    private void parseListFields(JSONObject json) {
        cmsCustomStyle = CMSCustomStyle.parse(json.optJSONObject("cmsCustomStyle"));
        JSONObject user = json.optJSONObject("spider_user");
        spider_user = user == null ? spider : Spider.parse(user);
        mShowSwitch = ShowSwitch.parse(json.optJSONObject("show_switch"));
        // -1, the field's own default, for a missing key, so an unknown state is kept apart from 0
        // (announced).
        liveStatus = json.optInt("liveStatus", -1);
        hitCount = json.optInt("hitCount");
        image = json.optString("image");
        goodsID = json.optString("goodsID");
        tags = json.optString("tags");
        vid = json.optString("vid");
        tipImage = json.optString("tipImage");
        tipVideoAdress = json.optString("tipVideoAdress");
        referName = json.optString("ReferName");
        appCustomParams = json.has("AppCustomParams") ? json.optString("AppCustomParams") : null;
        JSONArray specials = json.optJSONArray("special");
        // Each object entry becomes a nested item through the full parse, with its own orginData;
        // entries that are not objects are skipped, and special stays null without the array.
        if (specials != null) {
            special = new ArrayList<>();
            for (int i = 0; i < specials.length(); i++) {
                if (specials.optJSONObject(i) != null) special.add(parse(specials.optJSONObject(i)));
            }
        }
    }

    /** The CMS gave the item pictures of its own row style. */
    public boolean hasCmsCustomStyle() {
        // Only pictures count, not the type: {"type":2} with no imgPath gives false.
        return !cmsCustomStyle.getImgPath().isEmpty();
    }

    public CMSCustomStyle getCmsCustomStyle() {
        return cmsCustomStyle;
    }

    public void setCmsCustomStyle(CMSCustomStyle cmsCustomStyle) {
        this.cmsCustomStyle = cmsCustomStyle;
    }

    public Spider getSpider_user() {
        return spider_user;
    }

    public int getHitCount() {
        return hitCount;
    }

    /** The pictures of a group, as the server's JSON array of {src}. */
    public String getImage() {
        return image;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getTags() {
        return tags;
    }

    public void setAppCustomParams(String appCustomParams) {
        this.appCustomParams = appCustomParams;
    }

    /** A topic's items. */
    public List<ArticleItem> getSpecial() {
        return special;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLinkNews() {
        return linkNews;
    }

    public void setLinkNews(boolean linkNews) {
        this.linkNews = linkNews;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getListPic() {
        return listPic;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getSummary() {
        return summary;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public long getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(long supportCount) {
        this.supportCount = supportCount;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public String getIsComment() {
        return isComment;
    }

    public Spider getSpider() {
        return spider;
    }

    public String getVideo() {
        return video;
    }

    public String getAudio() {
        return audio;
    }

    public String getFromComponent() {
        return fromComponent;
    }

    public void setFromComponent(String fromComponent) {
        this.fromComponent = fromComponent;
    }

    public String getSdkFlag() {
        return sdkFlag;
    }

    public Object getExtendField() {
        return extendField;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added to one must go in the same
     * place in the other.
     */
    protected ArticleItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readInt();
        content = in.readString();
        url = in.readString();
        // Booleans travel as 1 or 0.
        linkNews = in.readInt() == 1;
        logo = in.readString();
        listPic = in.readString();
        htmlUrl = in.readString();
        tag = in.readString();
        summary = in.readString();
        publishdate = in.readString();
        commentCount = in.readInt();
        supportCount = in.readLong();
        isSupport = in.readInt();
        isComment = in.readString();
        spider = in.readParcelable(Spider.class.getClassLoader());
        video = in.readString();
        audio = in.readString();
        fromComponent = in.readString();
        sdkFlag = in.readString();
        sdkPara = in.readString();
        // Replaces the list made by the field initializer with the one from the parcel.
        Tag = in.createStringArrayList();
        Author = in.readString();
        // Read here to keep the order, then replaced by parseListFields below when orginData
        // parses.
        spider_user = in.readParcelable(Spider.class.getClassLoader());
        prop4 = in.readString();
        mediaInfo = in.readString();
        customColumn = in.readString();
        customColumns = in.readString();
        movie = in.readString();
        isOnlyId = in.readInt() == 1;
        isFollowed = in.readInt() == 1;
        orginData = in.readString();
        // The list fields are not in the parcel: parsing orginData again restores them and
        // orginDataObject as the JSON gives them. Without orginData, or when it fails to parse,
        // they keep their defaults. extendField and isPlayNow are not carried and come back at
        // their defaults.
        if (orginData != null) {
            try {
                orginDataObject = new JSONObject(orginData);
                parseListFields(orginDataObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Written last, so read last, after the reparse.
        parentId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeInt(linkNews ? 1 : 0);
        dest.writeString(logo);
        dest.writeString(listPic);
        dest.writeString(htmlUrl);
        dest.writeString(tag);
        dest.writeString(summary);
        dest.writeString(publishdate);
        dest.writeInt(commentCount);
        dest.writeLong(supportCount);
        dest.writeInt(isSupport);
        dest.writeString(isComment);
        // A null spider is written as null and read back as null.
        dest.writeParcelable(spider, flags);
        dest.writeString(video);
        dest.writeString(audio);
        dest.writeString(fromComponent);
        dest.writeString(sdkFlag);
        dest.writeString(sdkPara);
        dest.writeStringList(Tag);
        dest.writeString(Author);
        dest.writeParcelable(spider_user, flags);
        dest.writeString(prop4);
        dest.writeString(mediaInfo);
        dest.writeString(customColumn);
        dest.writeString(customColumns);
        dest.writeString(movie);
        dest.writeInt(isOnlyId ? 1 : 0);
        dest.writeInt(isFollowed ? 1 : 0);
        // Null for an item not made by parse, in which case the reader skips the reparse.
        dest.writeString(orginData);
        dest.writeString(parentId);
    }

    @Override
    public int describeContents() {
        // 0: the item holds no file descriptors.
        return 0;
    }

    /**
     * Used by Android to rebuild items, and arrays of them, from a parcel.
     */
    public static final Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel in) {
            return new ArticleItem(in);
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };
}
