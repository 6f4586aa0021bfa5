/*
 * Shows a two-wheel picker for a province and a city and reports the pair to a listener when the
 * confirm button is pressed. The constructor inflates the layout, stretches the window to full
 * width, sets up both wheels in initViews and then attaches the two button handlers. The confirm
 * handler sends selectedProvince, which only the province wheel's item-click callback changes,
 * together with the city wheel's current value. Clicking a province rebuilds the city wheel from
 * MyApplication's province map, so both wheels depend on that shared map. setListener must be
 * called before confirm is pressed.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class HometownDialog extends Dialog
{
    private WheelView provinceWheel, cityWheel;

    private Button cancelBtn, sureBtn;

    private View contentView;
    private Window window = null;

    private OnHometownSelectedListener listener;
    /**
     * Province sent on confirm; it starts from a StringCrypt value and is replaced only when a
     * province item is clicked, not read back from the wheel's position.
     */
    private String selectedProvince;

    public HometownDialog(Context context, int theme)
    {
        super(context, theme);
        selectedProvince = StringCrypt.decrypt("");
        this.setCanceledOnTouchOutside(true);
        // The returned service is cast straight to LayoutInflater, so it must be one.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringCrypt.decrypt(""));
        contentView = inflater.inflate(R.layout.yh_user_personaldetail_hometowndialog, null);

        this.setContentView(contentView);
        window = this.getWindow();

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs after setContentView because initViews looks views up in the inflated tree; the
        // handlers below need the button fields it fills.
        initViews();
        //cancel button click event
        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dismiss();
            }
        });
        //sure button click event
        sureBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The listener runs before dismiss, so an exception thrown by it leaves the dialog
                // open.
                listener.onSelected(selectedProvince, cityWheel.getCurrentItemValue());
                dismiss();
            }
        });
    }

    void initViews()
    {
        //init views of the dialog
        cancelBtn = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);

        sureBtn = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);

        provinceWheel = (WheelView) contentView.findViewById(R.id.provincewheel);
        cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);
        provinceWheel.setAdapter(new ArrayWheelAdapter(MyApplication.labelsE));
        provinceWheel.setCurrentItem(MyApplication.labelsE.length);
        provinceWheel.setCyclic(true);
        provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
        provinceWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener()
        {
            @Override
            public void onNowItemClick(String item)
            {
                selectedProvince = item;
                // The map value for the clicked label must be a String[]; a fresh adapter makes
                // the city wheel show that province's cities.
                cityWheel.setAdapter(new ArrayWheelAdapter((String[]) MyApplication.getProvinceMap().get(item)));
                cityWheel.setCurrentItem(((String[]) MyApplication.getProvinceMap().get(item)).length);
            }
        });
        // The first city list is keyed by a StringCrypt value, not by selectedProvince, so the two
        // are set independently.
        cityWheel.setAdapter(new ArrayWheelAdapter((String[]) MyApplication.getProvinceMap().get(StringCrypt.decrypt(""))));
        cityWheel.setCurrentItem(((String[]) MyApplication.getProvinceMap().get(StringCrypt.decrypt(""))).length);
        cityWheel.setCyclic(true);
        cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    public void setListener(OnHometownSelectedListener listener)
    {
        this.listener = listener;
    }

    public interface OnHometownSelectedListener
    {
        void onSelected(String province, String city);
    }
}
