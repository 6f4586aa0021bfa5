/*
 * Describes one local picture picked for publishing: its file path and integer width and height.
 * getImagePath and getPath return the same field, so setPath changes both.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;

public class PublishImgFileBean implements Serializable {
    private String path;
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    // the publish request reads the picture's path as imagePath
    public String getImagePath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
