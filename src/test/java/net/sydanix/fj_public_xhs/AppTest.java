package net.sydanix.fj_public_xhs;

import android.content.Context;
import android.content.SharedPreferences;

import net.sydanix.stubs.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test runs the app against its own stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected PortalServer server;

	@Before
	public void serve() throws Exception {
		server = Host.serve();
	}

	@After
	public void stop() {
		server.stop();
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Fj_pub", Context.MODE_PRIVATE);
	}
}
