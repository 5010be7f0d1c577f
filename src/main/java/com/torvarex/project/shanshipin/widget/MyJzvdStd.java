package com.torvarex.project.shanshipin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

/**
 * The live strips' player: JiaoZi's standard player with a cast button in its top bar (its tap
 * goes to the listener set with setmClickListener) and an audio mode that hides the picture.
 */
public class MyJzvdStd extends JzvdStd {
    private View.OnClickListener mClickListener;
    private ImageView castButton;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        castButton = new ImageView(context);
        castButton.setImageResource(cn.jzvd.R.drawable.jz_share_normal);
        castButton.setOnClickListener(v -> {
            if (mClickListener != null) mClickListener.onClick(v);
        });
        topContainer.addView(castButton);
    }

    public void setmClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    /** Audio has no picture: the video surface is hidden and what lies behind shows. */
    public void setMp3(boolean mp3) {
        textureViewContainer.setVisibility(mp3 ? View.INVISIBLE : View.VISIBLE);
    }
}
