/*
 * Serializable wrapper pairing one ReplyMessage with a list of users; setMessage stores the
 * message, getReply reads it back, and the user list is stored by reference.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyData implements Serializable {
    private ReplyMessage message;
    private List<User> users;

    public void setMessage(ReplyMessage message) {
        this.message = message;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public ReplyMessage getReply() {
        return message;
    }
}
