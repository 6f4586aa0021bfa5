/*
 * setListener names the callback that receives drag and fling results; onTouchEvent's boolean
 * tells the caller whether the event was used.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

import android.view.MotionEvent;

/**
 * 触摸手势识别：把触摸事件变成拖动和滑动交给GestureCallback
 */
public interface TouchInterface {

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    boolean isDragging();

    void setListener(GestureCallback listener);
}
