/*
 * Exercises Tab7's three lists, switched by clicking layout1 to layout3, each loaded ten items a
 * page: the first page, a tap into Newsws, footer paging that keeps its own page count for each
 * list, and refreshes that add only unseen items.
 */
package net.sydanix.fj_public_xhs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Tab7's three lists of the ws service (site ws1, types 201, 202, 203, 15 items each). */
public class Tab7Test extends AppTest {

	@Test
	public void listsLoadTheirFirstPageAndATapOpensNewsws() throws Exception {
		Tab7 tab7 = open(R.id.tab7);
		ListView list1 = (ListView) tab7.findViewById(R.id.newslist1);
		waitRows(list1, 10);
		assertEquals("微事201-1015", title(list1, 1));
		tab7.findViewById(R.id.layout3).performClick();
		ListView list3 = (ListView) tab7.findViewById(R.id.newslist3);
		waitRows(list3, 10);
		// PortalServer numbers the ws items in order, so type 203 holds 1031 to 1045 and its first
		// page is the last ten, newest first: row 10 is 1036 and row 2 is 1044.
		assertEquals("微事203-1036", title(list3, 10));
		Intent newsws = tap(tab7, list3, 2);
		assertEquals(Newsws.class.getName(), newsws.getComponent().getClassName());
		assertEquals("203", newsws.getStringExtra("titleid"));
		assertEquals("1044", newsws.getStringExtra("newsid"));
		assertEquals("微事203-1044", newsws.getStringExtra("newstitle"));
		assertEquals("77", newsws.getStringExtra("newstype"));
	}

	@Test
	public void footerLoadsTheNextPagesOfTheListShownAndGoesOnAfterASwitch() throws Exception {
		// Ten extra 202 items, with ids after 1045, give type 202 twenty-five items, so pages one,
		// two and three hold 10, 10 and 5 and page four is empty.
		for (int i = 0; i < 10; i++) {
			server.publishWs("202");
		}
		Tab7 tab7 = open(R.id.tab7);
		waitRows((ListView) tab7.findViewById(R.id.newslist1), 10);
		tab7.findViewById(R.id.layout2).performClick();
		ListView list2 = (ListView) tab7.findViewById(R.id.newslist2);
		waitRows(list2, 10);
		tab7.findViewById(R.id.foot_loadmore).performClick();
		waitRows(list2, 20);
		// Page two is items 1021 to 1030, so its oldest, 1021, lands on row 20.
		assertEquals("微事202-1021", title(list2, 20));
		// back on list 2, the footer asks for page 3, not page 2 again
		tab7.findViewById(R.id.layout1).performClick();
		tab7.findViewById(R.id.layout2).performClick();
		tab7.findViewById(R.id.foot_loadmore).performClick();
		waitRows(list2, 25);
		assertEquals("微事202-1016", title(list2, 25));
		final TextView text = (TextView) tab7.findViewById(R.id.foot_text);
		tab7.findViewById(R.id.foot_loadmore).performClick();
		Host.waitFor(() -> "没有更多了".equals(text.getText().toString()));
		assertEquals(25, rows(list2));
		assertEquals(10, rows((ListView) tab7.findViewById(R.id.newslist1)));
	}

	@Test
	public void refreshesStoreOnlyTheNewItemsOfPageOne() throws Exception {
		Tab7 tab7 = open(R.id.tab7);
		ListView list1 = (ListView) tab7.findViewById(R.id.newslist1);
		waitRows(list1, 10);
		String ws = server.publishWs("201");
		tab7.findViewById(R.id.toprefreshbutton).performClick();
		waitRows(list1, 11);
		assertEquals(ws, title(list1, 1));
		ws = server.publishWs("201");
		pull(list1);
		waitRows(list1, 12);
		assertEquals(ws, title(list1, 1));
		// Twelve rows: the two published items, then 1015 down to 1006 from page one.
		assertEquals("微事201-1006", title(list1, 12));
	}
}
