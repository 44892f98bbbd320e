package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.sydanix.utils.MyApplication;
import net.sydanix.utils.Weather;

/**
 * Main menu, opened after the login. Shows the weather line of the city in "tzm" and one entry
 * per screen; Back closes the whole app.
 */
public class FjMain extends Activity {
	private String[] titlezu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fjmain);
		MyApplication.getInstance().addActivity(this);
		// After a first login that failed nothing is stored, and the weather has no city.
		titlezu = getSharedPreferences("Fj_pub", MODE_PRIVATE).getString("tzm", "").split("%");
		Weather weather = new Weather((TextView) findViewById(R.id.temp),
				(ImageView) findViewById(R.id.tempic), this,
				titlezu.length > 2 ? titlezu[2] : "");
		weather.execute();

		int[] entries = { R.id.tab1, R.id.tab2, R.id.tab4, R.id.tab5, R.id.tab6,
				R.id.tab7, R.id.serch, R.id.msdt, R.id.fav, R.id.app,
				R.id.weathermore, R.id.xhsfb };
		final Class<?>[] screens = { Tab1.class, Tab2.class, Tab4.class,
				Tab5.class, Tab6.class, Tab7.class, Serch.class, Msdt.class,
				Fav.class, App.class, Weathermore.class, Xhsfb.class };
		for (int i = 0; i < entries.length; i++) {
			final Class<?> screen = screens[i];
			findViewById(entries[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FjMain.this, screen);
					if (screen == Msdt.class) {
						// 按此栏目的名称和第一组的第7个字段查询
						intent.putExtra("keyword", ((Button) v).getText().toString());
						intent.putExtra("titleid", titlezu[0].split("#")[6]);
					}
					startActivity(intent);
				}
			});
		}
	}

	// 按back键退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyApplication.getInstance().exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
