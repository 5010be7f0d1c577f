/*
 * Builds a waiting dialog in code: a horizontal LinearLayout holds a ProgressBar and then a
 * TextView, whose text either updateText overload replaces.
 */
package com.fenralia.app.reslib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A waiting dialog: a spinner and a line of text.
 */
public class SimpleDialog extends Dialog {

    private final TextView text;

    public SimpleDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(new ProgressBar(context));
        text = new TextView(context);
        content.addView(text);
        setContentView(content);
    }

    /**
     * resId must name a string resource; otherwise TextView.setText(int) throws
     * Resources.NotFoundException.
     */
    public void updateText(int resId) {
        text.setText(resId);
    }

    public void updateText(String message) {
        text.setText(message);
    }
}
