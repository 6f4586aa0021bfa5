/*
 * Base fragment for a paged list on a RefreshListView with pull-to-refresh at the top and
 * load-more at the bottom. When it has a url, it first reads a cached PageList on a BackgroundTask
 * and passes it through loadHandler to the UI, then fetches fresh data. Requests go through the
 * subclass's createRequester. Replies arrive in onResponse keyed by request id: 1 and 2 replace
 * the list, 3 appends and 5 prepends, and each path updates the header and footer state.
 * Subclasses supply the layout ids, page parsing and requester, and can hook into the empty
 * lifecycle methods.
 */
package frame.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.net2.NetworkUtils;

import frame.base.BackgroundTask;
import frame.base.FrameFragment;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.ObjectCache;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;
import frame.view.RefreshListView;

public abstract class RefreshListFragment<T> extends FrameFragment {

    public RefreshListView listView;

    public TextView emptyView;

    public View rootView;

    /**
     * Request id sent by pull-to-refresh. onResponse handles 1 and 2 alike as a full replace.
     */
    public int pageMode = 2;

    private TextView noNetworkView;

    private TextView refreshProgressView;

    private TextView loadMoreView;

    /**
     * Set by the adapter constructors. When true, onCreateView calls setAdapterAndLoad with the
     * adapter and url given at construction.
     */
    public boolean autoLoad;
    public PageListAdapter<T> adapter;
    /**
     * Bound to the looper of the thread that creates the fragment, so the cached page is applied
     * there. With cached rows, it shows them first and still fetches fresh data as id 1. Without
     * cached rows, it fetches if the network is up and otherwise shows a toast. The 1313 message
     * code is never checked.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PageList list = (PageList) msg.obj;
            if (list != null && list.getList() != null && list.getList().size() > 0) {
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                adapter.getPages().addPage(list);
                adapter.notifyDataSetChanged();
                loadData(adapter.getEmptyHint(), StringCrypt.decrypt(""), 1);
            } else {
                onLoadStart();
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    loadData(adapter.getEmptyHint(), StringCrypt.decrypt(""), 1);
                } else {
                    // Handler() with no Looper posts to the current thread; the header is reset
                    // 200 ms later instead of at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.resetHeader();
                        }
                    }, 200);
                    showToastCentered(StringCrypt.decrypt(""));
                }
            }
        }
    };
    /**
     * Closes any load-more footer before refreshing so only the header is active, and sends the
     * request with pageMode as its id.
     */
    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            showMessage(StringCrypt.decrypt(""));
            listView.finishLoadMore();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadData(adapter.getEmptyHint(), StringCrypt.decrypt(""), pageMode);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.resetHeader();
                    }
                }, 200);
                showToastCentered(StringCrypt.decrypt(""));
            }
        }
    };
    private String url;
    /**
     * Resets the header before loading more, and passes adapter.getCacheKey() as the action with
     * id 3, which onResponse appends.
     */
    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {

        @Override
        public void onLoadMore() {
            showMessage(StringCrypt.decrypt(""));
            listView.resetHeader();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadData(adapter.getCacheKey(), StringCrypt.decrypt(""), 3);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.finishLoadMore();
                    }
                }, 200);
                showToastCentered(StringCrypt.decrypt(""));
            }
        }
    };

    public RefreshListFragment(PageListAdapter<T> adapter) {
        this.autoLoad = true;
        this.adapter = adapter;
    }

    /**
     * Leaves adapter null and autoLoad false, so the caller must call setAdapterAndLoad once
     * onCreateView has created listView.
     */
    public RefreshListFragment() {
        this.autoLoad = false;
    }

    public RefreshListFragment(PageListAdapter<T> adapter, String url) {
        this.autoLoad = true;
        this.adapter = adapter;
        this.url = url;
    }

    /**
     * Touches listView, so it works only after onCreateView. With a url, it reads the cached page
     * on a BackgroundTask and hands it to loadHandler; without one, it starts a network load at
     * once.
     */
    public void setAdapterAndLoad(PageListAdapter<T> adapter, final String url1) {
        this.adapter = adapter;
        this.url = url1;
        listView.setAdapter(adapter);
        if (url1 != null) {
            // 先读取缓存的列表数据
            new BackgroundTask() {

                @Override
                public void run() {
                    ObjectCache<PageList> cache = new ObjectCache<>();
                    // Reads the url field, which was just set to url1, so the cache entry is keyed
                    // by the list url.
                    PageList list = cache.get(url);
                    loadHandler.obtainMessage(1313, list).sendToTarget();
                }
            }.execute(this, StringCrypt.decrypt(""));
        } else {
            onLoadStart();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadData(adapter.getEmptyHint(), StringCrypt.decrypt(""), 1);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.resetHeader();
                    }
                }, 200);
                Logger.log(StringCrypt.decrypt(""),
                        StringCrypt.decrypt(""));
                showToastCentered(StringCrypt.decrypt(""));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: bindViews searches inside listView, so listView must be found first.
        // The adapter is set before setupRefresh and before the optional auto load.
        rootView = inflater.inflate(getLayoutId(), container, false);
        listView = (RefreshListView) rootView.findViewById(getListViewId());
        emptyView = (TextView) rootView.findViewById(getEmptyViewId());
        bindViews();
        onViewsBound();
        listView.setAdapter(adapter);
        setupRefresh();
        if (autoLoad) {
            setAdapterAndLoad(adapter, url);
        }

        return rootView;
    }

    @SuppressLint("WrongViewCast")
    private void bindViews() {
        noNetworkView = (TextView) listView.findViewById(R.id.tv_setNet);
        loadMoreView = (TextView) listView.findViewById(R.id.tv_load_more);
        refreshProgressView = (TextView) listView.findViewById(R.id.pull_to_refresh_progress);
    }

    public void setupRefresh() {
        Logger.log(StringCrypt.decrypt(""),
                StringCrypt.decrypt(""));
        // Shows the header as refreshing straight away and keeps load-more off until a page
        // reports hasMore.
        listView.setHeaderRefreshing();
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
    }

    public void onViewsBound() {
    }

    @Override
    public void onResponse(JsonResponse res, int requestId) {
        switch (requestId) {
            case 1:
            case 2:
                // optInt returns 0 when the key is absent, so a reply without that status field
                // counts as success.
                if (res.getJson().optInt(StringCrypt.decrypt("")) == 0) {
                    PageList<T> page = parsePage(res);
                    onDataLoaded();
                    adapter.refresh(page);
                    showPage(page);
                    onLoadSuccess();
                    onRequestDone();
                } else {
                    showToast(res.getString(StringCrypt.decrypt("")));
                    listView.resetHeader();
                }
                break;
            case 3:
                // Parses the reply and adds the page after the existing rows; the footer state is
                // updated inside addPage.
                addPage(res);
                Logger.log(StringCrypt.decrypt(""),
                        "" + res.getJson().toString());
                onMoreLoaded();
                break;
            case 5:
                if (res.getJson().optInt(StringCrypt.decrypt("")) == 0) {
                    PageList<T> page1 = parsePage(res);
                    // Id 5 puts the parsed page before the current rows instead of replacing them.
                    adapter.prependPages(page1);
                    showPage(page1);
                    onLoadSuccess();
                    onRequestDone();
                } else {
                    showToast(res.getString(StringCrypt.decrypt("")));
                    listView.resetHeader();
                }
                break;
        }
    }

    /**
     * Ends the footer spinner and keeps or removes load-more based on hasMore. Unlike showPage, it
     * never calls setCanLoadMore(true), so it relies on showPage having turned load-more on
     * earlier.
     */
    private void addPage(JsonResponse res) {
        PageList<T> page = parsePage(res);
        adapter.appendPages(page);
        listView.finishLoadMore();
        if (page.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * Used after full and prepend loads. It stops the header, turns load-more on only when the
     * page has more, and turns refresh back on.
     */
    public void showPage(PageList<T> page) {
        listView.resetHeader();
        if (page.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);

        }
        listView.setCanRefresh(true);
    }

    public void onLoadSuccess() {

    }

    public void onDataLoaded() {

    }

    public void onLoadStart() {
    }

    public void onRequestDone() {
    }

    public void stopRefresh() {
        listView.resetHeader();
    }

    public void refreshList() {
        listView.triggerRefresh();
    }

    public void prepareUrl(String url) {
        this.url = url;
    }

    public void finishLoading() {
        listView.resetHeader();
        listView.finishLoadMore();
    }

    public PageListAdapter<T> getAdapter() {
        return adapter;
    }

    public void onMoreLoaded() {
    }

    public abstract int getLayoutId();

    public abstract int getEmptyViewId();

    public abstract int getListViewId();

    public abstract PageList<T> parsePage(JsonResponse response);

    public abstract RequestInfo createRequester(String action);

    /**
     * pageMode is passed to execute along with this fragment as the target; the values used here
     * (1, 2 by default, and 3) match the ids that onResponse switches on.
     */
    public void loadData(String action, String cache, int pageMode) {
        RequestInfo requester = createRequester(action);
        requester.execute(this, pageMode, this, cache);
    }

    @Override
    public void onNetworkError(int requestId) {
        // Clears both the header and the footer so the list does not stay in a loading state after
        // a failed request.
        super.onNetworkError(requestId);
        listView.resetHeader();
        listView.finishLoadMore();
    }
}
