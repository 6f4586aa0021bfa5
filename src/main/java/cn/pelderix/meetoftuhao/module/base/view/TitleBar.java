/*
 * Wraps the back area, back icon and title text found in a given root view and fills them in
 * through one setup call; setBackAndTitle and setLeftIconAndTitle both just forward to setup.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 通用标题栏（布局yh_base_title_bar）：左侧返回，中间标题
 */
public class TitleBar {

    /** 左侧返回区域 */
    public LinearLayout backView, leftView;
    /** 返回图标 */
    public ImageView backButton;
    public TextView titleText;

    public TitleBar(Context context, View rootView) {
        backView = (LinearLayout) rootView.findViewById(R.id.title_bar_back_ly);
        // leftView is the same LinearLayout as backView, not a separate view, so changes through
        // either name affect both.
        leftView = backView;
        backButton = (ImageView) rootView.findViewById(R.id.title_bar_back_img);
        titleText = (TextView) rootView.findViewById(R.id.title_bar_title_tx);
    }

    /** 设置返回图标和标题 */
    public void setup(int iconRes, String title) {
        backButton.setImageResource(iconRes);
        // Forces the back area visible even if the layout had hidden it.
        backView.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    public void setBackAndTitle(int iconRes, String title) {
        setup(iconRes, title);
    }

    public void setLeftIconAndTitle(Integer iconRes, String title) {
        // The Integer must not be null, because intValue on null throws NullPointerException.
        setup(iconRes.intValue(), title);
    }
}
