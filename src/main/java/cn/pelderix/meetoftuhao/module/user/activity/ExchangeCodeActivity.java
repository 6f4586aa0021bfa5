/*
 * Screen for redeeming an exchange code. Submit sends the entered text as request 110 with a
 * loading message. When the status is zero, onResponse copies several response fields onto the
 * app-wide user and location state, saves the user, shows the server's message or a default toast,
 * and closes.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.JsonResponse;

import org.json.JSONObject;

/**
 * 兑换码界面
 * */
public class ExchangeCodeActivity extends BaseActivity implements View.OnClickListener{
    private EditText codeEdit;
    private Button submitBtn;
    private LinearLayout backLayout;

    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yh_user_exchange_code);
        onMainShown();
    }

    private void onMainShown() {
        backLayout = (LinearLayout) findViewById(R.id.yh_user_exchange_code_back);
        codeEdit = (EditText) findViewById(R.id.yh_user_exchange_code_et);
        submitBtn = (Button) findViewById(R.id.yh_user_exchange_code_btn);

        backLayout.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_user_exchange_code_back:
                finish();
                break;
            case R.id.yh_user_exchange_code_btn:
                code = codeEdit.getText().toString();
                // Empty input only shows a toast; no request is sent.
                if (TextUtils.isEmpty(code)) {
                    showToast2(StringCrypt.decrypt(""));
                } else {
                    showLoadingDialog(StringCrypt.decrypt(""));
                    RequestFactory.buildStringCommand9(code).send(getSelf(), 110, StringCrypt.decrypt(""));
                }
                break;
        }
    }

    @Override
    public void onResponse(JsonResponse response, int requestCode) {
        JSONObject jsonResult = response.getJson();
        switch (requestCode) {
            case 110:
                dismissDialog();
                int status = jsonResult.optInt(StringCrypt.decrypt(""));
                if (status == 0) {
                    // The location is updated with null as the first argument and a double read
                    // from the response as the second.
                    MyApplication.updateLocation(null, jsonResult.optDouble(StringCrypt.decrypt("")));
                    MyApplication.currentUser.setLevel(jsonResult.optInt(StringCrypt.decrypt("")));
                    MyApplication.currentUser.setNickname(jsonResult.optString(StringCrypt.decrypt("")));
                    // Level and nickname are set on the shared current user first, then saved
                    // together in one call.
                    MyApplication.saveUserData();
                    // A non-empty server message is shown instead of the built-in success text.
                    if (!TextUtils.isEmpty(jsonResult.optString(StringCrypt.decrypt("")))) {
                        showToast2(jsonResult.optString(StringCrypt.decrypt("")));
                    } else {
                        showToast2(StringCrypt.decrypt(""));
                    }
                    finish();
                } else {
                    // On failure the screen stays open so the user can correct the code.
                    showToast2(jsonResult.optString(StringCrypt.decrypt("")));
                }
                break;
        }
    }
}
