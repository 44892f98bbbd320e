package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

/**
 * The cursor adapter of Tab7's ws lists (rows laid out by R.layout.myadapater).
 */
public class myadapter extends SimpleCursorAdapter {
	public myadapter(Context context, int layout, Cursor c, String[] from,
			int[] to) {
		super(context, layout, c, from, to);
	}
}
