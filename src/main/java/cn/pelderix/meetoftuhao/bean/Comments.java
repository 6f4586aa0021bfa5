package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Comments implements Serializable {
    private String replyName;
    private Long replyUserId;
    private User author;
    private Long commentId;
    private String content;
    private Integer likeCount;
    private String location;
    private Long parentId;
    private Integer replyCount;
    private Integer status;
    private String timeText;

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public Comments() {
    }

    public Comments(User author, String content, String replyName, Long replyUserId, Long commentId, Integer status) {
        this.author = author;
        this.content = content;
        this.replyName = replyName;
        this.replyUserId = replyUserId;
        this.commentId = commentId;
        this.status = status;
    }
}
