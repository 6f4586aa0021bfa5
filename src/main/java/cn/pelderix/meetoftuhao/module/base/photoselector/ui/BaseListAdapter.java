/*
 * Gives list adapters a shared backing list and the plain count, item and id lookups, so
 * subclasses only supply getView. update swaps the list and tells the attached list to redraw.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：保存数据项，update后刷新
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount never has to check for null.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    /** 用新数据替换并刷新 */
    public void update(List<T> newItems) {
        items = newItems == null ? new ArrayList<T>() : newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across update calls.
        return position;
    }
}
