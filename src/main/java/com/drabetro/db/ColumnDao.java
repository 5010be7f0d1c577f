/*
 * Static helpers over ContentDatabase; each opens the database, runs one query or write, and
 * closes it again. They keep each list's paging state in pageinfo, read favourites by page or
 * after a row id, page through and mark messages, and keep the home's columns in home_column with
 * their order and class. Page numbers are 1-based and are turned into SQLite's "offset,count"
 * limit.
 */
package com.drabetro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drabetro.model.Column;
import com.drabetro.model.CommentPage;
import com.drabetro.model.FavNewsItem;
import com.drabetro.model.MessageItem;
import com.drabetro.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists kept on the device: the page each list stands at (comments -6, videos -4, lives -7,
 * a column's news its id), the favourites, the messages and the home's columns.
 */
public class ColumnDao {

	// Where the list stands; a list never loaded stands before its first page, with none next.
	public static CommentPage getPageInfo(Context context, int columnId) {
		ContentDatabase database = new ContentDatabase(context);
		Cursor cursor = database.getReadableDatabase().rawQuery(
				"SELECT page, pagesize, total FROM pageinfo WHERE columnid = ?",
				new String[] { String.valueOf(columnId) });
		try {
			// When there is no row yet, the answer is page 0, page size 0, total 0.
			return cursor.moveToFirst() ? new CommentPage(cursor.getInt(0), cursor.getInt(1),
					cursor.getInt(2)) : new CommentPage(0, 0, 0);
		} finally {
			cursor.close();
			database.close();
		}
	}

	public static void savePageInfo(Context context, int columnId, CommentPage page) {
		ContentDatabase database = new ContentDatabase(context);
		ContentValues values = new ContentValues();
		values.put("columnid", columnId);
		values.put("page", page.getCurrentPage());
		values.put("pagesize", page.getPageSize());
		values.put("total", page.getTotal());
		// columnid is the table's key, so saving replaces the list's earlier state instead of
		// adding a row.
		database.getWritableDatabase().replace("pageinfo", null, values);
		database.close();
	}

	// A page of the favourites (the first is 1) in the given order.
	public static List<FavNewsItem> query(Context context, int page, int pageSize, String order) {
		// Example: page 3 with size 10 gives the limit "20,10", which is rows 21 to 30 in the
		// given order; page 1 gives offset 0.
		return queryFavorites(context, 0, order, (page - 1) * pageSize + "," + pageSize);
	}

	// The favourites kept after the one of the given row id.
	public static List<FavNewsItem> queryAfter(Context context, int id, int pageSize) {
		// Example: id 40 with page size 10 gives the ten lowest ids above 40; id 0 reads from the
		// start, since autoincremented ids begin at 1.
		return queryFavorites(context, id, "id asc", String.valueOf(pageSize));
	}

	private static List<FavNewsItem> queryFavorites(Context context, int afterId, String order,
			String limit) {
		ContentDatabase database = new ContentDatabase(context);
		// The order string goes straight into ORDER BY, so callers pass a favorite column and
		// direction such as "id asc".
		Cursor cursor = database.getReadableDatabase().query("favorite", null, "id > ?",
				new String[] { String.valueOf(afterId) }, null, null, order, limit);
		List<FavNewsItem> items = new ArrayList<FavNewsItem>();
		while (cursor.moveToNext()) {
			FavNewsItem item = new FavNewsItem();
			read(cursor, item);
			item.setThumb(cursor.getString(cursor.getColumnIndexOrThrow("thumb")));
			item.setComments(cursor.getInt(cursor.getColumnIndexOrThrow("comments")));
			items.add(item);
		}
		cursor.close();
		database.close();
		return items;
	}

	// A page of the messages (the first is 1), the newest first.
	public static List<MessageItem> queryMessages(Context context, int page, int pageSize) {
		ContentDatabase database = new ContentDatabase(context);
		Cursor cursor = database.getReadableDatabase().query("message", null, null, null, null,
				null, "id desc", (page - 1) * pageSize + "," + pageSize);
		List<MessageItem> items = new ArrayList<MessageItem>();
		while (cursor.moveToNext()) {
			MessageItem item = new MessageItem();
			read(cursor, item);
			// isread defaults to 0 in the table, so a message that was never marked reads as
			// unread.
			item.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("isread")) == 1);
			items.add(item);
		}
		cursor.close();
		database.close();
		return items;
	}

	// Marks the messages of a type that open the content as read.
	public static void updateReadState(Context context, int type, int contentId) {
		ContentDatabase database = new ContentDatabase(context);
		ContentValues values = new ContentValues();
		values.put("isread", 1);
		// Every message matching both the type and the content id is marked, so several notices
		// about one content become read together.
		database.getWritableDatabase().update("message", values, "type = ? AND contentid = ?",
				new String[] { String.valueOf(type), String.valueOf(contentId) });
		database.close();
	}

	public static void deleteMessage(Context context, int type, int id) {
		ContentDatabase database = new ContentDatabase(context);
		SQLiteDatabase db = database.getWritableDatabase();
		// Deletion needs both the type and the row id; if the type does not match, the row stays.
		db.delete("message", "type = ? AND id = ?",
				new String[] { String.valueOf(type), String.valueOf(id) });
		database.close();
	}

	/**
	 * Fills the fields that favourites and messages share; both tables have these six columns, so
	 * each caller adds only its own.
	 */
	private static void read(Cursor cursor, NewsItem item) {
		item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
		item.setContentId(cursor.getInt(cursor.getColumnIndexOrThrow("contentid")));
		item.setModelId(cursor.getInt(cursor.getColumnIndexOrThrow("modelid")));
		item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
		item.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
		item.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
	}

	// The home's columns of a class (1 in use, 0 aside), in their order.
	public static List<Column> getColumns(Context context, int clazz) {
		ContentDatabase database = new ContentDatabase(context);
		Cursor cursor = database.getReadableDatabase().query("home_column", null, "clazz = ?",
				new String[] { String.valueOf(clazz) }, null, null, "ord");
		List<Column> columns = new ArrayList<Column>();
		while (cursor.moveToNext()) {
			Column column = new Column();
			column.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
			column.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
			column.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
			column.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
			column.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
			column.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
			column.setSort(cursor.getInt(cursor.getColumnIndexOrThrow("sort")));
			column.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("ord")));
			columns.add(column);
		}
		cursor.close();
		database.close();
		return columns;
	}

	// A column put in use, at its order.
	public static void addColumn(Context context, Column column) {
		ContentDatabase database = new ContentDatabase(context);
		// The column is always stored under class 1, using whatever order is already set on the
		// column.
		database.getWritableDatabase().replace("home_column", null, values(column, 1));
		database.close();
	}

	// The columns of a class in the order given, as the column editor leaves them.
	public static void saveColumns(Context context, int clazz, List<Column> columns) {
		ContentDatabase database = new ContentDatabase(context);
		SQLiteDatabase db = database.getWritableDatabase();
		// Renumbers from 1 in list order and also writes each new order back onto the column
		// object, so the caller's list carries it. Example: saving [A, B] gives A ord 1 and B ord
		// 2. Since id is the key, a column moved to another class is rewritten under its id and
		// leaves the old class. Columns missing from the list keep their rows unchanged.
		for (int i = 0; i < columns.size(); i++) {
			columns.get(i).setOrder(i + 1);
			db.replace("home_column", null, values(columns.get(i), clazz));
		}
		database.close();
	}

	/**
	 * Maps a column to a home_column row; clazz comes from the caller, not from the column.
	 */
	private static ContentValues values(Column column, int clazz) {
		ContentValues values = new ContentValues();
		values.put("id", column.getId());
		values.put("name", column.getName());
		values.put("type", column.getType());
		values.put("status", column.getStatus());
		values.put("description", column.getDescription());
		values.put("url", column.getUrl());
		values.put("sort", column.getSort());
		values.put("ord", column.getOrder());
		values.put("clazz", clazz);
		return values;
	}
}
