/*
 * Loads a picture-list page into a WebView for an id cut from the saved "tzm" preference, leaving
 * the fetch to a Getweb task that also receives the progress bar, text view and refresh button.
 * The home button and the back key apply one rule: on the list page they finish the activity,
 * elsewhere the WebView steps back. The id is kept in a field so both handlers can rebuild the
 * list URL and compare against it.
 */
package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.sydanix.utils.Getweb;

public class App extends Activity{

	private WebView webview;
	private String titleid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.app);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setHorizontalScrollBarEnabled(false);//水平不显示
		webview.setVerticalScrollBarEnabled(false); //垂直不显示
		webview.setBackgroundColor(Color.TRANSPARENT);//背景透明
		
		TextView content = (TextView) findViewById(R.id.content);
		ProgressBar contentfresh = (ProgressBar) findViewById(R.id.contentfresh);
		Button refresh = (Button) findViewById(R.id.refresh);
		SharedPreferences sp_read = getSharedPreferences("Fj_pub", MODE_PRIVATE);
		String tz=sp_read.getString("tzm", "");
		// Records are split on "%" and fields on "#"; only field index 14 of the first record is
		// used, so an empty or shorter value throws ArrayIndexOutOfBoundsException here.
		String [] titlezu=tz.split("%");
		titleid=titlezu[0].split("#")[14];
		String url="http://www.news-portal.example/android/piclist/?id="+titleid;
		Getweb getweb=new Getweb(url,App.this,webview,contentfresh,content,refresh);
		getweb.execute();
		
		Button home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new OnClickListener() {
		
			public void onClick(View v) {
				// Must match the URL built above exactly; only the list page (or no page yet, as
				// without network) closes the activity, any deeper page goes back one step and
				// returns to portrait.
				if (webview.getUrl() == null || webview.getUrl().equals("http://www.news-portal.example/android/piclist/?id="+titleid))
				finish();
				else
				{
				webview.goBack();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
			});

		
		refresh.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
                webview.reload();		
			}
		});
		
	}
	
	//按back键时返回而不是退出。
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Same rule as the home button. Other keys keep their default handling.
					if (webview.getUrl() == null || webview.getUrl().equals("http://www.news-portal.example/android/piclist/?id="+titleid))
					finish();
					else
					{
					webview.goBack();
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				} 
				
				// Back always returns true, so the system never finishes the activity on its own;
				// any other key falls through to the superclass.
				return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
			}
	

}
