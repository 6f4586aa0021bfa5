/*
 * Holds one comment on a post: the commenter's id, nickname and avatar, the text, a time string,
 * the user being replied to, and an optional LongContentSection. The comment id and the nickname
 * fields can each be written through more than one setter; whichever setter runs last decides the
 * stored value.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicComment implements Serializable {
    private Long id;
    private String userId;
    private String nickname;
    private String avatar;
    private String commentType;
    private String content;
    private String createTime;
    private String replyNickname;
    private String replyUserId;
    private String summary;
    private String title;
    /**
     * A LongContentSection, whose getText and getContent return the same text.
     */
    private LongContentSection contentSection;

    // the screens write a comment under other names than the parsers: videoUrl is the content,
    // imageUrl/userName the nickname, avatarUrl the user id, authorName the avatar, body and
    // publishTime/replyUserName the replied user's id and nickname, dynamicId/commentId the comment id

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * getCommentId and getDynamicId both return the single id field, which both setId and
     * setDynamicId write.
     */
    public Long getCommentId() {
        return id;
    }

    public Long getDynamicId() {
        return id;
    }

    public void setDynamicId(Long dynamicId) {
        this.id = dynamicId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Writes the same field as setNickname, so setNickname("a") followed by setUserName("b") makes
     * getNickname return "b".
     */
    public void setUserName(String userName) {
        this.nickname = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReplyNickname() {
        return replyNickname;
    }

    public void setReplyNickname(String replyNickname) {
        this.replyNickname = replyNickname;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    /**
     * Writes replyNickname, so it overwrites any value set earlier through setReplyNickname, and
     * getReplyNickname then returns it.
     */
    public void setReplyUserName(String replyUserName) {
        this.replyNickname = replyUserName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LongContentSection getContentSection() {
        return contentSection;
    }

    public void setContentSection(LongContentSection contentSection) {
        this.contentSection = contentSection;
    }
}
