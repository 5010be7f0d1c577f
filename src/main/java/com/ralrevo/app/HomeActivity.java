/*
 * The app's launch screen: it gets privacy consent and first-run permissions, starts the SDKs, may
 * ask for a fingerprint or device password, shows the cached splash images in turn, and then
 * routes to the update check, a timed start ad and finally the guide or home screen. The remote
 * config request runs while the splash images are shown. The flags netConfigResult,
 * netConfigSuccess and isWaitNetConfig decide whether the config callback or the end of the splash
 * images moves the flow on. afterCreateView must run before initView, because it fills
 * splashImages and starts the config load that initView's path relies on. Every route out of the
 * screen finishes the activity, and several routes kill the process.
 */
package com.ralrevo.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPluginPlatformInterface;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.fenralia.app.SdkRun;
import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.appfactory.StartAdInfoActivity;
import com.fenralia.app.appfactory.activity.home.GuideActivity;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.dexapplication.AppInit;
import com.fenralia.app.appfactory.dexapplication.SDKKitKt;
import com.fenralia.app.appfactory.dialog.DialogUtils;
import com.fenralia.app.appfactory.dialog.UserPrivacyDialog;
import com.fenralia.app.appfactory.utils.AfpStaticsUtils;
import com.fenralia.app.appfactory.utils.ServerConfigRx;
import com.fenralia.app.appfactory.utils.UpdateConfigs;
import com.fenralia.app.appfactory.view.FaceBookImage;
import com.fenralia.app.appfactory.view.FaceBookImgLoadingListener;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.util.AndroidDisplayScaleUtils;
import com.fenralia.app.assembly.util.AssetsManager;
import com.fenralia.app.assembly.util.CountDownTimerUtil;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.SystemFingerUnLock;
import com.fenralia.app.assembly.util.SystemPassWordUnLock;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.RoundProgressBar;
import com.fenralia.app.assembly.widget.media.MediaProxy;
import com.fenralia.app.model.interfaces.ILocation;
import com.fenralia.app.model.interfaces.IPermissionsAction;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.newsmodule.fragment.cebian.ApiInvoker;
import com.fenralia.app.newsmodule.fragment.cebian.NavigateTagBean;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.broadcast.AppGlobalBroadcast;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.SplashListImgData;
import com.fenralia.app.reslib.service.global.AppGlobalService;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.mediaclound.appfactnet.basic.AppfacNetSDK;
import com.pdmi.module_uar.http.UarStatisticsUtils;
import com.tencent.mmkv.MMKV;
import com.umeng.message.PushAgent;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own IPermissionsAction, so the permission flow in initParams can call back
 * into afterCreateView, initView, someOnePermissionDenied and the permission getters.
 */
public class HomeActivity extends AppCompatActivity implements IPermissionsAction {

    /**
     * Start-ad image view. afterCreateView sets its fade duration, and AdImgLoadComplete gives it
     * a click handler only when the ad has a link URL.
     */
    FaceBookImage adImageView;

    /**
     * Once isAdTimeOut is true, a later onComplete or loadFailed from AdImgLoadComplete does
     * nothing, so the ad cannot take over after the flow has moved on.
     */
    protected boolean isAdLoadFinish = false;
    protected boolean isAdTimeOut = false;
    /**
     * Becomes true once the remote config request has reported, whether it succeeded or failed;
     * afterSplashImages reads it to tell whether it must wait.
     */
    private boolean netConfigResult = false;
    /**
     * Copy of the response's "state" flag; it stays false when the request failed outright.
     */
    private boolean netConfigSuccess = false;
    /**
     * Set when the splash images finish before the config result arrives, so the config callback
     * knows it must continue the flow itself.
     */
    private boolean isWaitNetConfig = false;
    final String TAG = "APPTAG HomeActivity123";
    protected RoundProgressBar splash_adv_ship;
    protected ImageView splash_imageView;
    private int imageIndex = 0;
    /**
     * Milliseconds each splash image stays on screen, replaced in afterCreateView by the stored
     * "starting_img_time" seconds times 1000.
     */
    private int splashImageShowDuration = 1000;
    /**
     * Product of the per-image time and the image count, computed in afterCreateView, for example
     * 2000 ms × 3 images = 6000; the 3000 default holds only until then.
     */
    public long totalSplashImageShowDuration=3000;
    /**
     * Splash image URLs restored from the "START_IMAGE_ARR" cache; it stays empty when that cache
     * is missing or unreadable.
     */
    private final ArrayList<String> splashImages = new ArrayList<>();
    /**
     * Last image Glide delivered, used as the next image's placeholder so the cross-fade starts
     * from the previous picture rather than a blank view.
     */
    Drawable lastDrawable;

    /**
     * Config loader; finish disposes it and sets it to null.
     */
    private ServerConfigRx serverRx = new ServerConfigRx();

    /**
     * showStartAd loads the start image only when adIsPrePared is already true. nextShowAd records
     * that the flow has reached the ad step.
     */
    protected boolean adIsPrePared = false;
    protected boolean nextShowAd = false;
    /**
     * The one Timer behind the splash slide. A cancelled java.util.Timer cannot schedule again, so
     * both splash paths cancel it only when they hand over to afterSplashImages.
     */
    private final Timer kaiPingTimer = new Timer();

    /**
     * True when the is_leader string resource is "1"; in that case the push plugin interface is
     * never created, and onStop skips it.
     */
    boolean isLeader;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        int design = R.string.is_leader;
        isLeader = "1".equals(getResources().getString(design));
        // Forces light mode for the app's default night mode before any views are inflated.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.
                MODE_NIGHT_NO);
        AppfacNetSDK.init(getApplication(), true);
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task is being
        // brought forward, so this launch closes at once instead of running the startup flow a
        // second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Short-edge cutout mode exists only from API 28, so older devices keep the default layout
        // around a notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The layout comes from getLayoutResID, which subclasses can override; all later
        // findViewById calls depend on its ids.
        setContentView(getLayoutResID());

        // The API host must be set before initLanmeLorApi and before any request this activity
        // starts.
        DataInvokeUtil.ServerURL = getResources().getString(R.string.apihost);
        DataInvokeUtil.initLanmeLorApi();
        Glide.with(HomeActivity.this);
        // Everything after this point waits for privacy consent, which may come later from a
        // dialog click.
        checkIsFirstIn();
    }


    private void checkIsFirstIn(){
        // Without the stored consent flag, the dialog decides: agreeing continues into initParams,
        // and refusing closes the screen without starting any SDK.
        if(!MMKV.defaultMMKV().getBoolean("PRIVACY_POLICY_KEY", false)) {
            DialogUtils.showUserAgreeAndPrivacyDialog(this, new UserPrivacyDialog.ClickListener() {
                @Override
                public void onClick() {
                    initParams();
                }

                @Override
                public void onDisagreeClick() {
                    finish();
                }
            });
        }else{
            initParams();
        }
    }

    /**
     * app初始化
     */
    protected void initParams() {
        // Permissions are requested only on the very first run. The flag is written as soon as the
        // request starts, so later launches never prompt again, whatever the user chose. On that
        // first run afterCreateView and initView are not called here; the flow continues only if
        // PermissionUtil calls back into this activity.
        if(!MMKV.defaultMMKV().getBoolean("FIRST_PERMISSION", false)){
            PermissionUtil.INSTANCE.invokeStartPermission(HomeActivity.this,this,true);
            MMKV.defaultMMKV().putBoolean("FIRST_PERMISSION",true);
        }else{
            afterCreateView();
            initView();
        }
    }

    private boolean isFinish = false;

    @Override
    public void finish() {
        // isFinish is set first so that dispatchKeyEvent and checkVersion stop working at once,
        // even while callbacks are still pending.
        isFinish = true;
        super.finish();
        if (serverRx != null && !serverRx.isDisposed()) {
            serverRx.dispose();
        }
        serverRx = null;
        // A 0, 0 transition removes the exit animation, so the next screen appears without a slide
        // or fade.
        overridePendingTransition(0, 0);
    }

    /**
     * 按下 电视遥控器方向键 和 确认键 都截断掉
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Once finishing has begun, every key event is consumed, so no input reaches views that
        // are being torn down.
        if (isFinish) {
            return true;
        }

        // The back key is not in this list, so it still reaches onBackPressed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP_LEFT ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN_LEFT ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP_RIGHT ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
        ) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // killP is posted rather than called, so super.onBackPressed runs first and the process is
        // killed on a later pass of the message loop.
        getWindow().getDecorView().post(this::killP);
        super.onBackPressed();
    }

    /**
     * 杀死 APP 进程
     */
    protected final synchronized void killP() {
        // The screen finishes and the kill analytics are sent before the process ends; the
        // killProcess and System.exit calls do not return.
        finish();
        AnalysisUtils.killAppAnalysis(getApplicationContext());
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The push plugin exists only when the build is not a leader build, so the null check
        // covers leader builds and the time before afterCreateView.
        if(!isLeader){
            if (pHuaweiPushInterface != null) {
                pHuaweiPushInterface.onStop(this);
            }
        }
    }

    @Override
    public String[] getNormalPermissions() {
        return PermissionUtil.INSTANCE.getSplashNormalPermissions();
    }

    @Override
    public void someOnePermissionDenied() {
        // A refused permission ends the app after a 500 ms delay, which lets the current UI event
        // complete before the process is killed.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                killP();
            }
        }, 500);
    }

    @Override
    public void afterCreateView() {
        // The push agent is told about the app start only when consent is already stored.
        if (MMKV.defaultMMKV().getBoolean("PRIVACY_POLICY_KEY", false)) {
            PushAgent.getInstance(this).onAppStart();
        }

        AppDoSomething.doSomething.initMust(getApplication());

        // The splash runs full screen from this point, after the permission step.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AppInit.initNormal(this);

        startGlobalService();

        if(!isLeader){
            // 初始化 PushServiceKit
            pHuaweiPushInterface = new JPluginPlatformInterface(getApplicationContext());
            pHuaweiPushInterface.onStart(this);
        }
        SDKKitKt.initThreadSDK(getApplicationContext());
        SDKKitKt.initBDStatistic(getApplicationContext());
        // An is_grey value of 1 in the server config turns the whole window grayscale through
        // useMoAi.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).is_grey == 1) {
            useMoAi();
        }

        splash_adv_ship = Utility.findViewById(getWindow().getDecorView(), R.id.splash_adv_ship);
        splash_imageView = Utility.findViewById(getWindow().getDecorView(),R.id.splash_imageView);
        adImageView = Utility.findViewById(getWindow().getDecorView(), R.id.adImageView);

        // This snapshot of the previous guide images is taken before decideLauncher overwrites
        // "CACHE_GUID_IMAGES", so compareGuideImageIsNew can still compare old against new.
        oldGuidImages = MMKV.defaultMMKV().getString("CACHE_GUID_IMAGES", "");
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst = new AppConfig(this).isTodayFirst();
        // The stored value is in seconds and defaults to 1, which gives 1000 ms per image.
        splashImageShowDuration = MMKV.defaultMMKV().getInt("starting_img_time", 1)*1000;
        SplashListImgData listener = null;
        // If decoding throws, listener stays null and the bundled splash image is shown instead.
        try{
            listener = MMKV.defaultMMKV().decodeParcelable("START_IMAGE_ARR",SplashListImgData.class);
        }catch (Exception e){
            e.printStackTrace();
        }

        // 加载配置
        loadServerConfig();
        //设置渐变的动画时间
        adImageView.setFadeDuration(450);

        lastDrawable = ContextCompat.getDrawable(this,R.drawable.sbapp_homeimg);
        // Only a non-empty cached list is copied. Otherwise the bundled splash drawable is shown
        // and splashImages stays empty, which makes directInto skip the slide.
        if( (listener != null) && (null != listener.getDatss())  && (listener.getDatss().size() != 0)) {
            splashImages.addAll(listener.getDatss());
        }else{
            Glide.with(this).load(R.drawable.splash_image).into(splash_imageView);
        }

        // With no cached images this is 0, for example 1000 × 0.
        totalSplashImageShowDuration =splashImageShowDuration*splashImages.size();

    }

    /**
     * 系统锁（指纹或密码）校验通过后进入
     */
    @Override
    public void initView() {
        // With the system lock turned on, fingerprint takes priority over the device password.
        // With neither method enabled, the flow goes straight on.
        if (MMKV.defaultMMKV().getBoolean("USE_SYS_LOCK", false)) {
            if (MMKV.defaultMMKV().getBoolean("USER_FINGER", false)) {
                // The lock UI is inflated from a ViewStub only when it is needed. sysLockView
                // keeps it so the password path can hide it later.
                View lockView = ((ViewStub) findViewById(R.id.fingerappfac)).inflate();
                sysLockView = lockView;
                TextView tips = lockView.findViewById(R.id.tips);
                TextView nickName = lockView.findViewById(R.id.nickName);
                UserInfo userInfo = UserInfo.getUserInfo(this);
                nickName.setText(userInfo.getNickname());
                FunKt.load(lockView.findViewById(R.id.head), userInfo.getAvatar(),
                        ContextCompat.getDrawable(this, R.drawable.new_user_logo_login));
                SystemFingerUnLock.instance(this).authenticate(new SystemFingerUnLock.FingerListener() {
                    @Override
                    public void onResult(boolean success, CharSequence message, boolean usePasswordInstead) {
                        // Every fingerprint result updates the tips text. A failure without a
                        // password fallback leaves the user on the lock view to try again.
                        tips.setText(message);
                        if (success) {
                            lockView.setVisibility(View.GONE);
                            directInto();
                        } else if (usePasswordInstead && MMKV.defaultMMKV().getBoolean("USE_PSW", false)
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The request-12 branch of onActivityResult continues the flow on
                            // RESULT_OK and kills the process otherwise.
                            new SystemPassWordUnLock(HomeActivity.this).showAuthenticationScreen(HomeActivity.this);
                        }
                    }
                });
                return;
            }
            // The password screen is used alone when the fingerprint flag is off. The API 21 check
            // matches the fallback in the fingerprint callback.
            if (MMKV.defaultMMKV().getBoolean("USE_PSW", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                new SystemPassWordUnLock(this).showAuthenticationScreen(this);
                return;
            }
            directInto();
        } else {
            directInto();
        }
    }

    /**
     * 依次轮播开屏图片，播完后继续启动流程
     */
    private void intSplashImageSlide() {
        // Each call shows one image and schedules the next call after splashImageShowDuration. For
        // example, with three images and 1000 ms, images 0, 1 and 2 appear at 0, 1000 and 2000 ms,
        // and at 3000 ms the index equals the size, so the timer is cancelled and
        // afterSplashImages runs.
        if (imageIndex < splashImages.size()) {
            String imageUrl = splashImages.get(imageIndex);
            RequestOptions options = new RequestOptions();
            if (lastDrawable != null) {
                options.placeholder(lastDrawable);
            }
            Glide.with(this).load(imageUrl).transition(DrawableTransitionOptions.withCrossFade(400)).apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // Storing the delivered image makes it the placeholder for the next
                            // load. Returning false lets Glide set it on the view as usual.
                            lastDrawable = resource;
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                    boolean isFirstResource) {
                            // A failed image does not stop the slide, because the scheduled timer
                            // task still advances the index.
                            return false;
                        }
                    }).into(splash_imageView);
            kaiPingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the index change and the next
                    // Glide load are posted to the UI thread.
                    runOnUiThread(() -> {
                        imageIndex++;
                        intSplashImageSlide();
                    });
                }
            }, splashImageShowDuration);
        } else {
            kaiPingTimer.cancel();
            afterSplashImages();
        }
    }

    private void directInto() {
        // Ad preparation and location lookup start before the splash images are shown, so they run
        // while the images play.
        HomeExtKt.prepareAdInfo(this);
        getNativeLocation();
        if (splashImages.size() == 0) {
            // With no cached images the single run fires at once and cancels the timer, so
            // afterSplashImages runs once, without waiting one period.
            kaiPingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        kaiPingTimer.cancel();
                        afterSplashImages();
                    });
                }
            }, 0L);
        } else {
            intSplashImageSlide();
        }
        // The channel list is fetched without blocking the flow. It is stored under "CHANNEL_LIST"
        // only when the state is true and meta is non-empty; on error the earlier stored value
        // stays.
        new ApiInvoker().getNavigateTag(new ApiInvoker.OnNavigateTagCallback() {
            @Override
            public void onSuccess(NavigateTagBean bean) {
                if (bean.state && bean.data.meta != null && bean.data.meta.size() != 0) {
                    String channelJson = new Gson().toJson(bean.data.meta);
                    MMKV.defaultMMKV().encode("CHANNEL_LIST", channelJson);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private void afterSplashImages() {
        // With "TAG_MUST_USE_SERVER_CONFIG" true (its default), a network success leads to the
        // update check and ad, a network failure falls back to the cached config, and no result
        // yet means waiting for the config callback. With the flag false, any network result,
        // success or failure, leads to the update check and ad, and no result yet falls back to
        // the cached config without waiting.
        if (MMKV.defaultMMKV().getBoolean("TAG_MUST_USE_SERVER_CONFIG", true)) {
            if (netConfigResult) {
                if (netConfigSuccess) {
                    if (!checkVersion()) {
                        showStartAd();
                    }
                } else {
                    loadNativeServerCacheConfig();
                    getSecondNav(true);
                }
            } else {
                //等待网络配置结果
                isWaitNetConfig = true;
            }
        } else if (netConfigResult) {
            if (!checkVersion()) {
                showStartAd();
            }
        } else {
            loadNativeServerCacheConfig();
            getSecondNav(true);
        }
    }

    /**
     * 加载服务器缓存的配置文件
     */
    protected void loadNativeServerCacheConfig() {
        //加载缓存的配置信息;
        String cacheJson = MMKV.defaultMMKV().getString("CACHE_CONFIGURATION", null);
        // A missing or empty cache falls back to the config file shipped in the app's assets.
        if (TextUtils.isEmpty(cacheJson)) {
            loadNativePackageConfig();
        } else {
            try {
                // The cached text is parsed as stored, including any spaces inside string values.
                jsonObject = new JSONObject(cacheJson);
                // Only the "data" object of the cached response feeds the global config. On a
                // JSONException the packaged config is used instead.
                AppFactoryGlobalConfig.initServerConfig(jsonObject.optJSONObject("data"), this);
                Log.w("sb","app配置初始化成功");
                if (!loadDefaultLoadingImg()) {
                    AppInit.loadServerDefaultLoadingImage(this);//加载默认的加载图片
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadNativePackageConfig();
            }
        }
    }

    /**
     * 加载原始的配置文件
     */
    protected void loadNativePackageConfig() {
        // The asset path is itself read from a string resource. If the packaged config cannot be
        // read or parsed, the app shows an error toast and kills its process, because it has no
        // config to run with.
        String appconfig = AssetsManager.getTextFromAssetsFile(this, getString(R.string.app_global_configpath));
        try {
            jsonObject = new JSONObject(appconfig);
            AppFactoryGlobalConfig.initServerConfig(jsonObject.optJSONObject("data"), this);
            if (!loadDefaultLoadingImg()) {
                AppInit.loadServerDefaultLoadingImage(this);//加载默认的加载图片
            }
            Log.w("sb","app配置缓存不存在 用包内默认");
        } catch (Exception e) {
            e.printStackTrace();
            Utility.showToast(this, R.string.getappconfig_error);
            killP();
        }
    }

    /**
     * 更新广告服务时间
     *
     * @param url
     */
    protected void updateSplashService(String url) {
        // This broadcast has an action but no component, so it reaches any receiver registered for
        // "AppGlobalBroadcast". Code 1 carries the URL.
        Intent intent = new Intent();
        intent.setAction("AppGlobalBroadcast");
        intent.putExtra("pkg", getPackageName());
        intent.putExtra("code", 1);
        intent.putExtra("url", url);
        sendBroadcast(intent);
    }

    /**
     * 广播，动态启用更新广告服务播放音乐
     *
     * @param url
     */
    protected void updateAdvertAudioService(String url) {
        Intent intent = new Intent();
        intent.putExtra("pkg", getPackageName());//获取应用包名
        intent.setAction("AppGlobalBroadcast");
        // Unlike updateSplashService, this intent names the AppGlobalBroadcast class directly and
        // carries code 3.
        intent.setComponent(new ComponentName(this, AppGlobalBroadcast.class));
        intent.putExtra("code", 3);
        intent.putExtra("url", url);
        sendBroadcast(intent);
    }

    protected void getNativeLocation() {

        // Both location outcomes run the same follow-up, and the BDLocation itself is not used.
        // The coordinates are read from AppFactoryGlobalConfig instead.
        PermissionUtil.INSTANCE.getLocation(this,new ILocation(){

            @Override
            public void onLocation(BDLocation location) {
                addShunYiOpenApp();
            }

            @Override
            public void onFail() {
                addShunYiOpenApp();
            }
        });
    }

    private void addShunYiOpenApp(){
        int tenantId = R.string.tenantid;
        // The statistics call runs only when the tenantid string resource equals this exact value.
        if ("sydst".equals(getResources().getString(tenantId))) {

            UserInfo userInfo=UserInfo.getUserInfo(this);

            // If the stored value cannot be parsed, for example when it is null or not a number,
            // this default remains in use. The latitude below works the same way.
            double longitude=116.65;
            try {
                longitude= Double.parseDouble(AppFactoryGlobalConfig.getLongitude());
            }catch (Exception e){
                e.printStackTrace();
            }

            double latitude=40.13;
            try {
                latitude= Double.parseDouble(AppFactoryGlobalConfig.getLatitude());
            }catch (Exception e){
                e.printStackTrace();
            }
            // Final copies are needed so the lambda passed to SdkRun can capture the parsed
            // coordinates.
            double finalLongitude = longitude;
            double finalLatitude = latitude;
            String userId;
            // A logged-in user is reported by user id. Otherwise the device's IMEI value from
            // DeviceInfo stands in as the id.
            if(userInfo.isLogin()){
                userId=userInfo.getUserid();
            }else{
                userId=DeviceInfo.getDeviceInfo(this).getMobileIMEI();
            }

            SdkRun.addTask(() ->
                    UarStatisticsUtils.statisticsLogin(
                            userId,
                            finalLongitude, finalLatitude, AppFactoryGlobalConfig.getAddressStr()
                    )
            );
        }
    }


    /**
     * Most recently parsed config response. getSecondNav passes it to loadAllSecondNav, so a
     * config load is expected to have run first.
     */
    JSONObject jsonObject;

    /**
     * 加载配置文件
     */
    protected void loadServerConfig() {

        // The callbacks only set flags, unless the splash has already ended and isWaitNetConfig is
        // set; only then do they continue the flow.
        serverRx.loadServerConfig(new ServerConfigRx.ConfigSecondNavCallBack() {

            @Override
            public void onAllReady(JSONObject object) {
                // The result flags are set before isWaitNetConfig is read, so a splash that ends
                // after this point sees the result in afterSplashImages instead of waiting.
                netConfigResult = true;
                netConfigSuccess = object.optBoolean("state", false);

                if (isWaitNetConfig) {
                    if (netConfigSuccess) {
                        // After a successful network load while waiting, the flag is stored as
                        // false, so later launches stop requiring the server config before they
                        // continue.
                        MMKV.defaultMMKV().putBoolean("TAG_MUST_USE_SERVER_CONFIG", false);
                        runOnUiThread(() -> {
                            if (!checkVersion()) {
                                showStartAd();
                            }
                        });
                    } else {

                        loadNativeServerCacheConfig();
                        getSecondNav(true);
                    }
                }


            }

            @Override
            public void onBaseReady(JSONObject object) {

                // The base config may arrive before everything else. When its state is true, the
                // loading image and ad host are refreshed from it early.
                if (object.optBoolean("state",false)) {
                    loadDefaultLoadingImg();
                }

            }

            @Override
            public void onFailed() {

                // A failed request counts as a result, so afterSplashImages no longer waits, and a
                // waiting splash falls back to the cached config at once.
                netConfigResult = true;
                netConfigSuccess = false;
                if (isWaitNetConfig) {

                    loadNativeServerCacheConfig();
                    getSecondNav(true);
                }

            }
        }, true);
    }

    protected boolean loadDefaultLoadingImg() {

        // The ad host and loading image both come from whichever config was loaded last.
        DataInvokeUtil.BMS_ADHOPST = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAd_host();
        String imgObj = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLoading_img();


        // The resource is looked up by the configured file name without its extension; for
        // example, "loading.png" searches for a drawable named "loading". An id of 0 or below
        // means the search failed, and the bundled default is used.
        int loadingResId = Utility.getResId(this, Utility.getFileNameNoSuffix(imgObj), "drawable");
        if (loadingResId <= 0) {
            loadingResId = R.drawable.default_loading;
        }

        Drawable drawable = getResources().getDrawable(loadingResId);
        if (drawable == null) {
            drawable = getResources().getDrawable(R.drawable.default_loading);
        }

        AppFactoryGlobalConfig.defaultImageLoadDrawable = drawable;

        AppInit.loadServerDefaultLoadingImage(this);//加载默认的加载图片
        return true;
    }


    /**
     * 显示开屏广告
     */
    protected void showStartAd() {
        // nextShowAd records that the flow has reached the ad step; the start image is loaded here
        // only if adIsPrePared is already true.
        nextShowAd = true;
        if (adIsPrePared) {
            HomeExtKt.loadStartImage(HomeActivity.this);
        }
    }


    /**
     * 检查版本
     */
    private boolean checkVersion() {

        /*
         * 如果当前activity已经结束。就不要在检查版本是否要更新了。
         */
        if (isFinish) {
            return true;
        }

        UpdateConfigs configs = new UpdateConfigs(this);
        AppFactoryGlobalConfig.ServerAppConfigInfo configInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        // A forced update hands control to the update UI, and the flow does not go on from here.
        // An optional update passes showStartAd as the step to run after the user's choice.
        if (configInfo.getIs_force() == 1) {//强制更新
            configs.forceUpdate(HomeActivity.this, configInfo.getUpdate_url(),
                    configInfo.getAndroid_update_message(), configInfo.getAndroid_update_versio());
            return true;
        } else if (configs.isNeedUpdate(configInfo.getAndroid_update_versio())) {//可选更新
            configs.updateInfo(HomeActivity.this, this::showStartAd,
                    configInfo.getUpdate_url(), configInfo.getAndroid_update_message(),
                    configInfo.getAndroid_update_versio());
            return true;
        }
        return false;
    }

    /**
     * 获取二级导航
     */
    public void getSecondNav(boolean isNormalStart) {

        try {
            // The loader is told to accept cached data for this second-level navigation load.
            serverRx.isLoadCachedData = true;
            serverRx.loadAllSecondNav(jsonObject, new ServerConfigRx.ConfigSecondNavCallBack() {
                @Override
                public void onAllReady(JSONObject object) {
                    // On a normal start, both the result and a failure lead to the update check
                    // and then the ad. After a returning activity they go straight to
                    // decideLauncher.
                    if (isNormalStart) {
                        if (!checkVersion()) {
                            showStartAd();
                        }
                    } else {
                        decideLauncher();
                    }
                }

                @Override
                public void onBaseReady(JSONObject object) {

                }

                @Override
                public void onFailed() {
                    if (isNormalStart) {
                        if (!checkVersion()) {
                            showStartAd();
                        }
                    } else {
                        decideLauncher();
                    }
                }
            }, true);

        } catch (Exception e) {
            // Any exception thrown while starting the load falls back to the same continuation as
            // the callbacks, so the flow never stalls here.
            e.printStackTrace();
            if (isNormalStart) {
                if (!checkVersion()) {
                    showStartAd();
                }
            } else {
                decideLauncher();
            }
        }
    }

    /**
     * 跳转引导图 或者 首页
     */
    protected synchronized void decideLauncher() {

        // A need_guideimg value that is non-empty and not "1" skips the guide entirely; an empty
        // value or "1" allows guide screens.
        boolean needGuideImages = !TextUtils.isEmpty(getResources().getString(R.string.need_guideimg)) &&
                !"1".equals(getResources().getString(R.string.need_guideimg));
        if (needGuideImages) {
            initHomeActivity();
            return;
        }

        // This is synchronized because several paths can reach it: the countdown ending, the skip
        // button, onResume and onActivityResult.
        boolean GUIDE_FLAG = MMKV.defaultMMKV().decodeBool("GUIDE_PAGE_TAG", false);

        boolean hasGuide = true;
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img().size() == 0) {
            hasGuide = false;
        }

        try {
            // The current guide image list is saved for the next launch, after oldGuidImages was
            // taken from the previous save.
            String img_json = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img_json().toString();
            MMKV.defaultMMKV().putString("CACHE_GUID_IMAGES", img_json);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The guide is skipped only when it has already been shown and its images are unchanged.
        // Otherwise it is shown, but only if the config lists guide images.
        if (GUIDE_FLAG && !compareGuideImageIsNew()) {//引导页是否显示，如果显示，不显示引导页
            initHomeActivity();
        } else {
            if (hasGuide) {
                initGuideActivity();
            } else {
                initHomeActivity();
            }
        }
    }

    private String oldGuidImages;

    protected boolean compareGuideImageIsNew() {
        // No earlier cache counts as new images, so on a first install the guide is shown whenever
        // images exist. A comparison that throws also counts as new.
        if (!TextUtils.isEmpty(oldGuidImages)) {
            boolean isNew;
            try {
                String img_json = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img_json().toString();
                isNew = GuideActivity.compareGuideImage(oldGuidImages, img_json);
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
            // The result is the negation of GuideActivity.compareGuideImage(old, new).
            return !isNew;
        }
        return true;
    }

    /**
     * 初始化引导页面
     */
    protected void initGuideActivity() {
        Intent intent = new Intent();
        intent.setClass(this, GuideActivity.class);
        startActivity(intent);
        // The splash finishes after starting the guide, so back from the guide does not return
        // here.
        finish();
    }

    /**
     * Set when an ad click opened the SDK page instead of the in-app ad page; onResume then
     * continues with decideLauncher, since that path does not go through request code 10086.
     */
    boolean isJumpMofun;

    @Override
    public void onResume() {
        super.onResume();
        Log.w(TAG, "splash resume:" + DateParse.formatDate(System.currentTimeMillis(), null));


        // Ad audio pauses and resumes with the screen's visibility.
        if (musicPlayer != null) {
            musicPlayer.start();
        }

        if (isJumpMofun) {
            decideLauncher();
        }
        Log.w(TAG, "splash fragment onresume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
    }

    protected String getAudioFilePath(String advertAudio) {
        String fileUrl = "";
        //如果文件没缓存显示默认文件
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {   //判断sd卡是否存在
            String filePath = Environment.getExternalStorageDirectory().getPath() + "/advertAudio/" + advertAudio;//拼接路径
            File sdcardFilePath = new File(filePath);

            if (sdcardFilePath.exists() && filePath.endsWith(".mp3")) {
                fileUrl = "file:///" + filePath;
            }
        }
        return fileUrl;
    }

    protected void startGlobalService() {

        try {
            // The service is started with the application context. A failure, such as a refused
            // background start, is only logged and does not stop the splash.
            Intent globalIntent = new Intent();
            globalIntent.setClass(this, AppGlobalService.class);
            getApplicationContext().startService(globalIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage() + "");
        }
    }

    /**
     * 处理广告页、推送和系统解锁返回的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10086 returns from the ad detail page and continues to the guide or home screen.
        // Code 10001 goes to the push plugin. Code 12 continues or kills the app depending on the
        // unlock result. Any other code reloads the second-level navigation and then calls
        // decideLauncher.
        if (requestCode == 10086) {
            decideLauncher();
        } else if (requestCode == 10001) {
            pHuaweiPushInterface.onActivityResult(this, requestCode, resultCode, data);
        } else if (requestCode == 12) {
            if (resultCode == RESULT_OK) {//解锁成功
                if (sysLockView != null) {
                    sysLockView.setVisibility(View.GONE);
                }
                directInto();
            } else {
                killP();
            }
        } else {
            getSecondNav(false);
        }
    }

    /**
     * 初始首页
     */
    protected void initHomeActivity() {
        // HomePageEntrance chooses the home screen class. The splash finishes right after starting
        // it.
        startActivity(HomePageEntrance.getHomeActivity(HomeActivity.this));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here stops a pending slide task from firing after the activity is
        // gone.
        kaiPingTimer.cancel();

        if (mAdTimeOutDisposable != null && !mAdTimeOutDisposable.isDisposed()) {
            mAdTimeOutDisposable.dispose();
        }

        if (musicPlayer != null) {
            musicPlayer.release();
        }

    }

    /**
     * The ad timeout subscription. It is disposed when the ad loads, when it fails, or in
     * onDestroy, so a finished ad never triggers it later.
     */
    protected Disposable mAdTimeOutDisposable;

    /**
     * Listener for the start-ad image. It takes the display time in seconds, the click URL, the
     * audio name and the ad result used for click statistics.
     */
    class AdImgLoadComplete implements FaceBookImgLoadingListener {
        private int count = 0;
        int tag = 2;
        private String url;
        private String advertAudio;
        IAdResultItem afpAdvResult;

        AdImgLoadComplete(int count, String url, String advertAudio, IAdResultItem afpAdvResult) {
            this.count = count;
            this.url = url;
            this.advertAudio = advertAudio;
            this.afpAdvResult = afpAdvResult;
        }

        @Override
        public void onComplete() {
            // The timeout is disposed first so it cannot fire while this ad is being set up.
            isAdLoadFinish = true;
            if (mAdTimeOutDisposable != null && !mAdTimeOutDisposable.isDisposed()) {
                mAdTimeOutDisposable.dispose();
            }

            if (isAdTimeOut) {/*已经超时，不处理*/
                return;
            }
            splash_imageView.setVisibility(View.GONE);
            // Audio starts with the image only if it finished preparing by now.
            if (isAudioPrepared) {
                musicPlayer.start();
            }
            splash_adv_ship.setVisibility(View.VISIBLE);
            // Skip cancels the countdown and pauses audio when its state is 4, then moves on to
            // the guide or home screen.
            splash_adv_ship.setOnClickListener(view -> {
                countDownTimer.cancel();
                if (musicPlayer != null && musicPlayer.getState() == 4) {
                    musicPlayer.pause();
                }
                decideLauncher();
            });

            // Without a URL the ad image cannot be clicked, and only skip or the countdown can end
            // the ad.
            if (!TextUtils.isEmpty(url)) {
                adImageView.setOnClickListener(view -> {
                    countDownTimer.cancel();

                    if (musicPlayer != null) {
                        musicPlayer.release();
                    }

                    // The click is counted before either jump, so the SDK route is counted as
                    // well.
                    AfpStaticsUtils.clickStatics(afpAdvResult);

                    if (SDKNewsItemJump.isMoreFunSDK(url)) {
                        isJumpMofun = true;
                        SDKNewsItemJump.jumpMoFunSDK(HomeActivity.this, url);
                        return;
                    }
                    ArticleItem articleItem = new ArticleItem();
                    articleItem.setType(100861);
                    articleItem.setContent("95599");
                    articleItem.setLinkNews(false);
                    articleItem.setTitle(getResources().getString(R.string.adtitile));
                    articleItem.setUrl(url);

                    CatalogItem catalog = new CatalogItem();
                    catalog.setCatname(getResources().getString(R.string.adtitile));
                    Intent intent = new Intent(HomeActivity.this, StartAdInfoActivity.class);
                    intent.putExtra("data", articleItem);
                    intent.putExtra("catalog", catalog);
                    intent.putExtra("url", url);
                    intent.putExtra("tag", tag);
                    intent.putExtra("title", getResources().getString(R.string.adtitile));
                    intent.putExtra("share", true);
                    intent.putExtra("newsType", "100861");
                    // Request code 10086 makes onActivityResult call decideLauncher when the user
                    // comes back from the ad page.
                    startActivityForResult(intent, 10086);
                    splash_adv_ship.setVisibility(View.GONE);
                });
            }

            // Seconds become milliseconds, with 0 treated as one second; for example, 5 becomes
            // 5000 and 0 becomes 1000. The progress bar's maximum uses the same units.
            count = (count == 0 ? 1000 : count * 1000);

            splash_adv_ship.setMax(count);

            countDownTimer = new CountDown(count);
            countDownTimer.start();
        }


        @Override
        public void loadFailed() {
            // A failed ad load skips the ad and goes on to the guide or home screen, unless the
            // timeout has already moved the flow on.
            if (!isAdTimeOut) {
                if (mAdTimeOutDisposable != null && !mAdTimeOutDisposable.isDisposed()) {
                    mAdTimeOutDisposable.dispose();
                }
                decideLauncher();
            }
        }
    }

    protected CountDown countDownTimer;

    /**
     * Countdown that ticks every 10 ms and fills the skip ring. Its progress is the time elapsed;
     * for example, with 5000 ms in total and 3200 ms left, the progress is 1800 of a 5000 maximum.
     */
    class CountDown extends CountDownTimerUtil {

        private long millisInFuture;

        public CountDown(long millisInFuture) {
            super(millisInFuture, 10);
            this.millisInFuture = millisInFuture;
        }

        public void onTick(long millisUntilFinished) {
            splash_adv_ship.setProgress((int) (millisInFuture - millisUntilFinished));
        }

        /**
         * Audio is released before leaving, and the countdown ending takes the same route as a
         * skip.
         */
        public void onFinish() {
            if (musicPlayer != null) {
                musicPlayer.release();
            }
            decideLauncher();
        }
    }

    protected StartAdItem startAdItem;

    protected MediaProxy musicPlayer;
    protected boolean isAudioPrepared = false;//广告音频是否已准备好
    /**
     * Fingerprint lock overlay. It is hidden when unlocking succeeds, whether through fingerprint
     * or through the password result.
     */
    private View sysLockView;
    /**
     * Stays null when isLeader is true.
     */
    private JPluginPlatformInterface pHuaweiPushInterface;

    public Resources getResources() {
        // Every resource read in this activity passes through
        // AndroidDisplayScaleUtils.disabledDisplayDpiChange, including the string checks made in
        // onCreate.
        return AndroidDisplayScaleUtils.disabledDisplayDpiChange(super.getResources());
    }

    protected void useMoAi() {

        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // A saturation of 0 removes all colour. The filter is applied to the decor view's hardware
        // layer, so the whole window draws in grayscale.
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public int getLayoutResID() {
        return R.layout.activity_splash_4jinan;
    }

    @Override
    public String[] getMustPermissions() {
        // Empty, so no permission is treated as mandatory and only the normal splash permissions
        // are requested.
        return new String[0];
    }

}
