/*
 * Shows news rows from a local SQLite table in three switchable lists, each tied to one title id
 * parsed from a saved preference string. onCreate fills the first list from the database and
 * starts either a full download or a top refresh. Tapping one of the three header layouts shows
 * the matching list, builds its cursor and adapter on the first visit, and rebinds the shared
 * footer button and top-refresh button to that list. The inner classes foot and topbutton carry
 * the per-list cursor, adapter, title id and page that those shared buttons need, and the fields
 * cpage1 to cpage3 are shared between foot and the pull-to-refresh listeners. titleid holds the id
 * of the list selected last.
 */
package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.Datafromws;
import net.sydanix.utils.LoadmoreWS;
import net.sydanix.utils.MyListView;
import net.sydanix.utils.Topfreshws;
import net.sydanix.utils.Topfreshws1;
import net.sydanix.utils.Topfreshws2;
import net.sydanix.utils.myadapter;

public class Tab7 extends Activity {

	private MyListView list1, list2, list3;

	private String siteid;

	private TextView listtext;

	private String titleid;

	/**
	 * Passed unchanged to every web task started here.
	 */
	private String newstype = "77";

	private myadapter adapter1, adapter2, adapter3;
	private Cursor cursor1, cursor2, cursor3;

	/**
	 * Used both as the database name for DataBaseHelper and as the table name in newsclick's
	 * query.
	 */
	private String database = "ws";

	private ProgressBar progressbar, foot_progressbar, toprefresh;

	private TextView foot_text;

	private Button foot_loadmore;

	/**
	 * Each flag stays true until its list's first load is handled; lists 2 and 3 only build their
	 * cursor and adapter on their first header tap.
	 */
	private boolean isfirstin1 = true, isfirstin2 = true, isfirstin3 = true;

	/**
	 * The last page each list's footer has loaded; a new foot starts counting from this value.
	 */
	private int cpage1 = 1, cpage2 = 1, cpage3 = 1;

	private Button toprefreshbutton;

	private RelativeLayout layout1, layout2, layout3, title_bo1, title_bo2,
			title_bo3;

	private TextView textbar1, textbar2, textbar3;

	private Button home;
	private SharedPreferences sp_read;
	/**
	 * Pieces of the preference string split on '%'; only the second piece is used in this class.
	 */
	private String[] titlezu;

	/**
	 * The second piece split on '#': index 0 is the site id, and indexes 1 to 3 are the title ids
	 * of lists 1 to 3.
	 */
	private String[] titlelistzu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab7);

		list1 = (MyListView) findViewById(R.id.newslist1);
		list2 = (MyListView) findViewById(R.id.newslist2);
		list3 = (MyListView) findViewById(R.id.newslist3);

		progressbar = (ProgressBar) findViewById(R.id.listfresh);
		toprefresh = (ProgressBar) findViewById(R.id.toprefresh);
		toprefreshbutton = (Button) findViewById(R.id.toprefreshbutton);
		home = (Button) findViewById(R.id.home);

		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tab7.this.finish();

			}
		});
		listtext = (TextView) findViewById(R.id.listtext);

		LayoutInflater layoutInflater = getLayoutInflater();
		View footView = layoutInflater.inflate(R.layout.foot, null);
		// The same footer view is added to all three lists, and one set of footer widgets is
		// rebound to whichever list is shown.
		list1.addFooterView(footView, null, false);
		list2.addFooterView(footView, null, false);
		list3.addFooterView(footView, null, false);

		foot_loadmore = (Button) findViewById(R.id.foot_loadmore);
		foot_text = (TextView) findViewById(R.id.foot_text);
		foot_progressbar = (ProgressBar) findViewById(R.id.foot_progressbar);

		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);

		title_bo1 = (RelativeLayout) findViewById(R.id.title_bo1);
		title_bo2 = (RelativeLayout) findViewById(R.id.title_bo2);
		title_bo3 = (RelativeLayout) findViewById(R.id.title_bo3);

		textbar1 = (TextView) findViewById(R.id.title_bar1);
		textbar2 = (TextView) findViewById(R.id.title_bar2);
		textbar3 = (TextView) findViewById(R.id.title_bar3);

		// onClickListener is a field initializer, so it already exists when onCreate attaches it
		// here.
		layout1.setOnClickListener(onClickListener);

		layout2.setOnClickListener(onClickListener);

		layout3.setOnClickListener(onClickListener);

		sp_read = getSharedPreferences("Fj_pub", MODE_PRIVATE);
		String titlelist = sp_read.getString("tzm", "");
		// The stored string must have at least two '%'-separated pieces, or the next line throws;
		// a missing key gives an empty string and fails the same way.
		titlezu = titlelist.split("%");// 分列
		titlelistzu = titlezu[1].split("#");

		// The second piece needs at least two '#' fields here, and four by the time list 3 is
		// opened.
		titleid = titlelistzu[1];
		siteid = titlelistzu[0];

		list2.setVisibility(View.GONE);
		title_bo1.setVisibility(View.VISIBLE);
		title_bo2.setVisibility(View.GONE);

		DataBaseHelper dbh1 = new DataBaseHelper(this, database, null, 1);

		// cursor1 stays open for as long as adapter1 shows it.
		cursor1 = dbh1.getList(titleid);

		adapter1 = new myadapter(this, R.layout.myadapater, cursor1,
				new String[] { "newstitle", "newstime" }, new int[] {
						R.id.username, R.id.userip });

		list1.setAdapter(adapter1);
		list1.setOnItemClickListener(new newsclick());
		if (isfirstin1) {
			// The count includes the footer row added above, so two or fewer rows counts as an
			// empty cache and a full download runs; otherwise the cached rows are shown while
			// Topfreshws checks for newer ones.
			if (list1.getCount() <= 2) {
				Datafromws listurl1 = new Datafromws(siteid, titleid, database,
						this, list1, progressbar, toprefreshbutton, newstype,
						adapter1, cursor1);

				listurl1.execute();
				cpage1 = 1;
			} else {
				Topfreshws topfresh = new Topfreshws(siteid, newstype, titleid,
						database, this, toprefresh, toprefreshbutton, cpage1,
						adapter1, cursor1, list1);
				topfresh.execute();

				cpage1 = 1;
			}
			isfirstin1 = false;
		}

		// Pull-to-refresh resets the page counter to 1 and runs Topfreshws2 on this list.
		list1.setonRefreshListener(new MyListView.OnRefreshListener() {

			public void onRefresh() {
				cpage1 = 1;

				Topfreshws2 topfresh = new Topfreshws2(siteid, newstype,
						titleid, database, Tab7.this, toprefresh,
						toprefreshbutton, cpage1, adapter1, cursor1, list1);
				topfresh.execute();

			}
		});

		// foot and topbutton copy cpage1 by value; foot writes each page it loads back to the
		// field, so the foot made on a later tab switch goes on from there.
		foot_loadmore.setOnClickListener(new foot(list1, cursor1, adapter1,
				newstype, cpage1, titleid));
		toprefreshbutton.setOnClickListener(new topbutton(list1, cursor1,
				adapter1, newstype, cpage1, titleid));

	}

	/**
	 * Handles taps on the three header layouts. Each case shows one list and title bar, hides the
	 * other two, recolours the title texts, sets titleid, and rebinds the footer, top button and
	 * pull-to-refresh listeners to that list's cursor, adapter and page.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout1:
				title_bo1.setVisibility(View.VISIBLE);
				title_bo2.setVisibility(View.GONE);
				title_bo3.setVisibility(View.GONE);
				list1.setVisibility(View.VISIBLE);
				list2.setVisibility(View.GONE);
				list3.setVisibility(View.GONE);
				list1.setOnItemClickListener(new newsclick());

				textbar1.setTextColor(getResources().getColor(R.color.title));
				textbar2.setTextColor(getResources().getColor(R.color.black));
				textbar3.setTextColor(getResources().getColor(R.color.black));

				// The title id must be restored here because cases 2 and 3 overwrite titleid.
				titleid = titlelistzu[1];

				// On a return visit, list 1 is only downloaded again if it is still empty; no top
				// refresh runs.
				if (list1.getCount() <= 2) {

					Datafromws listurl1 = new Datafromws(siteid, titleid,
							database, Tab7.this, list1, progressbar,
							toprefreshbutton, newstype, adapter1, cursor1);

					listurl1.execute();
					cpage1 = 1;
				}
				foot_loadmore.setOnClickListener(new foot(list1, cursor1,
						adapter1, newstype, cpage1, titleid));
				toprefreshbutton.setOnClickListener(new topbutton(list1,
						cursor1, adapter1, newstype, cpage1, titleid));

				list1.setonRefreshListener(new MyListView.OnRefreshListener() {

					public void onRefresh() {
						cpage1 = 1;

						Topfreshws2 topfresh = new Topfreshws2(siteid,
								newstype, titleid, database, Tab7.this,
								toprefresh, toprefreshbutton, cpage1, adapter1,
								cursor1, list1);
						topfresh.execute();

					}
				});

				break;
			case R.id.layout2:
				title_bo2.setVisibility(View.VISIBLE);
				title_bo1.setVisibility(View.GONE);
				title_bo3.setVisibility(View.GONE);
				list2.setVisibility(View.VISIBLE);
				list1.setVisibility(View.GONE);
				list3.setVisibility(View.GONE);
				list2.setOnItemClickListener(new newsclick());

				textbar2.setTextColor(getResources().getColor(R.color.title));
				textbar1.setTextColor(getResources().getColor(R.color.black));
				textbar3.setTextColor(getResources().getColor(R.color.black));

				titleid = titlelistzu[2];
				// First visit: the progress bar and text are shown around the cursor load, then
				// hidden again before the network task starts.
				if (isfirstin2) {
					progressbar.setVisibility(View.VISIBLE);
					listtext.setVisibility(View.VISIBLE);
					DataBaseHelper dbh1 = new DataBaseHelper(Tab7.this,
							database, null, 1);

					cursor2 = dbh1.getList(titleid);
					adapter2 = new myadapter(Tab7.this, R.layout.myadapater,
							cursor2, new String[] { "newstitle", "newstime" },
							new int[] { R.id.username, R.id.userip });
					list2.setAdapter(adapter2);
					list2.setOnItemClickListener(new newsclick());

					progressbar.setVisibility(View.GONE);
					listtext.setVisibility(View.GONE);
					isfirstin2 = false;
					// Same rule as in onCreate: near-empty means a full download, otherwise a top
					// refresh of the cached rows.
					if (list2.getCount() <= 2) {
						Datafromws listurl1 = new Datafromws(siteid, titleid,
								database, Tab7.this, list2, progressbar,
								toprefreshbutton, newstype, adapter2, cursor2);
						listurl1.execute();
						cpage2 = 1;
					} else {
						Topfreshws topfresh = new Topfreshws(siteid, newstype,
								titleid, database, Tab7.this, toprefresh,
								toprefreshbutton, cpage2, adapter2, cursor2,
								list2);
						topfresh.execute();

						cpage2 = 1;
					}
				} else {
					// Later visits only download again if the list is still empty.
					if (list2.getCount() <= 2) {
						Datafromws listurl1 = new Datafromws(siteid, titleid,
								database, Tab7.this, list2, progressbar,
								toprefreshbutton, newstype, adapter2, cursor2);
						listurl1.execute();
						cpage2 = 1;
					}
				}

				// A fresh foot is created on every switch; it goes on from cpage2, the last page
				// this list's footer loaded.
				foot_loadmore.setOnClickListener(new foot(list2, cursor2,
						adapter2, newstype, cpage2, titleid));
				toprefreshbutton.setOnClickListener(new topbutton(list2,
						cursor2, adapter2, newstype, cpage2, titleid));

				list2.setonRefreshListener(new MyListView.OnRefreshListener() {

					public void onRefresh() {
						cpage2 = 1;

						Topfreshws2 topfresh = new Topfreshws2(siteid,
								newstype, titleid, database, Tab7.this,
								toprefresh, toprefreshbutton, cpage2, adapter2,
								cursor2, list2);
						topfresh.execute();

					}
				});
				break;
			case R.id.layout3:
				title_bo3.setVisibility(View.VISIBLE);
				title_bo1.setVisibility(View.GONE);
				title_bo2.setVisibility(View.GONE);
				list3.setVisibility(View.VISIBLE);
				list1.setVisibility(View.GONE);
				list2.setVisibility(View.GONE);

				list3.setOnItemClickListener(new newsclick());

				textbar3.setTextColor(getResources().getColor(R.color.title));
				textbar1.setTextColor(getResources().getColor(R.color.black));
				textbar2.setTextColor(getResources().getColor(R.color.black));

				// This needs a fourth '#' field in the title string, or opening list 3 throws.
				titleid = titlelistzu[3];
				if (isfirstin3) {
					progressbar.setVisibility(View.VISIBLE);
					listtext.setVisibility(View.VISIBLE);
					DataBaseHelper dbh1 = new DataBaseHelper(Tab7.this,
							database, null, 1);

					cursor3 = dbh1.getList(titleid);
					adapter3 = new myadapter(Tab7.this, R.layout.myadapater,
							cursor3, new String[] { "newstitle", "newstime" },
							new int[] { R.id.username, R.id.userip });
					list3.setAdapter(adapter3);
					list3.setOnItemClickListener(new newsclick());

					progressbar.setVisibility(View.GONE);
					listtext.setVisibility(View.GONE);
					isfirstin3 = false;
					if (list3.getCount() <= 2) {
						Datafromws listurl1 = new Datafromws(siteid, titleid,
								database, Tab7.this, list3, progressbar,
								toprefreshbutton, newstype, adapter3, cursor3);
						listurl1.execute();
						cpage3 = 1;
					} else {
						Topfreshws topfresh = new Topfreshws(siteid, newstype,
								titleid, database, Tab7.this, toprefresh,
								toprefreshbutton, cpage3, adapter3, cursor3,
								list3);
						topfresh.execute();

						cpage3 = 1;
					}

				} else {
					if (list3.getCount() <= 2) {
						Datafromws listurl1 = new Datafromws(siteid, titleid,
								database, Tab7.this, list3, progressbar,
								toprefreshbutton, newstype, adapter3, cursor3);
						listurl1.execute();
						cpage3 = 1;
					}

				}

				// As for list 2, the new foot continues from cpage3.
				foot_loadmore.setOnClickListener(new foot(list3, cursor3,
						adapter3, newstype, cpage3, titleid));
				toprefreshbutton.setOnClickListener(new topbutton(list3,
						cursor3, adapter3, newstype, cpage3, titleid));

				list3.setonRefreshListener(new MyListView.OnRefreshListener() {

					public void onRefresh() {
						cpage3 = 1;

						Topfreshws2 topfresh = new Topfreshws2(siteid,
								newstype, titleid, database, Tab7.this,
								toprefresh, toprefreshbutton, cpage3, adapter3,
								cursor3, list3);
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
	 * Load-more handler for one list. It keeps its own page counter, starting from the value
	 * passed in, and writes each page back to its list's field.
	 */
	class foot implements View.OnClickListener {

		private MyListView list;
		private Cursor cursor;
		private myadapter adapter;
		private String newstype;
		private int cpage;
		private String titleid;

		public foot(MyListView list, Cursor cursor, myadapter adapter,
				String newstype, int cpage, String titleid) {
			this.list = list;
			this.cursor = cursor;
			this.adapter = adapter;
			this.newstype = newstype;
			this.cpage = cpage;
			this.titleid=titleid;

		}

		@Override
		public void onClick(View v) {

			// Example: a foot made with cpage2 = 2 requests page 3 and sets cpage2 to 3, so after
			// a tab switch the next foot asks for page 4.
			cpage++;
			// The list is matched by reference, so any list other than list1 or list2 updates
			// cpage3.
			if (list == list1) cpage1 = cpage;
			else if (list == list2) cpage2 = cpage;
			else cpage3 = cpage;

			LoadmoreWS listurl1 = new LoadmoreWS(siteid, titleid, database,
					Tab7.this, list, foot_progressbar, foot_loadmore, foot_text,
					toprefreshbutton, adapter, cursor, cpage);
			listurl1.execute();

		}

	}

	/**
	 * Handler for the shared top-refresh button, bound to one list's cursor, adapter and title id.
	 */
	class topbutton implements View.OnClickListener {

		private Cursor cursor;
		private myadapter adapter;
		private String newstype;
		private int cpage;
		private String titleid;
		private MyListView list;

		public topbutton(MyListView list, Cursor cursor, myadapter adapter,
				String newstype, int cpage, String titleid) {
			this.cursor = cursor;
			this.adapter = adapter;
			this.newstype = newstype;
			this.cpage = cpage;
			this.titleid = titleid;
			this.list = list;

		}

		@Override
		public void onClick(View v) {
			// The button always asks for page 1 and leaves cpage1 to cpage3 and the footer's
			// counter unchanged.
			cpage = 1;
			Topfreshws1 topfresh = new Topfreshws1(siteid, newstype, titleid,
					database, Tab7.this, toprefresh, toprefreshbutton, cpage,
					adapter, cursor, list);
			topfresh.execute();

		}

	}

	/**
	 * Opens Newsws for the tapped row by looking the row up again in the table by its title.
	 */
	class newsclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The adapter maps newstitle into R.id.username, so the shown text is the lookup key.
			TextView c = (TextView) arg1.findViewById(R.id.username);
			String newstitle = c.getText().toString();

			DataBaseHelper dbh = new DataBaseHelper(Tab7.this, database, null,
					1);

			SQLiteDatabase sq = dbh.getReadableDatabase();
			// The query has no ordering, so if several rows share a title, the first row returned
			// is used.
			Cursor cursor = sq
					.query(database,
							new String[] { "newsid", "newstitle", "newstime",
									"newstype", "newsmemo", "titleid" },
							"newstitle=?", new String[] { newstitle }, null,
							null, null, null);
			cursor.moveToNext();

			Intent intent = new Intent(Tab7.this, Newsws.class);

			// If no row matches, the cursor is past the end after moveToNext, so no activity
			// starts.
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
				intent.putExtra("titleid",
						cursor.getString(cursor.getColumnIndex("titleid")));
				intent.putExtra("database", database);
				startActivity(intent);

			}
			cursor.close();
			if (dbh != null) {
				dbh.close();
				sq.close();
			}

		}

	}

}
