/*
 * Routes RongIM command messages by their name to on-screen actions: call invitations, in-app push
 * notifications, opening a private chat, inserting call or text entries into a conversation, and
 * showing a coupon page. dispatchCommand is the single entry point; it parses the command data as
 * JSON and passes it to one private handler per command, and JSON parse failures are printed and
 * dropped. Most handlers first read the top activity name and do nothing but log when a page such
 * as payment, VIP, loading or coupon is in front. Each launch prefers BaseActivity.currentActivity
 * as the context and otherwise falls back to the application context with FLAG_ACTIVITY_NEW_TASK,
 * opening the chat through a URI built on the package name. The handlers marked synchronized share
 * the class lock, so only one of them runs at a time.
 */
package cn.pelderix.meetoftuhao.module.message.ops;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallControl;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.manager.HomeFragmentManager;
import cn.pelderix.meetoftuhao.module.base.view.PhoneBoundDialog;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinPrivacyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.RongIMNotificationReceiver;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.alipay.sdk.app.H5PayActivity;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandRouter {

	/**
	 * Compares the command name against six names in order; the first match wins, and a name
	 * matching none of them does nothing.
	 */
	public static void dispatchCommand(Message message, CommandMessage command) {
		String commandName = command.getName();
		// Call command: with the call plugin ready and a VIP level set, the payload is reshaped
		// and shown as a chat call from the sender; in every other case it is handled as a call
		// invitation.
		if (TextUtils.equals(commandName, StringCrypt.decrypt(""))) {
			AnalyticsEvents.trackCallCommand();
			if (CallControl.isPluginReady() && MyApplication.userDataConfig.hasVipLevel()) {
				try {
					// Several keys are filled from other keys of the same object; optLong yields 0
					// and optString an empty string when a source key is absent, so a sparse
					// payload still gets every field that startChatCall reads.
					JSONObject jsonObject = new JSONObject(command.getData());
					jsonObject.put(StringCrypt.decrypt(""), 1);
					jsonObject.put(StringCrypt.decrypt(""), jsonObject.optLong(StringCrypt.decrypt("")));
					jsonObject.put(StringCrypt.decrypt(""), jsonObject.optString(StringCrypt.decrypt("")));
					jsonObject.put(StringCrypt.decrypt(""), 0);
					jsonObject.put(StringCrypt.decrypt(""), 22);
					jsonObject.put(StringCrypt.decrypt(""), jsonObject.optString(StringCrypt.decrypt("")));
					jsonObject.put(StringCrypt.decrypt(""), MyApplication.getSavedAvatar());
					// The sender's user id becomes the conversation target for the message that
					// startChatCall inserts.
					startChatCall(jsonObject, message.getSenderUserId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					handleCallInvite(new JSONObject(command.getData()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (TextUtils.equals(commandName, StringCrypt.decrypt(""))) {
			// No parsing happens here, because showPushNotification parses the string itself and
			// still shows a notification with default text when the JSON is bad.
			showPushNotification(command.getData());
		} else if (TextUtils.equals(commandName, StringCrypt.decrypt(""))) {
			try {
				openPrivateChat(new JSONObject(command.getData()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (TextUtils.equals(commandName, StringCrypt.decrypt(""))) {
			// When the call plugin is not ready this command is dropped without any log.
			if (CallControl.isPluginReady()) {
				try {
					startChatCall(new JSONObject(command.getData()), message.getSenderUserId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (TextUtils.equals(commandName, StringCrypt.decrypt(""))) {
			// Empty data is only logged, and data that CommonUtils.isJsonValid rejects is dropped
			// silently, so only valid JSON reaches insertTextMessage.
			if (TextUtils.isEmpty(command.getData())) {
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			} else if (CommonUtils.isJsonValid(command.getData())) {
				try {
					insertTextMessage(message, new JSONObject(command.getData()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (TextUtils.equals(commandName, StringCrypt.decrypt(""))) {
			try {
				// The coupon data is stored before the page check inside openCouponPage, so it is
				// kept even when no page opens.
				openCouponPage(new JSONObject(command.getData()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 首先判断视频是否已经缓存，如果缓存中有，则使用缓存中的视频，否则先下载
	 */
	private static synchronized void handleCallInvite(final JSONObject jsonObject) {
		// 获取当前的Activity名称
		final String currentActivityName = CommonUtils.getTopActivityName(MyApplication.getApp());
		// 如果在指定页面，忽略视频邀请
		if (!TextUtils.equals(currentActivityName, H5PayActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, MyApplication.getApp().getPackageName() + StringCrypt.decrypt(""))
			&& !TextUtils.equals(currentActivityName, QuickPayFcoinActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, QuickPayFcoinPrivacyActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, VipActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, VipRenewActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, PayActivity1.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, EventDetailsActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, TermsServiceActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, ChatSingleCallActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, LoadingActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, LaunchMiniProActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, GainCouponActivity.class.getCanonicalName())
			&& !(TextUtils.equals(currentActivityName, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.hasVipLevel())
			&& !PhoneBoundDialog.isShowing) {
			// A type value other than 2 launches the call page at once with no media path; a
			// missing key reads as 0 and takes this branch too.
			if(jsonObject.optInt(StringCrypt.decrypt(""))!=2){
				launchVideoCall(currentActivityName, jsonObject,null);
			}else{
				AnalyticsEvents.trackVideoInvite();
				// 如果传入了视频地址
				final String url = jsonObject.optString(StringCrypt.decrypt(""));
				if (TextUtils.isEmpty(url)) {
					launchVideoCall(currentActivityName, jsonObject, null);
				} else {
					// A fresh loader is built for each invite, so any cache state it relies on
					// lives outside this object.
					final MediaCacheLoader loader = new MediaCacheLoader();
					if (loader.isCached(url)) {// 已经缓存该文件了
						launchVideoCall(currentActivityName, jsonObject, loader.getCachePath(url));// 直接播放
					} else {
						// The download runs on a new thread so the caller is not blocked;
						// launchVideoCall then runs on that background thread, outside the class
						// lock, with whatever path download returns.
						new Thread(new Runnable() {
							@Override
							public void run() {
								String path = loader.download(url);
								launchVideoCall(currentActivityName, jsonObject, path);
							}
						}).start();
					}
				}
			}
		} else {
			// Logs the blocking page name. Unlike startChatCall and openCouponPage, this list does
			// not contain VideoCallActivity, so an invite that arrives while that page is on top
			// is still launched.
			Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + currentActivityName);
		}
	}

	/**
	 * Copies three string fields and three int fields into extras, with "" or 0 for missing keys,
	 * plus the cache path, which may be null.
	 */
	private static void launchVideoCall(String currentActivityName, JSONObject jsonObject, String cachePath) {
		final Intent intent = new Intent()
			.putExtra(StringCrypt.decrypt(""), jsonObject.optString(StringCrypt.decrypt("")))
			.putExtra(StringCrypt.decrypt(""), jsonObject.optString(StringCrypt.decrypt("")))
			.putExtra(StringCrypt.decrypt(""), jsonObject.optString(StringCrypt.decrypt("")))
			.putExtra(StringCrypt.decrypt(""), jsonObject.optInt(StringCrypt.decrypt("")))
			.putExtra(StringCrypt.decrypt(""), jsonObject.optInt(StringCrypt.decrypt("")))
			.putExtra(StringCrypt.decrypt(""), jsonObject.optInt(StringCrypt.decrypt("")))
			.putExtra(StringCrypt.decrypt(""), cachePath);
		// With a live activity the private chat opens first and VideoCallActivity starts after it,
		// so the call page sits above the conversation.
		if (BaseActivity.currentActivity != null) {
			// false means the screen is only woken, with no vibration.
			wakeScreenAndVibrate(BaseActivity.currentActivity, false);
			RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, jsonObject.optString(StringCrypt.decrypt("")),
				jsonObject.optString(StringCrypt.decrypt("")));
			intent.setClass(BaseActivity.currentActivity, VideoCallActivity.class);
			BaseActivity.currentActivity.startActivity(intent);
		} else if (MyApplication.getApp() != null) {
			// The application context is not an activity, so both starts need
			// FLAG_ACTIVITY_NEW_TASK. The chat is opened through a URI made of a prefix, the
			// package name, a path segment, the lowercased PRIVATE type name and two query
			// parameters. If both contexts are null, nothing is launched.
			wakeScreenAndVibrate(MyApplication.getApp(), false);
			MyApplication.getApp().startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.setData(Uri.parse(StringCrypt.decrypt("") + MyApplication.getApp().getPackageName()).buildUpon()
					.appendPath(StringCrypt.decrypt("")).appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
					.appendQueryParameter(StringCrypt.decrypt(""), jsonObject.optString(StringCrypt.decrypt("")))
					.appendQueryParameter(StringCrypt.decrypt(""), jsonObject.optString(StringCrypt.decrypt("")))
					.build())
			);
			intent.setClass(MyApplication.getApp(), VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.getApp().startActivity(intent);
		}
	}

	/** 显示通知推送消息 */
	private static void showPushNotification(String jsonString) {
		// Notifications are shown only while the home fragment is showing; otherwise the command
		// is dropped.
		if (HomeFragmentManager.isShowing()) {
			final PushNotificationMessage pushNotificationMessage = new PushNotificationMessage();
			// Type NONE marks the notification as not belonging to any conversation.
			pushNotificationMessage.setConversationType(RongPushClient.ConversationType.NONE);
			// This default content stays in place if parsing fails, while the push data below
			// always keeps the raw string unchanged.
			String pushContent = StringCrypt.decrypt("");
			try {
				pushContent = new JSONObject(jsonString).optString(StringCrypt.decrypt(""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pushNotificationMessage.setPushContent(pushContent);
			pushNotificationMessage.setPushData(jsonString);
			pushNotificationMessage.setSenderName(StringCrypt.decrypt(""));
			// The current activity is preferred as the context, and the application is used only
			// when it is null.
			if (BaseActivity.currentActivity != null) {
				RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(BaseActivity.currentActivity, pushNotificationMessage);
			} else if (MyApplication.getApp() != null) {
				RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(MyApplication.getApp(), pushNotificationMessage);
			}
		}
	}

	/** 拉起聊天界面 */
	private static synchronized void openPrivateChat(JSONObject jsonObject) {
		// 获取当前的Activity名称
		final String currentActivityName = CommonUtils.getTopActivityName(MyApplication.getApp());
		// The screen is woken and the phone vibrates even when a chat page is already in front;
		// only the opening of a new chat is skipped in that case.
		if (BaseActivity.currentActivity != null) {
			wakeScreenAndVibrate(BaseActivity.currentActivity, true);
			if (!TextUtils.equals(currentActivityName, ChatFragmentActivity.class.getCanonicalName())) {
				RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, jsonObject.optString(StringCrypt.decrypt("")), jsonObject.optString(StringCrypt.decrypt("")));
			}
		} else if (MyApplication.getApp() != null) {
			wakeScreenAndVibrate(MyApplication.getApp(), true);
			if (!TextUtils.equals(currentActivityName, ChatFragmentActivity.class.getCanonicalName())) {
				MyApplication.getApp().startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.setData(Uri.parse(StringCrypt.decrypt("") + MyApplication.getApp().getPackageName()).buildUpon()
						.appendPath(StringCrypt.decrypt("")).appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
						.appendQueryParameter(StringCrypt.decrypt(""), jsonObject.optString(StringCrypt.decrypt("")))
						.appendQueryParameter(StringCrypt.decrypt(""), jsonObject.optString(StringCrypt.decrypt("")))
						.build())
				);
			}
		}
	}

	/** 唤醒屏幕和震动 */
	private static void wakeScreenAndVibrate(Context context, boolean vibrate) {
		// The service name passed here is cast to PowerManager, so it has to name the power
		// service or the cast fails.
		PowerManager powerManager = ((PowerManager) context.getSystemService(StringCrypt.decrypt("")));
		@SuppressWarnings("deprecation")
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, StringCrypt.decrypt(""));
		// The lock is taken only while the screen is off, and it is released right away;
		// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time, so nothing stays held
		// afterwards.
		if (!powerManager.isScreenOn()) {
			wakeLock.acquire();
			wakeLock.release();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) context.getSystemService(StringCrypt.decrypt(""));
			// From API 11 the call checks hasVibrator first, so devices without a vibrator skip
			// it; either way the vibration lasts 200 ms.
			if (Build.VERSION.SDK_INT >= 11) {
				if (vibrator.hasVibrator()) vibrator.vibrate(200L);
			} else {
				vibrator.vibrate(200L);
			}
		}
	}

	/** 插入提示消息并拉起通话页面 */
	private static synchronized void startChatCall(JSONObject jsonObject, String senderUserId) {
		// The call entry is inserted into the sender's conversation before the page check, so it
		// is recorded even when no call page opens; a JSON failure skips the insert but the launch
		// still goes ahead.
		try {
			jsonObject.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			// The entry is a rich-content message with no image URL, and its extra carries the
			// whole payload as a JSON string.
			RichContentMessage richContentMessage = RichContentMessage.obtain(StringCrypt.decrypt(""), StringCrypt.decrypt(""), null);
			richContentMessage.setExtra(jsonObject.toString());
			RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, senderUserId, senderUserId, richContentMessage, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 获取当前的Activity名称
		final String currentActivityName = CommonUtils.getTopActivityName(MyApplication.getApp());
		// 如果在指定页面，忽略
		if (!TextUtils.equals(currentActivityName, H5PayActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, MyApplication.getApp().getPackageName() + StringCrypt.decrypt(""))
			&& !TextUtils.equals(currentActivityName, QuickPayFcoinActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, QuickPayFcoinPrivacyActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, VipActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, VipRenewActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, PayActivity1.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, EventDetailsActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, TermsServiceActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, VideoCallActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, ChatSingleCallActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, LoadingActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, LaunchMiniProActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, GainCouponActivity.class.getCanonicalName())
			&& !(TextUtils.equals(currentActivityName, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.hasVipLevel())
			&& !PhoneBoundDialog.isShowing) {
			// Opens the chat with the user named in the payload, then ChatSingleCallActivity with
			// the user parsed from the same JSON, a flag set to true and the code 1002.
			if (BaseActivity.currentActivity != null) {
				RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, jsonObject.optString(StringCrypt.decrypt("")), jsonObject.optString(StringCrypt.decrypt("")));
				BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, ChatSingleCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra(StringCrypt.decrypt(""), ResponseParser.parseUser(jsonObject))
					.putExtra(StringCrypt.decrypt(""), true)
					.putExtra(StringCrypt.decrypt(""), 1002)
				);
			} else if (MyApplication.getApp() != null) {
				// Without an activity, both launches run from the application context: the chat
				// through its URI, then the same call page with the same three extras.
				MyApplication.getApp().startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.setData(Uri.parse(StringCrypt.decrypt("") + MyApplication.getApp().getPackageName()).buildUpon()
						.appendPath(StringCrypt.decrypt("")).appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
						.appendQueryParameter(StringCrypt.decrypt(""), jsonObject.optString(StringCrypt.decrypt("")))
						.appendQueryParameter(StringCrypt.decrypt(""), jsonObject.optString(StringCrypt.decrypt("")))
						.build())
				);
				MyApplication.getApp().startActivity(new Intent(MyApplication.getApp(), ChatSingleCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra(StringCrypt.decrypt(""), ResponseParser.parseUser(jsonObject))
					.putExtra(StringCrypt.decrypt(""), true)
					.putExtra(StringCrypt.decrypt(""), 1002)
				);
			}
		} else {
			// A blocked page only logs its name; the inserted call entry stays.
			Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + currentActivityName);
		}
	}

	/** 插入文本信息并打开撤回页面 */
	private static void insertTextMessage(Message message, JSONObject data) {
		// 获取当前的Activity名称
		String currentActivityName = CommonUtils.getTopActivityName(MyApplication.getApp());
		// If the chat page is in front and the target matches MyApplication.cachedString, the text
		// is inserted as an ordinary message at the original send time; otherwise it is inserted
		// as incoming, with ReceivedStatus(0) and the same time.
		if (TextUtils.equals(currentActivityName, ChatFragmentActivity.class.getCanonicalName())
			&& TextUtils.equals(message.getTargetId(), MyApplication.cachedString)) {
			RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(),
				message.getTargetId(), TextMessage.obtain(data.optString(StringCrypt.decrypt(""))), message.getSentTime(), null);
		} else {
			RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(),
				message.getTargetId(), new Message.ReceivedStatus(0), TextMessage.obtain(data.optString(StringCrypt.decrypt(""))),
				message.getSentTime(),
				new RongIMClient.ResultCallback() {
					@Override
					public void onSuccess(Object o) {
						// On success, the inserted message's sent status is set to RECEIVED;
						// errors are ignored.
						markReceived((Message) o);
					}

					public void markReceived(Message message) {
						RongIM.getInstance().setMessageSentStatus(
							message.getMessageId(), Message.SentStatus.RECEIVED, null);
					}

					@Override
					public void onError(RongIMClient.ErrorCode e) {
					}
				});
		}
		// The recall page is attempted after either insert, with two fields from the same data;
		// openRecall decides whether it actually opens.
		openRecall(data.optString(StringCrypt.decrypt("")), data.optString(StringCrypt.decrypt("")));
	}

	/** 打开消息撤回界面 */
	public static void openRecall(String toUserId, String messageId) {
		// 判断当前是否在锁屏状态
		boolean isKeyguardLocked = CommonUtils.isKeyguardLocked(MyApplication.getApp());
		// The page opens only when the keyguard is locked or MyApplication.shouldSync is set, and
		// the target user id is not empty.
		if ((isKeyguardLocked || MyApplication.shouldSync) && !TextUtils.isEmpty(toUserId)) {
			// The lock state is passed as an extra so the page can tell whether it opened over the
			// lock screen.
			if (BaseActivity.currentActivity != null) {
				BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, RecallActivity.class)
					.putExtra(StringCrypt.decrypt(""), toUserId)
					.putExtra(StringCrypt.decrypt(""), messageId)
					.putExtra(StringCrypt.decrypt(""), isKeyguardLocked)
				);
			} else if (MyApplication.getApp() != null) {
				// Only this fallback from the application context sets FLAG_ACTIVITY_NEW_TASK; the
				// activity path above starts without it.
				MyApplication.getApp().startActivity(new Intent(MyApplication.getApp(), RecallActivity.class)
					.putExtra(StringCrypt.decrypt(""), toUserId)
					.putExtra(StringCrypt.decrypt(""), messageId)
					.putExtra(StringCrypt.decrypt(""), isKeyguardLocked)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				);
			}
		}
	}
	
	/** 保存优惠券信息并打开优惠券页面 */
	public static void openCouponPage(JSONObject data) {
		// Saving comes first, so the coupon is stored even when the page check below blocks the
		// launch.
		GainCouponActivity.saveCoupon(data.toString());
		// 获取当前的Activity名称
		final String currentActivityName = CommonUtils.getTopActivityName(MyApplication.getApp());
		// 如果在指定页面，忽略
		if (!TextUtils.equals(currentActivityName, H5PayActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, MyApplication.getApp().getPackageName() + StringCrypt.decrypt(""))
			&& !TextUtils.equals(currentActivityName, QuickPayFcoinActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, QuickPayFcoinPrivacyActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, VipActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, VipRenewActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, PayActivity1.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, EventDetailsActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, TermsServiceActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, VideoCallActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, ChatSingleCallActivity.class.getCanonicalName())
			&& !(TextUtils.equals(currentActivityName, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.hasVipLevel())
			&& !PhoneBoundDialog.isShowing
			&& !TextUtils.equals(currentActivityName, LoadingActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, LaunchMiniProActivity.class.getCanonicalName())
			&& !TextUtils.equals(currentActivityName, GainCouponActivity.class.getCanonicalName())) {
			// The activity path also sets FLAG_ACTIVITY_NEW_TASK and names GainCouponActivity
			// directly.
			if (BaseActivity.currentActivity != null) {
				BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, GainCouponActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				);
			} else if (MyApplication.getApp() != null) {
				// Without an activity, the page is reached through an implicit intent made of an
				// action and a category instead of a class name.
				MyApplication.getApp().startActivity(new Intent()
					.setAction(StringCrypt.decrypt(""))
					.addCategory(StringCrypt.decrypt(""))
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				);
			}
		} else {
			// Blocked pages are logged with the top activity name; the saved coupon remains
			// stored.
			Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + currentActivityName);
		}
	}
}
