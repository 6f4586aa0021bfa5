/*
 * Records one user's interest entry: an id, the User involved and a time stored as a long.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Interest implements Serializable {
    private long id;
    private User user;
    private long time;

    public void setId(long id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
