package net.sydanix.fj_public_xhs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import net.sydanix.stubs.PortalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start on its host here, Robolectric: starts the stand-in server, points the JVM's
 * proxy at it, launches Main, lets the login open FjMain, prints what FjMain shows and writes a
 * screenshot of it to target/fjmain.png. The tests start the app through the same calls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {

	// Starts the stand-in server and sends the app's HTTP requests to it.
	public static PortalServer serve() throws Exception {
		PortalServer server = PortalServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	// Runs the main looper, as the device would, until the condition holds (background tasks
	// run on their own threads).
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	// Creates and shows the activity that the given one started last.
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		final Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity started");
		}
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	// Launches Main and returns FjMain once the login has opened it.
	public static FjMain login() throws Exception {
		final Main main = Robolectric.buildActivity(Main.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		return next(main);
	}

	// Text of every shown TextView (and Button) under the view, one a line.
	public static String text(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				text.append(text(group.getChildAt(i)));
			}
		}
		return text.toString();
	}

	@Test
	public void start() throws Exception {
		PortalServer server = serve();
		try {
			final FjMain fjmain = login();
			final TextView temp = (TextView) fjmain.findViewById(R.id.temp);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !temp.getText().toString().startsWith("天气加载中");
				}
			});
			View screen = fjmain.getWindow().getDecorView();
			System.out.println("FjMain shows:\n" + text(screen));
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
					Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File png = new File("target/fjmain.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
