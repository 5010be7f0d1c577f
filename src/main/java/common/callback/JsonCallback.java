package common.callback;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A request's callback that reads the JSON answer into the given class.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private final Class<T> type;

    public JsonCallback(Class<T> type) {
        this.type = type;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : JSON.parseObject(body.string(), type);
    }
}
