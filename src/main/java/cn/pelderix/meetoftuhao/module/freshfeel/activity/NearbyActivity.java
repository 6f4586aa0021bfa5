/*
 * Runs a two-page screen, a NearbyFragment and a HomeFragment in a ViewPager switched by a top
 * radio group, and routes user actions to chat, greeting, voice-call and unlock flows. Fragments
 * and dialogs post messages to the handler, with a User in msg.obj and a list position in arg1.
 * Handler cases either act locally or send a request tagged with a numeric code, and onResponse
 * dispatches on that same code. Fields such as targetUser, clickedPosition and appointmentMessage
 * carry state from the message that starts a flow to the response that finishes it. The pager is
 * built only when message 50 runs, either at once from onCreate or after a region is picked in
 * PhoneDialog.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallControl;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabView;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyFragment;
import cn.pelderix.meetoftuhao.module.freshfeel.view.GreetDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.FcoinPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.view.PhoneDialog;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.JsonRequests;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsEvents;
import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.imageutil.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Acts as both the pager's page listener and the radio group's listener, so swiping and tapping a
 * tab each update the other control.
 */
public class NearbyActivity extends BaseWithRedActivity implements ViewPager.OnPageChangeListener,
		RadioGroup.OnCheckedChangeListener {
	PageList<User> userPage = new PageList<User>();
	/**
	 * Cache key that message 51 uses to look up a cached mini-program list.
	 */
	private String pageCacheKey = StringCrypt.decrypt("");
	private String[] regionCodes;
	private Sign signInfo;
	private Agora agoraInfo;
	private ObjectCache<ConcurrentHashMap<String, Object>> pageCache = new ObjectCache<ConcurrentHashMap<String, Object>>();
	/**
	 * Per-conversation settings map for targetUser, loaded from RongMessageHelper. Case 34 reads
	 * the greet state from it, and a successful greeting rebuilds or updates it.
	 */
	private ConcurrentHashMap<String, Object> conversationExtras;
	/**
	 * Set by handler messages 32, 33, 34, 35 and 41. Requests sent later read it, and so do their
	 * responses (118, 331) and sendGreetMessage's callbacks. A newer tap replaces it before an
	 * older response arrives.
	 */
	private User targetUser;
	private SignDialog signBinder;
	private PhoneDialog phoneDialog;
	private GreetDialog greetDialog;
	/**
	 * Per-appointment value read in showGreetOptions. The unlock response (401) checks it again to
	 * decide whether to clear that preference entry.
	 */
	private String lastGreetState;
	/**
	 * List position of the last greet or call tap. It is written to preferences after a successful
	 * greeting.
	 */
	private int clickedPosition = -1;
	/**
	 * Time of the last accepted tap in message 34. It is used for the 1500 ms debounce and is not
	 * updated when a tap is dropped.
	 */
	private long lastClickTime = 0;
	/**
	 * Intent extra that lets onCreate skip the region dialog even when saved credentials or the
	 * avatar are missing.
	 */
	private boolean skipLogin;
	/**
	 * Starts at 1 and is set to 0 when the region dialog path is taken.
	 */
	private int pageState = 1;
	private NearbyFragment pageOneFragment;
	private HomeFragment pageTwoFragment;
	private ViewPager viewPager;
	private android.support.v4.app.FragmentPagerAdapter pagerAdapter;
	private List<Fragment> fragments;
	private RadioGroup topRadioGroup;
	private RadioButton oneRadioButton;
	private RadioButton twoRadioButton;
	private View viewOne;
	private View viewTwo;
	/**
	 * Appointment parsed from response 222. Messages 456 and 789, showGreetOptions and response
	 * 401 read it, and each is guarded or reached only after it is set.
	 */
	public AppointmentMessage appointmentMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivityOrLogin(getSelf(), NearbyActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_nearby_main);
			registerActionReceiver();
			// Sends request 111 and then either shows the region dialog or posts message 50 to
			// build the pager.
			showPermissionDialog();
			AnalyticsEvents.trackNearbyOpened();
		}
	}

	@Override
	public void onMainShown() {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Main-thread dispatcher for UI actions. GreetDialog receives this handler in case 32, so its
	 * buttons post back here. Messages 28, 50 and 51 are posted by this class itself.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Logs and reads two preference values without using what they return. msg.obj is cast
			// to String.
			case 28: {
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				String warn = (String) msg.obj;
				PrefsHelper.getString3(StringCrypt.decrypt(""));
				Logger.log(StringCrypt.decrypt(""), "");
				PrefsHelper.getString2(StringCrypt.decrypt(""), null);
				break;
			}
			// Creates GreetDialog and shows it before request 222 returns. Response 222 then fills
			// the dialog through bindAppointment, so this dialog must exist before that response
			// is handled.
			case 32: {
				EventTracker.trackInviteEvents();
				targetUser = (User) msg.obj;
				greetDialog = new GreetDialog(NearbyActivity.this, R.style.Dialog, handler);
				PrefsHelper.putLong(StringCrypt.decrypt(""), targetUser.getAppointmentId());
				RequestFactory.buildMessageRequest(PrefsHelper.getLong2(StringCrypt.decrypt("")), MyApplication.getSavedAccount(), MyApplication.getSavedPassword(),
						5, true).send(getSelf(), 222, StringCrypt.decrypt(""));
				greetDialog.show();
				showLoadingDialog(StringCrypt.decrypt(""));
				break;
			}
			// Opens a private chat only while RongIM reports CONNECTED. Otherwise it shows a
			// toast.
			case 33: {
				if (!isLoggedIn()) {
					goToLogin();
					break;
				}
				targetUser = (User) msg.obj;
				if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
					RongIM.getInstance().startPrivateChat(getSelf(), targetUser.getUserId() + "",
							targetUser.getNickname());
				} else {
					showToast2(StringCrypt.decrypt(""));
				}
				break;
			}
			case 34: {
				if (!isLoggedIn()) {
					goToLogin();
					break;
				}
				// Debounce example: an accepted tap at 10000 ms and the next at 11200 ms differ by
				// 1200, which is at most 1500, so the second is dropped. A tap at 11600 ms differs
				// by 1600 from the stored 10000 and is accepted.
				long nowClickTime = System.currentTimeMillis();
				if (nowClickTime - lastClickTime <= 1500) {
					// to avoid click too fast
					break;
				} else {
					lastClickTime = nowClickTime;
				}
				targetUser = (User) msg.obj;
				clickedPosition = msg.arg1;
				conversationExtras = RongMessageHelper.loadSettings(targetUser.getUserId()
						+ "");
				// Default greet state, used when no settings exist or the stored value is empty.
				String greetState = StringCrypt.decrypt("");
				if (conversationExtras != null) {
					greetState = (String) conversationExtras.get(StringCrypt.decrypt(""));
					if (TextUtils.isEmpty(greetState)) {
						greetState = StringCrypt.decrypt("");
					}
				}
				// A greeting is sent (ending in response 118) only when both the greet state and
				// the user's age string match fixed values. Every other combination opens the chat
				// instead.
				if (TextUtils.equals(greetState, StringCrypt.decrypt("")) && TextUtils.equals(targetUser.getAge() + "", StringCrypt.decrypt(""))) {
					EventTracker.trackStartupEvents();
					sendGreet(targetUser);
				} else {
					if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
						RongIM.getInstance().startPrivateChat(getSelf(),
								targetUser.getUserId() + "", targetUser.getNickname());
					} else {
						showToast2(StringCrypt.decrypt(""));
					}
				}
				break;
			}
			// Stores two flags and the tapped position in preferences, then opens the image detail
			// screen with the User as an extra.
			case 35: {
				if (!isLoggedIn()) {
					goToLogin();
					break;
				}
				targetUser = (User) msg.obj;
				int position = msg.arg1;
				PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
				PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
				PrefsHelper.putString(StringCrypt.decrypt(""), "" + position);
				Intent intent = new Intent(NearbyActivity.this, HeadImageDetailActivity.class);
				intent.putExtra(StringCrypt.decrypt(""), targetUser);
				startActivity(intent);
				break;
			}
			// Does nothing until response 222 has set appointmentMessage. Ids go to the detail
			// screen through preferences rather than intent extras, and CLEAR_TOP reuses an
			// existing instance on the stack.
			case 456:
				if (appointmentMessage != null) {
					Intent mIntent = new Intent();
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntent.setClass(NearbyActivity.this, DetailTestActivitiy.class);
					PrefsHelper.putLong(StringCrypt.decrypt(""), appointmentMessage.getId());
					PrefsHelper.putLong(StringCrypt.decrypt(""), appointmentMessage.getPartner().getUserId());
					PrefsHelper.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
					startActivity(mIntent);
				}
				break;
			// Goes through handleProfileTap, which decides between toasts, a VIP screen and an
			// unlock request (response 401).
			case 789: {
				if (!isLoggedIn()) {
					goToLogin();
					break;
				}
				if (appointmentMessage != null) {
					EventTracker.trackOptionEventWithMap(1);
					handleProfileTap();
				}
				break;
			}
			// The throttle is checked before the login check, so a tap within 1000 ms of the last
			// accepted one is ignored even when logged out.
			case 41: {
				if (!isThrottled(1000)) {
					if (!isLoggedIn()) {
						goToLogin();
						break;
					}
					targetUser = (User) msg.obj;
					clickedPosition = msg.arg1;
					if (CallControl.isPluginReady()) {
						// Example: a score of 60 against a call cost of 60 gives a type 1 dialog
						// whose confirm sends the call request. A score of 50 gives a type 2
						// dialog that opens recharge.
						if (MyApplication.currentUser.getScore() >= MyApplication.userDataConfig.getCallCost()) {
							showPayDialog(1, 1);
						} else {
							AnalyticsEvents.trackCallRechargePrompt();
							showPayDialog(2, 1);
						}
					} else {
						showToast2(StringCrypt.decrypt(""));
					}
				}
				break;
			}
			// Fragments must be created before the pager, because the adapter reads the fragments
			// list.
			case 50: {
				initFragments();
				initPager();
				showAdDialog();
				break;
			}
			// Skipped when LaunchMiniProActivity is already on top or a preference flag is set.
			case 51: {
				boolean topIsLaunchMini = TextUtils.equals(CommonUtils.getTopActivityName(MyApplication
						.getInstance2()), LaunchMiniProActivity.class.getCanonicalName());
				if (!topIsLaunchMini && !PrefsHelper.getBoolean2(StringCrypt.decrypt(""))) {
					ObjectCache<PageList<?>> objectCache = new ObjectCache<PageList<?>>();
					// A cached, non-empty list launches a random entry as an extra. A missing
					// cache entry or a null list launches with no extra. A cached but empty list
					// launches nothing.
					if (objectCache.get(pageCacheKey) != null && objectCache.get(pageCacheKey).getList() != null) {
						List<?> miniprogramList = objectCache.get(pageCacheKey).getList();
						if (miniprogramList != null && !miniprogramList.isEmpty()) {
							int randomIndex = new Random().nextInt(miniprogramList.size());
							launchWithExtra(LaunchMiniProActivity.class, StringCrypt.decrypt(""), (Serializable) miniprogramList.get(randomIndex));
						}
					} else {
						launch(LaunchMiniProActivity.class);
					}
				}
				break;
			}
			}
		}

	};

	private boolean isLoggedIn() {
		if (MyApplication.currentUser == null) {
			return false;
		} else {
			return true;
		}
	}

	private void goToLogin() {
		IntentUtils.startActivityOrLoginWithRedirect(getSelf(), LoginEnterActivity.class);
	}

	/**
	 * type selects both the dialog's look and the confirm action: 1 sends the call request with
	 * callType as its role, and 2 opens voice recharge. onExit only dismisses.
	 */
	private void showPayDialog(int type, int callType) {
		FcoinPromptDialog dialog = new FcoinPromptDialog(getSelf(), type);
		dialog.setPromptListener(new FcoinPromptDialog.PromptListener() {
			@Override
			public void onExit() {
				dialog.dismiss();
			}

			@Override
			public void onStay() {
				switch (type) {
				case 1:
					sendCallRequest(callType, 0);
					dialog.dismiss();
					break;
				case 2:
					launchWithExtra(RechargeVoiceActivity.class, StringCrypt.decrypt(""), 1);
					dialog.dismiss();
					break;
				}
				dialog.dismiss();
			}

		});
		dialog.show();
	}

	/**
	 * Returns silently, with no loading dialog or toast, when CallControl is not connected. The
	 * answer arrives as response 331 and targets the current targetUser.
	 */
	private void sendCallRequest(int role, int type) {
		if (!CallControl.isConnected()) {
			return;
		}
		showLoadingDialog(StringCrypt.decrypt(""));
		RequestFactory.buildLongIntIntRequest(NearbyActivity.this.targetUser.getUserId(), role, type).send(getSelf(), 331, StringCrypt.decrypt(""));
	}

	private long lastThrottleTime = 0;

	/**
	 * True when less than throughput ms have passed since the last accepted call. Only accepted
	 * calls move lastThrottleTime. Math.abs also treats a clock moved backwards as elapsed
	 * distance. Example: with a limit of 1000 and last 5000, a call at 5600 is throttled, and a
	 * call at 6200 passes and stores 6200.
	 */
	private boolean isThrottled(int throughput) {
		long nowTime = System.currentTimeMillis();
		if (Math.abs(nowTime - lastThrottleTime) < throughput) {
			return true;
		}
		lastThrottleTime = nowTime;
		return false;
	}

	/**
	 * 檢查是否需要彈出廣告
	 */
	private void showAdDialog() {
		if (GainCouponActivity.hasCoupon()) {
			launch(GainCouponActivity.class);
		}
	}

	private void showPermissionDialog() {
		// Request 111 is sent on every create, whichever branch follows.
		RequestFactory.buildEmptyRequest3().send(getSelf(), 111);
		signBinder = new SignDialog(R.style.Dialog, this);
		skipLogin = getIntent().getBooleanExtra(StringCrypt.decrypt(""), false);
		// && binds tighter than ||, so without skipLogin the dialog shows when account and
		// password are both empty, or when the avatar is empty. Example: account saved, avatar
		// empty gives the dialog.
		if (!skipLogin && (TextUtils.isEmpty(MyApplication.getSavedAccount()) && TextUtils.isEmpty(MyApplication.getSavedPassword()) || TextUtils.isEmpty(MyApplication.getSavedAvatar()))) {
			openAppSettings();
		} else {
			handler.obtainMessage(50).sendToTarget();
		}

	}

	/**
	 * The region dialog stands in front of the pager. Message 50 is posted only from
	 * onRegionSelected, so the tabs stay disabled until a region is chosen.
	 */
	private void openAppSettings() {
		pageState = 0;
		MyApplication.getDistrictMap();
		phoneDialog = new PhoneDialog(this, R.style.Dialog, StringCrypt.decrypt(""));
		phoneDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean isProcessed = false;
				// Reacting only to ACTION_UP makes handleBack run once per back press instead of
				// on both down and up.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					handleBack();
					isProcessed = true;
				}
				return isProcessed;
			}
		});
		phoneDialog.setRegionListener(new PhoneDialog.RegionListener() {
			@Override
			public void onRegionSelected(String countryCode, String chinaCode) {
				// One of two codes picks chinaCode as the lookup key, and any other code uses
				// countryCode. districtMap must map the key to an array of at least two entries,
				// because indexes 0 and 1 are read below.
				if (countryCode.equals(StringCrypt.decrypt("")) || countryCode.equals(StringCrypt.decrypt(""))) {
					regionCodes = MyApplication.districtMap.get(chinaCode);
					PrefsHelper.putString(StringCrypt.decrypt(""), chinaCode);
				} else {
					regionCodes = MyApplication.districtMap.get(countryCode);
					PrefsHelper.putString(StringCrypt.decrypt(""), countryCode);
				}
				PrefsHelper.putString(StringCrypt.decrypt(""), regionCodes[1]);
				PrefsHelper.putString(StringCrypt.decrypt(""), regionCodes[0]);
				// Appends the suffix only when absent, so the stored value always ends with it
				// exactly once.
				if (!chinaCode.endsWith(StringCrypt.decrypt(""))) {
					chinaCode += StringCrypt.decrypt("");
				}
				PrefsHelper.putString(StringCrypt.decrypt(""), chinaCode);
				PrefsHelper.putString(StringCrypt.decrypt(""), "");
				PrefsHelper.putString(StringCrypt.decrypt(""), chinaCode);
				// Request 666 is sent only when a user id is known.
				if (MyApplication.getCurrentUserId() != null) {
					RequestFactory.buildEmptyRequest().send(getSelf(), 666);
				}
				handler.obtainMessage(50).sendToTarget();
			}
		});
		phoneDialog.show();
	}

	/**
	 * 发送每日签到信息
	 */
	private void sendDailyCheckIn() {
		// Response 88 records today's check-in so that needsDailyCheckIn stops returning true.
		if (MyApplication.currentUser != null) {
			RequestFactory.buildEmptyRequest7().send(getSelf(), 88);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the login flag is set, this resume posts message 28 and skips the tab check, the
		// check-in and onUserUpdated.
		boolean showLaunchMiniProgram = PrefsHelper.getBoolean3(StringCrypt.decrypt(""), false);
		boolean showLoginMiniProgram = PrefsHelper.getBoolean3(StringCrypt.decrypt(""), false);
		if (showLoginMiniProgram) {
			handler.obtainMessage(28, StringCrypt.decrypt("")).sendToTarget();
		} else {
			if (showLaunchMiniProgram) {
				handler.obtainMessage(28, StringCrypt.decrypt("")).sendToTarget();
			}
			// binding is the BottomTabView created in registerActionReceiver.
			binding.checkTab(binding.cityTab);
			if (needsDailyCheckIn()) {
				sendDailyCheckIn();
			}
			onUserUpdated();
		}
	}

	private Boolean needsDailyCheckIn() {
		// Integer.valueOf(1).equals also returns false for a null user type, so only type 1 users
		// check in.
		if (MyApplication.currentUser == null || !Integer.valueOf(1).equals(MyApplication.currentUser.getUserType())) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(StringCrypt.decrypt(""));
		Date date = new Date();
		// Compares today's formatted date plus the user id (for a date string D and id 42, "D42")
		// with the string that response 88 saved. A new day or a different user gives true.
		String nowDate = format.format(date) + MyApplication.currentUser.getUserId();
		return !nowDate.equals(PrefsHelper.getString3(StringCrypt.decrypt("")));
	}

	protected void sendGreet(User targetUser) {
		// The result arrives as response 118.
		showLoadingDialog(null);
		RequestFactory.buildStringStringIntRequest(targetUser.getUserId() + "", targetUser.getUserType() + "", 1).send(getSelf(), 118, StringCrypt.decrypt(""));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResponse(JsonResponse response, int requestCode) {
		JSONObject json = response.getJson();
		switch (requestCode) {
		case 88: // 签到
			// Code 2 still records today's date, so a rejected check-in is not retried on the next
			// resume that day. Any other code only shows the server text.
			dismissDialog();
			if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
				signInfo = ResponseParser.parseSign(response.getJson());
				showSignState(signInfo);
				if (!MyApplication.checkInState.isCheckedIn()) {
					MyApplication.checkInState.setCheckedIn(true);
				}
				SimpleDateFormat format = new SimpleDateFormat(StringCrypt.decrypt(""));
				Date date = new Date();
				String nowDate = format.format(date);
				nowDate += MyApplication.currentUser.getUserId();
				PrefsHelper.putString(StringCrypt.decrypt(""), nowDate);
			} else if (response.getJson().optInt(StringCrypt.decrypt("")) == 2) {
				SimpleDateFormat format = new SimpleDateFormat(StringCrypt.decrypt(""));
				Date date = new Date();
				String nowDate = format.format(date);
				nowDate += MyApplication.currentUser.getUserId();
				PrefsHelper.putString(StringCrypt.decrypt(""), nowDate);
			} else {
				showToast2(response.getJson().optString(StringCrypt.decrypt("")));
			}
			break;
		case 111:
			// A non-empty token is stored. An empty one makes this send a broadcast carrying the
			// conversation type (defaulted when empty) and the type number.
			if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
				String registToken = response.getJson().optString(StringCrypt.decrypt(""));
				int registType = response.getJson().optInt(StringCrypt.decrypt(""));
				String conversationType = response.getJson().optString(StringCrypt.decrypt(""));
				if (TextUtils.isEmpty(conversationType)) {
					conversationType = StringCrypt.decrypt("");
				}
				if (!TextUtils.isEmpty(registToken)) {
					PrefsHelper.putString(StringCrypt.decrypt(""), registToken);
				} else {
					Intent intent = new Intent(StringCrypt.decrypt(""));
					intent.putExtra(StringCrypt.decrypt(""), conversationType);
					intent.putExtra(StringCrypt.decrypt(""), registType);
					sendBroadcast(intent);
				}
			}
			break;
		case 118: // 发送招呼
			// After success, this posts message 28 and sends the greeting IM message built from
			// the parsed Greet to targetUser.
			dismissDialog();
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				showToast2(StringCrypt.decrypt(""));
				PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
				PrefsHelper.putString(StringCrypt.decrypt(""), "" + clickedPosition);
				handler.obtainMessage(28, StringCrypt.decrypt("")).sendToTarget();
				Greet greet = ResponseParser.parseGreet(response.getJson());
				sendGreetMessage(greet);
				AnalyticsEvents.trackGreetSent();
			} else {
				showToast2(json.optString(StringCrypt.decrypt("")));
			}
			break;
		case 301: {
			// The WeChat mini program is launched only when appId and userName are both non-empty.
			// path may be empty.
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				String appId = json.optString(StringCrypt.decrypt(""));
				String userName = json.optString(StringCrypt.decrypt(""));
				String path = json.optString(StringCrypt.decrypt(""));
				if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(userName)) {
					IWXAPI api = WXAPIFactory.createWXAPI(getSelf(), appId);
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = userName; // 填小程序原始id
					req.path = path; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
					req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版
					api.sendReq(req);
				}
			}
			break;
		}
		case 110: {
			// Only parses the channel data and logs its id.
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				agoraInfo = ResponseParser.parseAgoraWithId(response.getJson());
				int channelId = agoraInfo.getId();
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + channelId);
			}
			break;
		}
		case 331: {
			// type 1 means the call is accepted. A channel name equal to the uid shows a toast,
			// and the break leaves the whole switch, which skips the location update below.
			dismissDialog();
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				int type = json.optInt(StringCrypt.decrypt(""));
				if (type == 1) {
					AnalyticsEvents.trackCallStarted();
					agoraInfo = ResponseParser.parseAgora(response.getJson());
					if (TextUtils.equals(agoraInfo.getChannelName(), agoraInfo.getUid())) {
						showToast2(StringCrypt.decrypt(""));
						break;
					}
					targetUser.setRole(1);
					launchWithExtras(ChatSingleCallActivity.class, StringCrypt.decrypt(""), targetUser, StringCrypt.decrypt(""), agoraInfo,
							StringCrypt.decrypt(""), false, StringCrypt.decrypt(""), 1002);
				} else {
					AnalyticsEvents.trackCallRejected();
					String text = json.optString(StringCrypt.decrypt(""));
					showToast2(TextUtils.isEmpty(text) ? StringCrypt.decrypt("") : text);
				}
				if (!json.isNull(StringCrypt.decrypt(""))) {
					MyApplication.updateLocation(null, json.optDouble(StringCrypt.decrypt("")));
				}
			} else {
				showToast2(StringCrypt.decrypt(""));
				RequestFactory.buildMixedRequest(2, 4, System.currentTimeMillis(), 0, 0).send(getSelf(), 110,
						StringCrypt.decrypt(""));
			}
			break;
		}
		case 401: {
			// Non-VIP users have their local unlock count raised by 1. The server answer's id
			// field goes through Long.parseLong, which throws NumberFormatException when it is
			// absent, because optString then returns "".
			dismissDialog();
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				if (!MyApplication.isVip()) {
					MyApplication.userDataConfig.setUnlockTimes(MyApplication.userDataConfig.getUnlockTimes() + 1);
					Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + MyApplication.userDataConfig.getUnlockTimes());
				}
				MyApplication.updateLocation(json.optDouble(StringCrypt.decrypt("")), json.optDouble(StringCrypt.decrypt("")));
				EventTracker.trackLevelEventWithMap(0);
				String key = StringCrypt.decrypt("");
				String value = JsonRequests.buildOrderJson(StringCrypt.decrypt(""), appointmentMessage.getId(), Long.parseLong(json.optString(StringCrypt.decrypt(""))), MyApplication.currentUser.getUserId(), StringCrypt.decrypt(""));
				RongMessageHelper.sendTextMessage(key, appointmentMessage.getPartner().getUserId() + "", value, null, 0);
				RongMessageHelper.initUnreadCount(appointmentMessage.getPartner().getUserId() + "", 1);
				RongMessageHelper.applyPendingNotification(appointmentMessage.getPartner().getUserId() + "");
				AnalyticsEvents.trackUnlockSucceeded();
				// Clears the per-appointment preference entry only when the state read in
				// showGreetOptions matches.
				if (TextUtils.equals(lastGreetState, StringCrypt.decrypt(""))) {
					PrefsHelper.putString(StringCrypt.decrypt("") + appointmentMessage.getId(), null);
				}
				showToast2(StringCrypt.decrypt(""));
			} else {
				String errMsg = json.optString(StringCrypt.decrypt(""));
				showToast2(errMsg);
			}
			break;
		}
		case 222: {
			// When the partner is the logged-in user, this returns without binding. The loading
			// dialog is already dismissed, and the GreetDialog from case 32 stays unfilled.
			dismissDialog();
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				appointmentMessage = ResponseParser.parseAppointment(response.getJson());
				appointmentMessage.getIncome().longValue();
				if (isLoggedIn()) {
					if (appointmentMessage.getPartner().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
						return;
					}
				}
				bindAppointment(appointmentMessage);
			} else {
				showToast2(response.getString(StringCrypt.decrypt("")));
			}
			break;
		}
		case 666:
			dismissDialog();
			if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
			}
			break;
		}
	}

	protected void showSignState(Sign sign) {
		// A state of -1 shows days, points and the sign button. A state of 0 hides points. Any
		// other state shows the signed icon with the image loaded from the server URL.
		if (sign.getState() == -1) {
			signBinder.daysLayout.setVisibility(View.VISIBLE);
			signBinder.pointsText.setVisibility(View.VISIBLE);
			signBinder.daysText.setText((int) sign.getReward() + StringCrypt.decrypt(""));
			signBinder.pointsText.setText(sign.getPoints() + "");
			signBinder.signButton.setVisibility(View.VISIBLE);
			signBinder.signedIcon.setVisibility(View.GONE);
		} else if (sign.getState() == 0) {
			signBinder.daysLayout.setVisibility(View.VISIBLE);
			signBinder.pointsText.setVisibility(View.GONE);
			signBinder.daysText.setText((int) sign.getReward() + StringCrypt.decrypt(""));
			signBinder.signButton.setVisibility(View.VISIBLE);
			signBinder.signedIcon.setVisibility(View.GONE);
		} else {
			signBinder.daysLayout.setVisibility(View.GONE);
			signBinder.pointsText.setVisibility(View.VISIBLE);
			signBinder.pointsText.setText(sign.getPoints() + "");
			signBinder.signButton.setVisibility(View.GONE);
			signBinder.signedIcon.setVisibility(View.VISIBLE);
			new ImageLoader(sign.getImageUrl(), null).display(signBinder.signedIcon, 300);
		}
	}

	/**
	 * 发送招呼消息
	 */
	protected void sendGreetMessage(Greet greet) {
		// Sends only while RongIM is CONNECTED. The callbacks read the targetUser field when they
		// run, not when the message was sent.
		final Integer greetType = greet.getGreetType();
		TextMessage msg = TextMessage.obtain(greet.getContent());
		msg.setExtra(greet.getExtra());
		if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetUser.getUserId() + "", msg, null, null, new RongIMClient.SendMessageCallback() {
				@Override
				public void onSuccess(Object obj) {
					Integer messageId = (Integer) obj;
					conversationExtras = RongMessageHelper.loadSettings(targetUser.getUserId() + "");
					// A conversation without settings gets a new five-entry map that is saved
					// whole. Existing settings are updated field by field through saveSettings.
					if (conversationExtras == null) {
						conversationExtras = new ConcurrentHashMap<String, Object>();
						conversationExtras.put(StringCrypt.decrypt(""), targetUser.getPhotoCount() == null ? StringCrypt.decrypt("") : targetUser.getPhotoCount() + "");
						conversationExtras.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
						conversationExtras.put(StringCrypt.decrypt(""), greetType == null ? StringCrypt.decrypt("") : greetType + "");
						conversationExtras.put(StringCrypt.decrypt(""), true);
						conversationExtras.put(StringCrypt.decrypt(""), targetUser.getUserType() == null ? StringCrypt.decrypt("") : targetUser.getUserType() + "");
						RongMessageHelper.saveSettingsMap(targetUser.getUserId() + "", conversationExtras);
					} else {
						RongMessageHelper.saveSettings(targetUser.getUserId() + "", null, greetType == null ? StringCrypt.decrypt("") : greetType + "", true,
								targetUser.getPhotoCount() == null ? StringCrypt.decrypt("") : targetUser.getPhotoCount() + "",
										targetUser.getUserType() == null ? StringCrypt.decrypt("") : targetUser.getUserType() + "", null, null, null);
					}
					RongMessageHelper.initUnreadCount(targetUser.getUserId() + "", 1);
					// Fetches the latest 2 messages to tell whether the greeting is the only one.
					RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetUser.getUserId() + "", 2, new RongIMClient.ResultCallback() {

						@Override
						public void onSuccess(Object obj) {
							@SuppressWarnings("unchecked")
							List<io.rong.imlib.model.Message> messages = (List<io.rong.imlib.model.Message>) obj;
							handleLatestMessages(messages);
						}

						@Override
						public void onError(RongIMClient.ErrorCode code) {
						}

						public void handleLatestMessages(List<io.rong.imlib.model.Message> messages) {
							// A size of 1 means only the greeting just sent exists. Removal runs
							// on the UI thread because this callback may run on another thread.
							if (messages == null || messages.size() <= 1) {
								// 如果从未聊过天则清空聊天记录
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetUser.getUserId() + "", null);
									}
								});
							}
						}
					});
				}

				@Override
				public void onError(Integer messageId, RongIMClient.ErrorCode e) {
				}
			}, null);
		} else {
			showToast2(StringCrypt.decrypt(""));
		}
	}

	/**
	 * Fills the GreetDialog created in case 32 with the partner's profile and the appointment
	 * details.
	 */
	private void bindAppointment(AppointmentMessage appointmentMessage) {
		greetDialog.greetButton.setTag(StringCrypt.decrypt(""));
		greetDialog.avatarView.setImageURI(Uri.parse(CommonUtils.validatePrefix(appointmentMessage.getPartner().getAvatarUrl())));
		greetDialog.nicknameText.setText(appointmentMessage.getPartner().getNickname());
		if (appointmentMessage.getPartner().getLevel() > 0) {
			greetDialog.vipBadge.setVisibility(View.VISIBLE);
		} else {
			greetDialog.vipBadge.setVisibility(View.GONE);
		}
		if (appointmentMessage.getPartner().getUserType() == 0) {
			greetDialog.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			greetDialog.sexIcon.setImageResource(R.drawable.icon_sex_woman);

		} else {
			greetDialog.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			greetDialog.sexIcon.setImageResource(R.drawable.icon_sex_man);
		}
		greetDialog.followCountText.setText(appointmentMessage.getPartner().getFollowCount() + "");
		// Divides by 1000 before formatting. For example, 2350 becomes 2.35.
		Double rating = appointmentMessage.getPartner().getDistance() / 1000d;
		DecimalFormat format = new DecimalFormat(StringCrypt.decrypt(""));
		String ratingStr = format.format(rating);
		greetDialog.priceText.setText(ratingStr + StringCrypt.decrypt(""));
		greetDialog.descriptionText.setText(appointmentMessage.getDescription() + "");
		greetDialog.addressText.setText(appointmentMessage.getAddress() + "");
		String time = DateUtils.formatDateWithWeekday(appointmentMessage.getDateTime(), StringCrypt.decrypt(""), null);
		Integer timeQuantum = appointmentMessage.getTimeType();
		// Time types 1 to 5 append a suffix to the same formatted date. Type 0 formats the date
		// differently. Any other value leaves timeText unchanged.
		if (timeQuantum == 1) {
			greetDialog.timeText.setText(time + StringCrypt.decrypt(""));
		} else if (timeQuantum == 2) {
			greetDialog.timeText.setText(time + StringCrypt.decrypt(""));
		} else if (timeQuantum == 3) {
			greetDialog.timeText.setText(time + StringCrypt.decrypt(""));
		} else if (timeQuantum == 4) {
			greetDialog.timeText.setText(time + StringCrypt.decrypt(""));
		} else if (timeQuantum == 5) {
			greetDialog.timeText.setText(time + StringCrypt.decrypt(""));
		} else if (timeQuantum == 0) {
			greetDialog.timeText.setText(DateUtils.formatDateWithWeekday(appointmentMessage.getDateTime(), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
		}
		greetDialog.occupationText.setText(appointmentMessage.getOccupation() + "");
		// A weight of 1 shows the disabled style and makes the greet button unclickable.
		if (appointmentMessage.getWeight() == 1) {
			greetDialog.greetButton.setBackgroundResource(R.drawable.nearby_btn_is_bg);
			greetDialog.greetButton.setClickable(false);
			greetDialog.greetButton.setText(StringCrypt.decrypt(""));
		} else {
			greetDialog.greetButton.setBackgroundResource(R.drawable.nearby_btn_bg);
			greetDialog.greetButton.setClickable(true);
			greetDialog.greetButton.setText(StringCrypt.decrypt(""));
		}
	}

	@Override
	protected void onDestroy() {
		// The default is true, so a missing key also gets written as false.
		if (PrefsHelper.getBoolean3(StringCrypt.decrypt(""), true)) {
			PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
		}
		super.onDestroy();
	}

	/**
	 * Binds views and disables both tabs until initPager enables them. It also creates the bottom
	 * tab binding that onResume uses.
	 */
	void registerActionReceiver() {
		viewPager = (ViewPager) findViewById(R.id.nearby_viewpager);
		topRadioGroup = (RadioGroup) findViewById(R.id.nearby_top_center_radiogroup);
		oneRadioButton = (RadioButton) findViewById(R.id.nearby_top_one_rb);
		twoRadioButton = (RadioButton) findViewById(R.id.nearby_top_two_rb);
		oneRadioButton.setEnabled(false);
		twoRadioButton.setEnabled(false);

		viewOne = findViewById(R.id.nearby_top_view_one);
		viewTwo = findViewById(R.id.nearby_top_view_two);

		binding = new BottomTabView(this, findViewById(R.id.yh_bottom));
	}

	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		pageOneFragment = new NearbyFragment();
		pageTwoFragment = new HomeFragment();
		fragments.add(pageOneFragment);
		fragments.add(pageTwoFragment);
	}

	private void initPager() {
		// The adapter returns the prebuilt fragments, so getCount and getItem depend on
		// initFragments having run.
		pagerAdapter = new android.support.v4.app.FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// The listener is added after setCurrentItem(0), so the initial selection does not reach
		// onPageSelected.
		viewPager.addOnPageChangeListener(this);

		oneRadioButton.setEnabled(true);
		twoRadioButton.setEnabled(true);
		topRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		handleBack();
		return true;
	}

	/**
	 * The checks run in order. Tapping one's own appointment gives a toast, then a height of 1
	 * gives a toast. After that, userAge 0 with weight 0 opens showGreetOptions, weight 1 shows a
	 * toast, and any other weight does nothing. Values 1 to 6 show toasts, and other values do
	 * nothing.
	 */
	private void handleProfileTap() {
		int age = appointmentMessage.getUserAge();
		int favor = appointmentMessage.getHeight();
		if (appointmentMessage.getPartner().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
			showToast2(StringCrypt.decrypt(""));
		} else if (favor == 1) {
			showToast2(StringCrypt.decrypt(""));
		} else {
			switch (age) {
			case 0:
				if (appointmentMessage.getWeight() == 0) {
					showGreetOptions();
				} else if (appointmentMessage.getWeight() == 1) {
					showToast2(StringCrypt.decrypt(""));
				}
				break;
			case 1:
				showToast2(StringCrypt.decrypt(""));
				break;
			case 2:
				showToast2(StringCrypt.decrypt(""));
				break;
			case 3:
				showToast2(StringCrypt.decrypt(""));
				break;
			case 4:
			case 5:
			case 6:
				showToast2(StringCrypt.decrypt(""));
				break;
			}
		}
	}

	protected void showGreetOptions() {
		// The cost is compared with 0 after unboxing, so 0.0 counts as free.
		Double cost = appointmentMessage.getScore();
		PrefsHelper.putString(StringCrypt.decrypt(""), appointmentMessage.getAddress());
		PrefsHelper.putLong(StringCrypt.decrypt(""), appointmentMessage.getPartner().getUserId());
		PrefsHelper.putLong(StringCrypt.decrypt(""), appointmentMessage.getId());
		int maxTimes = MyApplication.userDataConfig.getMaxUnlockTimes();
		int usedTimes = MyApplication.userDataConfig.getUnlockTimes();
		Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + usedTimes + StringCrypt.decrypt("") + maxTimes);
		lastGreetState = PrefsHelper.getString3(StringCrypt.decrypt("") + appointmentMessage.getId());
		// VIP users always unlock. Others unlock only when the cost is 0 or the stored state
		// matches, and are otherwise sent to VipActivity.
		if (MyApplication.isVip()) {
			requestUnlock();
		} else {
			if (cost == 0 || TextUtils.equals(lastGreetState, StringCrypt.decrypt(""))) {
				requestUnlock();
			} else {
				launchWithClass(VipActivity.class, StringCrypt.decrypt(""), NearbyActivity.class);
			}
		}
	}

	/**
	 * The result arrives as response 401, which uses appointmentMessage again.
	 */
	private void requestUnlock() {
		showLoadingDialog(StringCrypt.decrypt(""));
		RequestFactory.buildSearchRequest(appointmentMessage.getId(), null, null, null, 0L, 0).send(getSelf(), 401, StringCrypt.decrypt(""));
	}

	@Override
	public void onUserUpdated() {
		// Setting the flag before scheduling makes the popups schedule only once while the flag
		// stays true.
		if (!PrefsHelper.getBoolean2(StringCrypt.decrypt("")) && MyApplication.isDataConfigEnabled()
				&& MyApplication.userDataConfig.getMiniProPopupSwitch() != 0 && MyApplication.userDataConfig.getMiniProPopupList() != null) {
			PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
			for (int i = 0; i < MyApplication.userDataConfig.getMiniProPopupList().size(); i++) {
				// Schedules one message 51 per list entry, one minute apart. Three entries fire at
				// 0, 60000 and 120000 ms.
				handler.sendEmptyMessageDelayed(51, 1000 * i * 60);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The selected tab gets 32sp bold text with no padding. The other gets 18sp regular text
		// with 3dp bottom padding, and the indicator view under the selected tab is shown.
		switch (checkedId) {
		case R.id.nearby_top_one_rb:
			oneRadioButton.setTextSize(32);
			oneRadioButton.setTypeface(Typeface.DEFAULT_BOLD);
			oneRadioButton.setPadding(0, 0, 0, 0);
			twoRadioButton.setTextSize(18);
			twoRadioButton.setTypeface(Typeface.DEFAULT);
			twoRadioButton.setPadding(0, 0, 0, CommonUtils.dpToPx(NearbyActivity.this, 3));
			viewOne.setVisibility(View.VISIBLE);
			viewTwo.setVisibility(View.GONE);
			viewPager.setCurrentItem(0);
			break;
		case R.id.nearby_top_two_rb:
			oneRadioButton.setTextSize(18);
			oneRadioButton.setTypeface(Typeface.DEFAULT);
			oneRadioButton.setPadding(0, 0, 0, CommonUtils.dpToPx(NearbyActivity.this, 3));
			twoRadioButton.setTextSize(32);
			twoRadioButton.setTypeface(Typeface.DEFAULT_BOLD);
			twoRadioButton.setPadding(0, 0, 0, 0);
			viewOne.setVisibility(View.GONE);
			viewTwo.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		switch (arg0) {
		case 0:
			oneRadioButton.setChecked(true);
			break;
		case 1:
			twoRadioButton.setChecked(true);
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
