/*
 * Runs the home screen: a bottom tab bar, a full-screen right-hand drawer, and one page fragment
 * per navigation entry. loadTabels builds at most five tabs from moduleItems. Some tab types
 * launch another activity on touch-up. The rest call onPageSelected when checked, which hides
 * every cached fragment, sets the status bar text mode and shows the fragment from
 * getSecondNavaigateFragment. That method creates fragments lazily and caches them in
 * mSecondNavigateBuffer by tab position, a cache the LBS update path also rewrites. EventBus
 * subscribers close, lock and refill the drawer, while init, login and finish handle IM sign-in
 * and a leader-mode session that is cleared on exit.
 */
package com.fenralia.app.appfactory.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.user.JHUserInfoBean;
import com.example.circleandburst.user.JHUserInfoManger;
import com.google.android.material.navigation.NavigationView;
import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.AllowedEvent;
import com.fenralia.app.AllowedOpenDrawer;
import com.fenralia.app.CloseDrawerEvent;
import com.fenralia.app.UpdateDrawerEvent;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment;
import com.fenralia.app.appfactory.utils.LoginStateReresh;
import com.fenralia.app.appfactory.view.HomeNavigateLinearV2;
import com.fenralia.app.appfactory.view.ICustomRadioButton;
import com.fenralia.app.assembly.broadcast.NetStatusBroadcast;
import com.fenralia.app.assembly.util.Reflect;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.PlayLoginCondition;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.fragment.INaviateState;
import com.fenralia.app.model.login.AbsLoginCallBack;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.model.view.WebBrowserCookie;
import com.fenralia.app.nav2.ToolBarIconUtilsKt;
import com.fenralia.app.nav2.fragment.HqyNavFragmentKt;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.broadcast.GeneralBroadcast;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.sb.live.sdk.AppFacLiveModule;
import com.fenralia.app.scroller.IListItemScroller;
import com.fenralia.app.scroller.IScrollerRangeChangeListener;
import com.fenralia.app.scroller.IScrollerRangeChangeObserver;
import com.fenralia.app.sdk.model.sdk_activity.SDKUserTransfer;
import com.fenralia.app.tiktok.DrawerFragment;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.controller.SignInController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.im.sdk.Constant;
import com.fenralia.im.sdk.TXImManager;
import com.politics.activity.NeedToAskingPoliticsActivity;
import com.politics.activity.PoliticsObjectListActivity;
import com.tencent.mmkv.MMKV;
import com.utils.RSAUtils;
import com.lanmelor.event.LanmeLorNoteLogin;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public abstract class HomeActivityBase extends AbstractHomeActivity implements GeneralBroadcast.BroadcastReciveHandle, ViewPager.OnPageChangeListener, NetStatusBroadcast.NetStatusHandle {
    /**
     * Source list for the tab bar. Tab index i is used both as an index into this list and into
     * the server config's navigates list, so the two lists must stay in the same order.
     */
    protected ArrayList<ModuleItem> moduleItems = new ArrayList<>();

    protected DrawerLayout mDrawer;
    /**
     * Page fragments keyed by tab position. Only getSecondNavaigateFragment adds entries,
     * onPageSelected hides all of them, and updateTableFrameStyleLBSItem removes and replaces one.
     */
    protected Map<Integer, Fragment> mSecondNavigateBuffer = new HashMap<>();

    protected FrameLayout fragmentLayout;
    protected LinearLayout homeTableGuideGroup;
    protected NetImageView skinFooterImage;
    protected View homeTableContainer;
    protected View homeBottomDivider;

    protected View hinderView;

    /**
     * Same name as the shared-preferences file that clearAudioPlayShare wipes.
     */
    protected final String REPLAY_MARK_FLAG="REPLAY_MARK_FLAG";

    /**
     * Drawer fragments keyed by catalog id, so a repeated UpdateDrawerEvent for the same id reuses
     * the first instance instead of building a new one.
     */
    private final HashMap<String, DrawerFragment> mCacheDrawer = new HashMap<>();

    @Override
    protected void init() {
        // initChildren runs first so the view fields it assigns are set before initDefaultStyle
        // and setListener, which subclasses may override and which may use them.
        initChildren();
        initDefaultStyle();
        setListener();
        AppHomeExtKt.initSomething(this);

        // When the is_leader string resource is "1", the activity signs in through login().
        // Otherwise an IM sign is requested only for a user who is already logged in and has no
        // active IM session.
        if ("1".equals(getResources().getString(R.string.is_leader))) {
            login();
        } else {
            if (UserInfo.isLogin(this)) {
                if (!TXImManager.getInstance().isLogin())
                    loginIm(UserInfo.getUserInfo(this));
            }
        }
    }

    /**
     * Fetches an IM sign for the user's chat id and, on a true "state", stores it in
     * Constant.ImSign before starting the IM login. The stored sign is therefore set by the time
     * TXImManager.login is called.
     */
    private void loginIm(UserInfo userInfo) {
        // The request runs on the io scheduler and nothing switches threads back. onNext therefore
        // runs on a background thread, and request errors are logged in onError.
        AppfacUserSDK.getUserApi().imSign(userInfo.getUser_chat_id())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONObject imSignJson) {
                        try {
                            // A missing "data" object makes optJSONObject return null. The
                            // resulting exception is logged by the catch below, and no sign is
                            // stored.
                            if (imSignJson.optBoolean("state")) {
                                Constant.ImSign = imSignJson.optJSONObject("data").optString("sign");
                                // The IM session is checked again because the request is
                                // asynchronous, and another path may have logged in while it was
                                // running.
                                if (!TXImManager.getInstance().isLogin()) {
                                    TXImManager.getInstance().login(getApplicationContext());
                                }
                            }
                        } catch (Exception e) {
                            Log.e("HomeActivityBase", "imSign handling failed", e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("HomeActivityBase", "imSign request failed", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 清除音频播放状态
     */
    protected final void clearAudioPlayShare() {
        // Resets stored audio playback state: Audio_ID becomes -1, REPLAY_ID becomes empty, and
        // the REPLAY_MARK_FLAG preferences are erased. commit writes synchronously, so the state
        // is cleared before finish goes on to stop audio.
        MMKV.defaultMMKV().encode("Audio_ID", -1L);
        MMKV.defaultMMKV().putString("REPLAY_ID", "");
        getSharedPreferences("REPLAY_MARK_FLAG", 0).edit().clear().commit();
    }

    /**
     * Logs the user out locally and clears web cookies first, then re-reads UserInfo. The re-read
     * gives refreshJHUserInfo and LoginStateReresh the logged-out state. The event is posted
     * sticky, so subscribers that register later still receive it.
     */
    void loginOutHandle() {
        UserInfo.loginOut(this);
        WebBrowserCookie.clearCookie(this);
        UserInfo userInfo = UserInfo.getUserInfo(this);
        TXImManager.getInstance().loginOut(null);
        refreshJHUserInfo();
        LoginStateReresh.refresh(userInfo, AppfacUserSDK.application);
        EventBus.getDefault().postSticky(new LanmeLorNoteLogin());
    }

    /**
     * Mirrors the current login state into the JH user cache. A logged-in user's profile fields
     * are copied into a JHUserInfoBean and cached, and the toolbar shows the login UI. Otherwise
     * the cache is cleared, the toolbar shows the logged-out UI, and a "logout_receiver" broadcast
     * goes out.
     */
    private void refreshJHUserInfo() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        boolean isLogin = userInfo.isLogin();

        if (isLogin) {
            UserInfo userInfo1 = UserInfo.getUserInfo(this);
            JHUserInfoBean userInfoBean = new JHUserInfoBean();
            userInfoBean.setAvatar(userInfo1.getAvatar());
            userInfoBean.setCmsAccessToken(userInfo1.getCmsAccessToken());
            userInfoBean.setMobile(userInfo1.getMobile());
            userInfoBean.setNickname(userInfo1.getNickname());
            userInfoBean.setPlatform(userInfo1.getPlatform());
            userInfoBean.setRedites(userInfo1.getRedites());

            userInfoBean.setToken(userInfo1.getToken());
            userInfoBean.setUserid(userInfo1.getUserid());
            userInfoBean.setUsername(userInfo1.getUsername());

            JHUserInfoManger.cacheUserInfo(this, userInfoBean);
            ToolBarIconUtilsKt.refreshLoginUI(userInfo);
        } else {
            ToolBarIconUtilsKt.noLoginUI();
            JHUserInfoManger.clearUserInfo(this);
            // 通过广播通知插件退出登录
            Intent LogoutReceiver = new Intent("logout_receiver");
            BroadCastManager.getInstance().sendBroadCast(this, LogoutReceiver);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeDrawerState(CloseDrawerEvent event) {
        // The drawer lives on the END side; closing is skipped when it is already shut.
        if (mDrawer.isDrawerOpen(Gravity.END)) {
            mDrawer.closeDrawer(Gravity.END);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lockDrawer(AllowedOpenDrawer allowed) {
        // true unlocks the drawer; false locks it closed. initDrawer starts it locked, so it
        // cannot be swiped open until an event with true arrives.
        if (allowed.getAllowed()) {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDrawer(UpdateDrawerEvent event) {
        Log.e("updateDrawer", "catalogId: " + event.getCatalogId());
        // Looks up the cached drawer fragment for the event's catalog id; a miss creates one from
        // the event's id and CatalogItem and caches it.
        DrawerFragment drawerFragment = mCacheDrawer.get(event.getCatalogId());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (drawerFragment == null) {
            drawerFragment = DrawerFragment.Companion.newInstance(event.getCatalogId(), event.getCatalogItem());
            mCacheDrawer.put(event.getCatalogId(), drawerFragment);
        }

        // Puts the catalog's fragment into the navigation_view container. commitAllowingStateLoss
        // lets this run even after the activity state is saved instead of throwing.
        fragmentTransaction.replace(R.id.navigation_view, drawerFragment);
        fragmentTransaction.show(drawerFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDrawer looks up drawer_layout and navigation_view, so it runs after super.onCreate,
        // when those views from the getLayoutResID layout must already exist.
        initDrawer();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_home_base;
    }

    private void initDrawer() {

        mDrawer = findViewById(R.id.drawer_layout);
        // Locked closed at start; only an AllowedOpenDrawer event with true unlocks it.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        NavigationView drawer = findViewById(R.id.navigation_view);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this,
                mDrawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        mDrawer.addDrawerListener(drawerToggle);
        // Posts AllowedEvent(false) while the drawer is open and AllowedEvent(true) once it
        // closes, telling subscribers whether the drawer is showing.
        mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                EventBus.getDefault().post(new AllowedEvent(false));
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                EventBus.getDefault().post(new AllowedEvent(true));
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        drawerToggle.syncState();

        ViewGroup.LayoutParams layoutParams = drawer.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The drawer is made as wide as the screen in pixels; on a 1080 px wide display it covers
        // all 1080 px when open.
        layoutParams.width = metrics.widthPixels;
        drawer.setLayoutParams(layoutParams);

        setDrawerScrollSize(this, mDrawer);
    }

    /**
     * Uses reflection on DrawerLayout's private mRightDragger to raise its edge-touch size to at
     * least the screen width. For example, an edge of 60 px on a 1080 px screen becomes 1080, so a
     * drag starting anywhere can open the unlocked drawer. It then swaps the right callback's
     * mPeekRunnable for an empty one, so a touch near the edge does not peek the drawer. When a
     * field name is absent, the exception is printed and the defaults stay.
     */
    private void setDrawerScrollSize(Activity activity, DrawerLayout drawerLayout) {

        if (activity == null || drawerLayout == null) return;

        try {
            Field rightDraggerField = drawerLayout.getClass().getDeclaredField("mRightDragger");
            rightDraggerField.setAccessible(true);
            ViewDragHelper rightDragger = (ViewDragHelper) rightDraggerField.get(drawerLayout);
            if (rightDragger == null) return;
            Field edgeSizeField = rightDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(rightDragger);
            Point point = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(point);
            edgeSizeField.setInt(rightDragger, Math.max(edgeSize, point.x));

            Field rightCallbackField = drawerLayout.getClass().getDeclaredField("mRightCallback");
            rightCallbackField.setAccessible(true);
            ViewDragHelper.Callback rightCallback = (ViewDragHelper.Callback) rightCallbackField.get(drawerLayout);
            if (rightCallback == null) return;
            Field peekRunnableField = rightCallback.getClass().getDeclaredField("mPeekRunnable");
            peekRunnableField.setAccessible(true);
            peekRunnableField.set(rightCallback, (Runnable) () -> {
                //禁止关闭一半的时候，开启一半
            });

        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Subclass hook for the initial look of the screen, called from init after initChildren.
     */
    protected abstract void initDefaultStyle();

    /**
     * Finds the tab bar, footer image, container, divider and hinder views under mRootView, while
     * fragmentLayout comes from the activity itself.
     */
    protected void initChildren() {
        homeTableGuideGroup = (LinearLayout) Utility.findViewById(mRootView, R.id.homeTableGuideGroup);
        skinFooterImage = (NetImageView) Utility.findViewById(mRootView, R.id.skinFooterImage);
        fragmentLayout = findViewById(R.id.fragmentLayout);
        homeTableContainer = Utility.findViewById(mRootView, R.id.homeTableContainer);
        homeBottomDivider = Utility.findViewById(mRootView, R.id.homeBottomDivider);
        hinderView = Utility.findViewById(mRootView, R.id.hinderView);
        // Installed on the VideoPlayer class rather than an instance. needLogin reads login_play
        // from the server config on each call, so a later config change takes effect: 1 means
        // playing requires login.
        VideoPlayer.playLoginCondition = new PlayLoginCondition() {
            @Override
            public boolean needLogin() {
                return AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1;
            }
        };
    }

    /**
     * Empty hook for subclasses; init calls it after initDefaultStyle.
     */
    protected void setListener() {


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Nothing is selected when the server config has no navigates.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().size() == 0) return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Every cached page is hidden, and those implementing INaviateState get unChosoed, so only
        // the page shown below is visible afterwards.
        for (Integer index : mSecondNavigateBuffer.keySet()) {
            Fragment fragment = mSecondNavigateBuffer.get(index);
            if (fragment != null && fragment instanceof INaviateState) {
                ((INaviateState) fragment).unChosoed();
            }
            fragmentTransaction.hide(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().size() == 0)
            return;
        // May create and add the fragment in its own transaction if this position was never shown.
        Fragment fragment = getSecondNavaigateFragment(position);

        // A system_bar_text_color of 1 selects light mode. Otherwise dark mode is used, except
        // that a NewUserCenterHomeFragment always gets light mode. Example: position 2 with color
        // 0 and an ordinary fragment calls setDarkMode.
        boolean lightMode = (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().get(position)).getSystem_bar_text_color() == 1;
        if (lightMode) {
            if (fragment instanceof NewUserCenterHomeFragment) {
                StatusBarUtil.setLightMode(this);
            }
            StatusBarUtil.setLightMode(this);
        } else {
            if (fragment instanceof NewUserCenterHomeFragment) {
                StatusBarUtil.setLightMode(this);
            } else {
                StatusBarUtil.setDarkMode(this);
            }
        }


        // Shows the chosen page and tells it it was chosen.
        initSingleFragment(fragment);
    }

    /**
     * Rebuilds the tab bar from moduleItems and attaches a listener to each tab by index.
     */
    protected void loadTabels() {
        homeTableGuideGroup.removeAllViews();
        homeTableGuideGroup.setVisibility(View.VISIBLE);
        // A positive HOME_ARGS_BENXI_NAV_INDEX stops tab 0 from being pre-checked, leaving
        // chooseDefaultTable to check the requested tab.
        int benxiNavIndex = getIntent().getIntExtra("HOME_ARGS_BENXI_NAV_INDEX", 0);

        List<HomeNavigateLinearV2> items = loadBottomNavItems(moduleItems, benxiNavIndex > 0);

        for (int i = 0; i < items.size(); i++) {
            setRadionBtnListener(items.get(i), i);
        }

        homeTableGuideGroup.invalidate();

        // The footer image is loaded only when the config has a non-empty footer; otherwise it
        // keeps its current visibility.
        if (TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getFooter())) return;

        skinFooterImage.setVisibility(View.VISIBLE);
        skinFooterImage.load(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getFooter());
    }

    /**
     * Creates one HomeNavigateLinearV2 per module item, up to five. Each gets width 0 and weight 1
     * so the tabs share the row equally: seven items yield five tabs, each a fifth wide. The
     * module type is stored as a tag for setRadionBtnListener.
     */
    private List<HomeNavigateLinearV2> loadBottomNavItems(List<ModuleItem> items, boolean benxiNavIndex) {
        List<HomeNavigateLinearV2> views = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ModuleItem ModuleItem = items.get(i);
            // 最多5个
            if (i >= 5)
                break;
            HomeNavigateLinearV2 homeNavigateLinear = new HomeNavigateLinearV2(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.dimen49));
            params.weight = 1;
            homeTableGuideGroup.addView(homeNavigateLinear, params);
            homeNavigateLinear.initByModule(ModuleItem, AppFactoryGlobalConfig.getAppServerConfigInfo(this).first_navigate_style == 2);
            homeNavigateLinear.setTag(R.id.tag_radio_ModuleItem_type, ModuleItem.type);
            views.add(homeNavigateLinear);
            // Tab 0 is checked here before setRadionBtnListener attaches its checked-change
            // listener, so this check does not select a page. setRadionBtnListener instead sees
            // the tab as already checked.
            if (i == 0 && !benxiNavIndex) {
                homeNavigateLinear.setChecked(true);
            }
        }

        return views;
    }

    /**
     * Wires one tab. Types "31", "40", "43" and "44" get a touch listener that launches another
     * screen on ACTION_UP. Every tab gets back-to-top scroll support when its navigate asks for
     * it. ICustomRadioButton tabs also get a checked-change listener that selects the page.
     */
    protected void setRadionBtnListener(View radioButton, final int position) {
        final String type = (String) radioButton.getTag(R.id.tag_radio_ModuleItem_type);
        Navigate navigate = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().get(position);

        if (type.equals("31") || type.equals("40") || type.equals("43") || type.equals("44")) {
            radioButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every touch event clears the selected state of these launcher tabs.
                    radioButton.setSelected(false);

                    // On ACTION_UP each launcher type returns true, keeping the up event from the
                    // view's own touch handling so its click handling does not run. All other
                    // events return false and pass through.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Type "31" opens BaoLiaoActivity with the navigate's id as catalogId.
                        if (type.equals("31")) {
                            Intent intent = new Intent(HomeActivityBase.this, BaoLiaoActivity.class);
                            Navigate navigate = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivityBase.this).getNavigates().get(position);
                            intent.putExtra("catalogId", navigate.getId());
                            startActivity(intent);
                            return true;
                        } else if (type.equals("40")) {
                            // Type "40" opens the asking screen for a logged-in user and the login
                            // flow for anyone else.
                            if (UserInfo.isLogin(HomeActivityBase.this)) {
                                NeedToAskingPoliticsActivity.startActivity(HomeActivityBase.this, navigate.name, navigate.name, navigate.id, AppModuleUtils.getNavigateArgs(navigate));
                            } else {
                                LoginUtils.invokeLogin(HomeActivityBase.this);
                            }
                            return true;
                        } else if (type.equals("43")) {
                            // Type "43" opens the object list when is_select_politics_spider is 1
                            // and goes straight to the asking screen otherwise.
                            if (navigate.is_select_politics_spider == 1) {
                                PoliticsObjectListActivity.startChoosePoliticsObject(HomeActivityBase.this, AppModuleUtils.getNavigateArgs(navigate), true);
                            } else {
                                NeedToAskingPoliticsActivity.startActivityWithObjectPolitics(HomeActivityBase.this, null, AppModuleUtils.getNavigateArgs(navigate));
                                return true;
                            }
                            return true;
                        } else if (type.equals("44")) {
                            // Type "44" starts the VoiceHelper activity by class name, passing the
                            // module's imgNormalUrl. It starts only if queryIntentActivities
                            // reports a match; otherwise the touch is still consumed.
                            Intent intent = new Intent();
                            intent.putExtra("android.intent.action.ATTACH_DATA", moduleItems.get(position).imgNormalUrl);
                            intent.setClassName(HomeActivityBase.this, "com.fenralia.app.asr.VoiceHelper");
                            if (Utility.queryIntentActivities(HomeActivityBase.this, intent)) {
                                startActivity(intent);
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });

        }

        //BENXI
        final IScrollerRangeChangeListener iScrollerRangeChangeObserver = new ScrollRangeChangeListener(radioButton);
        // For back-to-top navigates, a tab already checked during setup (tab 0 from
        // loadBottomNavItems) gets its scroll wiring now. The wiring runs later through post on
        // the main thread, since no checked-change event will fire for it.
        if (moduleItems.get(position).navigate.getIs_back_top()) {
            if (radioButton instanceof Checkable && ((Checkable) radioButton).isChecked()) {
                radioButton.post(new Runnable() {
                    @Override
                    public void run() {
                        initBottomNavScroll(radioButton, position, iScrollerRangeChangeObserver);
                    }
                });
            }
        }

        // 底部TAB切换监听
        if (radioButton instanceof ICustomRadioButton) {
            ((ICustomRadioButton) radioButton).setOnCheckedChangeListener(new ICustomRadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ICustomRadioButton button, boolean isChecked) {
                    // The fragment lookup also updates the activity title to this tab's navigate
                    // name.
                    Fragment fragment = getSecondNavaigateFragment(position);
                    if (isChecked) {
                        // Before switching pages, a broadcast asks any open player to close; then
                        // the page for this tab is selected.
                        MultiUtils.sendClosePlayerBrode(HomeActivityBase.this);
                        onPageSelected(position);
                        //BENXI
                        if (moduleItems.get(position).navigate.getIs_back_top()) {
                            // Each time a back-to-top tab becomes checked, its click-to-scroll
                            // handler and range listener are set up again.
                            radioButton.post(new Runnable() {
                                @Override
                                public void run() {
                                    initBottomNavScroll(radioButton, position, iScrollerRangeChangeObserver);
                                }
                            });
                        }
                    } else {
                        // Unchecking clears the click listener set by initBottomNavScroll, so a
                        // tap on this tab scrolls its list only while the tab is current.
                        if (button instanceof View)
                            ((View) button).setOnClickListener(null);

                    }
                }
            });
        }
    }

    /**
     * Makes a click on the current tab call dispatchScroller on its fragment when the fragment is
     * an IListItemScroller. It also registers the tab's range listener when the fragment is an
     * IScrollerRangeChangeObserver. The fragment is resolved once here and captured by the click
     * listener.
     */
    protected void initBottomNavScroll(View radioButton, int position, IScrollerRangeChangeListener
            iScrollerRangeChangeObserver) {
        final Fragment fragment = getSecondNavaigateFragment(position);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment instanceof IListItemScroller) {
                    ((IListItemScroller) fragment).dispatchScroller();
                }
            }
        });

        if (fragment instanceof IScrollerRangeChangeObserver) {
            ((IScrollerRangeChangeObserver) fragment).registerScrollerRangeChangeListener(iScrollerRangeChangeObserver);
        }
    }

    /**
     * navItems is not read and the returned list is always empty; the call's effect is choosing
     * the default tab.
     */
    protected List<Fragment> initTableFragment(List<Navigate> navItems) {
        List<Fragment> tableFragmentsList = new ArrayList<>();
        chooseDefaultTable();
        return tableFragmentsList;
    }

    // 根据tab 下标得到 第二页面的Fragment
    protected synchronized Fragment getSecondNavaigateFragment(int position) {
        // Synchronized on the activity. The title is set from the navigate name for any position
        // in range, including when the fragment is cached.
        if (position > -1 && position < AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().size()) {
            setTitle((AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().get(position)).getName());
        }


        // A cached non-null fragment is returned as is; a null result is never cached, so creation
        // is retried on the next call.
        if (mSecondNavigateBuffer.containsKey(position) && mSecondNavigateBuffer.get(position) != null) {
            return mSecondNavigateBuffer.get(position);
        }


        List<Navigate> navigates = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates();
        // Out of range returns null; with five navigates, position 5 gives null.
        if (position >= navigates.size())
            return null;
        Navigate navigate = navigates.get(position);
        Fragment fragment = AppModuleUtils.getNavigateFragment(navigate, position, this);
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Pending transactions run first so isAdded reflects earlier commits before deciding
            // whether to add.
            fragmentManager.executePendingTransactions();
            // The fragment is added to fragmentLayout, tagged with its toString(), only if it has
            // no tag and is not yet added. The commit is asynchronous, but the fragment is cached
            // at once.
            if (TextUtils.isEmpty(fragment.getTag()) && !fragment.isAdded()) {
                fragmentTransaction.add(R.id.fragmentLayout, fragment, fragment.toString());
            }
            fragmentTransaction.commitAllowingStateLoss();
            mSecondNavigateBuffer.put(position, fragment);
            return mSecondNavigateBuffer.get(position);
        } else {
            return null;
        }
    }

    /**
     * Picks the first page to show. Without HOME_ARGS_FROM_BENXI or HOME_ARGS_2RD, page 0 is
     * selected directly. With either flag, HOME_ARGS_BENXI_NAV_INDEX picks the tab: an in-range
     * tab that is already checked is selected directly, and an unchecked one is checked so its
     * listener selects it. Example: index 3 with five unchecked tabs checks tab 3; index 7 or an
     * empty tab bar selects page 0.
     */
    protected void chooseDefaultTable() {
        boolean isFromSbBenXi = getIntent().getBooleanExtra("HOME_ARGS_FROM_BENXI", false);
        boolean isFromIMCME = getIntent().getBooleanExtra("HOME_ARGS_2RD", false);
        int sbBenXiNavIndex = getIntent().getIntExtra("HOME_ARGS_BENXI_NAV_INDEX", 0);
        Log.w("SBBENXI", "isFromSbBenXi:" + isFromSbBenXi + " sbBenXiNavIndex:" + sbBenXiNavIndex);
        if (!isFromSbBenXi && !isFromIMCME) {
            onPageSelected(0);
        } else {
            if (homeTableGuideGroup.getChildCount() > 0 && sbBenXiNavIndex < homeTableGuideGroup.getChildCount()) {
                Checkable cb;
                cb = (Checkable) homeTableGuideGroup.getChildAt(sbBenXiNavIndex);
                if (cb != null) {
                    if (cb.isChecked()) {
                        onPageSelected(sbBenXiNavIndex);
                    } else {
                        cb.setChecked(true);
                    }
                }
            } else {
                onPageSelected(0);
            }
        }
    }

    /**
     * 显示唯一的fragment
     *
     * @param fragment
     */
    protected void initSingleFragment(Fragment fragment) {
        // A null fragment leaves the screen unchanged.
        if (fragment == null)
            return;
        fragmentLayout.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Only a hidden fragment needs show; a freshly added one is already visible.
        if (fragment.isHidden()) {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        // Pairs with the unChosoed call in onPageSelected.
        if (fragment instanceof INaviateState) {
            ((INaviateState) fragment).choosed();
        }
    }

    /**
     * Moves a tab's content in response to scroll-range reports from its page. It does nothing
     * when the tab is not a HomeNavigateLinearV2.
     */
    public class ScrollRangeChangeListener implements IScrollerRangeChangeListener {
       private HomeNavigateLinearV2 homeNavigateLinear;

        public ScrollRangeChangeListener(View radioButton) {
            if (radioButton instanceof HomeNavigateLinearV2) {
                this.homeNavigateLinear = (HomeNavigateLinearV2) radioButton;
            }
        }

        @Override
        public void onScrollRangeChange(int range) {
            // When hasFlag reports flag 1 or 0, the tab content scrolls back to 0; when it reports
            // 2, it scrolls down by the tab's own height. The first match wins, so flags 0 or 1
            // take precedence over 2.
            if (HqyNavFragmentKt.hasFlag(range, 1) || HqyNavFragmentKt.hasFlag(range, 0)) {
                if (homeNavigateLinear != null) {
                    homeNavigateLinear.smoothScrollTo(0, 0);
                }
            } else if (HqyNavFragmentKt.hasFlag(range, 2)) {
                if (homeNavigateLinear != null) {
                    homeNavigateLinear.smoothScrollTo(0, homeNavigateLinear.getHeight());
                }
            }
        }
    }

    /**
     * 更新 表单项目(仅用于LBS 获取导航分类信息)
     */
    protected final int updateTableFrameStyleLBSItem(CatalogItem catalogItem, Fragment toUpate, boolean reuseRootView) {

        // Finds the cached position whose fragment is the very instance toUpate, compared by
        // reference, and returns that position.
        boolean findIt = false;
        int position = -1;
        Fragment currentInMemoryFragment = null;
        Set<Map.Entry<Integer, Fragment>> entrys = mSecondNavigateBuffer.entrySet();
        Iterator<Map.Entry<Integer, Fragment>> iterator = null;

        if (entrys != null) {
            iterator = entrys.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Fragment> letters;
                letters = iterator.next();
                position = letters.getKey();
                Fragment values = letters.getValue();
                if (toUpate == values) {
                    findIt = true;
                    currentInMemoryFragment = values;
                    break;
                }
            }
        }

        // With reuseRootView true, nothing changes and only the position is returned.
        if (!reuseRootView) {

            // The old fragment is removed, and executePendingTransactions completes the removal
            // immediately, before its cache entry is dropped and a new one is built.
            if (findIt && currentInMemoryFragment != null) {
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                ViewGroup parentViewGroup = ((ViewGroup) currentInMemoryFragment.getView());
                parentViewGroup.removeView(toUpate.getView());
                fragmentTransaction.remove(currentInMemoryFragment);
                fragmentTransaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
                mSecondNavigateBuffer.remove(position);
            }

            // The navigate at this position is overwritten with the catalog's LBS fields and
            // written back into the config list. getSecondNavaigateFragment then builds the new
            // page from the LBS catalog.
            Navigate navigate = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().get(position);

            if (navigate == null) {
                navigate = new Navigate();
            }


            //LBS
            navigate.setLbsNavigateDataId(catalogItem.getLbsNavigateDataId());
            navigate.setId(catalogItem.getCatid());
            navigate.setCategory(catalogItem.getCatalog_type());
            navigate.setName(catalogItem.getCatname());

            navigate.setLbs_ide(catalogItem.getLbs_ide());
            navigate.setLbsItem(catalogItem.getLbsItem());
            navigate.setLbsItemList(catalogItem.getLbsItemList());

            navigate.setStyle(catalogItem.getCatalogStyle());
            navigate.setStyleOther(catalogItem.getStyleOther());

            navigate.setAfpAdCatalog(catalogItem.getAfpAdCatalog());

            AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().set(position, navigate);

            Fragment fragment = null;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // All remaining cached pages are hidden before the rebuilt page is created and shown.
            for (Integer index : mSecondNavigateBuffer.keySet()) {
                fragment = mSecondNavigateBuffer.get(index);
                fragmentTransaction.hide(fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();

            fragment = getSecondNavaigateFragment(position);
            initSingleFragment(fragment);
            // Marks the LBS choice as handled on the shared listener.
            LBSChooseListener.getInstance().hadHandle = true;
        }

        return position;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the drawer is open, any key closes it and the key is consumed.
        if (mDrawer.isDrawerOpen(Gravity.END)) {
            mDrawer.closeDrawer(Gravity.END);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer shut does it leave the screen.
        if (mDrawer.isDrawerOpen(Gravity.END)) {
            mDrawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean getBarTextColorIsDefault() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public void finish() {
        // Audio state is cleared and playback stopped every time the home screen finishes.
        clearAudioPlayShare();
        KillMusicUtils.stopAudioPlay(this);
        // In leader mode the session is torn down 500 ms later on homeTableContainer's queue,
        // using the application context. The live module re-login receives the current user before
        // the local logout clears it, and the listeners are then notified.
        if ("1".equals(getResources().getString(R.string.is_leader))) {
            homeTableContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //退出的过程中 清除信息内容
                    AppFacLiveModule.loginOutReLogin(UserInfo.getUserInfo(getApplicationContext()), false);
                    UserInfo.loginOut(getApplicationContext());
                    WebBrowserCookie.clearCookie(getApplicationContext());
                    ToolBarIconUtilsKt.noLoginUI();
                    EventBus.getDefault().post(new LoginEvent());
                    //通知秘方告诉他退出登录了
                    SDKUserTransfer.mofunLoginOut();
                    //通知无感登录的退出登录
                    LoginBroadcast.sendLoginStatusBorad(new UserInfo(), getApplicationContext(), true);
                }
            }, 500);
        }
        super.finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Signs in for leader mode. AppfacUserSDK's userApi field is set to null by reflection before
     * init is called again. The leader_phone extra is RSA-encrypted with the rsa_public_key
     * resource and sent with "appfac_super". Any exception, including from encryption, is printed,
     * and no sign-in takes place.
     */
    public void login() {
        Reflect.on(AppfacUserSDK.class).set("userApi", null);
        AppfacUserSDK.init(getApplication());
        SignInController signInController = new SignInController();
        String leader_phone = getIntent().getStringExtra("leader_phone");
        try {
            signInController.login(RSAUtils.encrypt(leader_phone, getResources().getString(R.string.rsa_public_key)), "appfac_super", "", null, null, new AbsLoginCallBack(this) {
                @Override
                protected void finishCurrentPage() {
                    // After login the IM session follows the result. A logged-in user has the IM
                    // init flag reset before the IM login, and anyone else is logged out of IM.
                    // Login state is then refreshed and a LoginEvent is posted.
                    UserInfo userInfo = UserInfo.getUserInfo(AppfacUserSDK.application);
                    if (userInfo.isLogin()) {
                        TXImManager.getInstance().setInit(false);
                        TXImManager.getInstance().login(HomeActivityBase.this.getApplication());
                    } else {
                        TXImManager.getInstance().loginOut(null);

                    }
                    LoginStateReresh.refresh(userInfo, AppfacUserSDK.application);
                    EventBus.getDefault().post(new LoginEvent());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
