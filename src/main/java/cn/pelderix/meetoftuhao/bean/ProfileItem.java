/*
 * Serializable key and value string pair, both filled by setters and read by plain getters, with
 * null for any side not yet set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ProfileItem implements Serializable {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
