/*
 * Asks the server to send a captcha to a mobile number. The answer is parsed into a
 * BaseMessageReciver and passed to the callback given to getCaptcha.
 */
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Asks the server to send a captcha to a phone number.
 */
public class GetMobileCaptchaDataInvoker {

    /**
     * Holds the subscription of each getCaptcha call.
     */
    private final CompositeDisposable calls = new CompositeDisposable();

    public GetMobileCaptchaDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
    }

    public void getCaptcha(String mobile, DataInvokeCallBack<BaseMessageReciver> callBack) {
        calls.add(DataInvokeUtil.invoke(DataInvokeUtil.getLanmeLorApi().getMobileCaptcha(mobile), new BaseMessageReciver(), callBack));
    }
}
