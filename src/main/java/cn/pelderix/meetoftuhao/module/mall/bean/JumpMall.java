/*
 * Holds the mall destination chosen by a grid tap: jump type, display name and id, shared through
 * MyApplication.jumpMall.
 */
package cn.pelderix.meetoftuhao.module.mall.bean;

import java.io.Serializable;

public class JumpMall implements Serializable {
    public int type;
    public String name;
    public long id;

    public JumpMall(int type, String name, long id) {
        this.type = type;
        this.name = name;
        this.id = id;
    }
}
