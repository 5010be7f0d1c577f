package com.lanmelor.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text cut to a few lines; while its tip is clickable, a tap on a cut text opens it whole (or
 * closes it again) instead of the view's click, telling showHideAllListener.
 */
public class CollapsedTextViewAppfac extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;

    public interface ShowHideAllListener {
        void appfacShowHide(boolean showAll);
    }

    public ShowHideAllListener showHideAllListener;
    /** The width the text was last fitted to; 0 until it is fitted. */
    public int mShowWidth;
    public boolean mIsExpanded;
    private boolean tipsClickable = true;

    public CollapsedTextViewAppfac(Context context) {
        super(context);
    }

    public CollapsedTextViewAppfac(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTipsClickable(boolean tipsClickable) {
        this.tipsClickable = tipsClickable;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        setMaxLines(mIsExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    @Override
    public boolean performClick() {
        Layout layout = getLayout();
        boolean cut = layout != null && layout.getLineCount() > COLLAPSED_LINES;
        if (tipsClickable && (cut || mIsExpanded)) {
            mIsExpanded = !mIsExpanded;
            setMaxLines(mIsExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            if (showHideAllListener != null) showHideAllListener.appfacShowHide(mIsExpanded);
            return true;
        }
        return super.performClick();
    }
}
