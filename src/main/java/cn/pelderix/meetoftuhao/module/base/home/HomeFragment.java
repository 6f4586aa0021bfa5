/*
 * Runs the home feed screen: a pull-to-refresh, load-more list of dynamics under a header that
 * holds a paging ad banner and a notice bar. On first creation it shows any cached Home at once,
 * then asks the server for the first page. Results come back through cacheHomeResponse and
 * onResponse, keyed by request code: 0x72 for the first page, 0x73 for the next page and 0x76 for
 * a greeting. Taps from list rows, ads and themes arrive as messages on one shared Handler, which
 * opens screens, sends greetings or toggles likes. The fields home, dynamicList, currentDynamic
 * and greet carry state from one step to the next.
 */
package cn.pelderix.meetoftuhao.module.base.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.base.BaseFragment;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.AdPagerAdapter;
import cn.pelderix.meetoftuhao.module.base.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.module.base.manager.HomeFragmentManager;
import cn.pelderix.meetoftuhao.module.base.helper.HomeView;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.setting.FeedBackActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.net2.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.AppUtils;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.ImageUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Requests are executed with self() as the receiver, and the request codes given to them select
 * the branch in onResponse and cacheHomeResponse.
 */
public class HomeFragment extends BaseFragment implements HomeView {

    /**
     * Bundle key shared by newInstance, which writes the tab number, and onCreateView, which reads
     * it back.
     */
    private static final String ARG_INDEX = StringCrypt.decrypt("");
    /**
     * Stays -1 when the fragment was created without arguments.
     */
    private int tabIndex = -1;

    /**
     * Inflated once and kept across onCreateView calls, so the list, the header and their state
     * live as long as the fragment does.
     */
    private View rootView;
    private View headerView;
    private HomeListView listView;
    private DynamicAdapter dynamicAdapter;

    private ViewPager adPager;
    private AdPagerAdapter adAdapter;
    private LinearLayout adDotsLayout;
    private RelativeLayout adClickView;
    private SimpleDraweeView adImage;
    private ProgressBar adProgress;
    private TextView adProgressText;

    private boolean isFirstCreate;
    private TextView noticeText;
    private LinearLayout noticeLayout;
    private TextView nullText;
    private ScreenInfo screenInfo;

    private List<Topic> topics;
    private ImageView backTopView;

    private ObjectCache<Home> homeCache;
    /**
     * Set only when loadHomeData finds a cached Home.
     */
    private boolean hasCachedHome;

    /**
     * Index into dynamicList of the row opened for result, read again in onActivityResult to
     * update that same row.
     */
    private int clickedPosition;
    /**
     * The dynamic the latest greet or like acts on; the greet request, its response and the later
     * IM step all read it from here.
     */
    private Dynamic currentDynamic;
    /**
     * Parsed from a successful 0x76 response and read later by the 0x2c0 branch, which runs only
     * after that response.
     */
    private Greet greet;
    private ConcurrentHashMap<String, Object> imCache;
    /**
     * Replaced by the cache lookup in loadHomeData, which may set it to null, and by
     * cacheHomeResponse on each successful first-page response.
     */
    private Home home = new Home();
    /**
     * Request code for opening a dynamic's detail; onActivityResult compares against this field
     * because its own parameter has the same name.
     */
    private final int requestCode = 201;
    /**
     * True only while the banner shows more than one ad; it turns on the timed paging in onResume
     * and the index mapping in AdPageListener.
     */
    private boolean autoScroll = false;
    /**
     * Must equal the 0x23 case in the handler, since that case posts this same code again to keep
     * the banner moving.
     */
    private final int scrollMessageWhat = 0x23;
    /**
     * All taps are routed through this handler on the main thread; msg.what picks the action and
     * msg.obj carries the tapped item (an Ad, a DateTheme, a row index or a dynamic id).
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Ad tap: ad.getType() chooses the target, and imageUrl carries a numeric id for
                // types 2, 3, 12, 13 and 14, a link for types 6 and 7, and a download URL for type
                // 18.
                case 0x21: {
                    Ad ad = (Ad) msg.obj;
                    Logger.log(StringCrypt.decrypt(""), "" + ad.getType());
                    switch (ad.getType()) {
                        case 2:
                            // Long.valueOf throws NumberFormatException when imageUrl is not a
                            // plain number; no handler catches it here.
                            PrefsHelper.putLong(StringCrypt.decrypt(""), Long.valueOf(ad.getImageUrl()).longValue());
                            PrefsHelper.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                            startActivity2(DetailTestActivitiy.class);
                            break;
                        case 3:
                            MyApplication.setJumpMall(new JumpMall(3, "", Long.valueOf(ad.getImageUrl()).longValue()));
                            IntentUtils.startActivitySimple(getActivity(), MallDetailActivity.class);
                            break;
                        case 6:
                            startActivityWithExtraNoFlags(EmbedHtmlActivity.class, StringCrypt.decrypt(""), ad.getImageUrl());
                            break;
                        case 7:
                            try {
                                Uri uri = Uri.parse(ad.getImageUrl());
                                // The intent action comes from an encoded constant; any failure
                                // while parsing the link or starting the activity is caught below,
                                // so a bad link does nothing.
                                Intent intent = new Intent(StringCrypt.decrypt(""), uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } catch (Exception e) {
                                // links that cannot be opened are ignored
                            }
                            break;
                        case 8:
                            startActivity2(FeedBackActivity.class);
                            break;
                        case 9:
                            startActivity2(DateThemeListActivity.class);
                            break;
                        case 10:
                            if (!TextUtils.isEmpty(ad.getImageUrl())) {
                                IntentUtils.startActivityWithExtra(getActivity(), SingleThemeActivity.class, StringCrypt.decrypt(""), ad.getImageUrl());
                            }
                            break;
                        case 11:
                            if (!TextUtils.isEmpty(ad.getImageUrl())) {
                                IntentUtils.startActivityWithExtra(getActivity(), DateThemeDetailActivity.class, StringCrypt.decrypt(""), ad.getImageUrl());
                            }
                            break;
                        // Both types open one dynamic by id; without a logged-in user the login
                        // path is taken first and nothing else runs.
                        case 12:
                        case 13:
                            if (MyApplication.currentUser == null) {
                                IntentUtils.startActivityOrLoginWithFlag(getActivity(), HomeActivity.class, StringCrypt.decrypt(""), true);
                                break;
                            }
                            // A bare Dynamic holding only the id is passed as a one-item list, so
                            // the detail screen gets list index 0.
                            Dynamic linkedDynamic = new Dynamic();
                            linkedDynamic.setId(Long.valueOf(Long.parseLong(ad.getImageUrl())));
                            Intent detailIntent = new Intent(getActivity(), DynamicDetailActivity.class);
                            List<Dynamic> linkedDynamics = new ArrayList<>();
                            linkedDynamics.add(linkedDynamic);
                            detailIntent.putExtra(StringCrypt.decrypt(""), (Serializable) linkedDynamics);
                            detailIntent.putExtra(StringCrypt.decrypt(""), 0);
                            startActivity(detailIntent);
                            break;
                        case 14:
                            PrefsHelper.putLong(StringCrypt.decrypt(""), Long.parseLong(ad.getImageUrl()));
                            PrefsHelper.putString(StringCrypt.decrypt(""), ad.getContent());
                            startActivity2(DynamicTopicActivity.class);
                            break;
                        case 16:
                            startActivity2(RechargeVoiceActivity.class);
                            break;
                        // App promotion ad: content is the package name and imageUrl the download
                        // URL. A pay prompt takes precedence when needsPayPrompt accepts the
                        // status, and offline it only shows a toast.
                        case 18:
                            AnalyticsEvents.trackTextEvent3(ad.getContent());
                            if (HomeFragmentManager.needsPayPrompt(ad.getStatus())) {
                                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                                    showPayDialog(ad.getTitle());
                                    break;
                                }
                                showToast(StringCrypt.decrypt(""));
                                break;
                            }
                            openOrDownloadApp(ad.getContent(), ad.getImageUrl());
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Date theme tap: type 1 needs a logged-in user and opens the single or multi
                // theme screen by isSingle(); type 2 opens the detail screen without a login
                // check.
                case 0x22:
                    DateTheme dateTheme = (DateTheme) msg.obj;
                    Logger.log("", dateTheme.getName());
                    switch (dateTheme.getThemeType()){
                        case 1:
                            if(MyApplication.currentUser == null){
                                IntentUtils.startActivityOrLoginWithFlag(getActivity(), HomeActivity.class, StringCrypt.decrypt(""), true);
                            }else {
                                if(dateTheme.isSingle()){
                                    IntentUtils.startActivityWithExtra(getActivity(), SingleThemeActivity.class, StringCrypt.decrypt(""), "" + dateTheme.getId());
                                }else{
                                    IntentUtils.startActivityWithExtra(getActivity(), DateThemeDetailActivity.class, StringCrypt.decrypt(""), "" + dateTheme.getId());
                                }
                            }
                            break;
                        case 2:
                            IntentUtils.startActivityWithExtra(getActivity(), DateThemeDetailActivity.class, StringCrypt.decrypt(""), "" + dateTheme.getId());
                            break;
                    }
                    break;
                case 0x201:
                    showToast(MyApplication.userDataConfig.isSecondaryMode() ? StringCrypt.decrypt("") :
                        StringCrypt.decrypt(""));
                    break;
                // Auto paging: step the banner one page, then queue the next step 5000 ms later,
                // so the loop runs until onStop or setupAds removes the pending message.
                case 0x23:
                    adPager.setCurrentItem(adPager.getCurrentItem() + 1);

                    handler.sendEmptyMessageDelayed(scrollMessageWhat,5000);
                    break;
                // Row tap opened for result: the row's single image is wrapped into a one-item
                // pictures list, so the detail screen gets the same shape as a multi-picture
                // dynamic.
                case 0x2bd:
                    if (MyApplication.currentUser == null) {
                        IntentUtils.startActivityOrLoginWithFlag(getActivity(), HomeActivity.class, StringCrypt.decrypt(""), true);
                        return;
                    }
                    // Saved so onActivityResult can find the same row when the detail screen
                    // returns RESULT_OK.
                    clickedPosition = (Integer) msg.obj;
                    Dynamic dynamic = dynamicList.getDynamics().get(clickedPosition);
                    // The view count is raised locally before the detail screen opens.
                    dynamic.setViewCount(dynamic.getViewCount() + 1);
                    ArrayList<MultiPictureBean> multiPictureBeanList = new ArrayList<>();
                    MultiPictureBean pictureBean = new MultiPictureBean();
                    pictureBean.setImageUrl(dynamic.getImageUrl());
                    pictureBean.setThumbUrl(dynamic.getThumbUrl());
                    multiPictureBeanList.add(pictureBean);
                    dynamic.setPictures(multiPictureBeanList);

                    List<Dynamic> dynamics = new ArrayList<>();
                    dynamics.add(dynamic);
                    Intent it = new Intent(getActivity(), DynamicDetailActivity.class);
                    it.putExtra(StringCrypt.decrypt(""),(Serializable)dynamics);
                    it.putExtra(StringCrypt.decrypt(""),clickedPosition);
                    it.putExtra(StringCrypt.decrypt(""),true);
                    startActivityForResult(it,requestCode);
                    break;
                // Opens a dynamic by the long id in msg.obj; the Dynamic sent holds nothing but
                // that id.
                case 0x2be:
                    if(MyApplication.currentUser == null){
                        IntentUtils.startActivityOrLoginWithFlag(getActivity(), HomeActivity.class, StringCrypt.decrypt(""), true);
                        return;
                    }
                    long dynamicId = (long) msg.obj;
                    Dynamic myValueDynamic = new Dynamic();
                    myValueDynamic.setId(dynamicId);

                    Intent it1 = new Intent(getActivity(), DynamicDetailActivity.class);

                    List<Dynamic> list = new ArrayList<>();
                    list.add(myValueDynamic);

                    it1.putExtra(StringCrypt.decrypt(""),(Serializable)list);
                    it1.putExtra(StringCrypt.decrypt(""),0);
                    startActivity(it1);
                    break;
                // Greet tap: msg.obj is the row index; the dynamic is kept in currentDynamic
                // because the 0x76 response and the 0x2c0 step both read it.
                case 0x2bf:
                    currentDynamic = dynamicList.getDynamics().get((Integer) msg.obj);
                    sendGreet();
                    break;
                // Sent back by RongMessageHelper.sendTextMessage after a greet, since the 0x76
                // branch passes this handler and this code. It stores chat settings for the
                // greeted user and then checks the new conversation.
                case 0x2c0:
                    User user = currentDynamic.getUser();
                    if (user != null && greet != null) {
                        greet.getContent();
                        Integer gender = greet.getGreetType();
                        // Settings saved before for this user are updated field by field; when
                        // none exist, a new map is built and saved whole.
                        imCache = RongMessageHelper.loadSettings("" + user.getUserId().longValue());
                        if (imCache == null) {
                            imCache = new ConcurrentHashMap<>();
                            imCache.put(StringCrypt.decrypt(""), user.getCityCode() == null ? StringCrypt.decrypt("") : "" + user.getCityCode().intValue());
                            imCache.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                            imCache.put(StringCrypt.decrypt(""), gender == null ? StringCrypt.decrypt("") : "" + gender.intValue());
                            imCache.put(StringCrypt.decrypt(""), true);
                            imCache.put(StringCrypt.decrypt(""), user.getUserType() == null ? StringCrypt.decrypt("") : "" + user.getUserType().intValue());
                            RongMessageHelper.saveSettingsMap("" + user.getUserId().longValue(), imCache);
                        } else {
                            RongMessageHelper.saveSettings("" + user.getUserId().longValue(), null,
                                    gender == null ? StringCrypt.decrypt("") : "" + gender.intValue(),
                                    true,
                                    user.getCityCode() == null ? StringCrypt.decrypt("") : "" + user.getCityCode().intValue(),
                                    user.getUserType() == null ? StringCrypt.decrypt("") : "" + user.getUserType().intValue(),
                                    null, null, null);
                        }
                        // The greeted user's unread count starts at 1.
                        RongMessageHelper.initUnreadCount("" + user.getUserId().longValue(), 1);
                        // Fetches up to two of the latest private messages with that user; the
                        // conversation is removed when at most one comes back, so a chat holding
                        // only the greeting leaves the list.
                        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), 2, new RongIMClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                checkLatestMessages((List<io.rong.imlib.model.Message>) o);
                            }

                            private void checkLatestMessages(List<io.rong.imlib.model.Message> o) {
                                if (o == null || o.size() <= 1) {
                                    RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), null);
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
                    }
                    break;
                // Like tap: the row changes at once and the server call follows 100 ms later.
                // Example: a liked row with count 5 becomes unliked with count 4, and the current
                // user's entries leave favourUsers.
                case 0x2c1:
                    int position = msg.arg1;
                    currentDynamic = (Dynamic) msg.obj;

                    //修改界面点赞信息
                    if(currentDynamic.isFavoured()){
                        currentDynamic.setFavoured(false);
                        currentDynamic.setFavourCount(currentDynamic.getFavourCount() - 1);

                        for (int i = 0; i < currentDynamic.getFavourUsers().size(); i ++) {
                            if(currentDynamic.getFavourUsers().get(i).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()){
                                currentDynamic.getFavourUsers().remove(i);
                            }
                        }
                    }else{
                        // The new favour entry holds only the current user's id and nickname;
                        // MyApplication.currentUser is read without a null check in this branch.
                        currentDynamic.setFavoured(true);
                        currentDynamic.setFavourCount(currentDynamic.getFavourCount() + 1);
                        User user1 = new User();
                        user1.setUserId(MyApplication.getCurrentUserId());
                        user1.setNickname(MyApplication.currentUser.getNickname());
                        ArrayList<User> favourUserList = currentDynamic.getFavourUsers();
                        if(favourUserList == null){
                            favourUserList = new ArrayList<>();
                        }
                        favourUserList.add(user1);
                        currentDynamic.setFavourUsers(favourUserList);
                    }
                    dynamicAdapter.notifyDataSetChanged();

                    // The flag is read again when the runnable runs, so the request matches the
                    // state after the toggle: command 0 once liked, 1 once unliked; its response
                    // comes back under request code 0x71.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(currentDynamic.isFavoured()){
                                RequestFactory.buildLongIntCommandRequest(currentDynamic.getDynamicId(), 0).execute(self(), 0x71);
                            }else{
                                RequestFactory.buildLongIntCommandRequest(currentDynamic.getDynamicId(), 1).execute(self(), 0x71);
                            }
                        }
                    },100);
                    break;
            }
        }
    };

    /**
     * Launches the promoted app when it is installed. Otherwise it installs a finished download or
     * starts one, and marks the package as pending until it is launched.
     */
    private void openOrDownloadApp(String packageName, String downloadUrl) {
        if (AppUtils.isPackageInstalled(getContext(), packageName)) {
            AppUtils.launchPackage(getActivity(), packageName);
            AppUtils.removePendingUrl(packageName);
        } else {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The file name is the package name plus an encoded suffix; the check below drops the
            // request when that name resolves anywhere but straight inside the public Downloads
            // folder.
            File apkFile = new File(downloadDir, packageName + StringCrypt.decrypt(""));
            if (!isDirectChild(downloadDir, apkFile)) {
                return;
            }
            // An existing file is opened only if it reads as an APK archive; any other file just
            // shows a toast.
            if (AppUtils.fileExists(apkFile)) {
                if (AppUtils.isApkArchive(getContext(), apkFile.getPath())) {
                    AppUtils.openFileUri(getContext(), Uri.fromFile(apkFile));
                    AppUtils.addPendingUrl(packageName);
                } else {
                    showToast(StringCrypt.decrypt(""));
                }
            } else {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    AppUtils.enqueueDownload(getContext(), downloadUrl, apkFile.getName());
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
     * Compares canonical paths, so "..", separators or links in the name are resolved first.
     * Example: a name of "a/b" gives parent Downloads/a and returns false. An IOException while
     * resolving also returns false.
     */
    private static boolean isDirectChild(File dir, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The section number is stored in the arguments Bundle, so onCreateView can read it back and
     * it stays with the fragment when Android recreates it.
     */
    public static HomeFragment newInstance(int sectionNumber) {
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, sectionNumber);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The view tree is built only when rootView is still null; later calls reuse it, and the
     * cached root is detached from its old parent because a View can have only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yh_base_home_first_frag, container, false);
            Bundle bundle = getArguments();
            if (null != bundle) {
                tabIndex = bundle.getInt(ARG_INDEX);
            }

            // initListView must run before initViews, because it inflates the header that
            // initViews reads the notice views from.
            initListView();
            initViews();
            initAnimation();
            // Set before loadHomeData so it schedules the first network request.
            isFirstCreate = true;
            loadHomeData();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * A stored flag is consumed once: it is cleared, pending work is handed to HomeFragmentManager
     * and a refresh starts; then the banner timer restarts with a 5000 ms delay if it pages.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PrefsHelper.getBoolean2(StringCrypt.decrypt(""))) {
            PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
            HomeFragmentManager.handlePending(getActivity());
            listView.startRefresh();
        }
        if (autoScroll){
            // Any queued step is removed first, so resuming twice never leaves two paging loops
            // running.
            handler.removeMessages(scrollMessageWhat);
            handler.sendEmptyMessageDelayed(scrollMessageWhat, 5000);
        }
    }

    /**
     * Stopping the paging loop here keeps the handler from moving a banner that is not on screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(scrollMessageWhat);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("InflateParams")
    private void initListView() {
        // Sets up the list with refresh, load more, scroll tracking, the header and an empty
        // adapter.
        listView = (HomeListView) rootView.findViewById(R.id.list);

        //添加下拉
        listView.setCanRefresh(true);

        listView.setCanLoadMore(true);

        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadListener(loadMoreListener);
        listView.onScrollListener = scrollListener;

        // refreshMode is static on HomeListView, so this value is shared by every HomeListView
        // instance.
        listView.loadMode = 1;
        HomeListView.refreshMode = 1;

        headerView = getActivity().getLayoutInflater().inflate(R.layout.meet_base_home_header_yk, null);
        // The ad views live inside headerView, so they can only be found after that inflate.
        initAdViews();
        this.listView.addHeaderView(headerView);

        // The adapter gets the same handler, so row actions can post the message codes handled
        // above.
        dynamicAdapter = new DynamicAdapter(getActivity(), handler, new ArrayList<>());
        listView.setAdapter(dynamicAdapter);
    }

    /**
     * Pull to refresh: any load-more spinner is closed first, then page 1 is requested with count
     * 3 under code 0x72, which replaces the whole list.
     */
    HomeListView.OnRefreshListener refreshListener = new HomeListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            listView.onLoadMoreComplete();
            requestHomeList(1, 3, 0x72);
        }
    };

    /**
     * Load more: the refresh spinner is closed first. With no data loaded yet it asks for page 1
     * instead; with no more pages it stops with a toast; otherwise it requests
     * dynamicList.getNextPage() under 0x73.
     */
    HomeListView.OnLoadListener loadMoreListener = new HomeListView.OnLoadListener() {
        @Override
        public void onLoadMore() {
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            listView.onRefreshComplete();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                if (firstPage){
                    requestHomeList(1, 3, 0x72);
                } else {
                    if (!dynamicList.hasMore()) {
                        showToast(StringCrypt.decrypt(""));
                        listView.onLoadMoreComplete();
                        return;
                    }
                    requestHomeList(dynamicList.getNextPage(), 3, 0x73);
                }

            } else {
                // Offline, the spinner closes and a toast shows after 500 ms rather than at once.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        listView.onLoadMoreComplete();
                        showToast(StringCrypt.decrypt(""));
                    }
                }, 500);
            }
        }
    };

    private Animation fadeAnimation;
    private ImageView publishButton;
    /**
     * Tracks scroll direction from the first visible child: index changes count as whole steps,
     * and within one index the child's screen position decides the direction.
     */
    private PLA_AbsListView.OnScrollListener scrollListener = new PLA_AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

        }

        // Values from the previous onScroll call; scrollDelta counts net steps in one direction.
        private int lastFirstVisible = 0, lastFirstTop = 0;
        private boolean scrollingUp = false;
        private int scrollDelta = 0;

        @Override
        public void onScroll(PLA_AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (view.getChildCount() > 0) {
                View firstView = view.getChildAt(0);
                if (null != firstView) {
                    boolean isUp = true;
                    int top[] = new int[2];
                    firstView.getLocationOnScreen(top);
                    // A higher first index means the content moved up; in that case isUp stays
                    // true.
                    if (firstVisibleItem != lastFirstVisible) {
                        if (firstVisibleItem > lastFirstVisible) {
                            scrollDelta++;
                        } else {
                            scrollDelta--;
                            isUp = false;
                        }
                        lastFirstTop = top[1];
                        lastFirstVisible = firstVisibleItem;
                    } else {
                        if (lastFirstTop > top[1]) {
                            scrollDelta++;
                        } else if (lastFirstTop < top[1]) {
                            scrollDelta--;
                            isUp = false;
                        } else {
                            isUp = false;
                        }
                        lastFirstTop = top[1];
                    }
                    // The button changes only after a net of three steps one way, and only when
                    // the direction differs from the last one applied. Example: three upward steps
                    // bring scrollDelta to 3, it resets to 0 and updatePublishButton(true) runs
                    // once.
                    if (Math.abs(scrollDelta) > 2) {
                        scrollDelta = 0;
                        if (scrollingUp != isUp) {
                            updatePublishButton(isUp);
                            scrollingUp = isUp;
                        }
                    }
                }
            }
        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Notice tap: clickType 1 opens the notice URL in the embedded page and 2 does
                // nothing. Any other type, or no notice, falls through to the VIP page for users
                // who are not VIP.
                case R.id.yh_home_header_notice_ll:
                    if (home != null && home.getNotice() != null) {
                        int clickType = home.getNotice().getClickType();
                        if (clickType == 1) {
                            startActivityWithTwoExtras(EmbedHtmlActivity.class, StringCrypt.decrypt(""), home.getNotice().getUrl(), StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                            return;
                        } else if (clickType == 2) {
                            return;
                        }
                    }
                    if (MyApplication.userDataConfig == null || !MyApplication.userDataConfig.isVip() ) {
                        // 开通会员
                        startActivityWithExtraNoFlags(VipActivity.class,
                                StringCrypt.decrypt(""), StringCrypt.decrypt(""));

                    }
                    break;
                case R.id.yh_newhome_back_top_iv: //返回顶部
                    // Taps closer together than 500 ms are ignored; the running fling is stopped
                    // first so it cannot carry the list away from the top again.
                    if (CommonUtils.isDebounceOver(500)) {
                        CommonUtils.stopPlaListViewFling(listView);
                        listView.moveToPosition(0, 0);
                    }
                    break;
                case R.id.yh_base_home_first_public_img: //发布动态
                    startActivityWithExtraNoFlags(PublishDynamicActivity.class,
                        StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    break;
            }
        }
    };
    /**
     * True until a first page has arrived or been read from the cache; while true, load more asks
     * for page 1.
     */
    private boolean firstPage = true;

    /**
     * The argument is used as the source of the blurred image shown over the banner; onStay binds
     * the manager and shows that overlay, and onExit only dismisses.
     */
    private void showPayDialog(String inviteUserId) {
        PayPromptDialog dialog = new PayPromptDialog(getContext(), 3);
        dialog.setListener(new PayPromptDialog.PayPromptListener() {
            @Override
            public void onExit() {
                dialog.dismiss();
            }

            @Override
            public void onStay() {
                HomeFragmentManager.bind(getContext(), HomeFragment.this);
                adClickView.setVisibility(View.VISIBLE);
                // The overlay is shown with no click listener.
                adClickView.setOnClickListener(null);
                loadAdImage(adImage, Uri.parse(CommonUtils.validatePrefix(inviteUserId)));
                adProgressText.setText(StringCrypt.decrypt(""));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fresco runs the postprocessor on the decoded bitmap before display, passing it to
     * ImageUtils.blur with 16 and true; reusing the old controller lets the view swap images
     * without building a new pipeline.
     */
    public void loadAdImage(SimpleDraweeView simpleDraweeView, Uri imageUrl) {
        BasePostprocessor basePostprocessor = new BasePostprocessor() {
            @Override
            public String getName() {
                return StringCrypt.decrypt("");
            }

            @Override
            public void process(Bitmap bitmap) {
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                ImageUtils.blur(bitmap, 16, true);
            }
        };
        ImageRequest imageRequest =
            ImageRequestBuilder.newBuilderWithSource(imageUrl)
                .setPostprocessor(basePostprocessor)
                .build();
        simpleDraweeView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(simpleDraweeView.getController()).build());
    }

    private List<Topic> topicList = new ArrayList<>();
    private HomeDynamicList dynamicList = new HomeDynamicList();

    /**
     * Shows the cached Home at once when there is one, then on first creation requests page 1 with
     * count 5 under 0x72 after 300 ms.
     */
    private void loadHomeData() {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        homeCache = new ObjectCache<>();
        home = homeCache.get(StringCrypt.decrypt(""));
        if (home != null) {
            hasCachedHome = true;
            setupNotice();
            if (home.getTopics() != null){
                setupTopics();
            }
            if(home.getAds() != null){
                setupAds();
            }
            // A cached list with dynamics clears firstPage, so load more goes on from the cached
            // page rather than page 1.
            dynamicList = home.getDynamicList();
            if(dynamicList != null && dynamicList.getDynamics() != null){
                firstPage = false;
                dynamicAdapter.setDynamics(dynamicList.getDynamics());
                listView.onScrollListener = scrollListener;
            }
        }
        if (isFirstCreate) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    requestHomeList(1, 5, 0x72);
                }
            }, 300);
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * The first argument is a page number: 1 for the first page, or dynamicList.getNextPage() when
     * loading more.
     */
    private void requestHomeList(int mode, int count, int requestCode) {
       RequestFactory.buildStatsRequest(mode, count).execute(self(), requestCode);

    }

    /**
     * Finds the banner views in the header, sizes them to a 720:540 ratio of the screen width and
     * hides them until setupAds decides.
     */
    private void initAdViews() {
        adPager = (ViewPager) headerView.findViewById(R.id.yh_newhome_ad_rl);
        adDotsLayout = (LinearLayout) headerView.findViewById(R.id.yh_newhome_aads_ly);
        adClickView = (RelativeLayout) headerView.findViewById(R.id.yh_newhome_ad_click_view);
        adImage = (SimpleDraweeView) headerView.findViewById(R.id.yh_newhome_ad_click_view_sv);
        adProgress = (ProgressBar) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress);
        adProgressText = (TextView) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress_tv);

        // Multiplied before dividing so integer math keeps precision; with a screen width of 1080
        // the height is 540 * 1080 / 720 = 810.
        int height = 540 * MyApplication.deviceInfo.screenWidth / 720;
        ViewGroup.LayoutParams adClickViewParams = adClickView.getLayoutParams();
        adImage.getLayoutParams().height = height;
        adClickViewParams.height = height;
        adPager.getLayoutParams().height = height;

        adClickView.setVisibility(View.GONE);
        adPager.setVisibility(View.GONE);
        adDotsLayout.setVisibility(View.GONE);
    }

    @Override
    public void cacheHomeResponse(JsonResponse response, int requestCode) {
        JSONObject responseObject = response.getJson();
        switch (requestCode) {
            case 0x72:
                int result = responseObject.optInt(StringCrypt.decrypt(""));
                if (result == 0) {
                    home = ResponseParser.parseHome(responseObject);
                    ObjectCache.putAsync(StringCrypt.decrypt(""), home);
                }
                break;
        }
    }

    @Override
    public void onResponse(JsonResponse response, int requestCode) {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        JSONObject responseObject = response.getJson();
        switch (requestCode) {
            // The home used here is the one cacheHomeResponse parsed from a successful 0x72
            // response; this branch does not parse the body itself. The list is replaced whole and
            // positions restart at 0.
            case 0x72:
                nullText.setVisibility(View.GONE);
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                if (responseObject.optInt(StringCrypt.decrypt("")) == 0) {
                    firstPage = false;
                    setupNotice();
                    setupTopics();
                    setupAds();
                    dynamicList = home.getDynamicList();
                    dynamicAdapter.setDynamics(dynamicList.getDynamics());
                    listView.onScrollListener = scrollListener;
                    assignPositions(dynamicList.getDynamics());
                } else {
                    showToast(responseObject.optString(StringCrypt.decrypt("")));
                }
                break;
            // The next page is parsed into a local Home and appended to the current list; hasMore
            // and the cursor come from the new page, so the next load-more asks for the page after
            // it.
            case 0x73: //加载更多
                listView.onLoadMoreComplete();
                if (responseObject.optInt(StringCrypt.decrypt("")) == 0) {
                    Home home = ResponseParser.parseHome(responseObject);
                    HomeDynamicList olderDynamicList = home.getDynamicList();
                    dynamicList.getDynamics().addAll(olderDynamicList.getDynamics());
                    dynamicList.setHasMore(olderDynamicList.hasMore());
                    dynamicList.setCursor(olderDynamicList.getCursor());
                    dynamicAdapter.setDynamics(dynamicList.getDynamics());
                    assignPositions(dynamicList.getDynamics());
                } else {
                    showToast(responseObject.optString(StringCrypt.decrypt("")));
                }
                break;
            // Greet result: on success the greeting is sent as a chat message, which later posts
            // 0x2c0 to the handler, and the row's friend count is set to 0.
            case 0x76:
                dismissLoading();
                if (responseObject.optInt(StringCrypt.decrypt("")) == 0) {
                    showToast(StringCrypt.decrypt(""));
                    greet = ResponseParser.parseGreet(responseObject);
                    RongMessageHelper.sendTextMessage(greet.getContent(), "" + currentDynamic.getUser().getUserId().longValue(), greet.getMessage(), handler, 0x2c0);
                    AnalyticsEvents.trackEvent43();
                    currentDynamic.getUser().setFriendCount(0);
                    dynamicAdapter.notifyDataSetChanged();
                } else {
                    showToast(responseObject.optString(StringCrypt.decrypt("")));
                }
                break;
        }
    }

    /**
     * Gives each dynamic its list index as a long position; it runs on the whole list after every
     * replace or append, so positions stay 0..n-1.
     */
    private void assignPositions(List<Dynamic> dynamics){
        for(int i = 0; i<dynamics.size(); i++){
            dynamics.get(i).setPosition((long) i);
        }
    }

    /**
     * Closes both spinners so neither keeps running after a failed request, then lets the base
     * class handle the error.
     */
    @Override
    public void onNetworkError(int requestCode) {
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        super.onNetworkError(requestCode);
    }

    /**
     * Builds the banner. VIP users see none; otherwise adMode and each ad's sort decide who sees
     * it: 0 for everyone, 1 only without a VIP level, 2 only with one.
     */
    private void setupAds(){
        if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isVip()) {
            adPager.setVisibility(View.GONE);
            adDotsLayout.setVisibility(View.GONE);
        } else
        if(home.getAdMode() == 0 || (home.getAdMode() == 1 && !MyApplication.hasVipLevel()) || (home.getAdMode() == 2 && MyApplication.hasVipLevel())){
            List<Ad> visibleAds = new ArrayList<>();
            for(int i = 0; i<home.getAds().size(); i++){
                Ad ad = home.getAds().get(i);
                if (ad.getSort() == 0 || (ad.getSort() == 1 && !MyApplication.hasVipLevel())
                    || (ad.getSort() == 2 && MyApplication.hasVipLevel())) {
                    // A type 18 ad is dropped when its package is already installed.
                    if (ad.getType() != 18 || !AppUtils.isPackageInstalled(getContext(), ad.getContent())) {
                        // Each shown ad is copied field by field into a new Ad, so the banner
                        // holds its own objects and not those in home.
                        Ad noCacheAd = new Ad();
                        noCacheAd.setType(ad.getType());
                        noCacheAd.setImageUrl(ad.getImageUrl());
                        noCacheAd.setContent(ad.getContent());
                        noCacheAd.setStatus(ad.getStatus());
                        noCacheAd.setTitle(ad.getTitle());
                        noCacheAd.setSort(ad.getSort());
                        visibleAds.add(noCacheAd);
                    }
                }
            }
            if(!visibleAds.isEmpty()){
                adPager.setVisibility(View.VISIBLE);
                adDotsLayout.setVisibility(View.VISIBLE);
                int count = visibleAds.size();
                // One dot per real ad; the dots are made before the wrap copies are added, so
                // their count stays the real count.
                List<ImageView> dotViews = createDots(count, adDotsLayout);

                // With more than one ad the list gets a copy of the last ad in front and of the
                // first at the end. Example: a, b, c becomes c, a, b, c, a, and paging starts at
                // index 1, the real a.
                if (count > 1) {
                    autoScroll = true;
                    // wrap-around copies of the last and first ad for endless paging
                    Ad cache = visibleAds.get(0);
                    visibleAds.add(0, visibleAds.get(count-1));
                    visibleAds.add(cache);
                    handler.removeMessages(scrollMessageWhat);
                    handler.sendEmptyMessageDelayed(scrollMessageWhat,5000);
                } else {
                    autoScroll = false;
                }
                adAdapter = new AdPagerAdapter(getActivity(), handler, visibleAds);
                adPager.setAdapter(adAdapter);
                adPager.setCurrentItem(autoScroll ? 1 : 0);
                adPager.addOnPageChangeListener(new AdPageListener(visibleAds.size(), dotViews));
            } else {
                adPager.setVisibility(View.GONE);
                adDotsLayout.setVisibility(View.GONE);
            }
        } else{
            adPager.setVisibility(View.GONE);
            adDotsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the selected page to its real ad when the list has wrap copies, highlights the matching
     * dot and jumps to the real page once paging stops.
     */
    class AdPageListener implements ViewPager.OnPageChangeListener {
        /**
         * The page count after padding; with three ads it is 5.
         */
        private int pageCount;
        private int currentPage;
        private List<ImageView> dotViews;

        public AdPageListener(int pageCount, List<ImageView> dotViews) {
            this.pageCount = pageCount;
            this.dotViews = dotViews;
        }

        @Override
        public void onPageSelected(int i) {
            // With wrap copies, page 0 maps to pageCount - 2 and the last page maps to 1. Example
            // with pageCount 5: page 0 becomes 3 (real c), page 4 becomes 1 (real a), pages 1 to 3
            // stay as they are.
            int k = autoScroll ? i < 1 ? pageCount - 2 : i > pageCount - 2 ? 1 : i : i;
            currentPage = k;
            // Wrapped pages start at 1, so one is subtracted to reach the dot index 0..count-1.
            int index = autoScroll ? k - 1 : k;
            dotViews.get(index).setImageResource(R.drawable.home_dot_focused);
            for (int i1 = 0; i1 < dotViews.size(); i1 ++) {
                if (i1 != index) {
                    dotViews.get(i1).setImageResource(R.drawable.home_dot_normal);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // Once the swipe settles, it jumps without animation from a wrap copy to the real
            // page, so the banner can go on paging past either end.
            if(arg0 == ViewPager.SCROLL_STATE_IDLE){
                adPager.setCurrentItem(currentPage, false);
            }
        }
    }

    /**
     * Keeps the server's topics in topics, leaving out the first one when it has a link URL.
     */
    private void setupTopics() {
        boolean hasLinkTopic = false;
        topicList = home.getTopics();
        List<Topic> cacheTopicList = new ArrayList<>();
        cacheTopicList.addAll(topicList);
        if (topicList.size() > 0) {
            String dateUrl = topicList.get(0).getLinkUrl();
            if(!TextUtils.isEmpty(dateUrl)){
                hasLinkTopic = true;
                cacheTopicList.remove(0);
            }
        }
        topics = new ArrayList<>();
        topics.addAll(cacheTopicList);
        if(hasLinkTopic){
            int mWid = screenInfo.screenWidth - screenInfo.dpToPx(16);
            int imgHeight = 176 * mWid / 718;
        }
    }

    /**
     * The notice text is set to scroll as a marquee without end; it has to be selected and
     * focusable for the marquee to run.
     */
    private void setupNotice() {
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        if (!TextUtils.isEmpty(home.getNotice().getText())) {
            noticeText.setText(home.getNotice().getText());
            noticeLayout.setVisibility(View.GONE);
            noticeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            noticeText.setMarqueeRepeatLimit(-1);
            noticeText.setFocusable(true);
            noticeText.setFocusableInTouchMode(true);
            noticeText.setSelected(true);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the layout and adds dotCount square dots 7 dp wide, with the first one marked
     * focused, and returns them in order for AdPageListener.
     */
    private List<ImageView> createDots(int dotCount, LinearLayout layout){
        List<ImageView> dots = new ArrayList<>();
        layout.removeAllViews();
        int size = MyApplication.deviceInfo.dpToPx(7);
        for(int i = 0; i<dotCount; i++){
            ImageView dot = new ImageView(getActivity());
            if(i == 0){
                dot.setImageResource(R.drawable.home_dot_focused);
            } else{
                dot.setImageResource(R.drawable.home_dot_normal);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are in pixels, not dp.
            params.setMargins(8, 0, 8, 0);
            params.width = size;
            params.height = size;
            dot.setLayoutParams(params);
            layout.addView(dot);
            dots.add(dot);
        }
        return dots;
    }


    /**
     * True starts the fade-out on the publish button; false stops any running fade and shows the
     * button.
     */
    private void updatePublishButton(boolean b) {
        Logger.log(StringCrypt.decrypt(""), b ? StringCrypt.decrypt("") : StringCrypt.decrypt(""));
        if (b) {
            showPublishButton();
        } else {
            hidePublishButton();
        }
    }

    /**
     * Shared with the fade listener: animating is true while the fade runs, and animationCancelled
     * stops its end step from hiding the button.
     */
    private boolean animating = false, animationCancelled = false;

    /**
     * Clearing a running animation ends it, so the flag is set first to keep onAnimationEnd from
     * setting the button to GONE.
     */
    private void hidePublishButton() {
        if (animating) {
            animationCancelled = true;
            publishButton.clearAnimation();
        }
        publishButton.setVisibility(View.VISIBLE);
    }

    private void showPublishButton() {
        publishButton.startAnimation(fadeAnimation);
    }

    /**
     * A 500 ms fade from full to no opacity; only when it ends without being cancelled is the
     * button set to GONE, so it stays out of the way and cannot be tapped.
     */
    private void initAnimation() {
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(500);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationCancelled = false;
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                if (!animationCancelled) {
                    publishButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Finds the views that are not in the banner and attaches the shared click listener; the
     * notice views come from headerView, so initListView has to have run.
     */
    private void initViews() {
        backTopView = (ImageView) rootView.findViewById(R.id.yh_newhome_back_top_iv);
        nullText = (TextView) rootView.findViewById(R.id.yh_newhome_null_tx);
        noticeText = (TextView) headerView.findViewById(R.id.yh_home_header_notice_tx);
        noticeLayout = (LinearLayout) headerView.findViewById(R.id.yh_home_header_notice_ll);
        noticeLayout.setOnClickListener(clickListener);
        screenInfo = MyApplication.deviceInfo;
        backTopView.setOnClickListener(clickListener);
        publishButton = (ImageView) rootView.findViewById(R.id.yh_base_home_first_public_img);
        publishButton.setOnClickListener(clickListener);
    }

    /**
     * Sends the greeting request for currentDynamic's author under code 0x76, with a loading
     * dialog that the 0x76 branch of onResponse dismisses; nothing happens when the dynamic has no
     * user.
     */
    protected void sendGreet() {
        if (currentDynamic.getUser() != null) {
            showLoading(null);
            RequestFactory.buildStringStringIntRequest("" + currentDynamic.getUser().getUserId().longValue(), "" + currentDynamic.getUser().getUserType().intValue(), currentDynamic.getUser().getFriendCount().intValue())
                    .execute(self(), 0x76, StringCrypt.decrypt(""));
        }
    }

    /**
     * A RESULT_OK from the detail screen opened under code 201 sets the friend count of the
     * clicked row's author to 0 and redraws the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + requestCode+ StringCrypt.decrypt("") + resultCode);
        if(resultCode == Activity.RESULT_OK && requestCode == this.requestCode){
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            Dynamic localDynamic = dynamicList.getDynamics().get(clickedPosition);
            localDynamic.getUser().setFriendCount(0);
            dynamicAdapter.setDynamics(dynamicList.getDynamics());
        }
    }

}
