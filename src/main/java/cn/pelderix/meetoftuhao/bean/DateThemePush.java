/*
 * Carries a list of date themes tied to one anchor id; setId fills anchorId, which getAnchorId
 * reads, and getDateTheme returns the list given to setThemes.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class DateThemePush implements Serializable {
    private Long anchorId;
    private List<DateTheme> themes;

    public void setId(Long id) {
        this.anchorId = id;
    }

    public Long getAnchorId() {
        return anchorId;
    }

    public List<DateTheme> getDateTheme() {
        return themes;
    }

    public void setThemes(List<DateTheme> themes) {
        this.themes = themes;
    }
}
