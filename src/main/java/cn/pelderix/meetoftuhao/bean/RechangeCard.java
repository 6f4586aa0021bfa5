/*
 * Serializable card number and password pair; only the constructor assigns them, and the two
 * getters return them unchanged.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RechangeCard implements Serializable {
    private String cardNo;
    private String cardPassword;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardPassword() {
        return cardPassword;
    }

    public RechangeCard(String cardNo, String cardPassword) {
        this.cardNo = cardNo;
        this.cardPassword = cardPassword;
    }
}
