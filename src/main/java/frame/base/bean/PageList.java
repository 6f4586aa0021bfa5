package frame.base.bean;

import java.io.Serializable;
import java.util.Vector;

/**
 * One or more loaded pages of a list: the items, whether more pages exist and the cursor that asks
 * for the next one.
 */
public class PageList<T> implements Serializable {
    // the cursor of the next page; adapters read it under these names
    public String pageKey;
    public String cacheKey;
    public String key;
    public String pageIndex;

    private Vector<T> list = new Vector<T>();
    private boolean hasMore = false;

    public Vector<T> getList() {
        return list;
    }

    public Vector<T> getItems() {
        return list;
    }

    public void setList(Vector<T> list) {
        this.list = list;
    }

    public void setItems(Vector<T> list) {
        setList(list);
    }

    public T get(int position) {
        return list.get(position);
    }

    public T getItem(int position) {
        return get(position);
    }

    public int size() {
        return list.size();
    }

    public int getCount() {
        return size();
    }

    public int getTotalCount() {
        return size();
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getNextCursor() {
        return pageKey;
    }

    public void setCursor(String cursor) {
        pageKey = cursor;
        cacheKey = cursor;
        key = cursor;
        pageIndex = cursor;
    }

    public void setLastId(String lastId) {
        setCursor(lastId);
    }

    public void setNextPage(int page) {
        setCursor("" + page);
    }

    public void setPage(int page) {
        setNextPage(page);
    }

    public void setPageNo(int page) {
        setNextPage(page);
    }

    // replaces the items with the first page
    public void replaceWith(PageList<T> page) {
        list.clear();
        list.addAll(page.list);
        hasMore = page.hasMore;
        setCursor(page.pageKey);
    }

    // adds the next page at the end
    public void append(PageList<T> page) {
        list.addAll(page.list);
        hasMore = page.hasMore;
        setCursor(page.pageKey);
    }

    public void addPage(PageList<T> page) {
        append(page);
    }

    // adds newer items in front
    public void prepend(PageList<T> page) {
        list.addAll(0, page.list);
    }

    public void removeItem(T item) {
        list.remove(item);
    }

    public void removeAt(int position) {
        list.remove(position);
    }

    public void removeItemAt(int position) {
        removeAt(position);
    }

    public void remove(int position) {
        removeAt(position);
    }
}
