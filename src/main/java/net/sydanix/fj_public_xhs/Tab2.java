/*
 * Shows a four-tab news screen. Three tabs list news rows from a local SQLite store through cursor
 * adapters; the third tab instead shows a feedback form, with a server response shown in a
 * WebView. Column ids come from the "tzm" preference, parsed once in onCreate. Each tab click
 * swaps the visible views, resets titleid and newstype, and points the shared load-more button,
 * top refresh button and pull-to-refresh listener at that tab's list, cursor and adapter. A list
 * with two or fewer rows triggers a network fetch; otherwise a top refresh task runs.
 */
package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.Datafromnet1;
import net.sydanix.utils.Fkkhd;
import net.sydanix.utils.GetwebPost;
import net.sydanix.utils.Loadfromsql1;
import net.sydanix.utils.MyListView;
import net.sydanix.utils.MyListView.OnRefreshListener;
import net.sydanix.utils.Topfresh1;
import net.sydanix.utils.Topfresh2;
import net.sydanix.utils.Topfresh3;

/**
 * Inner listeners read titleid, database and the shared views from the activity's fields at click
 * time, while foot and topbutton copy the list, cursor, adapter and newstype they are built with.
 */
public class Tab2 extends Activity{
	private LinearLayout bdla, listla;
	private MyListView list1, list2,list4;//列表
	private ProgressBar progressbar, toprefresh,foot_progressbar,fkpro;//进度条
	private Button toprefreshbutton, foot_loadmore,tjb;//刷新按钮、加载更多、提交按钮
	private RelativeLayout layout1, layout2, layout3,layout4,title_bo1, title_bo2, title_bo3,title_bo4;// 栏位布局、板块背景布局
	private TextView listtext,textbar1,textbar2,textbar3,textbar4,foot_text;//等待文字、板块标题文字
	private EditText edittext,sjhtext;
	private Button home;
	private String url,imei,poststr,keyword,content,sjh,newstype,titleid;//网址、IMEI、接口参数串、关键字、反馈内容、反馈的手机号、新闻类别、栏目id
	private WebView myres;// 返回结果显示
	private GetwebPost contentfromnet;//发送反馈信息所需参数类
	private String[] titlezu,titlelistzu;//板块标题总组，标题分组
	private SimpleCursorAdapter adapter1, adapter2,adapter4;//listview
	private Cursor cursor1, cursor2,cursor4;// 声明游标
	private Datafromnet1 listurl;//网络类别取数据
	private SharedPreferences sp_read;// 共享参数对外接口
	/**
	 * database is used both as the SQLite database name for DataBaseHelper and as the table name
	 * queried in newsclick.
	 */
	private String database = "title",khd="fj",maxnet="20";//数据库名、客户端、网络每次请求新闻数量
	/**
	 * Only list1's flag is cleared in onCreate; list2 and list4 build their cursor and adapter on
	 * the first click of their tab, and the flag keeps later clicks from rebuilding them.
	 */
	private boolean isfirstin1 = true, isfirstin2 = true,isfirstin4 = true;//是否第一次加载，决定是否从网络更新新闻
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab2);
		// 获取控件
		list1 = (MyListView) findViewById(R.id.newslist1);
		list2 = (MyListView) findViewById(R.id.newslist2);
		bdla = (LinearLayout) findViewById(R.id.bdla);
		listla = (LinearLayout) findViewById(R.id.listla);
		list4 = (MyListView) findViewById(R.id.newslist4);
		progressbar = (ProgressBar) findViewById(R.id.listfresh);
		toprefresh = (ProgressBar) findViewById(R.id.toprefresh);
		toprefreshbutton = (Button) findViewById(R.id.toprefreshbutton);
		home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Tab2.this.finish();
			}
		    });
		listtext = (TextView) findViewById(R.id.listtext);
		// One inflated footer is added to all three lists, and the load-more listener is
		// reassigned on every tab switch, so a single button serves whichever list is visible.
		View footView = getLayoutInflater().inflate(R.layout.foot, null);
		list1.addFooterView(footView, null, false);
		list2.addFooterView(footView, null, false);
		list4.addFooterView(footView, null, false);
		foot_loadmore = (Button) findViewById(R.id.foot_loadmore);
		foot_text = (TextView) findViewById(R.id.foot_text);
		foot_progressbar = (ProgressBar) findViewById(R.id.foot_progressbar);
//四个按钮的布局
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);
		layout4 = (RelativeLayout) findViewById(R.id.layout4);
		title_bo1 = (RelativeLayout) findViewById(R.id.title_bo1);
		title_bo2 = (RelativeLayout) findViewById(R.id.title_bo2);
		title_bo3 = (RelativeLayout) findViewById(R.id.title_bo3);
		title_bo4 = (RelativeLayout) findViewById(R.id.title_bo4);
//四个按钮的标题
		textbar1 = (TextView) findViewById(R.id.title_bar1);
		textbar2 = (TextView) findViewById(R.id.title_bar2);
		textbar3 = (TextView) findViewById(R.id.title_bar3);
		textbar4 = (TextView) findViewById(R.id.title_bar4);
// 栏位布局的监听事件
		layout1.setOnClickListener(onClickListener);
		layout2.setOnClickListener(onClickListener);
		layout3.setOnClickListener(onClickListener);
		layout4.setOnClickListener(onClickListener);
// 根据保存的标题记录确定栏目
		sp_read = getSharedPreferences("Fj_pub", MODE_PRIVATE); // 读取保存的内容
		String titlelist = sp_read.getString("tzm", ""); // 读取自定义标题
		titlezu = titlelist.split("%"); // 将其用%分割
		titlelistzu = titlezu[0].split("#");// 将其用#分割 ,标题分组
		titleid = titlelistzu[2];// 默认栏目
		newstype = "1";
		list2.setVisibility(View.GONE);
		title_bo1.setVisibility(View.VISIBLE);
		title_bo2.setVisibility(View.GONE);
		title_bo3.setVisibility(View.GONE);
		title_bo4.setVisibility(View.GONE);
		list1.setOnItemClickListener(new newsclick());//注册listview的点击事件监听类
		
		 // cursor的适配器
		if (isfirstin1) {
			progressbar.setVisibility(View.VISIBLE);
			listtext.setVisibility(View.VISIBLE);
			
			DataBaseHelper dbh1 = new DataBaseHelper(this, database, null, 1);// 创建数据库工具类
			this.cursor1 = dbh1.getList(titleid);//游标取数据库新闻
			
			adapter1 = new SimpleCursorAdapter(this, R.layout.user, cursor1,
					new String[] { "newstitle", "newstime" }, new int[] {
							R.id.username, R.id.userip });//listview列表适配器
			list1.setAdapter(adapter1);// *****把适配器赋给listview--adapter*****//
			
			progressbar.setVisibility(View.GONE);
			listtext.setVisibility(View.GONE);
			isfirstin1 = false; // 表示程序不是第一次已经加载过了
			// A list with two or fewer rows is treated as having no stored news, so the list is
			// fetched from the network; otherwise only a top refresh task is started for the
			// existing rows.
			if(list1.getCount()<=2){
				Datafromnet1 listurl1 = new Datafromnet1(newstype,titleid,database, Tab2.this,
						list1, progressbar, toprefreshbutton,maxnet,adapter1,cursor1);
				listurl1.execute();//从网络获取新闻列表
			}else{
				
				Topfresh3 topfresh = new Topfresh3(newstype,titleid,database,Tab2.this,
						toprefresh,toprefreshbutton,maxnet,adapter1,cursor1);
				topfresh.execute();
			}
			
		}
		// These listeners are built after the adapter exists because foot and topbutton copy
		// cursor1 and adapter1 when constructed; building them earlier would capture null.
		foot_loadmore.setOnClickListener(new foot(list1,cursor1,adapter1,newstype));//注册foot加载更多按钮的监听事件
		toprefreshbutton.setOnClickListener(new topbutton(cursor1,adapter1,newstype));//注册top刷新按钮的监听事件
		list1.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				Topfresh2 topfresh = new Topfresh2(newstype,titleid,database,
						Tab2.this,list1,toprefreshbutton,adapter1,cursor1);//注册顶部刷新监听事件
				topfresh.execute();
				
			}
		});//注册list1的下拉刷新监听事件
		
//以下为反馈窗口事件
		myres = (WebView) findViewById(R.id.myres);// 获取html显示控件
		TelephonyManager mTm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);// 获取手机硬件信息

		// The device id is read once here and sent with the third tab's request; the feedback
		// handler reads it again at submit time.
		imei = mTm.getDeviceId();// 获取手机IMEI号
		// 以下为网络提交所需参数
		url = "http://www.newsapp.example/android/fkkhd/myres/";// 相应信息所需网址
		edittext = (EditText) findViewById(R.id.edit1);// 获取文本反馈控件
		sjhtext = (EditText) findViewById(R.id.sjh);
		sjhtext.setInputType(InputType.TYPE_CLASS_PHONE);
		tjb = (Button) findViewById(R.id.tj);// 获取确定按钮
		tjb.setOnClickListener(new tjcl());
		fkpro = (ProgressBar)findViewById(R.id.fkpro);
		// "kong" is the default that marks no saved phone number; any other stored value prefills
		// the phone field.
		sjh = sp_read.getString("sjh", "kong"); // 读取手机号===
		if(!sjh.equals("kong")){
			sjhtext.setText(sjh);
		}
		
	}
	// 栏位的点击事件
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout1: //=====================新闻类别布局1监听事件================
				title_bo1.setVisibility(View.VISIBLE);
				title_bo2.setVisibility(View.GONE);
				title_bo3.setVisibility(View.GONE);
				title_bo4.setVisibility(View.GONE);
				list1.setVisibility(View.VISIBLE);
				list2.setVisibility(View.GONE);
				listla.setVisibility(View.VISIBLE);
				bdla.setVisibility(View.GONE);
				list4.setVisibility(View.GONE);
				list1.setOnItemClickListener(new newsclick());
				textbar1.setTextColor(getResources().getColor(R.color.title));
				textbar2.setTextColor(getResources().getColor(R.color.black));
				textbar3.setTextColor(getResources().getColor(R.color.black));
				textbar4.setTextColor(getResources().getColor(R.color.black));
				newstype = "1";
				// The first tab's adapter was built in onCreate, so this tab only refetches when
				// the list is near-empty and rebinds the listeners.
				titleid = titlelistzu[2];
				if(list1.getCount()<=2){
					listurl = new Datafromnet1(newstype,titleid,database,
							Tab2.this, list1, progressbar, toprefreshbutton,maxnet,adapter1,cursor1);
					listurl.execute();
				}
				foot_loadmore.setOnClickListener(new foot(list1,cursor1,adapter1,newstype));
				toprefreshbutton.setOnClickListener(new topbutton(cursor1,adapter1,newstype));
				list1.setonRefreshListener(new OnRefreshListener() {
					@Override
					public void onRefresh() {
						Topfresh2 topfresh = new Topfresh2(newstype,titleid,database,
								Tab2.this,list1,toprefreshbutton,adapter1,cursor1);
						topfresh.execute();
						
					}
				});
				
				break;

			case R.id.layout2://============新闻类别布局2监听事件=======================
				title_bo1.setVisibility(View.GONE);
				title_bo2.setVisibility(View.VISIBLE);
				title_bo3.setVisibility(View.GONE);
				title_bo4.setVisibility(View.GONE);
				list1.setVisibility(View.GONE);
				list2.setVisibility(View.VISIBLE);
				listla.setVisibility(View.VISIBLE);
				bdla.setVisibility(View.GONE);
				list4.setVisibility(View.GONE);
				newstype = "1";
				titleid = titlelistzu[3];
				textbar2.setTextColor(getResources().getColor(R.color.title));
				textbar1.setTextColor(getResources().getColor(R.color.black));
				textbar3.setTextColor(getResources().getColor(R.color.black));
				textbar4.setTextColor(getResources().getColor(R.color.black));
				// On the first visit the cursor and adapter for this column are built, and the
				// two-row threshold picks between a full network fetch and a top refresh. Later
				// visits fetch only while the list is still near-empty, so the top refresh is not
				// repeated.
				if (isfirstin2) {// 如果是第一次被加载
					progressbar.setVisibility(View.VISIBLE);
					listtext.setVisibility(View.VISIBLE);
					
					DataBaseHelper dbh1 = new DataBaseHelper(Tab2.this, database,
							null, 1);// 创建数据库工具类
					
					cursor2 = dbh1.getList(titleid);
					adapter2 = new SimpleCursorAdapter(Tab2.this, R.layout.user, cursor2,
							new String[] { "newstitle", "newstime" }, new int[] {
									R.id.username, R.id.userip });// listview列表适配器
					list2.setAdapter(adapter2);// 把适配器赋给listview
					list2.setOnItemClickListener(new newsclick());
					progressbar.setVisibility(View.GONE);
					listtext.setVisibility(View.GONE);
					isfirstin2 = false;
					if(list2.getCount()<=2){
						listurl = new Datafromnet1(newstype,titleid,database,Tab2.this,
								list2, progressbar, toprefreshbutton,maxnet,adapter2,cursor2);
						listurl.execute();//从网络获取新闻列表
					}else{
						Topfresh1 topfresh = new Topfresh1(newstype,titleid,database,
								Tab2.this,toprefresh,toprefreshbutton,maxnet,adapter2,cursor2);
						topfresh.execute();
					}
				}else {
					if(list2.getCount()<=2){
						listurl = new Datafromnet1(newstype,titleid,database,Tab2.this,
								list2, progressbar, toprefreshbutton,maxnet,adapter2,cursor2);
						listurl.execute();//从网络获取新闻列表
					}
				}
				foot_loadmore.setOnClickListener(new foot(list2,cursor2,adapter2,newstype));
				toprefreshbutton.setOnClickListener(new topbutton(cursor2,adapter2,newstype));
				list2.setonRefreshListener(new OnRefreshListener() {
					@Override
					public void onRefresh() {
						Topfresh2 topfresh = new Topfresh2(newstype,titleid,database,
								Tab2.this,list2, toprefreshbutton,adapter2,cursor2);
						topfresh.execute();
						
					}
				});
				break;
				
			case R.id.layout3://=============新闻类别布局3监听事件=========================
				title_bo1.setVisibility(View.GONE);
				title_bo2.setVisibility(View.GONE);
				title_bo4.setVisibility(View.GONE);
				title_bo3.setVisibility(View.VISIBLE);
				textbar3.setTextColor(getResources().getColor(R.color.title));
				textbar1.setTextColor(getResources().getColor(R.color.black));
				textbar2.setTextColor(getResources().getColor(R.color.black));
				textbar4.setTextColor(getResources().getColor(R.color.black));
				listla.setVisibility(View.GONE);
				bdla.setVisibility(View.VISIBLE);

				// The third tab's visible title becomes the keyword, used both in this request and
				// as the 【】 prefix on submitted feedback; keyword is set only when this tab is
				// clicked.
				keyword = textbar3.getText()+"";// 关键字
				// Builds a form-style parameter string such as khd=fj&imei=<device
				// id>&keyword=【<tab title>】, which GetwebPost sends to url, with myres as the
				// display view.
				poststr = "khd="+khd+"&imei=" + imei + "&keyword="+"【"+keyword+"】";
				contentfromnet = new GetwebPost(url, poststr, Tab2.this, myres,
						progressbar, listtext, toprefreshbutton);// 信息url，参数串，返回信息显示框，滚动条
				contentfromnet.execute();
				break;
			case R.id.layout4://============新闻类别布局4监听事件================
				title_bo1.setVisibility(View.GONE);
				title_bo4.setVisibility(View.VISIBLE);
				title_bo3.setVisibility(View.GONE);
				title_bo2.setVisibility(View.GONE);
				list1.setVisibility(View.GONE);
				list4.setVisibility(View.VISIBLE);
				listla.setVisibility(View.VISIBLE);
				bdla.setVisibility(View.GONE);
				list2.setVisibility(View.GONE);
				newstype = "1";
				titleid = titlelistzu[5];
				textbar4.setTextColor(getResources().getColor(R.color.title));
				textbar1.setTextColor(getResources().getColor(R.color.black));
				textbar3.setTextColor(getResources().getColor(R.color.black));
				textbar2.setTextColor(getResources().getColor(R.color.black));
				// Same first-visit flow as the second tab, but for list4, cursor4 and adapter4,
				// using the sixth title field.
				if (isfirstin4) {// 如果是第一次被加载
					progressbar.setVisibility(View.VISIBLE);
					listtext.setVisibility(View.VISIBLE);
					
					DataBaseHelper dbh1 = new DataBaseHelper(Tab2.this, database,
							null, 1);// 创建数据库工具类
					
					cursor4 = dbh1.getList(titleid);
					adapter4 = new SimpleCursorAdapter(Tab2.this, R.layout.user, cursor4,
							new String[] { "newstitle", "newstime" }, new int[] {
									R.id.username, R.id.userip });// listview列表适配器
					list4.setAdapter(adapter4);// 把适配器赋给listview
					list4.setOnItemClickListener(new newsclick());
					progressbar.setVisibility(View.GONE);
					listtext.setVisibility(View.GONE);
					isfirstin4 = false;
					if(list4.getCount()<=2){
						listurl = new Datafromnet1(newstype,titleid,database,Tab2.this,
								list4, progressbar, toprefreshbutton,maxnet,adapter4,cursor4);
						listurl.execute();//从网络获取新闻列表
					}else{
						Topfresh1 topfresh = new Topfresh1(newstype,titleid,database,
								Tab2.this,toprefresh,toprefreshbutton,maxnet,adapter4,cursor4);
						topfresh.execute();
					}
				}else {
					if(list4.getCount()<=2){
						listurl = new Datafromnet1(newstype,titleid,database,Tab2.this,
								list4, progressbar, toprefreshbutton,maxnet,adapter4,cursor4);
						listurl.execute();//从网络获取新闻列表
					}
				}
				foot_loadmore.setOnClickListener(new foot(list4,cursor4,adapter4,newstype));
				toprefreshbutton.setOnClickListener(new topbutton(cursor4,adapter4,newstype));
				list4.setonRefreshListener(new OnRefreshListener() {
					@Override
					public void onRefresh() {
						Topfresh2 topfresh = new Topfresh2(newstype,titleid,database,
								Tab2.this,list4, toprefreshbutton,adapter4,cursor4);
						topfresh.execute();
						
					}
				});
				break;

			}
		}
	};
//点击监听事件====================================================
	class newsclick implements OnItemClickListener {
		// list条目点击监听事件
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The row's title text is the only key taken from the clicked view; the news record is
			// looked up again by that title rather than by list position.
			TextView c = (TextView) arg1.findViewById(R.id.username);
			String newstitle = c.getText().toString();
			DataBaseHelper dbh = new DataBaseHelper(Tab2.this, database, null,
					1);// 创建数据库工具类
			SQLiteDatabase sq = dbh.getReadableDatabase();
			// When several rows share a title, the first row the query returns is the one opened.
			Cursor cursor = sq.query(database, new String[] { "newsid",
					"newstitle", "newstime", "newstype", "newsmemo" },
					"newstitle=?", new String[] { newstitle }, null, null,
					null, null);
			cursor.moveToNext();
			Intent intent = new Intent(Tab2.this, News.class);// 按钮跳转
			// If no row matches, no activity is started and the click only opens and closes the
			// database.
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
			// The cursor and database are closed on both paths, so each click opens and releases
			// its own connection.
			cursor.close();
			if (dbh != null) {
				dbh.close();
				sq.close();
			}
		}

	}
	
	
	//底部点击加载更多事件**********************************
	class foot implements OnClickListener{
		private MyListView list;
		private String newstype;
		private Cursor cursor;
		private SimpleCursorAdapter adapter;
		/**
		 * Capturing the cursor and adapter here ties this button to one list; titleid is read from
		 * the activity at click time, so it follows the most recent tab click.
		 */
		public foot(MyListView list,Cursor cursor,SimpleCursorAdapter adapter,String newstype){
			this.list = list;
			this.cursor = cursor;
			this.adapter = adapter;
			this.newstype = newstype;
		}

		@Override
		public void onClick(View v) {
			// Loads more rows from the local database for the current column, passing the footer's
			// progress bar, button and text to the task.
			Loadfromsql1 listurl1 = new Loadfromsql1(titleid,
					database, Tab2.this, list, foot_progressbar,
					foot_loadmore,foot_text,toprefreshbutton,adapter,cursor,newstype);
			listurl1.execute();//从数据库获取更多数据
		
		}
		
	}
//顶部刷新按钮事件*************************************
	class topbutton implements OnClickListener{
		private SimpleCursorAdapter adapter;
		private Cursor cursor;
		private String newstype;
		/**
		 * Like foot, this binds to one cursor and adapter but reads titleid live; each click
		 * starts a new Topfresh1 with maxnet as the request size.
		 */
		public topbutton(Cursor cursor, SimpleCursorAdapter adapter,String newstype) {
			this.cursor = cursor;
			this.adapter = adapter;
			this.newstype = newstype;
		}

		@Override
		public void onClick(View v) {
			Topfresh1 topfresh = new Topfresh1(newstype,titleid,database,
					Tab2.this,toprefresh,toprefreshbutton,maxnet,adapter,cursor);
			topfresh.execute();
		}
		
	}
	// 反馈=============================================================
	class tjcl implements OnClickListener {
		@Override
		public void onClick(View v) {
			content = edittext.getText().toString();// 获取内容
			sjh = sjhtext.getText().toString();
			// The phone number is checked first: empty input, then exactly 11 characters beginning
			// with '1'. Anything else, such as 10 digits or a number starting with 2, gets the
			// prompt to re-enter the number.
			if(sjh.length()==0){
				Toast.makeText(Tab2.this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}else if(sjh.length()==11&&sjh.substring(0,1).equals("1")){
				// Text equal to the field's placeholder counts as empty. Content must then be at
				// least 10 characters, so 9 characters are rejected and exactly 10 are accepted.
				if (content.length() == 0 ||content.equals("请输入您的反馈信息")) {
					Toast.makeText(Tab2.this, "请输入反馈内容", Toast.LENGTH_SHORT)
							.show();
				}else if(content.length()<10){
					Toast.makeText(Tab2.this, "反馈内容请大于10个字符", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The keyword prefix is added only after the length checks, so the
					// 10-character minimum applies to what the user typed.
					content = "【"+keyword+"】"+content;
					// The phone number is saved before the submission task starts, independent of
					// its outcome, so the next onCreate prefills it.
					SharedPreferences sp_write=getSharedPreferences("Fj_pub", MODE_PRIVATE);
					Editor editor = sp_write.edit();
					editor.putString("sjh", sjh);
					editor.commit();
					TelephonyManager mTm = (TelephonyManager) Tab2.this
							.getSystemService(Context.TELEPHONY_SERVICE);// 获取手机硬件信息
					String imei = mTm.getDeviceId();// 获取手机IMEI号
					Fkkhd fktonet = new Fkkhd(sjh,imei,content,khd,Tab2.this,edittext,sjhtext,tjb,fkpro);// 提交反馈内容
					fktonet.execute();
				}
			}else{
				Toast.makeText(Tab2.this, "请正确输入手机号", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
