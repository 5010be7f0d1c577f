package common.http;

import com.szrm.videodetail.demo.R;

import common.utils.AppInit;

/**
 * The SDK server's addresses, under the setting szrm_api_host.
 */
public class ApiConstants {
    private static final ApiConstants INSTANCE = new ApiConstants();

    public static ApiConstants getInstance() {
        return INSTANCE;
    }

    private static String host() {
        return AppInit.getContext().getString(R.string.szrm_api_host);
    }

    /** An app's config (appId). */
    public String getCfg() {
        return host() + "cfg";
    }

    /** A content's comments, or a comment's replies (contentId, pageIndex, pageSize, pcommentId). */
    public String getCommentListUrl() {
        return host() + "comment/list";
    }

    /** A content's videos and live channels (contentId). */
    public String getContentVideos() {
        return host() + "content/videos";
    }

    /** A collection's videos (classId). */
    public String getCollectionVideos() {
        return host() + "collection/videos";
    }
}
