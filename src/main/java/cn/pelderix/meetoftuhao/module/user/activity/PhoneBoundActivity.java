/*
 * Runs the phone-binding screen: it reads launch extras, checks the entered number, code and
 * password, and sends one of two submit paths chosen by whether a User extra was passed. A
 * verification-code request starts a one-second Timer whose task posts messages to the Handler,
 * which redraws the code button on the main thread. Every server reply arrives in onResponse keyed
 * by request code: 111 for the code, 222 for a plain bind, and 333 for login. A successful 333
 * stores the user in MyApplication.tempUser and fires request 444, whose handler reads tempUser
 * back, so 444 relies on 333 having succeeded first.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PhoneBoundActivity extends BaseActivity {
    private LinearLayout backLayout, verificationLayout;
    private Button verificationButton, completeButton;
    private EditText phoneEdit, verificationEdit, passwordEdit;

    /**
     * At most one timer runs at a time; onMainShown replaces it, and the error, failure and
     * destroy paths cancel it and set it to null.
     */
    private Timer countdownTimer = null;  // 定时器
    /**
     * Set to 61 on each code request. The task decrements before posting, so the button shows 60
     * down to 1, and the reset message is sent on the 61st tick, about a minute later.
     */
    private int countdownSeconds;  // 秒
    /**
     * Kept from the complete click so the 222 and 333 handlers can store the same number in
     * preferences.
     */
    private String phoneNumber;  // 用户手机号

    /**
     * Null selects the bind request (222); non-null selects the login request (333), and the
     * object is also passed to request 444.
     */
    private User user;
    /**
     * Read only in the 222 success branch to decide between going to MyApplication.restartClass
     * and simply finishing.
     */
    private Boolean returnToCaller;
    private int mode; // 2: 隐藏返回按钮并屏蔽返回键

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_bound_main);
        Intent intent = getIntent();
        // Absent extras fall back to false, null and 0, so a bare launch takes the bind path in
        // the normal mode.
        returnToCaller = intent.getBooleanExtra(StringCrypt.decrypt(""), false);
        user = (User) intent.getSerializableExtra(StringCrypt.decrypt(""));
        mode = intent.getIntExtra(StringCrypt.decrypt(""), 0);
        // Must come after setContentView, because the lookups read views from that layout.
        initViews();
    }

    // 初始化视图
    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.phone_bound_back_ly);
        backLayout.setOnClickListener(clickListener);
        phoneEdit = (EditText) findViewById(R.id.phone_bound_phone_edt);
        verificationEdit = (EditText) findViewById(R.id.phone_bound_verification_edt);
        passwordEdit = (EditText) findViewById(R.id.phone_bound_password_edt);
        verificationButton = (Button) findViewById(R.id.phone_bound_verification_btn);
        verificationButton.setOnClickListener(clickListener);
        completeButton = (Button) findViewById(R.id.phone_bound_complete_btn);
        completeButton.setOnClickListener(clickListener);
        verificationLayout = (LinearLayout) findViewById(R.id.phone_bound_verification_ll);
        // Users of type 1 get no code row; the complete check at 140 then skips the code
        // requirement, and the code is still sent as typed.
        if (MyApplication.currentUser != null) {
            if (MyApplication.currentUser.getUserType() == 1)
                verificationLayout.setVisibility(View.GONE);
        }
        if (mode == 2)
            backLayout.setVisibility(View.GONE);
    }

    // 初始化Handler
    private Handler handler = new Handler() {
        // The handler is created with the activity on the main thread, so timer-thread messages
        // are processed there, where views may be changed.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Tick message: while seconds remain, the button shows the count on the grey
                // background.
                case 144:
                    if (countdownSeconds > 0) {
                        verificationButton.setText(StringCrypt.decrypt("") + countdownSeconds + StringCrypt.decrypt(""));
                        verificationButton.setBackgroundResource(R.drawable.verification_code_ash_bg);
                    } else {
                        verificationButton.setText(StringCrypt.decrypt(""));
                        verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
                    }
                    break;
                // Countdown finished: the button becomes clickable again on the green background.
                case 145:
                    verificationButton.setEnabled(true);
                    verificationButton.setText(StringCrypt.decrypt(""));
                    verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
                    break;
            }
        }

    };
    // 设置监听器
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.phone_bound_back_ly:  // 返回
                    finish();
                    break;
                case R.id.phone_bound_verification_btn:  // 验证码
                    // The button stays disabled until message 145, a nonzero 111 reply or a 111
                    // network error re-enables it.
                    String phone = phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        showToast2(StringCrypt.decrypt(""));
                        return;
                    }
                    if (!CommonUtils.isEmailAddress(phone)) {
                        showToast2(StringCrypt.decrypt(""));
                        return;
                    }
                    // Sent before the countdown starts; the reply is handled under code 111.
                    RequestFactory.buildStringCommand2(phone).send(getSelf(), 111);
                    countdownSeconds = 61;
                    verificationButton.setEnabled(false);
                    // Starts or restarts the per-second countdown.
                    onMainShown();
                    break;
                case R.id.phone_bound_complete_btn:  // 完成
                    phoneNumber = phoneEdit.getText().toString();
                    String verification = verificationEdit.getText().toString();
                    String password = passwordEdit.getText().toString();
                    if (phoneNumber.length() == 0) {
                        showToast2(StringCrypt.decrypt(""));
                        return;
                    }
                    if (!CommonUtils.isEmailAddress(phoneNumber)) {
                        showToast2(StringCrypt.decrypt(""));
                        return;
                    }
                    // Checks visibility rather than user type, so it follows the row hidden in
                    // initViews.
                    if (verificationLayout.getVisibility() == View.VISIBLE && verification.length() == 0) {
                        showToast2(StringCrypt.decrypt(""));
                        return;
                    }
                    if (password.length() == 0) {
                        showToast2(StringCrypt.decrypt(""));
                        return;
                    }
                    // Dismissed in the 222 or 333 reply branch.
                    showLoadingDialog(null);
                    // The two builders take the code and password in different argument orders:
                    // login gets (phone, password, code), bind gets (phone, code, password).
                    if (user != null)
                        RequestFactory.buildLoginRequest(phoneNumber, password, verification).send(getSelf(), 333);
                    else
                        RequestFactory.buildTripleCommand(phoneNumber, verification, password).send(getSelf(), 222);
                    break;
            }
        }
    };

    /**
     * 网络命令响应
     */
    @Override
    public void onResponse(JsonResponse json, int requestCode) {
        JSONObject obj = json.getJsonObject();
        switch (requestCode) {
            case 111:  // 绑定手机验证码
                // The server message is always shown; a nonzero result also stops the countdown
                // and restores the button so the user can retry.
                showToast2(json.getString(StringCrypt.decrypt("")));
                if (obj.optInt(StringCrypt.decrypt("")) != 0) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    verificationButton.setEnabled(true);
                    verificationButton.setText(StringCrypt.decrypt(""));
                    verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
                }
                break;
            case 222:  // 绑定手机
                dismissDialog();
                int returnCode2 = obj.optInt(StringCrypt.decrypt(""));
                // Zero is success; any other value only shows the server message and leaves the
                // screen open.
                if (returnCode2 == 0) {
                    showToast2(StringCrypt.decrypt(""));
                    PrefsHelper.putString(StringCrypt.decrypt(""), phoneNumber);
                    // CLEAR_TOP together with SINGLE_TOP brings a running instance of that class
                    // forward and removes activities above it. The field is cleared so the
                    // redirect happens only once.
                    if (returnToCaller && MyApplication.restartClass != null) {
                        Intent intent = new Intent(getSelf(), MyApplication.restartClass);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getSelf().startActivity(intent);
                        MyApplication.restartClass = null;
                    } else {
                        finish();
                    }
                } else
                    showToast2(json.getString(StringCrypt.decrypt("")));
                break;
            case 333:
                dismissDialog();
                int returnCode = obj.optInt(StringCrypt.decrypt(""));
                if (returnCode == 0) {
                    // Avatar URL and token are read directly from the reply and written over what
                    // parseUser2 produced.
                    String avatarUrl = obj.optString(StringCrypt.decrypt(""));
                    String accessToken = obj.optString(StringCrypt.decrypt(""));
                    User mUser = ResponseParser.parseUser2(obj); // 解析用户
                    mUser.setAvatarUrl(avatarUrl);
                    mUser.setSignature(accessToken);
                    MyApplication.currentUser = mUser;
                    MyApplication.saveUserData();
                    MyApplication.registerRongListeners();
                    // Two broadcasts go to the same Receiver with different actions, one before
                    // and one after the log call.
                    Intent intent = new Intent(this, Receiver.class);
                    intent.setAction(StringCrypt.decrypt(""));
                    sendBroadcast(intent);

                    Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));

                    Intent intent3 = new Intent(this, Receiver.class);
                    intent3.setAction(StringCrypt.decrypt(""));
                    sendBroadcast(intent3);
                    
                    // Kept so the 444 handler can copy this user's id and avatar URL onto the user
                    // it parses.
                    MyApplication.tempUser = mUser;
                    PrefsHelper.putString(StringCrypt.decrypt(""), phoneNumber);
                    PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
                    // Records the login time and online flag before the follow-up request is sent.
                    saveLoginState();
                    showLoadingDialog(null);
                    // Opens a new loading dialog for the follow-up, closed in the 444 branch.
                    RequestFactory.buildUserInfoRequest(mUser.getUserId(), avatarUrl, user).send(getSelf(), 444);
                } else
                    showToast2(json.getString(StringCrypt.decrypt("")));
                break;
            case 444:
                dismissDialog();
                int returnCode1 = obj.optInt(StringCrypt.decrypt(""));
                // On success the parsed user replaces currentUser and tempUser is released; on
                // failure tempUser stays set.
                if (returnCode1 == 0) {
                    showToast2(StringCrypt.decrypt(""));
                    MyApplication.currentUser = ResponseParser.parseUser2(obj);
                    MyApplication.currentUser.setUserId(MyApplication.tempUser.getUserId());
                    MyApplication.currentUser.setAvatarUrl(MyApplication.tempUser.getAvatarUrl());
                    MyApplication.currentUser.setSignature(obj.optString(StringCrypt.decrypt("")));
                    MyApplication.saveUserData();
                    MyApplication.registerRongListeners();
                    MyApplication.tempUser = null;
                } else {
                    showToast2(json.getString(StringCrypt.decrypt("")));
                }
                // Runs on success and failure alike, so the flow always continues to the
                // invitation-code screen.
                launchClearTopWithExtra(BindInvitationCodeActivity.class, StringCrypt.decrypt(""), true);
                break;
        }
    }

    /**
     * 保存登录状态
     */
    private void saveLoginState() {
        // The pattern comes from a decrypted string and is formatted in the default locale; the
        // same text goes under two preference keys.
        String currentDateTime = new SimpleDateFormat(StringCrypt.decrypt(""), Locale.getDefault()).format(new Date());
        PrefsHelper.putString(StringCrypt.decrypt(""), currentDateTime);
        PrefsHelper.putString(StringCrypt.decrypt(""), currentDateTime);
        MyApplication.isOnline = true;
        EventTracker.trackDefaultEvents();
        EventTracker.trackFrameLevelEvents();
    }

    /**
     * 网络命令发送失败
     */
    @Override
    public void onNetworkError(int requestCode) {
        super.onNetworkError(requestCode);
        // Only the code request needs its button and timer restored; other codes are left to the
        // base class call above.
        if (requestCode == 111) {
            verificationButton.setEnabled(true);
            verificationButton.setText(StringCrypt.decrypt(""));
            verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the task so it no longer posts to the handler after the screen is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public void onMainShown() {
        // Without this cancel, a second tap would leave two tasks each decrementing the shared
        // counter, so it would drop by two every second.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        // Zero initial delay and a 1000 ms period, so the first tick fires at once.
        countdownTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                countdownSeconds--;
                if (countdownSeconds < 1) {  // 时间到
                    // Cancelling from inside the task stops any further runs after this one.
                    countdownTimer.cancel();
                    handler.sendEmptyMessage(145);
                } else {  // 有倒计时
                    handler.sendEmptyMessage(144);
                }

            }
        }, 0, 1000);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so in mode 2 the screen can only be left
                // through the flow itself.
                if (mode == 2) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
