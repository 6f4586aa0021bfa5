/*
 * Builds the requests the app sends to its server; nothing is sent here, and callers run the
 * returned RequestInfo. Most public static methods pick an endpoint from Config.instance, fill a
 * JSONObject from their arguments and from session values held by MyApplication, and pass the
 * serialized text to buildRequest. buildRequest adds a salted double-hash signature from
 * signPayload, the channel and the app version, and sets ParamRequestTask as the task class. The
 * four multipart builders skip buildRequest: they put a MultipartParams part and plain values into
 * an extras map, compute no signature, and use UploadRequestTask or DetailRequestTask. Most JSON
 * builders add the current user id and name only when a user id exists, and a caught JSONException
 * stops filling but still returns a request with the keys added so far.
 */
package cn.pelderix.meetoftuhao.net;

import android.os.Build;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.config.Config;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.HashUtil;
import frame.cache.Logger;
import frame.d.request.MultipartParams;
import frame.d.request.RequestInfo;
import frame.net.task.DetailRequestTask;
import frame.d.task.ParamRequestTask;
import frame.d.task.PlainRequestTask;
import frame.net.task.UploadRequestTask;
import frame.callback.Callback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求数据工厂类，用来构建数据请求
 */
public class RequestFactory {

    // 业务请求使用的任务类
    private static final Class responseParserClass = ParamRequestTask.class;

    // 上传请求使用的任务类
    private static final Class uploadParserClass = UploadRequestTask.class;

    // 发布图片请求使用的任务类
    private static final Class detailParserClass = DetailRequestTask.class;

    // 另一个请求解析类，当前未使用
    private static final Class defaultParserClass = PlainRequestTask.class;

    /**
     * Sends the old password, the new password and its confirmation to segment03, followed by
     * every saved credential from MyApplication (account, channel, saved password, nickname,
     * avatar) and the current time in milliseconds. The arguments are not written in parameter
     * order: confirmPassword is put before newPasswor. Because the timestamp is inside the signed
     * body, two calls with equal arguments still produce different bodies and different
     * signatures. buildReportRequest and buildChatRequest post to the same segment03, each with
     * its own leading literal number.
     */
    public static RequestInfo buildLoginRequest(final String oldPassword,final String newPasswor,final String confirmPassword) {
        String url = Config.instance.segment03;
        JSONObject json = new JSONObject();
        try {
            // A literal 0 heads this body, as it does in buildReportRequest; buildChatRequest puts
            // 2 in its first entry.
            json.put(StringCrypt.decrypt(""), 0);
            json.put(StringCrypt.decrypt(""), oldPassword);
            json.put(StringCrypt.decrypt(""), confirmPassword);
            json.put(StringCrypt.decrypt(""), newPasswor);
            json.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedAccount());
            json.put(StringCrypt.decrypt(""), MyApplication.getChannel());
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedPassword());
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedNickname());
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedAvatar());
            json.put(StringCrypt.decrypt(""), System.currentTimeMillis());

        } catch (JSONException e) {
            // Only the stack trace is printed. The method goes on to build the request from
            // whatever keys were added before the failure, so a failure partway through sends a
            // shorter body rather than no request.
            e.printStackTrace();
        }
        // The JSON text is produced once and the same string is both sent and signed inside
        // buildRequest. The body must therefore be complete before this call, because anything
        // added afterwards would be covered by neither.
        return buildRequest(url, json.toString());
    }



    /**
     * Posts a report to segment03. The body holds the reported user id, the content and the
     * creating user id, then the saved session values and the current time, and finally the url,
     * status and createTime arguments. The endpoint is kept in url1 because the url parameter is a
     * value that goes into the body, not the address.
     */
    public static RequestInfo buildReportRequest(final String getuserId,final String createUserId,final String content,final String url,final int status,final String createTime) {
        String url1 = Config.instance.segment03;
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), 0);
            json.put(StringCrypt.decrypt(""), getuserId);
            json.put(StringCrypt.decrypt(""), content);
            json.put(StringCrypt.decrypt(""), createUserId);
            // One resolved constant sits between the report fields and the saved credentials, in
            // the same position as in the three-argument buildLoginRequest.
            json.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedAccount());
            json.put(StringCrypt.decrypt(""), MyApplication.getChannel());
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedPassword());
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedNickname());
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedAvatar());
            json.put(StringCrypt.decrypt(""), System.currentTimeMillis());
            // This is the caller's url argument stored as body data. createTime is passed through
            // as the caller's text and is separate from the currentTimeMillis value put a few
            // lines above.
            json.put(StringCrypt.decrypt(""), url);
            json.put(StringCrypt.decrypt(""), status);
            json.put(StringCrypt.decrypt(""), createTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url1, json.toString());
    }

    /**
     * Builds a chat command for segment03. The body holds a literal 2, a resolved constant, the
     * device id, the saved credentials and session, then the command, the sender suid and the
     * receiver touid. MyApplication.deviceInfo is dereferenced directly, so it must be set before
     * this builder is called; otherwise the NullPointerException is not caught by the
     * JSONException handler and reaches the caller.
     */
    public static RequestInfo buildChatRequest(final String cmd, final int suid,
                                               final String touid,final String text) {
        String url = Config.instance.segment03;
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), 2);
            json.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            json.put(StringCrypt.decrypt(""), MyApplication.deviceInfo.deviceId);
            // currentTimeMillis is read here and again a few lines below. The two readings can
            // differ if the clock ticks between them, and both go into the signed body as read.
            json.put(StringCrypt.decrypt(""), System.currentTimeMillis());
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedAccount());
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedPassword());
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedNickname());
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedAvatar());
            json.put(StringCrypt.decrypt(""),MyApplication.getChannel() );
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedSession());
            json.put(StringCrypt.decrypt(""),System.currentTimeMillis());
            json.put(StringCrypt.decrypt(""), cmd);
            json.put(StringCrypt.decrypt(""), suid);
            json.put(StringCrypt.decrypt(""), touid);
            // text is optional. With null the key is simply not written, so a command without a
            // message body serializes with no text entry at all rather than with a null.
            if(null!=text){
                json.put(StringCrypt.decrypt(""), text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Sends the profile fields of user to segment04, headed by the numeric cmd and the string s.
     * user must be non-null, because its getters are called directly. Under Android's org.json,
     * putting a null object value removes the key, so any getter that returns null leaves that
     * field out instead of sending null. buildUpdateUserRequest at the end of the class reaches
     * this method with a user id as cmd and a token as s.
     */
    public static RequestInfo buildUserInfoRequest(final long cmd, final String s,final User user) {
        String url = Config.instance.segment04;
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), cmd);
            json.put(StringCrypt.decrypt(""), s);
            json.put(StringCrypt.decrypt(""), user.getNickname());
            json.put(StringCrypt.decrypt(""), user.getUserType());
            json.put(StringCrypt.decrypt(""), user.getMobile());
            json.put(StringCrypt.decrypt(""), user.getEmail());
            json.put(StringCrypt.decrypt(""), user.getMaritalStatus());
            json.put(StringCrypt.decrypt(""), user.getIncomeLevel());
            // If the coordinates come back as Double values, NaN or infinity makes put throw
            // JSONException. That exception is caught below and skips every later field, from
            // longitude through the favorite things.
            json.put(StringCrypt.decrypt(""), user.getLatitude());
            json.put(StringCrypt.decrypt(""), user.getLongitude());
            json.put(StringCrypt.decrypt(""), user.getOccupation());
            json.put(StringCrypt.decrypt(""), user.getRealName());
            json.put(StringCrypt.decrypt(""), user.getAddress());
            json.put(StringCrypt.decrypt(""), user.getInterest());
            json.put(StringCrypt.decrypt(""), user.getFavoriteThings());
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Builds the heartbeat request for segment05. The catch takes any Exception rather than only
     * JSONException, so a runtime failure while reading the session values is printed and a
     * request is still returned. No timestamp is added, so repeated heartbeats with unchanged
     * session values produce the same body and the same signature.
     */
    public static RequestInfo buildHeartbeatRequest() {
        String url = Config.instance.segment05;
        JSONObject json = new JSONObject();
        try {
            // The id and the name are read only when a current user id exists. The saved password,
            // account, nickname, avatar and session after this block are added whether or not
            // anyone is logged in.
            if (null!=MyApplication.getCurrentUserId()) {
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedPassword());
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedAccount());
            json.put(StringCrypt.decrypt(""),  MyApplication.getSavedNickname());
            json.put(StringCrypt.decrypt(""),  MyApplication.getSavedAvatar());
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedSession());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Reports this device to segment22. The body holds cmd and stype, a resolved constant, the
     * device id, Build.MODEL, the saved credentials and session, and the current time. The
     * one-argument buildDeviceRequest further down goes to segment11 instead and sends only the
     * given id, the model and Build.VERSION.RELEASE, with no saved credentials.
     */
    public static RequestInfo buildDeviceRequest(final String cmd,final String stype) {
        String url = Config.instance.segment22;
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), cmd);
            json.put(StringCrypt.decrypt(""), stype);
            json.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            json.put(StringCrypt.decrypt(""), MyApplication.deviceInfo.deviceId);
            json.put(StringCrypt.decrypt(""), Build.MODEL);
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedAccount());
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedPassword());
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedNickname());
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedAvatar());
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedSession());
            json.put(StringCrypt.decrypt(""), System.currentTimeMillis());
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Sends a CreateDate to segment60. The fields of cu are read directly, so cu must be non-null.
     * Any boxed field that holds null is dropped from the body by JSONObject.put rather than sent
     * as null. The saved credentials and session sit between the date details and the media
     * fields, which matters only to anyone reading the raw body.
     */
    public static RequestInfo buildCreateDateRequest(final CreateDate cu) {
        String url = Config.instance.segment60;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId())
            {
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), cu.dateType);
            json.put(StringCrypt.decrypt(""), cu.title);
            json.put(StringCrypt.decrypt(""), cu.content);
            json.put(StringCrypt.decrypt(""), cu.address);
            json.put(StringCrypt.decrypt(""), cu.dateTime);
            json.put(StringCrypt.decrypt(""), cu.duration);
            json.put(StringCrypt.decrypt(""), cu.payType);
            json.put(StringCrypt.decrypt(""), cu.targetSex);
            json.put(StringCrypt.decrypt(""), cu.personCount);
            json.put(StringCrypt.decrypt(""), cu.cityId);
            json.put(StringCrypt.decrypt(""), cu.areaId);
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedAccount());
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedPassword());
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedNickname());
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedAvatar());
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedSession());
            // The media fields follow the same null rule: an unset imageUrl or voiceUrl produces
            // no key, while a primitive voiceLength is always written.
            json.put(StringCrypt.decrypt(""), cu.imageUrl);
            json.put(StringCrypt.decrypt(""), cu.voiceUrl);
            json.put(StringCrypt.decrypt(""), cu.voiceLength);
            json.put(StringCrypt.decrypt(""), cu.remark);
            // null 表示未设置位置
            if (cu.latitude != null) {
                json.put(StringCrypt.decrypt(""), cu.latitude);
            }
            if (cu.longitude != null) {
                json.put(StringCrypt.decrypt(""), cu.longitude);
            }
            // A dateId of 0 leaves the id key out, and any other value, including a negative one,
            // is sent. For example, dateId 0 gives a body with no id entry, while dateId 57 sends
            // 57.
            if(cu.dateId!=0) {
                json.put(StringCrypt.decrypt(""), cu.dateId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts to segment61. The body lists id before cu, but the parameters come in the order (cu,
     * id): cu is the long and id the int. Because of this, swapped arguments at a call site
     * compile only when the long fits an int argument and would silently exchange the two values.
     */
    public static RequestInfo buildStatusRequest(final long cu,final int id) {
        String url = Config.instance.segment61;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), id);
            json.put(StringCrypt.decrypt(""), cu);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Sends the long cu followed by the string s to segment62. buildQueryRequest below has the
     * same body layout and differs only in its endpoint.
     */
    public static RequestInfo buildCountRequest(final String s,final long cu) {
        String url = Config.instance.segment62;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), cu);
            json.put(StringCrypt.decrypt(""), s);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Same body layout as buildCountRequest, cu then s, but posted to segment63.
     */
    public static RequestInfo buildQueryRequest(final String s,final long cu) {
        String url = Config.instance.segment63;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());

            }
            json.put(StringCrypt.decrypt(""), cu);
            json.put(StringCrypt.decrypt(""), s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts location data to segment64. lat and lon are each optional, so null leaves that key out
     * and a caller with only a latitude sends a single coordinate. A non-null NaN or infinite
     * Double makes put throw JSONException. The exception is caught, and the request goes out
     * without that coordinate or anything after it.
     */
    public static RequestInfo buildLocationRequest(final String s,final long cu,final Double lat,final Double lon) {
        String url = Config.instance.segment64;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), cu);
                json.put(StringCrypt.decrypt(""), s);

            if(null!=lat) {
                json.put(StringCrypt.decrypt(""), lat);
            }
            if(null!=lon) {
                json.put(StringCrypt.decrypt(""), lon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends the int cu and the string s to segment45. buildTypeQueryRequest has the same layout on
     * segment46.
     */
    public static RequestInfo buildTypeRequest(final String s,final int cu) {
        String url = Config.instance.segment45;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), cu);
            json.put(StringCrypt.decrypt(""), s);
          } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Identical body to buildTypeRequest (cu, then s), posted to segment46.
     */
    public static RequestInfo buildTypeQueryRequest(final String s,final int cu) {
        String url = Config.instance.segment46;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), cu);
            json.put(StringCrypt.decrypt(""),s);
           } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts cu, s and then ts to segment47. All three are written as given, so a null string
     * removes its key rather than sending an empty value.
     */
    public static RequestInfo buildOrderRequest(final String ts, final String s,final int cu) {
        String url = Config.instance.segment47;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), cu);
            json.put(StringCrypt.decrypt(""),s);
            json.put(StringCrypt.decrypt(""), ts);
           } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * 构建一个请求，附带请求内容及其签名
     *
     * @param apiPath 请求地址
     * @param postParams 请求内容(JSON字符串)
     * @return 构建好的请求
     */
    private static RequestInfo buildRequest(String apiPath,String postParams) {
        // Every JSON builder ends here. The serialized body travels as one form parameter and its
        // signature from signPayload as another, so the signature always covers exactly the text
        // sent. The other entries are resolved constants plus Config.channel and
        // Config.appVersion. params is a HashMap, so the order of the puts says nothing about the
        // order in which fields are later iterated.
        RequestInfo request = new RequestInfo(apiPath);

        HashMap<String,String> params = new HashMap<>();
        params.put(StringCrypt.decrypt(""), postParams);
        params.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        params.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        // The signature is computed from postParams itself, not from a re-serialized copy. This is
        // why every caller passes the single toString() result it built.
        params.put(StringCrypt.decrypt(""),signPayload(postParams));
        params.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        params.put(StringCrypt.decrypt(""), Config.channel);
        params.put(StringCrypt.decrypt(""), Config.appVersion);
        params.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        // setParams receives the whole map at once. Any extra parameter that all JSON requests
        // need has to be added above this line.
        request.setParams(params);

        // Every request built through this method uses ParamRequestTask via responseParserClass.
        // The upload builders do not pass through here and set their own task class.
        request.setTaskClass(responseParserClass);
        return request;
    }


    /**
     * 对请求内容加盐后做两次哈希得到签名,并打印在Log中
     * @param data 请求内容
     * @return 签名后的结果
     */
    private static String signPayload(final String data) {
        // The salt is resolved through StringCrypt on each call. The signature is HashUtil.hash
        // applied twice: for body B and salt S the result is hash(hash(B + S)). Because the salt
        // is appended after the body, any change in B's text, even one character, changes the
        // signature. The value is written to Logger under a resolved tag before it is returned.
        final String SALT = StringCrypt.decrypt("");

        String mixedData = data + SALT;
        String final_sig = HashUtil.hash(HashUtil.hash(mixedData));
        // localSig is built by string concatenation and feeds only the log line; the returned
        // value is final_sig.
        String localSig = "" + final_sig;
        Logger.log(StringCrypt.decrypt(""), localSig);

        return final_sig;
    }

    /**
     * Posts to segment66 with s, the saved password and account, cu and the flag stype. cu is a
     * boxed Long, so null removes its key, while the primitive boolean stype is always written as
     * true or false.
     */
    public static RequestInfo buildSwitchRequest(final String s,final Long cu,final boolean stype) {
        String url = Config.instance.segment66;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), s);
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedPassword());
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedAccount());
            json.put(StringCrypt.decrypt(""), cu);
            json.put(StringCrypt.decrypt(""), stype);

            } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends the long s and the int cu to segment67. Both are primitives, so both keys are always
     * present.
     */
    public static RequestInfo buildFlagRequest(final long s,final int cu) {
        String url = Config.instance.segment67;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), s);
                json.put(StringCrypt.decrypt(""),cu);

            } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts goods data to segment65. s, stype, id and cu are primitives and always written. price
     * is a boxed Integer, so a null price produces a body without it rather than a zero.
     */
    public static RequestInfo buildGoodsRequest(final long s,final int stype,final int id,final int cu,final Integer price) {
        String url = Config.instance.segment65;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                 json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), s);
            json.put(StringCrypt.decrypt(""), stype);
            json.put(StringCrypt.decrypt(""),id);
            json.put(StringCrypt.decrypt(""), cu);
            json.put(StringCrypt.decrypt(""), price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Same five fields, same order and same null rule for price as buildGoodsRequest; only the
     * endpoint differs (segment68).
     */
    public static RequestInfo buildGoodsUpdateRequest(final long s,final int stype,final int id,final int cu,final Integer price) {
        String url = Config.instance.segment68;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), s);
            json.put(StringCrypt.decrypt(""), stype);
            json.put(StringCrypt.decrypt(""),id);
            json.put(StringCrypt.decrypt(""), cu);
            json.put(StringCrypt.decrypt(""), price);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Again the buildGoodsRequest layout, here posted to segment69. A change to the shared field
     * list has to be made in all three goods builders separately.
     */
    public static RequestInfo buildGoodsDeleteRequest(final long s,final int stype,final int id,final int cu,final Integer price) {
        String url = Config.instance.segment69;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), s);
            json.put(StringCrypt.decrypt(""), stype);
            json.put(StringCrypt.decrypt(""),id);
            json.put(StringCrypt.decrypt(""), cu);
            json.put(StringCrypt.decrypt(""), price);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends s and MyApplication.getChannel() to segment70 without any user id or name, even when a
     * user is logged in. The channel here comes from MyApplication, whereas buildRequest
     * separately adds Config.channel to the form parameters.
     */
    public static RequestInfo buildSingleRequest(final String s) {
        String url = Config.instance.segment70;
        JSONObject json = new JSONObject();
        try {
                json.put(StringCrypt.decrypt(""), s);
                json.put(StringCrypt.decrypt(""), MyApplication.getChannel());
                } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts stype, id, cu, s and the boolean price to segment71. buildAckRequest below posts to
     * the same segment71 with a different set of fields, so the endpoint alone does not identify
     * which body was sent.
     */
    public static RequestInfo buildMessageRequest(final long s,final String stype,final String id,final int cu,final boolean price) {
        String url = Config.instance.segment71;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), stype);
            json.put(StringCrypt.decrypt(""),id);
            json.put(StringCrypt.decrypt(""), cu);
            json.put(StringCrypt.decrypt(""), s);
            json.put(StringCrypt.decrypt(""), price);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Sends s, the string ts and cu to segment72. A null ts drops its key.
     */
    public static RequestInfo buildNoticeRequest(final long s,final String ts,final int cu) {
        String url = Config.instance.segment72;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), s);
            json.put(StringCrypt.decrypt(""), ts);
             json.put(StringCrypt.decrypt(""), cu);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Shares segment71 with buildMessageRequest. ts is a boxed Long and cu a boxed Integer, so
     * either can be null, in which case its key is left out; s and price are primitives and always
     * written.
     */
    public static RequestInfo buildAckRequest(final long s,final Long ts,final Integer cu,final boolean price) {
        String url = Config.instance.segment71;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), s);
            json.put(StringCrypt.decrypt(""),ts);
            json.put(StringCrypt.decrypt(""), cu);
            json.put(StringCrypt.decrypt(""), price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts s, ts and the string cu to segment74. Only cu can be absent, when null.
     */
    public static RequestInfo buildTransferRequest(final long s,final long ts,final String cu) {
        String url = Config.instance.segment74;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), s);
            json.put(StringCrypt.decrypt(""),ts);
            json.put(StringCrypt.decrypt(""), cu);
          } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Builds a search for segment75. s is always put, and a null Long simply removes it. stype, id
     * and cu are added only when TextUtils.isEmpty is false, so both null and "" omit them.
     */
    public static RequestInfo buildSearchRequest(final Long s,final String stype,final String id,final String cu,final long price,final int cuw) {
        String url = Config.instance.segment75;
        JSONObject json = new JSONObject();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), s);
            if (!TextUtils.isEmpty(stype)) {
                json.put(StringCrypt.decrypt(""), stype);
            }
            if (!TextUtils.isEmpty(id)) {
                json.put(StringCrypt.decrypt(""), id);
            }
            if (!TextUtils.isEmpty(cu)) {
                json.put(StringCrypt.decrypt(""), cu);
            }
            // price and cuw travel together. price is turned into its decimal text (for example
            // 250 becomes "250") and compared with a resolved string. Only when the two differ are
            // both price and cuw added, so cuw never appears without price.
            if(!TextUtils.equals(price+"",StringCrypt.decrypt(""))) {
                json.put(StringCrypt.decrypt(""), price);
                json.put(StringCrypt.decrypt(""), cuw);

            }
             } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * 构建文件上传请求(multipart/form-data),文件找不到时不带文件域
     * @param file 待上传的文件
     * @return 可以执行的请求
     */
    public static RequestInfo buildAvatarUploadRequest(File file) {
        // Builds a multipart upload to segment76 without going through buildRequest: values go
        // into an extras map next to the MultipartParams, and no signature is computed. If addPart
        // throws FileNotFoundException, the catch skips every extras entry after it. Even so,
        // extras is still attached and the upload task class still set, so the request carries at
        // most the user id and name.
        RequestInfo request = new RequestInfo(Config.instance.segment76);
        MultipartParams multipartParams = new MultipartParams();
        HashMap<String, Object> extras = new HashMap<>();
        try {
            if(null!=MyApplication.getCurrentUserId()) {
                // HashMap.put keeps whatever value getCurrentUserId returns; inside this null
                // check that value is always non-null.
                extras.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                extras.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            // 添加multipart文件域
            multipartParams.addPart(StringCrypt.decrypt(""),file );
            // The MultipartParams object itself is stored as an extras value, and it enters the
            // map only after addPart succeeded.
            extras.put(StringCrypt.decrypt(""),multipartParams);
            extras.put(StringCrypt.decrypt(""),StringCrypt.decrypt(""));
            extras.put(StringCrypt.decrypt(""),StringCrypt.decrypt(""));
            extras.put(StringCrypt.decrypt(""),StringCrypt.decrypt(""));
            extras.put(StringCrypt.decrypt(""), Config.channel);
            extras.put(StringCrypt.decrypt(""), Config.appVersion);
            extras.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // These two calls sit outside the try, which is why this builder still returns an upload
        // task even when the file part could not be added.
        request.setExtras(extras);
        request.setTaskClass(uploadParserClass);
        return request;
    }

    /**
     * 构建文件上传请求(multipart/form-data),文件找不到时只返回地址
     * @param file 待上传的文件
     * @return 可以执行的请求
     */
    public static RequestInfo buildUploadAvatarRequest(File file,final long gtuid,final String text) {
        // Builds an upload to segment77 with gtuid and text as plain extras. Unlike
        // buildAvatarUploadRequest, both setExtras and setTaskClass are inside the try. When
        // addPart throws, the returned request has no extras and no task class at all, so the two
        // upload builders fail in visibly different ways.
        RequestInfo request = new RequestInfo(Config.instance.segment77);
        MultipartParams multipartParams = new MultipartParams();
        try {
            // 添加multipart文件域
            multipartParams.addPart(StringCrypt.decrypt(""),file );
            HashMap<String, Object> extras = new HashMap<>();
            // gtuid is autoboxed to Long in the Object map. A null text is stored as a null value
            // under its key; HashMap keeps the key, unlike JSONObject.put, which removes it.
            extras.put(StringCrypt.decrypt(""),gtuid);
            extras.put(StringCrypt.decrypt(""),text);
            extras.put(StringCrypt.decrypt(""),multipartParams);
            // A literal 1 is stored here, in the same position as in buildFileRequest.
            extras.put(StringCrypt.decrypt(""),1);
            extras.put(StringCrypt.decrypt(""),StringCrypt.decrypt(""));
            extras.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            extras.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            extras.put(StringCrypt.decrypt(""), Config.channel);
            extras.put(StringCrypt.decrypt(""), Config.appVersion);
            extras.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            // Setting extras and the task class inside the try ties both to a successful addPart.
            request.setExtras(extras);
            request.setTaskClass(uploadParserClass);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Sends the boxed gtuid to segment78, and a null gtuid yields a body with no id entry.
     */
    public static RequestInfo buildIdRequest(final Long gtuid) {
        String url = Config.instance.segment78;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId())
            {
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());

            }
            json.put(StringCrypt.decrypt(""), gtuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts the string stype to segment79; with no user logged in and a null stype the body is
     * "{}".
     */
    public static RequestInfo submitFeedback(final String stype) {
        String url = Config.instance.segment79;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
             json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), stype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends stype and s2 to segment80. Each is dropped from the body when null.
     */
    public static RequestInfo checkOrderState(final String stype,final String s2) {
        String url = Config.instance.segment80;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());

            }
            json.put(StringCrypt.decrypt(""), stype);
            json.put(StringCrypt.decrypt(""), s2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts the boxed Long stype and the int id to segment81. Only stype can be missing.
     */
    public static RequestInfo buildLongIntRequest(final Long stype,final int id) {
        String url = Config.instance.segment81;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), stype);

            json.put(StringCrypt.decrypt(""), id);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends only the boxed Long stype to segment82 besides the optional identity.
     */
    public static RequestInfo buildLongRequest(final Long stype) {
        String url = Config.instance.segment82;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), stype);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts account data to segment83: the saved password and account, suid, stype, id, the saved
     * avatar and the saved token. The no-argument buildAccountRequest overload near the end of the
     * class targets segment06 and sends only the identity block.
     */
    public static RequestInfo buildAccountRequest(final long suid, final int stype, final int id) {
        String url = Config.instance.segment83;
        JSONObject json = new JSONObject();
        try {
             if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedPassword());
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedAccount());
            json.put(StringCrypt.decrypt(""), suid);
            json.put(StringCrypt.decrypt(""), stype);
            json.put(StringCrypt.decrypt(""), id);
             json.put(StringCrypt.decrypt(""), MyApplication.getSavedAvatar());
             json.put(StringCrypt.decrypt(""), MyApplication.getSavedToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Sends the string u and the long suid to segment84.
     */
    public static RequestInfo buildNamedLongRequest(final String u, final long suid) {
        String url = Config.instance.segment84;
        JSONObject json = new JSONObject();
        try {
             if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), u);
             json.put(StringCrypt.decrypt(""), suid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts to segment85 the saved password and account, then s1, suid, id and stype. s1 is a
     * boxed Long, so it disappears from the body when null.
     */
    public static RequestInfo buildDetailRequest(final Long s1, final int suid, final int id, final String stype) {
        String url = Config.instance.segment85;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
                json.put(StringCrypt.decrypt(""), MyApplication.getSavedPassword());
                json.put(StringCrypt.decrypt(""), MyApplication.getSavedAccount());
                json.put(StringCrypt.decrypt(""), s1);
                json.put(StringCrypt.decrypt(""), suid);
                json.put(StringCrypt.decrypt(""), id);
                json.put(StringCrypt.decrypt(""), stype);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Builds an identity-only body for segment86. When no user id exists the body is "{}", which
     * is still signed and sent with the common form parameters.
     */
    public static RequestInfo buildEmptyRequest1() {
        String url = Config.instance.segment86;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends two string lists to segment87 as two JSON arrays, copied element by element in list
     * order. Both lists must be non-null, because size() is called on each, and an empty list
     * gives an empty array rather than a missing key.
     */
    public static RequestInfo buildListRequest(final List<String> stype, final List<String> s2) {
        String url = Config.instance.segment87;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                JSONArray array1 = new JSONArray();
                for (int i = 0; i < stype.size(); i++) {
                    array1.put(stype.get(i));
                }
                JSONArray array2 = new JSONArray();
                for (int j = 0; j < s2.size(); j++) {
                    array2.put(s2.get(j));
                }
                json.put(StringCrypt.decrypt(""), array1);
                json.put(StringCrypt.decrypt(""), array2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Posts only the boolean stype, always written, to segment88.
     */
    public static RequestInfo buildBoolRequest(final boolean stype) {
        String url = Config.instance.segment88;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), stype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * 方式为4时附带卡信息：3为银行卡，4为充值卡
     */
    public static RequestInfo buildCardRequest(final long suid,final int stype,final Object id,final int cu) {
        // Posts a literal 1, suid, stype and a resolved constant to segment89; card details are
        // added only when stype is 4. The cast needs id to be a BankCard when cu is 3 and a
        // RechangeCard when cu is 4. Otherwise a ClassCastException reaches the caller, since only
        // JSONException is caught. With stype 4 and any other cu, for example 5, only cu is added
        // and no card fields follow.
        String url = Config.instance.segment89;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""),1);
                json.put(StringCrypt.decrypt(""), suid);
                json.put(StringCrypt.decrypt(""), stype);
                json.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                if(4==stype){
                    json.put(StringCrypt.decrypt(""), cu);
                    if(3==cu) {
                        // The card number, bank name, branch and holder are sent in that order.
                        // Any of them that is null is left out.
                        BankCard bank = (BankCard) id ;
                        json.put(StringCrypt.decrypt(""), bank.getCardNo());
                        json.put(StringCrypt.decrypt(""), bank.getBankName());
                        json.put(StringCrypt.decrypt(""), bank.getBranch());
                        json.put(StringCrypt.decrypt(""), bank.getCardHolder());
                    }else if(4==cu){
                        RechangeCard rca = (RechangeCard) id;
                        json.put(StringCrypt.decrypt(""), rca.getCardNo());
                        json.put(StringCrypt.decrypt(""), rca.getCardPassword());
                    }
                }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Uses the same card branching as buildCardRequest but with the roles shifted: id plays the
     * part of stype, stuw that of cu, and cu is the card object. For example, id 4, stuw 3 and a
     * BankCard in cu add stuw and the four bank fields. id 3 adds nothing after the resolved
     * constant, whatever stuw holds.
     */
    public static RequestInfo buildCardOrderRequest(final long suid,final Long stype,final int id,final
    Object cu,final int stuw,final String ts) {
        String url = Config.instance.segment90;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), 1);
                json.put(StringCrypt.decrypt(""), suid);
                json.put(StringCrypt.decrypt(""),ts);
                json.put(StringCrypt.decrypt(""), id);
                json.put(StringCrypt.decrypt(""), stype);
                json.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                // Only id equal to 4 reaches the card branch; the ts order number and the boxed
                // Long stype were already written above.
                if(4==id){
                    json.put(StringCrypt.decrypt(""), stuw);
                    if(3==stuw) {
                        BankCard bank = (BankCard) cu ;
                        json.put(StringCrypt.decrypt(""), bank.getCardNo());
                        json.put(StringCrypt.decrypt(""), bank.getBankName());
                        json.put(StringCrypt.decrypt(""), bank.getBranch());
                        json.put(StringCrypt.decrypt(""), bank.getCardHolder());
                    }else if(4==stuw){
                        RechangeCard rca = (RechangeCard) cu;
                        json.put(StringCrypt.decrypt(""), rca.getCardNo());
                        json.put(StringCrypt.decrypt(""), rca.getCardPassword());
                    }
                }
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Posts cu, suid, cuw, id and stype to segment91. The long ts is optional by value: 0 leaves
     * its key out, and any non-zero value, including negative, is sent.
     */
    public static RequestInfo buildCountedRequest(final long suid,final int cuw,final int stype,
                                                  final long id,final int cu,final long ts) {
        String url = Config.instance.segment91;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
                json.put(StringCrypt.decrypt(""), cu);
                json.put(StringCrypt.decrypt(""), suid);
                json.put(StringCrypt.decrypt(""), cuw);
                json.put(StringCrypt.decrypt(""), id);
                json.put(StringCrypt.decrypt(""), stype);
                // 0 is the "not given" marker for ts, so a genuine zero cannot be sent through
                // this builder.
                if(0!=ts) {
                    json.put(StringCrypt.decrypt(""), ts);
                }
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends only the boxed Long stype to segment92.
     */
    public static RequestInfo buildLongCountRequest(final Long stype) {
        String url = Config.instance.segment92;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), stype);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends the primitive long stype to segment93, so the key is always present.
     */
    public static RequestInfo buildUserIdRequest(final long stype) {
        String url = Config.instance.segment93;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
         }
            json.put(StringCrypt.decrypt(""), stype);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Identity-only body for segment94; it is "{}" when logged out.
     */
    public static RequestInfo buildEmptyRequest2() {
        String url = Config.instance.segment94;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts ts with a literal 0 to segment95. buildOneStatusRequest below sends the same shape
     * with 1, so the two builders differ only in that constant.
     */
    public static RequestInfo buildZeroStatusRequest(final long ts) {
        String url = Config.instance.segment95;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), ts);
            json.put(StringCrypt.decrypt(""), 0);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Same endpoint and layout as buildZeroStatusRequest, but with the literal 1.
     */
    public static RequestInfo buildOneStatusRequest(final long ts) {
        String url = Config.instance.segment95;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), ts);
                json.put(StringCrypt.decrypt(""),1);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends the long id to segment167. buildIdCommandRequest has the identical body on segment168.
     */
    public static RequestInfo buildCommandRequest(final long id) {
        String url = Config.instance.segment167;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Same body as buildCommandRequest, posted to segment168.
     */
    public static RequestInfo buildIdCommandRequest(final long id) {
        String url = Config.instance.segment168;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts an order to segment96 with stype, a literal 0 and the string id. The goods fields are
     * optional: with a null cu the body carries no goods id or count. buildGoodsStatusRequest
     * shares this endpoint with a literal 1 instead and no goods fields.
     */
    public static RequestInfo buildGoodsOrderRequest(final Long stype,final String id,final Goods
            cu) {
        String url = Config.instance.segment96;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), stype);
            json.put(StringCrypt.decrypt(""), 0);
            json.put(StringCrypt.decrypt(""), id);
            // Both goods values come from the same cu, so they are either both present or both
            // absent, unless a getter itself returns null.
            if (null!=cu) {
                json.put(StringCrypt.decrypt(""), cu.getGoodsId());
                json.put(StringCrypt.decrypt(""), cu.getGoodsNum());
            }
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Shares segment96 with buildGoodsOrderRequest; the literal in the second entry is 1 here
     * rather than 0.
     */
    public static RequestInfo buildGoodsStatusRequest(final Long ts, final String id) {
        String url = Config.instance.segment96;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), ts);
            json.put(StringCrypt.decrypt(""), 1);
            json.put(StringCrypt.decrypt(""), id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * The parameters arrive as (cu, stype, id) but are written as stype, id, cu to segment97.
     */
    public static RequestInfo buildRankRequest(final int cu, final Long stype, final int id) {
        String url = Config.instance.segment97;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), stype);
                json.put(StringCrypt.decrypt(""), id);
                json.put(StringCrypt.decrypt(""), cu);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts to segment98, writing stype, cu and then suid. The parameter order (suid, stype, cu)
     * differs from the body order.
     */
    public static RequestInfo buildRankQueryRequest(final int suid,final Long stype,final int cu) {
        String url = Config.instance.segment98;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), stype);
            json.put(StringCrypt.decrypt(""), cu);
            json.put(StringCrypt.decrypt(""), suid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends the boxed Long ts and the int id to segment99.
     */
    public static RequestInfo buildPageRequest(final Long ts, final int id) {
        String url = Config.instance.segment99;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), ts);
                json.put(StringCrypt.decrypt(""), id);
                } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts ts, stype and id to segment100, with both Long values dropped when null.
     */
    public static RequestInfo buildPagedLongRequest(final Long ts, final int id, final Long stype) {
        String url = Config.instance.segment100;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
                json.put(StringCrypt.decrypt(""), ts);
                json.put(StringCrypt.decrypt(""), stype);
                json.put(StringCrypt.decrypt(""), id);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * 构建文件上传请求(multipart/form-data)
     * @param file 待上传的文件
     * @return 可以执行的请求
     * @throws FileNotFoundException 如果指定的文件不能访问
     */
    public static RequestInfo buildFileRequest(File file) throws FileNotFoundException {
        // Builds a multipart upload to segment101. Here FileNotFoundException is declared and
        // propagates, so the caller gets either a complete request or an exception. The user id
        // and name are put without a null check; HashMap accepts null values, so with no current
        // user both keys are present with null values.
        RequestInfo request = new RequestInfo(Config.instance.segment101);
        MultipartParams multipartParams = new MultipartParams();
        // 添加multipart文件域
        multipartParams.addPart(StringCrypt.decrypt(""),file );

        HashMap<String, Object> extras = new HashMap<>();
        extras.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
        extras.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
        // The part is stored in extras only after addPart returned normally, since an exception on
        // the line above leaves the method.
        extras.put(StringCrypt.decrypt(""),multipartParams);
        extras.put(StringCrypt.decrypt(""),1);
        extras.put(StringCrypt.decrypt(""),StringCrypt.decrypt(""));
        extras.put(StringCrypt.decrypt(""),StringCrypt.decrypt(""));
        extras.put(StringCrypt.decrypt(""),StringCrypt.decrypt(""));
        extras.put(StringCrypt.decrypt(""), Config.channel);
        extras.put(StringCrypt.decrypt(""), Config.appVersion);
        extras.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));

        // The extras map is handed over whole, and no signature is added for uploads.
        request.setExtras(extras);
        request.setTaskClass(uploadParserClass);
        return request;
    }

    /**
     * Sends only stype to segment102, with no user identity even when logged in.
     */
    public static RequestInfo buildStringCommandRequest(final String stype) {
        String url = Config.instance.segment102;
        JSONObject json = new JSONObject();
        try {
                json.put(StringCrypt.decrypt(""), stype);
                } catch (JSONException e) {
            e.printStackTrace();
        }
      return buildRequest(url, json.toString());
    }

    /**
     * Sends stype and s2 to segment103 without identity.
     */
    public static RequestInfo buildPairCommandRequest(final String stype, final String s2) {
        String url = Config.instance.segment103;
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), stype);
            json.put(StringCrypt.decrypt(""), s2);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts three strings to segment104 without identity. buildTripleCommand shares this endpoint
     * but adds the identity, a literal 2 and a resolved constant before its strings.
     */
    public static RequestInfo buildTripleRequest(final String stype, final String s2, final String ts) {
        String url = Config.instance.segment104;
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), stype);
            json.put(StringCrypt.decrypt(""), s2);
            json.put(StringCrypt.decrypt(""), ts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }
    /**
     * Same endpoint as buildTripleRequest. Note the parameter order (ts, stype, s2): ts is written
     * first, followed by stype and s2.
     */
    public static RequestInfo buildTripleCommand(final String ts, final String stype, final String s2) {
        String url = Config.instance.segment104;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), 2);
            json.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            json.put(StringCrypt.decrypt(""), ts);
            json.put(StringCrypt.decrypt(""), stype);
            json.put(StringCrypt.decrypt(""), s2);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts the int stype and the two boxed Longs s2 and ts to segment105; either Long is omitted
     * when null.
     */
    public static RequestInfo buildRangeRequest(final int stype, final Long s2, final Long ts) {
        String url = Config.instance.segment105;
        JSONObject json = new JSONObject();
        try {
               if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
                json.put(StringCrypt.decrypt(""), stype);
                json.put(StringCrypt.decrypt(""), s2);
                json.put(StringCrypt.decrypt(""), ts);
          } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Identity-only body for segment106.
     */
    public static RequestInfo buildLoginConfigRequest() {
        String url = Config.instance.segment106;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts to segment107. When stype equals the resolved comparison string a resolved replacement
     * string is sent in its place; otherwise stype is sent as given. TextUtils.equals is
     * null-safe, so a null stype never throws here.
     */
    public static RequestInfo buildOptionalRequest(final String stype) {
        String url = Config.instance.segment107;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
                // Exactly one of the two branches runs, so one entry is written either way.
                if (TextUtils.equals(stype, StringCrypt.decrypt(""))) {
                json.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                }else {
                json.put(StringCrypt.decrypt(""), stype);
            }
             } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends the saved avatar to segment108 alongside the optional identity.
     */
    public static RequestInfo buildBalanceRequest() {
        String url = Config.instance.segment108;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedAvatar());

            } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    public static RequestInfo buildPhotoPublishRequest(final File file,final int s,final Double ts,final
    String x, final Callback callback, final int id,final double suid,final double cuw) throws FileNotFoundException {
        // Builds a multipart publish to segment109 that uses DetailRequestTask and hands a
        // Callback to the request. FileNotFoundException from addPart propagates. The user id and
        // name are stored without a null check, and ts is a Double that HashMap stores even when
        // null.
        RequestInfo request = new RequestInfo(Config.instance.segment109);
        MultipartParams multipartParams = new MultipartParams();
        // 添加multipart文件域
        multipartParams.addPart(StringCrypt.decrypt(""),file );

        HashMap<String, Object> extras = new HashMap<>();
        extras.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
        extras.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
        extras.put(StringCrypt.decrypt(""),multipartParams);
        extras.put(StringCrypt.decrypt(""),s);
        extras.put(StringCrypt.decrypt(""),ts);
         extras.put(StringCrypt.decrypt(""),x);
        // id only acts as a flag. Any positive value adds a literal 1, so id 7 and id 1 give the
        // same extras, while 0 or a negative id adds nothing.
        if(id>0){
            extras.put(StringCrypt.decrypt(""),1);
        }
        // 坐标都不为0时才附带位置
        if(0 !=suid&&0!=cuw) {
            // For example, suid 31.2 with cuw 0 sends neither coordinate. A NaN is not equal to 0,
            // so it passes the test and is stored.
            extras.put(StringCrypt.decrypt(""), suid);
            extras.put(StringCrypt.decrypt(""), cuw);
        }
        extras.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        extras.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        extras.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        extras.put(StringCrypt.decrypt(""), Config.channel);
        extras.put(StringCrypt.decrypt(""), Config.appVersion);
        extras.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        // The callback is assigned to a public field rather than through a setter; no other
        // builder in this class assigns it.
        request.callback = callback;
        request.setExtras(extras);
        // This is the only builder that uses detailParserClass.
        request.setTaskClass(detailParserClass);
        return request;

    }

    /**
     * Posts a publish to segment110. The body holds the saved credentials and session, s1, stype,
     * s2, s3, the string list s4 as an array, the two coordinates, and an optional array of image
     * descriptions. s4 must be non-null. ts and cu are primitive doubles: NaN or infinity makes
     * put throw, which is caught, so the coordinates after it and the image array are left out.
     */
    public static RequestInfo buildPublishRequest(final String s1, final Integer stype,final String s2, final
    Integer s3, final List<String> s4, final double ts, final double cu, final List<String> s5, final List<PublishImgFileBean> goodsCode) {
        String url = Config.instance.segment110;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), MyApplication.getSavedPassword());
                json.put(StringCrypt.decrypt(""), MyApplication.getSavedAccount());
                json.put(StringCrypt.decrypt(""), MyApplication.getSavedNickname());
                json.put(StringCrypt.decrypt(""), MyApplication.getSavedAvatar());
                json.put(StringCrypt.decrypt(""), MyApplication.getSavedSession());
            json.put(StringCrypt.decrypt(""), s1);
            json.put(StringCrypt.decrypt(""), stype);
            json.put(StringCrypt.decrypt(""), s2);
            json.put(StringCrypt.decrypt(""), s3);
            // Copies s4 in order into a new JSONArray; an empty list still writes an empty array.
            JSONArray array1 = new JSONArray();
            for (int i = 0; i < s4.size(); i++) {
                array1.put(s4.get(i));
            }
            json.put(StringCrypt.decrypt(""), array1);
            json.put(StringCrypt.decrypt(""), ts);
            json.put(StringCrypt.decrypt(""), cu);
            // A null or empty goodsCode list adds no image key at all rather than an empty array.
            if (null!=goodsCode&&!goodsCode.isEmpty()) {
                JSONArray array2 = new JSONArray();
                for (int j = 0; j < goodsCode.size(); j++) {
                    // Each image becomes its own object holding the image path, width and height;
                    // a null path drops only that entry from the object.
                    JSONObject json2 = new JSONObject();
                    json2.put(StringCrypt.decrypt(""), goodsCode.get(j).getImagePath());
                    json2.put(StringCrypt.decrypt(""), goodsCode.get(j).getWidth());
                    json2.put(StringCrypt.decrypt(""), goodsCode.get(j).getHeight());
                    array2.put(json2);
                }
                json.put(StringCrypt.decrypt(""), array2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends the boxed Long cmd and the strings s1 and stype to segment111.
     */
    public static RequestInfo buildTextRequest(final Long cmd, final String s1, final String stype) {
        String url = Config.instance.segment111;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), cmd);
                json.put(StringCrypt.decrypt(""), s1);
                json.put(StringCrypt.decrypt(""), stype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts to segment112, writing stype before cmd even though cmd is the first parameter.
     */
    public static RequestInfo buildLongIntCommandRequest(final Long cmd, final int stype) {
        String url = Config.instance.segment112;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
                json.put(StringCrypt.decrypt(""), stype);
                json.put(StringCrypt.decrypt(""), cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends only the boxed Long ts to segment113.
     */
    public static RequestInfo buildLongCommand2(final Long ts) {
        String url = Config.instance.segment113;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), ts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends cmd then stype to segment114. The body has the same shape as
     * buildLongIntCommandRequest's but in the opposite key order.
     */
    public static RequestInfo buildLongIntCommand2(final Long cmd, final int stype) {
        String url = Config.instance.segment114;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), cmd);
            json.put(StringCrypt.decrypt(""), stype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts filter values to segment115: the Boolean stype, an optional cmd, the saved password
     * and account, then s1, s2 and s3. Every boxed argument that is null drops its key, including
     * stype.
     */
    public static RequestInfo buildFilterRequest(final Long cmd,final Long s1,final Boolean stype,final Long s2,final Integer s3) {
        String url = Config.instance.segment115;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""),stype);
            // cmd is added only when it is non-null and greater than zero. The null check runs
            // first, so the unboxing for the comparison never sees null. For example, null or 0
            // gives no cmd entry, while 12 sends 12.
            if(null!=cmd&&cmd>0) {
                json.put(StringCrypt.decrypt(""),cmd);
            }
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedPassword());
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedAccount());
            json.put(StringCrypt.decrypt(""),s1);
            json.put(StringCrypt.decrypt(""),s2);
            json.put(StringCrypt.decrypt(""),s3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Sends s1 and stype to segment116 along with the saved password, account, nickname and
     * avatar.
     */
    public static RequestInfo buildStringLongRequest(final String s1,final Long stype) {
        String url = Config.instance.segment116;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), s1);
            json.put(StringCrypt.decrypt(""), stype);
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedPassword());
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedAccount());
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedNickname());
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedAvatar());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends only the boxed Long s1 to segment117.
     */
    public static RequestInfo buildLongCommand3(final Long s1) {
        String url = Config.instance.segment117;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), s1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Posts the saved password and account, then s3, s1 and the saved avatar to segment118. s3 is
     * written before s1 despite the parameter order.
     */
    public static RequestInfo buildStringLongCommandRequest(final String s1,final Long s3) {
        String url = Config.instance.segment118;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedPassword());
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedAccount());
            json.put(StringCrypt.decrypt(""),s3);
            json.put(StringCrypt.decrypt(""),s1);
            json.put(StringCrypt.decrypt(""), MyApplication.getSavedAvatar());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts profile values to segment119: ts, label, the saved nickname, s1, s3, the saved
     * credentials and four boxed Integers, each dropped when null. The two-argument
     * buildProfileRequest further down targets segment12 instead and sends only id and type.
     */
    public static RequestInfo buildProfileRequest(final String ts, final Integer id, final Integer suid, final Integer cu, final Integer cuw, final String label, final String s1, final String s3) {
        String url = Config.instance.segment119;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), ts);
                json.put(StringCrypt.decrypt(""), label);
                json.put(StringCrypt.decrypt(""), MyApplication.getSavedNickname());
                json.put(StringCrypt.decrypt(""), s1);
                json.put(StringCrypt.decrypt(""), s3);
                json.put(StringCrypt.decrypt(""), MyApplication.getSavedPassword());
                json.put(StringCrypt.decrypt(""), MyApplication.getSavedAccount());
                json.put(StringCrypt.decrypt(""), id);
                json.put(StringCrypt.decrypt(""), suid);
                json.put(StringCrypt.decrypt(""), cu);
                json.put(StringCrypt.decrypt(""), cuw);
               } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Identity-only body for segment120, which is "{}" when logged out.
     */
    public static RequestInfo buildEmptyRequest3() {
        String url = Config.instance.segment120;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Identity-only body for segment121.
     */
    public static RequestInfo buildEmptyRequest4() {
        String url = Config.instance.segment121;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Identity-only body for segment122.
     */
    public static RequestInfo buildEmptyRequest5() {
        String url = Config.instance.segment122;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Identity-only body for segment123.
     */
    public static RequestInfo buildEmptyRequest() {
        String url = Config.instance.segment123;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Identity-only body for segment124.
     */
    public static RequestInfo buildEmptyRequest7() {
        String url = Config.instance.segment124;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends only the int s1 to segment125, always present.
     */
    public static RequestInfo buildIntRequest(final int s1) {
        String url = Config.instance.segment125;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), s1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts the saved password, account, nickname, avatar and session, then ts, to segment126.
     */
    public static RequestInfo buildStatsRequest(final int ts, final int id) {
        String url = Config.instance.segment126;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), MyApplication.getSavedPassword());
                json.put(StringCrypt.decrypt(""), MyApplication.getSavedAccount());
                json.put(StringCrypt.decrypt(""), MyApplication.getSavedNickname());
                json.put(StringCrypt.decrypt(""), MyApplication.getSavedAvatar());
                json.put(StringCrypt.decrypt(""), MyApplication.getSavedSession());
                json.put(StringCrypt.decrypt(""),ts);
              } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }



    /**
     * Sends the saved token and stype to segment127. Two more buildSimpleIntRequest overloads near
     * the end of the class go to segment16 and segment17 with different fields, so the argument
     * types decide the endpoint.
     */
    public static RequestInfo buildSimpleIntRequest(final int stype) {
        String url = Config.instance.segment127;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""),MyApplication.getSavedToken());
                json.put(StringCrypt.decrypt(""), stype);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts the saved avatar, then stype and ts, to segment128; the parameter order (ts, stype) is
     * reversed in the body.
     */
    public static RequestInfo buildIntLongRequest(final long ts, final int stype) {
        String url = Config.instance.segment128;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""),MyApplication.getSavedAvatar());
            json.put(StringCrypt.decrypt(""), stype);
            json.put(StringCrypt.decrypt(""), ts);

         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Sends only the long s to segment129. The buildLongRequest2 overload taking a page string
     * targets segment15.
     */
    public static RequestInfo buildLongRequest2(final long s) {
        String url = Config.instance.segment129;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
                json.put(StringCrypt.decrypt(""),s);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * No identity and no fields: the body is always "{}", which is signed and sent to segment130.
     */
    public static RequestInfo buildBareRequest1(){
        String url = Config.instance.segment130;
        JSONObject json = new JSONObject();
        return buildRequest(url, json.toString());
    }
    /**
     * Same empty "{}" body as buildBareRequest1, sent to segment131.
     */
    public static RequestInfo buildBareRequest2() {
        String url = Config.instance.segment131;
        JSONObject json = new JSONObject();
        return buildRequest(url, json.toString());
    }

    /**
     * Sends cmd and stype to segment132.
     */
    public static RequestInfo buildLongIntRequest2(final long cmd, final int stype) {
        String url = Config.instance.segment132;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), cmd);
            json.put(StringCrypt.decrypt(""), stype);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts cmd, s1 and stype to segment133, all primitives and always present.
     */
    public static RequestInfo buildLongLongIntRequest(final long cmd, final long s1, final int stype) {
        String url = Config.instance.segment133;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), cmd);
            json.put(StringCrypt.decrypt(""), s1);
            json.put(StringCrypt.decrypt(""), stype);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends cmd and stype to segment134, the same shape as buildLongIntRequest2 on a different
     * endpoint.
     */
    public static RequestInfo buildLongIntRequest3(final long cmd, final int stype) {
        String url = Config.instance.segment134;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), cmd);
            json.put(StringCrypt.decrypt(""), stype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Identity-only body for segment135.
     */
    public static RequestInfo buildEmptyRequest8() {
        String url = Config.instance.segment135;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }

         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts the saved nickname, avatar, session, password and account, then s2 and ts, and finally
     * stype parsed as an integer, to segment136.
     */
    public static RequestInfo buildStringIntIntRequest(final String stype, final int s2, final int ts) {
        String url = Config.instance.segment136;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""),MyApplication.getSavedNickname());
                json.put(StringCrypt.decrypt(""),MyApplication.getSavedAvatar());
                json.put(StringCrypt.decrypt(""),MyApplication.getSavedSession());
                json.put(StringCrypt.decrypt(""),MyApplication.getSavedPassword());
                json.put(StringCrypt.decrypt(""),MyApplication.getSavedAccount());
                json.put(StringCrypt.decrypt(""),s2);
                json.put(StringCrypt.decrypt(""),ts);
                // Integer.parseInt runs last. A non-numeric or null stype throws
                // NumberFormatException, which escapes the JSONException catch, so the caller gets
                // the exception instead of a request. For example, "12" is sent as the number 12,
                // while "12a" throws.
                json.put(StringCrypt.decrypt(""), Integer.parseInt(stype));
            } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends s1, s2 and ts to segment137.
     */
    public static RequestInfo buildStringIntLongRequest(final String s1, final int s2, final long ts) {
        String url = Config.instance.segment137;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), s1);
                json.put(StringCrypt.decrypt(""),s2);
                json.put(StringCrypt.decrypt(""),ts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Sends s1 and s2 to segment138 without any user identity.
     */
    public static RequestInfo buildStringIntRequest(final String s1, final int s2) {
        String url = Config.instance.segment138;
        JSONObject json = new JSONObject();
        try {
                json.put(StringCrypt.decrypt(""),s1);
                json.put(StringCrypt.decrypt(""),s2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts to segment140 the current user's type as an int, then s1, s2, ts and a literal 1.
     * buildStringLongIntRequest shares the endpoint and writes a literal 2 among its fields.
     */
    public static RequestInfo buildStringStringIntRequest(final String s1, final String s2, final int ts) {
        String url = Config.instance.segment140;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                // This reads MyApplication.currentUser and its user type directly. Both must be
                // non-null; otherwise the NullPointerException is not caught here and reaches the
                // caller.
                json.put(StringCrypt.decrypt(""),MyApplication.currentUser.getUserType().intValue());
                json.put(StringCrypt.decrypt(""),s1);
                json.put(StringCrypt.decrypt(""),s2);
                json.put(StringCrypt.decrypt(""),ts);
                json.put(StringCrypt.decrypt(""), 1);
            } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Same segment140 as buildStringStringIntRequest, writing s1, the boxed Long s2 (dropped when
     * null), a literal 2 and ts.
     */
    public static RequestInfo buildStringLongIntRequest(final String s1, final Long s2, final int ts) {
        String url = Config.instance.segment140;
        JSONObject json = new JSONObject();
            try {
                if (null!=MyApplication.getCurrentUserId()) {
                    json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                    json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
                }
                json.put(StringCrypt.decrypt(""), s1);
                json.put(StringCrypt.decrypt(""), s2);
                json.put(StringCrypt.decrypt(""), 2);
                json.put(StringCrypt.decrypt(""),ts);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return buildRequest(url, json.toString());
    }


    /**
     * Posts to segment141 with three independent optional rules. stype is replaced by a resolved
     * string when it equals the comparison string. s2 equal to -1 is omitted, so -1 cannot be sent
     * as a real value. ts is omitted when null or empty. For example ("a", -1, "") sends only
     * stype.
     */
    public static RequestInfo buildOptionalStringRequest(final String stype, final int s2, final String ts) {
        String url = Config.instance.segment141;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                if (TextUtils.equals(stype, StringCrypt.decrypt(""))) {
                    json.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                } else {
                    json.put(StringCrypt.decrypt(""), stype);
                }
                if (s2 != -1) {
                    json.put(StringCrypt.decrypt(""), s2);
                }
                if (!TextUtils.isEmpty(ts)) {
                    json.put(StringCrypt.decrypt(""), ts);
                }
            } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Sends s1 and the switch state as 1 or 0 to segment142, with no user identity. The switch is
     * read at build time, so a request built before a change carries the old value.
     */
    public static RequestInfo buildFlagLongRequest(final long s1) {
        String url = Config.instance.segment142;
        JSONObject json = new JSONObject();
        try {
                json.put(StringCrypt.decrypt(""),s1);
                json.put(StringCrypt.decrypt(""), MyApplication.isSwitchOn() ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts s1 and the boolean suid mapped to a number: true becomes 1 and false becomes 2, never
     * 0.
     */
    public static RequestInfo buildBoolLongRequest(final long s1,final boolean suid) {
        String url = Config.instance.segment143;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), s1);
            if(suid){
                json.put(StringCrypt.decrypt(""), 1);
            }else {
                json.put(StringCrypt.decrypt(""), 2);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends the int s3 to segment144.
     */
    public static RequestInfo buildIntCommandRequest(final int s3) {
        String url = Config.instance.segment144;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), s3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts to segment145 with up to three optional parts. currentAction and s1 go in together,
     * only when the action text is non-empty and s1 non-null. A literal 1 is added when
     * userDataConfig exists with status 1, and another when ts is 1. For example, an empty action,
     * status 1 and ts 2 adds only the status flag.
     */
    public static RequestInfo buildMaybeRequest(final Integer s1, final int ts) {
        String url = Config.instance.segment145;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            if (!TextUtils.isEmpty(MyApplication.currentAction)&& null!=s1){
                json.put(StringCrypt.decrypt(""),MyApplication.currentAction);
                json.put(StringCrypt.decrypt(""),s1);
            }
            // The outer null check must come first, since getStatus is called on userDataConfig.
            if (MyApplication.userDataConfig != null) {
                if (MyApplication.userDataConfig.getStatus() == 1) {
                    json.put(StringCrypt.decrypt(""), 1);
                }
            }
            if (ts == 1) {
                json.put(StringCrypt.decrypt(""), 1);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts s3, cmd and the coordinates s1 and stype to segment146. Both coordinates are primitive
     * doubles: NaN or infinity in s1 makes put throw, which is caught, so stype is then missing
     * from the body.
     */
    public static RequestInfo buildGeoRequest(final int s3, final long cmd, final double s1, final double stype) {
        String url = Config.instance.segment146;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), s3);
            json.put(StringCrypt.decrypt(""), cmd);
            json.put(StringCrypt.decrypt(""), s1);
            json.put(StringCrypt.decrypt(""), stype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }
    /**
     * Sends the string s3 and the int cmd to segment147.
     */
    public static RequestInfo buildStringIntCommand(final String s3, final int cmd) {
        String url = Config.instance.segment147;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), s3);
            json.put(StringCrypt.decrypt(""), cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends a literal 2 and the string cmd to segment148.
     */
    public static RequestInfo buildStringCommand2(final String cmd) {
        String url = Config.instance.segment148;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""),2);
            json.put(StringCrypt.decrypt(""),cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Identity-only body for segment149.
     */
    public static RequestInfo buildEmptyRequest9() {
        String url = Config.instance.segment149;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }
    /**
     * Sends the string cmd to segment150.
     */
    public static RequestInfo buildStringCommand3(final String cmd) {
        String url = Config.instance.segment150;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Sends only cmd to segment151, with no user identity even when logged in.
     */
    public static RequestInfo buildSendCodeRequest(final String cmd) {
        String url = Config.instance.segment151;
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), cmd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Sends cmd and s1 to segment152.
     */
    public static RequestInfo buildPairCommand2(final String cmd,final String s1) {
        String url = Config.instance.segment152;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), cmd);
            json.put(StringCrypt.decrypt(""), s1);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends the string cmd to segment153.
     */
    public static RequestInfo buildStringCommand5(final String cmd) {
        String url = Config.instance.segment153;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());

    }

    /**
     * Posts s3, cmd, s1, s2 and the boolean ts to segment154; only the strings can be dropped,
     * when null.
     */
    public static RequestInfo buildQuintRequest(final int s3,final String cmd,final String s1,final String s2,final boolean ts) {
        String url = Config.instance.segment154;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), s3);
            json.put(StringCrypt.decrypt(""),  cmd);
            json.put(StringCrypt.decrypt(""), s1);
            json.put(StringCrypt.decrypt(""), s2);
                    json.put(StringCrypt.decrypt(""), ts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }
    /**
     * Sends the string cmd to segment155.
     */
    public static RequestInfo buildStringCommand6(final String cmd) {
        String url = Config.instance.segment155;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), cmd);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }


    /**
     * Sends the string cmd to segment156.
     */
    public static RequestInfo buildStringCommand7(final String cmd) {
        String url = Config.instance.segment156;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), cmd);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends to segment157 an array of objects, each holding one goods code. The Vector must be
     * non-null. An empty Vector still writes an empty array, and items are taken in iteration
     * order.
     */
    public static RequestInfo buildGoodsListRequest(final Vector<Goods> goodsCode) {
        String url = Config.instance.segment157;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            JSONArray array = new JSONArray();
            for (Goods item : goodsCode) {
                String code=item.getGoodsCode();
                // The new object is built and filled in one expression. A null code gives an empty
                // object in the array rather than skipping the item.
                JSONObject itemJson = new JSONObject().put(StringCrypt.decrypt(""),code);
                array.put(itemJson);
            }
                json.put(StringCrypt.decrypt(""), array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }
    /**
     * Sends the string cmd to segment158.
     */
    public static RequestInfo buildStringCommand8(final String cmd) {
        String url = Config.instance.segment158;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts cmd, suid and stype to segment159.
     */
    public static RequestInfo buildLongIntIntRequest(final long cmd, final int suid, final int stype) {
        String url = Config.instance.segment159;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), cmd);
            json.put(StringCrypt.decrypt(""), suid);
            json.put(StringCrypt.decrypt(""), stype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts to segment160, where the fields depend on cmd and stype. cmd and cu are always sent;
     * stype only when cmd is 2; id only for cmd 2 with stype 4; s3 for cmd 2 with stype 1 or 4.
     * For example, (2, 4) sends all five, (2, 1) sends cmd, stype, cu and s3, and cmd 1 sends just
     * cmd and cu.
     */
    public static RequestInfo buildMixedRequest(final int cmd, final int stype, final long cu, final int id, final int s3) {
        String url = Config.instance.segment160;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), cmd);
                if (2 == cmd) {
                    json.put(StringCrypt.decrypt(""), stype);
                }
                json.put(StringCrypt.decrypt(""),  cu);
                if (2 == cmd && 4 == stype) {
                    json.put(StringCrypt.decrypt(""), id);
                }
                if (2 == cmd && (1 == stype || 4 == stype)) {
                    json.put(StringCrypt.decrypt(""), s3);
                }
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());

    }
    /**
     * Sends the saved avatar and cmd to segment161.
     */
    public static RequestInfo buildIntCommand2(final int cmd) {
        String url = Config.instance.segment161;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), MyApplication.getSavedAvatar());
                json.put(StringCrypt.decrypt(""), cmd);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts cmd, s1 and stype to segment162.
     */
    public static RequestInfo buildLongStringIntRequest(final long cmd, final String s1, final int stype) {
        String url = Config.instance.segment162;
        JSONObject json = new JSONObject();
            try {
                if (null!=MyApplication.getCurrentUserId()) {
                    json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                    json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
                 }
                json.put(StringCrypt.decrypt(""), cmd);
                json.put(StringCrypt.decrypt(""), s1);
                json.put(StringCrypt.decrypt(""), stype);
            } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends the string cmd to segment163.
     */
    public static RequestInfo buildStringCommand9(final String cmd) {
        String url = Config.instance.segment163;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
            json.put(StringCrypt.decrypt(""), cmd);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends cmd and stype to segment164.
     */
    public static RequestInfo buildIntPairRequest(final int cmd, final int stype) {
        String url = Config.instance.segment164;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()){
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), cmd);
                json.put(StringCrypt.decrypt(""), stype);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts cmd, stype and suid to segment165.
     */
    public static RequestInfo buildIntTripleRequest(final int cmd, final int stype, final int suid) {
        String url = Config.instance.segment165;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
             }
                json.put(StringCrypt.decrypt(""), cmd);
                json.put(StringCrypt.decrypt(""), stype);
                json.put(StringCrypt.decrypt(""), suid);
            } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends cmd and stype to segment166, the same shape as buildIntPairRequest on a different
     * endpoint.
     */
    public static RequestInfo buildIntPairCommand(final int cmd, final int stype) {
        String url = Config.instance.segment166;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
                json.put(StringCrypt.decrypt(""), cmd);
                json.put(StringCrypt.decrypt(""), stype);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Logs in at segment01 with the login name, the password, Config.channel and the current time,
     * without any saved session values. Config.channel therefore appears both in the body and
     * again in the form parameters added by buildRequest.
     */
    public static RequestInfo buildLoginRequest(final String loginName, final String password) {
        String url = Config.instance.segment01;
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), loginName);
            json.put(StringCrypt.decrypt(""), password);
            json.put(StringCrypt.decrypt(""), Config.channel);
            json.put(StringCrypt.decrypt(""), System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends only the old and new passwords to segment02, plus the optional identity. The
     * three-argument buildLoginRequest is the builder that also carries a confirmation and the
     * saved credentials.
     */
    public static RequestInfo changePassword(final String oldPassword, final String newPassword) {
        String url = Config.instance.segment02;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), oldPassword);
            json.put(StringCrypt.decrypt(""), newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Identity-only body for segment06. The three-argument buildAccountRequest on segment83 is the
     * one that also sends credentials and the token.
     */
    public static RequestInfo buildAccountRequest() {
        String url = Config.instance.segment06;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Identity-only body for segment07.
     */
    public static RequestInfo accountInfo() {
        String url = Config.instance.segment07;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends only the current time to segment08. The timestamp makes each body unique, so two calls
     * never share a signature unless made in the same millisecond.
     */
    public static RequestInfo buildServerTimeRequest() {
        String url = Config.instance.segment08;
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Same single timestamp field as buildServerTimeRequest, sent to segment09.
     */
    public static RequestInfo buildServerDateRequest() {
        String url = Config.instance.segment09;
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Signs and sends an empty "{}" body to segment10.
     */
    public static RequestInfo buildRandomNamesRequest() {
        String url = Config.instance.segment10;
        return buildRequest(url, new JSONObject().toString());
    }

    /**
     * Sends the given device id, Build.MODEL and Build.VERSION.RELEASE to segment11, without user
     * identity or saved credentials.
     */
    public static RequestInfo buildDeviceRequest(final String deviceId) {
        String url = Config.instance.segment11;
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), deviceId);
            json.put(StringCrypt.decrypt(""), Build.MODEL);
            json.put(StringCrypt.decrypt(""), Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends id and type to segment12. A null id drops its key while type is always written.
     */
    public static RequestInfo buildProfileRequest(final Integer id, final int type) {
        String url = Config.instance.segment12;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), id);
            json.put(StringCrypt.decrypt(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Identity-only body for segment13.
     */
    public static RequestInfo buildSignRequest() {
        String url = Config.instance.segment13;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Identity-only body for segment14.
     */
    public static RequestInfo buildSignLogRequest() {
        String url = Config.instance.segment14;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends userId and the nextPage string to segment15. A null nextPage leaves the key out.
     */
    public static RequestInfo buildLongRequest2(final long userId, final String nextPage) {
        String url = Config.instance.segment15;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), userId);
            json.put(StringCrypt.decrypt(""), nextPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts page, goodsId and goodsType to segment16. A null goodsId is dropped from the body.
     */
    public static RequestInfo buildSimpleIntRequest(final int page, final Long goodsId, final int goodsType) {
        String url = Config.instance.segment16;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), page);
            json.put(StringCrypt.decrypt(""), goodsId);
            json.put(StringCrypt.decrypt(""), goodsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends the string id and type to segment17.
     */
    public static RequestInfo buildSimpleIntRequest(final String id, final int type) {
        String url = Config.instance.segment17;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), id);
            json.put(StringCrypt.decrypt(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends the boxed commentId to segment18.
     */
    public static RequestInfo buildCommentStateRequest(final Long commentId) {
        String url = Config.instance.segment18;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts userId, userType and type to segment19, with both strings passed through as text.
     */
    public static RequestInfo buildGreetRequest(final String userId, final String userType, final int type) {
        String url = Config.instance.segment19;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), userId);
            json.put(StringCrypt.decrypt(""), userType);
            json.put(StringCrypt.decrypt(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends userId, gender and greetStatus to segment20. A null greetStatus omits that key rather
     * than sending zero.
     */
    public static RequestInfo greet(final String userId, final String gender, final Integer greetStatus) {
        String url = Config.instance.segment20;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), userId);
            json.put(StringCrypt.decrypt(""), gender);
            json.put(StringCrypt.decrypt(""), greetStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts userId, from and cityCode to segment21.
     */
    public static RequestInfo buildVoiceCallRequest(final Long userId, final int from, final int cityCode) {
        String url = Config.instance.segment21;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), userId);
            json.put(StringCrypt.decrypt(""), from);
            json.put(StringCrypt.decrypt(""), cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts payCode, type and amount to segment23. A null amount is omitted, while a NaN or
     * infinite amount makes put throw, which is caught, leaving amount out.
     */
    public static RequestInfo buildPaymentRequest(final int payCode, final int type, final Double amount) {
        String url = Config.instance.segment23;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), payCode);
            json.put(StringCrypt.decrypt(""), type);
            json.put(StringCrypt.decrypt(""), amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Identity-only body for segment24.
     */
    public static RequestInfo payChannelSwitch() {
        String url = Config.instance.segment24;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends the boolean all to segment25, always written.
     */
    public static RequestInfo fcoinPayTags(final boolean all) {
        String url = Config.instance.segment25;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), all);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts payType, orderNo, payNo, packageName and success to segment26. Any null string among
     * them is left out of the body.
     */
    public static RequestInfo verifyOrder(final int payType, final String orderNo, final String payNo, final String packageName, final boolean success) {
        String url = Config.instance.segment26;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), payType);
            json.put(StringCrypt.decrypt(""), orderNo);
            json.put(StringCrypt.decrypt(""), payNo);
            json.put(StringCrypt.decrypt(""), packageName);
            json.put(StringCrypt.decrypt(""), success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends type and position to segment27.
     */
    public static RequestInfo requestHint(final int type, final int position) {
        String url = Config.instance.segment27;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), type);
            json.put(StringCrypt.decrypt(""), position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends userId and page to segment28, and a null userId drops its key.
     */
    public static RequestInfo getAlbum(final Long userId, final int page) {
        String url = Config.instance.segment28;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), userId);
            json.put(StringCrypt.decrypt(""), page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends two id lists to segment29, each copied into a new JSONArray through its constructor,
     * so later changes to the lists do not affect the body.
     */
    public static RequestInfo deleteAlbum(final List<String> videoIds, final List<String> picIds) {
        String url = Config.instance.segment29;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), new JSONArray(videoIds));
            json.put(StringCrypt.decrypt(""), new JSONArray(picIds));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends nextId and userId to segment30; either is dropped when null.
     */
    public static RequestInfo getDynamicList(final String nextId, final Long userId) {
        String url = Config.instance.segment30;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), nextId);
            json.put(StringCrypt.decrypt(""), userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts dynamicId, cursor, refresh, source and sourceIndex to segment31. Only refresh is a
     * primitive and always present.
     */
    public static RequestInfo getDynamicDetail(final Long dynamicId, final String cursor, final boolean refresh, final String source, final String sourceIndex) {
        String url = Config.instance.segment31;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), dynamicId);
            json.put(StringCrypt.decrypt(""), cursor);
            json.put(StringCrypt.decrypt(""), refresh);
            json.put(StringCrypt.decrypt(""), source);
            json.put(StringCrypt.decrypt(""), sourceIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Posts dynamicId, content and replyUserId to segment32. A null replyUserId leaves the key
     * out.
     */
    public static RequestInfo addComment(final Long dynamicId, final String content, final String replyUserId) {
        String url = Config.instance.segment32;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), dynamicId);
            json.put(StringCrypt.decrypt(""), content);
            json.put(StringCrypt.decrypt(""), replyUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends commentId to segment33.
     */
    public static RequestInfo deleteComment(final Long commentId) {
        String url = Config.instance.segment33;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends dynamicId and type to segment34. likeDynamic has the same body on segment35, so the
     * method chosen picks the endpoint.
     */
    public static RequestInfo like(final Long dynamicId, final int type) {
        String url = Config.instance.segment34;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), dynamicId);
            json.put(StringCrypt.decrypt(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Same body as like, posted to segment35.
     */
    public static RequestInfo likeDynamic(final Long dynamicId, final int type) {
        String url = Config.instance.segment35;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), dynamicId);
            json.put(StringCrypt.decrypt(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends dynamicId to segment36. The two-argument deleteDynamic overload adds type and targets
     * segment37.
     */
    public static RequestInfo deleteDynamic(final Long dynamicId) {
        String url = Config.instance.segment36;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), dynamicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends dynamicId and type to segment37.
     */
    public static RequestInfo deleteDynamic(final Long dynamicId, final int type) {
        String url = Config.instance.segment37;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), dynamicId);
            json.put(StringCrypt.decrypt(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }

    /**
     * Sends dynamicId to segment38.
     */
    public static RequestInfo reportDynamic(final Long dynamicId) {
        String url = Config.instance.segment38;
        JSONObject json = new JSONObject();
        try {
            if (null!=MyApplication.getCurrentUserId()) {
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
                json.put(StringCrypt.decrypt(""), MyApplication.getCurrentUserName());
            }
            json.put(StringCrypt.decrypt(""), dynamicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(url, json.toString());
    }
    /**
     * Delegates to buildUserInfoRequest with userId in the numeric cmd slot and token in the
     * string slot, so the body and endpoint (segment04) are exactly those of that method.
     */
    public static RequestInfo buildUpdateUserRequest(final long userId, final String token, final User user) {
        return buildUserInfoRequest(userId, token, user);
    }

    /**
     * Delegates to buildCardRequest: tagId fills suid, payType fills stype, extra becomes the card
     * object and operation selects the card kind. tagId is unboxed to long on the way in, so a
     * null tagId throws NullPointerException before any request is built.
     */
    public static RequestInfo createOrder(final Long tagId, final int payType, final Object extra, final int operation) {
        return buildCardRequest(tagId, payType, extra, operation);
    }
}
