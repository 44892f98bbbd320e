/*
 * Wraps one SQLite file whose name is also the name of its only table, created on first open with
 * a unique (titleid, newsid) pair. Each add method builds a row through row(), fills the columns
 * its list uses and inserts through add(), which skips a pair already stored.
 */
package net.sydanix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One database file per list ("title", "ws", "sc", "serch", pictures), each holding one table of
 * the same name. An item is stored once per channel: adding it again changes nothing.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	/**
	 * Table name, the same string as the database file name passed to the constructor.
	 */
	private String table;

	public DataBaseHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		table = name;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE pair is what add() relies on to skip repeated items; _id only records
		// insertion order.
		db.execSQL("CREATE TABLE " + table
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, titleid TEXT,"
				+ " newsid INTEGER, newstitle TEXT, newstime TEXT, newstype INTEGER,"
				+ " newsmemo TEXT, newspic TEXT, picurl TEXT, UNIQUE (titleid, newsid))");
	}

	/**
	 * Does nothing, so a higher version number leaves the existing table and its rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// 某栏目的新闻，最新的在前
	public Cursor getList(String titleid) {
		// newsid is an INTEGER column, so the highest id comes first; Topfresh1 reads the first
		// row as the newest and the last row as the oldest.
		return getReadableDatabase().query(table, null, "titleid=?",
				new String[] { titleid }, null, null, "newsid DESC");
	}

	// 表中全部记录
	public Cursor getSerchList() {
		return getReadableDatabase().query(table, null, null, null, null,
				null, null);
	}

	// 清空表
	public void dellAllDK() {
		// Deletes every row but keeps the table.
		getWritableDatabase().delete(table, null, null);
	}

	public void addnewslist(String titleid, int newsid, String newstitle,
			String newstime, int newstype, String newsmemo, String newspic) {
		ContentValues values = row(newsid, newstitle, newstime);
		values.put("titleid", titleid);
		values.put("newstype", newstype);
		values.put("newsmemo", newsmemo);
		values.put("newspic", newspic);
		add(values);
	}

	public void addsclist(int newsid, String newstitle, String newstime,
			int newstype) {
		ContentValues values = row(newsid, newstitle, newstime);
		values.put("newstype", newstype);
		add(values);
	}

	public void addserchlist(int newsid, String newstitle, String newstime,
			String newsmemo, String newspic) {
		ContentValues values = row(newsid, newstitle, newstime);
		values.put("newsmemo", newsmemo);
		values.put("newspic", newspic);
		add(values);
	}

	public void addpiclist(String newsid, String newstitle, String picurl,
			String newstime) {
		// newsid arrives as text and is parsed here, so a non-numeric id throws
		// NumberFormatException before anything is written.
		ContentValues values = row(Integer.parseInt(newsid), newstitle, newstime);
		values.put("picurl", picurl);
		add(values);
	}

	private ContentValues row(int newsid, String newstitle, String newstime) {
		ContentValues values = new ContentValues();
		values.put("newsid", newsid);
		values.put("newstitle", newstitle);
		values.put("newstime", newstime);
		return values;
	}

	private void add(ContentValues values) {
		// With CONFLICT_IGNORE, a duplicate pair changes nothing and returns -1 instead of failing
		// or replacing the stored row.
		getWritableDatabase().insertWithOnConflict(table, null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
	}
}
