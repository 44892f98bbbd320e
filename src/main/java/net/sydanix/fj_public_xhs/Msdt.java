/*
 * Search results screen: it empties the "serch" table, binds a list adapter over it, and starts an
 * Xhstype task with the keyword, the titleid extra, a limit of "50", the adapter, the cursor and
 * the views. Tapping a row reads that row back from "serch" by its title and opens it in News.
 */
package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.MyListView;
import net.sydanix.utils.Xhstype;

public class Msdt extends Activity{
	private MyListView list1;
	private SimpleCursorAdapter adapter1;
	private Cursor cursor1;
	private ProgressBar progressbar;
	private TextView title,listtext;
	private Button home;
	/**
	 * "serch" names both the helper's database and the table queried on click; maxnet is handed to
	 * Xhstype as a string.
	 */
	private String database="serch",maxnet="50";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msdt);
		list1 = (MyListView) findViewById(R.id.newslist1);
		progressbar=(ProgressBar)findViewById(R.id.listfresh);
		listtext=(TextView) findViewById(R.id.listtext);
		title=(TextView) findViewById(R.id.title);
		
		home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		DataBaseHelper dbh1 = new DataBaseHelper(Msdt.this,database,null,1);
		// Clearing before the cursor is taken makes each search start from an empty list, so
		// earlier results never show.
		dbh1.dellAllDK();//数据清空
		cursor1 = dbh1.getSerchList();
		
		adapter1 = new SimpleCursorAdapter(this, R.layout.user,cursor1, new String[]{"newstitle","newstime"}, new int[]{R.id.username,R.id.userip});
		list1.setAdapter(adapter1);
		
	    Intent intent=getIntent();
		String keyword=intent.getStringExtra("keyword");
		title.setText(keyword);
		String titleid=intent.getStringExtra("titleid");
		// Xhstype gets the same adapter and cursor the list is bound to, and the keyword that is
		// also shown as the heading.
		Xhstype listurl1=new Xhstype(keyword,titleid,database,Msdt.this,list1,progressbar,maxnet,adapter1,cursor1,listtext);
		listurl1.execute();

		
		list1.setOnItemClickListener(new newsclick());
	}
	
	class newsclick implements OnItemClickListener{
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			TextView c=(TextView)arg1.findViewById(R.id.username);
			String newstitle=c.getText().toString();
			DataBaseHelper dbh=new DataBaseHelper(Msdt.this,database,null,1);
			SQLiteDatabase sq=dbh.getReadableDatabase();
			// The lookup is by visible title text; with duplicate titles the first row wins.
			Cursor cursor=sq.query(database, new String[]{"newsid","newstitle","newstime","newsmemo"}, "newstitle=?", new String[]{newstitle}, null, null, null, null);
			cursor.moveToNext();
			Intent intent=new Intent(Msdt.this,News.class);
			// If no row matches, nothing opens.
			if (!cursor.isAfterLast()) {
				intent.putExtra("newsid", cursor.getString(cursor.getColumnIndex("newsid")));
				intent.putExtra("newstitle", cursor.getString(cursor.getColumnIndex("newstitle")));
				intent.putExtra("newstime", cursor.getString(cursor.getColumnIndex("newstime")));
				intent.putExtra("newstype", "1");//判断是一般新闻还是文稿、
				intent.putExtra("newsmemo", cursor.getString(cursor.getColumnIndex("newsmemo")));
				// News receives "serch" as its database extra.
				intent.putExtra("database", database);
				startActivity(intent);
			}
			cursor.close();
			if (dbh!=null) {
				dbh.close();
				sq.close();
			}
		}
	}
}
