/*
 * Carries the extra payload of a message. The string type says which kind of message it is, and
 * the other fields hold the data that kind may need: an item, an order, a question with its
 * options, a record, a time span, a state, a target, a payment type, a source and a theme.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class MessageExtra implements Serializable {
    /**
     * Kept as a String, not a number, and getType returns it as stored.
     */
    private String type;
    private String content;
    private String description;
    private int count;
    private long startTime;
    private long endTime;
    /**
     * A whole Goods object is embedded, so serializing this payload also serializes that item and
     * the User it may hold.
     */
    private Goods goods;
    private long orderId;
    private String orderNo;
    private Integer questionId;
    private List<QuestionOption> questionOptions;
    private long recordId;
    private int state;
    private long targetId;
    /**
     * Boxed, so getPayType returns null when no value is present; the primitive source field below
     * reads 0 instead.
     */
    private Integer payType;
    private int source;
    /**
     * The theme name and the boxed themeId are held apart; getThemeId gives null when no id is
     * present.
     */
    private String theme;
    private Integer themeId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public void setQuestionOptions(List<QuestionOption> questionOptions) {
        this.questionOptions = questionOptions;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public Integer getPayType() {
        return payType;
    }

    public int getSource() {
        return source;
    }

    public String getTheme() {
        return theme;
    }

    public Integer getThemeId() {
        return themeId;
    }
}
