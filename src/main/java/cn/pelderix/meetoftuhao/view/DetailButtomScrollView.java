/*
 * A two-page scroll view that, when a finger lifts, snaps to one of two positions: 0 for the main
 * part or detailTop for the detail part. openDetail and closeDetail scroll, update detailOpen and
 * tell the listener. While the detail is open, touch interception is off.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 详情页的上下两屏：上面是主体，下面是详情（评论列表）。
 * 内容为一个ViewGroup，它的第一个子控件是主体，第二个是详情；
 * 上拉超过一半打开详情，下拉回到主体。
 */
public class DetailButtomScrollView extends ScrollView {

    /** 打开详情时，详情上方留出的主体高度(dp) */
    public static int DETAIL_OFFSET_DP = 0;

    /**
     * Changed only by openDetail and closeDetail.
     */
    private boolean detailOpen;
    private boolean slide = true;
    private SwitchListener switchListener;

    public DetailButtomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchListtener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /** 是否允许手指滑动切换 */
    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    public boolean isDetailOpen() {
        return detailOpen;
    }

    public boolean isExpanded() {
        return detailOpen;
    }

    public void openDetail() {
        detailOpen = true;
        // detailTop is read at call time, so it depends on the main part already being laid out.
        smoothScrollTo(0, detailTop());
        if (switchListener != null) {
            switchListener.onDetailShown();
        }
    }

    public void expand() {
        openDetail();
    }

    public void closeDetail() {
        detailOpen = false;
        smoothScrollTo(0, 0);
        if (switchListener != null) {
            switchListener.onMainShown();
        }
    }

    public void collapse() {
        closeDetail();
    }

    private int offsetPx() {
        // Converts dp to px with rounding; for example, 48 dp at density 3.0 gives 144.5, which
        // becomes 144.
        return (int) (DETAIL_OFFSET_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 详情打开时的滚动位置 */
    private int detailTop() {
        ViewGroup content = (ViewGroup) getChildAt(0);
        if (content == null || content.getChildCount() == 0) {
            return 0;
        }
        // For example, a main part whose bottom is at 1200 px with a 144 px offset gives 1056. The
        // result is clamped at 0.
        return Math.max(0, content.getChildAt(0).getBottom() - offsetPx());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ViewGroup content = (ViewGroup) getChildAt(0);
        if (content != null && content.getChildCount() > 1) {
            // 详情部分占满打开后的可见区域
            final View detail = content.getChildAt(1);
            final ViewGroup.LayoutParams params = detail.getLayoutParams();
            // Posted because onSizeChanged runs inside a layout pass, and applying the params
            // later lets the new layout happen afterwards.
            params.height = h - offsetPx();
            post(new Runnable() {
                @Override
                public void run() {
                    detail.setLayoutParams(params);
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 详情打开后由详情内的列表自己滚动
        if (!slide || detailOpen) {
            // When sliding is off or the detail is open, this never intercepts, so children
            // receive the touches.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slide) {
            return false;
        }
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The threshold is half of detailTop; with detailTop 1056, a scroll above 528 opens
            // the detail, otherwise it closes. Every lift or cancel snaps and notifies the
            // listener, even when the state does not change.
            if (getScrollY() > detailTop() / 2) {
                openDetail();
            } else {
                closeDetail();
            }
        }
        return handled;
    }

    public interface SwitchListener {
        void onMainShown();

        void onDetailShown();
    }
}
