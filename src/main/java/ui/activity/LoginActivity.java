package ui.activity;

import android.app.Activity;
import android.os.Bundle;

import common.callback.SdkInteractiveParam;
import common.callback.SdkParamCallBack;

/**
 * Stand-in for the SDK's sign-in, a service that can't be had (extra mechanismId: the app at the
 * SDK's server): hands the sign-in over to the app (SdkInteractiveParam's toLogin) and ends.
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkParamCallBack callBack = SdkInteractiveParam.getInstance().getSdkCallBack();
        if (callBack != null) {
            callBack.toLogin();
        }
        setResult(RESULT_OK);
        finish();
    }
}
