/*
 * Shows search results from the local "serch" table in a list and starts an Xhstype task that gets
 * the keyword and title sent by the launching intent. In onCreate, the database helper calls
 * dellAllDK and then getSerchList. The cursor from getSerchList is bound to a SimpleCursorAdapter,
 * and that adapter and cursor are handed to the task together with the list and its progress
 * views. Tapping a row looks the record up again by its displayed title and opens News with that
 * record's fields.
 */
package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.MyListView;
import net.sydanix.utils.Xhstype;

public class Result extends Activity {
	
	/**
	 * Passed as a string to Xhstype.
	 */
	private String maxnet="50";
	private MyListView list1; // 声明ListView对象
	private Cursor cursor1;
	private SimpleCursorAdapter adapter1;
	/**
	 * Used three ways: as the helper's database name, as the table queried in newsclick, and as
	 * the "database" extra sent to News.
	 */
	private String database="serch";
	private Button home;
	private ProgressBar progressbar;
	private TextView listtext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 获取ListView对象，通过调用setAdapter方法为ListView设置Adapter设置适配器
		super.onCreate(savedInstanceState);

		setContentView(R.layout.result);

		list1 = (MyListView) findViewById(R.id.newslist1);
		progressbar=(ProgressBar)findViewById(R.id.listfresh);
		listtext=(TextView)findViewById(R.id.listtext);
		
		
		home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Result.this.finish();
			}

		});
		
		DataBaseHelper dbh1 = new DataBaseHelper(Result.this,
				database, null, 1);
		// dellAllDK runs before the cursor is fetched, so the cursor reflects the table as it is
		// after that call.
		dbh1.dellAllDK();
		cursor1=dbh1.getSerchList();
		// Each R.layout.user row shows "newstitle" in R.id.username and "newstime" in R.id.userip.
		adapter1 = new SimpleCursorAdapter(this, R.layout.user, cursor1,
				new String[] { "newstitle", "newstime" }, new int[] {
						R.id.username, R.id.userip });// 加载资源
		list1.setAdapter(adapter1);
		Intent intent = getIntent();
		String title=intent.getStringExtra("title");
		String keyword=intent.getStringExtra("keyword");
		
		// The task gets the same adapter and cursor that are already bound to list1, not copies of
		// them.
		Xhstype listurl1=new Xhstype(keyword,title,database,Result.this,list1,progressbar,maxnet,adapter1,cursor1,listtext);
		listurl1.execute();
			list1.setOnItemClickListener(new newsclick());
		
	}

	/**
	 * Finds the record by the title text shown in the tapped row. The position and id arguments
	 * are ignored, so if two rows share a title, the first row the query returns is opened.
	 */
	class newsclick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			TextView c = (TextView) arg1.findViewById(R.id.username);
			String newstitle=c.getText().toString();
			DataBaseHelper dbh = new DataBaseHelper(Result.this,
					database, null, 1);

			SQLiteDatabase sq = dbh.getReadableDatabase();
			Cursor cursor = sq.query(database, new String[] {"newsid",
					"newstitle", "newstime", "newsmemo" }, "newstitle=?",
					new String[] { newstitle }, null, null, null, null);
			// Moves from before-first to the first match. With no match the cursor is after last,
			// and no activity is started.
			cursor.moveToNext();
			Intent intent = new Intent(Result.this, News.class);
			if (!cursor.isAfterLast()) {
				intent.putExtra("newsid", cursor.getString(cursor
						.getColumnIndex("newsid")));
				intent.putExtra("newstitle", cursor.getString(cursor
						.getColumnIndex("newstitle")));
				intent.putExtra("newstime", cursor.getString(cursor
						.getColumnIndex("newstime")));
				// Here newstype is always "1". Tab1 instead reads newstype from the row.
				intent.putExtra("newstype","1");
				intent.putExtra("newsmemo", cursor.getString(cursor
						.getColumnIndex("newsmemo")));
				intent.putExtra("database", database);
				startActivity(intent);

			}
			// The cursor is closed whether or not a match was found. dbh is never null here, so
			// both closes always run.
			cursor.close();
			if (dbh != null) {
				dbh.close();
				sq.close();
			}

		}

	}

	
}
