/*
 * Starts an asynchronous fetch of the app's configuration when constructed, and relies on
 * MechanismCallback to store the result in the public fields and to attach a JS-bridge page to the
 * given parent. The fields stay at their defaults until that response is handled, so
 * bridgeWebView, agentWeb and handler read right after construction are null. A static helper
 * turns device and app version details into a JSON string.
 */
package app.videodetail;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zhouwei.library.CustomPopWindow;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebView;
import com.lzy.okgo.OkGo;

import common.http.ApiConstants;
import common.model.AppSystemModel;
import common.model.MechanismModel;
import common.utils.AppInit;
import common.utils.SystemUtil;

/**
 * 加载机构配置并承载 JS 桥接页面
 */
public class JsBridgeHost extends AgentWebView {

    public CustomPopWindow popWindow;
    public BridgeWebView bridgeWebView;
    public JSONObject dataJson;
    public String jsonData;
    public String appName;
    public String listUrl;
    public String mechanismId;
    public String logo;
    public AgentWeb agentWeb;
    public Handler handler;

    /**
     * Sends a GET for the configuration with the app id, tagged "cfg", and returns at once; the
     * results arrive later through MechanismCallback.
     */
    public final void loadConfig(Context context, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        OkGo.<MechanismModel>get(ApiConstants.getInstance().getCfg())
                .tag("cfg")
                .params("appId", AppInit.appId)
                .execute(new MechanismCallback(this, MechanismModel.class, context, parent, layoutParams));
    }

    /**
     * 拼装系统信息
     */
    public static String buildSystemInfo(JsBridgeHost mechanismWebView, Activity activity) {
        // Fills the model with the OS name, device brand, OS release and app version name, then
        // serializes it with fastjson.
        AppSystemModel model = new AppSystemModel();
        model.setOsName("Android");
        model.setBrand(SystemUtil.getDeviceBrand());
        model.setOsVersion(Build.VERSION.RELEASE);
        model.setAppVersion(SystemUtil.getVersionName(activity));
        return JSON.toJSONString(model);
    }

    /**
     * The superclass must be constructed before the request is sent, because the callback holds
     * this instance and writes into its fields.
     */
    public JsBridgeHost(Context context, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        super(context);
        loadConfig(context, parent, layoutParams);
    }

    /**
     * Returns whatever the config callback has stored, which is null before a successful response.
     */
    public static BridgeWebView getBridgeWebView(JsBridgeHost mechanismWebView) {
        return mechanismWebView.bridgeWebView;
    }
}
