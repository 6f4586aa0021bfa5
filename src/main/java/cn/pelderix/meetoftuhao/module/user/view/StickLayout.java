/*
 * A ScrollView that reports every scroll change to its listener. It also tracks whether the scroll
 * offset has passed the height of the content's first child, and reports only the moments that
 * state flips.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

// 可滚动布局：内容的第一个子View（头部）滚出屏幕后，下面的标签栏进入吸顶状态
public class StickLayout extends ScrollView {

    private OnScrollChangeListener listener;
    /**
     * The last reported sticky state. It starts false and changes only while a listener is set.
     */
    private boolean sticky;

    public StickLayout(Context context) {
        super(context);
    }

    public StickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener no state is tracked, so a listener set later starts from the old
        // sticky value.
        if (listener == null || getChildCount() == 0) {
            return;
        }
        // The single child must be a ViewGroup, because the cast fails otherwise. Its first child
        // is the header whose height sets the threshold.
        ViewGroup content = (ViewGroup) getChildAt(0);
        View top = content.getChildAt(0);
        // dt is the change in vertical offset: positive when scrolling down, negative when
        // scrolling up.
        listener.onScrollChanged(this, top, l, t, oldl, oldt, t - oldt);
        // With a 400 px header, t = 399 is not sticky and t = 400 is. Only the crossing calls
        // onStickyStateChanged, so further scrolling does not repeat the callback.
        boolean nowSticky = top != null && t >= top.getHeight();
        if (nowSticky != sticky) {
            sticky = nowSticky;
            listener.onStickyStateChanged(sticky);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(StickLayout sl, View top, int l, int t, int oldl, int oldt, int dt);

        void onStickyStateChanged(boolean sticky);
    }
}
