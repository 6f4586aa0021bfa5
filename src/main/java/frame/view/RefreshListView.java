/*
 * ListView that adds a pull-down header for refresh and an optional footer for loading more. Touch
 * events drive a refresh state machine (BACK, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING)
 * whose changes are drawn by updateHeaderState, the header being revealed by shrinking a negative
 * top padding. Scroll events, received because the view registers itself as its own scroll
 * listener, detect when the last row is visible and start a load through LoadListener. Callers end
 * a cycle with resetHeader after a refresh and finishLoadMore after a load; until then the view
 * stays in REFRESHING or LOAD_MORE_LOADING and ignores further pulls or loads.
 */
package frame.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

import frame.cache.Logger;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    // 是否启用下拉刷新
    private boolean canRefresh = false;

    // 是否启用加载更多
    private boolean canLoadMore = false;

    // 是否自动加载更多(false则由用户点击加载更多)
    private boolean autoLoadMore = true;

    // 刷新完成后滚动到第一行
    private boolean moveToFirstAfterRefresh = false;

    // 加载更多状态
    private int footerState = 0;

    // 下拉状态：默认为完成
    private int refreshState = 3;

    // 加载更多：正在加载
    private static final int LOAD_MORE_LOADING = 1;

    // 加载更多：点击加载
    private static final int LOAD_MORE_CLICK = 2;

    // 加载更多：自动加载
    private static final int LOAD_MORE_AUTO = 3;

    // 正在刷新
    private static final int REFRESHING = 2;

    // 松开刷新
    private static final int RELEASE_TO_REFRESH = 0;

    // 下拉刷新状态
    private static final int PULL_TO_REFRESH = 1;

    // 视图回滚
    private static final int BACK = 3;

    // 数据加载结束，完毕
    private static final int DONE = 4;

    // 有数据
    private boolean hasData = false;

    // 箭头图片
    private ImageView headerArrow;
    // 标题TextView
    private TextView headerTipsText;
    // 旋转进度条
    private ProgressBar headerProgress;

    // 加载
    private ProgressBar footerProgress;
    private TextView footerText;
    /**
     * Built by initFooter only when load-more is enabled, so it stays null otherwise;
     * onScrollStateChanged checks for null before hiding it.
     */
    private View footerView;

    // 向上箭头的动画
    private RotateAnimation pullUpAnimation;
    // 向下箭头的动画
    private RotateAnimation pullDownAnimation;

    // 头布局
    private LinearLayout headerView;

    // 是否已记录下拉的起始位置
    private boolean pullStarted = false;

    /**
     * for calculating list view padding
     */
    private int headerHeight;
    private int headerWidth;

    /**
     * This and totalItemCount are shifted by 2 in onScroll to leave out the header and footer
     * rows; load-more starts when the two are equal.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * A pull gesture can start only while this is 0, that is, while the header row is the first
     * visible item.
     */
    private int firstVisibleItem;
    private LayoutInflater inflater;

    // key
    private static final String HEADER_KEY = StringCrypt.decrypt("");
    private static final String FOOTER_KEY = StringCrypt.decrypt("");

    // 滑动监听器
    AbsListView.OnScrollListener scrollListener;
    /**
     * Outside listeners are kept here and called from this view's own callbacks, because the view
     * registers itself with setOnScrollListener and another call to that method would replace it.
     */
    ScrollStateCallback scrollStateListener;
    ScrollCallback scrollCallback;

    // 在ACTION_UP时置为false，下拉超过headerHeight后为true，播放箭头回转动画后为false
    private boolean reachedRefreshThreshold;

    // 刷新监听器
    private RefreshListener refreshListener;

    // 加载更多监听器
    private LoadListener loadListener;

    // 列表项总数是否多于可见项数
    private boolean scrollingDown;

    // 触摸起始位置
    private int touchStartY;

    public RefreshListView(Context context) {
        super(context);
        // Every constructor ends in init, so the header and the scroll hook exist however the view
        // is created.
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // 设置是否有数据
    public void setData(boolean flag) {
        // Only picks which footer text resource initFooter and updateFooterState show; it does not
        // change when loading happens.
        hasData = flag;
    }

    // 是否启用加载更多功能
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Adds the footer only once; getFooterViewsCount() is 0 before the first call and again
        // after onScrollStateChanged removes the footer.
        if (this.canLoadMore && getFooterViewsCount() == 0) {
            initFooter();
        }
    }

    // 是否启用下拉刷新功能
    public void setCanRefresh(boolean canRefresh) {
        // Unlike setOnRefreshListener, this can also turn pull-to-refresh off.
        this.canRefresh = canRefresh;
    }

    // 是否自动加载更多
    public void setAutoLoadMore(boolean autoLoad) {
        autoLoadMore = autoLoad;
    }

    // 下拉刷新并重置Header后移动到第一行
    public void setMoveToFirstItemAfterRefresh(boolean move) {
        moveToFirstAfterRefresh = move;
    }

    private void init(Context context) {
        // Load all of the animations we need in code rather than through XML
        inflater = LayoutInflater.from(context);
        // inflater must be set first because initHeader inflates with it.
        initHeader();

        // Routes scroll events to onScroll and onScrollStateChanged below.
        this.setOnScrollListener(this);

        // 0 selects the 250 ms default in initAnimations.
        initAnimations(0);
    }

    /**
     * @param durationMillis The duration of the flip animation.
     */
    private void initAnimations(int durationMillis) {

        // Non-positive durations fall back to 250 ms.
        if (durationMillis <= 0)
            durationMillis = 250;

        final int ANIMATION_DURATION_MILLIS = durationMillis;
        final float PIVOT_VALUE = 0.5f;
        final float FROM_DEGREES = 0.0f;
        final float TO_DEGREES = -180.0f;

        LinearInterpolator lir = new LinearInterpolator();

        // Both rotations turn the arrow about its centre between 0 and -180 degrees; setFillAfter
        // keeps the end angle so the arrow stays flipped after the animation stops.
        pullUpAnimation = new RotateAnimation(FROM_DEGREES, TO_DEGREES,
                Animation.RELATIVE_TO_SELF, PIVOT_VALUE,
                Animation.RELATIVE_TO_SELF, PIVOT_VALUE);
        pullUpAnimation.setInterpolator(lir);
        pullUpAnimation.setDuration(ANIMATION_DURATION_MILLIS);
        pullUpAnimation.setFillAfter(true);

        pullDownAnimation = new RotateAnimation(TO_DEGREES, FROM_DEGREES,
                Animation.RELATIVE_TO_SELF, PIVOT_VALUE,
                Animation.RELATIVE_TO_SELF, PIVOT_VALUE);
        pullDownAnimation.setInterpolator(lir);
        pullDownAnimation.setDuration(ANIMATION_DURATION_MILLIS);
        pullDownAnimation.setFillAfter(true);
    }

    private void initHeader() {
        // Inflating with a null root leaves the header without layout params, which measureView
        // then fills in.
        headerView = (LinearLayout) inflater.inflate(R.layout.listhead, null);

        headerArrow = (ImageView) headerView
                .findViewById(R.id.head_arrowImageView);
        headerArrow.setMinimumWidth(70);
        headerArrow.setMinimumHeight(50);
        headerProgress = (ProgressBar) headerView
                .findViewById(R.id.head_progressBar);
        headerTipsText = (TextView) headerView
                .findViewById(R.id.head_tipsTextView);

        // The header is measured by hand before layout so headerHeight is known both for hiding it
        // and for the pull threshold.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        // A top padding of -headerHeight pushes the header's content out of view; a 60 px header
        // gets padding -60.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        Logger.debug(StringCrypt.decrypt(""), StringCrypt.decrypt("") + headerWidth + StringCrypt.decrypt("") + headerHeight);

        // Added with isSelectable false so it cannot be picked as a list item.
        addHeaderView(headerView, null, false);

        // Init headview refresh status
        refreshState = BACK;
    }

    private void initFooter() {
        footerView = inflater.inflate(R.layout.listfooter_more, null);
        footerView.setVisibility(View.VISIBLE);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.pull_to_refresh_progress);
        footerText = (TextView) footerView.findViewById(R.id.tv_load_more);
        // The starting text depends on hasData at the moment the footer is built.
        if (hasData) {
            footerText.setText(R.string.p2refresh_end_click_load_more);
        } else {
            footerText.setText(R.string.p2refresh_end_is_load_more);
        }

        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clicks do nothing while a load runs or, when refresh is enabled, while a refresh
                // runs; otherwise the state becomes LOAD_MORE_LOADING before notifyLoad, so a
                // second click is ignored.
                if (canLoadMore) {
                    if (canRefresh) {
                        // 有下拉刷新功能(下拉刷新)
                        if (footerState == LOAD_MORE_LOADING) {
                            // 如果正在加载则直接return
                        } else if (refreshState == REFRESHING) {
                            // 如果正在刷新则直接return
                        } else {
                            // 否则调用加载更多
                            footerState = LOAD_MORE_LOADING;
                            notifyLoad();
                        }
                    } else {
                        if (footerState == LOAD_MORE_LOADING) {
                            // 如果正在加载则直接return
                        } else {
                            // 否则调用加载更多
                            footerState = LOAD_MORE_LOADING;
                            notifyLoad();
                        }
                    }
                }
            }
        });
        // Once added, the footer's resting state follows autoLoadMore: LOAD_MORE_AUTO or
        // LOAD_MORE_CLICK.
        addFooterView(footerView);
        if (autoLoadMore) {
            footerState = LOAD_MORE_AUTO;
        } else {
            footerState = LOAD_MORE_CLICK;
        }
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // Defaults to full width and content height when the view has no layout params yet.
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured EXACTLY; WRAP_CONTENT and MATCH_PARENT, being
        // negative constants, are measured UNSPECIFIED so the view reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Outside listeners see the raw counts, before the header and footer adjustment below.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        if (scrollCallback != null) {
            scrollCallback.onMyScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        this.firstVisibleItem = firstVisibleItem;
        // Ten data rows plus header and footer give totalItemCount 12; with rows 5 to 11 on screen
        // (first 5, visible 7) lastVisibleItem is 5 + 7 - 2 = 10 and the stored total is 12 - 2 =
        // 10, so the end is reached.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
        this.totalItemCount = totalItemCount - 2;

        // True when some items are off screen, whatever the scroll direction.
        if (totalItemCount > visibleItemCount) {
            scrollingDown = true;
        } else {
            scrollingDown = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollStateListener != null) {
            scrollStateListener.onMyScrollStateChanged(view, scrollState);
        }

        // A load is considered only when scrolling stops with the last data row visible and no
        // load already running.
        if (canLoadMore) {
            // 可以加载更多
            if (lastVisibleItem == totalItemCount
                    && scrollState == SCROLL_STATE_IDLE) {
                if (footerState != LOAD_MORE_LOADING) {
                    // With auto load, a load starts at once unless a refresh is running; with
                    // manual load, the footer only switches to its click prompt and waits for
                    // onClick.
                    if (autoLoadMore) {
                        // 自动加载更多
                        if (canRefresh) {
                            // 有下拉刷新功能，但是不在刷新状态
                            if (refreshState != REFRESHING) {
                                footerState = LOAD_MORE_LOADING;
                                notifyLoad();
                                // notifyLoad has already shown the loading text; updateFooterState
                                // then applies the LOAD_MORE_LOADING case.
                                updateFooterState();
                            } else {
                                // 正在刷新状态，加载更多disable
                            }
                        } else {
                            // 没有下拉刷新功能
                            footerState = LOAD_MORE_LOADING;
                            notifyLoad();
                            updateFooterState();
                        }
                    } else {
                        // 手动加载更多
                        footerState = LOAD_MORE_CLICK;
                        updateFooterState();
                    }
                }
            }
        } else {
            // 不需要显示加载更多,隐藏footerView
            if (footerView != null
                    && footerView.getVisibility() == View.VISIBLE) {
                footerView.setVisibility(View.GONE);
                this.removeFooterView(footerView);
            }
        }
    }

    private void updateFooterState() {
        // Redraws the footer for the current footerState; it does nothing when load-more is off
        // and relies on footerText and footerProgress, which exist only after initFooter.
        if (canLoadMore) {
            switch (footerState) {
                case LOAD_MORE_LOADING:
                    if (!footerText.getText().equals(
                            R.string.p2refresh_doing_end_refresh)) {
                        footerText.setText(R.string.p2refresh_doing_end_refresh);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.VISIBLE);
                    }
                    break;
                case LOAD_MORE_CLICK:
                    // Each resting state shows text without the spinner, choosing the text by
                    // hasData.
                    if (hasData) {
                        footerText.setText(R.string.p2refresh_end_click_load_more);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        footerText.setText(R.string.p2refresh_end_is_load_more);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                case LOAD_MORE_AUTO:
                    if (hasData) {
                        footerText.setText(R.string.p2refresh_end_load_more);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        footerText.setText(R.string.p2refresh_end_is_load_more);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canRefresh) {
            // While a load runs, pull gestures are skipped but the event still reaches the list
            // for normal scrolling.
            if (canLoadMore && footerState == LOAD_MORE_LOADING) {

            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The start point is recorded only at the top of the list and only once
                        // per gesture; ACTION_UP clears pullStarted.
                        if (firstVisibleItem == 0 && !pullStarted) {
                            // 初始化touchStartY
                            pullStarted = true;
                            touchStartY = (int) event.getY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        // Releasing during a refresh changes nothing; a short pull
                        // (PULL_TO_REFRESH) snaps back through BACK, and a pull past the threshold
                        // (RELEASE_TO_REFRESH) becomes REFRESHING and calls the listener.
                        if (refreshState == REFRESHING
                                || refreshState == DONE) {

                        } else {

                            if (refreshState == PULL_TO_REFRESH) {

                                refreshState = BACK;
                                updateHeaderState();

                            }

                            if (refreshState == RELEASE_TO_REFRESH) {
                                refreshState = REFRESHING;
                                updateHeaderState();
                                notifyRefresh();
                            }

                        }
                        pullStarted = false;
                        reachedRefreshThreshold = false;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        int currentY = (int) event.getY();

                        // Covers gestures that began below the top: the start point is taken when
                        // the list first reaches row 0 during the move.
                        if (!pullStarted) {
                            if (firstVisibleItem == 0) {
                                pullStarted = true;
                                touchStartY = currentY;
                            }
                        }

                        if (refreshState == REFRESHING) {
                        } else if (pullStarted) {

                            if (refreshState != DONE) {

                                // The checks run in the order RELEASE, PULL, BACK, so one move
                                // event can pass through more than one state, such as BACK to
                                // PULL_TO_REFRESH, and then set the padding for the final state.
                                if (refreshState == RELEASE_TO_REFRESH) {
                                    // Keeps the list pinned at its top while the header is being
                                    // pulled.
                                    setSelection(0);

                                    // Dragging back under the threshold (drag / 3 < headerHeight)
                                    // with the finger still below the start returns to
                                    // PULL_TO_REFRESH; at or above the start it returns to BACK.
                                    if ((currentY - touchStartY) / 3 < headerHeight
                                            && currentY - touchStartY > 0) {
                                        refreshState = PULL_TO_REFRESH;
                                        updateHeaderState();
                                    } else if (currentY - touchStartY <= 0) {
                                        refreshState = BACK;
                                        updateHeaderState();
                                    }
                                }
                                if (refreshState == PULL_TO_REFRESH) {
                                    setSelection(0);

                                    // Drag is scaled by a third with integer division; with a 60
                                    // px header, 179 px gives 59 and stays, 180 px gives 60 and
                                    // crosses.
                                    if ((currentY - touchStartY) / 3 >= headerHeight) {
                                        refreshState = RELEASE_TO_REFRESH;
                                        // Marks the crossing so PULL_TO_REFRESH can play the
                                        // arrow-back animation if the user drags back.
                                        reachedRefreshThreshold = true;
                                        updateHeaderState();
                                    } else if (currentY - touchStartY <= 0) {
                                        refreshState = BACK;
                                        updateHeaderState();
                                    }
                                }

                                if (refreshState == BACK) {
                                    if (currentY - touchStartY > 0) {
                                        refreshState = PULL_TO_REFRESH;
                                        updateHeaderState();
                                    }
                                }

                                if (refreshState == PULL_TO_REFRESH) {
                                    // Reveals the header by a third of the drag; 90 px of drag
                                    // with a 60 px header gives padding -60 + 30 = -30.
                                    headerView.setPadding(
                                            0,
                                            -1
                                                    * headerHeight
                                                    + ((currentY - touchStartY) / 3),
                                            0, 0);

                                }
                                if (refreshState == RELEASE_TO_REFRESH) {

                                    // Past the threshold the padding turns positive; a 240 px drag
                                    // gives 80 - 60 = 20, leaving a gap above the header.
                                    headerView.setPadding(0, (currentY
                                            - touchStartY) / 3 - headerHeight, 0,
                                            0);
                                }
                            }
                        }
                        break;
                }
            }
        }

        // Always passed on so the ListView still scrolls and handles clicks.
        return super.onTouchEvent(event);
    }

    /**
     * Shows the refreshing look directly, as updateHeaderState's REFRESHING case does, without
     * changing refreshState.
     */
    public void setHeaderRefreshing() {

        headerView.setPadding(0, 0, 0, 0);
        headerProgress.setVisibility(View.VISIBLE);
        headerArrow.clearAnimation();
        headerArrow.setVisibility(View.GONE);
        headerTipsText
                .setText(R.string.p2refresh_doing_head_refresh);
    }

    /**
     * Like setHeaderRefreshing but also recolours the tip text, and it does not clear the arrow's
     * animation.
     */
    public void setHeaderRefreshingTinted() {

        headerView.setPadding(0, 0, 0, 0);
        headerProgress.setVisibility(View.VISIBLE);
        headerArrow.setVisibility(View.GONE);
        headerTipsText
                .setTextColor(Color.parseColor(StringCrypt.decrypt("")));
        headerTipsText
                .setText(R.string.p2refresh_doing_head_refresh);
    }

    /**
     * Maps refreshState to the header's arrow, spinner and text and, for BACK and REFRESHING, its
     * padding; the pulling states leave padding to onTouchEvent.
     */
    private void updateHeaderState() {
        switch (refreshState) {
            case RELEASE_TO_REFRESH:
                headerArrow.setVisibility(View.VISIBLE);
                headerProgress.setVisibility(View.GONE);
                headerTipsText.setVisibility(View.VISIBLE);

                headerArrow.clearAnimation();
                // Flips the arrow 180 degrees and holds it there.
                headerArrow.startAnimation(pullUpAnimation);

                headerTipsText
                        .setText(R.string.p2refresh_release_refresh);
                break;

            case PULL_TO_REFRESH:

                headerProgress.setVisibility(View.GONE);
                headerTipsText.setVisibility(View.VISIBLE);
                // 手动下拉到刷新
                headerArrow.clearAnimation();
                headerArrow.setVisibility(View.VISIBLE);
                // The reverse flip plays only when coming back from RELEASE_TO_REFRESH; a fresh
                // pull from BACK shows the arrow unrotated.
                if (reachedRefreshThreshold) {
                    reachedRefreshThreshold = false;
                    headerArrow.clearAnimation();
                    headerArrow.startAnimation(pullDownAnimation);
                    headerTipsText
                            .setText(R.string.p2refresh_pull_to_refresh);
                } else {
                    headerTipsText
                            .setText(R.string.p2refresh_pull_to_refresh);
                }
                break;
            case BACK:
                // Hides the header again and restores the arrow image.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                headerProgress.setVisibility(View.GONE);
                headerArrow.clearAnimation();
                headerArrow.setImageResource(R.drawable.arrow);
                headerTipsText
                        .setText(R.string.p2refresh_pull_to_refresh);
                break;
            case REFRESHING:
                // 释放刷新 或 手动刷新
                headerView.setPadding(0, 0, 0, 0);
                headerProgress.setVisibility(View.VISIBLE);
                headerArrow.clearAnimation();
                headerArrow.setVisibility(View.GONE);
                headerTipsText
                        .setText(R.string.p2refresh_doing_head_refresh);
                break;
        }
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        // A null listener is ignored and leaves refresh as it was; a non-null one also turns
        // refresh on.
        if (refreshListener != null) {
            this.refreshListener = refreshListener;
            canRefresh = true;
        }
    }

    public void setOnLoadListener(LoadListener loadListener) {
        if (loadListener != null) {
            this.loadListener = loadListener;
            canLoadMore = true;

            // Builds the footer once, the same way setCanLoadMore does.
            if (canLoadMore && getFooterViewsCount() == 0) {
                initFooter();
            }
        }
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();

        }
    }

    /**
     * Callers must call this when a refresh completes; until then refreshState stays REFRESHING
     * and pulls are ignored.
     */
    public void resetHeader() {
        if (moveToFirstAfterRefresh) {
            setSelection(0);
        }
        refreshState = BACK;
        updateHeaderState();
    }

    private void notifyLoad() {
        if (loadListener != null) {
            // Shows loading text and spinner before calling the listener; with no listener nothing
            // changes here, and footerState, already set to LOAD_MORE_LOADING by the caller, stays
            // so until finishLoadMore.
            footerText.setText(R.string.p2refresh_doing_end_refresh);
            footerText.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            loadListener.onLoadMore();

        }
    }

    /**
     * Returns the footer to its resting state so the next end-of-list stop or click can start a
     * load.
     */
    public void finishLoadMore() {
        if (autoLoadMore) {
            footerState = LOAD_MORE_AUTO;
        } else {
            footerState = LOAD_MORE_CLICK;
        }
        updateFooterState();
    }

    /**
     * Adds nothing to ListView.setAdapter; it only narrows the parameter to BaseAdapter.
     */
    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Gets the listener for scroll state changed events
     *
     * @return The listener.
     */
    public ScrollStateCallback getOnMyScrollStateChanged() {
        return scrollStateListener;
    }

    /**
     * Sets the listener for scroll state changed events
     */
    public void setOnMyScrollStateChanged(
            ScrollStateCallback onMyScrollStateChanged) {
        this.scrollStateListener = onMyScrollStateChanged;
    }

    public ScrollCallback getOnMyScroll() {
        return scrollCallback;
    }

    /**
     * Sets the listener for scroll events.
     */
    public void setOnMyScroll(ScrollCallback onMyScroll) {
        this.scrollCallback = onMyScroll;
    }

    /**
     * Sets the listener for scroll events. The listener is an instance of the default
     * {@link android.widget.AbsListView.OnScrollListener} that is called for onScroll events.
     *
     * @param l The listener to be set.
     */
    public void setOnMyScrollListener(OnScrollListener l) {
        // Stored for forwarding from onScroll only; onScrollStateChanged does not forward to it.
        scrollListener = l;
    }

    /**
     * Starts a refresh without a gesture: sets REFRESHING, shows the header and calls the
     * listener; resetHeader ends it just as it ends a pulled refresh.
     */
    public void triggerRefresh() {
        refreshState = REFRESHING;
        setHeaderRefreshing();
        notifyRefresh();
    }

    /**
     * Alias of triggerRefresh, as is startRefresh.
     */
    public void refresh() {
        triggerRefresh();
    }

    public void startRefresh() {
        triggerRefresh();
    }

    /**
     * 下拉刷新的监听器
     */
    public interface RefreshListener {
        /**
         * Called once each time a refresh starts, from a release past the threshold or from
         * triggerRefresh.
         */
        void onRefresh();
    }

    /**
     * 加载更多的监听器
     */
    public interface LoadListener {
        /**
         * Called from notifyLoad, after the footer already shows the loading state.
         */
        void onLoadMore();
    }

    /**
     * 接口变量，滚动状态
     */
    public interface ScrollStateCallback {
        /**
         * Receives every scroll state change before the load-more handling runs.
         */
        void onMyScrollStateChanged(AbsListView view, int scrollState);
    }

    /**
     * 接口变量，滚动
     */
    public interface ScrollCallback {
        /**
         * Receives the raw onScroll counts, which include the header and footer rows.
         */
        void onMyScroll(AbsListView view, int firstVisibleItem,
                        int visibleItemCount, int totalItemCount);
    }
}
