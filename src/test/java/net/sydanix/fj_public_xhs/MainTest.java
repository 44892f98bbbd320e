/*
 * Covers Main, the start screen. A login against the stub PortalServer stores the tzm it returns.
 * A stopped server still leads on to FjMain, with a toast and nothing stored. Without a network,
 * Main shows a toast and opens FjMain only after a delay.
 */
package net.sydanix.fj_public_xhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import net.sydanix.stubs.PortalServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTest {

	@Test
	public void loginStoresTheAnswerAndOpensFjMain() throws Exception {
		FjMain fjmain = Host.login();
		assertEquals(PortalServer.TZM, prefs().getString("tzm", ""));
		assertTrue(fjmain instanceof FjMain);
	}

	@Test
	public void failedLoginStillOpensFjMainWithItsToast() throws Exception {
		// With the server stopped the login request fails.
		server.stop();
		Host.login();
		assertTrue(ShadowToast.showedToast("系统登录异常"));
		assertEquals("", prefs().getString("tzm", ""));
	}

	@Test
	public void withoutNetworkFjMainOpensAfterThreeSeconds() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the no-network case is made.
		shadowOf(cm).setActiveNetworkInfo(null);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
		// Advancing 2900 ms starts nothing, and 200 ms more does, so FjMain opens between 2.9 and
		// 3.1 seconds after setup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(null, shadowOf(main).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(FjMain.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
