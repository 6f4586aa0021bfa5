// Stand-in for the Rong IM SDK (io.rong.imkit.mention.RongMentionManager, not served): the @-mentions typed in the
// input box; private chats have none, so a send carries no MentionedInfo.
package io.rong.imkit.mention;

import io.rong.imlib.model.MentionedInfo;

public class RongMentionManager {

    private static final RongMentionManager instance = new RongMentionManager();
    private MentionedInfo pending;

    public static RongMentionManager getInstance() {
        return instance;
    }

    public void mention(MentionedInfo info) {
        pending = info;
    }

    public MentionedInfo onSendButtonClick() {
        MentionedInfo info = pending;
        pending = null;
        return info;
    }
}
