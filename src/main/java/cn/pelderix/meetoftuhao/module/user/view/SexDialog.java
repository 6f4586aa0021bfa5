/*
 * Lets the user pick one of two rows and hands that row's StringCrypt label to a listener before
 * closing. The constructor inflates the layout, sizes the window, finds both rows and attaches
 * their handlers. Unlike the other pickers here, no numeric code is sent, so the listener tells
 * the choices apart by the string alone.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

public class SexDialog extends Dialog
{
    private LinearLayout manLayout, womanLayout;

    private View contentView;
    private Window window = null;

    private OnSexSelectedListener listener;

    public SexDialog(Context context, int theme)
    {
        super(context, theme);

        // Tapping outside closes the dialog with no listener call.
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringCrypt.decrypt(""));
        contentView = inflater.inflate(R.layout.yh_user_personaldetail_sexdialog, null);

        this.setContentView(contentView);
        window = this.getWindow();

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews();

        manLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener must already be set, since it is called directly before dismiss.
                listener.onSelected(StringCrypt.decrypt(""));
                dismiss();
            }
        });

        womanLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onSelected(StringCrypt.decrypt(""));
                dismiss();
            }
        });
    }

    /**
     * Runs after setContentView, so the lookups find the inflated rows.
     */
    void initViews()
    {
        manLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_manll);
        womanLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_womanll);
    }

    public void setListener(OnSexSelectedListener listener)
    {
        this.listener = listener;
    }

    public interface OnSexSelectedListener
    {
        void onSelected(String sex);
    }
}
