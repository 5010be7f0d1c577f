/*
 * Watches each touch before the layout's children get it. The press point is kept on the down
 * event. An up event that ends over 200 pixels to the right and under 100 pixels up or down
 * finishes the activity given by setActivity. If a field was given by setEditText, its keyboard is
 * hidden first.
 */
package com.drabetro.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.drabetro.util.ActivityTransition;

/**
 * Root layout of a screen: a long swipe to the right closes the screen, hiding the keyboard of
 * its edit field first.
 */
public class MyRelativeLayout extends RelativeLayout {
	private Activity activity;
	private EditText editText;
	private float downX;
	private float downY;

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Example: a press at (50, 300) and a release at (300, 340) is 250 across and 40 down,
			// so the screen closes. A release at (200, 300) is only 150 across, so the event goes
			// on to the children.
			if (ev.getX() - downX > 200 && Math.abs(ev.getY() - downY) < 100) {
				if (editText != null) {
					InputMethodManager imm = (InputMethodManager) getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
				activity.finish();
				ActivityTransition.applyTransition(activity, 1);
				// Returning true consumes the up event, so no child also reacts to it as a tap.
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
