package common.model;

/**
 * What the video SDK asks the app to share, and on which platform (WX, CIRCLE or QQ).
 */
public class ShareInfo {
    public String shareUrl = "";
    public String shareTitle = "";
    public String shareBrief = "";
    public String shareImage = "";
    public String platform = "";

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareBrief() {
        return shareBrief;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getPlatform() {
        return platform;
    }
}
