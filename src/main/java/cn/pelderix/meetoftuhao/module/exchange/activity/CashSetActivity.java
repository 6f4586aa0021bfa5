/*
 * Shows an account settings screen with rows for going back, the account, changing the password,
 * the bound phone and adding a new phone binding. onMainShown finds the rows, attaches the shared
 * click listener and hides both phone rows. onResume then fills the bound-phone row from
 * preferences and makes it visible. A JSON result with resultCode 111 and commandCode 0 decides
 * which of the two phone rows shows, based on whether the reply carries the phone key.
 */
package cn.pelderix.meetoftuhao.module.exchange.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;

import frame.cache.PrefsHelper;

import org.json.JSONObject;

public class CashSetActivity extends BaseActivity {

	private LinearLayout returnLayout;// 返回键
	private RelativeLayout accountLayout;// 账号设置
	private RelativeLayout passwordLayout;// 密码修改
	private RelativeLayout bindPhoneLayout;// 绑定手机
	private RelativeLayout newPhoneLayout;// 新加绑定
	private TextView bindPhoneText;// 绑定号码

	private String boundPhone;// 绑定的号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_cash_account_set);
		onMainShown();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate and again whenever the screen returns, including back from
		// PhoneBoundActivity, so the stored number read through PrefsHelper is refreshed each time
		// and the row hidden in onMainShown is revealed.
		bindPhoneText.setText(PrefsHelper.getString3(StringCrypt.decrypt("")));
		bindPhoneLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The return, account, password and new-phone rows all share this listener; an id without a
	 * case, such as the account row, does nothing when clicked.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_account_set_return_ll:
				finish();
				break;
			case R.id.pay_account_set_password_rl:
				launch(ChangePasswordActivity.class);
				break;
			case R.id.pay_bind_phone_new_rl:
				launch(PhoneBoundActivity.class);
				break;
			}
		}
	};

	private void onMainShown() {
		returnLayout = (LinearLayout) findViewById(R.id.pay_account_set_return_ll);
		returnLayout.setOnClickListener(clickListener);

		accountLayout = (RelativeLayout) findViewById(R.id.pay_account_set_account_rl);
		accountLayout.setOnClickListener(clickListener);

		passwordLayout = (RelativeLayout) findViewById(R.id.pay_account_set_password_rl);
		passwordLayout.setOnClickListener(clickListener);

		bindPhoneLayout = (RelativeLayout) findViewById(R.id.pay_account_bind_phone_rl);
		// Both phone rows start hidden; onResume or a 111 result later chooses which one is
		// visible.
		bindPhoneLayout.setVisibility(View.GONE);
		bindPhoneText = (TextView) findViewById(R.id.pay_account_bind_phone_tx);
		newPhoneLayout = (RelativeLayout) findViewById(R.id.pay_bind_phone_new_rl);
		newPhoneLayout.setVisibility(View.GONE);
		newPhoneLayout.setOnClickListener(clickListener);
	}

	@Override
	public void onJsonResult(JSONObject jo, int commandCode, int resultCode) {
		super.onJsonResult(jo, commandCode, resultCode);
		// Here resultCode selects which reply this is and commandCode 0 marks success; any other
		// resultCode is left to the base class alone.
		switch (resultCode) {
		case 111:// 绑定手机信息
			dismissDialog();
			if (commandCode == 0) {// 数据获取成功
				// With a null fallback, optString returns null only when the key is absent; that
				// shows the add-binding row, and otherwise the bound row displays the number.
				boundPhone = jo.optString(StringCrypt.decrypt(""), null);
				if (boundPhone == null) {
					bindPhoneLayout.setVisibility(View.GONE);
					newPhoneLayout.setVisibility(View.VISIBLE);
				} else {
					newPhoneLayout.setVisibility(View.GONE);
					bindPhoneLayout.setVisibility(View.VISIBLE);
					bindPhoneText.setText(boundPhone + "");
				}
			}
			break;
		default:
			break;
		}
	}
}
