/*
 * Runs an incoming video-call screen for one peer, configured from Intent extras that give the
 * avatar, name, peer id, timeout, call type and video path. onCreate binds the views, starts a
 * looping connect sound, and for call type 2 with a video path schedules a looping video after
 * five seconds. A one-second Timer posts messages to timeoutHandler, which ends the call once the
 * timeout passes while no video plays. Refusing, accepting with VIP, a hangup broadcast or the
 * timeout all go through endCall. endCall stops media, may notify the peer, plays a hangup sound
 * that finishes the activity, and inserts a local chat message.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.message.view.CVideoView;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.listener.DebouncedClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频通话界面.
 */
public class VideoCallActivity extends BaseActivity implements View.OnClickListener {
    private static final String connectSoundAsset = StringCrypt.decrypt("");
    private static final String hangupSoundAsset = StringCrypt.decrypt("");
    private String avatarUrl;

    private SimpleDraweeView headerImg;
    private SimpleDraweeView headerBgImg;

    private CVideoView bgVideoView;
    private TextView tipsText;
    private TextView refuseText;
    private TextView receiveText;
    private TextView titleText;

    /**
     * timer and timerTask are created in startTimer and cleared by cancelTimer, which both endCall
     * and onDestroy call.
     */
    private Timer timer;
    private TimerTask timerTask;
    private long startTime;
    private long currentTime;

    private MediaPlayer ringPlayer;

    /**
     * seekPosition is the video position in ms saved in onPause, and pauseTime is the wall-clock
     * time of that pause; onResume uses both to skip ahead by the time spent away.
     */
    private int seekPosition;
    private long pauseTime;

    private String videoPath;
    private String peerId;
    private String displayName;

    /**
     * Read from the Intent with a default of 45 seconds; it is compared against whole elapsed
     * seconds since startTime.
     */
    private int maxDurationSeconds;

    /**
     * Read from the Intent with a default of 1; only value 2, together with a non-empty videoPath
     * and API 14 or higher, enables the delayed video and the extra analytics events.
     */
    private int callType;

    private String extraData;

    private Handler timeoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 444:
                    currentTime = System.currentTimeMillis();
                    // Integer division truncates, so with the default of 45 the call ends on the
                    // first tick where at least 45000 ms have elapsed. A playing background video
                    // keeps the call open past the limit. notifyPeer is true, so the peer is told.
                    if ((currentTime - startTime) / 1000 >= maxDurationSeconds && !bgVideoView.isPlaying()) {
                        endCall(false, true);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_conversation_video_call);
        readIntentExtras(getIntent());
        // Views must be bound before populateViews and onCallConnected touch them. The timer
        // starts after the call setup, so startTime marks when the connect sound began.
        onMainShown();
        populateViews();
        onCallConnected(callType, videoPath);
        startTimer();
        registerHangupReceiver();
    }

    private void readIntentExtras(Intent intent) {
        avatarUrl = intent.getStringExtra(StringCrypt.decrypt(""));
        displayName = intent.getStringExtra(StringCrypt.decrypt(""));
        peerId = intent.getStringExtra(StringCrypt.decrypt(""));
        maxDurationSeconds = intent.getIntExtra(StringCrypt.decrypt(""), 45);
        callType = intent.getIntExtra(StringCrypt.decrypt(""), 1);
        extraData = intent.getStringExtra(StringCrypt.decrypt(""));
        videoPath = intent.getStringExtra(StringCrypt.decrypt(""));
    }

    private void onMainShown() {
        headerImg = (SimpleDraweeView) findViewById(R.id.yh_message_video_call_header_img);
        headerBgImg = (SimpleDraweeView) findViewById(R.id.yh_message_video_call_header_bg_img);
        bgVideoView = (CVideoView) findViewById(R.id.yh_message_video_call_header_bg_video);
        titleText = (TextView) findViewById(R.id.yh_message_video_call_header_title);
        tipsText = (TextView) findViewById(R.id.yh_message_video_call_video_tips_tv);
        refuseText = (TextView) findViewById(R.id.yh_conversation_video_call_refuse_tv);
        receiveText = (TextView) findViewById(R.id.yh_conversation_video_call_receive_tv);
        // Refuse clicks go through a DebouncedClickListener wrapping this activity with 1500,
        // while receive clicks reach onClick directly.
        refuseText.setOnClickListener(new DebouncedClickListener(this, 1500));
        receiveText.setOnClickListener(this);
    }

    private void populateViews() {
        headerImg.setImageURI(Uri.parse(CommonUtils.validatePrefix(avatarUrl)));
        headerBgImg.setImageURI(Uri.parse(CommonUtils.validatePrefix(avatarUrl)));
        titleText.setText(displayName);
    }

    private void onCallConnected(int callType, final String videoPath) {
        AnalyticsEvents.trackEvent19();
        tipsText.setVisibility(View.GONE);
        // Looping, with no completion listener, so the connect sound plays until startVideo,
        // endCall or onDestroy stops it.
        playAsset(connectSoundAsset, true, null);
        if(callType == 2 && !TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= 14) {
            AnalyticsEvents.trackEvent23();
            // 5秒后显示并播放视频
            this.timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bgVideoView.setVisibility(View.VISIBLE);
                    tipsText.setVisibility(View.VISIBLE);
                    startVideo();
                }
            }, 5000);
        }

    }

    private void startVideo() {
        // The connect sound is stopped so it does not overlap the video's audio.
        this.stopRingtone();
        this.bgVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopVideo();
                // 重新播放音频
                onCallConnected(1, null);
                return false;
            }
        });
        bgVideoView.setVideoPath(this.videoPath);
        bgVideoView.requestFocus();
        bgVideoView.start();
    }

    private void stopVideo() {
        // Only tears down the view when there is playback to stop, so calling it again or before
        // any video started does nothing.
        if(bgVideoView.isPlaying() || bgVideoView.canPause()) {
            bgVideoView.stopPlayback();
            bgVideoView.suspend();
        }
    }

    /**
     * 播放铃声.
     *
     * @param assetName  the name of the sound asset to play
     * @param loop       whether the sound should be looped
     * @param completion the completion listener, or null
     */
    private void playAsset(String assetName, boolean loop, MediaPlayer.OnCompletionListener completion) {
        // Releasing the previous player first keeps at most one MediaPlayer in ringPlayer. The
        // connect sound is replaced this way by the hangup sound.
        stopRingtone();
        ringPlayer = new MediaPlayer();
        try {
            // Assets are read through an AssetFileDescriptor, so the offset and length must be
            // passed along with the descriptor to play just that entry. On IOException the error
            // is only logged, and the unstarted player stays in ringPlayer until stopRingtone.
            AssetFileDescriptor afd = getAssets().openFd(assetName);
            ringPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            ringPlayer.setLooping(loop);
            ringPlayer.setOnCompletionListener(completion);
            ringPlayer.prepare();
            ringPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止铃声.
     */
    private void stopRingtone() {
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    /**
     * 开启倒计时.
     */
    private void startTimer() {
        startTime = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                timeoutHandler.sendEmptyMessage(444);
            }
        };
        // A first tick with no delay and then one every 1000 ms. The task runs on the Timer's
        // thread, so it only sends message 444 and leaves the view checks to the main-thread
        // handler.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancel the timer.
     */
    private void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_conversation_video_call_refuse_tv:
                // Refusing notifies the peer.
                endCall(true, true);
                AnalyticsEvents.trackEvent20();
                if(callType == 2 && !TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= 14) {
                    AnalyticsEvents.trackEvent24();
                }
                break;
            case R.id.yh_conversation_video_call_receive_tv:
                if (MyApplication.hasVipLevel()) {
                    // A VIP user's acceptance ends the call without notifying the peer. Without
                    // VIP, the user is sent to VipActivity, and the call screen, sound and timer
                    // keep running.
                    endCall(false, false);
                } else {
                    launch(VipActivity.class);
                    AnalyticsEvents.trackEvent21();
                    if(callType == 2 && !TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= 14) {
                        AnalyticsEvents.trackEvent25();
                    }
                    showToast2(StringCrypt.decrypt(""));
                }
                break;
        }
    }

    /**
     * 结束视频聊天.
     *
     * @param dueToReject 是否因为拒绝导致的
     * @param notifyPeer  是否要通知对方
     */
    private void endCall(boolean dueToReject, boolean notifyPeer) {
        this.stopVideo();
        if (notifyPeer) {
            // Runs only when the user refuses or the timeout fires, and sends a request built for
            // peerId.
            RequestFactory.buildStringCommand6(peerId).send(this, 0, StringCrypt.decrypt(""));
        }
        // finish() runs only on this sound's completion, so the screen stays visible until the
        // hangup sound has played through once.
        playAsset(hangupSoundAsset, false, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        cancelTimer();
        // Clears both pending 444 ticks and the delayed video runnable.
        timeoutHandler.removeCallbacksAndMessages(null);
        showToastCentered((dueToReject ? StringCrypt.decrypt("") : StringCrypt.decrypt("")));
        // 在本地会话中插入一条通话消息
        sendCallMessage(dueToReject);
    }

    private void sendCallMessage(boolean dueToReject) {
        String contentKey = StringCrypt.decrypt("");
        String contentValue = StringCrypt.decrypt("");
        // If the JSONException is caught, extraContent stays null and the message is inserted with
        // no extra.
        String extraContent = null;
        try {
            JSONObject o = new JSONObject()
                    .put(contentKey, contentValue);
            extraContent = o.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TextMessage content2;
        // The two branches differ only in the message text. Each inserts into the local private
        // conversation with peerId as both target and sender, so the entry appears as coming from
        // the peer.
        if (dueToReject) {
            content2 = TextMessage.obtain(StringCrypt.decrypt(""));
            content2.setExtra(extraContent);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, peerId, peerId, content2, null);
        } else {
            content2 = TextMessage.obtain(StringCrypt.decrypt(""));
            content2.setExtra(extraContent);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, peerId, peerId, content2, null);
        }
    }

    /**
     * 收到挂断广播时结束通话
     */
    private BroadcastReceiver hangupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the one action added in registerHangupReceiver triggers this. It ends the call
            // without notifying the peer.
            if (action.equals(StringCrypt.decrypt(""))) {
                endCall(false, false);
            }
        }
    };

    private void registerHangupReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringCrypt.decrypt(""));
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives for the
        // activity's whole lifetime.
        registerReceiver(hangupReceiver, intentFilter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 屏蔽返回键
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // Returning true consumes the back key, so the call can only end through the buttons, the
        // timeout or the hangup broadcast.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records a position only when a video is playing or can pause. In the audio-only case
        // seekPosition stays 0 and onResume does nothing.
        if (bgVideoView.isPlaying() || bgVideoView.canPause()) {
            seekPosition = bgVideoView.getCurrentPosition();
            pauseTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (seekPosition > 0) {
            // 计算暂停的位置
            int resumePosition = seekPosition + (int) (System.currentTimeMillis() - pauseTime) + 1000;
            bgVideoView.seekTo(resumePosition);
            // Playback resumes only after the view re-prepares and the seek completes.
            // seekPosition is reset to 0 only there, so a resume before that point recomputes from
            // the same saved position.
            bgVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            bgVideoView.start();
                            seekPosition = 0;
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ringtone and timer are released here as well, for the case where the activity is
        // destroyed without endCall having run.
        this.stopRingtone();
        this.cancelTimer();
        unregisterReceiver(this.hangupReceiver);
    }
}
