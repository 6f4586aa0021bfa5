/*
 * Shows the topic list screen. onCreate inflates the layout, makes the back row finish the
 * activity, then calls onMainShown. onMainShown builds a TopicsAdapter over the topics page list
 * and this activity's handler, and puts a TopicFragment wrapping that adapter into the container.
 * When the adapter sends selection message 666 to the handler, the chosen topic's id and name are
 * saved to preferences and DynamicTopicActivity is launched.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicsAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.detail.TopicFragment;

import frame.base.bean.PageList;
import frame.cache.PrefsHelper;

/**
 * 话题Activity
 */
public class TopicsActivity extends BaseActivity {
    private LinearLayout backLayout;

    /**
     * Created empty here and handed to the adapter in onMainShown.
     */
    private PageList<Topics> topics = new PageList<Topics>();
    private TopicFragment topicFragment;
    private TopicsAdapter adapter;
    private Topics selectedTopic;// 被选中的话题
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_topic_topic);
        backLayout = (LinearLayout) findViewById(R.id.topics_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        onMainShown();
    }

    protected void onMainShown() {
        adapter = new TopicsAdapter(getThisActivity(), topics, handler, StringCrypt.decrypt(""));
        topicFragment = new TopicFragment(adapter, StringCrypt.decrypt(""));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.topics_rl, topicFragment);
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved, where commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666:
                    // 选择话题
                    selectedTopic = (Topics) msg.obj;
                    selectedPosition = msg.arg2;
                    // Both values are written before launch is called, so they are already in
                    // preferences when the next activity starts.
                    PrefsHelper.putString(StringCrypt.decrypt(""), selectedTopic.getTopicId());
                    PrefsHelper.putString(StringCrypt.decrypt(""), selectedTopic.getTopicName());
                    launch(DynamicTopicActivity.class);
                    break;
            }
        }
    };
}
