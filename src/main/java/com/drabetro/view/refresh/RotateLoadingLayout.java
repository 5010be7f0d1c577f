/*
 * A pull-to-refresh header that shows an arrow, a progress bar and a hint text, swaps them as the
 * pull state changes, and turns the arrow in step with pull progress. inflateHeader adds the
 * layout to this view, and initViews then finds the child views by id, so the layout must already
 * be inflated when super(...) returns. Each state callback sets the arrow's visibility and image,
 * the progress bar's visibility and the hint text. resetArrow clears any rotation or animation on
 * the arrow, and onReset and onRefreshing both call it first.
 */
package com.drabetro.view.refresh;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.himi.kmtv.activity.R;

public class RotateLoadingLayout extends LoadingLayout {
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private TextView mHeaderTimeViewTitle;

    private Animation mRotateAnim;

    /**
     * One shared linear interpolator, so the spin runs at a constant speed with no ease-in or
     * ease-out.
     */
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    private RelativeLayout headerContent;
    private TextView lastUpdateTextView;

    public RotateLoadingLayout(Context context) {
        super(context);
        initViews(context);
    }

    public RotateLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        headerContent = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_content);


        mArrowImageView = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
        mHeaderTimeViewTitle = (TextView) findViewById(R.id.pull_to_refresh_header_time);
        lastUpdateTextView = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);
        mProgressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_header_progressbar);

        // CENTER draws the arrow drawable at its natural size, centred, instead of scaling it to
        // fit.
        mArrowImageView.setScaleType(ImageView.ScaleType.CENTER);

        // 旋转动画
        mRotateAnim = new RotateAnimation(0, 360 * 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Two full turns (720 degrees) about the view's centre every 1200 ms, restarting without
        // end; fill-after keeps the last frame once the animation is cleared or stops.
        mRotateAnim.setFillAfter(true);
        mRotateAnim.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnim.setDuration(1200);
        mRotateAnim.setRepeatCount(Animation.INFINITE);
        mRotateAnim.setRepeatMode(RotateAnimation.RESTART);
    }

    @Override
    protected void inflateHeader(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.pull_refresh_refresh_header2, this, true);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // A null or empty label hides the label view with INVISIBLE, so it keeps its space and the
        // header height does not jump. The time view still gets the text either way.
        lastUpdateTextView.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
        mHeaderTimeViewTitle.setText(label);
    }

    @Override
    public int getContentSize() {
        // Uses the laid-out height of the header content; before layout this is 0. The fallback is
        // 60 dp in pixels, e.g. density 2.0 gives 120.
        if (null != headerContent) {
            return headerContent.getHeight();
        }

        return (int) (getResources().getDisplayMetrics().density * 60);
    }

    @Override
    protected void onStateChanged(LayoutState.PullState curState, LayoutState.PullState oldState) {
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        // Clears any leftover rotation before showing the down arrow again.
        resetArrow();
        mArrowImageView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mArrowImageView.setImageResource(R.drawable.pull_refresh_pull_arrow_down);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected void onReleaseReady() {
        mArrowImageView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mArrowImageView.setImageResource(R.drawable.pull_refresh_pull_arrow_up);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected void onPullNormal() {
        mArrowImageView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mArrowImageView.setImageResource(R.drawable.pull_refresh_pull_arrow_down);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected void onRefreshing() {
        // Clears the rotation and animation first, so the arrow is upright when the next pull
        // shows it again.
        resetArrow();
        mArrowImageView.clearAnimation();
        mArrowImageView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    public void setPullProgress(float value) {
        Matrix matrix = new Matrix();
        // Maps progress to degrees about the image's top-left corner, not its centre: 0.5 gives 90
        // degrees, 1.0 gives 180.
        matrix.setRotate(value * 180, 0, 0);
        mArrowImageView.setImageMatrix(matrix);
    }

    private void resetArrow() {
        Matrix matrix = new Matrix();
        // A zero-degree rotation gives the identity matrix, so the arrow is drawn unrotated.
        matrix.setRotate(0, 0, 0);
        mArrowImageView.setImageMatrix(matrix);
        mArrowImageView.clearAnimation();
    }
}
