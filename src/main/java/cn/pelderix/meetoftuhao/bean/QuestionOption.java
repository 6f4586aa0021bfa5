/*
 * Serializable question option holding a boxed id, a key and its text; the class offers only
 * setters, so nothing here reads the stored values.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class QuestionOption implements Serializable {
    private Long id;
    private String optionKey;
    private String optionText;

    public void setId(Long id) {
        this.id = id;
    }

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }
}
