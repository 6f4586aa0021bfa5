package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ConfigBean implements Serializable {
    private int unreadCount;
    private int unreadDateCount;
    private boolean checkedIn;
    private boolean signShown;
    private boolean signed;
    private boolean wantGoRed;
    private int dateBadge;
    private int followBadge;
    private int mineBadge;
    private boolean flag;
    private double chatPrice;
    private int dailyLimit;
    private boolean freeChat;
    private int freeChatCount;
    private boolean freeVoice;
    private int freeVoiceCount;
    private int minLevel;
    private boolean showRecharge;
    private boolean showWechat;
    private double voicePrice;
    private int wechatCount;
    private int wechatPrice;
    private boolean wechatUpdated;
    private boolean wechatVisible;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUnreadDateCount(int unreadDateCount) {
        this.unreadDateCount = unreadDateCount;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public boolean isSignShown() {
        return signShown;
    }

    public void setSignShown(boolean signShown) {
        this.signShown = signShown;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public boolean isWantGoRed() {
        return wantGoRed;
    }

    public void setWantGoRed(boolean wantGoRed) {
        this.wantGoRed = wantGoRed;
    }

    public void setDateBadge(int dateBadge) {
        this.dateBadge = dateBadge;
    }

    public void setFollowBadge(int followBadge) {
        this.followBadge = followBadge;
    }

    public void setMineBadge(int mineBadge) {
        this.mineBadge = mineBadge;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setChatPrice(double chatPrice) {
        this.chatPrice = chatPrice;
    }

    public void setDailyLimit(int dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public void setFreeChat(boolean freeChat) {
        this.freeChat = freeChat;
    }

    public void setFreeChatCount(int freeChatCount) {
        this.freeChatCount = freeChatCount;
    }

    public void setFreeVoice(boolean freeVoice) {
        this.freeVoice = freeVoice;
    }

    public void setFreeVoiceCount(int freeVoiceCount) {
        this.freeVoiceCount = freeVoiceCount;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public void setShowRecharge(boolean showRecharge) {
        this.showRecharge = showRecharge;
    }

    public void setShowWechat(boolean showWechat) {
        this.showWechat = showWechat;
    }

    public void setVoicePrice(double voicePrice) {
        this.voicePrice = voicePrice;
    }

    public void setWechatCount(int wechatCount) {
        this.wechatCount = wechatCount;
    }

    public void setWechatPrice(int wechatPrice) {
        this.wechatPrice = wechatPrice;
    }

    public void setWechatUpdated(boolean wechatUpdated) {
        this.wechatUpdated = wechatUpdated;
    }

    public boolean getWechatVisible() {
        return wechatVisible;
    }

    public void setWechatVisible(boolean wechatVisible) {
        this.wechatVisible = wechatVisible;
    }
}
