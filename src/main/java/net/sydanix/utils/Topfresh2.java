package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.Button;

/**
 * Pull-to-refresh of a channel list: the top refresh, ending the list's refresh when done.
 */
public class Topfresh2 extends Topfresh1 {
	public Topfresh2(String newstype, String titleid, String database,
			Context context, MyListView list, Button toprefreshbutton,
			SimpleCursorAdapter adapter, Cursor cursor) {
		super(newstype, titleid, database, context, null, toprefreshbutton,
				"20", adapter, cursor);
		this.list = list;
	}
}
