package common.utils;

import com.alibaba.fastjson.JSON;

import common.callback.SdkInteractiveParam;
import common.callback.SdkParamCallBack;
import common.model.ThirdUserInfo;

/**
 * The viewer as the app tells the SDK (SdkInteractiveParam's callback); a guest when the app tells
 * nothing.
 */
public class PersonInfoManager {
    private static final PersonInfoManager INSTANCE = new PersonInfoManager();

    public static PersonInfoManager getInstance() {
        return INSTANCE;
    }

    private static ThirdUserInfo user() {
        SdkParamCallBack callBack = SdkInteractiveParam.getInstance().getSdkCallBack();
        return callBack == null ? new ThirdUserInfo() : callBack.setThirdUserInfo();
    }

    /** The viewer as JSON for the page: userId, headImageUrl, nickName, phoneNum (empty for a guest). */
    public String getSzrmUserModel() {
        return JSON.toJSONString(user());
    }

    /** The token that the SDK's server knows the viewer by: the app's user id, "" for a guest. */
    public String getTransformationToken() {
        return user().userId;
    }
}
