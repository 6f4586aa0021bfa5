/*
 * Settings home screen for a logged-in user. onCreate hands off to login when there is no current
 * user; otherwise onMainShown binds the rows, fills the version and cooperation labels, and starts
 * cacheThread, which measures the cache off the main thread and posts the result to
 * messageHandler. onResume re-reads the phone-binding state, and that flag decides where the
 * account row leads. The version row sends request type 113, and onResponse stores an upgrade
 * message from the reply and may open the update dialog.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.config.Config;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.CacheManager;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.io.File;

import org.json.JSONObject;

/**
 * 设置首页
 * 
 */
public class SettingMainActivity extends BaseActivity {

	/**
	 * Set only in onResume from a stored preference, and read by the account-settings click to
	 * choose between CashSetActivity and PhoneBoundActivity.
	 */
	private Boolean phoneBound = false;

	private RelativeLayout cleaningLayout, accountSettingsLayout,
			feedbackLayout, versionLayout,blackLayout;

	private TextView cacheSizeText, versionText, versionSmText, versionPromptText,
			versionNewsText, businessCooperationText,titleText,phoneBoundText;

	private ImageView backImage,phoneBoundImage;

	private String cashSetArg;

	private UpdateInfo updateInfo;

	private UpdateAppDialog updateDialog;

	private View channelView;

	/**
	 * Runs on the main thread and is the one place the cache label is written. what 0 means the
	 * lookup failed and blanks the label; what 1 carries the size string in obj. Both cases
	 * dismiss the loading dialog shown by the clear-cache click.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					dismissDialog();
					cacheSizeText.setText("");
					break;
				case 1:
					dismissDialog();
					String cacheSize = (String) msg.obj;
					if (cacheSize == null) {
						cacheSizeText.setText("");
					} else {
						cacheSizeText.setText(cacheSize);
					}
					break;
			}
		}
	};

	/**
	 * A single Thread object: onMainShown starts it once, and the clear-cache click calls its
	 * run() directly from another worker thread. A Thread can be started only once, so this
	 * repeats the measurement without a second start().
	 */
	private Thread cacheThread = new Thread() {
		@Override
		public void run() {
			String cacheSize;
			try {
				cacheSize = CacheManager.getCacheSize(SettingMainActivity.this);
				messageHandler.obtainMessage(1, cacheSize).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.obtainMessage(0).sendToTarget();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user, the login flow is started with this class as the target.
		// Calling finish() inside onCreate skips onResume, so the unbound views are never touched.
		if (MyApplication.currentUser == null) {
			IntentUtils
					.startActivityOrLogin(getSelf(), SettingMainActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_setting_mian);
		onMainShown();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so coming back from PhoneBoundActivity updates the row text,
		// the icon and phoneBound. A non-empty stored value counts as bound.
		if (!TextUtils.isEmpty(PrefsHelper.getString3(StringCrypt.decrypt("")))) {
			phoneBound = true;
			phoneBoundText.setText(StringCrypt.decrypt(""));
			phoneBoundImage.setImageResource(R.drawable.setting_icon_account);
		} else {
			phoneBoundText.setText(StringCrypt.decrypt(""));
			phoneBoundImage.setImageResource(R.drawable.setting_icon_bind_phone);
			phoneBound = false;
		}
	}

	/**
	 * 初始化元素
	 */
	void onMainShown() {
		phoneBoundText = (TextView) findViewById(R.id.setting_mian_phone_bound_tx);
		phoneBoundImage = (ImageView) findViewById(R.id.setting_mian_phone_bound_img);
		cacheSizeText = (TextView) findViewById(R.id.setting_main_cacheSize);
		versionNewsText = (TextView) findViewById(R.id.setting_main_version_news_tx);
		blackLayout = (RelativeLayout) findViewById(R.id.setting_mian_black);
		titleText = (TextView) findViewById(R.id.title);

		blackLayout.setOnClickListener(clickListener);
		backImage = (ImageView) findViewById(R.id.setting_back_img);
		backImage.setOnClickListener(clickListener);

		cleaningLayout = (RelativeLayout) findViewById(R.id.setting_mian_cleaning_rl);
		cleaningLayout.setOnClickListener(clickListener);

		// 账号及设置
		accountSettingsLayout = (RelativeLayout) findViewById(R.id.setting_mian_accountsettings_rl);
		accountSettingsLayout.setOnClickListener(clickListener);

		// 意见反馈
		feedbackLayout = (RelativeLayout) findViewById(R.id.setting_main_feedback_rl);
		feedbackLayout.setOnClickListener(clickListener);

		// 版本
		versionSmText = (TextView) findViewById(R.id.setting_main_version_sm_tx);
		versionText = (TextView) findViewById(R.id.setting_main_version_tx);

		channelView = (View) findViewById(R.id.setting_main_show_channel_v);
		channelView.setOnClickListener(clickListener);

		// 启动线程
		cacheThread.start();

		// 版本
		versionText.setText(MyApplication.getInstance().getVersionName() + "");

		versionPromptText = (TextView) findViewById(R.id.setting_mian_versionp_tx);

		versionLayout = (RelativeLayout) findViewById(R.id.setting_main_version_rl);
		versionLayout.setOnClickListener(clickListener);

		// The message comes from preferences written by onResponse. The "new" marker shows only
		// when it equals one specific value and is hidden otherwise.
		String upgradeMesg = PrefsHelper.getString2(StringCrypt.decrypt(""), "");
		versionPromptText.setText(upgradeMesg);

		if (upgradeMesg.equals(StringCrypt.decrypt(""))) {
			versionNewsText.setVisibility(View.VISIBLE);
		} else {
			versionNewsText.setVisibility(View.GONE);
		}

		// Unless cooperation is hidden app-wide, a numeric channel in 3061051–3061070 or
		// 3061121–3061140 gets one text, and one in 3061031–3061050 or 3061081–3061100 gets
		// another. For example, 3061060 takes the first branch, while 3061075 matches neither and
		// the label stays hidden.
		if (!MyApplication.isCooperationHidden()) {

			String cooperation = null;
			try {
				int channel = Integer.parseInt(Config.channel);
				if ((3061051 <= channel && channel <= 3061070)
						|| (3061121 <= channel && channel <= 3061140)) {
					cooperation = StringCrypt.decrypt("");
				} else if ((3061031 <= channel && channel <= 3061050)
						|| (3061081 <= channel && channel <= 3061100)) {
					cooperation = StringCrypt.decrypt("");
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(cooperation)) {
				businessCooperationText = (TextView) findViewById(R.id.setting_main_business_cooperation_tv);
				businessCooperationText.setVisibility(View.VISIBLE);
				businessCooperationText.setText(cooperation);
			}
		}

		titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap more than 3000 ms after lastClickTime resets the window and the count.
				// Later taps only increment clickCount, so lastClickTime stays at the first tap.
				// Taps 2 through 11 must all fall within 3 s of tap 1, and the toast appears on
				// the eleventh tap.
				long currentClickTime = System.currentTimeMillis();
				if (currentClickTime - lastClickTime > 3000) {// 3秒未点击
					lastClickTime = currentClickTime;
					clickCount = 0;
				} else {
					clickCount++;
					if (clickCount == 10) {//触发点击事件
						Toast.makeText(getSelf(), MyApplication.getDebugInfo() + "", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Both start at zero, so the first tap always takes the reset branch, since the current time
	 * minus 0 exceeds 3000.
	 */
	long lastClickTime;
	int clickCount;

	// 删除缓存的文件
	@Override
	public boolean deleteFile(String fileName) {
		// Treats fileName as a filesystem path. For a directory, each direct entry is deleted
		// before the directory itself. The result of every delete is ignored, and true is returned
		// even when nothing existed.
		File file = new File(fileName);
		if (file.exists()) {
			if (file.isDirectory()) {
				String[] children = file.list();
				for (int i = 0; i < children.length; i++) {
					new File(file, children[i]).delete();
				}
			}
			// 目录此时为空，可以删除
			file.delete();
		}
		return true;
	}

	@Override
	public void onResponse(JsonResponse response, int reqType) {
		// Only type 113, the version check sent from clickListener, is handled; any other type
		// does nothing.
		JSONObject jsonOject = response.getJsonObject();
		switch (reqType) {
			case 113:
				dismissDialog();
				// A zero status field counts as success; any other value toasts the server's
				// message.
				if (jsonOject.optInt(StringCrypt.decrypt("")) == 0) {
					JSONObject body = response.getJsonObject();
					updateInfo = ResponseParser.parseUpdateInfo(body);
					Logger.log(StringCrypt.decrypt(""),
							updateInfo.getVersionCode() + StringCrypt.decrypt("") + MyApplication.getInstance().getVersionCode());
					// A server version code above the installed one, for example 42 against 40,
					// stores one upgrade message and opens the update dialog. An equal or lower
					// code stores the other message.
					if (Integer.valueOf(updateInfo.getVersionCode()) > MyApplication.getInstance().getVersionCode()) {
						PrefsHelper.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
						showUpdateDialog();
					} else {
						PrefsHelper.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
					}
					// Re-reads the value just stored, so the prompt and "new" marker follow the
					// same rule as in onMainShown.
					String upgradeMesg = PrefsHelper.getString2(StringCrypt.decrypt(""), "");
					versionPromptText.setText(upgradeMesg);
					if (upgradeMesg.equals(StringCrypt.decrypt(""))) {
						versionNewsText.setVisibility(View.VISIBLE);
					} else {
						versionNewsText.setVisibility(View.GONE);
					}
				} else {
					showToast2(jsonOject.optString(StringCrypt.decrypt("")));
				}
				break;
		}
	}

	/**
	 * Shared by every clickable row bound in onMainShown; the title has its own listener.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.setting_back_img:
					finish();
					break;
				case R.id.setting_mian_black:
					launchClearTop(BlackListActivity.class);
					break;
				case R.id.setting_mian_cleaning_rl:// 清除缓存
					// Clearing runs off the main thread and then re-runs the cache measurement.
					// Its handler message dismisses this loading dialog and shows the new size.
					SettingMainActivity.this.showLoading(StringCrypt.decrypt(""));
					new Thread() {
						public void run() {
							CacheManager.clearCache(SettingMainActivity.this);
							cacheThread.run();
						};
					}.start();
					break;
				case R.id.setting_mian_accountsettings_rl:// 账号及设置
					// phoneBound holds the result of the most recent onResume check.
					if (phoneBound) {
						launchWithExtra(CashSetActivity.class,
								StringCrypt.decrypt(""),
								cashSetArg);
					} else {
						launch(PhoneBoundActivity.class);
					}
					break;
				case R.id.setting_main_feedback_rl:// 意见反馈
					launch(FeedBackActivity.class);
					break;
				case R.id.setting_main_version_rl:// 版本升级
					showLoadingDialog(StringCrypt.decrypt(""));
					// The reply arrives in onResponse as type 113, which also dismisses this
					// loading dialog.
					RequestFactory.buildSingleRequest(StringCrypt.decrypt(""))
							.send(getSelf(),
									113,
									StringCrypt.decrypt(""));
					break;
				case R.id.setting_main_show_channel_v:// 查看渠道号看
					// The info screen opens only after the password in this dialog matches.
					new PasswordCompareDialog(SettingMainActivity.this).show();
					break;
				default:
					break;
			}

		}
	};

	// 判断更新
	void showUpdateDialog() {
		// Needs updateInfo from onResponse. For a forced update, the left button exits the app and
		// the key listener swallows keys, so the dialog cannot be dismissed by key presses.
		// Otherwise the left button just closes the dialog.
		updateDialog = new UpdateAppDialog(getSelf(), R.style.Dialog);
		// 内容
		updateDialog.contentText.setText(updateInfo.getContent());
		// 提示
		updateDialog.promptText.setText(StringCrypt.decrypt(""));

		updateDialog.leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (updateInfo.isForceUpdate())
				{
					MyApplication.exitApp(getSelf());
					updateDialog.dismiss();
				} else {// 可选更新
					updateDialog.dismiss();
				}
			}
		});

		updateDialog.rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Any exception from parsing the link or starting the activity is swallowed,
					// and the dialog is dismissed either way.
					Uri uri = Uri.parse(updateInfo.getDownloadUrl());
					Intent it = new Intent(StringCrypt.decrypt(""), uri);
					startActivity(it);
				} catch (Exception e) {
				}
				updateDialog.dismiss();
			}
		});

		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Returning true consumes every key event, Back included, while the update is
				// forced; false lets keys behave normally.
				return updateInfo.isForceUpdate();
			}
		});

		updateDialog.show();

	}

}
