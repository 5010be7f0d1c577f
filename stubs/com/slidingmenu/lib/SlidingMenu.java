// Stand-in for SlidingMenu (com.slidingmenu.lib), which Maven Central doesn't serve: the content
// above a menu on the left and a secondary menu on the right. Showing a menu slides the content
// aside by the menu's width (the width less the behind offset); a finger drawn across the content
// opens or closes a menu as the mode and the touch mode allow, except on the ignored views. The
// canvas transformers draw the menu and the content; the plain menu draws no shadow and no fade.
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends RelativeLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final FrameLayout menu;
	private final FrameLayout secondaryMenu;
	private final FrameLayout content;
	private final List<View> ignoredViews = new ArrayList<View>();
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private CanvasTransformer behindTransformer;
	private CanvasTransformer aboveTransformer;
	private float downX;
	private float downY;
	private boolean tracking;

	public SlidingMenu(Context context) {
		super(context);
		menu = frame(ALIGN_PARENT_LEFT, 0, GONE);
		secondaryMenu = frame(ALIGN_PARENT_RIGHT, 0, GONE);
		content = frame(ALIGN_PARENT_LEFT, LayoutParams.MATCH_PARENT, VISIBLE);
	}

	private FrameLayout frame(int side, int width, int visibility) {
		FrameLayout frame = new FrameLayout(getContext());
		LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
		params.addRule(side);
		frame.setVisibility(visibility);
		addView(frame, params);
		return frame;
	}

	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view);
	}

	public void setMenu(int layoutId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutId, menu, false));
	}

	public void setMenu(View view) {
		menu.removeAllViews();
		menu.addView(view);
	}

	public void setSecondaryMenu(int layoutId) {
		secondaryMenu.removeAllViews();
		secondaryMenu.addView(LayoutInflater.from(getContext()).inflate(layoutId, secondaryMenu, false));
	}

	public View getMenu() {
		return menu;
	}

	public View getSecondaryMenu() {
		return secondaryMenu;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	/**
	 * This setter and the next two do nothing here, unlike SlidingMenu, which draws the shadow and
	 * fades the menu.
	 */
	public void setShadowWidthRes(int resId) {
	}

	public void setSecondaryShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBackgroundImage(int resId) {
		setBackgroundResource(resId);
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		behindTransformer = transformer;
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
		aboveTransformer = transformer;
	}

	public void addIgnoredView(View view) {
		ignoredViews.add(view);
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == VISIBLE || secondaryMenu.getVisibility() == VISIBLE;
	}

	public void showMenu() {
		show(menu, secondaryMenu);
	}

	public void showSecondaryMenu() {
		show(secondaryMenu, menu);
	}

	public void showContent() {
		menu.setVisibility(GONE);
		secondaryMenu.setVisibility(GONE);
		content.setTranslationX(0);
		invalidate();
	}

	/**
	 * The menu appears at once with no slide, unlike SlidingMenu, which animates the content
	 * aside.
	 */
	private void show(FrameLayout shown, FrameLayout hidden) {
		hidden.setVisibility(GONE);
		shown.setVisibility(VISIBLE);
		int width = getWidth() - behindOffset;
		content.setTranslationX(shown == menu ? width : -width);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		menu.getLayoutParams().width = width;
		secondaryMenu.getLayoutParams().width = width;
		if (isMenuShowing()) {
			content.setTranslationX(menu.getVisibility() == VISIBLE ? width : -width);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		CanvasTransformer transformer = child == content ? aboveTransformer : behindTransformer;
		if (transformer == null) {
			return super.drawChild(canvas, child, drawingTime);
		}
		canvas.save();
		// The transformer gets only 0 or 1 here, never a value between, unlike SlidingMenu, which
		// passes the open fraction while the menu slides or is dragged.
		transformer.transformCanvas(canvas, isMenuShowing() ? 1 : 0);
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		return more;
	}

	// A finger down where a menu may be opened (or on the content beside an open menu) is followed;
	// once it moves sideways past the touch slop, the drag is the menu's.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			tracking = isMenuShowing() || mayOpen(event);
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(event.getX() - downX);
			return tracking && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& dx > Math.abs(event.getY() - downY);
		default:
			return false;
		}
	}

	private boolean mayOpen(MotionEvent event) {
		if (touchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		Rect rect = new Rect();
		for (View ignored : ignoredViews) {
			if (ignored.isShown() && ignored.getGlobalVisibleRect(rect)
					&& rect.contains((int) event.getRawX(), (int) event.getRawY())) {
				return false;
			}
		}
		if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		int margin = getWidth() / 10;
		return mode != RIGHT && event.getX() < margin || mode != LEFT && event.getX() > getWidth() - margin;
	}

	/**
	 * The content does not follow the finger here; the menu opens or closes only on release,
	 * unlike SlidingMenu, which drags the content with the finger.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && tracking) {
			tracking = false;
			float dx = event.getX() - downX;
			if (isMenuShowing()) {
				if (menu.getVisibility() == VISIBLE ? dx < 0 : dx > 0) {
					showContent();
				}
			} else if (dx > 0 && mode != RIGHT) {
				showMenu();
			} else if (dx < 0 && mode != LEFT) {
				showSecondaryMenu();
			}
		}
		return tracking || event.getActionMasked() == MotionEvent.ACTION_UP;
	}
}
