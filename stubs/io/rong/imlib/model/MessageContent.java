// Stand-in for the Rong IM SDK (io.rong.imlib.model.MessageContent, not served): the body of a message.
package io.rong.imlib.model;

public abstract class MessageContent {

    private MentionedInfo mentionedInfo;
    private UserInfo userInfo;

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
