/*
 * Shows every row of a BaseAdapter as a child of a vertical LinearLayout, so the list takes its
 * full content height inside a scrolling parent. setAdapter registers a DataSetObserver and builds
 * the rows. Each later data change or invalidation calls bindViews again, which reuses the
 * existing children in place.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 用LinearLayout逐行显示适配器的全部项，可以放进ScrollView
 */
public class LinearLayoutForListView extends LinearLayout {

    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }

        @Override
        public void onInvalidated() {
            bindViews();
        }
    };

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The previous adapter's observer is removed first, so that adapter's later changes no longer
     * rebuild this layout.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindViews();
    }

    /**
     * Child i is passed to getView as the view to reuse and is swapped out only if a different
     * view comes back. Example: with 5 children and 3 items, rows 0 to 2 are rebound and
     * removeViews(3, 2) drops the rest; a null adapter removes every child.
     */
    private void bindViews() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            if (i < getChildCount()) {
                View old = getChildAt(i);
                View view = adapter.getView(i, old, this);
                if (view != old) {
                    removeViewAt(i);
                    addView(view, i);
                }
            } else {
                addView(adapter.getView(i, null, this));
            }
        }
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
    }
}
