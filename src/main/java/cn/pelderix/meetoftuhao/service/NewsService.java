/*
 * A started, unbound service that dispatches on four action strings held in static fields. One
 * action arms a one-shot wake-up alarm aimed at Receiver and sends request 114. Another sends
 * request 115, a third sets a preference flag and broadcasts after a 60-second delay, and the
 * fourth sends request 116. Replies arrive through the NetListener callbacks keyed by request
 * code. onResponse then stores a new ConfigBean in MyApplication.appConfig, applies the user
 * config or clears a preference flag, and most successful branches end with a broadcast. onDestroy
 * cancels the alarm and any requests still in flight for this listener.
 */
package cn.pelderix.meetoftuhao.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.ConfigBean;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallControl;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.BackgroundTask;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.http.FrameHelper;
import frame.http.NetListener;

import org.json.JSONObject;

public class NewsService extends Service implements NetListener {
    /**
     * pendingIntent and alarmManager are assigned together, only in the alarm-set branch. That is
     * why onDestroy tests pendingIntent before it uses alarmManager.
     */
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    private static String alarmSetAction = StringCrypt.decrypt("");
    private static String alarmCancelAction = StringCrypt.decrypt("");
    private static String delayedCheckAction = StringCrypt.decrypt("");
    private static String refreshAction = StringCrypt.decrypt("");

    /**
     * Messages are ignored. The handler serves only postDelayed, and the runnable runs on the
     * looper of the thread that built the service.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt(""));
        // Returning null means clients cannot bind; the service is used only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt(""));

        if (intent != null) {
            try {
                if (TextUtils.equals(intent.getAction(),alarmSetAction)) {
                    Intent alarmIntent=new Intent(this, Receiver.class);
                    alarmIntent.setAction(StringCrypt.decrypt(""));
                    // The fixed request code 100 and an equal intent yield the same PendingIntent
                    // each time. Re-arming therefore replaces the earlier alarm rather than adding
                    // a second one.
                    pendingIntent=PendingIntent.getBroadcast(this, 100, alarmIntent, 0);
                    alarmManager=(AlarmManager) getSystemService(StringCrypt.decrypt(""));
                    // 5*60*1000L is 300000 ms, so one wake-up broadcast fires five minutes from
                    // now. set does not repeat it.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+5*60*1000L, pendingIntent);

                    if (MyApplication.currentUser != null) {
                        RequestFactory.buildBalanceRequest().send(this, 114,StringCrypt.decrypt(""));
                    }
                } else if (TextUtils.equals(intent.getAction(), alarmCancelAction)) {
                    if (MyApplication.currentUser != null) {
                        Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt(""));
                        // The cast of null to Integer selects one buildProfileRequest overload,
                        // and the reply returns with code 115.
                        RequestFactory.buildProfileRequest((Integer) null,0).send(this, 115,StringCrypt.decrypt(""));
                    }
                }else if(TextUtils.equals(intent.getAction(),delayedCheckAction)){
                    // 一分钟后置位标记并发送广播
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
                            Intent refreshIntent=new Intent(StringCrypt.decrypt(""));
                            sendBroadcast(refreshIntent);
                        }
                    }, 60*1000);
                }else if(TextUtils.equals(intent.getAction(),refreshAction)){
                    // If deviceInfo is null, the NullPointerException is caught below and no
                    // request 116 is sent.
                    RequestFactory.buildDeviceRequest(MyApplication.deviceInfo.id).send(this, 116,StringCrypt.decrypt(""));
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingIntent != null) {
            // Cancelling through both AlarmManager and the PendingIntent stops a still-pending
            // alarm from reaching Receiver after the service is gone. Handler callbacks are not
            // removed here.
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
        // Requests registered with this listener are cancelled, so onResponse should not run
        // against a destroyed service.
        FrameHelper.cancelRequests(this);
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
    }

    @Override
    public void onRequestStart(int alert) {
    }

    @Override
    public void onRequestEnd(int alert) {
    }

    @Override
    public void onRequestProgress(int progress) {
    }

    /**
     * These callbacks are empty, so a failed response gets no handling beyond what the framework
     * does.
     */
    @Override
    public void onResponseFailure(JsonResponse response, int requestCode) {
    }

    @Override
    public boolean stopService(Intent name) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        return super.stopService(name);
    }

    @Override
    public void onRequestError(BackgroundTask task, String msg) {
        FrameHelper.handleRequestError(this, task, msg);
    }

    @Override
    public void onResponse(JsonResponse response, int requestCode) {
        JSONObject jsonObject = response.getJsonObject();
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("")+requestCode);
        // Each branch treats an optInt result of 0 as success. optInt also returns 0 for a missing
        // key, so a reply without that key is handled as success.
        if (requestCode == 114) {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            if (jsonObject.optInt(StringCrypt.decrypt(""))  == 0) {
                ConfigBean configBean = new ConfigBean();
                // The opt getters fall back to false, 0 or NaN for absent keys, so a partial reply
                // still builds a complete ConfigBean.
                configBean.setFreeChat(jsonObject.optBoolean(StringCrypt.decrypt("")));
                configBean.setFreeVoice(jsonObject.optBoolean(StringCrypt.decrypt("")));
                configBean.setFreeChatCount(jsonObject.optInt(StringCrypt.decrypt("")));
                configBean.setFreeVoiceCount(jsonObject.optInt(StringCrypt.decrypt("")));
                configBean.setDailyLimit(jsonObject.optInt(StringCrypt.decrypt("")));
                configBean.setMinLevel( jsonObject.optInt(StringCrypt.decrypt("")));
                configBean.setShowRecharge(jsonObject.optBoolean(StringCrypt.decrypt("")));
                configBean.setChatPrice(jsonObject.optDouble(StringCrypt.decrypt("")));
                configBean.setVoicePrice(jsonObject.optDouble(StringCrypt.decrypt("")));
                configBean.setShowWechat(jsonObject.optBoolean(StringCrypt.decrypt("")));
                configBean.setWechatPrice(jsonObject.optInt(StringCrypt.decrypt("")));
                configBean.setWechatCount(jsonObject.optInt(StringCrypt.decrypt("")));
                // A missing or JSON-null key makes the value visible by default, which is true.
                if (!jsonObject.isNull(StringCrypt.decrypt(""))) {
                    configBean.setWechatVisible(jsonObject.optBoolean(StringCrypt.decrypt("")));
                }else{
                    configBean.setWechatVisible(true);
                }
                // 服务端时间比本地保存的新时置位并保存
                if (!jsonObject.isNull(StringCrypt.decrypt("")) && jsonObject.optLong(StringCrypt.decrypt("")) > PrefsHelper.getLong(StringCrypt.decrypt(""), -1)) {
                    configBean.setWechatUpdated(true);
                    PrefsHelper.putLong(StringCrypt.decrypt(""), jsonObject.optLong(StringCrypt.decrypt("")));
                }

                Logger.log(StringCrypt.decrypt(""), configBean.getWechatVisible() + "");
                // The global config is replaced before the broadcast, so receivers that read
                // MyApplication.appConfig see the new values.
                MyApplication.appConfig = configBean;
                Intent broadIntent=new Intent(StringCrypt.decrypt(""));
                sendBroadcast(broadIntent);
            }
        }else if (requestCode == 115) {
            if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                ResponseParser.applyUserConfig(jsonObject, true);
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + (MyApplication.userDataConfig.getStatus()));
                Logger.log(StringCrypt.decrypt(""), jsonObject.toString());

                // This must follow applyUserConfig, because the user id comes from the
                // userDataConfig filled in by that call.
                if (CallControl.isPluginReady()) {
                    // 启动声网信令
                    CallControl.startSignaling(this, MyApplication.userDataConfig.getUserId());
                }

                Intent refreshIntent = new Intent(StringCrypt.decrypt(""));
                sendBroadcast(refreshIntent);
            } else {
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + (jsonObject.optString(StringCrypt.decrypt(""))));
            }
        } else if (requestCode == 116) {
            if (jsonObject.optInt(StringCrypt.decrypt(""))  == 0) {
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                // Only a successful 116 reply clears this flag. An error reply just logs the
                // message.
                PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
            }else{
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("")+(jsonObject.optString(StringCrypt.decrypt(""))));
            }
        }
    }

}
