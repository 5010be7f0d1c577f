/*
 * Saves an article's JSON under its content id and reads it back as an ArticleDetail. Saving the
 * same id again replaces the earlier row, because contentid is the article table's primary key.
 */
package com.drabetro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drabetro.model.ArticleDetail;

import org.json.JSONObject;

/**
 * The articles read, kept to be shown again without a network.
 */
public class ArticleDao {
	private final ContentDatabase database;

	public ArticleDao(Context context) {
		database = new ContentDatabase(context);
	}

	public boolean contains(int contentId) {
		return get(contentId) != null;
	}

	public void insert(ArticleDetail article) {
		ContentValues values = new ContentValues();
		values.put("contentid", article.getContentId());
		values.put("data", article.toJson().toString());
		database.getWritableDatabase().replace("article", null, values);
	}

	// The article kept under the id, or null.
	public ArticleDetail get(int contentId) {
		Cursor cursor = database.getReadableDatabase().rawQuery(
				"SELECT data FROM article WHERE contentid = ?",
				new String[] { String.valueOf(contentId) });
		try {
			// Any failure while parsing the stored JSON or building the article counts as absent,
			// so contains also reports false for it.
			return cursor.moveToFirst() ? new ArticleDetail(new JSONObject(cursor.getString(0)),
					null) : null;
		} catch (Exception e) {
			return null;
		} finally {
			cursor.close();
		}
	}

	public void close() {
		database.close();
	}
}
