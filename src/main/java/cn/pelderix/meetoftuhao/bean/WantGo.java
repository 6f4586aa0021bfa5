/*
 * Serializable data holder for one place entry: numeric id and theme id, name, area, site, image
 * URL, description, address, an int type and an int count. Because it is Serializable, an instance
 * can be written with Java serialization, for example as an Intent extra.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class WantGo implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes the serialized version id from the class
     * shape, and that id changes when fields change.
     */
    private long id;
    private long themeId;
    private String name;
    private String area;
    private String site;
    private String imageUrl;
    private String description;
    private String address;
    private int type;
    private int count;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getThemeId() {
        return themeId;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
