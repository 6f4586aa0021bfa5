/*
 * Groups the VipTag, Privileges and PhoneBillName lists and one UserCashCoupon into a serializable
 * bean.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Vip implements Serializable {
    /**
     * Setters store the given list objects themselves, so later changes a caller makes to those
     * lists show through the getters.
     */
    private ArrayList<VipTag> vipTags;
    private ArrayList<Privileges> privileges;
    private ArrayList<PhoneBillName> phoneBillNames;
    private UserCashCoupon cashCoupon;

    public ArrayList<VipTag> getVipTags() {
        return vipTags;
    }

    public void setVipTags(ArrayList<VipTag> vipTags) {
        this.vipTags = vipTags;
    }

    public ArrayList<Privileges> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(ArrayList<Privileges> privileges) {
        this.privileges = privileges;
    }

    public void setPhoneBillNames(ArrayList<PhoneBillName> phoneBillNames) {
        this.phoneBillNames = phoneBillNames;
    }

    public void setCashCoupon(UserCashCoupon cashCoupon) {
        this.cashCoupon = cashCoupon;
    }

    /**
     * getBillNames and getList both return the same phoneBillNames reference, so they are
     * interchangeable, and both return null until setPhoneBillNames is called.
     */
    public ArrayList<PhoneBillName> getBillNames() {
        return phoneBillNames;
    }

    public UserCashCoupon getCoupon() {
        return cashCoupon;
    }

    public ArrayList<PhoneBillName> getList() {
        return phoneBillNames;
    }
}
