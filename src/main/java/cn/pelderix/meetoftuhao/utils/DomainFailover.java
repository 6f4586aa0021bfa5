/*
 * Keeps the app's base host reachable by probing a chain of candidates on a background thread and
 * switching to one that passes. checkDomains tries the current host, then two remote query
 * services, then the secondary host, then a fallback URL, stopping at the first success.
 * Reachability means a CommandTask run through ShellRunner succeeds against the URL's host.
 * Switching goes through saveDomain, which rewrites Config.basePrefix and Config.instance,
 * persists the URL, derives and persists AgentHolder's address, and sends two broadcasts. Each
 * step is reported through AnalyticsEvents raw events and Logger.
 */
package cn.pelderix.meetoftuhao.utils;

import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.config.Config;
import cn.pelderix.meetoftuhao.net2.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.shell.CommandTask;
import cn.pelderix.meetoftuhao.utils.shell.ShellRunner;

import frame.analytics.AnalyticsEvents;
import frame.analytics.config.AgentHolder;
import frame.cache.HashUtil;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.http.HttpSender;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainFailover {
    private static final String logTag = DomainFailover.class.getSimpleName();

    /**
     * 域名故障转移的主要入口点
     * 在网络可用时异步检查域名可用性
     */
    public static void checkDomains() {
        // With no network the whole check is skipped; nothing here schedules a retry.
        if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
            // A worker thread is used because the reachability commands and HTTP requests below
            // block.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // 按优先级顺序检查域名 - 如果任何检查成功，则停止
                    if (checkCurrentHost() == false) {
                        if (checkRemoteDomains() == false) {
                            // A successful secondary check needs no save, because checkCurrentHost
                            // already saved the secondary URL before returning false.
                            if (checkSecondaryHost() == false) {
                                checkFallbackHost();
                            }
                        }
                    }

                }
            });
            thread.start();
        }
    }


    /**
     * 检查当前配置的基础域名是否可用
     * @return 如果当前域名可用则返回true，否则返回false
     */
    private static boolean checkCurrentHost() {
        Logger.info(logTag, StringCrypt.decrypt(""));
        if (isUrlValid(Config.basePrefix)) {
            AnalyticsEvents.trackRawEvent(StringCrypt.decrypt(""));
            return true;
        } else {
            AnalyticsEvents.trackRawEvent(StringCrypt.decrypt(""));
            // Switches to the secondary host before it has been checked. The remote queries below
            // therefore send this URL as Config.basePrefix, and if every later step fails the app
            // stays on it.
            saveDomain(Config.Defaults.secondaryHostUrl);
            return false;
        }
    }


    /**
     * 检查二级（备用）域名是否可用
     * @return 如果二级域名可用则返回true，否则返回false
     */
    private static boolean checkSecondaryHost() {
        Logger.info(logTag, StringCrypt.decrypt(""));
        if (isUrlValid(Config.Defaults.secondaryHostUrl)) {
            AnalyticsEvents.trackRawEvent(StringCrypt.decrypt(""));
            return true;
        } else {
            AnalyticsEvents.trackRawEvent(StringCrypt.decrypt(""));
            return false;
        }
    }


    /**
     * 检查远程域名查询服务以获取可用域名
     * @return 如果成功从远程服务获取有效域名则返回true，否则返回false
     */
    private static boolean checkRemoteDomains() {
        // Each query service is used only if its own host passes the reachability check. The
        // method returns true as soon as one reply yields a matching domain, which
        // parseDomainResponse has already saved.
        Logger.info(logTag, StringCrypt.decrypt(""));

        // 首先尝试第一个远程域名查询服务
        if (isUrlValid(Config.Defaults.domainQueryUrl)) {
            AnalyticsEvents.trackRawEvent(StringCrypt.decrypt(""));
            // The array sent holds baseKey, secondaryHostUrl and the current Config.basePrefix in
            // that order, the same three names parseDomainResponse accepts in a reply.
            JsonResponse jsonResponse = postDomainQuery(Config.Defaults.domainQueryUrl + StringCrypt.decrypt(""),
                    Config.Defaults.baseKey, Config.Defaults.secondaryHostUrl, Config.basePrefix);
            if (parseDomainResponse(jsonResponse.getContent())) {
                AnalyticsEvents.trackRawEvent(StringCrypt.decrypt(""));
                return true;
            } else {
                AnalyticsEvents.trackRawEvent(StringCrypt.decrypt(""));
            }
        } else {
            AnalyticsEvents.trackRawEvent(StringCrypt.decrypt(""));
        }

        // 如果第一次尝试失败，则回退到第二个远程域名查询服务
        if (isUrlValid(Config.Defaults.backupDomainQueryUrl)) {
            AnalyticsEvents.trackRawEvent(StringCrypt.decrypt(""));
            JsonResponse jsonResponse = postDomainQuery(Config.Defaults.backupDomainQueryUrl + StringCrypt.decrypt(""),
                    Config.Defaults.baseKey, Config.Defaults.secondaryHostUrl, Config.basePrefix);
            if (parseDomainResponse(jsonResponse.getContent())) {
                AnalyticsEvents.trackRawEvent(StringCrypt.decrypt(""));
                return true;
            } else {
                AnalyticsEvents.trackRawEvent(StringCrypt.decrypt(""));
            }
        } else {
            AnalyticsEvents.trackRawEvent(StringCrypt.decrypt(""));
        }

        return false;
    }


    /**
     * 向远程服务器发送域名查询请求
     * @param url 目标URL
     * @param currentDomain 当前域名
     * @param newDomain 新域名
     * @param backupDomain 备用域名
     * @return 来自远程服务的JSON响应
     */
    private static JsonResponse postDomainQuery(String url, String currentDomain, String newDomain, String backupDomain) {
        // A JSONException here is only printed, and the partly built body is still signed and
        // sent.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            jsonBody.put(StringCrypt.decrypt(""), MyApplication.getChannel());
            jsonBody.put(StringCrypt.decrypt(""), 1);

            // 构建域名数组进行查询
            JSONArray domainArray = new JSONArray();
            domainArray.put(currentDomain);
            domainArray.put(newDomain);
            domainArray.put(backupDomain);
            jsonBody.put(StringCrypt.decrypt(""), domainArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestInfo requestInfo = buildRequest(url, jsonBody.toString());
        HttpSender httpSender = new HttpSender();
        // A synchronous POST; this is safe only because every caller runs on the thread started in
        // checkDomains.
        JsonResponse jsonResponse = httpSender.postParams(requestInfo.getUrl(), requestInfo.getParams());
        return jsonResponse;
    }


    /**
     * 如果所有其他选项都失败，检查最终的回退主机
     */
    private static void checkFallbackHost() {
        Logger.info(logTag, StringCrypt.decrypt(""));

        // As the last step, this uses an unsigned GET through HttpSender(false), and its outcome
        // is reported only through analytics.
        if (isUrlValid(Config.Defaults.fallbackHostUrl)) {
            AnalyticsEvents.trackRawEvent(StringCrypt.decrypt(""));
            HttpSender httpSender = new HttpSender(false);
            JsonResponse stringResponse = httpSender.getWithParams(Config.Defaults.fallbackHostUrl, null);
            if (parseDomainResponse(stringResponse.getContent())) {
                AnalyticsEvents.trackRawEvent(StringCrypt.decrypt(""));
            } else {
                AnalyticsEvents.trackRawEvent(StringCrypt.decrypt(""));
            }
        } else {
            AnalyticsEvents.trackRawEvent(StringCrypt.decrypt(""));
        }
    }

    /**
     * 解析来自域名查询服务的JSON响应
     * @param jsonString 响应字符串
     * @return 成功提取并保存有效域名则返回true
     */
    private static boolean parseDomainResponse(String jsonString) {
        // Entries are scanned in order, and the first one with both fields present and a name
        // equal to baseKey, secondaryHostUrl or the current basePrefix has its URL saved. Any
        // exception, including null content or a non-object entry, ends the scan with false even
        // if a later entry would match.
        try {
            Logger.info(logTag, StringCrypt.decrypt("") + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            if (!jsonObject.isNull(StringCrypt.decrypt(""))) {
                JSONArray domainArray = jsonObject.getJSONArray(StringCrypt.decrypt(""));

                // 验证响应中域名的预期列表
                String expectedDomain1 = Config.Defaults.baseKey;
                String expectedDomain2 = Config.Defaults.secondaryHostUrl;
                // Read at call time, so after a failed checkCurrentHost this already holds the
                // secondary URL.
                String currentDomain = Config.basePrefix;

                // 搜索预期的域名名称并提取其对应的URL
                for (int i = 0; i < domainArray.length(); i++) {
                    JSONObject domainObj = domainArray.getJSONObject(i);
                    if (!domainObj.isNull(StringCrypt.decrypt("")) && !domainObj.isNull(StringCrypt.decrypt(""))) {
                        String domainName = domainObj.getString(StringCrypt.decrypt(""));

                        if (TextUtils.equals(expectedDomain1, domainName) ||
                                TextUtils.equals(expectedDomain2, domainName) ||
                                TextUtils.equals(currentDomain, domainName)) {

                            // 找到有效域名，提取URL并保存
                            String domainUrl = domainObj.getString(StringCrypt.decrypt(""));
                            Logger.debug(logTag, StringCrypt.decrypt("") + domainUrl);
                            saveDomain(domainUrl);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(logTag, e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通过解析URL并检查其主机的可达性来验证URL
     * @param urlString 要验证的URL
     * @return 如果URL有效且主机可达则返回true
     */
    private static boolean isUrlValid(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return false;
        }

        // A URL without a parsable host yields a null host, which isDomainValid rejects.
        Uri uri = Uri.parse(urlString);
        String domain = uri.getHost();
        return isDomainValid(domain);
    }

    /**
     * 验证域名是否可达
     * @param domain 要检查的域名
     * @return 如果域名可达则返回true
     */
    private static boolean isDomainValid(String domain) {
        if (!TextUtils.isEmpty(domain)) {
            CommandTask commandTask = new CommandTask(domain, 1, 5, new StringBuffer());
            // The result is read right after execute, so this relies on execute blocking until the
            // task has finished.
            ShellRunner.execute(commandTask);
            if (commandTask.isSuccessful()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存新的基础域名并更新相关配置
     * @param domainUrl 新的域名URL
     */
    private static void saveDomain(String domainUrl) {
        // 更新内存中的配置
        Config.basePrefix = domainUrl;
        // The instance is rebuilt only after basePrefix changes, so code reading Config.instance
        // afterwards gets one created with the new prefix set.
        Config.instance = new Config();

        // 持久化域名以供将来使用
        PrefsHelper.putString(StringCrypt.decrypt(""), domainUrl);

        // Memory, preferences and the agent address are all updated before the broadcasts, so
        // receivers see the new state.
        applyServerConfig(domainUrl);

        MyApplication.getInstance().sendUserBroadcast();
        MyApplication.getInstance().sendStartupBroadcast();
    }

    /**
     * 从域名URL派生AgentHolder的地址并保存
     * @param domainUrl 域名URL
     */
    private static void applyServerConfig(String domainUrl) {
        if (!TextUtils.isEmpty(domainUrl)) {
            // The substring between the end of the first marker and the next second marker is
            // removed. replace swaps every occurrence of it, not only the one found. If the second
            // marker is missing, endIndex is -1 and substring throws on the worker thread.
            int startIndex = domainUrl.indexOf(StringCrypt.decrypt("")) + StringCrypt.decrypt("").length();
            int endIndex = domainUrl.indexOf(StringCrypt.decrypt(""), startIndex);
            String removePart = domainUrl.substring(startIndex, endIndex);
            String sdkAddress = domainUrl.replace(removePart, StringCrypt.decrypt(""));
            String[] configComponents = sdkAddress.split(StringCrypt.decrypt(""));

            // Requires split to produce at least two pieces, or this throws
            // ArrayIndexOutOfBoundsException.
            AgentHolder.agentString = configComponents[0] + StringCrypt.decrypt("") + configComponents[1];
            AgentHolder.sharedInstance = new AgentHolder();
            PrefsHelper.putString(StringCrypt.decrypt(""), AgentHolder.agentString);
        }
    }

    /**
     * 获取当前保存的域名
     * @return 当前域名
     */
    public static String getDomain() {
        // Reads the persisted preference rather than Config.basePrefix.
        return PrefsHelper.getString(StringCrypt.decrypt(""));
    }

    /**
     * 获取保存的备用域名
     * @return 备用域名
     */
    public static String getBackupDomain() {
        return PrefsHelper.getString(StringCrypt.decrypt(""));
    }


    // ==================== 辅助方法 ====================

    /**
     * 构建域名查询请求
     * @param url 目标URL
     * @param data JSON数据负载
     * @return RequestInfo对象
     */
    private static RequestInfo buildRequest(String url, String data) {
        // The JSON body travels as one form field next to fixed fields, the channel, the app
        // version and the body's signature. HashMap gives no ordering guarantee for these fields.
        RequestInfo ri = new RequestInfo(url);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(StringCrypt.decrypt(""), data);
        hashMap.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        hashMap.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        // The signature covers only the data string, not the other fields of the request.
        hashMap.put(StringCrypt.decrypt(""), signUrl(data));
        hashMap.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        hashMap.put(StringCrypt.decrypt(""), Config.channel);
        hashMap.put(StringCrypt.decrypt(""), Config.appVersion);
        hashMap.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        ri.setParams(hashMap);
        return ri;
    }

    /**
     * 生成请求数据的签名
     * @param str 要签名的数据
     * @return 签名字符串
     */
    private static String signUrl(String str) {
        Logger.debug("", StringCrypt.decrypt("") + str);
        // The hash is applied twice to the body plus a suffix, so any change to how the body is
        // serialized changes the signature. buildRequest signs exactly the string it sends.
        String sign = HashUtil.hash(HashUtil.hash(str + StringCrypt.decrypt("")));
        Logger.debug("", StringCrypt.decrypt("") + sign);
        return sign;
    }
}
