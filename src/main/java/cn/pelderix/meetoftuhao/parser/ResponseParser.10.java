package cn.pelderix.meetoftuhao.parser;

import android.net.Uri;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.HintInfo;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Turns JSON payloads into user, gift list, chat user info and hint objects.
 */
public class ResponseParser
{

    public static User parseUser(JSONObject jObject)
    {
        User user = new User();
        if (!jObject.isNull(StringCrypt.decrypt("")))
            user.setRole(jObject.optInt(StringCrypt.decrypt("")));
        if (!jObject.isNull(StringCrypt.decrypt("")))
            user.setUserId(Long.valueOf(jObject.optLong(StringCrypt.decrypt(""))));
        if (!jObject.isNull(StringCrypt.decrypt("")))
            user.setPhotoUrl(jObject.optString(StringCrypt.decrypt("")));
        if (!jObject.isNull(StringCrypt.decrypt("")))
            user.setUserType(Integer.valueOf(jObject.optInt(StringCrypt.decrypt(""))));
        if (!jObject.isNull(StringCrypt.decrypt("")))
            user.setFollowCount(Integer.valueOf(jObject.optInt(StringCrypt.decrypt(""))));
        if (!jObject.isNull(StringCrypt.decrypt("")))
            user.setVideoUrl(jObject.optString(StringCrypt.decrypt("")));
        if (!jObject.isNull(StringCrypt.decrypt("")))
            user.setAddress(jObject.optString(StringCrypt.decrypt("")));
        return user;
    }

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
        return new UserInfo(userId, name, Uri.parse(portrait));
    }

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
