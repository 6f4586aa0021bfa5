/*
 * Lays out every child at once, with no view recycling: headers, then adapter items in columns,
 * then footers, in that child order, which getViewAtPosition and the visibility methods rely on.
 * bindItems mirrors the adapter into child views whenever the adapter is set or reports a change.
 * onMeasure measures each child to its full or column width, and computeLayout places the children
 * and yields the content height used for scrolling.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流列表：头部视图占满宽度，列表项依次放进当前最短的一列（列数取布局的android:numColumns，默认1），
 * 尾部视图在最后占满宽度。
 */
public class PLA_ListView extends PLA_AbsListView {

    /**
     * Always at least 1, even when numColumns is 0 or negative.
     */
    private final int columnCount;
    private ListAdapter adapter;
    private final List<View> headerViews = new ArrayList<View>();
    private final List<View> itemViews = new ArrayList<View>();
    private final List<Integer> itemTypes = new ArrayList<Integer>();
    private final List<View> footerViews = new ArrayList<View>();
    /**
     * Set in both onMeasure and onLayout; getContentHeight returns the latest value.
     */
    private int contentHeight;

    /**
     * Any data change or invalidation rebuilds all item views from the adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindItems();
        }

        @Override
        public void onInvalidated() {
            bindItems();
        }
    };

    public PLA_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.numColumns});
        columnCount = Math.max(1, a.getInt(0, 1));
        a.recycle();
    }

    public void addHeaderView(View view) {
        // Inserted after earlier headers but before any items, which keeps headers first in child
        // order.
        addView(view, headerViews.size());
        headerViews.add(view);
    }

    protected void addFooterView(View view) {
        addView(view);
        footerViews.add(view);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter stops notifying this list, so only one adapter drives bindItems at a
            // time.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindItems();
    }

    /** 按适配器重新生成列表项，同类型的旧视图交给适配器复用 */
    private void bindItems() {
        // A null adapter removes every item view.
        int count = adapter == null ? 0 : adapter.getCount();
        int start = headerViews.size();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            // A view is offered for reuse only when the view at the same index had the same type;
            // otherwise the adapter gets null.
            View old = i < itemViews.size() && itemTypes.get(i) == type ? itemViews.get(i) : null;
            View view = adapter.getView(i, old, this);
            if (i < itemViews.size()) {
                // The adapter may return the reused view or a new one; only a different view
                // replaces the child, at the same child index.
                if (view != itemViews.get(i)) {
                    removeView(itemViews.get(i));
                    addView(view, start + i);
                    itemViews.set(i, view);
                }
                itemTypes.set(i, type);
            } else {
                // Added right after the existing items, which keeps footers at the end.
                addView(view, start + i);
                itemViews.add(view);
                itemTypes.add(type);
            }
        }
        // Trims surplus views from the end when the adapter shrinks.
        while (itemViews.size() > count) {
            int last = itemViews.size() - 1;
            removeView(itemViews.remove(last));
            itemTypes.remove(last);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private int columnWidth(int width) {
        // Integer division. Example: 1080 wide with no padding and 2 columns gives 540 each; 1081
        // also gives 540, leaving one pixel unused.
        return (width - getPaddingLeft() - getPaddingRight()) / columnCount;
    }

    private void measureListChild(View child, int width) {
        LayoutParams params = child.getLayoutParams();
        // Only a fixed height is enforced; MATCH_PARENT and WRAP_CONTENT are both negative, so
        // they measure unbounded and the child picks its own height.
        int heightSpec = params != null && params.height >= 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int fullWidth = width - getPaddingLeft() - getPaddingRight();
        int itemWidth = columnWidth(width);
        for (View header : headerViews) {
            measureListChild(header, fullWidth);
        }
        for (View item : itemViews) {
            measureListChild(item, itemWidth);
        }
        for (View footer : footerViews) {
            measureListChild(footer, fullWidth);
        }
        contentHeight = computeLayout(width, false);
        // An unbounded parent gets the full content height; otherwise the list takes the spec size
        // and scrolls.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? contentHeight : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        contentHeight = computeLayout(r - l, true);
        // Pulls scrollY back into range when the content shrank, for example after items were
        // removed.
        if (getScrollY() > getMaxScrollY()) {
            scrollTo(0, getMaxScrollY());
        }
        reportScroll();
    }

    /** 计算（layout为true时同时摆放）全部子控件，返回内容高度 */
    private int computeLayout(int width, boolean layout) {
        int left = getPaddingLeft();
        int y = getPaddingTop();
        for (View header : headerViews) {
            if (header.getVisibility() != GONE) {
                // With layout false the pass only sums heights, which onMeasure needs before any
                // positions are set.
                if (layout) {
                    header.layout(left, y, left + header.getMeasuredWidth(), y + header.getMeasuredHeight());
                }
                y += header.getMeasuredHeight();
            }
        }
        int itemWidth = columnWidth(width);
        int[] columnBottoms = new int[columnCount];
        for (int c = 0; c < columnCount; c++) {
            columnBottoms[c] = y;
        }
        for (View item : itemViews) {
            if (item.getVisibility() == GONE) {
                continue;
            }
            // The shortest column wins and ties go to the leftmost. Example with 2 columns and
            // item heights 300, 200, 100: item 0 goes to column 0 (ends at 300), item 1 to column
            // 1 (ends at 200), item 2 to column 1 (ends at 300).
            int column = 0;
            for (int c = 1; c < columnCount; c++) {
                if (columnBottoms[c] < columnBottoms[column]) {
                    column = c;
                }
            }
            int x = left + column * itemWidth;
            if (layout) {
                item.layout(x, columnBottoms[column], x + item.getMeasuredWidth(), columnBottoms[column] + item.getMeasuredHeight());
            }
            columnBottoms[column] += item.getMeasuredHeight();
        }
        // Footers start below the tallest column.
        for (int bottom : columnBottoms) {
            y = Math.max(y, bottom);
        }
        for (View footer : footerViews) {
            if (footer.getVisibility() != GONE) {
                if (layout) {
                    footer.layout(left, y, left + footer.getMeasuredWidth(), y + footer.getMeasuredHeight());
                }
                y += footer.getMeasuredHeight();
            }
        }
        // Includes both paddings, so getMaxScrollY lets the last row scroll fully into view.
        return y + getPaddingBottom();
    }

    @Override
    protected int getContentHeight() {
        return contentHeight;
    }

    /** 位置（头部、列表项、尾部依次编号）对应的视图 */
    protected View getViewAtPosition(int position) {
        // position counts headers, items and footers in child order; an out-of-range position
        // gives null.
        return position >= 0 && position < getChildCount() ? getChildAt(position) : null;
    }

    private boolean isVisible(View child) {
        // A child counts if it is not GONE and overlaps the window from scrollY to scrollY plus
        // height.
        return child.getVisibility() != GONE && child.getBottom() > getScrollY() && child.getTop() < getScrollY() + getHeight();
    }

    @Override
    public int getFirstVisiblePosition() {
        for (int i = 0; i < getChildCount(); i++) {
            if (isVisible(getChildAt(i))) {
                return i;
            }
        }
        // Returns 0 rather than a not-found marker when no child is visible.
        return 0;
    }

    @Override
    protected int getVisibleCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (isVisible(getChildAt(i))) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected int getTotalCount() {
        // Counts every child, including headers and footers that are hidden.
        return getChildCount();
    }
}
