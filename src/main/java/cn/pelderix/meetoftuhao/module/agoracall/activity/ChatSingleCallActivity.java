/*
 * Runs one paid voice call between the signed-in user and one remote user, either as the side that
 * received an invitation (callType 1001) or the side described by callType 1002, from ringing
 * through the timed conversation to closing. Button clicks, the one-second Timer ticks and delayed
 * closes all become message codes on uiHandler (101–108, 444, 555, 666), so UI work happens on the
 * main thread. RTC engine callbacks in rtcEventHandler and SignalListener callbacks hop to the UI
 * thread with runOnUiThread. They share the flags joined, canceled, callSettled, channelLeft and
 * interruptFlag, which decide whether to leave the channel, report, write a call record or close.
 * Server replies come back through onResponse, keyed by the request codes 110, 120, 331, 332, 501
 * and 502.
 */
package cn.pelderix.meetoftuhao.module.agoracall.activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallControl;
import cn.pelderix.meetoftuhao.module.agoracall.control.SignalDispatcher;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.agoracall.signing.Signer;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinPrivacyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.net2.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.JsonRequests;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.listener.DebouncedClickListener;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VOIP语音通话
 */
@SuppressWarnings({"deprecation", "unused"})
public class ChatSingleCallActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SignalDispatcher.SignalListener {

    // Intent extra key that handleIntent reads with a default of -1. Only 1001 and 1002 select a
    // flow; any other value leaves the ringing layout up without user info, while the ring and the
    // waiting timer started in onCreate keep running.
    public static final String EXTRA_CALL_TYPE = StringCrypt.decrypt("");

    private static final String TAG = ChatSingleCallActivity.class.getSimpleName();
    // Asset name handed to playAsset, which opens it from the APK assets. onCreate plays it in a
    // loop until stopSound runs.
    private static final String RING_ASSET = StringCrypt.decrypt("");
    private static final String CALL_TONE_ASSET = StringCrypt.decrypt("");
    // The two runtime permissions needed for the call. ensurePermission always requests this whole
    // array with request code 7, even when only one of them is missing.
    private static final String[] PERMISSIONS = {StringCrypt.decrypt(""), StringCrypt.decrypt("")};

    // Computed lazily in showPresentPopup while it is still 0, then reused as a negative y offset
    // so that the popup opens above the gift button.
    private int presentPopupHeight; // 礼物弹框显示时的纵向偏移
    private User remoteUser; // 呼叫方/被呼叫方对象
    private Agora agora; // Agora呼叫信息
    private MediaPlayer mediaPlayer; // 音频播放器
    // One Timer serves both the ringing countdown (444 ticks) and the call clock (555 ticks).
    // startCallTimer replaces these references without cancelling what they held, which is why the
    // answer path runs stopCallTimer or resetCall before starting a new timer.
    private Timer callTimer; // 计时器
    private TimerTask callTimerTask; // 计时任务
    // Set on every startCallTimer. Case 444 measures the ringing timeout against it in whole
    // seconds.
    private long startTime; // 呼叫开始时间
    private long nowTime; // 当前时间
    private KeyguardManager.KeyguardLock keyguardLock; // 键盘锁
    private Vibrator vibrator; // 震动器
    private PowerManager.WakeLock wakeLock; // 电源锁
    // Derived as score / unitPrice, cast to int, then times 60. For example, a score of 250 and a
    // unit price of 100 give 2, so 120 seconds. It is recomputed in onCreate, onResume, and after
    // the 120 and 502 responses.
    private int maxCallSeconds; // 最大呼叫时长（秒）
    private Drawable dropDisabledDrawable; // 等待对方接收通话界面中，挂断按钮的感应器状态图号
    private Drawable dropEnabledDrawable; // 正常通话等界面中，挂断按钮的感应器状态图号
    private String channelId; // 频道ID
    private String peerId; // 用户ID
    // Selects the branch in handleIntent, endCall, the 444 timeout, onRequestPermissionsResult and
    // the analytics in onJoinChannelSuccess. The value is -1 when the extra is missing.
    private int callType; // 呼叫类型：1001=被呼叫方，1002=呼叫方
    private PopupWindow presentPopup; // 礼物选择弹框
    private Present selectedPresent; // 当前选中的礼物
    private PresentAdapter presentAdapter; // 礼物列表适配器
    private RtcEngine rtcEngine; // 语音引擎

    private SimpleDraweeView mHeaderImage; // 头像图片控件
    private TextView mNickName; // 昵称文本框
    private TextView mRemindInfo; // 接收通话界面中，显示呼叫状态提示文本框
    private TextView mTime; // 正常通话界面中，显示已通话时长文本框
    private TextView mCallIncomingTips; // 正常通话界面中，显示可通话时长提示文本框
    private TextView mRecharge; // 正常通话界面中，点击充值文本框
    private ImageView mMuteIV; // 正常通话界面中，切换静音按钮图标控件
    private RelativeLayout mMuteOptions; // 正常通话界面中，切换静音按钮
    private TextView mHangUp; // 挂断电话按钮
    private ImageView mHandFreeIV; // 正常通话界面中，切换扬声器按钮图标控件
    private RelativeLayout mHandFreeOptions; // 正常通话界面中，切换扬声器按钮
    private RelativeLayout mCallIncomingOptions; // 接收通话界面中，底部所有按钮
    private TextView mCallConnectedTips; // 接收通话界面中，底部提示文本框
    private TextView mCallAnswer; // 接收通话界面中，应答电话按钮
    private TextView mCallRefuse; // 接收通话界面中，拒绝通话按钮
    private RelativeLayout mCallConnectedOptions; // 正常通话界面中，底部所有按钮
    private ImageView presentButton;
    private ListView presentListView;
    // Backs presentSimpleAdapter. sendCallMessage appends one map per gift message sent
    // successfully, with one key bound to the text view and one bound to the image view.
    private List<Map<String, String>> messageList = new LinkedList<>();
    private SimpleAdapter presentSimpleAdapter = new SimpleAdapter(MyApplication.getInstance2(), messageList, R.layout.jm_conversation_present_list_item, new String[]{StringCrypt.decrypt(""), StringCrypt.decrypt("")}, new int[]{R.id.jm_conversation_present_list_item_text, R.id.jm_conversation_present_list_item_img});

    {
        // Custom binding so that both views of a row are filled. A SimpleDraweeView gets the bound
        // string parsed as a URI. Returning true for every view tells SimpleAdapter that binding
        // is done, so its default binding never runs.
        presentSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setText(textRepresentation);
                }
                if (view instanceof SimpleDraweeView) {
                    SimpleDraweeView img = (SimpleDraweeView) view;
                    img.setImageURI(Uri.parse(textRepresentation));
                }
                return true;
            }
        });
    }

    private boolean muted = false; // 静音标识
    private boolean speakerOn = false; // 扬声器开启标识
    private boolean joined = false; // 频道已经加入标识
    // Read and set through consumeInterruptFlag, so that only the first end-of-call path shows its
    // toast. onRtcStats also reads it directly: once it is set, the user-count check no longer
    // ends the call.
    private boolean interruptFlag = false; // 通话被中断标识
    // Set by endCallWithTip. onJoinChannelSuccess, the answer branch and onPeerMessageAck check
    // it, so a hang-up that arrives before the channel is joined still ends the call as soon as
    // the join or answer happens.
    private boolean canceled = false; // 通话被取消标识
    // When true, onLeaveChannel skips the local call record and reports 0 instead of the call
    // duration. onError also reports 0 when it is true.
    private boolean callSettled = false; // 通话已经计费标识
    // Set in onLeaveChannel. Once true, onError stops reporting, and endCallWithTip closes
    // directly instead of leaving the channel again.
    private boolean channelLeft = false; // 频道已经离开标识
    private boolean connectedCounted = false; // 通话已经计时标识
    // Set only in onPeerMessageAck. It makes onRequestPermissionsResult join the channel for
    // callType 1002 instead of sending a new invitation, and end the call if permission is denied.
    private boolean permissionRetry = false; // 权限重试标识
    private int ringTimeoutSeconds = 30; // 铃声响起等待接听时长限制（秒）
    private boolean isOutgoing = false;
    private int elapsedSeconds = 0; // 通话时已用秒数
    // Counts down once per 555 tick after the balance warning appears. The call ends when it
    // reaches 0. onResume resets it to 60 after the stored flag is seen.
    private int remainingTipSeconds = 60; // 通话中余额不足提醒剩余秒数
    private int connectedSeconds = 0; // 通话已经连接时间（秒）
    private int callRole = 0; // 通话角色标识
    private boolean ringing = false; // 响铃标识
    // During ringing, case 444 shows this value and decrements it, keeping hang-up disabled. After
    // 10 ticks the button is enabled.
    private int countdownSeconds = 10; // 挂断按钮中，显示倒计时秒数
    // Starts from the data config. The 501 response sets it to 1 or 0, and startAgoraCall sends it
    // inside the invitation payload.
    private int giftFlag = MyApplication.isDataConfigDefault() ? 1 : 0; // 通话相关礼物撒花标识

    // The engine delivers these callbacks off the main thread. Each one that touches views or
    // state posts a Runnable to the UI thread and does nothing once the activity isFinishing.
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // joined switches the hang-up handler (102) and endCallWithTip from the
                        // invitation-ending path to the in-channel path.
                        joined = true;
                        SignalingService.signalingClient.channelJoin(channel);
                        // Reapplies the local mute state, because the user may have toggled mute
                        // before the channel existed.
                        rtcEngine.muteLocalAudioStream(muted);
                        // A hang-up that arrived while the join was in progress set canceled.
                        // Marking the call settled keeps onLeaveChannel from writing a record or
                        // billing a duration.
                        if (canceled) { // 加入频道前已挂断
                            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                            callSettled = true;
                            endCallWithTip(null);
                        } else {
                            if (callType == 1001) {
                                AnalyticsEvents.trackAnsweredCallJoined();
                            } else if (callType == 1002) {
                                if (isOutgoing) AnalyticsEvents.trackInvitedCallJoined();
                                else AnalyticsEvents.trackDialedCallJoined();
                            }
                            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                            showInCallUi();
                            startCallTimer(true); // 开始通话计时
                            // Drops any queued ringing tick, so a late 444 message cannot rewrite
                            // the reminder text or the hang-up drawable after the in-call layout
                            // is shown.
                            uiHandler.removeMessages(444);
                            // Reports the pair (2, 2) with the join time and no duration.
                            reportCallEvent(2, 2, System.currentTimeMillis(), 0, callRole);
                        }
                    }
                }
            });
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}

        @Override
        public void onError(int err) {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + err);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // If the channel was already left, onLeaveChannel has reported the end.
                        // Otherwise the end is reported here, with the counted seconds unless the
                        // call is settled.
                        if (!channelLeft) {
                            reportCallEvent(2, 4, System.currentTimeMillis(), !callSettled ? connectedSeconds : 0, callRole);
                        }
                        mHangUp.setEnabled(true);
                        exitCall();
                    }
                }
            });
        }

        @Override
        public void onLeaveChannel(final IRtcEngineEventHandler.RtcStats stats) {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // Leaves the signaling channel and stops the call clock. stopCallTimer
                        // also resets elapsedSeconds to 0.
                        SignalingService.signalingClient.channelLeave(channelId);
                        channelLeft = true;
                        stopCallTimer();
                        // Only an unsettled call gets a pref flag, a local text message in the
                        // private conversation with the remote user, and a report that carries the
                        // engine's total duration. For example, totalDuration 75 gives
                        // formatDuration(75) with 1 minute and 15 seconds.
                        if (!callSettled) {
                            PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
                            insertCallMessage(StringCrypt.decrypt(""), TextMessage.obtain(StringCrypt.decrypt("") + formatDuration((long) stats.totalDuration)), "" + remoteUser.getUserId(), "" + remoteUser.getUserId());
                            reportCallEvent(2, 4, System.currentTimeMillis(), stats.totalDuration, callRole);
                        } else {
                            reportCallEvent(2, 4, System.currentTimeMillis(), 0, callRole);
                        }
                    }
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        }

        @Override
        public void onUserOffline(int uid, final int reason) {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only offline reason 1 ends the invitation through endCall. Any other reason
                    // is only logged.
                    if (!isFinishing() && reason == 1) {
                        endCall();
                    }
                }
            });
        }

        @Override
        public void onUserMuteAudio(int uid, boolean mute) {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {}
                }
            });
        }

        @Override
        public void onRtcStats(final IRtcEngineEventHandler.RtcStats stats) {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + stats.users);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // Each stats report also sends the pair (1, 2) to the server.
                        reportCallEvent(1, 2, System.currentTimeMillis(), 0, callRole);
                        // After more than 10 counted seconds, a channel whose user count is not 2
                        // ends the call. For example, connectedSeconds 11 with users 1 calls
                        // endCall, unless interruptFlag is already set.
                        if (connectedSeconds > 10 && stats.users != 2 && !interruptFlag) {
                            endCall();
                        }
                    }
                }
            });
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + routing);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {}
                }
            });
        }

        @Override
        public void onConnectionInterrupted() {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // Interruption ends the invitation through signaling. A lost connection
                        // instead leaves the engine channel, and onLeaveChannel then does the
                        // cleanup.
                        showToast(StringCrypt.decrypt(""));
                        endCall();
                    }
                }
            });
        }

        @Override
        public void onConnectionLost() {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        leaveChannel();
                    }
                }
            });
        }
    };

    // Created without a Looper argument during construction, so it is bound to the main thread.
    // Timer-thread ticks and delayed closes therefore run here, in order, with the views.
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101: // 静音切换
                    // The flag flips only when the engine exists. If it does not, muted keeps its
                    // value and the icon below just shows the current state.
                    if (rtcEngine != null) {
                        rtcEngine.muteLocalAudioStream(muted = !muted);
                    }
                    if (muted) {
                        mMuteIV.setImageResource(R.drawable.btn_mute_pressed);
                        break;
                    }
                    mMuteIV.setImageResource(R.drawable.btn_mute_normal);
                    break;
                case 102: // 挂断
                    // Before joining, hang-up ends the pending invitation on the agora channel. If
                    // no agora has arrived yet, the screen closes after 1 second and the button is
                    // disabled against repeats.
                    if (!joined) {
                        if (agora != null) {
                            SignalingService.signalingClient.channelInviteEnd(agora.getChannelId(), agora.getPeerId(), 0);
                        } else {
                            showToast(StringCrypt.decrypt(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                            mHangUp.setEnabled(false);
                        }
                    } else {
                        endCall();
                    }
                    // Without network, a close is scheduled in addition to whichever hang-up path
                    // ran.
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        showToast(StringCrypt.decrypt(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }
                    break;
                case 103: // 扬声器切换
                    if (rtcEngine != null) {
                        rtcEngine.setEnableSpeakerphone(speakerOn = !speakerOn);
                    }
                    if (speakerOn) {
                        mHandFreeIV.setImageResource(R.drawable.btn_hf_pressed);
                        break;
                    }
                    mHandFreeIV.setImageResource(R.drawable.btn_hf_normal);
                    break;
                case 104: // 拒绝
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        showToast(StringCrypt.decrypt(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }
                    // When isOutgoing is set, refuse ends this side's own invitation. Otherwise it
                    // refuses the peer's invitation, reports (2, 3), shows the toast only if no
                    // earlier end path did, and closes after 1 second.
                    if (isOutgoing) {
                        AnalyticsEvents.trackInvitedCallRefused();
                        if (agora != null) {
                            SignalingService.signalingClient.channelInviteEnd(agora.getChannelId(), agora.getPeerId(), 0);
                        } else {
                            showToast(StringCrypt.decrypt(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                        }
                    } else {
                        SignalingService.signalingClient.channelInviteRefuse(channelId, peerId, 0, "");
                        reportCallEvent(2, 3, System.currentTimeMillis(), 0, callRole);
                        if (!consumeInterruptFlag()) {
                            showToast(StringCrypt.decrypt(""));
                        }
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }
                    // Disabled so a second tap within the close delay cannot refuse again.
                    mCallRefuse.setEnabled(false);
                    break;
                case 105: { // 应答
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        showToast(StringCrypt.decrypt(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }
                    if (CallControl.isServiceAvailable()) {
                        // The balance must cover at least one unit price. For example, a score of
                        // 100 with a price of 100 proceeds, while 99 falls through to the recharge
                        // routing.
                        if (MyApplication.currentUser.getScore() >= MyApplication.userDataConfig.getUnitPrice()) { // 余额足够
                            if (isOutgoing) {
                                AnalyticsEvents.trackInvitedCallAnswered();
                                // This path swaps the ringing clock for a fresh one and asks the
                                // server to bill. The 331 response then starts the calling state.
                                stopCallTimer();
                                cancelVibrate();
                                startCallTimer(false);
                                requestCallBilling(remoteUser.getRole(), callRole);
                            } else if (canceled) {
                                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                                callSettled = true;
                                SignalingService.signalingClient.channelInviteRefuse(channelId, peerId, 0, "");
                                reportCallEvent(2, 3, System.currentTimeMillis(), 0, callRole);
                                if (!consumeInterruptFlag()) {
                                    showToast(StringCrypt.decrypt(""));
                                }
                                uiHandler.sendEmptyMessageDelayed(666, 1000);
                            } else {
                                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                                // Ring, waiting timer and vibration stop before the engine is
                                // created. Join and accept happen only when both permissions are
                                // already held; otherwise onRequestPermissionsResult continues
                                // according to callType.
                                resetCall();
                                initRtcEngine();
                                // The && short-circuits. If the first permission is missing, the
                                // request already covers both, and the second check is skipped.
                                if (ensurePermission(PERMISSIONS[0], 7) && ensurePermission(PERMISSIONS[1], 7)) {
                                    joinChannel(channelId);
                                    SignalingService.signalingClient.channelInviteAccept(channelId, peerId, 0, "");
                                }
                            }
                            mCallAnswer.setEnabled(false);
                            break;
                        }
                        // 余额不足，引导充值
                        mCallAnswer.setEnabled(true);
                        AnalyticsEvents.trackRechargePrompt();
                        // Users without a VIP level are sent to the VIP page when the prompt mode
                        // is 2, or when it is 1 and the stored flag is set. Otherwise they go to
                        // quick pay, with extras that depend on the recharge mode.
                        if (!MyApplication.hasVipLevel() && MyApplication.userDataConfig != null) {
                            if (MyApplication.userDataConfig.getVipPromptMode() == 1 && PrefsHelper.getFlag(StringCrypt.decrypt(""))
                                    || MyApplication.userDataConfig.getVipPromptMode() == 2) {
                                showToast(StringCrypt.decrypt(""));
                                launchWithExtras(VipActivity.class);
                                break;
                            }
                            if (MyApplication.userDataConfig.getRechargeMode() == 1) {
                                launchWithExtras(QuickPayFcoinPrivacyActivity.class, StringCrypt.decrypt(""), 1, StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                                break;
                            }
                            launchWithExtras(QuickPayFcoinPrivacyActivity.class, StringCrypt.decrypt(""), 1, StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                            break;
                        }
                        launchWithExtras(QuickPayFcoinPrivacyActivity.class, StringCrypt.decrypt(""), 1, StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                        break;
                    }
                    // The call service is not available, so the invitation is refused, (2, 3) is
                    // reported and the screen closes after 1 second.
                    showToast(StringCrypt.decrypt(""));
                    if (SignalingService.signalingClient != null) {
                        SignalingService.signalingClient.channelInviteRefuse(channelId, peerId, 0, "");
                    }
                    reportCallEvent(2, 3, System.currentTimeMillis(), 0, callRole);
                    uiHandler.sendEmptyMessageDelayed(666, 1000);
                    mCallAnswer.setEnabled(false);
                    break;
                }
                // Same routing as the low-balance branch of answer, but each quick-pay launch also
                // passes the seconds left in the warning countdown.
                case 106: // 充值
                    AnalyticsEvents.trackRechargePrompt();
                    if (!MyApplication.hasVipLevel() && MyApplication.userDataConfig != null) {
                        if (MyApplication.userDataConfig.getVipPromptMode() == 1 && PrefsHelper.getFlag(StringCrypt.decrypt(""))
                                || MyApplication.userDataConfig.getVipPromptMode() == 2) {
                            showToast(StringCrypt.decrypt(""));
                            launchWithExtras(VipActivity.class);
                            break;
                        }
                        if (MyApplication.userDataConfig.getRechargeMode() == 1) {
                            launchWithExtras(QuickPayFcoinPrivacyActivity.class, StringCrypt.decrypt(""), 1, StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), remainingTipSeconds);
                            break;
                        }
                        launchWithExtras(QuickPayFcoinPrivacyActivity.class, StringCrypt.decrypt(""), 1, StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), remainingTipSeconds);
                        break;
                    }
                    launchWithExtras(QuickPayFcoinPrivacyActivity.class, StringCrypt.decrypt(""), 1, StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), remainingTipSeconds);
                    break;
                case 107: // 礼物
                    showPresentPopup();
                    break;
                case 108: // 赠送礼物
                    // The popup closes first, so it is gone even when the balance check stops the
                    // send.
                    presentPopup.dismiss();
                    try {
                        if (remoteUser != null) {
                            // The balance check applies only once seconds have been counted.
                            // Before that, the gift request goes out without it. A null
                            // selectedPresent throws here, and the catch clears the selection.
                            if (connectedSeconds != 0 && getRemainingBalance() < selectedPresent.getCoin()) {
                                showToast(StringCrypt.decrypt(""));
                                break;
                            }
                            sendPresent(remoteUser.getUserId().longValue(), peerId, selectedPresent.getId());
                        }
                    } catch (Exception e) {
                        selectedPresent = null;
                        Logger.log(TAG, e.toString());
                    }
                    break;
                case 444: { // 等待接听计时
                    // Each ringing tick refreshes the countdown text and hang-up state, then
                    // checks the timeout.
                    nowTime = System.currentTimeMillis();
                    if (ringing && countdownSeconds > 0) {
                        mHangUp.setEnabled(false);
                        // Post-decrement: the first tick shows 10, and the tenth shows 1. The next
                        // tick enables hang-up and swaps in the enabled drawable.
                        mRemindInfo.setText(StringCrypt.decrypt("") + countdownSeconds-- + StringCrypt.decrypt(""));
                        mHangUp.setCompoundDrawables(null, dropDisabledDrawable, null, null);
                    } else {
                        mHangUp.setEnabled(true);
                        mRemindInfo.setText(StringCrypt.decrypt(""));
                        mHangUp.setCompoundDrawables(null, dropEnabledDrawable, null, null);
                    }
                    // Whole seconds since startTime. With the default of 30, the tick where 30
                    // seconds have passed ends the wait. callType 1002 ends its invitation,
                    // callType 1001 refuses and closes, and anything else just closes.
                    if ((nowTime - startTime) / 1000 >= ringTimeoutSeconds) { // 等待超时
                        if (callType == 1002 && agora != null) {
                            SignalingService.signalingClient.channelInviteEnd(agora.getChannelId(), agora.getPeerId(), 0);
                            break;
                        }
                        if (callType == 1001 && remoteUser != null) {
                            SignalingService.signalingClient.channelInviteRefuse(channelId, peerId, 0, "");
                            reportCallEvent(2, 3, System.currentTimeMillis(), 0, callRole);
                            showToast(StringCrypt.decrypt(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                            break;
                        }
                        showToast(StringCrypt.decrypt(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }
                    break;
                }
                case 555: { // 通话计时
                    // Post-increment: the label shows the count before the tick, so the first tick
                    // shows 0 while connectedSeconds becomes 1.
                    mTime.setText("" + formatDuration((long) elapsedSeconds++));
                    connectedSeconds = elapsedSeconds;
                    // && binds tighter than ||. connectedCounted is set at 1 second for callType
                    // 1002 and at 3 seconds for callType 1001.
                    if (callType == 1002 && connectedSeconds == 1 || callType == 1001 && connectedSeconds == 3) {
                        connectedCounted = true;
                    }
                    // Remaining seconds are rounded down to whole billing units. With max 120 and
                    // unit 60: elapsed 59 gives 61 / 60 × 60 = 60, which is above 1, so the tips
                    // stay hidden. Elapsed 61 gives 59 / 60 × 60 = 0, which shows the warning and
                    // starts the countdown.
                    if ((maxCallSeconds - elapsedSeconds) / MyApplication.userDataConfig.getUnitSeconds().intValue() * MyApplication.userDataConfig.getUnitSeconds().intValue() > 1) {
                        mCallIncomingTips.setVisibility(View.GONE);
                        mRecharge.setVisibility(View.GONE);
                        if (presentPopup != null && presentPopup.isShowing()) {
                            // While the gift popup is open, its balance label follows the seconds
                            // being used.
                            updateBalanceText();
                        }
                        break;
                    }
                    mCallIncomingTips.setVisibility(View.VISIBLE);
                    mRecharge.setVisibility(View.VISIBLE);
                    if (remainingTipSeconds > 0) {
                        mCallIncomingTips.setText(Html.fromHtml(StringCrypt.decrypt("") + remainingTipSeconds-- + StringCrypt.decrypt("")));
                        break;
                    }
                    // The warning countdown has run out, so the call is ended through signaling.
                    endCall();
                    break;
                }
                case 666: // 关闭界面
                    exitCall();
                    break;
                default:
                    break;
            }
        }
    };

    // Splits the seconds into days, hours, minutes and seconds by subtraction. For example, 90061
    // gives days 1, hours 25 − 24 = 1, minutes 1501 − 1440 − 60 = 1, seconds 1. A day part is
    // added only when days ≥ 1, with separate formats for one and for several. Under an hour, only
    // minutes and seconds are shown.
    public String formatDuration(long durationInSeconds) { // 时长格式化
        // Calculate days, hours, minutes and seconds
        long days = Math.round(durationInSeconds) / 86400;
        long hours = Math.round(durationInSeconds) / 3600 - 24 * days;
        long minutes = Math.round(durationInSeconds) / 60 - 1440 * days - 60 * hours;
        long seconds = Math.round(durationInSeconds) % 60;

        // Pick the right format depending on the values
        String format = "";

        // Add days placeholder if this duration contains days
        if (days == 1) format += String.format(StringCrypt.decrypt(""), days);
        else if (days > 1) format += String.format(StringCrypt.decrypt(""), days);

        // Show only minutes and seconds when the duration is under an hour
        if (hours < 1) format += String.format(StringCrypt.decrypt(""), minutes, seconds);
        else format += String.format(StringCrypt.decrypt(""), hours, minutes, seconds);

        return format;
    }

    // Fills the call state from the launching Intent. callType 1001 reads the channel, peer and a
    // JSON user. callType 1002 reads a serialized User, plus an Agora object when it is not
    // outgoing. Only remote users with role 1 get their info bound and a layout chosen.
    private void handleIntent(Intent it) {
        callType = it.getIntExtra(EXTRA_CALL_TYPE, -1);
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        switch (callType) {
            case 1001:
                channelId = it.getStringExtra(StringCrypt.decrypt(""));
                peerId = it.getStringExtra(StringCrypt.decrypt(""));
                try {
                    remoteUser = ResponseParser.parseUser(new JSONObject(it.getStringExtra(StringCrypt.decrypt(""))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Starts the repeating vibration and reports (1, 2). The ring from onCreate is
                // already playing.
                vibrateOnce();
                reportCallEvent(1, 2, System.currentTimeMillis(), 0, callRole);
                switch (remoteUser.getRole()) {
                    case 1:
                        AnalyticsEvents.trackEvent34();
                        showConnectedUi();
                        bindUserInfo(remoteUser);
                        break;
                }
                break;
            case 1002:
                remoteUser = (User) it.getSerializableExtra(StringCrypt.decrypt(""));
                isOutgoing = it.getBooleanExtra(StringCrypt.decrypt(""), false);
                // callRole becomes 1 for an outgoing invitation and 0 otherwise, and is then sent
                // with every reportCallEvent.
                callRole = isOutgoing ? 1 : 0;
                if (remoteUser != null) {
                    switch (remoteUser.getRole()) {
                        case 1:
                            bindUserInfo(this.remoteUser);
                            if (isOutgoing) {
                                AnalyticsEvents.trackEvent30();
                                vibrateOnce();
                                showConnectedUi();
                            } else {
                                AnalyticsEvents.trackEvent28();
                                showCallingUi();
                                ringing = true;
                                agora = (Agora) it.getSerializableExtra(StringCrypt.decrypt(""));
                                channelId = agora.getChannelId();
                                peerId = agora.getPeerId();
                                reportCallEvent(2, 1, System.currentTimeMillis(), 0, callRole);
                                // Asks signaling for the peer's status. The answer arrives in
                                // onUserMessage, which either starts the invitation or fetches
                                // call details first.
                                SignalingService.signalingClient.queryUserStatus(agora.getPeerId());
                            }
                            break;
                    }
                }
                break;
        }
    }

    // Does nothing for an empty room ID. Builds a signature from the room, the current epoch
    // seconds as an int, and a random salt, with uid 0. If building fails and the signature stays
    // empty, the invitation is ended instead of joining.
    private void joinChannel(String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            int uid = 0;
            int expiredTime = (int) (System.currentTimeMillis() / 1000);
            int salt = new Random().nextInt();
            String signature = "";
            try {
                signature = Signer.buildSignature(StringCrypt.decrypt(""), StringCrypt.decrypt(""), roomId, expiredTime, salt, 0L, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(signature)) rtcEngine.joinChannel(signature, roomId, "", uid);
            else endCall();
        }
    }

    // The engine answers with onLeaveChannel, which performs the signaling leave, the record and
    // the report.
    private void leaveChannel() {
        if (rtcEngine != null) rtcEngine.leaveChannel();
    }

    // Returns true only when the permission is already granted. Otherwise it starts an
    // asynchronous request for both permissions and returns false, and the flow resumes in
    // onRequestPermissionsResult.
    public boolean ensurePermission(String permission, int requestCode) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + permission + " " + requestCode);
        boolean granted = true;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, requestCode);
            granted = false;
        }
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Granted only if every result is granted. An empty result array leaves granted true. The
        // request code is not checked.
        boolean granted = true;
        for (int result : grantResults) {
            granted = result == PackageManager.PERMISSION_GRANTED;
            if (!granted) break;
        }
        if (granted) { // 成功
            if (callType == 1001) { // 被呼叫方接听
                joinChannel(channelId);
                SignalingService.signalingClient.channelInviteAccept(channelId, peerId, 0, "");
            } else if (callType == 1002) {
                // Without permissionRetry, callType 1002 sends the invitation once permission
                // arrives. After onPeerMessageAck, it joins the channel instead.
                if (!permissionRetry) { // 一般情况（没有权限重试）
                    if (remoteUser != null && agora != null) startAgoraCall(remoteUser, agora);
                } else joinChannel(channelId); // 权限（重试）并加入频道
            }
        } else {
            // Denial ends the call for callType 1001 or for the retry path. A plain callType 1002
            // denial changes nothing here.
            if (callType == 1001 || (callType == 1002 && permissionRetry)) {
                endCall();
                showToast(StringCrypt.decrypt(""));
            }
        }
    }

    // Stops and releases any current player first, so only one sound plays. If the asset cannot be
    // opened, the new player stays assigned without playing, and stopSound releases it later.
    private void playAsset(String assetName, boolean looping, MediaPlayer.OnCompletionListener completionListener, MediaPlayer.OnErrorListener onErrorListener) {
        stopSound();
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = getAssets().openFd(assetName);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(onErrorListener);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopSound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // finish also releases the wake lock and dismisses the gift popup. The engine itself is
    // destroyed in onDestroy.
    private void exitCall() {
        finish();
        stopCallTimer();
        cancelVibrate();
    }

    private void vibrateOnce() { // 振动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 3.0版本及以后
            // Pattern {1000, 1000} with repeat index 0 waits 1 second, vibrates 1 second, and
            // repeats until cancelVibrate.
            if (vibrator.hasVibrator()) vibrator.vibrate(new long[]{1000, 1000}, 0);
        } else vibrator.vibrate(new long[]{1000, 1000}, 0); // 3.0版本以前
    }

    private void cancelVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
            // The field is cleared, so the repeated calls from resetCall, exitCall and onDestroy
            // do nothing after the first.
            vibrator = null;
        }
    }

    // countUp false posts 444 ringing ticks, and true posts 555 call-clock ticks. The first tick
    // fires immediately, then one every 1000 ms. The TimerTask runs on the Timer's own thread, so
    // it only posts messages.
    private void startCallTimer(final boolean countUp) {
        startTime = System.currentTimeMillis();
        callTimer = new Timer();
        callTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (!countUp) uiHandler.sendEmptyMessage(444);
                else uiHandler.sendEmptyMessage(555); // 开始计时
            }
        };
        callTimer.schedule(callTimerTask, 0, 1000);
    }

    private void stopCallTimer() {
        if (callTimerTask != null) {
            callTimerTask.cancel();
            callTimerTask = null;
        }
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        // Resetting here means every later start of the call clock counts from 0.
        elapsedSeconds = 0;
    }

    // Stops the ring, the timer and the vibration. It runs before joining the channel, on every
    // end path through endCallWithTip, and in onDestroy.
    private void resetCall() {
        stopSound();
        stopCallTimer();
        cancelVibrate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no signed-in user, the login route is opened and this screen finishes. Without
        // network, it finishes after a toast.
        if (MyApplication.currentUser == null) { // 用户退出
            IntentUtils.startActivityOrLogin(getContext(), ChatSingleCallActivity.class);
            finish();
        } else if (!NetworkUtils.isNetworkAvailable(this)) { // 网络不可用
            showToast(StringCrypt.decrypt(""));
            finish();
        } else {
            setContentView(R.layout.yh_voip_call_video_voice);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The vibrator is fetched before handleIntent, which may start vibrating.
            vibrator = (Vibrator) getSystemService(StringCrypt.decrypt(""));
            playAsset(RING_ASSET, true, null, null); // 铃声播放
            // The first tick is posted at once but handled only after onCreate returns, because
            // uiHandler runs on this same thread. initViews has therefore finished before case 444
            // touches the views.
            startCallTimer(false); // 启动计时
            initViews(); // 初始化
            // The listener is registered before handleIntent, so the status query sent there
            // reports back to this activity.
            SignalDispatcher.getInstance().setListener(this);
            handleIntent(getIntent());
            if (CallControl.isCallEnabled())
                maxCallSeconds = (int) (MyApplication.currentUser.getScore() / MyApplication.userDataConfig.getUnitPrice()) * 60;
        }
    }

    // Sends the (type, state) pair with a timestamp, a duration and callRole as request 110. This
    // class uses the pairs (1, 2), (2, 1), (2, 2), (2, 3) and (2, 4), and logs the duration only
    // for (2, 4). The reply is handled in onResponse, and a network failure on 110 ends the call.
    private void reportCallEvent(int type, int state, long timestamp, int value, int callRole) {
        if (type == 2 && state == 4) {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + value);
        }
        int scene = type;
        int subScene = state;
        long timeForNotify = timestamp;
        int callDuration = value;
        RequestFactory.buildMixedRequest(scene, subScene, timeForNotify, callDuration, callRole).send(getContext(), 110, StringCrypt.decrypt(""));
    }

    // Request 332 for the peer in agora. Its reply starts the invitation once permissions are
    // held.
    private void requestCallDetail() {
        if (agora != null) {
            String uid = agora.getPeerId();
            RequestFactory.buildStringCommand8(uid).send(getContext(), 332, StringCrypt.decrypt(""));
        }
    }

    // Only ends the signaling invitation: callType 1002 uses the channel from agora, and callType
    // 1001 uses the ones from the Intent. The engine channel is left through leaveChannel, which
    // the signaling callbacks call.
    private void endCall() {
        if (callType == 1002 && agora != null) {
            SignalingService.signalingClient.channelInviteEnd(agora.getChannelId(), agora.getPeerId(), 0);
        } else if (callType == 1001) {
            SignalingService.signalingClient.channelInviteEnd(channelId, peerId, 0);
        }
    }

    // If signaling is connected, it sends request 331 with the remote user's ID and the two int
    // arguments. Otherwise it only starts joining signaling and sends no billing request.
    private void requestCallBilling(int privateChatType, int consumeTime) {
        if (CallControl.isConnected()) {
            RequestFactory.buildLongIntIntRequest(remoteUser.getUserId(), privateChatType, consumeTime).send(getContext(), 331, StringCrypt.decrypt(""));
        } else {
            CallControl.joinSignaling(getContext(), MyApplication.userDataConfig.getAppId());
        }
    }

    //-----分割线-----

    private void initRtcEngine() {
        // The engine is created once and reused across answer and retry paths. The event handler
        // is attached at creation, and channel profile 0 is set.
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(getBaseContext(), StringCrypt.decrypt(""), rtcEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rtcEngine.setChannelProfile(0);
        }
    }

    // Sends the invitation with the JSON payload built in startAgoraCall.
    private void inviteUser(String channelId, String peerId, String payload) {
        SignalingService.signalingClient.channelInviteUser2(channelId, peerId, payload);
    }

    //-----分割线-----

    private void showConnectedUi() { // 切换到接收通话界面
        // Used where the user must answer or refuse. Both buttons are re-enabled because the
        // refuse and answer cases disable them.
        mCallIncomingOptions.setVisibility(View.INVISIBLE);
        mCallConnectedOptions.setVisibility(View.VISIBLE);
        mRemindInfo.setText(StringCrypt.decrypt(""));
        mRemindInfo.setVisibility(View.VISIBLE);
        mTime.setVisibility(View.INVISIBLE);
        presentButton.setVisibility(View.INVISIBLE);
        mCallAnswer.setEnabled(true);
        mCallRefuse.setEnabled(true);
    }

    private void showCallingUi() { // 切换到正常通话界面
        // Waiting state: mute and speaker are hidden and disabled, and hang-up is disabled with
        // its disabled drawable until the 444 countdown enables it.
        mCallIncomingOptions.setVisibility(View.VISIBLE);
        mCallConnectedOptions.setVisibility(View.INVISIBLE);
        mMuteOptions.setEnabled(false);
        mHandFreeOptions.setEnabled(false);
        mHangUp.setEnabled(false);
        mMuteOptions.setVisibility(View.INVISIBLE);
        mHandFreeOptions.setVisibility(View.INVISIBLE);
        mRemindInfo.setVisibility(View.VISIBLE);
        mTime.setVisibility(View.INVISIBLE);
        presentButton.setVisibility(View.INVISIBLE);
        mHangUp.setCompoundDrawables(null, dropDisabledDrawable, null, null);
    }

    private void showInCallUi() {
        // In-call layout, shown from onJoinChannelSuccess. The gift button appears only for a user
        // with a VIP level and the default data config.
        mCallIncomingOptions.setVisibility(View.VISIBLE);
        mCallConnectedOptions.setVisibility(View.INVISIBLE);
        mMuteOptions.setEnabled(true);
        mHandFreeOptions.setEnabled(true);
        mHangUp.setEnabled(true);
        mMuteOptions.setVisibility(View.VISIBLE);
        mHandFreeOptions.setVisibility(View.VISIBLE);
        mRemindInfo.setVisibility(View.INVISIBLE);
        mTime.setVisibility(View.VISIBLE);
        presentButton.setVisibility(MyApplication.hasVipLevel() && MyApplication.isDataConfigDefault() ? View.VISIBLE : View.INVISIBLE);
        mHangUp.setCompoundDrawables(null, dropEnabledDrawable, null, null);
    }

    private void bindUserInfo(User user) {
        // The avatar URL goes through validatePrefix before being parsed as a URI.
        mHeaderImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(user.getAvatarUrl())));
        mNickName.setText(user.getNickname());
    }

    private void initViews() {
        mHeaderImage = (SimpleDraweeView) findViewById(R.id.yh_chat_video_voice_call_header_img);
        mNickName = (TextView) findViewById(R.id.yh_chat_video_voice_call_header_nick_name);
        mRemindInfo = (TextView) findViewById(R.id.yh_chat_video_voice_call_remind_info);
        mTime = (TextView) findViewById(R.id.yh_chat_video_voice_call_time);
        mCallIncomingTips = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_incoming_tips);
        mRecharge = (TextView) findViewById(R.id.yh_chat_voip_bottom_recharge_tx);
        mMuteIV = (ImageView) findViewById(R.id.yh_chat_voip_call_mute_iv);
        mMuteOptions = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_mute);
        mHangUp = (TextView) findViewById(R.id.yh_chat_voip_call_hang_up);
        mHandFreeIV = (ImageView) findViewById(R.id.yh_chat_voip_call_hand_free_iv);
        mHandFreeOptions = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_hand_free);
        mCallIncomingOptions = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_incoming);
        mCallConnectedTips = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_connected_tips);
        mCallAnswer = (TextView) findViewById(R.id.yh_chat_voip_call_answer);
        mCallRefuse = (TextView) findViewById(R.id.yh_chat_voip_call_refuse);
        mCallConnectedOptions = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_connected);
        presentButton = (ImageView) findViewById(R.id.yh_chat_voip_present);
        presentListView = (ListView) findViewById(R.id.yh_chat_voip_present_list);
        // Debounce windows: hang-up 2000 ms, the tips and recharge texts 500 ms, everything else
        // 1000 ms.
        mMuteOptions.setOnClickListener(new DebouncedClickListener(this, 1000));
        mHangUp.setOnClickListener(new DebouncedClickListener(this, 2000));
        mHandFreeOptions.setOnClickListener(new DebouncedClickListener(this, 1000));
        mCallAnswer.setOnClickListener(new DebouncedClickListener(this, 1000));
        mCallRefuse.setOnClickListener(new DebouncedClickListener(this, 1000));
        mCallIncomingTips.setOnClickListener(new DebouncedClickListener(this, 500));
        mRecharge.setOnClickListener(new DebouncedClickListener(this, 500));
        presentButton.setOnClickListener(new DebouncedClickListener(this, 1000));
        presentListView.setAdapter(presentSimpleAdapter);
        dropEnabledDrawable = getResources().getDrawable(R.drawable.btn_drop);
        dropDisabledDrawable = getResources().getDrawable(R.drawable.btn_drop_normal);
        // setCompoundDrawables draws with each drawable's current bounds, so the bounds are set
        // once here, before cases 444 and the layout switches use them.
        dropEnabledDrawable.setBounds(0, 0, dropEnabledDrawable.getMinimumWidth(), dropEnabledDrawable.getMinimumHeight());
        dropDisabledDrawable.setBounds(0, 0, dropDisabledDrawable.getMinimumWidth(), dropDisabledDrawable.getMinimumHeight());
        presentButton.setVisibility(MyApplication.hasVipLevel() && MyApplication.isDataConfigDefault() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks to uiHandler codes, so the shared state changes only in handleMessage. The
        // gift popup's give and recharge buttons also arrive here, because buildPresentPopup
        // registers this listener on them.
        switch (v.getId()) {
            case R.id.yh_chat_voip_call_refuse: // 拒绝
                uiHandler.sendEmptyMessage(104);
                break;
            case R.id.yh_chat_voip_call_answer: // 应答
                uiHandler.sendEmptyMessage(105);
                break;
            case R.id.yh_chat_voip_call_hang_up: // 挂断
                uiHandler.sendEmptyMessage(102);
                break;
            case R.id.yh_chat_voip_call_hand_free: // 免提
                uiHandler.sendEmptyMessage(103);
                break;
            case R.id.yh_chat_voip_call_mute: // 静音
                uiHandler.sendEmptyMessage(101);
                break;
            case R.id.yh_chat_voip_bottom_recharge_tx: // 充值
                uiHandler.sendEmptyMessage(106);
                break;
            case R.id.yh_chat_voip_present:
                uiHandler.sendEmptyMessage(107);
                break;
            case R.id.jm_conversation_presents_give_btn:
                uiHandler.sendEmptyMessage(108);
                break;
            case R.id.jm_conversation_presents_recharge_ll:
                launchWithExtras(QuickPayFcoinPrivacyActivity.class, StringCrypt.decrypt(""), 1, StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wake lock and keyguard handling are applied on every resume. They are null-checked
        // inside, so they do not stack.
        acquireWakeLock();

        // When the stored flag is true and calling is enabled, the maximum is recomputed from the
        // current score and the warning countdown is reset. Clearing the flag afterwards makes
        // this happen once per set.
        if (PrefsHelper.getBoolean3(StringCrypt.decrypt(""), false) && CallControl.isCallEnabled()) {
            maxCallSeconds = (int) (MyApplication.currentUser.getScore() / MyApplication.userDataConfig.getUnitPrice()) * 60;
            remainingTipSeconds = 60;
            PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts a notification while the screen is in the background. onDestroy cancels it by the
        // same ID.
        NotificationHelper.showNotification(this, null, StringCrypt.decrypt(""), NotificationHelper.primaryNotifyId, 1);
    }

    @Override
    public void finish() {
        // The popup is dismissed before the activity window goes away.
        releaseWakeLock();
        if (presentPopup != null) presentPopup.dismiss();
        super.finish();
    }

    private void acquireWakeLock() { // 获取电源锁
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(StringCrypt.decrypt(""));
            // A dim screen lock with ACQUIRE_CAUSES_WAKEUP turns the screen on as it is acquired.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getCanonicalName());
            wakeLock.acquire();
        }
        if (keyguardLock == null) {
            KeyguardManager km = (KeyguardManager) getSystemService(StringCrypt.decrypt(""));
            // The keyguard is disabled only if it is currently showing. releaseWakeLock re-enables
            // it.
            if (km.inKeyguardRestrictedInputMode()) {
                keyguardLock = km.newKeyguardLock(getClass().getCanonicalName());
                keyguardLock.disableKeyguard();
            }
        }
    }

    private void releaseWakeLock() { // 释放电源锁
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        switch (keyCode) {
            // The back key press is consumed here and not passed to the default handling.
            case KeyEvent.KEYCODE_BACK: // 屏蔽返回键
                consumed = true;
                break;
            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }

    @Override
    public void onBackPressed() {
        // Finishes without any signaling or engine call. Cleanup is left to finish and onDestroy.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }

    @Override
    protected void onDestroy() {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        // Releases the static engine instance. Clearing the dispatcher listener stops signaling
        // callbacks from reaching this finished activity.
        RtcEngine.destroy();
        rtcEngine = null;
        SignalDispatcher.getInstance().setListener(null);
        resetCall();
        NotificationHelper.cancelNotification(this, NotificationHelper.primaryNotifyId);
        super.onDestroy();
    }

    @Override
    public void onNetworkError(int requestCode) {
        // Only a failed event report (request 110) ends the call. Other request failures are
        // ignored here.
        if (requestCode == 110) {
            endCall();
        }
    }

    @Override
    public void onResponse(JsonResponse response, int requestCode) {
        JSONObject json = response.getJson();
        switch (requestCode) {
            case 110:
                // A zero status replaces agora with the parsed object. States 3, 4 and 5 end the
                // call only the first time consumeInterruptFlag runs. States 1 and 5 also request
                // 120. A non-zero status ends the call.
                if (json.optInt(StringCrypt.decrypt("")) == 0) {
                    agora = ResponseParser.parseAgoraWithId(response.getJson());
                    int state = agora.getId();
                    if ((state == 3 || state == 4 || state == 5) && !consumeInterruptFlag()) endCall();
                    if (state == 1 || state == 5) {
                        RequestFactory.buildEmptyRequest5().send(getContext(), 120, StringCrypt.decrypt(""));
                    }
                } else endCall();
                break;
            case 120:
                if (json.optInt(StringCrypt.decrypt("")) == 0) {
                    MyApplication.updateLocation(json.optDouble(StringCrypt.decrypt("")), json.optDouble(StringCrypt.decrypt("")));
                    // After the 120 reply, the maximum call length is recomputed from the updated
                    // score.
                    if (CallControl.isCallEnabled()) // 通话功能可用
                        maxCallSeconds = (int) (MyApplication.currentUser.getScore() / MyApplication.userDataConfig.getUnitPrice()) * 60;
                }
                break;
            case 331:
                if (json.optInt(StringCrypt.decrypt("")) == 0) {
                    // Status 0 with a flag of 1 starts ringing for the billed call. If caller and
                    // peer IDs match, the screen closes after 1 second instead. Status 0 with any
                    // other flag closes after 1 second.
                    if (json.optInt(StringCrypt.decrypt("")) == 1) {
                        agora = ResponseParser.parseAgora(response.getJson());
                        if (TextUtils.equals(agora.getCallerId(), agora.getPeerId())) { // 呼叫方和被呼叫方ID相同
                            showToast(StringCrypt.decrypt(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                            break;
                        } else {
                            AnalyticsEvents.trackEvent26();
                            showCallingUi();
                            ringing = true;
                            channelId = agora.getChannelId();
                            peerId = agora.getPeerId();
                            reportCallEvent(2, 1, System.currentTimeMillis(), 0, callRole);
                            SignalingService.signalingClient.queryUserStatus(agora.getPeerId());
                        }
                    } else {
                        AnalyticsEvents.trackEvent27();
                        ringing = false;
                        showToast(StringCrypt.decrypt(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000); // 结束电话等待
                    }
                    // Updates the stored value only when the reply carries the field.
                    if (!json.isNull(StringCrypt.decrypt(""))) {
                        MyApplication.updateLocation(null, json.optDouble(StringCrypt.decrypt("")));
                    }
                } else {
                    showToast(StringCrypt.decrypt(""));
                    // A failed billing reply reports (2, 4) and closes after 1 second.
                    reportCallEvent(2, 4, System.currentTimeMillis(), 0, callRole);
                    uiHandler.sendEmptyMessageDelayed(666, 1000);
                }
                break;
            case 332:
                // Status, both permissions and both objects must all hold before the invitation is
                // sent. A missing permission opens the request, and onRequestPermissionsResult
                // continues from there.
                if (json.optInt(StringCrypt.decrypt("")) == 0 && ensurePermission(PERMISSIONS[0], 7) && ensurePermission(PERMISSIONS[1], 7) && remoteUser != null && agora != null) {
                    startAgoraCall(remoteUser, agora);
                }
                break;
            case 501:
                dismissDialog();
                if (json.optInt(StringCrypt.decrypt("")) == 0) {
                    // If the reply allows gifts, it enables them, builds the popup and shows it at
                    // once, provided at least one present parsed. Otherwise gifts are disabled and
                    // the button is hidden.
                    if (json.optBoolean(StringCrypt.decrypt(""))) {
                        giftFlag = 1;
                        List<Present> presents = ResponseParser.parsePresents(json);
                        if (presents != null && presents.size() > 0) {
                            buildPresentPopup(presents);
                            showPresentPopup();
                        }
                    } else {
                        giftFlag = 0;
                        presentButton.setVisibility(View.INVISIBLE);
                    }
                } else showToast(response.getJson().optString(StringCrypt.decrypt("")));
                break;
            case 502:
                dismissDialog();
                if (json.optInt(StringCrypt.decrypt("")) == 0) { // 操作成功
                    // After the gift request succeeds, the chat message goes out, the stored value
                    // is updated and the call maximum is recomputed. A failure clears the
                    // selection.
                    if (selectedPresent != null) { //发送礼物
                        sendCallMessage(selectedPresent.getId(), selectedPresent.getName(), selectedPresent.getImageUrl(), selectedPresent.getCount(), selectedPresent.getCoin());
                    }
                    MyApplication.updateLocation(null, json.optDouble(StringCrypt.decrypt("")));
                    if (CallControl.isCallEnabled()) {
                        maxCallSeconds = (int) (MyApplication.currentUser.getScore() / MyApplication.userDataConfig.getUnitPrice()) * 60;
                    }
                } else {
                    showToast(response.getJson().optString(StringCrypt.decrypt("")));
                    selectedPresent = null;
                }
                break;
        }
    }

    private void startAgoraCall(User user, Agora agora) {
        // The payload lists both sides' role, ID, nickname, type, follow count and avatar, plus
        // giftFlag, so the receiver can show the caller and knows whether gifts are allowed.
        String record = JsonRequests.buildFullRecordJson(user.getRole(), MyApplication.currentUser.getUserId(), MyApplication.currentUser.getNickname(), MyApplication.currentUser.getUserType(), MyApplication.currentUser.getFollowCount(), MyApplication.currentUser.getAvatarUrl(), MyApplication.getSavedAvatar(), user.getUserId(), user.getNickname(), user.getUserType(), user.getFollowCount(), user.getAvatarUrl(), MyApplication.getSavedAvatar(), giftFlag);
        inviteUser(agora.getChannelId(), agora.getPeerId(), record);
    }

    /**
     * 插入本地通话信息
     *
     * @param extraValue     写入消息附加信息的值
     * @param message        要插入的消息
     * @param conversationId 会话ID
     * @param senderId       发送者ID
     */
    private void insertCallMessage(String extraValue, TextMessage message, String conversationId, String senderId) {
        // If the JSON cannot be built, the message extra is null. The message is inserted locally
        // into the private conversation with no callback.
        String extraJson = null;
        try {
            extraJson = new JSONObject().put(StringCrypt.decrypt(""), extraValue).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setExtra(extraJson);
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, conversationId, senderId, message, null);
    }

    // Test-and-set: the first call sets the flag and returns false, and every later call returns
    // true. Callers use !consumeInterruptFlag() so that toasts and ends run at most once, even
    // when, for example, a timeout and a peer signal both fire.
    private boolean consumeInterruptFlag() {
        boolean tag = true;
        if (!interruptFlag) {
            interruptFlag = true;
            tag = false;
        }
        return tag;
    }

    @Override
    public void onRoomError(int code) {
        // Room errors, peer departure and call end all leave the engine channel on the UI thread,
        // so onLeaveChannel performs the shared cleanup.
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveChannel();
            }
        });
    }

    @Override
    public void onRoomJoined(int code) {

    }

    @Override
    public void onMediaState(int networkStateCode, int mediaState) {

    }

    @Override
    public void onPeerLeft(int code) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveChannel();
            }
        });
    }

    @Override
    public void onCallEnded(int code) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveChannel();
            }
        });
    }

    @Override
    public void onMessage(String message) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
    }

    @Override
    public void onInviteReceived(String channelId, int result) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
    }

    @Override
    public void onInviteAccepted(String channelId, int result) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) { // 应答成功直接关闭
                    // Hang-up is disabled before closing, so a tap cannot send another signal
                    // while the activity finishes.
                    mHangUp.setEnabled(false);
                    exitCall();
                }
            }
        });
    }

    @Override
    public void onInviteRejected(String channelId, int result) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
    }

    @Override
    public void onInviteFailed(String channelId, int result) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
    }

    @Override
    public void onPeerMessage(String peerId, String channelId, int code, String message) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
    }

    @Override
    public void onPeerJoined(String peerId, String channelId, int code) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
    }

    @Override
    public void onPeerMessageAck(final String channel, String account, int code, String message) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Acts only on acks for the current channel.
                if (TextUtils.equals(channel, channelId)) { // 对方存在
                    if (!canceled) { // 未挂断
                        // If no hang-up happened, it stops ring, timer and vibration, creates the
                        // engine, and marks a retry so that the permission callback joins instead
                        // of re-inviting. It joins at once if both permissions are held.
                        resetCall();
                        showToast(StringCrypt.decrypt(""));
                        initRtcEngine(); // 引擎启动
                        permissionRetry = true;
                        if (ensurePermission(PERMISSIONS[0], 7) && ensurePermission(PERMISSIONS[1], 7))
                            joinChannel(channel);
                    } else { // 已挂断，直接结束
                        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                        // A hang-up already happened, so the call is settled to skip the record
                        // and billing, and closed with no tip text.
                        callSettled = true;
                        endCallWithTip(null);
                    }
                }
            }
        });
    }

    @Override
    public void onPeerSignal(final String channel, String account, int code, String message) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The peer ended the wait on this channel. The call is reported as refused (2, 3)
                // and the screen closes after 1 second, with the toast shown only once.
                if (TextUtils.equals(channel, channelId)) { // 结束电话等待
                    if (!consumeInterruptFlag()) showToast(StringCrypt.decrypt(""));
                    reportCallEvent(2, 3, System.currentTimeMillis(), 0, callRole);
                    uiHandler.sendEmptyMessageDelayed(666, 1000);
                }
            }
        });
    }

    @Override
    public void onRemoteStream(final String channel, String account, int code, int remoteStreamState, String message) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For the current channel, only reports (2, 4). The call is not ended here.
                if (TextUtils.equals(channel, channelId)) {
                    reportCallEvent(2, 4, System.currentTimeMillis(), 0, callRole);
                }
            }
        });
    }

    @Override
    public void onChannelEvent(final String channel, String account, int code, String message) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Channel events and peer-offline on the current channel both end the call with a
                // tip through endCallWithTip.
                if (TextUtils.equals(channel, channelId)) {
                    endCallWithTip(StringCrypt.decrypt(""));
                }
            }
        });
    }

    @Override
    public void onPeerOffline(final String channel, String account, int code) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(channel, channelId)) {
                    endCallWithTip(StringCrypt.decrypt(""));
                }
            }
        });
    }

    private void endCallWithTip(String tip) {
        // canceled makes any join or answer still in progress end immediately when it completes.
        canceled = true;
        resetCall();
        // Before joining, the toast and the (2, 4) report run only once, and the screen closes
        // after 1 second. After joining, it leaves the channel so onLeaveChannel handles the
        // report and record, or closes directly if the channel was already left.
        if (!joined) {
            if (!consumeInterruptFlag()) {
                showToast(tip);
                reportCallEvent(2, 4, System.currentTimeMillis(), 0, callRole);
            }
            uiHandler.sendEmptyMessageDelayed(666, 1000);
        } else {
            if (!consumeInterruptFlag()) showToast(tip);
            if (!channelLeft) {
                leaveChannel();
            } else uiHandler.sendEmptyMessageDelayed(666, 1000);
        }
    }

    @Override
    public void onChannelAttrUpdated(String channel, String account, int uid, String name, String value, String type) {}

    @Override
    public void onChannelStateChanged(String channel, int code) {}

    @Override
    public void onDebugLog(String text) {}

    @Override
    public void onChannelQueryResult(String channel, int code, String result) {}

    @Override
    public void onInviteMessageReceived(String channel, String account, int uid, String extra) {}

    @Override
    public void onChannelCleared(String channel) {}

    @Override
    public void onUserMessage(final String account, final String status) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + status);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The peer status is compared with a fixed value. A match sends the invitation at
                // once, subject to permissions and objects. Any other status fetches call details
                // (332) first, and that reply sends it.
                if (TextUtils.equals(StringCrypt.decrypt(""), status)) {
                    if (ensurePermission(PERMISSIONS[0], 7) && ensurePermission(PERMISSIONS[1], 7) && remoteUser != null && agora != null) {
                        startAgoraCall(remoteUser, agora);
                    }
                } else requestCallDetail();
            }
        });
    }

    @Override
    public void onStreamState(String peerId, int localStreamState, int mediaState) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + mediaState);
    }

    private void showPresentPopup() {
        // The first call only loads the gift list (request 501), and its reply builds and shows
        // the popup. Later calls reset the selection, measure once, and show the popup above the
        // button.
        if (presentPopup == null) loadPresents(2, 501);
        else {
            updatePresentSelection();
            if (presentPopupHeight == 0) {
                // measure(0, 0) uses UNSPECIFIED for both sizes, giving the content's natural
                // height. For example, content 300 px plus button 120 px plus 12 dp (36 px at 3×
                // density) gives an offset of −456.
                presentPopup.getContentView().measure(0, 0);
                presentPopupHeight = presentPopup.getContentView().getMeasuredHeight() + presentButton.getMeasuredHeight()
                        + CommonUtils.dpToPx(this, 12.0F);
            }
            if (!isFinishing()) {
                presentPopup.showAsDropDown(presentButton, 0, -presentPopupHeight);
            }
        }
    }

    private void updatePresentSelection() {
        updateBalanceText();
        // Every opening selects the first present again and refreshes the balance label.
        selectedPresent = presentAdapter.getPresent(0);
        presentAdapter.selectPosition(0);
        presentAdapter.notifyDataSetChanged();
    }

    private void updateBalanceText() {
        String remainingBalance = CommonUtils.formatDecimal(getRemainingBalance());
        ((TextView) presentPopup.getContentView().getTag()).setText(remainingBalance);
    }

    private double getRemainingBalance() {
        double finalBalance;
        // Charges every started unit. For example, a score of 500, 61 connected seconds, 60-second
        // units and a price of 100 give ceil(1.017) = 2, so 500 − 200 = 300. The 1f forces float
        // division.
        finalBalance = MyApplication.currentUser.getScore() - Math.ceil(1f * connectedSeconds / MyApplication.userDataConfig.getUnitSeconds().intValue()) * MyApplication.userDataConfig.getUnitPrice();
        return finalBalance;
    }

    private void loadPresents(int type, int requestCode) {
        // The loading dialog is dismissed in the 501 branch of onResponse.
        showLoadingDialog(StringCrypt.decrypt(""));
        RequestFactory.buildIntCommand2(type).send(getContext(), requestCode, StringCrypt.decrypt(""));
    }

    private void buildPresentPopup(List<Present> presents) {
        presentPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View content = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents, null);
        HorizontalListView presentGrid = (HorizontalListView) content.findViewById(R.id.jm_conversation_presents_hlv);
        TextView balance = (TextView) content.findViewById(R.id.jm_conversation_presents_coin_tv);
        LinearLayout recharge = (LinearLayout) content.findViewById(R.id.jm_conversation_presents_recharge_ll);
        Button give = (Button) content.findViewById(R.id.jm_conversation_presents_give_btn);
        // The caller only builds the popup for a non-empty list, so index 0 exists. The first
        // present starts selected.
        selectedPresent = presents.get(0);
        selectedPresent.setSelected(true);
        presentAdapter = new PresentAdapter(this, uiHandler, presents);
        presentGrid.setAdapter(presentAdapter);
        presentGrid.setDividerWidth(CommonUtils.dpToPx(this, 10.0F));
        presentGrid.setOnItemClickListener(this);
        recharge.setOnClickListener(this);
        give.setOnClickListener(this);
        content.setTag(balance);
        presentPopup.setContentView(content);
        // Focusable and outside-touchable, with a background drawable set, so a tap outside
        // dismisses the popup.
        presentPopup.setFocusable(true);
        presentPopup.setOutsideTouchable(true);
        presentPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps selectedPresent and the adapter's highlighted position in step, which the give
        // button (108) relies on.
        selectedPresent = presentAdapter.getPresent(position);
        presentAdapter.selectPosition(position);
        presentAdapter.notifyDataSetChanged();
    }

    private void sendPresent(long userId, String peer, int presentId) {
        showLoadingDialog(StringCrypt.decrypt(""));
        // Request 502. sendCallMessage runs only from its successful reply, using selectedPresent.
        RequestFactory.buildLongStringIntRequest(userId, peer, presentId).send(getContext(), 502, StringCrypt.decrypt(""));
    }

    private void sendCallMessage(int id, String name, final String imageUrl, int count, int coin) {
        // The text body is empty. The gift details travel in the JSON extra of a
        // private-conversation message addressed to the remote user's ID.
        TextMessage textMessage = TextMessage.obtain("");
        final io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(String.valueOf(remoteUser.getUserId()), Conversation.ConversationType.PRIVATE, textMessage);
        try {
            textMessage.setExtra(new JSONObject()
                    .put(StringCrypt.decrypt(""), StringCrypt.decrypt(""))
                    .put(StringCrypt.decrypt(""), id)
                    .put(StringCrypt.decrypt(""), name)
                    .put(StringCrypt.decrypt(""), imageUrl)
                    .put(StringCrypt.decrypt(""), count)
                    .put(StringCrypt.decrypt(""), coin).toString());
            message.setContent(textMessage);
            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {}
                @Override
                public void onSuccess(io.rong.imlib.model.Message message1) {
                    // Only a successful send adds a row with the gift image to the in-call list.
                    // Errors are ignored.
                    Map<String, String> item = new HashMap<>();
                    item.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    item.put(StringCrypt.decrypt(""), imageUrl);
                    messageList.add(item);
                    presentSimpleAdapter.notifyDataSetChanged();
                }
                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode){}
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
