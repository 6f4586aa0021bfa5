/*
 * Turns a plain ImageView into a zoomable, draggable photo view. baseMatrix fits and centers the
 * picture, and every user change (pinch, double tap, drag, fling) builds up in suppMatrix. onTouch
 * passes each event to the tap detector and the scale detector, and passes it to the TouchHandler
 * only when no pinch is running; the TouchHandler calls back onDrag and onFling. Every change goes
 * through applyMatrix, which clamps the picture with checkBounds and then gives base followed by
 * supp to the view. Until update() runs with a measured view and a drawable, baseMatrix stays
 * identity and the picture is drawn at its intrinsic size.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.GestureCallback;
import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.TouchHandler;

/**
 * 给ImageView加上缩放、拖动、滑动和点击：图片先按比例居中显示，双指缩放，双击放大或还原，
 * 拖到边缘时把手势交还给外层（如ViewPager）。
 */
public class PhotoViewAttacher implements View.OnTouchListener, GestureCallback {

    /**
     * Scales are relative to the fitted picture: 1.0 is the centered fit, 2.0 is the double-tap
     * zoom and 3.0 is the pinch zoom-in limit.
     */
    static final float MIN_SCALE = 1.0f;
    static final float MID_SCALE = 2.0f;
    static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final TouchHandler touchHandler;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    /** 图片适应控件的矩阵 */
    private final Matrix baseMatrix = new Matrix();
    /** 用户缩放拖动的矩阵 */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Holds baseMatrix followed by suppMatrix. getDisplayRect also uses it as scratch space, so
     * its value only matches the screen right after applyMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so each call overwrites the rect an earlier call returned; callers
     * must not keep it.
     */
    private final RectF displayRect = new RectF();

    /**
     * checkBounds sets these on every applyMatrix, and onDrag reads them to decide when the parent
     * may take over a horizontal swipe.
     */
    private boolean atLeftEdge = true, atRightEdge = true;
    private FlingRunnable flingRunnable;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        // The MATRIX scale type is required, otherwise setImageMatrix has no effect on drawing.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        touchHandler = new TouchHandler(imageView.getContext());
        touchHandler.setListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                // The bounds test uses the scale from before this step. Zooming in is refused at
                // 3.0 or more and zooming out at 0.5 or less, so one step can pass a bound, e.g.
                // 2.9 times 1.1 gives 3.19. Returning true even when the step is refused makes the
                // detector measure its next factor from this frame instead of accumulating
                // movement.
                float scale = getScale();
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE / 2 || factor > 1f)) {
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The tap position becomes a fraction of the displayed picture; e.g. a rect with
                // left 100 and width 400 tapped at x 300 gives 0.5. A tap outside the picture, or
                // with no listener set, returns false.
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2.0 this zooms to 2.0 around the tap; otherwise it goes back to the fit,
                // e.g. a double tap at 2.5 returns to 1.0.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                setScale(target, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /** 图片或控件尺寸变了：重新适应控件并还原缩放 */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();
        // With no drawable, or any zero size, baseMatrix stays identity. Resetting suppMatrix
        // afterwards always drops any zoom or pan.
        baseMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        applyMatrix();
    }

    public float getScale() {
        // This is the length of the matrix's first column, which gives the uniform zoom of
        // suppMatrix even if it holds rotation; 1.0 means the fitted size.
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    private void setScale(float scale, float focusX, float focusY) {
        // Turns an absolute target into a relative factor, applied around the focus point; e.g.
        // current 1.5 and target 2.0 give about 1.33.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** 图片当前显示的区域 */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Mapping the intrinsic bounds through base and then supp gives where the picture
        // currently sits in the view.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /** 保证图片不离开控件：比控件小时居中，比控件大时边缘不留空 */
    private void checkBounds() {
        // Each axis is corrected on its own. Example: view height 800, picture height 600, top 50
        // gives dy = 100 - 50 = 50, which centers it. A taller picture with top 20 is shifted up
        // 20, and one whose bottom ends at 780 is shifted down 20.
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();
        float dx = 0, dy = 0;
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        // The horizontal cases also record which edges are reached. A picture no wider than the
        // view counts as touching both edges, so any horizontal drag can hand off to the parent.
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
            atLeftEdge = atRightEdge = true;
        } else if (rect.left > 0) {
            dx = -rect.left;
            atLeftEdge = true;
            atRightEdge = false;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
            atLeftEdge = false;
            atRightEdge = true;
        } else {
            atLeftEdge = rect.left >= 0;
            atRightEdge = rect.right <= viewWidth;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        // The clamp must change suppMatrix before drawMatrix is built from it; otherwise the view
        // would draw the unclamped position.
        checkBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private int getViewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getViewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are ignored during a pinch so the pan does not fight the scale focus.
        if (scaleDetector.isInProgress()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        // 横向拖到边缘时让外层接管（翻页）
        ViewParent parent = imageView.getParent();
        // ACTION_DOWN blocked the parent from intercepting. When the picture is already at its
        // left edge and the finger moves right by at least one pixel, or the mirror case,
        // interception is allowed again so an outer pager can swipe.
        if (parent != null && ((atLeftEdge && dx >= 1f) || (atRightEdge && dx <= -1f))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // A new scroller is made for each fling, and its range comes from the picture's rect at
        // this moment.
        flingRunnable = new FlingRunnable();
        flingRunnable.fling(getViewWidth(), getViewHeight(), (int) velocityX, (int) velocityY);
        imageView.post(flingRunnable);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without a drawable the event is not consumed, so the view keeps its normal touch
        // behavior.
        if (imageView.getDrawable() == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = v.getParent();
                if (parent != null) {
                    // Keeps the parent from taking the gesture until onDrag finds the picture at
                    // an edge; a new touch also stops any running fling.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (flingRunnable != null) {
                    flingRunnable.cancel();
                    flingRunnable = null;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pinch can leave the scale between 0.5 and 1.0. On release it springs back to
                // the fit around the picture's center, and checkBounds then recenters it.
                if (getScale() < MIN_SCALE) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        setScale(MIN_SCALE, rect.centerX(), rect.centerY());
                    }
                }
                break;
        }
        // Taps and pinches are always tracked, but the TouchHandler only sees events while no
        // pinch is in progress, so one finger of a pinch is not read as a drag.
        boolean handled = tapDetector.onTouchEvent(ev);
        scaleDetector.onTouchEvent(ev);
        if (!scaleDetector.isInProgress()) {
            handled = touchHandler.onTouchEvent(ev) || handled;
        }
        return handled;
    }

    /** 松手后的惯性滑动 */
    private class FlingRunnable implements Runnable {
        private final OverScroller scroller = new OverScroller(imageView.getContext());
        private int currentX, currentY;

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Scroller coordinates are the negated picture offset and run from 0 to the overflow;
            // e.g. picture width 1500, view width 1000 and left -200 give a start of 200 in the
            // range 0..500. On an axis where the picture fits, min and max equal the start, so the
            // picture cannot move along it.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int minX = startX, maxX = startX, minY = startY, maxY = startY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            }
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            }
            currentX = startX;
            currentY = startY;
            // When both starts already equal their maxima the scroller is not started; a new
            // OverScroller reports itself finished, so run() returns at once.
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        void cancel() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            // Stops once cancel() has forced the scroller to finish or the animation has ended;
            // otherwise it advances and posts itself again for the next animation frame.
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // The scroll position grows as the picture moves left, hence currentX - newX.
            // applyMatrix clamps each step to the view.
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            applyMatrix();
            currentX = newX;
            currentY = newY;
            imageView.postOnAnimation(this);
        }
    }

    public interface OnPhotoTapListener {
        /** x、y为点击位置在图片宽高中的比例（0到1） */
        void onPhotoTap(View view, float x, float y);
    }
}
