/*
 * Hosts the Agora signaling client inside a started Android service and relays every client event
 * to the SignalDispatcher singleton. onStartCommand reads an int action from the intent: 1000
 * creates the shared static client if needed, may log in, and installs the callback, while 1001
 * only logs in. The callback logs each event and forwards it. Incoming invites are first checked
 * against the foreground activity and either open ChatSingleCallActivity or are refused. Login
 * builds a token from the account and an expiry one hour ahead, hashed through digest and toHex.
 */
package cn.pelderix.meetoftuhao.module.agoracall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.agoracall.control.SignalDispatcher;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.view.PhoneBoundDialog;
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
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.alipay.sdk.app.H5PayActivity;

import frame.cache.Logger;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * 声网信令
 * **/
public class SignalingService extends Service {
	/**
	 * Log tag used by the lifecycle messages in onCreate and onDestroy; callbacks pass their own
	 * tag strings instead.
	 */
	private static final String TAG=StringCrypt.decrypt("");
	
	/**
	 * Overwritten on every start command from the intent extra, so it holds the account of the
	 * latest request and is null when that extra is absent.
	 */
	private String targetUser;
	
	/**
	 * Intent extra key under which callers put the int action that onStartCommand switches on.
	 */
	public static final String EXTRA_ACTION=StringCrypt.decrypt("");
	
	/**
	 * Shared by the whole process and created lazily in initSignaling. Nothing here resets it, so
	 * it outlives this service and is reused on the next init.
	 */
	public static AgoraAPIOnlySignal signalingClient;

	/**
	 * Set in onCreate and cleared in onDestroy, so a non-null value means a live service instance.
	 */
	public static SignalingService instance;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused; the service only works through startService intents.
		throw new UnsupportedOperationException(StringCrypt.decrypt(""));
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Publish this instance for static access before any start command runs.
		instance = this;
		Logger.log(TAG, StringCrypt.decrypt(""));
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default -1 matches neither case, so an intent without the action extra does nothing
		// apart from storing targetUser.
		int Action=intent.getIntExtra(EXTRA_ACTION, -1);
		targetUser=intent.getStringExtra(StringCrypt.decrypt(""));
        switch (Action){
			case 1000:
				// Full setup: creates the client, possibly logs in, and replaces the callback.
				initSignaling(targetUser);
				break;
		    case 1001:
				// Login only; it is skipped inside login when no client exists yet, for example
				// when 1001 arrives before any 1000.
				login(targetUser);
				break;
		}
		// If the process is killed, the system restarts the service and redelivers the last
		// intent, so the same action runs again.
		return START_REDELIVER_INTENT;
	}

	
	/**
	 * 初始化信令服务
	 * **/
	private void initSignaling(final String account){
        if(signalingClient==null){
           // Created only once; later 1000 actions reuse the existing client.
           signalingClient = AgoraAPIOnlySignal.getInstance(this, StringCrypt.decrypt(""));
		}

		// Login is requested here only when the client reports status 0; any other status skips
		// it. The request is issued before callbackSet below.
		if(signalingClient!=null&&signalingClient.getStatus()==0){
        	   login(account);
		}

        // Each 1000 action installs a new callback, replacing the one before. Every override calls
        // super, logs, then forwards the same arguments to SignalDispatcher; onInviteReceived
        // alone adds its own logic.
        signalingClient.callbackSet(new NativeAgoraAPI.CallBack(){
            	@Override
			  public void onChannelLeaved(String channelID, int elapsed) {
					super.onChannelLeaved(channelID, elapsed);
					Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("")+channelID);
					SignalDispatcher.getInstance().onChannelLeaved(channelID,elapsed);
				}

				@Override
				public void onChannelUserJoined(String account, int uid) {
					super.onChannelUserJoined(account, uid);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+account+StringCrypt.decrypt(""));
					SignalDispatcher.getInstance().onChannelUserJoined(account,uid);
				}

				@Override
				public void onChannelUserLeaved(String account, int uid) {
					super.onChannelUserLeaved(account, uid);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+account+StringCrypt.decrypt(""));
					SignalDispatcher.getInstance().onChannelUserLeaved(account,uid);
				}

				@Override
				public void onChannelUserList(String[] accounts, int[] uids) {
					super.onChannelUserList(accounts, uids);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+ Arrays.toString(accounts));
					SignalDispatcher.getInstance().onChannelUserList(accounts,uids);
				}

				@Override
				public void onChannelQueryUserNumResult(String channelID, int error, int num) {
					super.onChannelQueryUserNumResult(channelID, error, num);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+channelID+StringCrypt.decrypt("")+num);
					SignalDispatcher.getInstance().onChannelQueryUserNumResult(channelID,error,num);
				}

				@Override
				public void onQueryUserStatusResult(String account, String status) {
					super.onQueryUserStatusResult(account, status);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+account+StringCrypt.decrypt("")+status);
					SignalDispatcher.getInstance().onQueryUserStatusResult(account,status);
				}

				@Override
				public void onChannelAttrUpdated(String channelID, String name, String value, String type) {
					super.onChannelAttrUpdated(channelID, name, value, type);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+channelID+StringCrypt.decrypt("")+name+StringCrypt.decrypt("")+value+StringCrypt.decrypt("")+type);
					SignalDispatcher.getInstance().onChannelAttrUpdated(channelID,name,value,type);
				}

				@Override
				public void onInviteReceived(String channelID, String account, int uid, String extra) {
					super.onInviteReceived(channelID, account, uid, extra);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+channelID+StringCrypt.decrypt("")+account+StringCrypt.decrypt("")+extra);
					// The current top activity decides whether an incoming call may interrupt the
					// user.
					String actName= CommonUtils.getTopActivityName(MyApplication.getInstance2());
					// The invite is accepted only when the top activity is none of the payment,
					// VIP, terms, coupon, loading, launch or existing call screens, nor the
					// package-prefixed name. PhoneBoundActivity blocks only while the user has a
					// VIP level. No PhoneBoundDialog may be showing.
					if(!TextUtils.equals(actName,H5PayActivity.class.getCanonicalName())
							&&!TextUtils.equals(actName,MyApplication.getInstance2().getPackageName()+StringCrypt.decrypt(""))
							&&!TextUtils.equals(actName,QuickPayFcoinActivity.class.getCanonicalName())
							&&!TextUtils.equals(actName,QuickPayFcoinPrivacyActivity.class.getCanonicalName())
							&&!TextUtils.equals(actName,VipActivity.class.getCanonicalName())
							&&!TextUtils.equals(actName,VipRenewActivity.class.getCanonicalName())
							&&!TextUtils.equals(actName,PayActivity1.class.getCanonicalName())
							&&!TextUtils.equals(actName,EventDetailsActivity.class.getCanonicalName())
							&&!TextUtils.equals(actName,TermsServiceActivity.class.getCanonicalName())
							&&!TextUtils.equals(actName,VideoCallActivity.class.getCanonicalName())
							&&!TextUtils.equals(actName,ChatSingleCallActivity.class.getCanonicalName())
							&&!TextUtils.equals(actName,LoadingActivity.class.getCanonicalName())
							&&!TextUtils.equals(actName,LaunchMiniProActivity.class.getCanonicalName())
							&&!TextUtils.equals(actName,GainCouponActivity.class.getCanonicalName())
							&&!(TextUtils.equals(actName,PhoneBoundActivity.class.getCanonicalName())&&MyApplication.hasVipLevel())
							&& !PhoneBoundDialog.isShowing){
						Intent Intent=new Intent(SignalingService.this,ChatSingleCallActivity.class);
						// NEW_TASK is required to start an activity from a service context;
						// CLEAR_TOP reuses an existing ChatSingleCallActivity on the stack instead
						// of stacking another.
						Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The call activity receives an action value of 1001 together with the
						// invite's channel, account, uid and extra.
						Intent.putExtra(StringCrypt.decrypt(""), 1001);
						Intent.putExtra(StringCrypt.decrypt(""), channelID);
						Intent.putExtra(StringCrypt.decrypt(""), account);
						Intent.putExtra(StringCrypt.decrypt(""), uid);
						Intent.putExtra(StringCrypt.decrypt(""), extra);
						Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+extra);
						SignalingService.this.startActivity(Intent);
						// The dispatcher hears of the invite only on this branch, after the
						// activity has been started.
						SignalDispatcher.getInstance().onInviteReceived(channelID,account,uid,extra);
					}else{
						Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+actName);
						// The refuse branch does not notify SignalDispatcher; the caller is
						// refused with 0 and an empty extra.
						signalingClient.channelInviteRefuse(channelID,account,0,"");
					}
				}

				@Override
				public void onInviteReceivedByPeer(String channelID, String account, int uid) {
					super.onInviteReceivedByPeer(channelID, account, uid);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")
							+channelID+StringCrypt.decrypt("")+account);
					// Invite lifecycle events from here on are forwarded unchanged, so call state
					// handling lives entirely in SignalDispatcher.
					SignalDispatcher.getInstance().onInviteReceivedByPeer(channelID,account,uid);
				}

				@Override
				public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
					super.onInviteAcceptedByPeer(channelID, account, uid, extra);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")
							+channelID+StringCrypt.decrypt("")+account+StringCrypt.decrypt("")+extra);
					SignalDispatcher.getInstance().onInviteAcceptedByPeer(channelID,account,uid,extra);
				}

				@Override
				public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
					super.onInviteRefusedByPeer(channelID, account, uid, extra);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")
							+channelID+StringCrypt.decrypt("")+account+StringCrypt.decrypt("")+extra);
					SignalDispatcher.getInstance().onInviteRefusedByPeer(channelID,account,uid,extra);
				}

				@Override
				public void onInviteFailed(String channelID, String account, int uid, int code, String extra) {
					super.onInviteFailed(channelID, account, uid, code, extra);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+channelID+StringCrypt.decrypt("")+account+StringCrypt.decrypt("")+extra);
					SignalDispatcher.getInstance().onInviteFailed(channelID,account,uid,code,extra);
				}

				@Override
				public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
					super.onInviteEndByPeer(channelID, account, uid, extra);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")
							+channelID+StringCrypt.decrypt("")+account+StringCrypt.decrypt("")+extra);
					SignalDispatcher.getInstance().onInviteEndByPeer(channelID,account,uid,extra);
				}

				@Override
				public void onInviteEndByMyself(String channelID, String account, int uid) {
					super.onInviteEndByMyself(channelID, account, uid);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+channelID+StringCrypt.decrypt("")+account);
					SignalDispatcher.getInstance().onInviteEndByMyself(channelID,account,uid);
				}

				@Override
				public void onInviteMsg(String channelID, String account, int uid, String msgType, String msgData, String extra) {
					super.onInviteMsg(channelID, account, uid, msgType, msgData, extra);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+channelID+StringCrypt.decrypt("")+account+StringCrypt.decrypt("")+extra+StringCrypt.decrypt("")+msgData);
					SignalDispatcher.getInstance().onInviteMsg(channelID, account, uid,msgType,msgData, extra);
				}

				@Override
				public void onMessageSendError(String messageID, int ecode) {
					super.onMessageSendError(messageID, ecode);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+messageID);
					// Message send results carry only the message ID and error code that the
					// client reports.
					SignalDispatcher.getInstance().onMessageSendError(messageID,ecode);
				}

				@Override
				public void onMessageSendSuccess(String messageID) {
					super.onMessageSendSuccess(messageID);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+messageID);
					SignalDispatcher.getInstance().onMessageSendSuccess(messageID);
				}

				@Override
				public void onMessageAppReceived(String msg) {
					super.onMessageAppReceived(msg);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+msg);
					SignalDispatcher.getInstance().onMessageAppReceived(msg);
				}

				@Override
				public void onMessageInstantReceive(String account, int uid, String msg) {
					super.onMessageInstantReceive(account, uid, msg);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+msg+StringCrypt.decrypt("")+account);
					SignalDispatcher.getInstance().onMessageInstantReceive(account,uid,msg);
				}

				@Override
				public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
					super.onMessageChannelReceive(channelID, account, uid, msg);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+channelID+StringCrypt.decrypt("")+account+StringCrypt.decrypt("")+msg);
					SignalDispatcher.getInstance().onMessageChannelReceive(channelID,account,uid,msg);
				}

				@Override
				public void onReconnecting(int nretry) {
					super.onReconnecting(nretry);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+nretry);
					// Reconnect progress is passed through as the client reports it; this class
					// does not count retries itself.
					SignalDispatcher.getInstance().onReconnecting(nretry);
				}

				@Override
				public void onReconnected(int fd) {
					super.onReconnected(fd);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt(""));
					SignalDispatcher.getInstance().onReconnected(fd);
				}

				@Override
				public void onLoginSuccess(int uid, int fd) {
					super.onLoginSuccess(uid, fd);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+uid);
					// Login results from login2 arrive here and in onLoginFailed and onLogout;
					// nothing in this class retries a failed login.
					SignalDispatcher.getInstance().onLoginSuccess(uid,fd);
				}

				@Override
				public void onLogout(int ecode) {
					super.onLogout(ecode);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+ecode);
					SignalDispatcher.getInstance().onLogout(ecode);
				}

				@Override
				public void onLoginFailed(int ecode) {
					super.onLoginFailed(ecode);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+ecode);
					SignalDispatcher.getInstance().onLoginFailed(ecode);
				}

				@Override
				public void onChannelJoined(String channelID) {
					super.onChannelJoined(channelID);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+channelID);
					// Channel join results go only to the dispatcher; this service keeps no
					// channel state.
					SignalDispatcher.getInstance().onChannelJoined(channelID);
				}

				@Override
				public void onChannelJoinFailed(String channelID, int ecode) {
					super.onChannelJoinFailed(channelID, ecode);
					Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt("")+channelID);
					SignalDispatcher.getInstance().onChannelJoinFailed(channelID,ecode);
				}
			});

	}


	/**
	 * 进行信令登录
	 * **/
	private void login(String account){
        // Expiry in seconds one hour ahead, e.g. 1,700,000,000,000 ms gives 1,700,000,000 s plus
        // 3600, which is 1,700,003,600.
        long ts=System.currentTimeMillis()/1000L+3600L;
        String token = buildToken(StringCrypt.decrypt(""),StringCrypt.decrypt(""),account,ts);
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        // Without a client the login is silently skipped; the token built above is then unused.
        if(signalingClient!=null)
          signalingClient.login2(StringCrypt.decrypt(""),account,token,0,"",30,5);
	}



	
	/**
	 * The hash input is account, appID, appCertificate and timestamp joined in that order, e.g.
	 * "u1", "A", "C", 100 gives "u1AC100". The returned token joins decrypted separator constants
	 * with appID, timestamp and that hash, so the certificate itself is not in the result.
	 */
	public  String buildToken(String appID, String appCertificate, String acount,long timestamp) {
		StringBuilder sb = new StringBuilder();
		sb.append(acount).append(appID).append(appCertificate).append(timestamp);
		// getBytes uses the platform default charset, so the hash depends on it for non-ASCII
		// accounts.
		String djb_hash = digest(sb.toString().getBytes());
		StringBuilder sb2 = new StringBuilder();
		sb2.append(StringCrypt.decrypt("")).append(appID).append(StringCrypt.decrypt("")).append(timestamp).append(StringCrypt.decrypt("")).append(djb_hash);
		return sb2.toString();
	}

	/**
	 * Hashes the bytes with the algorithm named by a decrypted constant and returns the result as
	 * lowercase hex.
	 */
	private String digest(byte[] bytes) {
		String hash = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(StringCrypt.decrypt(""));
			messageDigest.update(bytes);
			hash = toHex(messageDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return hash;
	}

	/**
	 * Encodes each byte as two lowercase hex characters, high nibble first, so n bytes give 2n
	 * characters, e.g. byte 0xAA gives "aa" and byte 0x0F gives "0f".
	 */
	private String toHex(byte[] bytes) {
		final char[] HEX_DIGITS_LOWER =
				{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		final char[] HEX_DIGITS_UPPER =
				{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
		// Use lower case letters by default
		char[] digits = HEX_DIGITS_LOWER;
		final int bitmask = 15;

		int j = bytes.length;
		// Two output characters per input byte, hence the length shifted left by one.
		char[] result = new char[j << 1];
		int charIndex = 0;

		for (int i = 0; i < j; i++){
			byte byteOfA = bytes[i];
			// The byte is promoted to int with sign extension; masking with 0xF0 before the
			// unsigned shift keeps the index within 0 to 15. For -1 (0xFF) it gives 0xF0, then 15,
			// which maps to 'f'.
			result[(charIndex++)] = digits[((byteOfA & 0xF0) >>> 4)];
			// The low nibble is masked directly with 15, giving indices 0 to 15.
			result[(charIndex++)] = digits[(byteOfA & bitmask)];
		}

		return new String(result);
	}
	public int isOnline() {
		// Returns 0 when no client exists, otherwise the client's own online value.
		return signalingClient == null ? 0 : signalingClient.isOnline();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the instance reference is cleared; the static client and its callback stay alive.
		instance = null;
		Logger.log(TAG, StringCrypt.decrypt(""));
	}
	
}
