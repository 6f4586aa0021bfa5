package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AppointmentSummary implements Serializable {
    private Double price;
    private int size;
    private AppointmentMessage message;
    private User user;
    private int count;
    private Integer rank = 0;
    private int total;

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setMessage(AppointmentMessage message) {
        this.message = message;
    }

    public User getUser() {
        return user;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNewCount(int newCount) {
        this.count = newCount;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setAppointment(AppointmentMessage message) {
        this.message = message;
    }

    public AppointmentMessage getAppointment() {
        return message;
    }
}
