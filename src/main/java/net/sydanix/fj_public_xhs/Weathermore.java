/*
 * Loads a weather page into a WebView through the Getweb task, building the address from the third
 * '%'-separated piece of the saved preference string. The home button closes the activity. The
 * refresh button reloads the WebView's current page without running Getweb again.
 */
package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.sydanix.utils.Getweb;

public class Weathermore extends Activity {
	private WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);
		webview=(WebView)findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// Opens the page at 250 percent zoom.
		webview.setInitialScale(250);
		webview.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
		webview.setVerticalScrollBarEnabled(false); // 垂直不显示
		// Transparent, so the layout behind shows through.
		webview.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		
		TextView content=(TextView) findViewById(R.id.content);
		ProgressBar contentfresh=(ProgressBar) findViewById(R.id.contentfresh);
		Button refresh=(Button)findViewById(R.id.refresh);
		SharedPreferences sp_read = getSharedPreferences("Fj_pub", MODE_PRIVATE);
		String titlelist = sp_read.getString("tzm", "");
		
		// The stored string needs at least three '%'-separated pieces, or the next line throws.
		String[] titlezu = titlelist.split("%");// 分列
		String url="http://www.newsportal.example/android/weather/"+titlezu[2]+".html";

		Getweb getweb=new Getweb(url,Weathermore.this,webview,contentfresh,content,refresh);
		getweb.execute();
		
		Button home=(Button)findViewById(R.id.home);
		
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Weathermore.this.finish();
				
			}
		});
		
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reloads whatever page the WebView holds and does not rebuild the address.
				webview.reload();
				
			}
		});
	}
}
