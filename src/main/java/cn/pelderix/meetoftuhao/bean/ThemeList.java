/*
 * Serializable page of DateTheme items with paging data; hasMore and nextPage have setters, but
 * only themes has a getter.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeList implements Serializable {
    private List<DateTheme> themes;
    private boolean hasMore;
    private int nextPage;

    public List<DateTheme> getThemes() {
        return themes;
    }

    public void setThemes(List<DateTheme> themes) {
        this.themes = themes;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }
}
