/*
 * Drives Tab1's channel 101 list through AppTest's helpers: it waits for rows, reads titles by
 * row, taps rows to capture the Intent sent, and publishes items on the server to test refresh and
 * paging. Child 0 is the pull header, so row 1 is the newest item.
 */
package net.sydanix.fj_public_xhs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import net.sydanix.utils.MyListView;

import org.junit.Test;

public class Tab1Test extends AppTest {

	@Test
	public void firstLoadShowsTheNewestItemsAndATapOpensTheRow() throws Exception {
		Tab1 tab1 = open(R.id.tab1);
		MyListView list = (MyListView) tab1.findViewById(R.id.newslist1);
		waitRows(list, 20);
		// Titles follow PortalServer.publish, which picks the word by id mod 5: row 1 is id 25 (25
		// mod 5 = 0, 民生) and row 19 is id 7 (7 mod 5 = 2, 经济).
		assertEquals("民生新闻101-25", title(list, 1));
		assertEquals("经济新闻101-7", title(list, 19));
		Intent news = tap(tab1, list, 2);
		assertEquals(News.class.getName(), news.getComponent().getClassName());
		// Row 2 is id 24: 24 mod 5 = 4 gives 教育, and day 1 + 24 mod 28 = 25 gives the date.
		assertEquals("24", news.getStringExtra("newsid"));
		assertEquals("教育新闻101-24", news.getStringExtra("newstitle"));
		assertEquals("2026-12-25", news.getStringExtra("newstime"));
		assertEquals("1", news.getStringExtra("newstype"));
	}

	@Test
	public void topButtonAndPullAddOnlyWhatIsNewOnTheServer() throws Exception {
		Tab1 tab1 = open(R.id.tab1);
		final MyListView list = (MyListView) tab1.findViewById(R.id.newslist1);
		final Button top = (Button) tab1.findViewById(R.id.toprefreshbutton);
		waitRows(list, 20);
		String first = server.publish("101");
		top.performClick();
		waitRows(list, 21);
		assertEquals(first, title(list, 1));
		String second = server.publish("101");
		pull(list);
		waitRows(list, 22);
		assertEquals(second, title(list, 1));
		assertEquals(first, title(list, 2));
		assertEquals("下拉刷新", Host.text(list.getChildAt(0)).trim());
		top.performClick();
		Host.waitFor(() -> top.isShown());
		assertEquals(22, rows(list));
	}

	@Test
	public void loadMoreAddsOlderItemsUntilThereAreNoMore() throws Exception {
		Tab1 tab1 = open(R.id.tab1);
		final MyListView list = (MyListView) tab1.findViewById(R.id.newslist1);
		final Button more = (Button) tab1.findViewById(R.id.foot_loadmore);
		final TextView text = (TextView) tab1.findViewById(R.id.foot_text);
		waitRows(list, 20);
		more.performClick();
		waitRows(list, 25);
		// The five older ids, 5 down to 1, fill rows 21 to 25, and id 1 gives 1 mod 5 = 1, 政务.
		assertEquals("政务新闻101-1", title(list, 25));
		more.performClick();
		Host.waitFor(() -> "没有更多了".equals(text.getText().toString()));
		assertEquals(25, rows(list));
	}
}
