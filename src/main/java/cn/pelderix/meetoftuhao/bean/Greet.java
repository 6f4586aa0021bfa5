/*
 * Holds one greeting, with an id, a type, content and a title. Several getters are aliases: three
 * read title, two read content, and two more read the type as well as getGreetType.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Greet implements Serializable {
    private Integer greetId;
    private Integer greetType;
    private String content;
    private String title;

    public void setGreetId(Integer greetId) {
        this.greetId = greetId;
    }

    public Integer getGreetType() {
        return greetType;
    }

    public void setGreetType(Integer greetType) {
        this.greetType = greetType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getExtra, getGreetText and getMessage all return title, which only setTitle writes.
     */
    public String getExtra() {
        return title;
    }

    public String getGreetText() {
        return title;
    }

    public String getMessage() {
        return title;
    }

    /**
     * getSummary and getText return content, the same value as getContent.
     */
    public String getSummary() {
        return content;
    }

    public String getText() {
        return content;
    }

    /**
     * getType and getTypeId return the boxed greetType, so they give null until setGreetType runs.
     */
    public Integer getType() {
        return greetType;
    }

    public Integer getTypeId() {
        return greetType;
    }
}
