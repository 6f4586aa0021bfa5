/*
 * A full-screen confirmation dialog with a prompt, a cancel button and a confirm button. Both
 * buttons dismiss it, and confirm then calls the ConfirmListener. setConfirmListener must
 * therefore be called before the user can press confirm. Touching outside the dialog does not
 * cancel it.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

public class DeleteConfirmDialog extends Dialog{
    private TextView promptText;
    private Button cancelButton;
    private Button confirmButton;
    private ConfirmListener confirmListener;
    private ButtonClickListener buttonListener;
    private View contentView;
    private Window window = null;

    public DeleteConfirmDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(StringCrypt.decrypt(""));
        // With a null parent, the XML root's layout params are not applied. The window is
        // stretched to match the parent below instead.
        contentView = inflater.inflate(R.layout.yh_base_deletevideo, null);
        setContentView(contentView);

        // FLAG_FULLSCREEN hides the status bar while the dialog shows.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window = this.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The listener is created before initViews, because initViews attaches it. Swapping the
        // order would register null listeners.
        buttonListener = new ButtonClickListener();

        initViews();

    }

    void initViews() {
        promptText = (TextView)contentView.findViewById(R.id.date_prompt_prompt_tx);

        cancelButton = (Button)contentView.findViewById(R.id.date_prompt_cancel_btn);
        cancelButton.setOnClickListener(buttonListener);
        confirmButton = (Button)contentView.findViewById(R.id.date_prompt_confirm_btn);
        confirmButton.setOnClickListener(buttonListener);
    }
    public class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.date_prompt_cancel_btn :
                    DeleteConfirmDialog.this.dismiss();
                    break;
                // The dialog is dismissed first, and then the listener runs. If no listener was
                // set, the call throws after the dialog has closed.
                case R.id.date_prompt_confirm_btn :
                    DeleteConfirmDialog.this.dismiss();
                    confirmListener.onConfirm();
                    break;
            }
        }

    }
    public interface ConfirmListener {
        void onConfirm();
    }
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
