/*
 * Lays out every adapter item in one row and moves the row sideways with a clamped offset rather
 * than a scroller. Adapter changes reach rebuild through a data observer, and rebuild creates one
 * child per item. onMeasure gives children the padded height. onLayout places them left to right,
 * shifted by offsetX, and works out the furthest offset allowed. Drags feed scrollByX, which
 * clamps the offset and requests a new layout. Taps are matched to a child by x and reported
 * through performItemClick.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列的列表：子项从左到右排开，可左右拖动，点击子项回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private int dividerWidth;
	private int offsetX;
	/**
	 * Only known after a layout pass. Until then it is 0, so drags before the first layout do not
	 * scroll.
	 */
	private int maxOffsetX;
	private float downX;
	private int touchSlop;
	private GestureDetector gestureDetector;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollByX((int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// The child index equals the adapter position, because rebuild adds exactly one
				// child per item, in order.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	public void setDividerWidth(int width) {
		dividerWidth = width;
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Moves the observer to the new adapter so that only the current adapter triggers rebuilds,
	 * and returns to the left edge.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		offsetX = 0;
		rebuild();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Every item view is created fresh with no recycling, so each data change costs work in
	 * proportion to the item count.
	 */
	private void rebuild() {
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	private void scrollByX(int dx) {
		// Keeps the offset between 0 and the last computed maximum; the layout pass then moves the
		// children.
		offsetX = Math.max(0, Math.min(maxOffsetX, offsetX + dx));
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// Only a positive width is measured exactly. WRAP_CONTENT and MATCH_PARENT are
			// negative constants, so those children measure at their natural width.
			int childWidthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft() - offsetX;
		int top = getPaddingTop();
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(left, top, left + width, top + child.getMeasuredHeight());
			left += width + dividerWidth;
			// The divider counts only between items. Example: widths 100, 100 and 100 with divider
			// 10 give a total of 320; with an inner width of 250, maxOffsetX is 70.
			total += width + (i > 0 ? dividerWidth : 0);
		}
		maxOffsetX = Math.max(0, total - (r - l - getPaddingLeft() - getPaddingRight()));
		// When content shrinks, the old offset can be too far. Example: with offsetX 90 and
		// maxOffsetX 70, the children move right by 20 and offsetX becomes 70.
		if (offsetX > maxOffsetX) {
			int shift = offsetX - maxOffsetX;
			offsetX = maxOffsetX;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).offsetLeftAndRight(shift);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			// The down event is passed to the detector so that, if a later move is intercepted,
			// scroll distances have a starting point.
			gestureDetector.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal travel beyond the touch slop takes the gesture from the children, so
			// taps and short moves still reach them.
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onDown returns true, so the detector claims the gesture and this view keeps receiving
		// its events.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p != null;
	}
}
