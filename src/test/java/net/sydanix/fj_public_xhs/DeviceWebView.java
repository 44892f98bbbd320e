package net.sydanix.fj_public_xhs;

import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView with the device's thread rule: like the framework's, it refuses calls
 * from other threads than the main one. It also keeps the last postUrl, of which Robolectric
 * keeps no record. Set for every test in robolectric.properties.
 */
@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {
	String url, data;

	private static void mainThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("A WebView method was called off the main thread");
		}
	}

	@Implementation
	protected WebSettings getSettings() {
		mainThread();
		return super.getSettings();
	}

	@Implementation
	protected void loadUrl(String url) {
		mainThread();
		super.loadUrl(url);
	}

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		mainThread();
		this.url = url;
		this.data = new String(postData, StandardCharsets.UTF_8);
	}
}
