/*
 * Bottom sheet offering three payment choices as text options. Each tap sends the option's
 * displayed text and a numeric pay type to the OnPayTypeSelectListener. The dialog does not
 * dismiss itself, so closing it is left to the listener or the user.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

public class PayTypeDialog extends Dialog implements OnClickListener {
    private View contentView;
    private LayoutInflater inflater;
    private Window window = null;
    private TextView aaText, meText, youText;
    /**
     * Must be set through setListener before any option is tapped, as onClick calls it without a
     * check.
     */
    public OnPayTypeSelectListener listener;

    public PayTypeDialog(Context context, int theme) {
        super(context, theme);
        inflater = LayoutInflater.from(context);
        contentView = ((LayoutInflater) context.getSystemService(StringCrypt.decrypt("")))
                .inflate(R.layout.dialog_createdate_paytype, null);
        setContentView(contentView);
        window = getWindow();
        window.setGravity(Gravity.BOTTOM);// 底部显示
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        aaText = (TextView) contentView.findViewById(R.id.createdate_paytype_aa_tv);
        meText = (TextView) contentView.findViewById(R.id.createdate_paytype_me_tv);
        youText = (TextView) contentView.findViewById(R.id.createdate_paytype_you_tv);

        aaText.setOnClickListener(this);
        meText.setOnClickListener(this);
        youText.setOnClickListener(this);
    }

    /**
     * Codes come from the view id, not from screen order: aa gives 2, me gives 0 and you gives 1.
     * The text sent is whatever the layout shows, so changing a label changes the string the
     * caller gets but not the code.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.createdate_paytype_aa_tv:
                listener.onPayTypeSelected(aaText.getText().toString(), 2);
                break;

            case R.id.createdate_paytype_me_tv:
                listener.onPayTypeSelected(meText.getText().toString(), 0);
                break;

            case R.id.createdate_paytype_you_tv:
                listener.onPayTypeSelected(youText.getText().toString(), 1);
                break;

            default:
                break;
        }
    }

    public void setListener(OnPayTypeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnPayTypeSelectListener {
        public void onPayTypeSelected(String text, int payType);
    }
}
