/*
 * Holds the app-wide state as static fields: the signed-in user and its config, screen and channel
 * info, label tables, date-type icon maps, a region lookup and the list of live activities.
 * onCreate fills the screen info, restores the cached user and config, initialises RongIM, starts
 * tracking activities and starts SysTimeService. Helpers that read instance only work after
 * onCreate has run. A sign-in sets currentUser, persists it with saveUserData and then calls
 * onLogin, which registers the message handlers and connects to RongIM; logout2 clears that state
 * again. Many fields are aliases of one object, so a change made through any alias is seen through
 * all of them.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.util.DisplayMetrics;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.ConfigBean;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.message.ops.CommandRouter;
import cn.pelderix.meetoftuhao.module.message.ops.MessageLimiter;
import cn.pelderix.meetoftuhao.module.message.ops.MessageRecallHelper;
import cn.pelderix.meetoftuhao.module.message.provider.PrivateConversationItemProvider;
import cn.pelderix.meetoftuhao.module.message.provider.RichContentMessageProvider;
import cn.pelderix.meetoftuhao.module.message.provider.TextMessageProvider;

import com.umeng.analytics.AnalyticsConfig;

import frame.base.FrameApplication;
import frame.cache.Logger;
import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.service.SysTimeService;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class MyApplication extends FrameApplication {

	/**
	 * Set in onCreate and null before it; getInstance, getInstance2, getApp and getContext all
	 * return this same object.
	 */
	private static MyApplication instance;

	/** 当前登录用户 */
	public static User currentUser;
	/**
	 * logout2 sets loginUser and tempUser to null together with currentUser.
	 */
	public static User loginUser;
	public static User tempUser;
	/**
	 * Source for saveUser, which copies it into currentUser and persists it.
	 */
	public static User user;
	public static User pendingUser;

	/** 用户的配置(价格, 次数, 开关) */
	public static UserDataConfig userDataConfig;
	/**
	 * These three point at the same object as userDataConfig. loadUserData and saveConfig re-point
	 * them, so if userDataConfig is replaced without calling saveConfig, they keep the old object.
	 */
	public static UserDataConfig account;
	public static UserDataConfig accountStatus;
	public static UserDataConfig priceConfig;

	/** 角标, 签到等状态 */
	public static ConfigBean appConfig;
	/**
	 * redFlags and checkInState point at the same object as appConfig. loadUserData creates a
	 * fresh ConfigBean on each launch, and this class never persists it.
	 */
	public static ConfigBean redFlags;
	public static ConfigBean checkInState;

	/**
	 * Built in onCreate, and screen is the same object. screenWidth, width and displayWidth all
	 * hold the same pixel width.
	 */
	public static ScreenInfo deviceInfo;
	public static ScreenInfo screen;

	public static Dynamic selectedDynamic;
	public static Dynamic currentDynamic;
	public static ConcurrentHashMap<Long, Dynamic> dynamicCache;
	public static Vector<Goods> goodsList;
	public static JumpMall jumpMall;

	public static Class<?> restartClass;
	public static Class<?> startClass;
	/**
	 * Set on each onActivityResumed, so it names the class of the activity most recently brought
	 * to the foreground.
	 */
	public static Class<?> currentActivityClass;
	public static String currentAction;
	public static String cachedString;

	/**
	 * Set to true by onLogin and back to false by logout2.
	 */
	public static boolean isOnline = false;
	public static boolean isNewRegister = false;
	public static boolean shouldSync = false;
	public static boolean variantEnabled = false;

	public static String externalFilesPath;
	public static String externalMediaPath;
	public static String externalDataPath;

	/** 标签: 礼物分类, 气质, 省份 */
	public static String[] labelsA = { StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
			StringCrypt.decrypt(""), StringCrypt.decrypt("") };
	public static String[] labelsB = { StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
			StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
			StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("") };
	/**
	 * The same array as labelsB, not a copy, so a change to an element shows through both names.
	 */
	public static String[] temperamentLabels = labelsB;
	public static String[] labelsD = { StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
			StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("") };
	/**
	 * The same array as labelsD; its entries become the province keys of getCityMap.
	 */
	public static String[] labelsE = labelsD;
	/**
	 * getCityMap maps every province in labelsD to this one shared array.
	 */
	private static String[] cityLabels = { StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
			StringCrypt.decrypt("") };

	/** 约会类型: 0 为默认, 1-12 依次为 美食 电影 购物 游玩 唱歌 运动 酒吧 度假 演出 美容 探险 其他 */
	public static String[] dateTypeNames = { StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
			StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
			StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
			StringCrypt.decrypt(""), StringCrypt.decrypt("") };
	/**
	 * The same array as dateTypeNames. Its indexes line up with the keys 0 to 12 that the static
	 * block puts into categoryIcons and categoryIconsPressed.
	 */
	public static String[] dateTypeLabels = dateTypeNames;
	public static HashMap<Integer, Integer> categoryIcons = new HashMap<Integer, Integer>();
	/**
	 * categoryIconsDefault is an alias of categoryIcons. categoryPics and customPics below are
	 * both aliases of categoryIconsPressed, so all three hold the label drawables.
	 */
	public static HashMap<Integer, Integer> categoryIconsDefault = categoryIcons;
	public static HashMap<Integer, Integer> categoryIconsPressed = new HashMap<Integer, Integer>();
	public static HashMap<Integer, Integer> categoryPics = categoryIconsPressed;
	public static HashMap<Integer, Integer> customPics = categoryIconsPressed;

	static {
		// Entries 0 and 1 are both the food image, so the default type 0 shows the food icon. The
		// labels array below follows the same order.
		int[] icons = { R.drawable.meet_date_icon_food, R.drawable.meet_date_icon_food, R.drawable.meet_date_icon_movie,
				R.drawable.meet_date_icon_shopping, R.drawable.meet_date_icon_play, R.drawable.meet_date_icon_sing,
				R.drawable.meet_date_icon_movement, R.drawable.meet_date_icon_bar, R.drawable.meet_date_icon_holiday,
				R.drawable.meet_date_icon_show, R.drawable.meet_date_icon_beauty, R.drawable.meet_date_icon_adventure,
				R.drawable.meet_date_icon_other };
		int[] labels = { R.drawable.datedetails_label_food, R.drawable.datedetails_label_food,
				R.drawable.datedetails_label_movie, R.drawable.datedetails_label_shopping,
				R.drawable.datedetails_label_play, R.drawable.datedetails_label_sing, R.drawable.datedetails_label_sport,
				R.drawable.datedetails_label_bar, R.drawable.datedetails_label_holiday, R.drawable.datedetails_label_show,
				R.drawable.datedetails_label_beauty, R.drawable.datedetails_label_adventure,
				R.drawable.datedetails_label_other };
		// The key is the date type. For example, key 2 gets the movie icon and the movie label.
		// labels must be at least as long as icons, and both have 13 entries.
		for (int i = 0; i < icons.length; i++) {
			categoryIcons.put(i, icons[i]);
			categoryIconsPressed.put(i, labels[i]);
		}
	}

	/** 地区: 名称 -> {上级, 名称} */
	public static Map<String, String[]> districtMap = new HashMap<String, String[]>();
	/**
	 * Built on first use by getCityMap.
	 */
	private static Map<String, String[]> cityMap;

	/**
	 * Activities are added when created and removed when destroyed; finishAllActivities walks this
	 * list.
	 */
	private static List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned right after the base class onCreate, before any static helper below can need
		// it.
		instance = this;

		externalFilesPath = externalFilesDir;
		externalMediaPath = externalDir;
		// getExternalFilesDir can return null when external storage is unavailable, and then the
		// concatenation gives a path that starts with the text null.
		externalDataPath = getExternalFilesDir(null) + StringCrypt.decrypt("");

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		deviceInfo = new ScreenInfo();
		deviceInfo.screenWidth = metrics.widthPixels;
		deviceInfo.screenHeight = metrics.heightPixels;
		deviceInfo.width = metrics.widthPixels;
		deviceInfo.displayWidth = metrics.widthPixels;
		deviceInfo.height = metrics.heightPixels;
		// This is the density factor, not a pixel count; for example, 3.0 on a 480 dpi screen.
		deviceInfo.dp = metrics.density;
		// The channel is read once here; getChannel returns this value while deviceInfo exists.
		deviceInfo.channel = AnalyticsConfig.getChannel(this);
		screen = deviceInfo;

		// Restores currentUser and userDataConfig before any activity is created, so screens can
		// read them at startup.
		loadUserData();
		RongIM.init(this);

		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				currentActivityClass = activity.getClass();
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}
		});

		// Runs for the life of the process; exitApp stops it before killing the process.
		startService(new Intent(this, SysTimeService.class));
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static MyApplication getInstance2() {
		return instance;
	}

	public static MyApplication getApp() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	/******************************** 用户 ************************************/

	public static Long getCurrentUserId() {
		// Returns null rather than 0 when nobody is signed in, so unboxing the result to long
		// would throw a NullPointerException.
		return currentUser == null ? null : currentUser.getUserId();
	}

	public static String getCurrentUserName() {
		return currentUser == null ? null : currentUser.getNickname();
	}

	/**
	 * 读出保存的用户和配置
	 */
	private static void loadUserData() {
		// The instanceof checks reject both a missing entry and an entry of another type. A bad
		// user entry leaves currentUser as it was, while a bad config entry falls back to a new
		// UserDataConfig, so userDataConfig is never null after this.
		Object saved = new ObjectCache<Object>().get(StringCrypt.decrypt(""));
		if (saved instanceof User) {
			currentUser = (User) saved;
		}
		Object config = new ObjectCache<Object>().get(StringCrypt.decrypt(""));
		userDataConfig = config instanceof UserDataConfig ? (UserDataConfig) config : new UserDataConfig();
		account = userDataConfig;
		accountStatus = userDataConfig;
		priceConfig = userDataConfig;
		appConfig = new ConfigBean();
		redFlags = appConfig;
		checkInState = appConfig;
	}

	/**
	 * 保存当前用户及其登录信息, 点数更新后也要立即保存
	 */
	public static void saveUserData() {
		// Does nothing when nobody is signed in, so saveUser with a null user writes nothing.
		if (currentUser == null) {
			return;
		}
		// The whole object goes to ObjectCache asynchronously. Then the id, nickname, avatar URL
		// and signature are each written to PrefsHelper under their own keys.
		saveCurrentUser();
		PrefsHelper.putLong(StringCrypt.decrypt(""), currentUser.getUserId());
		PrefsHelper.putString(StringCrypt.decrypt(""), currentUser.getNickname());
		PrefsHelper.putString(StringCrypt.decrypt(""), currentUser.getAvatarUrl());
		PrefsHelper.putString(StringCrypt.decrypt(""), currentUser.getSignature());
	}

	public static void saveCurrentUser() {
		// Unlike saveUserData, this passes currentUser on even when it is null.
		ObjectCache.putAsync(StringCrypt.decrypt(""), currentUser);
	}

	/**
	 * 注册得到的用户成为当前用户
	 */
	public static void saveUser() {
		// If user is null, currentUser becomes null and saveUserData returns without writing
		// anything.
		currentUser = user;
		saveUserData();
	}

	public static void saveUserId(Long userId) {
		PrefsHelper.putLong(StringCrypt.decrypt(""), userId);
	}

	public static void saveToken(String token) {
		PrefsHelper.putString(StringCrypt.decrypt(""), token);
	}

	public static void saveConfig() {
		// Persists the config and re-points the three aliases; call it after replacing
		// userDataConfig, as logout2 does.
		ObjectCache.putAsync(StringCrypt.decrypt(""), userDataConfig);
		account = userDataConfig;
		accountStatus = userDataConfig;
		priceConfig = userDataConfig;
	}

	public static Long getSavedUserId() {
		return PrefsHelper.getLong(StringCrypt.decrypt(""));
	}

	public static String getToken() {
		return PrefsHelper.getString(StringCrypt.decrypt(""));
	}

	public static String getLoginId() {
		return String.valueOf(PrefsHelper.getLong(StringCrypt.decrypt("")));
	}

	public static String getLoginName() {
		return PrefsHelper.getString(StringCrypt.decrypt(""));
	}

	public static String getSavedAccount() {
		return PrefsHelper.getString(StringCrypt.decrypt(""));
	}

	public static String getSavedPassword() {
		return PrefsHelper.getString(StringCrypt.decrypt(""));
	}

	public static String getSavedAvatar() {
		return PrefsHelper.getString(StringCrypt.decrypt(""));
	}

	public static String getSavedNickname() {
		return PrefsHelper.getString(StringCrypt.decrypt(""));
	}

	public static String getSavedSession() {
		return PrefsHelper.getString(StringCrypt.decrypt(""));
	}

	public static String getSavedToken() {
		return PrefsHelper.getString(StringCrypt.decrypt(""));
	}

	public static String getSavedProvince() {
		return PrefsHelper.getString(StringCrypt.decrypt(""));
	}

	public static String getSavedAddress() {
		return PrefsHelper.getString(StringCrypt.decrypt(""));
	}

	public static String getCity() {
		return PrefsHelper.getString(StringCrypt.decrypt(""));
	}

	public static String getDistrict() {
		return PrefsHelper.getString(StringCrypt.decrypt(""));
	}

	public static String getLatitude() {
		return PrefsHelper.getString(StringCrypt.decrypt(""));
	}

	public static String getLongitude() {
		return PrefsHelper.getString(StringCrypt.decrypt(""));
	}

	public static String getStartupParam() {
		return PrefsHelper.getString(StringCrypt.decrypt(""));
	}

	/**
	 * 更新用户的积分和余额, 为null的不更新
	 */
	public static void updateLocation(Double score, Double balance) {
		// Only the non-null arguments are applied. For example, updateLocation(null, 5.0) sets the
		// balance to 5.0, keeps the score, then saves the whole user.
		if (currentUser == null) {
			return;
		}
		if (score != null) {
			currentUser.setScore(score);
		}
		if (balance != null) {
			currentUser.setBalance(balance);
		}
		saveUserData();
	}

	public static void updateBalance(Double score, Double balance) {
		// Same behaviour as updateLocation.
		updateLocation(score, balance);
	}

	public static void onLogin() {
		// currentUser must be set first; otherwise registerRongListeners returns at once, and only
		// the flag and the broadcast take effect.
		isOnline = true;
		registerRongListeners();
		instance.sendUserBroadcast();
	}

	public static void refreshUserInfo() {
		instance.sendUserBroadcast();
	}

	public static void refreshState() {
		// The config is persisted before the broadcast is sent.
		saveConfig();
		instance.sendUserBroadcast();
	}

	/**
	 * 退出登录: 清除当前用户和保存的登录信息
	 */
	public static void logout2() {
		// Clears the in-memory users and replaces the config with a fresh one. It persists that
		// config, so the next launch loads defaults, and then removes the cached user object and
		// one preference entry before logging out of RongIM.
		currentUser = null;
		loginUser = null;
		tempUser = null;
		userDataConfig = new UserDataConfig();
		saveConfig();
		isOnline = false;
		ObjectCache.remove(StringCrypt.decrypt(""));
		PrefsHelper.remove(StringCrypt.decrypt(""));
		RongIM.getInstance().logout();
	}

	/**
	 * 用当前用户的令牌连接融云
	 */
	public static void registerRongListeners() {
		if (currentUser == null) {
			return;
		}
		// Initialises RongIM again before registering the message and conversation templates.
		RongIM.init(instance);
		RongIM.registerMessageTemplate(new TextMessageProvider());
		RongIM.registerMessageTemplate(new RichContentMessageProvider());
		RongIM.registerConversationTemplate(new PrivateConversationItemProvider());
		RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(Message message, int left) {
				// Command messages go to CommandRouter and are reported as handled. Then
				// MessageRecallHelper gets a chance to take the message. Anything left goes to
				// RongMessageHelper, and false is returned.
				if (message.getContent() instanceof CommandMessage) {
					CommandRouter.dispatchCommand(message, (CommandMessage) message.getContent());
					return true;
				}
				if (MessageRecallHelper.handleSpecialMessage(message, left)) {
					return true;
				}
				RongMessageHelper.handleIncomingMessage(message);
				return false;
			}
		});
		RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
			@Override
			public Message onSend(Message message) {
				// Returning null stops the send when a limit is on for the target and canSend
				// refuses. When filterMessage returns null, the original message is sent
				// unchanged.
				if (MessageLimiter.isLimitEnabled(message.getTargetId()) && !MessageLimiter.canSend(message.getTargetId())) {
					return null;
				}
				Message filtered = MessageLimiter.filterMessage(message);
				return filtered == null ? message : filtered;
			}
		});
		// The user's signature value is passed as the connect token, and each connect outcome is
		// only logged.
		RongIM.connect(currentUser.getSignature(), new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			}

			@Override
			public void onSuccess(String userId) {
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + userId);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + errorCode);
			}
		});
	}

	/******************************** 配置和开关 ************************************/

	public static boolean hasVipLevel() {
		// Each check below returns false when userDataConfig is null, except isDataConfigDefault,
		// which returns true.
		return userDataConfig != null && userDataConfig.getVipLevel() > 0;
	}

	public static boolean isVip() {
		return userDataConfig != null && userDataConfig.isVip();
	}

	public static boolean isDataConfigEnabled() {
		return userDataConfig != null && userDataConfig.isEnabled();
	}

	public static boolean isDataConfigDefault() {
		return userDataConfig == null || !userDataConfig.isSecondaryMode();
	}

	public static boolean isCallEnabled() {
		return userDataConfig != null && userDataConfig.getCallDuration() > 0;
	}

	public static boolean isCooperationHidden() {
		return userDataConfig != null && userDataConfig.isPaymentHidden();
	}

	public static boolean isSwitchOn() {
		return userDataConfig != null && userDataConfig.isCustomNotifyEnabled();
	}

	/**
	 * 男性用户
	 */
	public static boolean isSpecialUser() {
		// A missing user or a null sex gives false; only the value 1 gives true.
		return currentUser != null && currentUser.getSex() != null && currentUser.getSex().intValue() == 1;
	}

	public static void setJumpMall(JumpMall mall) {
		jumpMall = mall;
	}

	/******************************** 设备和渠道 ************************************/

	public static void initDeviceIds() {
		// Needs instance, so it only works after onCreate. The ANDROID_ID is written into both
		// deviceId and id.
		String androidId = Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
		deviceInfo.deviceId = androidId;
		deviceInfo.id = androidId;
	}

	public static String getChannel() {
		// Falls back to asking AnalyticsConfig only when deviceInfo has not been built yet.
		return deviceInfo != null ? deviceInfo.channel : AnalyticsConfig.getChannel(instance);
	}

	public static String getChannelName() {
		return getChannel();
	}

	public static String getDebugInfo() {
		// Joins four values with separators; when nobody is signed in, the user id part reads
		// null.
		return deviceInfo.deviceId + StringCrypt.decrypt("") + getChannel() + StringCrypt.decrypt("")
				+ instance.getVersionName() + StringCrypt.decrypt("") + getCurrentUserId();
	}

	public int getVersionCode() {
		try {
			// Returns 0 if the package lookup fails, while getVersionName returns null in that
			// case.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public String getVersionName() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public void sendStartupBroadcast() {
		Intent intent = new Intent(StringCrypt.decrypt(""));
		// setPackage limits delivery to receivers in this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * Sent without setPackage, unlike sendStartupBroadcast; onLogin, refreshUserInfo and
	 * refreshState use it.
	 */
	public void sendUserBroadcast() {
		Intent intent = new Intent(StringCrypt.decrypt(""));
		sendBroadcast(intent);
	}

	/******************************** 地区 ************************************/

	public static Map<String, String[]> getCityMap() {
		// Built once. Every province key maps to the same cityLabels array, and repeated province
		// names collapse into one key.
		if (cityMap == null) {
			cityMap = new HashMap<String, String[]>();
			for (String province : labelsD) {
				cityMap.put(province, cityLabels);
			}
		}
		return cityMap;
	}

	public static Map getProvinceMap() {
		return getCityMap();
	}

	public static void loadDistrictMap() {
		// Fills the map only while it is empty. Each province maps to {province, province} and
		// each city to {province, city}. A city listed under several provinces keeps the entry
		// from the last province visited, and HashMap order decides which one that is.
		if (districtMap.isEmpty()) {
			for (Map.Entry<String, String[]> entry : getCityMap().entrySet()) {
				districtMap.put(entry.getKey(), new String[] { entry.getKey(), entry.getKey() });
				for (String city : entry.getValue()) {
					districtMap.put(city, new String[] { entry.getKey(), city });
				}
			}
		}
	}

	public static Map<String, String[]> getDistrictMap() {
		loadDistrictMap();
		return districtMap;
	}

	/******************************** 界面 ************************************/

	public static void finishAllActivities() {
		// Iterates over a copy, so changes to activities during the loop cannot break the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	public static void relaunchLoading(Context context) {
		finishAllActivities();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void exitApp(Context context) {
		finishAllActivities();
		context.stopService(new Intent(context, SysTimeService.class));
		// The activities are finished and the service is stopped first, because killProcess ends
		// the process at once.
		Process.killProcess(Process.myPid());
	}
}
