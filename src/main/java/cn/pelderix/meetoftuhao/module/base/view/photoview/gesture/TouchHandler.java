/*
 * Turns single-pointer touch events into drag and fling callbacks. A down event starts a velocity
 * tracker and records the start point. Move events report deltas to the GestureCallback once the
 * pointer has gone past the touch slop. An up event after a drag measures velocity and may report
 * a fling. The tracker, the last position and the dragging flag carry over between calls, so
 * events must arrive in the usual down, move, then up or cancel order; scaling is never reported.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.base.view.photoview.log.Logger;

/**
 * 触摸事件处理器
 */
public class TouchHandler implements TouchInterface {

    private static final String TAG = StringCrypt.decrypt("");
    /**
     * Receives onDrag and onFling; it is called without a null check, so setListener must run
     * before a move passes the slop.
     */
    protected GestureCallback listener;

    /**
     * Becomes true once the pointer has moved at least touchSlop from the down point, and is reset
     * on each down.
     */
    private boolean dragging;
    /**
     * Lives only between a down and the matching up or cancel, where it is recycled and set to
     * null.
     */
    private VelocityTracker velocityTracker;
    final float minFlingVelocity;
    final float touchSlop;
    float lastX;
    float lastY;

    @Override
    public void setListener(GestureCallback listener) {
        this.listener = listener;
    }

    /**
     * ViewConfiguration scales both thresholds to the screen density, so the slop is in pixels and
     * the fling minimum is in pixels per second.
     */
    public TouchHandler(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * 获取OnTouchEvent的X坐标
     */
    float getEventX(MotionEvent event) {
        return event.getX();
    }

    /**
     * 获取OnTouchEvent的Y坐标
     */
    float getEventY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        // getAction also carries pointer index bits, so secondary-pointer events match no case and
        // only return true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                } else {
                    Logger.getLogger().log(TAG, StringCrypt.decrypt(""));
                }
                lastX = getEventX(event);
                lastY = getEventY(event);
                dragging = false;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float x = getEventX(event);
                float y = getEventY(event);
                float dx = x - lastX;
                float dy = y - lastY;
                if (!dragging) {
                    // Example: dx 3 and dy 4 give a distance of 5; with touchSlop 8 no drag
                    // starts, and lastX/lastY stay at the down point, so distance keeps being
                    // measured from there.
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (dragging) {
                    // Once dragging, lastX/lastY are updated below, so each dx/dy is the step
                    // since the previous reported move.
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    if (velocityTracker != null) {
                        lastX = getEventX(event);
                        lastY = getEventY(event);
                        velocityTracker.addMovement(event);
                        // The unit 1000 gives pixels per second, matching minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();
                        // Either axis reaching the minimum is enough, e.g. vX -50, vY 900 with a
                        // minimum of 100 passes on Y; the listener receives both velocities
                        // negated.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }
                // Recycled whether or not a fling was reported, so the next down obtains a fresh
                // tracker.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
            }
            break;
        }
        // Always true, so the view keeps receiving the rest of the gesture.
        return handled;
    }
}
