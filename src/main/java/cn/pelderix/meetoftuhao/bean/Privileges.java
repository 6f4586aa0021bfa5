/*
 * Serializable privilege entry with a title, an icon and a list of text values; setValues stores
 * the list and getContents returns that same list reference.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Privileges implements Serializable {
    private String title;
    private String icon;
    private ArrayList<String> values;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }

    public ArrayList<String> getContents() {
        return values;
    }
}
