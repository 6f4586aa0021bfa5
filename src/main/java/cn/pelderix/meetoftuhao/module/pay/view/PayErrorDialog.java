/*
 * Shows the reason the server gave for a failed order in a full-width dialog. The constructor
 * inflates the layout and makes the OK button dismiss the dialog, and setMessage fills in the text
 * afterwards.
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
 * 下单失败时显示服务端给出的原因
 */
public class PayErrorDialog extends Dialog {

    private TextView messageText;

    public PayErrorDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_pay_error_dialog);
        // The window is resized after setContentView, so the dialog spans the screen width while
        // its height still follows the message length.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        messageText = (TextView) findViewById(R.id.pay_error_message_tx);
        ((Button) findViewById(R.id.pay_error_ok_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The text view is looked up in the constructor, so this works whether it is called before or
     * after show().
     */
    public void setMessage(String message) {
        messageText.setText(message);
    }
}
