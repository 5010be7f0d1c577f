package com.drabetro.view.drag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.db.ColumnDao;
import com.drabetro.model.Column;
import com.himi.kmtv.activity.R;

import java.util.List;

/**
 * The columns of one grid of the column editor, of one class (1 in use, 0 aside); changed tells
 * that a column moved in or out since the editor opened.
 */
public class DragAdapter extends BaseAdapter {
	public boolean changed;
	private final Context context;
	private final List<Column> columns;
	private final int clazz;

	public DragAdapter(Context context, List<Column> columns, int clazz) {
		this.context = context;
		this.columns = columns;
		this.clazz = clazz;
	}

	// Keeps the grid's columns as its class, in the grid's order.
	public void save() {
		ColumnDao.saveColumns(context, clazz, columns);
		changed = false;
	}

	// A column left this grid for the other.
	public void onItemMoved(Column column) {
		changed = true;
	}

	@Override
	public int getCount() {
		return columns.size();
	}

	@Override
	public Object getItem(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		return columns.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.drag_column_item, parent, false);
		}
		((TextView) convertView).setText(columns.get(position).getName());
		return convertView;
	}
}
