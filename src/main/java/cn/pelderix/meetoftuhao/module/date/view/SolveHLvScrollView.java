/*
 * Adds up the absolute movement along each axis since the last down event, and leaves the events
 * to child views while the horizontal total leads.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

// 不拦截横向滑动，让内部的横向列表自己滚动
public class SolveHLvScrollView extends ScrollView {
    private float lastX;
    private float lastY;
    private float xDistance;
    private float yDistance;

    public SolveHLvScrollView(Context context) {
        super(context);
    }

    public SolveHLvScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = 0f;
                yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The totals grow over the whole gesture. Example: moves of (8, 3) and then (2, 4)
                // give 10 against 7, which still counts as horizontal, so the children keep the
                // events.
                xDistance += Math.abs(ev.getX() - lastX);
                yDistance += Math.abs(ev.getY() - lastY);
                lastX = ev.getX();
                lastY = ev.getY();
                if (xDistance > yDistance) {
                    return false;
                }
                break;
        }
        // In every other case the ScrollView's own rules decide, so mostly vertical drags still
        // scroll the page.
        return super.onInterceptTouchEvent(ev);
    }
}
