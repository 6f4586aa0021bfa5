/*
 * Carries one page of posts together with what is needed to ask for the next page: a hasMore flag,
 * a next page number and a cursor string.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDynamicList implements Serializable {
    private List<Dynamic> dynamics;
    private boolean hasMore;
    private int nextPage;
    /**
     * A String, unlike the Long cursor held on each Dynamic, so moving a value between the two
     * needs a conversion.
     */
    private String cursor;

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<Dynamic> dynamics) {
        this.dynamics = dynamics;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
}
