/*
 * Runs a search: dellAllDK is called, then title, maxnet and keyword are sent to the server, the
 * reply is stored through parseSerchFromJson, and a Cursor is read back with getSerchList.
 * onPostExecute hides the progress bar and shows either the list or a no-results message based on
 * the cursor's count. When online, it also swaps that cursor into the supplied adapter.
 */
package net.sydanix.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class Xhstype extends AsyncTask<Void, Void, Void> {
	private String keyword, title, maxnet, database;
	private MyListView list;
	private ProgressBar progressbar;
	private Context context;
	private TextView listtext;
	private Webstu webstu = new Webstu();
	/**
	 * Starts as the cursor passed in and is replaced only when the whole download and parse
	 * succeed; otherwise the old cursor's count decides what is shown.
	 */
	private Cursor cursor;
	private SimpleCursorAdapter adapter;
	private JsonUtils jsonUtils = new JsonUtils();

	// 构造方法
	public Xhstype(String keyword, String title, String database,
			Context context, MyListView list, ProgressBar progressbar,
			String maxnet, SimpleCursorAdapter adapter, Cursor cursor,
			TextView listtext) {
		this.title = title;
		this.context = context;
		this.keyword = keyword;
		this.database = database;
		this.progressbar = progressbar;
		this.maxnet = maxnet;
		this.adapter = adapter;
		this.cursor = cursor;
		this.list = list;
		this.listtext = listtext;
	}

	protected void onPreExecute() {
		// 进度显示
		progressbar.setVisibility(View.VISIBLE);
		list.setVisibility(View.GONE);
		listtext.setVisibility(View.VISIBLE);
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (webstu.isnet(context)) {
			try {
				// 下载文章内容
				HttpDownloader httpDownloader = new HttpDownloader();
				DataBaseHelper dbh = new DataBaseHelper(context, database,
						null, 1);
				// dellAllDK runs before the request, so whatever it clears stays cleared even if
				// the download or parse then fails.
				dbh.dellAllDK();
				String str = httpDownloader.putnewdownload(
						"http://www.newsportal.example/android/xhstype/", title, maxnet,
						keyword);
				// 第一步，使用Parse来解析json
				jsonUtils.parseSerchFromJson(dbh, str);
				cursor = dbh.getSerchList();
			} catch (Exception e) {
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		progressbar.setVisibility(View.GONE);
		// A count of 0 shows the message in place of the list; any rows show the list.
		if (cursor.getCount() == 0) {
			list.setVisibility(View.GONE);
			listtext.setVisibility(View.VISIBLE);
			listtext.setText("暂时没有相关信息");
		} else {
			list.setVisibility(View.VISIBLE);
			listtext.setVisibility(View.GONE);
		}
		if (webstu.isnet(context)) {
			// changeCursor gives the adapter the new cursor and closes the one it replaces; when
			// offline the adapter keeps its current cursor and only the toast appears.
			adapter.changeCursor(cursor);
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(context, "网络不给力，请稍候再试", Toast.LENGTH_SHORT).show();
		}
	}
}
