package net.sydanix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks used by the tasks before they go to the network.
 */
public class Webstu {
	// 是否有可用的网络连接
	public boolean isnet(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	// 当前网络是否为Wi-Fi
	public boolean iswifi(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private NetworkInfo active(Context context) {
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectMgr.getActiveNetworkInfo();
	}
}
