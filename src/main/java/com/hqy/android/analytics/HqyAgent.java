/*
 * Sends each behaviour event map at once through the server API on an io thread; the answer is
 * only logged, so a failed event is dropped, not retried.
 */
package com.hqy.android.analytics;

import android.content.Context;
import android.util.Log;

import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * The user-behaviour statistics: each event goes to the server as it happens.
 */
public class HqyAgent {

    private static final String TAG = "HqyAgent";

    public static void onHaiHeEvent(Context context, Map<String, String> event) {
        DataInvokeUtil.getLanmeLorApi().addUserBehavior(event)
                .subscribeOn(Schedulers.io())
                .subscribe(answer -> Log.d(TAG, "event sent " + event), e -> Log.w(TAG, "event not sent " + event, e));
    }
}
