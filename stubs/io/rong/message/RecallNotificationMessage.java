// Stand-in for the Rong IM SDK (io.rong.message.RecallNotificationMessage, not served): what a recalled message becomes.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RecallNotificationMessage extends MessageContent {

    private final String operatorId;
    private final long recallTime;

    public RecallNotificationMessage(String operatorId, long recallTime) {
        this.operatorId = operatorId;
        this.recallTime = recallTime;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public long getRecallTime() {
        return recallTime;
    }
}
