package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * Loads page cpage of a ws list (titleid is its type) into the "ws" table and shows the
 * requeried list. Page 1 is the refresh; items already stored are not stored again.
 */
public class Topfreshws extends Topfresh1 {
	private String siteid;
	private int cpage;

	public Topfreshws(String siteid, String newstype, String titleid,
			String database, Context context, ProgressBar toprefresh,
			Button toprefreshbutton, int cpage, SimpleCursorAdapter adapter,
			Cursor cursor, MyListView list) {
		super(newstype, titleid, database, context, toprefresh,
				toprefreshbutton, null, adapter, cursor);
		this.siteid = siteid;
		this.cpage = cpage;
		this.list = list;
	}

	@Override
	protected String url(Cursor stored) {
		return "http://www.newsportal.example/android/ws/?siteid=" + siteid
				+ "&typeid=" + titleid + "&cpage=" + cpage;
	}

	@Override
	protected void store(DataBaseHelper dbh, String json) {
		jsonUtils.parseWSFromJson(dbh, json, titleid, newstype);
	}
}
