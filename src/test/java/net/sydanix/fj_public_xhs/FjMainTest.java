/*
 * Checks FjMain after a login through Host: the weather line and icon that fill in after the
 * screen shows, the extras the msdt entry passes, and that back finishes the activity.
 */
package net.sydanix.fj_public_xhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

public class FjMainTest extends AppTest {

	@Test
	public void showsTheWeatherOfTheCityInTzm() throws Exception {
		FjMain fjmain = Host.login();
		final TextView temp = (TextView) fjmain.findViewById(R.id.temp);
		// The weather text arrives after the screen opens, so the test polls until it begins with
		// the condition before comparing the whole line.
		Host.waitFor(() -> temp.getText().toString().startsWith("晴"));
		assertEquals("晴 -12℃~-3℃", temp.getText().toString());
		ImageView tempic = (ImageView) fjmain.findViewById(R.id.tempic);
		assertEquals(View.VISIBLE, tempic.getVisibility());
		// getCreatedFromResId gives the drawable resource the icon was set from.
		assertEquals(R.drawable.sunny, shadowOf(tempic.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void msdtEntryOpensItsKeywordAndChannel() throws Exception {
		Msdt msdt = open(R.id.msdt);
		assertEquals("民生", msdt.getIntent().getStringExtra("keyword"));
		assertEquals("106", msdt.getIntent().getStringExtra("titleid"));
	}

	@Test
	public void backClosesTheApp() throws Exception {
		FjMain fjmain = Host.login();
		// onKeyDown is called directly, so only the activity's own handling of back is tested.
		fjmain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(fjmain.isFinishing());
	}
}
