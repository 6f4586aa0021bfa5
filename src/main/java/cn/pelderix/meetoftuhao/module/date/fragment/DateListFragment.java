/*
 * Shows a pull-to-refresh list of appointment entries inside DateListActivity. The list is filled
 * first from a local object cache and then from a network request. Actions the adapter raises come
 * back as Handler messages. Network replies arrive through onResponse keyed by request code: 21
 * replaces the list, 22 appends a page, 4 removes a flagged entry, and 444 records a successful
 * appointment request and sends a chat message. Pushed themes are spliced into each page before it
 * is shown, and the CityDate field data is the model shared by the adapter, the handler, paging
 * and the cache.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.base.BaseFragment;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.net2.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.AppUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.JsonRequests;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.view.RefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class DateListFragment extends BaseFragment {

    private View rootView;
    public RefreshListView listView;
    private TextView emptyText;

    private DateListActivity activity;
    private DateListAdapter adapter;
    // 约会主题或约会邀请点击后弹出的对话框
    private DateListDialog dialog;
    private CityDate data = new CityDate();
    private ObjectCache<CityDate> dataCache;
    private ItemRemoveListener callback;
    /**
     * List position taken from msg.arg1 when the options dialog opens; removeItem uses it when
     * reply 4 succeeds.
     */
    private int pendingPosition;
    /**
     * Entry opened in the detail screen through message 35; onActivityResult changes its weight.
     */
    private AppointmentMessage selectedMessage;
    /**
     * Entry picked through message 36; reply 444 reads its ids and updates its weight.
     */
    private AppointmentMessage clickedMessage;
    /**
     * Marks the detail screen started from message 35, so onActivityResult can recognise its
     * result.
     */
    private final int REQUEST_CODE = 150;

    /**
     * The adapter is given this handler; msg.what picks the action: 10 options dialog, 34 open a
     * theme, 35 open the detail screen, 36 item click, 37 ad.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10: {
                    // 弹出选项对话框
                    final AppointmentMessage appointment = (AppointmentMessage) msg.obj;
                    pendingPosition = msg.arg1;
                    // A dialog is built only when none is showing, so a second message while one
                    // is open does not stack another.
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new DateListDialog(getActivity(), R.style.Dialog);
                        dialog.setCustomText(StringCrypt.decrypt(""));
                        dialog.setCustomListener(new DateListDialog.OnCustomListener() {
                            @Override
                            public void onCustomSelected() {
                                // Without a logged-in user the login flow starts; otherwise
                                // request 4 is sent with the appointment id, and its reply removes
                                // the entry at pendingPosition.
                                if (MyApplication.currentUser == null) {
                                    IntentUtils.startActivityOrLoginWithFlag(getActivity(),
                                            getActivity().getClass(),
                                            StringCrypt.decrypt(""), true);
                                } else {
                                    RequestFactory.buildFlagRequest(appointment.getId().longValue(),
                                            0)
                                            .send(self(), 4, StringCrypt.decrypt(""));
                                }
                            }
                        });
                        dialog.show();
                    }
                }
                break;
                case 34: {
                    DateTheme dateTheme = (DateTheme) msg.obj;
                    // Type 3 themes flagged as single open SingleThemeActivity, all others
                    // DateThemeDetailActivity; both get the theme id as a string extra.
                    if (dateTheme.getType() == 3 && dateTheme.isSingle()) {
                        IntentUtils.startActivityWithExtra(getActivity(), SingleThemeActivity.class,
                                StringCrypt.decrypt(""), "" + dateTheme.getId());
                    } else {
                        IntentUtils.startActivityWithExtra(getActivity(), DateThemeDetailActivity.class,
                                StringCrypt.decrypt(""), "" + dateTheme.getId());
                    }
                }
                break;
                case 35: {
                    EventTracker.trackInviteEvents();
                    // The host activity is notified through ItemRemoveListener with position -1
                    // before the detail screen opens.
                    callback.onItemRemoved(-1);
                    selectedMessage = (AppointmentMessage) msg.obj;
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(getActivity(), DetailTestActivitiy.class);
                    // The appointment id and partner user id go to preferences before
                    // DetailTestActivitiy is started for a result, which onActivityResult matches
                    // by REQUEST_CODE.
                    PrefsHelper.putLong(StringCrypt.decrypt(""), selectedMessage.getId().longValue());
                    PrefsHelper.putLong(StringCrypt.decrypt(""), selectedMessage.getPartner().getUserId().longValue());
                    PrefsHelper.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
                case 36: { // 被点击的AppointmentMessage
                    // For this message msg.obj is a list index, looked up in the current data
                    // list.
                    clickedMessage = data.getAppointments().get((Integer) msg.obj);
                    handleItemClick(clickedMessage);
                }
                break;
                case 37: {
                    Ad ad = (Ad) msg.obj;
                    AnalyticsEvents.trackTextEvent3(ad.getContent());
                    // The ad content serves as the package name and the image URL as the download
                    // URL.
                    openOrInstall(ad.getContent(), ad.getImageUrl());
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Launches the package if it is installed and clears its pending entry. Otherwise it looks in
     * the public Downloads folder for an APK named after the package. A valid archive there is
     * opened for install, an invalid one only shows a toast, and a missing one is queued for
     * download when the network is up. The opened and queued cases both mark the package as
     * pending.
     */
    private void openOrInstall(String packageName, String url) {
        if (AppUtils.isPackageInstalled(getContext(), packageName)) {
            AppUtils.launchPackage(getActivity(), packageName);
            AppUtils.removePendingUrl(packageName);
        } else {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File apk = new File(downloadDir, packageName + StringCrypt.decrypt(""));
            // A package name holding separators or ".." could resolve outside Downloads; the
            // method stops unless the file's canonical parent is exactly the Downloads folder.
            if (!isDirectChild(downloadDir, apk)) {
                return;
            }
            if (AppUtils.fileExists(apk)) {
                if (AppUtils.isApkArchive(getContext(), apk.getPath())) {
                    AppUtils.openFileUri(getContext(), Uri.fromFile(apk));
                    AppUtils.addPendingUrl(packageName);
                } else {
                    showToast(StringCrypt.decrypt(""));
                }
            } else {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    AppUtils.enqueueDownload(getContext(), url, apk.getName());
                    AppUtils.addPendingUrl(packageName);
                    AnalyticsEvents.trackTextEvent4(packageName);
                    showToast(StringCrypt.decrypt(""));
                } else {
                    showToast(StringCrypt.decrypt(""));
                }
            }
        }

    }

    /**
     * Compares canonical paths, so ".." and links are resolved first; e.g. Downloads/../x.apk has
     * the storage root as parent and gives false. An IOException while resolving also gives false.
     */
    private static boolean isDirectChild(File dir, File file) {
        try {
            return dir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The index is stored in the arguments; this class never reads it back.
     */
    public static DateListFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt(StringCrypt.decrypt(""), index);

        DateListFragment fragment = new DateListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DateListActivity and implement ItemRemoveListener; failing the second
        // cast throws a ClassCastException whose message begins with the activity's toString.
        this.activity = (DateListActivity) activity;
        try {
            callback = (ItemRemoveListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + StringCrypt.decrypt(""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept across view recreation, so views, adapter and the first load are set up
        // once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.yh_datelist_nearby_listview, container, false);
            initViews();
            loadCachedData(); // 读取缓存数据并请求网络
        }
        // A reused rootView may still sit in its old container; it is detached because a view that
        // already has a parent cannot be added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        listView = (RefreshListView) rootView.findViewById(R.id.date_lv);
        emptyText = (TextView) rootView.findViewById(R.id.date_lv_nullTx);
        emptyText.setText(StringCrypt.decrypt(""));
        bindListeners();
        // The adapter gets the handler so item actions come back as messages.
        adapter = new DateListAdapter(getActivity(), data.getAppointments(), handler);
        listView.setAdapter(adapter);
    }

    /**
     * Refresh is enabled and load-more is off until a page reports hasMore. Needs activity from
     * onAttach for its scroll listener.
     */
    private void bindListeners() {
        listView.setHeaderRefreshingTinted();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnMyScrollListener(activity.scrollListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setOnLoadListener(null);
    }

    /**
     * A cached CityDate is shown at once when present; the first page is requested in every case,
     * and reply 21 then replaces and re-caches it.
     */
    protected void loadCachedData() {
        dataCache = new ObjectCache<>();
        data = dataCache.get(StringCrypt.decrypt(""));
        // 1. 本地缓存不为空，同步数据
        if (data != null) {
            adapter.setData(data.getAppointments());
        }
        // 2. 请求网络
        requestFirstPage();
    }

    @Override
    public void onResponse(JsonResponse response, int requestCode) {
        super.onResponse(response, requestCode);
        JSONObject json = response.getJson();
        switch (requestCode) {
            case 4: {
                // Every reply counts as successful when an int field equals 0; otherwise a string
                // field from the JSON is shown as a toast.
                if (json.optInt(StringCrypt.decrypt("")) == 0) {
                    removeItem(pendingPosition);
                } else {
                    showToast(json.optString(StringCrypt.decrypt("")));
                }
            }
            break;
            case 21: {
                if (json.optInt(StringCrypt.decrypt("")) == 0) {
                    // The whole model is replaced, themes are spliced in before the adapter sees
                    // the list, and the result is cached asynchronously for the next
                    // loadCachedData.
                    data = ResponseParser.parseCityDate(response.getJson());
                    // Empty text is decided on the server's entries alone, before themes are
                    // added.
                    emptyText.setVisibility(data.getAppointments().isEmpty() ? View.VISIBLE : View.GONE);
                    insertThemes(data.getAppointments(), response.getJson());
                    onRefreshed();
                    ObjectCache.putAsync(StringCrypt.decrypt(""), data);
                } else {
                    showToast(json.optString(StringCrypt.decrypt("")));
                }
            }
            break;
            case 22: {
                if (json.optInt(StringCrypt.decrypt("")) == 0) {
                    CityDate newCityDate = ResponseParser.parseCityDate(response.getJson());
                    insertThemes(newCityDate.getAppointments(), response.getJson());
                    // The new page gets its themes, is appended, and its hasMore and page are
                    // copied, so requestNextPage asks for data.getPage() next.
                    data.getAppointments().addAll(newCityDate.getAppointments());
                    data.setHasMore(newCityDate.hasMore());
                    data.setPage(newCityDate.getPage());
                    onMoreLoaded();
                } else {
                    showToast(json.optString(StringCrypt.decrypt("")));
                }
            }
            break;
            case 444: {
                dismissLoading();
                if (json.optInt(StringCrypt.decrypt("")) == 0) {
                    // For users who are not VIP, each successful request adds one to the
                    // appointment count in userDataConfig.
                    if (!MyApplication.isVip()) {
                        MyApplication.userDataConfig.setAppointCount(MyApplication.userDataConfig.getAppointCount() + 1);
                        Logger.log(StringCrypt.decrypt(""),
                                StringCrypt.decrypt("") + MyApplication.userDataConfig.getAppointCount());
                    }
                    // Chat setup keyed by the partner user id follows. Settings flags are saved,
                    // and an order JSON is built from the appointment id, a reply value and the
                    // current user id. It is sent as a text message, the unread count is set to 1
                    // and a pending notification is applied.
                    RongMessageHelper.saveSettingsFlags(
                            "" + clickedMessage.getPartner().getUserId().longValue(),
                            null, true, false,
                            "" + clickedMessage.getId().longValue());

                    // 发送文本消息
                    String FILE_TYPE = StringCrypt.decrypt("");
                    String localTextMsg = JsonRequests.buildOrderJson(StringCrypt.decrypt(""),
                            clickedMessage.getId().longValue(),
                            Long.parseLong(json.optString(StringCrypt.decrypt(""))),
                            MyApplication.currentUser.getUserId().longValue(), StringCrypt.decrypt(""));
                    RongMessageHelper.sendTextMessage(FILE_TYPE, "" + clickedMessage.getPartner().getUserId().longValue(),
                            localTextMsg, null, 0);
                    RongMessageHelper.initUnreadCount("" + clickedMessage.getPartner().getUserId().longValue(), 1);
                    RongMessageHelper.applyPendingNotification("" + clickedMessage.getPartner().getUserId().longValue());
                    AnalyticsEvents.trackEvent45();

                    // Weight 1 marks the entry as requested, so handleItemClick then shows a toast
                    // instead of sending again.
                    clickedMessage.setWeight(1);
                    adapter.notifyDataSetChanged();
                    showToast(StringCrypt.decrypt(""));
                } else {
                    showToast(json.optString(StringCrypt.decrypt("")));
                }
            }
            break;
            default:
                break;
        }
    }

    // 加载约会推送主题
    private void insertThemes(List<AppointmentMessage> msgs, JSONObject json) {
        // Each pushed theme is wrapped in a new AppointmentMessage. A null anchor appends it, -1
        // prepends it, and any other anchor inserts it right after the entry with that id; with no
        // match it is dropped. Example: ids [5, 8] and anchors 8, null, -1 in turn give [T-1, 5,
        // 8, T8, Tnull]. Inserted themes have no id, so they never serve as anchors.
        List<DateThemePush> themePushes = ResponseParser.parseDateThemePushes(json);
        for (int i = 0; i < themePushes.size(); i++) {
            DateThemePush themePush = themePushes.get(i);
            AppointmentMessage theme = new AppointmentMessage();
            theme.setDescription(StringCrypt.decrypt(""));
            theme.setDateTheme(themePush.getDateTheme());
            if (themePush.getAnchorId() == null) {
                msgs.add(theme); // 添加到列表最后
            } else if (themePush.getAnchorId().longValue() != -1L) {
                for (int j = 0; j < msgs.size(); j++) {
                    if (msgs.get(j).getId() != null &&
                            msgs.get(j).getId().equals(themePush.getAnchorId())) {
                        msgs.add(j + 1, theme);
                        break;
                    }
                }
            } else {
                msgs.add(0, theme); // 添加到列表最前面
            }
        }
    }

    // 移除指定position的数据元素和listView item
    private void removeItem(int position) {
        // The position must be valid in the current list; the adapter is refreshed at the same
        // index.
        data.getAppointments().remove(position);
        this.adapter.refreshAt(position);
    }

    @Override
    public void onNetworkError(int requestCode) {
        super.onNetworkError(requestCode);
        // The failed request may have been a refresh or a page load, so both the header and the
        // load-more footer are reset.
        listView.resetHeader();
        listView.finishLoadMore();
    }

    /**
     * Load-more stays available only while hasMore holds; the last page turns it off.
     */
    private void onMoreLoaded() {
        adapter.setData(data.getAppointments());
        listView.finishLoadMore();
        if (data.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else {
            listView.setCanLoadMore(false);
        }
    }

    /**
     * Refresh is re-enabled each time; load-more is re-enabled with its listener when hasMore
     * holds, since an earlier last page may have turned it off.
     */
    private void onRefreshed() {
        adapter.setData(data.getAppointments());
        listView.resetHeader();
        if (data.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else {
            listView.setCanLoadMore(false);
        }
        listView.setCanRefresh(true);
    }

    /**
     * Left empty; loading starts from onCreateView through loadCachedData.
     */
    @Override
    protected void loadData() {
    }

    // 请求约会列表
    protected void requestFirstPage() {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        // The requested gender is the opposite of the user's sex: 0 gives 1, 1 gives 0, and
        // anything else, including no logged-in user (taken as 2), gives 2.
        Integer sex;
        if (MyApplication.currentUser == null) {
            sex = 2;
        } else {
            sex = MyApplication.currentUser.getSex().intValue();
        }
        Integer gender;
        if (sex != null && sex == 0) {
            gender = 1;
        } else if (sex != null && sex == 1) {
            gender = 0;
        } else {
            gender = 2;
        }
        // Sends saved filter values from preferences (defaults 0, 0, -1 for the ints) with a fixed
        // first-page argument; the reply is handled as code 21.
        RequestFactory.buildProfileRequest(
                StringCrypt.decrypt(""), gender,
                PrefsHelper.getInt(StringCrypt.decrypt(""), 0), PrefsHelper.getInt(StringCrypt.decrypt(""), 0),
                PrefsHelper.getInt(StringCrypt.decrypt(""), -1),
                PrefsHelper.getString(StringCrypt.decrypt(""),
                        StringCrypt.decrypt("")),
                PrefsHelper.getString(StringCrypt.decrypt("")),
                PrefsHelper.getString(StringCrypt.decrypt("")))
                .send(self(), 21, StringCrypt.decrypt(""));
    }

    // 加载更多
    protected void requestNextPage() {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        Integer sex;
        if (MyApplication.currentUser == null) {
            sex = 2;
        } else {
            sex = MyApplication.currentUser.getSex().intValue();
        }
        Integer gender;
        if (sex != null && sex == 0) {
            gender = 1;
        } else if (sex != null && sex == 1) {
            gender = 0;
        } else {
            gender = 2;
        }
        // The page argument comes from the last reply's page value, and the reply is handled as
        // code 22 and appended.
        RequestFactory.buildProfileRequest(
                "" + data.getPage(),
                gender,
                PrefsHelper.getInt(StringCrypt.decrypt(""), 0), PrefsHelper.getInt(StringCrypt.decrypt(""), 0),
                PrefsHelper.getInt(StringCrypt.decrypt(""), -1),
                PrefsHelper.getString(StringCrypt.decrypt(""),
                        StringCrypt.decrypt("")),
                PrefsHelper.getString(StringCrypt.decrypt("")),
                PrefsHelper.getString(StringCrypt.decrypt("")))
                .send(self(), 22, StringCrypt.decrypt(""));
    }

    // 刷新监听
    public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            showError(StringCrypt.decrypt(""));
            listView.finishLoadMore();
            // 检查网络
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                requestFirstPage();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(StringCrypt.decrypt(""),
                                StringCrypt.decrypt(""));
                        listView.resetHeader();
                    }
                }, 200);
                showCenterToast(StringCrypt.decrypt(""));
            }
        }
    };

    /**
     * Mirrors refreshListener: the header is reset first; offline, the footer is finished after
     * 200 ms.
     */
    RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {

        @Override
        public void onLoadMore() {
            showError(StringCrypt.decrypt(""));
            listView.resetHeader();
            MobclickAgent.onEvent(getActivity(), StringCrypt.decrypt(""));
            // 检查网络
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                requestNextPage();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.finishLoadMore();
                    }
                }, 200);
                showCenterToast(StringCrypt.decrypt(""));
            }
        }
    };

    // OnItemClick
    private void handleItemClick(AppointmentMessage msg) {
        // The user's own entries are rejected first; then the userAge value picks the outcome:
        // only 0 with weight 0 starts a request, values 1 to 6 show toasts, and other values do
        // nothing.
        int userAge = msg.getUserAge();
        if (msg.getPartner().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
            showToast(StringCrypt.decrypt(""));
            return;
        }
        switch (userAge) {
            case 0: {
                if (msg.getWeight() == 0) {
                    // 发起约会请求
                    checkAndAppoint(msg);
                } else if (msg.getWeight() == 1) {
                    showToast(StringCrypt.decrypt(""));
                }
            }
            break;
            case 1:
                showToast(StringCrypt.decrypt(""));
                break;
            case 2:
                showToast(StringCrypt.decrypt(""));
                break;
            case 3:
                showToast(StringCrypt.decrypt(""));
                break;
            case 4:
            case 5:
            case 6:
                showToast(StringCrypt.decrypt(""));
                break;
            default:
                break;
        }

    }

    // 检查并发起约会
    protected void checkAndAppoint(AppointmentMessage msg) {
        // VIP users, or entries whose score is null or truncates to 0 (e.g. 0.7), send request
        // 444; all others are sent to VipActivity.
        Double weight = msg.getScore();
        if (MyApplication.isVip() || weight == null || weight.intValue() == 0) {
            showLoading(StringCrypt.decrypt(""));
            RequestFactory.buildSearchRequest(msg.getId(), null, null, null, 0L, 0)
                    .send(self(), 444,
                            StringCrypt.decrypt(""));
            return;
        }
        startActivity2(VipActivity.class);
    }

    /**
     * The host activity must implement this; message 35 calls it with -1.
     */
    public interface ItemRemoveListener {
        void onItemRemoved(int position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The detail screen's result sets the weight: RESULT_OK marks the entry as requested (1),
        // 507 resets it to 0, and other results leave it. The Intent parameter hides the data
        // field and is not read.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                selectedMessage.setWeight(1);
                adapter.notifyDataSetChanged();
            } else if (resultCode == 507) {
                selectedMessage.setWeight(0);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
