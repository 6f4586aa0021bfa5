// Stand-in for the Rong IM SDK (io.rong.imlib.model.MentionedInfo, not served): the users a group message mentions.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class MentionedInfo {

    private final List<String> mentionedUserIdList;

    public MentionedInfo(List<String> mentionedUserIdList) {
        this.mentionedUserIdList = mentionedUserIdList == null ? new ArrayList<String>() : mentionedUserIdList;
    }

    public List<String> getMentionedUserIdList() {
        return mentionedUserIdList;
    }
}
