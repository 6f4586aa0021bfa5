/*
 * Screen for answering a date with either a typed message or a held-to-record voice clip,
 * optionally attaching a gift picked from a horizontal list. On creation it reads a stored date id
 * and, unless the app data config is the default one, requests gift info; every server answer
 * comes back through onResponse, keyed by the integer tag given to send. The current input mode
 * lives as a tag string on modeToggleImg, which switchInputMode rewrites and sendVoiceReply reads
 * to choose between uploading the recording first (tag 455, which then chains into the reply
 * request, tag 444) and sending the reply directly. Gift selections and chat-send callbacks both
 * arrive on uiHandler, and a successful reply posts a chat message through RongMessageHelper and
 * finishes the screen.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftsAdapter;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.PromptDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.JsonRequests;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 免费回复界面
 *
 */
public class FreeReplyDateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the user being replied to; reloaded from preferences in every onResume, sent as the
     * reply target and appended to preference keys after a successful reply.
     */
    private Long targetId;

    private LinearLayout backLayout;
    private EditText messageEdit;
    private Button replyBtn;
    private TextView themeTx, timeTx;
    private RelativeLayout balanceRemindLayout;
    private TextView replyRemindTx;
    /**
     * Start and end stamps of the current recording; their millisecond difference decides the
     * minimum-length and timeout checks.
     */
    Date recordStartDate, recordEndDate;
    long recordStartMillis, recordEndMillis;
    /**
     * Whole seconds of the last accepted recording, truncated by integer division, e.g. 5,600 ms
     * gives 5; sent as the audio duration.
     */
    int recordSeconds;
    private TextView goChargeTx;
    /**
     * Last tag read from goChargeTx, deciding which recharge route a tap on it takes.
     */
    private String chargeTag;
    private String themeName;
    private String themeContent;
    private TextView balanceCoinNumTx;
    private RelativeLayout textMessageLayout, playLayout;
    private ImageView modeToggleImg, twinkleImg;
    private Button recordBtn, playBtn;
    /**
     * Gifts parsed from the tag 456 response; shown in giftList through AdditionalGiftsAdapter.
     */
    private ArrayList<Goods> goodsList;
    private HorizontalListView giftList;
    private LinearLayout additionalGiftLayout;
    private TextView giftPromptTx;
    /**
     * Gift currently picked in the list, delivered by uiHandler message 12; null means no gift,
     * which sendReplyRequest sends as id 0.
     */
    private Goods selectedGoods;
    private LinearLayout giftTipLayout;
    private ImageView giftTipImg;
    private LinearLayout giftListLayout;
    private PromptDialog promptDialog;
    /**
     * Built from a successful tag 444 response and handed either to DetailTestActivitiy or back to
     * the caller as the activity result.
     */
    private ReplyData replyData;
    /**
     * Raw value from the tag 456 response; the gift prompt text opens GiftbenefitsActivity with it
     * only when it is non-empty.
     */
    private String giftBenefitsData;
    private AnimationDrawable speakAnimation;
    /**
     * Date id read from preferences in onCreate and used to build the gift-info request.
     */
    private long dateId;
    /**
     * URL returned by the voice upload; while it stays empty, sendReplyRequest sends no audio and
     * no duration.
     */
    public String uploadedUrl = "";
    private String uploadedExtra = "";

    public int selectedIndex = 0;
    public boolean enableReply = true;
    /**
     * The two permissions the record button needs; checkAndRequestPermission asks for both at once
     * whenever either is missing.
     */
    private static final String[] permissions = new String[]{StringCrypt.decrypt(""),
            StringCrypt.decrypt("")};
    /**
     * Receives two message kinds: what 1 as the callback given to
     * RongMessageHelper.sendTextMessage after a reply, and what 12 from the gift adapter when a
     * gift is picked or cleared.
     */
    private Handler uiHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://发后续回复
                    // giftSelected is set in the tag 444 handling just before the chat message is
                    // sent, so settings are saved only for replies that carried a gift.
                    if (giftSelected) {
                        RongMessageHelper.saveSettings(requestTime + "", null, null, null, null, sessionTime + "", null,
                                null, null);
                    }
                    break;
                case 12://选择礼物
                    selectedGoods = (Goods) msg.obj;
                    // A negative arg1 means the gift was deselected: the balance reminder hides
                    // and needCharge is cleared so the reply button sends directly.
                    if (msg.arg1 >= 0) {
                        balanceRemindLayout.setVisibility(View.VISIBLE);
                        updateBalanceRemind(selectedGoods);
                    } else {
                        balanceRemindLayout.setVisibility(View.GONE);
                        selectedGoods = null;
                        needCharge = false;
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Null until startRecording builds a path, and reset to null when the user deletes a
     * recording; the play button does nothing while it is null.
     */
    public String recordFilePath = null;
    private MediaRecorder recorder = null;
    /**
     * True only between a successful recorder.start() and stopRecording; touch events for
     * finishing or cancelling are ignored while it is false.
     */
    private boolean isRecording = false;
    private MediaPlayer player = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_free_replydate);
        // dateId must be read before requestReplyInfo, which builds its request from it.
        dateId = PrefsHelper.getLong2(StringCrypt.decrypt(""));

        // With the default data config no gift info is requested, so the gift section keeps its
        // layout state and goodsList stays null.
        if (!MyApplication.isDataConfigDefault()) {
            requestReplyInfo();
        }

        // Binds all views and listeners after setContentView; onResume later relies on themeTx
        // being bound here.
        onMainShown();
    }

    /**
     * 更新余额数据
     */
    protected void updateBalanceRemind(Goods selectedGoods) {
        // Gifts priced exactly 0.0 are paid with score, so the reminder shows the user's score and
        // checks the gift's score price; other gifts show the money balance and check the normal
        // price.
        if (this.isFreeGoods(selectedGoods)) {
            balanceCoinNumTx.setText(
                    CommonUtils.getFormattedString(getSelf(),
                            new String[]{
                                    CommonUtils.formatDecimal(MyApplication.currentUser.getScore().doubleValue())},
                            R.string.free_reply_date_balance_remind) + StringCrypt.decrypt(""));
            // When the score check fails the recharge link is shown and needCharge is set, so the
            // reply button opens the charge dialog instead of sending.
            if (CommonUtils.exceedsUpperBound(selectedGoods.getScorePrice())) {
                goChargeTx.setVisibility(View.VISIBLE);
                // The tag lets the goChargeTx click handler tell the score route from the balance
                // route.
                goChargeTx.setTag(StringCrypt.decrypt(""));
                needCharge = true;
            } else {
                goChargeTx.setVisibility(View.GONE);
                needCharge = false;
            }
        } else {
            balanceCoinNumTx.setText(
                    CommonUtils.getFormattedString(getSelf(),
                            new String[]{
                                    CommonUtils.formatDecimal(MyApplication.currentUser.getBalance().doubleValue())},
                            R.string.free_reply_date_balance_remind) + StringCrypt.decrypt(""));
            // Same decision for paid gifts, using the money balance check on the gift price.
            if (CommonUtils.exceedsLowerBound(selectedGoods.getPrice())) {
                goChargeTx.setVisibility(View.VISIBLE);
                goChargeTx.setTag(StringCrypt.decrypt(""));
                needCharge = true;
            } else {
                goChargeTx.setVisibility(View.GONE);
                needCharge = false;
            }
        }
    }

    /**
     * True when the currently selected gift's price is exactly 0.0.
     */
    private boolean isFreeGoods(Goods goods) {
        return selectedGoods.getPrice() == 0.0;
    }

    private void requestReplyInfo() {
        // The loading dialog opened here is dismissed when the tag 456 response arrives.
        showLoadingDialog(StringCrypt.decrypt(""));
        RequestFactory.buildFlagLongRequest(dateId).send(getSelf(), 456, StringCrypt.decrypt(""));
    }

    /**
     * Conversation-related values loaded in onResume; converted to strings for every
     * RongMessageHelper call.
     */
    private long requestTime;
    private long sessionTime;

    @Override
    protected void onResume() {
        // Re-read on every resume, so values stored by other screens before returning here are
        // picked up.
        targetId = PrefsHelper.getLong2(StringCrypt.decrypt(""));
        requestTime = PrefsHelper.getLong2(StringCrypt.decrypt(""));
        themeName = PrefsHelper.getString3(StringCrypt.decrypt(""));
        sessionTime = PrefsHelper.getLong2(StringCrypt.decrypt(""));
        // Overwrites the text set in onMainShown with the stored theme name.
        themeTx.setText(themeName);
        // Recomputes the balance text and needCharge from the current user's values, which a
        // recharge screen opened from here may have changed.
        if (selectedGoods != null) {
            updateBalanceRemind(selectedGoods);
        }
        super.onResume();

    }

    void onMainShown() {
        goChargeTx = (TextView) findViewById(R.id.date_replydate_gocharge_tx);
        balanceCoinNumTx = (TextView) findViewById(R.id.date_replydate_balance_coin_num_tx);
        balanceRemindLayout = (RelativeLayout) findViewById(R.id.date_replydate_balance_remind_rl);
        replyRemindTx = (TextView) findViewById(R.id.date_replydate_reply_remind_tx);
        giftPromptTx = (TextView) findViewById(R.id.date_replydate_additional_gift_promt_tx);
        giftListLayout = (LinearLayout) findViewById(R.id.date_replydate_gift_hlv_ll);
        giftTipImg = (ImageView) findViewById(R.id.date_replydate_additional_gift_tine_img);
        giftTipLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_tine_ll);
        additionalGiftLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_ll);
        giftList = (HorizontalListView) findViewById(R.id.date_replydate_gift_hlv);
        // Makes the gift strip one third of the screen width tall, e.g. 360 px on a 1080 px wide
        // screen.
        giftList.getLayoutParams().height = MyApplication.deviceInfo.screenWidth / 3;
        timeTx = (TextView) findViewById(R.id.date_replydate_time_tx);
        themeTx = (TextView) findViewById(R.id.date_replydate_theme_tx);

        backLayout = (LinearLayout) findViewById(R.id.setting_replydate_back_ly);
        backLayout.setOnClickListener(this);

        messageEdit = (EditText) findViewById(R.id.date_replydate_message_et);
        textMessageLayout = (RelativeLayout) findViewById(R.id.date_replydate_message1_rl);
        playLayout = (RelativeLayout) findViewById(R.id.date_replydate_play_rl);
        modeToggleImg = (ImageView) findViewById(R.id.date_replydate_message1_right_img);
        // Initial mode tag; switchInputMode and sendVoiceReply compare against these tag strings,
        // so the tag is the only record of the input mode.
        modeToggleImg.setTag(StringCrypt.decrypt(""));
        modeToggleImg.setOnClickListener(this);

        replyBtn = (Button) findViewById(R.id.date_replydate_reply_btn);
        replyBtn.setOnClickListener(this);

        recordBtn = (Button) findViewById(R.id.date_replydate_record_btn);
        // A touch listener rather than a click listener, because recording starts on press and
        // ends on release.
        recordBtn.setOnTouchListener(recordTouchListener);

        playBtn = (Button) findViewById(R.id.date_replydate_play_btn);
        playBtn.setOnClickListener(this);

        giftTipLayout.setOnClickListener(this);
        goChargeTx.setOnClickListener(this);
        giftPromptTx.setOnClickListener(this);

        // onResume replaces this text with themeName once the screen resumes.
        themeTx.setText(themeContent);

        twinkleImg = (ImageView) findViewById(R.id.date_replydate_twinkle_img);
        // Loaded once and reused by every playVoice call; the completion listener stops it.
        speakAnimation = (AnimationDrawable) this.getResources()
                .getDrawable(R.drawable.content_chat_speak_animation);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.setting_replydate_back_ly:
                InputMethodManager manager = (InputMethodManager) getSystemService(StringCrypt.decrypt(""));
                // Hides the keyboard before leaving so it does not stay on screen over the
                // previous activity.
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(getSelf().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
                break;
            case R.id.date_replydate_reply_btn:
                InputMethodManager manager2 = (InputMethodManager) getSystemService(StringCrypt.decrypt(""));
                if (manager2.isActive()) {
                    manager2.hideSoftInputFromWindow(messageEdit.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // needCharge comes from updateBalanceRemind; when set, the prompt dialog offers
                // sending without the gift instead.
                if (!needCharge) {
                    sendVoiceReply();
                } else {
                    showChargeDialog();
                }
                break;
            case R.id.date_replydate_message1_right_img:
                switchInputMode(modeToggleImg.getTag());
                break;
            case R.id.date_replydate_play_btn:
                // Playback needs a finished recording; the path is null before the first recording
                // and after a delete.
                if (recordFilePath != null) {
                    playVoice(recordFilePath);
                }
                break;
            case R.id.date_replydate_additional_gift_tine_ll:
                // The gift list, its prompt and the reply reminder are shown and hidden together;
                // the event is tracked only when the list is opened.
                if (giftListLayout.getVisibility() == View.VISIBLE) {
                    giftListLayout.setVisibility(View.GONE);
                    giftPromptTx.setVisibility(View.GONE);
                    replyRemindTx.setVisibility(View.GONE);
                } else {
                    EventTracker.trackCouponEvents();
                    giftListLayout.setVisibility(View.VISIBLE);
                    giftPromptTx.setVisibility(View.VISIBLE);
                    replyRemindTx.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.date_replydate_additional_gift_promt_tx:
                if (!TextUtils.isEmpty(giftBenefitsData)) {
                    this.launchWithExtra(GiftbenefitsActivity.class, StringCrypt.decrypt(""), giftBenefitsData);
                }
                break;
            case R.id.date_replydate_gocharge_tx:
                // The tag was set by updateBalanceRemind; both branches open
                // RechargeVoiceActivity, passing this class, and the second also tracks an event.
                chargeTag = (String) goChargeTx.getTag();
                if (TextUtils.equals(chargeTag, StringCrypt.decrypt(""))) {
                    this.launchWithClass(RechargeVoiceActivity.class, StringCrypt.decrypt(""),
                            FreeReplyDateActivity.class);
                } else if (TextUtils.equals(chargeTag, StringCrypt.decrypt(""))) {
                    EventTracker.trackProfileEditEvents();
                    this.launchWithClass(RechargeVoiceActivity.class, StringCrypt.decrypt(""),
                            FreeReplyDateActivity.class);
                }
                break;
            // Cancel and confirm buttons of the charge dialog land here because showChargeDialog
            // registers this activity as their listener.
            case R.id.jm_main_prompt_cancle_btn:
                if (promptDialog != null) {
                    if (promptDialog.isShowing()) {
                        promptDialog.dismiss();
                    }
                }
                break;
            case R.id.jm_main_prompt_confirm_btn:
                // Confirming drops the gift so the reply is sent without it.
                selectedGoods = null;
                sendVoiceReply();
                break;
        }
    }

    private void sendVoiceReply() {
        // The loading dialog stays until the tag 444 response, after the upload step if there is
        // one.
        showLoading(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        // When the toggle tag marks a finished recording, the file is uploaded first and
        // onResponse tag 455 continues with sendReplyRequest; any other mode sends the reply now.
        if (TextUtils.equals((String) modeToggleImg.getTag(), StringCrypt.decrypt(""))) {
            RequestFactory.buildAvatarUploadRequest(new File(recordFilePath))
                    .send(getSelf(), 455, StringCrypt.decrypt(""));
        } else {
            sendReplyRequest();
        }
    }

    private void showChargeDialog() {
        // A new dialog is built on each call and kept in promptDialog so the cancel button and a
        // successful reply can dismiss it.
        promptDialog = new PromptDialog(getSelf(), R.style.Dialog);
        promptDialog.confirmButton.setText(StringCrypt.decrypt(""));
        promptDialog.messageText.setText(StringCrypt.decrypt(""));
        promptDialog.confirmButton.setTextColor(getResources().getColor(R.color.subject_color));
        promptDialog.cancelButton.setOnClickListener(this);
        promptDialog.confirmButton.setOnClickListener(this);
        promptDialog.show();
    }

    /**
     * True while the chosen gift exceeds what the user can pay; gates the reply button between
     * sending and the charge dialog.
     */
    private boolean needCharge;

    /**
     * 发送回复的请求
     */
    public void sendReplyRequest() {
        String reply = null;
        // Text is sent only when the edit box is visible, i.e. in text mode; in any other mode
        // reply stays null.
        if (messageEdit.getVisibility() == View.VISIBLE) {
            reply = messageEdit.getText().toString();
        }

        // Audio fields go out only after an upload set uploadedUrl; a text reply leaves it empty,
        // so audio and duration are both sent as null.
        String audio = uploadedUrl;
        String duration = String.valueOf(recordSeconds);
        if (uploadedUrl.equals("") || uploadedUrl == null) {
            audio = null;
            duration = null;
        }

        // A missing gift is sent as id 0; the response comes back as tag 444.
        RequestFactory.buildSearchRequest(targetId, reply, audio, duration,
                selectedGoods == null ? 0 : selectedGoods.getId(), 0)
                .send(getSelf(), 444, StringCrypt.decrypt(""));
    }

    protected void switchInputMode(Object object) {
        // Four modes, each keyed by a tag string: record, text, delete-recording and
        // ready-to-play; each branch sets which input views show and writes the tag for the next
        // tap on the toggle.
        String switchTag = (String) object;
        if (TextUtils.equals(switchTag, StringCrypt.decrypt(""))) {// 切换到语音输入
            messageEdit.setVisibility(View.GONE);
            recordBtn.setVisibility(View.VISIBLE);
            modeToggleImg.setTag(StringCrypt.decrypt(""));
            modeToggleImg.setBackgroundResource(R.drawable.tomeet_btn_keyboard);
            // 隐藏软键盘
            InputMethodManager inManager = (InputMethodManager) getSystemService(StringCrypt.decrypt(""));
            // The edit box is now hidden, so the keyboard is closed explicitly.
            inManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
        } else if (TextUtils.equals(switchTag, StringCrypt.decrypt(""))) {// 切换到文字输入
            messageEdit.setVisibility(View.VISIBLE);
            recordBtn.setVisibility(View.GONE);
            modeToggleImg.setTag(StringCrypt.decrypt(""));
            modeToggleImg.setBackgroundResource(R.drawable.tomeet_btn_voice);
        } else if (TextUtils.equals(switchTag, StringCrypt.decrypt(""))) {
            // 删除录音，回到录音状态
            messageEdit.setVisibility(View.GONE);
            playLayout.setVisibility(View.GONE);
            recordBtn.setVisibility(View.VISIBLE);
            modeToggleImg.setTag(StringCrypt.decrypt(""));
            modeToggleImg.setBackgroundResource(R.drawable.tomeet_btn_keyboard);
            recordFilePath = null;
        } else if (TextUtils.equals(switchTag, StringCrypt.decrypt(""))) {
            // 准备播放状态
            messageEdit.setVisibility(View.GONE);
            recordBtn.setVisibility(View.GONE);
            playLayout.setVisibility(View.VISIBLE);
            modeToggleImg.setTag(StringCrypt.decrypt(""));
            modeToggleImg.setBackgroundResource(R.drawable.tomeet_btn_delete);
        }
    }

    @Override
    public void onResponse(JsonResponse response, int tag) {
        // Each case matches the tag passed to send when its request was made.
        JSONObject obj = response.getJson();
        switch (tag) {
            case 456:
                // 回复约会信息
                dismissDialog();
                // A status of 0 marks success; any other value shows the server's message.
                if (obj.optInt(StringCrypt.decrypt("")) == 0) {//请求回复信息成功
                    goodsList = ResponseParser.parseGoodsList(response.getJson());
                    // The gift section appears only when gifts came back and the data config is
                    // not the default one.
                    if (goodsList != null && goodsList.size() > 0) {//服务器返回了礼物列表
                        showGiftList(goodsList);
                        additionalGiftLayout.setVisibility(
                                MyApplication.isDataConfigDefault() ? View.GONE : View.VISIBLE);
                    } else {//服务器没有返回礼物列表
                        additionalGiftLayout.setVisibility(View.GONE);
                    }
                    giftBenefitsData = response.getJson().optString(StringCrypt.decrypt(""));
                } else {
                    showToast2(response.getMessage(StringCrypt.decrypt("")));
                }

                break;
            case 444:
                dismissDialog();
                if (obj.optInt(StringCrypt.decrypt("")) == 0) {
                    showToast2(StringCrypt.decrypt(""));
                    // Result data for the next screen: parsed users plus a message with the
                    // content and gift id from the response.
                    replyData = new ReplyData();
                    List<User> users = ResponseParser.parseUserList(obj);
                    replyData.setUsers(users);

                    ReplyMessage message = new ReplyMessage();
                    message.setContent(obj.optString(StringCrypt.decrypt("")));

                    Goods goods;
                    // Reuses goods already on the message if present, otherwise creates a new one,
                    // so the gift id always has a holder.
                    if (message.getGoods() == null) {
                        goods = new Goods();
                    } else {
                        goods = message.getGoods();
                    }
                    goods.setId(obj.optLong(StringCrypt.decrypt("")));
                    message.setGoods(goods);
                    replyData.setMessage(message);
                    // Non-VIP users get their reply index raised by one for each successful reply.
                    if (!MyApplication.isVip()) {//用户不是VIP，则回复的索引增1
                        MyApplication.userDataConfig.setReplyIndex(MyApplication.userDataConfig.getReplyIndex() + 1);
                        Logger.log(StringCrypt.decrypt(""),
                                StringCrypt.decrypt("") + MyApplication.userDataConfig.getReplyIndex());
                    }
                    // Closes the charge dialog if the reply was sent from its confirm button.
                    if (promptDialog != null) {
                        if (promptDialog.isShowing()) {
                            promptDialog.dismiss();
                        }
                    }
                    MyApplication.updateLocation(Double.valueOf(obj.optDouble(StringCrypt.decrypt(""))),
                            Double.valueOf(obj.optDouble(StringCrypt.decrypt(""))));
                    // A stored per-target value decides the exit: when it matches, it is tracked,
                    // cleared and the detail screen opens with replyData; otherwise 0 is tracked
                    // and replyData is returned to the caller as the result.
                    if (TextUtils.equals(PrefsHelper.getString3(StringCrypt.decrypt("") + targetId),
                            StringCrypt.decrypt(""))) {
                        EventTracker.trackLevelEventWithMap(
                                Integer.parseInt(PrefsHelper.getString3(StringCrypt.decrypt("") + targetId)));
                        PrefsHelper.putString(StringCrypt.decrypt("") + targetId, null);
                        launchNoHistoryWithExtra(DetailTestActivitiy.class, StringCrypt.decrypt(""), replyData);
                    } else {
                        EventTracker.trackLevelEventWithMap(0);
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putSerializable(StringCrypt.decrypt(""), replyData);
                        intent.putExtras(b);
                        setResult(RESULT_OK, intent);
                    }

                    // Reset before being re-evaluated below; uiHandler case 1 reads it when the
                    // chat send reports back.
                    giftSelected = false;//重置
                    RongMessageHelper.saveSettingsFlags(requestTime + "", null, true, false, targetId.longValue() + "");
                    // Only a non-zero gift id from the response counts as a gift having been sent.
                    if (goods != null) {
                        if (goods.getId() != 0) {
                            EventTracker.trackWalletEvents();
                            giftSelected = true;
                        }
                    }

                    String content;
                    // Replies with a gift get a chat text that includes the theme name; others get
                    // a fixed text.
                    if (giftSelected) {
                        content = StringCrypt.decrypt("") + themeName + StringCrypt.decrypt("");
                    } else {
                        content = StringCrypt.decrypt("");
                    }
                    String json = JsonRequests.buildOrderJson(StringCrypt.decrypt(""), targetId, Long.parseLong(
                                    obj.optString(StringCrypt.decrypt(""))), MyApplication.currentUser.getUserId(),
                            StringCrypt.decrypt(""));
                    // Passes uiHandler with what code 1, matching the handler's case 1 that saves
                    // settings for gift replies.
                    RongMessageHelper.sendTextMessage(content, requestTime + "", json, uiHandler, 1);
                    RongMessageHelper.initUnreadCount(requestTime + "", 1);

                    RongMessageHelper.applyPendingNotification(requestTime + "");
                    AnalyticsEvents.trackEvent45();
                    // Finishes after the chat message, unread count and pending notification are
                    // handled, and after setResult in the non-detail path.
                    finish();
                } else {
                    showToast2(response.getMessage(StringCrypt.decrypt("")));
                }
                break;
            case 455:
                // A successful upload stores the returned URL and immediately continues with the
                // reply request.
                if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
                    uploadedUrl = response.getJson().optString(StringCrypt.decrypt(""));
                    uploadedExtra = response.getJson().optString(StringCrypt.decrypt(""));
                    sendReplyRequest();
                } else {
                    showToast2(response.getMessage(StringCrypt.decrypt("")));
                }
                break;
        }
    }

    private void showGiftList(ArrayList<Goods> goodsList) {
        // The adapter gets uiHandler so gift taps come back as what 12 messages.
        AdditionalGiftsAdapter adapter = new AdditionalGiftsAdapter(getSelf(), uiHandler, goodsList);
        giftList.setAdapter(adapter);

    }

    /**
     * Set after a successful reply when the response carried a gift id; read by uiHandler case 1.
     */
    private boolean giftSelected;

    /**
     * 录制语音的触屏事件
     */
    View.OnTouchListener recordTouchListener = new View.OnTouchListener() {

        // Button bounds in its own coordinates, captured on press and used to detect the finger
        // sliding off.
        private Rect visibleRect = new Rect();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int eventAction = event.getAction();
            float x = event.getX();
            float y = event.getY();
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN: // 手指按下按钮
                    v.getLocalVisibleRect(visibleRect);
                    // A recording still running from an earlier press is stopped and released
                    // first; failures there are ignored.
                    if (isRecording) {
                        try {
                            recorder.stop();
                        } catch (Exception e) {
                        }
                        try {
                            recorder.release();
                        } catch (Exception e) {
                        }
                    }
                    // Recording starts only when both permissions are granted; a missing one
                    // triggers a request and returns false, so the user must press again after
                    // granting.
                    if (checkAndRequestPermission(permissions[0], 7) && checkAndRequestPermission(permissions[1], 7)) {//android 6.0以上需要动态权限
                        // startRecording builds a recorder only when this is null, so clearing it
                        // forces a fresh one.
                        recorder = null;
                        recordStartDate = new Date();
                        recordStartMillis = recordStartDate.getTime();
                        recordBtn.setText(StringCrypt.decrypt(""));
                        startRecording();
                    }
                    break;
                case MotionEvent.ACTION_UP: // 放开了按钮，完成录音
                    if (isRecording) {
                        recordBtn.setText(StringCrypt.decrypt(""));
                        finishRecording();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isRecording) {
                        // Sliding off the button cancels the recording without switching to play
                        // mode, so it is not offered for sending.
                        if (x > visibleRect.right || x < visibleRect.left
                                || y < visibleRect.top || y > visibleRect.bottom) {
                            stopRecording();
                            showToast2(StringCrypt.decrypt(""));
                        }
                        checkRecordTimeout();
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs.
            return false;
        }
    };

    public void startRecording() {
        // Does nothing while a recorder already exists.
        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // Fixed path under external storage; the parent folder is created and any old file
            // deleted, so each recording starts from an empty file.
            recordFilePath = Environment.getExternalStorageDirectory() + StringCrypt.decrypt("");
            File file = new File(recordFilePath);
            file.getParentFile().mkdirs();
            if (file.exists()) {
                file.delete();
            }
            recorder.setOutputFile(recordFilePath);
            try {
                recorder.prepare();
                recorder.start();
                // Set only after start succeeds; on failure the flag stays false, so releasing the
                // button does nothing.
                isRecording = true;
            } catch (Exception e) {
                e.printStackTrace();
                showToast2(StringCrypt.decrypt(""));
            }
        }
    }

    private void stopRecording() {
        // Cleared first so pending touch events stop treating the recording as active even if stop
        // fails.
        isRecording = false;
        try {
            // MediaRecorder.stop throws when no valid data was recorded, e.g. right after start;
            // such errors are ignored here.
            recorder.stop();
        } catch (Exception e) {
        }
        try {
            recorder.release();
        } catch (Exception e) {
        }
        // Nulled so the next startRecording creates a new recorder.
        recorder = null;
    }

    private void finishRecording() {
        stopRecording();
        recordEndDate = new Date();
        recordEndMillis = recordEndDate.getTime();
        // Clips under one second are rejected, e.g. 800 ms shows a toast and leaves the mode
        // unchanged.
        if (recordEndMillis - recordStartMillis < 1000) {// 录制时间小于1秒不允许
            showToast2(StringCrypt.decrypt(""));
        } else {
            recordSeconds = (int) ((recordEndMillis - recordStartMillis) / 1000);
            // Moves to play mode by writing the play tag and running switchInputMode on it.
            modeToggleImg.setTag(StringCrypt.decrypt(""));
            switchInputMode(modeToggleImg.getTag());
            twinkleImg.setBackgroundResource(R.drawable.content_chat_speak_3);
            timeTx.setText(String.valueOf(recordSeconds) + StringCrypt.decrypt(""));
        }
    }

    private void checkRecordTimeout() {
        recordEndDate = new Date();
        recordEndMillis = recordEndDate.getTime();

        // Caps recordings at 40 s: a move event at 40,200 ms stops recording and stores 40 as the
        // duration; it is called from ACTION_MOVE.
        if (recordEndMillis - recordStartMillis >= 40000) {
            stopRecording();
            recordSeconds = (int) ((recordEndMillis - recordStartMillis) / 1000);
            modeToggleImg.setTag(StringCrypt.decrypt(""));
            switchInputMode(modeToggleImg.getTag());
            timeTx.setText(String.valueOf(recordSeconds) + StringCrypt.decrypt(""));
        }
    }

    private void playVoice(String recordFileName) {
        if (recordFileName != null) {
            try {
                // Any earlier player is released so only one plays at a time.
                if (player != null) {
                    player.release();
                }
                player = new MediaPlayer();
                player.setDataSource(recordFileName);
                // prepare is synchronous here, so start follows directly.
                player.prepare();
                player.start();

                // The speaking animation runs on twinkleImg until the completion listener restores
                // the static image.
                twinkleImg.setBackgroundDrawable(speakAnimation);
                speakAnimation.start();

                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        speakAnimation.stop();
                        twinkleImg.setBackgroundResource(R.drawable.content_chat_speak_3);
                    }
                });
            } catch (Exception e) {
                player.release();
                e.printStackTrace();
            }
        }

    }

    private void releasePlayer() {
        // Nulled after release so later calls do nothing.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override protected void onPause() {
        try {
            // Playback stops when the screen leaves the foreground; a recording in progress is not
            // stopped here.
            releasePlayer();
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override protected void onDestroy() {
        try {
            // Errors from a missing recorder or player are swallowed so super.onDestroy always
            // runs.
            stopRecording();
            releasePlayer();
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // Key code 66 is Enter; with DPAD center it is consumed here, so neither key reaches
            // any view, including the message box.
            case 66:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 实现动态权限的获取及允许判断
     */
    public boolean checkAndRequestPermission(String permission, int requestCode) {
        // 询问权限
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + permission + " " + requestCode);
        // When the permission is missing, the whole permissions array is requested and false
        // returned; the answer arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // Stays true unless some result is a denial; an empty result array, as when the request is
        // cancelled, also leaves it true and no toast is shown.
        boolean granter = true;
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_GRANTED) {
                granter = true;
            } else {
                granter = false;
                break;
            }
        }

        // Only a toast is shown on denial; recording does not start until the button is pressed
        // again.
        if (!granter) {
            showToast2(StringCrypt.decrypt(""));

        }
    }
}
