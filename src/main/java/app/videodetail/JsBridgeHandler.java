/*
 * Handles calls from the web page over the JS bridge. Each message is parsed as JSON and
 * dispatched on its methodName. The message's data object is stored on the host for every call,
 * replacing the previous one. Some methods answer through callBackFunction; others open
 * activities, show the share popup or close the page. An unknown method name does nothing and gets
 * no answer.
 */
package app.videodetail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zhouwei.library.CustomPopWindow;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.szrm.videodetail.demo.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import common.model.DeviceIdModel;
import common.model.JumpToNativePageModel;
import common.utils.AppInit;
import common.utils.ButtonSpan;
import common.utils.PersonInfoManager;
import common.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import ui.activity.LoginActivity;
import ui.activity.VideoHomeActivity;
import ui.activity.WebActivity;

import utils.UUIDUtils;

public class JsBridgeHandler implements BridgeHandler {
    public final JsBridgeHost host;
    public final Activity activity;
    public final ViewGroup container;

    public JsBridgeHandler(JsBridgeHost host, Activity activity, ViewGroup container) {
        this.host = host;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        JSONObject jsonObject = JSON.parseObject(data);
        String methodName = jsonObject.getString("methodName");
        // Shared state: the next bridge call overwrites it, so each branch reads its fields right
        // away.
        host.dataJson = jsonObject.getJSONObject("data");

        if (TextUtils.equals(methodName, "setTitle")) {
            activity.setTitle(host.dataJson.getString("title"));
        } else if (TextUtils.equals(methodName, "monitorLifeCycle")) {
            // This method name closes the current page.
            activity.finish();
        } else if (TextUtils.equals(methodName, "getDeviceId")) {
            DeviceIdModel model = new DeviceIdModel();
            // The device id is wrapped in a model and returned as a JSON object string.
            model.setDeviceId(UUIDUtils.deviceUUID());
            String deviceId = JSON.toJSONString(model);
            callBackFunction.onCallBack(deviceId);
        } else if (TextUtils.equals(methodName, "getAppVersion")) {
            String systemInfo = JsBridgeHost.buildSystemInfo(host, activity);
            callBackFunction.onCallBack(systemInfo);
        } else if (TextUtils.equals(methodName, "getUserInfo")) {
            // The stored user model string is returned to the page as is, without parsing.
            String user = PersonInfoManager.getInstance().getSzrmUserModel();
            //直接返回
            callBackFunction.onCallBack(user);
        } else if (TextUtils.equals(methodName, "jumpToNativePage")) {
            Intent intent = new Intent(activity, WebActivity.class);
            // Converts the data object to the page model by serialising it and parsing it again,
            // so fields map by JSON name. The extra "intent" is set to "1".
            JumpToNativePageModel param = JSON.parseObject(JSON.toJSONString(host.dataJson), JumpToNativePageModel.class);
            intent.putExtra("param", param);
            intent.putExtra("intent", "1");
            activity.startActivity(intent);
        } else if (TextUtils.equals(methodName, "share")) {
            CustomPopWindow shareWindow = host.popWindow;
            // The share popup is built on first use and kept on the host. Later calls only show
            // the same window again at the bottom of the container.
            if (shareWindow == null) {
                host.popWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                        .setView(null)
                        .setOutsideTouchable(true)
                        .setFocusable(true)
                        .size(AppInit.getContext().getResources().getDisplayMetrics().widthPixels,
                                ButtonSpan.dip2px(150.0F))
                        .setAnimationStyle(R.style.take_popwindow_anim)
                        .create()
                        .showAtLocation(container, Gravity.BOTTOM, 0, 0);
            } else {
                shareWindow.showAtLocation(container, Gravity.BOTTOM, 0, 0);
            }
        } else if (TextUtils.equals(methodName, "savePhoto")) {
            // 同意授权：
            // 调保存图片接口
            String[] permission = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            // The activity is cast, so this branch needs a FragmentActivity.
            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
            // Read before the asynchronous permission request, so a later bridge call that
            // replaces dataJson cannot change which image is saved.
            final String url = host.dataJson.getString("url");
            rxPermissions.request(permission).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean hasPermission) {
                    if (hasPermission) {
                        // Saving runs on a new thread, off the main thread. SavePhotoTask answers
                        // through the same callback.
                        new Thread(new SavePhotoTask(JsBridgeHandler.this, url, callBackFunction)).start();
                    } else {
                        // On refusal the page gets "0", and the user is told to enable storage
                        // write permission in settings.
                        callBackFunction.onCallBack("0");
                        ToastUtils.showShort("请在设置中手动开启写入SD卡权限");
                    }

                }
            });
        } else if (TextUtils.equals(methodName, "goLogin")) {
            // 去登录
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("mechanismId", host.mechanismId);
            // Started for a result with request code 315, passing the host's mechanismId.
            activity.startActivityForResult(intent, 315);
        } else if (TextUtils.equals(methodName, "openVideo")) {
            // 弹出新页面去播放视频
            Intent intent = new Intent(activity, VideoHomeActivity.class);
            // Opens a new player page for the given content id, with the host's logo and app name.
            intent.putExtra("contentId", host.dataJson.getString("contentId"));
            intent.putExtra("logoUrl", host.logo);
            intent.putExtra("appName", host.appName);
            activity.startActivity(intent);
        }

    }
}
