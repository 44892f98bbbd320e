/*
 * News list for the first category in the "tzm" preference. Cached rows for that category are read
 * from the "title" table through getList and bound to a SimpleCursorAdapter. If the list is nearly
 * empty, a Datafromnet1 task starts; otherwise a Topfresh3 task starts. The footer button runs
 * Loadfromsql1, the top button runs Topfresh1 and pull-to-refresh runs Topfresh2, and each is
 * given an adapter and cursor for this list. Tapping a row opens News with the stored record.
 */
package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import net.sydanix.utils.Datafromnet1;
import net.sydanix.utils.Loadfromsql1;
import net.sydanix.utils.MyListView;
import net.sydanix.utils.Topfresh1;
import net.sydanix.utils.Topfresh2;
import net.sydanix.utils.Topfresh3;

public class Tab1 extends Activity {
	private MyListView list1; // 声明ListView对象
	
	private Button foot_loadmore;
	
	private TextView foot_text;
	
	private Cursor cursor1;
	private SimpleCursorAdapter adapter1;
	private SharedPreferences sp_read;
	/**
	 * Used both as the helper's database name and as the table queried in newsclick.
	 */
	private String database="title";
	/**
	 * Passed as a string to Datafromnet1, Topfresh3 and Topfresh1.
	 */
	private String maxnet="20";
	private Button home;
	private ProgressBar progressbar;
	private ProgressBar toprefresh;
	private Button toprefreshbutton;
	/**
	 * The field starts true on each new instance, so the load block below runs once per created
	 * activity.
	 */
	private boolean isfirstin1=true;
	private ProgressBar foot_progressbar;
	private String titleid ;
	private String newstype;
	private String[] titlelistzu;
	private String[] titlezu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 获取ListView对象，通过调用setAdapter方法为ListView设置Adapter设置适配器
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tab1);

		list1 = (MyListView) findViewById(R.id.newslist1);
		progressbar=(ProgressBar)findViewById(R.id.listfresh);
		toprefresh=(ProgressBar)findViewById(R.id.toprefresh);
		toprefreshbutton=(Button)findViewById(R.id.toprefreshbutton);
		
		home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Tab1.this.finish();
			}

		});
		View footView = getLayoutInflater().inflate(R.layout.foot, null);
		// The footer is added as a non-selectable row.
		list1.addFooterView(footView, null, false);
		foot_loadmore = (Button) findViewById(R.id.foot_loadmore);
		
		foot_text= (TextView) findViewById(R.id.foot_text);
		foot_progressbar=(ProgressBar) findViewById(R.id.foot_progressbar);
		
		sp_read = getSharedPreferences("Fj_pub", MODE_PRIVATE);
		String mainliststr = sp_read.getString("tzm", "");
		
		  titlezu=mainliststr.split("%");

		
		// The category id is the part after "#" in the first "%" entry. For example, "tzm" =
		// "Local#12%Other#7" gives titleid "12".
		titlelistzu=titlezu[0].split("#");
			titleid=titlelistzu[1];
		
		// Fixed to "1" and passed to every task and listener.
		newstype="1";
			list1.setOnItemClickListener(new newsclick());
			if (isfirstin1){
				progressbar.setVisibility(View.VISIBLE);
				DataBaseHelper dbh1 = new DataBaseHelper(Tab1.this,
						database, null, 1);
				cursor1=dbh1.getList(titleid);
				adapter1 = new SimpleCursorAdapter(Tab1.this, R.layout.user, cursor1,
						new String[] { "newstitle", "newstime" }, new int[] {
								R.id.username, R.id.userip });// 加载资源
			
				list1.setAdapter(adapter1);
			
				progressbar.setVisibility(View.GONE);
				isfirstin1=false;
				
				// ListView.getCount includes the footer added above, so the threshold of two
				// counts it too. A sparse cache starts Datafromnet1 with the main progress bar;
				// otherwise Topfresh3 runs with the top progress bar.
				if (list1.getCount()<=2){
				
				Datafromnet1 listurl1=new Datafromnet1(newstype,titleid,database,Tab1.this,list1,progressbar,toprefreshbutton,maxnet,adapter1,cursor1);
				listurl1.execute();}
				else{
					Topfresh3 topfresh=new Topfresh3(newstype,titleid,database,Tab1.this,toprefresh,toprefreshbutton,maxnet,adapter1,cursor1);
					topfresh.execute();
					
				}
			}

			
		
		
		// cursor1 and adapter1 are passed as they are now. These listeners keep these instances
		// even if the fields are reassigned later.
		foot_loadmore.setOnClickListener(new foot(list1,cursor1,adapter1,newstype));
		toprefreshbutton.setOnClickListener( new topbutton(cursor1,adapter1,newstype));
		list1.setonRefreshListener(new MyListView.OnRefreshListener(){

			public void onRefresh() {
			
				// The anonymous listener reads adapter1 and cursor1 from the fields when the
				// refresh happens, not when the listener was registered.
				Topfresh2 topfresh=new Topfresh2(newstype,titleid,database,Tab1.this,list1,toprefreshbutton,adapter1,cursor1);
				topfresh.execute();
			}
		});
	}
	
	/**
	 * Keeps the cursor, adapter and newstype given at construction. titleid, database, maxnet and
	 * the top-refresh views are read from the activity when clicked.
	 */
	class topbutton implements View.OnClickListener{
			
		private Cursor cursor;
			private SimpleCursorAdapter adapter;
			private String newstype;
			
	public topbutton(Cursor cursor,SimpleCursorAdapter adapter,String newstype){
		this.cursor=cursor;
		this.adapter=adapter;
		this.newstype=newstype;
	
		}
	public void onClick(View v) {
		
		Topfresh1 topfresh=new Topfresh1(newstype,titleid,database,Tab1.this,toprefresh,toprefreshbutton,maxnet,adapter,cursor);
		topfresh.execute();
	}
	}
	
	/**
	 * Keeps the list, cursor, adapter and newstype given at construction. When clicked, it passes
	 * them to Loadfromsql1 along with the footer's progress bar, button and text.
	 */
	class foot implements View.OnClickListener{
			private MyListView list;
			private Cursor cursor;
			private SimpleCursorAdapter adapter;
			private String newstype;
			
	public foot(MyListView list,Cursor cursor,SimpleCursorAdapter adapter,String newstype){
		this.list=list;
		this.cursor=cursor;
		this.adapter=adapter;
		this.newstype=newstype;
	
		}
		public void onClick(View arg0) {
			Loadfromsql1 listurl1=new Loadfromsql1(titleid,database,Tab1.this,list,foot_progressbar,foot_loadmore,foot_text,toprefreshbutton,adapter,cursor,newstype);
			listurl1.execute();
		}
			
		}

/**
 * Like Result's handler, this finds the record by the displayed title, so duplicate titles open
 * the first match. Here newstype comes from the stored row.
 */
class newsclick implements AdapterView.OnItemClickListener {
public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
		long arg3) {

	TextView c = (TextView) arg1.findViewById(R.id.username);
	String newstitle=c.getText().toString();

	DataBaseHelper dbh = new DataBaseHelper(Tab1.this,
			database, null, 1);

	SQLiteDatabase sq = dbh.getReadableDatabase();
	Cursor cursor = sq.query(database, new String[] { "newsid",
			"newstitle", "newstime", "newstype", "newsmemo" },"newstitle=?",
			new String[] { newstitle }, null, null, null, null);
	// With no match the cursor is after last, and nothing is started.
	cursor.moveToNext();
	Intent intent = new Intent(Tab1.this, News.class);
	if (!cursor.isAfterLast()) {
		intent.putExtra("newsid", cursor.getString(cursor
				.getColumnIndex("newsid")));
		intent.putExtra("newstitle", cursor.getString(cursor
				.getColumnIndex("newstitle")));
		intent.putExtra("newstime", cursor.getString(cursor
				.getColumnIndex("newstime")));
		intent.putExtra("newstype", cursor.getString(cursor
				.getColumnIndex("newstype")));
		intent.putExtra("newsmemo", cursor.getString(cursor
				.getColumnIndex("newsmemo")));
		intent.putExtra("database", database);
		startActivity(intent);

	}
	// The cursor is closed on both paths. dbh is never null here, so the helper and the database
	// are always closed.
	cursor.close();
	if (dbh != null) {
		dbh.close();
		sq.close();
	}

}

}

}
