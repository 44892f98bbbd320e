/*
 * AsyncTask for one list load. onPreExecute shows the progress bar, hides the button and records
 * the adapter's count. With a network up, doInBackground builds the request with url() from the
 * stored rows, downloads, stores through store() and requeries. onPostExecute restores the views,
 * ends a pull refresh, and then swaps in the cursor or shows a toast.
 */
package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Top refresh of a channel: fetches the items newer than the newest one stored, stores them and
 * hands the requeried list to the adapter. The other list tasks are this one with another request
 * (older items, the ws service's pages) or other views to drive.
 */
public class Topfresh1 extends AsyncTask<Void, Void, Cursor> {
	protected String newstype, titleid, database, maxnet;
	protected Context context;
	protected JsonUtils jsonUtils = new JsonUtils();
	private SimpleCursorAdapter adapter;
	private ProgressBar progress;
	private Button button;
	private Webstu webstu = new Webstu();
	/**
	 * Adapter count before the load, compared afterwards to tell whether rows were added.
	 */
	private int shown;
	// 下拉刷新的列表，刷新结束时通知它
	protected MyListView list;
	// 加载更多的提示文字，没有更多时说明
	protected TextView foottext;

	public Topfresh1(String newstype, String titleid, String database,
			Context context, ProgressBar toprefresh, Button toprefreshbutton,
			String maxnet, SimpleCursorAdapter adapter, Cursor cursor) {
		this.newstype = newstype;
		this.titleid = titleid;
		this.database = database;
		this.context = context;
		this.progress = toprefresh;
		this.button = toprefreshbutton;
		this.maxnet = maxnet;
		this.adapter = adapter;
	}

	@Override
	protected void onPreExecute() {
		if (progress != null) {
			progress.setVisibility(View.VISIBLE);
		}
		button.setVisibility(View.GONE);
		shown = adapter.getCount();
	}

	@Override
	protected Cursor doInBackground(Void... params) {
		if (webstu.isnet(context)) {
			try {
				DataBaseHelper dbh = new DataBaseHelper(context, database, null, 1);
				Cursor stored = dbh.getList(titleid);
				String url = url(stored);
				// The stored rows are needed only for the bound, so their cursor is closed before
				// new rows are written.
				stored.close();
				store(dbh, new HttpDownloader().download(url));
				return dbh.getList(titleid);
			} catch (Exception e) {
			}
		}
		// Null covers both no network and a failed fetch; onPostExecute shows the same toast for
		// both.
		return null;
	}

	// 比本地最新一条更新的新闻
	protected String url(Cursor stored) {
		// Example: with stored newsids 105 and 103, the first row is 105, so the request asks for
		// after=105; an empty channel asks for after=0.
		return newslist("&after=" + (stored.moveToFirst() ? newsid(stored) : "0"));
	}

	protected String newslist(String bound) {
		return "http://www.newsportal.example/android/newslist/?titleid="
				+ titleid + "&maxnet=" + maxnet + bound;
	}

	protected String newsid(Cursor stored) {
		return stored.getString(stored.getColumnIndex("newsid"));
	}

	protected void store(DataBaseHelper dbh, String json) {
		jsonUtils.parseNewsFromJson(dbh, json, titleid, newstype);
	}

	@Override
	protected void onPostExecute(Cursor result) {
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
		button.setVisibility(View.VISIBLE);
		if (list != null) {
			list.onRefreshComplete();
		}
		// Progress, button and pull state are restored before this check, so a failed load still
		// leaves the list usable.
		if (result == null) {
			Toast.makeText(context, "网络不给力，请稍候再试", Toast.LENGTH_SHORT).show();
			return;
		}
		adapter.changeCursor(result);
		if (foottext != null) {
			foottext.setVisibility(View.VISIBLE);
			// Example: 10 rows before and 30 after leaves the text blank; equal counts show the
			// no-more text.
			foottext.setText(adapter.getCount() > shown ? "" : "没有更多了");
		}
	}
}
