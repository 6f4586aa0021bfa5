/*
 * Runs the first screen of the app: it checks startup conditions, asks for runtime permissions,
 * then starts a location request and a countdown timer. It also offers login and registration
 * entry points, with a boy/girl choice and an age picker. Leaving for NearbyActivity depends on
 * fields shared across threads and callbacks: countdownDone is set by the Timer thread,
 * animationDone by the splash scale animation, and locationSucceeded by the location callback. The
 * order is onCreate (checks, views, the 121 and 122 requests), then onPostCreate (permissions
 * after 500 ms), then startLoading (location and countdown). Server replies arrive in onResponse,
 * keyed by request id: 111 registers, 121 gives the birthday, 122 gives the settings.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.config.Config;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ConfigBean;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AlarmUtils;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ProgressFileDownloader;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.a.a.c;
import com.tencent.a.a.d;
import com.tencent.a.a.e;
import com.tencent.a.a.g;

import frame.analytics.service.MyBackService;
import frame.cache.FileUtils;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.image.ImageHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LoadingActivity extends BaseActivity implements d{

	private int pickerHeight;
	private int itemWidth;
	private ImageView registImage;
	private ImageView loginImage;
	private RelativeLayout bottomLayout;
	private TextView loginText;
	private Button girlButton;
	private Button boyButton;
	private WheelView ageWheel;
	private Button ageConfirmButton;
	private AlertDialog agePickerDialog;
	private LinearLayout bottomContainer;
	/**
	 * Created and registered once in onResume, guarded by the null check, and unregistered in
	 * onDestroy.
	 */
	private RefreshReceiver receiver;
	private View titleLayout;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// A launch that only brings the existing task to the front closes this extra copy at once,
		// before any views are bound.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();

		}
		else if (finishIfInvalid() || enterIfLoggedIn()) {
			// Both checks have already started their own exit or navigation, so this copy just
			// closes without a layout.
			finish();
		}
		else {
			// bindViews must run before showSplash, which uses splashImage, titleLayout and
			// bottomLayout, and before initBirthday's reply can be used by the age picker.
			setContentView(R.layout.yh_base_loading);
			bindViews();
			initBirthday();
			requestSettings();
			showSplash();
		}
	}


	/**
	 * Has 18 entries. submitBirthday picks one at random only when the 122 response gave no
	 * nickname.
	 */
	private String[] nicknames = {StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
			StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
			StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
			StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
			StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("") };

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The 500 ms delay lets the window settle before the permission dialog. isFinishing()
		// skips the work when onCreate has already called finish().
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing() && onMainShown()) {
					MyApplication.initDeviceIds();
					startLoading();
				}
			}
		}, 500);
	}

	/**
	 * Returns true only if all four permissions are already granted; otherwise a request with code
	 * 4 is sent, and onRequestPermissionsResult continues the flow.
	 */
	protected boolean onMainShown() {
		return checkAndRequestPermissions(new String[] { StringCrypt.decrypt(""),
				StringCrypt.decrypt(""), StringCrypt.decrypt(""),
				StringCrypt.decrypt("") }, 4);
	}

	private List<String> deniedPermissions = new ArrayList<String>();

	/**
	 * Collects the permissions not yet granted into deniedPermissions. If any is denied, the whole
	 * input array is requested, not just the denied ones, and false is returned.
	 */
	public boolean checkAndRequestPermissions(String[] permissions, int requestCode) {
		boolean all = false;
		deniedPermissions.clear();
		for (String permission : permissions) {
			int result = android.support.v4.content.ContextCompat.checkSelfPermission(this, permission);
			if (result != PackageManager.PERMISSION_GRANTED) {
				deniedPermissions.add(permission);
			}
		}
		if (deniedPermissions.size() > 0) {
			// 有权限没有通过，需要申请
			android.support.v4.app.ActivityCompat.requestPermissions(this, permissions, requestCode);
		} else {
			// 权限都已经通过
			all = true;
		}
		return all;
	}

	/**
	 * requestCode is not checked. Any single denial finishes the activity. An empty grantResults
	 * array leaves all true, so loading starts.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean all = true;
		for (int grantResult : grantResults) {
			all = grantResult == PackageManager.PERMISSION_GRANTED;
			if (!all) {
				break;
			}
		}
		if (all) {
			MyApplication.initDeviceIds();
			startLoading();
		} else {
			finish();
		}
	}

	private SimpleDraweeView splashImage;

	/**
	 * Used both to format the birthday sent in submitBirthday and to parse the server date in
	 * response 121, so both sides use one pattern.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(StringCrypt.decrypt(""), Locale.getDefault());
	private Timer countdownTimer = null;
	/**
	 * Written on the Timer thread in startCountdown and read on the main thread by the handler and
	 * the animation listener.
	 */
	private Boolean countdownDone = false;
	private boolean animationDone = false;
	/**
	 * Decremented once a second after a 5 s delay. Ticks go 2→1, 1→0, 0→-1, so the countdown ends
	 * on the third tick, about 7 s after startCountdown, unless location succeeds sooner.
	 */
	private int countdown = 2;
	private boolean locationSucceeded;
	private e locationClient;
	/**
	 * Stays false until a 122 response says otherwise, so until then a boy tap opens the age
	 * picker instead of RegistActivity.
	 */
	private boolean boyRegistEnabled = false;
	private boolean girlRegistEnabled = false;
	private String defaultNickname;
	/**
	 * Holds the server's initial birthday from response 121, or the current time in the configured
	 * zone if that reply is missing or fails to parse.
	 */
	private Calendar birthday;

	private void bindViews() {
		splashImage = (SimpleDraweeView) findViewById(R.id.start_id_img);
		bottomContainer = (LinearLayout) findViewById(R.id.loading_bottom_ll);
		registImage = (ImageView) findViewById(R.id.loading_bottom_regist_img);
		loginImage = (ImageView) findViewById(R.id.loading_bottom_login_img);
		registImage.setOnClickListener(clickListener);
		loginImage.setOnClickListener(clickListener);
		bottomLayout = (RelativeLayout) this.findViewById(R.id.loading_bottom_rl);
		girlButton = (Button) findViewById(R.id.yh_user_regist_btn_girl);
		boyButton = (Button) findViewById(R.id.yh_user_regist_btn_boy);
		loginText = (TextView) findViewById(R.id.yh_user_regist_login);
		titleLayout = findViewById(R.id.loading_Ttitle_ll);
		//	设置下划线
		loginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		//	设置抗锯齿
		loginText.getPaint().setAntiAlias(true);
		// Example: for a screen width of 1080, itemWidth is 360 and pickerHeight is (int)(360 /
		// 0.107) = 3364.
		itemWidth = (int) ((float) MyApplication.deviceInfo.screenWidth / 3);
		pickerHeight = (int) ((float) itemWidth / 0.107f);
		girlButton.setOnClickListener(clickListener);
		boyButton.setOnClickListener(clickListener);
		loginText.setOnClickListener(clickListener);
	}

	/**
	 * When the stored flag is set, the splash image zooms and the title shows, and the animation's
	 * end listener can then enter the app. Otherwise the bottom login/register bar slides in and
	 * the user must choose.
	 */
	private void showSplash() {

		if (PrefsHelper.getBoolean(StringCrypt.decrypt(""))) {
			com.facebook.drawee.interfaces.DraweeController controller = ImageHelper.createController(splashImage, Uri.parse(StringCrypt.decrypt("")),
					MyApplication.deviceInfo.screenWidth / 2 , MyApplication.deviceInfo.screenHeight / 2 );
			splashImage.setController(controller);
			splashImage.startAnimation(createScaleAnimation());
			titleLayout.setVisibility(View.VISIBLE);
		}
		else {
			com.facebook.drawee.interfaces.DraweeController controller = ImageHelper.createController(splashImage, Uri.parse(StringCrypt.decrypt("")),
					MyApplication.deviceInfo.screenWidth / 2 , MyApplication.deviceInfo.screenHeight / 2 );
			splashImage.setController(controller);

			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.startAnimation(createSlideAnimation());
		}
	}

	/**
	 * 初始化出生日期
	 */
	private void initBirthday() {
		// The time zone name comes from an encrypted constant. The request sent with id 121 may
		// later overwrite the time with the server's birthday.
		birthday = Calendar.getInstance(TimeZone.getTimeZone(StringCrypt.decrypt("")));
		RequestFactory.buildBareRequest1().send(getSelf(), 121);
	}

	private void startLoading() {
		// 记录定位时间，开始定位和倒计时
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				long currentTime = System.currentTimeMillis();
				PrefsHelper.putLong(StringCrypt.decrypt(""), currentTime);
				startLocation();
				startCountdown();
			}
		}, 0);

	}

	private ScaleAnimation createScaleAnimation() {
		// Grows from 1.0 to 1.2 in both axes around the view centre over 2 s. fillAfter keeps the
		// final zoomed frame.
		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(2000);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// This listener is the only place animationDone becomes true, so the handler's 333
				// path needs this animation to have run.
				animationDone = true;
				//定位已成功，进入首页
				if(locationSucceeded){
					// If location already succeeded but the countdown is still running, the timer
					// is stopped here so it cannot post a second navigation.
					if(!countdownDone){
						countdownTimer.cancel();
						countdownTimer = null;
					}
					Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
					goToNearby();
				}
			}
		});
		return animation;
	}

	private TranslateAnimation createSlideAnimation() {
		// Moves the bar from one full own height below its place (Y 1) up to its place (Y 0) in
		// 800 ms at constant speed.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(0);
		animation.setDuration(800);
		return animation;
	}

	/**
	 * Created during field setup on the main thread, so the 333 message sent from the Timer thread
	 * is handled on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 333:
					//倒计时和动画都已结束
					if (countdownDone && animationDone && PrefsHelper.getBoolean(StringCrypt.decrypt(""))) {
						locationClient.a((d) LoadingActivity.this);
						goToNearby();
					}
					break;
			}
		}
	};

	/**
	 * The startup parameter is saved when location succeeded or when the parameter is non-empty.
	 * NearbyActivity gets locationSucceeded as a boolean extra.
	 */
	private void goToNearby() {
		if (locationSucceeded || !TextUtils.isEmpty(MyApplication.getStartupParam())) {
			PrefsHelper.putString(StringCrypt.decrypt(""), MyApplication.getStartupParam());
		}
		launchWithExtra(NearbyActivity.class, StringCrypt.decrypt(""), locationSucceeded);
		overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
		finish();
	}

	private void submitBirthday() {
		if (TextUtils.isEmpty(defaultNickname)) {
			// Reached when response 122 supplied no nickname, or has not arrived yet.
			defaultNickname = nicknames[new Random().nextInt(nicknames.length)];
		}

		Date date = birthday.getTime();
		String birthdayText = dateFormat.format(date);
		showLoadingDialog(null);
		// Sent with id 111 and gender 1. The reply is handled in onResponse, and a network failure
		// in onNetworkError.
		RequestFactory.buildChatRequest(defaultNickname, 1, birthdayText, null).sendWithTag(getSelf(), 111, StringCrypt.decrypt(""));
		// The button stays disabled and grey until a 111 failure or a network error restores it,
		// which blocks duplicate submissions.
		ageConfirmButton.setEnabled(false);
		ageConfirmButton.setBackgroundResource(R.drawable.age_picker_gray_btn);
		ageConfirmButton.setText(StringCrypt.decrypt(""));
	}

	private void requestSettings() {
		showLoadingDialog(null);
		RequestFactory.buildBareRequest2().sendWithTag(getSelf(), 122, StringCrypt.decrypt(""));
	}

	@Override
	public void onResponse(JsonResponse jsonResponse, int statusCode) {
		// statusCode is the request id passed to send or sendWithTag, not an HTTP status. An
		// integer field of 0 means success in each case.
		JSONObject jsonObject = jsonResponse.getJsonObject();
		switch (statusCode) {
			case 111:
				dismissDialog();
				if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
					showToast2(StringCrypt.decrypt(""));
					String avatarUrl = jsonObject.optString(StringCrypt.decrypt(""));
					String signature = jsonObject.optString(StringCrypt.decrypt(""));
					// parseUser2 builds the user; avatar and signature are copied from the
					// top-level JSON before the user is saved as the current user.
					User user = ResponseParser.parseUser2(jsonObject);
					user.setAvatarUrl(avatarUrl);
					user.setSignature(signature);
					MyApplication.currentUser = user;
					MyApplication.saveUserData();
					MyApplication.registerRongListeners();
					// Three explicit broadcasts to Receiver with three different actions.
					Intent intent = new Intent(this, Receiver.class);
					intent.setAction(StringCrypt.decrypt(""));
					this.sendBroadcast(intent);
					Intent refreshNearby = new Intent(this, Receiver.class);
					refreshNearby.setAction(StringCrypt.decrypt(""));
					Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
					this.sendBroadcast(refreshNearby);
					Intent refreshIntent = new Intent(this, Receiver.class);
					refreshIntent.setAction(StringCrypt.decrypt(""));
					this.sendBroadcast(refreshIntent);

					PrefsHelper.putLong(StringCrypt.decrypt(""), System.currentTimeMillis());
					startService(new Intent(this, MyBackService.class)
							.setAction(StringCrypt.decrypt(""))
							.putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt("")));

					// When the build channel is in Config.tagList, an integer preference is set to
					// 1.
					if (Arrays.asList(Config.tagList).contains(Config.channel)) {
						PrefsHelper.putInt(StringCrypt.decrypt(""), 1);
					}

					launchClearTop(NearbyActivity.class);
					MyApplication.tempUser = null;
					PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
					// The inner flag makes the daily alarm get scheduled only on the first
					// successful registration on this install.
					if (!PrefsHelper.getBoolean(StringCrypt.decrypt(""))) {
						PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
						AlarmUtils.scheduleDailyAlarm(getSelf(), System.currentTimeMillis());
					}
					saveLaunchInfo();
					finish();
				}
				else {
					// On a server error, the server's message is shown and the confirm button is
					// re-enabled, so the user can retry.
					showToast2(jsonObject.optString(StringCrypt.decrypt("")));
					ageConfirmButton.setEnabled(true);
					ageConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
					ageConfirmButton.setText(StringCrypt.decrypt(""));
				}
				break;
			case 121:
				if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
					String initailBirthday = jsonObject.optString(StringCrypt.decrypt(""));
					Date date = null;
					try {
						// On a ParseException, birthday keeps the current time set in
						// initBirthday.
						date = dateFormat.parse(initailBirthday);
						birthday.setTime(date);
					}
					catch (ParseException e) {
						e.printStackTrace();
					}
				}
				break;
			case 122:
				dismissDialog();
				if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
					// This local list shadows the nicknames field, so only defaultNickname and the
					// two flags change; the fallback array stays as it was.
					LinkedList<String> nicknames = ResponseParser.parseStringList(jsonObject);
					if (!nicknames.isEmpty()) {
						defaultNickname = nicknames.get(0);
					}
					boyRegistEnabled = jsonObject.optBoolean(StringCrypt.decrypt(""));
					girlRegistEnabled = jsonObject.optBoolean(StringCrypt.decrypt(""));
				}
				break;

		}
	}

	/**
	 * The base class handles the general error first. Only request 111 has UI to restore here.
	 */
	@Override
	public void onNetworkError(int statusCode) {
		super.onNetworkError(statusCode);
		switch (statusCode) {
			case 111:
				//恢复提交按钮
				ageConfirmButton.setEnabled(true);
				ageConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
				ageConfirmButton.setText(StringCrypt.decrypt(""));
				break;
		}
	}

	private void saveLaunchInfo() {
		// The same formatted time is written by two puts; then online state is set and tracking
		// events fire.
		SimpleDateFormat df = new SimpleDateFormat(StringCrypt.decrypt(""), Locale.getDefault());
		Date date = new Date();
		String time = df.format(date);
		PrefsHelper.putString(StringCrypt.decrypt(""), time);
		PrefsHelper.putString(StringCrypt.decrypt(""), time);
		MyApplication.isOnline = true;
		EventTracker.trackDefaultEvents();
		EventTracker.trackFrameLevelEvents();
	}

	/**
	 * Shared by the bottom images, the gender buttons, the login text, and the age picker's
	 * confirm button.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.loading_bottom_login_img:
					launch(LoginActivity.class);
					break;

				case R.id.loading_bottom_regist_img:
					launchWithExtra(RegistActivity.class, StringCrypt.decrypt(""), 1);
					break;
				case R.id.yh_user_regist_btn_girl:
					launchWithExtra(RegistActivity.class, StringCrypt.decrypt(""), 0);
					break;
				case R.id.yh_user_regist_btn_boy:
					// With the boy flag set by response 122, registration opens directly with
					// extra 1; otherwise a quick registration runs through the age picker.
					boolean enabled = boyRegistEnabled;
					if (enabled) {
						launchWithExtra(RegistActivity.class, StringCrypt.decrypt(""), 1);
					}
					else {
						showAgePicker();
					}
					break;
				case R.id.yh_user_regist_login:
					launch(LoginActivity.class);
					break;
				case R.id.yh_user_age_picker_confirm:
					String ageText = ageWheel.getAdapter().getItem(ageWheel.getCurrentItem());
					// Drops the last character (the label suffix) to get the number. Example: the
					// label for 35 gives "35".
					String ageNumber = ageText.substring(0, ageText.length() - 1);
					// birthday is moved back by the chosen years and set to 1 January, submitted,
					// and then the saved copy is restored. This way, repeated confirms start from
					// the server birthday, not from an already shifted one.
					Calendar initialBirthday = (Calendar) birthday.clone();
					birthday.add(Calendar.YEAR, -Integer.valueOf(ageNumber));
					birthday.set(Calendar.MONTH, Calendar.JANUARY);
					birthday.set(Calendar.DAY_OF_MONTH, 1);
					// Must run before the restore because submitBirthday formats the shifted
					// birthday.
					submitBirthday();
					birthday = initialBirthday;
					agePickerDialog.dismiss();
					break;
			}
		}

	};

	/**
	 * Builds the dialog on the first call only; later calls show the same dialog, so the chosen
	 * wheel position is kept.
	 */
	private void showAgePicker() {
		if (agePickerDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(R.layout.yh_age_picker_content_dialog, null);
			ageWheel = (WheelView) view.findViewById(R.id.yh_user_age_picker);
			ageConfirmButton = (Button) view.findViewById(R.id.yh_user_age_picker_confirm);
			ageWheel.setAdapter(new WheelAdapter() {

					// 53 slots, for ages 18 to 70 inclusive.
					private String[] labels = new String[18 + 34 + 1];

					{
						// Slot c holds age 18 + c, so slot 0 is 18 and slot 52 is 70.
						for (int i = 18, c = 0; i <= 70; i++, c++) {
							labels[c] = i + StringCrypt.decrypt("");
						}
					}

					@Override
					public int getItemsCount() {
						return labels.length;
					}

					@Override
					public String getItem(int index) {
						return labels[index];
					}

					@Override
					public int getMaximumLength() {
						return 194;
					}
			});
			ageWheel.setCyclic(false);
			// Slot 17 starts the wheel at age 35.
			ageWheel.setCurrentItem(17);
			ageWheel.setItemColor(Color.parseColor(StringCrypt.decrypt("")));
			ageWheel.setValueColor(Color.parseColor(StringCrypt.decrypt("")));
			ageWheel.setItemSize(CommonUtils.spToPx(this, 17));
			ageWheel.setValueSize(CommonUtils.spToPx(this, 18));
			ageConfirmButton.setOnClickListener(clickListener);
			agePickerDialog = builder.create();

			agePickerDialog.setCanceledOnTouchOutside(true);
			agePickerDialog.setCancelable(true);

			Window dialogWindow = agePickerDialog.getWindow();
			// The transparent backgrounds let the layout's own shape show without the default
			// dialog frame.
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			agePickerDialog.show();
			// The view is set on the dialog after show() instead of through the builder; then the
			// window is sized to 255 dp and centred.
			agePickerDialog.setContentView(view);
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			params.width = CommonUtils.dpToPx(this, 255);
			params.gravity = Gravity.CENTER;
			dialogWindow.setAttributes(params);
			dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		}
		else {
			agePickerDialog.show();
		}
	}

	/**
	 * 倒计时结束或定位成功后进入首页
	 */
	public void startCountdown() {
		// Cancels any earlier timer so a repeated startLoading never leaves two countdowns
		// running.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();
		// First tick after 5000 ms, then one every 1000 ms.
		countdownTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				//从countdown倒数至-1时，进入首页
				countdown--;
				// A location success ends the countdown on the next tick, even if countdown has
				// not reached -1.
				if (countdown < 0 || locationSucceeded) {
					countdownTimer.cancel();
					countdownDone = true;
					// Hands off to the main-thread handler, which checks animationDone and the
					// stored flag before navigating.
					handler.sendEmptyMessage(333);
				}
			}
		}, 5000, 1000);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));

		// ====注册广播接收器
		if (receiver == null) {
			receiver = new RefreshReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(StringCrypt.decrypt(""));
			registerReceiver(receiver, filter);
		}

	}

	/**
	 * Stops the timer, calls a(this) on locationClient if location was started, and unregisters
	 * the receiver from onResume, in that order.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (locationClient != null) {
			locationClient.a((d) this);
		}

		if (receiver != null) {
			Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Empty body; calls with this signature change no state here.
	 */
	@Override
	public void a(String name, int status, String desc) {
	}

	/**
	 * error 0 is handled as success and anything else as failure. The values from b() and c() are
	 * stored as strings before any city checks.
	 */
	@Override
	public void a(c location, int error, String reason) {
		if (error == 0) {
			Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			PrefsHelper.putString(StringCrypt.decrypt(""), "" + location.b());
			PrefsHelper.putString(StringCrypt.decrypt(""), "" + location.c());

			String country = location.g();
			String province = location.h();
			String city = location.f();
			// An empty country skips normalising and storing the place, but still counts as
			// success below.
			if (!TextUtils.isEmpty(country)) {
				if (!country.endsWith(StringCrypt.decrypt(""))) {
					country = country + StringCrypt.decrypt("");
				}
				if (city.equalsIgnoreCase(StringCrypt.decrypt(""))) {
					city = StringCrypt.decrypt("");
				}

				if (province.equalsIgnoreCase(StringCrypt.decrypt(""))) {
					province = StringCrypt.decrypt("");
				}

				if (country.startsWith(StringCrypt.decrypt(""))) {
					country = StringCrypt.decrypt("");
				}

				// If any place name matches its reject value, nothing more is stored and
				// locationSucceeded stays false.
				if (StringCrypt.decrypt("").equals(city) || StringCrypt.decrypt("").equals(province)
						|| StringCrypt.decrypt("").equals(country)) {
					//不存定位信息
					locationSucceeded = false;
					locationClient.a((d) this);
					return;
				}

				PrefsHelper.putString(StringCrypt.decrypt(""), city);
				PrefsHelper.putString(StringCrypt.decrypt(""), country);
				// country is written by two puts.
				PrefsHelper.putString(StringCrypt.decrypt(""), country);
				PrefsHelper.putString(StringCrypt.decrypt(""), province);

				Logger.log("", StringCrypt.decrypt("")
						+ city + StringCrypt.decrypt("") + country + StringCrypt.decrypt("")
						+ province + "  " + new Date()
						.toString());
			}
			locationClient.a((d) this);
			// A saved guide step above 0 loads that step's preset profile values through
			// showGuideTips.
			int guide_step = PrefsHelper.getInt(StringCrypt.decrypt(""), 0);
			if (guide_step > 0) {
				showGuideTips(guide_step);
			}
			if (MyApplication.getCurrentUserId() != null) {
				RequestFactory.buildHeartbeatRequest().send(getSelf(), 666);
			}
			// Set last, after the heartbeat request (only with a logged-in user) and the guide
			// data; the timer and animation listener read it to decide on navigation.
			locationSucceeded = true;
		}
		else {
			Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			//错误
			locationSucceeded = false;
		}
	}

	private void startLocation() {
		// Each call makes a new client and replaces the field, for example when RefreshReceiver
		// starts location again.
		locationClient = e.a((Context) this);
		g option = g.a();
		option.a(0L);
		option.a(3);
		try {
			Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			// Exceptions from starting location are only printed, so the countdown still ends and
			// navigation can go on without a place.
			locationClient.a(option, this);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Steps 1 to 12 each write one fixed set of profile values; any other step writes nothing.
	 */
	private void showGuideTips(int step) {
		switch (step) {
			case 1:
				//设置下一步的新手引导对数据
				saveProfile(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
						StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				break;
			case 2:
				saveProfile(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
						StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				break;
			case 3:
				saveProfile(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
						StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				break;
			case 4:
				saveProfile(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
						StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				break;
			case 5:
				saveProfile(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
						StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				break;
			case 6:
				saveProfile(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
						StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				break;
			case 7:
				saveProfile(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
						StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				break;
			case 8:
				saveProfile(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
						StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				break;
			case 9:
				saveProfile(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
						StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				break;
			case 10:
				saveProfile(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
						StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				break;
			case 11:
				saveProfile(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
						StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				break;
			case 12:
				saveProfile(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
						StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				break;
		}
	}

	/**
	 * The job value is stored by two puts; each other argument is stored once.
	 */
	private void saveProfile(String height, String sexState, String marryState,
			String job, String degree) {
		PrefsHelper.putString(StringCrypt.decrypt(""), height);
		PrefsHelper.putString(StringCrypt.decrypt(""), sexState);
		PrefsHelper.putString(StringCrypt.decrypt(""), marryState);
		PrefsHelper.putString(StringCrypt.decrypt(""), job);
		PrefsHelper.putString(StringCrypt.decrypt(""), job);
		PrefsHelper.putString(StringCrypt.decrypt(""), degree);
	}

	/**
	 * Starts location again when the matching broadcast arrives and more than 10 minutes have
	 * passed since the stored time.
	 */
	class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			if (intent.getAction().equals(StringCrypt.decrypt(""))) {
				long curTime = System.currentTimeMillis();
				long lastLoginTime = PrefsHelper.getLong(StringCrypt.decrypt(""), 0L);
				// 距上次定位超过10分钟时重新定位
				if (Math.abs(curTime - lastLoginTime) > 10 * 60 * 1000) {
					// The time is updated before location restarts, so further broadcasts within
					// the next 10 minutes are ignored. Example: broadcasts at minute 12 and minute
					// 15 start location only at minute 12.
					PrefsHelper.putLong(StringCrypt.decrypt(""), curTime);
					startLocation();
				}
			}
		}
	}

	//returns true if the app was closed
	private boolean finishIfInvalid() {
		// Without mounted external storage, the app shows a message and exits completely.
		if (!CommonUtils.isExternalStorageMounted()) {
			showToast2(StringCrypt.decrypt(""));
			finish();
			MyApplication.exitApp(getApplicationContext());
			return true;
		}
		else {
			Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			boolean changePackage = PrefsHelper.getBoolean(StringCrypt.decrypt(""));

			// When the stored flag is set, the downloader's external directory is deleted before
			// exiting.
			if (changePackage) {
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				FileUtils.deleteDir(ProgressFileDownloader.externalDir);
				finish();
				MyApplication.exitApp(getApplicationContext());
				return true;
			}
		}
		return false;
	}

	/**
	 * Despite its name, this acts on a stored reset flag. It clears the flag, replaces the config,
	 * logs out, and opens NearbyActivity or login. It returns true so that the caller finishes.
	 */
	private boolean enterIfLoggedIn() {
		boolean needResetPhone = PrefsHelper.getBoolean(StringCrypt.decrypt(""));
		if (needResetPhone) {
			Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
			MyApplication.appConfig = new ConfigBean();
			MyApplication.logout2();
			IntentUtils.startActivityOrLoginClearTop(getSelf(), NearbyActivity.class);
			return true;
		}
		return false;
	}

	/**
	 * Returns true to consume the key after handleBack, so the default back handling does not also
	 * run.
	 */
	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		handleBack();
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The empty body discards the result. Because of &&, enterIfLoggedIn runs only when
		// finishIfInvalid returned false.
		if (!finishIfInvalid() && enterIfLoggedIn()) { }
	}
}
