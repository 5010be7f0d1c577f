/*
 * Small view helpers: tinted drawables, the activity behind a context, the status bar's height and
 * a linear layout manager for lists.
 */
package com.fenralia.app.model.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import com.fenralia.app.assembly.util.Utility;

public class ViewUtils {

    /**
     * The drawable resource in that colour.
     */
    public static Drawable tintDrawable(int color, int resId, Context context) {
        return Utility.tintDrawable(color, ContextCompat.getDrawable(context, resId));
    }

    /**
     * The activity a view's context stands for, through any wrappers; null when there is none.
     */
    public static FragmentActivity searchTintContextHostActivity(Context context) {
        // Each wrapper is unwrapped to its base context. The loop ends at the first context that
        // is no wrapper, and that gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static int getStatusBarHeight(Resources resources) {
        // The system's own dimension is looked up by name. Id 0 means there is none, and the
        // height is then taken as 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** A list's layout manager, vertical or across. */
    public static LinearLayoutManager generateRecyclerLinearLayoutManager(Context context, boolean vertical) {
        // The last argument, false, keeps the items in their usual order rather than reversed.
        return new LinearLayoutManager(context, vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false);
    }
}
