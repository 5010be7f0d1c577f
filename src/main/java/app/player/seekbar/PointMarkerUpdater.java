/*
 * Rebuilds the seek bar's key-frame marker views and places its thumb. Markers are recreated only
 * when mIsChangePointViews is set, and the flag is cleared afterwards. Each marker gets a click
 * listener carrying its list index. The thumb is then moved to the current progress unless the
 * user is dragging.
 */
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
        if (seekBar.mIsChangePointViews) {

            // Clears the old markers and the old thumb, which addThumbView adds back after the
            // loop. Added last, the thumb draws above every marker.
            seekBar.removeAllViews();
            if (seekBar.mPointList != null) {

                for (int i = 0; i < seekBar.mPointList.size(); i++) {
                    PointSeekBar.PointParams point = seekBar.mPointList.get(i);

                    int index = i;
                    // Float division. Progress 30 of max 120 over an 800 px track gives 0.25 × 800
                    // = 200 px as the marker's left margin.
                    float offsetRate = point.progress * 1.0f / seekBar.mMaxProgress;
                    // The track's height, used as the width of the bar drawn inside each marker.
                    int itemWidth = seekBar.mBgBottom - seekBar.mBgTop;
                    float thumbX = offsetRate * (seekBar.mSeekBarRight - seekBar.mSeekBarLeft);

                    // Integer division before conversion to float: a 40 px thumb and a 10 px bar
                    // give 15, which centres the bar in the thumb-sized marker.
                    float start = (seekBar.mThumbDrawable.getIntrinsicWidth() - itemWidth) / 2;
                    float left = seekBar.mBgTop;
                    float right = seekBar.mBgBottom;
                    float bottom = start + itemWidth;
                    PointSeekBar.TCPointView markerView = new PointSeekBar.TCPointView(seekBar.getContext());

                    // Every marker is a square as wide as the thumb drawable.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            seekBar.mThumbDrawable.getIntrinsicWidth(),
                            seekBar.mThumbDrawable.getIntrinsicWidth());
                    layoutParams.leftMargin = (int) thumbX;
                    RectF rect = markerView.mRectF;
                    rect.left = start;
                    rect.top = left;
                    rect.right = right;
                    rect.bottom = bottom;
                    markerView.setLayoutParams(layoutParams);
                    int color = markerView.mColor = point.color;
                    markerView.mPaint.setColor(color);
                    // The loop index goes into the listener, linking the marker to the key-frame
                    // entry at the same position.
                    markerView.setOnClickListener(new PointClickListener(seekBar, markerView, index));
                    seekBar.addView(markerView);
                }
            }

            seekBar.addThumbView();

            // Cleared so later calls only reposition the thumb until the point list changes again.
            seekBar.mIsChangePointViews = false;
        }

        if (!seekBar.mIsOnDrag) {
            // Same proportion as the markers, so the thumb lines up with a marker at equal
            // progress. A zero max gives a non-finite value rather than an exception.
            float offsetRate = seekBar.mCurrentProgress * 1.0f / seekBar.mMaxProgress;
            seekBar.mThumbLeft = (seekBar.mSeekBarRight - seekBar.mSeekBarLeft) * offsetRate;
            // Resets the drag base values so the next drag starts from this computed position.
            seekBar.mLastX = seekBar.mThumbLeft;
            seekBar.mCurrentLeftOffset = 0;
            seekBar.changeThumbPos();
            seekBar.invalidate();
        }
    }
}
