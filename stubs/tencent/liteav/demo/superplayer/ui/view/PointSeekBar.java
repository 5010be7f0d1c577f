package tencent.liteav.demo.superplayer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.player.seekbar.PointMarkerUpdater;

import java.util.List;

/**
 * Stand-in for the LiteAV super player's seek bar (not served): a bar with its progress, a thumb,
 * and a mark for each point (key frame) that tells its listener when tapped. It is as high as its
 * thumb is wide; PointMarkerUpdater places the marks and the thumb.
 */
public class PointSeekBar extends RelativeLayout {
    public int mSeekBarLeft;
    public int mSeekBarRight;
    public int mBgTop;
    public int mBgBottom;
    public ShapeDrawable mThumbDrawable = new ShapeDrawable(new OvalShape());
    public float mThumbLeft;
    public float mLastX;
    public float mCurrentLeftOffset;
    /**
     * No touch handling is done in this stub, unlike the super player's seek bar, which lets the
     * thumb be dragged and keeps this drag state as a touch goes on.
     */
    public boolean mIsOnDrag;
    public int mCurrentProgress;
    public int mMaxProgress = 100;
    public List<PointParams> mPointList;
    /**
     * This stub's listener type declares no method, so nothing can be told of a tap, unlike the
     * super player's, which is given the tapped mark's view and index.
     */
    public OnSeekBarPointClickListener mPointClickListener;
    public boolean mIsChangePointViews = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ImageView thumbView;

    public PointSeekBar(Context context) {
        this(context, null);
    }

    public PointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        mThumbDrawable.setIntrinsicWidth(size);
        mThumbDrawable.setIntrinsicHeight(size);
        mThumbDrawable.getPaint().setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mThumbDrawable.getIntrinsicWidth(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int half = mThumbDrawable.getIntrinsicWidth() / 2;
        mSeekBarLeft = half;
        mSeekBarRight = w - half;
        mBgTop = h / 2 - h / 8;
        mBgBottom = h / 2 + h / 8;
        mIsChangePointViews = true;
        post(new PointMarkerUpdater(this));
    }

    public void setOnPointClickListener(OnSeekBarPointClickListener listener) {
        mPointClickListener = listener;
    }

    public void setPointList(List<PointParams> points) {
        mPointList = points;
        mIsChangePointViews = true;
        post(new PointMarkerUpdater(this));
    }

    public void addThumbView() {
        thumbView = new ImageView(getContext());
        thumbView.setImageDrawable(mThumbDrawable);
        addView(thumbView, new LayoutParams(mThumbDrawable.getIntrinsicWidth(), mThumbDrawable.getIntrinsicWidth()));
    }

    public void changeThumbPos() {
        if (thumbView != null) {
            LayoutParams params = (LayoutParams) thumbView.getLayoutParams();
            params.leftMargin = (int) (mThumbLeft + mCurrentLeftOffset);
            thumbView.setLayoutParams(params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0x66FFFFFF);
        canvas.drawRect(mSeekBarLeft, mBgTop, mSeekBarRight, mBgBottom, paint);
        paint.setColor(0xFF1A6EFF);
        canvas.drawRect(mSeekBarLeft, mBgTop, mSeekBarLeft + mThumbLeft, mBgBottom, paint);
    }

    /** A point of the bar: its progress and colour. */
    public static class PointParams {
        public int progress;
        public int color;

        public PointParams(int progress, int color) {
            this.progress = progress;
            this.color = color;
        }
    }

    /** A point's mark: a rectangle of its colour. */
    public static class TCPointView extends View {
        public int mColor;
        public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public RectF mRectF = new RectF();

        public TCPointView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(mRectF, mPaint);
        }
    }

    /** Hears of taps on the points' marks. */
    public interface OnSeekBarPointClickListener {
    }
}
