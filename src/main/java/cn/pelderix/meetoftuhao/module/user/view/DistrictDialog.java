package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

// 首次进入时选择所在地区（省、市），不可取消
public class DistrictDialog extends CityDialog {

    public DistrictDialog(Context context, int theme, String province) {
        super(context, theme, province);
        setCanceledOnTouchOutside(false);
        TextView titleText = (TextView) findViewById(R.id.personaldetail_hometowndialog_text);
        titleText.setText(StringCrypt.decrypt(""));
        findViewById(R.id.personaldetail_hometowndialog_cancel_btn).setVisibility(View.GONE);
    }

    public void setListener(final OnDistrictSelectedListener listener) {
        setListener(new OnCityPickedListener() {
            @Override
            public void onCityPicked(String cityName, String zoneName) {
                listener.onDistrictSelected(cityName, zoneName);
            }
        });
    }

    public interface OnDistrictSelectedListener {
        void onDistrictSelected(String first, String second);
    }
}
