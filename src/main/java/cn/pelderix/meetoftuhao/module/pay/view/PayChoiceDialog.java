/*
 * Full-width dialog that asks, with a caller-set message, whether payment went through. Both
 * buttons close it and then report the choice to the listener, if one is set.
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
 * 支付后的询问框：是否已完成支付，确认或取消交给监听
 */
public class PayChoiceDialog extends Dialog implements View.OnClickListener {

    private TextView messageText;
    private PayChoiceListener listener;

    public PayChoiceDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.yh_pay_choice_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        messageText = (TextView) findViewById(R.id.pay_choice_message_tx);
        ((Button) findViewById(R.id.pay_choice_confirm_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.pay_choice_cancel_btn)).setOnClickListener(this);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setListener(PayChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens first, so the dialog closes even with no listener, and anything the
        // listener opens appears after this dialog is gone.
        dismiss();
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.pay_choice_confirm_btn:
                listener.onConfirm();
                break;
            case R.id.pay_choice_cancel_btn:
                listener.onCancel();
                break;
        }
    }

    /**
     * onConfirm follows the confirm button and onCancel the cancel button. Closing by back or by a
     * touch outside calls neither.
     */
    public interface PayChoiceListener {
        void onConfirm();

        void onCancel();
    }
}
