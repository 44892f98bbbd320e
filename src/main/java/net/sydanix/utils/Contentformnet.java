/*
 * Loads one article page into a WebView and decides whether its network images are shown.
 * doInBackground only checks webstu.isnet and posts the WebView setup and load to the main thread.
 * onPostExecute then either shows a toast when offline or sets image blocking from the Wi-Fi
 * state, the stored "gprs" choice or a dialog. ProgressChromeClient swaps the progress bar, status
 * text, WebView and bottom bar as loading progresses.
 */
package net.sydanix.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Contentformnet extends AsyncTask<Void, Void, String> {

	private Context context;
	private String newstype;
	private String newsid;
	private ProgressBar contentfresh;
	private TextView content;
	private WebView webview;
	private RelativeLayout botbut;
	private Webstu webstu = new Webstu();
	/**
	 * Returned unchanged from doInBackground; onPostExecute never reads its argument.
	 */
	private String str = "sdf";
	/**
	 * The dialog buttons write this field after onPostExecute has already applied it.
	 */
	boolean showpic = false;
	public Contentformnet(String newsid, String newstype, Context context,
			WebView webview, ProgressBar contentfresh, TextView content,
			RelativeLayout botbut) {
		this.newsid = newsid;
		this.newstype = newstype;
		this.context = context;
		this.webview = webview;
		this.contentfresh = contentfresh;
		this.content = content;
		this.botbut = botbut;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(Void... arg0) {
		if (webstu.isnet(context)) {
			// WebView只能在主线程调用，其设置和加载交给主线程
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					try {
						WebSettings settings = webview.getSettings();
						settings.setJavaScriptEnabled(true);
						settings.setJavaScriptCanOpenWindowsAutomatically(true);
						// Cache first: a cached copy is used even when stale, and the network is
						// used only when nothing is cached.
						settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置 缓存模式
						webview.setWebChromeClient(new ProgressChromeClient());
						webview.setWebViewClient(new WebViewClient() {
							public boolean shouldOverrideUrlLoading(WebView view,
									String url) {
								view.loadUrl(url);
								return false;
							}
						});

						// newsid and newstype are appended as given, without URL encoding.
						webview.loadUrl("http://www.news-portal.example/android/web/?newsid="
								+ newsid + "&newstype=" + newstype);
						webview.requestFocus();
						// Taking focus on touch lets form fields inside the page accept keyboard
						// input; returning false leaves the event to the WebView's own handling.
						webview.setOnTouchListener(new View.OnTouchListener() {
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
								case MotionEvent.ACTION_UP:
									if (!v.hasFocus()) {
										v.requestFocus();
									}
									break;
								}
								return false;
							}
						});
					} catch (Exception e) {
						content.setText("数据获取失败");
					}
				}
			});
		}
		return str;
	}

	@Override
	protected void onPostExecute(String result) {
		if (webstu.isnet(context)) {
			// 设置网页可否加载图片
			if (webstu.iswifi(context)) {
				showpic = true;
			} else {
				SharedPreferences sp_read = context.getSharedPreferences("Fj_pub",
						Context.MODE_PRIVATE);
				// 2 is the default when nothing is stored, so the dialog appears until the user
				// answers once. Any value other than 0, 1 or 2 leaves showpic false.
				int gprs = sp_read.getInt("gprs", 2);
				switch (gprs) {
				case 0:
					showpic = true;
					break;
				case 1:
					showpic = false;
					break;
				case 2:
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setTitle("2G/3G节省流量");
					builder.setMessage("\t检测到您的网络是2G/3G，是否在此网络环境下屏蔽文章中的图片？");
					builder.setPositiveButton("屏蔽",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									SharedPreferences sp_write = context.getSharedPreferences("Fj_pub",
											Context.MODE_PRIVATE);
									sp_write.edit().putInt("gprs", 1).commit();
									showpic = false;
									dialog.cancel();

								}

							});
					builder.setNegativeButton("不屏蔽",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									SharedPreferences sp_write = context.getSharedPreferences("Fj_pub",
											Context.MODE_PRIVATE);
									sp_write.edit().putInt("gprs", 0).commit();
									showpic = true;
									dialog.cancel();
								}
							});
					// show() returns without waiting for a button, so the block setting below is
					// applied with showpic still false on this pass. The answer is stored for
					// later loads.
					builder.show();
					break;
				}
			}
			// This runs after the posted setup because both were queued on the main looper in that
			// order.
			WebSettings settings = webview.getSettings();
			if (showpic) {
				settings.setBlockNetworkImage(false);
			} else {
				settings.setBlockNetworkImage(true);
			}
		} else {
			Toast.makeText(context, "网络不给力，请稍候再试", Toast.LENGTH_SHORT).show();
		}
	}

	private class ProgressChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			contentfresh.setProgress(newProgress);
			// At 100 the page replaces the loader. Below 100 the text shows the percentage, so 42
			// gives 加载42%. INVISIBLE keeps the bottom bar's layout space while loading.
			if (newProgress == 100) {
				contentfresh.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
				content.setVisibility(View.GONE);
				botbut.setVisibility(View.VISIBLE);
			} else {
				contentfresh.setVisibility(View.VISIBLE);
				webview.setVisibility(View.GONE);
				botbut.setVisibility(View.INVISIBLE);
				content.setText("加载" + newProgress + "%");
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
