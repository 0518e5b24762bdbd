/*
 * Reads and writes the article table through a writable database. A caller constructs it with a
 * Context, calls open(), then uses the other methods, and finally calls close(). Every data method
 * uses the database field that open() sets, so calling one before open() dereferences null. Rows
 * become ArticleItemModel objects by fixed column position.
 */
package com.belnerel.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.database.DataBaseHelper;

import java.util.LinkedList;

public class ArticleHelper {

	private static String DATABASE_TABLE = DataBaseHelper.TABLE_ARTICLE;

	private DataBaseHelper dataBaseHelper;
	public SQLiteDatabase database;
	private Context context;

	public ArticleHelper(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new DataBaseHelper and replaces the old one, so close() releases only the
	 * most recent.
	 */
	public ArticleHelper open() throws SQLException {
		dataBaseHelper = new DataBaseHelper(context);
		database = dataBaseHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dataBaseHelper.close();
	}

	/**
	 * Returns rows newest first: rows with _id 1, 2, 3 come back as 3, 2, 1. The caller must close
	 * the cursor.
	 */
	public Cursor query() {
		return database.rawQuery("SELECT * FROM " + DATABASE_TABLE
				+ " ORDER BY _id DESC", null);
	}

	/**
	 * String.valueOf turns a null id into the text "null", which is then matched like any other
	 * id.
	 */
	public boolean isArticleExist(String id) {
		boolean isExist = false;
		Cursor query = database.rawQuery("SELECT "
				+ DataBaseHelper.FIELD_ARTICLE_ID + " FROM " + DATABASE_TABLE
				+ " WHERE " + DataBaseHelper.FIELD_ARTICLE_ID + "=?",
				new String[] { String.valueOf(id) });
		int count = query.getCount();
		if (count > 0) {
			isExist = true;
		}
		query.close();
		return isExist;
	}

	public LinkedList<ArticleItemModel> loadArticle() {
		LinkedList<ArticleItemModel> arrayList = new LinkedList<ArticleItemModel>();
		Cursor query = query();
		// On an empty table the count check skips the loop, and an empty list is returned.
		query.moveToFirst();

		if (query.getCount() > 0) {
			do {
				ArticleItemModel detail = new ArticleItemModel();
				// Indexes follow the create statement, not the setter order: image is column 4,
				// the content column 5 feeds setDesc, and weblink is 6.
				detail.set_id(query.getInt(0));
				detail.setId(query.getString(1));
				detail.setTitle(query.getString(2));
				detail.setPublished(query.getString(3));
				detail.setWeblink(query.getString(6));
				detail.setImage(query.getString(4));
				detail.setDesc(query.getString(5));
				arrayList.add(detail);
				query.moveToNext();
			} while (!query.isAfterLast());
		}

		query.close();
		return arrayList;
	}

	/**
	 * Returns the new _id, or -1 if SQLite rejects the row, for example when a null argument meets
	 * a not null column. Nothing enforces uniqueness, so the same article id can be stored twice.
	 */
	public long insert(String id, String title, String published_date,
			String image, String content, String weblink) {
		ContentValues values = createContent(id, title, published_date, image,
				content, weblink);
		return database.insert(DATABASE_TABLE, null, values);
	}

	private ContentValues createContent(String id, String title,
			String published_date, String image, String content, String weblink) {
		ContentValues values = new ContentValues();
		values.put(DataBaseHelper.FIELD_ARTICLE_ID, id);
		values.put(DataBaseHelper.FIELD_ARTICLE_TITLE, title);
		values.put(DataBaseHelper.FIELD_ARTICLE_PUBLISH_DATE, published_date);
		values.put(DataBaseHelper.FIELD_ARTICLE_IMAGE, image);
		values.put(DataBaseHelper.FIELD_ARTICLE_CONTENT, content);
		values.put(DataBaseHelper.FIELD_ARTICLE_WEBLINK, weblink);
		return values;
	}

	/**
	 * Removes every row with this article id, duplicates included. An unknown id deletes nothing.
	 */
	public void delete(String id_article) {
		database.delete(DataBaseHelper.TABLE_ARTICLE,
				DataBaseHelper.FIELD_ARTICLE_ID + " = ?",
				new String[] { String.valueOf(id_article) });
	}
	
}
