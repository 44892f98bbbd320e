package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import net.sydanix.stubs.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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

	// Logs in and opens the screen behind the FjMain entry with this id, in touch mode as under a
	// finger (no row is selected, so a refresh leaves the list at its top).
	protected static <T extends Activity> T open(int entry) throws Exception {
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
		FjMain fjmain = Host.login();
		fjmain.findViewById(entry).performClick();
		return Host.next(fjmain);
	}

	// Rows of a list with MyListView's header and the screen's footer (each counted once).
	protected static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	protected static void waitRows(final ListView list, final int n) throws Exception {
		Host.waitFor(() -> rows(list) == n);
	}

	// Text of the title in the row at this position (position 0 is the header).
	protected static String title(ListView list, int position) {
		return Host.text(list.getAdapter().getView(position, null, list)).split("\n")[0];
	}

	// Taps the row at this position as a user would, and returns what it started.
	protected static Intent tap(Activity screen, ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		return Shadows.shadowOf(screen).peekNextStartedActivity();
	}

	// Pulls the list down from its top by 150px and lets go.
	protected static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, i == 0 ? 10 : 160, 0));
		}
	}
}
