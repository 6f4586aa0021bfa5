package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Greet implements Serializable {
    private String greetId;
    private Integer greetType;
    private String content;
    private String title;
    private String extra;
    private Integer gender;
    private Integer greetCount;
    private String greetText;
    private String message;
    private String messageType;
    private String roomId;
    private String summary;
    private String text;
    private Integer type;
    private Integer typeId;

    public String getGreetId() {
        return greetId;
    }

    public void setGreetId(String greetId) {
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
        return extra;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getGreetCount() {
        return greetCount;
    }

    public String getGreetText() {
        return greetText;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSummary() {
        return summary;
    }

    public String getText() {
        return text;
    }

    public Integer getType() {
        return type;
    }

    public Integer getTypeId() {
        return typeId;
    }
}
