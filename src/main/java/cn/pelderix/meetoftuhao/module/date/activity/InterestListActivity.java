/*
 * Shows the users returned by the interest-list request, filtered by a sex type, in a
 * RefreshListView with pull-to-refresh and paged load-more. onCreate shows any cached list for
 * this user at once and sends the first-page request, code 31. onResponseFailed parses and caches
 * that result, and onResponse binds it to the adapter. Code 32 appends later pages, starting after
 * lastId. The adapter is given the handler, which handles message 11 (open a profile), message 12
 * (open the invite share dialog) and message 30 (reload). The share dialog's confirm button sends
 * a rich IM message through RongIM. A top-bar float panel holds sex radio buttons; applying the
 * choice saves it to preferences and triggers a reload.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.InterestAdapter;
import cn.pelderix.meetoftuhao.module.date.view.InviteShareMsgDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.net2.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 感兴趣的人列表
 */
public class InterestListActivity extends BaseActivity {
    private RadioGroup sexRadioGroup;
    private RadioButton allRadio, maleRadio, femaleRadio;
    private RelativeLayout floatBgLayout;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private RefreshListView listView;
    private InterestAdapter adapter;
    private long userId;
    private long lastId;
    private InterestList interestList;
    private boolean hasMore;
    private ObjectCache<InterestList> cache;
    private TopBarView topBar;

    private User chatUser;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private InviteShareMsgDialog shareDialog;

    /**
     * Preference key for the saved float-panel sex choice: 2 means all, 1 male and 0 female, as
     * read by initSexChecked and written by onMainShown.
     */
    private String sexPrefKey = StringCrypt.decrypt("");
    /**
     * The -1 is overwritten in onCreate before any request is built; from then on the value is 0,
     * 1 or 2.
     */
    private Integer sexType = -1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj must be a User. If the id equals the current user's id, the own home
                // screen opens. Otherwise the other user's id is written to preferences before
                // OthersHomeActivity is launched, with no intent extra.
                case 11:
                    User user = (User) msg.obj;
                    if (user.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                        launch(MeHomeActivity.class);
                    } else {
                        PrefsHelper.putLong(StringCrypt.decrypt(""), user.getUserId().longValue());
                        launch(OthersHomeActivity.class);
                    }
                    break;
                // Inviting oneself only shows a toast. For anyone else, the share title, content
                // and image URL are read from preferences and a new InviteShareMsgDialog is built
                // each time. Both of its buttons go to floatClickListener and its give section is
                // hidden. chatUser and the three strings stay set for sendRichMessage.
                case 12:
                    chatUser = (User) msg.obj;
                    if (chatUser.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                        showToast2(StringCrypt.decrypt(""));
                    } else {
                        shareTitle = PrefsHelper.getString3(StringCrypt.decrypt(""));
                        shareContent = PrefsHelper.getString3(StringCrypt.decrypt(""));
                        shareImageUrl = PrefsHelper.getString3(StringCrypt.decrypt(""));
                        shareDialog = new InviteShareMsgDialog(getSelf(), R.style.Dialog, shareImageUrl, shareContent);
                        shareDialog.cancelButton.setOnClickListener(floatClickListener);
                        shareDialog.confirmButton.setOnClickListener(floatClickListener);
                        shareDialog.giveLayout.setVisibility(View.GONE);
                        shareDialog.confirmButton.setText(StringCrypt.decrypt(""));

                        if (!shareDialog.isShowing()) {
                            shareDialog.show();
                        }
                    }
                    break;
                // Reload after a filter change: jump to the top if scrolled, show the refreshing
                // header, then request the first page (lastId 0) with the current sexType under
                // code 31.
                case 30:
                    if (listView.getFirstVisiblePosition() > 0) {
                        CommonUtils.stopListViewFling(listView);
                        listView.setSelectionFromTop(0, 0);
                    }
                    listView.triggerRefresh();
                    RequestFactory.buildLongLongIntRequest(userId, 0L, sexType.intValue()).send(getSelf(), 31, StringCrypt.decrypt(""));
                    break;

            }
        }
    };

    private RelativeLayout floatLayout;
    private LinearLayout selectLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a current user, control goes to IntentUtils.startActivityOrLogin and this
        // instance finishes. The return stops the rest of onCreate from running without a layout.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivityOrLogin(getSelf(), InterestListActivity.class);
            finish();
            return;
        }
        // Long.parseLong throws NumberFormatException if the stored string, or its default, is not
        // a decimal number.
        userId = Long.parseLong(PrefsHelper.getString2(StringCrypt.decrypt(""), StringCrypt.decrypt("")));
        setContentView(R.layout.yh_date_theme_interest_list);
        initTopBar();
        findListView();
        cache = new ObjectCache<InterestList>();
        // The key is a prefix plus userId, the same key onResponseFailed writes. A list from an
        // earlier visit therefore appears before the network answers; on a cache miss the adapter
        // starts with null data.
        interestList = cache.get(StringCrypt.decrypt("") + userId);
        if (interestList != null) {
            adapter = new InterestAdapter(getSelf(), interestList.getList(), handler);
        } else {
            adapter = new InterestAdapter(getSelf(), null, handler);
        }
        listView.setAdapter(adapter);
        // 请求与当前用户相反的类型，其余情况为全部(2)
        sexType = MyApplication.currentUser == null ? 2 : MyApplication.currentUser.getUserType().intValue();
        // For example, userType 0 gives sexType 1, userType 1 gives 0, and any other type gives 2.
        // This first value comes from the user's type, not from the saved preference that
        // initSexChecked shows in the radio group.
        if (sexType != null && sexType.intValue() == 0) {
            sexType = 1;
        } else if (sexType != null && sexType.intValue() == 1) {
            sexType = 0;
        } else {
            sexType = 2;
        }
        // First-page request with lastId 0 under code 31; initListView then shows the header as
        // refreshing for it.
        RequestFactory.buildLongLongIntRequest(userId, 0L, sexType.intValue()).send(getSelf(), 31, StringCrypt.decrypt(""));

        initListView();
        initFloatViews();
    }

    protected void sendRichMessage(String title) {
        // Nothing is sent unless a chat target was set by message 12, all three share strings are
        // non-empty and RongIM reports CONNECTED. The caller dismisses the dialog either way.
        if (chatUser == null ||
                TextUtils.isEmpty(shareTitle) ||
                TextUtils.isEmpty(shareContent) ||
                TextUtils.isEmpty(shareImageUrl) ||
                !RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            return;
        }
        // This local userId is the recipient. this.userId is the current user; it goes into the
        // extra JSON and is also passed to sendMessage.
        long userId = chatUser.getUserId();
        // Opens the private chat screen with the recipient before sending, using the nickname as
        // its title.
        RongIM.getInstance().startPrivateChat(getSelf(), "" + userId, "" + chatUser.getNickname());

        String content = shareContent.length() > 60 ? shareContent.substring(0, 61) : shareContent;
        RichContentMessage msg = RichContentMessage.obtain(StringCrypt.decrypt("") + title, content, shareImageUrl);
        msg.setExtra(buildExtraJson(this.userId));

        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + userId, msg, "", "" + this.userId, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Object o) {
                // The Object delivered on success is cast to Integer and passed to onSent, which
                // records the download event and shows a toast. onError shows a different toast.
                onSent((Integer) o);
            }

            public void onSent(Integer result) {
                EventTracker.trackDownloadEvents();
                showToast2(StringCrypt.decrypt(""));
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                showToast2(StringCrypt.decrypt(""));
            }
        }, null);
    }

    /**
     * Builds the message's extra payload: the given user id plus one fixed string entry. A
     * JSONException is only printed, and the JSON built up to that point is still returned.
     */
    private String buildExtraJson(long userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringCrypt.decrypt(""), userId);
            jsonObject.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void initListView() {
        // The header starts as refreshing because onCreate has already sent the first-page
        // request. Load-more stays off until a response reports more pages.
        listView.setHeaderRefreshing();
        listView.setOnRefreshListener(pullRefreshListener);
        listView.setCanRefresh(true);
        listView.setOnLoadListener(null);
        listView.setCanLoadMore(false);
    }

    private void findListView() {
        listView = (RefreshListView) findViewById(R.id.yh_date_theme_interest_lv);
    }

    /**
     * 初始化topbar
     */
    private void initTopBar() {
        topBar = new TopBarView(getSelf(), findViewById(R.id.yh_top));
        topBar.leftLayout.setVisibility(View.VISIBLE);
        topBar.iconImage.setImageResource(R.drawable.btn_bar_icon_default_normal);
        topBar.finishText.setText(StringCrypt.decrypt(""));
        topBar.leftLayout.setOnClickListener(floatClickListener);
        topBar.finishText.setOnClickListener(floatClickListener);
    }

    @Override
    public void onResponseFailed(JsonResponse jsonResponse, int requestCode) {
        switch (requestCode) {
            case 31:
                // For code 31 with body status 0, the JSON is parsed into interestList, its lastId
                // and hasMore are copied into the fields, and the list is cached asynchronously
                // under the key onCreate reads. onResponse for code 31 then binds this
                // interestList to the adapter.
                int status = jsonResponse.getJson().optInt(StringCrypt.decrypt(""));
                if (status == 0) {
                    interestList = ResponseParser.parseInterestList(jsonResponse.getJson());
                    lastId = interestList.getLastId();
                    hasMore = interestList.hasMore();
                    ObjectCache.putAsync(StringCrypt.decrypt("") + userId, interestList);
                }
                break;
        }
    }

    @Override
    public void onResponse(JsonResponse response, int requestCode) {
        JSONObject obj = response.getJson();
        switch (requestCode) {
            case 31:
                // resetHeader ends the refresh header whatever the status. A non-zero status shows
                // a text field from the response as a toast.
                listView.resetHeader();
                int status1 = obj.optInt(StringCrypt.decrypt(""));
                if (status1 == 0) {
                    adapter.setData(interestList.getList());
                    updateLoadMore();
                } else {
                    showToast2(obj.optString(StringCrypt.decrypt("")));
                }
                break;
            case 32:
                listView.finishLoadMore();
                int status2 = obj.optInt(StringCrypt.decrypt(""));
                if (status2 == 0) {
                    // A later page replaces the stored hasMore and lastId and appends its items.
                    // The next load-more then starts after this page: for example, if this page
                    // reports lastId 60, the next code-32 request is built with 60.
                    InterestList list = ResponseParser.parseInterestList(response.getJson());
                    interestList.setHasMore(list.hasMore());     //更新hasMore
                    interestList.setLastId(list.getLastId());    //更新lastId
                    interestList.getList().addAll(list.getList());
                    adapter.setData(interestList.getList());
                    lastId = interestList.getLastId();
                    updateLoadMore();
                } else {
                    showToast2(obj.optString(StringCrypt.decrypt("")));
                }
                break;
        }
    }

    @Override
    public void onNetworkError(int requestCode) {
        // Either request can end up here, so both the refresh header and the load-more footer are
        // reset.
        super.onNetworkError(requestCode);
        listView.resetHeader();
        listView.finishLoadMore();
    }

    /**
     * 刷新列表
     */
    public RefreshListView.RefreshListener pullRefreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            showMessage(StringCrypt.decrypt(""));
            listView.finishLoadMore();
            if (NetworkUtils.isNetworkAvailable(getSelf())) {
                RequestFactory.buildLongLongIntRequest(userId, 0L, sexType.intValue()).send(getSelf(), 31, StringCrypt.decrypt(""));
            } else  {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.resetHeader();
                    }
                }, 200L);
                showToastCentered(StringCrypt.decrypt(""));
            }
        }
    };


    /**
     * 加载更多
     */
    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
        @Override
        public void onLoadMore() {
            showMessage(StringCrypt.decrypt(""));
            listView.resetHeader();
            if (NetworkUtils.isNetworkAvailable(getSelf())) {
                RequestFactory.buildLongLongIntRequest(userId, lastId, sexType.intValue()).send(getSelf(), 32, StringCrypt.decrypt(""));
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.finishLoadMore();
                    }
                }, 200L);
                showToastCentered(StringCrypt.decrypt(""));
            }
        }
    };

    private void updateLoadMore() {
        // The load listener is attached only once a response reports more pages. When hasMore is
        // false, load-more is turned off but the listener stays set.
        if (interestList.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // While the float panel is showing, back only closes the panel instead of going on to the
        // base handling.
        if (floatShowing) {
            dismissFloat(selectLayout);
            return false;
        }
        return super.handleBackKey(keyCode, event);
    }


    /**
     * 下拉列表初始化
     */
    private void initFloatViews() {
        floatLayout = (RelativeLayout) findViewById(R.id.interest_overflow_float_rl);
        floatBgLayout = (RelativeLayout) findViewById(R.id.interest_overflow_float_bg_rl);
        selectLayout = (LinearLayout) findViewById(R.id.interest_select_ll);
        sexRadioGroup = (RadioGroup) findViewById(R.id.interest_float_sex_rg);
        allRadio = (RadioButton) findViewById(R.id.interest_float_sex_all_rb);
        maleRadio = (RadioButton) findViewById(R.id.interest_float_sex_male_rb);
        femaleRadio = (RadioButton) findViewById(R.id.interest_float_sex_female_rb);
        initSexChecked();

        floatBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatShowing) {
                    dismissFloat(selectLayout);
                }
            }
        });
        selectLayout.setOnClickListener(null);
        initAnimations();
    }

    private boolean floatShowing = false;

    /**
     * Clears floatShowing and swaps the top bar back to the icon at once. floatLayout itself is
     * hidden only when hideAnimation ends.
     */
    public void dismissFloat(View keyListLayout) {
        floatShowing = false;
        topBar.finishText.setVisibility(View.GONE);
        topBar.iconImage.setVisibility(View.VISIBLE);
        keyListLayout.startAnimation(hideAnimation);
    }


    /**
     * 顶部栏与分享弹窗按钮的点击事件
     */
    View.OnClickListener floatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Applying the filter closes the panel, turns the checked radio into sexType and
                // saves it, then posts message 30 to reload from the first page.
                case R.id.top_main_finish_tx:
                    if (floatShowing) {
                        dismissFloat(selectLayout);
                        onMainShown();
                        handler.obtainMessage(30).sendToTarget();
                    }
                    break;
                case R.id.top_main_left_ll:
                    if (floatShowing) {
                        dismissFloat(selectLayout);
                    } else {
                        finish();
                    }
                    break;
                case R.id.yh_invite_share_msg_cancle_btn:
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    break;
                case R.id.yh_invite_share_msg_confirm_btn:
                    // Uses the dialog's title text when it is non-empty, otherwise a title stored
                    // in preferences.
                    String title = (shareDialog != null && !TextUtils.isEmpty(shareDialog.titleEdit.getText().toString())) ? shareDialog.titleEdit.getText().toString() : PrefsHelper.getString3(StringCrypt.decrypt(""));
                    sendRichMessage(title);
                    shareDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 下拉列表显隐的动画效果
     */
    private void initAnimations() {
        // Show slides the panel from one parent height above down into place in 200 ms; hide
        // slides it back up in 150 ms.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        showAnimation.setDuration(200L);
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
        hideAnimation.setDuration(150L);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // floatLayout becomes GONE only here, after the slide finishes, so the panel stays
                // visible while it moves.
                floatLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化性别选择框的选中状态
     */
    private void initSexChecked() {
        // Defaults to 2 (all) when nothing is saved. A value of 1 checks male, and any other
        // value, including 0, checks female.
        int type = PrefsHelper.getInt2(sexPrefKey, 2);
        if (type == 2) {
            allRadio.setChecked(true);
        } else if (type == 1) {
            maleRadio.setChecked(true);
        } else {
            femaleRadio.setChecked(true);
        }
    }

    public void onMainShown() {
        // Maps the checked radio to 1 for male, 0 for female and 2 for anything else, whether all
        // or nothing is checked. The result is saved under sexPrefKey using the same codes
        // initSexChecked reads back.
        int id = sexRadioGroup.getCheckedRadioButtonId();
        sexType = 2;
        switch (id) {
            case R.id.interest_float_sex_male_rb:
                sexType = 1;
                break;
            case R.id.interest_float_sex_female_rb:
                sexType = 0;
                break;
        }
        PrefsHelper.putInt(sexPrefKey, sexType);
    }

}
