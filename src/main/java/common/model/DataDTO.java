package common.model;

import java.util.List;

/**
 * A video (or a live channel) of a content as the SDK's server gives it; wifi is set by the screen
 * (false: the no-Wi-Fi cover shows until the viewer agrees to play).
 */
public class DataDTO {
    public String id;
    public String title;
    public String brief;
    public String width;
    public String height;
    public String imagesUrl;
    public String playUrl;
    public String issuerName;
    public String issuerImageUrl;
    public String creatorCertMark;
    public Integer viewCountShow;
    public String belongTopicName;
    public String liveStatus;
    public String thumbnailUrl;
    public List<PlayKeyFrameDescInfo> keyFrameDescInfo;
    public boolean wifi;
    public boolean closed;

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getImagesUrl() {
        return imagesUrl;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getIssuerImageUrl() {
        return issuerImageUrl;
    }

    public String getCreatorCertMark() {
        return creatorCertMark;
    }

    public Integer getViewCountShow() {
        return viewCountShow;
    }

    public String getBelongTopicName() {
        return belongTopicName;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
