package common.callback;

/**
 * Holds the app's answers to the video SDK (set by the home).
 */
public class SdkInteractiveParam {

    private static final SdkInteractiveParam INSTANCE = new SdkInteractiveParam();
    private SdkParamCallBack sdkCallBack;

    public static SdkInteractiveParam getInstance() {
        return INSTANCE;
    }

    public void setSdkCallBack(SdkParamCallBack callBack) {
        sdkCallBack = callBack;
    }

    public SdkParamCallBack getSdkCallBack() {
        return sdkCallBack;
    }
}
