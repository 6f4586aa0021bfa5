/*
 * Signs a user in with a login name and password and then opens the nearby screen. onCreate reads
 * the screen to pass on to registration from the intent, wires the form, and sends request 122,
 * whose reply only stores a boolean preference. The login button checks the fields and the network
 * before sending request 22. A successful reply goes through onLoginSuccess, which stores the user
 * globally, saves the name, avatar, email and login dates to preferences, sends broadcasts and
 * clears the stack to the nearby screen. onResume and the text watcher share the saved name and
 * avatar to show the saved avatar only while the field matches the saved name.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.base.manager.HomeFragmentManager;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.net2.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import frame.cache.PrefsHelper;
import frame.cache.Logger;
import frame.d.request.JsonResponse;
import frame.imageutil.ImageTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Screen forwarded to registration, read from the intent as a serializable class.
     */
    protected Class<?> targetClass;
    private TextView registerText;
    private TextView forgetText;
    private EditText loginNameEdit;
    private EditText passwordEdit;
    private ImageView headImage;
    private Button loginButton;
    private LinearLayout backLayout;
    /**
     * Loaded in onResume and compared by the text watcher; an empty string means nothing was
     * saved.
     */
    private String savedAvatarUrl, savedLoginName;

    public LoginActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_login);
        targetClass = (Class<?>) getIntent().getSerializableExtra(StringCrypt.decrypt(""));
        onMainShown();
        // Sent on every create; onResponse handles its reply apart from login replies.
        RequestFactory.buildBareRequest2().send(getSelf(), 122, StringCrypt.decrypt(""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so values saved by an earlier login show up.
        savedLoginName = PrefsHelper.getString2(StringCrypt.decrypt(""), "");
        savedAvatarUrl = PrefsHelper.getString2(StringCrypt.decrypt(""), "");
        // Setting the text also fires loginNameWatcher; the avatar is loaded here only when both a
        // name and an avatar URL were saved.
        if (!"".equals(savedLoginName)) {
            loginNameEdit.setText(savedLoginName);

            if (!"".equals(savedAvatarUrl)) {
                ImageTask avatarTask = new ImageTask(savedAvatarUrl,
                        StringCrypt.decrypt(""), 0);
                avatarTask.display(headImage, R.drawable.login_avatar_default, 200);
            } else {
                headImage.setImageResource(R.drawable.login_avatar_default);
            }
        }
    }

    void onMainShown() {
        registerText = (TextView) findViewById(R.id.login_regist_tx);
        forgetText = (TextView) findViewById(R.id.login_forget_tx);
        loginNameEdit = (EditText) findViewById(R.id.login_loginName_et);
        passwordEdit = (EditText) findViewById(R.id.login_password_et);
        headImage = (ImageView) findViewById(R.id.login_head_img);
        loginButton = (Button) findViewById(R.id.login_login_btn);

        loginNameEdit.addTextChangedListener(loginNameWatcher);
        loginButton.setOnClickListener(loginClickListener);
        registerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The target screen is forwarded so registration can lead to the same place.
                launchWithClass(RegistActivity.class, StringCrypt.decrypt(""), targetClass);
            }
        });
        forgetText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                launchClearTop(FindPassActivity.class);
            }
        });

        backLayout = (LinearLayout) findViewById(R.id.user_login_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the intent's flag is set, going back restarts the loading flow instead of
                // only closing this screen; the back key does the same.
                if (getIntent().getBooleanExtra(StringCrypt.decrypt(""), false)) {
                    MyApplication.relaunchLoading(getSelf());
                } else {
                    finish();
                }
            }
        });
    }

    View.OnClickListener loginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 登录
            int id = v.getId();
            if (id == loginButton.getId()) {
                String loginName = loginNameEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                // Both fields are trimmed first, so input of only spaces counts as empty.
                if (loginName.equals("")) {
                    showToast2(StringCrypt.decrypt(""));
                } else if (password.equals("")) {
                    showToast2(StringCrypt.decrypt(""));
                } else {
                    // Without a network no request is sent, and a toast is shown instead.
                    if (NetworkUtils.isNetworkAvailable(getSelf())) {
                        showLoading(StringCrypt.decrypt(""));
                        RequestFactory.buildLoginRequest(loginName, password)
                                .send(getSelf(), 22, StringCrypt.decrypt(""));
                    } else {
                        dismissDialog();
                        showToast2(StringCrypt.decrypt(""));
                    }
                }
            }
        }
    };

    /**
     * The dialog is dismissed for every reply. Code 122 is handled on its own: a zero result
     * stores the returned flag, and any other result is dropped without a toast. For other codes,
     * a nonzero result shows the server message and zero goes on to onLoginSuccess.
     */
    @Override
    public void onResponse(JsonResponse response, int requestCode) {
        JSONObject job = response.getJson();
        dismissDialog();

        int result = job.optInt(StringCrypt.decrypt(""));
        if (requestCode == 122) {
            if (result == 0) {
                PrefsHelper.putBoolean(
                        StringCrypt.decrypt(""),
                        job.optBoolean(StringCrypt.decrypt("")));
            }
            return;
        }
        if (result != 0) {
            showToast2("" + job.optString(StringCrypt.decrypt("")));
        } else {
            onLoginSuccess(requestCode, job);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log(StringCrypt.decrypt(""),
                getIntent().getBooleanExtra(StringCrypt.decrypt(""), false) + "");
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 返回键
                // The relaunch runs before super handles back, so this activity still closes after
                // the loading flow starts.
                if (getIntent().getBooleanExtra(StringCrypt.decrypt(""), false)) {
                    MyApplication.relaunchLoading(getSelf());
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs only for a zero-result login reply. The parsed user gets the avatar URL and signature
     * read separately from the reply, then becomes the global current user and is saved before the
     * listeners are registered and the home fragments are reset.
     */
    void onLoginSuccess(int requestCode, final JSONObject job) {
        String avatarUrl = job.optString(StringCrypt.decrypt(""));
        String signature = job.optString(StringCrypt.decrypt(""));
        User user = ResponseParser.parseUser2(job);
        user.setAvatarUrl(avatarUrl);
        user.setSignature(signature);
        MyApplication.currentUser = user;
        MyApplication.saveUserData();
        MyApplication.registerRongListeners();
        HomeFragmentManager.reset();
        String email = getTextOf(loginNameEdit);
        // The login name is stored as an email only when it is non-empty and passes the email
        // check.
        if (!TextUtils.isEmpty(email) && CommonUtils.isEmailAddress(email)) {
            PrefsHelper.putString(StringCrypt.decrypt(""), email);
        }
        // Stores the server login time and today's date, and sets the online flag from them.
        saveLoginDate(job.optString(StringCrypt.decrypt("")));
        // The saved name and avatar are what onResume and the text watcher read on the next visit.
        PrefsHelper.putString(
                StringCrypt.decrypt(""),
                getTextOf(loginNameEdit));
        PrefsHelper.putString(
                StringCrypt.decrypt(""),
                user.getAvatarUrl());
        // Two broadcasts with different actions go to the app's Receiver, after the login data is
        // saved.
        Intent intent = new Intent(this, Receiver.class);
        intent.setAction(StringCrypt.decrypt(""));
        sendBroadcast(intent);
        Intent interestIntent = new Intent(this, Receiver.class);
        interestIntent.setAction(StringCrypt.decrypt(""));
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        sendBroadcast(interestIntent);
        // For VIP users the int preference is set to 2.
        if (MyApplication.hasVipLevel()) {
            PrefsHelper.putInt(
                    StringCrypt.decrypt(""), 2);
        }

        // The flag stays false until this branch sets it, so only that login saves the user id and
        // token here; both branches clear the stack to the nearby screen and finish.
        boolean isFirst = PrefsHelper.getBoolean2(StringCrypt.decrypt(""));
        if (!isFirst) {
            MyApplication.saveUserId(user.getUserId());
            MyApplication.saveToken(job.optString(StringCrypt.decrypt("")));
            launchClearTop(NearbyActivity.class);
            PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
            finish();
        } else {
            launchClearTop(NearbyActivity.class);
            finish();
        }
    }

    /**
     * Shows the saved avatar while the field text equals the saved name, and the default avatar
     * otherwise.
     */
    TextWatcher loginNameWatcher = new TextWatcher() {

        // Holds the text from onTextChanged, which runs before afterTextChanged, so it is set when
        // read.
        private CharSequence lastText;

        public void afterTextChanged(Editable s) {
            String str = lastText.toString();
            if (str.equals(savedLoginName) && !"".equals(savedLoginName)) {
                // If the name matches but no avatar URL was saved, the current image is left as it
                // is.
                if (!"".equals(savedAvatarUrl)) {
                    ImageTask avatarTask = new ImageTask(savedAvatarUrl,
                            StringCrypt.decrypt(""), 0);
                    avatarTask.display(
                            headImage, R.drawable.login_avatar_default, 100);
                }
            } else {
                headImage.setImageResource(R.drawable.login_avatar_default);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            lastText = s;
        }
    };

    /**
     * Formats the server login time and the current date with two patterns and stores both
     * strings; isOnline is true only when the two strings match exactly.
     */
    private void saveLoginDate(String tradeTime) {
        String time = DateUtils.formatDate(tradeTime, StringCrypt.decrypt(""));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringCrypt.decrypt(""), Locale.getDefault());
        String date = simpleDateFormat.format(new Date());
        PrefsHelper.putString(StringCrypt.decrypt(""),
                time);
        PrefsHelper.putString(StringCrypt.decrypt(""), date);
        MyApplication.isOnline = date.equals(time);
    }
}
