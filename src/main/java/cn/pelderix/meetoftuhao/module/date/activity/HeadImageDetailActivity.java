/*
 * Shows one user's photos in a swipeable, dialog-style window. The pager starts with the user's
 * head image and appends more photos when request 111 returns. The same screen offers say-hello
 * and voice-call actions for that user. onCreate reads the User extra, binds the views, builds one
 * page view per Pic and attaches PhotoPagerAdapter, which shares the pageViews list. Server
 * replies come back through onResponse, keyed by request code: 111 adds photos, 118 confirms a
 * greeting that is then sent as a RongIM private message, 331 decides whether a call starts, and
 * 110 follows a failed 331. Each page loads through Fresco, and a postprocessor hands a scaled
 * bitmap to a zoomable PhotoView.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallControl;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.view.FcoinPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.listener.DebouncedClickListener;
import frame.imageutil.BitmapUtils;
import frame.d.request.JsonResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Implements the page listener to keep the "n of total" counter current. It also handles the
 * cancel, home and say-hello clicks directly.
 */
public class HeadImageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private HackyViewPager photoPager;
    private LinearLayout cancelLayout;
    private TextView topText;
    private Button homeButton;
    private RelativeLayout progressLayout;
    private View progressView;

    private LinearLayout voiceCallLayout;
    private ImageView voiceCallIcon;

    private LinearLayout sayHelloLayout;
    private ImageView sayHelloIcon;
    private TextView sayHelloText;

    /**
     * Photos shown by the pager, in page order. Index 0 is built from the user's own head image
     * URLs, and server results are appended after it.
     */
    private List<Pic> pics;
    /**
     * Zero-based position of the selected page; it starts at 0, so the head image is shown first.
     */
    private int pageIndex;
    private PhotoPagerAdapter adapter;
    private User user;
    /**
     * Holds one inflated page per entry in pics. The adapter keeps this same list object, so
     * clearing and refilling it changes what getCount reports.
     */
    private List<View> pageViews = new ArrayList();
    /**
     * Set from a successful 331 reply and passed to the call screen.
     */
    private Agora agora;

    /**
     * The call order matters. The user must be read first because refreshCallButtons reads its
     * greet fields. initData must fill pageViews before setupViewPager hands that list to the
     * adapter. The photo request goes out last, once the pager exists to receive the extra pages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_head_photo_detail);

        Window window =getWindow() ;
        // Full width but wrapped height, so the window sits like a dialog rather than a full
        // screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.photo_detail_dialog_style);

        // If the extra is missing, user is null and the later calls that read it would throw.
        user = (User) getIntent().getSerializableExtra(StringCrypt.decrypt(""));

        onMainShown();
        initData();
        setupViewPager();
        loadPhotoData();
    }

    /**
     * Binds every view field and registers click and page listeners before refreshCallButtons
     * reads user state.
     */
    private void onMainShown(){
        photoPager = (HackyViewPager) findViewById(R.id.photo_detail_viewpager);
        cancelLayout = (LinearLayout) findViewById(R.id.photo_detail_cancel);
        topText = (TextView) findViewById(R.id.photo_detail_top_tx);
        homeButton = (Button) findViewById(R.id.photo_detail_home);
        progressLayout = (RelativeLayout) findViewById(R.id.photo_detail_progress_rl);
        progressView = findViewById(R.id.photo_detail_progress);

        voiceCallLayout = (LinearLayout) findViewById(R.id.photo_detail_voice_call_ll);
        voiceCallIcon = (ImageView) findViewById(R.id.photo_detail_voice_call_iv);

        sayHelloLayout = (LinearLayout) findViewById(R.id.photo_detail_sayhello_ll);
        sayHelloIcon = (ImageView) findViewById(R.id.photo_detail_sayhello_iv);
        sayHelloText = (TextView) findViewById(R.id.photo_detail_sayhello_tv);

        photoPager.setOnPageChangeListener(this);
        cancelLayout.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        sayHelloLayout.setOnClickListener(this);
        // Voice call clicks are throttled to one per second
        voiceCallLayout.setOnClickListener(new DebouncedClickListener(this, 1000));

        refreshCallButtons();
    }

    private void refreshCallButtons(){
        // The call entry shows only when the call plugin reports ready and the current user has a
        // VIP level. Otherwise both the row and its icon are removed from layout.
        if (CallControl.isPluginReady() && MyApplication.hasVipLevel()){
            voiceCallLayout.setVisibility(View.VISIBLE);
            voiceCallIcon.setVisibility(View.VISIBLE);
        } else {
            voiceCallLayout.setVisibility(View.GONE);
            voiceCallIcon.setVisibility(View.GONE);
        }

        // Say-hello stays enabled when greetState is negative, or when it is 0 and greetFlag is
        // not 1. For example, state -1 enables it, state 0 with flag 1 disables it, and state 1
        // (set after a successful greet) disables it.
        if (user.getGreetState() <=0 && (user.getGreetState() != 0 || user.getGreetFlag() != 1)){
            sayHelloIcon.setVisibility(View.VISIBLE);
            sayHelloText.setText(StringCrypt.decrypt(""));
            sayHelloLayout.setEnabled(true);
        } else {
            sayHelloIcon.setVisibility(View.GONE);
            sayHelloText.setText(StringCrypt.decrypt(""));
            // The disabled branch also greys the text. Nothing here restores the colour, so a
            // later switch back to enabled keeps the grey.
            sayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
            sayHelloLayout.setEnabled(false);
        }
    }

    /**
     * Seeds the list with a single Pic from the user's head image and thumbnail. The counter
     * therefore reads 1 of 1 until more photos arrive.
     */
    private void initData(){
        pics = new ArrayList<Pic>();
        Pic pic = new Pic();
        pic.setImageUrl(user.getHeadImageUrl());
        pic.setThumbUrl(user.getHeadThumbUrl());
        pics.add(pic);
        createPageViews();
        updatePageCounter();
    }

    /**
     * Inflates a fresh page for every Pic each time it runs, replacing earlier views rather than
     * reusing them. The inflated layout must contain the loading image, PhotoView and
     * SimpleDraweeView ids that instantiateItem looks up.
     */
    private void createPageViews(){
        pageViews.clear();
        LayoutInflater mInflater = getLayoutInflater();
        for (int i=0; i<pics.size(); i++){
            View view = mInflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
            pageViews.add(view);
        }
    }

    private void updatePageCounter(){
        // Builds the counter from the 1-based position and the list size. With pageIndex 0 and
        // three photos, the text is "1", the separator and "3".
        topText.setText((pageIndex+1)+StringCrypt.decrypt("")+pics.size());
    }

    private void setupViewPager(){
        // Keeps one page on each side alive, and leaves a 1-pixel gap between pages.
        photoPager.setOffscreenPageLimit(1);
        photoPager.setPageMargin(1);

        adapter = new PhotoPagerAdapter(pageViews);
        photoPager.setAdapter(adapter);
        photoPager.setCurrentItem(pageIndex);
    }

    private void loadPhotoData(){
        // The reply to code 111 appends photos. That code is handled in both onResponse and
        // onNetworkError, and both stop the progress animation started on the next line.
        RequestFactory.buildLongIntRequest(user.getUserId(), 0).send(this, 111, StringCrypt.decrypt(""));
        progressView.startAnimation(createLoadingAnimation());
    }

    /**
     * Builds the progress bar motion. The view slides from its start across one parent width while
     * its horizontal scale grows from 0 to 1 and its height stays at full scale. Each child
     * repeats without end, the set accelerates, and one pass lasts 2000 ms.
     */
    private Animation createLoadingAnimation(){
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        translate.setRepeatCount(Animation.INFINITE);

        ScaleAnimation scale = new ScaleAnimation(0, 1f, 1f, 1f);
        scale.setRepeatCount(Animation.INFINITE);

        set.addAnimation(translate);
        set.addAnimation(scale);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(2000);

        return set;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.photo_detail_cancel:
                finish();
                break;
            case R.id.photo_detail_home:
                openUserHome(user.getUserId());
                finish();
                break;
            case R.id.photo_detail_voice_call_ll: // 语音通话
                // The balance is compared with the configured call price. Enough balance opens the
                // type 1 prompt, which can place the call. Too little balance logs an event and
                // opens the type 2 prompt, which leads to recharge.
                if (CallControl.isCallEnabled()) {
                    if (MyApplication.currentUser.getBalance() >= MyApplication.userDataConfig.getCallPrice())
                        showCallConfirmDialog(1, 1);
                    else{
                        AnalyticsEvents.trackEvent36();
                        showCallConfirmDialog(2, 1);
                    }
                } else {
                    showToast2(StringCrypt.decrypt(""));
                }
                break;
            case R.id.photo_detail_sayhello_ll:
                // The loading dialog opened here is dismissed when the 118 reply arrives. The
                // request carries the target's user id and sex as decimal strings plus the value
                // 1.
                showLoadingDialog(null);
                RequestFactory.buildStringStringIntRequest("" + user.getUserId().longValue(), "" + user.getSex().intValue(), 1).send(getSelf(), 118, StringCrypt.decrypt(""));
                break;
            default:break;
        }
    }

    /**
     * type selects what "stay" does. With 1 it places the call with fcoins, and with 2 it opens
     * the recharge screen with an extra of 1. The dismiss after the switch also closes the prompt
     * for any other type.
     */
    private void showCallConfirmDialog(int type, int fcoins){
        final FcoinPromptDialog dialog = new FcoinPromptDialog(getSelf(), type);
        dialog.setPromptListener(new FcoinPromptDialog.PromptListener() {
            @Override
            public void onExit() {
                dialog.dismiss();
            }

            @Override
            public void onStay() {
                switch (type) {
                    case 1:
                        requestVoiceCall(fcoins, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        launchWithExtras(RechargeVoiceActivity.class, StringCrypt.decrypt(""), 1);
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
     * If CallControl is not connected, nothing is sent and no dialog appears. When it is
     * connected, a loading dialog opens and request 331 carries the target id, fcoins and payCost.
     */
    private void requestVoiceCall(int fcoins, int payCost) {
        if (CallControl.isConnected()){
            showLoadingDialog(StringCrypt.decrypt(""));
            RequestFactory.buildLongIntIntRequest(user.getUserId().longValue(), fcoins, payCost).send(getSelf(), 331, StringCrypt.decrypt(""));
        }
    }

    /**
     * With a logged-in user, the home of the current user opens MeHomeActivity. Any other id is
     * written to preferences before OthersHomeActivity starts. Without a current user, IntentUtils
     * is asked to start this activity or go to login. The slide transition is applied on every
     * branch.
     */
    private void openUserHome(long userId){
        if (MyApplication.currentUser != null) {
            if (userId == MyApplication.getCurrentUserId()) {
                launch(MeHomeActivity.class);
            } else {
                PrefsHelper.putLong(StringCrypt.decrypt(""), userId);
                launch(OthersHomeActivity.class);
            }
        } else {
            IntentUtils.startActivityOrLoginWithFlag(HeadImageDetailActivity.this, HeadImageDetailActivity.class, StringCrypt.decrypt(""), true);
        }
        overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
    }

    /**
     * Only the photo request needs cleanup on failure. The animation is stopped and the progress
     * row hidden, leaving the single head-image page.
     */
    @Override
    public void onNetworkError(int requestCode) {
        super.onNetworkError(requestCode);
        switch (requestCode){
            case 111:
                progressView.clearAnimation();
                progressLayout.setVisibility(View.GONE);
                break;
            default:break;
        }
    }

    /**
     * response.getJson() is read before the switch, so every request code below works from the
     * same parsed object.
     */
    @Override
    public void onResponse(JsonResponse response, int requestCode) {
        super.onResponse(response, requestCode);
        List<Pic> srcPics;
        JSONObject json = response.getJson();
        switch (requestCode){
            case 110:
                if (json.optInt(StringCrypt.decrypt("")) == 0){
                    // This case only logs the parsed id; nothing on screen changes for request
                    // 110.
                    int mqtt = ResponseParser.parseAgoraWithId(response.getJson()).getId();
                    Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("")+mqtt);
                }
                break;
            case 111:
                // The loader is hidden before the status check, so it disappears whether or not
                // the reply succeeded.
                progressView.clearAnimation();
                progressLayout.setVisibility(View.GONE);
                if (json.optInt(StringCrypt.decrypt("")) == 0){
                    srcPics = ResponseParser.parsePicList(json);
                    // An empty result leaves the single head-image page as it was. A non-empty one
                    // is appended, and every page view is rebuilt before notifying the adapter,
                    // since the adapter reads the shared pageViews list.
                    if (!srcPics.isEmpty()){
                        pics.addAll(srcPics);
                        createPageViews();
                        adapter.notifyDataSetChanged();
                        updatePageCounter();
                    }
                }
                break;
            case 118:
                dismissDialog();
                if (json.optInt(StringCrypt.decrypt("")) == 0){
                    showToast2(StringCrypt.decrypt(""));
                    // Setting greetState to 1 makes refreshCallButtons take its disabled branch,
                    // so the button cannot trigger a second greeting.
                    user.setGreetState(1);
                    refreshCallButtons();
                    Greet greet = ResponseParser.parseGreet(response.getJson());
                    // The greeting is pushed into the chat only after the server accepted it.
                    sendGreetMessage(greet);
                    AnalyticsEvents.trackEvent43();
                } else {
                    showToast2(json.optString(StringCrypt.decrypt("")));
                }
                break;
            case 331:
                dismissDialog();
                if (json.optInt(StringCrypt.decrypt("")) == 0){
                    int availableCall = json.optInt(StringCrypt.decrypt(""));
                    // A value of 1 means the call may start. Any other value logs an event and
                    // shows the server's reason, or a default message when the reason is empty.
                    if (availableCall == 1){
                        AnalyticsEvents.trackEvent26();
                        agora = ResponseParser.parseAgora(response.getJson());
                        // When caller and callee ids match, a toast is shown and the break leaves
                        // the whole switch. That skips the call-state update, the launch and the
                        // location update below.
                        if (TextUtils.equals(agora.getCallerId(), agora.getCalleeId())){
                            showToast2(StringCrypt.decrypt(""));
                            break;
                        }
                        user.setCallState(1);
                        launchWithExtras(ChatSingleCallActivity.class, StringCrypt.decrypt(""), user, StringCrypt.decrypt(""), agora, StringCrypt.decrypt(""), false, StringCrypt.decrypt(""), 1002);
                    } else {
                        AnalyticsEvents.trackEvent27();
                        String reason = json.optString(StringCrypt.decrypt(""));
                        showToast2(TextUtils.isEmpty(reason)? StringCrypt.decrypt(""):reason);
                    }

                    // The location is updated only when the reply carries a non-null value for
                    // that field, whether or not the call was allowed.
                    if (!json.isNull(StringCrypt.decrypt(""))){
                        MyApplication.updateLocation(null, json.optDouble(StringCrypt.decrypt("")));
                    }
                } else {
                    showToast2(StringCrypt.decrypt(""));
                    // After a non-zero status, request 110 goes out with the current time in
                    // milliseconds among its fields. Its reply is only logged.
                    RequestFactory.buildMixedRequest(2, 4, System.currentTimeMillis(), 0, 0).send(getSelf(), 110, StringCrypt.decrypt(""));
                }
                break;
            default:break;
        }
    }

    /**
     * Sends the greeting as a RongIM private text message to the target user, carrying the Greet's
     * extra. When the connection is not CONNECTED, a toast is shown instead and nothing is sent or
     * recorded. The unchecked cast is in the latest-messages callback.
     */
    @SuppressWarnings("unchecked")
    protected void sendGreetMessage(Greet greet){
        // Captured as final so the nested callbacks can use it after this method returns.
        final Integer typeId = greet.getTypeId();
        TextMessage textMessage = TextMessage.obtain(greet.getContent());
        textMessage.setExtra(greet.getExtra());
        RongIMClient.ConnectionStatusListener.ConnectionStatus statu=RongIM.getInstance().getCurrentConnectionStatus();
        if(statu.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)){
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), textMessage, null, null, new RongIMClient.SendMessageCallback() {
                @Override
                public void onSuccess(Integer integer) {
                    saveSendState(integer);
                }

                @Override
                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                }

                // Runs after RongIM reports the send as successful. It sets a preference flag and
                // records per-conversation settings. If none exist yet, a full map of five entries
                // is saved; otherwise the existing record is updated through saveSettings.
                public void saveSendState(Integer integer) {
                    PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
                    if (RongMessageHelper.loadSettings("" + user.getUserId().longValue()) == null) {
                        // ConcurrentHashMap rejects null values, so each nullable field (vip
                        // level, typeId, sex) is replaced by a fallback string before it is put.
                        ConcurrentHashMap values = new ConcurrentHashMap<String, Object>();
                        values.put(StringCrypt.decrypt(""),user.getVipLevel()==null? StringCrypt.decrypt(""):user.getVipLevel()+"");
                        values.put(StringCrypt.decrypt(""),StringCrypt.decrypt(""));
                        values.put(StringCrypt.decrypt(""),typeId==null? StringCrypt.decrypt(""):typeId+"");
                        values.put(StringCrypt.decrypt(""),true);
                        values.put(StringCrypt.decrypt(""),user.getSex()==null? StringCrypt.decrypt(""):user.getSex()+"");
                        RongMessageHelper.saveSettingsMap("" + user.getUserId().longValue(), values);
                    } else {
                        RongMessageHelper.saveSettings("" + user.getUserId().longValue(), null, typeId==null? StringCrypt.decrypt(""):typeId+"", true, user.getVipLevel()==null? StringCrypt.decrypt(""):user.getVipLevel()+"", user.getSex()==null? StringCrypt.decrypt(""):user.getSex()+"", null, null, null);
                    }
                    // 未读数量
                    RongMessageHelper.initUnreadCount("" + user.getUserId().longValue(), 1);
                    // Drop the conversation again when it holds no more than the greeting
                    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), 2, new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // RongIM delivers the result untyped; the cast assumes a List of
                            // Message.
                            List<Message> messages = (List<Message>) o;
                            handleLatestMessages(messages);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }

                        // A null list, or one with at most one message, leads to removal. The
                        // removal is posted to the UI thread because this callback may arrive on
                        // another thread.
                        public void handleLatestMessages(List<Message> messages) {
                            if (messages == null || messages.size() <= 1){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), null);
                                    }
                                });
                            }
                        }
                    });
                }
            }, null);
        }else{
            showToast2(StringCrypt.decrypt(""));
        }
    }

    /**
     * Invalidating on every scroll frame makes the pager redraw its pages while they move.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (photoPager != null) {
            photoPager.invalidate();
        }
    }

    /**
     * Keeps pageIndex in step with swipes, so the counter shows the page now in view.
     */
    @Override
    public void onPageSelected(int position) {
        pageIndex = position;
        updatePageCounter();
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    /**
     * Serves the prebuilt page views. It wires each page to Fresco when the page is instantiated
     * and finishes the hand-off of postprocessed bitmaps on the main thread.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private List<View> views;
        /**
         * The no-argument Handler binds to the Looper of the thread building the adapter, which is
         * the main thread in onCreate. PhotoBitmapCallback runs on a Fresco worker thread and
         * posts here so that view calls happen on the UI thread.
         */
        private Handler mHandler = new Handler(){
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what){
                    case 100:
                        // The map carries the PhotoView, the scaled bitmap, the Drawee view and
                        // the loading icon, under keys that must match the ones used in
                        // PhotoBitmapCallback.process.
                        ConcurrentHashMap images = (ConcurrentHashMap) msg.obj;
                        if (images != null){
                            PhotoView photo = (PhotoView) images.get(StringCrypt.decrypt(""));
                            Bitmap bitmap = (Bitmap) images.get(StringCrypt.decrypt(""));
                            // The Drawee view is cleared and hidden only when both the PhotoView
                            // and the bitmap are present, so the zoomable PhotoView takes its
                            // place.
                            if (photo != null && bitmap != null) {
                                photo.setImageBitmap(bitmap);
                                SimpleDraweeView sdv = (SimpleDraweeView) images.get(StringCrypt.decrypt(""));
                                if (sdv != null){
                                    sdv.setImageBitmap(null);
                                    sdv.setVisibility(View.GONE);
                                }
                            }
                            ImageView imageView = (ImageView) images.get(StringCrypt.decrypt(""));
                            if (imageView != null){
                                // Assumes the loading icon's drawable is an AnimationDrawable, as
                                // PhotoControllerListener does too.
                                AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
                                animation.stop();
                                imageView.setVisibility(View.GONE);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        public PhotoPagerAdapter(List<View> views) {
            // A null list becomes an empty one, so getCount never meets null. Otherwise the
            // caller's list is kept as is, which is how it stays shared with pageViews.
            this.views = views == null ? new ArrayList<View>() : views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by the view itself, since instantiateItem returns the view it adds.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Reads the page from pageViews, the same list the adapter holds, and shows the Drawee
         * view for a new load. The low-res request uses the thumbnail URL while the full image
         * loads. Both URLs first pass through CommonUtils.validatePrefix.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            System.out.println(StringCrypt.decrypt("")+position);
            View view = pageViews.get(position);
            final ImageView loadingImg = (ImageView) view.findViewById(R.id.yh_user_photo_detail_item_loading);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.yh_user_photo_detail_item_img);
            final SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
            simpleDraweeView.setVisibility(View.VISIBLE);
            Uri cacheUri = Uri.parse(CommonUtils.validatePrefix(pics.get(position).getThumbUrl()));
            Uri uri = Uri.parse(CommonUtils.validatePrefix(pics.get(position).getImageUrl()));
            // The full image is decoded at most half the screen size in each dimension. For
            // example, on a 1080 by 1920 screen the resize options are 540 by 960.
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth/2, MyApplication.deviceInfo.screenHeight/2))
                    .setPostprocessor(new PhotoBitmapCallback(photoView, simpleDraweeView, loadingImg))
                    .build();
            // setOldController lets Fresco reuse the view's previous controller when the page is
            // built again.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new PhotoControllerListener(loadingImg, simpleDraweeView, cacheUri, photoView))
                    .setLowResImageRequest(ImageRequest.fromUri(cacheUri))
                    .setImageRequest(imageRequest)
                    .setOldController(simpleDraweeView.getController())
                    .build();
            simpleDraweeView.setController(controller);
            container.addView(view);
            return view;
        }

        /**
         * Drives the loading spinner from Fresco's controller events. imageUri holds the thumbnail
         * URL used for the retry.
         */
        class PhotoControllerListener extends BaseControllerListener<ImageInfo> {
            private ImageView loadingIcon;
            private SimpleDraweeView simpleDraweeView;
            private Uri imageUri;
            private PhotoView photoView;
            private AnimationDrawable animationDrawable;

            public PhotoControllerListener(ImageView loadingImg, SimpleDraweeView simpleDraweeView, Uri imageUri, PhotoView photoView) {
                this.loadingIcon = loadingImg;
                this.simpleDraweeView = simpleDraweeView;
                this.imageUri = imageUri;
                this.photoView = photoView;

                // The spinner is started only if the icon is visible when the listener is built.
                animationDrawable = (AnimationDrawable) loadingIcon.getDrawable();
                if (loadingIcon.getVisibility() == View.VISIBLE){
                    animationDrawable.start();
                }
            }

            /**
             * Fires once the full image is set; the spinner is stopped and hidden.
             */
            @Override
            public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable anim) {
                animationDrawable.stop();
                loadingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                animationDrawable.stop();
                loadingIcon.setVisibility(View.GONE);
                // Fall back to loading the thumbnail as the main image
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(imageUri)
                        .setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth/2, MyApplication.deviceInfo.screenHeight/2))
                        .setPostprocessor(new PhotoBitmapCallback(photoView, simpleDraweeView, loadingIcon))
                        .build();
                // This retry controller has no listener and no low-res request, so a second
                // failure is not retried again.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(simpleDraweeView.getController())
                        .build();
                simpleDraweeView.setController(controller);
            }
        }

        /**
         * Used as a Fresco postprocessor: it receives the decoded bitmap, scales it and posts the
         * result to the adapter's main-thread Handler.
         */
        class PhotoBitmapCallback extends BasePostprocessor {
            private PhotoView photoView;
            private SimpleDraweeView simpleDraweeView;
            private ImageView loadingIcon;

            public PhotoBitmapCallback(PhotoView photoView, SimpleDraweeView simpleDraweeView, ImageView loadingIcon) {
                this.photoView = photoView;
                this.simpleDraweeView = simpleDraweeView;
                this.loadingIcon = loadingIcon;
            }

            /**
             * The postprocessor's name as reported to the Fresco pipeline.
             */
            @Override
            public String getName() {
                return StringCrypt.decrypt("");
            }

            @Override
            public void process(Bitmap bitmap) {
                // The default target is two thirds of the screen, with integer division before the
                // multiply. On a 1080 by 1920 screen, that gives 720 by 1280.
                int twidth = MyApplication.deviceInfo.screenWidth/3*2;
                int theight = MyApplication.deviceInfo.screenHeight/3*2;
                // When either side of the bitmap exceeds maxImageSize, the target for the longer
                // side is raised to maxImageSize and the other stays at two thirds of the screen.
                // With maxImageSize 4096 and a 5000 by 3000 bitmap, the target becomes 4096 by
                // 1280.
                if (bitmap.getWidth()>MyApplication.deviceInfo.maxImageSize||bitmap.getHeight()>MyApplication.deviceInfo.maxImageSize){
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        twidth = MyApplication.deviceInfo.maxImageSize;
                    } else {
                        theight = MyApplication.deviceInfo.maxImageSize;
                    }
                }
                Bitmap cachedImage = BitmapUtils.scaleBitmap(bitmap, twidth, theight);
                ConcurrentHashMap map = new ConcurrentHashMap<String, Object>();
                map.put(StringCrypt.decrypt(""), photoView);
                map.put(StringCrypt.decrypt(""), cachedImage);
                map.put(StringCrypt.decrypt(""), simpleDraweeView);
                map.put(StringCrypt.decrypt(""),loadingIcon);
                // Message code 100 is the only one the Handler acts on, and its map keys must
                // match the lookups there.
                mHandler.obtainMessage(100, map).sendToTarget();
            }
        }
    }
}
