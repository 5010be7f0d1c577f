/*
 * Fetches whether the current user has liked an item and puts the answer on a like view and a
 * presenter. The overloads all lead to the six-argument getLikeStatus. That method runs the
 * request on an io thread and applies the answer on the main thread. The request is tied to the
 * like view: when the view is next detached from the window, the request is disposed.
 */
package com.fenralia.app.newsmodule.addnewslike;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;

import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server whether the user has liked the article and shows it on the like button.
 */
public class LikeRefreshUtils {

    public static void getLikeStatus(Context context, ArticleItem item, NewsLikePresenter presenter, ImageView likeView) {
        // Goes through the id overload, which uses type 1 and no count view.
        getLikeStatus(context, item.getId(), presenter, likeView);
    }

    /**
     * The same, for a thing of the type (1: an article); countView, when given, shows the
     * count the server has.
     */
    public static void getLikeStatus(Context context, String id, NewsLikePresenter presenter, int type,
                                     TextView countView, ImageView likeView) {
        Disposable request = DataInvokeUtil.getLanmeLorApi().getLikeStatus(id, likeUser(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    JSONObject data = answer.optJSONObject("data");
                    // Nothing changes unless state is true and data is present. A failed answer
                    // leaves the view and presenter as they were, and an error is only logged.
                    if (answer.optBoolean("state") && data != null) {
                        // 1 means liked. Any other value, including a missing key read as 0, shows
                        // the button unselected.
                        int isSupport = data.optInt("isSupport");
                        likeView.setSelected(isSupport == 1);
                        presenter.setIsSupport(isSupport);
                        if (countView != null) {
                            countView.setText(String.valueOf(data.optLong("supportCount")));
                        }
                    }
                }, e -> Log.w("LikeRefreshUtils", "like status of " + id, e));
        // The listener removes itself once it has disposed the request, so it runs at most once.
        likeView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                request.dispose();
                v.removeOnAttachStateChangeListener(this);
            }
        });
    }

    public static void getLikeStatus(Context context, String id, NewsLikePresenter presenter, ImageView likeView) {
        getLikeStatus(context, id, presenter, 1, null, likeView);
    }

    /**
     * Likes are kept per user, per device for a guest.
     */
    public static String likeUser(Context context) {
        UserInfo userInfo = UserInfo.getUserInfo(context);
        // A logged-in user is keyed by user id and anyone else by the device's IMEI field from
        // DeviceInfo, so a guest's likes are tied to the device.
        return userInfo.isLogin() ? userInfo.getUserid() : DeviceInfo.getDeviceInfo(context).getMobileIMEI();
    }
}
