/*
 * Loads a page into the supplied WebView by POSTing a string of parameters, while a progress bar
 * and a text label report loading and the refresh button stays hidden. The background step only
 * checks connectivity. When online, it posts the WebView setup (JavaScript, progress client,
 * in-view link handling, download and touch listeners) to the main looper before doInBackground
 * returns. onPostExecute checks connectivity again and either issues the POST or shows an offline
 * toast.
 */
package net.sydanix.utils;

import android.annotation.SuppressLint;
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

import org.apache.http.util.EncodingUtils;

public class GetwebPost extends AsyncTask<Void, Void, Void> {
	/**
	 * url is the POST target; poststr is the request body text, turned into bytes only in
	 * onPostExecute.
	 */
	private String url, poststr;
	private Button refrsh;
	private Context context;
	private TextView content;
	private WebView webview;
	private ProgressBar contentfresh;
	/**
	 * The isnet(context) result of this helper decides separately both whether the WebView is set
	 * up and whether the POST is sent.
	 */
	private Webstu webstu = new Webstu();

	// 构造方法
	public GetwebPost(String url, String poststr, Context context,
			WebView webview, ProgressBar contentfresh, TextView content,
			Button refrsh) {
		this.url = url;
		this.poststr = poststr;
		this.refrsh = refrsh;
		this.context = context;
		this.webview = webview;
		this.contentfresh = contentfresh;
		this.content = content;
	}

	protected void onPreExecute() {
		// 隐藏刷新按钮
		refrsh.setVisibility(View.GONE);
	}

	@SuppressLint("NewApi")
	@Override
	protected Void doInBackground(Void... params) {
		// When offline nothing is set up, and the null return still reaches onPostExecute, which
		// then shows the toast.
		if (webstu.isnet(context)) {
			// WebView只能在主线程调用，其设置和加载交给主线程
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					try {
						// 下载网页
						WebSettings webSettings = webview.getSettings();
						webSettings.setJavaScriptEnabled(true);
						webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
						webview.setWebChromeClient(new ProgressChromeClient());
						// 强制当前WebView处理所有用户的请求。这样可以使页面保持在WebView内部
						webview.setWebViewClient(new WebViewClient() {
							// The clicked url is loaded in the same view and false is returned, so
							// navigation stays inside this WebView.
							public boolean shouldOverrideUrlLoading(WebView view,
									String url) {
								view.loadUrl(url);
								return false;
							}
						});
						webview.requestFocus();
						webview.setDownloadListener(new MyWebViewDownLoadListener());
						// On press or release the view takes focus if it lacks it; returning false
						// lets the WebView still handle the touch itself.
						webview.setOnTouchListener(new View.OnTouchListener() {
							@Override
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
		// Connectivity is tested again here rather than reusing the background result, so going
		// offline in between shows the toast instead of loading.
		if (webstu.isnet(context)) {
			// 使用POST方式提交参数. Here on the main thread: postUrl checks its thread and throws
			// when called from doInBackground.
			byte[] postData = EncodingUtils.getBytes(poststr, "BASE64");
			webview.postUrl(url, postData);
		} else {
			Toast.makeText(context, "网络不给力，请稍候再试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 下载文件
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			// Only the url is used: it is opened with an ACTION_VIEW intent from the stored
			// context, and the other download details are ignored.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	}

	/**
	 * 显示网页进度
	 */
	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only exactly 100 counts as finished: the bar and label are hidden and the WebView is
			// shown. Any other value shows the bar, hides the WebView and sets the label, e.g. 45
			// gives "加载45%". The refresh button is hidden in both cases.
			contentfresh.setProgress(newProgress);
			if (newProgress == 100) {
				contentfresh.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
				content.setVisibility(View.GONE);
				refrsh.setVisibility(View.GONE);
			} else {
				contentfresh.setVisibility(View.VISIBLE);
				webview.setVisibility(View.GONE);
				content.setText("加载" + newProgress + "%");
				refrsh.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

		/**
		 * Left empty, so requests to show a custom view, such as full-screen video, have no
		 * effect.
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
		}
	}
}
