/*
 * Serializable name, description and amount triple; the text given to setDescription is read back
 * through getContent, and amount has a setter but no getter here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PhoneBillName implements Serializable {
    private String name;
    private String description;
    private int amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Returns description, the value given to setDescription.
     */
    public String getContent() {
        return description;
    }
}
