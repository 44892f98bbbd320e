/*
 * Drives the favourites flow through the screens themselves. Each test logs in through Host, opens
 * a list from an FjMain entry, opens its first row and taps the star on the article screen, then
 * opens Fav from the same FjMain and checks its list. star and fav share the FjMain that login
 * returns. Fav must be opened after starring, because it only lists what was starred before it
 * opened. Row numbers given to title and tap count the first row as 1.
 */
package net.sydanix.fj_public_xhs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Fav lists what the star of News and Newsws stored in "sc". */
public class FavTest extends AppTest {

	// Opens the list behind the entry, opens its first row and stars it.
	private static void star(FjMain fjmain, int entry, int rows) throws Exception {
		fjmain.findViewById(entry).performClick();
		Activity screen = Host.next(fjmain);
		ListView list = (ListView) screen.findViewById(R.id.newslist1);
		// Waits for the list's first load (20 rows for tab1, 10 for tab7) so the tap lands on a
		// loaded row.
		waitRows(list, rows);
		tap(screen, list, 1);
		// The tap opened the article screen, which is the next activity after the list, and its sc
		// view is the star.
		Host.next(screen).findViewById(R.id.sc).performClick();
	}

	private static Fav fav(FjMain fjmain) throws Exception {
		fjmain.findViewById(R.id.fav).performClick();
		return Host.next(fjmain);
	}

	@Test
	public void aStarredNewsIsListedAndOpensNews() throws Exception {
		FjMain fjmain = Host.login();
		star(fjmain, R.id.tab1, 20);
		Fav fav = fav(fjmain);
		ListView list = (ListView) fav.findViewById(R.id.newslist1);
		// Exactly one row: only the single starred item is listed, under its title from the tab1
		// list.
		assertEquals(1, rows(list));
		assertEquals("民生新闻101-25", title(list, 1));
		Intent news = tap(fav, list, 1);
		assertEquals(News.class.getName(), news.getComponent().getClassName());
		assertEquals("25", news.getStringExtra("newsid"));
		assertEquals("1", news.getStringExtra("newstype"));
	}

	@Test
	public void aStarredWsItemOpensNewsws() throws Exception {
		FjMain fjmain = Host.login();
		star(fjmain, R.id.tab7, 10);
		Fav fav = fav(fjmain);
		ListView list = (ListView) fav.findViewById(R.id.newslist1);
		assertEquals("微事201-1015", title(list, 1));
		Intent newsws = tap(fav, list, 1);
		assertEquals(Newsws.class.getName(), newsws.getComponent().getClassName());
		assertEquals("1015", newsws.getStringExtra("newsid"));
		assertEquals("201", newsws.getStringExtra("titleid"));
		// The ws item keeps newstype 77 and opens Newsws rather than News, with its titleid passed
		// along.
		assertEquals("77", newsws.getStringExtra("newstype"));
	}

	@Test
	public void clearAllEmptiesItAfterTheConfirmDialog() throws Exception {
		FjMain fjmain = Host.login();
		star(fjmain, R.id.tab1, 20);
		Fav fav = fav(fjmain);
		fav.findViewById(R.id.delbut).performClick();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Polls until the confirm dialog has closed before the list is checked.
		Host.waitFor(() -> !dialog.isShowing());
		assertEquals(View.INVISIBLE, fav.findViewById(R.id.newslist1).getVisibility());
		// A freshly opened Fav reads the stored favourites again, so zero rows here shows the
		// clear reached storage and not only the hidden view.
		assertEquals(0, rows((ListView) fav(fjmain).findViewById(R.id.newslist1)));
	}
}
