package com.fenralia.app.share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a page: its title and url go out through the system's share sheet, for the platform
 * asked (null: any).
 */
public class SocialShareControl {

    public static void share(Activity activity, SHARE_MEDIA platform, SocialShareInfo info) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, info.title);
        send.putExtra(Intent.EXTRA_TEXT, info.title + " " + info.url);
        activity.startActivity(Intent.createChooser(send, platform == null ? info.title : platform.name()));
    }
}
