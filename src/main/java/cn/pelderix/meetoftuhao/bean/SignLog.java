/*
 * Serializable sign-in day entry: year, month and day locate the day, state holds its sign state,
 * and today is written by setSigned and read by isToday.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class SignLog implements Serializable {
    private int year;
    private int month;
    private int day;
    private int state;
    private int coin;
    private boolean today;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSignState() {
        return state;
    }

    /**
     * Writes state, the field read by both getSignState and getState.
     */
    public void setSignState(int signState) {
        this.state = signState;
    }

    public void setSigned(boolean signed) {
        this.today = signed;
    }

    public int getState() {
        return state;
    }

    public int getCoin() {
        return coin;
    }

    public boolean isToday() {
        return today;
    }
}
