/*
 * Serializable sign-in record with title, content, image, reward, continuous days and state, where
 * getters reuse fields. getContent, getDescription and getPoints return content. getState,
 * getStatus and getType return state, and getReward and getAmount return reward.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Sign implements Serializable {
    private String title;
    private String content;
    private String imageUrl;
    private double reward;
    private int continuousDays;
    /**
     * Has no setter in this class, so its three getters return 0 unless the field is filled
     * outside these setters.
     */
    private int state;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public void setContinuousDays(int continuousDays) {
        this.continuousDays = continuousDays;
    }

    public String getPoints() {
        return content;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public int getType() {
        return state;
    }

    public double getAmount() {
        return reward;
    }
}
