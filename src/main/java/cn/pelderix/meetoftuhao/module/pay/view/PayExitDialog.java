package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 离开充值页前的确认：离开或继续充值
 */
public class PayExitDialog extends Dialog implements View.OnClickListener {

    private ExitListener listener;

    /** type 1: 快捷充值F币 */
    public PayExitDialog(Context context, int type) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_pay_exit_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        if (type == 1) {
            ((TextView) findViewById(R.id.pay_exit_message_tx)).setText(R.string.pay_exit_fcoin_message);
        }
        ((Button) findViewById(R.id.pay_exit_exit_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.pay_exit_stay_btn)).setOnClickListener(this);
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.pay_exit_exit_btn:
                listener.onExit();
                break;
            case R.id.pay_exit_stay_btn:
                listener.onStay();
                break;
        }
    }

    public interface ExitListener {
        void onStay();

        void onExit();
    }
}
