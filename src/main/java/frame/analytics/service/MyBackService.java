/*
 * Handles background intents that turn three actions into network report requests, then reacts to
 * the replies. onHandleIntent picks a branch by action: sync builds an event from the device
 * channel, push sends the saved microspot data with the sender user, and report builds a pay event
 * whose arguments depend on which app id list matches, sent under an id chosen by the type extra.
 * Each request goes through sendRequest with a method id (110, 114 to 118), and onResponse and
 * onFailure switch on those same ids, so an id must stay paired across these methods.
 * AnalyticsManager.trackingEnabled is set true just before a push and reset to false in every push
 * outcome handled by both callbacks.
 */
package frame.analytics.service;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsManager;
import frame.analytics.LocalMicrospot;
import frame.analytics.config.AppInfo;
import frame.analytics.config.EventKeys;
import frame.analytics.net.EventBuilder;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.http.FrameHelper;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 统计上报服务，支持统计数据上报。
 */
public class MyBackService extends BaseService {

    /**
     * Marked deprecated but still matched as the first branch in onHandleIntent.
     */
    @Deprecated
    public static final String ACTION_SYNC = StringCrypt.decrypt("");

    /**
     * Action that sends saved microspot data with a sender user under method id 114.
     */
    public static final String ACTION_PUSH = StringCrypt.decrypt("");

    /**
     * Action that builds a pay event and sends it under one of ids 115 to 118, chosen by the type
     * extra.
     */
    public static final String ACTION_REPORT = StringCrypt.decrypt("");

    /**
     * Tag for every log entry written by the handler and both callbacks.
     */
    private final String logTag = StringCrypt.decrypt("");

    public MyBackService() {
        // Passes the class name up to BaseService as the service name.
        super(MyBackService.class.getName());
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.log(logTag, StringCrypt.decrypt(""));
        // A null intent skips every branch and reaches only the closing log entry.
        if (intent != null) {
            if (TextUtils.equals(intent.getAction(), ACTION_SYNC)) {
                // The sync event is built from the device channel alone; its reply is handled
                // under id 110.
                RequestInfo requestInfo = EventBuilder.buildEvent(MyApplication.deviceInfo.channel);
                sendRequest(requestInfo, 110, StringCrypt.decrypt(""));
            } else if (TextUtils.equals(intent.getAction(), ACTION_PUSH)) {
                User sender = (User) intent.getSerializableExtra(StringCrypt.decrypt(""));
                // needCallback defaults to true when the intent carries no such extra.
                boolean needCallback = intent.getBooleanExtra(StringCrypt.decrypt(""), true);
                LocalMicrospot microspot = AnalyticsManager.loadMicrospot();
                // The push is sent only when a saved microspot exists and holds at least one
                // entry; otherwise it is only logged and trackingEnabled is left as it was.
                if (microspot != null && microspot.getCount() > 0) {
                    // Set before sending; every 114 outcome in onResponse and onFailure sets it
                    // back to false.
                    AnalyticsManager.trackingEnabled = true;
                    RequestInfo requestInfo = EventBuilder.buildUserEvent(sender, needCallback,
                            microspot.toJson());
                    sendRequest(requestInfo, 114, StringCrypt.decrypt(""));
                } else {
                    Logger.log(logTag, StringCrypt.decrypt(""));
                }
            } else if (TextUtils.equals(intent.getAction(), ACTION_REPORT)) {
                // A report needs a non-empty device channel; without one it is only logged and
                // nothing is sent.
                if (!TextUtils.isEmpty(MyApplication.deviceInfo.channel)) {
                    RequestInfo requestInfo = null;
                    String typeStr = intent.getStringExtra(StringCrypt.decrypt(""));
                    String amountStr = intent.getStringExtra(StringCrypt.decrypt(""));
                    // amount stays null when the extra is missing, empty or not a number: "12.5"
                    // gives 12.5, while "abc" throws NumberFormatException, is caught, and leaves
                    // null for buildPayEvent.
                    Double amount = null;
                    if (!TextUtils.isEmpty(amountStr)) {
                        try {
                            amount = Double.parseDouble(amountStr);
                        } catch (NumberFormatException e) {
                        }
                    }

                    // The request is built only when the app id is listed for the matching key group
                    if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
                        List<String> events = Arrays.asList(EventKeys.eventNamesEmpty);
                        if (events.contains(AppInfo.appId)) {
                            // This match passes three empty strings as the first three arguments
                            // instead of decrypted values.
                            requestInfo = EventBuilder.buildPayEvent("", "", "", typeStr, MyApplication.deviceInfo.channel, CommonUtils.getLocalIpAddress(this), amount);
                        } else if (Arrays.asList(EventKeys.eventNamesA).contains(AppInfo.appId)) {
                            requestInfo = EventBuilder.buildPayEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), typeStr, MyApplication.deviceInfo.channel, CommonUtils.getLocalIpAddress(this), amount);
                        }
                    } else if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
                        List<String> eventNamesM = Arrays.asList(EventKeys.eventNamesM);
                        if (eventNamesM.contains(AppInfo.appId)) {
                            requestInfo = EventBuilder.buildPayEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), typeStr, MyApplication.deviceInfo.channel, CommonUtils.getLocalIpAddress(this), amount);
                        } else if (Arrays.asList(EventKeys.eventNamesI).contains(AppInfo.appId)) {
                            requestInfo = EventBuilder.buildPayEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), typeStr, MyApplication.deviceInfo.channel, CommonUtils.getLocalIpAddress(this), amount);
                        }
                    } else if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
                        List<String> eventNamesU = Arrays.asList(EventKeys.eventNamesU);
                        if (eventNamesU.contains(AppInfo.appId)) {
                            requestInfo = EventBuilder.buildPayEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), typeStr, MyApplication.deviceInfo.channel, CommonUtils.getLocalIpAddress(this), amount);
                        } else if (Arrays.asList(EventKeys.eventNamesQ).contains(AppInfo.appId)) {
                            requestInfo = EventBuilder.buildPayEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), typeStr, MyApplication.deviceInfo.channel, CommonUtils.getLocalIpAddress(this), amount);
                        }
                    } else if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
                        List<String> eventNamesY = Arrays.asList(EventKeys.eventNamesY);
                        if (eventNamesY.contains(AppInfo.appId)) {
                            requestInfo = EventBuilder.buildPayEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), typeStr, MyApplication.deviceInfo.channel, CommonUtils.getLocalIpAddress(this), amount);
                        }
                    } else if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
                        List<String> eventNamesC = Arrays.asList(EventKeys.eventNamesC);
                        if (eventNamesC.contains(AppInfo.appId)) {
                            requestInfo = EventBuilder.buildPayEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), typeStr, MyApplication.deviceInfo.channel, CommonUtils.getLocalIpAddress(this), amount);
                        }
                    } else if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
                        List<String> eventNamesG = Arrays.asList(EventKeys.eventNamesG);
                        if (eventNamesG.contains(AppInfo.appId)) {
                            requestInfo = EventBuilder.buildPayEvent(StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), typeStr, MyApplication.deviceInfo.channel, CommonUtils.getLocalIpAddress(this), amount);
                        }
                    }

                    // The type checks are separate ifs, not else-if; a typeStr equal to none of
                    // the values sends nothing even though a request was built.
                    if (requestInfo != null) {
                        if (TextUtils.equals(typeStr, StringCrypt.decrypt(""))) {
                            // Of the pay ids, only 115 also writes a preference flag when its
                            // reply succeeds.
                            sendRequest(requestInfo, 115, StringCrypt.decrypt(""));
                        }
                        if (TextUtils.equals(typeStr, StringCrypt.decrypt(""))) {
                            sendRequest(requestInfo, 116, StringCrypt.decrypt(""));
                        }
                        if (TextUtils.equals(typeStr, StringCrypt.decrypt(""))) {
                            sendRequest(requestInfo, 117, StringCrypt.decrypt(""));
                        }
                        if (TextUtils.equals(typeStr, StringCrypt.decrypt(""))) {
                            sendRequest(requestInfo, 118, StringCrypt.decrypt(""));
                        }
                    }
                } else {
                    Logger.log(logTag, StringCrypt.decrypt(""));
                }
            }
        }
        // Closing log entry written on every path, including a null intent and unmatched actions.
        Logger.log(logTag, StringCrypt.decrypt(""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this service from FrameHelper after the base class has finished its
        // teardown.
        FrameHelper.unregister(this);
        Logger.log(logTag, StringCrypt.decrypt(""));
    }

    @Override
    public void onResponse(JsonResponse response, int methodId) {
        JSONObject content = response.getJsonObject();
        // optInt yields 0 for a missing key, so for 110 and 114 a missing field counts as not 200.
        int status = content.optInt(StringCrypt.decrypt(""));
        // Ids not listed here, such as an unknown one, do nothing.
        switch (methodId) {
            case 110:
                if (status == 200) {
                    Logger.log(logTag, StringCrypt.decrypt(""));
                    // Sync success stores a true preference flag; failure only logs and leaves the
                    // flag as it was.
                    PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
                } else {
                    Logger.log(logTag, StringCrypt.decrypt(""));
                }
                break;
            case 114:
                if (status == 200) {
                    Logger.log(logTag, StringCrypt.decrypt(""));
                    // On success tracking is turned off, then the session is updated and its start
                    // saved, in that order.
                    AnalyticsManager.trackingEnabled = false;
                    AnalyticsManager.updateSession();
                    AnalyticsManager.saveSessionStart();
                } else {
                    Logger.log(logTag, StringCrypt.decrypt(""));
                    // A non-200 reply ends the session the same way onFailure does for 114.
                    AnalyticsManager.trackingEnabled = false;
                    AnalyticsManager.finishSession();
                }
                break;
            case 115:
                // Pay replies reread status from another key and treat 0 as success, not 200; a
                // missing key also yields 0.
                status = content.optInt(StringCrypt.decrypt(""));
                if (status == 0) {
                    PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
                    Logger.log(logTag, StringCrypt.decrypt(""));
                } else {
                    // The failure log appends an integer field read from the same reply.
                    Logger.log(logTag, StringCrypt.decrypt("") + content.optInt(StringCrypt.decrypt("")));
                }
                break;
            case 116:
                status = content.optInt(StringCrypt.decrypt(""));
                if (status == 0) {
                    Logger.log(logTag, StringCrypt.decrypt(""));
                } else {
                    Logger.log(logTag, StringCrypt.decrypt("") + content.optInt(StringCrypt.decrypt("")));
                }
                break;
            case 117:
                status = content.optInt(StringCrypt.decrypt(""));
                if (status == 0) {
                    Logger.log(logTag, StringCrypt.decrypt(""));
                } else {
                    Logger.log(logTag, StringCrypt.decrypt("") + content.optInt(StringCrypt.decrypt("")));
                }
                break;
            case 118:
                status = content.optInt(StringCrypt.decrypt(""));
                if (status == 0) {
                    Logger.log(logTag, StringCrypt.decrypt(""));
                } else {
                    Logger.log(logTag, StringCrypt.decrypt("") + content.optInt(StringCrypt.decrypt("")));
                }
                break;
        }
    }

    @Override
    public void onFailure(int methodId) {
        // Only 114 has failure handling; failures of 110 and 115 to 118 are ignored here.
        switch (methodId) {
            case 114:
                Logger.log(logTag, StringCrypt.decrypt(""));
                AnalyticsManager.trackingEnabled = false;
                AnalyticsManager.finishSession();
                break;
        }
    }

}
