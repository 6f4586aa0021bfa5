package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Agora implements Serializable {
    private int id;
    private String uid;
    private String channelName;
    private String permission;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelName;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getCallerId() {
        return channelName;
    }

    public String getCalleeId() {
        return uid;
    }

    public String getFromId() {
        return channelName;
    }

    public String getToId() {
        return uid;
    }

    public String getPeerId() {
        return uid;
    }

}
