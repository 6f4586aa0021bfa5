/*
 * Serializable holder for a notice's title, text, numeric type and link, where several getters
 * read fields under names that differ from their setters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Notice implements Serializable {
    private String title;
    private String content;
    private int type;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reads the same type field that setType writes; there is no separate click-type field.
     */
    public int getClickType() {
        return type;
    }

    public String getText() {
        return content;
    }
}
