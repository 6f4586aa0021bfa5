/*
 * Base activity that screens extend. It gives empty defaults for the network callbacks and sends
 * errors and message popups to FrameHelper. It also wraps Intent building, so a caller can start
 * an activity with zero to four extras or with a task flag. It keeps one tracked Dialog in the
 * dialog field and one reused Toast. Each dialog helper first calls dismissDialog, so only the
 * newest tracked dialog stays up. onDestroy releases FrameHelper state for this activity and then
 * dismisses that dialog. Subclasses override only the callbacks they need.
 */
package frame.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringCrypt;

import frame.cache.DialogFactory;
import frame.http.FrameHelper;
import frame.http.NetListener;
import frame.d.request.JsonResponse;

import java.io.Serializable;

/**
 *
 * FrameActivity 框架基础Activity 封装了框架常用的方法以及缺省的实现
 **/
public class FrameActivity extends FragmentActivity implements NetListener {

	/**
	 * 各种提示框
	 */
	public Dialog dialog;

	/**
	 * One Toast shared by both toast helpers. It is created on first use; after that only its text
	 * changes, so repeated calls update one toast instead of stacking new ones.
	 */
	protected Toast toast=null;

	/**
	 * 缺省的关闭按钮监听器 点击的时候finish当前Activity
	 */
	public View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 统一的错误处理逻辑 由FrameHelper统一处理
	 * 
	 * @param task
	 *            BackgroundTask类型
	 * @param message
	 *            提示信息
	 */
	@Override
	public void handleError(BackgroundTask task, String message) {
		// Passes this activity, the failed task and the message on unchanged, so every subclass
		// gets the same error handling.
		FrameHelper.handleError(this, task, message);
	}

	/**
	 * 显示一个提示消息对话框
	 * 
	 * @param message
	 *            提示消息的内容
	 */
	public void showMessage(String message) {
		FrameHelper.showMessage(this, null, message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release runs after super.onDestroy and before the dialog is dismissed. Dismissing a
		// showing dialog here keeps it from outliving the destroyed activity window.
		FrameHelper.release(this);
		dismissDialog();
	}

	/******************************************************************************
	 * NetListener接口的默认实现 子类不需要实现的接口方法这里提供了缺省的实现
	 *****************************************************************************/

	@Override
	public void onNetworkError(int requestId) {
		// The loading dialog is closed first so a spinner does not stay up after the failure, then
		// a short fixed toast is shown.
		dismissDialog();
		showToast2(StringCrypt.decrypt(""));
	}

	/**
	 * The callbacks from here on do nothing; a subclass overrides the ones whose request results
	 * it uses.
	 */
	@Override
	public void onStatusError(int status) {
	}

	@Override
	public void onResponse(JsonResponse response, int requestId) {
	}

	@Override
	public void onResponseFailed(JsonResponse response, int requestId) {

	}

	@Override
	public void onCancelled(int requestId) {
	}

	/******************************** 通用方法XXXXXXXXXXXXXXXXXXX ************************************/

	public FrameActivity getSelf() {
		return this;
	}

	/**
	 * 显示一个Toast消息提醒 短暂啥也没有的那种
	 * 
	 * @param message
	 *            提醒的消息
	 */
	public void showToast2(String message) {
		// The first call builds the toast with this activity as its context; later calls reuse it
		// and only swap the text.
		if (toast==null) {
			toast=Toast.makeText(getSelf(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	/*
	 * 居中显示的toast
	 */
	public void showToastCentered(String message) {
		if (toast==null) {
			// When this method is the first to build the shared toast, it uses the application
			// context, not the activity.
			toast=Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		// The gravity stays on the shared Toast object, so once this has run, later showToast2
		// calls also show centered.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/******************************** Intent跳转通用方法XXXXXXXXXXXXXXX ***********************************/

	/**
	 * 跳转到一个新的Activity中
	 * 
	 * @param cls
	 *            新的Activity类的Class对象 例如调用方式:launch(MainActivity.class)
	 */
	public void launch(Class cls) {
		// Plain start with no extras and no flags; the new activity goes on top of the current
		// task.
		Intent intent=new Intent(getSelf(), cls);
		getSelf().startActivity(intent);
	}

	/**
	 * 跳转到一个新的Activity中 并附带一个Serializable参数
	 * 
	 * @param cls
	 *            新的Activity类的Class对象 例如调用方式:launch(MainActivity.class)
	 * @param extraName
	 *            Intent附带参数的Key
	 * @param Obj
	 *            Intent附带参数的Value
	 */
	@SuppressWarnings("rawtypes")
	public void launchWithExtra(Class cls, String extraName, Serializable Obj) {
		Intent intent=new Intent(getSelf(), cls);
		// Obj may be any Serializable; the target reads it back with getSerializableExtra under
		// the same key.
		intent.putExtra(extraName, Obj);
		getSelf().startActivity(intent);
	}

	public void launchWithExtras(Class cls) {
		// Same as launch(cls): no extras are added.
		launch(cls);
	}

	public void launchWithExtras(Class cls, String extraName, Serializable extra) {
		launchWithExtra(cls, extraName, extra);
	}

	/**
	 * 跳转并传递两个数据的Activity 每个数据都是String类型的Key Serializable类型的Value
	 * 
	 * @param cls
	 *            新的Activity类的Class对象 例如调用方式:launch(MainActivity.class)
	 * @param extraName
	 *            Intent附带参数的Key
	 * @param extra
	 *            Intent附带参数的Value
	 */
	@SuppressWarnings("rawtypes")
	public void launchWithExtras(Class cls, String extraName, Serializable extra, String extraName2, Serializable extra2) {
		Intent intent=new Intent(getSelf(), cls);
		// If extraName and extraName2 are equal, the second putExtra overwrites the first value
		// under that key.
		intent.putExtra(extraName, extra);
		intent.putExtra(extraName2, extra2);
		getSelf().startActivity(intent);
	}

	/**
	 * 跳转并传递三个数据的Activity 每个数据都是String类型的Key Serializable类型的Value
	 * 
	 * @param cls
	 *            新的Activity类的Class对象 例如调用方式:launch(MainActivity.class)
	 * @param extraName
	 *            Intent附带参数的Key
	 * @param extra
	 *            Intent附带参数的Value
	 */
	@SuppressWarnings("rawtypes")
	public void launchWithExtras(Class cls, String extraName, Serializable extra, String extraName2, Serializable extra2,
			String extraName3, Serializable extra3) {
		Intent intent=new Intent(getSelf(), cls);
		intent.putExtra(extraName, extra);
		intent.putExtra(extraName2, extra2);
		intent.putExtra(extraName3, extra3);
		getSelf().startActivity(intent);
	}

	/**
	 * 跳转并传递四个数据的Activity 每个数据都是String类型的Key Serializable类型的Value
	 * 
	 * @param cls
	 *            新的Activity类的Class对象 例如调用方式:launch(MainActivity.class)
	 * @param extraName
	 *            Intent附带参数的Key
	 * @param extra
	 *            Intent附带参数的Value
	 */
	@SuppressWarnings("rawtypes")
	public void launchWithExtras(Class cls, String extraName, Serializable extra, String extraName2, Serializable extra2,
			String extraName3, Serializable extra3, String extraName4, Serializable extra4) {
		Intent intent=new Intent(getSelf(), cls);
		// Extras are added in order, so with duplicate keys the later argument wins; for example,
		// if extraName equals extraName4, extra4 is what the target reads.
		intent.putExtra(extraName, extra);
		intent.putExtra(extraName2, extra2);
		intent.putExtra(extraName3, extra3);
		intent.putExtra(extraName4, extra4);
		getSelf().startActivity(intent);
	}

	/**
	 * 跳转并传递三个数据的Activity 前两个是Key-Serializable部分 最后一个是Key-String部分
	 * 
	 * @param cls
	 *            新的Activity类的Class对象 例如调用方式:launch(MainActivity.class)
	 * @param extraName
	 *            Intent附带参数的Key
	 * @param extra3
	 *            String类型的Intent附带参数Value
	 */
	@SuppressWarnings("rawtypes")
	public void launchWithExtras(Class cls, String extraName, Serializable extra, String extraName2, Serializable extra2,
			String extraName3, String extra3) {
		// This overload differs from the all-Serializable one only in the type of extra3. A String
		// argument selects this one, because String is the more specific parameter type.
		Intent intent=new Intent(getSelf(), cls);
		intent.putExtra(extraName, extra);
		intent.putExtra(extraName2, extra2);
		intent.putExtra(extraName3, extra3);
		getSelf().startActivity(intent);
	}

	/**
	 * 跳转到一个新的Activity中 通过Serializable标准传递Class对象
	 * 
	 * @param cls
	 *            新的Activity类的Class对象 例如调用方式:launch(MainActivity.class)
	 * @param extraName
	 *            Intent附带参数的Key
	 * @param cls2
	 *            被封装的Class对象
	 */
	@SuppressWarnings("rawtypes")
	public void launchWithClass(Class cls, String extraName, Class cls2) {
		Intent intent=new Intent(getSelf(), cls);
		// Class implements Serializable, so cls2 goes through the Serializable putExtra overload.
		intent.putExtra(extraName, cls2);
		getSelf().startActivity(intent);
	}

	/**
	 * 跳转到一个新的Activity中 目标Activity之上的Activity会全部被关闭
	 * 
	 * @param cls
	 *            新的Activity类的Class对象 例如调用方式:launch(MainActivity.class)
	 */
	public void launchClearTop(Class cls) {
		Intent intent=new Intent(getSelf(), cls);
		// With CLEAR_TOP, if cls already runs in this task, the activities above it are finished
		// and that instance receives this Intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Also adds a boolean true extra under a fixed key, for the target to read.
		intent.putExtra(StringCrypt.decrypt(""), true);
		getSelf().startActivity(intent);
	}

	/**
	 * 跳转到一个新的Activity中 目标Activity之上的Activity会全部被关闭
	 * 
	 * @param cls
	 *            新的Activity类的Class对象 例如调用方式:launch(MainActivity.class)
	 * @param extraName
	 *            Intent附带参数的Key extraObj;Intent附带参数的Value
	 */
	@SuppressWarnings("rawtypes")
	public void launchClearTopWithExtra(Class cls, String extraName, Serializable extraObj) {
		Intent intent=new Intent(getSelf(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(extraName, extraObj);
		getSelf().startActivity(intent);
	}

	/**
	 * 跳转到一个新的Activity中 将目标Activity放到程序的任务栈顶部显示
	 * 
	 * @param cls
	 *            新的Activity类的Class对象 例如调用方式:launch(MainActivity.class)
	 */
	public void launchNoHistory(Class cls) {
		Intent intent=new Intent(getSelf(), cls);
		// REORDER_TO_FRONT moves an existing instance of cls to the top of the task instead of
		// creating another. A new instance starts only when none exists.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		getSelf().startActivity(intent);
	}

	/**
	 * 跳转到一个新的Activity中 将目标Activity放到程序的任务栈顶部显示
	 * 
	 * @param cls
	 *            新的Activity类的Class对象 例如调用方式:launch(MainActivity.class)
	 * @param extraName
	 *            Intent附带参数的Key extraObj;Intent附带参数的Value
	 */
	@SuppressWarnings("rawtypes")
	public void launchNoHistoryWithExtra(Class cls, String extraName, Serializable extraObj) {
		Intent intent=new Intent(getSelf(), cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(extraName, extraObj);
		getSelf().startActivity(intent);
	}

	/******************************** 弹出的各种提示框XXXXXXXXxXXXXXXXXXXXXXXXX *********************************/

	/**
	 * 隐藏用于显示的对话框 显示了很久以后一定要隐藏这个提示对话框 可以在onDestroy()隐藏
	 */
	public void dismissDialog() {
		// The isShowing check makes this a no-op when there is no dialog, or when it was already
		// dismissed or cancelled.
		if (dialog!=null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void showLoading(String hint, String cancelHint) {
		// Passes a null title, so only the hint text shows.
		showProgressDialog(null, hint, cancelHint);
	}

	public void showLoading(String hint) {
		showProgressDialog(null, hint, null);
	}

	public void showProgressDialog(String title, String message, final String cancelHint) {
		// The previous tracked dialog is closed before the field is replaced, so it is not left on
		// screen with no reference.
		dismissDialog();
		// The two true arguments make the progress indeterminate and the dialog cancelable, so the
		// back key can cancel it.
		dialog=ProgressDialog.show(getSelf(), title, message, true, true);
		// With a null cancelHint no listener is set, and cancelling just closes the dialog without
		// a message.
		if (cancelHint!=null) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					showMessage(cancelHint);
				}
			});
		}
		dialog.show();
	}

	/**
	 * 显示版本信息的对话框
	 */
	public void showVersionDialog() {
		dismissDialog();
		// This local builder named dialog shadows the field. The alert shown here is never stored
		// in the field, so dismissDialog will not close it.
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		dialog.setTitle(null);
		// The message puts the device's Android release string between two fixed text pieces.
		dialog.setMessage(StringCrypt.decrypt("")+Build.VERSION.RELEASE
				+StringCrypt.decrypt(""));
		// A null listener means tapping the button only closes the alert.
		dialog.setPositiveButton(StringCrypt.decrypt(""), null);
		dialog.show();
	}

	public void showLoadingDialog(final String hint) {
		dismissDialog();
		// DialogFactory builds the dialog and decides whether it can be cancelled. The listener
		// below only fires if it can.
		dialog=DialogFactory.createLoadingDialog(getSelf());
		if (hint!=null) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					showMessage(hint);
				}
			});
		}
		dialog.show();
	}

	/******************************** 文本处理方法XXXXXXXXXXXXXXXXX *********************************/
	public String getTextOf(TextView tv) {
		/* TextView集合 */
		Class[] textViewTypes = new Class[] { TextView.class };
		// Only TextView is checked. isInstance is false for null, so a null tv returns null
		// instead of throwing. Any TextView subclass, such as EditText, returns its trimmed text.
		for (Class type : textViewTypes) {
			if (type.isInstance(tv)) {
				return tv.getText().toString().trim();
			}
		}
		return null;
	}

}
