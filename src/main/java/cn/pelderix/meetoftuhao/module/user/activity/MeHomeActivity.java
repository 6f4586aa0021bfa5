/*
 * Shows the signed-in user's own home page: profile details, counts, a three-slot picture wall,
 * the latest date and up to three recent dynamics. onCreate sends a user with no session to login;
 * otherwise it seeds the shared home model from the cached global user, renders once, and sends
 * request 111 for fresh data. onResponse parses request 111 into home, updates and saves the
 * global user, and re-renders. The first render that finds a latest dynamic also sends request 112
 * for the dynamics page. Results from the photo screen replace the pictures in home, and
 * onMainShown redraws every section from home and dynamicPage.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Acts as its own click and tab-change listener, so onClick and onCheckedChanged dispatch on view
 * ids. Network results come back through onResponse, keyed by the request numbers passed to
 * send().
 */
public class MeHomeActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private View backLayout; // 返回布局
    private TextView editText; // 资料编辑
    private RadioButton tab1Button, tab2Button;
    private View tab1View, tab2View, tab1Layout, tab2Layout;
    private RadioGroup tabGroup;

    private TextView nicknameText; // 昵称
    private TextView constellationText; // 星座
    private SimpleDraweeView headImage; // 头像
    private SimpleDraweeView pic1Image, pic2Image, pic3Image; // 照片墙上面图片
    private ImageView pic1PlayImage, pic2PlayImage, pic3PlayImage;// 播放图片标签
    private LinearLayout pictureWallLayout; // 跳转到我的相册的包含后面3张图片ll
    private RelativeLayout pictureWallRelative; // 上传图片的rl

    private TextView dateTimeText; // 时间
    private TextView addressText; // 地点
    private TextView dateTypeText; // 约会类型
    private ImageView dateTypeImage; // 约会类型图标

    private RelativeLayout dateRelative;
    private LinearLayout dateLayout; // 没有约会的布局
    private RelativeLayout dateContentLayout; // 约会具体内容布局

    private LinearLayout dynamicContainer; // 动态布局包含的所有动态LL
    private LinearLayout noDynamicLayout; // 没有动态的布局

    private TextView maritalStatusText, heightWeightText, occupationText,
            hometownText, interestText, oftenText;
    private TextView followsNoText; // 关注的人
    private TextView fansNoText; // 粉丝
    private TextView manAgeText; // 男年龄
    private TextView womanAgeText; // 女年龄
    private TextView payTypeText; // 付费方式
    private TextView dateMoreText; // 所有约会
    private TextView dynamicMoreText; // 所有动态

    private TextView userIdText; // 用户ID

    /**
     * Starts as an empty model so early reads have an object. onCreate and onRestart put the
     * global user into it, and a successful request 111 replaces it with a parsed instance, which
     * may be null.
     */
    public PersonalHome home = new PersonalHome();
    public Handler messageHandler;

    /**
     * Stays null until request 112 succeeds. While it is null, onMainShown shows only the single
     * latest dynamic from home.
     */
    private PageList<Dynamic> dynamicPage;

    /**
     * Maps a date type id to a color resource id, not a color value. onMainShown resolves it with
     * getResources().getColor, so a latest date's type id must be one of the keys put in
     * initDateTypeColors.
     */
    private HashMap<Integer, Integer> dateTypeColors; // 约会类型字体颜色
    /**
     * Held in a field and rebuilt on each head-image click. Earlier extras are not carried over.
     */
    private Intent detailIntent;

    private final static int[] zodiacBoundaryDays = {};
    /**
     * Holds thirteen entries, so getConstellation can read index month (1 to 12) as well as month
     * - 1.
     */
    private final static String[] zodiacNames = { StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("") };

    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_user_me_home);

        // Runs on every creation, before the login check, so the global login user is cleared and
        // the goods list is emptied even when this screen finishes at once.
        MyApplication.loginUser = null;
        MyApplication.goodsList = new Vector<>();

        // With no cached user, the request goes to the login helper with this class as its target,
        // and this instance finishes before any view is bound.
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivityOrLogin(getSelf(), MeHomeActivity.class);
            this.finish();
        } else {

            // Order matters here. The model must hold a user before onMainShown reads
            // home.getUser(). initViews must fill the fields before bindListeners and the first
            // render use them.
            messageHandler = new MessageHandler();
            // 从当前用户载入用户数据
            home.setUser(MyApplication.currentUser);

            initDateTypeColors();

            initViews();

            bindListeners();

            onMainShown();

            // Concatenating with an empty string turns the numeric id into text for setText, so it
            // is not taken as a resource id.
            userIdText.setText(MyApplication.getCurrentUserId() + "");

            // 从服务器刷新最新的用户数据
            showLoadingDialog(null);

            // Request number 111 routes the reply to the first case of onResponse. That case
            // closes the loading dialog opened just above.
            RequestFactory.buildLongRequest(MyApplication.getCurrentUserId())
                    .send(getSelf(), 111,
                            StringCrypt.decrypt("")
                                    + MyApplication.getCurrentUserId());
        }
    }

    /**
     * Looks up every widget in the inflated layout. It must run after setContentView, or each
     * lookup returns null.
     */
    private void initViews() {
        backLayout = findViewById(R.id.user_me_home_back_ly);
        tab1Button = (RadioButton) findViewById(R.id.personal_me_home_tab1);
        tab2Button = (RadioButton) findViewById(R.id.personal_me_home_tab2);
        tab1View = findViewById(R.id.personal_me_home_view1);
        tab2View = findViewById(R.id.personal_me_home_view2);
        tab1Layout = findViewById(R.id.personal_me_home_tab_layout1);
        tab2Layout = findViewById(R.id.personal_me_home_tab_layout2);
        tabGroup = (RadioGroup) findViewById(R.id.personal_me_home_tab_group);

        nicknameText = (TextView) findViewById(R.id.user_me_home_nickname_tx);
        constellationText = (TextView) findViewById(R.id.user_me_home_constellation_tx);
        editText = (TextView) findViewById(R.id.user_me_home_edit_img);

        headImage = (SimpleDraweeView) findViewById(R.id.user_me_home_personal_detail_head_iv);
        pic1Image = (SimpleDraweeView) findViewById(R.id.user_me_home_pic_img1);
        pic1PlayImage = (ImageView) findViewById(R.id.user_me_home_pic_play_img1);
        pic2Image = (SimpleDraweeView) findViewById(R.id.user_me_home_pic_img2);
        pic2PlayImage = (ImageView) findViewById(R.id.user_me_home_pic_play_img2);
        pic3Image = (SimpleDraweeView) findViewById(R.id.user_me_home_pic_img3);
        pic3PlayImage = (ImageView) findViewById(R.id.user_me_home_pic_play_img3);
        pictureWallLayout = (LinearLayout) findViewById(R.id.personal_me_home_picture_wall_ll);
        pictureWallRelative = (RelativeLayout) findViewById(R.id.user_me_home_picture_wall_pt_rl);

        dateTimeText = (TextView) findViewById(R.id.user_me_home_date_time_tx);
        addressText = (TextView) findViewById(R.id.user_me_home_address_tx);
        dateTypeText = (TextView) findViewById(R.id.user_me_home_date_type_tx);
        dateTypeImage = (ImageView) findViewById(R.id.user_me_home_date_type_iv);
        dateLayout = (LinearLayout) findViewById(R.id.user_me_home_date_pt_ly);
        dateContentLayout = (RelativeLayout) findViewById(R.id.user_me_home_date_content_pt_ly);
        dateRelative = (RelativeLayout) findViewById(R.id.user_me_home_date_rl);

        dynamicContainer = (LinearLayout) findViewById(R.id.user_me_home_dynamic_ly);
        noDynamicLayout = (LinearLayout) findViewById(R.id.user_me_home_no_dynamic_ly);

        followsNoText = (TextView) findViewById(R.id.user_me_home_follows_no_tx);
        fansNoText = (TextView) findViewById(R.id.user_me_home_fans_no_tx);
        manAgeText = (TextView) findViewById(R.id.user_me_home_man_age_tx);
        womanAgeText = (TextView) findViewById(R.id.user_me_home_woman_age_tx);
        payTypeText = (TextView) findViewById(R.id.user_me_home_pay_type_tx);
        dateMoreText = (TextView) findViewById(R.id.user_me_home_date_more);
        dynamicMoreText = (TextView) findViewById(R.id.user_me_home_dynamic_more);

        userIdText = (TextView) findViewById(R.id.user_me_home_user_id_tx);

        maritalStatusText = (TextView) this
                .findViewById(R.id.user_me_home_maritalStatus_text);
        heightWeightText = (TextView) findViewById(R.id.user_me_home_height_weight_text);
        occupationText = (TextView) findViewById(R.id.user_me_home_occupation_text);
        hometownText = (TextView) findViewById(R.id.user_me_home_hometown_text);
        interestText = (TextView) findViewById(R.id.user_me_home_interest_text);
        oftenText = (TextView) findViewById(R.id.user_me_home_often_text);
    }

    /**
     * Registers this activity on every clickable view. The back area, edit text, head image,
     * picture wall, date area and both "more" links are dispatched by id in onClick. tab1View is
     * also registered, but it has no case there.
     */
    private void bindListeners() {
        headImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        editText.setOnClickListener(this);
        pictureWallLayout.setOnClickListener(this);
        dateRelative.setOnClickListener(this);
        dynamicContainer.setOnClickListener(this);
        pictureWallRelative.setOnClickListener(this);
        dateMoreText.setOnClickListener(this);
        dynamicMoreText.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);
        tab1View.setOnClickListener(this);
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
        case R.id.user_me_home_back_ly:
            finish();
            break;
        case R.id.user_me_home_edit_img:
            launch(PersonalDetailsEditorActivity.class);
            break;
        case R.id.user_me_home_personal_detail_head_iv:

            // Records an analytics event, then opens the full-size image screen with two
            // prefix-validated URIs from the user's image URL and head URL.
            MobclickAgent.onEvent(getSelf(),
                    StringCrypt.decrypt(""));
            detailIntent = new Intent(getSelf(), ImageDetailActivity.class);

            detailIntent.putExtra(StringCrypt.decrypt(""), Uri
                    .parse(CommonUtils.validatePrefix(home.getUser().getImageUrl())));
            detailIntent.putExtra(StringCrypt.decrypt(""), Uri
                    .parse(CommonUtils.validatePrefix(home.getUser().getHeadUrl())));

            // The third extra carries a fixed string only when the avatar flag equals 1. For any
            // other flag it is null.
            detailIntent.putExtra(StringCrypt.decrypt(""),
                    home.getAvatarFlag() == 1 ? StringCrypt.decrypt("") : null);

            startActivity(detailIntent);

            break;
        case R.id.personal_me_home_picture_wall_ll:
        case R.id.user_me_home_picture_wall_pt_rl:
            // Stores the current user's id in preferences under a fixed key before the picture
            // screen opens. Request code 1 returns the chosen media to onActivityResult case 1.
            PrefsHelper.putLong(StringCrypt.decrypt(""),
                    MyApplication.getCurrentUserId());
            startActivityForResult(new Intent(this, VideoAndPhotoActivity.class), 1);
            break;
        case R.id.user_me_home_date_rl:
            if(home != null){
            // A null or zero date count sends the user to the create-date screen, with a fixed
            // string extra and an int extra of 0. A positive count opens the list of published
            // dates after storing the user id in preferences.
            if (home.getDateCount() != null && home.getDateCount() > 0) {
                PrefsHelper.putLong(StringCrypt.decrypt(""),
                        MyApplication.getCurrentUserId());
                launch(PublishDateActivity.class);
            } else {
                Intent intent = new Intent(getSelf(), CreateDateActivity.class);
                intent.putExtra(StringCrypt.decrypt(""),
                        StringCrypt.decrypt(""));
                intent.putExtra(StringCrypt.decrypt(""), 0);
                getSelf().startActivity(intent);
            }
            }
            break;
        case R.id.user_me_home_date_more:
            PrefsHelper.putLong(StringCrypt.decrypt(""),
                    MyApplication.getCurrentUserId());
            launch(PublishDateActivity.class);
            break;
        case R.id.user_me_home_dynamic_more:
            // The id stored here comes from currentUser.getUserId(). The other branches use
            // MyApplication.getCurrentUserId().
            PrefsHelper.putLong(StringCrypt.decrypt(""),
                    MyApplication.currentUser.getUserId());
            launch(DynamicMyselfActivity.class);
            break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the global user, which another screen may have changed, and redraws without a
        // new request. The latest date, dynamics and pictures already in home are kept.
        if (home != null) {
            home.setUser(MyApplication.currentUser);
        }
        onMainShown();
    }

    @Override
    public void onResponse(JsonResponse response, int requestNum) {

        switch (requestNum) {

        case 111:
            dismissDialog();
            // The reply is handled only when the integer field read from the response root equals
            // 0. Otherwise the string field read from the root is shown as a toast.
            if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
                JSONObject srcJson = response.getJson();

                // Replaces the model outright. If parsing returns null, home becomes null, the
                // block below is skipped, and onMainShown draws nothing.
                home = ResponseParser.parsePersonalHome(srcJson);
                if (home != null && home.getUser() != null) {
                    // These six fields are copied from the cached user onto the parsed one, so
                    // they keep their local values rather than any values in the reply.
                    home.getUser().setAvatarUrl(
                            MyApplication.currentUser.getAvatarUrl());
                    home.getUser().setDistance(
                            MyApplication.currentUser.getDistance());
                    home.getUser().setScore(
                            MyApplication.currentUser.getScore());
                    home.getUser().setSignature(
                            MyApplication.currentUser.getSignature());
                    home.getUser().setNickname(
                            MyApplication.currentUser.getNickname());
                    home.getUser().setInvitationCode(
                            MyApplication.currentUser.getInvitationCode());
                    Logger.log(StringCrypt.decrypt(""), (StringCrypt.decrypt("")
                            + MyApplication.currentUser.getNickname()));
                    // The parsed user becomes the global user and is saved. Later onRestart calls
                    // then redraw from it.
                    MyApplication.currentUser = home.getUser();
                    MyApplication.saveUserData();

                    JSONObject metaJson = srcJson
                            .optJSONObject(StringCrypt.decrypt(""));
                    // Both counts are overwritten only when this nested object is present.
                    // Otherwise the values set by the parser stay, and a null date count makes
                    // onMainShown show the empty-date layout.
                    if (metaJson != null) {
                        home.setMetaCount(metaJson
                                .optInt(StringCrypt.decrypt("")));
                        home.setDateCount(metaJson
                                .optInt(StringCrypt.decrypt("")));
                    }
                }
                onMainShown();
            } else {
                showToast2(response.getJson().optString(
                        StringCrypt.decrypt("")));
            }
            break;

        case 112:
            // The loading dialog is not touched here, because only request 111 opened it. A
            // failure leaves dynamicPage null, so onMainShown keeps the single dynamic it first
            // drew.
            if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
                dynamicPage = ResponseParser.parseDynamicPage2(response
                        .getJson());
                onMainShown();

            } else {
                showToast2(response.getString(StringCrypt.decrypt("")));
            }
            break;
        }
    }

    /**
     * Fills the second-tab detail texts from one user. Each empty or null source value falls back
     * to a fixed text, so no view keeps text from an earlier render.
     */
    private void bindUser(User user) {
        if (user.getMaritalStatus() != null) {
            // Passing 0 is View.VISIBLE. Only this non-null branch makes the text visible, and the
            // null branch sets text without changing visibility.
            maritalStatusText.setVisibility(0);
            // Statuses 1 to 5 each map to their own fixed text. Any other value uses the default
            // text.
            switch (user.getMaritalStatus()) {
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
                maritalStatusText.setText(StringCrypt.decrypt(""));
                break;
            }
        } else {
            maritalStatusText.setText(StringCrypt.decrypt(""));
        }
        // Both values must be non-null to be shown. They are joined with three fixed pieces of
        // text: before, between and after.
        if (user.getLatitude() == null || user.getLongitude() == null) {
            heightWeightText.setText(StringCrypt.decrypt(""));
        } else {
            heightWeightText.setText(StringCrypt.decrypt("") + user.getLatitude() + StringCrypt.decrypt("")
                    + user.getLongitude() + StringCrypt.decrypt(""));
        }

        if (!TextUtils.isEmpty(user.getOccupation())) {
            occupationText.setText(user.getOccupation());
        } else {
            occupationText.setText(StringCrypt.decrypt(""));
        }

        // Shows the joined text only when both getRealName and getAddress are non-empty. If either
        // is empty, a single fixed text is shown.
        if (TextUtils.isEmpty(user.getRealName()) || TextUtils.isEmpty(user.getAddress())) {
            hometownText.setText(StringCrypt.decrypt(""));
        } else {
            hometownText.setText(user.getRealName() + StringCrypt.decrypt("") + user.getAddress());
        }
        if(!TextUtils.isEmpty(user.getInterest())){
            interestText.setText(user.getInterest());
        }else{
            interestText.setText(StringCrypt.decrypt(""));
        }
        if(!TextUtils.isEmpty(user.getFavoriteThings())){
            oftenText.setText(user.getFavoriteThings());
        }else{
            oftenText.setText(StringCrypt.decrypt(""));
        }

    }

    /**
     * Redraws the whole page from home and dynamicPage. It is called after onCreate, onRestart,
     * both network replies and activity results. Each section sets both its visible and hidden
     * views, so repeated calls converge on the current data.
     */
    void onMainShown() {
        // 基础信息
        if (home != null) {

            bindUser(home.getUser());

            headImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(home.getUser()
                    .getHeadUrl())));
            nicknameText.setText(home.getUser().getName());
            // A sex value of 0 shows the age in the second age view and hides the first. Any other
            // value does the opposite, where 8 is View.GONE.
            if (home.getUser().getSex() ==0) {
                manAgeText.setVisibility(8);
                womanAgeText.setVisibility(0);
                womanAgeText.setText(home.getUser().getAge() + "");
            } else {
                manAgeText.setVisibility(0);
                womanAgeText.setVisibility(8);
                manAgeText.setText(home.getUser().getAge() + "");
            }
            // An empty birthday clears the text. A birthday that fails to parse also ends up
            // empty, because getConstellation returns an empty string.
            if (!TextUtils.isEmpty(home.getUser().getBirthday()))
                constellationText.setText(getConstellation(home.getUser().getBirthday()));
            else
                constellationText.setText("");

            if (!TextUtils.isEmpty(home.getUser().getRemark())) {
            }
            fansNoText.setText(home.getUser().getFansCount() + "");
            followsNoText.setText(home.getUser().getFollowCount() + "");

            // 约会信息
            Integer onDate = home.getDateCount();
            // The date card needs both a latest date and a positive date count. A count of 0 hides
            // the card even when a latest date exists.
            if (home.getLatestDate() != null && onDate != null && onDate > 0) {
                dateLayout.setVisibility(View.GONE);
                dateContentLayout.setVisibility(View.VISIBLE);
                dateMoreText.setVisibility(View.VISIBLE);

                String dateString = DateUtils.formatDateWithWeekday(home
                        .getLatestDate().getTime(), StringCrypt.decrypt(""), null);
                // Slots 1 to 5 append a fixed suffix to the formatted date. Slot 0 formats again
                // with a second fixed pattern. Any other slot leaves the text from the previous
                // render.
                if (home.getLatestDate().getTimeSlot() == 1) {
                    dateTimeText.setText(dateString + StringCrypt.decrypt(""));
                } else if (home.getLatestDate().getTimeSlot() == 2) {
                    dateTimeText.setText(dateString + StringCrypt.decrypt(""));
                } else if (home.getLatestDate().getTimeSlot() == 3) {
                    dateTimeText.setText(dateString + StringCrypt.decrypt(""));
                } else if (home.getLatestDate().getTimeSlot() == 4) {
                    dateTimeText.setText(dateString + StringCrypt.decrypt(""));
                } else if (home.getLatestDate().getTimeSlot() ==5) {
                    dateTimeText.setText(dateString + StringCrypt.decrypt(""));
                } else if (home.getLatestDate().getTimeSlot() ==0) {
                    dateTimeText.setText(DateUtils.formatDateWithWeekday(
                            home.getLatestDate().getTime(),
                            StringCrypt.decrypt(""), StringCrypt.decrypt("")));

                }

                addressText.setText(home.getLatestDate().getAddress());
                dateTypeText.setText(home.getLatestDate().getDescription());
                // A null type id is treated as 0. The same id indexes both the color map and the
                // global category icon map.
                int dateType=home.getLatestDate().getTypeId()==null?0:home.getLatestDate().getTypeId();
                dateTypeText.setTextColor(getResources().getColor(dateTypeColors.get(dateType)));
                dateTypeImage.setImageResource(MyApplication.categoryIcons.get(dateType));

                // Pay types 0, 1 and 2 each set a fixed text. Other values leave payTypeText
                // unchanged.
                switch (home.getLatestDate().getPayType()) {
                case 0:
                    payTypeText.setText(StringCrypt.decrypt(""));
                    break;
                case 1:
                    payTypeText.setText(StringCrypt.decrypt(""));
                    break;
                case 2:
                    payTypeText.setText(StringCrypt.decrypt(""));
                    break;
                default:
                    break;
                }
            } else {
                dateLayout.setVisibility(View.VISIBLE);
                dateContentLayout.setVisibility(View.GONE);
                dateMoreText.setVisibility(View.GONE);
            }

            // 动态
            if (home.getLatestDynamic() == null) {
                dynamicContainer.setVisibility(View.GONE);
                noDynamicLayout.setVisibility(View.VISIBLE);
                dynamicMoreText.setVisibility(View.GONE);
            } else {
                dynamicContainer.setVisibility(View.VISIBLE);
                noDynamicLayout.setVisibility(View.GONE);
                dynamicMoreText.setVisibility(View.VISIBLE);
                // Once the page has loaded, the container is cleared first, so repeated renders do
                // not stack views.
                if (dynamicPage != null) {
                    dynamicContainer.removeAllViews();
                    Vector<Dynamic> diaries = dynamicPage.getItems();
                    if (diaries == null || diaries.size() == 0) {
                    } else {
                        // The upper bound is min(size, 3) - 1, so at most three items are shown.
                        // With 5 items the bound is 2 and items 0 to 2 are drawn. With 2 items the
                        // bound is 1 and items 0 and 1 are drawn.
                        for (int i = 0; i <= (diaries.size() >= 3 ? 2 : diaries
                                .size() - 1); i++) {
                            View diaryView = createDynamicView(diaries.get(i));
                            dynamicContainer.addView(diaryView);
                        }
                    }
                } else {
                    // 首次加载先显示主页数据里的动态，再请求动态列表
                    if (dynamicContainer.getChildCount() == 0) {
                        // The child-count check means the latest dynamic is added and request 112
                        // sent only once. Later renders before the page arrives, or after it
                        // fails, leave the container as it is.
                        View diaryView = createDynamicView(home.getLatestDynamic());
                        dynamicContainer.addView(diaryView);
                        requestDynamics();
                    }
                }
            }

            // All six picture views are hidden before the loop, so slots from a longer earlier
            // list do not stay visible.
            pic1Image.setVisibility(View.GONE);
            pic2Image.setVisibility(View.GONE);
            pic3Image.setVisibility(View.GONE);
            pic1PlayImage.setVisibility(View.GONE);
            pic2PlayImage.setVisibility(View.GONE);
            pic3PlayImage.setVisibility(View.GONE);
            // Index 0 fills the first slot and puts a fixed URI in the second. Index 1 overwrites
            // the second and puts the fixed URI in the third. Index 2 fills the third. So one
            // picture shows real plus fixed, two show real, real, fixed, and three or more show
            // three real ones. Indices above 2 match no case.
            if (home.getPics() != null && home.getPics().size() > 0) {
                pictureWallRelative.setVisibility(View.GONE);
                for (int i = 0; i < home.getPics().size(); i++) {
                    switch (i) {
                    case 0:
                        pic1Image.setVisibility(View.VISIBLE);
                        pic2Image.setVisibility(View.VISIBLE);
                        pic1Image.setImageURI(Uri.parse(CommonUtils
                                .validatePrefix(home.getPics().get(0).getUrl())));
                        pic2Image.setImageURI(Uri.parse(StringCrypt.decrypt("")));
                        // Only type 1 shows the play marker over its slot.
                        if (home.getPics().get(0).getType() == 1) {
                            pic1PlayImage.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        pic2Image.setVisibility(View.VISIBLE);
                        pic3Image.setVisibility(View.VISIBLE);
                        pic2Image.setImageURI(Uri.parse(CommonUtils
                                .validatePrefix(home.getPics().get(1).getUrl())));
                        pic3Image.setImageURI(Uri.parse(StringCrypt.decrypt("")));
                        if (home.getPics().get(1).getType() == 1) {
                            pic2PlayImage.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        pic3Image.setVisibility(View.VISIBLE);
                        pic3Image.setImageURI(Uri.parse(CommonUtils
                                .validatePrefix(home.getPics().get(2).getUrl())));
                        if (home.getPics().get(2).getType() == 1) {
                            pic3PlayImage.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            } else {
                // With no pictures, the upload prompt replaces the wall. This branch is the only
                // one that makes the prompt visible again.
                pictureWallRelative.setVisibility(View.VISIBLE);
                pic1Image.setVisibility(View.GONE);
                pic2Image.setVisibility(View.GONE);
                pic3Image.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one dynamic row, inflated without a parent, so the caller's addView supplies the
     * layout params.
     */
    private View createDynamicView(final Dynamic item) {
        View diaryView = LayoutInflater.from(MeHomeActivity.this).inflate(
                R.layout.yh_user_me_home_dynamic_item, null);
        SimpleDraweeView pictureImage = (SimpleDraweeView) diaryView
                .findViewById(R.id.user_me_home_situatsion_img);
        TextView contentText = (TextView) diaryView
                .findViewById(R.id.user_me_home_situation_content_tx);
        TextView timeText = (TextView) diaryView
                .findViewById(R.id.user_me_home_situation_time_tx);
        ImageView playImg = (ImageView) diaryView
                .findViewById(R.id.user_me_home_pic_play_img);
        // The play marker shows only for media type 0. A null type hides it.
        if (item.getMediaType() != null && item.getMediaType() == 0) {
            playImg.setVisibility(View.VISIBLE);
        } else {
            playImg.setVisibility(View.GONE);
        }
        // The cover URL is used when it is non-empty. Otherwise the first picture's URL is used,
        // and null is passed to validatePrefix when there are no pictures. Fresco decodes at 82dp
        // square with auto-rotation.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(CommonUtils.validatePrefix(!TextUtils.isEmpty(item
                        .getCoverUrl()) ? item.getCoverUrl()
                        : ((item.getPictures() == null || item.getPictures().size() == 0) ? null
                                : item.getPictures().get(0).getUrl())))).setAutoRotateEnabled(true)
                .setResizeOptions(new ResizeOptions(CommonUtils.dpToPx(this, 82.0F),
                        CommonUtils.dpToPx(this, 82.0F))).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(pictureImage.getController()).build();
        pictureImage.setController(controller);

        // When replacement text is present, a fixed token inside the content is replaced with it.
        // Otherwise the content is shown as is.
        if (item.getReplaceText() != null) {

            contentText.setText((item.getContent())
                    .replace(StringCrypt.decrypt(""), item.getReplaceText()));
        } else
            contentText.setText((item.getContent()));
        timeText.setText(item.getTimeText());

        diaryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                Intent intent = new Intent(MeHomeActivity.this,
                        DynamicDetailActivity.class);
                Dynamic dynamic = item;
                // The detail screen receives a one-element list holding this dynamic. It is passed
                // as a Serializable extra, so Dynamic and the list must be serializable.
                List<Dynamic> list = new ArrayList<Dynamic>();
                list.add(dynamic);
                intent.putExtra(StringCrypt.decrypt(""),
                        (Serializable) list);
                startActivity(intent);
            }
        });
        return diaryView;
    }

    /**
     * Sends request 112 for the user in home. The reply sets dynamicPage in onResponse and
     * triggers a redraw.
     */
    private void requestDynamics() {
        RequestFactory.buildStringLongRequest(
                null,
                home.getUser().getUserId())
                .send(this,
                        112,
                        StringCrypt.decrypt(""));
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
            Intent data) {
        // Cancelled results are ignored, so home keeps its previous pictures.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                List<Pic> newPics = new ArrayList<Pic>();
                String[] imgs = null;
                String[] videos = null;
                // Any failure reading the extras, including a null data intent, is swallowed and
                // leaves both arrays null. The result is then an empty picture list and the upload
                // prompt.
                try {
                    imgs = data.getExtras().getStringArray(
                            StringCrypt.decrypt(""));
                    videos = data.getExtras().getStringArray(
                            StringCrypt.decrypt(""));
                } catch (Exception e) {

                }

                // Every image is added with type 1, with no cap on the count.
                if (imgs != null && imgs.length > 0) {
                    for (int i = 0; i < imgs.length; i++) {
                        Pic pic = new Pic();
                        pic.setType(1);
                        pic.setUrl(imgs[i]);
                        newPics.add(pic);
                    }
                }

                if (videos != null && videos.length > 0) {
                    for (int i = 0; i < videos.length; i++) {
                        Pic pic = new Pic();
                        pic.setType(0);
                        pic.setUrl(videos[i]);
                        // The size is checked before each add, so videos only fill up to three
                        // entries in total. With 1 image and 4 videos, the list ends with 1 image
                        // and 2 videos. With 3 or more images, no video is added.
                        if (newPics.size() >= 3) {
                            break;
                        }
                        newPics.add(pic);
                    }
                }

                // The new list replaces, rather than merges with, the pictures in home. The redraw
                // shows at most the first three.
                home.setPics(newPics);
                onMainShown();

                break;
            case 2:
                String[] seletedStrings = data.getExtras().getStringArray(
                        StringCrypt.decrypt(""));
                int anonymousIndex = data.getExtras().getInt(
                        StringCrypt.decrypt(""));
                // The selection and index are stored and the page redrawn only when the array is
                // non-null and home exists.
                if (seletedStrings != null && home != null) {
                    home.setSelectedItems(seletedStrings);
                    home.setAnonymousIndex(anonymousIndex);
                    onMainShown();
                }
                break;
            }
        }
    }

    /**
     * Parses the date string with one fixed pattern and takes the month and day through two more
     * formatters. It compares the day with the boundary table entry for that month. A day before
     * the entry gives name month - 1, and any later day gives name month. For a March date,
     * boundary index 2 is checked and the result is name 2 or name 3.
     */
    public static String getConstellation(String s) {
        String tempBirth;
        SimpleDateFormat m = new SimpleDateFormat(StringCrypt.decrypt(""));
        SimpleDateFormat d = new SimpleDateFormat(StringCrypt.decrypt(""));
        SimpleDateFormat format = new SimpleDateFormat(StringCrypt.decrypt(""));
        String constellation = "";
        try {
            Date date = format.parse(s);
            int month = Integer.valueOf(m.format(date));
            int day = Integer.valueOf(d.format(date));
            if (day < zodiacBoundaryDays[month - 1])
                tempBirth = zodiacNames[month - 1];
            else
                tempBirth = zodiacNames[month];
            constellation = tempBirth;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return constellation;
    }

    /**
     * Fills the color map once, before any render, for type ids 0 to 11 and 13 to 17.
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

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The selected tab is drawn at 18sp with its indicator and content visible. The other tab
        // is drawn at 16sp with its indicator and content hidden.
        switch (checkedId) {
        case R.id.personal_me_home_tab1:

            tab1View.setVisibility(View.VISIBLE);
            tab2View.setVisibility(View.GONE);
            tab1Button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tab2Button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab1Layout.setVisibility(View.VISIBLE);
            tab2Layout.setVisibility(View.GONE);
            break;

        case R.id.personal_me_home_tab2:

            tab1View.setVisibility(View.GONE);
            tab2View.setVisibility(View.VISIBLE);
            tab1Button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab2Button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tab1Layout.setVisibility(View.GONE);
            tab2Layout.setVisibility(View.VISIBLE);
            break;
        }
    }

}
