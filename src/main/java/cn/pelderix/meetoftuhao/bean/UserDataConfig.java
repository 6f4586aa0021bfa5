/*
 * Carries one user's configuration as a serializable bean: quotas and counters, call and date
 * pricing, account and review flags, and banner, card, location, match filter and honor display
 * settings. Every method either returns or assigns a single field, except isVip and hasVipLevel,
 * which both derive their answer from vipLevel. Many fields can only be read, or only be written,
 * through the methods here, so the values a caller can change differ from the values it can read.
 * The two List fields must hold serializable list implementations for the whole object to pass
 * through Java serialization.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class UserDataConfig implements Serializable {
    /**
     * appId and userId can be read but have no setter here, so their values arrive by a path that
     * sets fields directly, such as Java deserialization.
     */
    private String appId;
    private String userId;
    private String avatar;
    private int applyCount;
    private int appointCount;
    private int callAmount;
    /**
     * callCost, callDuration, callPrice, callTimesLimit and callUnitSeconds can only be read
     * through this class, while callAmount above has both a getter and a setter.
     */
    private double callCost;
    private int callDuration;
    private double callPrice;
    private int callTimesLimit;
    private int callUnitSeconds;
    private int coinLevel;
    private int createDateCount;
    private double createDatePrice;
    private int dateCount;
    private int duration;
    private int freeCreateDateNum;
    private int freeDateLimit;
    private int freeReplyDateNum;
    private int giftLevel;
    private int level;
    /**
     * limit and used are separate ints; setUsed stores any value, so used can exceed limit or go
     * negative unless the caller prevents it.
     */
    private int limit;
    private int used;
    private int maxUnlockTimes;
    private int unlockTimes;
    /**
     * getMiniProPopupList returns this list itself, not a copy, and returns null when it was never
     * filled.
     */
    private List<String> miniProPopupList;
    /**
     * miniProPopupSwitch is an int rather than a boolean, so every stored value, not just 0 and 1,
     * is kept as it arrives.
     */
    private int miniProPopupSwitch;
    private int payMode;
    private int payTagType;
    private double price;
    private int rechargeMode;
    private int replyIndex;
    /**
     * replyPrice starts at 0.0 instead of null, so unboxing getReplyPrice() into a double does not
     * throw on a fresh instance.
     */
    private Double replyPrice = 0.0;
    private int status;
    private double unitPrice;
    /**
     * unitSeconds likewise starts at 0, so getUnitSeconds() on a fresh instance returns 0 rather
     * than null.
     */
    private Integer unitSeconds = 0;
    private int uploadCount;
    private int vipLevel;
    private int vipPromptMode;
    private double voiceCallMinScore;
    /**
     * None of these flags has a setter here, so on a newly constructed instance each is-method and
     * needWarning return false.
     */
    private boolean auditEnabled;
    private boolean chargeRequired;
    private boolean complete;
    private boolean customNotifyEnabled;
    private boolean enabled;
    private boolean filterEnabled;
    private boolean paymentHidden;
    private boolean privileged;
    private boolean restricted;
    private boolean reviewExempt;
    private boolean reviewed;
    private boolean secondaryMode;
    private boolean warning;
    private int badgeType;
    private String bannerTitle;
    private String bannerDescription;
    private String bannerUrl;
    private boolean canChat;
    private boolean canViewPhotos;
    private boolean canViewVideos;
    private int cardCount;
    private String cardName;
    private double cardPrice;
    /**
     * Region ids, coordinates, distance and radius are stored exactly as given, with no range
     * check on latitude or longitude.
     */
    private int provinceId;
    private int cityId;
    private int districtId;
    private double latitude;
    private double longitude;
    private double distance;
    private int radius;
    /**
     * minAge and maxAge are set independently; nothing here ensures that minAge is not greater
     * than maxAge.
     */
    private int minAge;
    private int maxAge;
    private int gender;
    private int sortType;
    private int duetCount;
    /**
     * duetIds is stored by reference through setDuetIds and, like miniProPopupList, must be a
     * serializable list for the object to serialize.
     */
    private List<Integer> duetIds;
    private int duetLimit;
    /**
     * freeChatCount and freeViewCount are not read under their own names; getFreeChatMessageCount
     * and getFreeChatUserCount return them.
     */
    private int freeChatCount;
    private int freeViewCount;
    private int giftCount;
    private boolean hasCardApply;
    private boolean hasDuet;
    private boolean hideDistance;
    private boolean hideOnline;
    private String honorTitle;
    private String honorDescription;
    private String honorIcon;
    private boolean invisible;
    private int itemCount;
    private int matchMode;
    private String matchTitle;
    private String matchDescription;
    private int noticeSwitch;
    /**
     * vipDays has only a setter and is independent of vipLevel, so it plays no part in isVip or
     * hasVipLevel.
     */
    private int vipDays;

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public int getAppointCount() {
        return appointCount;
    }

    public void setAppointCount(int appointCount) {
        this.appointCount = appointCount;
    }

    public int getCallAmount() {
        return callAmount;
    }

    public void setCallAmount(int callAmount) {
        this.callAmount = callAmount;
    }

    public double getCallCost() {
        return callCost;
    }

    public int getCallDuration() {
        return callDuration;
    }

    public double getCallPrice() {
        return callPrice;
    }

    public int getCallTimesLimit() {
        return callTimesLimit;
    }

    public int getCallUnitSeconds() {
        return callUnitSeconds;
    }

    public int getCoinLevel() {
        return coinLevel;
    }

    public int getCreateDateCount() {
        return createDateCount;
    }

    public void setCreateDateCount(int createDateCount) {
        this.createDateCount = createDateCount;
    }

    public double getCreateDatePrice() {
        return createDatePrice;
    }

    public int getDateCount() {
        return dateCount;
    }

    public void setDateCount(int dateCount) {
        this.dateCount = dateCount;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Returns the value stored by setFreeChatCount.
     */
    public int getFreeChatMessageCount() {
        return freeChatCount;
    }

    /**
     * Returns freeViewCount: after setFreeViewCount(3), this returns 3 whatever setFreeChatCount
     * held.
     */
    public int getFreeChatUserCount() {
        return freeViewCount;
    }

    public int getFreeCreateDateNum() {
        return freeCreateDateNum;
    }

    public int getFreeDateLimit() {
        return freeDateLimit;
    }

    public int getFreeReplyDateNum() {
        return freeReplyDateNum;
    }

    /**
     * freeReplyDateNum can be set here, while freeCreateDateNum and freeDateLimit can only be
     * read.
     */
    public void setFreeReplyDateNum(int freeReplyDateNum) {
        this.freeReplyDateNum = freeReplyDateNum;
    }

    public int getGiftLevel() {
        return giftLevel;
    }

    public int getLevel() {
        return level;
    }

    public int getLimit() {
        return limit;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public int getMaxUnlockTimes() {
        return maxUnlockTimes;
    }

    public int getUnlockTimes() {
        return unlockTimes;
    }

    /**
     * setUnlockTimes does not compare its argument against getMaxUnlockTimes, so the stored count
     * can run past the maximum.
     */
    public void setUnlockTimes(int unlockTimes) {
        this.unlockTimes = unlockTimes;
    }

    public List<String> getMiniProPopupList() {
        return miniProPopupList;
    }

    public int getMiniProPopupSwitch() {
        return miniProPopupSwitch;
    }

    public int getPayMode() {
        return payMode;
    }

    public int getPayTagType() {
        return payTagType;
    }

    public double getPrice() {
        return price;
    }

    public int getRechargeMode() {
        return rechargeMode;
    }

    public int getReplyIndex() {
        return replyIndex;
    }

    public void setReplyIndex(int replyIndex) {
        this.replyIndex = replyIndex;
    }

    public Double getReplyPrice() {
        return replyPrice;
    }

    public int getStatus() {
        return status;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    /**
     * Returns the boxed Integer, so callers comparing it with == against another Integer compare
     * references, not values.
     */
    public Integer getUnitSeconds() {
        return unitSeconds;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * The level set here is the only input to isVip and hasVipLevel: setVipLevel(2) makes both
     * true, while 0 or any negative value makes both false.
     */
    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getVipPromptMode() {
        return vipPromptMode;
    }

    public double getVoiceCallMinScore() {
        return voiceCallMinScore;
    }

    public boolean isAuditEnabled() {
        return auditEnabled;
    }

    public boolean isChargeRequired() {
        return chargeRequired;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isCustomNotifyEnabled() {
        return customNotifyEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public boolean isPaymentHidden() {
        return paymentHidden;
    }

    public boolean isPrivileged() {
        return privileged;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isReviewExempt() {
        return reviewExempt;
    }

    public boolean isReviewed() {
        return reviewed;
    }

    public boolean isSecondaryMode() {
        return secondaryMode;
    }

    /**
     * Derived on each call rather than stored, so it always reflects the latest setVipLevel.
     */
    public boolean isVip() {
        return vipLevel > 0;
    }

    /**
     * The banner, card, honor and match text setters accept null or empty strings without checks.
     */
    public void setBadgeType(int badgeType) {
        this.badgeType = badgeType;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public void setBannerDescription(String bannerDescription) {
        this.bannerDescription = bannerDescription;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setCanChat(boolean canChat) {
        this.canChat = canChat;
    }

    public void setCanViewPhotos(boolean canViewPhotos) {
        this.canViewPhotos = canViewPhotos;
    }

    public void setCanViewVideos(boolean canViewVideos) {
        this.canViewVideos = canViewVideos;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardPrice(double cardPrice) {
        this.cardPrice = cardPrice;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setDuetCount(int duetCount) {
        this.duetCount = duetCount;
    }

    public void setDuetIds(List<Integer> duetIds) {
        this.duetIds = duetIds;
    }

    public void setDuetLimit(int duetLimit) {
        this.duetLimit = duetLimit;
    }

    public void setFreeChatCount(int freeChatCount) {
        this.freeChatCount = freeChatCount;
    }

    public void setFreeViewCount(int freeViewCount) {
        this.freeViewCount = freeViewCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    /**
     * hasCardApply, hasDuet and duetCount are stored separately, so hasDuet stays false after
     * setDuetCount(2) unless setHasDuet(true) is called too.
     */
    public void setHasCardApply(boolean hasCardApply) {
        this.hasCardApply = hasCardApply;
    }

    public void setHasDuet(boolean hasDuet) {
        this.hasDuet = hasDuet;
    }

    public void setHideDistance(boolean hideDistance) {
        this.hideDistance = hideDistance;
    }

    public void setHideOnline(boolean hideOnline) {
        this.hideOnline = hideOnline;
    }

    public void setHonorTitle(String honorTitle) {
        this.honorTitle = honorTitle;
    }

    public void setHonorDescription(String honorDescription) {
        this.honorDescription = honorDescription;
    }

    public void setHonorIcon(String honorIcon) {
        this.honorIcon = honorIcon;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setMatchMode(int matchMode) {
        this.matchMode = matchMode;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    public void setMatchDescription(String matchDescription) {
        this.matchDescription = matchDescription;
    }

    public void setNoticeSwitch(int noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }

    public void setVipDays(int vipDays) {
        this.vipDays = vipDays;
    }

    /**
     * Performs the same vipLevel > 0 test as isVip, so the two never disagree.
     */
    public boolean hasVipLevel() {
        return vipLevel > 0;
    }

    /**
     * Reports the warning field, which no method here assigns.
     */
    public boolean needWarning() {
        return warning;
    }
}
