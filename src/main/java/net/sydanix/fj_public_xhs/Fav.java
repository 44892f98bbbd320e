/*
 * Lists saved favourites from the "sc" table, rebuilding the helper, cursor and adapter on every
 * onResume so rows changed elsewhere show on return. Tapping a row looks up its newstype in "sc"
 * by title, then reopens the article from the "ws" table in Newsws or the "title" table in News,
 * copying that row's columns into intent extras. The delete button clears "sc" only after the user
 * confirms in a dialog.
 */
package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.TextView;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.MyListView;

public class Fav extends Activity{
	private MyListView list1;
	private Button home,del;
	private SimpleCursorAdapter adapter1;
	private Cursor cursor1;
	/**
	 * Opened together with cursor1 in onResume and closed with it on the next resume.
	 */
	private DataBaseHelper dbh1;
	/**
	 * Passed to DataBaseHelper and also used as the table name in the row-click query.
	 */
	private String database="sc";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav);
		list1 = (MyListView) findViewById(R.id.newslist1);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		
		home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// 关闭上次显示的游标和数据库
		if (cursor1 != null) {
			cursor1.close();
			dbh1.close();
		}
		dbh1 = new DataBaseHelper(Fav.this,database,null,1);
		cursor1 = dbh1.getSerchList();
		
		// The title lands in R.id.username, which the click handler reads back as its lookup key.
		adapter1 = new SimpleCursorAdapter(this, R.layout.user,cursor1, new String[]{"newstitle","newstime"}, new int[]{R.id.username,R.id.userip});
		list1.setAdapter(adapter1);
		
		list1.setOnItemClickListener(new newsclick());
		
		del = (Button)findViewById(R.id.delbut);
		del.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				AlertDialog.Builder builder=new AlertDialog.Builder(Fav.this);
				builder.setMessage("确认清空收藏夹吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener(){
					  public void onClick(DialogInterface dialog, int which) {
						  dbh1.dellAllDK();
						  // After clearing, the list is hidden rather than requeried.
						  list1.setVisibility(View.INVISIBLE);
						 dialog.dismiss();

					}});

				 builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
				  public void onClick(DialogInterface dialog, int which) {
				  }});

				 builder.show(); 
				
			}
		});
	}
	
	
	class newsclick implements OnItemClickListener{
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			// Only the visible title travels from the list to the lookup; with duplicate titles
			// the first matching row in each table is taken.
			TextView c=(TextView)arg1.findViewById(R.id.username);
			String newstitle=c.getText().toString();
			DataBaseHelper dbh=new DataBaseHelper(Fav.this,database,null,1);
			SQLiteDatabase sq=dbh.getReadableDatabase();
			Cursor cursor=sq.query(database, new String[]{"newstype"}, "newstitle=?", new String[]{newstitle}, null, null, null, null);
			// The result of moveToNext is ignored, so the title must have a row in "sc" before
			// getString reads it.
			cursor.moveToNext();
			String newstype=cursor.getString(cursor.getColumnIndex("newstype"));
			// "77" selects the ws store and Newsws, which also receives titleid; every other type
			// goes to the title store and News.
			if (newstype.equals("77")){
				DataBaseHelper dbhws=new DataBaseHelper(Fav.this,"ws",null,1);
				SQLiteDatabase sqws=dbhws.getReadableDatabase();
				Cursor cursorws=sqws.query("ws", new String[]{"newsid","newstitle","newstime","newstype","newsmemo","titleid"}, "newstitle=?", new String[]{newstitle}, null, null, null, null);
				cursorws.moveToNext();
				Intent intent=new Intent(Fav.this,Newsws.class);
				// If the article row is no longer in that table, no activity starts and the tap
				// only closes what it opened.
				if (!cursorws.isAfterLast()) {
					intent.putExtra("newsid", cursorws.getString(cursorws.getColumnIndex("newsid")));
					intent.putExtra("newstitle", cursorws.getString(cursorws.getColumnIndex("newstitle")));
					intent.putExtra("newstime", cursorws.getString(cursorws.getColumnIndex("newstime")));
					intent.putExtra("newstype", cursorws.getString(cursorws.getColumnIndex("newstype")));
					intent.putExtra("newsmemo", cursorws.getString(cursorws.getColumnIndex("newsmemo")));
					intent.putExtra("titleid", cursorws.getString(cursorws.getColumnIndex("titleid")));
					intent.putExtra("database", "ws");
					startActivity(intent);
				}
				cursorws.close();
				if (dbhws!=null) {
					dbhws.close();
					sqws.close();
				}
			}
			else {
				DataBaseHelper dbhnews=new DataBaseHelper(Fav.this,"title",null,1);
				SQLiteDatabase sqnews=dbhnews.getReadableDatabase();
				Cursor cursornews=sqnews.query("title", new String[]{"newsid","newstitle","newstime","newstype","newsmemo"}, "newstitle=?", new String[]{newstitle}, null, null, null, null);
				cursornews.moveToNext();
				Intent intent=new Intent(Fav.this,News.class);
				if (!cursornews.isAfterLast()) {
					intent.putExtra("newsid", cursornews.getString(cursornews.getColumnIndex("newsid")));
					intent.putExtra("newstitle", cursornews.getString(cursornews.getColumnIndex("newstitle")));
					intent.putExtra("newstime", cursornews.getString(cursornews.getColumnIndex("newstime")));
					intent.putExtra("newstype", cursornews.getString(cursornews.getColumnIndex("newstype")));
					intent.putExtra("newsmemo", cursornews.getString(cursornews.getColumnIndex("newsmemo")));
					intent.putExtra("database", "title");
					startActivity(intent);
				}
				cursornews.close();
				if (dbhnews!=null) {
					dbhnews.close();
					sqnews.close();
				}
			}
			cursor.close();
			if (dbh!=null) {
				dbh.close();
				sq.close();
			}
		}
	}
}
