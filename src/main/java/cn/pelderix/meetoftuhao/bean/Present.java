/*
 * Serializable gift entry with id, name, image link, price, count and a selection flag. getImage
 * duplicates getImageUrl and getCoin duplicates getPrice, so each pair always returns the same
 * value.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Present implements Serializable {
    private int id;
    private String name;
    private String imageUrl;
    /**
     * Plain int price read through both getPrice and getCoin; an entry whose price was never set
     * reads 0.
     */
    private int price;
    private int count;
    /**
     * Defaults to false until setSelected(true) runs.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImage() {
        return imageUrl;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getCoin() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
