/*
 * One page of Interest entries; lastId and hasMore carry what is needed to request the page after
 * this one.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class InterestList implements Serializable {
    /**
     * A primitive long, so it reads 0 when no value has been set.
     */
    private long lastId;
    private boolean hasMore;
    private List<Interest> list;

    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<Interest> getList() {
        return list;
    }

    public void setList(List<Interest> list) {
        this.list = list;
    }
}
