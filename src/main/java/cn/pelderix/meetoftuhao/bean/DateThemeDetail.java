package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DateThemeDetail implements Serializable {
    private String shareUrl;
    private String description;
    private int status;
    private long createTime;
    private double distance;
    private boolean hot;
    private boolean isNew;
    private boolean recommended;
    private long id;
    private String name;
    private String address;
    private String imageUrl;
    private String logText;
    private Double latitude;
    private Double longitude;
    private int themeType;
    private long interestedCount;
    private List<User> interestedUsers;
    private ArrayList<LongContentSection> contentSections;
    private boolean wanted;

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLogText() {
        return logText;
    }

    public void setLogText(String logText) {
        this.logText = logText;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public long getInterestedCount() {
        return interestedCount;
    }

    public void setInterestedCount(long interestedCount) {
        this.interestedCount = interestedCount;
    }

    public List<User> getInterestedUsers() {
        return interestedUsers;
    }

    public void setInterestedUsers(List<User> interestedUsers) {
        this.interestedUsers = interestedUsers;
    }

    public ArrayList<LongContentSection> getContentSections() {
        return contentSections;
    }

    public void setContentSections(ArrayList<LongContentSection> contentSections) {
        this.contentSections = contentSections;
    }

    public boolean isWanted() {
        return wanted;
    }

    public void setWanted(boolean wanted) {
        this.wanted = wanted;
    }
}
