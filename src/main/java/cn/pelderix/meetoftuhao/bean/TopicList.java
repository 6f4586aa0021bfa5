/*
 * Serializable page of Topic items plus the paging fields hasMore, nextPage and cursor; hasMore is
 * read through a method named hasMore rather than through an is or get accessor.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class TopicList implements Serializable {
    private List<Topic> topics;
    private boolean hasMore;
    private int nextPage;
    /**
     * Boxed Long, null until setCursor runs.
     */
    private Long cursor;

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public Long getCursor() {
        return cursor;
    }

    public void setCursor(Long cursor) {
        this.cursor = cursor;
    }
}
