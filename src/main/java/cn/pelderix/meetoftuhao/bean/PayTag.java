package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PayTag implements Serializable {
    private String days;
    private Integer vipType;
    private long id;
    private String name;
    private String content;
    private String description;
    private String data;
    private String money;
    private String price;
    private String source;
    private Integer type;
    private Boolean autoRenew;
    private Boolean vip;
    private boolean selected;
    private String activityDesc;
    private String amount;
    private String coins;
    private String fcoinNum;
    private String limit;
    private String limitText;
    private String payNum;
    private String payType;
    private Boolean prepaid;
    private long productId;
    private long statusId;
    private Long tagId;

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
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setAutoRenew(Boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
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
        return amount;
    }

    public String getCoins() {
        return coins;
    }

    public String getFcoinNum() {
        return fcoinNum;
    }

    public String getLimit() {
        return limit;
    }

    public String getLimitText() {
        return limitText;
    }

    public String getPayNum() {
        return payNum;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public Boolean getPrepaid() {
        return prepaid;
    }

    public long getProductId() {
        return productId;
    }

    public long getStatusId() {
        return statusId;
    }

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }
}
