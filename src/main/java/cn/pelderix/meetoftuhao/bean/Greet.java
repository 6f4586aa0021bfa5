package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Greet implements Serializable {
    private Integer greetId;
    private Integer greetType;
    private String content;
    private String title;

    public String getGreetId() {
        return content;
    }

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

    public String getExtra() {
        return title;
    }

    public Integer getGender() {
        return greetType;
    }

    public Integer getGreetCount() {
        return greetType;
    }

    public String getGreetText() {
        return title;
    }

    public String getMessage() {
        return title;
    }

    public String getMessageType() {
        return content;
    }

    public String getRoomId() {
        return content;
    }

    public String getSummary() {
        return content;
    }

    public String getText() {
        return content;
    }

    public Integer getType() {
        return greetType;
    }

    public Integer getTypeId() {
        return greetType;
    }
}
