/*
 * Records a type and status for each content id in the readrecord table and answers whether an id
 * has a record. Recording an id again replaces its row.
 */
package com.drabetro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drabetro.model.ReadRecord;

/**
 * The read records: which contents were opened.
 */
public class ArticleDao2 {
	private final ContentDatabase database;

	public ArticleDao2(Context context) {
		database = new ContentDatabase(context);
	}

	public boolean exists(int contentId) {
		// It selects a constant because only the presence of a row matters.
		Cursor cursor = database.getReadableDatabase().rawQuery(
				"SELECT 1 FROM readrecord WHERE contentid = ?",
				new String[] { String.valueOf(contentId) });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public void insert(ReadRecord record) {
		ContentValues values = new ContentValues();
		values.put("contentid", record.getContentId());
		values.put("type", record.getType());
		values.put("status", record.getStatus());
		database.getWritableDatabase().replace("readrecord", null, values);
	}

	public void close() {
		database.close();
	}
}
