/*
 * Shows each choice of a vote as a checkbox row and keeps the chosen choices in one static list,
 * which getSelectedItems hands to callers. Each constructor call replaces that list with an empty
 * one, so only the adapter made last holds choices. A row tap calls choose, which changes the list
 * and redraws the rows so each checkbox matches it.
 */
package com.drabetro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.drabetro.android.DrabeTroVoteInfo;
import com.drabetro.model.VoteItem;
import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;

/**
 * The choices of a vote: a tap chooses one (up to the most allowed; with one allowed it replaces
 * the chosen) or takes it back; with pictures (choice type 1) a picture opens the choice's
 * information. An ended vote takes no choice. The chosen are those of the vote shown last.
 */
public class VoteChoiceAdapter extends BaseAdapter {
	private static ArrayList<VoteItem> selectedItems = new ArrayList<VoteItem>();
	private final ArrayList<VoteItem> items;
	private final Context context;
	private final int maxChoices;
	private final boolean stopped;
	private final int choiceType;

	public VoteChoiceAdapter(ArrayList<VoteItem> items, Context context, int maxChoices,
			boolean stopped, int choiceType) {
		this.items = items;
		this.context = context;
		this.maxChoices = maxChoices;
		this.stopped = stopped;
		this.choiceType = choiceType;
		selectedItems = new ArrayList<VoteItem>();
	}

	public static ArrayList<VoteItem> getSelectedItems() {
		return selectedItems;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VoteItem item = items.get(position);
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(
				R.layout.drabetro_choice_item, parent, false);
		CheckBox check = row.findViewById(R.id.choice_check);
		check.setText(item.getTitle());
		// Checked state is read from selectedItems on every bind, since rows are recycled;
		// contains compares by VoteItem's equals.
		check.setChecked(selectedItems.contains(item));
		check.setEnabled(!stopped);
		ImageView image = row.findViewById(R.id.choice_image);
		image.setVisibility(choiceType == 1 ? View.VISIBLE : View.GONE);
		if (choiceType == 1) {
			AppUtils.displayImage(AppUtils.getImageLoader(), item.getImageUrl(), image,
					AppUtils.getImageOptions(R.drawable.weibo_default_pic));
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					context.startActivity(new Intent(context, DrabeTroVoteInfo.class).putExtra("info", item));
				}
			});
		}
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				choose(item);
			}
		});
		return row;
	}

	private void choose(VoteItem item) {
		if (stopped) {
			return;
		}
		// remove returns true when the choice was already chosen, so a second tap takes it back.
		if (selectedItems.remove(item)) {
			// taken back
		} else if (maxChoices == 1) {
			// With one allowed choice a tap swaps the chosen one, e.g. chosen [A], tap B gives
			// [B]; with more allowed, e.g. max 3 and [A, B, C] chosen, a tap on D only shows the
			// toast below.
			selectedItems.clear();
			selectedItems.add(item);
		} else if (selectedItems.size() < maxChoices) {
			selectedItems.add(item);
		} else {
			AppUtils.showToast(context, context.getString(R.string.VoteMaxChoices, maxChoices));
		}
		// Redraws all rows after every outcome, including the toast case where nothing changed.
		notifyDataSetChanged();
	}
}
