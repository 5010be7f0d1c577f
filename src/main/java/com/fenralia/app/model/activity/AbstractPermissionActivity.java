/*
 * Opens a screen with the server's main colour in the status bar, lays out getLayoutResID(), then
 * checks both permission lists together. If none is missing, allPermissionAllowed runs at once
 * inside onCreate. Otherwise the missing ones go out in one system request, and
 * onRequestPermissionsResult calls exactly one of the two callbacks. Must and normal permissions
 * are handled alike here: a refusal of either kind leads to someOnePermissionDenied.
 */
package com.fenralia.app.model.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that lays out getLayoutResID() and asks for its permissions as it opens: with all of
 * getMustPermissons() and getNormalPermissons() granted, allPermissionAllowed(); one refused,
 * someOnePermissionDenied().
 */
public abstract class AbstractPermissionActivity extends AppCompatActivity {

    /**
     * Marks this class's own request, so results for other request codes pass through untouched.
     */
    private static final int PERMISSIONS_REQUEST = 0x71;

    protected final String TAG = getClass().getSimpleName();

    public abstract int getLayoutResID();

    @NonNull
    public abstract String[] getMustPermissons();

    @NonNull
    public abstract String[] getNormalPermissons();

    public abstract void allPermissionAllowed();

    public abstract void someOnePermissionDenied();

    protected boolean getFitSystemWindow() {
        return true;
    }

    protected int getStatusBarColor() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getStatusBarColor());
        // A subclass that draws under the status bar has its content laid out full screen behind
        // it.
        if (!getFitSystemWindow()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // The layout is set before either callback below can run, so both may already find its
        // views.
        setContentView(getLayoutResID());
        List<String> missing = new ArrayList<>();
        // A permission named in both arrays and not granted is added to the request twice.
        for (String[] permissions : new String[][]{getMustPermissons(), getNormalPermissons()}) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            allPermissionAllowed();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST) {
            return;
        }
        // An empty result, which Android gives when the request is interrupted, counts as a
        // refusal.
        if (grantResults.length == 0) {
            someOnePermissionDenied();
            return;
        }
        // The first refused permission ends the check, so someOnePermissionDenied runs at most
        // once per result.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                someOnePermissionDenied();
                return;
            }
        }
        allPermissionAllowed();
    }
}
