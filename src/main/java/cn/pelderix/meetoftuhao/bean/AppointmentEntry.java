package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AppointmentEntry implements Serializable {
    private String id;
    private AppointmentMessage appointmentMessage;
    private double amount;
    private int balance;
    private Double deposit;
    private Double distance;
    private Double latitude;
    private Double longitude;
    private Double price;
    private Double score;
    private Integer status;
    private String subtitle;
    private String title;
    private int type;

    public String getId() {
        return id;
    }

    public void setAppointmentMessage(AppointmentMessage appointmentMessage) {
        this.appointmentMessage = appointmentMessage;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setDeposit(Double deposit) {
        this.deposit = deposit;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AppointmentMessage getDate() {
        return appointmentMessage;
    }
}
