package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ResponseParser — parses JSON response objects.
 */
public class ResponseParser {

    // ---- User config parsing ----

    /**
     * Applies the sections found in the JSON object to the current user and the
     * user data config held by MyApplication, then saves them.
     *
     * @param data     -- the JSON object containing user fields
     * @param isUpload -- if true, increments the upload count while it is below 2
     */
    public static void applyUserConfig(JSONObject data, boolean isUpload) {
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
        if (!data.isNull(StringCrypt.decode(""))) {
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            MyApplication.userDataConfig.setAvatar(data.optString(StringCrypt.decode("")));
            EventTracker.channelTag = data.optString(StringCrypt.decode(""));
        }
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
            if (!vipObject.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setHasDuet(true);
                JSONObject eauObject = vipObject
                        .optJSONObject(StringCrypt.decode(""));
                if (!eauObject.isNull(StringCrypt.decode(""))) {
                    MyApplication.userDataConfig.setDuetCount(eauObject
                            .optInt(StringCrypt.decode("")));
                }
                if (!eauObject.isNull(StringCrypt.decode(""))) {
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
                Logger.log(StringCrypt.decode(""), StringCrypt.decode("") + infoObject.optString(StringCrypt.decode("")));
                MyApplication.currentUser.setTag(infoObject.optString(StringCrypt.decode("")));
            }
            if (!infoObject.isNull(StringCrypt.decode(""))) {
                MyApplication.currentUser.setTimestamp(infoObject.optLong(StringCrypt.decode("")));
            }
        }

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

        if (!data.isNull(StringCrypt.decode(""))) {
            JSONObject item = data.optJSONObject(StringCrypt.decode(""));
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            if (!item.isNull(StringCrypt.decode(""))) {
                MyApplication.userDataConfig.setItemCount(item.optInt(StringCrypt.decode("")));
            }
        }

        if (isUpload) {
            if (MyApplication.userDataConfig != null
                    && MyApplication.userDataConfig.getUploadCount() < 2) {
                MyApplication.userDataConfig
                        .setUploadCount(MyApplication.userDataConfig.getUploadCount() + 1);
            }
        }

        MyApplication.saveConfig();
    }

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
}
