/*
 * Tests keyword search: Serch's edit1 and tj start Result, whose list shows the matching items
 * (seven for this keyword), and a tap opens News with the row's extras. An empty keyword starts
 * nothing. Msdt lists its own keyword within its channel. Titles and ids follow the stub server's
 * numbering, so each row can be checked by its number.
 */
package net.sydanix.fj_public_xhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

/** Serch -> Result, and Msdt: keyword lists through Xhstype into the "serch" table. */
public class SearchTest extends AppTest {

	@Test
	public void aKeywordListsTheMatchingItemsAndATapOpensNews() throws Exception {
		Serch serch = open(R.id.serch);
		((EditText) serch.findViewById(R.id.edit1)).setText("新闻101-2");
		serch.findViewById(R.id.tj).performClick();
		Result result = Host.next(serch);
		ListView list = (ListView) result.findViewById(R.id.newslist1);
		waitRows(list, 7);
		assertEquals("民生新闻101-25", title(list, 1));
		assertEquals("经济新闻101-2", title(list, 7));
		Intent news = tap(result, list, 7);
		assertEquals(News.class.getName(), news.getComponent().getClassName());
		assertEquals("2", news.getStringExtra("newsid"));
		assertEquals("经济新闻101-2", news.getStringExtra("newstitle"));
		assertEquals("1", news.getStringExtra("newstype"));
	}

	@Test
	public void anEmptyKeywordDoesNothing() throws Exception {
		Serch serch = open(R.id.serch);
		serch.findViewById(R.id.tj).performClick();
		// peekNextStartedActivity stays null, so the empty keyword started no screen.
		assertNull(shadowOf(serch).peekNextStartedActivity());
	}

	@Test
	public void msdtListsItsKeywordInItsChannelAndATapOpensNews() throws Exception {
		Msdt msdt = open(R.id.msdt);
		ListView list = (ListView) msdt.findViewById(R.id.newslist1);
		waitRows(list, 5);
		for (int i = 1; i <= 5; i++) {
			// Titles fall by 5 per row: row 1 is 150 and row 5 is 130, which is the newsid the tap
			// below opens.
			assertEquals("民生新闻106-" + (155 - 5 * i), title(list, i));
		}
		Intent news = tap(msdt, list, 5);
		assertEquals(News.class.getName(), news.getComponent().getClassName());
		assertEquals("130", news.getStringExtra("newsid"));
		assertEquals("1", news.getStringExtra("newstype"));
	}
}
