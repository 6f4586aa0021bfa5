/*
 * A SwipeRefreshLayout that lets go of a gesture once the finger moves mostly sideways, so
 * children that scroll horizontally keep their touches while vertical pulls can still start a
 * refresh. onInterceptTouchEvent records where the finger went down, then compares each move's
 * horizontal and vertical travel with the system touch slop. isBeingDragged remembers a horizontal
 * decision until the gesture ends or is cancelled.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import cn.pelderix.meetoftuhao.StringCrypt;

public class ISwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Position of the last ACTION_DOWN in this view's coordinates; each move measures its travel
     * from here.
     */
    private float downX;
    private float downY;
    //手指滑动追踪的阈值
    private final int touchSlop;
    /**
     * True once the current gesture has been judged horizontal; cleared on down, up and cancel.
     */
    private boolean isBeingDragged;
    public ISwipeRefreshLayout(Context context) {
        super(context);
        // The scaled slop is in pixels for this display, so the same physical distance counts on
        // every screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ISwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //阈值获取，就是当前点与按下点的距离
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Only this constructor sets a spinner colour; the one-argument constructor keeps the
        // default scheme.
        setColorSchemeColors(Color.parseColor(StringCrypt.decrypt("")));
    }
    public void stopRefreshing() {
        setRefreshing(false);
    }
    //父view拦截子view的事件时会回调的方法
    //当onInterceptTouchEvent返回true，将拦截所有事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            //按下时记录按下位置
            case MotionEvent.ACTION_DOWN: {
                downY = event.getY();
                downX = event.getX();
                isBeingDragged = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isBeingDragged = false;
                break;
            //在移动时，判断是否记录本次滑动
            case MotionEvent.ACTION_MOVE: {
                if (isBeingDragged) {
                    // After a horizontal decision, every later move in the gesture returns false
                    // without asking the superclass, so the child keeps the events.
                    return false;
                }
                final float eventY = event.getY();
                final float eventX = event.getX();
                float xDiff = Math.abs(eventX - downX);
                float yDiff = Math.abs(eventY - downY);
                //如果移动的距离大于touchSlop，再判断条件
                //条件1，横向移动的距离要大于touchSlop，并且x轴变化大于y轴
                if (xDiff > touchSlop && xDiff > yDiff) {
                    isBeingDragged = true;
                    return false;
                }
                break;
            }
        }

        // Down, up, cancel and moves not yet judged horizontal reach SwipeRefreshLayout, which
        // decides whether to intercept them as a pull-to-refresh.
        return super.onInterceptTouchEvent(event);
    }
}
