package app.player.seekbar;

import android.graphics.RectF;
import android.widget.RelativeLayout;

import tencent.liteav.demo.superplayer.ui.view.PointSeekBar;

public class PointMarkerUpdater implements Runnable {
    public final PointSeekBar seekBar;

    public PointMarkerUpdater(PointSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        if (seekBar.y) {

            seekBar.removeAllViews();
            if (seekBar.w != null) {

                for (int i = 0; i < seekBar.w.size(); i++) {
                    PointSeekBar.d_2 point = seekBar.w.get(i);

                    int index = i;
                    float offsetRate = point.a * 1.0f / seekBar.t;
                    int itemWidth = seekBar.f - seekBar.e;
                    float thumbX = offsetRate * (seekBar.d - seekBar.c);

                    float start = (seekBar.l.getIntrinsicWidth() - itemWidth) / 2;
                    float left = seekBar.e;
                    float right = seekBar.f;
                    float bottom = start + itemWidth;
                    PointSeekBar.e_2 markerView = new PointSeekBar.e_2(seekBar.getContext());

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            seekBar.l.getIntrinsicWidth(),
                            seekBar.l.getIntrinsicWidth());
                    layoutParams.leftMargin = (int) thumbX;
                    RectF rect = markerView.c;
                    rect.left = start;
                    rect.top = left;
                    rect.right = right;
                    rect.bottom = bottom;
                    markerView.setLayoutParams(layoutParams);
                    int color = markerView.a = point.b;
                    markerView.b.setColor(color);
                    markerView.setOnClickListener(new PointClickListener(seekBar, markerView, index));
                    seekBar.addView(markerView);
                }
            }

            PointSeekBar.a(seekBar);

            PointSeekBar.a(seekBar, false);
        }

        if (!seekBar.p) {
            float offsetRate = seekBar.s * 1.0f / seekBar.t;
            seekBar.n = (seekBar.d - seekBar.c) * offsetRate;
            seekBar.r = seekBar.n;
            seekBar.q = 0;
            seekBar.a();
            seekBar.b();
        }
    }
}
