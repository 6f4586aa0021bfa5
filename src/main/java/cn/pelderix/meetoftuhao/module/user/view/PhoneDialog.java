/*
 * Passes the district picker's two values on through a third listener name. setRegionListener
 * wraps the given listener in DistrictDialog's listener and forwards the values unchanged.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;

// 附近的人：首次进入时选择所在地区（省、市），不可取消
public class PhoneDialog extends DistrictDialog {

    public PhoneDialog(Context context, int theme, String province) {
        super(context, theme, province);
    }

    public void setRegionListener(final RegionListener listener) {
        setListener(new OnDistrictSelectedListener() {
            @Override
            public void onDistrictSelected(String first, String second) {
                listener.onRegionSelected(first, second);
            }
        });
    }

    public interface RegionListener {
        /**
         * The names do not describe the values: countryCode receives DistrictDialog's first value
         * and chinaCode its second.
         */
        void onRegionSelected(String countryCode, String chinaCode);
    }
}
