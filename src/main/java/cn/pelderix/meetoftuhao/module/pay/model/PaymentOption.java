/*
 * Single payment choice identified only by its integer type.
 */
package cn.pelderix.meetoftuhao.module.pay.model;

public class PaymentOption {
    public int type;

    public PaymentOption(int type) {
        this.type = type;
    }
}
