/*
 * A ScrollView that reports whether its content is at the bottom, top or middle after the finger
 * lifts. getView must be called once the child is attached: it records the first child and, only
 * if one exists, installs the touch listener and the handler. On ACTION_UP the touch listener
 * posts message 1 with a 200 ms delay. The handler then compares the scroll position with the
 * child's measured height and calls the matching OnScrollListener method. Every scroll change is
 * also forwarded through onScrollChanged2.
 */
package com.drabetro.group;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 用于控制瀑布流的滚动
 */
public class LazyScrollView extends ScrollView {

	private View contentView; // 滚动的子视图
	private Handler handler;

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int computeVerticalScrollRange() { // 获取Y的终点
		return super.computeVerticalScrollRange();
	}

	public int computeVerticalScrollOffset() { // 获取Y的起点
		return super.computeVerticalScrollOffset();
	}

	private void init() {
		setOnTouchListener(touchListener);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1: // 手指抬起后检查滚动位置

					// Bottom is reported 200 px early: with a 2000 px child and an 800 px view,
					// scrollY 1000 gives 1000 + 800 = 1800 >= 2000 - 200, which triggers
					// onScrollToBottom.
					if(contentView.getMeasuredHeight() -200 <= getScrollY() + getHeight())
					{
						
						if (listener != null) { // 不为空的话，滚动到底部
							listener.onScrollToBottom();	
						}
					}
					
					else if (getScrollY() == 0) {// 滚动到顶部
						if (listener != null) {
							listener.onScrollToTop();
							// Moving to y 1 above SDK 16 takes the view off the exact top, so the
							// ACTION_DOWN and ACTION_MOVE checks for getScrollY() == 0 stop
							// applying.
							if (Integer.parseInt(Build.VERSION.SDK) > 16)
								scrollTo(0, 1);
						}
					} else {
						if (listener != null) { // 滚动到中间部分
							listener.onScrollMiddle();
						}
					}
					break;
				default:
					break;
				}
			}
		};
	}

	public void getView() {
		contentView = getChildAt(0);
		if (contentView != null) {
			init();
		}
	}

	private OnScrollListener listener;

	/**
	 * 监听器
	 */
	public interface OnScrollListener {
		public void onScrollToBottom();

		public void onScrollToTop();

		public void onScrollMiddle();

		public void onScrollChanged2(int l, int t, int oldl, int oldt);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 在顶部且系统版本高于API 16时消费按下事件
				if (getScrollY() == 0 && Integer.parseInt(Build.VERSION.SDK) > 16) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// The 200 ms delay lets the scroll keep moving before its position is read.
				if (contentView != null && listener != null)
					handler.sendMessageDelayed(handler
							.obtainMessage(1), 200);
				break;
			default:
				break;
			}
			// Returning false lets the ScrollView handle the event normally.
			return false;
		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 系统版本高于API 16且在顶部时拦截滑动
			if (Integer.parseInt(Build.VERSION.SDK) > 16) {
				if (getScrollY() == 0)
					return true;
				else
					return super.onInterceptTouchEvent(ev);
			} else {
				return super.onInterceptTouchEvent(ev);
			}
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		try {
			// A listener that is not set throws here, and the empty catch ignores it, so scrolling
			// before setOnScrollListener has no effect.
			listener.onScrollChanged2(l, t, oldl, oldt);
		} catch (Exception e) {
		}
	}
}
