/*
 * Groups what one home screen load returns: ads, one page of posts as a HomeDynamicList, a notice,
 * topics, title, content, status and an ad mode. The topics are plain Topic items, the same type
 * accepted by the converting setTopics overload in Dynamic.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class Home implements Serializable {
    private List<Ad> ads;
    /**
     * Holds the posts together with their paging state: hasMore, nextPage and cursor.
     */
    private HomeDynamicList dynamicList;
    private Notice notice;
    private List<Topic> topics;
    private String title;
    private String content;
    private int status;
    private int adMode;

    public List<Ad> getAds() {
        return ads;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }

    public HomeDynamicList getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(HomeDynamicList dynamicList) {
        this.dynamicList = dynamicList;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only a getter exists, so adMode stays 0 unless it is filled by something other than the
     * setters here.
     */
    public int getAdMode() {
        return adMode;
    }
}
