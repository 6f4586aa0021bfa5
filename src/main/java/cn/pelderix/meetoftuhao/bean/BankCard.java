package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class BankCard implements Serializable {
    private String bankName;
    private String branch;
    private String cardHolder;
    private String cardNo;

    public String getBankName() {
        return bankName;
    }

    public String getBranch() {
        return branch;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public String getCardNo() {
        return cardNo;
    }

    public BankCard(String bankName, String branch, String cardHolder, String cardNo) {
        this.bankName = bankName;
        this.branch = branch;
        this.cardHolder = cardHolder;
        this.cardNo = cardNo;
    }
}
