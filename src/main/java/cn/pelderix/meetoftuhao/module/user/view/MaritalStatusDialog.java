/*
 * Shows five tappable rows for a marital status and sends the tapped row's label and code to a
 * listener before closing. The constructor inflates the layout, makes the window full width, finds
 * the rows in initViews and attaches one handler per row. Codes run from 1 for the first row to 5
 * for the last, in the order the handlers are set up. setListener must be called before any row is
 * tapped, since each handler calls the listener directly.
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

public class MaritalStatusDialog extends Dialog
{
    /**
     * Rows in the order of their codes, 1 through 5.
     */
    private LinearLayout unmarriedLayout, loveLayout, marriedLayout, divorceLayout, secretLayout;

    private View contentView;
    private Window window = null;

    private OnMaritalStatusSelectedListener listener;

    public MaritalStatusDialog(Context context, int theme)
    {
        super(context, theme);

        // An outside tap closes the dialog without reporting a status.
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringCrypt.decrypt(""));
        contentView = inflater.inflate(R.layout.yh_user_personaldetail_maritalstatusdialog, null);

        this.setContentView(contentView);
        window = this.getWindow();

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        // Needs setContentView to have run, because the lookups search the inflated content.
        initViews();

        unmarriedLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // First row sends code 1; the listener is called before dismiss, so the dialog
                // stays open if it throws.
                listener.onSelected(StringCrypt.decrypt(""), 1);
                dismiss();
            }
        });

        loveLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onSelected(StringCrypt.decrypt(""), 2);
                dismiss();
            }
        });

        marriedLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onSelected(StringCrypt.decrypt(""), 3);
                dismiss();
            }
        });

        divorceLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onSelected(StringCrypt.decrypt(""), 4);
                dismiss();
            }
        });

        secretLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Last row sends code 5, the highest code this dialog reports.
                listener.onSelected(StringCrypt.decrypt(""), 5);
                dismiss();
            }
        });

    }

    void initViews()
    {
        unmarriedLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_unmarried_ll);
        loveLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_love_ll);
        marriedLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_married_ll);
        divorceLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_divorce_ll);
        secretLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_secret_ll);
    }

    public void setListener(OnMaritalStatusSelectedListener listener)
    {
        this.listener = listener;
    }

    public interface OnMaritalStatusSelectedListener
    {
        /**
         * type is a primitive int here, unlike the boxed Integer passed by the temperament
         * dialogs.
         */
        void onSelected(String status, int type);
    }
}
