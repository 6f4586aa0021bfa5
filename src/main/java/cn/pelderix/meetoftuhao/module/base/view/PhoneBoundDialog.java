/*
 * Shows a full-width message dialog with retry and cancel buttons, and records in a static flag
 * whether such a dialog is on screen. Callers set the message and an optional retry listener, then
 * call show. Both buttons close the dialog, and only retry calls back.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 提示框：显示一条消息，可以重试或关闭。显示期间isShowing为true，来电等弹出界面据此让路。
 */
public class PhoneBoundDialog extends Dialog implements View.OnClickListener {

    /**
     * Static, so it is shared by all instances and can be read without a reference to the dialog;
     * show sets it and dismiss clears it.
     */
    public static boolean isShowing = false;

    private TextView messageText;
    private Button retryButton;
    private Button cancelButton;
    private PhoneBoundListener listener;

    public PhoneBoundDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_base_phone_bound_dialog);
        // Must follow setContentView; the window width is forced to match its parent while the
        // height wraps the layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        messageText = (TextView) findViewById(R.id.phone_bound_message_tx);
        retryButton = (Button) findViewById(R.id.phone_bound_retry_btn);
        cancelButton = (Button) findViewById(R.id.phone_bound_cancel_btn);
        retryButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setListener(PhoneBoundListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show, so the flag only turns true once that call has returned without
        // throwing.
        isShowing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowing = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_bound_retry_btn:
                // Dismissed before onRetry is called, so a listener that shows a dialog again is
                // not closed and its flag is not cleared afterward.
                dismiss();
                // A null listener makes retry behave like cancel.
                if (listener != null) {
                    listener.onRetry();
                }
                break;
            case R.id.phone_bound_cancel_btn:
                dismiss();
                break;
        }
    }

    public interface PhoneBoundListener {
        void onRetry();
    }
}
