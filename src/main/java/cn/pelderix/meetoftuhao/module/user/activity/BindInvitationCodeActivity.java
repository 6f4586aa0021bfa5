/*
 * Screen where the signed-in user enters an invitation code. onCreate reads a boolean intent flag
 * that sets the mode. When the flag is set, the back control is hidden and the hardware back key
 * is swallowed, so the user can only skip or bind successfully. When it is clear, the skip control
 * is hidden instead. Submit sends the code as request 333, and onResponse stores the code on the
 * shared current user and saves it only when the status field is 0.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.JsonResponse;

import org.json.JSONObject;

// 绑定邀请码界面
public class BindInvitationCodeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;
    private TextView skipText;
    private EditText codeEdit;
    private Button submitBtn;

    /**
     * Read from the intent in onCreate before the views are wired, because onMainShown, onResponse
     * and onKeyDown all branch on it.
     */
    private boolean mandatoryBind = false; //是否强制绑定
    /**
     * Kept from the click so onResponse stores the exact code that was sent, even if the field
     * changes while the request is in flight.
     */
    private String invitationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mandatoryBind = this.getIntent().getBooleanExtra(StringCrypt.decrypt(""), false);
        setContentView(R.layout.yh_user_bind_invitation_code);
        onMainShown();
    }

    private void onMainShown() {
        backLayout = (LinearLayout) findViewById(R.id.bind_invitation_code_back_ly);
        skipText = (TextView) findViewById(R.id.bind_invitation_code_skip_tv);
        codeEdit = (EditText) findViewById(R.id.bind_invitation_code_edt);
        submitBtn = (Button) findViewById(R.id.bind_invitation_code_btn);

        backLayout.setOnClickListener(this);
        skipText.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        if (mandatoryBind) {
            backLayout.setVisibility(View.GONE);
        } else {
            skipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_invitation_code_back_ly:
                finish();
                break;
            case R.id.bind_invitation_code_skip_tv:
                launch(DateListActivity.class);
                break;
            case R.id.bind_invitation_code_btn:
                invitationCode = codeEdit.getText().toString();
                // An empty field only shows a toast, so no request is made with a blank code.
                if (TextUtils.isEmpty(invitationCode)) {
                    showToast2(StringCrypt.decrypt(""));
                } else {
                    showLoadingDialog(null);
                    RequestFactory.buildStringCommand5(invitationCode).send(getSelf(), 333);
                }
                break;
        }
    }

    @Override
    public void onResponse(JsonResponse response, int requestCode) {
        JSONObject jsonObject = response.getJson();
        switch (requestCode) {
            case 333:
                dismissDialog();
                // Status 0 means the bind succeeded; any other value shows the server's message
                // and leaves the stored user unchanged.
                if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
                    MyApplication.currentUser.setInvitationCode(invitationCode);
                    MyApplication.saveUserData();
                    // In mandatory mode there is no earlier screen to go back to, so success moves
                    // on to the date list; otherwise the screen just closes.
                    if (mandatoryBind) {
                        launch(DateListActivity.class);
                    } else {
                        finish();
                    }
                } else {
                    showToast2(response
                            .getString(StringCrypt.decrypt("")));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so a mandatory bind cannot be left this
                // way.
                if (mandatoryBind) {
                    return true;
                }
            // When binding is optional the back-key case falls through to here, so the default
            // handling closes the screen as usual.
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
