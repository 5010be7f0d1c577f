/*
 * Keeps favourites in the favorite table of a ContentDatabase, keyed by content id. The
 * constructor builds the database helper once; contains reads through its readable database, while
 * insert and delete write through its writable one. close releases the helper, so it should come
 * after the last call.
 */
package com.drabetro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drabetro.model.FavoriteItem;

/**
 * The favourites: kept, asked for and dropped by content id.
 */
public class FavoriteDao {
	private final ContentDatabase database;

	public FavoriteDao(Context context) {
		database = new ContentDatabase(context);
	}

	public boolean contains(int contentId) {
		Cursor cursor = database.getReadableDatabase().rawQuery(
				"SELECT 1 FROM favorite WHERE contentid = ?",
				new String[] { String.valueOf(contentId) });
		try {
			// moveToFirst is true only when at least one row matched. The finally block closes the
			// cursor even when the read throws.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public boolean insert(FavoriteItem item) {
		ContentValues values = new ContentValues();
		values.put("contentid", item.getContentId());
		values.put("modelid", item.getModelId());
		values.put("title", item.getTitle());
		values.put("description", item.getDescription());
		values.put("thumb", item.getThumb());
		values.put("url", item.getUrl());
		values.put("time", item.getTime());
		values.put("published", item.getPublished());
		values.put("comments", item.getCommentCount());
		// SQLiteDatabase.insert returns -1 when the row could not be written, so a failed insert
		// gives false instead of throwing.
		return database.getWritableDatabase().insert("favorite", null, values) != -1;
	}

	public boolean delete(int contentId) {
		// Every row with that content id is removed in one call. The result is true when at least
		// one went, and false for an id that was never stored.
		return database.getWritableDatabase().delete("favorite", "contentid = ?",
				new String[] { String.valueOf(contentId) }) > 0;
	}

	public void close() {
		database.close();
	}
}
