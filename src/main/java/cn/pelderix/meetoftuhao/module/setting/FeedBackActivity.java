/*
 * Screen where a signed-in user types and submits feedback. When no user is set it finishes at
 * once via startActivityOrLogin. Otherwise it binds the views, writes a default tips line and asks
 * the server for a hint (tag 110). The submit control stays disabled until the text field is
 * non-empty, and a successful submission (tag 111) closes the screen.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.HintInfo;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.json.JSONObject;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	// 返回
	private LinearLayout setting_feedback_back_ly;
	private LinearLayout setting_feedback_submit_ly;

	// 建议
	private EditText setting_feedback_suggestion_et;
	// 提示文字
	private TextView setting_feedback_tips_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivityOrLogin(getSelf(), FeedBackActivity.class);
			finish();

		} else {
			setContentView(R.layout.yh_setting_feedback);
			onMainShown();
			requestTips();
		}
	}

	private void onMainShown() {
		// 返回
		setting_feedback_back_ly = (LinearLayout) findViewById(R.id.setting_feedback_back_ly);
		// 提交
		setting_feedback_submit_ly = (LinearLayout) findViewById(R.id.setting_feedback_submit_ly);

		// 建议
		setting_feedback_suggestion_et = (EditText) findViewById(R.id.setting_feedback_suggestion_et);
		// 提示文字
		setting_feedback_tips_tv = (TextView) findViewById(R.id.setting_feedback_tips_tv);

		// 返回
		setting_feedback_back_ly.setOnClickListener(this);
		// 提交
		setting_feedback_submit_ly.setOnClickListener(this);
		// 提示文字
		setting_feedback_tips_tv.setText(StringCrypt.decrypt("") + (MyApplication.hasVipLevel() ? StringCrypt.decrypt("") : StringCrypt.decrypt("")) + StringCrypt.decrypt(""));

		// The default tips text set just above has a middle part chosen by
		// MyApplication.hasVipLevel(), and a hint from requestTips may replace it later.
		setting_feedback_suggestion_et.addTextChangedListener(this);
		// Submit starts disabled, and onTextChanged enables it only while the field holds text.
		setting_feedback_submit_ly.setEnabled(false);

	}

	private void requestTips() {
		// 请求提示
		int pos = MyApplication.hasVipLevel() ? 1 : 2;
		// Position 1 is requested for VIP users and 2 otherwise; the reply arrives as tag 110.
		RequestFactory.requestHint(10, pos).send(getSelf(), 110, StringCrypt.decrypt(""));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回
			case R.id.setting_feedback_back_ly:
				finish();
				break;
			// 提交
			case R.id.setting_feedback_submit_ly:
				// The text is checked untrimmed here but trimmed before sending.
				if (TextUtils.isEmpty(setting_feedback_suggestion_et.getText())) {
					showToast2(StringCrypt.decrypt(""));
				} else {
					showLoadingDialog(StringCrypt.decrypt(""));
					RequestFactory.submitFeedback(setting_feedback_suggestion_et.getText().toString().trim()).send(getSelf(), 111, StringCrypt.decrypt(""));
				}
				break;
			default:
				break;

		}
	}

	@Override
	public void onJsonResult(JSONObject response, int error, int tag) {
		switch (tag) {

			case 110:// 请求提示
				// A failed hint request does nothing, and an empty hint leaves the default tips
				// text in place.
				if (error == 0) {
					HintInfo hintinfo = ResponseParser.parseStats(response);
					if (!TextUtils.isEmpty(hintinfo.getHint())) {
						setting_feedback_tips_tv.setText(hintinfo.getHint());
					}
				}
				break;
			case 111:// 提交
				// Only the submit reply closes the loading dialog, since only submit opens one.
				dismissDialog();
				if (error == 0) {
					showToast2(StringCrypt.decrypt(""));
					finish();
				} else {
					showToast2(response.optString(StringCrypt.decrypt("")));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on each edit, so clearing the field disables submit again.
		if (TextUtils.isEmpty(s)) {
			setting_feedback_submit_ly.setEnabled(false);
		} else {
			setting_feedback_submit_ly.setEnabled(true);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
