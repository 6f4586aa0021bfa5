package cn.pelderix.meetoftuhao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 带底部标签栏和未读红点的主界面(首页, 附近, 约会, 我的)
 */
public abstract class BaseWithRedActivity extends BaseActivity {

	protected BottomTabView binding;

	private BroadcastReceiver userReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onUserUpdated();
			showRedDots();
		}
	};
	private boolean receiverRegistered = false;

	/**
	 * 界面显示后加载数据
	 */
	public abstract void onMainShown();

	/**
	 * 用户或配置刷新后
	 */
	public abstract void onUserUpdated();

	@Override
	protected void onResume() {
		super.onResume();
		if (!receiverRegistered) {
			registerReceiver(userReceiver, new IntentFilter(StringCrypt.decrypt("")));
			receiverRegistered = true;
		}
		showRedDots();
	}

	@Override
	protected void onDestroy() {
		if (receiverRegistered) {
			unregisterReceiver(userReceiver);
			receiverRegistered = false;
		}
		super.onDestroy();
	}

	/**
	 * 底部消息标签上的未读数
	 */
	protected void showRedDots() {
		if (binding == null || binding.newsBadge == null) {
			return;
		}
		int unread = MyApplication.appConfig == null ? 0 : MyApplication.appConfig.getUnreadCount();
		if (unread > 0) {
			binding.newsBadge.setText(String.valueOf(unread));
			binding.newsBadge.setVisibility(View.VISIBLE);
		} else {
			binding.newsBadge.setVisibility(View.GONE);
		}
	}
}
