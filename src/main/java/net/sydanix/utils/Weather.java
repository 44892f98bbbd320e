/*
 * Fetches weather JSON for a city number in the background and hands it to
 * JsonUtils.getWeatherFromJson, which sets the temperature text and icon. A loading text shows and
 * the icon stays hidden until parsing succeeds. Being offline or a parse failure hides both views
 * and shows a toast.
 */
package net.sydanix.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Weather extends AsyncTask<Void, Void, String> {
	private TextView temp;
	private ImageView tempic;
	private Context context;
	private String str, cityno;
	private Webstu webstu = new Webstu();
	private JsonUtils jsonUtils = new JsonUtils();

	// 构造方法
	public Weather(TextView temp, ImageView tempic, Context context,
			String cityno) {
		this.tempic = tempic;
		this.temp = temp;
		this.context = context;
		this.cityno = cityno;
	}

	protected void onPreExecute() {
		// 进度显示
		temp.setText("天气加载中..");
		tempic.setVisibility(View.GONE);
	}

	@Override
	protected String doInBackground(Void... params) {
		if (webstu.isnet(context)) {
			try {
				// 下载主体内容
				HttpDownloader httpDownloader = new HttpDownloader();
				// 第一步，下载天气
				str = httpDownloader
						.download("http://www.newsportal.example/lyl/tianqi/android/index.asp?cityno="
								+ cityno);
			} catch (Exception e) {
			}
		}
		// str stays null when offline or when the download throws; Gson yields null for it, so the
		// parser throws and the catch in onPostExecute handles it.
		return str;
	}

	@Override
	protected void onPostExecute(String result) {
		if (webstu.isnet(context)) {
			try {
				// 第一条数据的解析
				jsonUtils.getWeatherFromJson(result, temp, tempic, context);
				// The icon is shown only after the parser returns without throwing.
				tempic.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				temp.setVisibility(View.GONE);
				tempic.setVisibility(View.GONE);
				Toast.makeText(context, "天气加载失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			temp.setVisibility(View.GONE);
			tempic.setVisibility(View.GONE);
			Toast.makeText(context, "天气加载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
