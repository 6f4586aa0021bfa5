/*
 * Describes one item that can be sold or owned: its ids, name and pictures, several count fields,
 * two prices with discount and rebate, value and level fields, stock and use state. Many getters
 * are aliases that read another field, so callers that use different names still see the same
 * stored value. The public selected flag holds a per-item choice and is read and written directly,
 * with no accessor.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Goods implements Serializable {
    /**
     * id and goodsId are two separate fields with their own setters; setting one does not change
     * the other.
     */
    private long id;
    private long goodsId;
    private String name;
    private String iconUrl;
    private String imageUrl;
    private String description;
    private String goodsCode;
    private int type;
    private int number;
    private int num;
    private int count;
    private int amount;
    private int goodsNum;
    private double price;
    private double originalPrice;
    private double discount;
    private double rebate;
    private int priceType;
    /**
     * Boxed, so getLabel returns null until a value is stored.
     */
    private Integer label;
    private int man;
    private int woman;
    private int richValue;
    private int charmValue;
    private int charm;
    private int wealth;
    private int level;
    private int payType;
    private int sales;
    private int sort;
    private int sortOrder;
    private int status;
    private int stock;
    private int useState;
    private User user;
    /**
     * Public and mutable, with no getter or setter; code that flips it changes this object only.
     */
    public boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns name, the same value as getName.
     */
    public String getTitle() {
        return name;
    }

    /**
     * Fills imageUrl, the field that getImage and getImageUrl read, whereas setPic fills iconUrl,
     * the field that getIconUrl reads.
     */
    public void setIcon(String icon) {
        this.imageUrl = icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImage() {
        return imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPic(String pic) {
        this.iconUrl = pic;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns description, the same value as getDescription.
     */
    public String getDetail() {
        return description;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getGoodsNum() {
        return goodsNum;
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

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setRebate(double rebate) {
        this.rebate = rebate;
    }

    /**
     * getCoinPrice, getPriceCoin and getPrimaryPrice all return price, so setPrice(12.5) makes
     * each of them return 12.5.
     */
    public double getCoinPrice() {
        return price;
    }

    /**
     * getFcoinPrice, getScorePrice, getPriceGold and getSecondaryPrice all return originalPrice,
     * which only setOriginalPrice writes.
     */
    public double getFcoinPrice() {
        return originalPrice;
    }

    public double getScorePrice() {
        return originalPrice;
    }

    public double getPriceCoin() {
        return price;
    }

    public double getPriceGold() {
        return originalPrice;
    }

    public double getPrimaryPrice() {
        return price;
    }

    public double getSecondaryPrice() {
        return originalPrice;
    }

    public int getPriceType() {
        return priceType;
    }

    public Integer getLabel() {
        return label;
    }

    public int getMan() {
        return man;
    }

    public int getWoman() {
        return woman;
    }

    public void setRichValue(int richValue) {
        this.richValue = richValue;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public void setWealth(int wealth) {
        this.wealth = wealth;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getUseState() {
        return useState;
    }

    public void setUseState(int useState) {
        this.useState = useState;
    }

    /**
     * Writes useState, the same field as setUseState, so getUseState returns whichever of the two
     * setters ran last.
     */
    public void setWearState(int wearState) {
        this.useState = wearState;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * getCategory and getKey both return type; getKey boxes the int, so it never returns null and
     * gives 0 when type was never set.
     */
    public int getCategory() {
        return type;
    }

    public Integer getKey() {
        return type;
    }
}
