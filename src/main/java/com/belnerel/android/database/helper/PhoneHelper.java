/*
 * Reads and writes the phone table in the same way as the article helper. A caller constructs it
 * with a Context, calls open() to get a writable database, then loads, checks, inserts or deletes
 * rows, and finally calls close(). Every data method uses the database field that open() sets, so
 * calling one before open() dereferences null. Rows become ItemPhoneModel objects by fixed column
 * position.
 */
package com.belnerel.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.belnerel.android.database.DataBaseHelper;
import com.belnerel.android.gadget.model.ItemPhoneModel;

import java.util.LinkedList;

public class PhoneHelper {

	private static String DATABASE_TABLE = DataBaseHelper.TABLE_PHONE;

	private DataBaseHelper dataBaseHelper;
	private SQLiteDatabase database;
	private Context context;

	public PhoneHelper(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new DataBaseHelper and replaces the old one, so close() releases only the
	 * most recent.
	 */
	public PhoneHelper open() throws SQLException {
		dataBaseHelper = new DataBaseHelper(context);
		database = dataBaseHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dataBaseHelper.close();
	}

	/**
	 * Private, so only loadPhone uses it. It orders by _id descending, so the latest insert comes
	 * first.
	 */
	private Cursor query() {
		return database.rawQuery("SELECT * FROM " + DATABASE_TABLE
				+ " ORDER BY _id DESC", null);
	}

	/**
	 * A null id becomes the text "null" through String.valueOf and is matched literally. The
	 * cursor is closed before returning.
	 */
	public boolean isPhoneExist(String id) {
		boolean isExist = false;
		Cursor query = database.rawQuery("SELECT "
				+ DataBaseHelper.FIELD_PHONE_ID + " FROM " + DATABASE_TABLE
				+ " WHERE " + DataBaseHelper.FIELD_PHONE_ID + "=?",
				new String[] { String.valueOf(id) });
		int count = query.getCount();
		if (count > 0) {
			isExist = true;
		}
		query.close();
		return isExist;
	}

	public LinkedList<ItemPhoneModel> loadPhone() {
		LinkedList<ItemPhoneModel> arrayList = new LinkedList<ItemPhoneModel>();
		Cursor query = query();
		// On an empty table the count check skips the do-while, and an empty list is returned.
		query.moveToFirst();

		if (query.getCount() > 0) {
			do {
				ItemPhoneModel detail = new ItemPhoneModel();
				// Indexes match the create statement: phone_id 1, title 2, image 3, weblink 4,
				// info 5, harga_baru 6, harga_second 7.
				detail.set_id(query.getInt(0));
				detail.setId(query.getString(1));
				detail.setTitle(query.getString(2));
				detail.setImage(query.getString(3));
				detail.setWebLink(query.getString(4));
				detail.setInfo(query.getString(5));
				detail.setHargaBaru(query.getString(6));
				detail.setHargaSecond(query.getString(7));
				arrayList.add(detail);
				query.moveToNext();
			} while (!query.isAfterLast());
		}

		query.close();
		return arrayList;
	}

	/**
	 * Returns the new _id, or -1 if SQLite rejects the row, for example when a null argument meets
	 * a not null column. Repeated calls with the same id store separate rows.
	 */
	public long insert(String id, String title, String image, String weblink,
			String info, String harga_baru, String harga_second) {
		ContentValues values = createContent(id, title, image, weblink, info,
				harga_baru, harga_second);
		return database.insert(DATABASE_TABLE, null, values);
	}

	private ContentValues createContent(String id, String title, String image,
			String weblink, String info, String harga_baru,
			String harga_second) {
		ContentValues values = new ContentValues();
		values.put(DataBaseHelper.FIELD_PHONE_ID, id);
		values.put(DataBaseHelper.FIELD_PHONE_TITLE, title);
		values.put(DataBaseHelper.FIELD_PHONE_IMAGE, image);
		values.put(DataBaseHelper.FIELD_PHONE_WEBLINK, weblink);
		values.put(DataBaseHelper.FIELD_PHONE_INFO, info);
		values.put(DataBaseHelper.FIELD_PHONE_HARGA_BARU, harga_baru);
		values.put(DataBaseHelper.FIELD_PHONE_HARGA_SECOND, harga_second);
		return values;
	}

	/**
	 * Deletes every row with this phone id, duplicates included, and nothing when the id is
	 * absent.
	 */
	public void delete(String id_phone) {
		database.delete(DataBaseHelper.TABLE_PHONE,
				DataBaseHelper.FIELD_PHONE_ID + " = ?",
				new String[] { String.valueOf(id_phone) });
	}
}
