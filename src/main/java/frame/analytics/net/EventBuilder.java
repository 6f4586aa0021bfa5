/*
 * Assembles RequestInfo objects for three kinds of report: a legacy event carrying one key, a user
 * event with user fields plus extra JSON, and a payment event with a signed parameter set. The
 * first two go through buildRequest, which attaches fixed parameters plus version and channel,
 * stores the JSON text as the session id and sets ReportRequestCreator as task class. The payment
 * event builds its own parameters and uses ParamRequestTask. Nothing here sends a request; callers
 * do that.
 */
package frame.analytics.net;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.config.AgentHolder;
import frame.analytics.config.AppInfo;
import frame.analytics.net.task.ReportRequestCreator;
import frame.cache.HashUtil;
import frame.d.request.RequestInfo;
import frame.d.task.ParamRequestTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBuilder {

    private static final Class eventClass = ReportRequestCreator.class;
    private static final Class serviceClass = ParamRequestTask.class;

    /**
     * The JSON body travels in the session id rather than in params; url is one of the AgentHolder
     * endpoints.
     */
    private static RequestInfo buildRequest(String url, String content) {
        RequestInfo info = new RequestInfo(url);
        Map<String, String> params = new HashMap<>();
        params.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        params.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        params.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        params.put(StringCrypt.decrypt(""), AppInfo.versionCode);
        params.put(StringCrypt.decrypt(""), AppInfo.appId);
        info.setParams(params);
        info.setSessionId(content);
        info.setTaskClass(eventClass);
        return info;
    }

    @Deprecated
    public static RequestInfo buildEvent(String eventKey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringCrypt.decrypt(""), eventKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AgentHolder.sharedInstance.legacyAgent;
        String content = jsonObject.toString();
        return buildRequest(url, content);
    }

    public static RequestInfo buildUserEvent(User user, boolean isActive, JSONObject extraInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // With a null user only the extra-info entry is written, so isActive has no effect.
            if (user != null) {
                jsonObject.put(StringCrypt.decrypt(""), user.getUserId());
                jsonObject.put(StringCrypt.decrypt(""), user.getUserType());
                jsonObject.put(StringCrypt.decrypt(""), user.getLevel());
                // Sent as the number 1 or 0 rather than a JSON boolean.
                int activeValue = isActive ? 1 : 0;
                jsonObject.put(StringCrypt.decrypt(""), activeValue);
            }
            // A null extraInfo makes JSONObject.put remove the key, so the field is then absent
            // from the body.
            jsonObject.put(StringCrypt.decrypt(""), extraInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AgentHolder.sharedInstance.agent;
        String content = jsonObject.toString();
        return buildRequest(url, content);
    }

    public static RequestInfo buildPayEvent(String userId, String orderId, String appName, String channelId, String orderType, String appId, Double amount) {
        // Whole seconds, truncated; for example 12,345 ms becomes 12.
        long timestamp = System.currentTimeMillis() / 1000;
        String timestampStr = String.valueOf(timestamp);
        // orderType must be non-null; lower-casing first makes case variants produce the same
        // hash.
        String orderTypeLower = orderType.toLowerCase();
        String orderTypeHash = HashUtil.hash(orderTypeLower);
        // The signature input joins appId, timestamp, order-type hash and appName with fixed
        // separators; changing the order or any part changes signatureHash.
        String signatureStr = StringCrypt.decrypt("") + appId + StringCrypt.decrypt("") + timestampStr + StringCrypt.decrypt("") + orderTypeHash + StringCrypt.decrypt("") + appName;
        String signatureHash = HashUtil.hash(signatureStr);

        Map<String, String> params = new HashMap<>();
        // This parameter is always sent with an empty value.
        params.put(StringCrypt.decrypt(""), "");
        params.put(StringCrypt.decrypt(""), userId);
        params.put(StringCrypt.decrypt(""), orderTypeHash);
        params.put(StringCrypt.decrypt(""), timestampStr);
        params.put(StringCrypt.decrypt(""), appId);
        params.put(StringCrypt.decrypt(""), signatureHash);
        params.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        params.put(StringCrypt.decrypt(""), orderId);
        params.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        params.put(StringCrypt.decrypt(""), channelId);
        // Null or non-positive amounts omit the parameter. Otherwise the amount is scaled by 10000
        // and truncated, e.g. 1.5 gives 15000; above 214748.3647 the cast clamps to
        // Integer.MAX_VALUE.
        if (amount != null && amount > 0) {
            int amountInCents = (int) (amount * 10000);
            params.put(StringCrypt.decrypt(""), String.valueOf(amountInCents));
        }

        String baseUrl = StringCrypt.decrypt("");
        // Replaces every occurrence of the placeholder with userId; a null userId makes replace
        // throw NullPointerException.
        String url = baseUrl.replace(StringCrypt.decrypt(""), userId);
        RequestInfo info = new RequestInfo(url);
        info.setParams(params);
        info.setTaskClass(serviceClass);
        return info;
    }
}
