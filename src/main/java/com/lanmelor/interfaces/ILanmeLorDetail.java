package com.lanmelor.interfaces;

import com.lanmelor.model.itemdetail.LanmeLorItemDetail;

/**
 * The screen that LanmeLorDetailControler reports to, on the main thread.
 */
public interface ILanmeLorDetail {

    /** The circle's access token of the signed-in user. */
    void updateAccess_Token(String access_token);

    /** The item's detail, as the server answered it. */
    void getVideoContent(LanmeLorItemDetail detail);

    void noData();

    /** true: now followed; false: no longer followed. */
    void updateAttention(boolean attention);

    void updateAttentionError(String message);

    void updateAttentionError();

    /** true: now liked; false: no longer liked. */
    void updateLike(boolean like);

    void updateLikeError();
}
