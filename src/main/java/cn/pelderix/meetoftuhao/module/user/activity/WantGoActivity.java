/*
 * Shows a paged, pull-to-refresh list of WantGo entries for a user (the signed-in user by default)
 * and opens a date theme detail screen when a row is tapped. onCreate sets up the list and
 * adapter, restores a cached list when the entries are the user's own, then schedules the first
 * page load. Refresh requests page 1 under flag 444 and load-more requests nextPage under flag
 * 445. onResponse replaces the list for 444 and appends to it for 445, and handlePaging updates
 * nextPage each time. A preference int is set to -1 here and checked in onResume, which lets
 * another screen ask for one row, by position, to be removed from the user's own list.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.WantGoAdapter;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.view.RefreshListView;

import java.util.Vector;

import org.json.JSONObject;

public class WantGoActivity extends BaseActivity {

    private TextView titleText;
    private LinearLayout backLayout;
    private TextView emptyText;
    private RefreshListView listView;
    private WantGoAdapter adapter;
    /**
     * Shared by the adapter and the handler; it is replaced outright on a page-1 response or a
     * cache restore, so each replacement is passed to the adapter with setItems.
     */
    private Vector<WantGo> wantGoList = new Vector<WantGo>();
    /**
     * Page that load-more asks for; it starts at 1 and handlePaging sets it to the server's
     * current page plus one.
     */
    private int nextPage = 1;
    private long userId;
    /**
     * Read from the intent with default 1 and used only to pick the title for another user's list:
     * 0 gives one title, any other value the other.
     */
    private int fromType;
    private int clickedPosition;//选中的列表中的相应位置
    private ObjectCache<Vector<WantGo>> listCache;
    /**
     * Receives messages from the adapter; what 111 carries the tapped row position in arg2, and
     * that row's id is sent to the detail screen as a string together with the position.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    clickedPosition = msg.arg2;
                    launchWithExtras(DateThemeDetailActivity.class, StringCrypt.decrypt(""), ""
                            + wantGoList.get(clickedPosition).getId(), StringCrypt.decrypt(""), clickedPosition);
                    break;
            }
        }
    };
    /**
     * Pull-down refresh ends any load-more in progress and reloads page 1 as flag 444, so the
     * response replaces the list.
     */
    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            showMessage(StringCrypt.decrypt(""));
            listView.finishLoadMore();
            loadWantGo(userId, 1, 444);
        }
    };
    /**
     * Load-more resets the header and requests nextPage as flag 445, so the response is appended.
     */
    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
        public void onLoadMore() {
            showMessage(StringCrypt.decrypt(""));
            listView.resetHeader();
            loadWantGo(userId, nextPage, 445);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_user_wantgo_main);

        // Without a signed-in user the screen hands off to login with this class as the target and
        // closes itself, skipping all the setup below.
        if (MyApplication.currentUser == null) {//如果还没登录
            IntentUtils.startActivityOrLogin(getSelf(), WantGoActivity.class);
            finish();
        } else {
            // Clears the removal marker to -1, so onResume does nothing until another screen
            // stores a row position there.
            PrefsHelper.putInt(StringCrypt.decrypt(""), -1);

            // Must run before the cache restore below, because that restore calls
            // adapter.setItems.
            onMainShown();

            initTopBar();
            Intent intent = getIntent();
            // With no user id extra the list belongs to the signed-in user, which turns on the
            // cache and row removal.
            userId = intent.getLongExtra(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
            fromType = intent.getIntExtra(StringCrypt.decrypt(""), 1);

            if (userId == MyApplication.getCurrentUserId()) {
                titleText.setText(StringCrypt.decrypt(""));
                listCache = new ObjectCache<Vector<WantGo>>();
                // The cache key is a prefix plus the user id, the same key onResponse writes; an
                // absent or empty cache leaves the empty list in place.
                Vector<WantGo> cachedList = listCache.get(StringCrypt.decrypt("") + userId);
                if (cachedList != null && !cachedList.isEmpty()) {
                    wantGoList = cachedList;
                    adapter.setItems(wantGoList);
                }
            } else {
                if (fromType == 0) {
                    titleText.setText(StringCrypt.decrypt(""));
                } else {
                    titleText.setText(StringCrypt.decrypt(""));
                }
            }

            // The first load runs 500 ms later on the handler, after onMainShown has already put
            // the header into its refreshing state.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadWantGo(userId, 1, 444);
                }
            }, 500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A value other than -1 is a row position to drop, and it is reset to -1 after removal.
        // For another user's list the marker is left as it is.
        if (PrefsHelper.getInt3(StringCrypt.decrypt("")) != -1) {
            if (userId == MyApplication.getCurrentUserId()) {//如果是自己的想去，那么就可以删除
                wantGoList.remove(PrefsHelper.getInt3(StringCrypt.decrypt("")));
                adapter.setItems(wantGoList);
                PrefsHelper.putInt(StringCrypt.decrypt(""), -1);
            }
        }

    }

    private void onMainShown() {
        listView = (RefreshListView) findViewById(R.id.wantgo_listview);
        listView.setHeaderRefreshing();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadListener(loadMoreListener);
        listView.setCanLoadMore(true);
        listView.setCanRefresh(true);

        adapter = new WantGoAdapter(getSelf(), wantGoList, handler);
        listView.setAdapter(adapter);
    }

    /**
     * The flag (444 or 445) is passed to execute and is the reqType that onResponse switches on;
     * it is also appended to the tag string.
     */
    private void loadWantGo(long userId, int page, int flag) {
        RequestFactory.buildLongIntRequest3(userId, page).
                execute(getSelf(), flag, StringCrypt.decrypt("") + flag);
    }

    /**
     * Example: a response with the more-pages flag true and page 2 sets nextPage to 3 and
     * re-attaches the load listener, while a false or missing flag turns load-more off.
     */
    private void handlePaging(JSONObject content) {
        boolean canLoad = content.optBoolean(StringCrypt.decrypt(""), false);
        if (canLoad) {
            nextPage = content.optInt(StringCrypt.decrypt("")) + 1;
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    @Override
    public void onResponse(JsonResponse httpResp, int reqType) {
        dismissDialog();
        JSONObject jsonObject = httpResp.getJsonObject();
        // Any non-zero code counts as a failure: its message is shown as a toast and the list
        // stays unchanged.
        int code = jsonObject.optInt(StringCrypt.decrypt(""));
        if (code != 0) {
            String error = jsonObject.optString(StringCrypt.decrypt(""));
            showToast2("" + error);
            return;
        }
        switch (reqType) {
            case 445:
                handlePaging(jsonObject);
                listView.finishLoadMore();
                Vector<WantGo> wantgoList1 = ResponseParser.parseWantGoList(jsonObject);
                wantGoList.addAll(wantgoList1);
                adapter.setItems(wantGoList);
                break;
            // Page 1 replaces the list and updates the empty view, and for the signed-in user's
            // own list it is saved under the key that onCreate reads.
            case 444:
                handlePaging(jsonObject);
                listView.resetHeader();
                Vector<WantGo> wantgoList2 = ResponseParser.parseWantGoList(jsonObject);
                wantGoList = wantgoList2;
                adapter.setItems(wantGoList);
                updateEmptyView(wantgoList2);
                if (userId == MyApplication.getCurrentUserId()) {
                    ObjectCache.putAsync(StringCrypt.decrypt("") + userId, wantGoList);
                }
                break;
        }
    }

    /**
     * The empty message appears only when the page-1 result has no entries; appended pages never
     * change it.
     */
    private void updateEmptyView(Vector<WantGo> wantgoList2) {
        if (wantgoList2.size() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setText(StringCrypt.decrypt(""));
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    private void initTopBar() {
        titleText = (TextView) findViewById(R.id.wantgo_top_title_tx);
        backLayout = (LinearLayout) findViewById(R.id.wantgo_top_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyText = (TextView) findViewById(R.id.wantgo_lv_nullTx);

    }

    /**
     * Stops both the header spinner and the footer loader, so the list can be used again after a
     * failed request.
     */
    @Override
    public void onNetworkError(int flag) {
        super.onNetworkError(flag);

        listView.resetHeader();
        listView.finishLoadMore();
    }
}
