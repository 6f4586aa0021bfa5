/*
 * Modal rating dialog whose two RatingBars act as one score scale. Rating the first bar resets the
 * second to 0 and scores the first bar's rating minus 5. Rating the second bar fills the first to
 * 5 and scores the second bar's rating. The result stays in the public score field, the cancel
 * button dismisses the dialog, and confirmButton and both bars are public for the caller to wire
 * and read.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import frame.cache.Logger;

public class CreditDialog extends Dialog {
    private Window window = null;
    private CancelClickListener clickListener;
    public Button cancelButton, confirmButton;
    private View contentView;
    private TextView promptText,noText;
    public RatingBar credit1Bar,credit2Bar;
    /**
     * Null until the user rates either bar.
     */
    public Integer score;
    public CreditDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);// 外部不可取消
        contentView = ((LayoutInflater) context.getSystemService(StringCrypt.decrypt("")))
                .inflate(R.layout.yh_date_creditdialog, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        clickListener = new CancelClickListener();
        initViews();
    }

    void initViews() {
        cancelButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
        cancelButton.setOnClickListener(clickListener);
        confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
        noText = (TextView) contentView.findViewById(R.id.date_credit_dialog_no_tx);
        noText.setVisibility(View.GONE);
        promptText = (TextView) contentView.findViewById(R.id.date_credit_dialog_promptb_tx);
        credit1Bar = (RatingBar) contentView.findViewById(R.id.date_credit1_ratingbar);
        credit2Bar = (RatingBar) contentView.findViewById(R.id.date_credit2_ratingbar);
        credit1Bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (!b) return; // the other bar's reset, not the user's rating
                credit2Bar.setRating(0);
                promptText.setVisibility(View.GONE);
                noText.setVisibility(View.VISIBLE);
                // The int cast drops any fraction before subtracting; 3 stars gives -2 and 5 stars
                // gives 0.
                score = (int) credit1Bar.getRating() - 5;
                noText.setText(score + StringCrypt.decrypt(""));
                Logger.log(StringCrypt.decrypt(""), credit1Bar.getRating() + "");
            }
        });
        credit2Bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (!b) return; // the other bar's reset, not the user's rating
                promptText.setVisibility(View.GONE);
                noText.setVisibility(View.VISIBLE);
                // Filling the first bar shows the upper side of the scale; that bar's listener
                // then sees fromUser false and returns, so score is not overwritten.
                credit1Bar.setRating(5);
                // For example, 4 stars on the second bar gives a score of 4.
                score = (int) credit2Bar.getRating();
                noText.setText(score + StringCrypt.decrypt(""));
                Logger.log(StringCrypt.decrypt(""), credit2Bar.getRating() + "");
            }
        });
    }

    /**
     * Only the cancel button is given this listener; any other id falls to default and does
     * nothing.
     */
    public class CancelClickListener implements View.OnClickListener {

        @Override public void onClick(View view) {
            switch (view.getId()) {
                case R.id.date_prompt_cancel_btn:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
