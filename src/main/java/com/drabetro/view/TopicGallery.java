package com.drabetro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The slides of the topics' page.
 */
public class TopicGallery extends Gallery {

	public TopicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
