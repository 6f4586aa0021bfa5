/*
 * Converts JSON response objects into the app's beans: users, appointment messages and entries,
 * goods, dynamics, topics, themes, places, VIP data and chat extras. Every method is static and
 * stateless except applyUserConfig and parseUpdateInfo, which also write to MyApplication,
 * EventTracker or PrefsHelper. Most methods follow one pattern: test a key with isNull, take the
 * array under it, and build one bean per element with the opt getters, so absent numbers become 0
 * or NaN, absent strings empty text and absent flags false. Paged results go into PageList or
 * similar beans, where the next page is usually the server page plus one or a cursor built from an
 * id. Keys are produced at each call by StringCrypt.decode or StringCrypt.decrypt.
 */
package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DatePhoto;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.AppointmentSummary;

import frame.base.bean.PageList;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.net.Uri;
import android.text.TextUtils;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentEntry;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.HintInfo;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.ProfileItem;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.cache.PrefsHelper;
import io.rong.imlib.model.UserInfo;
import java.util.LinkedList;

// Turns JSON objects into user, city date, appointment and theme push beans and lists.
public class ResponseParser {
    /**
     * Returns null both when the key is absent and when it holds JSON null, unlike optString,
     * which never returns null. A JSONException thrown by getString also ends in null, so callers
     * never get an exception from this helper and only have to test for null.
     */
    private static String getStringOrNull(JSONObject json, String name) {
        if (!json.isNull(name)) {
            try {
                return json.getString(name);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the user's own fields from an object nested under one key of jsonUser, and reads the
     * goods array directly from jsonUser, so both must come from the same response. Returns null
     * only when the nested key is absent or JSON null; otherwise a User is always returned, with
     * absent numbers left at the opt defaults and absent text as empty strings.
     */
    public static User parseUser2(JSONObject jsonUser) {
        User user;
        if (jsonUser.isNull(StringCrypt.decode(""))) {
            return null;
        }
        // The nested value must be a JSON object, because optJSONObject gives null for any other
        // type and every read below uses json without a check.
        JSONObject json = jsonUser.optJSONObject(StringCrypt.decode(""));
        user = new User();
        // The id is boxed from optLong, so an absent id is stored as 0, never as null.
        user.setUserId(Long.valueOf(json.optLong(StringCrypt.decode(""))));
        user.setNickname(getStringOrNull(json, StringCrypt.decode("")));
        // Age is written only when present, so an absent age keeps the User default instead of
        // becoming 0.
        if (!json.isNull(StringCrypt.decode(""))) {
            user.setAge(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        }
        // Logs one raw field fetched through getStringOrNull, so an absent value prints as null;
        // the log line does not affect the result.
        Logger.log(StringCrypt.decode(""), StringCrypt.decode("") + getStringOrNull(json, StringCrypt.decode("")));
        // Avatar and signature also go through getStringOrNull, so they stay null when absent,
        // unlike the optString fields further down, which become empty strings.
        user.setAvatar(getStringOrNull(json, StringCrypt.decode("")));
        user.setSignature(getStringOrNull(json, StringCrypt.decode("")));
        // Fall back to the default coordinate when the value is missing or not a number
        if (!json.isNull(StringCrypt.decode("")) && !Double.isNaN(json.optDouble(StringCrypt.decode("")))) {
            user.setLatitude(Double.valueOf(json.optDouble(StringCrypt.decode(""))));
        } else {
            user.setLatitude(Double.valueOf(StringCrypt.decode("")));
        }
        if (!json.isNull(StringCrypt.decode("")) && !Double.isNaN(json.optDouble(StringCrypt.decode("")))) {
            user.setLongitude(Double.valueOf(json.optDouble(StringCrypt.decode(""))));
        } else {
            user.setLongitude(Double.valueOf(StringCrypt.decode("")));
        }
        // optString gives an empty string for an absent key, so the invitation code and city are
        // never null after parsing.
        user.setInvitationCode(json.optString(StringCrypt.decode("")));
        user.setCity(json.optString(StringCrypt.decode("")));
        // Height and sex fall back to 0 through optInt when absent or not numeric.
        user.setHeight(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        user.setSex(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        // An absent or JSON null VIP level is written as 0 explicitly rather than left unset.
        if (!json.isNull(StringCrypt.decode(""))) {
            user.setVipLevel(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        } else {
            user.setVipLevel(Integer.valueOf(0));
        }
        // A level of 0, whether sent as 0 or absent, is raised to 1; any other value is kept. For
        // example 0 becomes 1 and 4 stays 4.
        if (json.optInt(StringCrypt.decode("")) == 0) {
            user.setLevel(Integer.valueOf(1));
        } else {
            user.setLevel(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        }
        // Coins, diamonds and charm default to 0 through optInt when absent.
        user.setCoins(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        user.setDiamonds(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        user.setCharm(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        // Balance and income are written only when present, so they keep the User defaults instead
        // of NaN, which optDouble returns for an absent key.
        if (!json.isNull(StringCrypt.decode(""))) {
            user.setBalance(Double.valueOf(json.optDouble(StringCrypt.decode(""))));
        }
        if (!json.isNull(StringCrypt.decode(""))) {
            user.setIncome(Double.valueOf(json.optDouble(StringCrypt.decode(""))));
        }
        user.setPhone(json.optString(StringCrypt.decode("")));
        user.setQq(json.optString(StringCrypt.decode("")));
        user.setWechat(json.optString(StringCrypt.decode("")));
        user.setJob(json.optString(StringCrypt.decode("")));
        user.setHobby(json.optString(StringCrypt.decode("")));
        user.setAuthStatus(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        // Timestamps are copied as longs with no unit conversion; each absent one becomes 0.
        user.setRegisterTime(Long.valueOf(json.optLong(StringCrypt.decode(""))));
        user.setLoginTime(Long.valueOf(json.optLong(StringCrypt.decode(""))));
        user.setVipExpireTime(Long.valueOf(json.optLong(StringCrypt.decode(""))));
        user.setOnlineTime(Long.valueOf(json.optLong(StringCrypt.decode(""))));
        user.setUpdateTime(Long.valueOf(json.optLong(StringCrypt.decode(""))));
        user.setVipLevel(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        user.setEducation(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        user.setRemark(json.optString(StringCrypt.decode("")));
        // The goods array is read from the outer jsonUser object, not from the nested user object
        // read above.
        JSONArray goodsArray = jsonUser.optJSONArray(StringCrypt.decode(""));
        // A ConcurrentHashMap is assigned even when no goods are present, so getGoodsMap on the
        // returned User is non-null.
        ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap();
        // A null array, from an absent or non-array value, or an empty array both skip the loop
        // and leave the map empty.
        if (goodsArray != null && goodsArray.length() > 0) {
            for (int j = 0; j < goodsArray.length(); j++) {
                // json is reassigned to each goods element here; every user field has already been
                // read, so reusing the variable changes none of them.
                json = goodsArray.optJSONObject(j);
                Goods goods = new Goods();
                goods.setId(json.optLong(StringCrypt.decode("")));
                goods.setName(json.optString(StringCrypt.decode("")));
                goods.setIconUrl(json.optString(StringCrypt.decode("")));
                goods.setType(json.optInt(StringCrypt.decode("")));
                goods.setNumber(json.optInt(StringCrypt.decode("")));
                goods.setPrice(json.optInt(StringCrypt.decode("")));
                goods.setOriginalPrice(json.optInt(StringCrypt.decode("")));
                goods.setRichValue(json.optInt(StringCrypt.decode("")));
                goods.setCharmValue(json.optInt(StringCrypt.decode("")));
                // An absent or null discount gets a fallback parsed from a decoded constant, so
                // the discount is not NaN for a missing key.
                if (json.isNull(StringCrypt.decode(""))) {
                    goods.setDiscount(Double.valueOf(StringCrypt.decode("")).doubleValue());
                } else {
                    goods.setDiscount(json.optDouble(StringCrypt.decode("")));
                }
                // Entries are keyed by goods.getKey(); when two elements give the same key, only
                // the later one stays in the map.
                goodsMap.put(goods.getKey(), goods);
            }
        }
        user.setGoodsMap(goodsMap);
        return user;
    }

    /**
     * Builds a CityDate whose list holds one AppointmentMessage per array element, each with a
     * User built from a nested partner object. When the list key is absent or JSON null,
     * setMessages and the paging setters are never called and the CityDate keeps its defaults.
     */
    public static CityDate parseCityDate(JSONObject jsonCityDate) {
        CityDate cityDate = new CityDate();
        List<AppointmentMessage> screenDateMessages = new ArrayList();
        if (!jsonCityDate.isNull(StringCrypt.decode(""))) {
            // The value must be an array when present, since length() is called on the result of
            // optJSONArray without a null check.
            JSONArray dateArray = jsonCityDate.optJSONArray(StringCrypt.decode(""));
            for (int i = 0; i < dateArray.length(); i++) {
                JSONObject jsonDate = dateArray.optJSONObject(i);
                AppointmentMessage message = new AppointmentMessage();
                // A new User per element keeps partners separate between messages.
                User user = new User();
                message.setThemeType(jsonDate.optInt(StringCrypt.decode("")));
                message.setContent(jsonDate.optString(StringCrypt.decode("")));
                message.setPayType(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                // An absent distance gets a fallback parsed from a decoded constant instead of the
                // NaN optDouble would return.
                if (jsonDate.isNull(StringCrypt.decode(""))) {
                    message.setDistance(Double.valueOf(StringCrypt.decode("")));
                } else {
                    message.setDistance(Double.valueOf(jsonDate.optDouble(StringCrypt.decode(""))));
                }
                message.setAddress(jsonDate.optString(StringCrypt.decode("")));
                message.setPlace(jsonDate.optString(StringCrypt.decode("")));
                // The place id is a primitive long and defaults to 0 when absent.
                message.setPlaceId(jsonDate.optLong(StringCrypt.decode("")));
                message.setId(Long.valueOf(jsonDate.optLong(StringCrypt.decode(""))));
                message.setDateTime(jsonDate.optString(StringCrypt.decode("")));
                message.setTitle(jsonDate.optString(StringCrypt.decode("")));
                message.setStatus(jsonDate.optInt(StringCrypt.decode("")));
                message.setRank(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setSexLimit(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setTimeType(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setCommentCount(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setDescription(jsonDate.optString(StringCrypt.decode("")));
                message.setPraiseCount(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setViewCount(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                // Income is taken from optDouble without a presence check, so an absent income
                // arrives as NaN and readers must allow for it.
                message.setIncome(Double.valueOf(jsonDate.optDouble(StringCrypt.decode(""))));
                // Bio is written only when present, so an absent bio keeps the message default
                // rather than becoming empty text.
                if (!jsonDate.isNull(StringCrypt.decode(""))) {
                    message.setBio(jsonDate.optString(StringCrypt.decode("")));
                }
                message.setUserAge(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                // The partner object is read with optJSONObject and used below without a check, so
                // every element must carry it.
                JSONObject jsonDateParter = jsonDate.optJSONObject(StringCrypt.decode(""));
                // The partner's distance comes from the message element itself, not from the
                // partner object, with the same decoded fallback as the message distance.
                if (jsonDate.isNull(StringCrypt.decode(""))) {
                    user.setDistance(Double.valueOf(StringCrypt.decode("")));
                } else {
                    user.setDistance(Double.valueOf(jsonDate.optDouble(StringCrypt.decode(""))));
                }
                user.setAvatar(jsonDateParter.optString(StringCrypt.decode("")));
                user.setSignature(jsonDateParter.optString(StringCrypt.decode("")));
                user.setNickname(jsonDateParter.optString(StringCrypt.decode("")));
                user.setUserId(Long.valueOf(jsonDateParter.optLong(StringCrypt.decode(""))));
                user.setAuthStatus(Integer.valueOf(jsonDateParter.optInt(StringCrypt.decode(""))));
                user.setAge(Integer.valueOf(jsonDateParter.optInt(StringCrypt.decode(""))));
                user.setCharm(Integer.valueOf(jsonDateParter.optInt(StringCrypt.decode(""))));
                user.setVipLevel(Integer.valueOf(jsonDateParter.optInt(StringCrypt.decode(""))));
                user.setLevel(Integer.valueOf(jsonDateParter.optInt(StringCrypt.decode(""))));
                user.setSex(Integer.valueOf(jsonDateParter.optInt(StringCrypt.decode(""))));
                message.setUser(user);
                screenDateMessages.add(message);
            }
            // The list is attached once after the loop, including an empty list when the array has
            // no elements.
            cityDate.setMessages(screenDateMessages);
            // Paging moves forward only when the more-flag is true: the page becomes the server
            // page plus one, e.g. page 2 gives 3, and hasMore is set; a false or absent flag
            // leaves both at the CityDate defaults.
            if (jsonCityDate.optBoolean(StringCrypt.decode(""), false)) {
                cityDate.setPage(jsonCityDate.optInt(StringCrypt.decode("")) + 1);
                cityDate.setHasMore(true);
            }
        }
        return cityDate;
    }

    /**
     * Uses the same element layout as parseCityDate but returns a PageList backed by a Vector.
     * When the list key is absent or JSON null, setList is never called and the PageList keeps
     * whatever list it starts with.
     */
    public static PageList<AppointmentMessage> parseAppointmentPage(JSONObject jsonCityDate) {
        PageList<AppointmentMessage> messages = new PageList();
        Vector<AppointmentMessage> VMessages = new Vector();
        if (!jsonCityDate.isNull(StringCrypt.decode(""))) {
            // As in parseCityDate, a present value must be an array, because its length is read
            // without a null check.
            JSONArray dateArray = jsonCityDate.optJSONArray(StringCrypt.decode(""));
            for (int i = 0; i < dateArray.length(); i++) {
                JSONObject jsonDate = dateArray.optJSONObject(i);
                AppointmentMessage message = new AppointmentMessage();
                User user = new User();
                message.setThemeType(jsonDate.optInt(StringCrypt.decode("")));
                message.setContent(jsonDate.optString(StringCrypt.decode("")));
                message.setPayType(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                if (jsonDate.isNull(StringCrypt.decode(""))) {
                    message.setDistance(Double.valueOf(StringCrypt.decode("")));
                } else {
                    message.setDistance(Double.valueOf(jsonDate.optDouble(StringCrypt.decode(""))));
                }
                message.setAddress(jsonDate.optString(StringCrypt.decode("")));
                message.setPlace(jsonDate.optString(StringCrypt.decode("")));
                message.setId(Long.valueOf(jsonDate.optLong(StringCrypt.decode(""))));
                message.setDateTime(jsonDate.optString(StringCrypt.decode("")));
                message.setTitle(jsonDate.optString(StringCrypt.decode("")));
                message.setStatus(jsonDate.optInt(StringCrypt.decode("")));
                message.setRank(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setSexLimit(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setTimeType(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setCommentCount(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setDescription(jsonDate.optString(StringCrypt.decode("")));
                message.setUserAge(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setStatus(jsonDate.optInt(StringCrypt.decode("")));
                message.setPlaceId(jsonDate.optLong(StringCrypt.decode("")));
                message.setPraiseCount(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setViewCount(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                if (!jsonDate.isNull(StringCrypt.decode(""))) {
                    message.setBio(jsonDate.optString(StringCrypt.decode("")));
                }
                // The nested partner object must be present for every element; its distance is
                // still taken from the element itself below.
                JSONObject jsonDateParter = jsonDate.optJSONObject(StringCrypt.decode(""));
                if (jsonDate.isNull(StringCrypt.decode(""))) {
                    user.setDistance(Double.valueOf(StringCrypt.decode("")));
                } else {
                    user.setDistance(Double.valueOf(jsonDate.optDouble(StringCrypt.decode(""))));
                }
                user.setAvatar(jsonDateParter.optString(StringCrypt.decode("")));
                user.setSignature(jsonDateParter.optString(StringCrypt.decode("")));
                user.setNickname(jsonDateParter.optString(StringCrypt.decode("")));
                user.setUserId(Long.valueOf(jsonDateParter.optLong(StringCrypt.decode(""))));
                user.setAuthStatus(Integer.valueOf(jsonDateParter.optInt(StringCrypt.decode(""))));
                user.setAge(Integer.valueOf(jsonDateParter.optInt(StringCrypt.decode(""))));
                user.setCharm(Integer.valueOf(jsonDateParter.optInt(StringCrypt.decode(""))));
                user.setVipLevel(Integer.valueOf(jsonDateParter.optInt(StringCrypt.decode(""))));
                user.setLevel(Integer.valueOf(jsonDateParter.optInt(StringCrypt.decode(""))));
                user.setSex(Integer.valueOf(jsonDateParter.optInt(StringCrypt.decode(""))));
                message.setUser(user);
                VMessages.add(message);
            }
            // The Vector is attached after the loop, so an empty array yields an empty list rather
            // than none.
            messages.setList(VMessages);
            // The next page is the server page plus one, e.g. 5 gives 6, and is stored together
            // with hasMore only when more data is flagged.
            if (jsonCityDate.optBoolean(StringCrypt.decode(""), false)) {
                messages.setPage(jsonCityDate.optInt(StringCrypt.decode("")) + 1);
                messages.setHasMore(true);
            }
        }
        return messages;
    }

    /**
     * Returns one DateThemePush per element, each with its own list of DateTheme entries. An
     * absent key or a non-array value gives an empty list at either level, never null, but each
     * element of an array must be an object.
     */
    public static List<DateThemePush> parseDateThemePushes(JSONObject json) {
        List<DateThemePush> dateThemePushes = new ArrayList();
        if (!json.isNull(StringCrypt.decode(""))) {
            JSONArray map = json.optJSONArray(StringCrypt.decode(""));
            // A present but non-array value makes optJSONArray return null, which this check turns
            // into an empty result.
            if (map != null) {
                for (int i = 0; i < map.length(); i++) {
                    DateThemePush pushObj = new DateThemePush();
                    JSONObject jsonPush = map.optJSONObject(i);
                    pushObj.setId(Long.valueOf(jsonPush.optLong(StringCrypt.decode(""))));
                    List<DateTheme> themes = new ArrayList();
                    // A push without a theme array still receives an empty list, so getThemes is
                    // non-null for every parsed push.
                    JSONArray list = jsonPush.optJSONArray(StringCrypt.decode(""));
                    if (list != null) {
                        for (int j = 0; j < list.length(); j++) {
                            DateTheme theme = new DateTheme();
                            JSONObject jsonTheme = list.optJSONObject(j);
                            theme.setId(jsonTheme.optLong(StringCrypt.decode("")));
                            theme.setName(jsonTheme.optString(StringCrypt.decode("")));
                            theme.setIconUrl(jsonTheme.optString(StringCrypt.decode("")));
                            theme.setSort(jsonTheme.optInt(StringCrypt.decode("")));
                            // The selected flag is boxed from optBoolean, so an absent flag
                            // becomes false rather than null.
                            theme.setSelected(Boolean.valueOf(jsonTheme.optBoolean(StringCrypt.decode(""))));
                            theme.setDescription(jsonTheme.optString(StringCrypt.decode("")));
                            themes.add(theme);
                        }
                    }
                    pushObj.setThemes(themes);
                    dateThemePushes.add(pushObj);
                }
            }
        }
        return dateThemePushes;
    }

    /**
     * Wraps each element's fields in an AppointmentMessage held by an AppointmentSummary that also
     * carries new and total counts. The returned page always exists; its list is set only when the
     * top-level key is present, and it is empty then if the value is not an array.
     */
    public static PageList<AppointmentSummary> parseMessagePage(JSONObject jsonObj) {
        PageList<AppointmentSummary> summaryPage = new PageList();
        Vector<AppointmentSummary> summaries = new Vector();
        if (!jsonObj.isNull(StringCrypt.decode(""))) {
            JSONArray objArray = jsonObj.optJSONArray(StringCrypt.decode(""));
            if (objArray != null) {
                for (int i = 0; i < objArray.length(); i++) {
                    AppointmentSummary summary = new AppointmentSummary();
                    AppointmentMessage message = new AppointmentMessage();
                    JSONObject msgObj = objArray.optJSONObject(i);
                    message.setId(Long.valueOf(msgObj.optLong(StringCrypt.decode(""))));
                    message.setDescription(msgObj.optString(StringCrypt.decode("")));
                    message.setContent(msgObj.optString(StringCrypt.decode("")));
                    message.setTitle(msgObj.optString(StringCrypt.decode("")));
                    // The unread count stays on the message, while the new count and total below
                    // are stored on the summary.
                    message.setUnreadCount(Integer.valueOf(msgObj.optInt(StringCrypt.decode(""))));
                    message.setStatus(msgObj.optInt(StringCrypt.decode("")));
                    message.setPlaceId(msgObj.optLong(StringCrypt.decode("")));
                    message.setThemeType(msgObj.optInt(StringCrypt.decode("")));
                    message.setSexLimit(Integer.valueOf(msgObj.optInt(StringCrypt.decode(""))));
                    summary.setMessage(message);
                    summary.setNewCount(msgObj.optInt(StringCrypt.decode("")));
                    summary.setTotal(msgObj.optInt(StringCrypt.decode("")));
                    summaries.add(summary);
                }
            }
            if (jsonObj.optBoolean(StringCrypt.decode(""), false)) {
                // The last id is turned into text by concatenation, e.g. 1024 becomes "1024", and
                // an absent id gives "0"; it is stored only together with hasMore true.
                summaryPage.setLastId("" + jsonObj.optLong(StringCrypt.decode("")));
                summaryPage.setHasMore(true);
            }
            // setList runs whether or not the array existed, so inside this branch the page always
            // has a list.
            summaryPage.setList(summaries);
        }
        return summaryPage;
    }

	/**
	 * Builds AppointmentEntry items, each wrapping an AppointmentMessage with location, vote, time
	 * and pay fields, while the entry itself carries title, subtitle, type and status. An absent
	 * list key returns the page without setList or paging values.
	 */
	public static PageList<AppointmentEntry> parseAppointmentPage2(JSONObject json) {
		PageList<AppointmentEntry> page = new PageList<AppointmentEntry>();
		Vector<AppointmentEntry> appointSummaries = new Vector<AppointmentEntry>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray jarray = json.optJSONArray(StringCrypt.decrypt(""));
			if (jarray != null) {
				// Each element must be an object, because j1 is used without a null check.
				for (int i = 0; i < jarray.length(); i++) {
					AppointmentEntry appointEntry = new AppointmentEntry();
					AppointmentMessage appointSummary = new AppointmentMessage();
					JSONObject j1 = jarray.optJSONObject(i);
					appointSummary.setId(Long.valueOf(j1.optLong(StringCrypt.decrypt(""))));
					appointSummary.setAddress(j1.optString(StringCrypt.decrypt("")));
					appointSummary.setVoteCount(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					appointSummary.setOccupation(j1.optString(StringCrypt.decrypt("")));
					appointSummary.setDateTime(j1.optString(StringCrypt.decrypt("")));
					appointSummary.setTimeType(j1.optInt(StringCrypt.decrypt("")));
					appointSummary.setPlaceId(j1.optLong(StringCrypt.decrypt("")));
					appointSummary.setPayType(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					appointEntry.setAppointmentMessage(appointSummary);
					appointEntry.setSubtitle(j1.optString(StringCrypt.decrypt("")));
					appointEntry.setTitle(j1.optString(StringCrypt.decrypt("")));
					appointEntry.setType(j1.optInt(StringCrypt.decrypt("")));
					// Status is boxed from optInt, so an absent status becomes 0, never null.
					appointEntry.setStatus(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					appointSummaries.add(appointEntry);
				}
			}
			// The list is attached even when the array was absent or not an array, leaving it
			// empty.
			page.setList(appointSummaries);
			if (json.optBoolean(StringCrypt.decrypt(""), false)) {
				// The cursor is the numeric id rendered as text, so an absent id becomes "0"; it
				// is written only when the more-flag is true.
				page.setCursor("" + json.optLong(StringCrypt.decrypt("")));
				page.setHasMore(true);
			}
		}
		return page;
	}

	/**
	 * The Vector is attached before parsing, so the returned page always has a non-null list,
	 * which is empty when the key is absent.
	 */
	public static PageList<User> parseUserPageWithCursor(JSONObject json) {
		PageList<User> pageResult = new PageList<User>();
		Vector<User> users = new Vector<User>();
		pageResult.setList(users);
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray jarray = json.optJSONArray(StringCrypt.decrypt(""));
			if (jarray != null) {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject j1 = jarray.optJSONObject(i);
					User u1 = new User();
					u1.setUserId(Long.valueOf(j1.optLong(StringCrypt.decrypt(""))));
					u1.setNickname(j1.optString(StringCrypt.decrypt("")));
					u1.setFollowCount(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setUserType(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setAvatarUrl(j1.optString(StringCrypt.decrypt("")));
					u1.setImageUrl(j1.optString(StringCrypt.decrypt("")));
					u1.setLevel(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setIncomeLevel(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setPhotoCount(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setCityCode(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setEmail(j1.optString(StringCrypt.decrypt("")));
					u1.setVipExpireTime(Long.valueOf(j1.optLong(StringCrypt.decrypt(""))));
					// Age and height are passed as primitive ints here, without the Integer boxing
					// used for most other fields.
					u1.setAge(j1.optInt(StringCrypt.decrypt("")));
					u1.setHeightValue(j1.optInt(StringCrypt.decrypt("")));
					u1.setCountry(j1.optString(StringCrypt.decrypt("")));
					u1.setDistrict(j1.optString(StringCrypt.decrypt("")));
					// An absent distance gets a fallback parsed from a decoded constant, so the
					// user distance is not NaN for a missing key.
					if(j1.isNull(StringCrypt.decrypt("")))
						u1.setDistance(Double.valueOf(StringCrypt.decrypt("")));
					else
						u1.setDistance(Double.valueOf(j1.optDouble(StringCrypt.decrypt(""))));
					users.add(u1);
				}
			}
			// Unlike most page parsers here, cursor and hasMore are written whenever the list key
			// is present, whatever the more-flag says; hasMore mirrors the flag and the cursor may
			// be "0".
			pageResult.setCursor(""
					+ json.optLong(StringCrypt.decrypt("")));
			pageResult.setHasMore(json.optBoolean(StringCrypt.decrypt("")));
			// Logs the same flag as text; the log does not change the result.
			Logger.log(StringCrypt.decrypt(""),
					"" + json.optBoolean(StringCrypt.decrypt("")));
		}
		return pageResult;
	}

	/**
	 * Same structure as parseUserPageWithCursor with fewer user fields, except that cursor and
	 * hasMore are written only when more data is flagged.
	 */
	public static PageList<User> parseUserPageWithMessage(JSONObject json) {
		PageList<User> page = new PageList<User>();
		Vector<User> users = new Vector<User>();
		page.setList(users);
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray jarray = json.optJSONArray(StringCrypt.decrypt(""));
			if (jarray != null) {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject j1 = jarray.optJSONObject(i);
					User u1 = new User();
					u1.setUserId(Long.valueOf(j1.optLong(StringCrypt.decrypt(""))));
					u1.setNickname(j1.optString(StringCrypt.decrypt("")));
					u1.setFollowCount(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setUserType(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setAvatarUrl(j1.optString(StringCrypt.decrypt("")));
					u1.setLevel(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setIncomeLevel(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setPhotoCount(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setCityCode(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u1.setEmail(j1.optString(StringCrypt.decrypt("")));
					// An absent distance falls back to the decoded constant instead of NaN.
					if(j1.isNull(StringCrypt.decrypt("")))
						u1.setDistance(Double.valueOf(StringCrypt.decrypt("")));
					else
						u1.setDistance(Double.valueOf(j1.optDouble(StringCrypt.decrypt(""))));
					users.add(u1);
				}
			}
			if (json.optBoolean(StringCrypt.decrypt(""), false)) {
				// The cursor is read with optString, so it keeps the sent text, or is empty when
				// absent, instead of being rebuilt from a number.
				page.setCursor(json.optString(StringCrypt.decrypt("")));
				page.setHasMore(true);
			}
		}
		return page;
	}

	/**
	 * Keeps only id, nickname, avatar and level for each user; the list is attached up front, and
	 * the cursor rule matches parseUserPageWithMessage except that the cursor is built from a
	 * long.
	 */
	public static PageList<User> parseUserPageMinimal(JSONObject json) {
		PageList<User> page = new PageList<User>();
		Vector<User> users = new Vector<User>();
		page.setList(users);
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray jarray = json.optJSONArray(StringCrypt.decrypt(""));
			if (jarray != null) {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject j1 = jarray.optJSONObject(i);
					User u1 = new User();
					u1.setUserId(Long.valueOf(j1.optLong(StringCrypt.decrypt(""))));
					u1.setNickname(j1.optString(StringCrypt.decrypt("")));
					u1.setAvatarUrl(j1.optString(StringCrypt.decrypt("")));
					u1.setLevel(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					users.add(u1);
				}
			}
			// Cursor and hasMore change only when the flag is true; otherwise the PageList keeps
			// its defaults.
			if (json.optBoolean(StringCrypt.decrypt(""), false)) {
				page.setCursor(""
						+ json.optLong(StringCrypt.decrypt("")));
				page.setHasMore(true);
			}
		}
		return page;
	}

	/**
	 * Returns key and value pairs as Brand beans in array order; the Vector is empty when the key
	 * is absent or JSON null, and a present value must be an array.
	 */
	public static Vector<Brand> parseKeyValueList(
			JSONObject json) {
		Vector<Brand> items = new Vector<Brand>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray jarray = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject j1 = jarray.optJSONObject(i);
				Brand item = new Brand();
				item.setKey(j1.optString(StringCrypt.decrypt("")));
				item.setValue(j1.optString(StringCrypt.decrypt("")));
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * Same layout as parseKeyValueList but produces ProfileItem beans; a present value must be an
	 * array because its length is read directly.
	 */
	public static Vector<ProfileItem> parseOptionList(
			JSONObject json) {
		Vector<ProfileItem> items = new Vector<ProfileItem>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray jarray = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject j1 = jarray.optJSONObject(i);
				ProfileItem item = new ProfileItem();
				item.setKey(j1.optString(StringCrypt.decrypt("")));
				item.setValue(j1.optString(StringCrypt.decrypt("")));
				items.add(item);
			}
		}
		return items;
	}


	/**
	 * Returns null, not an empty list, when the list key is absent or JSON null, so callers must
	 * tell that case apart from an empty reply list. Each reply may carry a sender User and a gift
	 * Goods, each attached only when its nested key is present.
	 */
	public static ArrayList<ReplyMessage> parseReplyMessages(JSONObject json) {
		ArrayList<ReplyMessage> replies = new ArrayList<ReplyMessage>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray jarray = json.optJSONArray(StringCrypt.decrypt(""));
			// A present list value must be an array, since its length is read without a null
			// check.
			for (int i = 0; i < jarray.length(); i++) {
				ReplyMessage reply = new ReplyMessage();
				JSONObject j = jarray.optJSONObject(i);
				// Without this nested key the reply gets no user at all, so getUser keeps the
				// ReplyMessage default.
				if (!j.isNull(StringCrypt.decrypt(""))) {
					JSONObject j1 = j.optJSONObject(StringCrypt.decrypt(""));
					User u = new User();
					u.setUserId(Long.valueOf(j1.optLong(StringCrypt.decrypt(""))));
					u.setNickname(j1.optString(StringCrypt.decrypt("")));
					u.setUserType(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u.setFollowCount(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u.setAvatarUrl(j1.optString(StringCrypt.decrypt("")));
					u.setLevel(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u.setPhotoCount(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					u.setIncomeLevel(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					// Sex is written only when present, so an absent value keeps the User default
					// rather than 0.
					if (!j1.isNull(StringCrypt.decrypt(""))) {
						u.setSex(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					}
					u.setCityCode(Integer.valueOf(j1.optInt(StringCrypt.decrypt(""))));
					reply.setUser(u);
				}
				// The gift is built from its own nested object and attached only when that key is
				// present.
				if (!j.isNull(StringCrypt.decrypt(""))) {
					JSONObject j1 = j.optJSONObject(StringCrypt.decrypt(""));
					Goods gift = new Goods();
					gift.setGoodsId(j1.optLong(StringCrypt.decrypt("")));
					gift.setName(j1.optString(StringCrypt.decrypt("")));
					gift.setPrice(j1.optInt(StringCrypt.decrypt("")));
					gift.setImageUrl(j1.optString(StringCrypt.decrypt("")));
					gift.setStock(j1.optInt(StringCrypt.decrypt("")));
					// The pay type is chosen by comparing a string field with two decoded
					// constants: equal to the first gives 1, equal to the second gives 2, and any
					// other value leaves the pay type as it was. TextUtils.equals handles null on
					// either side.
					if(TextUtils.equals(j1.optString(StringCrypt.decrypt("")), StringCrypt.decrypt(""))) gift.setPayType(1);
					else if(TextUtils.equals(j1.optString(StringCrypt.decrypt("")), StringCrypt.decrypt(""))) gift.setPayType(2);
					gift.setRebate(j1.optDouble(StringCrypt.decrypt("")));
					reply.setGoods(gift);
				}
				
				// These reply fields are read for every element, whether or not a user or gift was
				// attached.
				reply.setContent(j.optString(StringCrypt.decrypt("")));
				reply.setCreateTime(j.optString(StringCrypt.decrypt("")));
				reply.setType(Integer.valueOf(j.optInt(StringCrypt.decrypt(""))));
				reply.setImageUrl(j.optString(StringCrypt.decrypt("")));
				reply.setState(Integer.valueOf(j.optInt(StringCrypt.decrypt(""))));
				reply.setVoiceUrl(j.optString(StringCrypt.decrypt("")));
				reply.setVoiceDuration(Integer.valueOf(j.optInt(StringCrypt.decrypt(""))));
				// Amount is boxed from optDouble, so an absent amount is stored as NaN.
				reply.setAmount(Double.valueOf(j.optDouble(StringCrypt.decrypt(""))));
				reply.setReadFlag(j.optInt(StringCrypt.decrypt("")));
				reply.setRemark(j.optString(StringCrypt.decrypt("")));
				reply.setCategory(j.optInt(StringCrypt.decrypt("")));
				replies.add(reply);
			}
		} else {
			// Null marks a response that had no reply list at all, as opposed to an empty one.
			replies = null;
		}
		return replies;
	}


	/**
	 * Besides filling an UpdateInfo, this writes one string from the response into PrefsHelper
	 * when its key is present, so each call with that key overwrites the stored value. The
	 * returned bean is always non-null.
	 */
	public static UpdateInfo parseUpdateInfo(JSONObject json) {
		UpdateInfo upInfo = new UpdateInfo();
		upInfo.setVersion(json.optString(StringCrypt.decrypt("")));
		upInfo.setDownloadUrl(json.optString(StringCrypt.decrypt("")));
		upInfo.setDescription(json.optString(StringCrypt.decrypt("")));
		// The force flag is boxed from optBoolean, so an absent flag is false.
		upInfo.setForceUpdate(Boolean.valueOf(json.optBoolean(StringCrypt.decrypt(""))));
		if (!json.isNull(StringCrypt.decrypt("")))
			PrefsHelper.putString(StringCrypt.decrypt(""), json.optString(StringCrypt.decrypt("")));
		return upInfo;
	}

	
	/**
	 * 解析约会详情
	 */
	public static AppointmentMessage parseAppointment(JSONObject json) {
		// Every field is taken from a nested appointment object and from sibling arrays on json;
		// when the top-level key is absent, an empty AppointmentMessage with no partner, replies
		// or comments is returned.
		AppointmentMessage appointmentMessage = new AppointmentMessage();
		User partner = new User();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			// The vip flag is read from the top-level json, not from the nested appointment
			// object.
			appointmentMessage.setVip(json.optBoolean(StringCrypt.decrypt("")));
			// The nested appointment object must be an object, because it is used below without a
			// null check.
			JSONObject appointJson = json.optJSONObject(StringCrypt.decrypt(""));
			appointmentMessage.setLevel(appointJson.optInt(StringCrypt.decrypt("")));
			appointmentMessage.setOccupation(appointJson.optString(StringCrypt.decrypt("")));
			appointmentMessage.setLikeCount(appointJson.optInt(StringCrypt.decrypt("")));

			// An absent income falls back to a decoded constant instead of NaN.
			if (appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setIncome(Double.valueOf(StringCrypt.decrypt("")));
			} else {
				appointmentMessage.setIncome(appointJson.optDouble(StringCrypt.decrypt("")));
			}

			appointmentMessage.setCity(appointJson.optString(StringCrypt.decrypt("")));
			appointmentMessage.setSchool(appointJson.optString(StringCrypt.decrypt("")));
			appointmentMessage.setPlaceId(appointJson.optLong(StringCrypt.decrypt("")));
			appointmentMessage.setId(appointJson.optLong(StringCrypt.decrypt("")));
			appointmentMessage.setUserAge(appointJson.optInt(StringCrypt.decrypt("")));
			appointmentMessage.setDescription(appointJson.optString(StringCrypt.decrypt("")));

			if (!appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setEducation(appointJson.optInt(StringCrypt.decrypt("")));
			}

			// The minimum age becomes 0 when absent; the maximum age on the next line relies on
			// optInt's own 0 default, so both end up 0 when missing.
			if (!appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setMinAge(appointJson.optInt(StringCrypt.decrypt("")));
			} else {
				appointmentMessage.setMinAge(0);
			}

			appointmentMessage.setMaxAge(appointJson.optInt(StringCrypt.decrypt("")));
			appointmentMessage.setDateTime(appointJson.optString(StringCrypt.decrypt("")));
			appointmentMessage.setTimeType(appointJson.optInt(StringCrypt.decrypt("")));

			// Price and distance are written only when present, keeping the message defaults
			// otherwise.
			if (!appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setPrice(appointJson.optDouble(StringCrypt.decrypt("")));
			}

			if (!appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setDistance(appointJson.optDouble(StringCrypt.decrypt("")));
			}

			appointmentMessage.setRemark(appointJson.optString(StringCrypt.decrypt("")));
			appointmentMessage.setWeight(appointJson.optInt(StringCrypt.decrypt("")));
			appointmentMessage.setStartTime(appointJson.optLong(StringCrypt.decrypt("")));
			appointmentMessage.setEndTime(appointJson.optLong(StringCrypt.decrypt("")));

			// Visibility is written only when present; the score that follows has no check, so an
			// absent score becomes NaN.
			if (!appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setVisible(appointJson.optInt(StringCrypt.decrypt("")));
			}

			appointmentMessage.setScore(appointJson.optDouble(StringCrypt.decrypt("")));

			// Bio, latitude and longitude share one presence check, so all three are written
			// together or none is.
			if (!appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setBio(appointJson.optString(StringCrypt.decrypt("")));
				appointmentMessage.setLatitude(appointJson.optDouble(StringCrypt.decrypt("")));
				appointmentMessage.setLongitude(appointJson.optDouble(StringCrypt.decrypt("")));
			}

			appointmentMessage.setHeight(appointJson.optInt(StringCrypt.decrypt("")));

			// Rank and pay type keep the message defaults when absent rather than falling back to
			// 0.
			if (!appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setRank(appointJson.optInt(StringCrypt.decrypt("")));
			}

			if (!appointJson.isNull(StringCrypt.decrypt(""))) {
				appointmentMessage.setPayType(appointJson.optInt(StringCrypt.decrypt("")));
			}

			appointmentMessage.setAddress(appointJson.optString(StringCrypt.decrypt("")));
			appointmentMessage.setNickname(appointJson.optString(StringCrypt.decrypt("")));
			appointmentMessage.setSignature(appointJson.optString(StringCrypt.decrypt("")));

			// The partner object is required; its distance is taken from the appointment object,
			// not from the partner.
			JSONObject partnerJson = appointJson.optJSONObject(StringCrypt.decrypt(""));
			partner.setUserId(partnerJson.optLong(StringCrypt.decrypt("")));
			partner.setNickname(partnerJson.optString(StringCrypt.decrypt("")));
			partner.setFollowCount(partnerJson.optInt(StringCrypt.decrypt("")));

			// An absent user type defaults to 1, not 0.
			if (!partnerJson.isNull(StringCrypt.decrypt(""))) {
				partner.setUserType(partnerJson.optInt(StringCrypt.decrypt("")));
			} else {
				partner.setUserType(1);
			}

			partner.setPhotoCount(partnerJson.optInt(StringCrypt.decrypt("")));
			partner.setAvatarUrl(partnerJson.optString(StringCrypt.decrypt("")));
			partner.setDistance(appointJson.optDouble(StringCrypt.decrypt("")));
			partner.setSex(partnerJson.optInt(StringCrypt.decrypt("")));
			partner.setLevel(partnerJson.optInt(StringCrypt.decrypt("")));
			partner.setIncomeLevel(partnerJson.optInt(StringCrypt.decrypt("")));
			partner.setHobby(partnerJson.optString(StringCrypt.decrypt("")));
			partner.setBio(partnerJson.optString(StringCrypt.decrypt("")));
			
			if (!partnerJson.isNull(StringCrypt.decrypt(""))) {
				partner.setPhotoCount(partnerJson.optInt(StringCrypt.decrypt("")));
			}

			partner.setCityCode(partnerJson.optInt(StringCrypt.decrypt("")));
			appointmentMessage.setPartner(partner);

			// Replying users go into a ReplyData, which is attached even when the list is empty.
			ReplyData replyData = new ReplyData();
			List<User> replies = new ArrayList<User>();

			// The replies value must be an array when present, since its length is read without a
			// check.
			if (!json.isNull(StringCrypt.decrypt(""))) {
				JSONArray repliesArr = json.optJSONArray(StringCrypt.decrypt(""));
				for (int i = 0; i < repliesArr.length(); i++) {
					JSONObject replieJson = repliesArr.optJSONObject(i);
					User user = new User();
					user.setUserId(replieJson.optLong(StringCrypt.decrypt("")));
					user.setNickname(replieJson.optString(StringCrypt.decrypt("")));
					user.setFollowCount(replieJson.optInt(StringCrypt.decrypt("")));
					user.setUserType(replieJson.optInt(StringCrypt.decrypt("")));
					user.setAvatarUrl(replieJson.optString(StringCrypt.decrypt("")));

					// Remark is written only when present, so an absent remark keeps the User
					// default.
					if (!replieJson.isNull(StringCrypt.decrypt(""))) {
						user.setRemark(replieJson.optString(StringCrypt.decrypt("")));
					}

					// An absent distance gets the decoded fallback instead of NaN.
					if (replieJson.isNull(StringCrypt.decrypt(""))) {
						user.setDistance(Double.valueOf(StringCrypt.decrypt("")));
					} else {
						user.setDistance(replieJson.optDouble(StringCrypt.decrypt("")));
					}

					user.setLevel(replieJson.optInt(StringCrypt.decrypt("")));
					user.setIncomeLevel(replieJson.optInt(StringCrypt.decrypt("")));
					
					if (!replieJson.isNull(StringCrypt.decrypt(""))) {
						user.setPhotoCount(replieJson.optInt(StringCrypt.decrypt("")));
					}
					
					user.setCityCode(replieJson.optInt(StringCrypt.decrypt("")));	
					replies.add(user);
				}
			}	
			replyData.setUsers(replies);			
			appointmentMessage.setReplyData(replyData);
			
			// Liker entries are built as Comments with an author User, and the list is attached
			// through setReplies; an absent or non-array value gives an empty list.
			List<Comments> likers = new ArrayList<Comments>();
			JSONArray likerArr = json.optJSONArray(StringCrypt.decrypt(""));
			
			if (likerArr != null) {
				for (int i=0; i<likerArr.length(); i++) {
					JSONObject likerJson = likerArr.optJSONObject(i);
					Comments likeComments = new Comments();
					User user = new User();
					
					likeComments.setParentId(likerJson.optLong(StringCrypt.decrypt("")));
					likeComments.setStatus(likerJson.optInt(StringCrypt.decrypt("")));
					likeComments.setTimeText(likerJson.optString(StringCrypt.decrypt("")));
					likeComments.setContent(likerJson.optString(StringCrypt.decrypt("")));
					likeComments.setCommentId(likerJson.optLong(StringCrypt.decrypt("")));
					likeComments.setLocation(likerJson.optString(StringCrypt.decrypt("")));
					likeComments.setLikeCount(likerJson.optInt(StringCrypt.decrypt("")));
					likeComments.setReplyCount(likerJson.optInt(StringCrypt.decrypt("")));

					// Author fields are flat on the liker element, not in a nested object.
					user.setUserId(likerJson.optLong(StringCrypt.decrypt("")));
					user.setAvatarUrl(likerJson.optString(StringCrypt.decrypt("")));
					user.setNickname(likerJson.optString(StringCrypt.decrypt("")));
					likeComments.setAuthor(user);
					likers.add(likeComments);
				}
			}
			
			appointmentMessage.setReplies(likers);
			// Comments use the same layout as likers and go through setComments; a missing or
			// non-array value yields an empty list.
			List<Comments> comments = new ArrayList<Comments>();		
			JSONArray commentsArr = json.optJSONArray(StringCrypt.decrypt(""));
			
			if (commentsArr != null) {
				for (int i=0; i<commentsArr.length(); i++) {
					JSONObject commentJson = commentsArr.optJSONObject(i);
					Comments c = new Comments();
					User user = new User();
					
					c.setParentId(commentJson.optLong(StringCrypt.decrypt("")));
					c.setStatus(commentJson.optInt(StringCrypt.decrypt("")));
					c.setTimeText(commentJson.optString(StringCrypt.decrypt("")));
					c.setContent(commentJson.optString(StringCrypt.decrypt("")));
					c.setCommentId(commentJson.optLong(StringCrypt.decrypt("")));
					c.setLocation(commentJson.optString(StringCrypt.decrypt("")));
					c.setLikeCount(commentJson.optInt(StringCrypt.decrypt("")));
					
					// The reply count is written only when present, unlike the liker loop above,
					// which always takes it from optInt.
					if (!commentJson.isNull(StringCrypt.decrypt(""))) {
						c.setReplyCount(commentJson.optInt(StringCrypt.decrypt("")));	
					}
					
					user.setUserId(commentJson.optLong(StringCrypt.decrypt("")));
					user.setAvatarUrl(commentJson.optString(StringCrypt.decrypt("")));
					user.setNickname(commentJson.optString(StringCrypt.decrypt("")));
					c.setAuthor(user);
					comments.add(c);				
				}
			}
			
			appointmentMessage.setComments(comments);			
		}
		return appointmentMessage;
	}
	
	/**
	 * Returns an AppointmentMessage used as a carrier: the vip flag plus a Comments list stored in
	 * the replies slot, not the comments slot. An absent or non-array list gives an empty list,
	 * never null.
	 */
	public static AppointmentMessage parseAppointmentComments(JSONObject json) {
		AppointmentMessage am = new AppointmentMessage();
		List<Comments> comments = new ArrayList<Comments>();
		
		am.setVip(json.optBoolean(StringCrypt.decrypt("")));
		JSONArray jsonArr = json.optJSONArray(StringCrypt.decrypt(""));
		
		if (jsonArr != null) {
			for (int i=0; i<jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.optJSONObject(i);
				Comments c = new Comments();
				User author = new User();
				
				c.setParentId(jsonObj.optLong(StringCrypt.decrypt("")));
				c.setTimeText(jsonObj.optString(StringCrypt.decrypt("")));
				c.setContent(jsonObj.optString(StringCrypt.decrypt("")));
				c.setStatus(jsonObj.optInt(StringCrypt.decrypt("")));
				c.setLikeCount(jsonObj.optInt(StringCrypt.decrypt("")));
				c.setReplyCount(jsonObj.optInt(StringCrypt.decrypt("")));
				c.setCommentId(jsonObj.optLong(StringCrypt.decrypt("")));
				c.setLocation(jsonObj.optString(StringCrypt.decrypt("")));
				
				// The author's id, avatar and nickname are flat fields on each comment element.
				author.setUserId(jsonObj.optLong(StringCrypt.decrypt("")));
				author.setAvatarUrl(jsonObj.optString(StringCrypt.decrypt("")));
				author.setNickname(jsonObj.optString(StringCrypt.decrypt("")));
				c.setAuthor(author);	
				comments.add(c);
			}
		}
		
		am.setReplies(comments);
		return am;		
	}
	
	/**
	 * Builds a page of Goods whose list is attached before parsing. Paging fields are written only
	 * when the array is present and non-empty, so for an empty or absent array hasMore and the
	 * page number keep their PageList defaults.
	 */
	public static PageList<Goods> parseGoodsPage(JSONObject json) {
		PageList<Goods> goodsPage = new PageList<Goods>();
		Vector<Goods> goodsList = new Vector<Goods>();
		goodsPage.setList(goodsList);
		
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray goodsArr = json.optJSONArray(StringCrypt.decrypt(""));
			// optJSONArray gives null for a non-array value, and the length test also skips an
			// empty array, so both leave the list empty.
			if (goodsArr != null && goodsArr.length() != 0) {
				for (int i=0; i<goodsArr.length(); i++) {
					JSONObject goodsJson = goodsArr.optJSONObject(i);
					Goods goods = new Goods();
					
					goods.setId(goodsJson.optLong(StringCrypt.decrypt("")));
					goods.setType(goodsJson.optInt(StringCrypt.decrypt("")));
					goods.setName(goodsJson.optString(StringCrypt.decrypt("")));
					goods.setImageUrl(goodsJson.optString(StringCrypt.decrypt("")));
					
					// Price and original price fall back to a decoded constant when absent,
					// instead of NaN.
					if (goodsJson.isNull(StringCrypt.decrypt(""))) {
						goods.setPrice(Double.valueOf(StringCrypt.decrypt(""))); 
					} else {
						goods.setPrice(goodsJson.optDouble(StringCrypt.decrypt("")));
					}
					
					if (goodsJson.isNull(StringCrypt.decrypt(""))) {
						goods.setOriginalPrice(Double.valueOf(StringCrypt.decrypt("")));
					} else {
						goods.setOriginalPrice(goodsJson.optDouble(StringCrypt.decrypt("")));
					}
							
					goods.setAmount(goodsJson.optInt(StringCrypt.decrypt("")));
					goods.setStock(goodsJson.optInt(StringCrypt.decrypt("")));
					goods.setSales(goodsJson.optInt(StringCrypt.decrypt("")));
					goods.setStatus(goodsJson.optInt(StringCrypt.decrypt("")));
					goods.setSortOrder(goodsJson.optInt(StringCrypt.decrypt("")));
					
					// Discount is read with optInt, so a fractional discount is truncated, e.g.
					// 8.5 is stored as 8.
					if (!goodsJson.isNull(StringCrypt.decrypt(""))) {
						goods.setDiscount(Integer.valueOf(goodsJson.optInt(StringCrypt.decrypt(""))));
					}
					
					goodsList.add(goods);
				}	
				
				// hasMore comes straight from the flag, false when absent, and the page number is
				// only set when it is true.
				goodsPage.setHasMore(json.optBoolean(StringCrypt.decrypt(""), false));
				if (goodsPage.hasMore()) {
					// The page number is the server page plus one, e.g. 1 gives 2.
					goodsPage.setPageNo(json.optInt(StringCrypt.decrypt("")) + 1);
				}				
			}
		}
		return goodsPage;
	}


	//请求个人首页
	public static PersonalHome parsePersonalHome(JSONObject json) {
		// Needs three nested objects, the person, tuserinfo and the tag object, since each is
		// dereferenced without a null check; the dynamic and date theme sections are optional. The
		// User, goods map, pictures, VIP tags and counters are gathered into one PersonalHome.
		PersonalHome myhome=new PersonalHome();
		JSONObject person =json.optJSONObject(StringCrypt.decrypt(""));
		
		User user=new User();
		user.setUserId(Long.valueOf(person.optLong(StringCrypt.decrypt(""))));
		// Nickname, pic and image go through getStringOrNull, so absent values stay null rather
		// than becoming empty text.
		user.setNickname(getStringOrNull(person, StringCrypt.decrypt("")));
		
		if (!person.isNull(StringCrypt.decrypt(""))) {
			user.setAge(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		}
		user.setPic(getStringOrNull(person, StringCrypt.decrypt("")));
		user.setImageUrl(getStringOrNull(person, StringCrypt.decrypt("")));
		// Height and weight fall back to a decoded constant when absent and are stored as doubles.
		if (person.isNull(StringCrypt.decrypt(""))) {
			user.setHeight(Double.valueOf(StringCrypt.decrypt("")));
		} else {
			user.setHeight(Double.valueOf(person.optDouble(StringCrypt.decrypt(""))));
		}
		if (person.isNull(StringCrypt.decrypt(""))) {
			user.setWeight(Double.valueOf(StringCrypt.decrypt("")));
		} else {
			user.setWeight(Double.valueOf(person.optDouble(StringCrypt.decrypt(""))));
		}
		user.setIntroduce(person.optString(StringCrypt.decrypt("")));
		user.setPlace(person.optString(StringCrypt.decrypt("")));
		user.setLove(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setVip(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setDiamond(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setAuthState(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setLevel(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setMateId(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		// Coordinates are written only when present, keeping the User defaults otherwise.
		if (!person.isNull(StringCrypt.decrypt(""))) {
			user.setLatitude(Double.valueOf(person.optDouble(StringCrypt.decrypt(""))));
		}
		if (!person.isNull(StringCrypt.decrypt(""))) {
			user.setLongitude(Double.valueOf(person.optDouble(StringCrypt.decrypt(""))));
		}
		user.setSalary(person.optString(StringCrypt.decrypt("")));
		user.setEducation(person.optString(StringCrypt.decrypt("")));
		user.setConstellation(person.optString(StringCrypt.decrypt("")));
		user.setZodiac(person.optString(StringCrypt.decrypt("")));
		user.setCar(person.optString(StringCrypt.decrypt("")));
		user.setHouse(person.optString(StringCrypt.decrypt("")));
		user.setSchool(person.optString(StringCrypt.decrypt("")));
		user.setLikeId(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setDiamond(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setVipTime(person.optString(StringCrypt.decrypt("")));
		// An absent user distance gets the decoded fallback instead of NaN.
		if (person.isNull(StringCrypt.decrypt(""))) {
			user.setDistance(Double.valueOf(StringCrypt.decrypt("")));
		} else {
			user.setDistance(Double.valueOf(person.optDouble(StringCrypt.decrypt(""))));
		}
		// Defaults to 1 when the value is missing
		if (person.isNull(StringCrypt.decrypt(""))) {
			user.setOnlineState(Integer.valueOf(1));
		} else {
			user.setOnlineState(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		}
		// Id, mate id, push count and title here go onto the PersonalHome, not onto the User.
		myhome.setId(person.optLong(StringCrypt.decrypt("")));
		myhome.setMateId(person.optLong(StringCrypt.decrypt("")));
		myhome.setPushCount(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		myhome.setTitle(person.optString(StringCrypt.decrypt("")));
		
		// The home distance defaults to 0.0 when absent, separate from the user distance above,
		// which uses a decoded fallback.
		if (!person.isNull(StringCrypt.decrypt(""))) {
			myhome.setDistance(person.optDouble(StringCrypt.decrypt("")));
		} else {
			myhome.setDistance(0.0);
		}
		user.setCreateTime(Long.valueOf(person.optLong(StringCrypt.decrypt(""))));
		user.setLoginTime(Long.valueOf(person.optLong(StringCrypt.decrypt(""))));
		user.setVipStartTime(Long.valueOf(person.optLong(StringCrypt.decrypt(""))));
		user.setVipEndTime(Long.valueOf(person.optLong(StringCrypt.decrypt(""))));
		user.setUpdateTime(Long.valueOf(person.optLong(StringCrypt.decrypt(""))));
		user.setCouponCount(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setFollowCount(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		user.setFansCount(Integer.valueOf(person.optInt(StringCrypt.decrypt(""))));
		
		// The goods array is read from the outer json, not from the person object; an absent or
		// empty array gives an empty map, and duplicate getKey values keep the last element.
		JSONArray idolsArray = json.optJSONArray(StringCrypt.decrypt(""));
		
		ConcurrentHashMap<Integer, Goods> map=new ConcurrentHashMap<Integer, Goods>();
		if(idolsArray!=null && idolsArray.length()>0){
			for (int i = 0; i < idolsArray.length(); i++) {
				JSONObject idolObject=idolsArray.optJSONObject(i);
				Goods goods=new Goods();
				goods.setId(idolObject.optLong(StringCrypt.decrypt("")));
				goods.setGoodsId(idolObject.optLong(StringCrypt.decrypt("")));
				goods.setName(idolObject.optString(StringCrypt.decrypt("")));
				goods.setPic(idolObject.optString(StringCrypt.decrypt("")));
				goods.setType(idolObject.optInt(StringCrypt.decrypt("")));
				goods.setPrice(idolObject.optInt(StringCrypt.decrypt("")));
				goods.setCount(idolObject.optInt(StringCrypt.decrypt("")));
				goods.setStock(idolObject.optInt(StringCrypt.decrypt("")));
				goods.setSort(idolObject.optInt(StringCrypt.decrypt("")));
				goods.setStatus(idolObject.optInt(StringCrypt.decrypt("")));
				// An absent discount gets a decoded fallback rather than NaN.
				if(idolObject.isNull(StringCrypt.decrypt(""))){
					goods.setDiscount(Double.valueOf(StringCrypt.decrypt("")));
				}else{
					goods.setDiscount(idolObject.optDouble(StringCrypt.decrypt("")));
				}
				map.put(goods.getKey(), goods);
			}
		}
		user.setGoodsMap(map);
		
		// The tuserinfo object is required, since its fields are read right away without a null
		// check.
		JSONObject tuserinfo=json.optJSONObject(StringCrypt.decrypt(""));
		AppointmentMessage appointmentMessage=new AppointmentMessage();
		appointmentMessage.setContent(tuserinfo.optString(StringCrypt.decrypt("")));
		appointmentMessage.setNickname(tuserinfo.optString(StringCrypt.decrypt("")));
		appointmentMessage.setVip(Integer.valueOf(tuserinfo.optInt(StringCrypt.decrypt(""))));
		appointmentMessage.setPic(tuserinfo.optString(StringCrypt.decrypt("")));
		appointmentMessage.setPlace(tuserinfo.optString(StringCrypt.decrypt("")));
		appointmentMessage.setAge(tuserinfo.optInt(StringCrypt.decrypt("")));
		
		// The dynamic section is optional; when present, its content becomes an empty string if
		// the content key is absent or null, so getContent is not null for it.
		if(!json.isNull(StringCrypt.decrypt(""))){
			JSONObject dynamicObject=json.optJSONObject(StringCrypt.decrypt(""));
			Dynamic dynamic=new Dynamic();
			if (!dynamicObject.isNull(StringCrypt.decrypt(""))) {
				dynamic.setContent(dynamicObject.optString(StringCrypt.decrypt("")));
			} else {
				dynamic.setContent("");
			}
			dynamic.setPic(dynamicObject.optString(StringCrypt.decrypt("")));
			dynamic.setVideo(dynamicObject.optString(StringCrypt.decrypt("")));
			dynamic.setVideoPhoto(dynamicObject.optString(StringCrypt.decrypt("")));
			myhome.setDynamic(dynamic);
		}
		
		// The date theme is attached only when its key is present; otherwise setDateTheme is never
		// called.
		if(!json.isNull(StringCrypt.decrypt(""))){
			JSONObject dateObject=json.optJSONObject(StringCrypt.decrypt(""));
			DateTheme dateTheme=new DateTheme();
			dateTheme.setId(dateObject.optLong(StringCrypt.decrypt("")));
			dateTheme.setTitle(dateObject.optString(StringCrypt.decrypt("")));
			dateTheme.setContent(dateObject.optString(StringCrypt.decrypt("")));
			dateTheme.setPic(dateObject.optString(StringCrypt.decrypt("")));
			myhome.setDateTheme(dateTheme);
		}
		
		// The tag object is required, since optJSONArray is called on it directly.
		JSONObject tag=json.optJSONObject(StringCrypt.decrypt(""));
		JSONArray des=tag.optJSONArray(StringCrypt.decrypt(""));
		if(des!=null&&des.length()>0){
			// The string array has exactly the JSON array's length; optString turns each entry
			// into text.
			String[] vips=new String[des.length()];
			for(int i=0;i<des.length();i++){
				vips[i]=des.optString(i);
			}
			// VIP tags are attached only for a non-empty array, so the bean keeps its default
			// otherwise.
			myhome.setVipTags(vips);
		}
		
		JSONArray picsArray = json.optJSONArray(StringCrypt.decrypt(""));
		// The picture list is always attached, empty when the array is absent or empty.
		List<Pic> pic=new ArrayList<Pic>();
		if(picsArray!=null && picsArray.length()>0){
			for (int i = 0; i < picsArray.length(); i++) {
				JSONObject picObject=picsArray.optJSONObject(i);
				Pic testPic = new Pic();
				testPic.setUrl(picObject.optString(StringCrypt.decrypt("")));
				testPic.setIsMain(Integer.valueOf(picObject.optInt(StringCrypt.decrypt(""))));
				pic.add(testPic);
			}
		}
		myhome.setPics(pic);
		
		myhome.setUser(user);
		// The look count comes from the tag object, not from person or tuserinfo.
		myhome.setLookCount(Integer.valueOf(tag.optInt(StringCrypt.decrypt(""))));
		
		myhome.setAppointmentMessage(appointmentMessage);
		// Negative counts are stored as zero
		if(tuserinfo.optInt(StringCrypt.decrypt(""))<0){
			myhome.setPlayCount(Integer.valueOf(0));
		}else{
			myhome.setPlayCount(Integer.valueOf(tuserinfo.optInt(StringCrypt.decrypt(""))));
		}
		// This write runs after the push count taken from the person object, so the value from
		// tuserinfo, clamped at zero, is the one that remains; e.g. -3 gives 0 and 5 stays 5.
		if(tuserinfo.optInt(StringCrypt.decrypt(""))<0){
			myhome.setPushCount(Integer.valueOf(0));
		}else{
			myhome.setPushCount(Integer.valueOf(tuserinfo.optInt(StringCrypt.decrypt(""))));
		}
		// These three counters come from the top-level json and default to 0 when absent.
		myhome.setDynamicCount(Integer.valueOf(json.optInt(StringCrypt.decrypt(""))));
		myhome.setInterestedCount(Integer.valueOf(json.optInt(StringCrypt.decrypt(""))));
		myhome.setMeCount(Integer.valueOf(json.optInt(StringCrypt.decrypt(""))));
		return myhome;
	}

	//请求个人首页图片
	public static List<Pic> parsePicList(JSONObject jsonObject) {
		// Returns an empty list, never null, when the key is absent, JSON null, not an array, or
		// an empty array.
		List<Pic> pics=new ArrayList<Pic>();
		if(!jsonObject.isNull(StringCrypt.decrypt(""))){
			JSONArray list = jsonObject.optJSONArray(StringCrypt.decrypt(""));
			if (list != null && list.length() != 0) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject testPic = list.optJSONObject(i);
					Pic pic = new Pic();
					// Ids are boxed from optLong, so absent ids become 0.
					pic.setUserId(Long.valueOf(testPic.optLong(StringCrypt.decrypt(""))));
					pic.setBigPic(testPic.optString(StringCrypt.decrypt("")));
					pic.setSmallPic(testPic.optString(StringCrypt.decrypt("")));
					pic.setPicId(Long.valueOf(testPic.optLong(StringCrypt.decrypt(""))));
					pic.setPriv(testPic.optInt(StringCrypt.decrypt("")));
					pic.setWidth(testPic.optInt(StringCrypt.decrypt("")));
					pic.setHeight(testPic.optInt(StringCrypt.decrypt("")));
					pic.setState(testPic.optInt(StringCrypt.decrypt("")));
					pic.setSort(testPic.optInt(StringCrypt.decrypt("")));
					pics.add(pic);
				}
			}
		}
		return pics;
	}
	
	//请求个人首页视频
	public static List<Video> parseVideoList(JSONObject jsonObject) {
		// Mirrors parsePicList for Video beans: never null, and empty for an absent, non-array or
		// empty value.
		List<Video> videos=new ArrayList<Video>();
		if(!jsonObject.isNull(StringCrypt.decrypt(""))){
			JSONArray list = jsonObject.optJSONArray(StringCrypt.decrypt(""));
			if (list != null && list.length() != 0) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject testVideo = list.optJSONObject(i);
					Video video = new Video();
					video.setUserId(Long.valueOf(testVideo.optLong(StringCrypt.decrypt(""))));
					video.setVideoUrl(testVideo.optString(StringCrypt.decrypt("")));
					video.setPhoto(testVideo.optString(StringCrypt.decrypt("")));
					video.setVideoId(Long.valueOf(testVideo.optLong(StringCrypt.decrypt(""))));
					video.setPriv(testVideo.optInt(StringCrypt.decrypt("")));
					videos.add(video);
				}
			}
		}
		return videos;
	}

	//用户列表（分页）
	public static PageList<User> parseUserPageList(JSONObject jsonObject) {
		// The Vector is attached first, so the returned page always has a list even when the key
		// is absent.
		PageList<User> pageList=new PageList<User>();
		Vector<User> pics=new Vector<User>();
		pageList.setList(pics);
		if(!jsonObject.isNull(StringCrypt.decrypt(""))){
			JSONArray list = jsonObject.optJSONArray(StringCrypt.decrypt(""));
			if (list != null ) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject testPic = list.optJSONObject(i);
					User pic = new User();
					pic.setUserId(Long.valueOf(testPic.optLong(StringCrypt.decrypt(""))));
					pic.setNickname(testPic.optString(StringCrypt.decrypt("")));
					pic.setLikeId(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
					pic.setAge(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
					
					pic.setPic(testPic.optString(StringCrypt.decrypt("")));
					pic.setAuthState(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
					pic.setVip(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
					pic.setLevel(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
					
					pic.setPlace(testPic.optString(StringCrypt.decrypt("")));
					pic.setGender(testPic.optInt(StringCrypt.decrypt("")));
					pic.setDiamond(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
					// An absent distance falls back to the decoded constant instead of NaN.
					if (testPic.isNull(StringCrypt.decrypt(""))) {
						pic.setDistance(Double.valueOf(StringCrypt.decrypt("")));
					} else {
						pic.setDistance(Double.valueOf(testPic.optDouble(StringCrypt.decrypt(""))));
					}
					pic.setSignature(testPic.optString(StringCrypt.decrypt("")));
					pic.setRelation(testPic.optInt(StringCrypt.decrypt("")));
					pics.add(pic);
				}
			}
			// Advance to the next page when the response says more data follows
			if(jsonObject.optBoolean(StringCrypt.decrypt(""), false)){
				// The next page is the server page plus one, so an absent page number gives 1.
				pageList.setNextPage(jsonObject.optInt(StringCrypt.decrypt(""))+1);
				pageList.setHasMore(true);
			}
		}
		return pageList;
	}
	
	/**
	 * There is no presence check on the key: optJSONArray returns null for an absent or non-array
	 * value, and the result is then an empty Vector. The fields match parseUserPageList without
	 * distance, diamond and relation.
	 */
	public static Vector<User> parseUserList2(JSONObject jsonObject) {
		Vector<User> pics=new Vector<User>();
		JSONArray list = jsonObject.optJSONArray(StringCrypt.decrypt(""));
		if (list != null ) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject testPic = list.optJSONObject(i);
				User pic = new User();
				pic.setUserId(Long.valueOf(testPic.optLong(StringCrypt.decrypt(""))));
				pic.setNickname(testPic.optString(StringCrypt.decrypt("")));
				pic.setLikeId(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
				pic.setAge(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
				
				pic.setPic(testPic.optString(StringCrypt.decrypt("")));
				pic.setAuthState(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
				pic.setVip(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
				pic.setLevel(Integer.valueOf(testPic.optInt(StringCrypt.decrypt(""))));
				
				pic.setPlace(testPic.optString(StringCrypt.decrypt("")));
				pic.setGender(testPic.optInt(StringCrypt.decrypt("")));
				pic.setSignature(testPic.optString(StringCrypt.decrypt("")));
				pics.add(pic);
			}
		}
		return pics;
	}
	
	/**
	 * Like parseUserList2, an absent or non-array value gives an empty Vector. Name, price and
	 * content go through getStringOrNull, so absent fields are null, and the price is kept as
	 * text.
	 */
	public static Vector<PayTag> parsePayTagList(JSONObject jsonObject) {
		Vector<PayTag> pics=new Vector<PayTag>();
		JSONArray list = jsonObject.optJSONArray(StringCrypt.decrypt(""));
		if (list != null ) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject testPic = list.optJSONObject(i);
				PayTag pic = new PayTag();
				pic.setId(testPic.optLong(StringCrypt.decrypt("")));
				
				pic.setName(getStringOrNull(testPic, StringCrypt.decrypt("")));
				pic.setPrice(getStringOrNull(testPic, StringCrypt.decrypt("")));
				pic.setContent(getStringOrNull(testPic, StringCrypt.decrypt("")));
				
				pics.add(pic);
			}
		}
		return pics;
	}


	/**
	 * 礼物列表
	 */
	public static PageList<Goods> parseGoodsPage2(JSONObject jsonObject) {
		// Items are attached through setItems before parsing; when the list key is present it must
		// hold an array. Paging fields are written on every call: the next page is the server page
		// plus one, so an absent page number gives 1, and hasMore mirrors the flag.
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> goodsList = new Vector<Goods>();
		pageList.setItems(goodsList);

		if (!jsonObject.isNull(StringCrypt.decrypt(""))) {
			JSONArray goodsArray = jsonObject
					.optJSONArray(StringCrypt.decrypt(""));
			// The array's length is read without a null check, so a present value that is not an
			// array is not tolerated.
			for (int i = 0; i < goodsArray.length(); i++) {
				JSONObject goodsJson = goodsArray.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(goodsJson.optLong(StringCrypt.decrypt("")));
				goods.setName(goodsJson.optString(StringCrypt.decrypt("")));
				goods.setImageUrl(goodsJson.optString(StringCrypt.decrypt("")));
				goods.setPrice(goodsJson.optInt(StringCrypt.decrypt("")));
				goods.setType(goodsJson.optInt(StringCrypt.decrypt("")));
				goods.setCount(goodsJson.optInt(StringCrypt.decrypt("")));
				goods.setStatus(goodsJson.optInt(StringCrypt.decrypt("")));
				goods.setSortOrder(goodsJson.optInt(StringCrypt.decrypt("")));
				goods.setCharm(goodsJson.optInt(StringCrypt.decrypt("")));
				goods.setWealth(goodsJson.optInt(StringCrypt.decrypt("")));
				goods.setStock(goodsJson.optInt(StringCrypt.decrypt("")));
				goods.setLevel(goodsJson.optInt(StringCrypt.decrypt("")));

				// An absent discount falls back to a decoded constant rather than NaN.
				if (goodsJson.isNull(StringCrypt.decrypt(""))) {
					goods.setDiscount(Double.valueOf(StringCrypt.decrypt("")));
				} else {
					goods.setDiscount(goodsJson.optDouble(StringCrypt.decrypt("")));
				}

				// userInfo
				if (!goodsJson.isNull(StringCrypt
						.decrypt(""))) {
					JSONObject userInfoJson = goodsJson.optJSONObject(StringCrypt
							.decrypt(""));
					// Only id and nickname are taken for the attached user; its other fields keep
					// the User defaults.
					User userInfo = new User();
					userInfo.setUserId(Long.valueOf(userInfoJson.optLong(StringCrypt
							.decrypt(""))));
					userInfo.setNickname(userInfoJson.optString(StringCrypt
							.decrypt("")));
					goods.setUser(userInfo);
				}

				goodsList.add(goods);
			}
		}

		pageList.setNextPage(jsonObject.optInt(StringCrypt
				.decrypt("")) + 1);
		pageList.setHasMore(jsonObject.optBoolean(StringCrypt
				.decrypt("")));
		return pageList;
	}

	/**
	 * 说说列表
	 *
	 * @param json
	 *            JSONObject
	 */
	public static PageList<Dynamic> parseDynamicPage2(JSONObject json) {
		// Returns the page at once, with its empty list attached, when the list key is absent or
		// null. Otherwise each element becomes a Dynamic with author, liked users, topics,
		// comments and pictures, and each sub-list is attached even when empty.
		PageList<Dynamic> dynamicList = new PageList<Dynamic>();
		Vector<Dynamic> dList = new Vector<Dynamic>();
		dynamicList.setItems(dList);

		if (json.isNull(StringCrypt.decrypt(""))) {
			return dynamicList;
		}

		JSONArray ja = json.optJSONArray(StringCrypt.decrypt(""));

		// A present but non-array value gives null from optJSONArray and leaves the list empty.
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				Dynamic d = new Dynamic();
				JSONObject t = ja.optJSONObject(i);
				d.setType(t.optInt(StringCrypt.decrypt("")));
				d.setDynamicId(Long.valueOf(t.optLong(StringCrypt.decrypt(""))));
				d.setContent(t.optString(StringCrypt.decrypt("")));
				d.setCreateTime(t.optString(StringCrypt.decrypt("")));
				d.setCategory(Integer.valueOf(t.optInt(StringCrypt.decrypt(""))));
				d.setVideoUrl(t.optString(StringCrypt.decrypt("")));
				d.setVoiceUrl(t.optString(StringCrypt.decrypt("")));

				// Latitude and longitude are written only when present, keeping the Dynamic
				// defaults otherwise.
				if (!t.isNull(StringCrypt.decrypt(""))) {
					d.setLatitude(t.optDouble(StringCrypt.decrypt("")));
				}

				if (!t.isNull(StringCrypt.decrypt(""))) {
					d.setLongitude(t.optDouble(StringCrypt.decrypt("")));
				}

				d.setAddress(t.optString(StringCrypt.decrypt("")));
				d.setLikeCount(t.optInt(StringCrypt.decrypt("")));
				d.setCommentCount(t.optInt(StringCrypt.decrypt("")));
				d.setShareCount(t.optInt(StringCrypt.decrypt("")));
				d.setCoverUrl(t.optString(StringCrypt.decrypt("")));
				d.setLiked(Boolean.valueOf(t.optBoolean(StringCrypt.decrypt(""))));

				// The author User is attached even when the nested object is absent, in which case
				// it holds only defaults.
				User u = new User();
				JSONObject uJson = t
						.optJSONObject(StringCrypt.decrypt(""));
				if (uJson != null) {
					u.setUserId(Long.valueOf(uJson.optLong(StringCrypt.decrypt(""))));
					u.setNickname(uJson.optString(StringCrypt.decrypt("")));
					u.setSex(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
					u.setAvatar(uJson.optString(StringCrypt.decrypt("")));
					u.setAge(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
					u.setHeight(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));

					// An absent author distance gets the decoded fallback instead of NaN.
					if (uJson.isNull(StringCrypt.decrypt(""))) {
						u.setDistance(Double.valueOf(StringCrypt.decrypt("")));
					} else {
						u.setDistance(Double.valueOf(uJson.optDouble(StringCrypt.decrypt(""))));
					}

					u.setVipLevel(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
					u.setCity(uJson.optString(StringCrypt.decrypt("")));
					u.setInvitationCode(uJson.optString(StringCrypt.decrypt("")));
					u.setOnlineStatus(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
					u.setChatStatus(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
				}
				d.setUser(u);

				ArrayList<User> userList = new ArrayList<User>();
				// Liked users carry only id and nickname here.
				JSONArray ul = t.optJSONArray(StringCrypt.decrypt(""));
				if (ul != null) {
					for (int j = 0; j < ul.length(); j++) {
						JSONObject uj = ul.optJSONObject(j);
						User user = new User();
						user.setUserId(Long.valueOf(uj.optLong(StringCrypt.decrypt(""))));
						user.setNickname(uj.optString(StringCrypt.decrypt("")));
						userList.add(user);
					}
				}
				d.setLikedUsers(userList);

				ArrayList<Topics> topicsList = new ArrayList<Topics>();
				JSONArray topicList = t.optJSONArray(StringCrypt.decrypt(""));
				if (topicList != null) {
					for (int j = 0; j < topicList.length(); j++) {
						JSONObject topicJson = topicList.optJSONObject(j);
						Topics topic = new Topics();
						topic.setName(topicJson.optString(StringCrypt.decrypt("")));
						topic.setId(topicJson.optLong(StringCrypt.decrypt("")));
						topicsList.add(topic);
					}
				}
				d.setTopics(topicsList);

				// comments
				ArrayList<DynamicComment> comments = new ArrayList<DynamicComment>();
				JSONArray commentList = t
						.optJSONArray(StringCrypt.decrypt(""));
				if (commentList != null) {
					for (int j = 0; j < commentList.length(); j++) {
						JSONObject com = commentList.optJSONObject(j);
						DynamicComment comment = new DynamicComment();
						comment.setId(Long.valueOf(com.optLong(StringCrypt.decrypt(""))));
						comment.setContent(com.optString(StringCrypt.decrypt("")));
						comment.setNickname(com.optString(StringCrypt.decrypt("")));
						comment.setUserId(com.optString(StringCrypt.decrypt("")));
						comment.setCreateTime(com.optString(StringCrypt.decrypt("")));
						// Reply nickname and reply user id are written together, only when the
						// presence check passes.
						if (!com.isNull(StringCrypt.decrypt(""))) {
							comment.setReplyNickname(com
									.optString(StringCrypt.decrypt("")));
							comment.setReplyUserId(com
									.optString(StringCrypt.decrypt("")));
						}
						comments.add(comment);
					}
				}
				d.setComments(comments);

				// pics
				ArrayList<MultiPictureBean> pl = new ArrayList<MultiPictureBean>();
				// Picture width and height come straight from optDouble, so absent sizes are NaN.
				JSONArray pictures = t.optJSONArray(StringCrypt.decrypt(""));
				if (pictures != null) {
					for (int j = 0; j < pictures.length(); j++) {
						JSONObject pJson = pictures.optJSONObject(j);
						MultiPictureBean pb = new MultiPictureBean();
						pb.setUrl(pJson.optString(StringCrypt.decrypt("")));
						pb.setThumbUrl(pJson.optString(StringCrypt.decrypt("")));
						pb.setWidth(pJson.optDouble(StringCrypt
								.decrypt("")));
						pb.setHeight(pJson.optDouble(StringCrypt
								.decrypt("")));
						pb.setType(pJson.optInt(StringCrypt
								.decrypt("")));
						pl.add(pb);
					}
				}
				d.setPictures(pl);

				dList.add(d);
			} // end for
		}

		// The cursor is the last item's sort key rendered as text, so a true more-flag relies on
		// at least one parsed item; with none, get(-1) throws an IndexOutOfBoundsException.
		if (json.optBoolean(StringCrypt.decrypt(""), false)) {
			dynamicList.setCursor(dList.get(dList.size()-1).getSortKey() + "");
			dynamicList.setHasMore(true);
		}
		return dynamicList;
	}


	/**
	 * 单条说说
	 *
	 * @param json
	 *            JSONObject
	 */
	public static Dynamic parseDynamic(JSONObject json) {
		// Parses one Dynamic: the owner id and following flag come from the top level, every other
		// field from a nested object that must be present. Sub-lists are attached even when empty,
		// except the long-content sections, which are set only when their array exists.
		Dynamic d = new Dynamic();
		d.setOwnerId(Long.valueOf(json.optLong(StringCrypt.decrypt(""))));

		d.setFollowing(Boolean.valueOf(json.optBoolean(StringCrypt.decrypt(""))));

		// optJSONObject returns null for an absent or non-object value, and t is used immediately,
		// so this object is required.
		JSONObject t = json.optJSONObject(StringCrypt.decrypt(""));

		d.setType(t.optInt(StringCrypt.decrypt("")));
		d.setDynamicId(Long.valueOf(t.optLong(StringCrypt.decrypt(""))));
		d.setContent(t.optString(StringCrypt.decrypt("")));
		d.setCreateTime(t.optString(StringCrypt.decrypt("")));
		d.setCategory(Integer.valueOf(t.optInt(StringCrypt.decrypt(""))));
		d.setVideoUrl(t.optString(StringCrypt.decrypt("")));
		d.setVoiceUrl(t.optString(StringCrypt.decrypt("")));

		if (!t.isNull(StringCrypt.decrypt(""))) {
			d.setLatitude(t.optDouble(StringCrypt.decrypt("")));
		}

		if (!t.isNull(StringCrypt.decrypt(""))) {
			d.setLongitude(t.optDouble(StringCrypt.decrypt("")));
		}

		d.setAddress(t.optString(StringCrypt.decrypt("")));
		d.setLikeCount(t.optInt(StringCrypt.decrypt("")));
		d.setCommentCount(t.optInt(StringCrypt.decrypt("")));
		d.setShareCount(t.optInt(StringCrypt.decrypt("")));
		d.setCoverUrl(t.optString(StringCrypt.decrypt("")));
		d.setLiked(Boolean.valueOf(t.optBoolean(StringCrypt.decrypt(""))));

		User u = new User();
		JSONObject uJson = t.optJSONObject(StringCrypt.decrypt(""));
		if (uJson != null) {
			u.setUserId(Long.valueOf(uJson.optLong(StringCrypt.decrypt(""))));
			u.setNickname(uJson.optString(StringCrypt.decrypt("")));
			u.setSex(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
			u.setAvatar(uJson.optString(StringCrypt.decrypt("")));
			u.setAge(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
			u.setHeight(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));

			// An absent author distance falls back to the decoded constant.
			if (uJson.isNull(StringCrypt.decrypt(""))) {
				u.setDistance(Double.valueOf(StringCrypt.decrypt("")));
			} else {
				u.setDistance(Double.valueOf(uJson.optDouble(StringCrypt.decrypt(""))));
			}

			u.setVipLevel(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
			u.setVipType(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
			u.setCity(uJson.optString(StringCrypt.decrypt("")));
			u.setInvitationCode(uJson.optString(StringCrypt.decrypt("")));
			u.setOnlineStatus(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
			u.setChatStatus(Integer.valueOf(uJson.optInt(StringCrypt.decrypt(""))));
		}
		d.setUser(u);

		ArrayList<User> userList = new ArrayList<User>();
		JSONArray ul = t.optJSONArray(StringCrypt.decrypt(""));
		if (ul != null) {
			for (int j = 0; j < ul.length(); j++) {
				JSONObject uj = ul.optJSONObject(j);
				User user = new User();
				user.setUserId(Long.valueOf(uj.optLong(StringCrypt.decrypt(""))));
				user.setNickname(uj.optString(StringCrypt.decrypt("")));
				// Liked users here also carry an avatar, unlike the list version in
				// parseDynamicPage2.
				user.setAvatar(uj.optString(StringCrypt.decrypt("")));
				userList.add(user);
			}
		}
		d.setLikedUsers(userList);

		ArrayList<Topics> topicsList = new ArrayList<Topics>();
		JSONArray topicList = t.optJSONArray(StringCrypt.decrypt(""));
		if (topicList != null) {
			for (int j = 0; j < topicList.length(); j++) {
				JSONObject topicJson = topicList.optJSONObject(j);
				Topics topic = new Topics();
				topic.setName(topicJson.optString(StringCrypt.decrypt("")));
				topic.setId(topicJson.optLong(StringCrypt.decrypt("")));
				topicsList.add(topic);
			}
		}
		d.setTopics(topicsList);

		// comments
		ArrayList<DynamicComment> comments = new ArrayList<DynamicComment>();
		JSONArray commentList = t.optJSONArray(StringCrypt.decrypt(""));
		if (commentList != null) {
			for (int j = 0; j < commentList.length(); j++) {
				JSONObject com = commentList.optJSONObject(j);
				DynamicComment comment = new DynamicComment();
				comment.setId(Long.valueOf(com.optLong(StringCrypt.decrypt(""))));
				comment.setContent(com.optString(StringCrypt.decrypt("")));
				comment.setNickname(com.optString(StringCrypt.decrypt("")));
				comment.setUserId(com.optString(StringCrypt.decrypt("")));
				comment.setAvatar(com.optString(StringCrypt.decrypt("")));
				comment.setCreateTime(com.optString(StringCrypt.decrypt("")));
				// Every comment gets the same type, taken from a decoded constant rather than from
				// the JSON.
				comment.setCommentType(StringCrypt.decrypt(""));

				if (!com.isNull(StringCrypt.decrypt(""))) {
					comment.setReplyNickname(com.optString(StringCrypt.decrypt("")));
					comment.setReplyUserId(com.optString(StringCrypt.decrypt("")));
				}
				comments.add(comment);
			}
		}
		d.setComments(comments);

		// pics
		ArrayList<MultiPictureBean> pl = new ArrayList<MultiPictureBean>();
		JSONArray pictures = t.optJSONArray(StringCrypt.decrypt(""));
		if (pictures != null) {
			for (int j = 0; j < pictures.length(); j++) {
				JSONObject pJson = pictures.optJSONObject(j);
				MultiPictureBean pb = new MultiPictureBean();
				pb.setUrl(pJson.optString(StringCrypt.decrypt("")));
				pb.setThumbUrl(pJson.optString(StringCrypt.decrypt("")));
				pb.setWidth(pJson.optDouble(StringCrypt.decrypt("")));
				pb.setHeight(pJson.optDouble(StringCrypt.decrypt("")));
				pb.setType(pJson.optInt(StringCrypt.decrypt("")));
				pl.add(pb);
			}
		}
		d.setPictures(pl);

		JSONArray subContentList = t
				.optJSONArray(StringCrypt.decrypt(""));
		// Without the array, setSections is never called and the Dynamic keeps its default
		// sections.
		if (subContentList != null) {
			ArrayList<LongContentSection> lcl = new ArrayList<LongContentSection>();
			for (int i = 0; i < subContentList.length(); i++) {
				JSONObject ct = subContentList.optJSONObject(i);
				LongContentSection content = new LongContentSection();
				content.setText(ct.optString(StringCrypt.decrypt("")));
				content.setImageUrl(ct.optString(StringCrypt.decrypt("")));
				// An absent section width or height becomes 0 rather than NaN.
				if (!ct.isNull(StringCrypt.decrypt(""))) {
					content.setWidth(Double.valueOf(ct.optDouble(StringCrypt.decrypt(""))));
				} else {
					content.setWidth(Double.valueOf(0));
				}
				if (!ct.isNull(StringCrypt.decrypt(""))) {
					content.setHeight(Double.valueOf(ct.optDouble(StringCrypt.decrypt(""))));
				} else {
					content.setHeight(Double.valueOf(0));
				}
				lcl.add(content);
			}
			d.setSections(lcl);
		}
		return d;
	}

	// Missing or null values stay null.
	public static AppointmentEntry parseAppointmentEntry(JSONObject json) {
		// Only six numeric fields are read, and every other AppointmentEntry field keeps its
		// default; a present but non-numeric value passes the null check and arrives as NaN.
		AppointmentEntry entry = new AppointmentEntry();
		if (json.isNull(StringCrypt.decrypt(""))) {
			entry.setLatitude(null);
		} else {
			entry.setLatitude(Double.valueOf(json.optDouble(StringCrypt.decrypt(""))));
		}
		if (json.isNull(StringCrypt.decrypt(""))) {
			entry.setLongitude(null);
		} else {
			entry.setLongitude(json.optDouble(StringCrypt.decrypt("")));
		}
		if (json.isNull(StringCrypt.decrypt(""))) {
			entry.setPrice(null);
		} else {
			entry.setPrice(json.optDouble(StringCrypt.decrypt("")));
		}
		if (json.isNull(StringCrypt.decrypt(""))) {
			entry.setDeposit(null);
		} else {
			entry.setDeposit(json.optDouble(StringCrypt.decrypt("")));
		}
		if (json.isNull(StringCrypt.decrypt(""))) {
			entry.setDistance(null);
		} else {
			entry.setDistance(json.optDouble(StringCrypt.decrypt("")));
		}
		if (json.isNull(StringCrypt.decrypt(""))) {
			entry.setScore(null);
		} else {
			entry.setScore(json.optDouble(StringCrypt.decrypt("")));
		}
		return entry;
	}


	/**
	 * Gives one SignLog per element with day, month, year and the signed flag, in array order; the
	 * Vector is empty when the key is absent, and a present value must be an array.
	 */
	public static Vector<SignLog> parseSignLogs(JSONObject json) {
		Vector<SignLog> vs = new Vector<SignLog>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray array = json
					.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				SignLog sl = new SignLog();
				sl.setDay(obj.optInt(StringCrypt.decrypt("")));
				sl.setMonth(obj.optInt(StringCrypt.decrypt("")));
				sl.setYear(obj.optInt(StringCrypt.decrypt("")));
				sl.setSigned(obj.optBoolean(StringCrypt.decrypt("")));
				vs.add(sl);
			}
		}
		return vs;
	}

	/**
	 * Accepts a null json and then returns an empty Sign, as it also does when the nested key is
	 * absent; a present nested value must be an object. An absent reward arrives as NaN from
	 * optDouble.
	 */
	public static Sign parseSign(JSONObject json) {
		Sign s = new Sign();
		if (json != null && !json.isNull(StringCrypt.decrypt(""))) {
			JSONObject obj = json.optJSONObject(StringCrypt.decrypt(""));
			s.setTitle(obj.optString(StringCrypt.decrypt("")));
			s.setContent(obj.optString(StringCrypt.decrypt("")));
			s.setReward(obj.optDouble(StringCrypt.decrypt("")));
			s.setContinuousDays(obj.optInt(StringCrypt.decrypt("")));
		}
		return s;
	}

	/**
	 * List, hasMore and next page are written on every call, so with an absent list key the page
	 * is empty and the next page is the server page plus one, e.g. 1 when the page number is
	 * absent.
	 */
	public static PageList<Topics> parseTopicPage(JSONObject json) {
		PageList<Topics> list = new PageList<Topics>();
		Vector<Topics> v = new Vector<Topics>();
		// A present list value must be an array, since its length is read directly.
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray array = json
					.optJSONArray(StringCrypt.decrypt(""));
			for (int idx = 0; idx < array.length(); idx++) {
				Topics t = new Topics();
				JSONObject obj = array.optJSONObject(idx);
				t.setId(obj.optLong(StringCrypt.decrypt("")));
				t.setIcon(obj.optString(StringCrypt.decrypt("")));
				t.setName(obj.optString(StringCrypt.decrypt("")));
				t.setFollowed(Boolean.valueOf(obj.optBoolean(StringCrypt.decrypt(""))));
				v.add(t);
			}
		}
		list.setList(v);
		list.setHasMore(json.optBoolean(StringCrypt.decrypt("")));
		list.setNextPage(json.optInt(StringCrypt.decrypt("")) + 1);
		return list;
	}

	/**
	 * Follows the paging rule of parseTopicPage but returns a TopicList holding Topic beans with
	 * id, icon and name.
	 */
	public static TopicList parseTopicList(JSONObject json) {
		TopicList tl = new TopicList();
		List<Topic> l = new ArrayList<Topic>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray array = json
					.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < array.length(); i++) {
				Topic topic = new Topic();
				JSONObject obj = array.optJSONObject(i);
				topic.setId(Long.valueOf(obj.optLong(StringCrypt.decrypt(""))));
				topic.setIcon(obj.optString(StringCrypt.decrypt("")));
				topic.setName(obj.optString(StringCrypt.decrypt("")));
				l.add(topic);
			}
		}
		tl.setTopics(l);
		tl.setHasMore(json.optBoolean(StringCrypt.decrypt("")));
		tl.setNextPage(json.optInt(StringCrypt.decrypt("")) + 1);
		return tl;
	}

	/**
	 * Returns early with an empty attached list when the key is absent. Distance is kept as text,
	 * and the author id is written through setId rather than setUserId, as parseHome also does.
	 */
	public static PageList<Dynamic> parseDynamicPage(JSONObject json) {
		PageList<Dynamic> list = new PageList<Dynamic>();
		Vector<Dynamic> datas = new Vector<Dynamic>();
		list.setList(datas );
		if (json.isNull(StringCrypt.decrypt(""))) {
			return list;
		}
		JSONArray array = json.optJSONArray(StringCrypt.decrypt(""));
		if (array != null) {
			for (int idx = 0; idx < array.length(); idx++) {
				Dynamic d = new Dynamic();
				JSONObject obj = array.optJSONObject(idx);
				d.setId(Long.valueOf(obj.optLong(StringCrypt.decrypt(""))));
				d.setContent(obj.optString(StringCrypt.decrypt("")));
				d.setCreateTime(obj.optString(StringCrypt.decrypt("")));
				d.setType(Integer.valueOf(obj.optInt(StringCrypt.decrypt(""))));
				d.setAddress(obj.optString(StringCrypt.decrypt("")));
				d.setCity(obj.optString(StringCrypt.decrypt("")));
				if (!obj.isNull(StringCrypt.decrypt("")))
					d.setLatitude(obj.optDouble(StringCrypt.decrypt("")));
				if (!obj.isNull(StringCrypt.decrypt("")))
					d.setLongitude(obj.optDouble(StringCrypt.decrypt("")));
				// Distance is stored as the raw string, empty when absent.
				d.setDistance(obj.optString(StringCrypt.decrypt("")));
				d.setLikeCount(obj.optInt(StringCrypt.decrypt("")));
				d.setCommentCount(obj.optInt(StringCrypt.decrypt("")));
				d.setViewCount(obj.optInt(StringCrypt.decrypt("")));
				d.setShareUrl(obj.optString(StringCrypt.decrypt("")));
				d.setLiked(Boolean.valueOf(obj.optBoolean(StringCrypt.decrypt(""))));

				User user = new User();
				JSONObject userObj = obj.optJSONObject(StringCrypt.decrypt(""));
				// Without the nested user object the Dynamic still gets a User holding only
				// defaults.
				if (userObj != null) {
					user.setId(Long.valueOf(userObj.optLong(StringCrypt.decrypt(""))));
					user.setNickname(userObj.optString(StringCrypt.decrypt("")));
					user.setSex(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setAge(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setVipLevel(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setAvatarUrl(userObj.optString(StringCrypt.decrypt("")));
					user.setCharmLevel(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setWealthLevel(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					// An absent user distance gets the decoded fallback instead of NaN.
					if (userObj.isNull(StringCrypt.decrypt("")))
						user.setDistance(Double.valueOf(StringCrypt.decrypt("")));
					else
						user.setDistance(Double.valueOf(userObj.optDouble(StringCrypt.decrypt(""))));
					user.setOnlineStatus(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setSignature(userObj.optString(StringCrypt.decrypt("")));
					user.setCity(userObj.optString(StringCrypt.decrypt("")));
				}
				d.setUser(user);

				ArrayList<Topics> ts = new ArrayList<Topics>();
				JSONArray array2 = obj.optJSONArray(StringCrypt.decrypt(""));
				if (array2 != null) {
					for (int idx2 = 0; idx2 < array2.length(); idx2++) {
						JSONObject other = array2.optJSONObject(idx2);
						Topics dtopic = new Topics();
						dtopic.setName(other.optString(StringCrypt.decrypt("")));
						dtopic.setId(other.optLong(StringCrypt.decrypt("")));
						ts.add(dtopic);
					}
				}
				d.setTopicsList(ts);
				ArrayList<User> us = new ArrayList<User>();
				JSONArray u1 = obj.optJSONArray(StringCrypt.decrypt(""));
				if (u1 != null) {
					for (int idx2 = 0; idx2 < u1.length(); idx2++) {
						JSONObject someone = u1.optJSONObject(idx2);
						User user2 = new User();
						user2.setId(Long.valueOf(someone.optLong(StringCrypt.decrypt(""))));
						user2.setNickname(someone.optString(StringCrypt.decrypt("")));
						us.add(user2);
					}
				}
				d.setLikeUsers(us);

				ArrayList<DynamicComment> dc = new ArrayList<DynamicComment>();
				JSONArray array3 = obj.optJSONArray(StringCrypt.decrypt(""));
				if (array3 != null) {
					for (int idx3 = 0; idx3 < array3.length(); idx3++) {
						JSONObject c = array3.optJSONObject(idx3);
						DynamicComment dynamicc = new DynamicComment();
						dynamicc.setId(Long.valueOf(c.optLong(StringCrypt.decrypt(""))));
						dynamicc.setUserName(c.optString(StringCrypt.decrypt("")));
						dynamicc.setContent(c.optString(StringCrypt.decrypt("")));
						dynamicc.setCreateTime(c.optString(StringCrypt.decrypt("")));
						// Reply user id and name are written only when the presence check passes,
						// and always together.
						if (!c.isNull(StringCrypt.decrypt(""))) {
							dynamicc.setReplyUserId(c.optString(StringCrypt.decrypt("")));
							dynamicc.setReplyUserName(c.optString(StringCrypt.decrypt("")));
						}
						dc.add(dynamicc);
					}
				}
				d.setComments(dc);

				ArrayList<MultiPictureBean> dp = new ArrayList<MultiPictureBean>();
				// Picture sizes come straight from optDouble, so absent sizes are NaN, while the
				// thumbnail goes through setThumbnailUrl.
				JSONArray array4 = obj.optJSONArray(StringCrypt.decrypt(""));
				if (array4 != null) {
					for (int idx4 = 0; idx4 < array4.length(); idx4++) {
						JSONObject p = array4.optJSONObject(idx4);
						MultiPictureBean dynamicp = new MultiPictureBean();
						dynamicp.setUrl(p.optString(StringCrypt.decrypt("")));
						dynamicp.setThumbnailUrl(p.optString(StringCrypt.decrypt("")));
						dynamicp.setWidth(p.optDouble(StringCrypt.decrypt("")));
						dynamicp.setHeight(p.optDouble(StringCrypt.decrypt("")));
						dynamicp.setType(p.optInt(StringCrypt.decrypt("")));
						dp.add(dynamicp);
					}
				}
				d.setPictures(dp);
				datas.add(d);
			}
		}
		// Paging advances only when more data is flagged, to the server page plus one; otherwise
		// the defaults stay.
		if (json.optBoolean(StringCrypt.decrypt(""), false)) {
			list.setNextPage(json.optInt(StringCrypt.decrypt("")) + 1);
			list.setHasMore(true);
		}
		return list;
	}

	/**
	 * Assembles the home data from four optional sections: topics, a notice, ads and a list of
	 * dynamics, each read only when its key is present, with present list values required to be
	 * arrays. The notice, every list and the dynamic list bean are attached even when their key is
	 * absent, so the result's getters give empty beans rather than null.
	 */
	public static Home parseHome(JSONObject json) {
		Home home = new Home();
		home.setTitle(json.optString(StringCrypt.decrypt("")));
		home.setContent(json.optString(StringCrypt.decrypt("")));
		home.setStatus(json.optInt(StringCrypt.decrypt("")));

		List<Topic> topics = new ArrayList<Topic>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray topicArray = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i =0;i<topicArray.length();++i) {
				JSONObject obj = topicArray.optJSONObject(i);
				Topic t = new Topic();
				t.setId(Long.valueOf(obj.optLong(StringCrypt.decrypt(""))));
				t.setName(obj.optString(StringCrypt.decrypt("")));
				t.setIcon(obj.optString(StringCrypt.decrypt("")));
				t.setDynamicCount(obj.optInt(StringCrypt.decrypt("")));
				topics.add(t);
			}
		}
		home.setTopics(topics);

		// The notice is created and attached whether or not its key is present; absent fields
		// leave it at its defaults.
		Notice notice = new Notice();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONObject noticeObj = json.optJSONObject(StringCrypt.decrypt(""));
			notice.setTitle(noticeObj.optString(StringCrypt.decrypt("")));
			notice.setContent(noticeObj.optString(StringCrypt.decrypt("")));
			notice.setType(noticeObj.optInt(StringCrypt.decrypt("")));
		}
		home.setNotice(notice);

		List<Ad> ads = new ArrayList<Ad>();
		// Ads keep array order; the id and position are ints from optInt.
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray adArray = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < adArray.length(); i++) {
				Ad ad = new Ad();
				JSONObject obj = adArray.optJSONObject(i);
				ad.setId(obj.optInt(StringCrypt.decrypt("")));
				ad.setImageUrl(obj.optString(StringCrypt.decrypt("")));
				ad.setTitle(obj.optString(StringCrypt.decrypt("")));
				ad.setLinkType(obj.optInt(StringCrypt.decrypt("")));
				ad.setLinkUrl(obj.optString(StringCrypt.decrypt("")));
				ad.setPosition(obj.optInt(StringCrypt.decrypt("")));
				ads.add(ad);
			}
		}
		home.setAds(ads);

		HomeDynamicList hml = new HomeDynamicList();
		List<Dynamic> ds = new ArrayList<Dynamic>();
		if (!json.isNull(StringCrypt.decrypt(""))) {
			JSONArray dynamicArray = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < dynamicArray.length(); i++) {
				JSONObject obj = dynamicArray.optJSONObject(i);
				Dynamic d = new Dynamic();
				d.setId(Long.valueOf(obj.optLong(StringCrypt.decrypt(""))));
				d.setContent(obj.optString(StringCrypt.decrypt("")));
				d.setCreateTime(obj.optString(StringCrypt.decrypt("")));
				// Type is written only when present, keeping the Dynamic default otherwise.
				if (!obj.isNull(StringCrypt.decrypt(""))) {
					d.setType(Integer.valueOf(obj.optInt(StringCrypt.decrypt(""))));
				}
				List<Topic> t = new ArrayList<Topic>();
				// The dynamic's topics are read only when present, and the value must then be an
				// array.
				if (!obj.isNull(StringCrypt.decrypt(""))) {
					JSONArray t_array = obj.optJSONArray(StringCrypt.decrypt(""));
					for (int j = 0; j < t_array.length(); j++) {
						JSONObject t_obj = t_array.optJSONObject(j);
						Topic topic = new Topic();
						topic.setId(Long.valueOf(t_obj.optLong(StringCrypt.decrypt(""))));
						topic.setName(t_obj.optString(StringCrypt.decrypt("")));
						t.add(topic);

					}
				}
				d.setTopics(t);
				d.setAddress(obj.optString(StringCrypt.decrypt("")));
				d.setStatus(obj.optInt(StringCrypt.decrypt("")));
				d.setCity(obj.optString(StringCrypt.decrypt("")));
				d.setTitle(obj.optString(StringCrypt.decrypt("")));
				if (!obj.isNull(StringCrypt.decrypt(""))) {
					d.setLatitude(obj.optDouble(StringCrypt.decrypt("")));
				}
				if (!obj.isNull(StringCrypt.decrypt(""))) {
					d.setLongitude(obj.optDouble(StringCrypt.decrypt("")));
				}
				// Image width and height become 0.0 when absent, so a missing size is not NaN.
				if (!obj.isNull(StringCrypt.decrypt(""))) {
					d.setImageWidth(Double.valueOf(obj.optDouble(StringCrypt.decrypt(""))));
				} else {
					d.setImageWidth(Double.valueOf(0.0));
				}
				
				if (!obj.isNull(StringCrypt.decrypt(""))) {
					d.setImageHeight(Double.valueOf(obj.optDouble(StringCrypt.decrypt(""))));
				} else {
					d.setImageHeight(Double.valueOf(0.0));
				}
				d.setDistance(obj.optString(StringCrypt.decrypt("")));
				d.setCommentCount(obj.optInt(StringCrypt.decrypt("")));
				d.setLikeCount(obj.optInt(StringCrypt.decrypt("")));
				d.setViewCount(obj.optInt(StringCrypt.decrypt("")));
				d.setLiked(Boolean.valueOf(obj.optBoolean(StringCrypt.decrypt(""))));
				d.setShareUrl(obj.optString(StringCrypt.decrypt("")));
				User user = new User();
				// Author fields are read only when the nested user key is present, and the value
				// must then be an object; the distance here has no fallback, so an absent distance
				// becomes NaN.
				if (!obj.isNull(StringCrypt.decrypt(""))) {
					JSONObject userObj = obj.optJSONObject(StringCrypt.decrypt(""));
					user.setId((Long.valueOf(userObj.optLong(StringCrypt.decrypt("")))));
					user.setNickname(userObj.optString(StringCrypt.decrypt("")));
					user.setSex(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setAge(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setVipLevel(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setAvatarUrl(userObj.optString(StringCrypt.decrypt("")));
					user.setCharmLevel(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setWealthLevel(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
					user.setDistance(Double.valueOf(userObj.optDouble(StringCrypt.decrypt(""))));
					user.setLastActiveTime(userObj.optString(StringCrypt.decrypt("")));
					user.setOccupation(userObj.optString(StringCrypt.decrypt("")));
					user.setAuthStatus(Integer.valueOf(userObj.optInt(StringCrypt.decrypt(""))));
				}
				d.setUser(user);
				ds.add(d);
			}
		}
		hml.setDynamics(ds);
		// The next page is the server page plus one and hasMore mirrors the flag; both are written
		// on every call.
		hml.setNextPage(json.optInt(StringCrypt.decrypt("")) + 1);
		hml.setHasMore(json.optBoolean(StringCrypt.decrypt("")));
		// Debug log of the more-flag; it does not affect the result.
		Logger.debug(StringCrypt.decrypt(""), StringCrypt.decrypt("") + json.optBoolean(StringCrypt.decrypt("")));
		home.setDynamicList(hml);
		return home;
	}


	/**
	 * 相亲主题分页
	 */
	public static PageList<DateTheme> parseDateThemePage(JSONObject json) {
		// List, hasMore and next page are set on every call; the list is empty when the data key
		// is absent, and a present value must be an array.
		PageList<DateTheme> dateThemes = new PageList<DateTheme>();
		Vector<DateTheme> news = new Vector<DateTheme>();
		if(!json.isNull(StringCrypt.decrypt(""))){
			JSONArray data = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < data.length(); i++) {
				DateTheme theme = new DateTheme();
				JSONObject item = data.optJSONObject(i);
				theme.setId(item.optLong(StringCrypt.decrypt("")));
				theme.setName(item.optString(StringCrypt.decrypt("")));
				theme.setImageUrl(item.optString(StringCrypt.decrypt("")));
				// Hot, new and single flags are boxed from optBoolean, so absent flags are false.
				theme.setHot(Boolean.valueOf(item.optBoolean(StringCrypt.decrypt(""))));
				theme.setIsNew(Boolean.valueOf(item.optBoolean(StringCrypt.decrypt(""))));
				theme.setSingle(Boolean.valueOf(item.optBoolean(StringCrypt.decrypt(""))));
				theme.setCount(item.optInt(StringCrypt.decrypt("")));
				news.add(theme);
			}
		}
		dateThemes.setList(news);
		dateThemes.setHasMore(json.optBoolean(StringCrypt.decrypt("")));
		dateThemes.setNextPage(json.optInt(StringCrypt.decrypt("")) + 1);
		return dateThemes;
	}

	/**
	 * Uses the same element fields and paging rule as parseDateThemePage but stores them in a
	 * ThemeList with an ArrayList.
	 */
	public static ThemeList parseThemeList(JSONObject json){
		ThemeList themeList = new ThemeList();
		List<DateTheme> themes = new ArrayList<>();
		if(!json.isNull(StringCrypt.decrypt(""))){
			JSONArray data = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < data.length(); i++) {
				DateTheme theme = new DateTheme();
				JSONObject item = data.optJSONObject(i);
				theme.setId(item.optLong(StringCrypt.decrypt("")));
				theme.setName(item.optString(StringCrypt.decrypt("")));
				theme.setImageUrl(item.optString(StringCrypt.decrypt("")));
				theme.setHot(Boolean.valueOf(item.optBoolean(StringCrypt.decrypt(""))));
				theme.setIsNew(Boolean.valueOf(item.optBoolean(StringCrypt.decrypt(""))));
				theme.setSingle(Boolean.valueOf(item.optBoolean(StringCrypt.decrypt(""))));
				theme.setCount(item.optInt(StringCrypt.decrypt("")));
				themes.add(theme);
			}
		}
		themeList.setThemes(themes);
		themeList.setHasMore(json.optBoolean(StringCrypt.decrypt("")));
		themeList.setNextPage(json.optInt(StringCrypt.decrypt("")) + 1);
		return themeList;
	}

	/**
	 * Combines a paged list of HotPlace items with the theme's own image, description and share
	 * link. Each place gets a User built from flat fields on the place element itself, not from a
	 * nested object.
	 */
	public static SingleTheme parseSingleTheme(JSONObject json){
		SingleTheme theme = new SingleTheme();
		PageList<HotPlace> hotPlacePageList = new PageList<>();
		Vector<HotPlace> hotPlaceVector = new Vector<>();
		if(!json.isNull(StringCrypt.decrypt(""))){
			JSONArray array = json.optJSONArray(StringCrypt.decrypt(""));
			for(int i = 0;i < array.length();i++) {
				JSONObject item = array.optJSONObject(i);
				HotPlace hotPlace = new HotPlace();
				User user = new User();
				hotPlace.setId(item.optLong(StringCrypt.decrypt("")));
				hotPlace.setTitle(item.optString(StringCrypt.decrypt("")));
				hotPlace.setImageUrl(item.optString(StringCrypt.decrypt("")));
				hotPlace.setDescription(item.optString(StringCrypt.decrypt("")));
				hotPlace.setAddress(item.optString(StringCrypt.decrypt("")));
				user.setUserId(Long.valueOf(item.optLong(StringCrypt.decrypt(""))));
				user.setNickname(item.optString(StringCrypt.decrypt("")));
				user.setAvatarUrl(item.optString(StringCrypt.decrypt("")));
				user.setAge(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				user.setSex(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				hotPlace.setToGoCount(item.optInt(StringCrypt.decrypt("")));
				hotPlace.setAttendCount(item.optInt(StringCrypt.decrypt("")));
				// The users who want to go are attached only when their key is present, whose
				// value must then be an array; otherwise setToGoUsers is not called.
				if(!item.isNull(StringCrypt.decrypt(""))){
					List<User> myJoinUserList = new ArrayList<>();
					JSONArray users = item.optJSONArray(StringCrypt.decrypt(""));
					for(int j = 0;j<users.length();j++){
						JSONObject itemUser = users.optJSONObject(j);
						User myjoinuser = new User();
						myjoinuser.setUserId(Long.valueOf(itemUser.optLong(StringCrypt.decrypt(""))));
						myjoinuser.setNickname(itemUser.optString(StringCrypt.decrypt("")));
						myjoinuser.setAvatarUrl(itemUser.optString(StringCrypt.decrypt("")));
						myJoinUserList.add(myjoinuser);
					}
					hotPlace.setToGoUsers(myJoinUserList);
				}
				// The distance keeps the HotPlace default when absent.
				if(!item.isNull(StringCrypt.decrypt(""))) {
					hotPlace.setDistance(item.optDouble(StringCrypt.decrypt("")));
				}
				hotPlace.setWantGo(item.optBoolean(StringCrypt.decrypt("")));
				hotPlace.setUser(user);
				hotPlaceVector.add(hotPlace);
			}
		}
		// Paging is written on every call: hasMore mirrors the flag and the next page is the
		// server page plus one.
		hotPlacePageList.setList(hotPlaceVector);
		hotPlacePageList.setHasMore(json.optBoolean(StringCrypt.decrypt("")));
		hotPlacePageList.setNextPage(json.optInt(StringCrypt.decrypt("")) + 1);
		theme.setImageUrl(json.optString(StringCrypt.decrypt("")));
		theme.setDescription(json.optString(StringCrypt.decrypt("")));
		theme.setShareUrl(json.optString(StringCrypt.decrypt("")));
		theme.setHotPlaces(hotPlacePageList);
		return theme;
	}

	/**
	 * Accepts a null argument and returns an empty DateThemeDetail. Coordinates become null when
	 * absent, and the distance is set to 0.0 whenever it is absent, zero or not a number.
	 */
	public static DateThemeDetail parseDateThemeDetail(JSONObject json){
		DateThemeDetail dateTheme = new DateThemeDetail();
		if(json != null ){
			dateTheme.setName(json.optString(StringCrypt.decrypt("")));
			dateTheme.setAddress(json.optString(StringCrypt.decrypt("")));
			if(!json.isNull(StringCrypt.decrypt(""))) {
				dateTheme.setLatitude(Double.valueOf(json.optDouble(StringCrypt.decrypt(""))));
			}else {
				dateTheme.setLatitude((Double)null);
			}
			if(!json.isNull(StringCrypt.decrypt(""))) {
				dateTheme.setLongitude(Double.valueOf(json.optDouble(StringCrypt.decrypt(""))));
			}else {
				dateTheme.setLongitude((Double)null);
			}
			dateTheme.setImageUrl(json.optString(StringCrypt.decrypt("")));
			dateTheme.setLogText(json.optString(StringCrypt.decrypt("")));
			dateTheme.setId(Long.valueOf(json.optLong(StringCrypt.decrypt(""))));
			dateTheme.setShareUrl(json.optString(StringCrypt.decrypt("")));
			dateTheme.setDescription(json.optString(StringCrypt.decrypt("")));
			dateTheme.setThemeType(json.optInt(StringCrypt.decrypt("")));
			dateTheme.setStatus(json.optInt(StringCrypt.decrypt("")));
			dateTheme.setWanted(json.optBoolean(StringCrypt.decrypt("")));
			dateTheme.setCreateTime(json.optLong(StringCrypt.decrypt("")));
			if(!json.isNull(StringCrypt.decrypt(""))) {
				// optDouble is evaluated twice on the same key; e.g. 3.2 is kept, while 0 or a
				// text value, which optDouble reads as NaN, both end up as 0.0.
				if(0.0!=json.optDouble(StringCrypt.decrypt(""))&&!Double.isNaN(json.optDouble(StringCrypt.decrypt("")))) {
					dateTheme.setDistance(json.optDouble(StringCrypt.decrypt("")));
				}else {
					dateTheme.setDistance(0.0);
				}
			}else {
				dateTheme.setDistance(0.0);
			}
			
			dateTheme.setHot(json.optBoolean(StringCrypt.decrypt("")));
			dateTheme.setIsNew(json.optBoolean(StringCrypt.decrypt("")));
			dateTheme.setRecommended(json.optBoolean(StringCrypt.decrypt("")));
			dateTheme.setInterestedCount(json.optLong(StringCrypt.decrypt("")));
			List <User> userList=new ArrayList<>();
			// Interested users get only id, nickname and avatar, and the list is attached even
			// when empty; a present value must be an array.
			if(!json.isNull(StringCrypt.decrypt(""))){
				JSONArray user = json.optJSONArray(StringCrypt.decrypt(""));
				for (int i = 0; i < user.length(); i++) {
					JSONObject item = user.optJSONObject(i);
					User waitwituser = new User();
					waitwituser.setUserId(Long.valueOf(item.optLong(StringCrypt.decrypt(""))));
					waitwituser.setNickname(item.optString(StringCrypt.decrypt("")));
					waitwituser.setAvatarUrl(item.optString(StringCrypt.decrypt("")));
					userList.add(waitwituser);
				}
			}
			dateTheme.setInterestedUsers(userList);
			// Content sections are attached only when the array exists; absent section sizes
			// become 0.0.
			JSONArray contents = json.optJSONArray(StringCrypt.decrypt(""));
			if (contents != null) {
				ArrayList<LongContentSection> contentSections = new ArrayList<LongContentSection>();
				for (int i = 0; i < contents.length(); i++) {
					JSONObject item = contents.optJSONObject(i);
					LongContentSection section = new LongContentSection();
					section.setText(item.optString(StringCrypt.decrypt("")));
					section.setImageUrl(item.optString(StringCrypt.decrypt("")));
					if(!item.isNull(StringCrypt.decrypt(""))) {
						section.setWidth(Double.valueOf(item.optDouble(StringCrypt.decrypt(""))));
					}else {
						section.setWidth(Double.valueOf(0.0));
					}
					if(!item.isNull(StringCrypt.decrypt(""))) {
						section.setHeight(Double.valueOf(item.optDouble(StringCrypt.decrypt(""))));
					}else {
						section.setHeight(Double.valueOf(0.0));
					}
					contentSections.add(section);
				}
				dateTheme.setContentSections(contentSections);
			}

		}
		return dateTheme;

	}

	/**
	 * lastId and hasMore are read first and set on every call; the item list is empty when its key
	 * is absent, and a present value must be an array.
	 */
	public static InterestList parseInterestList(JSONObject json){
	    InterestList interestList = new InterestList();
	    interestList.setLastId(json.optLong(StringCrypt.decrypt("")));
	    interestList.setHasMore(json.optBoolean(StringCrypt.decrypt("")));
	    List<Interest> interestList1 = new ArrayList<>();
		if(!json.isNull(StringCrypt.decrypt(""))){
			JSONArray interest = json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < interest.length(); i ++){
				JSONObject item = interest.optJSONObject(i);
				Interest myInterest = new Interest();
				User user = new User();
				// The interest id and time sit on the same element as the flat user fields read
				// next.
				myInterest.setId(item.optLong(StringCrypt.decrypt("")));
				user.setUserId(Long.valueOf(item.optLong(StringCrypt.decrypt(""))));
				user.setNickname(item.optString(StringCrypt.decrypt("")));
				user.setAvatarUrl(item.optString(StringCrypt.decrypt("")));
				user.setLabelIndex(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				myInterest.setUser(user);
				myInterest.setTime(item.optLong(StringCrypt.decrypt("")));
				interestList1.add(myInterest);
			}
		}
		interestList.setList(interestList1);
		return interestList;
	}
	/**
	 * Tests for an actual array instead of mere presence, so an absent, null or non-array value
	 * all give an empty Vector.
	 */
	public static Vector<WantGo> parseWantGoList(JSONObject json){
		Vector<WantGo> wantGoList=new Vector<>();
		if(json.optJSONArray(StringCrypt.decrypt("")) != null){
			JSONArray data=json.optJSONArray(StringCrypt.decrypt(""));
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.optJSONObject(i);
				WantGo wantGo = new WantGo();
				wantGo.setId(item.optLong(StringCrypt.decrypt("")));
				wantGo.setName(item.optString(StringCrypt.decrypt("")));
				wantGo.setArea(item.optString(StringCrypt.decrypt("")));
				wantGo.setSite(item.optString(StringCrypt.decrypt("")));
				wantGo.setImageUrl(item.optString(StringCrypt.decrypt("")));
				wantGo.setThemeId(item.optLong(StringCrypt.decrypt("")));
				wantGo.setDescription(item.optString(StringCrypt.decrypt("")));
				wantGo.setAddress(item.optString(StringCrypt.decrypt("")));
				wantGo.setType(item.optInt(StringCrypt.decrypt("")));
				wantGo.setCount(item.optInt(StringCrypt.decrypt("")));
				wantGoList.add(wantGo);
			}
		}
			return wantGoList;
	}
	/**
	 * Each element becomes an AppointmentMessage with a partner User from a nested object that
	 * must be present. The list and paging are set only when the data key is present, and with a
	 * false more-flag the page number and hasMore keep their defaults.
	 */
	public static PageList<AppointmentMessage> parseAppointmentMessagePage(JSONObject json){
		PageList<AppointmentMessage> appointPageList=new PageList<>();
		Vector<AppointmentMessage> messages=new Vector<>();
		if(!json.isNull(StringCrypt.decrypt(""))){
			JSONArray data=json.optJSONArray(StringCrypt.decrypt(""));
			for(int i=0;i<data.length();i++){
				JSONObject item=data.optJSONObject(i);
				AppointmentMessage appoint=new AppointmentMessage();
				User user = new User();
				appoint.setAddress(item.optString(StringCrypt.decrypt("")));
				appoint.setRank(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				// An absent income falls back to a decoded constant instead of NaN.
				if(item.isNull(StringCrypt.decrypt(""))) {
					appoint.setIncome(Double.valueOf(StringCrypt.decrypt("")));
					}else {
					appoint.setIncome(Double.valueOf(item.optDouble(StringCrypt.decrypt(""))));
				}
				appoint.setBio(item.optString(StringCrypt.decrypt("")));
				appoint.setDateTime(item.optString(StringCrypt.decrypt("")));
				appoint.setId(Long.valueOf(item.optLong(StringCrypt.decrypt(""))));
				appoint.setCity(item.optString(StringCrypt.decrypt("")));
				appoint.setDescription(item.optString(StringCrypt.decrypt("")));
				appoint.setTimeType(item.optInt(StringCrypt.decrypt("")));
				appoint.setStatus(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				appoint.setUserAge(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				appoint.setWeight(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				appoint.setTypeIndex(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				appoint.setOccupation(item.optString(StringCrypt.decrypt("")));
				appoint.setPayType(Integer.valueOf(item.optInt(StringCrypt.decrypt(""))));
				appoint.setTimeType(item.optInt(StringCrypt.decrypt("")));
				appoint.setPlaceId(item.optLong(StringCrypt.decrypt("")));
				appoint.setOccupation(item.optString(StringCrypt.decrypt("")));
				appoint.setLikeCount(item.optInt(StringCrypt.decrypt("")));
				// The video cover is written only when present, keeping the message default
				// otherwise.
				if(!item.isNull(StringCrypt.decrypt("")))
					appoint.setVideoCover(item.optString(StringCrypt.decrypt("")));

				// The nested partner object is required, since its fields are read below without a
				// check.
				JSONObject o=item.optJSONObject(StringCrypt.decrypt(""));

				// The partner distance comes from the element itself, not from the nested partner
				// object, with a decoded fallback when absent.
				if(item.isNull(StringCrypt.decrypt("")))
					user.setDistance(Double.valueOf(StringCrypt.decrypt("")));
				else
					user.setDistance(Double.valueOf(item.optDouble(StringCrypt.decrypt(""))));
				user.setAvatarUrl(o.optString(StringCrypt.decrypt("")));
				user.setNickname(o.optString(StringCrypt.decrypt("")));
				user.setUserId(Long.valueOf(o.optLong(StringCrypt.decrypt(""))));
				user.setSex(Integer.valueOf(o.optInt(StringCrypt.decrypt(""))));
				user.setAge(Integer.valueOf(o.optInt(StringCrypt.decrypt(""))));
				user.setVipLevel(Integer.valueOf(o.optInt(StringCrypt.decrypt(""))));
				user.setLabelIndex(Integer.valueOf(o.optInt(StringCrypt.decrypt(""))));
				user.setStarLevel(Integer.valueOf(o.optInt(StringCrypt.decrypt(""))));
				user.setLevel(Integer.valueOf(o.optInt(StringCrypt.decrypt(""))));
				appoint.setPartner(user);
				messages.add(appoint);
			}
			appointPageList.setList(messages);
			if(json.optBoolean(StringCrypt.decrypt(""),false)){
				appointPageList.setNextPage(json.optInt(StringCrypt.decrypt(""))+1);
				appointPageList.setHasMore(true);
			}
		}
		return appointPageList;
	}
	/**
	 * Coordinates are stored as null rather than NaN when absent, so callers can test for a
	 * missing location directly; a present data value must be an array.
	 */
	public static List<RecommendPlace> parseRecommendPlaceList(JSONObject json){
		List<RecommendPlace> recommendPlaces =new ArrayList<> ();
		if(!json.isNull(StringCrypt.decrypt(""))){
			JSONArray data=json.optJSONArray(StringCrypt.decrypt(""));
			for (int i2 = 0; i2 < data.length(); i2++) {
				JSONObject item=data.optJSONObject(i2);
				RecommendPlace recommendPlace=new RecommendPlace();
				recommendPlace.setPlaceId(item.optLong(StringCrypt.decrypt("")));
				recommendPlace.setName(item.optString(StringCrypt.decrypt("")));
				recommendPlace.setImageUrl(item.optString(StringCrypt.decrypt("")));
				recommendPlace.setAddress(item.optString(StringCrypt.decrypt("")));
				recommendPlace.setCity(item.optString(StringCrypt.decrypt("")));
				recommendPlace.setCityId(item.optLong(StringCrypt.decrypt("")));
				if(item.isNull(StringCrypt.decrypt("")))
					recommendPlace.setLongitude((Double)null);
				else
					recommendPlace.setLongitude(Double.valueOf(item.optDouble(StringCrypt.decrypt(""))));
				if(item.isNull(StringCrypt.decrypt("")))
					recommendPlace.setLatitude((Double) null);
				else
					recommendPlace.setLatitude(Double.valueOf(item.optDouble(StringCrypt.decrypt(""))));
				recommendPlace.setDistrict(item.optString(StringCrypt.decrypt("")));
				recommendPlaces.add(recommendPlace);
			}
		}
		return recommendPlaces;

	}

	/**
	 * Reads four flat fields; absent numbers become 0 and absent strings become empty text.
	 */
	public static Greet parseGreet(JSONObject result) {
		Greet parent = new Greet();
		parent.setGreetId(Integer.valueOf(result.optInt(StringCrypt.decrypt(""))));
		parent.setGreetType(Integer.valueOf(result.optInt(StringCrypt
				.decrypt(""))));
		parent.setContent(result.optString(StringCrypt.decrypt("")));
		parent.setTitle(result.optString(StringCrypt.decrypt("")));
		return parent;
	}
	
	/**
	 * Type, content and description are read for every message; further fields depend on the type
	 * string, which each later block compares with a decoded constant through TextUtils.equals.
	 * The blocks run in order and none returns early, so every block whose constant matches writes
	 * its fields.
	 */
	public static MessageExtra parseMessageExtra(JSONObject result) {
		MessageExtra extra = new MessageExtra();
		extra.setType(result.optString(StringCrypt.decrypt("")));
		extra.setContent(result.optString(StringCrypt.decrypt("")));
		extra.setDescription(result.optString(StringCrypt.decrypt("")));
		
		// The question id stays null when absent, so callers can tell a missing id from 0.
		if(!result.isNull(StringCrypt.decrypt(""))){
			extra.setQuestionId(Integer.valueOf(result.optInt(StringCrypt.decrypt(""))));
		}else{
			extra.setQuestionId(null);
		}
		// Options are read only when present, and the value must then be an array; without the
		// key, setQuestionOptions is never called.
		if(!result.isNull(StringCrypt.decrypt(""))){
		List<QuestionOption> listOption = new ArrayList<QuestionOption>();
		JSONArray listOptionArray = result.optJSONArray(StringCrypt.decrypt("")); 
		for(int k= 0; k < listOptionArray.length();k++){
			JSONObject optionObj =listOptionArray.optJSONObject(k);
			QuestionOption myOption = new QuestionOption();
			myOption.setId(Long.valueOf(optionObj.optLong(StringCrypt.decrypt(""))));
			myOption.setOptionKey(optionObj.optString(StringCrypt.decrypt("")));
			myOption.setOptionText(optionObj.optString(StringCrypt.decrypt("")));
			listOption.add(myOption);
		}
		extra.setQuestionOptions(listOption);
		}
		if(TextUtils.equals(result.optString(StringCrypt.decrypt("")),StringCrypt.decrypt(""))){
		     // optInt with fallback 2 stores an absent state as 2, not 0.
		     extra.setState(result.optInt(StringCrypt.decrypt("") ,2));
		     extra.setCount(result.optInt(StringCrypt.decrypt("")));
		     }
		if(TextUtils.equals(result.optString(StringCrypt.decrypt("")),StringCrypt.decrypt(""))){

			// For this type a Goods bean is built from flat fields on the same object, together
			// with the order number and order id.
			Goods goods = new Goods();
			goods.setId(result.optLong(StringCrypt.decrypt("")));
			goods.setName(result.optString(StringCrypt.decrypt("")));
			goods.setNum(result.optInt(StringCrypt.decrypt("")));
			goods.setIcon(result.optString(StringCrypt.decrypt("")));
			goods.setPrice(result.optDouble(StringCrypt.decrypt("")));
			goods.setOriginalPrice(result.optDouble(StringCrypt.decrypt("")));
			
			extra.setGoods(goods);
			extra.setOrderNo(result.optString(StringCrypt.decrypt("")));
			extra.setOrderId(result.optLong(StringCrypt.decrypt("")));
		    }
		if(TextUtils.equals(result.optString(StringCrypt.decrypt("")),StringCrypt.decrypt(""))){

			extra.setTargetId(result.optLong(StringCrypt.decrypt("")));
		    }
		if(TextUtils.equals(result.optString(StringCrypt.decrypt("")),StringCrypt.decrypt(""))){

			extra.setTargetId(result.optLong(StringCrypt.decrypt("")));
			// Uses the same fallback of 2 for an absent state as the block above.
			extra.setState(result.optInt(StringCrypt.decrypt(""), 2));
		    }
		if(TextUtils.equals(result.optString(StringCrypt.decrypt("")),StringCrypt.decrypt(""))){
			extra.setTargetId(result.optLong(StringCrypt.decrypt("")));
			extra.setStartTime(result.optLong(StringCrypt.decrypt("")));
			extra.setEndTime(result.optLong(StringCrypt.decrypt("")));
		    }
		if(TextUtils.equals(result.optString(StringCrypt.decrypt("")),StringCrypt.decrypt(""))){

			extra.setRecordId(result.optLong(StringCrypt.decrypt("")));
		    }
		
		return extra;
	}
	
	/**
	 * Returns null when the list key is absent or JSON null; an empty list only comes from an
	 * empty array, and a present value must be an array.
	 */
	public static ArrayList<Goods> parseGoodsList(JSONObject root){
		ArrayList<Goods> listGoods = new ArrayList<Goods>();
		if (root.isNull(StringCrypt.decrypt(""))) {
			listGoods = null;
		} else {
			JSONArray userinfo2 = root.optJSONArray(StringCrypt
					.decrypt(""));
			for (int i = 0; i < userinfo2.length(); i++) {
				JSONObject obj = userinfo2.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(obj.optLong(StringCrypt.decrypt("")));
				goods.setName(obj.optString(StringCrypt.decrypt("")));
				goods.setNum(obj.optInt(StringCrypt.decrypt("")));
				goods.setIcon(obj.optString(StringCrypt.decrypt("")));
				goods.setType(obj.optInt(StringCrypt.decrypt("")));
				// Price and original price are written only when present, so they keep the Goods
				// defaults instead of NaN.
				if(!obj.isNull(StringCrypt.decrypt(""))){
				goods.setPrice(obj.optDouble(StringCrypt.decrypt("")));
				}
				if(!obj.isNull(StringCrypt.decrypt(""))){
				goods.setOriginalPrice(obj.optDouble(StringCrypt.decrypt("")));
				}
				listGoods.add(goods);
			}
		}
		return listGoods;
	}
	
	/**
	 * Returns null when the tag array key is absent or null; otherwise the Vip always carries a
	 * tag list and, each only when its key is present, privileges, phone bill names and a cash
	 * coupon.
	 */
	public static Vip parseVipInfo(JSONObject root) {

		Vip vip = new Vip();

		if (root.isNull(StringCrypt.decrypt(""))) {
			vip = null;
		} else {
			ArrayList<VipTag> list = new ArrayList<VipTag>();
			JSONArray userinfo2 = root.optJSONArray(StringCrypt
					.decrypt(""));
			// The tag array is read without a null check, so a present value must be an array.
			for (int i = 0; i < userinfo2.length(); i++) {
				JSONObject obj = userinfo2.optJSONObject(i);
				VipTag tag = new VipTag();
				tag.setId(obj.optLong(StringCrypt.decrypt("")));
				tag.setMonths(obj.optInt(StringCrypt.decrypt("")));
				tag.setPrice(obj.optDouble(StringCrypt.decrypt("")));
				tag.setOriginalPrice(obj.optDouble(StringCrypt.decrypt("")));
				tag.setName(obj.optString(StringCrypt.decrypt("")));
				tag.setDays(obj.optInt(StringCrypt.decrypt("")));
				tag.setTitle(obj.optString(StringCrypt.decrypt("")));
				tag.setSubTitle(obj.optString(StringCrypt.decrypt("")));
				tag.setDescription(obj.optString(StringCrypt.decrypt("")));
				tag.setTagText(obj.optString(StringCrypt.decrypt("")));
				tag.setIconUrl(obj.optString(StringCrypt.decrypt("")));
				tag.setBackgroundUrl(obj.optString(StringCrypt.decrypt("")));
				tag.setBonus(obj.optInt(StringCrypt.decrypt("")));
				tag.setRecommended(obj.optInt(StringCrypt.decrypt("")));
				tag.setVipType(obj.optInt(StringCrypt.decrypt("")));
				tag.setRemark(obj.optString(StringCrypt.decrypt("")));
				tag.setExtraInfo(obj.optString(StringCrypt.decrypt("")));
				list.add(tag);
			}
			vip.setVipTags(list);
			
			if(!root.isNull(StringCrypt.decrypt(""))){
				ArrayList<Privileges> listPri = new ArrayList<Privileges>();
				JSONArray userinfo3 = root.optJSONArray(StringCrypt
						.decrypt(""));
				for (int i = 0; i < userinfo3.length(); i++) {
					JSONObject obj = userinfo3.optJSONObject(i);
					Privileges pr = new Privileges();
					ArrayList<String> listValues = new ArrayList<String>();
					// Each privilege must carry its values array, whose strings are copied in
					// order with optString.
					JSONArray userinfo4 = obj.optJSONArray(StringCrypt
							.decrypt(""));
					for (int j = 0; j < userinfo4.length(); j++) {
						listValues.add(userinfo4.optString(j));
					}
					pr.setValues(listValues);
					pr.setTitle(obj.optString(StringCrypt.decrypt("")));
					pr.setIcon(obj.optString(StringCrypt.decrypt("")));
					listPri.add(pr);
				}
				vip.setPrivileges(listPri);
			}
			
			if(!root.isNull(StringCrypt.decrypt(""))){
				ArrayList<PhoneBillName> listBill = new ArrayList<PhoneBillName>();
				JSONArray userinfo3 = root.optJSONArray(StringCrypt.decrypt(""));
				for (int i = 0; i < userinfo3.length(); i++) {
					JSONObject obj = userinfo3.optJSONObject(i);
					PhoneBillName bill = new PhoneBillName();
					bill.setAmount(obj.optInt(StringCrypt.decrypt("")));
					bill.setName(obj.optString(StringCrypt.decrypt("")));
					bill.setDescription(obj.optString(StringCrypt.decrypt("")));
					listBill.add(bill);
				}
				vip.setPhoneBillNames(listBill);
			}
			
			// The coupon is attached only when its key is present, and the value must then be an
			// object.
			if(!root.isNull(StringCrypt.decrypt(""))){
				JSONObject obj = root.optJSONObject(StringCrypt.decrypt(""));
				UserCashCoupon coupon = new UserCashCoupon();
				coupon.setId(obj.optLong(StringCrypt.decrypt("")));
				coupon.setExpireTime(obj.optLong(StringCrypt.decrypt("")));
				coupon.setAmount(obj.optInt(StringCrypt.decrypt("")));
				coupon.setName(obj.optString(StringCrypt.decrypt("")));
				coupon.setMinSpend(obj.optInt(StringCrypt.decrypt("")));
				coupon.setStatus(obj.optInt(StringCrypt.decrypt("")));
				coupon.setDescription(obj.optString(StringCrypt.decrypt("")));
				coupon.setType(obj.optInt(StringCrypt.decrypt("")));
				vip.setCashCoupon(coupon);
			}
		}
		return vip;
	}
	
	/**
	 * Returns null when the key is absent or null. The distance is boxed from optDouble without a
	 * fallback, so an absent distance is NaN.
	 */
	public static List<User> parseUserList(JSONObject root) {
		List<User> list = new ArrayList<User>();
		if (root.isNull(StringCrypt.decrypt(""))) {
			list = null;
		} else {
			JSONArray userinfo = root.optJSONArray(StringCrypt
					.decrypt(""));
			for (int i = 0; i < userinfo.length(); i++) {
				JSONObject obj =  userinfo.optJSONObject(i);
				User tuser = new User();

				tuser.setNickname(obj.optString(StringCrypt.decrypt("")));
				tuser.setAvatar(obj.optString(StringCrypt.decrypt("")));
				tuser.setAge(Integer.valueOf(obj.optInt(StringCrypt.decrypt(""))));
				tuser.setCity(obj.optString(StringCrypt.decrypt("")));
				tuser.setSex(Integer.valueOf(obj.optInt(StringCrypt.decrypt(""))));
				tuser.setVipLevel(Integer.valueOf(obj.optInt(StringCrypt.decrypt(""))));
				tuser.setHeight(Integer.valueOf(obj.optInt(StringCrypt.decrypt(""))));
				tuser.setUserId(Long.valueOf(obj.optLong(StringCrypt.decrypt(""))));
				tuser.setOnlineState(Integer.valueOf(obj.optInt(StringCrypt.decrypt(""))));
				tuser.setCharm(Integer.valueOf(obj.optInt(StringCrypt.decrypt(""))));
				tuser.setDistance(Double.valueOf(obj.optDouble(StringCrypt.decrypt(""))));
				list.add(tuser);
			}
		}
		return list;
	}


    // ---- User config parsing ----

    /**
     * Applies the sections found in the JSON object to the current user and the
     * user data config held by MyApplication, then saves them.
     *
     * @param data     -- the JSON object containing user fields
     * @param isUpload -- if true, increments the upload count while it is below 2
     */
    public static void applyUserConfig(JSONObject data, boolean isUpload) {
        // This section writes straight into MyApplication.currentUser, which must be non-null
        // here; each coordinate is written only when optDouble gives a number, so an absent or
        // non-numeric value keeps the previous coordinate.
        if (!data.isNull(StringCrypt.decode(""))) {
            JSONObject revolutionObject = data
                    .optJSONObject(StringCrypt.decode(""));
            if (!Double.isNaN(revolutionObject.optDouble(StringCrypt.decode("")))) {
                MyApplication.currentUser.setLatitude(revolutionObject
                        .optDouble(StringCrypt.decode("")));
            }
            if (!Double.isNaN(revolutionObject.optDouble(StringCrypt.decode("")))) {
                MyApplication.currentUser.setLongitude(revolutionObject
                        .optDouble(StringCrypt.decode("")));
            }
        }
        // Besides the avatar, this section sets the static EventTracker.channelTag, so the value
        // outlives this call.
        if (!data.isNull(StringCrypt.decode(""))) {
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            MyApplication.userDataConfig.setAvatar(data.optString(StringCrypt.decode("")));
            EventTracker.channelTag = data.optString(StringCrypt.decode(""));
        }
        // Each config section creates userDataConfig first when it is null, so any of them can be
        // the first to run; inside, each field is written only when present and otherwise keeps
        // its earlier value.
        if (!data.isNull(StringCrypt.decode(""))) {
            Logger.log(StringCrypt.decode(""), StringCrypt.decode(""));
            JSONObject geographyObject = data.optJSONObject(StringCrypt.decode(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if (!geographyObject.isNull(StringCrypt.decode(""))) {
                Logger.log(StringCrypt.decode(""), StringCrypt.decode(""));
                MyApplication.userDataConfig.setProvinceId(geographyObject.optInt(StringCrypt.decode("")));
            }
            if (!geographyObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig
                        .setCityId(geographyObject.optInt(StringCrypt.decode("")));
            }
            if (!geographyObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setLatitude(geographyObject
                        .optDouble(StringCrypt.decode("")));
            }
            if (!geographyObject.isNull(StringCrypt.decode(""))) {
                Logger.log(StringCrypt.decode(""), StringCrypt.decode(""));
                MyApplication.userDataConfig
                        .setDistrictId(geographyObject.optInt(StringCrypt.decode("")));
            }
            if (!geographyObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig
                        .setRadius(geographyObject.optInt(StringCrypt.decode("")));
            }
            if (!geographyObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig
                        .setLongitude(geographyObject.optDouble(StringCrypt.decode("")));
            }
            if (!geographyObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig
                        .setDistance(geographyObject.optDouble(StringCrypt.decode("")));
            }
            if (!geographyObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig
                        .setMinAge(geographyObject.optInt(StringCrypt.decode("")));
            }
            if (!geographyObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig
                        .setMaxAge(geographyObject.optInt(StringCrypt.decode("")));
            }
            if (!geographyObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig
                        .setGender(geographyObject.optInt(StringCrypt.decode("")));
            }
            if (!geographyObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig
                        .setSortType(geographyObject.optInt(StringCrypt.decode("")));
            }
        }
        // Unlike the section read into geographyObject, this one resets every absent field to a
        // default, 0, false or 1 for the notice switch, so a reply that omits a field clears its
        // previous value.
        if (!data.isNull(StringCrypt.decode(""))) {
            JSONObject vipObject = data.optJSONObject(StringCrypt.decode(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if (!vipObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig
                        .setVipLevel(vipObject.optInt(StringCrypt.decode("")));
            } else {
                MyApplication.userDataConfig.setVipLevel(0);
            }
            if (!vipObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig
                        .setVipDays(vipObject.optInt(StringCrypt.decode("")));
            } else {
                MyApplication.userDataConfig.setVipDays(0);
            }
            if (!vipObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig
                        .setCanChat(vipObject.optBoolean(StringCrypt.decode("")));
            } else {
                MyApplication.userDataConfig.setCanChat(false);
            }
            if (!vipObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig
                        .setCanViewPhotos(vipObject.optBoolean(StringCrypt.decode("")));
            } else {
                MyApplication.userDataConfig.setCanViewPhotos(false);
            }
            if (!vipObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig
                        .setCanViewVideos(vipObject.optBoolean(StringCrypt.decode("")));
            } else {
                MyApplication.userDataConfig.setCanViewVideos(false);
            }
            if (!vipObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig
                        .setHideOnline(vipObject.optBoolean(StringCrypt.decode("")));
            } else {
                MyApplication.userDataConfig.setHideOnline(false);
            }
            if (!vipObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig
                        .setHideDistance(vipObject.optBoolean(StringCrypt.decode("")));
            } else {
                MyApplication.userDataConfig.setHideDistance(false);
            }
            if (!vipObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setFreeChatCount(vipObject.optInt(StringCrypt.decode("")));
            } else {
                MyApplication.userDataConfig.setFreeChatCount(0);
            }
            if (!vipObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setFreeViewCount(vipObject.optInt(StringCrypt.decode("")));
            } else {
                MyApplication.userDataConfig.setFreeViewCount(0);
            }
            if (!vipObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setNoticeSwitch(vipObject.optInt(StringCrypt.decode("")));
            } else {
                // defaults to 1 when the field is absent
                MyApplication.userDataConfig.setNoticeSwitch(1);
            }
            if (!vipObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setBadgeType(vipObject.optInt(StringCrypt.decode("")));
            } else {
                MyApplication.userDataConfig.setBadgeType(0);
            }
            if (!vipObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setInvisible(vipObject.optBoolean(StringCrypt.decode("")));
            } else {
                MyApplication.userDataConfig.setInvisible(false);
            }
            if (!vipObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setGiftCount(vipObject.optInt(StringCrypt.decode("")));
            } else {
                MyApplication.userDataConfig.setGiftCount(0);
            }
            // The duet flag follows the presence of the nested object; its count, id list and
            // limit change only when present, so older values survive a partial object.
            if (!vipObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setHasDuet(true);
                JSONObject eauObject = vipObject
                        .optJSONObject(StringCrypt.decode(""));
                if (!eauObject.isNull(StringCrypt.decode(""))) {
                    MyApplication.userDataConfig.setDuetCount(eauObject
                            .optInt(StringCrypt.decode("")));
                }
                if (!eauObject.isNull(StringCrypt.decode(""))) {
                    // The id list is rebuilt from scratch whenever its key is present, and
                    // non-numeric entries become 0 through optInt.
                    List<Integer> consIds = new ArrayList<>();
                    JSONArray jsonArray = eauObject
                            .optJSONArray(StringCrypt.decode(""));
                    if (jsonArray != null) {
                        for (int i=0; i < jsonArray.length(); i++) {
                            consIds.add(jsonArray.optInt(i));
                        }
                    }
                    MyApplication.userDataConfig.setDuetIds(consIds);
                }
                if (!eauObject.isNull(StringCrypt.decode(""))) {
                    MyApplication.userDataConfig.setDuetLimit(eauObject
                            .optInt(StringCrypt.decode("")));
                }
            } else {
                MyApplication.userDataConfig.setHasDuet(false);
            }
        }
        // The match, honor and banner sections below follow one rule: create the config if needed,
        // then copy only the fields that are present.
        if (!data.isNull(StringCrypt.decode(""))) {
            JSONObject infoObject = data.optJSONObject(StringCrypt.decode(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if (!infoObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setMatchMode(infoObject.optInt(StringCrypt.decode("")));
            }
            if (!infoObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setMatchTitle(infoObject.optString(StringCrypt.decode("")));
            }
            if (!infoObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setMatchDescription(infoObject.optString(StringCrypt.decode("")));
            }
        }
        if (!data.isNull(StringCrypt.decode(""))) {
            JSONObject infoObject = data.optJSONObject(StringCrypt.decode(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if (!infoObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setHonorTitle(infoObject.optString(StringCrypt.decode("")));
            }
            if (!infoObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setHonorDescription(infoObject.optString(StringCrypt.decode("")));
            }
            if (!infoObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setHonorIcon(infoObject.optString(StringCrypt.decode("")));
            }
        }
        if (!data.isNull(StringCrypt.decode(""))) {
            JSONObject infoObject = data.optJSONObject(StringCrypt.decode(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if (!infoObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setBannerTitle(infoObject.optString(StringCrypt.decode("")));
            }
            if (!infoObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setBannerDescription(infoObject.optString(StringCrypt.decode("")));
            }
            if (!infoObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setBannerUrl(infoObject.optString(StringCrypt.decode("")));
            }
        }

        // This section writes into currentUser and creates nothing, so currentUser must already
        // exist when its key is present.
        if (!data.isNull(StringCrypt.decode(""))) {
            JSONObject infoObject = data.optJSONObject(StringCrypt.decode(""));
            if (!infoObject.isNull(StringCrypt.decode(""))) {
                MyApplication.currentUser
                        .setRank(infoObject.optInt(StringCrypt.decode("")));
            }
            if (!infoObject.isNull(StringCrypt.decode(""))) {
                MyApplication.currentUser
                        .setState(infoObject.optInt(StringCrypt.decode("")));
            }
            if (!infoObject.isNull(StringCrypt.decode(""))) {
                // The log line reads the same field that is stored on the next line; it does not
                // change the stored value.
                Logger.log(StringCrypt.decode(""), StringCrypt.decode("") + infoObject.optString(StringCrypt.decode("")));
                MyApplication.currentUser.setTag(infoObject.optString(StringCrypt.decode("")));
            }
            if (!infoObject.isNull(StringCrypt.decode(""))) {
                MyApplication.currentUser.setTimestamp(infoObject.optLong(StringCrypt.decode("")));
            }
        }

        // This section does not create userDataConfig, so userDataConfig must already exist here,
        // in both branches, since the else branch also writes to it.
        if (!data.isNull(StringCrypt.decode(""))) {
            MyApplication.userDataConfig.setHasCardApply(true);
            JSONObject cardApplyInfo = data.optJSONObject(StringCrypt.decode(""));
            if (!cardApplyInfo.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setCardName(cardApplyInfo
                        .optString(StringCrypt.decode("")));
            }
            if (!cardApplyInfo.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setCardPrice(cardApplyInfo
                        .optDouble(StringCrypt.decode("")));
            }
            if (!cardApplyInfo.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setCardCount(cardApplyInfo.optInt(StringCrypt.decode("")));
            }
        } else {
            MyApplication.userDataConfig.setHasCardApply(false);
        }

        // Only the item count is taken from this object, and only when present.
        if (!data.isNull(StringCrypt.decode(""))) {
            JSONObject item = data.optJSONObject(StringCrypt.decode(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if (!item.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setItemCount(item.optInt(StringCrypt.decode("")));
            }
        }

        // The upload count grows only while it is below 2, so repeated uploads stop at 2: 0
        // becomes 1, 1 becomes 2, and 2 stays 2; a null config skips the step.
        if (isUpload) {
            if (MyApplication.userDataConfig != null
                    && MyApplication.userDataConfig.getUploadCount() < 2) {
                MyApplication.userDataConfig
                        .setUploadCount(MyApplication.userDataConfig.getUploadCount() + 1);
            }
        }

        // saveConfig is called once after all sections, whichever of them were present in data.
        MyApplication.saveConfig();
    }

    /**
     * Returns the strings in array order through optString, so numbers arrive as their text; the
     * list is empty when the key is absent, and a present value must be an array.
     */
    public static LinkedList<String> parseStringList(JSONObject data) {
        LinkedList<String> requestIds = new LinkedList<>();
        if (!data.isNull(StringCrypt.decode(""))){
            JSONArray list = data.optJSONArray(StringCrypt.decode(""));
            for(int i =0 ;i<list.length();i++){
                requestIds.add(list.optString(i));
            }
        }
        return requestIds;
    }

    /**
     * Reads only the rate, with 0 as the fallback when the value is absent or not a number.
     */
    public static DatePhoto parseMetrics(JSONObject json) {
        DatePhoto metrics = new DatePhoto();
        metrics.setRate(json.optDouble(StringCrypt.decrypt(""), 0));
        return metrics;
    }

    /**
     * Each field is written only when present, so absent keys leave the Agora defaults in place.
     */
    public static Agora parseAgora(JSONObject agoraJo) {
        Agora agora = new Agora();
        if(!agoraJo.isNull(StringCrypt.decode(""))){
            agora.setChannelName(agoraJo.optString(StringCrypt.decode("")));
        }
        if(!agoraJo.isNull(StringCrypt.decode(""))){
            agora.setUid(agoraJo.optString(StringCrypt.decode("")));
        }
        if(!agoraJo.isNull(StringCrypt.decode(""))){
            agora.setPermission(agoraJo.optString(StringCrypt.decode("")));
        }
        return agora;
    }

    /**
     * Same as parseAgora with an int id added, also guarded by its own presence check.
     */
    public static Agora parseAgoraWithId(JSONObject agoraJo) {
        Agora agora = new Agora();
        if (!agoraJo.isNull(StringCrypt.decode(""))) {
            agora.setId(agoraJo.optInt(StringCrypt.decode("")));
        }
        if (!agoraJo.isNull(StringCrypt.decode(""))) {
            agora.setChannelName(agoraJo.optString(StringCrypt.decode("")));
        }
        if (!agoraJo.isNull(StringCrypt.decode(""))) {
            agora.setUid(agoraJo.optString(StringCrypt.decode("")));
        }
        if (!agoraJo.isNull(StringCrypt.decode(""))) {
            agora.setPermission(agoraJo.optString(StringCrypt.decode("")));
        }
        return agora;
    }


    /**
     * Every field is guarded by a presence check, so absent fields keep the User defaults instead
     * of becoming 0 or empty text.
     */
    public static User parseUser(JSONObject jObject)
    {
        User user = new User();
        if (!jObject.isNull(StringCrypt.decrypt("")))
            user.setRole(jObject.optInt(StringCrypt.decrypt("")));
        if (!jObject.isNull(StringCrypt.decrypt("")))
            user.setUserId(Long.valueOf(jObject.optLong(StringCrypt.decrypt(""))));
        if (!jObject.isNull(StringCrypt.decrypt("")))
            user.setNickname(jObject.optString(StringCrypt.decrypt("")));
        if (!jObject.isNull(StringCrypt.decrypt("")))
            user.setUserType(Integer.valueOf(jObject.optInt(StringCrypt.decrypt(""))));
        if (!jObject.isNull(StringCrypt.decrypt("")))
            user.setFollowCount(Integer.valueOf(jObject.optInt(StringCrypt.decrypt(""))));
        if (!jObject.isNull(StringCrypt.decrypt("")))
            user.setAvatarUrl(jObject.optString(StringCrypt.decrypt("")));
        if (!jObject.isNull(StringCrypt.decrypt("")))
            user.setAddress(jObject.optString(StringCrypt.decrypt("")));
        return user;
    }

    /**
     * Returns null when the key is absent or null, otherwise a list in array order; a present
     * value must be an array.
     */
    public static List<Present> parsePresents(JSONObject jObject)
    {
        List<Present> list;
        if (jObject.isNull(StringCrypt.decrypt("")))
        {
            list = null;
        } else
        {
            list = new ArrayList<>();
            JSONArray jSONArray = jObject.optJSONArray(StringCrypt.decrypt(""));
            int i = 0;
            while (i < jSONArray.length())
            {
                JSONObject jObject2 = jSONArray.optJSONObject(i);
                Present present = new Present();
                present.setId(jObject2.optInt(StringCrypt.decrypt("")));
                present.setName(jObject2.optString(StringCrypt.decrypt("")));
                present.setPrice(jObject2.optInt(StringCrypt.decrypt("")));
                present.setImageUrl(jObject2.optString(StringCrypt.decrypt("")));
                present.setCount(jObject2.optInt(StringCrypt.decrypt("")));
                list.add(present);
                i++;
            }
        }
        return list;
    }

    /**
     * Builds an io.rong.imlib UserInfo from a nested user object. Id, name and portrait start as
     * empty strings, so an absent object or field gives empty text rather than null.
     */
    public static UserInfo parseUserInfo(JSONObject jObject)
    {
        String userId;
        String name;
        String portrait;
        userId = "";
        name = "";
        portrait = "";
        if (!jObject.isNull(StringCrypt.decrypt("")))
        {
            JSONObject user = jObject.optJSONObject(StringCrypt.decrypt(""));
            if (!user.isNull(StringCrypt.decrypt("")))
                userId = user.optString(StringCrypt.decrypt(""));
            if (!user.isNull(StringCrypt.decrypt("")))
                name = user.optString(StringCrypt.decrypt(""));
            if (!user.isNull(StringCrypt.decrypt("")))
                portrait = user.optString(StringCrypt.decrypt(""));
        }
        // Uri.parse of an empty portrait string still returns a Uri object, so the UserInfo always
        // receives a non-null Uri.
        return new UserInfo(userId, name, Uri.parse(portrait));
    }

    /**
     * has() is true even for a JSON null value, so the optJSONObject null check is what guards the
     * reads; without a stats object the HintInfo keeps its defaults.
     */
    public static HintInfo parseStats(JSONObject jObject)
    {
        HintInfo hintInfo = new HintInfo();
        boolean has = jObject.has(StringCrypt.decrypt(""));
        if (has)
        {
            JSONObject statsObj = jObject.optJSONObject(StringCrypt.decrypt(""));
            if (statsObj != null)
            {
                hintInfo.setCount(statsObj.optInt(StringCrypt.decrypt("")));
                hintInfo.setType(statsObj.optInt(StringCrypt.decrypt("")));
                hintInfo.setTitle(statsObj.optString(StringCrypt.decrypt("")));
                hintInfo.setContent(statsObj.optString(StringCrypt.decrypt("")));
            }
        }
        return hintInfo;
    }
}
