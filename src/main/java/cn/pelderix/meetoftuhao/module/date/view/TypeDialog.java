/*
 * Bottom sheet of twelve activity tiles for creating a date. Each tile's layout gets the same
 * TypeClickListener. That listener maps the clicked view id to a label and a numeric type code,
 * passes both to the OnTypeSelectListener, then dismisses the dialog. The codes follow neither
 * screen order nor a continuous range, so the switch is where a tile is tied to its code.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

public class TypeDialog extends Dialog {
    private View contentView;
    private Window window = null;
    private LinearLayout barLayout, ktvLayout, movieLayout, sportLayout, diningLayout, showLayout,goStreetLayout,
            goPlayLayout,holidayLayout, cosmetologyLayout, riskLayout, otherLayout;
    /**
     * Set through setListener and has no default, so it must be set before any tile is tapped.
     */
    private OnTypeSelectListener listener;
    /**
     * One shared instance serves all twelve tiles and tells them apart by view id.
     */
    private TypeClickListener clickListener;

    /**
     * clickListener is created before initViews so that every tile receives a non-null listener.
     */
    public TypeDialog(Context context, int theme) {
        super(context, theme);
        contentView = ((LayoutInflater) context.getSystemService(StringCrypt.decrypt("")))
                .inflate(R.layout.yh_date_createdate_type, null);
        setContentView(contentView);
        window = getWindow();
        window.setGravity(Gravity.BOTTOM);// 底部显示
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        clickListener = new TypeClickListener();
        initViews();
    }

    /**
     * Each tile needs its lookup and setOnClickListener here plus a matching case in the switch; a
     * tile missing either does nothing when tapped.
     */
    void initViews() {
        barLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_bar_ly);
        barLayout.setOnClickListener(clickListener);
        ktvLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_ktv_ly);
        ktvLayout.setOnClickListener(clickListener);
        movieLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_movie_ly);
        movieLayout.setOnClickListener(clickListener);
        sportLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_sport_ly);
        sportLayout.setOnClickListener(clickListener);
        diningLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_dining_ly);
        diningLayout.setOnClickListener(clickListener);
        showLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_show_ly);
        showLayout.setOnClickListener(clickListener);
        goPlayLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_goplay_ly);
        goPlayLayout.setOnClickListener(clickListener);
        goStreetLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_goStreet_ly);
        goStreetLayout.setOnClickListener(clickListener);
        holidayLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_haliday_ly);
        holidayLayout.setOnClickListener(clickListener);
        cosmetologyLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_cosmetology_ly);
        cosmetologyLayout.setOnClickListener(clickListener);
        riskLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_risk_ly);
        riskLayout.setOnClickListener(clickListener);
        otherLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_other_ly);
        otherLayout.setOnClickListener(clickListener);


    }

    public class TypeClickListener implements View.OnClickListener {

        /**
         * Codes sent: other 0, dining 1, movie 2, ktv 3, sport 4, bar 6, show 9, goStreet 13,
         * goPlay 14, holiday 15, cosmetology 16, risk 17. The values 5, 7, 8 and 10 to 12 are not
         * sent from here.
         */
        @Override public void onClick(View view) {
            switch (view.getId()) {
                case R.id.createdate_type_dining_ly:
                    // Each case calls the listener first and then dismisses, so the listener runs
                    // while the dialog is still showing.
                    listener.onTypeSelected(
                            StringCrypt.decrypt("")
                            , 1);
                    dismiss();
                    break;
                case R.id.createdate_type_movie_ly:
                    listener.onTypeSelected(StringCrypt.decrypt(""),
                            2);
                    dismiss();
                    break;

                case R.id.createdate_type_goStreet_ly:
                    listener.onTypeSelected(StringCrypt.decrypt(""),
                            13);
                    dismiss();
                    break;

                case R.id.createdate_type_goplay_ly:
                    listener.onTypeSelected(StringCrypt.decrypt(""),
                            14);
                    dismiss();
                    break;
                case R.id.createdate_type_ktv_ly:
                    listener.onTypeSelected(StringCrypt.decrypt(""),
                            3);
                    dismiss();
                    break;
                case R.id.createdate_type_sport_ly:
                    listener.onTypeSelected(StringCrypt.decrypt(""),
                            4);
                    dismiss();
                    break;
                case R.id.createdate_type_bar_ly:
                    listener.onTypeSelected(StringCrypt.decrypt(""),
                            6);
                    dismiss();
                    break;
                case R.id.createdate_type_haliday_ly:
                    listener.onTypeSelected(StringCrypt.decrypt(""),
                            15);
                    dismiss();
                    break;
                case R.id.createdate_type_show_ly:
                    listener.onTypeSelected(StringCrypt.decrypt(""),
                            9);
                    dismiss();
                    break;
                case R.id.createdate_type_cosmetology_ly:
                    listener.onTypeSelected(StringCrypt.decrypt(""),
                            16);
                    dismiss();
                    break;
                case R.id.createdate_type_risk_ly:
                    listener.onTypeSelected(StringCrypt.decrypt(""),
                            17);
                    dismiss();
                    break;
                // The other tile sends 0, the lowest code in the table.
                case R.id.createdate_type_other_ly:
                    listener.onTypeSelected(StringCrypt.decrypt(""),
                            0);
                    dismiss();
                    break;

                // Any other id is ignored, and the dialog stays open.
                default:
                    break;
            }
        }
    }

    public void setListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * type arrives boxed as Integer and holds one of the codes listed above.
     */
    public interface OnTypeSelectListener {
        public void onTypeSelected(String activity, Integer type);
    }
}
