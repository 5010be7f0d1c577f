/*
 * Drives follow, unfollow and follow-status checks for one target user and shows each result on a
 * TextView: its text, an optional background, and a Boolean tag that is true when followed. An
 * optional AttetionCallBack is also told the result. Each public action first stores the target
 * id, the view and lastMethod, then reads the cached access_token. When that token is empty it
 * runs spiderAuth instead, and SpiderFactoryCallBack saves the token that comes back and replays
 * the action that lastMethod names. Follow and unfollow replies go through SpiderFactoryCallBack,
 * while status checks use their own LoadNetworkBack. Since the target, view and lastMethod are
 * single fields, a new call overwrites the state of the one before it.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.view.AttentionSimpleDialog;

import org.json.JSONObject;

/**
 * 圈子相关异步请求
 */

public class SpiderUtil {
    /**
     * Used to read and write the shared config, to load string resources and to build the dialog.
     */
    private Context context;
    /**
     * Replaced by a new SpiderAttentionInvoker on every request, each with its own
     * SpiderFactoryCallBack.
     */
    private SpiderAttentionInvoker invoker;
    /**
     * The view from the most recent call; every callback updates this view, whichever request it
     * answers.
     */
    TextView textView;
    /**
     * Non-cancelable progress dialog that is shown only for follow and unfollow and dismissed in
     * SpiderFactoryCallBack.
     */
    AttentionSimpleDialog dialog;

    /**
     * Kept so that the action can be repeated with the same target once authentication returns a
     * token.
     */
    String attentionedId;


    /**
     * Holds one of the three constants below; SpiderFactoryCallBack uses it to pick which action
     * to replay and which UI branch to apply.
     */
    public int lastMethod;//最后一次执行操作
    public AttetionCallBack attetionCallBack;
    public static final int attention = 10;
    public static final int unAttention = 11;
    public static final int checkIsAttentioned = 12;


    /**
     * A value of -1 means unset; each of these three is applied only when it is greater than 0, so
     * otherwise the text falls back to R.string.spider_follow and the background is left alone.
     */
    @StringRes
    int noAttetionRes = -1;
    @DrawableRes
    int noAttetionBg = -1;
    @DrawableRes
    int attentionBg = -1;


    /**
     * Leaves the custom text and backgrounds unset, so only the default strings are used.
     */
    public SpiderUtil(Context context) {
        this.context = context;
        dialog = new AttentionSimpleDialog(context);
        dialog.setCancelable(false);
    }

    /**
     * Lets the caller set the not-followed text and both backgrounds that are applied after each
     * result.
     */
    public SpiderUtil(Context context, @StringRes int noAttetionRes, @DrawableRes int noAttetionBg, @DrawableRes int attentionBg) {
        this.context = context;
        dialog = new AttentionSimpleDialog(context);
        dialog.setCancelable(false);
        this.noAttetionRes = noAttetionRes;
        this.noAttetionBg = noAttetionBg;
        this.attentionBg = attentionBg;
    }


    /**
     * 关注
     *
     * @param hisUserId 他的id
     * @param textView  点击的文本
     */
    public void attention(String hisUserId, TextView textView) {
        // Blocks repeated taps while the request runs; SpiderFactoryCallBack enables the view
        // again on success or fault.
        textView.setEnabled(false);
        dialog.show();
        // Recorded before the token check, so a replay after authentication knows to follow again.
        lastMethod = attention;
        this.attentionedId = hisUserId;
        this.textView = textView;
        // Any missing token reads as the empty default, which sends the call down the
        // authentication branch.
        String token = new ConfiguRation(context).getShardString("access_token", "");
        if (TextUtils.isEmpty(token)) {
            spiderAuth();
            //如果token为空，那么开始进行认证，认证完成后再次执行attention()
        } else {
            SpiderFactoryCallBack callBack = new SpiderFactoryCallBack();
            invoker = new SpiderAttentionInvoker(callBack);
            // The reply arrives in SpiderFactoryCallBack, which shows "followed" because
            // lastMethod is attention.
            invoker.attention(token, hisUserId);
        }

    }

    /**
     * 取消关注
     *
     * @param hisUserId 他的id
     * @param textView  点击的文本
     */
    public void unAttention(String hisUserId, TextView textView) {
        textView.setEnabled(false);
        dialog.show();
        // Mirrors attention(); the reply branch for unAttention shows a cancel toast and the
        // not-followed look.
        lastMethod = unAttention;
        this.attentionedId = hisUserId;

        this.textView = textView;
        String token = new ConfiguRation(context).getShardString("access_token", "");
        if (TextUtils.isEmpty(token)) {
            spiderAuth();
            //如果token为空，那么开始进行认证
        } else {
            SpiderFactoryCallBack callBack = new SpiderFactoryCallBack();
            invoker = new SpiderAttentionInvoker(callBack);
            invoker.unAttention(token, hisUserId);
        }

    }

    /**
     * 圈子认证
     */
    public void spiderAuth() {
        // Signs in with the app's own user token and user id; a reply that carries access_token is
        // stored and the action in lastMethod is replayed.
        SpiderFactoryCallBack callBack = new SpiderFactoryCallBack();
        invoker = new SpiderAttentionInvoker(callBack);
        UserInfo userinfo = UserInfo.getUserInfo(context);
        invoker.spiderAuth(userinfo.getToken(),userinfo.getUserid());
    }


    /**
     * 检查是否关注
     *
     * @param attentionedId 对方的id
     * @param textView      显示结果的text
     */
    public void checkIsAttentioned(String attentionedId, TextView textView) {
        textView.setEnabled(false);
        // Unlike follow and unfollow, no progress dialog is shown here; only the view is disabled.
        lastMethod = checkIsAttentioned;
        this.attentionedId = attentionedId;
        this.textView = textView;
        final String token = new ConfiguRation(context).getShardString("access_token", "");
        if (TextUtils.isEmpty(token)) {
            spiderAuth();
            //如果token为空，那么开始进行认证，认证完成后再次执行checkIsAttentioned()
        } else {
            // The result bypasses SpiderFactoryCallBack; the anonymous callback below sets the
            // view directly from the reply.
            DataInvokeUtil.checkIsAttentioned(attentionedId, token,
                    new LoadNetworkBack<SpiderReceiver>() {
                        @Override
                        public void Suceess(SpiderReceiver obj) {
                            textView.setEnabled(true);
                            // A state of 200 means isAttentend is valid; other states apart from
                            // 800 enable the view again but leave its text unchanged.
                            if (obj.state == 200) {
                                if (obj.isAttentend) {
                                    textView.setText(context.getResources().getString(R.string.spider_followed));
                                    textView.setTag(true);
                                    if (attentionBg > 0) {
                                        textView.setBackgroundResource(attentionBg);
                                    }

                                    if (attetionCallBack != null) {
                                        attetionCallBack.status(true);
                                    }
                                } else {
                                    if (noAttetionRes > 0) {
                                        textView.setText(noAttetionRes);
                                    } else {
                                        textView.setText(context.getResources().getString(R.string.spider_follow));
                                    }
                                    if (noAttetionBg > 0) {
                                        textView.setBackgroundResource(noAttetionBg);
                                    }
                                    textView.setTag(false);
                                    if (attetionCallBack != null) {
                                        attetionCallBack.status(false);
                                    }
                                }
                            } else if (obj.state == 800) {

                                // Re-authenticates; lastMethod is still checkIsAttentioned, so a
                                // returned token replays this check.
                                spiderAuth();

                            }
                        }

                        @Override
                        public void Failure(Object obj) {
                            // A failed check is shown as not followed, and the callback gets
                            // status(false).
                            textView.setEnabled(true);
                            if (noAttetionBg > 0) {
                                textView.setBackgroundResource(noAttetionBg);
                            }
                            if (noAttetionRes > 0) {
                                textView.setText(noAttetionRes);
                            } else {
                                textView.setText(context.getResources().getString(R.string.spider_follow));
                            }
                            if (attetionCallBack != null) {
                                attetionCallBack.status(false);
                            }
                            textView.setTag(false);

                        }

                        @Override
                        public void otherData(String str) {
                            // Non-standard replies are handled the same way as a failure, as not
                            // followed.
                            textView.setEnabled(true);
                            if (noAttetionRes > 0) {
                                textView.setText(noAttetionRes);
                            } else {
                                textView.setText(context.getResources().getString(R.string.spider_follow));
                            }
                            if (noAttetionBg > 0) {
                                textView.setBackgroundResource(noAttetionBg);
                            }

                            textView.setTag(false);
                            if (attetionCallBack != null) {
                                attetionCallBack.status(false);
                            }

                        }
                    },
                    new SpiderReceiver());
        }
    }


    /**
     * Handles replies for follow, unfollow and authentication, telling them apart by whether
     * access_token is present.
     */
    class SpiderFactoryCallBack implements DataInvokeCallBack<SpiderFactoryReceiver> {

        @Override
        public void success(SpiderFactoryReceiver data) {
            // Runs for authentication replies too, so a replayed attention() disables the view and
            // shows the dialog again.
            textView.setEnabled(true);
            if (dialog.isShowing())
                dialog.dismiss();
            if (data.state) {
                // A token marks an authentication reply. For example, attention() with an empty
                // token calls spiderAuth(), the reply token is saved, and attention() runs again,
                // this time sending the request. The return stops the follow UI from being applied
                // to the authentication reply.
                if (data.access_token != null && !TextUtils.isEmpty(data.access_token)) {
                    ConfiguRation config = new ConfiguRation(context);
                    config.shardString("access_token", data.access_token);
                    if (lastMethod == attention) {
                        attention(attentionedId, textView);
                        return;
                    } else if (lastMethod == unAttention) {
                        unAttention(attentionedId, textView);
                        return;
                    } else if (lastMethod == checkIsAttentioned) {
                        checkIsAttentioned(attentionedId, textView);
                        return;
                    }
                }
                // With no token in the reply, it is taken as the result of the action in
                // lastMethod; a checkIsAttentioned value takes no action here.
                if (lastMethod == attention) {
                    if (attetionCallBack != null) {
                        attetionCallBack.status(true);
                    }
                    Utility.showToast(context, context.getResources().getString(R.string.spider_followed));
                    textView.setText(context.getResources().getString(R.string.spider_followed));
                    if (attentionBg > 0) {
                        textView.setBackgroundResource(attentionBg);
                    }
                    textView.setTag(true);
                } else if (lastMethod == unAttention) {
                    Utility.showToast(context, context.getResources().getString(R.string.spider_followe_cancel));
                    if (noAttetionRes > 0) {
                        textView.setText(noAttetionRes);
                    } else {
                        textView.setText(context.getResources().getString(R.string.spider_follow));
                    }
                    if (noAttetionBg > 0) {
                        textView.setBackgroundResource(noAttetionBg);
                    }
                    textView.setTag(false);

                    if (attetionCallBack != null) {
                        attetionCallBack.status(false);
                    }


                } else if (lastMethod == checkIsAttentioned) {
                }
            } else {
                // A failed state reads the error object's hd_code and description from the raw
                // reply.
                JSONObject error = data.orginData.optJSONObject("error");
                int hd_code = error.optInt("hd_code");
                String description = error.optString("description");
                // Code 800 re-authenticates, and a successful reply then replays lastMethod; any
                // other code is toasted and passed to error().
                if (hd_code == 800) {
                    spiderAuth();
                } else {
                    if (textView != null)
                        ToastUtil.show(textView.getContext(), description);
                    if (attetionCallBack != null) {
                        attetionCallBack.error(description);
                    }
                }
            }
        }

        @Override
        public void fault(Object data) {
            // Reports status(false) for every action type and leaves the view's text and tag as
            // they were.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            textView.setEnabled(true);
            if (attetionCallBack != null) {
                attetionCallBack.status(false);
            }
        }
    }


    /**
     * status gives the follow state after a check or action, and error gives the server's
     * description for a rejected follow or unfollow.
     */
    public interface AttetionCallBack {
        void status(boolean isAttetioned);

        void error(String error);
    }


}
