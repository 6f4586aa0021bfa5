/*
 * Gives the titled hometown picker a district-style callback. setListener wraps the listener in
 * the parent's pick listener and forwards the two picked values in the same order.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;

// 首次进入时选择所在地区（省、市）：即带标题、隐藏取消按钮的家乡dialog，以约会列表的监听名交出所选
public class DistrictDialog extends HometownTitleDialog {

    public DistrictDialog(Context context, int theme, String province) {
        super(context, theme, province);
    }

    /**
     * The parent's first value arrives as first and its second as second. Nothing is changed or
     * checked on the way.
     */
    public void setListener(final OnDistrictSelectedListener listener) {
        setOnPickListener(new OnHometownTitlePickListener() {
            @Override
            public void onPick(String province, String city) {
                listener.onDistrictSelected(province, city);
            }
        });
    }

    public interface OnDistrictSelectedListener {
        void onDistrictSelected(String first, String second);
    }
}
