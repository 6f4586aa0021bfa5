/*
 * Shows a title and body text passed in through the intent, with a back area that closes the
 * screen. onCreate inflates the layout, onMainShown looks up the views, and initData must run
 * after it because it uses them.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

public class TermsServiceActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout backLayout;
    private TextView titleText;
    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_service_main);
        onMainShown();
        initData();
    }

    /**
     * 初始化控件
     */
    private void onMainShown() {
        backLayout = (LinearLayout) findViewById(R.id.terms_service_back_ly);
        titleText = (TextView) findViewById(R.id.terms_service_title_tv);
        contentText = (TextView) findViewById(R.id.terms_service_content_tv);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        backLayout.setOnClickListener(this);

        // Missing or empty extras leave the layout's own text in place.
        String titFrom = getIntent().getStringExtra(StringCrypt.decrypt(""));
        String conFrom = getIntent().getStringExtra(StringCrypt.decrypt(""));
        if(!TextUtils.isEmpty(titFrom)) {
            titleText.setText(titFrom);
        }
        if(!TextUtils.isEmpty(conFrom)) {
            contentText.setText(conFrom);
        }

    }

    /**
     * Only the back area registers this listener, so other ids fall through to default and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.terms_service_back_ly:
                finish();
                break;
            default:
                break;
        }
    }
}
