/*
 * Loads a given URL into a WebView with a progress bar, a status text and a refresh button, and
 * hands downloads to other apps. doInBackground checks webstu.isnet and posts the settings,
 * clients and load to the main thread. onPostExecute only shows a toast when offline. The refresh
 * button is hidden before loading and reappears when progress reaches 100. Cache mode and image
 * blocking are left as they are.
 */
package net.sydanix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class Getweb extends AsyncTask<Void, Void, Void> {

	private Context context;
	private String url;
	private ProgressBar contentfresh;
	private TextView content;
	private WebView webview;
	private Button refrsh;
	private Webstu webstu = new Webstu();

	public Getweb(String url, Context context,
			WebView webview, ProgressBar contentfresh, TextView content,Button refrsh) {
		this.url = url;
		this.refrsh = refrsh;
		this.context = context;
		this.webview = webview;
		this.contentfresh = contentfresh;
		this.content = content;
	}

	@Override
	protected void onPreExecute() {
		// Refresh stays hidden until the page finishes.
		refrsh.setVisibility(View.GONE);
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		if (webstu.isnet(context)) {
			// WebView只能在主线程调用，其设置和加载交给主线程
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					try {
						WebSettings settings = webview.getSettings();
						settings.setJavaScriptEnabled(true);
						settings.setJavaScriptCanOpenWindowsAutomatically(true);
						webview.setWebChromeClient(new ProgressChromeClient());
						webview.setWebViewClient(new WebViewClient() {
							public boolean shouldOverrideUrlLoading(WebView view,
									String url) {
								view.loadUrl(url);
								return false;
							}
						});

						// Xhsfb passes its signed query URL here.
						webview.loadUrl(url);
						webview.requestFocus();
						webview.setDownloadListener(new MyWebViewDownLoadListener());
						// Taking focus on touch lets page inputs receive keys; returning false
						// leaves scrolling and clicks to the WebView.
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
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Online runs need nothing here, since the posted runnable does the loading.
		if (!webstu.isnet(context)) {
			Toast.makeText(context, "网络不给力，请稍候再试", Toast.LENGTH_SHORT).show();
		}
	}

	private class ProgressChromeClient extends WebChromeClient {

		public void onProgressChanged(WebView view, int newProgress) {
			contentfresh.setProgress(newProgress);
			// At 100 the page and the refresh button appear. Below 100 the text shows the
			// percentage, for example 加载42%.
			if (newProgress == 100) {
				contentfresh.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
				content.setVisibility(View.GONE);
				refrsh.setVisibility(View.VISIBLE);
			} else {
				contentfresh.setVisibility(View.VISIBLE);
				webview.setVisibility(View.GONE);
				content.setText("加载" + newProgress + "%");
				refrsh.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		// 下载链接交给外部应用打开
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			// No FLAG_ACTIVITY_NEW_TASK is added, so the context must be an Activity; Xhsfb passes
			// itself. If no app handles the link, startActivity throws ActivityNotFoundException.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	}
}
