/*
 * Banner view that pages article images in a ViewPager with dot indicators and a title or summary
 * line. inflate binds the child views once, and updateLayout then sets label visibility from the
 * position field, installs the adapter and touch handling, and schedules auto-switch messages
 * through mViewHandler. onPageSelected keeps dots and text in step with the page and, in loop
 * mode, jumps from the duplicated edge pages back to the real ones. bannerData is read at the same
 * index as mItems whenever position is 0.
 */
package com.fenralia.app.assembly.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.reslib.R;

import java.util.ArrayList;
import java.util.List;

public class NetImageBanner7Component extends NetImageBannerX {

    public TextView textSummary;
    public List<ArticleItem> bannerData = new ArrayList<>();

    public NetImageBanner7Component(Context context) {
        super(context);
    }

    public NetImageBanner7Component(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     *被选中样式
     */
    @Override
    public void onSelected(View view, boolean isScrolling) {
        // The indicator is resized only while scrolling. Focused and unselected dots share the
        // dimen27 by dimen2 size and differ only in start margin, dimen3 here against dimen4 in
        // onUnSelected.
        if (isScrolling) {
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.dimen27),
                            getContext().getResources().getDimensionPixelSize(R.dimen.dimen2));
            layoutParams.setMarginStart(getContext().getResources().getDimensionPixelSize(R.dimen.dimen3));
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 未选中样式
     */
    @Override
    public void onUnSelected(View view, boolean isScrolling) {
        if (isScrolling) {
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.dimen27),
                            getContext().getResources().getDimensionPixelSize(R.dimen.dimen2));
            layoutParams.setMarginStart(getContext().getResources().getDimensionPixelSize(R.dimen.dimen4));
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected Drawable getBannerDotFocusDrawable() {

        // Both indicators tint the same dot_shape_7 drawable: opaque white for the focused dot and
        // semi-transparent white for the others.
        return Utility.tintDrawable(Color.WHITE, ContextCompat.getDrawable(getContext(), R.drawable.dot_shape_7));

    }

    @Override
    protected Drawable getBannerDotNormalDrawable() {

        return Utility.tintDrawable(Color.parseColor("#80FFFFFF"), ContextCompat.getDrawable(getContext(), R.drawable.dot_shape_7));

    }

    @Override
    public int getResLayout() {
        return R.layout.lib_image_banner7component;
    }

    @Override
    public void inflate() {
        // The initilized guard makes inflate run once, so a second call cannot inflate the layout
        // into this view again.
        if (initilized) return;
        initilized = true;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(getResLayout(), this);

        bottomLabelLayout = findViewById(R.id.bottomLabelLayout);
        bottomLabelLayout.requestLayout();
        topLabelLayout = findViewById(R.id.topLabelLayout);
        topLabelLayout.requestLayout();

        mViewPager = findViewById(R.id.viewPager);
        int limitSize = 5;
        // Keeps up to five pages on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(limitSize);
        textDesc = findViewById(R.id.textDesc);
        textDesc_top = findViewById(R.id.textDesc_top);
        dotContainer = findViewById(R.id.dotContainer);
        // Messages with what 0 sent to this handler drive auto-switching, so removeMessages(0)
        // elsewhere cancels a pending switch.
        mViewHandler = new MyHandler(mViewPager);
        mContainer = findViewById(R.id.container);
        currentImage = findViewById(R.id.currentImage);
        mJxTitleText = findViewById(R.id.jxTitle);

        textSummary = findViewById(R.id.textSummary);

    }
    @Override
    public void updateLayout() {
        // The early return on a null or empty list keeps every get(0) below in range.
        if ((mItems == null) || (mItems.size() == 0)) return;
        if (mItems.size() > 0) {
            updateLayoutParam();
        }
        // The position field picks a label style. 1 shows the top label over a transparent bottom
        // bar, 0 hides the top label, 6 shows mJxTitleText, and 2 hides both label layouts. Any
        // other value leaves visibility unchanged.
        if (position == 1) {
            bottomLabelLayout.setBackgroundColor(Color.TRANSPARENT);
            if (topLabelLayout != null) {
                topLabelLayout.setVisibility(View.VISIBLE);
            }
            if (mJxTitleText != null) {
                mJxTitleText.setVisibility(View.GONE);
            }
        } else if (position == 0) {
            if (topLabelLayout != null) {
                topLabelLayout.setVisibility(View.GONE);
            }
            if (mJxTitleText != null) {
                mJxTitleText.setVisibility(View.GONE);
            }
        } else if (position == 6) {
            if (topLabelLayout != null) {
                topLabelLayout.setVisibility(View.GONE);
            }
            if (mJxTitleText != null) {
                mJxTitleText.setVisibility(View.VISIBLE);
            }
            bottomLabelLayout.setBackgroundColor(Color.TRANSPARENT);
        } else if (position == 2) {
            if (topLabelLayout != null) {
                topLabelLayout.setVisibility(View.GONE);
            }
            if (bottomLabelLayout != null) {
                bottomLabelLayout.setVisibility(View.GONE);
            }
            if (mJxTitleText != null) {
                mJxTitleText.setVisibility(View.GONE);
            }
        }
        initPoint();
        // Extra edge pages are added only when there is more than one item and looping is allowed.
        // The start page chosen below depends on the same condition.
        if (mItems.size() > 1 && allowLoopTouch)
            initPagerExtraPrev_End();//初始化图片左右两端
        // An existing adapter is reused by swapping its list, and notifyDataSetChanged below
        // refreshes it.
        if (bannerPagerAdapter == null) {
            bannerPagerAdapter = new AdvAdapter(mItems);
        } else {
            bannerPagerAdapter.views = mItems;
        }

        if (position == 1) {
            if (textDesc_top != null) {
                textDesc_top.setText(mItems.get(0).title);
            }
        } else if (position == 0) {
            textDesc.setText(mItems.get(0).title);
            // For style 0, bannerData must hold at least one entry here, or get(0) throws.
            textSummary.setText(bannerData.get(0).getSummary());
        } else if (position == 6) {
            if (mJxTitleText != null) {
                mJxTitleText.setText(mItems.get(0).title);
            }
        }
        mViewPager.setAdapter(bannerPagerAdapter);
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setOnPageChangeListener(this);
        // Every touch event cancels the pending auto-switch. ACTION_UP requeues one with arg1 -1
        // after switchInterval. Returning false lets the pager still handle the swipe.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Message msg;
                mViewHandler.removeMessages(0);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mIsContinue = false;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        mDragged = false;
                        mIsContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (autoSwitch) {
                            msg = mViewHandler.obtainMessage();
                            msg.arg1 = -1;
                            msg.what = 0;
                            mViewHandler.sendMessageDelayed(msg, switchInterval);
                        }
                        mIsContinue = true;
                        break;
                    default:
                        mIsContinue = true;
                        break;
                }
                return false;
            }
        });
        // In loop mode paging starts at index 1, the first real image. arg1 carries the next
        // index, so current 1 schedules 2.
        if (mItems.size() > 1 && allowLoopTouch) {
            mViewPager.setCurrentItem(1);// 设置起始位置为加入的第一张图片
            setPoint();
            if (autoSwitch) {
                Message msg = mViewHandler.obtainMessage();
                msg.arg1 = mViewPager.getCurrentItem() + 1; //设置下一个位置， 而非currentItem
                msg.what = 0;
                mViewHandler.sendMessageDelayed(msg, switchInterval);   //发送消息
            }
        } else {
            mViewPager.setCurrentItem(0);
            setPoint();
            if (autoSwitch) {
                Message msg = mViewHandler.obtainMessage();
                msg.arg1 = mViewPager.getCurrentItem() + 1; //设置下一个位置， 而非currentItem
                msg.what = 0;
                mViewHandler.sendMessageDelayed(msg, switchInterval);   //发送消息
            }
        }
    }

    /**
     * Example with five entries in mItems: selecting 0 jumps to 3, and selecting 4 jumps to 1.
     * Each jump is posted 50 ms later without animation, and pending auto-switch messages are
     * removed both before posting and inside the runnable.
     */
    @Override
    public void onPageSelected(int position) {
        loadCurrentIndexImg(position);
        if (mItems.size() > 1 && allowLoopTouch) {
            Handler handler = new Handler();
            if (position < 1) {
                // 如果将要跳转到第一页(即复制的最后一页)，则跳转到数组的倒数第二个位置
                final int finalPosition = mItems.size() - 2;
                mViewHandler.removeMessages(0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewHandler.removeMessages(0);
                        mViewPager.setCurrentItem(finalPosition, false);
                        setPoint();
                    }
                }, 50L);
            } else if (position >= mItems.size() - 1) {
                // Reassigning the parameter also makes the text below read index 1, the page being
                // jumped to.
                position = 1;
                mViewHandler.removeMessages(0);
                final int finalPosition = position;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewHandler.removeMessages(0);
                        mViewPager.setCurrentItem(finalPosition, false);
                        setPoint();
                    }
                }, 50L);
            } else {
                setPoint();
            }
        } else {
            setPoint();
        }

        // The field this.position picks the label style, while the bare position is the page
        // index.
        if (this.position == 1) {
            if (textDesc_top != null) {
                textDesc_top.setText(mItems.get(position).title);
            }
        } else if (this.position == 0) {
            textDesc.setText(mItems.get(position).title);
            // bannerData is indexed by page index, so it must be at least as long as mItems for
            // style 0.
            textSummary.setText(bannerData.get(position).getSummary());
        } else if (this.position == 6) {
            if (mJxTitleText != null) {
                mJxTitleText.setText(mItems.get(position).title);
            }
        }


    }
    @Override
    public void updateLayoutParam() {
        super.updateLayoutParam();
    }

    @Override
    protected boolean needTintFocustDotColor() {
        return true;
    }

}
