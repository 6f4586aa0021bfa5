// Stand-in for the Rong IM SDK (io.rong.push.notification.PushNotificationMessage, not served): the content of a push notification.
package io.rong.push.notification;

import io.rong.push.RongPushClient;

/**
 * Every field starts null; PushMessageReceiver here fills each one except objectName.
 */
public class PushNotificationMessage {

    private RongPushClient.ConversationType conversationType;
    private String targetId;
    private String senderId;
    private String senderName;
    private String pushContent;
    private String pushData;
    private String objectName;

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(RongPushClient.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}
