/*
 * Tests the WebView screens reached from FjMain (app, tab6, weathermore and xhsfb) and goweb. It
 * checks which URL each one loads, how the xhsfb request is signed, and how home and back walk the
 * WebView history before finishing the screen. visit logs in once per test and keeps that FjMain
 * in the fjmain field, so every later entry opens from the same main screen. It then waits until
 * the screen's WebView has a URL. page looks up the webview id and falls back to the xhsfb id,
 * where the xhsfb screen keeps its page.
 */
package net.sydanix.fj_public_xhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class PagesTest extends AppTest {
	private FjMain fjmain;

	// Opens the FjMain entry and waits until its page has been asked for.
	private Activity visit(int entry) throws Exception {
		if (fjmain == null) {
			fjmain = Host.login();
		}
		fjmain.findViewById(entry).performClick();
		Activity screen = Host.next(fjmain);
		// The screen may ask for its page after it opens, so the URL is polled until it appears.
		Host.waitFor(() -> page(screen).getUrl() != null);
		return screen;
	}

	private static WebView page(Activity screen) {
		WebView page = (WebView) screen.findViewById(R.id.webview);
		return page != null ? page : (WebView) screen.findViewById(R.id.xhsfb);
	}

	private static void back(Activity screen) {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void appAsksForThePictureListOfItsId() throws Exception {
		assertEquals("http://www.news-portal.example/android/piclist/?id=114", page(visit(R.id.app)).getUrl());
	}

	@Test
	public void tab6AsksForThePictureActivityOfItsId() throws Exception {
		assertEquals("http://www.portal.example/android/picactivity/?id=113", page(visit(R.id.tab6)).getUrl());
	}

	@Test
	public void weathermoreAsksForItsCityPageAndHomeCloses() throws Exception {
		Activity weather = visit(R.id.weathermore);
		assertEquals("http://www.newsportal.example/android/weather/fujin.html", page(weather).getUrl());
		weather.findViewById(R.id.home).performClick();
		// On weathermore, home finishes the screen directly.
		assertTrue(weather.isFinishing());
	}

	@Test
	public void gowebShowsItsTitleAndPageAndHomeCloses() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), goweb.class);
		intent.putExtra("title", "富锦微发布");
		intent.putExtra("url", "http://e.t.qq.com/fjxxzx/");
		goweb web = Robolectric.buildActivity(goweb.class, intent).setup().get();
		Host.waitFor(() -> page(web).getUrl() != null);
		assertEquals("http://e.t.qq.com/fjxxzx/", page(web).getUrl());
		// The title as read through Host.text ends with a newline.
		assertEquals("富锦微发布\n", Host.text(web.findViewById(R.id.title)));
		web.findViewById(R.id.home).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void xhsfbSignsItsRequestWithSha1OfTheValuesInDescendingOrder() throws Exception {
		Uri url = Uri.parse(page(visit(R.id.xhsfb)).getUrl());
		// Only the part before '?' is compared here; the query parameters are checked one by one
		// below.
		assertEquals("http://xhpfm.open.zhongguowangshi.com/open/index", url.toString().split("\\?")[0]);
		assertEquals("fjxhs", url.getQueryParameter("paramId"));
		String random = url.getQueryParameter("randomNum"), time = url.getQueryParameter("timeStamp");
		// randomNum is "h" followed by one to six digits, which is why it sorts after "fjxhs".
		assertTrue(random, random.matches("h[0-9]{1,6}"));
		// timeStamp is in seconds and must be within a minute of the test's clock.
		assertTrue(Math.abs(Long.parseLong(time) - System.currentTimeMillis() / 1000) < 60);
		// "k3y" > "h…" > "fjxhs" > "1…"
		String joined = "k3y" + random + "fjxhs" + time;
		byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(joined.getBytes(StandardCharsets.UTF_8));
		// BigInteger with signum 1 reads the digest as unsigned, and %040x pads it to 40 hex
		// digits so leading zero bytes survive.
		assertEquals(String.format("%040x", new BigInteger(1, sha1)), url.getQueryParameter("myEncrypt"));
	}

	@Test
	public void homeAndBackStepBackThroughThePagesAndCloseOnTheFirst() throws Exception {
		for (int entry : new int[] { R.id.app, R.id.tab6, R.id.xhsfb }) {
			for (boolean home : new boolean[] { true, false }) {
				Activity screen = visit(entry);
				ShadowWebView page = shadowOf(page(screen));
				String first = page(screen).getUrl();
				// Two history entries, the loaded page and one more. The first home or back goes
				// back to the first page, and the second, with nothing left to go back to,
				// finishes the screen.
				page.pushEntryToHistory(first);
				page.pushEntryToHistory("http://www.portal.example/android/pic/?id=7");
				if (home) {
					screen.findViewById(R.id.home).performClick();
				} else {
					back(screen);
				}
				assertEquals(first, page(screen).getUrl());
				assertFalse(screen.isFinishing());
				if (home) {
					screen.findViewById(R.id.home).performClick();
				} else {
					back(screen);
				}
				assertTrue(screen.isFinishing());
			}
		}
	}

	@Test
	public void withNoPageYetHomeAndBackCloseAndOtherKeysKeepTheirDefault() throws Exception {
		// visit is not used here because it waits for a page URL.
		fjmain = Host.login();
		ConnectivityManager cm = (ConnectivityManager) fjmain.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a network no page is loaded, so home and back find no history and finish the
		// screen at once.
		shadowOf(cm).setActiveNetworkInfo(null);
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		for (int entry : new int[] { R.id.app, R.id.tab6, R.id.xhsfb }) {
			for (boolean home : new boolean[] { true, false }) {
				fjmain.findViewById(entry).performClick();
				Activity screen = Host.next(fjmain);
				// A false return for volume-up shows these screens leave other keys to the default
				// handling.
				assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
				if (home) {
					screen.findViewById(R.id.home).performClick();
				} else {
					back(screen);
				}
				assertTrue(screen.isFinishing());
			}
		}
	}
}
