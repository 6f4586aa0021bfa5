/*
 * Registration screen that collects a nickname, sex and birthday, plus a phone, verification code,
 * password and invitation code when those sections are visible, then submits them. onCreate wires
 * the views and applies the sex layout. It seeds the birthday from the device date and asks the
 * server for its date (request 121) and for a batch of random names (request 122). The 122 reply
 * also sets phoneBound and invitationRequired, which refreshSexView turns into the phone and
 * invitation sections. The register button takes a different path depending on those sections; a
 * successful 111 reply stores the user, sends broadcasts and opens NearbyActivity. Sending a code
 * (123) starts a Timer whose ticks the main-thread handler turns into button text.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.config.Config;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.user.view.BirthdayDialog;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AlarmUtils;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.service.MyBackService;
import frame.cache.Logger;
import frame.cache.PrefsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 注册
 */
public class RegistActivity extends BaseActivity {

	private ImageView randNameButton;

	private Button manButton, womanButton, registButton;
	private TextView ageText, sendCodeButton, termsText;
	private EditText nameEdit, phoneEdit, codeEdit, passwordEdit, invitationEdit;
	private LinearLayout ageLayout, phoneLayout, invitationLayout;
	
	private BirthdayDialog birthdayDialog;
	/**
	 * Reference date, formatted by dateFormat, that is handed to BirthdayDialog; initDate fills it
	 * from the device clock and a successful 121 reply replaces it with the server's date.
	 */
	private String dateText = StringCrypt.decrypt("");
	private String birthday;
	/**
	 * Set from the launching intent in onCreate, defaulting to 1; the register path also rejects
	 * -1, a value only that intent extra can supply.
	 */
	private int sex = 1;// 0女1男
	/**
	 * Queue of names from request 122; fillRandomName consumes its head, and a null or empty queue
	 * makes the name button fetch a new batch.
	 */
	LinkedList<String> randomNames;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(StringCrypt.decrypt(""), Locale.getDefault());
	/**
	 * Seconds left before the code button is re-enabled; it is set on the UI thread, decremented
	 * on the Timer thread and read by the handler.
	 */
	private int countdown;
	/**
	 * Date 20 years before the reference date; it is the default shown birthday and the bound
	 * given to BirthdayDialog.
	 */
	private String minBirthday;
	private String name, phone;
	/**
	 * Both stay false until the 122 reply arrives, so the first layout comes from the sex rules
	 * alone.
	 */
	private boolean phoneBound = false, invitationRequired = false;
	private Timer timer = null;
	/**
	 * Created during field initialisation on the main thread, so its messages run on the UI
	 * thread; the Timer posts 144 on each tick and 145 when the count ends, since views can't be
	 * touched from the Timer thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 定时功能
			case 144:
				// countdown was already decremented by the Timer before this message, so with a
				// start of 61 the first tick shows 60.
				if (countdown > 0) {
					sendCodeButton.setText(StringCrypt.decrypt("") + countdown + StringCrypt.decrypt(""));
				} else {
					sendCodeButton.setText(StringCrypt.decrypt(""));
				}
				break;
			case 145:
				// 145 arrives when countdown falls below 1, so the button is restored for another
				// send.
				sendCodeButton.setEnabled(true);
				sendCodeButton.setText(StringCrypt.decrypt(""));
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_regist);
		// The sex from the intent is applied before the server flags arrive; a missing extra means
		// 1.
		sex = getIntent().getIntExtra(StringCrypt.decrypt(""), 1);

		// Must run first, because refreshSexView and initDate write into the views it looks up.
		initViews();
		refreshSexView();
		initDate();
		// The 122 reply fills the name field and may re-run refreshSexView with the new flags.
		requestRandomNames();
		
		TitleBar mainTitleBar = new TitleBar(getSelf(), findViewById(R.id.yh_top));

		mainTitleBar.setBackAndTitle(R.drawable.x_yh_top_back, StringCrypt.decrypt(""));
		
		mainTitleBar.backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.regist_editor_name_edt);
		randNameButton = (ImageView) findViewById(R.id.regist_editor_rand_name_btn);
		ageText = (TextView) findViewById(R.id.regist_editor_age_tx);
		manButton = (Button) findViewById(R.id.regist_man_btn);
		womanButton = (Button) findViewById(R.id.regist_woman_btn);
		registButton = (Button) findViewById(R.id.regist_editor_regist_btn);
		ageLayout = (LinearLayout) findViewById(R.id.regist_editor_age_ll);

		phoneLayout = (LinearLayout) findViewById(R.id.register_phone_ly);
		phoneEdit = (EditText) findViewById(R.id.register_phone_number_edt);
		codeEdit = (EditText) findViewById(R.id.register_verification_code_edt);
		sendCodeButton = (TextView) findViewById(R.id.register_verification_code_tv);
		passwordEdit = (EditText) findViewById(R.id.register_password_edt);
		invitationLayout = (LinearLayout) findViewById(R.id.regist_invitation_code_ll);
		invitationEdit = (EditText) findViewById(R.id.regist_invitation_code_edt);
		termsText = (TextView) findViewById(R.id.register_terms_tv);

		// One listener dispatches on view id for all seven clickable views.
		RegistClickListener listener = new RegistClickListener();
		randNameButton.setOnClickListener(listener);
		manButton.setOnClickListener(listener);
		womanButton.setOnClickListener(listener);
		registButton.setOnClickListener(listener);
		ageLayout.setOnClickListener(listener);
		sendCodeButton.setOnClickListener(listener);
		termsText.setOnClickListener(listener);
	}

	/**
	 * Device time fills the birthday at once so the field is never empty; the 121 reply later
	 * recomputes it from the server date.
	 */
	private void initDate() {
		Date date = new Date();
		dateText = dateFormat.format(date);
		setBirthday(date);
		RequestFactory.buildServerDateRequest().send(getSelf(), 121);
	}

	/**
	 * Subtracts 20 from the year of the given date and keeps the month and day, with Calendar
	 * clamping the day when needed.
	 */
	private void setBirthday(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.YEAR, -20);
		minBirthday = dateFormat.format(calendar.getTime());
		// This also replaces the shown birthday, including one the user picked before a 121 reply
		// arrived.
		ageText.setText(minBirthday);
	}

	private void requestRandomNames() {
		// The loading dialog shown here is dismissed by the 122 case in onJsonResult.
		showLoadingDialog(null);
		RequestFactory.buildRandomNamesRequest().send(getSelf(), 122, StringCrypt.decrypt(""));
	}

	private void fillRandomName() {
		// Callers must ensure the queue is non-empty, because getFirst throws on an empty
		// LinkedList; the head is removed after use so the next tap shows the following name.
		nameEdit.setText(randomNames.getFirst());
		nameEdit.setSelection(nameEdit.getText().length());
		randomNames.pollFirst();
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		finish();
		return true;
	}

	public class RegistClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.regist_editor_rand_name_btn:
				// Uses the cached queue while it has names, otherwise refetches and lets the 122
				// reply fill the field.
				if (null == randomNames || randomNames.isEmpty()) {
					requestRandomNames();
				} else {
					fillRandomName();
				}
				break;
			case R.id.regist_editor_age_ll:
				// A new dialog is built on every tap from the current dateText and minBirthday.
				birthdayDialog = new BirthdayDialog(RegistActivity.this, R.style.Dialog, dateText, minBirthday);
				birthdayDialog.setOnPickListener(new BirthdayDialog.BirthdaySelectListener() {

					@Override
					public void onSelect(StringBuffer date) {
						// The pick only updates ageText; the register step reads the birthday back
						// from that text.
						ageText.setText(date);
					}
				});

				if (!birthdayDialog.isShowing()) {
					birthdayDialog.show();
				}
				break;
			case R.id.register_verification_code_tv: {
				String phoneNum = phoneEdit.getText().toString();
				// The entered number must be non-empty and pass CommonUtils.isEmailAddress before
				// request 123 is sent; each failure shows a toast and stops.
				if (TextUtils.isEmpty(phoneNum)) {
					showToast(StringCrypt.decrypt(""));
					break;
				}

				if (!CommonUtils.isEmailAddress(phoneNum)) {
					showToast(StringCrypt.decrypt(""));
					break;
				}

				RequestFactory.buildSendCodeRequest(phoneNum).send(getSelf(), 123);
				// Because the first Timer tick runs at once and decrements before display, 61
				// shows 60 first and re-enables the button when the count reaches 0, about 60
				// seconds later.
				countdown = 61;
				// Stays disabled until message 145, a failed 123 reply or a 123 network error
				// restores it.
				sendCodeButton.setEnabled(false);
				onMainShown();
				break;
			}
			case R.id.regist_woman_btn:
				// Changing sex re-runs refreshSexView, because the phone and invitation sections
				// depend on it.
				sex = 0;
				refreshSexView();
				break;
			case R.id.regist_man_btn:
				sex = 1;
				refreshSexView();
				break;
			case R.id.regist_editor_regist_btn:
				// Checks run in order and each failure shows a toast and ends the click.
				name = nameEdit.getText().toString();
				birthday = ageText.getText().toString();

				if (TextUtils.isEmpty(name)) {
					showToast(StringCrypt.decrypt(""));
					break;
				}
				if (sex == -1) {
					showToast(StringCrypt.decrypt(""));
					break;
				}
				if (TextUtils.isEmpty(birthday)) {
					showToast(StringCrypt.decrypt(""));
					break;
				}
				// Phone section visible: the phone, code and password are validated and then sent
				// along with the profile.
				if (phoneLayout.getVisibility() == View.VISIBLE) {
					phone = phoneEdit.getText().toString();
					String code = codeEdit.getText().toString();
					String password = passwordEdit.getText().toString();

					if (TextUtils.isEmpty(phone)) {
						showToast(StringCrypt.decrypt(""));
						break;
					}
					if (!CommonUtils.isEmailAddress(phone)) {
						showToast(StringCrypt.decrypt(""));
						break;
					}
					if (TextUtils.isEmpty(code)) {
						showToast(StringCrypt.decrypt(""));
						break;
					}
					if (TextUtils.isEmpty(password)) {
						showToast(StringCrypt.decrypt(""));
						break;
					}

					// Sex 0 with the invitation section visible: once a non-empty code is entered,
					// a loading dialog shows for 1000 ms and is followed by a toast, and no
					// request is sent.
					if (sex == 0 && invitationLayout.getVisibility() == View.VISIBLE) {
						String invited = invitationEdit.getText().toString().trim();
						if (TextUtils.isEmpty(invited)) {
							showToast(StringCrypt.decrypt(""));
							break;
						}
						showLoadingDialog(null);
						// 假的提交注册 谎报等待时间
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								dismissDialog();
								showToast(StringCrypt.decrypt(""));
							}
						}, 1000);
						break;
					}
					User regist = new User();
					regist.setName(name);
					regist.setSex(sex);
					regist.setBirthday(birthday);
					
					showLoadingDialog(null);
					// The reply arrives in onJsonResult under reqCode 111.
					RequestFactory.buildReportRequest(phone, password, code, name, sex, birthday)
							.send(getSelf(), 111);
					break;
				}
				// Phone section hidden and sex 0: the invitation case is handled as above,
				// otherwise the profile goes to PhoneBoundActivity as a User extra instead of
				// being submitted here.
				if (sex == 0) {
					if (invitationLayout.getVisibility() == View.VISIBLE) {
						String invited = invitationEdit.getText().toString().trim();
						if (TextUtils.isEmpty(invited)) {
							showToast(StringCrypt.decrypt(""));
							break;
						}
						showLoadingDialog(null);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								dismissDialog();
								showToast(StringCrypt.decrypt(""));
							}
						}, 1000);
						break;
					}

					User regist = new User();

					regist.setName(name);
					regist.setSex(sex);
					regist.setBirthday(birthday);
					launchWithExtra(PhoneBoundActivity.class, StringCrypt.decrypt(""), regist);
					break;
				}

				// Remaining case, phone hidden and sex not 0: the profile is submitted directly
				// without a phone, and the reply also uses reqCode 111.
				showLoadingDialog(null);
				RequestFactory.buildChatRequest(name, sex, birthday, null).send(getSelf(), 111, StringCrypt.decrypt(""));
				break;
			case R.id.register_terms_tv:
				// Opens the terms screen with the registration terms text from resources.
				launchWithExtras(TermsServiceActivity.class, StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
						getString(R.string.terms_service_content_register));
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onJsonResult(JSONObject json, int result, int reqCode) {
		// reqCode is the number passed to send: 111 is registration, 121 the server date, 122
		// names and flags, and 123 code sending; result 0 counts as success.
		switch (reqCode) {
		case 111:
			// Dismisses the loading dialog shown before either 111 send.
			dismissDialog();
			if (result == 0) {
				showToast(StringCrypt.decrypt(""));

				String uid = json.optString(StringCrypt.decrypt(""));
				String uk = json.optString(StringCrypt.decrypt(""));
				User u = ResponseParser.parseUser(json);
				u.setUid(uid);
				u.setUserKey(uk);
				// The app-wide user is set and saved before onLogin and the broadcasts below run.
				MyApplication.user = u;
				MyApplication.saveUser();

				MyApplication.onLogin();
				Intent intent = new Intent(this, Receiver.class);
				intent.setAction(StringCrypt.decrypt(""));
				sendBroadcast(intent);

				Intent intent1 = new Intent(this, Receiver.class);
				intent1.setAction(StringCrypt.decrypt(""));
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				sendBroadcast(intent1);

				Intent intent2 = new Intent(this, Receiver.class);
				intent2.setAction(StringCrypt.decrypt(""));
				sendBroadcast(intent2);

				// phone is only assigned on the phone path, so it may be null here;
				// TextUtils.isEmpty covers that.
				if (!TextUtils.isEmpty(phone) && CommonUtils.isEmailAddress(phone)) {
					PrefsHelper.putString(StringCrypt.decrypt(""), phone);
				}
				PrefsHelper.putLong(StringCrypt.decrypt(""), System.currentTimeMillis());
				Intent i2 = new Intent(this, MyBackService.class).setAction(StringCrypt.decrypt(""))
						.putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				startService(i2);

				// This preference is written only when the build channel appears in
				// Config.tagList.
				if (Arrays.asList(Config.tagList).contains(Config.channel)) {
					PrefsHelper.putInt(StringCrypt.decrypt(""), 1);
				}
				// Opens NearbyActivity with clear-top, and finish then closes this screen.
				launchClearTop(NearbyActivity.class);
				MyApplication.pendingUser = null;
				PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
				if (!PrefsHelper.getBoolean(StringCrypt.decrypt(""))) {
					PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
					AlarmUtils.scheduleDailyAlarm(getSelf(), System.currentTimeMillis());
				}
				saveRegisterInfo();
				finish();
			} else {
				showToast(json.optString(StringCrypt.decrypt("")));
			}
			break;
		case 121:
			if (result == 0) {
				// A parse failure is only logged, leaving the device-date values in place.
				dateText = json.optString(StringCrypt.decrypt(""));
				try {
					setBirthday(dateFormat.parse(dateText));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		case 122:
			dismissDialog();
			if (result == 0) {
				// Replaces the whole queue; an empty batch leaves the name field unchanged and
				// shows a toast.
				randomNames = ResponseParser.parseStringList(json);
				if (!randomNames.isEmpty()) {
					fillRandomName();
				} else {
					showToast(StringCrypt.decrypt(""));
				}
				
				// The flags are read even when no names came back, and refreshSexView applies them
				// to the current sex.
				phoneBound = json.optBoolean(StringCrypt.decrypt(""));
				invitationRequired = json.optBoolean(StringCrypt.decrypt(""));
				refreshSexView();
			} else {
				showToast(json.optString(StringCrypt.decrypt("")));
			}
			break;
		case 123:
			// The server message is shown in every case; on failure the Timer is stopped and the
			// button restored at once.
			showToast(json.optString(StringCrypt.decrypt("")));
			if (result != 0) {
				if (null != timer) {
					timer.cancel();
					timer = null;
				}
				sendCodeButton.setEnabled(true);
				sendCodeButton.setText(StringCrypt.decrypt(""));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetworkError(int reqCode) {
		super.onNetworkError(reqCode);
		switch (reqCode) {
		// Only the code request needs local cleanup: the button is restored and the countdown
		// Timer stopped, as in a failed 123 reply.
		case 123:
			sendCodeButton.setEnabled(true);
			sendCodeButton.setText(StringCrypt.decrypt(""));
			if (null != timer) {
				timer.cancel();
				timer = null;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called only after a successful 111 reply; it stores today's date under two preference keys,
	 * marks the app as newly registered and fires the tracker events.
	 */
	private void saveRegisterInfo() {
		String date = new SimpleDateFormat(StringCrypt.decrypt(""), Locale.getDefault()).format(new Date());
		PrefsHelper.putString(StringCrypt.decrypt(""), date);
		PrefsHelper.putString(StringCrypt.decrypt(""), date);

		MyApplication.isNewRegister = true;
		EventTracker.trackDefaultEvents();
		EventTracker.trackFrameLevelEvents();

	}

	private void refreshSexView() {
		Drawable sexDrawable = getResources().getDrawable(R.drawable.btn_personal_data_sex_bg_pressed);
		sexDrawable.setBounds(new Rect(0, 0, CommonUtils.dpToPx(this, 16.0F), CommonUtils.dpToPx(this, 16.0F)));
		Drawable sexDrawable0 = getResources().getDrawable(R.drawable.btn_personal_data_sex_bg_normal);
		sexDrawable0.setBounds(new Rect(0, 0, CommonUtils.dpToPx(this, 16.0F), CommonUtils.dpToPx(this, 16.0F)));
		// Sex 1 shows the phone section only when phoneBound is set and hides the invitation
		// section. Otherwise the phone section shows if either flag is set and the invitation
		// section shows when invitationRequired is false. Example: sex 0 with both flags false
		// hides the phone section and shows the invitation section.
		if (sex == 1) {
			phoneLayout.setVisibility(phoneBound ? View.VISIBLE : View.GONE);
			invitationLayout.setVisibility(View.GONE);
			manButton.setEnabled(false);
			womanButton.setEnabled(true);
		} else {
			phoneLayout.setVisibility(phoneBound || invitationRequired ? View.VISIBLE : View.GONE);
			invitationLayout.setVisibility(invitationRequired ? View.GONE : View.VISIBLE);
			womanButton.setEnabled(false);
			manButton.setEnabled(true);
		}
		
		// The terms link copies the phone section's visibility, so it must run after that is set
		// above.
		termsText.setVisibility(phoneLayout.getVisibility());
	}

	public void onMainShown() {

		// Cancels any earlier Timer so only one countdown ticks at a time.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// Runs on the Timer's own thread at once and then every 1000 ms; below 1 it cancels itself
		// and posts 145, otherwise it posts 144.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				countdown--;
				if (countdown < 1) {
					timer.cancel();
					handler.sendEmptyMessage(145);
				} else {
					handler.sendEmptyMessage(144);
				}
			}
		}, 0, 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the Timer here prevents further ticks from posting to the handler after the
		// screen is gone.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter and D-pad center events are consumed here and never reach the focused view; all
		// other keys go to the normal dispatch.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}
}
