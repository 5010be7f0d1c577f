package com.drabetro.view.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid of the column editor: a tap on a column moves it to the other grid.
 */
public class DragGridView extends GridView {

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemClickListener(OnItemClickListener listener) {
		setOnItemClickListener(listener);
	}
}
