/*
 * Shows a notice that the server asked for while a top-up order is placed, in a full-width dialog.
 * The constructor inflates the layout and makes OK dismiss the dialog, and setMessage sets the
 * notice text.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 充值下单时服务端要求弹出的提示
 */
public class PayNoticeDialog extends Dialog {

    private TextView messageText;

    public PayNoticeDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_pay_notice_dialog);
        // The layout is applied after the content view, so the width matches the screen and the
        // height wraps the notice text.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        messageText = (TextView) findViewById(R.id.pay_notice_message_tx);
        ((Button) findViewById(R.id.pay_notice_ok_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Safe to call at any point after construction, because messageText is bound in the
     * constructor.
     */
    public void setMessage(String message) {
        messageText.setText(message);
    }
}
