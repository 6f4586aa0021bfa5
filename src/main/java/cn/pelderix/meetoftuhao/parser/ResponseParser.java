package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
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

// Turns JSON objects into user, city date, appointment and theme push beans and lists.
public class ResponseParser {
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

    public static User parseUser2(JSONObject jsonUser) {
        User user;
        if (jsonUser.isNull(StringCrypt.decode(""))) {
            return null;
        }
        JSONObject json = jsonUser.optJSONObject(StringCrypt.decode(""));
        user = new User();
        user.setUserId(Long.valueOf(json.optLong(StringCrypt.decode(""))));
        user.setNickname(getStringOrNull(json, StringCrypt.decode("")));
        if (!json.isNull(StringCrypt.decode(""))) {
            user.setAge(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        }
        Logger.log(StringCrypt.decode(""), StringCrypt.decode("") + getStringOrNull(json, StringCrypt.decode("")));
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
        user.setProvince(json.optString(StringCrypt.decode("")));
        user.setCity(json.optString(StringCrypt.decode("")));
        user.setHeight(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        user.setSex(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        if (!json.isNull(StringCrypt.decode(""))) {
            user.setVipLevel(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        } else {
            user.setVipLevel(Integer.valueOf(0));
        }
        if (json.optInt(StringCrypt.decode("")) == 0) {
            user.setLevel(Integer.valueOf(1));
        } else {
            user.setLevel(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        }
        user.setCoins(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        user.setDiamonds(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        user.setCharm(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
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
        user.setRegisterTime(Long.valueOf(json.optLong(StringCrypt.decode(""))));
        user.setLoginTime(Long.valueOf(json.optLong(StringCrypt.decode(""))));
        user.setVipExpireTime(Long.valueOf(json.optLong(StringCrypt.decode(""))));
        user.setOnlineTime(Long.valueOf(json.optLong(StringCrypt.decode(""))));
        user.setUpdateTime(Long.valueOf(json.optLong(StringCrypt.decode(""))));
        user.setVipLevel(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        user.setEducation(Integer.valueOf(json.optInt(StringCrypt.decode(""))));
        user.setRemark(json.optString(StringCrypt.decode("")));
        JSONArray goodsArray = jsonUser.optJSONArray(StringCrypt.decode(""));
        ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap();
        if (goodsArray != null && goodsArray.length() > 0) {
            for (int j = 0; j < goodsArray.length(); j++) {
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
                if (json.isNull(StringCrypt.decode(""))) {
                    goods.setDiscount(Double.valueOf(StringCrypt.decode("")).doubleValue());
                } else {
                    goods.setDiscount(json.optDouble(StringCrypt.decode("")));
                }
                goodsMap.put(goods.getKey(), goods);
            }
        }
        user.setGoodsMap(goodsMap);
        return user;
    }

    public static CityDate parseCityDate(JSONObject jsonCityDate) {
        CityDate cityDate = new CityDate();
        List<AppointmentMessage> screenDateMessages = new ArrayList();
        if (!jsonCityDate.isNull(StringCrypt.decode(""))) {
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
                message.setCreateTime(jsonDate.optLong(StringCrypt.decode("")));
                message.setId(Long.valueOf(jsonDate.optLong(StringCrypt.decode(""))));
                message.setDateTime(jsonDate.optString(StringCrypt.decode("")));
                message.setTitle(jsonDate.optString(StringCrypt.decode("")));
                message.setStatus(jsonDate.optInt(StringCrypt.decode("")));
                message.setApplyCount(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setSexLimit(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setTimeType(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setCommentCount(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setThemeName(jsonDate.optString(StringCrypt.decode("")));
                message.setPraiseCount(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setViewCount(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setCost(Double.valueOf(jsonDate.optDouble(StringCrypt.decode(""))));
                if (!jsonDate.isNull(StringCrypt.decode(""))) {
                    message.setImageUrl(jsonDate.optString(StringCrypt.decode("")));
                }
                message.setSignUpState(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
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
                screenDateMessages.add(message);
            }
            cityDate.setMessages(screenDateMessages);
            if (jsonCityDate.optBoolean(StringCrypt.decode(""), false)) {
                cityDate.setPage(jsonCityDate.optInt(StringCrypt.decode("")) + 1);
                cityDate.setHasMore(true);
            }
        }
        return cityDate;
    }

    public static PageList<AppointmentMessage> parseAppointmentPage(JSONObject jsonCityDate) {
        PageList<AppointmentMessage> messages = new PageList();
        Vector<AppointmentMessage> VMessages = new Vector();
        if (!jsonCityDate.isNull(StringCrypt.decode(""))) {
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
                message.setApplyCount(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setSexLimit(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setTimeType(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setCommentCount(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setThemeName(jsonDate.optString(StringCrypt.decode("")));
                message.setSignUpState(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setStatus(jsonDate.optInt(StringCrypt.decode("")));
                message.setCreateTime(jsonDate.optLong(StringCrypt.decode("")));
                message.setPraiseCount(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                message.setViewCount(Integer.valueOf(jsonDate.optInt(StringCrypt.decode(""))));
                if (!jsonDate.isNull(StringCrypt.decode(""))) {
                    message.setImageUrl(jsonDate.optString(StringCrypt.decode("")));
                }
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
            messages.setList(VMessages);
            if (jsonCityDate.optBoolean(StringCrypt.decode(""), false)) {
                messages.setPage(jsonCityDate.optInt(StringCrypt.decode("")) + 1);
                messages.setHasMore(true);
            }
        }
        return messages;
    }

    public static List<DateThemePush> parseDateThemePushes(JSONObject json) {
        List<DateThemePush> dateThemePushes = new ArrayList();
        if (!json.isNull(StringCrypt.decode(""))) {
            JSONArray map = json.optJSONArray(StringCrypt.decode(""));
            if (map != null) {
                for (int i = 0; i < map.length(); i++) {
                    DateThemePush pushObj = new DateThemePush();
                    JSONObject jsonPush = map.optJSONObject(i);
                    pushObj.setId(Long.valueOf(jsonPush.optLong(StringCrypt.decode(""))));
                    List<DateTheme> themes = new ArrayList();
                    JSONArray list = jsonPush.optJSONArray(StringCrypt.decode(""));
                    if (list != null) {
                        for (int j = 0; j < list.length(); j++) {
                            DateTheme theme = new DateTheme();
                            JSONObject jsonTheme = list.optJSONObject(j);
                            theme.setId(jsonTheme.optLong(StringCrypt.decode("")));
                            theme.setName(jsonTheme.optString(StringCrypt.decode("")));
                            theme.setIconUrl(jsonTheme.optString(StringCrypt.decode("")));
                            theme.setSort(jsonTheme.optInt(StringCrypt.decode("")));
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
                    message.setThemeName(msgObj.optString(StringCrypt.decode("")));
                    message.setContent(msgObj.optString(StringCrypt.decode("")));
                    message.setTitle(msgObj.optString(StringCrypt.decode("")));
                    message.setUnreadCount(Integer.valueOf(msgObj.optInt(StringCrypt.decode(""))));
                    message.setStatus(msgObj.optInt(StringCrypt.decode("")));
                    message.setCreateTime(msgObj.optLong(StringCrypt.decode("")));
                    message.setThemeType(msgObj.optInt(StringCrypt.decode("")));
                    message.setSexLimit(Integer.valueOf(msgObj.optInt(StringCrypt.decode(""))));
                    summary.setMessage(message);
                    summary.setNewCount(msgObj.optInt(StringCrypt.decode("")));
                    summary.setStatus(msgObj.optInt(StringCrypt.decode("")));
                    summaries.add(summary);
                }
            }
            if (jsonObj.optBoolean(StringCrypt.decode(""), false)) {
                summaryPage.setLastId("" + jsonObj.optLong(StringCrypt.decode("")));
                summaryPage.setHasMore(true);
            }
            summaryPage.setList(summaries);
        }
        return summaryPage;
    }
}
