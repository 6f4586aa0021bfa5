/*
 * Serializable photo record carrying full and thumbnail links, owner, audit and display state,
 * size and social counts. Several setters alias one field. setUrl, setBigPic and setImageUrl all
 * write url. setThumbUrl, setSmallPic and setThumbnailUrl all write thumbUrl. setId and setPicId
 * both write id, and setType and setIsMain both write type. Whichever alias runs last decides the
 * stored value, and getUrl and getImageUrl return the same url.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Pic implements Serializable {
    private int showState;
    private String createTime;
    /**
     * Primitive long, so setPicId unboxes its Long argument and throws NullPointerException when
     * given null; setId takes a long and cannot receive null.
     */
    private long id;
    private Long userId;
    private String url;
    private String thumbUrl;
    private String extra;
    /**
     * Shared by setType and setIsMain, so an is-main flag and a type code cannot both be kept; the
     * boxed Integer is null until one of them runs.
     */
    private Integer type;
    private int auditState;
    private int priv;
    private int sort;
    private int state;
    private int width;
    private int height;
    private boolean selected;
    private int commentNum;
    private int praiseNum;
    /**
     * Nothing in this class assigns it, so getDynamicId returns null unless the field is filled
     * outside these setters.
     */
    private Long dynamicId;

    public void setShowState(int showState) {
        this.showState = showState;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbUrl = thumbnailUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPicId(Long picId) {
        this.id = picId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBigPic(String bigPic) {
        this.url = bigPic;
    }

    public void setSmallPic(String smallPic) {
        this.thumbUrl = smallPic;
    }

    public String getImageUrl() {
        return url;
    }

    public void setImageUrl(String imageUrl) {
        this.url = imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getExtra() {
        return extra;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setIsMain(Integer isMain) {
        this.type = isMain;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public void setPriv(int priv) {
        this.priv = priv;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public Long getDynamicId() {
        return dynamicId;
    }
}
