package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

/**
 * 手势回调
 */
public interface GestureCallback {

    /** 拖动了dx、dy */
    void onDrag(float dx, float dy);

    /** 松手滑动，速度为velocityX、velocityY（像素/秒，方向与手指相反） */
    void onFling(float startX, float startY, float velocityX, float velocityY);
}
