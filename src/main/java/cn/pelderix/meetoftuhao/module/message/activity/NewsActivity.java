/*
 * Message tab screen. It sets up the top bar with its left area hidden and the bottom tab bar with
 * the news tab checked. It refreshes the red dots on creation, when the main screen is shown and
 * when user data changes.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabView;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;

/**
 * 消息标签: 会话列表(ConversationListFragment)
 */
public class NewsActivity extends BaseWithRedActivity {

    private TopBarView topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_message_news);
        topBar = new TopBarView(this, findViewById(R.id.yh_top));
        // INVISIBLE hides the left area while keeping its space in the layout.
        topBar.leftLayout.setVisibility(View.INVISIBLE);
        topBar.titleText.setText(R.string.home_tab_news);
        binding = new BottomTabView(getSelf(), findViewById(R.id.yh_bottom));
        binding.checkTab(binding.newsTab);
        onMainShown();
    }

    @Override
    public void onMainShown() {
        showRedDots();
    }

    @Override
    public void onUserUpdated() {
        showRedDots();
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Returning true marks the key as consumed, so handleBack alone decides what back does
        // here.
        handleBack();
        return true;
    }
}
