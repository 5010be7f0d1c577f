package com.fenralia.app.assembly.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of net images: a pager of one page per item, a dot per item, the current item's title,
 * and pages that turn by themselves every switchInterval while autoSwitch is on. With
 * allowLoopTouch, a copy of the last item stands before the first and a copy of the first after
 * the last, so the pager turns round.
 */
public abstract class NetImageBannerX extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /** One page: its picture and its title. */
    public static class BannerItem {
        public String title;
        public String img;

        public BannerItem(String title, String img) {
            this.title = title;
            this.img = img;
        }
    }

    protected Context mContext;
    protected boolean initilized;
    protected View bottomLabelLayout;
    protected View topLabelLayout;
    protected ViewPager mViewPager;
    protected TextView textDesc;
    protected TextView textDesc_top;
    protected LinearLayout dotContainer;
    protected MyHandler mViewHandler;
    protected View mContainer;
    protected ImageView currentImage;
    protected TextView mJxTitleText;

    public List<BannerItem> mItems = new ArrayList<>();
    /** The style of the titles: 0 under the picture with a summary, 1 at the top, 2 none, 6 a title line. */
    public int position;
    public boolean allowLoopTouch = true;
    public boolean autoSwitch = true;
    public long switchInterval = 4000;
    protected AdvAdapter bannerPagerAdapter;
    protected boolean mIsContinue = true;
    protected boolean mDragged;

    public NetImageBannerX(Context context) {
        this(context, null);
    }

    public NetImageBannerX(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate();
    }

    public abstract int getResLayout();

    public abstract void inflate();

    public abstract void updateLayout();

    protected abstract Drawable getBannerDotFocusDrawable();

    protected abstract Drawable getBannerDotNormalDrawable();

    /** The focused dot takes the focus drawable; otherwise every dot keeps the normal one. */
    protected boolean needTintFocustDotColor() {
        return false;
    }

    public void onSelected(View view, boolean isScrolling) {
    }

    public void onUnSelected(View view, boolean isScrolling) {
    }

    /** The pictures are as high as 9/16 of the banner's width. */
    public void updateLayoutParam() {
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        params.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        mViewPager.setLayoutParams(params);
    }

    /** The items to show, then the banner laid out again. */
    public void setItems(List<BannerItem> items) {
        mItems = new ArrayList<>(items);
        updateLayout();
    }

    /** The number of real items (without the two copies that a turning pager holds). */
    protected int realCount() {
        return mItems.size() > 1 && allowLoopTouch ? mItems.size() - 2 : mItems.size();
    }

    /** The page of index's real item. */
    protected int realIndex(int index) {
        if (!(mItems.size() > 1 && allowLoopTouch)) return index;
        return (index - 1 + realCount()) % realCount();
    }

    /** One dot per real item. */
    protected void initPoint() {
        dotContainer.removeAllViews();
        int count = mItems.size();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(mContext);
            dot.setImageDrawable(getBannerDotNormalDrawable());
            dotContainer.addView(dot);
            onUnSelected(dot, true);
        }
    }

    /** The copy of the last item before the first, the copy of the first after the last. */
    protected void initPagerExtraPrev_End() {
        BannerItem first = mItems.get(0);
        BannerItem last = mItems.get(mItems.size() - 1);
        mItems.add(0, new BannerItem(last.title, last.img));
        mItems.add(new BannerItem(first.title, first.img));
    }

    /** Marks the current page's dot. */
    protected void setPoint() {
        int current = realIndex(mViewPager.getCurrentItem());
        for (int i = 0; i < dotContainer.getChildCount(); i++) {
            ImageView dot = (ImageView) dotContainer.getChildAt(i);
            boolean selected = i == current;
            dot.setSelected(selected);
            dot.setImageDrawable(selected && needTintFocustDotColor() ? getBannerDotFocusDrawable() : getBannerDotNormalDrawable());
            if (selected) onSelected(dot, true);
            else onUnSelected(dot, true);
        }
    }

    /** Shows the picture of the page at index as the current image. */
    protected void loadCurrentIndexImg(int index) {
        if (currentImage != null && index >= 0 && index < mItems.size()) {
            Glide.with(mContext).load(mItems.get(index).img).into(currentImage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        loadCurrentIndexImg(position);
        setPoint();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) mDragged = true;
    }

    /** Turns the pager: what 0 asks for goes to page arg1 (-1: the next page), then the next turn is asked for. */
    protected class MyHandler extends Handler {
        private final ViewPager pager;

        MyHandler(ViewPager pager) {
            super(Looper.getMainLooper());
            this.pager = pager;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0 || pager.getAdapter() == null || pager.getAdapter().getCount() < 2) return;
            if (mIsContinue && msg.arg1 < 0 && allowLoopTouch && pager.getCurrentItem() == pager.getAdapter().getCount() - 1) pager.setCurrentItem(1, false);
            int next = msg.arg1 < 0 ? pager.getCurrentItem() + 1 : msg.arg1;
            if (mIsContinue) pager.setCurrentItem(next % pager.getAdapter().getCount());
            if (autoSwitch) {
                Message again = obtainMessage(0);
                again.arg1 = -1;
                sendMessageDelayed(again, switchInterval);
            }
        }
    }

    /** One page per item: its picture, loaded from its address. */
    protected class AdvAdapter extends PagerAdapter {
        public List<BannerItem> views;

        AdvAdapter(List<BannerItem> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int index) {
            ImageView page = new ImageView(mContext);
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext).load(views.get(index).img).into(page);
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
