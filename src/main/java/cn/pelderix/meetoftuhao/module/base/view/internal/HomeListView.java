/*
 * Adds pull-to-refresh and load-more to the waterfall list. A drag at the top grows a header
 * through handlePull; on release, onTouchReleased either starts a refresh or collapses the header,
 * and the caller ends a refresh with onRefreshComplete. A footer shown by setCanLoadMore loads the
 * next page on click, or in loadMode 1 when scrolling stops at the bottom, and the caller ends it
 * with onLoadMoreComplete. The refreshing and loading flags keep the two operations from
 * overlapping or repeating.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 首页的瀑布流列表：下拉刷新，滑到底部加载更多
 */
public class HomeListView extends PLA_ListView {

    /** 刷新方式：1为刷新时在顶部显示刷新中的头部，0为只通知刷新不显示头部 */
    public static int refreshMode = 1;
    /** 加载更多方式：1为滑到底部自动加载，0为点击尾部加载 */
    public int loadMode = 0;

    private boolean canRefresh;
    private boolean canLoadMore;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;

    private final LinearLayout headerView;
    private final ImageView headerArrow;
    private final ProgressBar headerProgress;
    private final TextView headerTipsText;
    /**
     * Natural height of the header, measured once in the constructor; a pull at least this far
     * triggers a refresh.
     */
    private final int refreshHeight;
    /**
     * Header height during a drag, half the finger travel; zero means nothing is pulled.
     */
    private float pullDistance;

    private final View footerView;
    private final ProgressBar footerProgress;
    private final TextView footerText;

    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(R.layout.listhead, this, false);
        headerArrow = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        headerTipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        headerView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Measured unconstrained before it is collapsed, so refreshHeight holds the full header
        // height instead of zero.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        refreshHeight = headerView.getMeasuredHeight();
        // Collapsed before being added, so the header stays hidden until a pull; setHeaderHeight
        // relies on the layout params that inflating against this view provides.
        setHeaderHeight(0);
        addHeaderView(headerView);

        footerView = inflater.inflate(R.layout.listfooter_more, this, false);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        footerText = (TextView) footerView.findViewById(R.id.tv_load_more);
        footerView.setVisibility(GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footerView);
        // Sets the idle footer text. loadMode still holds its field value here, so a later change
        // to loadMode only shows in the text from the next onLoadMoreComplete.
        onLoadMoreComplete();
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        footerView.setVisibility(canLoadMore ? VISIBLE : GONE);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
    }

    /** 开始刷新：回到顶部并通知刷新 */
    public void startRefresh() {
        // Guards against a second refresh while one is running; the caller must call
        // onRefreshComplete before another can start.
        if (refreshing) {
            return;
        }
        refreshing = true;
        // Jumps to the top so the header, the first child, is on screen.
        scrollTo(0, 0);
        pullDistance = 0;
        setHeaderHeight(0);
        // refreshMode is static and applies to every HomeListView; in mode 0 the header stays
        // collapsed and only the listener is told.
        if (refreshMode == 1) {
            setHeaderHeight(refreshHeight);
            headerArrow.setVisibility(GONE);
            headerProgress.setVisibility(VISIBLE);
            headerTipsText.setText(R.string.p2refresh_doing_head_refresh);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        pullDistance = 0;
        setHeaderHeight(0);
        headerProgress.setVisibility(GONE);
        headerArrow.setVisibility(VISIBLE);
        headerTipsText.setText(R.string.p2refresh_pull_to_refresh);
    }

    private void loadMore() {
        // Refresh takes priority, so no load starts during a refresh, and loading stays true until
        // onLoadMoreComplete is called.
        if (!canLoadMore || loading || refreshing) {
            return;
        }
        loading = true;
        footerProgress.setVisibility(VISIBLE);
        footerText.setText(R.string.p2refresh_doing_end_refresh);
        if (loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    public void onLoadMoreComplete() {
        loading = false;
        footerProgress.setVisibility(GONE);
        footerText.setText(loadMode == 1 ? R.string.p2refresh_end_load_more : R.string.p2refresh_end_click_load_more);
    }

    /** 滚动到position（头部也计算在内）项，使它的顶部距列表顶部offset */
    public void moveToPosition(int position, int offset) {
        View view = getViewAtPosition(position);
        if (view != null) {
            // Example: a child with top 800, offset 100 and scrollY 200 scrolls by 500 to scrollY
            // 700. scrollContentBy clamps to the scroll range, and a position with no view does
            // nothing.
            scrollContentBy(view.getTop() - offset - getScrollY());
        }
    }

    @Override
    protected void setScrollState(int state) {
        super.setScrollState(state);
        // 停在底部时自动加载更多
        if (state == OnScrollListener.SCROLL_STATE_IDLE && loadMode == 1 && footerView.getVisibility() == VISIBLE
                && getScrollY() >= getMaxScrollY() && getFirstVisiblePosition() + getVisibleCount() >= getTotalCount()) {
            // Reached only when the scroll is idle, auto-load mode is on, the footer is visible,
            // the list is scrolled to its maximum and the last child is in view; loadMore still
            // checks its own flags.
            loadMore();
        }
    }

    @Override
    protected boolean handlePull(float dy) {
        // Declines the move, so the content scrolls, when refresh is off, a refresh is running,
        // the list is not at the top, or the finger moves up with nothing pulled. An upward move
        // with a partly pulled header is still taken, so the header shrinks.
        if (!canRefresh || refreshing || getScrollY() > 0 || (dy <= 0 && pullDistance <= 0)) {
            return false;
        }
        // Half the finger travel, never below zero. Example: dragging 100 px down from rest gives
        // a 50 px header, so a 120 px refreshHeight needs 240 px of travel.
        pullDistance = Math.max(0, pullDistance + dy / 2);
        setHeaderHeight((int) pullDistance);
        // The tip switches to release-to-refresh once the header reaches its full natural height.
        headerTipsText.setText(pullDistance >= refreshHeight ? R.string.p2refresh_release_refresh : R.string.p2refresh_pull_to_refresh);
        return true;
    }

    @Override
    protected void onTouchReleased() {
        // With nothing pulled or a refresh already running, the release is left alone.
        if (pullDistance <= 0 || refreshing) {
            return;
        }
        if (pullDistance >= refreshHeight) {
            startRefresh();
        } else {
            // A pull that is too short just collapses the header and resets the tip.
            onRefreshComplete();
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoadMore();
    }
}
