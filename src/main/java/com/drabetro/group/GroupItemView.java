/*
 * A vertical item of the waterfall. The constructor adds the title, and setLogo later puts the
 * cover at index 0 above it. A tap reads the content id from the FlowTag's NewsItem3, starts
 * DrabeTroGroupPicsDetail with it as the contentid extra, and then applies transition 0.
 */
package com.drabetro.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.android.DrabeTroGroupPicsDetail;
import com.drabetro.util.ActivityTransition;

/**
 * An item of the waterfall: the picture group's cover (its FlowView) over its title; a tap opens
 * the group.
 */
public class GroupItemView extends LinearLayout implements View.OnClickListener {
	private final TextView titleView;
	private FlowTag flowTag;

	public GroupItemView(Activity activity) {
		super(activity);
		setOrientation(VERTICAL);
		titleView = new TextView(activity);
		addView(titleView);
		setOnClickListener(this);
	}

	public void setFlowTag(FlowTag flowTag) {
		this.flowTag = flowTag;
	}

	public void setText_company(String title) {
		titleView.setText(title);
	}

	public void setLogo(FlowView logo) {
		addView(logo, 0);
	}

	@Override
	public void onClick(View view) {
		// The cast holds because the constructor hands an Activity to super, which getContext
		// returns.
		Activity activity = (Activity) getContext();
		// setFlowTag must have run before the first tap, or flowTag is still null here.
		activity.startActivity(new Intent(activity, DrabeTroGroupPicsDetail.class).putExtra("contentid",
				flowTag.getNewsItem().getContentId()));
		ActivityTransition.applyTransition(activity, 0);
	}
}
