package com.fenralia.app.appfactory.activity.sign;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.utils.LoginStateReresh;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * The account screens: the bar's title (new_detail_title), the account's calls on the server
 * (businessViewModel), and the signing out that follows a cancelled account.
 */
public abstract class BaseSignActivity extends BaseBackActivity {

    protected TextView new_detail_title;
    protected final BusinessViewModel businessViewModel = new BusinessViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new_detail_title = titleView;
    }

    /** The account's calls on the server. */
    public static class BusinessViewModel {
        /** Cancels the user's account, the captcha sent to its phone proving the owner. */
        public void logoutUse(String userid, String code, DataInvokeCallBack<BaseMessageReciver> callBack) {
            DataInvokeUtil.invoke(DataInvokeUtil.getLanmeLorApi().logoutUser(userid, code), new BaseMessageReciver(), callBack);
        }
    }

    /** A tap that starts a call: the keyboard goes away first. */
    protected void oauthCall(View view) {
        hideKeyBroad();
    }

    /** Signs the user out on this device and tells the app. */
    protected void logout(Context context) {
        UserInfo.loginOut(context);
        LoginStateReresh.refresh(UserInfo.getUserInfo(context), context);
        EventBus.getDefault().post(new LoginEvent());
    }
}
