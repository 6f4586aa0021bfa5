/*
 * Turns touch input into vertical scrolling of its children by moving the view's own scrollY, and
 * adds fling and scroll callbacks. onInterceptTouchEvent claims a vertical drag from the children,
 * and onTouchEvent offers each move to handlePull before scrolling. A release either starts
 * FlingRunnable or goes idle, and endTouch then calls onTouchReleased. Subclasses supply the
 * content height and visible-item counts, which bound scrolling to 0..getMaxScrollY and feed the
 * onScroll callback.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * 瀑布流列表的滚动部分：拖动、惯性滑动、滚动回调。子控件的排列由子类负责。
 */
public abstract class PLA_AbsListView extends ViewGroup {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /** 滚动监听 */
    public OnScrollListener onScrollListener;

    /**
     * Current state; setScrollState notifies the listener only when this changes.
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * downX and downY hold the touch start for the slop checks; lastY holds the previous move
     * point, so each move applies only its own delta.
     */
    private float downX, downY, lastY;
    /**
     * True once a gesture counts as a vertical drag; moves before that only test the slop.
     */
    private boolean beingDragged;
    /** 惯性滑动（CommonUtils通过反射停止它） */
    private FlingRunnable flingRunnable;

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        flingRunnable = new FlingRunnable(context);
        setVerticalScrollBarEnabled(true);
    }

    /** 内容总高度 */
    protected abstract int getContentHeight();

    /** 第一个可见项的位置（头部视图也计算在内） */
    public abstract int getFirstVisiblePosition();

    /** 可见项数 */
    protected abstract int getVisibleCount();

    /** 总项数（含头部和尾部视图） */
    protected abstract int getTotalCount();

    /** 拖动时先交给子类（如下拉刷新），返回true表示已处理，不再滚动 */
    protected boolean handlePull(float dy) {
        return false;
    }

    /** 手指抬起 */
    protected void onTouchReleased() {
    }

    protected int getMaxScrollY() {
        // Zero when the content fits, so such a list cannot scroll. Example: content 2000 and
        // height 800 give 1200.
        return Math.max(0, getContentHeight() - getHeight());
    }

    /** 滚动内容，返回实际滚动的距离 */
    protected int scrollContentBy(int delta) {
        // Clamped to 0..getMaxScrollY. Example: with max 500, scrollY 450 and delta 100, the
        // target is 500 and 50 is returned.
        int target = Math.max(0, Math.min(getMaxScrollY(), getScrollY() + delta));
        int moved = target - getScrollY();
        // Skipping a zero move avoids a redundant scrollTo and its onScrollChanged callback.
        if (moved != 0) {
            scrollTo(0, target);
        }
        return moved;
    }

    protected void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    protected void reportScroll() {
        if (onScrollListener != null) {
            onScrollListener.onScroll(this, getFirstVisiblePosition(), getVisibleCount(), getTotalCount());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll change, whether from a drag, a fling or the layout clamp, reports the
        // position to the listener.
        reportScroll();
    }

    @Override
    protected int computeVerticalScrollRange() {
        // At least the view height, so the scrollbar fills the track when the content is short.
        return Math.max(getContentHeight(), getHeight());
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                // A touch that lands during a fling is treated as a drag from the start, so the
                // list keeps the gesture that stopped it instead of passing it to a child.
                beingDragged = !flingRunnable.isFinished();
                flingRunnable.endFling();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Only a move beyond touch slop that is more vertical than horizontal is claimed;
                // horizontal swipes stay with the children or the parent.
                if (dy > touchSlop && dy > dx) {
                    beingDragged = true;
                    lastY = ev.getY();
                    // Stops ancestors from taking the gesture once this list owns it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Created lazily for each gesture and recycled in endTouch.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                flingRunnable.endFling();
                // Returning true on down keeps the following move and up events coming here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                // Needed when the touch started on empty space: later moves then skip
                // onInterceptTouchEvent and arrive here with no drag yet detected.
                if (!beingDragged && Math.abs(y - downY) > touchSlop) {
                    beingDragged = true;
                    lastY = y;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (beingDragged) {
                    setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                    // Positive dy means the finger moved down, and scrolling by -dy moves the
                    // content with the finger, so scrollY drops.
                    float dy = y - lastY;
                    // Pull handling comes first; when it consumes the move, the content does not
                    // scroll.
                    if (!handlePull(dy)) {
                        scrollContentBy((int) -dy);
                    }
                    lastY = y;
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // Velocity in pixels per second, capped at the maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                // Flings only after a real drag that was fast enough, and only when there is
                // something to scroll.
                if (beingDragged && Math.abs(velocity) > minFlingVelocity && getMaxScrollY() > 0) {
                    setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                    // Negated for the same reason as the drag delta: a downward swipe moves toward
                    // scrollY 0.
                    flingRunnable.start((int) -velocity);
                } else {
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                }
                // Runs after the state change, so onTouchReleased sees the final state for this
                // gesture.
                endTouch();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                endTouch();
                return true;
        }
        return true;
    }

    /**
     * Clears the drag flag and the tracker before onTouchReleased, so a subclass reacting there
     * starts from a reset gesture.
     */
    private void endTouch() {
        beingDragged = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        onTouchReleased();
    }

    /**
     * Drives a fling with an OverScroller, reposting itself every animation frame until the
     * scroller finishes.
     */
    private class FlingRunnable implements Runnable {
        private final OverScroller scroller;

        FlingRunnable(Context context) {
            scroller = new OverScroller(context);
        }

        void start(int velocityY) {
            // The fling range is fixed to 0..getMaxScrollY as measured when the fling starts.
            scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, getMaxScrollY());
            postOnAnimation(this);
        }

        boolean isFinished() {
            return scroller.isFinished();
        }

        void endFling() {
            // Only a running fling is stopped, so calling this when idle reports no state change.
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
                removeCallbacks(this);
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            }
        }

        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                // Applies the scroller's position as a delta, so the clamp in scrollContentBy
                // still applies.
                scrollContentBy(scroller.getCurrY() - getScrollY());
                postOnAnimation(this);
            } else {
                // Once the scroller finishes, idle is reported, which lets subclasses react after
                // the fling settles.
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            }
        }
    }
}
