/*
 * Screen where a signed-in user changes the password by entering the old and the new one. Without
 * a current user, onCreate hands off to IntentUtils.startActivityOrLogin and finishes before any
 * view is bound. Otherwise onMainShown wires every click to one shared listener. Submitting
 * validates the input locally, shows a loading dialog and sends a request tagged 111, whose reply
 * is handled in onResponse.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.JsonResponse;

/**
 * 修改密码界面
 *
 */
public class ChangePasswordActivity extends BaseActivity {
    // 旧密码
    private EditText oad_et;
    // 新密码
    private EditText newpass_et;
    // 显示密码
    private ImageView change_pass_new_img;
    private LinearLayout setting_changepassword_back_ly;

    // 返回
    private Button setting_changepassword_back_btn;
    // 提交修改
    private Button setting_changepassword_change_btn;
    // 忘记密码
    private TextView setting_changepassword_forgetpaw_tx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and onMainShown are skipped on this path, so every view field stays null for
        // the rest of this instance.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivityOrLogin(getSelf(), ChangePasswordActivity.class);
            finish();

        } else {
            setContentView(R.layout.yh_setting_changepassword);
            onMainShown();
        }
    }

    void onMainShown() {
        // 返回
        setting_changepassword_back_ly = (LinearLayout) findViewById(R.id.setting_changepassword_back_ly);
        setting_changepassword_back_ly.setOnClickListener(clickListener);

        // 新密码显示密码的眼睛
        change_pass_new_img = (ImageView) findViewById(R.id.change_pass_new_img);
        newpass_et = (EditText) findViewById(R.id.change_pass_new_et);
        oad_et = (EditText) findViewById(R.id.change_pass_old_et);
        change_pass_new_img.setOnClickListener(clickListener);

        // 返回
        setting_changepassword_back_btn = (Button) findViewById(R.id.setting_changepassword_back_btn);
        setting_changepassword_back_btn.setOnClickListener(clickListener);

        // 提交修改
        setting_changepassword_change_btn = (Button) findViewById(R.id.setting_changepassword_change_btn);
        setting_changepassword_change_btn.setOnClickListener(clickListener);

        // 忘记密码
        setting_changepassword_forgetpaw_tx = (TextView) findViewById(R.id.setting_changepassword_forgetpaw_tx);
        setting_changepassword_forgetpaw_tx.setOnClickListener(clickListener);

    }

    /**
     * Created as a field initializer, so it already exists when onMainShown attaches it during
     * onCreate.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 返回
                case R.id.setting_changepassword_back_ly:
                    finish();
                    break;
                // 返回
                case R.id.setting_changepassword_back_btn:
                    finish();
                    break;
                // 明文密码的眼睛
                case R.id.change_pass_new_img:
                    // The tag starts unset, so the first tap lands in the else branch: it masks
                    // the field and stores true. The next tap sees true, shows the text in plain
                    // form and stores false.
                    Boolean istrue = (Boolean) change_pass_new_img.getTag();
                    if (istrue != null && istrue) {
                        change_pass_new_img.setTag(false);
                        newpass_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        change_pass_new_img.setTag(true);
                        newpass_et.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    }
                    // Moves the cursor to the end of the text after the transformation method is
                    // swapped.
                    newpass_et.setSelection(newpass_et.getText().length());
                    break;
                // 提交修改
                case R.id.setting_changepassword_change_btn:
                    String editString = newpass_et.getText().toString().trim();
                    // The checks run in order and stop at the first failure: old password empty,
                    // new password empty, then CommonUtils.isMobileNumber on the trimmed new
                    // password. Each failure shows its own toast.
                    if (oad_et.getText().toString().trim().equals("")) {
                        showToast2(StringCrypt.decrypt(""));
                    } else if (editString.equals("")) {
                        showToast2(StringCrypt.decrypt(""));
                    } else if (!CommonUtils.isMobileNumber(editString)) {
                        showToast2(StringCrypt.decrypt(""));
                    } else {
                        showLoading(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                        // Both values are trimmed again here, and tag 111 ties the reply to its
                        // case in onResponse.
                        RequestFactory.changePassword(oad_et.getText().toString().trim(), newpass_et.getText().toString().trim()).send(getSelf(), 111, StringCrypt.decrypt(""));
                    }
                    break;
                // 忘记密码
                case R.id.setting_changepassword_forgetpaw_tx:
                    // This screen is finished right after, so it does not stay open under
                    // FindPassActivity.
                    launchClearTop(FindPassActivity.class);
                    finish();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onResponse(JsonResponse r, int tag) {
        // Runs for every tag, closing the loading dialog opened at submit.
        dismissDialog();
        switch (tag) {
            case 111:
                // A value of 0 under the decrypted key counts as success, and optInt also yields 0
                // when the key is absent. Success shows a toast and closes the screen. Any other
                // value shows the message string from the reply and keeps the screen open.
                if (r.getJson().optInt(StringCrypt.decrypt("")) == 0) {
                    showToast2(StringCrypt.decrypt(""));
                    finish();
                } else {
                    showToast2(r.getJson().optString(StringCrypt.decrypt("")));
                }
                break;
            default:
                break;
        }
    }


}
