package com.fenralia.app.model.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class DefaultBgUtil {

    /**
     * The colour that tints the app's chosen icons: its main colour.
     */
    public static int getTintColor(Context context) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
    }

    /**
     * The colour of the app's title texts.
     */
    public static int getappfacTitleColor(Context context) {
        return ContextCompat.getColor(context, R.color.appfac_title_color);
    }
}
