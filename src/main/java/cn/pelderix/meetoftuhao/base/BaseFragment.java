/*
 * Base fragment that ties page visibility to data loading and acts as the network callback for
 * requests. Each JSON response goes either to a success hook or to a server-message toast, chosen
 * by a return code. setUserVisibleHint drives onShow and onHide, so subclasses implement loadData
 * and override handleResponse or showServerMessage as needed. One loadingDialog field is shared by
 * showLoading and dismissLoading, and a network error also dismisses it. The startActivity helpers
 * differ only in the extras, the flags and the object they launch through.
 */
package cn.pelderix.meetoftuhao.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringCrypt;

import frame.base.BackgroundTask;
import frame.cache.DialogFactory;
import frame.cache.Logger;
import frame.http.FrameHelper;
import frame.http.NetListener;
import frame.d.request.JsonResponse;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements NetListener{
	/**
	 * Mirrors getUserVisibleHint as of the last setUserVisibleHint call, and is set before onShow
	 * or onHide runs so those hooks can read it.
	 */
	protected boolean visible;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt(""));
	    // The hint is read back from the superclass after it is stored, and every call fires one
	    // of the two hooks, so a repeated true hint reloads data again.
	    if(getUserVisibleHint()) {
	        visible = true;
	        onShow();
	    }else{
	        visible = false;
	        onHide();
	    }
	}
	
	/**
	 * By default showing means reloading, so a subclass that overrides this must call loadData
	 * itself if it still wants a load.
	 */
	protected void onShow() {
        loadData();
	}
	protected void onHide() {
	    onHidden();
	}
	/**
	 * Empty hook reached through onHide, so subclasses can react to hiding without replacing
	 * onHide.
	 */
	protected void onHidden() {}
	
	protected abstract void loadData();
	
	/**
	 * Reorder-to-front brings an existing instance of the target activity forward instead of
	 * stacking a new one, and the extra is still attached.
	 */
	public void startActivityWithExtra(Class<?> cls, String key, Serializable value) {
		 Intent intent = new Intent(getActivity(), cls);
	     intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	     intent.putExtra(key, value);
	     self().startActivity(intent);
	    }
	
	/**
	 * Sets no flags, unlike startActivityWithExtra, and attaches both extras under their own keys.
	 */
	public void startActivityWithTwoExtras(Class<?> cls, String key1, Serializable value1, String key2, Serializable value2) {
	     Intent intent = new Intent(getActivity(), cls);
	     intent.putExtra(key1, value1);
	     intent.putExtra(key2, value2);
	     self().startActivity(intent);
	    }
	
	public void startActivityWithExtraNoFlags(Class<?> cls, String key, Serializable value) {
		 Intent intent = new Intent(getActivity(), cls);
	     intent.putExtra(key, value);
	     self().startActivity(intent);
	    }
	
	 @Override
	    public void handleError(BackgroundTask task, String requestParam) {
	        FrameHelper.handleError(this, task, requestParam);
	    }

	    public void showError(String errorParam) {
	        FrameHelper.showError(this, null, errorParam);
	    }

	    @Override
	    public void onDestroy() {
	        // FrameHelper.release is given the fragment before super.onDestroy runs.
	        FrameHelper.release(this);
	        super.onDestroy();
	    }

	    @Override
	    public void onNetworkError(int requestCode) {
	    	// Closes any spinner from showLoading before the toast so a failed request does not
	    	// leave it on screen.
	    	dismissLoading();
	        showToast(StringCrypt.decrypt(""));
	    }
	    @Override
	    public void onResponse(JsonResponse response, int requestCode) {
	        JSONObject returnInfo = response.getJson();
	        // optInt yields 0 when the key is absent, so a response without a return code is
	        // treated as success.
	        int retCode = returnInfo.optInt(StringCrypt.decrypt(""));
	        if (retCode != 0) {// 返回失败
	            showServerMessage(retCode, returnInfo, requestCode);
	        } else {
	            handleResponse(returnInfo, requestCode);
	        }
	    }

	    /**
	     * Success hook, empty by default, and subclasses override it and tell requests apart by
	     * requestCode.
	     */
	    public void handleResponse(JSONObject jo, int requestCode) {

	    }

	    /**
	     * Non-zero return codes land here, and the default ignores retCode and requestCode and
	     * toasts the message string from the response, which optString gives as an empty string if
	     * the key is missing.
	     */
	    public void showServerMessage(int retCode, JSONObject returnInfo, int requestCode) {
	        String msg = returnInfo.optString(StringCrypt.decrypt(""));
	        showToast(msg);
	    }

	    @Override
	    public void onStatusError(int reason) {
	    }

	    @Override
	    public void onResponseFailed(JsonResponse response, int requestCode) {

	    }

	    @Override
	    public void onCancelled(int requestCode) {

	    }

	    public void showToast(String msg) {
	        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	    }

	    public void showCenterToast(String content) {
	        Toast toast = Toast.makeText(getActivity(), content,
	                Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.show();
	    }

	    /**
	     * Returns this, and the startActivityWithExtra helpers launch through the fragment's own
	     * startActivity, whereas startActivity2 and the flag variants below launch through
	     * getActivity().
	     */
	    public BaseFragment self() {
	        return this;
	    }

	    public void startActivity2(Class<?> cls) {
	        Intent intent = new Intent(getActivity(), cls);
	        getActivity().startActivity(intent);
	    }

	    public void startActivitySingleTop(Class<?> cls) {
	        Intent intent = new Intent(getActivity(), cls);
	        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	        getActivity().startActivity(intent);
	    }

	    public void startActivityClearTop(Class<?> cls) {
	        Intent intent = new Intent(getActivity(), cls);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        getActivity().startActivity(intent);
	    }
	    /**
	     * Holds the most recent loading dialog, is replaced on each showLoading and is only
	     * dismissed, never set back to null.
	     */
	    public Dialog loadingDialog;

	    public void dismissLoading() {
	    	// Does nothing when no dialog has been created yet or the current one is already
	    	// hidden.
	    	if (loadingDialog != null && loadingDialog.isShowing()) {
	    		loadingDialog.dismiss();
	    	}
	    }

	    public void showLoading(final String errorParam) {
	    	// Dismisses any earlier dialog first so two spinners never stack.
	    	dismissLoading();
	    	loadingDialog = DialogFactory.createLoadingDialog(getActivity());
	    	// With a null errorParam the dialog gets no cancel listener, and otherwise cancelling
	    	// it calls showError with that parameter.
	    	if (errorParam != null) {
	    		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

	    			@Override
	    			public void onCancel(DialogInterface dialog) {
	    				showError(errorParam);
	    			}
	    		});
	    	}
	    	loadingDialog.show();
	    }

}
