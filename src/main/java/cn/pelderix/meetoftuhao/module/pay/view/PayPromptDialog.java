/*
 * A full-width payment prompt dialog whose content is set once at construction from a style number
 * (1, 2 or 3), then offers two buttons. The constructor inflates the layout, widens the window,
 * binds the views and applies the style, in that order. A click on either button dismisses the
 * dialog and then reports the choice to an optional PayPromptListener.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.base.manager.HomeFragmentManager;

/**
 * 支付提示弹框
 */

public class PayPromptDialog extends Dialog implements View.OnClickListener {

    private ImageView iconView;
    private TextView titleView, contentView, tipsView;
    private Button exitButton, stayButton;

    /**
     * Optional: it stays null unless setListener is called, and onClick checks for null before
     * each callback.
     */
    private PayPromptListener listener;

    public void setListener(PayPromptListener listener) {
        this.listener = listener;
    }

    public PayPromptDialog(Context context, int style) {
        // The style argument is not passed to the theme, which is always R.style.Dialog; it only
        // picks the content in updateContent.
        super(context, R.style.Dialog);

        setContentView(R.layout.yh_pay_prompt_dialog);

        Window dialogWindow = this.getWindow();
        // Width fills the screen while height wraps the content.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bindViews();

        // Must come after bindViews, because updateContent writes to the bound fields.
        updateContent(style);
    }

    private void bindViews() {
        iconView = (ImageView) findViewById(R.id.yh_pay_prompt_dialog_title_iv);
        titleView = (TextView) findViewById(R.id.yh_pay_prompt_dialog_title_tv);
        contentView = (TextView) findViewById(R.id.yh_pay_prompt_dialog_content_tv);
        tipsView = (TextView) findViewById(R.id.yh_pay_prompt_dialog_tips_tv);
        exitButton = (Button) findViewById(R.id.yh_pay_prompt_dialog_exit_btn);
        stayButton = (Button) findViewById(R.id.yh_pay_prompt_dialog_stay_btn);

        exitButton.setOnClickListener(this);
        stayButton.setOnClickListener(this);
    }

    //按类型(1、2、3)切换各控件的显示与文案
    private void updateContent(int style) {
        // A style value other than 1, 2 or 3 matches no branch, so every view keeps what the
        // layout defines.
        if (style == 1) {
            iconView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
            contentView.setText(StringCrypt.decrypt(""));
            exitButton.setText(StringCrypt.decrypt(""));
            stayButton.setText(StringCrypt.decrypt(""));

        } else if (style == 2) {
            iconView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);
            contentView.setText(StringCrypt.decrypt(""));
            exitButton.setText(StringCrypt.decrypt(""));
            stayButton.setText(StringCrypt.decrypt(""));
        } else if (style == 3) {
            iconView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringCrypt.decrypt(""));
            contentView.setText(StringCrypt.decrypt(""));
            // Only style 3 reads a tips string from HomeFragmentManager. The tips view is shown
            // only when that string is non-empty and is hidden otherwise.
            String paymentTips = HomeFragmentManager.getTips(getContext());
            if (!TextUtils.isEmpty(paymentTips)) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(paymentTips);
            } else {
                tipsView.setVisibility(View.GONE);
            }

            exitButton.setText(StringCrypt.decrypt(""));
            stayButton.setText(StringCrypt.decrypt(""));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_pay_prompt_dialog_exit_btn://放弃
                // Dismissing before the callback means the listener runs with the dialog already
                // closed, in both branches.
                dismiss();

                if (listener != null)
                    listener.onExit();

                break;

            case R.id.yh_pay_prompt_dialog_stay_btn://坚持
                dismiss();

                if (listener != null)
                    listener.onStay();

                break;
        }
    }

    public interface PayPromptListener {
        void onExit();

        void onStay();
    }
}
