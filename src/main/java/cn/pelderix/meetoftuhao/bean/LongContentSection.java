/*
 * One block of long-form content, holding text, an optional image URL and that image's width and
 * height.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class LongContentSection implements Serializable {
    private String text;
    private String imageUrl;
    /**
     * Boxed, so width and height can be null when a block carries no image size; unboxing either
     * one without a check throws NullPointerException.
     */
    private Double width;
    private Double height;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    /**
     * Returns text, the same value as getText.
     */
    public String getContent() {
        return text;
    }
}
