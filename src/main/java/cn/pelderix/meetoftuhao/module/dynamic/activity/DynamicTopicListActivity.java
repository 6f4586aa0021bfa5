/*
 * Shows a pull-to-refresh list of topics. On creation it fills the list from a cached TopicList
 * and then sends request 10 for the first page. A pull down resends request 10, and a load-more
 * gesture sends request 11 with the stored cursor. Both replies land in onResponse: request 10
 * replaces topicList and rewrites the cache, and request 11 appends the new page and moves the
 * cursor. onRefreshLoaded and onMoreLoaded then push the list into the adapter and turn load-more
 * on or off from hasMore; a message 100 carrying a Topic, sent to the handler the adapter holds,
 * saves that topic and opens DynamicTopicActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicAdapter;
import cn.pelderix.meetoftuhao.net2.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.view.RefreshListView;

import org.json.JSONObject;

/**
 * 动态模块 话题列表页
 */
public class DynamicTopicListActivity extends BaseActivity {

    /**
     * 标题栏
     */
    private TitleBar topBar;
    /**
     * Pull-to-refresh list whose header spinner and footer loader are reset by the response paths,
     * by the offline branches of both listeners and by onNetworkError.
     */
    private RefreshListView listView;
    private TopicAdapter adapter;
    private TextView emptyText;
    /**
     * Created and read only in loadData; writes go through the static ObjectCache.putAsync in
     * onResponse instead.
     */
    private ObjectCache<TopicList> topicListCache;

    /**
     * Set true in onCreate just before loadData and checked only there, where it decides whether
     * the first network request is sent.
     */
    private boolean firstLoad ;


    /**
     * 选中的话题
     */
    private Topic selectedTopic;

    /**
     * Passed to TopicAdapter in initViews; only what == 100 is handled, and msg.obj must then be a
     * Topic.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    selectedTopic = (Topic) msg.obj;
                    // Id and name go into preferences before the launch, so they are already
                    // stored when the next screen starts.
                    PrefsHelper.putLong(StringCrypt.decrypt(""), selectedTopic.getId());
                    PrefsHelper.putString(StringCrypt.decrypt(""), selectedTopic.getName());
                    launch(DynamicTopicActivity.class);
                    break;
            }
        }
    };

    /**
     * Starts as an empty list so initViews can hand the adapter a list; loadData replaces it with
     * the cached value and each successful request 10 replaces it again.
     */
    private TopicList topicList = new TopicList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_topics_listview);
        // Views are set up before loadData because loadData calls adapter.setTopics, and firstLoad
        // is set before it because it gates the first request.
        onMainShown();
        initViews();
        firstLoad = true;
        loadData();
    }


    private void onMainShown() {
        topBar = new TitleBar(this, findViewById(R.id.yh_dynamic_topics_list_top));
        topBar.setBackAndTitle(R.drawable.x_yh_top_back, StringCrypt.decrypt(""));
        topBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        listView = (RefreshListView) findViewById(R.id.yh_dynamic_topics_list_lv);
        emptyText = (TextView) findViewById(R.id.yh_dynamic_topics_list_lv_nullTx);
        emptyText.setText(StringCrypt.decrypt(""));
        setupRefresh();
        adapter = new TopicAdapter(this, topicList.getTopics(), handler);
        listView.setAdapter(adapter);
    }


    private void setupRefresh() {
        // The header spinner is shown at once because loadData sends the first request right
        // after; load-more stays off until onRefreshLoaded sees hasMore.
        listView.setHeaderRefreshing();
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    /**
     * 加载数据
     */
    private void loadData() {

        // Cached topics are shown first so the list is not blank while request 10 is in flight;
        // its reply then replaces them.
        topicListCache = new ObjectCache<>();
        topicList = topicListCache.get(StringCrypt.decrypt(""));
        if (topicList != null) {
            adapter.setTopics(topicList.getTopics());
        }
        if (firstLoad)
            RequestFactory.buildIntRequest(1)
                    .send(getSelf(), 10, StringCrypt.decrypt(""));
    }

    /**
     * 下拉监听事件
     */
    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            showMessage(StringCrypt.decrypt(""));
            // Any footer loading is stopped before refreshing so the header and footer are not
            // busy at the same time.
            listView.finishLoadMore();
            if (NetworkUtils.isNetworkAvailable(getSelf())) {
                RequestFactory.buildIntRequest(1)
                        .send(getSelf(), 10, StringCrypt.decrypt(""));
            } else {
                // Offline, no request is sent and so no response would reset the header; the
                // delayed resetHeader collapses it after 200 ms.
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

    /**
     * 加载事件
     */
    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
        @Override
        public void onLoadMore() {
            showMessage(StringCrypt.decrypt(""));
            // The refresh header is collapsed before loading more, mirroring onRefresh which stops
            // the footer.
            listView.resetHeader();
            if (NetworkUtils.isNetworkAvailable(getSelf())) {
                // The cursor from the last reply marks where the next page starts; it is
                // overwritten after each load-more reply.
                RequestFactory.buildIdRequest(topicList.getCursor())
                        .send(getSelf(), 11, StringCrypt.decrypt(""));
            } else {
                // Offline, nothing else would stop the footer, so it is finished after 200 ms.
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

    @Override
    public void onResponse(JsonResponse response, int reqId) {
        super.onResponse(response, reqId);
        JSONObject json = response.getJson();
        switch (reqId) {
            case 10:
                int code1 = json.optInt(StringCrypt.decrypt(""));
                // Zero is the only success code; any other code shows the reply's message field as
                // an error toast.
                if (code1 == 0) {
                    topicList = ResponseParser.parseTopicList(response.getJson());
                    dismissDialog();
                    onRefreshLoaded();
                    // Only first-page results are cached; pages appended by request 11 are not
                    // written back.
                    ObjectCache.putAsync(StringCrypt.decrypt(""), topicList);
                } else {
                    showErrorToast(json.optString(StringCrypt.decrypt("")));
                }
                break;
            case 11:
                int code2 = json.optInt(StringCrypt.decrypt(""));
                if (code2 == 0) {
                    TopicList currentL = ResponseParser.parseTopicList(response.getJson());
                    // The empty text follows only the newly fetched page, so an empty next page
                    // shows it even while earlier topics stay listed.
                    emptyText.setVisibility(currentL.getTopics().isEmpty() ? View.VISIBLE : View.GONE);
                    // Appending in place keeps earlier pages, while hasMore and the cursor are
                    // overwritten so the next load-more continues after this page.
                    topicList.getTopics().addAll(currentL.getTopics());
                    topicList.setHasMore(currentL.hasMore());
                    topicList.setCursor(currentL.getCursor());
                    onMoreLoaded();
                } else {
                    showErrorToast(json.optString(StringCrypt.decrypt("")));
                }
                break;
        }
    }

    @Override
    public void onNetworkError(int reqId) {
        super.onNetworkError(reqId);
        // Both indicators are reset because the failed request may have been either a refresh (10)
        // or a load-more (11).
        listView.resetHeader();
        listView.finishLoadMore();
    }

    private void onMoreLoaded() {
        adapter.setTopics(topicList.getTopics());
        listView.finishLoadMore();
        // With more data the listener stays attached for the next page; otherwise load-more is
        // switched off.
        if (topicList.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    private void onRefreshLoaded() {
        adapter.setTopics(topicList.getTopics());
        listView.resetHeader();
        // Load-more is enabled here only when the first page reports more, since setupRefresh left
        // it off.
        if (topicList.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }
}
