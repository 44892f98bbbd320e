/*
 * Topfreshws under the name of the ws list's refresh button. It passes every argument through
 * unchanged, so the page fetched is the cpage its caller gives.
 */
package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * The ws list's top refresh button: page 1 again.
 */
public class Topfreshws1 extends Topfreshws {
	public Topfreshws1(String siteid, String newstype, String titleid,
			String database, Context context, ProgressBar toprefresh,
			Button toprefreshbutton, int cpage, SimpleCursorAdapter adapter,
			Cursor cursor, MyListView list) {
		super(siteid, newstype, titleid, database, context, toprefresh,
				toprefreshbutton, cpage, adapter, cursor, list);
	}
}
