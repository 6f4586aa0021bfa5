/*
 * Serializable record of one purchasable option in which many setters and getters are aliases over
 * a few fields. The id field is read through getData, getProductId and getTagId. The name field is
 * read through getCoins, getFcoinNum and getPayNum. The price field is read through getPrice and
 * getAmount, and the limit field through getLimit and getLimitText. Because aliases share storage,
 * the last setter called for a field decides its value: setContent and setData overwrite each
 * other, as do setDescription and setSource, and setAutoRenew and setVip.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PayTag implements Serializable {
    private String days;
    private Integer vipType;
    /**
     * Primitive long, so setTagId unboxes its Long argument and throws NullPointerException when
     * given null.
     */
    private long id;
    private String name;
    private String limit;
    private String price;
    private Integer type;
    private boolean selected;
    private String activityDesc;
    private String payType;
    private Boolean prepaid;
    private long statusId;

    public void setDays(String days) {
        this.days = days;
    }

    public void setVipType(Integer vipType) {
        this.vipType = vipType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.limit = content;
    }

    public void setDescription(String description) {
        this.payType = description;
    }

    public long getData() {
        return id;
    }

    public void setData(String data) {
        this.limit = data;
    }

    public void setMoney(String money) {
        this.price = money;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSource(String source) {
        this.payType = source;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setAutoRenew(Boolean autoRenew) {
        this.prepaid = autoRenew;
    }

    public void setVip(Boolean vip) {
        this.prepaid = vip;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public String getAmount() {
        return price;
    }

    public String getCoins() {
        return name;
    }

    public String getFcoinNum() {
        return name;
    }

    public String getLimit() {
        return limit;
    }

    public String getLimitText() {
        return limit;
    }

    public String getPayNum() {
        return name;
    }

    public String getPayType() {
        return payType;
    }

    public Boolean getPrepaid() {
        return prepaid;
    }

    public long getProductId() {
        return id;
    }

    public long getStatusId() {
        return statusId;
    }

    /**
     * Boxes the primitive id, so it never returns null; a tag whose id was never set reads 0.
     */
    public Long getTagId() {
        return id;
    }

    public void setTagId(Long tagId) {
        this.id = tagId;
    }
}
