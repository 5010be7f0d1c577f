/*
 * Handles the configuration response: on a "200" code it copies the logo, list URL, id and app
 * name into the JsBridgeHost, builds an AgentWeb around a new BridgeWebView inside the given
 * parent, and loads the list URL. It then registers the JS handler and sets the host's callback
 * handler. Other codes, a missing body and request errors each end in a short toast.
 */
package app.videodetail;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.just.agentweb.AgentWeb;
import com.lzy.okgo.model.Response;
import com.szrm.videodetail.demo.R;

import common.callback.JsonCallback;
import common.model.MechanismModel;
import common.utils.ToastUtils;

/**
 * 功能/用途：机构配置
 */
public class MechanismCallback extends JsonCallback<MechanismModel> {
    public final JsBridgeHost mechanismWebView;
    public final Context context;
    public final ViewGroup parent;
    public final ViewGroup.LayoutParams layoutParams;

    @Override
    public void onSuccess(Response<MechanismModel> response) {
        // A null body is reported as a data error, and nothing is stored or loaded.
        if (response.body() == null) {
            ToastUtils.showShort(R.string.data_err);
            return;
        }
        // The code is compared as the string "200", not as a number; any other value shows the
        // server's message.
        if (response.body().getCode().equals("200")) {
            MechanismModel.DataDTO model = response.body().getData();
            if (model != null) {
                //存储数据
                mechanismWebView.jsonData = JSON.toJSONString(model);
                mechanismWebView.logo = model.getLogo();
                mechanismWebView.listUrl = model.getConfig().getListUrl();
                mechanismWebView.mechanismId = model.getId();
                mechanismWebView.appName = model.getConfig().getAppName();
                //加载页面
                mechanismWebView.bridgeWebView = new BridgeWebView(context);

                // The context must be an Activity, since AgentWeb and the handlers need one; any
                // other Context makes this cast throw.
                Activity activity = (Activity) context;
                // The progress indicator, MechanismWebViewClient and the bridge view are set
                // before createAgentWeb, and the page load with go() comes last, after the build.
                mechanismWebView.agentWeb = AgentWeb.with(activity)
                        .setAgentWebParent(parent, layoutParams)
                        .useDefaultIndicator(-1, 2)
                        .setWebViewClient(new MechanismWebViewClient(mechanismWebView, activity))
                        .setWebView(mechanismWebView.bridgeWebView)
                        .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                        .createAgentWeb()
                        .ready()
                        .go(mechanismWebView.listUrl);
                //桥梁注册
                BridgeWebView tempBridge = mechanismWebView.bridgeWebView;
                if (tempBridge != null) {
                    // Pages must call the handler by exactly this name, "MJBrigeHandler", for
                    // their messages to reach JsBridgeHandler.
                    tempBridge.registerHandler("MJBrigeHandler", new JsBridgeHandler(mechanismWebView, activity, parent));
                }

                //注册 返回参数
                mechanismWebView.handler = new JsCallbackHandler(mechanismWebView);
            }
        } else {
            ToastUtils.showShort(response.body().getMessage());
        }
    }

    @Override
    public void onError(Response<MechanismModel> response) {
        // The superclass handling runs first. A server message is shown when a body exists,
        // otherwise a generic network error.
        super.onError(response);
        if (response.body() != null) {
            ToastUtils.showShort(response.body().getMessage());
        } else {
            ToastUtils.showShort(R.string.net_err);
        }
    }

    /**
     * Keeps the host, context and layout target so onSuccess can build the page later.
     */
    public MechanismCallback(JsBridgeHost mechanismWebView, Class cls, Context context, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        super(cls);
        this.mechanismWebView = mechanismWebView;
        this.context = context;
        this.parent = parent;
        this.layoutParams = layoutParams;
    }
}
