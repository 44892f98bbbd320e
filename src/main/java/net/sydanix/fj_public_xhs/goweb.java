/*
 * Shows a web page in a WebView. It reads the title and url extras and hands the url, with the
 * page's views, to a Getweb task. Home closes the screen and Refresh reloads the WebView.
 */
package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.sydanix.utils.Getweb;

/**
 * Shows the page given by the "url" extra under the "title" extra.
 */
public class goweb extends Activity {
	/**
	 * Kept as a field so that the Refresh listener reloads the same WebView that Getweb loads
	 * into.
	 */
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goweb);
		Intent intent = getIntent();
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(intent.getStringExtra("title"));
		webview = (WebView) findViewById(R.id.webview);
		TextView content = (TextView) findViewById(R.id.content);
		ProgressBar contentfresh = (ProgressBar) findViewById(R.id.contentfresh);
		Button refresh = (Button) findViewById(R.id.refresh);
		// The refresh button is given to Getweb as well as getting the reload listener below.
		Getweb getweb = new Getweb(intent.getStringExtra("url"), this, webview,
				contentfresh, content, refresh);
		getweb.execute();

		Button home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webview.reload();
			}
		});
	}
}
