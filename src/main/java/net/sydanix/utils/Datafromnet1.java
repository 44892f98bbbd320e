package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * First load of an empty channel: its newest maxnet items, shown under the list's progress bar.
 */
public class Datafromnet1 extends Topfresh1 {
	public Datafromnet1(String newstype, String titleid, String database,
			Context context, MyListView list, ProgressBar progressbar,
			Button toprefreshbutton, String maxnet,
			SimpleCursorAdapter adapter, Cursor cursor) {
		super(newstype, titleid, database, context, progressbar,
				toprefreshbutton, maxnet, adapter, cursor);
	}
}
