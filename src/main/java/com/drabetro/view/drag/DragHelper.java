package com.drabetro.view.drag;

import android.content.Context;

import com.drabetro.android.DrabeTro;
import com.drabetro.db.ColumnDao;
import com.drabetro.exception.DataException;
import com.drabetro.model.Column;
import com.drabetro.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Readies the home's columns for the tabs and the column editor: on the first start they come from
 * the server, those it shows (status 0) in use, the others aside.
 */
public class DragHelper {

	public static void init(Context context) {
		DrabeTro.setContext(context);
		if (!ColumnDao.getColumns(context, 1).isEmpty() || !ColumnDao.getColumns(context, 0).isEmpty()) {
			return;
		}
		final List<Column> columns = new ArrayList<Column>();
		// asked on a worker thread, waited for
		Thread request = new Thread() {
			@Override
			public void run() {
				try {
					columns.addAll(DrabeTro.getApi().getColumns());
				} catch (DataException e) {
					AppUtils.log("columns " + e);
				}
			}
		};
		request.start();
		try {
			request.join(10000);
		} catch (InterruptedException e) {
			AppUtils.log("columns " + e);
		}
		if (request.isAlive()) {
			return;
		}
		List<Column> used = new ArrayList<Column>();
		List<Column> aside = new ArrayList<Column>();
		for (Column column : columns) {
			(column.getStatus() == 0 ? used : aside).add(column);
		}
		ColumnDao.saveColumns(context, 1, used);
		ColumnDao.saveColumns(context, 0, aside);
	}
}
