/*
 * Payment method group holding a type, title, icon resource and channel, an optional subtitle kept
 * in tips, and the options listed under it.
 */
package cn.pelderix.meetoftuhao.module.pay.model;

import java.util.ArrayList;
import java.util.List;

public class PaymentGroup {
    public int type;
    public String title;
    public int icon;
    public String payChannel;
    public String tips;
    public List<PaymentOption> children = new ArrayList<PaymentOption>();

    public PaymentGroup(int type, String title, int icon, String payChannel) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.payChannel = payChannel;
    }

    /**
     * Appends rather than replaces, and returns this so several options can be added in one chain.
     */
    public PaymentGroup setOption(PaymentOption option) {
        children.add(option);
        return this;
    }

    public void setSubtitle(String subtitle) {
        this.tips = subtitle;
    }
}
