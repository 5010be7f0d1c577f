/*
 * Activity base that draws its layout under a tinted status bar and navigation bar. It replaces
 * ActivityBase's content step with a final no-op and inflates the layout itself in onCreate. On
 * API 19 and later it makes the status bar translucent, wraps the root view in a transparent
 * RelativeLayout and tints both bars with SystemBarTintManager. A Handler then repeats every 20
 * ms, reapplying the status color and enabling the navigation tint only while the display reports
 * less height than the real screen. finish and onDestroy cancel that loop, and finish also hides
 * the soft keyboard. Subclasses change the look through the color and fitsSystemWindows hooks.
 */
package com.ixnevex.model.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.ixnevex.assembly.util.SystemBarTintManager;

@SuppressLint("HandlerLeak")
public abstract class ActivityCustomSystemBar extends ActivityBase {

    protected View mRootView;
    protected SystemBarTintManager tintManager;
    protected final String TAG = this.getClass().getSimpleName();
    private Handler systemNavigateBarHandle;

    protected boolean isFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // No content exists yet because setActivityContentView is empty here, so the window
        // feature can still be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = getView();

        mRootView.setFitsSystemWindows(getFitSystemWindow());
        // The default hook gives the root a white background only when the layout defines none.
        setRootViewBackground();
        // 4.4及其以上版本开启
        if ((Build.VERSION.SDK_INT >= 19)) {
            setTranslucentStatus(true);
            RelativeLayout parent = new RelativeLayout(this);
            parent.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.setLayoutParams(params);
            parent.setFitsSystemWindows(getFitSystemWindow());
            parent.addView(mRootView, params);
            setContentView(parent);

            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getStatusBarColor());
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setNavigationBarTintColor(getNavigateBarColor());

            // Each message reapplies the status tint and queues the next one, so the loop runs
            // until message 0 is removed. Example: a display height of 1794 against a real height
            // of 1920 turns the navigation tint on, while equal heights turn it off.
            systemNavigateBarHandle = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    tintManager.setStatusBarTintEnabled(true);
                    tintManager.setStatusBarTintColor(getStatusBarColor());
                    // The next message is queued before the height checks, so the loop keeps going
                    // whichever branch runs.
                    systemNavigateBarHandle.sendEmptyMessageDelayed(0, 20);
                    if (getScreenContentHeight() < getScreenHeightPixels()) {
                        tintManager.setNavigationBarTintEnabled(true);
                        tintManager.setNavigationBarTintColor(getNavigateBarColor());
                    } else {
                        // Once finish has set isFinish, a later run leaves the navigation tint on.
                        if (!isFinish) {
                            tintManager.setNavigationBarTintEnabled(false);
                        }
                    }
                }
            };

            systemNavigateBarHandle.sendEmptyMessage(0);
        } else {
            // Below API 19 the root view becomes the content directly and no tint or handler is
            // set up.
            setContentView(mRootView);
        }
    }

    protected boolean getFitSystemWindow() {
        return true;
    }

    /**
     * Kept final and empty so ActivityBase.onCreate sets no content before this class's onCreate
     * wraps the root view.
     */
    @Override
    protected final void setActivityContentView() {
        // 内容视图在 onCreate 中设置
    }

    /**
     * Returns the default display's reported height. The handler compares it with the real height
     * from getScreenHeightPixels.
     */
    private int getScreenContentHeight() {
        return this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * 获取屏幕的真实高度。
     *
     * @return 返回屏幕高度的像素值。
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getScreenHeightPixels() {
        DisplayMetrics dm = new DisplayMetrics();
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            // Real metrics include system decorations such as the navigation bar, which is what
            // the handler compares against.
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

    private View getView() {
        // Inflates with no parent, so the root's XML layout parameters are not applied until it is
        // added with match-parent parameters.
        return LayoutInflater.from(this).inflate(this.getLayoutResID(), null);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves the other window flags as
            // they were.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        // The handler exists only on API 19 and later, hence the null check.
        if (systemNavigateBarHandle != null) {
            systemNavigateBarHandle.removeMessages(0);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (systemNavigateBarHandle != null) {
            systemNavigateBarHandle.removeMessages(0);
        }
        isFinish = true;
        // peekDecorView returns null if no decor view exists yet, and the keyboard can be hidden
        // only while the window has a token.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            if (view.getWindowToken() != null) {
                InputMethodManager inputmanger = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        super.finish();
    }

    protected void setRootViewBackground() {
        // default root view background is white
        if (mRootView.getBackground() == null) {
            mRootView.setBackgroundColor(Color.WHITE);
        }
    }

    public int getNavigateBarColor() {
        return Color.BLACK;
    }

    public int getStatusBarColor() {
        // 状态栏透明
        return Color.TRANSPARENT;
    }

    /**
     * 状态栏内容的颜色是否是默认的
     */
    public boolean getBarTextColorIsDefault() {
        return false;
    }
}
