package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DatePhoto implements Serializable {
    private double rate;

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
