/*
 * Describes one VIP purchase option, with its texts and images, label settings, duration, bonus
 * and price, plus a selection flag, as a serializable bean. Several getters are alternate names
 * for one field, so there are more ways to read a value than there are stored values.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class VipTag implements Serializable {
    /**
     * id is a boxed Long and stays null until setId runs; the numeric fields below default to 0.
     */
    private Long id;
    private String name;
    private String title;
    private String subTitle;
    private String description;
    private String remark;
    private String extraInfo;
    private String iconUrl;
    private String backgroundUrl;
    private String tagText;
    private String buyText;
    private String typeDesc;
    /**
     * univalent is held as a String and has a getter but no setter in this class.
     */
    private String univalent;
    private int labelMode;
    private int labelType;
    /**
     * vipFlag has no setter here and is read through both getRenewType and getVipFlag, which
     * always return the same value.
     */
    private int vipFlag;
    private int vipType;
    private int days;
    private int months;
    private int bonus;
    private int recommended;
    /**
     * price and originalPrice are independent doubles; nothing here keeps price at or below
     * originalPrice, and only price can be read back.
     */
    private double price;
    private double originalPrice;
    private boolean selected;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * getDesc returns the same description field as getDescription, so setDescription updates
     * both.
     */
    public String getDesc() {
        return description;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public String getBuyText() {
        return buyText;
    }

    /**
     * getLabelText reads tagText, the field written by setTagText.
     */
    public String getLabelText() {
        return tagText;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getUnivalent() {
        return univalent;
    }

    public int getLabelMode() {
        return labelMode;
    }

    public int getLabelType() {
        return labelType;
    }

    public int getRenewType() {
        return vipFlag;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * selected is a plain mutable flag; setting it on one VipTag leaves every other VipTag's flag
     * unchanged.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
