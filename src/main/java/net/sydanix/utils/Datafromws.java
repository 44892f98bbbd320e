package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * First load of an empty ws list: its first page, shown under the list's progress bar.
 */
public class Datafromws extends Topfreshws {
	public Datafromws(String siteid, String titleid, String database,
			Context context, MyListView list, ProgressBar progressbar,
			Button toprefreshbutton, String newstype,
			SimpleCursorAdapter adapter, Cursor cursor) {
		super(siteid, newstype, titleid, database, context, progressbar,
				toprefreshbutton, 1, adapter, cursor, list);
	}
}
