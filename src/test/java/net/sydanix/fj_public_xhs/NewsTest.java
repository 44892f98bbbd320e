/*
 * Tests the article screens News and Newsws, opened with the extras the lists pass. open waits for
 * the page task by queueing a marker after it on AsyncTask's serial executor, then idles the main
 * looper so the task's posted result is applied. scType queries the "sc" table directly to see
 * what the star stored, and star reports which drawable the star button shows. The text_size and
 * gprs prefs persist across articles opened in one test, so later opens see earlier choices.
 */
package net.sydanix.fj_public_xhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;

import java.util.concurrent.FutureTask;

import net.sydanix.utils.DataBaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends AppTest {

	// Opens an article as the lists do and lets its page task finish.
	static <T extends News> T open(Class<T> screen, String newsid, String newstype) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("newsid", newsid);
		intent.putExtra("newstitle", "标题" + newsid);
		intent.putExtra("newstime", "2026-12-06");
		intent.putExtra("newstype", newstype);
		intent.putExtra("newsmemo", "摘要");
		intent.putExtra("titleid", "201");
		// News reads from the "title" database and Newsws from "ws".
		intent.putExtra("database", screen == News.class ? "title" : "ws");
		T news = Robolectric.buildActivity(screen, intent).setup().get();
		// AsyncTask.execute runs tasks one by one: once this mark has run, the page task has
		// posted its result.
		FutureTask<Void> mark = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(mark);
		mark.get();
		// Runs on the main thread the result the finished task posted.
		ShadowLooper.idleMainLooper();
		return news;
	}

	static WebView page(News news) {
		return (WebView) news.findViewById(R.id.urlcontent);
	}

	static String scType(String newsid) {
		Cursor c = new DataBaseHelper(RuntimeEnvironment.getApplication(), "sc", null, 1).getReadableDatabase()
				.query("sc", new String[] { "newstype" }, "newsid=?", new String[] { newsid }, null, null, null);
		// Returns null when no row has that newsid (the article is not starred); only the first
		// matching row is read.
		return c.moveToNext() ? c.getString(0) : null;
	}

	static int star(News news) {
		// The resource id is star1 when the article is not starred and star2 when it is.
		return shadowOf(news.findViewById(R.id.sc).getBackground()).getCreatedFromResId();
	}

	@Test
	public void articlePageStarReloadSmsShareAndFeedback() throws Exception {
		News news = open(News.class, "5", "1");
		String url = "http://www.news-portal.example/android/web/?newsid=5&newstype=1";
		// getLastLoadedUrl records the url passed to loadUrl, built from newsid and newstype.
		assertEquals(url, shadowOf(page(news)).getLastLoadedUrl());

		news.findViewById(R.id.sc).performClick();
		// The first tap stores the article with its newstype; the second tap removes the row,
		// resets the icon and shows a toast.
		assertEquals("1", scType("5"));
		assertEquals(R.drawable.star2, star(news));
		news.findViewById(R.id.sc).performClick();
		assertNull(scType("5"));
		assertEquals(R.drawable.star1, star(news));
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());

		news.findViewById(R.id.channel1).performClick();
		// channel1 reloads the page once.
		assertEquals(1, shadowOf(page(news)).getReloadInvocations());
		news.findViewById(R.id.channel2).performClick();
		Intent sms = shadowOf(news).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		// The SMS body is the title, a newline, then the page url.
		assertEquals("标题5\n" + url, sms.getStringExtra("sms_body"));
		news.findViewById(R.id.channel4).performClick();
		// The started intent carries the share intent in EXTRA_INTENT, with the same title and url
		// text.
		Intent share = shadowOf(news).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("标题5\n" + url, share.getStringExtra(Intent.EXTRA_TEXT));

		news.findViewById(R.id.channel5).performClick();
		Send send = Host.next(news);
		assertEquals("5", send.getIntent().getStringExtra("newsid"));
		assertEquals("标题5", send.getIntent().getStringExtra("newstitle"));
		assertEquals("1", send.getIntent().getStringExtra("newstype"));
	}

	@Test
	public void newswsLoadsItsPageKeepsType77AndFeedsBackThroughSendws() throws Exception {
		Newsws news = open(Newsws.class, "1005", "77");
		// Newsws loads a different page, built from newsid and the titleid 201 that open passes.
		assertEquals("http://www.zhongguowangshi.com/api/open/Detail.aspx?id=1005&typeid=201&wt=中国网事",
				shadowOf(page(news)).getLastLoadedUrl());
		news.findViewById(R.id.sc).performClick();
		assertEquals("77", scType("1005"));
		// Opened again (as from Fav), the star shows it is a favourite.
		assertEquals(R.drawable.star2, star(open(Newsws.class, "1005", "77")));

		news.findViewById(R.id.channel5).performClick();
		Sendws send = Host.next(news);
		assertEquals("标题1005", send.getIntent().getStringExtra("newstitle"));
		assertEquals("1005", send.getIntent().getStringExtra("newsid"));
	}

	@Test
	public void fontSizeDialogPreselectsTheStoredSizeAndStoresTheChosenOne() throws Exception {
		News news = open(News.class, "5", "1");
		// The two arrays are parallel: dialog item i stores sizes[i] and shows the page at
		// shown[i].
		int[] sizes = { 24, 20, 16 };
		TextSize[] shown = { TextSize.LARGER, TextSize.NORMAL, TextSize.SMALLER };
		news.findViewById(R.id.channel3).performClick();
		// With nothing stored, item 1 (20, NORMAL) is checked.
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		for (int i = 0; i < 3; i++) {
			prefs().edit().putInt("text_size", sizes[i]).commit();
			news.findViewById(R.id.channel3).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(i, dialog.getListView().getCheckedItemPosition());
			// Trace: i=0 stores 24, so item 0 is checked, and clicking item 1 stores 20 and sets
			// NORMAL; i=2 stores 16, so item 2 is checked, and clicking item 0 stores 24 and sets
			// LARGER.
			shadowOf(dialog).clickOnItem((i + 1) % 3);
			assertEquals(sizes[(i + 1) % 3], prefs().getInt("text_size", 0));
			assertEquals(shown[(i + 1) % 3], page(news).getSettings().getTextSize());
		}
		// A new article starts with the stored size (24 after the last choice).
		assertEquals(TextSize.LARGER, page(open(News.class, "6", "1")).getSettings().getTextSize());
	}

	@Test
	public void networkImagesFollowTheNetworkTypeAndTheStoredChoice() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getActiveNetworkInfo();
		// Tests start on a mobile network, which is the case where the question is asked.
		assertEquals(ConnectivityManager.TYPE_MOBILE, mobile.getType());

		// unset: asks; the answer is stored
		open(News.class, "5", "1");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("2G/3G节省流量", shadowOf(ask).getTitle());
		// The positive answer stores gprs 1 and blocks network images.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, prefs().getInt("gprs", -1));
		// After the reset, a null latest dialog shows the next open asked nothing.
		ShadowAlertDialog.reset();
		assertTrue(page(open(News.class, "5", "1")).getSettings().getBlockNetworkImage());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A stored 2 is treated like unset: the question is asked again, and the negative answer
		// stores 0, which shows the images.
		prefs().edit().putInt("gprs", 2).commit();
		open(News.class, "5", "1");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, prefs().getInt("gprs", -1));
		ShadowAlertDialog.reset();
		assertFalse(page(open(News.class, "5", "1")).getSettings().getBlockNetworkImage());

		// Wi-Fi shows them whatever is stored, and asks nothing.
		prefs().edit().putInt("gprs", 1).commit();
		// On Wi-Fi the stored 1 is ignored: images load and no question is asked.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertFalse(page(open(News.class, "5", "1")).getSettings().getBlockNetworkImage());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
