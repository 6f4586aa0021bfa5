/*
 * Shows six tappable rows for choosing a temperament and reports the tapped one to a listener,
 * then closes. The constructor inflates the layout, makes the window full width with wrapped
 * height, finds the rows in initViews and gives each row its own handler. Each handler passes a
 * StringCrypt label and a fixed code: rows one to six send 7 through 12, which continue on from
 * the 1 to 6 sent by WomanTemperamentDialog. A listener has to be set through setListener before
 * any row is tapped, since every handler calls it directly.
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

public class ManTemperamentDialog extends Dialog
{
    /**
     * One row per choice; initViews fills them and they must be non-null before the constructor
     * attaches handlers.
     */
    private LinearLayout temperament1Layout, temperament2Layout, temperament3Layout, temperament4Layout, temperament5Layout, temperament6Layout;

    private View contentView;
    private Window window = null;

    private OnTemperamentSelectedListener listener;

    public ManTemperamentDialog(Context context, int theme)
    {
        super(context, theme);

        // Tapping outside cancels the dialog, and no listener call happens because only the row
        // handlers make one.
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringCrypt.decrypt(""));
        contentView = inflater.inflate(R.layout.yh_user_personaldetail_manpiontdialog, null);

        this.setContentView(contentView);
        window = this.getWindow();

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        // Must follow setContentView, since the lookups in initViews search the content that call
        // installed.
        initViews();

        temperament1Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // First row sends code 7; the int is boxed to Integer to match the listener's
                // signature.
                listener.onSelected(StringCrypt.decrypt(""), 7);
                dismiss();
            }
        });

        temperament2Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onSelected(StringCrypt.decrypt(""), 8);
                dismiss();
            }
        });

        temperament3Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onSelected(StringCrypt.decrypt(""), 9);
                dismiss();
            }
        });

        temperament4Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Codes rise by one per row, so the fourth row sends 10 and the sixth sends 12.
                listener.onSelected(StringCrypt.decrypt(""), 10);
                dismiss();
            }
        });

        temperament5Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onSelected(StringCrypt.decrypt(""), 11);
                dismiss();
            }
        });

        temperament6Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onSelected(StringCrypt.decrypt(""), 12);
                dismiss();
            }
        });
    }

    /**
     * Uses the dialog's own findViewById, which searches the content view set in the constructor.
     */
    void initViews()
    {
        temperament1Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament1_ll);
        temperament2Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament2_ll);
        temperament3Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament3_ll);
        temperament4Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament4_ll);
        temperament5Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament5_ll);
        temperament6Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament6_ll);
    }

    public void setListener(OnTemperamentSelectedListener listener)
    {
        this.listener = listener;
    }

    public interface OnTemperamentSelectedListener
    {
        /**
         * number is the fixed code of the tapped row, from 7 to 12 in this dialog.
         */
        void onSelected(String temperament, Integer number);
    }
}
