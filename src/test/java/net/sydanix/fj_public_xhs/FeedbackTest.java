/*
 * Tests the feedback forms: Send and Sendws opened directly with article extras, and the Tab2 and
 * Tab5 sections that show a WebView of earlier replies above a form. A fixed device id is set
 * before each test and must come back as imei, both in the WebView post and in the form the server
 * records. submit fills sjh and edit1, taps tj and returns the latest toast, which carries both
 * the validation errors and the success text. sent checks that exactly one form reached the
 * server. posted reads the url and body that DeviceWebView captured from postUrl.
 */
package net.sydanix.fj_public_xhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTest {

	@Before
	public void device() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The tests compare the imei fields against this 15-digit id.
		shadowOf(tm).setDeviceId("860000000000001");
	}

	static DeviceWebView posted(Activity screen) throws Exception {
		// Shadow.extract returns the DeviceWebView shadow because it is installed for every
		// WebView, which is where postUrl's url and body are kept.
		final DeviceWebView page = Shadow.extract(screen.findViewById(R.id.myres));
		// data stays null until postUrl has run, so a non-null value means a post happened; once
		// set, later calls return at once.
		Host.waitFor(() -> page.data != null);
		return page;
	}

	// Fills the form, submits it and waits for the outcome when something is sent.
	static String submit(Activity screen, String sjh, String text) throws Exception {
		// Clears the previous toast so the wait below only ends on this tap's toast; without it, a
		// second submit on the same screen would return the earlier text immediately.
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.sjh)).setText(sjh);
		((EditText) screen.findViewById(R.id.edit1)).setText(text);
		screen.findViewById(R.id.tj).performClick();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static <T extends Activity> T article(Class<T> screen) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("newsid", "5");
		intent.putExtra("newstitle", "标题5");
		intent.putExtra("newstype", "1");
		// setup takes the activity through creation up to resumed and visible, as when launched
		// from a list.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	Map<String, String> sent() {
		// Exactly one stored form also shows that no earlier rejected submit in the test sent
		// anything.
		assertEquals(1, server.feedback().size());
		return server.feedback().get(0);
	}

	@Test
	public void sendStoresTheFeedbackAndKeepsTheNumber() throws Exception {
		Send send = article(Send.class);
		assertEquals("谢谢您的反馈", submit(send, "13800000000", "好文章"));
		Map<String, String> form = sent();
		assertEquals("/android/fk/", form.get("path"));
		assertEquals("好文章", form.get("content"));
		assertEquals("13800000000", form.get("sjh"));
		assertEquals("860000000000001", form.get("imei"));
		assertEquals("5", form.get("newsid"));
		assertEquals("1", form.get("newstype"));
		// On success the text field is emptied and tj is shown again.
		assertEquals("", ((EditText) send.findViewById(R.id.edit1)).getText().toString());
		assertEquals(View.VISIBLE, send.findViewById(R.id.tj).getVisibility());
		// A second Send screen starts with the number typed in the first one, so the number is
		// kept between screens.
		EditText sjh = (EditText) article(Send.class).findViewById(R.id.sjh);
		assertEquals("13800000000", sjh.getText().toString());
	}

	@Test
	public void sendwsSendsTheTitleToItsAddress() throws Exception {
		assertEquals("谢谢您的反馈", submit(article(Sendws.class), "13800000000", "好文章"));
		Map<String, String> form = sent();
		assertEquals("/android/fkws/", form.get("path"));
		assertEquals("标题5", form.get("newstitle"));
		assertEquals("5", form.get("newsid"));
		assertEquals("13800000000", prefs().getString("sjh", ""));
	}

	@Test
	public void articleFormsWantAnElevenDigitNumberFromOneAndSomeText() throws Exception {
		for (Activity screen : new Activity[] { article(Send.class), article(Sendws.class) }) {
			assertEquals("请输入手机号", submit(screen, "", "好文章"));
			// Ten digits, twelve digits, and eleven digits not starting with 1 are all refused, so
			// a number needs exactly eleven digits with a leading 1.
			for (String sjh : new String[] { "1380000000", "138000000001", "23800000000" }) {
				assertEquals(sjh, "请正确输入手机号", submit(screen, sjh, "好文章"));
			}
			assertEquals("请输入反馈内容", submit(screen, "13800000000", ""));
		}
		assertTrue(server.feedback().isEmpty());
		// The "kong" default comes back, so no rejected submit stored the number.
		assertEquals("kong", prefs().getString("sjh", "kong"));
	}

	@Test
	public void tab2RepliesSectionPostsItsKeywordAndSendsFeedback() throws Exception {
		Tab2 tab2 = open(R.id.tab2);
		tab2.findViewById(R.id.layout3).performClick();
		DeviceWebView page = posted(tab2);
		assertEquals("http://www.newsapp.example/android/fkkhd/myres/", page.url);
		// The body is form-encoded: the client tag, the device id and the section's bracketed
		// keyword.
		assertEquals("khd=fj&imei=860000000000001&keyword=【回复】", page.data);
		assertEquals(View.VISIBLE, tab2.findViewById(R.id.bdla).getVisibility());

		assertEquals("谢谢您的反馈", submit(tab2, "13800000000", "路灯坏了请尽快派人修理"));
		Map<String, String> form = sent();
		assertEquals("/android/fkkhd/", form.get("path"));
		// The section keyword is put in front of the typed text in the content sent.
		assertEquals("【回复】路灯坏了请尽快派人修理", form.get("content"));
		assertEquals("fj", form.get("khd"));
	}

	@Test
	public void tab5KeywordTabsPostTheirLabelAndTheLinkTabOpensGoweb() throws Exception {
		Tab5 tab5 = open(R.id.tab5);
		assertEquals("khd=fj&imei=860000000000001&keyword=【咨询】", posted(tab5).data);
		assertTrue(((WebView) tab5.findViewById(R.id.myres)).getSettings().getJavaScriptEnabled());
		tab5.findViewById(R.id.layout2).performClick();
		// layout2 posts again with a new keyword. posted alone would return at once on the older
		// body, so the outer wait polls until the body ends with the new keyword.
		Host.waitFor(() -> posted(tab5).data.endsWith("【投诉】"));
		assertEquals("http://www.portal.example/android/fkkhd/myres/", posted(tab5).url);

		assertEquals("谢谢您的反馈", submit(tab5, "13800000000", "夜间施工噪音扰民已经一周了"));
		// The content carries the keyword of the section chosen last, not the default one.
		assertEquals("【投诉】夜间施工噪音扰民已经一周了", sent().get("content"));

		tab5.findViewById(R.id.layout4).performClick();
		// layout4 shows wbla instead of a form, and its image opens goweb with a fixed title and
		// url.
		assertEquals(View.VISIBLE, tab5.findViewById(R.id.wbla).getVisibility());
		tab5.findViewById(R.id.wbimg).performClick();
		goweb web = Host.next(tab5);
		assertEquals("富锦微发布", web.getIntent().getStringExtra("title"));
		assertEquals("http://e.t.qq.com/fjxxzx/", web.getIntent().getStringExtra("url"));
	}

	@Test
	public void screenFormsWantAValidNumberAndTenCharacters() throws Exception {
		FjMain fjmain = Host.login();
		fjmain.findViewById(R.id.tab2).performClick();
		Tab2 tab2 = Host.next(fjmain);
		tab2.findViewById(R.id.layout3).performClick();
		// Tab2 stays open on its layout3 section while Tab5 is opened, so both screens take part
		// in the loop.
		fjmain.findViewById(R.id.tab5).performClick();
		Tab5 tab5 = Host.next(fjmain);
		for (Activity screen : new Activity[] { tab2, tab5 }) {
			assertEquals("请正确输入手机号", submit(screen, "1380000000", "一二三四五六七八九十"));
			assertEquals("请正确输入手机号", submit(screen, "23800000000", "一二三四五六七八九十"));
			// These screens refuse text under ten characters (nine here), where Send and Sendws
			// only need some text.
			assertEquals("反馈内容请大于10个字符", submit(screen, "13800000000", "一二三四五六七八九"));
		}
		assertTrue(server.feedback().isEmpty());
		// exactly ten characters is enough
		assertEquals("谢谢您的反馈", submit(tab5, "13800000000", "一二三四五六七八九十"));
		// Exactly ten characters passes, and Tab5's default keyword is put in front.
		assertEquals("【咨询】一二三四五六七八九十", sent().get("content"));
	}
}
