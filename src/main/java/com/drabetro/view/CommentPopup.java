package com.drabetro.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.drabetro.adapter.CommentAdapter;
import com.drabetro.model.CommentItem;
import com.himi.kmtv.activity.R;

/**
 * The choices shown over a comment (support, reply, report), in one row.
 */
public class CommentPopup extends PopupWindow {
	private final Activity activity;
	private final GridView grid;
	private CommentItem comment;

	public CommentPopup(Activity activity, int width) {
		super(new GridView(activity), width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		grid = (GridView) getContentView();
		grid.setId(R.id.comment_popup_grid);
		setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(
				R.color.drabetro_theme)));
		setOutsideTouchable(true);
	}

	public void setItems(String[] items) {
		grid.setNumColumns(items.length);
		grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				items));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		grid.setOnItemClickListener(listener);
	}

	// The comment the choices are for, also the adapter's selected one.
	public void setComment(CommentItem comment) {
		this.comment = comment;
		CommentAdapter.setSelectedCommentId(comment.getCommentId());
	}

	public CommentItem getComment() {
		return comment;
	}

	// Shows the choices under the row; under the first one shown, over the others.
	public void show(View row, int position) {
		showAsDropDown(row, (row.getWidth() - getWidth()) / 2, position == 0 ? 0 : -2 * row.getHeight());
	}
}
