package com.fenralia.app.model.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * A screen under a title bar with a back button: its layout is getLayoutResID(). The bar takes
 * the app's main colour (needSetTopBgColor), or the server's bar style for the screen
 * (getNewsDetailNavigateBarStyle, its "second skin").
 */
public abstract class BaseBackActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    protected View mRootView;
    protected View titleBar;
    /** The bar with the back button; a screen with a bar of its own hides it. */
    protected View mTop_backContainer;
    protected TextView titleView;
    protected ImageView backView;

    /** The requests of the screen, dropped with it. */
    protected final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /** The state view over the content ("loading", "noContent", "network"; "" for none shown). */
    protected View loadingView;
    protected ImageView loadingImage;
    protected TextView loadingText;
    protected String currentState = "";
    /** Set once the screen finishes: answers that come later are dropped. */
    protected boolean isFinish;

    public abstract int getLayoutResID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getStatusBarColor());
        setContentView(R.layout.base_back_activity);
        findViewById(R.id.backRoot).setFitsSystemWindows(getFitSystemWindow());
        titleBar = findViewById(R.id.titleBar);
        mTop_backContainer = titleBar;
        titleView = findViewById(R.id.titleText);
        backView = findViewById(R.id.titleBack);
        backView.setOnClickListener(v -> finish());
        FrameLayout content = findViewById(R.id.backContent);
        mRootView = LayoutInflater.from(this).inflate(getLayoutResID(), content, true);
        if (needSetTopBgColor()) {
            setTitleBarColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        }
        renderTitleBarIconColor();
        if (needLoadTopSecondBgSkin()) {
            loadSecondSkinBg();
        }
    }

    @Override
    protected void onDestroy() {
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void finish() {
        isFinish = true;
        super.finish();
    }

    protected int getStatusBarColor() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
    }

    protected boolean getFitSystemWindow() {
        return true;
    }

    /** Finds the state view's image and text in loadingView. */
    protected void initStateView() {
        if (loadingView != null) {
            loadingImage = loadingView.findViewById(R.id.loadingImage);
            loadingText = loadingView.findViewById(R.id.loadingText);
        }
    }

    /** Shows the state view; transparent leaves the content seen through it. */
    protected void showStateView(String state, boolean transparent) {
        currentState = state;
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        if (!transparent) {
            loadingView.setBackgroundColor(Color.WHITE);
        } else {
            loadingView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (loadingText != null) {
            loadingText.setText("loading".equals(state) ? R.string.state_loading
                    : "noContent".equals(state) ? R.string.state_no_content : R.string.state_net_fault);
        }
    }

    protected void closeStateView() {
        currentState = "";
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    protected void setTitleBarColor(int color) {
        titleBar.setBackgroundColor(color);
    }

    protected boolean needSetTopBgColor() {
        return true;
    }

    /** The back button in white, over the coloured bar. */
    protected void renderTitleBarIconColor() {
        backView.setImageDrawable(Utility.tintDrawable(Color.WHITE, backView.getDrawable()));
        titleView.setTextColor(Color.WHITE);
    }

    /** The server's colour for the icons over a detail screen's bar ("" for none). */
    protected String getContent_show_top_color() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show_top_color();
    }

    /** Hides the soft keyboard. */
    protected void hideKeyBroad() {
        View focused = getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    protected boolean needLoadTopSecondBgSkin() {
        return subClassgetNeedTopSecondBgSkin();
    }

    /** True when the server gives this screen a bar style. */
    protected boolean subClassgetNeedTopSecondBgSkin() {
        return getNewsDetailNavigateBarStyle() != null;
    }

    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        return null;
    }

    /** The title that the server's bar style gives, "" for none. */
    protected String getServerConfigTitle() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        return style == null ? "" : style.title;
    }

    /** The screen is titled by the catalog it shows. */
    protected boolean isNavigateTitle() {
        return true;
    }

    /** Paints the bar in the server's style for the screen. */
    protected void loadSecondSkinBg() {
        AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle style = getNewsDetailNavigateBarStyle();
        if (style == null) {
            return;
        }
        try {
            setTitleBarColor(Color.parseColor(style.background_color));
            titleView.setTextColor(Color.parseColor(style.title_color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(style.title)) {
            setTitle(style.title);
        }
    }
}
