/*
 * Shows the entry screen of the login flow: a background image and buttons that open the register
 * or login screens, each forwarding the caller's serializable extra, plus a male-registration path
 * that can ask for an age first. At creation two requests go out: a server-time request (tag 121)
 * that seeds the calendar used for the birthday, and a login-config request (tag 122) that
 * supplies a preset age value and flags. Confirming an age in the wheel dialog turns it into a
 * January 1 birthday from that calendar and submits it with tag 111. A successful reply stores the
 * new user, sends broadcasts, starts a service and opens the nearby screen; a failed one
 * re-enables the confirm button.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.config.Config;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AlarmUtils;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.service.MyBackService;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.image.ImageHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 登录进入界面
 */
public class LoginEnterActivity extends BaseActivity implements View.OnClickListener {
    private SimpleDraweeView backgroundView;                                                //背景
    private ImageView registerButtonImage;                      //注册
    private ImageView loginButtonImage;                                                     //登录
    private RelativeLayout bottomLayout;                                                    //底部布局
    private Button girlButton;                                                              //女性注册
    private Button boyButton;                                                               //男性注册
    private TextView loginText;                                                             //登录

    private AlertDialog agePickerDialog;                                                   // 年龄选择对话框
    /**
     * Age value sent with the chat request; filled from the first entry of the login-config list,
     * or, if still empty at submit time, by a random pick from defaultAges.
     */
    private String selectedAge;
    private WheelView agePicker;                                                           // 年龄选择控件
    private Button agePickerConfirmButton;                                                 // 年龄选择确认按钮
    /**
     * Starts at device time in a fixed time zone and is overwritten by the server time when tag
     * 121 succeeds; the age confirm shifts it temporarily and then restores a copy.
     */
    private Calendar calendar;                                                               // 当前时间日历
    /**
     * Eighteen fallback values that submitAge picks from at random when the config reply supplied
     * no age.
     */
    private String[] defaultAges = new String[]{StringCrypt.decrypt(""), StringCrypt.decrypt(""),
            StringCrypt.decrypt(""), StringCrypt.decrypt(""),
            StringCrypt.decrypt(""),
            StringCrypt.decrypt(""), StringCrypt.decrypt(""),
            StringCrypt.decrypt(""),
            StringCrypt.decrypt(""), StringCrypt.decrypt(""),
            StringCrypt.decrypt(""), StringCrypt.decrypt(""),
            StringCrypt.decrypt(""), StringCrypt.decrypt(""),
            StringCrypt.decrypt(""), StringCrypt.decrypt(""),
            StringCrypt.decrypt(""), StringCrypt.decrypt("")};
    /**
     * One pattern serves both parsing the server time and formatting the submitted birthday, so
     * both sides must use the same layout.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringCrypt.decrypt(""), Locale.getDefault());                // 日期格式
    /**
     * Set only from the config reply; until that reply arrives it stays false, so a tap on the
     * male button before then opens the picker.
     */
    private boolean ageRequired = false;                                                     // 为 true 时男性注册不弹出年龄选择
    private boolean ageVerified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_enter);
        initViews();
        // Must run before any 121 reply can arrive, because onResponse writes into calendar.
        initCalendar();
        loadLoginConfig();
    }


    /**
     * 初始化日历并请求时间
     */
    private void initCalendar() {
        // Created before the request is sent, so the 121 reply always has a calendar to update; if
        // the reply fails or does not parse, device time in this zone stays in use.
        calendar = Calendar.getInstance(TimeZone.getTimeZone(StringCrypt.decrypt("")));
        RequestFactory.buildServerTimeRequest().send(getSelf(), 121);
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        backgroundView = (SimpleDraweeView) findViewById(R.id.login_enter_background_iv);
        registerButtonImage = (ImageView) findViewById(R.id.login_enter_register_iv);
        loginButtonImage = (ImageView) findViewById(R.id.login_enter_login_iv);

        // Requests the background decoded at half the screen width and half the screen height
        // rather than at full size.
        DraweeController backgroundViewController = ImageHelper.createController(backgroundView,
                Uri.parse(StringCrypt.decrypt("")),
                MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2);
        backgroundView.setController(backgroundViewController);


        registerButtonImage.setOnClickListener(this);
        loginButtonImage.setOnClickListener(this);

        bottomLayout = (RelativeLayout) findViewById(R.id.login_enter_bottom_rl);
        girlButton = (Button) findViewById(R.id.yh_user_login_enter_btn_girl);
        boyButton = (Button) findViewById(R.id.yh_user_login_enter_btn_boy);
        loginText = (TextView) findViewById(R.id.yh_user_login_enter_login);
        loginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        loginText.getPaint().setAntiAlias(true);//抗锯齿
        girlButton.setOnClickListener(this);
        boyButton.setOnClickListener(this);
        loginText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Shared click handler for the entry buttons and, once the dialog has been built, the
        // age-picker confirm button; every launch forwards the same serializable extra taken from
        // the incoming intent.
        switch (v.getId()) {


            case R.id.login_enter_register_iv: {
                launchWithExtra(RegistActivity.class, StringCrypt.decrypt(""),
                        getIntent().getSerializableExtra(StringCrypt.decrypt("")));
            }
            break;

            case R.id.login_enter_login_iv: {
                launchWithExtra(LoginActivity.class, StringCrypt.decrypt(""),
                        getIntent().getSerializableExtra(StringCrypt.decrypt("")));
            }
            break;


            case R.id.yh_user_login_enter_login:
                launchWithExtra(LoginActivity.class, StringCrypt.decrypt(""),
                        getIntent().getSerializableExtra(StringCrypt.decrypt("")));
                break;
            case R.id.yh_user_login_enter_btn_girl:
                // Female registration passes 0 as the first extra value and never asks for an age
                // on this screen.
                launchWithExtras(RegistActivity.class, StringCrypt.decrypt(""), 0,
                        StringCrypt.decrypt(""), getIntent().getSerializableExtra(StringCrypt.decrypt("")));
                break;

            case R.id.yh_user_login_enter_btn_boy:
                // When the config says the age step is not needed, male registration goes straight
                // to the register screen with 1; otherwise the age dialog opens and registration
                // finishes here through submitAge.
                if (ageRequired) {
                    launchWithExtras(RegistActivity.class, StringCrypt.decrypt(""), 1,
                            StringCrypt.decrypt(""), getIntent().getSerializableExtra(StringCrypt.decrypt("")));
                } else {
                    showAgePicker();
                }
                break;

            case R.id.yh_user_age_picker_confirm:
                // Reads the selected wheel item, drops its last character and parses the rest as
                // the age; for the default item at index 17 the number is 35.
                String rawAge = agePicker.getAdapter().getItem(agePicker.getCurrentItem());
                String ageText = rawAge.substring(0, rawAge.length()-1);
                int age = Integer.valueOf(ageText);
                // Clones the calendar before shifting it so the base time survives: with a base in
                // year Y and age 35, the birthday becomes January 1 of Y−35. After submitAge the
                // clone is put back, so a second confirm starts from the same base.
                Calendar initialCalendar = (Calendar) calendar.clone();
                calendar.add(Calendar.YEAR, -age);
                calendar.set(Calendar.MONTH, 0);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                submitAge();
                calendar = initialCalendar;
                // The dialog closes at once; the request's outcome arrives later in onResponse
                // under tag 111.
                agePickerDialog.dismiss();
                break;
        }
    }

    /**
     * 向服务器提交年龄
     */
    private void submitAge() {
        // Falls back to a random preset only when the config gave no age; nextInt over eighteen
        // entries yields an index from 0 to 17.
        if (TextUtils.isEmpty(selectedAge)) {
            selectedAge = defaultAges[new Random().nextInt(defaultAges.length)];
        }
        // Formats the already shifted calendar, so this call must happen before onClick restores
        // the clone.
        String birthday = dateFormat.format(calendar.getTime());
        showLoadingDialog(null);
        RequestFactory.buildChatRequest(selectedAge, 1, birthday, null).send(getSelf(), 111, StringCrypt.decrypt(""));
        // Greys out and disables the confirm button while the request is pending; both the failure
        // branch of tag 111 and onNetworkError restore it.
        agePickerConfirmButton.setEnabled(false);
        agePickerConfirmButton.setBackgroundResource(R.drawable.age_picker_gray_btn);
        agePickerConfirmButton.setText(StringCrypt.decrypt(""));
    }

    /**
     * 获取登录配置
     */
    private void loadLoginConfig() {
        // The loading dialog opened here is dismissed when the 122 reply arrives, whatever its
        // status.
        showLoadingDialog(null);
        RequestFactory.buildLoginConfigRequest().send(getSelf(), 122, StringCrypt.decrypt(""));
    }

    @Override
    public void onResponse(JsonResponse response, int tag) {
        // Dispatches on the tag given at send time: 121 is server time, 122 is login config, and
        // 111 is the age submission.
        JSONObject jsonObject = response.getJson();
        switch (tag) {
            case 121:
                int birthdayStatus = jsonObject.optInt(StringCrypt.decrypt(""));
                // Only a zero status overwrites the calendar; a parse failure prints the trace and
                // leaves the earlier time in place.
                if (birthdayStatus == 0) {
                    String birthdayString = jsonObject.optString(StringCrypt.decrypt(""));
                    try {
                        Date birthday = dateFormat.parse(birthdayString);
                        calendar.setTime(birthday);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                break;

            case 122:
                dismissDialog();
                if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
                    LinkedList<String> randomAges = ResponseParser.parseStringList(jsonObject);
                    // Only the first entry of the parsed list is kept; an empty list leaves
                    // selectedAge unset, so submitAge later picks a random preset.
                    if (!randomAges.isEmpty()) {
                        selectedAge = randomAges.get(0);
                    }
                    ageRequired = jsonObject.optBoolean(StringCrypt.decrypt(""));
                    ageVerified = jsonObject.optBoolean(StringCrypt.decrypt(""));
                }
                break;

            case 111:
                dismissDialog();
                int ageRequestStatus = jsonObject.optInt(StringCrypt.decrypt(""));
                if (ageRequestStatus == 0) {
                    showToast(StringCrypt.decrypt(""));
                    // The photo URL and token from the reply overwrite the parsed user's avatar
                    // and signature before that user becomes the app-wide current user and is
                    // saved.
                    String photoUrl = jsonObject.optString(StringCrypt.decrypt(""));
                    String rongToken = jsonObject.optString(StringCrypt.decrypt(""));
                    User currentUser = ResponseParser.parseUser(jsonObject);
                    currentUser.setAvatarUrl(photoUrl);
                    currentUser.setSignature(rongToken);
                    MyApplication.currentUser = currentUser;
                    MyApplication.saveUserData();
                    MyApplication.registerRongListeners();
                    // Three separate broadcasts go to the same receiver class, each with its own
                    // action.
                    Intent sendBroadcast=new Intent(this, Receiver.class);
                    sendBroadcast.setAction(StringCrypt.decrypt(""));
                    sendBroadcast(sendBroadcast);
                    Intent sendBroadcast2=new Intent(this, Receiver.class);
                    sendBroadcast2.setAction(StringCrypt.decrypt(""));
                    Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    sendBroadcast(sendBroadcast2);
                    Intent sendBroadcast3=new Intent(this, Receiver.class);
                    sendBroadcast3.setAction(StringCrypt.decrypt(""));
                    sendBroadcast(sendBroadcast3);

                    PrefsHelper.putLong(StringCrypt.decrypt(""), System.currentTimeMillis());
                    startService(new Intent(this, MyBackService.class)
                                    .setAction(StringCrypt.decrypt(""))
                                    .putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt(""))
                    );
                    // The extra int preference is written only when the current channel appears in
                    // Config.tagList.
                    if (Arrays.asList(Config.tagList).contains(Config.channel)) {
                        PrefsHelper.putInt(StringCrypt.decrypt(""), 1);
                    }
                    // Opens the nearby screen with clear-top, then drops the temporary user held
                    // by the application.
                    launchClearTop(NearbyActivity.class);
                    MyApplication.tempUser = null;

                    PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
                    // The daily alarm is scheduled only while the guard flag is still unset; the
                    // flag is set first, so later logins skip the scheduling.
                    if (!PrefsHelper.getBoolean(StringCrypt.decrypt(""))) {
                        PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
                        AlarmUtils.scheduleDailyAlarm(getSelf(), System.currentTimeMillis());
                    }
                    // Records the login state before this screen closes itself.
                    finishLogin();
                    finish();
                } else {
                    // Shows the server's message and re-enables the button so the user can confirm
                    // again; calendar has already been restored by onClick.
                    showToast(jsonObject.optString(StringCrypt.decrypt("")));
                    agePickerConfirmButton.setEnabled(true);
                    agePickerConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
                    agePickerConfirmButton.setText(StringCrypt.decrypt(""));
                }
                break;

        }
    }

    @Override
    public void onNetworkError(int tag) {
        super.onNetworkError(tag);
        switch (tag) {
            // Only the age submission needs extra handling: the button disabled in submitAge is
            // re-enabled so the user can retry.
            case 111:
                agePickerConfirmButton.setEnabled(true);
                agePickerConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
                agePickerConfirmButton.setText(StringCrypt.decrypt(""));
                break;
        }
    }

    /**
     * 保存登录日期等状态
     */
    private void finishLogin() {
        // Stores the same formatted current date under two preference keys, then marks the app
        // online and fires both tracking calls.
        SimpleDateFormat sdf = new SimpleDateFormat(StringCrypt.decrypt(""), Locale.getDefault());
        String keyDate = sdf.format(new Date());
        PrefsHelper.putString(StringCrypt.decrypt(""), keyDate);
        PrefsHelper.putString(StringCrypt.decrypt(""), keyDate);
        MyApplication.isOnline = true;
        EventTracker.trackDefaultEvents();
        EventTracker.trackFrameLevelEvents();
    }

    /**
     * 显示年龄选择对话框
     */
    private void showAgePicker() {
        // The dialog and its views are built once and then reused; agePicker and
        // agePickerConfirmButton stay null until the first call, so the confirm branch of onClick
        // only runs after this.
        if (agePickerDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View agePickView = LayoutInflater.from(this).inflate(R.layout.yh_age_picker_content_dialog, null);
            agePicker = (WheelView) agePickView.findViewById(R.id.yh_user_age_picker);
            agePickerConfirmButton = (Button) agePickView.findViewById(R.id.yh_user_age_picker_confirm);
            agePicker.setAdapter(new WheelAdapter() {
                // Fifty-three entries cover ages 18 through 70: index i holds the number 18+i
                // followed by the decrypted suffix.
                private String[] items = new String[53];
                {
                    for (int i = 0, j = 18; j <= 70; i++, j++) {
                        items[i] = j + StringCrypt.decrypt("");
                    }
                }
                @Override
                public int getItemsCount() {
                    return items.length;
                }

                @Override
                public String getItem(int index) {
                    return items[index];
                }

                @Override
                public int getMaximumLength() {
                    return 194;
                }
            });
            agePicker.setCyclic(false);
            // Index 17 preselects age 35.
            agePicker.setCurrentItem(17);
            agePicker.setItemColor(Color.parseColor(StringCrypt.decrypt("")));
            agePicker.setValueColor(Color.parseColor(StringCrypt.decrypt("")));
            agePicker.setItemSize(CommonUtils.spToPx(this, 12));
            agePicker.setValueSize(CommonUtils.spToPx(this, 15));
            agePickerConfirmButton.setOnClickListener(this);

            agePickerDialog = builder.create();
            agePickerDialog.setCanceledOnTouchOutside(true);
            agePickerDialog.setCancelable(true);
            Window dialogWindow = agePickerDialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The custom view is set after show(), replacing the builder's content; the window is
            // then sized to 198dp wide and centred.
            agePickerDialog.show();
            agePickerDialog.setContentView(agePickView);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = CommonUtils.dpToPx(this, 198);
            layoutParams.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(layoutParams);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            agePickerDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log(StringCrypt.decrypt(""), getIntent().getBooleanExtra(StringCrypt.decrypt(""),false)+"");
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On back, if the launching intent carried this boolean extra set to true, the
                // loading flow is relaunched first.
                if (getIntent().getBooleanExtra(StringCrypt.decrypt(""),false)){
                    MyApplication.relaunchLoading(getSelf());
                }
                break;

            default:
                break;
        }
        // Always defers to the superclass, so the default back handling still runs after the
        // relaunch.
        return super.onKeyDown(keyCode, event);
    }
}
