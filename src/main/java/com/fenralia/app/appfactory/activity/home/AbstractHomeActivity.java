package com.fenralia.app.appfactory.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.reslib.broadcast.GeneralBroadcast;

import org.greenrobot.eventbus.EventBus;

/**
 * The base of the home screens: lays out getLayoutResID() under a see-through status bar, runs
 * init(), takes the app's events while it lives, and leaves the app on a second back within two
 * seconds of the first.
 */
public abstract class AbstractHomeActivity extends AppCompatActivity {

    private static final long EXIT_INTERVAL = 2000;

    protected View mRootView;
    private long lastBackTime = -EXIT_INTERVAL;

    public abstract int getLayoutResID();

    protected abstract void init();

    protected boolean getFitSystemWindow() {
        return true;
    }

    /** True: dark status-bar icons. */
    public boolean getBarTextColorIsDefault() {
        return true;
    }

    public int getStatusBarColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getStatusBarColor());
        if (!getFitSystemWindow()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setContentView(getLayoutResID());
        mRootView = findViewById(android.R.id.content);
        init();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        long now = SystemClock.uptimeMillis();
        if (now - lastBackTime < EXIT_INTERVAL) {
            finish();
        } else {
            lastBackTime = now;
            Toast.makeText(this, R.string.home_exit_tips, Toast.LENGTH_SHORT).show();
        }
    }

    /** The general broadcast of TYPE_EXIT closes the home. */
    public void handleBroadcast(Context context, Intent intent) {
        if (GeneralBroadcast.TYPE_EXIT.equals(intent.getStringExtra("type"))) {
            finish();
        }
    }

    /** A lost network is told. */
    public void netStatusChange(boolean connected) {
        if (!connected) {
            Toast.makeText(this, R.string.home_net_lost, Toast.LENGTH_SHORT).show();
        }
    }
}
