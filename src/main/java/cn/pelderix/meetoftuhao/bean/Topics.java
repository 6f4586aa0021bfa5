/*
 * Serializable topic entry with a primitive id, name, icon and follow flag. getImageUrl returns
 * the icon given to setIcon, getTopicName returns name, and getTopicId renders id as decimal text,
 * so id 7 gives "7" and an unset id gives "0".
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topics implements Serializable {
    private long id;
    private String name;
    private String icon;
    private Boolean followed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImageUrl() {
        return icon;
    }

    public String getTopicId() {
        return String.valueOf(id);
    }

    public String getTopicName() {
        return name;
    }

    public void setFollowed(Boolean followed) {
        this.followed = followed;
    }
}
