/*
 * Modal dialog that opens ShowAppInfoActivity only after a typed password matches a stored
 * reference value. The constructor inflates the layout, widens the window and wires both buttons
 * to onClick. Cancel just dismisses. Confirm trims the input: an empty entry shows a toast and
 * keeps the dialog open, a match starts the info screen and then dismisses, and a mismatch shows a
 * toast without closing.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

import frame.cache.HashUtil;

public class PasswordCompareDialog extends Dialog implements View.OnClickListener {

    private Button cancelButton,confirmButton;
    private EditText passwordEdit;
    /**
     * The reference value the hashed input is compared with; it is computed once when the class
     * loads and shared by every dialog instance.
     */
    private static final  String expectedPassword = StringCrypt.decrypt("");
   

    public PasswordCompareDialog(Activity activity) {
        super(activity, R.style.Dialog);
        setContentView(R.layout.yh_setting_pass_comparison_dialog);
        // -1 is MATCH_PARENT, so the dialog spans the screen width while its height follows the
        // content.
        getWindow().setLayout(-1,  WindowManager.LayoutParams.WRAP_CONTENT);
        initViews();
        
    }

    private void initViews() {
        passwordEdit = (EditText) findViewById(R.id.yh_setting_pass_comparison_edit);
        cancelButton = (Button) findViewById(R.id.yh_setting_pass_comparison_cancel);
        confirmButton = (Button) findViewById(R.id.yh_setting_pass_comparison_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.yh_setting_pass_comparison_cancel:
            dismiss();
            break;
        case R.id.yh_setting_pass_comparison_confirm:
            // Trimming makes leading and trailing spaces irrelevant, so " abc " is checked the
            // same as "abc".
            String password = passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(getContext(), StringCrypt.decrypt(""), Toast.LENGTH_SHORT).show();
                return;
            }
            //对输入的字符串进行加密后，对比两个字符串
            if (expectedPassword.equalsIgnoreCase(HashUtil.hash(HashUtil.hash(password, true)))) {
                // Reached only when the input, hashed twice (the inner call with true), equals
                // expectedPassword with letter case ignored.
                Intent intent = new Intent(getContext(), ShowAppInfoActivity.class);
                getContext().startActivity(intent);
                dismiss();
            } else {
                Toast.makeText(getContext(), StringCrypt.decrypt(""), Toast.LENGTH_SHORT).show();
            }
            break;
        }
        
    }

  
}
