/*
 * Runs a one-field form that submits the entered text as an exchange request. The text is trimmed,
 * must be non-empty and must pass CommonUtils.isEmailAddress, or a toast is shown and nothing is
 * sent. A valid value shows a loading dialog and sends the command with request type 100.
 * onResponse closes the dialog and, for type 100, branches on a code read from the JSON. Code 0
 * shows the reply's message, passes a double from the reply to MyApplication.updateLocation and
 * closes the screen. Codes 4 and 5 open a CoinPopDialog, and any other code shows the reply's
 * message.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinPopDialog;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.JsonResponse;

import org.json.JSONObject;

/**
 * 兑换账单
 */
public class ExchangeBillActivity extends BaseActivity implements View.OnClickListener{
	private TextView backBtn, submitBtn; //返回，提交
	private EditText phoneEt; 	//电话
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_bill);
		onMainShown();
	}
	private void onMainShown(){
		backBtn = (TextView) findViewById(R.id.exchange_bill_back_btn);
		phoneEt = (EditText) findViewById(R.id.exchange_bill_phone_et);
		submitBtn = (TextView) findViewById(R.id.exchange_bill_submit_btn);
		backBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchange_bill_back_btn:
			this.finish();
			break;
		case R.id.exchange_bill_submit_btn:
			// Trimming means input made only of spaces counts as empty and is rejected by the next
			// check.
			String phone = phoneEt.getText().toString().trim();
			if(TextUtils.isEmpty(phone)){
				showToast2(StringCrypt.decrypt(""));
				return;
			}
			if(!CommonUtils.isEmailAddress(phone)){
				showToast2(StringCrypt.decrypt(""));
				return;
			}
			// This dialog is closed only in onResponse, so the screen stays in the loading state
			// until a reply arrives.
			showLoadingDialog(null);
			// The 100 passed here comes back as the type argument of onResponse, which only acts
			// when it sees that value.
			RequestFactory.buildStringCommand7(phone).send(getSelf() , 100, StringCrypt.decrypt(""));
			break;
		}
	}
	
	@Override
	public void onResponse(JsonResponse jr, int type) {
		// The dialog is dismissed before the type is checked, so it closes for every response,
		// including ones that are not type 100.
		dismissDialog();
		JSONObject jo = jr.getJsonObject();
		int code = jo.optInt(StringCrypt.decrypt(""));
		if(type == 100){
			switch (code) {
			case 0:
				showToast2(jo.optString(StringCrypt.decrypt("")));
				// On success, the double from the reply goes to updateLocation with a null first
				// argument before the screen finishes.
				MyApplication.updateLocation(null, jo.optDouble(StringCrypt.decrypt("")));
				this.finish();
				break;
			// Codes 4 and 5 keep the screen open and show a CoinPopDialog that differs only in its
			// image and text.
			case 4:
				CoinPopDialog dialog3 = new CoinPopDialog(this);
				dialog3.setContent(R.drawable.coin_pop_pic3, StringCrypt.decrypt("")).show();
				break;
			case 5:
				CoinPopDialog dialog2 = new CoinPopDialog(this);
				dialog2.setContent(R.drawable.coin_pop_pic2, StringCrypt.decrypt("")).show();
				break;
			default:
				showToast2(jo.optString(StringCrypt.decrypt("")));
				break;
			}
		}
	}
}
