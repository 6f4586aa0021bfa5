/*
 * Serializable reply message with a sender User, attached Goods and appointment, price, text,
 * image, voice clip and status fields. Several accessors use names other than their field:
 * setAmount writes price, setState and setStatus both write status, and getId returns the same
 * replyId as getReplyId. Fields such as owner, replyId and appointment have getters but no setters
 * here, so any value they hold is not stored through these setters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.Date;

public class ReplyMessage implements Serializable {
    private Date owner;
    private String replyId;
    private User user;
    private Goods goods;
    private AppointmentMessage appointment;
    private Double price;
    /**
     * Starts at 0 rather than null, and nothing in this class changes it, so getSize returns 0
     * unless the field is filled outside the setters.
     */
    private Integer size = 0;
    private int category;
    private String content;
    private String createTime;
    private String imageUrl;
    private int readFlag;
    private String remark;
    /**
     * Primitive int, so setState unboxes its Integer and throws NullPointerException on null,
     * while setStatus takes an int directly.
     */
    private int status;
    private Integer type;
    private Integer voiceDuration;
    private String voiceUrl;

    public Date getOwner() {
        return owner;
    }

    public String getReplyId() {
        return replyId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public AppointmentMessage getAppointment() {
        return appointment;
    }

    /**
     * Returns null while setAmount has not run.
     */
    public Double getPrice() {
        return price;
    }

    public void setAmount(Double amount) {
        this.price = amount;
    }

    public Integer getSize() {
        return size;
    }

    public void setCategory(int category) {
        this.category = category;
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

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(Integer state) {
        this.status = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVoiceDuration(Integer voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getId() {
        return replyId;
    }
}
