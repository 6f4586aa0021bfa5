/*
 * A vertical picker that draws the adapter's strings around a centred selection band and moves
 * them by touch. Drags and flings feed pixel deltas into doScroll, which adds them to
 * scrollingOffset and moves currentItem one step each time a whole item height is crossed; flings
 * run a Scroller through the animation runnable. When the motion ends, justify animates the
 * remaining offset back to rest or onto the neighbouring item, and finishScrolling then tells the
 * scroll listeners and the current-item listener. isScrolling spans from the first movement to
 * that end, and isJustifying marks the snapping phase.
 */
package cn.pelderix.meetoftuhao.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器: 中间一项为当前值, 上下滑动或甩动切换, 停止后对齐到最近的一项
 */
public class WheelView extends View {

	/**
	 * The number of rows that fit in the measured height; onDraw draws one extra row above and one
	 * below.
	 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Length of the snap animation in milliseconds.
	 */
	private static final int JUSTIFY_DURATION = 400;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;

	private int itemColor = 0xFF999999;
	private int valueColor = 0xFF333333;
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	/**
	 * Pixel offset of the rows from their rest position; a positive value moves them down, towards
	 * earlier items. doScroll keeps it within one item height.
	 */
	private int scrollingOffset;
	private boolean isScrolling;
	private boolean isJustifying;
	/**
	 * The last Scroller position read by the animation, so each frame applies only the change
	 * since the previous frame.
	 */
	private int lastScrollY;
	private Scroller scroller;
	private GestureDetector gestureDetector;

	private List<WheelScrollListener> scrollingListeners = new LinkedList<WheelScrollListener>();
	private OnNowItemClickListener nowItemClickListener;

	public interface OnNowItemClickListener {
		void onNowItemClick(String value);
	}

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setColor(itemColor);
		valuePaint.setColor(valueColor);
		itemPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		valuePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		linePaint.setColor(0xFFDDDDDD);
		linePaint.setStrokeWidth(1);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Stops any running animation and clamps the selection into the new range, or to 0 when the
	 * adapter is empty.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scroller.forceFinished(true);
		scrollingOffset = 0;
		if (currentItem >= getItemsCount()) {
			currentItem = Math.max(0, getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	/**
	 * The animation runnable reads the scroller field on every frame, so it switches to the new
	 * Scroller at once.
	 */
	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public String getCurrentItemValue() {
		return adapter == null ? null : adapter.getItem(currentItem);
	}

	/**
	 * 超出范围的位置: 循环时取模, 否则忽略
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Example with 12 items: -1 becomes 11 and 25 becomes 1.
			while (index < 0) {
				index += count;
			}
			index %= count;
		}
		if (index != currentItem) {
			// Jumping drops any partial drag offset and does not notify the listeners.
			scrollingOffset = 0;
			currentItem = index;
			invalidate();
		}
	}

	public void setItemColor(int color) {
		itemColor = color;
		itemPaint.setColor(color);
		invalidate();
	}

	public void setValueColor(int color) {
		valueColor = color;
		valuePaint.setColor(color);
		invalidate();
	}

	public void setItemSize(int px) {
		itemPaint.setTextSize(px);
		requestLayout();
		invalidate();
	}

	public void setValueSize(int px) {
		valuePaint.setTextSize(px);
		requestLayout();
		invalidate();
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(WheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public void setNowitemClickListener(OnNowItemClickListener listener) {
		nowItemClickListener = listener;
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		// The row height is twice the larger text size; for example, 36px text gives 72px rows.
		return (int) (Math.max(itemPaint.getTextSize(), valuePaint.getTextSize()) * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = widthSize;
		if (widthMode != MeasureSpec.EXACTLY) {
			int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
			// The widest item is estimated as maxLength times the width of the digit 0 in the
			// value paint.
			width = (int) (maxLength * valuePaint.measureText("0")) + getPaddingLeft() + getPaddingRight();
			width = Math.max(width, getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		int height = heightSize;
		if (heightMode != MeasureSpec.EXACTLY) {
			// Five rows; with 72px rows and no padding this gives 360px.
			height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		int centerX = getWidth() / 2;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// half is 3, so rows -3 to 3 are drawn: the visible five plus one on each side that slides
		// in while scrolling.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				// The double modulo keeps negative indexes in range; -1 with 12 items becomes 11.
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			int y = centerY + i * itemHeight + scrollingOffset;
			// Whichever row has its centre inside the middle band is drawn with the value paint.
			Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? valuePaint : itemPaint;
			// Shifts the baseline so that the text's ascent and descent are centred on y.
			float baseline = y - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(text, centerX, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return true;
		}
		// A release the detector does not consume, such as a tap (onSingleTapUp returns false), is
		// snapped here. A fling instead animates and snaps when its Scroller finishes.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch during an animation stops it. isScrolling stays set, so the listeners get no
			// second start, and they get their end once this gesture settles.
			if (isScrolling) {
				scroller.forceFinished(true);
				removeCallbacks(animation);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// The detector reports distance opposite to the finger's movement, so it is negated:
			// dragging down adds a positive offset and moves towards earlier items.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int itemHeight = getItemHeight();
			// The position is expressed as an absolute scroll Y so the Scroller can clamp it; with
			// 10 items of 72px, the non-cyclic bounds are 0 to 648, while cyclic wheels use the
			// full int range. The velocity is reversed and halved to match.
			lastScrollY = currentItem * itemHeight - scrollingOffset;
			int maxY = cyclic ? 0x7FFFFFFF : (getItemsCount() - 1) * itemHeight;
			int minY = cyclic ? -maxY : 0;
			isJustifying = false;
			scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
			startScrolling();
			postOnAnimation(animation);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int itemHeight = getItemHeight();
			int centerY = getHeight() / 2;
			// A tap counts only on the middle band and only when not scrolling. A tap that stops a
			// fling is reported through finishScrolling instead.
			if (!isScrolling && Math.abs(e.getY() - centerY) < itemHeight / 2 && nowItemClickListener != null) {
				nowItemClickListener.onNowItemClick(getCurrentItemValue());
			}
			return false;
		}
	};

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			// A rising Scroller Y means moving forward through the items, so the change is applied
			// with its sign flipped.
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// A finished fling is followed by a snap, and a finished snap ends the scroll.
			if (!scroller.isFinished()) {
				postOnAnimation(this);
			} else if (!isJustifying) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	private void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			for (WheelScrollListener listener : scrollingListeners) {
				listener.onScrollStart(this);
			}
		}
	}

	private void finishScrolling() {
		isJustifying = false;
		if (isScrolling) {
			isScrolling = false;
			for (WheelScrollListener listener : scrollingListeners) {
				listener.onScrollEnd(this);
			}
			// The current-item listener also receives the value after every settled scroll, not
			// only after taps.
			if (nowItemClickListener != null) {
				nowItemClickListener.onNowItemClick(getCurrentItemValue());
			}
		}
		invalidate();
	}

	/**
	 * Past half an item height, and only if a neighbour exists in that direction, the wheel snaps
	 * to the neighbour; otherwise it snaps back to rest. Example with 64px rows: an offset of 40
	 * becomes a target of -24, and animating by +24 brings the offset to 64, which doScroll turns
	 * into the previous item at offset 0. An offset of 20 animates back to 0.
	 */
	private void justify() {
		if (adapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		int offset = scrollingOffset;
		boolean canUp = cyclic || currentItem > 0;
		boolean canDown = cyclic || currentItem < getItemsCount() - 1;
		if (offset > itemHeight / 2 && canUp) {
			offset -= itemHeight;
		} else if (offset < -itemHeight / 2 && canDown) {
			offset += itemHeight;
		}
		if (Math.abs(offset) > 1) {
			// The Scroller runs from 0 to offset, and the negated per-frame changes add up to
			// -offset, which leaves the offset at zero.
			lastScrollY = 0;
			isJustifying = true;
			scroller.startScroll(0, 0, 0, offset, JUSTIFY_DURATION);
			postOnAnimation(animation);
		} else {
			// Offsets of one pixel or less are applied at once, without animation.
			if (offset != 0) {
				doScroll(-offset);
			}
			finishScrolling();
		}
	}

	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		if (count == 0 || itemHeight == 0) {
			return;
		}
		scrollingOffset += delta;
		// Integer division truncates towards zero, so each whole item height crossed in either
		// direction moves one item. With 64px rows, an offset of 100 selects the previous item and
		// leaves 36; -100 selects the next item and leaves -36.
		int shift = scrollingOffset / itemHeight;
		int pos = currentItem - shift;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			shift = currentItem;
			pos = 0;
		} else if (pos >= count) {
			shift = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			currentItem = pos;
		}
		scrollingOffset = offset - shift * itemHeight;
		if (!cyclic) {
			// 边界处最多拖出一项的距离
			scrollingOffset = Math.max(-itemHeight, Math.min(itemHeight, scrollingOffset));
		}
		invalidate();
	}
}
