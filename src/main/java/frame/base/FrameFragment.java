/*
 * Fragment version of the base activity. It keeps one tracked Dialog and one reused Toast, passes
 * errors and messages to FrameHelper, and routes responses. onResponse reads a status integer from
 * the JSON body. A nonzero status goes to onResponseMessage, which toasts a text field from the
 * body; zero goes to onResponseData, which subclasses override to use the results.
 */
package frame.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringCrypt;

import frame.cache.DialogFactory;
import frame.http.FrameHelper;
import frame.http.NetListener;
import frame.d.request.JsonResponse;

import org.json.JSONObject;

public class FrameFragment extends Fragment implements NetListener {
	public Dialog dialog;

	protected Toast toast=null;

	@Override
	public void handleError(BackgroundTask task, String message) {
		FrameHelper.handleError(this, task, message);
	}

	public void showMessage(String message) {
		FrameHelper.showMessage(this, null, message);
	}

	@Override
	public void onDestroy() {
		// Release runs before super.onDestroy, the opposite order to FrameActivity. Unlike the
		// activity, this does not dismiss the dialog.
		FrameHelper.release(this);
		super.onDestroy();
	}

	@Override
	public void onNetworkError(int requestId) {
		dismissDialog();
		showToast(StringCrypt.decrypt(""));
	}

	@Override
	public void onStatusError(int status) {
	}

	@Override
	public void onResponse(JsonResponse response, int requestId) {
		JSONObject jsonObj=response.getJson();
		// optInt returns 0 when the key is missing or not a number. A body with no status field,
		// such as {"x":1}, is therefore treated as success and goes to onResponseData.
		int status=jsonObj.optInt(StringCrypt.decrypt(""));
		if (status!=0) {
			onResponseMessage(status, jsonObj, requestId);
		} else {
			onResponseData(jsonObj, requestId);
		}
	}

	public void onResponseMessage(int status, JSONObject jsonObj, int requestId) {
		showToast(jsonObj.optString(StringCrypt.decrypt("")));
	}

	public void onResponseData(JSONObject jsonObj, int requestId) {

	}

	@Override
	public void onResponseFailed(JsonResponse response, int requestId) {

	}

	@Override
	public void onCancelled(int requestId) {

	}

	public void showToast(String message) {
		if (toast==null) {
			// The shared toast takes its context from the host activity.
			toast=Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	public void showToastCentered(String message) {
		if (toast==null) {
			toast=Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public FrameFragment getSelf() {
		return this;
	}

	public void launch(Class activityClz) {
		Intent intent=new Intent(getActivity(), activityClz);
		// Starts through the host activity, so the fragment must be attached when this is called.
		getActivity().startActivity(intent);
	}

	/**
	 * 隐藏用于显示的对话框 显示了很久以后一定要隐藏这个提示对话框 可以在onDestroy()隐藏
	 */
	public void dismissDialog() {
		if (dialog!=null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void showLoadingDialog(final String cancelHint) {
		dismissDialog();
		// The tracked dialog is replaced only after the old one is dismissed, as in the activity
		// version.
		dialog=DialogFactory.createLoadingDialog(getActivity());
		if (cancelHint!=null) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					showMessage(cancelHint);
				}
			});
		}
		dialog.show();
	}
}
