/*
 * Reports whether the device has a usable network by asking the system connectivity service for
 * the active network. The service is fetched and stored in a static field on each call.
 */
package cn.pelderix.meetoftuhao.net2;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.pelderix.meetoftuhao.StringCrypt;

/**
 * <ul>
 * 网络连接工具类
 * <li>检查网络是否可用
 * </ul>
 */
public class NetworkUtils {
	/** 监听网络状态类 */
	private static ConnectivityManager connectivityManager;

	/**
	 * 检查连接网络状态
	 * 
	 * @param context
	 * @return 连接是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {

		connectivityManager = (ConnectivityManager) context
				.getSystemService(StringCrypt.decrypt(""));// 获取网络服务

		// No active network counts as unavailable, and otherwise the result is that network's
		// isAvailable flag.
		boolean netWorkState=connectivityManager.getActiveNetworkInfo() != null ? 
			    connectivityManager.getActiveNetworkInfo().isAvailable() : false;
			return netWorkState;
	}

	
	
}
