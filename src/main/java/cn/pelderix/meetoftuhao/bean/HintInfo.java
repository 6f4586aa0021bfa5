/*
 * Holds a hint with a title, content, count and type; getHint returns the same content as
 * getContent.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class HintInfo implements Serializable {
    private String title;
    private String content;
    private int count;
    private int type;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHint() {
        return content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setType(int type) {
        this.type = type;
    }
}
