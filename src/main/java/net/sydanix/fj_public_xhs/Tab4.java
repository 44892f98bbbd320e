/*
 * Shows four switchable lists of notices, each filled from the shared "title" table by a title id
 * read from the "tzm" preference. onCreate builds the first list from the local database, then
 * either loads from the network when the list is nearly empty or starts a background top refresh.
 * Tapping one of four header areas shows that list, builds its cursor and adapter on first use,
 * and points the shared load-more button, top refresh button and pull-to-refresh listener at it.
 * The fields titleid and newstype are shared mutable state; listeners read titleid when they fire,
 * so they follow the most recently selected tab. Tapping a row looks its title up again and opens
 * News with that row's columns as extras.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.Datafromnet1;
import net.sydanix.utils.Loadfromsql1;
import net.sydanix.utils.MyListView;
import net.sydanix.utils.Topfresh1;
import net.sydanix.utils.Topfresh2;
import net.sydanix.utils.Topfresh3;

public class Tab4 extends Activity {
	/**
	 * Holds the most recent network load started from a header click; each click that triggers a
	 * load replaces it with a new task.
	 */
	private Datafromnet1 listurl;

	// 存储数据库，公告统一放在title表里
	private String database = "title";
	// 最大获取网络条数
	private String maxnet = "20";
	/**
	 * One flag per list: a list builds its cursor and adapter only while its flag is true, and
	 * later selections reuse them. onCreate clears isfirstin1, and the layout1 case never checks
	 * it.
	 */
	private boolean isfirstin1 = true, isfirstin2 = true, isfirstin3 = true,
			isfirstin4 = true;
	/**
	 * The four lists share one screen slot, and the header click handler keeps only one of them
	 * visible.
	 */
	private MyListView list1, list2, list3, list4;
	/**
	 * These buttons, progress bars and texts are single widgets shared by all four lists; their
	 * listeners are replaced on every tab switch.
	 */
	private Button toprefreshbutton, foot_loadmore, home;// 更新按钮
	private ProgressBar progressbar, toprefresh, foot_progressbar;// 读取数据及更新的进度条
	private TextView listtext, foot_text;// 提示值获取
	private RelativeLayout layout1, layout2, layout3, layout4;// 标题点击区域
	private RelativeLayout title_bo1, title_bo2, title_bo3, title_bo4;// 新闻类型1,2,3,4
	private TextView textbar1, textbar2, textbar3, textbar4;// 标题用的
	// 用户信息存储
	private SharedPreferences sp_read;
	// 读取配置、新闻类型、标题id
	private String titleid;
	/**
	 * titlezu is the "tzm" preference split on "%", and titlelistzu is its first segment split on
	 * "#". Entries 9 to 12 are the title ids of tabs 1 to 4, so that segment needs at least 13
	 * fields. A missing preference yields a one-element array, and index 9 then throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] titlelistzu, titlezu;
	/**
	 * Every code path in this class sets it to "1".
	 */
	private String newstype;
	/**
	 * Per-tab cursors and adapters. Only cursor1 and adapter1 exist after onCreate; the others
	 * stay null until their tab is first opened.
	 */
	private Cursor cursor1, cursor2, cursor3, cursor4;
	private SimpleCursorAdapter adapter1, adapter2, adapter3, adapter4;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab4);
		list1 = (MyListView) findViewById(R.id.newslist1);
		list2 = (MyListView) findViewById(R.id.newslist2);
		list3 = (MyListView) findViewById(R.id.newslist3);
		list4 = (MyListView) findViewById(R.id.newslist4);
		progressbar = (ProgressBar) findViewById(R.id.listfresh);
		toprefresh = (ProgressBar) findViewById(R.id.toprefresh);
		toprefreshbutton = (Button) findViewById(R.id.toprefreshbutton);
		home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Tab4.this.finish();
			}
		});
		listtext = (TextView) findViewById(R.id.listtext);
		// One footer view instance is added to all four lists as a non-selectable row, so there is
		// a single load-more button whose listener decides which list it serves.
		View footView = getLayoutInflater().inflate(R.layout.foot, null);
		list1.addFooterView(footView, null, false);
		list2.addFooterView(footView, null, false);
		list3.addFooterView(footView, null, false);
		list4.addFooterView(footView, null, false);
		foot_loadmore = (Button) findViewById(R.id.foot_loadmore);
		foot_text = (TextView) findViewById(R.id.foot_text);
		foot_progressbar = (ProgressBar) findViewById(R.id.foot_progressbar);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);
		layout4 = (RelativeLayout) findViewById(R.id.layout4);

		title_bo1 = (RelativeLayout) findViewById(R.id.title_bo1);
		title_bo2 = (RelativeLayout) findViewById(R.id.title_bo2);
		title_bo3 = (RelativeLayout) findViewById(R.id.title_bo3);
		title_bo4 = (RelativeLayout) findViewById(R.id.title_bo4);

		textbar1 = (TextView) findViewById(R.id.title_bar1);
		textbar2 = (TextView) findViewById(R.id.title_bar2);
		textbar3 = (TextView) findViewById(R.id.title_bar3);
		textbar4 = (TextView) findViewById(R.id.title_bar4);

		layout1.setOnClickListener(onClickListener);
		layout2.setOnClickListener(onClickListener);
		layout3.setOnClickListener(onClickListener);
		layout4.setOnClickListener(onClickListener);
		sp_read = Tab4.this.getSharedPreferences("Fj_pub", MODE_PRIVATE);
		// Split order matters: first the "%" segments, then the "#" fields of segment 0.
		titlezu = (sp_read.getString("tzm", "")).split("%");
		titlelistzu = titlezu[0].split("#");

		// The first tab always opens with entry 9 as its title id.
		titleid = titlelistzu[9];
		newstype = "1";
		list2.setVisibility(View.GONE);
		list3.setVisibility(View.GONE);
		title_bo1.setVisibility(View.VISIBLE);
		title_bo2.setVisibility(View.GONE);
		title_bo3.setVisibility(View.GONE);
		title_bo4.setVisibility(View.GONE);
		list1.setOnItemClickListener(new newsclick());

		// Always true here, since the field starts true and nothing runs before onCreate.
		if (isfirstin1 == true) {
			progressbar.setVisibility(View.VISIBLE);
			listtext.setVisibility(View.VISIBLE);
			// Database version 1 named by the database field; getList filters rows by titleid. The
			// adapter maps the newstitle column to R.id.username and newstime to R.id.userip in
			// each R.layout.user row.
			DataBaseHelper dbh1 = new DataBaseHelper(Tab4.this, database, null,
					1);
			cursor1 = dbh1.getList(titleid);
			adapter1 = new SimpleCursorAdapter(Tab4.this, R.layout.user,
					cursor1, new String[] { "newstitle", "newstime" },
					new int[] { R.id.username, R.id.userip });
			list1.setAdapter(adapter1);

			// The query above is synchronous, so the loading indicators are hidden straight away.
			progressbar.setVisibility(View.GONE);
			listtext.setVisibility(View.GONE);

			isfirstin1 = false;
			// The count comes from the list and includes the footer row. A value of 2 or less is
			// treated as having few or no stored rows, so up to maxnet (20) items are fetched from
			// the network. Otherwise the stored rows stay on screen while Topfresh3 checks for
			// newer ones.
			if (list1.getCount() <= 2) {
				Datafromnet1 listurl1 = new Datafromnet1(newstype, titleid, database,
						Tab4.this, list1, progressbar, toprefreshbutton,
						maxnet, adapter1, cursor1);
				listurl1.execute();
			} else {
				Topfresh3 topfresh = new Topfresh3(newstype, titleid, database,
						Tab4.this, toprefresh, toprefreshbutton, maxnet,
						adapter1, cursor1);
				topfresh.execute();
			}
		}
		// These listeners keep the cursor1 and adapter1 references passed now. They must be
		// created after the adapter, or they would hold null.
		foot_loadmore.setOnClickListener(new foot(list1, cursor1, adapter1,
				newstype));
		toprefreshbutton.setOnClickListener(new topbutton(cursor1, adapter1,
				newstype));
		// The anonymous listener reads adapter1, cursor1 and titleid from the activity at refresh
		// time, not at registration.
		list1.setonRefreshListener(new MyListView.OnRefreshListener() {

			public void onRefresh() {
				Topfresh2 topfresh = new Topfresh2(newstype, titleid, database,
						Tab4.this, list1, toprefreshbutton, adapter1, cursor1);
				topfresh.execute();
			}
		});

	}

	/**
	 * Handles the four header areas. Each case highlights one header bar and title colour and
	 * shows one list. It sets titleid from its titlelistzu entry, loads the list lazily, and
	 * rebinds the shared footer, refresh button and pull-to-refresh to that list.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout1:
				title_bo1.setVisibility(View.VISIBLE);
				title_bo2.setVisibility(View.GONE);
				title_bo3.setVisibility(View.GONE);
				title_bo4.setVisibility(View.GONE);

				list1.setVisibility(View.VISIBLE);
				list2.setVisibility(View.GONE);
				list3.setVisibility(View.GONE);
				list4.setVisibility(View.GONE);
				// Tab 1's item listener is set here as well as in onCreate; re-setting it just
				// replaces the previous instance.
				list1.setOnItemClickListener(new newsclick());

				textbar1.setTextColor(getResources().getColor(R.color.title));
				textbar2.setTextColor(getResources().getColor(R.color.black));
				textbar3.setTextColor(getResources().getColor(R.color.black));
				textbar4.setTextColor(getResources().getColor(R.color.black));
				newstype = "1";
				titleid = titlelistzu[9];
				// Tab 1 was built in onCreate, so returning to it only refetches from the network
				// while it is still nearly empty; no top refresh runs.
				if (list1.getCount() <= 2) {
					listurl = new Datafromnet1(newstype, titleid, database,
							Tab4.this, list1, progressbar, toprefreshbutton,
							maxnet, adapter1, cursor1);
					listurl.execute();
				}
				foot_loadmore.setOnClickListener(new foot(list1, cursor1,
						adapter1, newstype));
				toprefreshbutton.setOnClickListener(new topbutton(cursor1,
						adapter1, newstype));
				list1.setonRefreshListener(new MyListView.OnRefreshListener() {

					public void onRefresh() {
						Topfresh2 topfresh = new Topfresh2(newstype, titleid,
								database, Tab4.this, list1, toprefreshbutton,
								adapter1, cursor1);
						topfresh.execute();
					}
				});
				break;

			case R.id.layout2:
				title_bo1.setVisibility(View.GONE);
				title_bo2.setVisibility(View.VISIBLE);
				title_bo3.setVisibility(View.GONE);
				title_bo4.setVisibility(View.GONE);

				list1.setVisibility(View.GONE);
				list2.setVisibility(View.VISIBLE);
				list3.setVisibility(View.GONE);
				list4.setVisibility(View.GONE);
				newstype = "1";
				// Tab 2 uses titlelistzu entry 10. It is assigned before the lazy load, which
				// queries and fetches with it.
				titleid = titlelistzu[10];

				textbar2.setTextColor(getResources().getColor(R.color.title));
				textbar1.setTextColor(getResources().getColor(R.color.black));
				textbar3.setTextColor(getResources().getColor(R.color.black));
				textbar4.setTextColor(getResources().getColor(R.color.black));

				// On the first visit, a populated list gets Topfresh1 rather than the Topfresh3
				// used by tab 1 in onCreate.
				if (isfirstin2 == true) {

					progressbar.setVisibility(View.VISIBLE);
					listtext.setVisibility(View.VISIBLE);
					DataBaseHelper dbh1 = new DataBaseHelper(Tab4.this,
							database, null, 1);
					cursor2 = dbh1.getList(titleid);
					adapter2 = new SimpleCursorAdapter(Tab4.this, R.layout.user,
							cursor2, new String[] { "newstitle", "newstime" },
							new int[] { R.id.username, R.id.userip });
					list2.setAdapter(adapter2);
					list2.setOnItemClickListener(new newsclick());

					progressbar.setVisibility(View.GONE);
					listtext.setVisibility(View.GONE);

					isfirstin2 = false;
					if (list2.getCount() <= 2) {
						listurl = new Datafromnet1(newstype, titleid, database,
								Tab4.this, list2, progressbar, toprefreshbutton,
								maxnet, adapter2, cursor2);
						listurl.execute();
					} else {
						Topfresh1 topfresh = new Topfresh1(newstype, titleid,
								database, Tab4.this, toprefresh,
								toprefreshbutton, maxnet, adapter2, cursor2);
						topfresh.execute();
					}
				} else {

					// On later visits, the existing cursor and adapter are reused, and a network
					// load starts only if the list is still nearly empty.
					if (list2.getCount() <= 2) {
						listurl = new Datafromnet1(newstype, titleid, database,
								Tab4.this, list2, progressbar, toprefreshbutton,
								maxnet, adapter2, cursor2);
						listurl.execute();
					}
				}
				// Rebinding must come after the lazy creation above, so the footer and refresh
				// button get tab 2's adapter and cursor rather than null.
				foot_loadmore.setOnClickListener(new foot(list2, cursor2,
						adapter2, newstype));
				toprefreshbutton.setOnClickListener(new topbutton(cursor2,
						adapter2, newstype));
				list2.setonRefreshListener(new MyListView.OnRefreshListener() {

					public void onRefresh() {
						Topfresh2 topfresh = new Topfresh2(newstype, titleid,
								database, Tab4.this, list2, toprefreshbutton,
								adapter2, cursor2);
						topfresh.execute();
					}
				});

				break;

			case R.id.layout3:
				title_bo1.setVisibility(View.GONE);
				title_bo2.setVisibility(View.GONE);
				title_bo3.setVisibility(View.VISIBLE);

				title_bo4.setVisibility(View.GONE);

				list1.setVisibility(View.GONE);
				list2.setVisibility(View.GONE);
				list3.setVisibility(View.VISIBLE);
				list4.setVisibility(View.GONE);
				newstype = "1";
				// Tab 3 uses titlelistzu entry 11, and the steps below mirror tab 2 with list3,
				// cursor3 and adapter3.
				titleid = titlelistzu[11];
				textbar3.setTextColor(getResources().getColor(R.color.title));
				textbar1.setTextColor(getResources().getColor(R.color.black));
				textbar2.setTextColor(getResources().getColor(R.color.black));
				textbar4.setTextColor(getResources().getColor(R.color.black));

				if (isfirstin3 == true) {
					progressbar.setVisibility(View.VISIBLE);
					listtext.setVisibility(View.VISIBLE);
					DataBaseHelper dbh1 = new DataBaseHelper(Tab4.this,
							database, null, 1);
					cursor3 = dbh1.getList(titleid);
					adapter3 = new SimpleCursorAdapter(Tab4.this, R.layout.user,
							cursor3, new String[] { "newstitle", "newstime" },
							new int[] { R.id.username, R.id.userip });
					list3.setAdapter(adapter3);
					list3.setOnItemClickListener(new newsclick());

					progressbar.setVisibility(View.GONE);
					listtext.setVisibility(View.GONE);

					isfirstin3 = false;
					if (list3.getCount() <= 2) {
						listurl = new Datafromnet1(newstype, titleid, database,
								Tab4.this, list3, progressbar, toprefreshbutton,
								maxnet, adapter3, cursor3);
						listurl.execute();
					} else {
						Topfresh1 topfresh = new Topfresh1(newstype, titleid,
								database, Tab4.this, toprefresh,
								toprefreshbutton, maxnet, adapter3, cursor3);
						topfresh.execute();
					}
				} else {

					if (list3.getCount() <= 2) {
						listurl = new Datafromnet1(newstype, titleid, database,
								Tab4.this, list3, progressbar, toprefreshbutton,
								maxnet, adapter3, cursor3);
						listurl.execute();
					}
				}
				foot_loadmore.setOnClickListener(new foot(list3, cursor3,
						adapter3, newstype));
				toprefreshbutton.setOnClickListener(new topbutton(cursor3,
						adapter3, newstype));
				list3.setonRefreshListener(new MyListView.OnRefreshListener() {

					public void onRefresh() {
						Topfresh2 topfresh = new Topfresh2(newstype, titleid,
								database, Tab4.this, list3, toprefreshbutton,
								adapter3, cursor3);
						topfresh.execute();
					}
				});

				break;
			case R.id.layout4:
				title_bo1.setVisibility(View.GONE);
				title_bo2.setVisibility(View.GONE);
				title_bo3.setVisibility(View.GONE);
				title_bo4.setVisibility(View.VISIBLE);

				list1.setVisibility(View.GONE);
				list2.setVisibility(View.GONE);
				list3.setVisibility(View.GONE);
				list4.setVisibility(View.VISIBLE);
				newstype = "1";
				// Tab 4 uses titlelistzu entry 12, with list4, cursor4 and adapter4.
				titleid = titlelistzu[12];
				textbar4.setTextColor(getResources().getColor(R.color.title));
				textbar1.setTextColor(getResources().getColor(R.color.black));
				textbar3.setTextColor(getResources().getColor(R.color.black));
				textbar2.setTextColor(getResources().getColor(R.color.black));

				if (isfirstin4 == true) {
					progressbar.setVisibility(View.VISIBLE);
					listtext.setVisibility(View.VISIBLE);
					DataBaseHelper dbh1 = new DataBaseHelper(Tab4.this,
							database, null, 1);
					cursor4 = dbh1.getList(titleid);
					adapter4 = new SimpleCursorAdapter(Tab4.this, R.layout.user,
							cursor4, new String[] { "newstitle", "newstime" },
							new int[] { R.id.username, R.id.userip });
					list4.setAdapter(adapter4);
					list4.setOnItemClickListener(new newsclick());

					progressbar.setVisibility(View.GONE);
					listtext.setVisibility(View.GONE);

					isfirstin4 = false;
					if (list4.getCount() <= 2) {
						listurl = new Datafromnet1(newstype, titleid, database,
								Tab4.this, list4, progressbar, toprefreshbutton,
								maxnet, adapter4, cursor4);
						listurl.execute();
					} else {
						Topfresh1 topfresh = new Topfresh1(newstype, titleid,
								database, Tab4.this, toprefresh,
								toprefreshbutton, maxnet, adapter4, cursor4);
						topfresh.execute();
					}
				} else {

					if (list4.getCount() <= 2) {
						listurl = new Datafromnet1(newstype, titleid, database,
								Tab4.this, list4, progressbar, toprefreshbutton,
								maxnet, adapter4, cursor4);
						listurl.execute();
					}
				}
				foot_loadmore.setOnClickListener(new foot(list4, cursor4,
						adapter4, newstype));
				toprefreshbutton.setOnClickListener(new topbutton(cursor4,
						adapter4, newstype));
				list4.setonRefreshListener(new MyListView.OnRefreshListener() {

					public void onRefresh() {
						Topfresh2 topfresh = new Topfresh2(newstype, titleid,
								database, Tab4.this, list4, toprefreshbutton,
								adapter4, cursor4);
						topfresh.execute();
					}
				});

				break;

			default:
				break;

			}

		}

	};

	/**
	 * Finds the tapped row by its displayed title text, not by position. When several rows share a
	 * title, the first one the query returns opens; when none match, no activity starts.
	 */
	class newsclick implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TextView nameView = (TextView) view.findViewById(R.id.username);
			String newstitle = nameView.getText().toString();
			DataBaseHelper dbh = new DataBaseHelper(Tab4.this, database, null, 1);
			SQLiteDatabase db = dbh.getReadableDatabase();
			// The same string names both the database file and the table queried, so both are
			// "title".
			Cursor cursor = db.query(database, new String[] { "newsid",
					"newstitle", "newstime", "newstype", "newsmemo" },
					"newstitle=?", new String[] { newstitle }, null, null,
					null, null);
			// A new cursor sits before the first row, so one moveToNext lands on the first match.
			// On an empty result it moves past the end, which the isAfterLast check catches.
			cursor.moveToNext();// 移动到首位
			Intent intent = new Intent(Tab4.this, News.class);
			if (!cursor.isAfterLast()) {
				intent.putExtra("newsid",
						cursor.getString(cursor.getColumnIndex("newsid")));
				intent.putExtra("newstitle",
						cursor.getString(cursor.getColumnIndex("newstitle")));
				intent.putExtra("newstime",
						cursor.getString(cursor.getColumnIndex("newstime")));
				intent.putExtra("newstype",
						cursor.getString(cursor.getColumnIndex("newstype")));
				intent.putExtra("newsmemo",
						cursor.getString(cursor.getColumnIndex("newsmemo")));
				intent.putExtra("database", database);
				startActivity(intent);
			}
			// The cursor, helper and database are closed after every tap, whether or not a row
			// matched.
			cursor.close();
			if (dbh != null) {
				dbh.close();
				db.close();
			}
		}
	}

	/**
	 * Load-more handler for one list. It keeps the list, cursor, adapter and news type given when
	 * it was built, but reads titleid from the activity at click time.
	 */
	class foot implements View.OnClickListener {

		private MyListView list;
		private Cursor cursor;
		private SimpleCursorAdapter adapter;
		private String newstype;

		public foot(MyListView list, Cursor cursor,
				SimpleCursorAdapter adapter, String newstype) {
			this.list = list;
			this.cursor = cursor;
			this.adapter = adapter;
			this.newstype = newstype;
		}

		@Override
		public void onClick(View v) {
			// Loadfromsql1 receives the footer's progress bar, button and text so it can show
			// loading state in the shared footer while it reads more rows.
			Loadfromsql1 listurl = new Loadfromsql1(titleid, database,
					Tab4.this, list, foot_progressbar, foot_loadmore,
					foot_text, toprefreshbutton, adapter, cursor, newstype);
			listurl.execute();
		}

	}

	/**
	 * Top refresh button handler. It keeps the cursor, adapter and news type of the list it was
	 * built for and reads titleid at click time.
	 */
	class topbutton implements View.OnClickListener {

		private Cursor cursor;
		private SimpleCursorAdapter adapter;
		private String newstype;

		public topbutton(Cursor cursor, SimpleCursorAdapter adapter,
				String newstype) {
			this.cursor = cursor;
			this.adapter = adapter;
			this.newstype = newstype;
		}

		@Override
		public void onClick(View v) {
			// Runs Topfresh1 with the top progress bar and a limit of maxnet items into the
			// captured adapter and cursor, the same task used on a tab's first populated visit.
			Topfresh1 topfresh = new Topfresh1(newstype, titleid, database,
					Tab4.this, toprefresh, toprefreshbutton, maxnet, adapter,
					cursor);
			topfresh.execute();
		}

	}

}
