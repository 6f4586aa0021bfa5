/*
 * Runs an Alipay SDK payment off the main thread and reports the outcome back on the thread that
 * built the helper. pay2 starts a worker thread that calls PayTask.pay, wraps the raw string it
 * returns in a message tagged RQF_PAY and posts it to handler. handleMessage parses that string
 * with PayResult, shows a toast chosen by the status code and sends a broadcast so other
 * components learn the outcome. The Activity given to the constructor is used for the PayTask, the
 * toasts and the broadcasts.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringCrypt;

import com.alipay.sdk.app.PayTask;

public class AlipayHelper {

	Activity activity;
	
	public AlipayHelper(Activity self) {
		activity = self;
	}

	private static final int RQF_PAY = 1;


	/**
	 * A no-argument Handler binds to the looper of the thread that constructs this helper, so
	 * build the helper on the main thread to keep toasts on the UI thread.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RQF_PAY: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getMemo();
				String resultStatus = payResult.getResultStatus();
				String result = payResult.getResult();
				// The first status match gets a toast and a broadcast carrying only the flag
				// extra; any other status falls to the else branch, which also adds the status and
				// result.
				if (TextUtils.equals(resultStatus, StringCrypt.decrypt(""))) {
					Toast.makeText(activity, StringCrypt.decrypt(""), Toast.LENGTH_SHORT).show();
					activity.sendBroadcast(new Intent(StringCrypt.decrypt("")).putExtra(StringCrypt.decrypt(""), 1));
				} else {
					if (TextUtils.equals(resultStatus, StringCrypt.decrypt(""))) {
						Toast.makeText(activity, StringCrypt.decrypt(""), Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(resultStatus, StringCrypt.decrypt(""))) {
						Toast.makeText(activity, StringCrypt.decrypt(""), Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(resultStatus, StringCrypt.decrypt(""))) {
						Toast.makeText(activity, StringCrypt.decrypt(""), Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(resultStatus, StringCrypt.decrypt(""))) {
						Toast.makeText(activity, StringCrypt.decrypt(""), Toast.LENGTH_SHORT).show();
					}
					//其它状态也发广播，并带上状态码和结果
					activity.sendBroadcast(new Intent(StringCrypt.decrypt("")).putExtra(StringCrypt.decrypt(""), 1).putExtra(StringCrypt.decrypt(""), resultStatus).putExtra(StringCrypt.decrypt(""), result));
				}
			}
			
			break;
			// Message code 2 shows a toast whose text ends with msg.obj, joined by string
			// concatenation.
			case 2:
				Toast.makeText(activity, StringCrypt.decrypt("") + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	// 在子线程中调用支付宝支付，结果交给 handler 处理
	public void pay2(final String payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				android.os.Message msg = new android.os.Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				// PayTask.pay blocks until the payment finishes, so the result is handed to
				// handler's thread here instead of touching the UI from the worker.
				handler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

}
