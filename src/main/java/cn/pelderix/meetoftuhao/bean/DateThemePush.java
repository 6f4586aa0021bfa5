package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemePush implements Serializable {
    private Long id;
    private Long anchorId;
    private DateTheme dateTheme;
    private List<DateTheme> themes;

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAnchorId() {
        return anchorId;
    }

    public DateTheme getDateTheme() {
        return dateTheme;
    }

    public void setThemes(List<DateTheme> themes) {
        this.themes = themes;
    }
}
