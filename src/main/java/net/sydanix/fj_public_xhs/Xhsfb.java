/*
 * Builds a signed query from stored credentials and loads the resulting remote page into a WebView
 * through Getweb. onCreate reads an id and a key from shared preferences and adds a random tag and
 * a timestamp in seconds. It sorts these four values, joins them in descending order and hashes
 * the result with SHA-1; the id, timestamp, tag and hash then form the query. The refresh button
 * reloads the page, and both Home and Back close the activity on the entry page but step back in
 * WebView history elsewhere.
 */
package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Random;

import net.sydanix.utils.Getweb;

public class Xhsfb extends Activity {
	
	private WebView xhsfb;
	private Button xhsfbtop;
	private MessageDigest md;
	private String poststr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xhsfb);
		/*
		 * 获取码
		 */
		SharedPreferences sp_read = getSharedPreferences("Fj_pub",
				Activity.MODE_PRIVATE);
		String titlelist = sp_read.getString("tzm", "");
		// The stored value needs at least four '%'-separated fields, and the fourth needs an id
		// and a key split by '#'. An empty or shorter value throws ArrayIndexOutOfBoundsException
		// before any page loads.
		String[] titlezu = titlelist.split("%");
		String[] titlezu1 = titlezu[3].split("#");
		String paramId = titlezu1[0];
		// nextInt(100000) gives 0..99999, so the tag runs from h1 to h100000.
		int Num = new Random().nextInt(100000) + 1;
		String randomNum = "h" + String.valueOf(Num);
		String paramKeys = titlezu1[1];
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// 字符串排序
		String str;
		String myEncrypt;
		String[] str1 = { paramId, randomNum, paramKeys, timeStamp };
		Arrays.sort(str1);
		str = "";
		// Arrays.sort orders by char code and this loop appends from last to first, giving
		// descending order. For example, {"7","h42","k9","a1"} sorts to 7, a1, h42, k9 and joins
		// as "k9h42a17".
		for (int i = str1.length-1; i >= 0; i--) {
			str = str + str1[i];
		}		
		// 字符串加密
		try {
			md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		try {
			md.update(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] result = md.digest();
		StringBuffer sb = new StringBuffer();
		for (byte b : result) {
			// The mask turns the signed byte into 0..255, and the extra 0 keeps two hex digits per
			// byte, so the 20-byte digest gives 40 lowercase characters. For example, 5 becomes
			// "05" and -1 becomes "ff".
			int i = b & 0xff;
			if (i < 0x10) {
				sb.append(0);
			}
			sb.append(Integer.toHexString(i));
		}
		myEncrypt = sb.toString();
		//webview
		xhsfb = (WebView) findViewById(R.id.xhsfb);
		xhsfbtop = (Button) findViewById(R.id.toprefreshbutton);
		ProgressBar xhsfbfresh = (ProgressBar) findViewById(R.id.xhsfbfresh);
		TextView xhsfbtext = (TextView) findViewById(R.id.xhsfbtext);
		// The key takes part in the hash only; it is not sent in the query.
		poststr = "paramId=" + paramId + "&timeStamp=" + timeStamp
				+ "&randomNum=" + randomNum + "&myEncrypt="
				+ myEncrypt;
		String url = "http://xhpfm.open.zhongguowangshi.com/open/index?"+poststr;
		WebSettings settings = xhsfb.getSettings();
		settings.setSupportZoom(true);
		Getweb contentfromnet = new Getweb(url,
				this, xhsfb, xhsfbfresh, xhsfbtext,xhsfbtop);
		contentfromnet.execute();
		xhsfbtop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// reload() repeats whatever page is current, which after navigation is no longer
				// the signed entry URL.
				xhsfb.reload();				
			}					
		});
		Button fh = (Button) findViewById(R.id.home);
		fh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the entry page (or with no page yet) Home closes the activity; on any other
				// page it steps back.
				// contains() lets URLs with a query string still match.
				if(xhsfb.getUrl() == null || xhsfb.getUrl().contains("http://xhpfm.open.zhongguowangshi.com/open/index")){
					finish();
				}else{
				xhsfb.goBack();
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(xhsfb.getUrl() == null || xhsfb.getUrl().contains("http://xhpfm.open.zhongguowangshi.com/open/index")){
				finish();
			}else{
			xhsfb.goBack();
			}
			break;
		}
		// Only Back is consumed; other keys keep their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}

}
