/*
 * Creates the app's seven tables the first time drabetro.db is opened at version 1, and reads and
 * writes the offline table itself. ArticleDao, ArticleDao2 and ColumnDao each build their own
 * instance on the same file. Rows keyed by content id or column id are written with replace, so
 * writing a key again swaps out the whole row.
 */
package com.drabetro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drabetro.model.OfflineContent;

/**
 * The app's SQLite store: articles read, read records, favourites, messages, the page each list
 * stands at, the contents downloaded for offline reading and the home's columns.
 */
public class ContentDatabase extends SQLiteOpenHelper {
	private static final String NAME = "drabetro.db";
	private static final int VERSION = 1;

	public ContentDatabase(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE article (contentid INTEGER PRIMARY KEY, data TEXT)");
		db.execSQL("CREATE TABLE readrecord (contentid INTEGER PRIMARY KEY, type INTEGER, status INTEGER)");
		// Besides the row id, contentid is UNIQUE, so a replace for a content already kept deletes
		// the old row and inserts one with a new id.
		db.execSQL("CREATE TABLE favorite (id INTEGER PRIMARY KEY AUTOINCREMENT, contentid INTEGER UNIQUE,"
				+ " modelid INTEGER, title TEXT, description TEXT, thumb TEXT, url TEXT, time TEXT,"
				+ " published TEXT, comments INTEGER)");
		db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
				+ " contentid INTEGER, modelid INTEGER, title TEXT, description TEXT, time TEXT,"
				+ " isread INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE pageinfo (columnid INTEGER PRIMARY KEY, page INTEGER, pagesize INTEGER, total INTEGER)");
		db.execSQL("CREATE TABLE offline (contentid INTEGER PRIMARY KEY, directory TEXT, filepath TEXT)");
		db.execSQL("CREATE TABLE home_column (id INTEGER PRIMARY KEY, name TEXT, type INTEGER, status INTEGER,"
				+ " description TEXT, url TEXT, sort INTEGER, ord INTEGER, clazz INTEGER)");
	}

	/**
	 * This is empty, so raising VERSION leaves the old tables exactly as they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// The offline copy of a content, or null when none was downloaded.
	public OfflineContent getOfflineContent(int contentId) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT directory, filepath FROM offline WHERE contentid = ?",
				new String[] { String.valueOf(contentId) });
		try {
			return cursor.moveToFirst() ? new OfflineContent(contentId, cursor.getString(0),
					cursor.getString(1)) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * There is one row per content id, so downloading the same content again replaces its
	 * directory and file path.
	 */
	public void addOfflineContent(OfflineContent content) {
		ContentValues values = new ContentValues();
		values.put("contentid", content.getContentId());
		values.put("directory", content.getDirectory());
		values.put("filepath", content.getFilePath());
		getWritableDatabase().replace("offline", null, values);
	}
}
