/*
 * Keeps the reader's chosen article font size in the app's shared preferences and applies it to a
 * WebView as a text zoom. TYPE maps each size to an int, which is the value saved. KEY, built from
 * the package name plus the class name, is both the preference name and the map key.
 * getWebViewFont reads the int back and maps it to a TYPE, defaulting to NORMAL.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.shared.AppSharePreference;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImgTxtNewsFontControl {
    /**
     * 定义网页字体大小设置值
     */
    public enum TYPE {

        /**
         * Stored values run from -1 to 2.
         */
        SMALL(-1), NORMAL(0), LARGE(1), XLARGE(2);
        int value = 0;

        private TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown values, for example 5, fall back to NORMAL instead of throwing; this int
         * overload sits beside the enum's own valueOf(String).
         */
        public static TYPE valueOf(int value) {

            for (TYPE v : TYPE.values()) {
                if (value == v.getValue()) {
                    return v;
                }
            }
            return TYPE.NORMAL;
        }
    };
    final String KEY;

    /**
     * LinkedHashMap keeps the XLARGE, LARGE, NORMAL, SMALL insertion order for anyone iterating
     * the labels.
     */
    public final Map<TYPE, String> fontSizeLable = new LinkedHashMap<TYPE, String>();
    protected Context mContext;

    public ImgTxtNewsFontControl(Context c) {
        // For a package "a.b", KEY becomes "a.bImgTxtNewsFontControl".
        KEY = c.getPackageName() + ImgTxtNewsFontControl.class.getSimpleName();
        mContext = c;
        fontSizeLable.put(TYPE.XLARGE, mContext.getResources().getString(R.string.xlargeSize));
        fontSizeLable.put(TYPE.LARGE, mContext.getResources().getString(R.string.largeSize));
        fontSizeLable.put(TYPE.NORMAL, mContext.getResources().getString(R.string.normalSize));
        fontSizeLable.put(TYPE.SMALL, mContext.getResources().getString(R.string.smallSize));
    }


    public void setWebViewFont(WebView view, TYPE type) {
        int value = type.getValue();
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put(KEY, value);
        // The choice is saved even when view is null, so it persists without a WebView.
        AppSharePreference.saveData(KEY, map, mContext);//字体大小
        if (view != null) {
            WebSettings setting = view.getSettings();
            // Zoom percentages: SMALL 88, NORMAL 100, LARGE 112, XLARGE 128.
            switch (type) {
                case SMALL:
                    setting.setTextZoom(88);
                    break;
                case NORMAL:
                    setting.setTextZoom(100);
                    break;
                case LARGE:
                    setting.setTextZoom(112);
                    break;
                case XLARGE:
                    setting.setTextZoom(128);
                    break;
                default:
                    break;
            }
        }
    }

    public TYPE getWebViewFont() {
        Map<String, ?> map = AppSharePreference.getSharedData(KEY, mContext);
        TYPE result = TYPE.NORMAL;
        if (map != null && map.containsKey(KEY)) {
            // The cast expects the Integer that setWebViewFont stored.
            int value = (Integer) map.get(KEY);
            result = TYPE.valueOf(value);
        }
        return result;
    }
    public String getWebViewFontLabel(TYPE type) {
        // A type without a label falls back to the normal-size label.
        return fontSizeLable.containsKey(type) ? fontSizeLable.get(type) : mContext.getResources().getString(R.string.normalSize);
    }
}
