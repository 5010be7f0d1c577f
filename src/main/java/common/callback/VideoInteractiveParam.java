package common.callback;

import android.content.Intent;

import common.model.JumpToNativePageModel;
import common.utils.AppInit;

import ui.activity.WebActivity;

/**
 * What the SDK's screens hand on: a recommendation opens its page in the SDK's web screen.
 */
public class VideoInteractiveParam {
    public static final VideoInteractiveParam param = new VideoInteractiveParam();

    /** Opens the page at url (with its title, may be null). */
    public void recommendUrl(String url, String title) {
        JumpToNativePageModel page = new JumpToNativePageModel();
        page.url = url;
        page.title = title;
        AppInit.getContext().startActivity(new Intent(AppInit.getContext(), WebActivity.class)
                .putExtra("param", page).putExtra("intent", "1").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
