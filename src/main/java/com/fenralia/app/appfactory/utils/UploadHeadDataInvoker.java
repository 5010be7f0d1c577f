/*
 * Reads the file at path when subscribed, Base64-encodes its bytes on one line, and only then
 * starts the upload with the user id, token and version, because flatMap chains the two steps. The
 * answer goes to the callback given with each call.
 */
package com.fenralia.app.appfactory.utils;

import android.util.Base64;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import okio.BufferedSource;
import okio.Okio;

/**
 * Uploads the picture at a path as the user's avatar; the answer's data.meta.avatarURL is where
 * the server keeps it.
 */
public class UploadHeadDataInvoker {

    private final CompositeDisposable calls = new CompositeDisposable();

    public UploadHeadDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
    }

    public void uploadUserHead(String path, String userid, String token, String version, DataInvokeCallBack<BaseMessageReciver> callBack) {
        calls.add(DataInvokeUtil.invoke(Observable.fromCallable(() -> {
            // The source is closed after reading, even if the read fails.
            try (BufferedSource in = Okio.buffer(Okio.source(new File(path)))) {
                return Base64.encodeToString(in.readByteArray(), Base64.NO_WRAP);
            }
        }).flatMap(avatar -> DataInvokeUtil.getLanmeLorApi().uploadUserHead(userid, token, version, avatar)), new BaseMessageReciver(), callBack));
    }

    /** Drops an upload under way. */
    public void destory() {
        // clear, unlike dispose, leaves the container usable, so uploadUserHead can be called
        // again afterwards.
        calls.clear();
    }
}
