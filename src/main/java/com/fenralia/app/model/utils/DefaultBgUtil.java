package com.fenralia.app.model.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.fenralia.app.reslib.R;

public class DefaultBgUtil {

    /**
     * The colour of the app's title texts.
     */
    public static int getappfacTitleColor(Context context) {
        return ContextCompat.getColor(context, R.color.appfac_title_color);
    }
}
