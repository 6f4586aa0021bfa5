package cn.pelderix.meetoftuhao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.FrameActivity;
import frame.d.request.JsonResponse;

import org.json.JSONObject;

/**
 * 应用内所有界面的基类: 记录当前界面, 统一处理返回键和请求结果
 */
public class BaseActivity extends FrameActivity {

	/** 当前显示的界面 */
	public static Activity currentActivity;

	private long lastBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (currentActivity == this) {
			currentActivity = null;
		}
	}

	public BaseActivity getContext() {
		return this;
	}

	public BaseActivity getActivity() {
		return this;
	}

	public BaseActivity getThisActivity() {
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackKey(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回键, 默认关闭当前界面
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		finish();
		return true;
	}

	/**
	 * 主界面的返回键: 两秒内按两次退出应用
	 */
	public void handleBack() {
		long now = System.currentTimeMillis();
		if (now - lastBackTime > 2000) {
			lastBackTime = now;
			showToast2(StringCrypt.decrypt(""));
		} else {
			MyApplication.exitApp(this);
		}
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showErrorToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public void showProgress(String hint) {
		showLoadingDialog(hint);
	}

	public void hideLoadingDialog() {
		dismissDialog();
	}

	/**
	 * 请求结果交给 onJsonResult, 第二个参数是结果码
	 */
	@Override
	public void onResponse(JsonResponse response, int requestId) {
		JSONObject json = response.getJson();
		onJsonResult(json, json.optInt(StringCrypt.decrypt("")), requestId);
	}

	public void onJsonResult(JSONObject json, int code, int requestId) {
	}

	@Override
	public void onNetworkError(int requestId) {
		super.onNetworkError(requestId);
		onRequestFailed(requestId);
	}

	public void onRequestFailed(int requestId) {
		dismissDialog();
	}
}
