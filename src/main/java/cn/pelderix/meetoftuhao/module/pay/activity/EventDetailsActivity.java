/*
 * Static details page for a recharge campaign. It inflates its layout and a title bar whose back
 * icon closes the page.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;

/**
 * 充值送话费活动的详情说明
 */
public class EventDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_pay_event_details);

        TitleBar titleBar = new TitleBar(getSelf(), findViewById(R.id.yh_top));
        titleBar.setup(R.drawable.x_yh_top_back, getString(R.string.event_details_title));
        // Back closes the page without returning a result to the caller.
        titleBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
