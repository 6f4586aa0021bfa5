/*
 * Reminder screen that shows a message text from the launching intent, with view and close
 * buttons. View opens a private chat with the sender id from the intent when one is present. Both
 * buttons finish the activity.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import io.rong.imkit.RongIM;

/**
 * 消息提醒弹窗(锁屏时也显示): 显示消息内容, 查看时打开与对方的聊天
 */
public class RecallActivity extends BaseActivity implements View.OnClickListener {

    private String toUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are added only when the launching intent asks for it, and before
        // setContentView, so the reminder can appear over the lock screen and turn the display on.
        if (getIntent().getBooleanExtra(StringCrypt.decrypt(""), false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.yh_message_recall);
        toUserId = getIntent().getStringExtra(StringCrypt.decrypt(""));
        String content = getIntent().getStringExtra(StringCrypt.decrypt(""));
        ((TextView) findViewById(R.id.yh_message_recall_content_tx)).setText(content);
        findViewById(R.id.yh_message_recall_view_tx).setOnClickListener(this);
        findViewById(R.id.yh_message_recall_close_tx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_message_recall_view_tx:
                // A missing or empty id skips the chat but still closes the reminder.
                if (!TextUtils.isEmpty(toUserId)) {
                    RongIM.getInstance().startPrivateChat(this, toUserId, null);
                }
                finish();
                break;
            case R.id.yh_message_recall_close_tx:
                finish();
                break;
        }
    }
}
