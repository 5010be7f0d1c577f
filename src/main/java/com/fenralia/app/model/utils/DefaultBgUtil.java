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

    /** The colour that marks things in the app's lists: its main colour. */
    public static int getTintColor(Context context) {
        return com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
    }
}
