package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

// 约会列表筛选城市（城市、区域）的dialog
public class CityDialog extends Dialog {

    private WheelView provinceWheel, cityWheel;
    private String selectedCity;
    private OnCityPickedListener listener;

    public CityDialog(Context context, int theme, String city) {
        super(context, theme);
        selectedCity = city;
        setCanceledOnTouchOutside(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.yh_user_personaldetail_hometowndialog, null);
        setContentView(contentView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button cancelButton = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
        Button sureButton = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
        provinceWheel = (WheelView) findViewById(R.id.provincewheel);
        cityWheel = (WheelView) findViewById(R.id.citywheel);

        provinceWheel.setAdapter(new ArrayWheelAdapter(MyApplication.labelsD));
        provinceWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {
            @Override
            public void onNowItemClick(String value) {
                selectedCity = value;
                cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication.getCityMap().get(value)));
                cityWheel.setCurrentItem(0);
            }
        });
        cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication.getCityMap().get(selectedCity)));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCityPicked(selectedCity, cityWheel.getCurrentItemValue());
                dismiss();
            }
        });
    }

    public void setListener(OnCityPickedListener listener) {
        this.listener = listener;
    }

    public interface OnCityPickedListener {
        void onCityPicked(String cityName, String zoneName);
    }
}
