/*
 * Load more at the list's footer: fetches up to 20 items older than the last stored row, and the
 * footer text then tells whether any were added.
 */
package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer's load more: the channel's items older than the oldest one stored.
 */
public class Loadfromsql1 extends Topfresh1 {
	public Loadfromsql1(String titleid, String database, Context context,
			MyListView list, ProgressBar foot_progressbar,
			Button foot_loadmore, TextView foot_text, Button toprefreshbutton,
			SimpleCursorAdapter adapter, Cursor cursor, String newstype) {
		super(newstype, titleid, database, context, foot_progressbar,
				foot_loadmore, "20", adapter, cursor);
		this.foottext = foot_text;
	}

	// 比本地最旧一条更早的新闻
	@Override
	protected String url(Cursor stored) {
		// Given getList's descending order, moveToLast lands on the lowest newsid; an empty
		// channel sends before=0.
		return newslist("&before=" + (stored.moveToLast() ? newsid(stored) : "0"));
	}
}
