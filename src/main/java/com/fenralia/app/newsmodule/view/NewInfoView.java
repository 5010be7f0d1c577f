package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The info line under a row's title: date, reads, comments.
 */
public class NewInfoView extends AppCompatTextView {
    public NewInfoView(Context context) {
        super(context);
    }

    public NewInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
