/*
 * Shows six tappable rows for choosing a temperament and reports the tapped one to a listener,
 * then closes. The constructor inflates its layout, widens the window to full width, looks up the
 * rows in initViews and attaches one handler per row. Each handler passes a StringCrypt label and
 * a fixed code, 1 for the first row up to 6 for the last; ManTemperamentDialog uses 7 to 12, so a
 * code alone shows which dialog sent it. setListener must be called before a row is tapped,
 * because every handler calls the listener directly.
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

public class WomanTemperamentDialog extends Dialog
{
    /**
     * One row per choice; initViews must fill all six before the constructor attaches handlers.
     */
    private LinearLayout temperament1Layout, temperament2Layout, temperament3Layout, temperament4Layout, temperament5Layout, temperament6Layout;

    private View contentView;
    private Window window = null;

    private OnWomanTemperamentSelectedListener listener;

    public WomanTemperamentDialog(Context context, int theme)
    {
        super(context, theme);

        // An outside tap cancels the dialog and sends nothing to the listener.
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringCrypt.decrypt(""));
        contentView = inflater.inflate(R.layout.yh_user_personaldetail_womanpiontdialog, null);

        this.setContentView(contentView);
        window = this.getWindow();

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        // Must come after setContentView, as the lookups search the content installed there.
        initViews();

        temperament1Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // First row sends code 1, boxed to Integer; the listener runs before dismiss, so a
                // throw keeps the dialog open.
                listener.onSelected(StringCrypt.decrypt(""), 1);
                dismiss();
            }
        });

        temperament2Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onSelected(StringCrypt.decrypt(""), 2);
                dismiss();
            }
        });

        temperament3Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onSelected(StringCrypt.decrypt(""), 3);
                dismiss();
            }
        });

        temperament4Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each row adds one to the code, so the fourth row sends 4 and the sixth sends 6.
                listener.onSelected(StringCrypt.decrypt(""), 4);
                dismiss();
            }
        });

        temperament5Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onSelected(StringCrypt.decrypt(""), 5);
                dismiss();
            }
        });

        temperament6Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onSelected(StringCrypt.decrypt(""), 6);
                dismiss();
            }
        });
    }

    /**
     * Uses the dialog's findViewById, which searches the content view set in the constructor.
     */
    void initViews()
    {
        temperament1Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament1_ll);
        temperament2Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament2_ll);
        temperament3Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament3_ll);
        temperament4Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament4_ll);
        temperament5Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament5_ll);
        temperament6Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament6_ll);
    }

    public void setListener(OnWomanTemperamentSelectedListener listener)
    {
        this.listener = listener;
    }

    public interface OnWomanTemperamentSelectedListener
    {
        /**
         * number is the tapped row's code, from 1 to 6 in this dialog.
         */
        void onSelected(String temperament, Integer number);
    }
}
