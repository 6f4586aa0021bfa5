/*
 * Holds one picture of a dynamic: several URL variants, a local path, its size, a type and a
 * selection flag; it is Serializable. PictureGridAdapter reads thumbUrl for the grid, url for the
 * large view, and flips selected on taps.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;

public class MultiPictureBean implements Serializable {
    private int id;
    /**
     * Full-size address, loaded into the large image when this picture is selected.
     */
    private String url;
    private String largeUrl;
    /**
     * Thumbnail address used by the grid rows.
     */
    private String thumbUrl;
    private String thumbnailUrl;
    private String imageUrl;
    private String path;
    private String extra;
    private String createTime;
    /**
     * Width and height are doubles with no unit given here.
     */
    private double width;
    private double height;
    private int type;
    /**
     * Defaults to false; PictureGridAdapter clears it on every picture in its list before setting
     * it on the tapped one.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
