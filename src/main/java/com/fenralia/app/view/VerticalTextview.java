/*
 * Cycles a list of strings through a TextSwitcher: setTextList resets the index and shows the
 * first line, and startAutoScroll posts a Runnable on the main-thread Handler that moves one line
 * on and posts itself again every stillTime ms until stopAutoScroll or detaching removes it. Each
 * TextView comes from the factory, which reads the current size, padding, colour and click
 * listener fields, so setText(float,int,int) also updates the views already made. Slide animations
 * are set only once setAnimTime is called.
 */
package com.fenralia.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its lines one after the other, each sliding up in place of the last; a tap tells the
 * listener which line was showing. With isSetHtml the lines are HTML.
 */
public class VerticalTextview extends TextSwitcher {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public boolean isSetHtml;
    private final List<String> textList = new ArrayList<>();
    /**
     * -1 means nothing shown yet; showNextLine increments before reading, so the first line shown
     * is index 0, and taps are ignored while it is still -1.
     */
    private int currentId = -1;
    /**
     * Milliseconds between lines; read at each repost, so a change applies from the next step on.
     */
    private long stillTime = 3000;
    private long animTime = 300;
    private float textSize = 14;
    private int padding;
    private int textColor = 0xFF999999;
    private OnItemClickListener itemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posting itself again from run keeps one chain going; startAutoScroll removes any pending
     * copy first, so two chains never run at once.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showNextLine();
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView line = new TextView(getContext());
            line.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            line.setMaxLines(1);
            line.setEllipsize(TextUtils.TruncateAt.END);
            line.setPadding(padding, padding, padding, padding);
            line.setTextColor(textColor);
            line.setTextSize(textSize);
            line.setOnClickListener(v -> {
                if (itemClickListener != null && currentId >= 0) {
                    // Modulo because currentId keeps growing past the list's end: with 5 lines and
                    // currentId 7 the listener gets position 2.
                    itemClickListener.onItemClick(currentId % textList.size());
                }
            });
            return line;
        });
    }

    /** Text size in sp, padding in px. */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // The fields above only reach views the factory makes later, so the TextViews already made
        // are changed here too.
        for (int i = 0; i < getChildCount(); i++) {
            TextView line = (TextView) getChildAt(i);
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            line.setPadding(padding, padding, padding, padding);
            line.setTextColor(textColor);
        }
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long animDuration) {
        animTime = animDuration;
        // In starts one own height below (y 1 to 0) and out goes from 0 to one height above (-1),
        // so the new line slides up as the old one leaves.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animTime);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animTime);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** The lines to show; the first shows at once. */
    public void setTextList(List<String> titles) {
        textList.clear();
        textList.addAll(titles);
        currentId = -1;
        showNextLine();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Moves to the next line every still time. */
    public void startAutoScroll() {
        handler.removeCallbacks(next);
        handler.postDelayed(next, stillTime);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(next);
    }

    private void showNextLine() {
        if (textList.isEmpty()) {
            return;
        }
        currentId++;
        // Wraps around: after the last line the first comes again.
        String line = textList.get(currentId % textList.size());
        // TextSwitcher.setText puts the text in the hidden view and switches to it, running the in
        // and out animations.
        setText(isSetHtml ? Html.fromHtml(line, Html.FROM_HTML_MODE_LEGACY) : line);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending Runnable so the Handler stops posting to a detached view.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
