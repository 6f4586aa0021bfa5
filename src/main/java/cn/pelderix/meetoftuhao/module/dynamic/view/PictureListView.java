/*
 * Lays out one child view per adapter item in a single horizontal row inside a scroll view, and
 * rebuilds the row whenever the adapter reports a change through the registered observer.
 * Scrolling can be switched off, and then touches are neither intercepted nor consumed.
 * scrollToOffset queues the jump with post, so it runs after the current call returns.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向图片列表，子项由适配器生成，图片不足一屏时不滑动
 */
public class PictureListView extends HorizontalScrollView {

    private LinearLayout container;
    private BaseAdapter adapter;
    private boolean needScroll = true;

    /**
     * Any notifyDataSetChanged on the current adapter rebuilds every child. Invalidation is not
     * handled.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }
    };

    public PictureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    /**
     * Detaches the observer from the previous adapter first, so an old adapter can no longer
     * rebuild this row, then fills the row at once.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fillItems();
    }

    private void fillItems() {
        // Old children are dropped first. Passing null as convertView makes the adapter create a
        // new view for every item on every rebuild.
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
    }

    public void setIsNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public void scrollToOffset(final int offset) {
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(offset, 0);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return needScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return needScroll && super.onTouchEvent(ev);
    }
}
