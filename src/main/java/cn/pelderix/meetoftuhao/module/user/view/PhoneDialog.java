package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

// 附近的人：首次进入时选择所在地区（省、市），不可取消
public class PhoneDialog extends Dialog {

    private WheelView provinceWheel, cityWheel;
    private String selectedProvince;
    private RegionListener listener;

    public PhoneDialog(Context context, int theme, String province) {
        super(context, theme);
        selectedProvince = province;
        setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.yh_user_personaldetail_hometowndialog, null);
        setContentView(contentView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView titleText = (TextView) findViewById(R.id.personaldetail_hometowndialog_text);
        titleText.setText(StringCrypt.decrypt(""));
        findViewById(R.id.personaldetail_hometowndialog_cancel_btn).setVisibility(View.GONE);
        Button sureButton = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
        provinceWheel = (WheelView) findViewById(R.id.provincewheel);
        cityWheel = (WheelView) findViewById(R.id.citywheel);

        provinceWheel.setAdapter(new ArrayWheelAdapter(MyApplication.labelsD));
        provinceWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {
            @Override
            public void onNowItemClick(String value) {
                selectedProvince = value;
                cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication.getCityMap().get(value)));
                cityWheel.setCurrentItem(0);
            }
        });
        cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication.getCityMap().get(selectedProvince)));

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRegionSelected(selectedProvince, cityWheel.getCurrentItemValue());
                dismiss();
            }
        });
    }

    public void setRegionListener(RegionListener listener) {
        this.listener = listener;
    }

    public interface RegionListener {
        void onRegionSelected(String countryCode, String chinaCode);
    }
}
