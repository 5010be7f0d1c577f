/*
 * Shows a special topic as an expandable list. titles gives one header per group, and children, at
 * the same index, holds that group's items drawn as news rows. Tapping a row starts the content
 * screen for the item's content id and model through ActivityTransition.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.drabetro.model.TopicItem;
import com.drabetro.util.ActivityTransition;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;

/**
 * A special topic's groups, each a title over its contents' news rows; a row opens its content.
 */
public class SpecialTopicAdapter extends BaseExpandableListAdapter {
	private final Activity activity;
	/**
	 * titles and children are parallel: group i's header is titles[i] and its rows are
	 * children[i], so children needs an entry for every title.
	 */
	private final ArrayList<String> titles;
	private final ArrayList<ArrayList<TopicItem>> children;

	public SpecialTopicAdapter(Activity activity, ArrayList<String> titles,
			ArrayList<ArrayList<TopicItem>> children) {
		this.activity = activity;
		this.titles = titles;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return titles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return titles.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which change whenever the lists do, so they are not declared
		// stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A reused header is cast straight to TextView, so the root of special_group_title must be
		// a TextView.
		TextView title = (TextView) (convertView != null ? convertView : LayoutInflater.from(activity)
				.inflate(R.layout.special_group_title, parent, false));
		title.setText(titles.get(groupPosition));
		return title;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		final TopicItem item = children.get(groupPosition).get(childPosition);
		View row = NewsListAdapter.bindRow(activity, convertView, parent, item);
		// A new listener is set on each bind, so a reused row opens the item it now shows; item is
		// final so the anonymous class can read it.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityTransition.startContentActivity(activity,
						new Intent().putExtra("contentid", item.getContentId()), item.getModelId());
				ActivityTransition.applyTransition(activity, 0);
			}
		});
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
