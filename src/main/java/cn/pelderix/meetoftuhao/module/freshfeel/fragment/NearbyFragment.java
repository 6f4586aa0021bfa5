/*
 * Shows a paged list of nearby users in a RecyclerView with pull-to-refresh and load-more on
 * scroll. The list is filled first from an on-disk object cache and then from the server. Row taps
 * become Handler messages (34, 35, 36, 37, 41), so greeting, chatting, opening profiles and
 * placing calls all go through one dispatcher. Server replies come into onResponse by request
 * code: 101 and 102 for list pages, 118 for a greeting, 331 for a call. A greeting success, and
 * onResume, post message 28, which patches one stored row using a position and flags kept in
 * PrefsHelper. pageList, pageIndex, selectedUser, selectedPosition and playingPosition are shared
 * by the adapter, the handler and the response callbacks.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallControl;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.view.ISwipeRefreshLayout;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.view.FcoinPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.net2.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.base.BackgroundTask;
import frame.base.FrameFragment;
import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.listener.DebouncedClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the swipe layout registered in initViews calls onRefresh
 * directly when the user pulls down.
 */
public class NearbyFragment extends FrameFragment implements SwipeRefreshLayout.OnRefreshListener {


    private View rootView;
    private RecyclerView recyclerView;
    private ISwipeRefreshLayout refreshLayout;
    //  附近Tab数据对应相关  开始
    private PageList<User> pageList;
    /**
     * Created in initData before the cache read starts, so message 1 and every onResponse branch
     * can call notifyDataSetChanged on it.
     */
    private UserAdapter adapter;
    //  附近Tab数据对应相关  结束
    //  与融云聊天相关  开始
    private User selectedUser; //需要聊天的用户
    /**
     * Loaded per user id from RongMessageHelper. In message 34 one of its entries decides between
     * greeting and chatting. updateChatCache rebuilds it after a greeting is sent.
     */
    private ConcurrentHashMap<String, Object> chatCache;//缓存融云聊天设置信息
    //  与融云聊天相关  结束
    //  与声网视频相关  开始
    private Agora agora; //视频聊天参数
    //  与声网视频相关  结束

    private int pageIndex; //记录下一个请求对应的分页位置
    /**
     * Set to true just before a request 102 is sent. It is reset both in onResponse 102 and in
     * onNetworkError 102; if either reset were missing, a single failed page would block every
     * later load-more.
     */
    private boolean loadingMore; //是否正在加载更多
    /**
     * initData uses the cache path only when this is non-null, and a successful refresh (101)
     * writes the first page back under this same key.
     */
    private String cacheKey = StringCrypt.decrypt(""); //附近缓存对应的key,此时key固定则缓存也固定不变化
    /**
     * Message 34 compares each tap against this with a 1500 ms window. Taps at t=5000 and t=6200
     * differ by 1200, so the second is ignored. Because the field starts at 0, the first tap
     * always passes.
     */
    private long lastClickTime = 0L; //最后一次点击时间,主要用于判断点击打招呼的频率
    /**
     * Written by messages 34 and 41. The greeting reply (118) saves it to preferences as the row
     * that message 28 must patch.
     */
    private int selectedPosition = -1; //用来标记被点击item的position
    /**
     * Read and updated only by isRequestTooFrequent, which guards the call button (message 41).
     */
    private long lastActionTime = 0L;//最后一次请求的时间,主要用于判断拨打按钮的点击频率
    /**
     * -1 means no row is playing. Any other value must index the current pageList, because
     * stopPlayingVideo and the tag click read pageList.get(playingPosition).
     */
    private int playingPosition = -1;//记录当前播放视频条目的位置
    /**
     * Created during fragment construction, so it is bound to that thread's looper. The background
     * cache read posts message 1 here, so UI work happens on that thread rather than on the
     * worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each what code is produced by one place: 1 by initData's background task, 28 by
            // onResume and the 118 reply, and 34, 35, 36, 37 and 41 by the row click listeners in
            // bindItem.
            switch (msg.what) {
                case 1:
                    // The cache read result may be null when nothing is stored under cacheKey.
                    PageList<User> cachedPage = (PageList<User>) msg.obj;
                    // A missing or empty cache leaves the current list untouched; only a non-empty
                    // cached page replaces pageList.
                    if (cachedPage != null && cachedPage.getList() != null && cachedPage.getList().size() > 0) {
                        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                        pageList = cachedPage;
                        adapter.notifyDataSetChanged();
                    }
                    //有网络则不用提示
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        requestUserList();
                    } else {
                        showToastCentered(StringCrypt.decrypt(""));
                    }
                    break;
                case 28:
                    //打印当跟走进缓存时是否有更新了
                    Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    // The status string chooses which of the two row fields below is set. It comes
                    // from onResume (one of two constants) or from the greeting reply.
                    String status = (String) msg.obj;

                    // The row index was stored as text by messages 35 and 37 or by the 118 reply,
                    // using position + "".
                    String positionObj = PrefsHelper.getString3(StringCrypt.decrypt(""));
                    Logger.log(StringCrypt.decrypt(""), "");
                    if (pageList != null && !TextUtils.isEmpty(positionObj)) {
                        // Parses the stored decimal text written as position + "".
                        int position = Integer.parseInt(positionObj);
                        Vector<User> users = pageList.getList();
                        // The size check skips stale positions. For example, a saved position 5
                        // after a refresh that returned only 3 users changes nothing.
                        if (users != null && users.size() > position) {
                            User tempUser = users.get(position);
                            if (TextUtils.equals(status, StringCrypt.decrypt(""))) {
                                // Marks this row's greeting status as 2 and clears the matching
                                // flag, so onResume does not apply the same update again.
                                tempUser.setGreetStatus(Integer.valueOf(2));
                                //恢复PrefrenceString3对应Key值数据
                                PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);

                            } else if (TextUtils.equals(status, StringCrypt.decrypt(""))) {
                                // The other status marks the row's chat status as 1 and clears its
                                // own flag in the same way.
                                tempUser.setChatStatus(Integer.valueOf(1));
                                //恢复PrefrenceString3对应Key值数据
                                PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);

                            }
                            users.set(position, tempUser);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    PrefsHelper.getString2(StringCrypt.decrypt(""), null);
                    break;
                case 34://打招呼
                    if (!isLoggedIn()) {
                        gotoLogin();
                        return;
                    }

                    // Debounce for greeting taps. The timestamp is advanced only when a tap is
                    // accepted, so a burst of taps is measured from the last tap that passed.
                    long newClickTime = System.currentTimeMillis();
                    if (newClickTime - lastClickTime > 1500) {
                        lastClickTime = newClickTime;
                        selectedUser = (User) msg.obj;
                        selectedPosition = msg.arg1;

                        // Starts from a default constant. When saved chat settings exist for this
                        // user, the stored entry replaces it, and an empty stored entry falls back
                        // to another constant.
                        String cc = StringCrypt.decrypt("");
                        String key = "" + selectedUser.getUserId();
                        chatCache = RongMessageHelper.loadSettings(key);
                        if (chatCache != null) {
                            cc = (String) chatCache.get(StringCrypt.decrypt(""));
                            if (TextUtils.isEmpty(cc)) {
                                cc = StringCrypt.decrypt("");
                            }
                        }

                        // A greeting request is sent only when both the cached value and the
                        // user's age string match their constants. In every other case the tap
                        // opens a private chat instead.
                        if (TextUtils.equals(cc, StringCrypt.decrypt("")) && TextUtils.equals("" + selectedUser.getAge(), StringCrypt.decrypt(""))) {
                            EventTracker.trackStartupEvents();
                            sayHello(selectedUser);

                        } else {
                            // A private chat can only be opened while the RongIM client reports
                            // CONNECTED; otherwise the user sees a toast.
                            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                                RongIM.getInstance().startPrivateChat(getActivity(), "" + selectedUser.getUserId(), selectedUser.getNickname());
                            } else {
                                showToast(StringCrypt.decrypt(""));
                            }
                        }
                    }
                    break;
                case 35://打开个人中心 item
                    // The login check comes before msg.obj is used, so logged-out taps only
                    // redirect to login.
                    if (!isLoggedIn()) {
                        gotoLogin();
                        return;
                    }
                    selectedUser = (User) msg.obj;
                    int position_35 = msg.arg1;
                    // Clears two preference flags and records the tapped row. When the user comes
                    // back, onResume and message 28 then patch only this row.
                    PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
                    PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
                    PrefsHelper.putString(StringCrypt.decrypt(""), position_35 + "");
                    //帐号存在,再打开个人中心
                    openUserProfile(selectedUser.getUserId());
                    break;
                case 36://点击我想聊天
                    if (!isLoggedIn()) {
                        gotoLogin();
                        return;
                    }
                    selectedUser = (User) msg.obj;
                    // Same connection check as in message 34. The chat opens with the user's id as
                    // the target and the nickname as the title.
                    if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                        RongIM.getInstance().startPrivateChat(getActivity(), "" + selectedUser.getUserId(), selectedUser.getNickname());
                    } else {
                        showToast(StringCrypt.decrypt(""));
                    }
                    break;
                case 37://打开个人中心头像
                    if (!isLoggedIn()) {
                        gotoLogin();
                        return;
                    }
                    selectedUser = (User) msg.obj;
                    int positionTemp = msg.arg1;
                    // Avatar taps follow the same steps as the info-area tap in message 35: clear
                    // the two flags, store the row, open the profile.
                    PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
                    PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
                    PrefsHelper.putString(StringCrypt.decrypt(""), positionTemp + "");
                    //帐号存在,再打开个人中心
                    openUserProfile(selectedUser.getUserId());
                    break;
                case 41:
                    //如果非正常触发1s内，则返回不处理
                    if (isRequestTooFrequent(1000)) {
                        return;
                    }
                    if (!isLoggedIn()) {
                        gotoLogin();
                        return;
                    }
                    selectedUser = (User) msg.obj;
                    selectedPosition = msg.arg1;

                    // Without the call plugin no dialog is shown, only a toast.
                    if (CallControl.isPluginReady()) {
                        // A balance at or above the call price opens the type-1 dialog, whose stay
                        // action places the call. A lower balance records a recharge prompt event
                        // and opens the type-2 dialog, which leads to the recharge screen.
                        if (MyApplication.currentUser.getCoinBalance() >= MyApplication.priceConfig.getCallPrice()) {
                            showRechargeDialog(1, 1);
                        } else {
                            AnalyticsEvents.trackRechargePrompt();
                            showRechargeDialog(2, 1);
                        }
                    } else {
                        showToast(StringCrypt.decrypt(""));
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view re-creation, so views are bound and data is loaded only
        // once for the life of the fragment.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_nearby_viewpager, null);
            initViews();
            initData();
        }
        //需要确保 rootView 只有一个 parent
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When sg3 is set it takes priority and posts message 28 with its status. Otherwise hg3
        // may post message 28 with the other status, and the list is redrawn either way, for
        // example to reflect video state after returning.
        boolean hg3 = PrefsHelper.getBoolean3(StringCrypt.decrypt(""), false);
        boolean sg3 = PrefsHelper.getBoolean3(StringCrypt.decrypt(""), false);
        if (sg3) {
            handler.obtainMessage(28, StringCrypt.decrypt("")).sendToTarget();
        } else {
            if (hg3) {
                handler.obtainMessage(28, StringCrypt.decrypt("")).sendToTarget();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化业务数据
     */
    private void initData() {
        // The adapter is attached before the background read, so message 1 can always notify it.
        adapter = new UserAdapter();
        recyclerView.setAdapter(adapter);
        if (cacheKey != null) {
            // ObjectCache is read off the main thread; the result, possibly null, goes to message
            // 1.
            new BackgroundTask() {
                @Override
                public void run() {
                    ObjectCache objectCache = new ObjectCache<PageList<User>>();
                    PageList<User> nearObject = (PageList<User>) objectCache.get(cacheKey);
                    //从handler中发送缓存的数据
                    handler.obtainMessage(1, nearObject).sendToTarget();
                }
            }.execute(this, StringCrypt.decrypt(""));
        } else {
            // Without a cache key, the fragment fetches directly when online, or shows a centered
            // toast when offline.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                requestUserList();
            } else {
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                showToastCentered(StringCrypt.decrypt(""));
            }
        }
    }

    /**
     * 请求列表数据
     */
    private void requestUserList() {
        // A logged-out session is treated as type 2. The target mapping is 0 to 1, 1 to 0, and
        // anything else (2 or null) to 2. For example, a logged-in type-1 user requests type-0
        // accounts.
        Integer ut = MyApplication.currentUser == null ? Integer.valueOf(2) : MyApplication.currentUser.getUserType();
        Integer targetUserType; //需要返回的账户类型
        if (ut != null && ut == 0) {
            targetUserType = 1;
        } else if (ut != null && ut == 1) {
            targetUserType = 0;
        } else {
            targetUserType = 2;
        }

        // pageIndex 0 means a refresh: the spinner is shown and the reply is tagged 101. Any other
        // value is a load-more, which is sent only when a list exists, it has more pages, and no
        // load-more is already pending.
        if (pageIndex == 0) {
            refreshLayout.setRefreshing(true);
            RequestFactory.buildAccountRequest(pageIndex, targetUserType, 0).send(this, 101);
        } else {
            if (pageList != null && pageList.hasMore() && !loadingMore) {
                loadingMore = true;

                RequestFactory.buildAccountRequest(pageIndex, targetUserType, 0).send(this, 102);
            }
        }
    }

    /**
     * 链接view与变量
     */
    private void initViews() {
        // Wires the swipe layout to this fragment, adds a scroll listener for paging and video
        // stopping, then installs a vertical LinearLayoutManager and the bottom-spacing
        // decoration.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.nearby_rv);
        refreshLayout = (ISwipeRefreshLayout) rootView.findViewById(R.id.nearby_srl);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked only when scrolling settles, so a fling does not fire a
                // request on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stays -1 for a layout manager of any other type.
                    int lastCompletelyVisibleItemPosition = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so both branches use the same
                    // lookup.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastCompletelyVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered layout reports one last position per span, and the largest
                        // is used. For spans reporting {7, 9}, the result is 9.
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(lastPositions);
                        lastCompletelyVisibleItemPosition = maxPosition(lastPositions);
                    }
                    // Loads the next page when the last fully visible row is the last item. With
                    // 20 items that is position 19. With an empty adapter the lookup gives -1,
                    // which equals 0 - 1, so an idle scroll on an empty list also calls
                    // requestUserList.
                    if (lastCompletelyVisibleItemPosition == (recyclerView.getLayoutManager().getItemCount() - 1)) {
                        requestUserList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast relies on the LinearLayoutManager installed at the end of initViews.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // Stops playback when the playing row leaves the window between the first partly
                // visible row and the last fully visible row. A row that is only partly visible at
                // the bottom therefore also stops.
                if (playingPosition != -1) {
                    if (playingPosition < firstVisibleItem || playingPosition > lastVisibleItem) {
                        stopPlayingVideo();
                    }
                }
            }

            // Expects at least one element, one per span. It returns the largest position
            // reported.
            private int maxPosition(int[] pos) {
                int MAX = pos[0];
                for (int x : pos)
                    MAX = x > MAX ? x : MAX;
                return MAX;
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
    }

    /**
     * 网络请求完成后的回调
     */
    @Override
    public void onResponse(JsonResponse response, int what) {
        JSONObject jo = response.getJson();
        switch (what) {
            case 101: // 刷新的数据
                refreshLayout.stopRefreshing();
                // optInt returns 0 when the key is missing, so a reply without an error field
                // counts as success.
                int err_code = response.getJson().optInt(StringCrypt.decrypt(""));
                if (err_code == 0) {
                    // A refresh replaces the whole list instead of appending to it.
                    pageList = ResponseParser.parseUserPageWithCursor(response.getJson());
                    try {
                        // The server cursor becomes the next page index. If it is missing or not
                        // numeric, the exception is caught and pageIndex becomes 1, so the next
                        // load-more asks for page 1.
                        pageIndex = Integer.parseInt(pageList.getNextCursor());
                    } catch (Exception ex) {
                        pageIndex = 1;
                        Logger.log(StringCrypt.decrypt(""), ex.toString());
                    }
                    //存放缓存
                    if (cacheKey != null) {
                        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + cacheKey);
                        ObjectCache.putAsync(cacheKey, pageList);
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    showToast(response.getString(StringCrypt.decrypt("")));
                }
                break;
            case 102: // 加载更多的数据
                // Cleared before the error check, so an error reply still allows the next
                // load-more.
                loadingMore = false;
                err_code = response.getJson().optInt(StringCrypt.decrypt(""));
                if (err_code == 0) {
                    PageList<User> nextPageList = ResponseParser.parseUserPageWithCursor(response.getJson());
                    // Safe to append because request 102 is only sent when pageList is non-null.
                    pageList.append(nextPageList);
                    try {
                        pageIndex = Integer.parseInt(pageList.getNextCursor());
                    } catch (Exception ex) {
                        // When the cursor cannot be parsed, the page number just advances by one.
                        pageIndex++;
                        Logger.log(StringCrypt.decrypt(""), ex.toString());
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    showToast(response.getString(StringCrypt.decrypt("")));
                }
                break;
            case 118: //请求打招呼
                // Closes the loading dialog opened by sayHello.
                dismissDialog();
                int errCode = jo.optInt(StringCrypt.decrypt(""));
                if (errCode == 0) {
                    showToast(StringCrypt.decrypt(""));
                    //设置PrefrenceString3对应Key为true,表示缓存有更新
                    PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
                    //位置信息保存
                    PrefsHelper.putString(StringCrypt.decrypt(""), selectedPosition + "");
                    // Patches the greeted row right away using the position saved just above,
                    // instead of waiting for onResume.
                    handler.obtainMessage(28, StringCrypt.decrypt("")).sendToTarget();

                    // The parsed greeting is sent as a RongIM text message to selectedUser, which
                    // is still the user tapped in message 34.
                    Greet greet = ResponseParser.parseGreet(response.getJson());
                    sendGreetMessage(greet);
                    AnalyticsEvents.trackGreetSent();

                } else {
                    showToast(jo.optString(StringCrypt.decrypt("")));
                }
                break;
            case 331: // 拨打声网电话
                dismissDialog();
                int errorCode = jo.optInt(StringCrypt.decrypt(""));
                if (errorCode == 0) {
                    // Status 1 means the call is granted. Any other value shows the server's
                    // message, or a default text when that message is empty.
                    int aovStatus = jo.optInt(StringCrypt.decrypt(""));
                    if (aovStatus == 1) {
                        AnalyticsEvents.trackCallSuccess();
                        agora = ResponseParser.parseAgora(response.getJson());
                        // When the caller and callee ids match, a toast is shown and break leaves
                        // the whole switch, so the balance update below is skipped in this case.
                        if (TextUtils.equals(agora.getFromId(), agora.getToId())) {
                            showToast(StringCrypt.decrypt(""));
                            break;
                        } else {
                            // The role is set to 1 on the user passed to the call screen, together
                            // with the call parameters and two more extras.
                            selectedUser.setRole(1);
                            startActivityWithExtras(ChatSingleCallActivity.class,
                                    StringCrypt.decrypt(""), selectedUser,
                                    StringCrypt.decrypt(""), agora,
                                    StringCrypt.decrypt(""), false,
                                    StringCrypt.decrypt(""), 1002);
                        }
                    } else {
                        AnalyticsEvents.trackCallFailed();
                        String msg = jo.optString(StringCrypt.decrypt(""));
                        showToast(TextUtils.isEmpty(msg) ? StringCrypt.decrypt("") : msg);
                    }

                    // The balance is updated only when the reply holds a non-null value for that
                    // key.
                    if (!jo.isNull(StringCrypt.decrypt(""))) {
                        double balance = jo.optDouble(StringCrypt.decrypt(""));
                        MyApplication.updateBalance(null, balance);
                    }
                } else {
                    // On a server error, a toast is shown and a follow-up request tagged 110 is
                    // sent with the current time.
                    showToast(StringCrypt.decrypt(""));
                    RequestFactory.buildMixedRequest(2, 4, System.currentTimeMillis(), 0, 0)
                            .sendWithTag(getSelf(), 110, StringCrypt.decrypt(""));
                }
                break;
        }
    }

    /**
     * 网络请求失败的回调
     */
    @Override
    public void onNetworkError(int what) {
        // The base class handles the failure first; this fragment only undoes its own UI state.
        super.onNetworkError(what);
        switch (what) {
            case 101: // 刷新列表
                // Hides the spinner that requestUserList showed for request 101.
                refreshLayout.stopRefreshing();
                break;
            case 102: // 加载更多的数据
                // Without this reset a failed load-more would block all further paging.
                loadingMore = false;
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting pageIndex to 0 sends requestUserList down the refresh branch. The two flags
        // and the stored key are cleared so no stale row patch runs. Video is stopped while
        // playingPosition still indexes the old list.
        pageIndex = 0;
        PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
        PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
        PrefsHelper.remove2(StringCrypt.decrypt(""));
        stopPlayingVideo();
        requestUserList();
    }

    /**
     * Only acts when a row is marked as playing.
     */
    private void stopPlayingVideo() {
        if (playingPosition != -1) {
            // The user's online flag doubles as the row's play flag. Once it is cleared, the
            // rebind calls stopPlayback for that row.
            pageList.get(playingPosition).setOnline(false);
            playingPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isLoggedIn() {
        return MyApplication.currentUser != null;
    }

    private void gotoLogin() {
        IntentUtils.startActivityOrLoginWithRedirect(getActivity(), LoginEnterActivity.class);
    }

    @Override
    public void onStop() {
        // Playback is stopped whenever the fragment leaves the screen.
        super.onStop();
        stopPlayingVideo();
    }

    /**
     * 打招呼（聊天）任务
     */
    protected void sayHello(User user) {
        // The dialog stays open until the 118 reply dismisses it.
        showLoadingDialog(null);
        String matchId = "" + user.getUserId();
        String matchType = "" + user.getUserType().intValue();
        RequestFactory.buildGreetRequest(matchId, matchType, 1)
                .sendWithTag(NearbyFragment.this.getSelf(), 118, StringCrypt.decrypt(""));
    }

    //发送招呼信息
    protected void sendGreetMessage(Greet greet) {
        // Captured as final so the send callback can store it after the message is delivered.
        final Integer gt = greet.getGreetType();

        TextMessage textMessage = TextMessage.obtain(greet.getContent());
        textMessage.setExtra(greet.getExtra());
        // The message is sent only while the RongIM client is connected; otherwise the user sees a
        // toast.
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + selectedUser.getUserId(), textMessage, null, null, new RongIMClient.SendMessageCallback() {
                @Override
                public void onSuccess(Integer integer) {
                    // Runs only after a successful send, so settings are not written for a
                    // greeting that failed to deliver.
                    updateChatCache(integer);
                }

                @Override
                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                }

                //更新聊天缓存
                public void updateChatCache(Integer messageId) {
                    // Uses the same key format as the lookup in message 34, so the user's next tap
                    // finds these settings.
                    String key = "" + selectedUser.getUserId();
                    chatCache = RongMessageHelper.loadSettings(key);
                    // With no saved settings a new map with five entries is written. Otherwise
                    // only the greeting type, flag, city code and user type are updated through
                    // saveSettings.
                    if (chatCache == null) {
                        chatCache = new ConcurrentHashMap<>(); //创建一个掐存储点
                        chatCache.put(StringCrypt.decrypt(""), selectedUser.getCityCode() == null ? StringCrypt.decrypt("") : selectedUser.getCityCode() + "");
                        chatCache.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                        chatCache.put(StringCrypt.decrypt(""), gt == null ? StringCrypt.decrypt("") : gt + "");
                        chatCache.put(StringCrypt.decrypt(""), true);
                        chatCache.put(StringCrypt.decrypt(""), selectedUser.getUserType() == null ? StringCrypt.decrypt("") : selectedUser.getUserType() + "");

                        RongMessageHelper.saveSettingsMap(key, chatCache);
                    } else {
                        RongMessageHelper.saveSettings(key, null,
                                gt == null ? StringCrypt.decrypt("") : gt + "",
                                true,
                                selectedUser.getCityCode() == null ? StringCrypt.decrypt("") : selectedUser.getCityCode() + "",
                                selectedUser.getUserType() == null ? StringCrypt.decrypt("") : selectedUser.getUserType() + "",
                                null, null, null);
                    }

                    RongMessageHelper.initUnreadCount(key, 1); // 打过招呼初始化未读数为1

                    //将只发过招呼语的目标用户会话内容移除
                    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + selectedUser.getUserId(), 2, new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // Fetches up to 2 latest messages to tell whether the conversation
                            // holds anything besides the greeting.
                            removeConversationIfShort((List<io.rong.imlib.model.Message>) o);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }

                        public void removeConversationIfShort(List<io.rong.imlib.model.Message> latestMessages) {
                            // A null result or at most one message means only the greeting exists,
                            // so the conversation is removed. With two messages it is kept.
                            if (latestMessages == null || latestMessages.size() <= 1) {
                                // The removal is posted to the UI thread because the result
                                // callback may not run on the main thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + selectedUser.getUserId(), null);
                                    }
                                });
                            }
                        }
                    });
                }
            }, null);
        } else {
            showToast(StringCrypt.decrypt(""));
        }
    }

    /**
     * Math.abs also treats a clock that moved backwards as recent. The timestamp changes only on
     * accepted calls. For example, after acceptance at 10000, a call at 10600 is rejected (600 <
     * 1000), and one at 11100 is accepted.
     */
    private boolean isRequestTooFrequent(int less) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastActionTime) < less) {
            return true;
        } else {
            lastActionTime = now;
            return false;
        }
    }

    /**
     * type picks the dialog variant and the stay action: type 1 places the call, type 2 opens the
     * recharge screen. from is passed through to the call request.
     */
    private void showRechargeDialog(final int type, final int from) {
        final FcoinPromptDialog dialog = new FcoinPromptDialog(getActivity(), type);
        dialog.setPromptListener(new FcoinPromptDialog.PromptListener() {
            @Override
            public void onExit() {
                dialog.dismiss();
            }

            @Override
            public void onStay() {
                switch (type) {
                    case 1:
                        requestVoiceCall(from, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        startActivityWithExtra(RechargeVoiceActivity.class, StringCrypt.decrypt(""), 1);
                        dialog.dismiss();
                        break;
                }
                // Any type other than 1 or 2 still closes the dialog on stay.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 请求申请声音聊天 / 打电话
     */
    private void requestVoiceCall(int from, int cityCode) {
        // The request goes out only when the plugin is ready, the signaling service exists, and it
        // reports online state 1. Otherwise nothing happens, not even a loading dialog.
        if (CallControl.isPluginReady() && SignalingService.instance != null && SignalingService.instance.isOnline() == 1) {
            showLoadingDialog(StringCrypt.decrypt(""));
            RequestFactory.buildVoiceCallRequest(selectedUser.getUserId(), from, cityCode)
                    .sendWithTag(NearbyFragment.this.getSelf(), 331, StringCrypt.decrypt(""));
        }
    }

    /**
     * Starts the target activity with one serializable extra.
     */
    public void startActivityWithExtra(Class targetClass, String key, Serializable value) {
        Intent intent = new Intent(getActivity(),
                targetClass);
        intent.putExtra(key, value);
        this.getSelf().startActivity(intent);
    }

    /**
     * Starts the target activity with four key/value extras.
     */
    public void startActivityWithExtras(Class targetClass, String key1, Serializable value1, String key2, Serializable value2, String key3, Serializable value3, String key4, Serializable value4) {
        Intent intent = new Intent(getActivity(), targetClass);

        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        intent.putExtra(key4, value4);
        this.getSelf().startActivity(intent);
    }

    /**
     * A logged-in user's own id opens MeHomeActivity. Any other id is saved to preferences and
     * OthersHomeActivity is launched. Without a login the login flow is started with
     * HeadImageDetailActivity as the target. The slide transition is applied in every case.
     */
    private void openUserProfile(long userId) {
        if (MyApplication.currentUser != null) {
            // 如果存在用户登录账户
            if (userId == MyApplication.getCurrentUserId()) {
                this.launch(MeHomeActivity.class);
            } else {
                // 打开别人的个人主页
                PrefsHelper.putLong(StringCrypt.decrypt(""), userId);
                this.launch(OthersHomeActivity.class);
            }
        } else {
            IntentUtils.startActivityOrLoginWithFlag(getActivity(), HeadImageDetailActivity.class, StringCrypt.decrypt(""), true);
        }
        getActivity().overridePendingTransition(R.anim.push_left_in_no_alpha,
                R.anim.push_left_out_no_alpha);
    }

    @Override
    public void onDestroy() {
        // Removes the scroll listeners so paging and video checks stop once the fragment is
        // destroyed.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
        super.onDestroy();
    }

    /**
     * RecyclerView 间隔设置
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Converted from 20 dp to pixels once, when initViews creates the decoration.
         */
        int spacing = CommonUtils.dpToPx(getActivity(), 20f);

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only a bottom gap is added, so the first row has no space above it.
            outRect.bottom = spacing;
        }
    }

    /**
     * RecyclerView 适配器
     */
    class UserAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((UserViewHolder) holder, position);
        }

        /**
         * 指定 item 的数量
         */
        @Override
        public int getItemCount() {
            // Shows nothing until the cache or the first reply sets pageList.
            return pageList == null ? 0 : pageList.size();
        }

        /**
         * ViewHolder
         */
        class UserViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView avatarView;//头像路径
            TextureVideoView videoView;//视频文件
            TextView nicknameText;//名字
            TextView ageText;//年龄
            TextView distanceText;//距离
            TextView sayHelloText;//打招呼

            ImageView callIcon;//点击拨打电话
            ImageView sexIcon;//性别图标
            RelativeLayout infoLayout;//背景
            ImageView tagIcon; // 视频/图片标记

            public UserViewHolder(View itemView) {
                super(itemView);
                avatarView = (SimpleDraweeView) itemView.findViewById(R.id.yh_nearby_item_user_portrait);
                videoView = (TextureVideoView) itemView.findViewById(R.id.yh_nearby_item_user_video);
                nicknameText = (TextView) itemView.findViewById(R.id.yh_nearby_item_user_nickname);
                ageText = (TextView) itemView.findViewById(R.id.yh_nearby_item_user_age);
                distanceText = (TextView) itemView.findViewById(R.id.yh_nearby_item_user_distance);
                sayHelloText = (TextView) itemView.findViewById(R.id.yh_nearby_item_say_hello_tv);
                callIcon = (ImageView) itemView.findViewById(R.id.yh_nearby_item_call_iv);
                sexIcon = (ImageView) itemView.findViewById(R.id.yh_nearby_item_user_sex);
                infoLayout = (RelativeLayout) itemView.findViewById(R.id.yh_nearby_item_user_info_rl);
                tagIcon = (ImageView) itemView.findViewById(R.id.yh_nearby_item_tag);
            }
        }

        /**
         * 根据 recyclerView 的父类 viewgroup,viewType 创建一个ViewHolder
         *
         * @param parent
         * @param viewType
         * @return
         */
        public UserViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.yh_nearby_dapter_item, parent, false);
            UserViewHolder viewHolder = new UserViewHolder(view);
            return viewHolder;
        }

        /**
         * 根据创建Holder,绑定内容
         *
         * @param holder   ViewHolder
         * @param position item 位置
         */
        public void bindItem(final UserViewHolder holder, final int position) {
            // Rebinds every view and listener each time, because holders are recycled and each
            // closure must capture this row's user and position.
            final User user = pageList.get(position);

            holder.avatarView.setImageURI(user.getAvatarUrl());
            holder.avatarView.setAlpha(1.0f);
            holder.nicknameText.setText(user.getNickname());
            // A null user type leaves the sex icon unchanged; type 1 shows the man icon and any
            // other type the woman icon.
            if (user.getUserType() != null) {
                if (user.getUserType() == 1) {
                    holder.sexIcon.setImageResource(R.drawable.home_icon_man);
                } else {
                    holder.sexIcon.setImageResource(R.drawable.home_icon_woman);
                }
            }

            holder.ageText.setText(user.getYearsOld() + StringCrypt.decrypt(""));
            DecimalFormat df = new DecimalFormat(StringCrypt.decrypt(""));
            // Divides the distance by 1000 and formats it with a decrypted pattern and suffix.
            holder.distanceText.setText(String.valueOf(df.format(user.getDistance() / 1000) + StringCrypt.decrypt("")));

            //显示视频通话或发招呼
            if (CallControl.isPluginReady() && MyApplication.isCallEnabled()) {
                holder.callIcon.setVisibility(View.VISIBLE);
                holder.sayHelloText.setVisibility(View.GONE);
            } else {
                holder.callIcon.setVisibility(View.GONE);
                holder.sayHelloText.setVisibility(View.VISIBLE);
                if (user.getAge() == 1) {
                    holder.sayHelloText.setText(StringCrypt.decrypt(""));
                    Drawable drawable = getResources().getDrawable(R.drawable.near_icon_privatechat);
                    holder.sayHelloText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    holder.sayHelloText.setText(StringCrypt.decrypt(""));
                    Drawable drawable = getResources().getDrawable(R.drawable.near_icon_sayhi);
                    holder.sayHelloText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }

            //视频相关
            holder.tagIcon.setVisibility(View.VISIBLE);
            // The listener is set again on each bind so its callbacks refer to this row's holder
            // and user.
            holder.videoView.setListener(new TextureVideoView.VideoViewListener() {
                @Override
                public void onVideoStart() {
                    // Animates a float property of the avatar from 1.0 to 0.0 over 2000 ms once
                    // the video starts.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(holder.avatarView, StringCrypt.decrypt(""), 1.0f, 0.0f);
                    animator.setDuration(2000);
                    animator.start();
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // If the row was stopped while the animation ran, the avatar is
                            // restored to full opacity.
                            if (!user.isOnline()) {
                                holder.avatarView.setAlpha(1.0f);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }

                @Override
                public void onVideoStop() {
                    holder.tagIcon.setVisibility(View.VISIBLE);
                    holder.avatarView.setAlpha(1.0f);
                    playingPosition = -1;
                }
            });
            // A row marked online starts its video only if it is not already playing. An already
            // playing row just keeps its avatar hidden, so rebinds do not restart the video.
            if (user.isOnline()) {
                if (!holder.videoView.isPlaying()) {
                    holder.tagIcon.setVisibility(View.GONE);
                    // The video source is the user's avatar URL.
                    Uri playUrl = Uri.parse(user.getAvatarUrl());
                    holder.videoView.setVideoUri(getActivity(), playUrl);
                    holder.videoView.play();
                } else {
                    holder.tagIcon.setVisibility(View.GONE);
                    holder.avatarView.setAlpha(0.0f);
                }
            } else {
                holder.avatarView.setAlpha(1.0f);
                holder.videoView.stopPlayback();
            }

            // A non-empty avatar URL makes the tag a play button; otherwise it shows the photo
            // icon and has no click action.
            if (!TextUtils.isEmpty(user.getAvatarUrl())) {
                holder.tagIcon.setImageResource(R.drawable.near_icon_video);
                holder.tagIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks this user as playing and clears the previous one. The full rebind
                        // then starts this video and stops the old one through the branch above.
                        user.setOnline(true);
                        if (playingPosition != -1) {
                            pageList.get(playingPosition).setOnline(false);
                        }
                        playingPosition = position;
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.tagIcon.setImageResource(R.drawable.near_icon_pho);
            }
            holder.callIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click listener packs the user and position into a handler message, so
                    // all row actions go through handleMessage.
                    Message msg = handler.obtainMessage();
                    msg.obj = user;
                    msg.what = 41;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            });
            holder.sayHelloText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = handler.obtainMessage();
                    msg.obj = user;
                    // An age of 0 sends a greeting tap (34); any other value opens a chat (36).
                    if (user.getAge() == 0) {
                        //未打招呼
                        msg.what = 34;
                    } else {
                        //与我  聊   天
                        msg.what = 36;
                    }
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            });
            // The info area uses a debounced listener, so repeated taps do not open the profile
            // twice.
            holder.infoLayout.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = handler.obtainMessage();
                    msg.obj = user;
                    msg.what = 35;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            }));

            // Avatar taps post message 37, which opens the same profile as the info-area tap.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = handler.obtainMessage();
                    msg.obj = user;
                    msg.what = 37;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            });
        }
    }
}
