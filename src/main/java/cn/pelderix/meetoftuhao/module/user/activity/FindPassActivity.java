/*
 * First step of password recovery: the user enters an account, asks for a verification code, then
 * submits both. Tapping the send control fires request 123 and starts a Timer. Its background
 * ticks post 144 to the main-thread handler to update the countdown label, and then 145 to
 * re-enable the control. A network error or a non-zero status for 123 stops the timer early.
 * Request 101 checks the pair; on success both values go to shared preferences and
 * ResetPassActivity is launched. Request 110, sent from onCreate, fills the tips label.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.HintInfo;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import frame.cache.PrefsHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FindPassActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;//手机号
    private EditText codeEdit;//验证码
    private TextView sendCodeText;//发送验证码
    private Button nextBtn;//找回密码按钮
    private TextView tipsText;//提示信息
    /**
     * Seconds left before another code can be sent; set on the main thread when a code is sent and
     * decremented on the timer thread.
     */
    public int countdown;
    /**
     * The start path and each stop path cancel this timer and clear it, so only one timer runs at
     * a time.
     */
    public Timer countdownTimer = null;

    /**
     * Timer ticks run off the main thread, so all label changes go through this handler.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 144:
                    // When countdown reaches 0 the label shows the resend text, but the control
                    // stays disabled until 145 arrives one tick later.
                    if (countdown > 0) {
                        sendCodeText.setText(StringCrypt.decrypt("")+ countdown +
                                StringCrypt.decrypt(""));
                    } else {
                        sendCodeText.setText(StringCrypt.decrypt(""));
                    }

                    break;
                case 145:
                    sendCodeText.setEnabled(true);
                    sendCodeText.setText(StringCrypt.decrypt(""));
                    break;
            }
        }

    };

    /**
     * Starts the countdown timer, cancelling any running one first so two timers never decrement
     * the same counter.
     */
    public void onMainShown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                countdown -- ;
                // Example: countdown starts at 61, and the first run is immediate, giving 60. The
                // 61st tick reaches 0. The 62nd tick makes it -1, which cancels the timer and
                // posts 145.
                if (countdown < 0) {
                    // 定时器取消
                    countdownTimer.cancel();
                    handler.sendEmptyMessage(145);
                } else {
                    handler.sendEmptyMessage(144);
                }
            }

        };
        countdownTimer.schedule(task, 0, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yh_user_findpass);
        initViews();

        TitleBar titleBar = new TitleBar(getSelf(), findViewById(R.id.yh_top));
        titleBar.setup(R.drawable.x_yh_top_back, StringCrypt.decrypt(""));
        titleBar.leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FindPassActivity.this.finish();
            }
        });
        loadTips();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.yh_find_pass_phone_number_edt);
        codeEdit = (EditText) findViewById(R.id.yh_find_pass_verification_code_edt);
        sendCodeText = (TextView) findViewById(R.id.yh_find_pass_verification_code_tv);
        tipsText = (TextView) findViewById(R.id.yh_find_pass_tips_tv);
        nextBtn = (Button) findViewById(R.id.yh_find_pass_next_btn);

        sendCodeText.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    private void loadTips() {
        // Sent once from onCreate; the reply is handled under case 110 in onJsonResult.
        RequestFactory.buildIntPairCommand(10, 5).send(getSelf(), 110, StringCrypt.decrypt(""));
    }


    @Override
    public void onClick(View v) {
        String phoneNumber;
        String code;
        switch (v.getId()) {
            case R.id.yh_find_pass_verification_code_tv:
                phoneNumber = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast2(StringCrypt.decrypt(""));
                } else if (!CommonUtils.isEmailAddress(phoneNumber)) {
                    showToast2(StringCrypt.decrypt(""));
                } else {
                    RequestFactory.buildStringCommandRequest(phoneNumber).send(getSelf(), 123);
                    // Starting at 61 means the immediate first tick shows 60, so the label counts
                    // down from 60.
                    countdown = 61;
                    // Disabled before the timer starts, so repeat taps cannot send another request
                    // until 145 or an error re-enables it.
                    sendCodeText.setEnabled(false);
                    onMainShown();
                }
                break;
            case R.id.yh_find_pass_next_btn:
                phoneNumber = getTextOf(phoneEdit);
                // Next only checks that both fields are non-empty; the email format is checked
                // only when sending the code.
                if(phoneNumber.length() == 0){
                    showToast2(StringCrypt.decrypt(""));
                }else {
                    code = getTextOf(codeEdit);
                    if(code.length() == 0){
                        showToast2(StringCrypt.decrypt(""));
                    }else {
                        showLoadingDialog(StringCrypt.decrypt(""));
                        RequestFactory.buildPairCommandRequest(phoneNumber, code).send(getSelf(), 101, StringCrypt.decrypt(""));
                    }
                }
                break;
        }
    }

    @Override
    public void onNetworkError(int requestCode) {
        super.onNetworkError(requestCode);
        switch (requestCode) {
            // A failed send restores the control and stops the countdown, the same as a rejected
            // status in onJsonResult.
            case 123:
                sendCodeText.setEnabled(true);
                sendCodeText.setText(StringCrypt.decrypt(""));
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                break;
        }
    }

    @Override
    public void onJsonResult(JSONObject jsonResult, int status, int requestCode) {
        switch (requestCode) {
            case 123:
                showToast2(jsonResult.optString(StringCrypt.decrypt("")));
                // The server message is shown whatever the status; a non-zero status also stops
                // the countdown and re-enables sending at once.
                if (jsonResult.optInt(StringCrypt.decrypt("")) != 0) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    sendCodeText.setEnabled(true);
                    sendCodeText.setText(StringCrypt.decrypt(""));
                }
                break;
            case 101:
                dismissDialog();
                if (status == 0) {
                    // Account and code are saved under decrypted keys before launch, because the
                    // reset screen gets no intent extras.
                    PrefsHelper.putString(StringCrypt.decrypt(""), getTextOf(phoneEdit));
                    PrefsHelper.putString(StringCrypt.decrypt(""), getTextOf(codeEdit));
                    launch(ResetPassActivity.class);
                } else {
                    showToast2(jsonResult.optString(StringCrypt.decrypt("")));
                }
                break;
            case 110:
                if (status == 0) {
                    HintInfo hintInfo = ResponseParser.parseStats(jsonResult);
                    // An empty hint leaves the label's current text in place.
                    if (!TextUtils.isEmpty(hintInfo.getContent())) {
                        tipsText.setText(hintInfo.getContent());
                    }
                }
                break;
        }
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Back always closes this screen and reports the key as handled.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
