package common.callback;

import common.model.ShareInfo;
import common.model.ThirdUserInfo;

/**
 * What the video SDK asks of the app: its signed-in user, a share, a sign-in.
 */
public interface SdkParamCallBack {

    ThirdUserInfo setThirdUserInfo();

    void shared(ShareInfo shareInfo);

    void toLogin();
}
