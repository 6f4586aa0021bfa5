/*
 * A ListView that registers itself as its own scroll listener and forwards each callback to the
 * public scrollListener. When the last item comes into view, it calls loadListener, and the
 * loading flag blocks repeat calls until resetFooter runs. onTouchEvent watches for a downward
 * drag of more than 80 dp starting at the top and calls refreshListener once per gesture. The
 * load-more footer is created only the first time it is needed.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 详情页的评论列表：滑到底部自动加载更多，可选下拉刷新
 */
public class DetailListView extends ListView implements AbsListView.OnScrollListener {

    /** 列表滚动时同时通知的监听器 */
    public AbsListView.OnScrollListener scrollListener;

    private boolean canLoadMore;
    private boolean canRefresh;
    /**
     * Set to true when onLoad is triggered, and cleared by resetFooter and setCanLoadMore.
     */
    private boolean loading;
    private OnLoadListener loadListener;
    private OnRefreshListener refreshListener;

    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;

    /**
     * A value of -1 means no gesture is being tracked.
     */
    private float touchStartY = -1;
    private boolean refreshNotified;

    public DetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replacing this listener through setOnScrollListener would stop load-more from working;
        // set the scrollListener field instead.
        setOnScrollListener(this);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // The footer is inflated only once; later calls just change its visibility. Every call
        // also clears the loading state through resetFooter.
        if (canLoadMore && footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.listfooter_more, null);
            footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
            footerText = (TextView) footerView.findViewById(R.id.tv_load_more);
            // Passing false makes the footer row not selectable.
            addFooterView(footerView, null, false);
        }
        if (footerView != null) {
            footerView.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
        }
        resetFooter();
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /** 加载完成：可以再次加载更多 */
    public void resetFooter() {
        // The owner calls this when a page has finished loading, so the next scroll to the bottom
        // can load again.
        loading = false;
        if (footerView != null) {
            footerProgress.setVisibility(View.GONE);
            footerText.setText(R.string.p2refresh_end_load_more);
        }
    }

    public void selectFromTop(int position, int y) {
        setSelectionFromTop(position, y);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (canLoadMore && !loading && loadListener != null && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > getHeaderViewsCount() + 1) {
            loading = true;
            // footerProgress is not null here, because canLoadMore being true means setCanLoadMore
            // already created the footer.
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(R.string.p2refresh_doing_end_refresh);
            loadListener.onLoad();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canRefresh && refreshListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = event.getY();
                    refreshNotified = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The list counts as at the top when position 0 is first and its row is not
                    // scrolled above the list's top edge, or when the list is empty.
                    boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
                    if (atTop && !refreshNotified && touchStartY >= 0
                            && event.getY() - touchStartY > getResources().getDisplayMetrics().density * 80) {
                        refreshNotified = true;
                        refreshListener.onRefresh();
                    }
                    break;
                default:
                    // Up, cancel and any other action clear the start point, so a move that comes
                    // without a new down cannot fire a refresh.
                    touchStartY = -1;
                    break;
            }
        }
        // Always passes the event to the ListView, so normal scrolling goes on while the refresh
        // check only observes it.
        return super.onTouchEvent(event);
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
