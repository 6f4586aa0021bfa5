/*
 * A dialog that reports a free-use limit. showLimitPrompt builds HTML text from the type and
 * count, and the single confirm button dismisses the dialog. It uses the Dialog style, fills the
 * screen width, wraps its height and ignores touches outside it.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

public class FreeLimitPromptDialog extends Dialog implements View.OnClickListener{

    private TextView contentText;
    private Button confirmButton;

    public FreeLimitPromptDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_free_limit_prompt_dialog);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        contentText = (TextView)findViewById(R.id.prompt_dialog_content_tv);
        confirmButton = (Button)findViewById(R.id.prompt_dialog_confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    /**
     * The type number appears twice and limitCnt once, joined with fixed text pieces and rendered
     * by Html.fromHtml. This only sets the text, so the caller still calls show().
     */
    public void showLimitPrompt(int type, int limitCnt) {
        contentText.setText(Html.fromHtml(StringCrypt.decrypt("")+type + StringCrypt.decrypt("")
                + limitCnt + StringCrypt.decrypt("") + type + StringCrypt.decrypt("")));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.prompt_dialog_confirm_btn :
                dismiss();
                break;
        }
    }
}
