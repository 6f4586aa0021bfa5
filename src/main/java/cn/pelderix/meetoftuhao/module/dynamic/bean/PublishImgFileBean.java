package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;

public class PublishImgFileBean implements Serializable {
    private String path;
    private String imagePath;
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImagePath() {
        return imagePath;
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
