/*
 * Screen for setting a new password. It reads an account and token saved in preferences, validates
 * the two entered passwords and sends them with request code 200. onResponse reports the result
 * and, on success, navigates through IntentUtils toward HomeActivity.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;

import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import org.json.JSONObject;

public class ResetPassActivity extends BaseActivity {
	private Button submitButton;
	private EditText newPassEdit, confirmPassEdit;
	private String account, token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_resetpass);
		
		newPassEdit = (EditText) findViewById(R.id.find_new_pwd);
		confirmPassEdit = (EditText) findViewById(R.id.find_confirm_new_pwd);
		submitButton = (Button) findViewById(R.id.resetpass_submit_btn);
		// Both values come from preferences, and the reset request sends them along with the new
		// password.
		account = PrefsHelper.getString(StringCrypt.decrypt(""));
		token = PrefsHelper.getString(StringCrypt.decrypt(""));
		
		TitleBar mainTitleBar = new TitleBar(getSelf(), findViewById(R.id.yh_top));

		mainTitleBar.setBackAndTitle(R.drawable.x_yh_top_back, StringCrypt.decrypt(""));
		
		mainTitleBar.backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Checks stop at the first failure: a non-empty new password, a non-empty
				// confirmation, CommonUtils.isMobileNumber on the new password, then equality of
				// the two.
				String newPass = getTextOf(newPassEdit);
				if (newPass.length() == 0) {
		            showToast(StringCrypt.decrypt(""));
				} else {
					String confirmPass = getTextOf(confirmPassEdit);
					if (confirmPass.length() == 0) {
						showToast(StringCrypt.decrypt(""));
					} else if (!CommonUtils.isMobileNumber(newPass)) {
						showToast(StringCrypt.decrypt(""));
					}else if (!newPass.equals(confirmPass)) {
						showToast(StringCrypt.decrypt(""));
					} else {
						showLoadingDialog(StringCrypt.decrypt(""));
						// The loading dialog is dismissed in onResponse.
						RequestFactory.buildTripleRequest(account, token, newPass).send(getSelf(), 200, StringCrypt.decrypt(""));
					}
				}
			}
		});
	}
	
	@Override
	public void onResponse(JsonResponse jsonResponse, int reqCode) {
		// Runs before the switch, so the dialog closes for every request code.
		dismissDialog();
		JSONObject json = null;
		switch (reqCode) {
		case 200:
			json = jsonResponse.getJson();
			// An int field equal to 0 counts as success; any other value shows the message carried
			// in the response.
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
				IntentUtils.startActivityOrLoginClearTop(getSelf(), HomeActivity.class);
			} else {
				showToast(jsonResponse.optString(StringCrypt.decrypt("")));
			}
			break;

		default:
			break;
		}
	}

}
