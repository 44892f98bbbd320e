/*
 * Tests the sectioned lists of Tab2 and Tab4. Clicking a layout shows its list and hides the
 * others, and the footer loads five more rows into the shown section. The top refresh button and a
 * pull fetch newly published items into the shown section only. show clicks a section header and
 * waits for its first 20 rows. server.publish adds an item to a channel and returns its title, so
 * the tests can find it as the new first row.
 */
package net.sydanix.fj_public_xhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Tab2's list sections 1, 2, 4 and Tab4's four sections, each on its own channel. */
public class SectionsTest extends AppTest {

	// Shows the section and returns its list once its first load is on screen.
	private static ListView show(Activity screen, int layout, int list) throws Exception {
		screen.findViewById(layout).performClick();
		ListView shown = (ListView) screen.findViewById(list);
		waitRows(shown, 20);
		assertEquals(View.VISIBLE, shown.getVisibility());
		return shown;
	}

	@Test
	public void tab2SectionsShowFields2_3And5AndATapOpensTheRow() throws Exception {
		Tab2 tab2 = open(R.id.tab2);
		ListView list1 = (ListView) tab2.findViewById(R.id.newslist1);
		waitRows(list1, 20);
		assertEquals("文化新闻102-48", title(list1, 3));
		assertEquals("经济新闻103-72", title(show(tab2, R.id.layout2, R.id.newslist2), 4));
		ListView list4 = show(tab2, R.id.layout4, R.id.newslist4);
		assertEquals("民生新闻105-125", title(list4, 1));
		// Showing section 4 hid section 2.
		assertEquals(View.GONE, tab2.findViewById(R.id.newslist2).getVisibility());
		tab2.findViewById(R.id.foot_loadmore).performClick();
		// Load more adds five rows, 20 to 25.
		waitRows(list4, 25);
		Intent news = tap(tab2, list4, 1);
		assertEquals(News.class.getName(), news.getComponent().getClassName());
		assertEquals("125", news.getStringExtra("newsid"));
		assertEquals("民生新闻105-125", news.getStringExtra("newstitle"));
	}

	@Test
	public void tappingTheFooterWhileItLoadsOpensNothing() throws Exception {
		Tab2 tab2 = open(R.id.tab2);
		ListView list1 = (ListView) tab2.findViewById(R.id.newslist1);
		waitRows(list1, 20);
		// Scrolls to the last item so the footer is laid out where a touch can reach it.
		list1.setSelection(list1.getCount() - 1);
		ShadowLooper.idleMainLooper();
		View more = tab2.findViewById(R.id.foot_loadmore), footer = (View) more.getParent();
		// The server answers each request under its own lock: held here, the footer shows only its
		// progress bar until the tap is over.
		synchronized (server) {
			more.performClick();
			// The load request now blocks on the held lock, so the footer is caught mid-load.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			long t = SystemClock.uptimeMillis();
			// The touch lands at x 100, halfway down the footer.
			float y = footer.getTop() + footer.getHeight() / 2f;
			// A down and an up 50 ms apart make a tap on the footer.
			list1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
			list1.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
			// Gives any click from the tap time to run while the load is still blocked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		// Once the lock is released the load finishes with 25 rows, and the tap started no
		// activity.
		waitRows(list1, 25);
		assertNull(shadowOf(tab2).peekNextStartedActivity());
	}

	@Test
	public void tab4SectionsShowFields9To12AndATapOpensTheRow() throws Exception {
		Tab4 tab4 = open(R.id.tab4);
		ListView list1 = (ListView) tab4.findViewById(R.id.newslist1);
		waitRows(list1, 20);
		assertEquals("民生新闻109-225", title(list1, 1));
		assertEquals("民生新闻110-250", title(show(tab4, R.id.layout2, R.id.newslist2), 1));
		assertEquals("民生新闻111-275", title(show(tab4, R.id.layout3, R.id.newslist3), 1));
		ListView list4 = show(tab4, R.id.layout4, R.id.newslist4);
		assertEquals("民生新闻112-300", title(list4, 1));
		Intent news = tap(tab4, list4, 2);
		// Row 2 is newsid 299, one below the 300 in row 1.
		assertEquals("299", news.getStringExtra("newsid"));
		assertEquals("2026-12-20", news.getStringExtra("newstime"));
	}

	@Test
	public void footerTopButtonAndPullActOnTheSectionShown() throws Exception {
		Tab4 tab4 = open(R.id.tab4);
		ListView list1 = (ListView) tab4.findViewById(R.id.newslist1);
		waitRows(list1, 20);
		ListView list2 = show(tab4, R.id.layout2, R.id.newslist2);
		String news = server.publish("110");
		// Publishing on channel 109 as well shows refresh stays with the shown section: list2
		// gains exactly one row, and list1 stays at 20.
		server.publish("109");
		tab4.findViewById(R.id.toprefreshbutton).performClick();
		waitRows(list2, 21);
		assertEquals(news, title(list2, 1));
		tab4.findViewById(R.id.foot_loadmore).performClick();
		waitRows(list2, 26);
		// 21 plus five older rows gives 26, and the last row is the oldest loaded.
		assertEquals("政务新闻110-226", title(list2, 26));
		news = server.publish("110");
		pull(list2);
		// A pull after another publish adds one row: 26 to 27.
		waitRows(list2, 27);
		assertEquals(news, title(list2, 1));
		assertEquals(20, rows(list1));
		tab4.findViewById(R.id.layout1).performClick();
		tab4.findViewById(R.id.foot_loadmore).performClick();
		// Back on section 1, load more grows only list1 (20 to 25), while list2 keeps 27.
		waitRows(list1, 25);
		assertEquals(27, rows(list2));
	}
}
