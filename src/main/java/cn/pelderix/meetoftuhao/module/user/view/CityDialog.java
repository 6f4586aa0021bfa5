/*
 * Gives the hometown picker a date-list-style callback. setListener wraps the given listener in
 * the parent's pick listener and forwards both picked values unchanged.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;

// 约会列表筛选城市的dialog：即家乡dialog，以约会列表的监听名交出所选的省、市
public class CityDialog extends HometownDialog2 {

    public CityDialog(Context context, int theme, String city) {
        super(context, theme, city);
    }

    /**
     * The values are passed through in the order the parent reports them, so the first one arrives
     * as cityName and the second as zoneName.
     */
    public void setListener(final OnCityPickedListener listener) {
        setOnPickListener(new OnHometownPickListener() {
            @Override
            public void onPick(String province, String city) {
                listener.onCityPicked(province, city);
            }
        });
    }

    public interface OnCityPickedListener {
        void onCityPicked(String cityName, String zoneName);
    }
}
