package com.fenralia.app.appfactory.utils;

import android.app.Activity;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;

/**
 * Fills a screen's own title row (layout simple_title_bar): its title, and the text button on its
 * right that runs the action.
 */
public class SimpleTitleUtil {

    public SimpleTitleUtil(Activity activity, String title, String right, Runnable onRight) {
        ((TextView) activity.findViewById(R.id.simpleTitle)).setText(title);
        TextView button = activity.findViewById(R.id.simpleTitleRight);
        button.setText(right);
        button.setOnClickListener(v -> onRight.run());
    }
}
