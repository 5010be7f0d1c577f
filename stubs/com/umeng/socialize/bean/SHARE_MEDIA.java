package com.umeng.socialize.bean;

/**
 * Stands in for Umeng share's SHARE_MEDIA (com.umeng.socialize, not served): the platforms a
 * share can go to.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
