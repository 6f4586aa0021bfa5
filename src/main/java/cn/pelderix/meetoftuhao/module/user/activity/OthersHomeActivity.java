/*
 * Shows another user's profile page and handles what a viewer can do there: follow, block or
 * report, say hello, open a chat or start a voice call. onCreate reads the target id from
 * PrefsHelper and sends request 111. Replies to the requests this screen sends come back through
 * onResponse, which switches on the request code, updates personalHome, user or the tab lists, and
 * calls refreshView. refreshView fills the header, installs or refreshes a four-page
 * HomePagerAdapter whose pages bind themselves from the same fields, and asks RongIM for recent
 * messages to set the say-hello button. Greetings and follow-up messages go out through RongIM,
 * and block, unblock and greet results are gathered in resultIntent for finish.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.db.UserInfoCache;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallControl;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.view.DeductionDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.view.FcoinPromptDialog;
import cn.pelderix.meetoftuhao.module.user.view.ContentViewPager;
import cn.pelderix.meetoftuhao.module.user.view.PagerSlidingTabStrip;
import cn.pelderix.meetoftuhao.module.user.view.StickLayout;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsEvents;
import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.listener.DebouncedClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OthersHomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        StickLayout.OnScrollChangeListener {

    /**
     * Starts as an empty PersonalHome, so the null checks in click handlers and the adapter pass
     * before loading. Response 111 replaces it with the parsed profile, and later responses change
     * its follow, block and coin fields in place.
     */
    private PersonalHome personalHome = new PersonalHome();
    /**
     * Id of the profile being shown, read from PrefsHelper in onCreate. It is used for follow,
     * block, report and navigation requests and as the key for the RongIM user info cache; it may
     * be null.
     */
    private Long userId;
    /**
     * Null until response 111 arrives. refreshView and the RongIM helpers depend on it, so
     * refreshView does nothing while it is null.
     */
    private User user;
    private ContentViewPager contentViewPager;
    // Views used to enter chat
    private TextView voiceCallButton;
    private FrameLayout sayHelloLayout;
    private TextView sayHelloText;
    private View sendMessageLayout;
    private TextView sendMessageText;
    private LinearLayout psTitleLayout;
    private FrameLayout viewPagerContainer;

    /**
     * Conversation settings loaded from RongMessageHelper in the send callbacks; replaced with a
     * new empty map when nothing is stored.
     */
    private ConcurrentHashMap<String, Object> chatInfoMap;
    private ObjectCache<ConcurrentHashMap<String, Object>> chatInfoHolder = new ObjectCache<>();
    private Handler messageHandler;
    /**
     * Read in the 119 success branch, where true triggers EventTracker.trackSimpleEvent.
     */
    private boolean showDateTips = true;
    /**
     * Deduction dialog; while it is showing, onResume recomputes its amounts and the 119 success
     * branch dismisses it.
     */
    private DeductionDialog deductionDialog;
    /**
     * Whole-number amounts behind the deduction dialog: balanceAmount is the truncated date coin
     * balance, deductionUnit the amount the checkbox subtracts, and deductibleAmount what remains
     * after the checkbox state is applied.
     */
    private long deductibleAmount;
    private long balanceAmount;
    private long deductionUnit;
    private long deductedAmount;

    /**
     * Call session data parsed in response 110 or 331; the 331 branch passes it to
     * ChatSingleCallActivity.
     */
    private Agora agora;

    // Data
    private int wantGoRequestType;
    /**
     * Full lists for the tabs, each null until its reply (120, 121 or 122) arrives; while a list
     * is null, its tab shows only the single latest item held in personalHome.
     */
    private PageList<Dynamic> dynamicPageList;
    private Vector<WantGo> wantGoList;
    private PageList<AppointmentMessage> appointmentPageList;

    // Category ID -> coorresponding color ID
    private HashMap<Integer, Integer> dateTypeColors;

    // For dynamic tab
    private LinearLayout dynamicContentLayout;
    /**
     * Views of the dynamic page, looked up again each time the adapter instantiates page 3.
     */
    private LinearLayout noDynamicLayout;
    private View dynamicMoreView;
    /**
     * Set once the full dynamic list has been turned into rows, so later rebinds of the cached
     * page keep those rows instead of rebuilding them; dateLoaded and wantGoLoaded do the same for
     * pages 1 and 2.
     */
    private boolean dynamicLoaded;

    // For date tab
    private RelativeLayout dateLayout;
    private LinearLayout dateContentLayout;
    private View dateMoreView;
    private LinearLayout datePlaceholderLayout;
    private boolean dateLoaded;

    // For want-go tab
    private LinearLayout wantGoContentLayout;
    private LinearLayout noWantGoLayout;
    private View wantGoMoreView;
    private boolean wantGoLoaded;

    // For personal tab
    private TextView userIdText;
    private TextView heightWeightText;
    private TextView maritalStatusText;
    private TextView occupationText;

    /**
     * Picture wall views belong to page 0 and are assigned in instantiateItem, so they stay null
     * until the adapter first builds that page.
     */
    private RelativeLayout picWallPlaceholderLayout;
    private LinearLayout picWallLayout;
    private SimpleDraweeView picImage1;
    private ImageView picPlayImage1;
    private SimpleDraweeView picImage2;
    private ImageView picPlayImage2;
    private SimpleDraweeView picImage3;
    private ImageView picPlayImage3;

    /**
     * Sticky scroll container; its callbacks arrive in onScrollChanged and onStickyStateChanged.
     */
    private StickLayout stickLayout;

    /**
     * Two alternative headers, each with its own more-menu anchor; onStickyStateChanged switches
     * which one is visible.
     */
    private View titleBar1;
    private View titleBar2;
    private View actionLayout;
    private View backLayout;
    private View moreImageLayout1;
    private View moreImageLayout2;
    private TextView nicknameText1;
    private TextView nicknameText2;
    private SimpleDraweeView headImage1;
    private SimpleDraweeView headImage2;
    private TextView manText;
    private TextView womanText;
    private TextView followsCountText;
    private View followsLayout;
    private View fansLayout;
    private TextView fansCountText;

    private TextView signatureText;
    private TextView attendText;
    private TextView creditText;
    private TextView temperamentText;
    private TextView constellationText;

    private PagerSlidingTabStrip tabStrip;

    /**
     * Collects boolean flags from the block, unblock and greet responses; finish hands it back
     * with RESULT_OK only when one of the two flags it checks is true.
     */
    Intent resultIntent = new Intent();

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Forces a new measure and layout pass on the pager after each page change.
        contentViewPager.requestLayout();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onScrollChanged(StickLayout sl, View top, int l, int t, int oldl, int oldt, int dt) {
    }

    /**
     * Swaps the two title bars when the sticky state flips. The visibility check skips the swap
     * when the bars already match the state, so repeated callbacks with the same value change
     * nothing.
     */
    @Override
    public void onStickyStateChanged(boolean sticky) {
        if (sticky) {
            if (titleBar2.getVisibility() == View.GONE) {
                titleBar1.setVisibility(View.GONE);
                titleBar2.setVisibility(View.VISIBLE);
            }
        } else {
            if (titleBar2.getVisibility() == View.VISIBLE) {
                titleBar1.setVisibility(View.VISIBLE);
                titleBar2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Decides where the viewer goes before loading anything. With no logged-in user it hands off
     * to IntentUtils.startActivityOrLogin and closes; when the stored id is the viewer's own, it
     * opens MeHomeActivity instead. Otherwise it prepares views and colors, shows a loading dialog
     * and sends request 111, whose reply fills the page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_others_home);
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivityOrLogin(getSelf(), OthersHomeActivity.class);
            finish();
        } else {
            // The target id comes from PrefsHelper, the same channel this class writes with
            // putLong before it launches other screens about this user.
            userId = PrefsHelper.getLong2(StringCrypt.decrypt(""));
            // Comparing longValue() avoids comparing two Long objects by reference.
            if (userId != null && MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
                launch(MeHomeActivity.class);
                finish();
            } else {
                // MallHandler answers message 33 by opening the mall for this user.
                messageHandler = new MallHandler();
                initViews();
                initDateTypeColors();
                showLoadingDialog(null);
                RequestFactory.buildLongRequest(userId).send(getSelf(), 111,
                        StringCrypt.decrypt("") + MyApplication.getCurrentUserId());

                // user is still null at this point, so this call returns without drawing; the page
                // is filled in the 111 branch of onResponse.
                refreshView();
                AnalyticsEvents.trackEvent04();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
        // A deduction dialog that is still showing is recomputed on return, so its numbers reflect
        // personalHome and the current user as they are now.
        if (deductionDialog != null && deductionDialog.isShowing()) {
            refreshDeduction();
        }
    }

    /**
     * Merges goods chosen in the mall, opened through MallHandler, into the gift icons and gift
     * count of this profile, then redraws.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Merge gifts sent from the mall into the shown gift icons
        if (personalHome != null) {
            // MallHandler sets loginUser to this profile's user and empties goodsList before it
            // launches the mall. The merge runs only when goods were added in the meantime and
            // loginUser still names this profile.
            if (MyApplication.goodsList != null && MyApplication.goodsList.size() > 0
                    && MyApplication.loginUser != null) {
                if (userId != null && userId.longValue() == MyApplication.loginUser.getUserId().longValue()) {
                    List<String> listN = new ArrayList<String>();

                    // Walks goodsList from its end, so the last item added comes first: goods A,
                    // B, C with existing icons X, Y give C, B, A, X, Y.
                    for (int i = 0; i < MyApplication.goodsList.size(); i++) {
                        listN.add(MyApplication.goodsList.get(MyApplication.goodsList.size() - 1 - i).getIconUrl());
                    }

                    if (personalHome.getGiftIcons() != null && personalHome.getGiftIcons().length > 0) {
                        for (int i = 0; i < personalHome.getGiftIcons().length; i++) {
                            listN.add(personalHome.getGiftIcons()[i]);
                        }
                    }

                    String[] resultA = new String[listN.size()];
                    for (int i = 0; i < listN.size(); i++) {
                        resultA[i] = listN.get(i);
                    }

                    personalHome.setGiftIcons(resultA);
                    // The gift count rises by the number of new goods; a count of 4 with 3 goods
                    // becomes 7.
                    personalHome.setGiftCount(personalHome.getGiftCount().intValue() + MyApplication.goodsList.size());
                    // Clearing both globals makes the merge run once per mall visit; a later
                    // restart finds goodsList empty and skips it.
                    MyApplication.loginUser = null;
                    MyApplication.goodsList = new Vector<>();
                    refreshView();
                }
            }

        }
    }

    /**
     * Builds a new focusable drop-down menu each time it is shown, with a block-or-unblock entry
     * and a report entry. It requires personalHome.getBlockState() to be non-null, which both
     * callers in onClick check first.
     */
    private PopupWindow createMorePopup() {
        View contentView = LayoutInflater.from(getSelf()).inflate(R.layout.yh_user_othershome_pop, null, false);
        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView blockText = null;
        LinearLayout blockLayout = null;
        LinearLayout reportLayout = null;

        blockLayout = (LinearLayout) contentView.findViewById(R.id.user_othershome_pop_block_ll);
        reportLayout = (LinearLayout) contentView.findViewById(R.id.user_othershome_pop_report_ll);
        blockText = (TextView) contentView.findViewById(R.id.user_othershome_pop_block_tx);

        // Block state 0 gets one label and any other value gets the other, matching the request
        // the block entry sends below.
        if (personalHome.getBlockState().intValue() == 0) {
            blockText.setText(StringCrypt.decrypt(""));
        } else {
            blockText.setText(StringCrypt.decrypt(""));
        }

        // A background drawable on the popup lets it close on outside touches and the back key on
        // older platform releases.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        blockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // State 0 sends request 115, whose success sets the state to 1; any other value
                // sends 116, whose success sets it back to 0.
                if (personalHome.getBlockState().intValue() == 0) {
                    showLoadingDialog(StringCrypt.decrypt(""));
                    RequestFactory.buildZeroStatusRequest(userId.longValue()).send(getSelf(), 115,
                            StringCrypt.decrypt(""));
                } else {
                    showLoadingDialog(StringCrypt.decrypt(""));
                    RequestFactory.buildOneStatusRequest(userId.longValue()).send(getSelf(), 116,
                            StringCrypt.decrypt(""));
                }

            }
        });

        // Report sends request 117; its reply only shows a toast.
        reportLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                showLoadingDialog(StringCrypt.decrypt(""));
                RequestFactory.buildCommandRequest(userId.longValue()).send(getSelf(), 117,
                        StringCrypt.decrypt(""));

            }
        });
        return popup;
    }

    /**
     * Binds the header, tab strip, pager and chat bar views and registers click and scroll
     * listeners. It must run before refreshView or any response handling, because those use these
     * fields without null checks.
     */
    private void initViews() {
        stickLayout = (StickLayout) findViewById(R.id.user_others_home_sl);

        titleBar1 = findViewById(R.id.user_others_home_top_main_title1);
        titleBar2 = findViewById(R.id.user_others_home_top_main_title2);
        actionLayout = findViewById(R.id.user_others_home_action_ly1);
        backLayout = findViewById(R.id.user_others_home_back_ly1);
        moreImageLayout1 = findViewById(R.id.user_others_home_top_main_more_img_rl1);
        moreImageLayout2 = findViewById(R.id.user_others_home_top_main_more_img_rl2);
        nicknameText1 = (TextView) findViewById(R.id.user_others_home_nickname_tx1);
        nicknameText2 = (TextView) findViewById(R.id.user_others_home_nickname_tx2);
        headImage1 = (SimpleDraweeView) findViewById(R.id.user_others_home_personal_detail_head_iv1);
        headImage2 = (SimpleDraweeView) findViewById(R.id.user_others_home_personal_detail_head_iv2);
        manText = (TextView) findViewById(R.id.user_others_home_man_ly1);
        womanText = (TextView) findViewById(R.id.user_others_home_woman_ly1);

        followsCountText = (TextView) findViewById(R.id.user_others_home_follows_no_tx);
        fansCountText = (TextView) findViewById(R.id.user_others_home_fans_no_tx);
        fansLayout = findViewById(R.id.user_others_home_fans_ly);
        followsLayout = findViewById(R.id.user_others_home_follows_ly);

        signatureText = (TextView) findViewById(R.id.user_others_home_signature_tx);
        attendText = (TextView) findViewById(R.id.user_others_home_attend_img);
        creditText = (TextView) findViewById(R.id.user_others_home_credit_tx);
        temperamentText = (TextView) findViewById(R.id.user_others_home_temperament_tx);
        constellationText = (TextView) findViewById(R.id.user_others_home_constellation_tx);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.user_others_home_psts);

        contentViewPager = (ContentViewPager) findViewById(R.id.user_others_home_vp);
        voiceCallButton = (TextView) findViewById(R.id.user_others_home_chat_voice_call_ll);
        sayHelloLayout = (FrameLayout) findViewById(R.id.user_others_home_chat_say_hello_ly);
        sayHelloText = (TextView) findViewById(R.id.user_others_home_chat_say_hello_tv);
        sendMessageLayout = findViewById(R.id.user_others_home_chat_send_message_ly);
        sendMessageText = (TextView) findViewById(R.id.user_others_home_chat_send_message_tv);

        psTitleLayout = (LinearLayout) findViewById(R.id.user_others_home_psts_title);
        viewPagerContainer = (FrameLayout) findViewById(R.id.user_others_home_vp_ll);

        // With four pages, a limit of 3 keeps every page alive from any position; from page 0,
        // pages 1 to 3 stay loaded, so normal swiping does not tear down cached pages.
        contentViewPager.setOffscreenPageLimit(3);
        contentViewPager.addOnPageChangeListener(this);

        stickLayout.setOnScrollChangeListener(this);
        backLayout.setOnClickListener(this);
        moreImageLayout1.setOnClickListener(this);
        moreImageLayout2.setOnClickListener(this);
        headImage1.setOnClickListener(this);
        attendText.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        followsLayout.setOnClickListener(this);

        // The three chat buttons reach onClick through DebouncedClickListener, created with this
        // activity and 1000; the other views register the activity directly.
        voiceCallButton.setOnClickListener(new DebouncedClickListener(this, 1000));
        sayHelloLayout.setOnClickListener(new DebouncedClickListener(this, 1000));
        sendMessageLayout.setOnClickListener(new DebouncedClickListener(this, 1000));
    }

    /**
     * Recomputes the deduction dialog from personalHome.getDateCoins(). The unit comes from
     * CommonUtils.clampToLimit and the balance from the formatted value cast to long. The
     * description shows ten times the unit next to the unit, for example 50 and 5. It then
     * reapplies the checkbox state kept in the check image's tag.
     */
    private void refreshDeduction() {
        deductionUnit = CommonUtils.clampToLimit(Double.valueOf(personalHome.getDateCoins()));
        // The cast drops any fraction left after formatting, so a formatted 12.8 becomes 12.
        balanceAmount = (long) Double.parseDouble(CommonUtils.formatDecimal(personalHome.getDateCoins()));
        deductionDialog.deductibleDescText.setText(CommonUtils.getFormattedString(getSelf(), new String[] { "" + (deductionUnit * 10L),
                "" + deductionUnit }, R.string.reply_date_deductible_desc));
        // Starts from the full balance; updateDeductionState subtracts the unit when the tag asks
        // for it.
        deductibleAmount = balanceAmount;
        deductionDialog.coinCountText.setText(CommonUtils.getFormattedString(getSelf(), new String[] { "" + balanceAmount },
                R.string.agree_date_novip_num));
        updateDeductionState(deductionDialog.deductionCheckImage.getTag());
    }

    /**
     * Applies one of two tag values. One keeps the whole balance and shows the empty box image;
     * the other subtracts deductionUnit and shows the checked box, so a balance of 50 with a unit
     * of 5 gives 50 or 45. A tag matching neither leaves deductibleAmount unchanged. The current
     * user's getDistance() value, formatted and truncated, is then compared with deductibleAmount
     * to hide or show the recharge hint, each case with its own button text and tag.
     */
    private void updateDeductionState(Object tag) {
        String selected = (String) tag;
        if (TextUtils.equals(selected, StringCrypt.decrypt(""))) {
            deductibleAmount = balanceAmount;
            deductedAmount = 0L;
            deductionDialog.deductionCheckImage.setImageResource(R.drawable.deduction_box);
            deductionDialog.payAmountText.setText(deductibleAmount + StringCrypt.decrypt(""));
        } else if (TextUtils.equals(selected, StringCrypt.decrypt(""))) {
            deductibleAmount = balanceAmount - deductionUnit;
            deductedAmount = deductionUnit;
            deductionDialog.deductionCheckImage.setImageResource(R.drawable.deduction_box_selct);
            deductionDialog.payAmountText.setText(deductibleAmount + StringCrypt.decrypt(""));
        }

        deductionDialog.payAmountText.setText(deductibleAmount + StringCrypt.decrypt(""));
        // Equality counts as enough: 45 against 45 hides the hint.
        if ((long) Double.parseDouble(CommonUtils.formatDecimal(MyApplication.currentUser.getDistance().doubleValue())) >= deductibleAmount) {
            deductionDialog.rechargeHintView.setVisibility(View.GONE);
            deductionDialog.actionButton.setText(StringCrypt.decrypt(""));
            deductionDialog.actionButton.setTag(StringCrypt.decrypt(""));
        } else {
            deductionDialog.rechargeHintView.setVisibility(View.VISIBLE);
            deductionDialog.actionButton.setText(StringCrypt.decrypt(""));
            deductionDialog.actionButton.setTag(StringCrypt.decrypt(""));
        }
    }

    /**
     * Single callback for the requests this screen sends, keyed by request code. The loading
     * dialog is dismissed first for every code. realcode is read once for the branches that test
     * it; the other branches read their status field themselves.
     */
    @Override
    public void onResponse(JsonResponse response, int requestCode) {
        super.onResponse(response, requestCode);
        dismissDialog();
        int realcode = response.getJsonObject().optInt(StringCrypt.decrypt(""));
        switch (requestCode) {
            // Call session lookup sent from the 331 failure branch; on status 0 the parsed Agora
            // replaces the field and its uid is logged.
            case 110:
                if (response.getJsonObject().optInt(StringCrypt.decrypt("")) == 0) {
                    agora = ResponseParser.parseAgoraWithId(response.getJsonObject());
                    String uid = agora.getUid();
                    Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + uid);
                }
                break;
            // Profile load. After parsing, a pair in which both the viewer and the target have
            // user type 1 gets a toast and the screen closes. Otherwise the user info is cached
            // for RongIM, the chat bar is set up and the page is drawn.
            case 111:
                if (realcode == 0) {
                    JSONObject jsonObject = response.getJsonObject();
                    personalHome = ResponseParser.parsePersonalHome(jsonObject);
                    user = personalHome.getUser();
                    if (MyApplication.currentUser.getUserType().intValue() == 1 && user.getUserType().intValue() == 1) {
                        showToast2(StringCrypt.decrypt(""));
                        finish();
                    } else {
                        // Caches the nickname and avatar under the target id string so RongIM
                        // screens can show them.
                        UserInfoCache.saveUserInfo(new UserInfo("" + userId, user.getNickname(), Uri.parse(user
                                .getAvatarUrl())));
                        updateCallButtons(personalHome.getBalance());
                        // Keeps the target's user type for the want-go screen launched from
                        // onClick.
                        wantGoRequestType = user.getUserType().intValue();
                        // The nested object is optional; without it, the redirect fields keep
                        // their parsed values.
                        JSONObject redirectObject = jsonObject.optJSONObject(StringCrypt.decrypt(""));
                        if (redirectObject != null) {
                            personalHome.setRedirectType(redirectObject.optInt(StringCrypt.decrypt("")));
                            personalHome.setRedirectCount(redirectObject.optInt(StringCrypt.decrypt("")));
                        }
                        refreshView();
                    }
                } else {
                    showToast2(response.getJsonObject().optString(StringCrypt.decrypt("")));
                }
                break;
            case 112:
                if (realcode == 0) {
                    showToast2(StringCrypt.decrypt(""));
                } else {
                    showToast2(response.getJsonObject().optString(StringCrypt.decrypt("")));
                }
                break;
            // Follow succeeded: the local fan count rises by one before the redraw, and after
            // refreshView has run the follow button is relabelled and disabled.
            case 113:
                if (realcode == 0) {
                    personalHome.setFollowState(1);
                    user.setFansCount(user.getFansCount().intValue() + 1);
                    refreshView();
                    showToast2(StringCrypt.decrypt(""));
                    attendText.setText(StringCrypt.decrypt(""));
                    attendText.setEnabled(false);
                } else {
                    showToast2(response.getJsonObject().optString(StringCrypt.decrypt("")));
                }
                break;
            // Unfollow mirrors 113: state 0, fan count minus one and a redraw, after which the
            // button text is set.
            case 114:
                if (realcode == 0) {
                    personalHome.setFollowState(0);
                    user.setFansCount(user.getFansCount().intValue() - 1);
                    refreshView();
                    showToast2(StringCrypt.decrypt(""));
                    attendText.setText(StringCrypt.decrypt(""));
                } else {
                    showToast2(response.getJsonObject().optString(StringCrypt.decrypt("")));
                }
                break;
            // Block succeeded (request 115): blockState becomes 1 so the popup offers the other
            // entry next time, and a false flag goes into resultIntent.
            case 115:
                if (realcode == 0) {
                    personalHome.setBlockState(1);
                    resultIntent.putExtra(StringCrypt.decrypt(""), false);
                    showToast2(StringCrypt.decrypt(""));
                } else {
                    showToast2(response.getJsonObject().optString(StringCrypt.decrypt("")));
                }
                break;

            // Unblock succeeded (request 116): blockState returns to 0 and a true flag goes into
            // resultIntent for finish to check.
            case 116:
                if (realcode == 0) {
                    personalHome.setBlockState(0);
                    resultIntent.putExtra(StringCrypt.decrypt(""), true);
                    showToast2(StringCrypt.decrypt(""));
                } else {
                    showToast2(response.getJsonObject().optString(StringCrypt.decrypt("")));
                }
                break;

            case 117:
                if (realcode == 0) {
                    showToast2(StringCrypt.decrypt(""));
                } else {
                    showToast2(response.getJsonObject().optString(StringCrypt.decrypt("")));
                }
                break;

            // Greeting allowed (request 118): a true flag is set for the caller, greetState is
            // reset to 0, and sendGreet sends the parsed Greet as a RongIM message.
            case 118:
                if (realcode == 0) {
                    resultIntent.putExtra(StringCrypt.decrypt(""), true);
                    user.setGreetState(0);
                    sendGreet(ResponseParser.parseGreet(response.getJsonObject()));
                    AnalyticsEvents.trackEvent43();
                } else {
                    showToast2(response.getJsonObject().optString(StringCrypt.decrypt("")));
                }
                break;

            case 119: {
                JSONObject json = response.getJsonObject();
                if (json.optInt(StringCrypt.decrypt("")) == 0) {
                    showToast2(StringCrypt.decrypt(""));
                    // On success the locally held coin values and balance drop to zero and the
                    // chat bar is refreshed with 0.
                    personalHome.setDeductionCoins(0L);
                    personalHome.setBalance(0L);
                    personalHome.setDateCoins(0.0);
                    updateCallButtons(0L);
                    if (deductionDialog != null && deductionDialog.isShowing()) {
                        deductionDialog.dismiss();
                    }
                    // The call counter in userDataConfig advances only when its limit is not -1; a
                    // count of 2 becomes 3.
                    if (MyApplication.userDataConfig.getCallTimesLimit() != -1) {
                        MyApplication.userDataConfig.setCallAmount(MyApplication.userDataConfig.getCallAmount() + 1);
                    }
                    if (showDateTips) {
                        EventTracker.trackSimpleEvent();
                    }
                    // Both location values from the reply are stored, and then onMainShown sends
                    // the follow-up text message.
                    MyApplication.updateLocation(json.optDouble(StringCrypt.decrypt("")),
                            json.optDouble(StringCrypt.decrypt("")));
                    onMainShown();
                } else {
                    showToast2(json.optString(StringCrypt.decrypt("")));
                }
                break;
            }
            // Full dynamic list arrived. Storing it and redrawing rebuilds page 3, because the
            // adapter re-instantiates every page after notifyDataSetChanged.
            case 120:
                if (response.getJsonObject().optInt(StringCrypt.decrypt("")) == 0) {
                    dynamicPageList = ResponseParser.parseDynamicPage2(response.getJsonObject());
                    refreshView();
                } else {
                    showToast2(response.getString(StringCrypt.decrypt("")));
                }
                break;
            case 121:
                // Want-go list, handled the same way for page 2.
                if (response.getJsonObject().optInt(StringCrypt.decrypt("")) == 0) {
                    wantGoList = ResponseParser.parseWantGoList(response.getJsonObject());
                    refreshView();
                } else {
                    showToast2(response.getString(StringCrypt.decrypt("")));
                }
                break;

            case 122:
                // Appointment list, handled the same way for page 1.
                if (response.getJsonObject().optInt(StringCrypt.decrypt("")) == 0) {
                    appointmentPageList = ResponseParser.parseAppointmentPage(response.getJsonObject());
                    refreshView();
                } else {
                    showToast2(response.getString(StringCrypt.decrypt("")));
                }
                break;
            // Voice call setup. Status 0 with a second field of 1 opens the call screen. Status 0
            // with any other value shows the server message, or a fixed text when that is empty. A
            // non-zero status shows a toast and requests the call session through code 110.
            case 331: {
                dismissDialog();
                JSONObject localJson = response.getJsonObject();
                if (localJson.optInt(StringCrypt.decrypt("")) == 0) {
                    if (localJson.optInt(StringCrypt.decrypt("")) == 1) {
                        AnalyticsEvents.trackEvent26();
                        agora = ResponseParser.parseAgora(response.getJsonObject());
                        // A reply whose callee and caller ids are equal only shows a toast; the
                        // break leaves the whole switch, so the location update below is skipped
                        // as well.
                        if (TextUtils.equals(agora.getCalleeId(), agora.getCallerId())) {
                            showToast2(StringCrypt.decrypt(""));
                            break;
                        }
                        // Marks the target as in a call, then hands user, agora, false and 1002 to
                        // ChatSingleCallActivity as extras.
                        user.setCallState(1);
                        launchWithExtras(ChatSingleCallActivity.class, StringCrypt.decrypt(""), user,
                                StringCrypt.decrypt(""), agora, StringCrypt.decrypt(""), false,
                                StringCrypt.decrypt(""), 1002);
                    } else {
                        AnalyticsEvents.trackEvent27();
                        String message = localJson.optString(StringCrypt.decrypt(""));
                        showToast2(TextUtils.isEmpty(message) ? StringCrypt.decrypt("") : message);
                    }
                    // isNull is true both for a missing key and for JSON null, so updateLocation
                    // runs only when the reply carries a value.
                    if (!localJson.isNull(StringCrypt.decrypt(""))) {
                        MyApplication.updateLocation(null, localJson.optDouble(StringCrypt.decrypt("")));
                    }
                } else {
                    showToast2(StringCrypt.decrypt(""));
                    RequestFactory.buildMixedRequest(2, 4, System.currentTimeMillis(), 0, 0).send(
                            getSelf(), 110, StringCrypt.decrypt(""));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends a fixed text message, carrying the extra from buildMessageExtra, to the target's
     * private conversation. After a successful send it records a flag in PrefsHelper and stores
     * conversation settings, choosing between two saveSettings calls by the userType value already
     * saved for that conversation. Send errors are ignored.
     */
    protected void onMainShown() {
        TextMessage message = TextMessage.obtain(StringCrypt.decrypt(""));
        message.setExtra(buildMessageExtra());
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(),
                message, null, null, new RongIMClient.SendMessageCallback() {

                    @Override
                    public void onSuccess(Object integer) {
                        handleSent((Integer) integer);
                    }

                    public void handleSent(Integer integer) {
                        PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);

                        // loadSettings can return null for a conversation with nothing stored, in
                        // which case an empty map is used.
                        chatInfoMap = RongMessageHelper.loadSettings("" + user.getUserId().longValue());
                        if (chatInfoMap == null) {
                            chatInfoMap = new ConcurrentHashMap<String, Object>();
                        }
                        String userType = (String) chatInfoMap.get(StringCrypt.decrypt(""));
                        // When the stored userType equals either of two fixed values, the second
                        // argument is passed as null; otherwise a fixed value goes there.
                        if (TextUtils.equals(userType, StringCrypt.decrypt(""))
                                || TextUtils.equals(userType, StringCrypt.decrypt(""))) {
                            RongMessageHelper.saveSettings("" + user.getUserId().longValue(), null, null, null, null,
                                    "" + user.getUserType().intValue(), false, true, null);
                        } else {
                            RongMessageHelper.saveSettings("" + user.getUserId().longValue(),
                                    StringCrypt.decrypt(""), null, null, null,
                                    "" + user.getUserType().intValue(), false, true, null);
                        }
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode arg1) {

                    }
                }, null);
    }

    /**
     * Builds the JSON extra for onMainShown's message: one fixed key and value plus the date id
     * from personalHome as a string. A JSONException is only printed, so the extra can lack fields
     * but the result is never null.
     */
    private String buildMessageExtra() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            json.put(StringCrypt.decrypt(""), "" + personalHome.getDateId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Always shows the say-hello button, and shows the voice call button only when the call plugin
     * is ready and the viewer has a VIP level. When the call button is hidden, the other two
     * labels get 43 dp of horizontal padding on both sides, converted to pixels by
     * CommonUtils.dpToPx.
     */
    private void updateCallButtons(long balance) {
        sayHelloLayout.setVisibility(View.VISIBLE);
        if (CallControl.isPluginReady() && MyApplication.hasVipLevel()) {
            voiceCallButton.setVisibility(View.VISIBLE);
        } else {
            voiceCallButton.setVisibility(View.GONE);
            sayHelloText.setPadding(CommonUtils.dpToPx(this, 43.0F), 0, CommonUtils.dpToPx(this, 43.0F), 0);
            sendMessageText.setPadding(CommonUtils.dpToPx(this, 43.0F), 0, CommonUtils.dpToPx(this, 43.0F), 0);
        }
    }

    /**
     * Sends the greeting as a RongIM text message with its content and extra. On success it
     * records the send in PrefsHelper and writes conversation settings for the target. It then
     * checks the last two messages to set the say-hello button and to decide whether the
     * conversation is kept.
     */
    protected void sendGreet(Greet greet) {
        greet.getContent();
        final Integer type = greet.getType();
        TextMessage message = TextMessage.obtain(greet.getContent());
        message.setExtra(greet.getExtra());

        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(),
                message, null, null, new RongIMClient.SendMessageCallback() {

                    @Override
                    public void onSuccess(Object integer) {
                        handleSent((Integer) integer);
                    }

                    public void handleSent(Integer integer) {
                        PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
                        chatInfoMap = RongMessageHelper.loadSettings("" + user.getUserId().longValue());
                        // With no stored settings, a complete map is built and saved in one call;
                        // a missing city code, greet type or user type falls back to a fixed
                        // value.
                        if (chatInfoMap == null) {
                            chatInfoMap = new ConcurrentHashMap<String, Object>();
                            chatInfoMap.put(StringCrypt.decrypt(""),
                                    user.getCityCode() == null ? StringCrypt.decrypt("") : "" + user.getCityCode().intValue());
                            chatInfoMap.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                            chatInfoMap.put(StringCrypt.decrypt(""),
                                    type == null ? StringCrypt.decrypt("") : "" + type.intValue());
                            chatInfoMap.put(StringCrypt.decrypt(""), true);
                            chatInfoMap.put(StringCrypt.decrypt(""),
                                    user.getUserType() == null ? StringCrypt.decrypt("") : "" + user.getUserType().intValue());
                            RongMessageHelper.saveSettingsMap("" + user.getUserId().longValue(), chatInfoMap);
                        } else {
                            // With existing settings, the greet type, city code and user type are
                            // passed positionally, with null in the other slots.
                            RongMessageHelper
                                    .saveSettings(
                                            "" + user.getUserId().longValue(),
                                            null,
                                            type == null ? StringCrypt.decrypt("") : "" + type.intValue(),
                                            true,
                                            user.getCityCode() == null ? StringCrypt.decrypt("") : "" + user.getCityCode().intValue(),
                                            user.getUserType() == null ? StringCrypt.decrypt("") : "" + user.getUserType().intValue(),
                                            null, null, null);
                        }
                        // Flag value 1 is saved for this conversation after either settings
                        // branch.
                        RongMessageHelper.saveSettingsFlags("" + user.getUserId().longValue(), 1);
                        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
                                "" + user.getUserId().longValue(), 2, new RongIMClient.ResultCallback() {
                                    @Override
                                    public void onSuccess(Object other) {
                                        handleLatestMessages((List<Message>) other);
                                    }

                                    public void handleLatestMessages(List<Message> messages) {
                                        boolean enabled;
                                        // More than one message means the conversation held
                                        // something besides the greeting. With one message or
                                        // none, the conversation is removed on the UI thread and
                                        // the button is disabled. Either way isChatting is true,
                                        // so the button shows the chatting state.
                                        if (messages != null && messages.size() > 1) {
                                            enabled = true;
                                        } else {
                                            // Removal is posted through runOnUiThread, so it runs
                                            // on the main thread whichever thread delivers the
                                            // callback.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                                                            "" + user.getUserId().longValue(), null);
                                                }
                                            });
                                            enabled = false;
                                        }
                                        updateSayHelloButton(enabled, true);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode code) {
                                        // If the message lookup fails, the button still switches
                                        // to the chatting state.
                                        updateSayHelloButton(true, true);
                                    }

                                });
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode arg1) {
                        // A failed send only shows a toast; no settings are written.
                        showToast2(StringCrypt.decrypt(""));
                    }
                }, null);
    }

    /**
     * Requests a greeting for the target, passing its id and user type as strings and its role; on
     * success the reply (118) is parsed into a Greet and sent by sendGreet.
     */
    protected void requestSayHello() {
        showLoadingDialog(null);
        RequestFactory.buildStringStringIntRequest("" + user.getUserId().longValue(),
                "" + user.getUserType().intValue(), user.getRole().intValue()).send(getSelf(), 118,
                StringCrypt.decrypt(""));
    }

    /**
     * Redraws the header from personalHome and user. It then installs the pager adapter on first
     * use, or calls notifyDataSetChanged, which rebuilds all four pages because getItemPosition
     * returns POSITION_NONE. It ends by reloading the chat state, so every redraw also starts a
     * RongIM message lookup.
     */
    void refreshView() {
        // Both must be present; before response 111 user is null and nothing happens.
        if (personalHome != null && user != null) {
            headImage1.setImageURI(CommonUtils.validatePrefix(personalHome.getUser().getAvatarUrl()));
            headImage2.setImageURI(CommonUtils.validatePrefix(personalHome.getUser().getAvatarUrl()));
            nicknameText1.setText(personalHome.getUser().getNickname());
            nicknameText2.setText(personalHome.getUser().getNickname());
            // User type 0 shows the count in womanText and hides manText; any other type does the
            // reverse.
            if (personalHome.getUser().getUserType().intValue() == 0) {
                womanText.setVisibility(View.VISIBLE);
                manText.setVisibility(View.GONE);
                womanText.setText("" + personalHome.getUser().getFollowCount());
            } else {
                womanText.setVisibility(View.GONE);
                manText.setVisibility(View.VISIBLE);
                manText.setText("" + personalHome.getUser().getFollowCount());
            }

            // An income level of 0 or null clears the text; any other value indexes
            // MyApplication.labelsB directly.
            if (personalHome.getUser().getIncomeLevel() != null && personalHome.getUser().getIncomeLevel().intValue() != 0) {
                temperamentText.setText(MyApplication.labelsB[personalHome.getUser().getIncomeLevel().intValue()]);
            } else {
                temperamentText.setText("");
            }

            // constellationText is filled by MeHomeActivity.getConstellation from getMobile(), and
            // cleared when that value is empty.
            if (!TextUtils.isEmpty(personalHome.getUser().getMobile())) {
                constellationText.setText(MeHomeActivity.getConstellation(personalHome.getUser().getMobile()));
            } else {
                constellationText.setText("");
            }

            // Follow state 1 also disables the button. State 0 only sets the label, and a null
            // state leaves the button unchanged.
            if (personalHome.getFollowState() != null && personalHome.getFollowState().intValue() == 0) {
                attendText.setText(StringCrypt.decrypt(""));
            } else if (personalHome.getFollowState() != null && personalHome.getFollowState().intValue() == 1) {
                attendText.setText(StringCrypt.decrypt(""));
                attendText.setEnabled(false);
            }

            if (!TextUtils.isEmpty(personalHome.getUser().getEmail())) {
                signatureText.setText(personalHome.getUser().getEmail());
            }
            if (user != null) {
                fansCountText.setText("" + user.getFansCount());
                followsCountText.setText("" + user.getFollowCount());
            }
            // A missing credit shows as 0.
            Integer credit = user.getCredit();
            if (credit == null) {
                credit = 0;
            }
            creditText.setText("" + credit);

            // The adapter and the tab strip are connected only once; later calls only notify the
            // adapter.
            if (contentViewPager.getAdapter() == null) {
                contentViewPager.setAdapter(new HomePagerAdapter());
                tabStrip.setViewPager(contentViewPager);
            } else {
                contentViewPager.getAdapter().notifyDataSetChanged();
            }

            loadChatState();
        }

    }

    /**
     * Reads the last two messages of the private conversation to set the say-hello button. Only
     * one case marks it as sent and disabled: exactly one message, sent by the viewer, that is a
     * text message whose extra has the fixed action value. Every other result, including an error,
     * leaves it enabled and not sent.
     */
    private void loadChatState() {
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), 2,
                new RongIMClient.ResultCallback() {

                    @Override
                    public void onSuccess(Object other) {
                        handleLatestMessages((List<Message>) other);
                    }

                    public void handleLatestMessages(List<Message> messages) {
                        boolean enabled = true;
                        boolean sent = false;
                        if (messages != null) {
                            if (messages.size() == 1) {
                                Message lastMessage = messages.get(0);
                                if (lastMessage.getMessageDirection() == Message.MessageDirection.SEND
                                        && lastMessage.getContent() instanceof TextMessage) {
                                    TextMessage textMessage = (TextMessage) lastMessage.getContent();
                                    String extra = textMessage.getExtra();
                                    // The extra is parsed as JSON; a malformed or missing extra
                                    // ends in one of the catches and keeps the defaults.
                                    try {
                                        JSONObject json = new JSONObject(extra);
                                        String action = json.optString(StringCrypt.decrypt(""));
                                        if (TextUtils.equals(action, StringCrypt.decrypt(""))) {
                                            enabled = false;
                                            sent = true;
                                        } else {
                                            enabled = true;
                                            sent = false;
                                        }
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    } catch (NullPointerException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                        updateSayHelloButton(enabled, sent);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode arg0) {
                        updateSayHelloButton(true, false);
                    }

                });
    }

    /**
     * Sets the label, enabled state and tag of the say-hello button; onClick reads the tag to
     * choose between opening the chat and requesting a greeting. A target with role 0 gets one
     * disabled state whatever the arguments. Otherwise isChatting alone picks between the disabled
     * chatting state and the enabled greet state.
     */
    private void updateSayHelloButton(boolean enabled, boolean isChatting) {
        if (user != null && user.getRole() != null && user.getRole().intValue() == 0) {
            sayHelloText.setText(StringCrypt.decrypt(""));
            sayHelloText.setEnabled(false);
            sayHelloText.setCompoundDrawables(null, null, null, null);
            sayHelloLayout.setTag(StringCrypt.decrypt(""));
        } else {
            if (isChatting) {
                sayHelloText.setText(StringCrypt.decrypt(""));
                sayHelloText.setEnabled(false);
                sayHelloText.setCompoundDrawables(null, null, null, null);
                sayHelloLayout.setTag(StringCrypt.decrypt(""));
            } else {
                sayHelloText.setText(StringCrypt.decrypt(""));
                sayHelloText.setEnabled(true);
                sayHelloLayout.setTag(StringCrypt.decrypt(""));
            }
        }
    }

    /**
     * Click router for the header, the chat bar and the tab-page views; the tab-page listeners are
     * registered in HomePagerAdapter.instantiateItem.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The menu needs a known block state; without one, only a toast appears.
            case R.id.user_others_home_top_main_more_img_rl1:
                if (personalHome != null && personalHome.getBlockState() != null) {
                    createMorePopup().showAsDropDown(moreImageLayout1);
                } else {
                    showToast2(StringCrypt.decrypt(""));
                }
                break;
            case R.id.user_others_home_chat_voice_call_ll:
                // Three gates in order: VIP level, call enabled, then score. A score at or above
                // getVoiceCallMinScore opens the prompt in mode 1, which places the call; a lower
                // score opens mode 2, which leads to recharge. With a minimum of 100, a score of
                // 80 gives mode 2.
                if (MyApplication.hasVipLevel()) {
                    if (CallControl.isCallEnabled()) {
                        if (MyApplication.currentUser.getScore() >= MyApplication.userDataConfig.getVoiceCallMinScore()) {
                            showVoiceCallDialog(1, 1);
                        } else {
                            AnalyticsEvents.trackEvent36();
                            showVoiceCallDialog(2, 1);
                        }
                    } else {
                        showToast2(StringCrypt.decrypt(""));
                    }
                } else {
                    showToast2(StringCrypt.decrypt(""));
                }
                break;
            case R.id.user_others_home_chat_say_hello_ly:
                MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));

                // User info is cached first so the chat screen has a name and avatar. Then the tag
                // set by updateSayHelloButton decides: one value opens the RongIM private chat,
                // another sends the greeting request, and a tag matching neither does nothing.
                if (personalHome != null && user != null) {
                    UserInfoCache.saveUserInfo(new UserInfo("" + userId, user.getNickname(), Uri
                            .parse(user.getAvatarUrl())));

                    if (StringCrypt.decrypt("").equals(sayHelloLayout.getTag())) {
                        RongIM.getInstance().startPrivateChat(this, "" + userId,
                                user.getNickname());
                    } else if (StringCrypt.decrypt("").equals(sayHelloLayout.getTag())) {
                        EventTracker.trackStartupEvents();
                        requestSayHello();
                    }
                } else {
                    showToast2(StringCrypt.decrypt(""));
                }

                break;
            case R.id.user_others_home_chat_send_message_ly:
                if (user == null) {
                    showToast2(StringCrypt.decrypt(""));
                    break;
                }
                // Opens the conversation through an implicit intent. Its URI is built from a fixed
                // prefix plus the package name, a fixed path segment, the lower-cased private
                // conversation type name, and query parameters for the target id and nickname.
                startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(
                        Uri.parse(StringCrypt.decrypt("") + MyApplication.getInstance2().getPackageName())
                                .buildUpon().appendPath(StringCrypt.decrypt(""))
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter(StringCrypt.decrypt(""), "" + user.getUserId())
                                .appendQueryParameter(StringCrypt.decrypt(""), user.getNickname()).build()));
                break;
            // Shows the avatar full screen, passing both the image URL and the avatar URL, plus an
            // extra that is a fixed value when avatarState is 1 and null otherwise.
            case R.id.user_others_home_personal_detail_head_iv1:
                MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
                if (personalHome.getUser() != null) {
                    Intent intent = new Intent(getSelf(), ImageDetailActivity.class);
                    intent.putExtra(StringCrypt.decrypt(""), Uri.parse(CommonUtils.validatePrefix(personalHome.getUser()
                            .getImageUrl())));
                    intent.putExtra(StringCrypt.decrypt(""), Uri.parse(CommonUtils
                            .validatePrefix(personalHome.getUser().getAvatarUrl())));
                    intent.putExtra(StringCrypt.decrypt(""), personalHome.getAvatarState() == 1 ? StringCrypt
                            .decrypt("") : null);
                    startActivity(intent);
                } else {
                    showToast2(StringCrypt.decrypt(""));
                }

                break;
            case R.id.user_others_home_attend_img:
                MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
                // Only state 0 sends follow request 113; state 1 keeps the button disabled, and an
                // unknown state shows a toast.
                if (personalHome != null && personalHome.getFollowState() != null && personalHome.getFollowState().intValue() == 0) {
                    attendText.setEnabled(true);
                    showLoadingDialog(StringCrypt.decrypt(""));
                    RequestFactory.buildUserIdRequest(userId.longValue()).send(getSelf(), 113,
                            StringCrypt.decrypt(""));
                } else if (personalHome != null && personalHome.getFollowState() != null && personalHome.getFollowState().intValue() == 1) {
                    attendText.setEnabled(false);
                } else {
                    showToast2(StringCrypt.decrypt(""));
                }
                break;
            case R.id.user_others_home_top_main_more_img_rl2:
                if (personalHome != null && personalHome.getBlockState() != null) {
                    createMorePopup().showAsDropDown(moreImageLayout2);
                } else {
                    showToast2(StringCrypt.decrypt(""));
                }
                break;
            case R.id.user_others_home_back_ly1:
                finish();
                break;
            // The tab-page targets below hand the user id to the next screen through PrefsHelper
            // before launching it. The picture wall opens only when there is at least one picture.
            case R.id.user_others_home_personal_picture_wall_ll:
                if (personalHome != null && personalHome.getPics() != null && personalHome.getPics().size() > 0) {
                    MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
                    PrefsHelper.putLong(StringCrypt.decrypt(""), userId.longValue());
                    launch(VideoAndPhotoActivity.class);
                }
                break;
            // Both date views open PublishDateActivity only when a latest date exists and the date
            // count is positive.
            case R.id.user_others_home_date_rl:
                if (personalHome != null && personalHome.getLatestDate() != null && personalHome.getDateCount().intValue() > 0) {
                    MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
                    PrefsHelper.putLong(StringCrypt.decrypt(""), userId.longValue());
                    launch(PublishDateActivity.class);
                }
                break;
            case R.id.user_others_home_date_more:
                if (personalHome.getLatestDate() != null && personalHome.getDateCount().intValue() > 0) {
                    MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
                    PrefsHelper.putLong(StringCrypt.decrypt(""), userId.longValue());
                    launch(PublishDateActivity.class);
                }
                break;
            // Both dynamic targets open DynamicMyselfActivity; the more link takes the id from the
            // loaded profile, and the list area uses userId.
            case R.id.user_others_home_dynamic_more:
                MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
                PrefsHelper.putLong(StringCrypt.decrypt(""),
                        personalHome.getUser().getUserId().longValue());
                launch(DynamicMyselfActivity.class);
                break;
            case R.id.user_others_home_dynamic_ly:
                MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
                PrefsHelper.putLong(StringCrypt.decrypt(""), userId.longValue());
                launch(DynamicMyselfActivity.class);
                break;
            // Both want-go views pass userId and the stored user type as intent extras rather than
            // through PrefsHelper.
            case R.id.user_others_home_want_go_more:
            case R.id.user_others_home_want_go_ll:
                MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
                launchWithExtras(WantGoActivity.class, StringCrypt.decrypt(""), userId,
                        StringCrypt.decrypt(""), wantGoRequestType);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the coin prompt in the given mode. Choosing to stay in mode 1 requests the call with
     * coupon 0; in mode 2 it opens RechargeVoiceActivity with extra value 1; in other modes it
     * only closes. Exit only closes the dialog.
     */
    private void showVoiceCallDialog(final int voiceDigit, final int callType) {
        final FcoinPromptDialog dialog = new FcoinPromptDialog(getSelf(), voiceDigit);
        dialog.setPromptListener(new FcoinPromptDialog.PromptListener() {

            @Override
            public void onExit() {
                dialog.dismiss();
            }

            @Override
            public void onStay() {
                switch (voiceDigit) {
                    case 1:
                        requestVoiceCall(callType, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        launchWithExtra(RechargeVoiceActivity.class, StringCrypt.decrypt(""), 1);
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends call request 331 with the target id, call type and coupon only when CallControl
     * reports a connection; otherwise it returns without a request or a message.
     */
    private void requestVoiceCall(int callType, int coupon) {
        if (CallControl.isConnected()) {
            showLoadingDialog(StringCrypt.decrypt(""));
            RequestFactory.buildLongIntIntRequest(user.getUserId().longValue(), callType, coupon).send(getSelf(), 331,
                    StringCrypt.decrypt(""));
        }

    }

    /**
     * Handles message 33 by putting this profile's user in MyApplication.loginUser and resetting
     * goodsList before opening MallActivity; onRestart later merges whatever goodsList holds for
     * that user.
     */
    public class MallHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 33:
                    MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));

                    if (personalHome != null && user != null) {
                        MyApplication.loginUser = user;
                        MyApplication.goodsList = new Vector<>();
                        launch(MallActivity.class);
                    } else {
                        showToast2(StringCrypt.decrypt(""));
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Returns resultIntent with RESULT_OK only when one of the two checked boolean extras is true;
     * otherwise the default result stays. The closes in this class go through here, including the
     * early exits in onCreate and in the 111 branch.
     */
    @Override
    public void finish() {
        if (resultIntent.getBooleanExtra(StringCrypt.decrypt(""), false)
                || resultIntent.getBooleanExtra(StringCrypt.decrypt(""), false)) {
            setResult(Activity.RESULT_OK, resultIntent);
        }

        super.finish();
    }

    /**
     * Builds one row for the dynamic page: a play icon for media type 0, a thumbnail, the text and
     * the time, plus a click that opens the detail screen.
     */
    private View createDynamicView(final Dynamic dynamic) {
        View view = LayoutInflater.from(OthersHomeActivity.this).inflate(R.layout.yh_user_me_home_dynamic_item, null);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.user_me_home_situatsion_img);
        TextView content = (TextView) view.findViewById(R.id.user_me_home_situation_content_tx);
        TextView time = (TextView) view.findViewById(R.id.user_me_home_situation_time_tx);
        ImageView playImage = (ImageView) view.findViewById(R.id.user_me_home_pic_play_img);

        if (dynamic.getMediaType() != null && dynamic.getMediaType().intValue() == 0) {
            playImage.setVisibility(View.VISIBLE);
        } else {
            playImage.setVisibility(View.GONE);
        }

        ImageRequest request = null;

        String imgString = null;
        // The video cover takes precedence over the first picture; with neither, imgString stays
        // null when it reaches validatePrefix.
        if (!TextUtils.isEmpty(dynamic.getVideoCover())) {
            imgString = dynamic.getVideoCover();
        } else if (dynamic.getPictures() != null && dynamic.getPictures().size() != 0) {
            imgString = ((MultiPictureBean) dynamic.getPictures().get(0)).getUrl();
        }

        // Decoding is resized to an 82 dp square, converted to pixels, and auto-rotated, which
        // keeps thumbnails small in memory.
        request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(CommonUtils.validatePrefix(imgString))).setAutoRotateEnabled(true)
                .setResizeOptions(new ResizeOptions(CommonUtils.dpToPx(OthersHomeActivity.this, 82.0F), CommonUtils.dpToPx(OthersHomeActivity.this, 82.0F)))
                .build();
        // Passing the old controller lets Fresco reuse it rather than start fresh.
        image.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(image.getController()).build());

        // When a replacement is present, each occurrence of a fixed marker in the content is
        // replaced with it.
        if (dynamic.getReplacement() != null) {
            content.setText(dynamic.getContent().replace(StringCrypt.decrypt(""), dynamic.getReplacement()));
        } else {
            content.setText(dynamic.getContent());
        }

        time.setText(dynamic.getTimeText());
        // The detail screen receives a one-element ArrayList that holds only this dynamic.
        view.setOnClickListener(new View.OnClickListener() {
            // 进入朋友圈图片和视频详情页
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OthersHomeActivity.this, DynamicDetailActivity.class);
                ArrayList<Dynamic> dynamics = new ArrayList<Dynamic>();
                dynamics.add(dynamic);
                intent.putExtra(StringCrypt.decrypt(""), dynamics);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Row for the want-go page built from the profile's single theme; a click opens
     * DateThemeDetailActivity with the theme id as a string.
     */
    private View createDateThemeView(final DateTheme theme) {
        View view = LayoutInflater.from(OthersHomeActivity.this).inflate(R.layout.user_me_home_want_go_content_item, null);
        SimpleDraweeView wantGoImage = (SimpleDraweeView) view.findViewById(R.id.user_me_home_want_go_img);
        TextView wantGoSite = (TextView) view.findViewById(R.id.user_me_home_want_go_site);
        TextView wantGoArea = (TextView) view.findViewById(R.id.user_me_home_want_go_area);

        wantGoSite.setText(theme.getSite());
        wantGoArea.setText(theme.getArea());

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(CommonUtils.validatePrefix(theme.getImageUrl()))).setAutoRotateEnabled(true)
                .setResizeOptions(new ResizeOptions(CommonUtils.dpToPx(OthersHomeActivity.this, 82.0F), CommonUtils.dpToPx(OthersHomeActivity.this, 82.0F)))
                .build();
        wantGoImage.setController(Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(wantGoImage.getController()).build());

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                launchWithExtra(DateThemeDetailActivity.class, StringCrypt.decrypt(""), "" + theme.getId());
            }

        });
        return view;
    }

    /**
     * Same row layout as createDateThemeView, but fed by a WantGo from the full list; the click
     * passes its theme id rather than an id of its own.
     */
    private View createWantGoView(final WantGo wantGo) {
        View view = LayoutInflater.from(OthersHomeActivity.this).inflate(R.layout.user_me_home_want_go_content_item, null);
        SimpleDraweeView wantGoImage = (SimpleDraweeView) view.findViewById(R.id.user_me_home_want_go_img);
        TextView wantGoSite = (TextView) view.findViewById(R.id.user_me_home_want_go_site);
        TextView wantGoArea = (TextView) view.findViewById(R.id.user_me_home_want_go_area);

        wantGoSite.setText(wantGo.getSite());
        wantGoArea.setText(wantGo.getArea());

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(CommonUtils.validatePrefix(wantGo.getImageUrl()))).setAutoRotateEnabled(true)
                .setResizeOptions(new ResizeOptions(CommonUtils.dpToPx(OthersHomeActivity.this, 82.0F), CommonUtils.dpToPx(OthersHomeActivity.this, 82.0F)))
                .build();
        wantGoImage.setController(Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(wantGoImage.getController()).build());

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                launchWithExtra(DateThemeDetailActivity.class, StringCrypt.decrypt(""), "" + wantGo.getThemeId());
            }

        });
        return view;
    }

    /**
     * Row for the date page: the theme, the formatted day with a time-slot suffix, the address, a
     * category label and icon with the category's color, and a pay type label.
     */
    private View createAppointmentView(AppointmentMessage talk) {
        View view = LayoutInflater.from(this).inflate(R.layout.yh_user_others_home_date_item, null);
        TextView theme = (TextView) view.findViewById(R.id.user_others_home_theme_tx);
        TextView dateTime = (TextView) view.findViewById(R.id.user_others_home_datetime_tx);
        TextView address = (TextView) view.findViewById(R.id.user_others_home_address_tx);
        ImageView dateTypeIcon = (ImageView) view.findViewById(R.id.user_others_home_date_type_iv);
        TextView dateType = (TextView) view.findViewById(R.id.user_others_home_date_type_tx);
        TextView payType = (TextView) view.findViewById(R.id.user_others_home_pay_type_tx);

        theme.setText(talk.getTheme());
        String day = DateUtils.formatDateWithWeekday(talk.getDateTime(), StringCrypt.decrypt(""), null);

        // Slots 1 to 5 append a fixed suffix to the formatted day. Slot 0 uses a second format
        // that takes an extra pattern. Any other slot leaves the time text as inflated.
        if (talk.getTimeSlot() == 1) {
            dateTime.setText(day + StringCrypt.decrypt(""));
        } else if (talk.getTimeSlot() == 2) {
            dateTime.setText(day + StringCrypt.decrypt(""));
        } else if (talk.getTimeSlot() == 3) {
            dateTime.setText(day + StringCrypt.decrypt(""));
        } else if (talk.getTimeSlot() == 4) {
            dateTime.setText(day + StringCrypt.decrypt(""));
        } else if (talk.getTimeSlot() == 5) {
            dateTime.setText(day + StringCrypt.decrypt(""));
        } else if (talk.getTimeSlot() == 0) {
            dateTime.setText(DateUtils.formatDateWithWeekday(talk.getDateTime(), StringCrypt.decrypt(""), StringCrypt.decrypt("")));
        }

        address.setText(talk.getAddress());
        dateType.setText(talk.getDescription());
        // A null type index counts as 0; the same index picks the color from dateTypeColors and
        // the icon from MyApplication.categoryIcons.
        int categoryIndex = talk.getTypeIndex() == null ? 0 : talk.getTypeIndex();
        dateType.setTextColor(getResources().getColor(dateTypeColors.get(categoryIndex).intValue()));
        dateTypeIcon.setImageResource(MyApplication.categoryIcons.get(categoryIndex).intValue());

        // Pay types 0 to 2 map to fixed labels; other values keep the layout's text.
        switch (talk.getPayType()) {
            case 0:
                payType.setText(StringCrypt.decrypt(""));
                break;
            case 1:
                payType.setText(StringCrypt.decrypt(""));
                break;
            case 2:
                payType.setText(StringCrypt.decrypt(""));
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Requests the full dynamic list for the profile owner, with null as the first argument; the
     * reply (120) fills dynamicPageList and redraws.
     */
    private void loadDynamics() {
        RequestFactory.buildStringLongRequest(null, personalHome.getUser().getUserId()).send(
                this, 120, StringCrypt.decrypt(""));
    }

    /**
     * Requests the want-go list for the profile owner with a second argument of 1; the reply (121)
     * fills wantGoList and redraws.
     */
    private void loadWantGo() {
        RequestFactory.buildLongIntRequest3(personalHome.getUser().getUserId().longValue(), 1)
                .send(this, 121, StringCrypt.decrypt(""));
    }

    /**
     * Serves four fixed pages (info, dates, want-go and dynamics), inflating each page view once
     * and keeping it in a field. Because getItemPosition returns POSITION_NONE, every
     * notifyDataSetChanged destroys and re-instantiates all pages, and instantiateItem rebinds the
     * cached view from the activity fields each time. That rebind is also where the date, want-go
     * and dynamic pages replace their single preview with the full list once it arrives.
     */
    class HomePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is fixed at 4 and matches the positions handled in instantiateItem and
            // getPageTitle.
            return 4;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Page views survive destroyItem, so a re-instantiated page reuses its inflated tree and
         * any rows already added.
         */
        private View infoView;
        private View dateView;
        private View wantGoView;
        private View dynamicView;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            switch (position) {
                case 0:
                    // Page 0 hides all three thumbnails and play icons on each bind, then shows
                    // one for each of the first three pictures; the switch ignores pictures past
                    // the third. A picture of type 1 also shows its play icon, and with no
                    // pictures the placeholder shows.
                    if (infoView == null) {
                        infoView = LayoutInflater.from(OthersHomeActivity.this).inflate(R.layout.yh_user_others_home_data, null);
                    }

                    view = infoView;
                    picWallLayout = (LinearLayout) infoView.findViewById(R.id.user_others_home_personal_picture_wall_ll);
                    picWallPlaceholderLayout = (RelativeLayout) infoView
                            .findViewById(R.id.user_others_home_picture_wall_pt_rl);
                    picImage1 = (SimpleDraweeView) infoView.findViewById(R.id.user_others_home_pic_img1);
                    picPlayImage1 = (ImageView) infoView.findViewById(R.id.user_others_home_pic_play_img1);
                    picImage2 = (SimpleDraweeView) infoView.findViewById(R.id.user_others_home_pic_img2);
                    picPlayImage2 = (ImageView) infoView.findViewById(R.id.user_others_home_pic_play_img2);
                    picImage3 = (SimpleDraweeView) infoView.findViewById(R.id.user_others_home_pic_img3);
                    picPlayImage3 = (ImageView) infoView.findViewById(R.id.user_others_home_pic_play_img3);
                    picWallLayout.setOnClickListener(OthersHomeActivity.this);
                    picImage1.setVisibility(View.GONE);
                    picImage2.setVisibility(View.GONE);
                    picImage3.setVisibility(View.GONE);
                    picPlayImage1.setVisibility(View.GONE);
                    picPlayImage2.setVisibility(View.GONE);
                    picPlayImage3.setVisibility(View.GONE);
                    if (personalHome.getPics() != null && personalHome.getPics().size() > 0) {
                        for (int i = 0; i < personalHome.getPics().size(); i++) {
                            picWallPlaceholderLayout.setVisibility(View.GONE);
                            switch (i) {
                                case 0:
                                    picImage1.setVisibility(View.VISIBLE);
                                    picImage1.setImageURI(Uri.parse(((Pic) personalHome.getPics().get(0)).getUrl()));
                                    if (((Pic) personalHome.getPics().get(0)).getType().intValue() == 1) {
                                        picPlayImage1.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 1:
                                    picImage2.setVisibility(View.VISIBLE);
                                    picImage2.setImageURI(Uri.parse(((Pic) personalHome.getPics().get(1)).getUrl()));
                                    if (((Pic) personalHome.getPics().get(1)).getType().intValue() == 1) {
                                        picPlayImage2.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case 2:
                                    picImage3.setVisibility(View.VISIBLE);
                                    picImage3.setImageURI(Uri.parse(((Pic) personalHome.getPics().get(2)).getUrl()));
                                    if (((Pic) personalHome.getPics().get(2)).getType().intValue() == 1) {
                                        picPlayImage3.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        picWallPlaceholderLayout.setVisibility(View.VISIBLE);
                        picImage1.setVisibility(View.GONE);
                        picImage2.setVisibility(View.GONE);
                        picImage3.setVisibility(View.GONE);
                    }

                    userIdText = (TextView) infoView.findViewById(R.id.user_others_home_user_id_tx);
                    maritalStatusText = (TextView) infoView.findViewById(R.id.user_others_home_marital_status_text);
                    heightWeightText = (TextView) infoView.findViewById(R.id.user_others_home_height_weight_text);
                    occupationText = (TextView) infoView.findViewById(R.id.user_others_home_occupation_text);

                    // The id line shows the userId read in onCreate.
                    userIdText.setText("" + String.valueOf(userId));

                    // getSex values 1 to 5 select fixed labels for maritalStatusText; other values
                    // leave it unchanged.
                    if (user.getSex() != null) {
                        switch (user.getSex()) {
                            case 1:
                                maritalStatusText.setText(StringCrypt.decrypt(""));
                                break;
                            case 2:
                                maritalStatusText.setText(StringCrypt.decrypt(""));
                                break;
                            case 3:
                                maritalStatusText.setText(StringCrypt.decrypt(""));
                                break;
                            case 4:
                                maritalStatusText.setText(StringCrypt.decrypt(""));
                                break;
                            case 5:
                                maritalStatusText.setText(StringCrypt.decrypt(""));
                                break;
                            default:
                                break;
                        }
                    }

                    // heightWeightText is filled only when both getLatitude and getLongitude are
                    // present, each followed by a fixed suffix.
                    if (user.getLatitude() != null && user.getLongitude() != null) {
                        heightWeightText.setText(user.getLatitude() + StringCrypt.decrypt("") + user.getLongitude() + StringCrypt.decrypt(""));
                    }

                    if (!TextUtils.isEmpty(user.getOccupation())) {
                        occupationText.setText(user.getOccupation());
                    }

                    break;
                case 1:
                    // Date page. With a latest date and a positive count the list shows; otherwise
                    // the placeholder shows.
                    if (dateView == null) {
                        dateView = LayoutInflater.from(OthersHomeActivity.this).inflate(R.layout.yh_user_others_home_date, null);

                    }

                    view = dateView;
                    dateLayout = (RelativeLayout) dateView.findViewById(R.id.user_others_home_date_rl);
                    dateContentLayout = (LinearLayout) dateView.findViewById(R.id.user_others_home_date_ly);
                    dateMoreView = dateView.findViewById(R.id.user_others_home_date_more);
                    datePlaceholderLayout = (LinearLayout) dateView.findViewById(R.id.user_others_home_date_pt_ly);

                    dateMoreView.setOnClickListener(OthersHomeActivity.this);
                    dateLayout.setOnClickListener(OthersHomeActivity.this);

                    Integer dateCount = personalHome.getDateCount();
                    if (personalHome.getLatestDate() != null && dateCount != null && dateCount.intValue() > 0) {
                        dateContentLayout.setVisibility(View.VISIBLE);
                        dateMoreView.setVisibility(View.VISIBLE);
                        datePlaceholderLayout.setVisibility(View.GONE);
                        // With the full list, rows are rebuilt once, guarded by dateLoaded.
                        // Without it, the latest date is added only while the container is empty,
                        // so repeated rebinds do not duplicate it.
                        if (appointmentPageList != null) {
                            if (!dateLoaded) {
                                dateLoaded = true;
                                dateContentLayout.removeAllViews();
                                Vector<AppointmentMessage> datelist = appointmentPageList.getList();
                                if (datelist != null && datelist.size() != 0) {
                                    // len is the last index to show, which caps the rows at three:
                                    // 5 items give len 2 and rows 0 to 2, and 2 items give len 1
                                    // and both rows.
                                    int len = datelist.size() >= 3 ? 2 : datelist.size() - 1;

                                    for (int i = 0; i <= len; i++) {
                                        AppointmentMessage talk = datelist.get(i);
                                        View dateUnitView = createAppointmentView(talk);

                                        dateContentLayout.addView(dateUnitView);
                                    }
                                }
                            }
                        } else {
                            if (dateContentLayout.getChildCount() == 0) {
                                AppointmentMessage talk = personalHome.getLatestDate();
                                View dateUnitView = createAppointmentView(talk);
                                dateContentLayout.addView(dateUnitView);
                            }
                        }

                    } else {
                        dateContentLayout.setVisibility(View.GONE);
                        dateMoreView.setVisibility(View.GONE);
                        datePlaceholderLayout.setVisibility(View.VISIBLE);
                    }

                    break;
                case 2:
                    if (wantGoView == null) {
                        wantGoView = LayoutInflater.from(OthersHomeActivity.this).inflate(R.layout.yh_user_others_home_want_go, null);

                    }

                    view = wantGoView;
                    wantGoMoreView = wantGoView.findViewById(R.id.user_others_home_want_go_more);
                    wantGoContentLayout = (LinearLayout) wantGoView.findViewById(R.id.user_others_home_want_go_ll);
                    noWantGoLayout = (LinearLayout) wantGoView.findViewById(R.id.user_others_home_no_want_go_ll);

                    wantGoMoreView.setOnClickListener(OthersHomeActivity.this);
                    wantGoContentLayout.setOnClickListener(OthersHomeActivity.this);
                    // Want-go page, which shows content only when the profile has a want-go theme.
                    if (personalHome.getWantGoTheme() != null) {
                        wantGoContentLayout.setVisibility(View.VISIBLE);
                        wantGoMoreView.setVisibility(View.VISIBLE);
                        noWantGoLayout.setVisibility(View.GONE);
                        if (wantGoList != null) {
                            if (!wantGoLoaded) {
                                wantGoLoaded = true;
                                wantGoContentLayout.removeAllViews();
                                Vector<WantGo> datelist = wantGoList;
                                if (datelist != null && datelist.size() != 0) {
                                    int len = datelist.size() >= 3 ? 2 : datelist.size() - 1;

                                    for (int i = 0; i <= len; i++) {
                                        WantGo want = datelist.get(i);
                                        View wantGoUnitUnit = createWantGoView(want);
                                        // Every row except the last gets a 1-pixel bottom margin,
                                        // leaving a thin gap between rows.
                                        if (i != len) {
                                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            lp.setMargins(0, 0, 0, 1);
                                            wantGoUnitUnit.setLayoutParams(lp);
                                        }
                                        wantGoContentLayout.addView(wantGoUnitUnit);
                                    }
                                }
                            }
                        } else {
                            // The first bind without the list shows the profile's theme and
                            // requests the full list. The 121 reply triggers a redraw, and the
                            // next bind replaces this row with up to three list rows.
                            if (wantGoContentLayout.getChildCount() == 0) {
                                DateTheme theme = personalHome.getWantGoTheme();
                                View dateUnitView = createDateThemeView(theme);
                                wantGoContentLayout.addView(dateUnitView);
                                loadWantGo();
                            }
                        }
                    } else {
                        wantGoContentLayout.setVisibility(View.GONE);
                        wantGoMoreView.setVisibility(View.GONE);
                        noWantGoLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (dynamicView == null) {
                        dynamicView = LayoutInflater.from(OthersHomeActivity.this).inflate(R.layout.yh_user_others_home_dynamic, null);
                    }

                    view = dynamicView;
                    noDynamicLayout = (LinearLayout) dynamicView.findViewById(R.id.user_others_home_no_dynamic_ly);
                    dynamicMoreView = dynamicView.findViewById(R.id.user_others_home_dynamic_more);
                    dynamicContentLayout = (LinearLayout) dynamicView.findViewById(R.id.user_others_home_dynamic_ly);

                    dynamicMoreView.setOnClickListener(OthersHomeActivity.this);
                    dynamicContentLayout.setOnClickListener(OthersHomeActivity.this);
                    // Dynamic page, same pattern: with no latest dynamic the empty layout shows;
                    // otherwise the full list replaces the single preview once it arrives.
                    if (personalHome.getLatestDynamic() == null) {
                        dynamicContentLayout.setVisibility(View.GONE);
                        noDynamicLayout.setVisibility(View.VISIBLE);
                        dynamicMoreView.setVisibility(View.GONE);
                    } else {
                        dynamicContentLayout.setVisibility(View.VISIBLE);
                        noDynamicLayout.setVisibility(View.GONE);
                        dynamicMoreView.setVisibility(View.VISIBLE);
                        if (dynamicPageList != null) {
                            if (!dynamicLoaded) {
                                dynamicLoaded = true;
                                dynamicContentLayout.removeAllViews();
                                Vector<Dynamic> dynamiclist = dynamicPageList.getList();
                                if (dynamiclist != null && dynamiclist.size() != 0) {
                                    int len = dynamiclist.size() >= 3 ? 2 : dynamiclist.size() - 1;

                                    for (int i = 0; i <= len; i++) {
                                        Dynamic dy = dynamiclist.get(i);
                                        View dynamicUnit = createDynamicView(dy);
                                        if (i != len) {
                                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                                            lp.setMargins(0, 0, 0, 1);
                                            dynamicUnit.setLayoutParams(lp);
                                        }
                                        dynamicContentLayout.addView(dynamicUnit);
                                    }
                                }
                            }
                        } else {
                            // The preview row and request 120 happen only while the container is
                            // empty, so later rebinds do not repeat the request.
                            if (dynamicContentLayout.getChildCount() == 0) {
                                Dynamic dy = personalHome.getLatestDynamic();
                                View dynamicUnitView = createDynamicView(dy);
                                dynamicContentLayout.addView(dynamicUnitView);
                                loadDynamics();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // A cached view can still be attached when the page is rebuilt; detaching it first
            // avoids the exception that ViewGroup.addView throws for a child that already has a
            // parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        /**
         * Only detaches the view; the cached view stays in its field for reuse.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Titles are fixed per position; positions outside 0 to 3 get null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = StringCrypt.decrypt("");
                    break;
                case 1:
                    title = StringCrypt.decrypt("");
                    break;
                case 2:
                    title = StringCrypt.decrypt("");
                    break;
                case 3:
                    title = StringCrypt.decrypt("");
                    break;
                default:
                    break;
            }
            return title;
        }

        /**
         * POSITION_NONE makes every refresh rebuild all pages instead of keeping them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Maps a date category index from AppointmentMessage.getTypeIndex to a color resource, with
     * keys 0 to 11 and 13 to 17; createAppointmentView looks up each row's index here.
     */
    private void initDateTypeColors() {
        dateTypeColors = new HashMap<Integer, Integer>();
        dateTypeColors.put(0, R.color.date_type_custom);
        dateTypeColors.put(1, R.color.date_type_dining);
        dateTypeColors.put(2, R.color.date_type_movice);
        dateTypeColors.put(3, R.color.date_type_ktv);
        dateTypeColors.put(4, R.color.date_type_sport);
        dateTypeColors.put(5, R.color.date_type_game);
        dateTypeColors.put(6, R.color.date_type_bar);
        dateTypeColors.put(7, R.color.date_type_travel);
        dateTypeColors.put(8, R.color.date_type_savor);
        dateTypeColors.put(9, R.color.date_type_show);
        dateTypeColors.put(10, R.color.date_type_study);
        dateTypeColors.put(11, R.color.date_type_skill);
        dateTypeColors.put(13, R.color.date_type_shopping);
        dateTypeColors.put(14, R.color.date_type_play);
        dateTypeColors.put(15, R.color.date_type_holiday);
        dateTypeColors.put(16, R.color.date_type_beauty_health);
        dateTypeColors.put(17, R.color.date_type_adventure);
    }

}
