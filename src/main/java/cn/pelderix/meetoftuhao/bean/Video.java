/*
 * Describes one uploaded video, with its owner, address, cover image, text, state codes and a
 * selection flag, as a serializable bean.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Video implements Serializable {
    private int showState;
    private String createTime;
    /**
     * id and userId are boxed Longs, so they stay null until set, unlike the int state fields,
     * which start at 0.
     */
    private Long id;
    private Long userId;
    private String url;
    private String coverUrl;
    private String content;
    private int auditState;
    private int priv;
    private boolean selected;

    public void setShowState(int showState) {
        this.showState = showState;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * setVideoId writes the same field as setId, so whichever runs last wins: setId(5L) followed
     * by setVideoId(7L) leaves getId() at 7.
     */
    public void setVideoId(Long videoId) {
        this.id = videoId;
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

    /**
     * setVideoUrl is a second writer of url alongside setUrl, and setPhoto is the only writer of
     * coverUrl.
     */
    public void setVideoUrl(String videoUrl) {
        this.url = videoUrl;
    }

    public void setPhoto(String photo) {
        this.coverUrl = photo;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getContent() {
        return content;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public void setPriv(int priv) {
        this.priv = priv;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
