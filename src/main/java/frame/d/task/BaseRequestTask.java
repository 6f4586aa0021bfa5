/*
 * Runs one request in the background and reports back through a ResultListener. setup must be
 * called before run. run posts a cancel message and returns when cancelled, and returns silently
 * when stopped. Otherwise it calls the subclass's doRequest and classifies the result: no response
 * or no content (when retry(2) returns false), or content without JSON, is a failure; anything
 * else is a success. Each outcome fires a background callback on the worker, then a Handler
 * message that fires the matching foreground callback unless the task has been stopped by then.
 */
package frame.d.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsManager;
import frame.base.BackgroundTask;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.http.ResultListener;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestTask extends BackgroundTask {
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs the task, and the foreground callbacks run there.
	 */
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 819:
				if (!stopped) {
					listener.onFailure(requestId);
				}
				break;

			case 820:
				if (!stopped) {
					JsonResponse result = (JsonResponse) msg.obj;
					JSONObject resultJson = result.getJson();
					int errorcode = resultJson.optInt(StringDecryptor.decrypt(""));
					// code -100 logs the user out and returns to the loading screen
					if(errorcode == -100){
						// Replacing the id means the listener receives -100 instead of the
						// caller's request id, and the field stays changed for this task.
						requestId = errorcode;
						try {
							resultJson.put(StringDecryptor.decrypt(""), 0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					listener.onSuccess(result, requestId);
					// The logout steps run only after the listener has handled the response, and
					// only while a current user is recorded; a failing disconnect is only logged
					// and does not stop them.
					if(errorcode == -100 && MyApplication.currentUser!=null){
						AnalyticsManager.startBackService(MyApplication.currentUser,MyApplication.isOnline);
						try{
							Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
							RongIM.getInstance().disconnect();
							Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						}catch(Exception e){
							Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
						}
						PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
						if(BaseActivity.currentActivity != null){
							PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
							Intent intent = new Intent(BaseActivity.currentActivity,LoadingActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							BaseActivity.currentActivity.startActivity(intent);
							PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
							Toast.makeText(BaseActivity.currentActivity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
						}
						
					}
				}
				break;

			case 821:
				if (!stopped) {
					listener.onCancelled(requestId);
				}
				break;
			}

		}
	};

	private RequestInfo request;
	private ResultListener listener;
	private int requestId;
	private boolean cancelled;

	public void setup(RequestInfo request, ResultListener listener,
			int requestId, boolean cancelled) {
		this.request = request;
		this.listener = listener;
		this.requestId = requestId;
		this.cancelled = cancelled;
	}

	@Override
	public void run() {
		if (cancelled) {
			if (listener != null && !stopped) {
				handler.sendEmptyMessage(821);
			}
			return;
		}
		if (stopped)
			return;

		// stopped is boxed at its current value, so later changes do not reach doRequest through
		// this argument.
		JsonResponse result = doRequest(request, stopped);

		if (result == null || result.getContent() == null) {
			// check if should retry
			if (!retry(2) && listener != null
					&& !stopped) {
				listener.onFailureInBackground(requestId);
				handler.sendEmptyMessage(819);
			}
		} else {
			if (listener != null && !stopped) {
				if (result.getJson() == null) {
					listener.onFailureInBackground(requestId);
					handler.sendEmptyMessage(819);
				} else {
					listener.onSuccessInBackground(result, requestId);
					handler.obtainMessage(820, result).sendToTarget();
				}
			}
		}
	}

	public abstract JsonResponse doRequest(RequestInfo request,
			Boolean cancelled);

	/**
	 * Returns null rather than throwing when the class is null, cannot be instantiated, or is not
	 * a BaseRequestTask; the last two cases are logged.
	 */
	public static BaseRequestTask createTask(Class classForTask) {
		if (classForTask == null)
			return null;

		Object result = null;
		try {
			result = classForTask.newInstance();
		} catch (Exception e) {
			String error = e.getMessage();
			Logger.log(StringDecryptor.decrypt(""),
					StringDecryptor.decrypt("") + classForTask.toString() + "  " + error);
		}

		if (result == null) {
			return null;
		} else if (result instanceof BaseRequestTask) {
			return (BaseRequestTask) result;
		} else {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			return null;
		}
	}
}
