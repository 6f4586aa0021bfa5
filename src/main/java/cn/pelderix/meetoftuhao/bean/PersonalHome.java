/*
 * Serializable snapshot of a profile page. It holds the viewed User, counters, wallet figures, a
 * latest appointment and dynamic, a wanted date theme and a photo list. Several getters read
 * fields under other names: getLatestDate returns the appointment message, getLatestDynamic the
 * dynamic, getWantGoTheme the date theme, and getAvatarFlag and getAvatarState both read
 * avatarState. Most counters are boxed Integer and start null, so readers must check them before
 * unboxing, while blockState and followState start at 0. Arrays and the list are stored and
 * returned by reference, so later changes by the caller show through the getters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalHome implements Serializable {
    private long id;
    private User user;
    private String title;
    private int anonymousIndex;
    private AppointmentMessage appointmentMessage;
    private long balance;
    /**
     * Starts at 0, not null, so getBlockState gives a usable value before any setter runs;
     * setBlockState(null) still replaces that default with null.
     */
    private Integer blockState = 0;
    /**
     * Primitive double, so an unset value reads 0.0 rather than null, unlike boxed counters such
     * as dateCount.
     */
    private double dateCoins;
    private Integer dateCount;
    private DateTheme dateTheme;
    private long deductionCoins;
    private double distance;
    private Dynamic dynamic;
    private Integer dynamicCount;
    /**
     * Same default of 0 as blockState, so it can be read without a null check until a caller
     * stores null.
     */
    private Integer followState = 0;
    private String[] giftIcons;
    private Integer giftCount;
    private Integer interestedCount;
    private Integer lookCount;
    private long mateId;
    private Integer meCount;
    private int metaCount;
    private List<Pic> pics;
    private Integer playCount;
    private Integer pushCount;
    private int redirectCount;
    private int redirectType;
    private String[] selectedItems;
    private String[] vipTags;
    /**
     * Read by both getAvatarFlag and getAvatarState, so the two always return the same number.
     */
    private int avatarState;
    private long dateId;

    public void setId(long id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAnonymousIndex(int anonymousIndex) {
        this.anonymousIndex = anonymousIndex;
    }

    public void setAppointmentMessage(AppointmentMessage appointmentMessage) {
        this.appointmentMessage = appointmentMessage;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public Integer getBlockState() {
        return blockState;
    }

    public void setBlockState(Integer blockState) {
        this.blockState = blockState;
    }

    public double getDateCoins() {
        return dateCoins;
    }

    public void setDateCoins(double dateCoins) {
        this.dateCoins = dateCoins;
    }

    /**
     * Returns the boxed counter as stored, which is null until setDateCount runs; auto-unboxing
     * that into an int would throw NullPointerException.
     */
    public Integer getDateCount() {
        return dateCount;
    }

    public void setDateCount(Integer dateCount) {
        this.dateCount = dateCount;
    }

    public void setDateTheme(DateTheme dateTheme) {
        this.dateTheme = dateTheme;
    }

    public void setDeductionCoins(long deductionCoins) {
        this.deductionCoins = deductionCoins;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDynamic(Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    public void setDynamicCount(Integer dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public Integer getFollowState() {
        return followState;
    }

    public void setFollowState(Integer followState) {
        this.followState = followState;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this object's state.
     */
    public String[] getGiftIcons() {
        return giftIcons;
    }

    public void setGiftIcons(String[] giftIcons) {
        this.giftIcons = giftIcons;
    }

    public Integer getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(Integer giftCount) {
        this.giftCount = giftCount;
    }

    public void setInterestedCount(Integer interestedCount) {
        this.interestedCount = interestedCount;
    }

    public void setLookCount(Integer lookCount) {
        this.lookCount = lookCount;
    }

    public void setMateId(long mateId) {
        this.mateId = mateId;
    }

    public void setMeCount(Integer meCount) {
        this.meCount = meCount;
    }

    public void setMetaCount(int metaCount) {
        this.metaCount = metaCount;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }

    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
    }

    public void setPushCount(Integer pushCount) {
        this.pushCount = pushCount;
    }

    public void setRedirectCount(int redirectCount) {
        this.redirectCount = redirectCount;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public void setSelectedItems(String[] selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void setVipTags(String[] vipTags) {
        this.vipTags = vipTags;
    }

    public int getAvatarFlag() {
        return avatarState;
    }

    public int getAvatarState() {
        return avatarState;
    }

    public long getDateId() {
        return dateId;
    }

    /**
     * Exposes the value given to setAppointmentMessage; no getter here is named after that field.
     */
    public AppointmentMessage getLatestDate() {
        return appointmentMessage;
    }

    public Dynamic getLatestDynamic() {
        return dynamic;
    }

    public DateTheme getWantGoTheme() {
        return dateTheme;
    }
}
