/*
 * Sends device and user details to a login endpoint in the background and saves the non-empty
 * reply in the "Fj_pub" preferences under "tzm". The background step returns "ok" only when online
 * and the reply has content, otherwise "error". onPostExecute shows an error toast for a failed or
 * offline login. In every case it then opens FjMain after a delay (1 second online, 3 seconds
 * offline) and hides the progress bar.
 */
package net.sydanix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import net.sydanix.fj_public_xhs.FjMain;

public class Loginformnet extends AsyncTask<Void, Void, String> {
	private Context context;
	private ProgressBar loginpro;
	/**
	 * These values are passed unchanged to putlogin, whose argument order differs from this
	 * constructor's.
	 */
	private String tzm, imei, imsi, sjh, fbl, latitude, longitude, brand,
			nettype;
	private String model, release, versionCode;
	private Webstu webstu = new Webstu();

	// 构造方法
	public Loginformnet(String sjh, String imei, String model, String release,
			String versionCode, String tzm, Context context,
			ProgressBar loginpro, String imsi, String latitude,
			String longitude, String fbl, String brand, String nettype) {
		this.imei = imei;
		this.tzm = tzm;
		this.context = context;
		this.loginpro = loginpro;
		this.model = model;
		this.release = release;
		this.versionCode = versionCode;
		this.imsi = imsi;
		this.sjh = sjh;
		this.latitude = latitude;
		this.longitude = longitude;
		this.fbl = fbl;
		this.brand = brand;
		this.nettype = nettype;
	}

	protected void onPreExecute() {
		// 隐藏进度条
		loginpro.setVisibility(View.GONE);
	}

	@Override
	protected String doInBackground(Void... params) {
		// "error" is returned when offline, when the reply is empty, or when any exception is
		// thrown, since the catch below swallows it.
		String result = "error";
		if (webstu.isnet(context)) {
			try {
				HttpDownloader httpDownloader = new HttpDownloader();
				String str = httpDownloader.putlogin(
						"http://www.newsportal.example/android/login/", tzm, imei,
						model, release, versionCode, sjh, imsi, latitude,
						longitude, fbl, brand, nettype);
				if (str.length() > 0) {
					// The reply replaces any stored tzm value; commit writes it synchronously on
					// this background thread.
					SharedPreferences sp_write = context.getSharedPreferences(
							"Fj_pub", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp_write.edit();
					editor.putString("tzm", str);
					// 提交修改
					editor.commit();
					result = "ok";
				}
			} catch (Exception e) {
			}
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Connectivity is checked again, separately from doInBackground, so a login that succeeded
		// but is now offline still gets the network toast.
		if (webstu.isnet(context)) {
			// 如果返回值result内容为“ok”，则顺利登陆。
			if (result.equals("ok")) {
				// The Handler is created on the main thread, where onPostExecute runs, so the
				// delayed navigation runs there. Both online branches navigate the same way and
				// differ only in the toast.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(context, FjMain.class);
						context.startActivity(intent);
						loginpro.setVisibility(View.GONE);
					}
				}, 1 * 1000);
			} else {
				// 不顺利则显示错误信息。
				Toast.makeText(context, "系统登录异常", Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(context, FjMain.class);
						context.startActivity(intent);
						loginpro.setVisibility(View.GONE);
					}
				}, 1 * 1000);
			}
		} else {
			// 无网络
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(context, FjMain.class);
					context.startActivity(intent);
					loginpro.setVisibility(View.GONE);
				}
			}, 3 * 1000);
		}
	}
}
