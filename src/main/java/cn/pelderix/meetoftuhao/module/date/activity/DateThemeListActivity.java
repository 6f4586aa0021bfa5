/*
 * Shows the date-theme list by placing a DateThemeFragment into the layout container, and opens a
 * detail screen when a theme is chosen. The fragment is backed by a DateThemeAdapter that works
 * over a shared PageList. The adapter receives this activity's handler, and message 666 carries
 * the chosen DateTheme. The handler then opens either the single-theme screen or the multi-theme
 * detail screen. onCreate binds the views first, and only then does onMainShown build the adapter
 * and commit the fragment.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.DateThemeFragment;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;

/**
 * 约会主题列表
 */
public class DateThemeListActivity extends BaseActivity {
    private LinearLayout backLayout; //返回按钮
    private DateThemeAdapter themeAdapter; //主题列表适配器
    private TextView wantTextView;
    private DateTheme selectedTheme;
    /**
     * One listener instance serves both the back layout and the "want to go" text, and it
     * dispatches on the view id.
     */
    private ThemeClickListener clickListener = new ThemeClickListener(); //单击事件监听器

    /**
     * Starts empty and is handed to the adapter in onMainShown, so the activity and the adapter
     * share this one list instance.
     */
    private PageList<DateTheme> themeList = new PageList<DateTheme>(); //主题列表
    private DateThemeFragment themeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_theme_main);
        initViews();
        onMainShown();
    }

    /**
     * 初始化主题列表适配器和Fragment
     */
    protected void onMainShown() {
        themeAdapter = new DateThemeAdapter(getSelf(), themeList, handler, StringCrypt.decrypt(""));
        themeFragment = new DateThemeFragment(themeAdapter, StringCrypt.decrypt(""));

        // 给容器动态加载一个Fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.yh_date_theme_lv_rl, themeFragment);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of losing this transaction if the activity is later restored
        // from that saved state.
        transaction.commitAllowingStateLoss();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj must be a DateTheme, and any other type throws ClassCastException here.
                // The theme id is passed to the next screen as a string extra.
                case 666:
                    selectedTheme = (DateTheme) msg.obj;
                    if (selectedTheme.isSingleTheme()) {
                        launchNoHistoryWithExtra(SingleThemeActivity.class, StringCrypt.decrypt(""), "" + selectedTheme.getId());
                    } else {
                        launchNoHistoryWithExtra(DateThemeDetailActivity.class, StringCrypt.decrypt(""), "" + selectedTheme.getId());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.yh_date_theme_back_ly);
        backLayout.setOnClickListener(clickListener);

        wantTextView = (TextView) findViewById(R.id.yh_date_theme_want_tx);
        wantTextView.setOnClickListener(clickListener);
        // The "want to go" entry is visible only when MyApplication reports a current user id.
        // Otherwise it is set to GONE, so it takes no space in the layout.
        if (MyApplication.getCurrentUserId() != null) {
            wantTextView.setVisibility(View.VISIBLE);
        } else {
            wantTextView.setVisibility(View.GONE);
        }
    }


    /**
     * 返回按钮和我想去按钮的事件监听
     */
    class ThemeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_date_theme_back_ly:
                    DateThemeListActivity.this.finish();
                    break;
                case R.id.yh_date_theme_want_tx:
                    launch(WantGoActivity.class);
                    break;

            }
        }
    }
}
