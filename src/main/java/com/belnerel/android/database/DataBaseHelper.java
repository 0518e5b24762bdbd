/*
 * Defines the SQLite schema for an article table and a phone table as column-name constants and
 * create statements, and opens the database through SQLiteOpenHelper. The helper classes build
 * their SQL and ContentValues from these constants, so renaming a column changes the schema and
 * its readers and writers together. onCreate runs both create statements on a new database, and
 * onUpgrade rebuilds both tables when the version rises.
 */
package com.belnerel.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

	public static String DATABASE_NAME = "dbtabloidpulsa";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database, which empties
	 * both tables.
	 */
	private static final int DATABASE_VERSION = 1;

	
	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	// ============================ article ===========================
	public static String TABLE_ARTICLE = "tbl_article";
	public static String FIELD_ARTICLE_TITLE = "title";
	public static String FIELD_ARTICLE_PUBLISH_DATE = "published_date";
	public static String FIELD_ARTICLE_IMAGE = "image";
	public static String FIELD_ARTICLE_WEBLINK = "weblink";
	public static String FIELD_ARTICLE_ID = "article_id";
	public static String FIELD_ARTICLE_CONTENT = "content";
	/**
	 * Column order here fixes the cursor indexes that SELECT * readers use: _id 0, article_id 1,
	 * title 2, published_date 3, image 4, content 5, weblink 6.
	 */
	public static String CREATE_TABLE_ARTICLE = "create table " + TABLE_ARTICLE
			+ " (_id integer primary key autoincrement, "
			+ FIELD_ARTICLE_ID + " text not null, "
			+ FIELD_ARTICLE_TITLE + " text not null, "
			+ FIELD_ARTICLE_PUBLISH_DATE + " text not null, "
			+ FIELD_ARTICLE_IMAGE + " text not null, "
			+ FIELD_ARTICLE_CONTENT + " text not null, "
			+ FIELD_ARTICLE_WEBLINK + " text not null );";

	// ============================ phone ===========================
	public static String TABLE_PHONE = "tbl_phone";
	public static String FIELD_PHONE_TITLE = "title";
	public static String FIELD_PHONE_ID = "phone_id";
	public static String FIELD_PHONE_IMAGE = "image";
	public static String FIELD_PHONE_WEBLINK = "weblink";
	public static String FIELD_PHONE_INFO = "info";
	public static String FIELD_PHONE_HARGA_BARU = "harga_baru";
	public static String FIELD_PHONE_HARGA_SECOND = "harga_second";
	/**
	 * SELECT * indexes: _id 0, phone_id 1, title 2, image 3, weblink 4, info 5, harga_baru 6,
	 * harga_second 7. Only _id is unique.
	 */
	public static String CREATE_TABLE_PHONE = "create table " + TABLE_PHONE
			+ " (_id integer primary key autoincrement, "
			+ FIELD_PHONE_ID + " text not null, "
			+ FIELD_PHONE_TITLE + " text not null, "
			+ FIELD_PHONE_IMAGE + " text not null, "
			+ FIELD_PHONE_WEBLINK + " text not null, "			
			+ FIELD_PHONE_INFO + " text not null, "
			+ FIELD_PHONE_HARGA_BARU + " text not null, "
			+ FIELD_PHONE_HARGA_SECOND + " text not null);";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_ARTICLE);
		db.execSQL(CREATE_TABLE_PHONE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rows are discarded, not migrated. The drops must come before onCreate, or the create
		// statements would fail on the existing tables.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARTICLE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PHONE);
		onCreate(db);
	}
}
