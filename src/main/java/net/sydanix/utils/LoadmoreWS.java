/*
 * Footer load of a ws list: the Topfreshws task for page cpage with newstype 77, plus foottext so
 * that the footer says when the page added no rows.
 */
package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The ws list's footer: loads page cpage, stored as ws items (type 77).
 */
public class LoadmoreWS extends Topfreshws {
	/**
	 * The caller chooses cpage; this class does not advance it.
	 */
	public LoadmoreWS(String siteid, String titleid, String database,
			Context context, MyListView list, ProgressBar foot_progressbar,
			Button foot_loadmore, TextView foot_text, Button toprefreshbutton,
			SimpleCursorAdapter adapter, Cursor cursor, int cpage) {
		super(siteid, "77", titleid, database, context, foot_progressbar,
				foot_loadmore, cpage, adapter, cursor, list);
		this.foottext = foot_text;
	}
}
