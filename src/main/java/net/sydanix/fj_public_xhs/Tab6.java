/*
 * Shows one picture page in a WebView. The page ID is the fourteenth #-separated field of the
 * first %-separated record in the tzm preference. That ID is appended to a fixed address, which
 * Getweb loads with the loading text, spinner and refresh button. The home button and the Back key
 * follow the same rule: at the start page, or with no URL yet, the activity finishes. Otherwise
 * the WebView goes back one page and the screen is forced to portrait.
 */
package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.sydanix.utils.Getweb;

public class Tab6 extends Activity {
	private WebView webview;
	/**
	 * Kept as a field because onKeyDown rebuilds the start address from it.
	 */
	private String titleid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab6);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		webview.setBackgroundColor(Color.TRANSPARENT);
		TextView content = (TextView) findViewById(R.id.content);// 加载动画的提示文字
		ProgressBar contentfresh = (ProgressBar) findViewById(R.id.contentfresh);// 加载动画
		Button refresh = (Button) findViewById(R.id.refresh);// 加载动画的刷新按钮
		
		String[] titlezu = getSharedPreferences("Fj_pub", MODE_PRIVATE).getString("tzm", "").split("%"); // 以%分割
		// Index 13 needs at least fourteen fields in the first record. A missing tzm yields an
		// empty string, which splits into a single field, so this line throws.
		titleid = titlezu[0].split("#")[13]; // 取id
		String zzurl = "http://www.portal.example/android/picactivity/?id=" + titleid;
		Getweb getweb = new Getweb(zzurl, this, webview, contentfresh, content, refresh);
		getweb.execute();
		Button home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String current = webview.getUrl();
				// A null URL means nothing has loaded yet, which counts as being at the start
				// page.
				if (current == null || current.equals(zzurl)) {
					finish();
				}else{
					webview.goBack();
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制横向的布局状态为竖向
				}
			}
		});
		// 刷新的button
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// reload repeats whatever page the WebView currently shows; Getweb is not run
				// again.
				webview.reload();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The rebuilt address must match zzurl from onCreate for Back to finish the activity
		// instead of stepping back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 按了后退
			String current = webview.getUrl();
			if (current == null || current.equals("http://www.portal.example/android/picactivity/?id=" + titleid)) {
				finish();
			} else {
				webview.goBack();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制横向的布局状态为竖向
			}
		}
		// Only Back is handled here; other keys keep the system's default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
