/*
 * Holds one cash coupon as a serializable bean, which Vip stores through setCashCoupon and returns
 * from getCoupon.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserCashCoupon implements Serializable {
    /**
     * Only id and amount have getters; name, description, minSpend, expireTime, status and type
     * can be set here but no method returns them, and they travel with the object only when it is
     * serialized.
     */
    private long id;
    private String name;
    private String description;
    private int amount;
    private int minSpend;
    private long expireTime;
    private int status;
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setMinSpend(int minSpend) {
        this.minSpend = minSpend;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
