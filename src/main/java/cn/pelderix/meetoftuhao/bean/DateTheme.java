package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DateTheme implements Serializable {
    private long id;
    private String name;
    private String description;
    private String imageUrl;
    private String area;
    private String site;
    private int count;
    private int sort;
    private int themeType;
    private int type;
    private boolean hot;
    private boolean isNew;
    private boolean single;
    private Boolean selected;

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

    public void setTitle(String title) {
        this.site = title;
    }

    public void setContent(String content) {
        this.area = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.imageUrl = iconUrl;
    }

    public void setPic(String pic) {
        this.imageUrl = pic;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getArea() {
        return area;
    }

    public String getSite() {
        return site;
    }

    public int getCount() {
        return count;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getThemeType() {
        return themeType;
    }

    public int getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public boolean isSingleTheme() {
        return single;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
