/*
 * Chat screen that reads the other party's id from the query string of the launching intent's data
 * URI. It titles the page with that user's cached name and falls back to the id. The embedded
 * conversation fragment and the ChatNotifier singleton report back through this activity.
 * Conversation updates trigger processing of pending recalls for the partner, call requests open a
 * single call, reaching the limit hides the input panels and shows a dialog, and tips show or hide
 * the bar above the conversation.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.chat.ChatNotifier;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.message.conversation.ConversationExtensionFragment;
import cn.pelderix.meetoftuhao.module.message.ops.MessageLimiter;
import cn.pelderix.meetoftuhao.module.message.ops.MessageRecallHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.UserInfo;

/**
 * 聊天界面: 顶部标题和提示条, 下面是会话(ConversationExtensionFragment)
 */
public class ChatFragmentActivity extends BaseActivity implements ConversationExtensionFragment.RefreshListener, ChatNotifier.ChatListener {

    private TopBarView topBar;
    private TextView tipText;
    private ConversationExtensionFragment conversationFragment;
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_message_chat);
        Uri uri = getIntent().getData();
        targetId = uri == null ? null : uri.getQueryParameter(StringCrypt.decrypt(""));
        // The id is written to a shared application field here and again on every resume, so it
        // names whichever chat was shown last.
        MyApplication.cachedString = targetId;
        topBar = new TopBarView(this, findViewById(R.id.yh_top));
        tipText = (TextView) findViewById(R.id.yh_message_chat_tip_tx);
        UserInfo info = RongContext.getInstance().getUserInfoFromCache(targetId);
        // With no cache entry the raw id is shown, or an empty title when the intent carried no
        // URI.
        topBar.titleText.setText(info != null ? info.getName() : targetId);
        conversationFragment = (ConversationExtensionFragment) getSupportFragmentManager().findFragmentById(R.id.yh_message_chat_conversation);
        conversationFragment.setListener(this);
        // Registered here and removed in onDestroy, so the singleton refers to this activity only
        // while it lives.
        ChatNotifier.getInstance().setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.cachedString = targetId;
    }

    /** 回到聊天界面时处理待撤回和待删除的消息 */
    @Override
    public void refresh() {
        // Skipped when the id is missing, for example when the activity was started without a data
        // URI.
        if (!TextUtils.isEmpty(targetId)) {
            MessageRecallHelper.processPending(targetId);
        }
    }

    @Override
    public void onConversationUpdate(String conversationKey) {
        // The key is ignored, so every update reprocesses this chat's pending messages.
        refresh();
    }

    @Override
    public void onCallUser(User user) {
        startActivity(new Intent(this, ChatSingleCallActivity.class)
                .putExtra(StringCrypt.decrypt(""), user)
                .putExtra(StringCrypt.decrypt(""), true)
                .putExtra(ChatSingleCallActivity.EXTRA_CALL_TYPE, 1002));
    }

    @Override
    public void onLimitReached(String notifyKey) {
        // Panels close before the limit dialog appears, so it does not open over an expanded input
        // panel.
        conversationFragment.hideAllPanels();
        MessageLimiter.showLimitDialog(this);
    }

    @Override
    public void onTip(String tip) {
        tipText.setText(tip);
        // An empty or null tip hides the bar instead of leaving an empty strip.
        tipText.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        ChatNotifier.getInstance().removeListener(this);
        super.onDestroy();
    }
}
