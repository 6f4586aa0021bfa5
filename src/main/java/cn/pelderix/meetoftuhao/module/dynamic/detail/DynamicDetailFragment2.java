/*
 * Shows the detail page of one post: a header with its media, like list and text, a paged list of
 * comments below, and a bottom bar for commenting, liking and greeting the author. The Dynamic
 * given to the constructor goes into the arguments; onAttach reads it back, and onCreateView
 * builds the views, draws the media from that first copy, then sends the detail request (211).
 * onResponse then replaces the field with the parsed detail and calls bindDynamic, which creates
 * the comment adapter. User actions either call RequestFactory directly or post numbered messages
 * to the shared handler: 510 opens the comment input, 511 opens a reply, 512 confirms a comment
 * delete, 601 reports the post and 602 deletes it. The inputShown flag is shared by showInput,
 * hideInput, the global layout listener and the scroll settle task to track the soft keyboard and
 * the cover layer.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.DynamicTopicSpan;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicCommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PictureGridAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicDetailHeader;
import cn.pelderix.meetoftuhao.module.dynamic.view.PicturePreviewDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.base.FrameFragment;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.imageutil.BitmapUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The lint check is suppressed because the class has a constructor that takes arguments. That
 * constructor still copies its Dynamic into the argument bundle, which onAttach reads.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment2 extends FrameFragment {

    private DetailButtomScrollView scrollView;
    /**
     * Set to true only inside showInput's delayed runnable. It is cleared by hideInput, or by the
     * global layout listener once the keyboard has visibly closed.
     */
    private boolean inputShown;
    private View rootView;
    private LinearLayout zanLayout;
    private DetailListView listView;
    private Button sendButton, zanButton, commentButton;
    /**
     * List position of the comment being replied to. It comes from arg1 of message 511, is reset
     * to 0 by message 510, and scrollToReply reads it.
     */
    private int selectedPosition;
    /**
     * Comes from arg2 of message 511. scrollToReply subtracts it from the list height to place the
     * reply target above the keyboard.
     */
    private int selectedOffset;
    private RelativeLayout coverLayout;
    private RelativeLayout unclickLayout;
    private TextView unclickText;
    private ProgressBar unclickProgress;
    /**
     * A long read from preferences under a decrypted key when the field is initialised. It is
     * compared with the current user id to decide whether the scroll view may slide and whether a
     * non-VIP may open the comment input.
     */
    private Long profileUserId = PrefsHelper.getLong(StringCrypt.decrypt(""));
    private EditText commentEdit;
    private DynamicCommentAdapter commentAdapter;
    LinearLayout backLayout, moreLayout;
    private LinearLayout commentLayout;
    private LinearLayout greetLayout;
    private ImageView greetImage;
    private Greet greet;
    /**
     * Per-conversation settings loaded or built in handler case 1 after a greeting is sent, then
     * saved through RongMessageHelper.
     */
    private ConcurrentHashMap<String, Object> conversationCache;
    /**
     * Created on the first delete request and reused afterwards. Its listener is replaced each
     * time it is shown again.
     */
    private DateListDialog confirmDialog;

    LinearLayout closeLayout;

    /**
     * Edge length in pixels of one thumbnail in the multi-picture strip, computed once in
     * onAttach.
     */
    private int pictureSize;
    private ScreenInfo screen;

    private PicturePreviewDialog pictureDialog;

    private PictureGridAdapter pictureAdapter;

    /**
     * Set by message 511. The send button's reply branch reads its user id and nickname.
     */
    DynamicComment replyComment;
    /**
     * Set by message 512 and removed from the comment list when the delete is confirmed.
     */
    DynamicComment deleteComment;

    private DynamicDetailHeader headerView;
    private TextView topPromptText;

    /**
     * Starts as the object passed in. It is replaced by the parsed detail in response 211 and by
     * msg.obj in message 601.
     */
    private Dynamic dynamic;

    /**
     * Index of this page inside the host activity. It is passed to bindVideo and to
     * detailActivity.setDynamic, and is set from outside through setPosition.
     */
    private int position;
    /**
     * Returned to the caller as a result extra when a video post (type 0) is deleted.
     */
    private String resultData;

    /**
     * Top of the first visible list child, written in onScroll and read by scrollSettleTask 150 ms
     * later.
     */
    private int scrollTop;

    private DynamicVideoPicDetailActivity detailActivity;

    public DynamicDetailFragment2() {
    }

    /**
     * Keeps the Dynamic both in the field and in the argument bundle. onAttach reads the bundle
     * again, so the bundle copy is the one in use after attach.
     */
    public DynamicDetailFragment2(Dynamic dynamic) {
        this.dynamic = dynamic;
        setArguments(new Bundle());
        getArguments().putSerializable(StringCrypt.decrypt(""), dynamic);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to be DynamicVideoPicDetailActivity; any other host
        // throws ClassCastException here.
        detailActivity = (DynamicVideoPicDetailActivity) activity;
        dynamic = (Dynamic) getArguments().getSerializable(StringCrypt.decrypt(""));
        screen = MyApplication.deviceInfo;
        // Four thumbnails fit in the screen width minus 56 dp and two 11 dp margins, plus 2 dp.
        // For example, a 1080 px wide screen at density 3 gives (1080 - 234) / 4 = 211, plus 6, so
        // 217 px.
        pictureSize = (screen.screenWidth - screen.dpToPx(56 + 11 * 2)) / 4 + screen.dpToPx(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Resets a static offset shared by every DetailButtomScrollView before this layout is
        // inflated.
        DetailButtomScrollView.DETAIL_OFFSET_DP = 0;
        rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container, false);
        // init views
        topPromptText = (TextView) rootView.findViewById(R.id.yh_prompt_top_tx);
        topPromptText.setText(StringCrypt.decrypt(""));

        scrollView = (DetailButtomScrollView) rootView.findViewById(R.id.ac_myscrollview);
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + profileUserId + MyApplication.getCurrentUserId());
        // 查看自己，不滑动
        if (profileUserId.longValue() != MyApplication.getCurrentUserId()){
            // Only someone else's profile gets this call, with sliding allowed only for VIP users.
            // When viewing yourself, setSlide is not called and the view keeps its own default.
            scrollView.setSlide(MyApplication.hasVipLevel());
        }
        // Needs rootView to be inflated and dynamic to be set, which onAttach has already done.
        setupGreetButton();
        backLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back_ly);
        backLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Image-list posts (type 1) tell the host activity before it finishes.
                if (dynamic.getType() == 1) {
                    detailActivity.onMainShown();
                }
                getActivity().finish();
            }
        });
        // This close button is made visible when the detail request fails or the network errors,
        // so the user can leave the loading overlay.
        closeLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back11_ly);
        closeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        moreLayout = (LinearLayout) rootView.findViewById(R.id.user_dynamic_detail_top_right_ly);
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is offered only when the author is known. createMorePopup chooses
                // between delete and report by comparing the author id with the current user.
                if (dynamic.getUser() != null) {
                    createMorePopup(dynamic.getUser().getUserId()).showAsDropDown(moreLayout);
                }
            }
        });

        sendButton = (Button) rootView.findViewById(R.id.dynamic_detail_send_btn);
        zanButton = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);
        zanLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_zan_ly);
        listView = (DetailListView) rootView.findViewById(R.id.listview);
        commentButton = (Button) rootView.findViewById(R.id.dynamic_item_comment_btn);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comment_btn_ly);
        commentEdit = (EditText) rootView.findViewById(R.id.dynamic_detail_editText);
        // The tag marks the input mode. This initial decrypted value means a plain comment,
        // message 511 overwrites it with the reply target's user id, and the send button compares
        // it with the same value to choose request 111 or 112.
        commentEdit.setTag(StringCrypt.decrypt(""));
        // Kept non-focusable so a tap does not raise the keyboard by itself. The click instead
        // posts 510, which makes the field focusable and opens the input, and only when it is not
        // already shown.
        commentEdit.setFocusable(false);
        commentEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                if (!inputShown) {
                    handler.obtainMessage(510).sendToTarget();
                }
            }
        });

        unclickLayout = (RelativeLayout) rootView.findViewById(R.id.unclick_rl);
        unclickText = (TextView) rootView.findViewById(R.id.unclick_tx);
        unclickProgress = (ProgressBar) rootView.findViewById(R.id.unclick_pb);
        // Setting any click listener makes the overlay clickable, so while visible it absorbs taps
        // meant for the views beneath it.
        unclickLayout.setOnClickListener(null);
        unclickLayout.setVisibility(View.GONE);

        // The cover is shown together with the keyboard. Tapping it closes the input.
        coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_detail_cover_rl);
        coverLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideInput();
            }
        });

        // The header is built in code and added before any adapter is set. It stays above the
        // comments once bindDynamic installs the real adapter.
        headerView = new DynamicDetailHeader(getActivity());
        listView.addHeaderView(headerView.contentView);
        listView.setAdapter(null);

        setupListView();

        pictureDialog = new PicturePreviewDialog(getActivity(), null, false);

        // Draws the media from the Dynamic passed in, so pictures or video appear before the
        // detail response arrives. bindDynamic calls it again with the fetched data.
        bindMedia();

        commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-VIP user looking at someone else's profile gets the 513 toast instead of
                // the comment input.
                if (!MyApplication.hasVipLevel() && profileUserId.longValue() != MyApplication.getCurrentUserId()) {
                    handler.obtainMessage(513).sendToTarget();
                } else {
                    handler.obtainMessage(510).sendToTarget();
                }
            }
        });
        // Detects that the keyboard has closed by another route, such as the back key, and drops
        // the cover.
        final View layoutRoot = rootView.findViewById(R.id.rl);
        layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // 软键盘收起后隐藏遮罩
                        if (inputShown) {
                            Rect r = new Rect();
                            layoutRoot.getWindowVisibleDisplayFrame(r);
                            int screenHeight = layoutRoot.getRootView().getHeight();
                            // Root view height minus visible frame height. With a 1920 px root and
                            // the keyboard up, a frame of 0 to 1100 gives 820, so nothing changes.
                            // With the keyboard gone, a frame of 0 to 1880 gives 40, which is
                            // below 100, so the cover hides.
                            int heightDiff = screenHeight - (r.bottom - r.top);
                            if (heightDiff < 100) {
                                coverLayout.setVisibility(View.GONE);
                                inputShown = false;
                            }
                        }
                    }
                });

        sendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text is trimmed, then newlines and pattern matches are turned into spaces. Input
                // that is blank after trimming triggers the toast below.
                String text = sanitizeText(commentEdit.getText().toString().trim());
                if (text.equals("")) {
                    showToast(StringCrypt.decrypt(""));
                } else {
                    // Only the plain-comment marker sends a top-level comment. Any other tag value
                    // means a reply that is open.
                    if (commentEdit.getTag().equals(StringCrypt.decrypt(""))) {
                        RequestFactory.addComment(dynamic.getDynamicId(), text, (String) null).send(getSelf(), 111);
                        // The comment is inserted at the top before the server answers and carries
                        // no comment id. Responses 111 and 112 look for that missing id at index
                        // 0.
                        DynamicComment comment = new DynamicComment();
                        comment.setContent(text);
                        comment.setNickname(MyApplication.currentUser.getNickname());
                        comment.setUserId(MyApplication.currentUser.getUserId() + "");
                        comment.setAvatar(MyApplication.currentUser.getAvatarUrl());
                        comment.setSummary(StringCrypt.decrypt(""));
                        dynamic.getComments().add(0, comment);
                        dynamic.setCommentCount(dynamic.getCommentCount() + 1);
                        commentAdapter.notifyDataSetChanged();
                        refreshCommentCount();
                        hideInput();
                        commentEdit.setText("");
                    } else {
                        // The reply request carries the user id of the comment being answered,
                        // taken from replyComment as set by message 511.
                        RequestFactory.addComment(dynamic.getDynamicId(), text, replyComment.getUserId()).send(getSelf(), 112);
                        DynamicComment comment = new DynamicComment();
                        comment.setContent(text);
                        comment.setNickname(MyApplication.currentUser.getNickname());
                        comment.setUserId(MyApplication.currentUser.getUserId() + "");
                        comment.setAvatar(MyApplication.currentUser.getAvatarUrl());
                        comment.setReplyUserId(replyComment.getUserId());
                        comment.setReplyNickname(replyComment.getNickname());
                        comment.setSummary(StringCrypt.decrypt(""));
                        dynamic.getComments().add(0, comment);
                        dynamic.setCommentCount(dynamic.getCommentCount() + 1);
                        refreshCommentCount();
                        commentAdapter.notifyDataSetChanged();
                        hideInput();
                        commentEdit.setText("");
                    }
                }
            }
        });

        zanLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A like is toggled locally first: flag, count, and the current user's entry in
                // likeUsers. The server is told afterwards.
                if (dynamic.isLiked()) {
                    dynamic.setLiked(false);
                    dynamic.setLikeCount(dynamic.getLikeCount() - 1);
                    // Removes every entry whose user id equals the current user.
                    for (int i = 0; i < dynamic.getLikeUsers().size(); i++) {
                        if (dynamic.getLikeUsers().get(i).getUserId()
                                .longValue() == MyApplication
                                .getCurrentUserId()) {
                            dynamic.getLikeUsers().remove(i);
                        }
                    }
                } else {
                    dynamic.setLiked(true);
                    dynamic.setLikeCount(dynamic.getLikeCount() + 1);
                    User u = new User();
                    u.setUserId(MyApplication.getCurrentUserId());
                    u.setNickname(MyApplication.currentUser.getNickname());
                    u.setAvatarUrl(MyApplication.currentUser
                            .getAvatarUrl());
                    // New likes are put at the front of the like list, so the header shows the
                    // current user first.
                    dynamic.getLikeUsers().add(0, u);
                }
                // Rebinds the header's like area. For image-list posts, the changed Dynamic is
                // also pushed to the host activity.
                refreshLikes();
                listView.requestLayout();
                if (dynamic.isLiked()) {
                    zanButton
                            .setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
                } else {
                    zanButton
                            .setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
                }
                // The request goes out after 100 ms on the handler, with 0 when the post is now
                // liked and 1 otherwise. Code 113 falls to the default branch of onResponse.
                // onPause clears the handler, so a tap just before pausing may never be sent.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (dynamic.isLiked())
                            RequestFactory.like(dynamic.getDynamicId(), 0).send(getSelf(), 113);
                        else
                            RequestFactory.like(dynamic.getDynamicId(), 1).send(getSelf(), 113);
                    }
                }, 100);
            }
        });
        // The overlay stays up until response 211 succeeds. On failure, only its progress bar is
        // hidden.
        unclickLayout.setVisibility(View.VISIBLE);
        RequestFactory
                .getDynamicDetail(dynamic.getDynamicId(), null, true, dynamic.getSource(), dynamic.getSourceIndex())
                .send(getSelf(), 211);
        return rootView;
    }

    /**
     * Binds the greeting button, which is visible only when the post has an author other than the
     * current user.
     */
    private void setupGreetButton() {
        greetImage = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_sayhello_img);
        greetLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
        if (dynamic != null && dynamic.getUser() != null
                && dynamic.getUser().getUserId().longValue() != MyApplication.currentUser.getUserId().longValue()) {
            LinearLayout layout = greetLayout;
            View root = rootView;
            layout.setVisibility(View.VISIBLE);
            greetLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Greeting is allowed only for a non-null, non-zero greet status. Response 118
                    // sets the status to 0 after a successful greeting, and bindDynamic shows the
                    // greeted image for 0.
                    if (dynamic.getUser().getGreetStatus() != null && dynamic.getUser().getGreetStatus() != 0) {
                        EventTracker.trackStartupEvents();
                        sayHello();
                    }
                }
            });
        } else {
            LinearLayout layout = greetLayout;
            View root = rootView;
            layout.setVisibility(View.GONE);
        }
    }

    // 打招呼
    protected void sayHello() {

        // Shows a loading dialog that response 118 dismisses, then sends the author's id, gender
        // and greet status with request code 118.
        if (dynamic.getUser() != null) {
            showLoadingDialog(null);
            RequestFactory.greet(dynamic.getUser().getUserId().longValue() + "", dynamic.getUser().getGender().intValue() + "", dynamic.getUser().getGreetStatus()).send(getSelf(), 118, StringCrypt.decrypt(""));
        }
    }

    /**
     * Resets the media area, then lays it out by post type: 0 is a video with a cover image, 1 is
     * one or more pictures, and 2 hides the media. bindDynamic calls it again once the detail
     * arrives.
     */
    private void bindMedia() {
        headerView.mediaLayout.setVisibility(View.VISIBLE);
        headerView.mediaTagView.setVisibility(View.GONE);
        headerView.mediaBadgeView.setVisibility(View.GONE);
        headerView.mediaHintView.setVisibility(View.GONE);
        switch (dynamic.getType()) {
            case 0: {
                ViewGroup.LayoutParams lL = headerView.mediaLayout.getLayoutParams();
                // Video covers use a square area as high as the screen is wide.
                lL.height = MyApplication.deviceInfo.screenWidth;

                final Uri urlLarge = Uri.parse(CommonUtils.validatePrefix(dynamic.getImageUrl()));
                Logger.log(StringCrypt.decrypt(""), dynamic.getImageUrl() + "");
                final Uri urlSmall = Uri.parse(CommonUtils.validatePrefix(dynamic.getThumbnailUrl()));
                com.facebook.drawee.controller.AbstractDraweeController mAnimatedDrawableController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setLowResImageRequest(ImageRequest.fromUri(urlLarge)).setImageRequest(ImageRequest.fromUri(urlSmall))
                        .setOldController(headerView.mediaImage.getController()).build();
                headerView.mediaImage.setController(mAnimatedDrawableController);
                // Hands the video URL and this page's index to the header, which owns playback.
                headerView.bindVideo(dynamic.getVideoUrl(), position);
                break;
            }
            case 1:
                final List<MultiPictureBean> list = dynamic.getPictures();
                if (list != null && !list.isEmpty()) {
                    headerView.mediaLayout.setVisibility(View.VISIBLE);
                    // Starts from the strip thumbnail size. For a single picture this is replaced
                    // below before it is used.
                    int newPictureSize = pictureSize;
                    if (list.size() == 1) {
                        int width = (int) list.get(0).getWidth();
                        int height = (int) list.get(0).getHeight();
                        if (width > 0 && height > 0) {
                            // Height follows the picture's aspect ratio at full screen width. For
                            // example, 1000 x 1500 on a 1080 px screen gives 1620.
                            newPictureSize = height * screen.screenWidth / width;
                        }
                        // Never shorter than a square. A 1500 x 1000 picture would give 720 and is
                        // raised to 1080; missing dimensions also end up at screen width.
                        if (newPictureSize < screen.screenWidth) newPictureSize = screen.screenWidth;
                        headerView.mediaLayout.getLayoutParams().height = newPictureSize;
                        headerView.mediaLayout.requestLayout();
                        final Uri urlLarge = Uri.parse(CommonUtils.validatePrefix(list.get(0).getUrl()));

                        final Uri urlSmall = Uri.parse(CommonUtils.validatePrefix(list.get(0).getThumbnailUrl()));

                        // Runs on the decoded bitmap. When either side exceeds the device's
                        // maximum bitmap size, it scales the bitmap: each oversized side goes to
                        // the maximum and the other side to half the screen size. The result is
                        // posted to the image view's thread.
                        com.facebook.imagepipeline.request.BasePostprocessor bitmapCallback =
                                new com.facebook.imagepipeline.request.BasePostprocessor() {

                                    @Override
                                    public String getName() {
                                        return StringCrypt.decrypt("");
                                    }

                                    @Override
                                    public void process(Bitmap bitmap) {
                                        // 是否需要优化大图片
                                        if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize
                                                || bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
                                            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));

                                            int w = MyApplication.deviceInfo.screenWidth / 2;
                                            int h = MyApplication.deviceInfo.screenHeight / 2;
                                            bitmap = BitmapUtils.scaleBitmap(
                                                    bitmap,
                                                    bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize ? MyApplication.deviceInfo.maxBitmapSize
                                                            : w,
                                                    bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize ? MyApplication.deviceInfo.maxBitmapSize
                                                            : h);

                                            final Bitmap scaled = bitmap;
                                            if (bitmap != null)
                                                headerView.mediaImage.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        headerView.mediaImage.setImageBitmap(scaled);
                                                    }
                                                });

                                        }
                                    }

                                };

                        // The large request is decoded at half the screen width and half the
                        // computed height, with the postprocessor above attached.
                        ImageRequest request = ImageRequestBuilder
                                .newBuilderWithSource(urlLarge).setPostprocessor(bitmapCallback)
                                .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(
                                        screen.screenWidth / 2, (newPictureSize) / 2))
                                .build();

                        // If the large image fails to load, the view falls back to the thumbnail
                        // URI.
                        com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                headerView.mediaImage.setImageURI(urlSmall);
                            }
                        };

                        com.facebook.drawee.controller.AbstractDraweeController mAnimatedDrawableController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                                .setControllerListener((com.facebook.drawee.controller.ControllerListener<? super com.facebook.imagepipeline.image.ImageInfo>) controllerListener)
                                .setLowResImageRequest(ImageRequest.fromUri(urlSmall))
                                .setImageRequest(request)
                                .setOldController(headerView.mediaImage.getController()).build();
                        headerView.mediaImage.setController(mAnimatedDrawableController);

                    } else {

                        headerView.pictureList.setVisibility(View.VISIBLE);
                        int viewWidth;
                        // Each strip item is its thumbnail plus 8 dp. With 217 px items and 24 px
                        // gaps, five pictures give 1205 px, so the strip is clamped to 1080 and
                        // scrolls. Four give 964 px, so it is sized to fit and does not scroll.
                        int slideWidth = (newPictureSize + screen.dpToPx(8)) * list.size();
                        if (slideWidth > screen.screenWidth) {
                            viewWidth = screen.screenWidth;
                            headerView.pictureList.setIsNeedScroll(true);
                        } else {
                            viewWidth = slideWidth;
                            headerView.pictureList.setIsNeedScroll(false);
                        }
                        headerView.pictureList.getLayoutParams().width = viewWidth;
                        headerView.pictureList.getLayoutParams().height = newPictureSize;
                        // Picks the first selected picture, or index 0 if none is selected, and
                        // marks it. The preview click below looks for the same flag.
                        int flagIndex = 0;
                        for (int i = 0; i < list.size(); i++)
                            if (list.get(i).isSelected()) {
                                flagIndex = i;
                                break;
                            }
                        list.get(flagIndex).setSelected(true);

                        ViewGroup.LayoutParams lp = headerView.mediaLayout.getLayoutParams();
                        lp.height = screen.screenWidth;
                        // The adapter is created only on the first call. Later calls only notify
                        // the adapter that already exists.
                        if (pictureAdapter == null) {
                            pictureAdapter = new PictureGridAdapter(getActivity(), headerView.mediaImage,
                                    list, newPictureSize);
                            headerView.pictureList.setAdapter(pictureAdapter);
                            if (flagIndex > 3) {
                                // Scrolls so the selected item shows as the third from the left.
                                // For example, index 5 with 241 px items scrolls 3 x 241 = 723 px.
                                headerView.pictureList.scrollToOffset((newPictureSize + screen.dpToPx(8)) * (flagIndex - 2));
                            }
                        } else {
                            pictureAdapter.notifyDataSetChanged();
                        }
                    }

                    // Opens the full-screen preview at the currently selected picture.
                    headerView.mediaImage.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int imageIndex = 0;
                            for (int i = 0; i < list.size(); i++)
                                if (list.get(i).isSelected()) {
                                    imageIndex = i;
                                    break;
                                }
                            pictureDialog.setPictures(imageIndex, list);
                            pictureDialog.show();
                        }
                    });

                }


                break;
            case 2:
                headerView.mediaLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Wires paging. Reaching the bottom sends request 212 with the stored page cursor while more
     * comments exist; otherwise the footer is simply reset. Pull-to-refresh is turned off.
     */
    private void setupListView() {
        listView.setOnLoadListener(new DetailListView.OnLoadListener() {

            @Override
            public void onLoad() {
                if (dynamic.hasMoreComments()) {
                    RequestFactory
                            .getDynamicDetail(dynamic.getDynamicId(), dynamic.getPageCursor(), false, null, null).send(
                            getSelf(), 212);
                } else {
                    listView.resetFooter();
                }
            }
        });
        listView.setCanLoadMore(true);
        listView.setCanRefresh(false);
        listView.setOnRefreshListener(null);
        // Assigned to the list's own field rather than through setOnScrollListener.
        listView.scrollListener = scrollListener;
    }

    private OnScrollListener scrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // A first visible item above 0 means the header has scrolled out of view, so the page
            // expands, but only for VIP users or the post's author.
            if (firstVisibleItem > 0) {
                if (MyApplication.hasVipLevel() || dynamic != null && dynamic.getUser() != null
                        && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
                    if (!scrollView.isExpanded()) {
                        scrollView.expand();
                    }
                }
            } else {
                if (view.getChildAt(0) != null) {

                    if (MyApplication.hasVipLevel() || dynamic != null && dynamic.getUser() != null
                            && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
                        final Rect r = new Rect();
                        // Records how far the header has moved up. The settle task is delayed 150
                        // ms and re-posted on every scroll event, so it runs only once scrolling
                        // pauses.
                        scrollTop = view.getChildAt(0).getTop();

                        handler.removeCallbacks(scrollSettleTask);
                        handler.postDelayed(scrollSettleTask, 150);
                    }
                }

            }
        }

    };

    /**
     * Snaps the page after scrolling stops. For example, with an 800 px header, a top of -450 is
     * more than 400 and the page expands. A top of -300 collapses it, unless the keyboard is open.
     */
    Runnable scrollSettleTask = new Runnable() {

        @Override
        public void run() {
            if (Math.abs(scrollTop) > headerView.contentView.getMeasuredHeight() / 2) {
                if (!scrollView.isExpanded()) {
                    scrollView.expand();
                }
            } else {
                if (scrollView.isExpanded() && !inputShown) {
                    scrollView.collapse();
                }
            }
        }
    };

    /**
     * Dispatches server answers by request code. Each branch checks a decrypted status field,
     * where 0 means success, and otherwise shows the server's message.
     */
    @Override
    public void onResponse(JsonResponse response, int requestCode) {
        super.onResponse(response, requestCode);
        JSONObject o = response.getJson();
        switch (requestCode) {
            case 118:
                dismissDialog();
                if (o.optInt(StringCrypt.decrypt("")) == 0) {
                    // Status 0 marks the author as greeted, which blocks further greetings and
                    // selects the greeted image.
                    dynamic.getUser().setGreetStatus(0);

                    greetImage.setImageResource(R.drawable.dynamic_btn_greeted);
                    greet = ResponseParser.parseGreet(response.getJson());
                    // The handler and message code 1 are passed along with the greeting text.
                    // Handler case 1 updates the conversation settings for this author.
                    RongMessageHelper.sendTextMessage(greet.getText(), dynamic.getUser().getUserId() + "",
                            greet.getExtra(), handler, 1);
                    AnalyticsEvents.trackGreetSent();
                } else {
                    showToast(response.getJson().optString(StringCrypt.decrypt("")));
                }
                break;
            case 111:
                if (o.optInt(StringCrypt.decrypt("")) == 0) {
                    showToast(StringCrypt.decrypt(""));
                    // Only the locally inserted comment, still without a comment id, at the top of
                    // the list receives the number from the response.
                    if (dynamic.getComments().size() > 0 && dynamic.getComments().get(0).getCommentId() == null)
                        dynamic.getComments().get(0).setDynamicId(o.optLong(StringCrypt.decrypt("")));
                } else
                    showToast(o.optString(StringCrypt.decrypt("")));
                break;
            case 112:
                if (o.optInt(StringCrypt.decrypt("")) == 0) {
                    showToast(StringCrypt.decrypt(""));
                    if (dynamic.getComments().size() > 0 && dynamic.getComments().get(0).getCommentId() == null)
                        dynamic.getComments().get(0).setDynamicId(o.optLong(StringCrypt.decrypt("")));
                } else
                    showToast(o.optString(StringCrypt.decrypt("")));
                break;
            case 114:
                dismissDialog();
                if (o.optInt(StringCrypt.decrypt("")) == 0) {
                    showToast(StringCrypt.decrypt(""));
                } else {
                    showToast(o.optString(StringCrypt.decrypt("")));
                }
                break;
            case 115:
                dismissDialog();
                if (o.optInt(StringCrypt.decrypt("")) == 0) {
                    showToast(StringCrypt.decrypt(""));
                    // Only video posts return resultData to the caller. Any successful delete
                    // closes the page.
                    if (dynamic.getType() == 0) {
                        Intent data = new Intent();
                        data.putExtra(StringCrypt.decrypt(""), getResultData());
                        getActivity().setResult(getActivity().RESULT_OK, data);
                    }
                    getActivity().finish();
                } else {
                    showToast(o.optString(StringCrypt.decrypt("")));
                }
                break;
            case 211:
                if (o.optInt(StringCrypt.decrypt("")) == 0) {
                    unclickLayout.setVisibility(View.GONE);
                    Dynamic d = ResponseParser.parseDynamic(o);
                    // Keeps the thumbnail from the Dynamic passed in, replacing whatever the
                    // detail response holds.
                    d.setThumbnailUrl(dynamic.getThumbnailUrl());

                    // Carries the picture selection over: the new picture whose id matches the old
                    // list's first picture is marked selected, so bindMedia and the preview start
                    // there.
                    if (d.getPictures() != null && !d.getPictures().isEmpty() && dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()) {
                        int id = dynamic.getPictures().get(0).getId();
                        for (int i = 0; i < d.getPictures().size(); i++) {
                            MultiPictureBean p = d.getPictures().get(i);
                            if (p.getId() == id) {
                                p.setSelected(true);
                                break;
                            }
                        }
                    }

                    // From here on, every listener reads the fetched object, because they all go
                    // through the field.
                    dynamic = d;

                    // Builds the comment adapter and the header from the fetched data. Before
                    // this, commentAdapter is still null.
                    bindDynamic();
                } else {
                    showToast(o.optString(StringCrypt.decrypt("")));
                    closeLayout.setVisibility(View.VISIBLE);
                    unclickProgress.setVisibility(View.GONE);
                }
                break;
            case 212:
                // The footer is reset whether or not the page loaded, so the list can ask again.
                listView.resetFooter();
                if (o.optInt(StringCrypt.decrypt("")) == 0) {
                    Dynamic d = ResponseParser.parseDynamic(o);
                    // Appends the new page and updates the cursor and more-flag that the next
                    // onLoad uses.
                    dynamic.getComments().addAll(d.getComments());
                    dynamic.setHasMoreComments(d.hasMoreComments());
                    dynamic.setPageCursor(d.getPageCursor());

                    refreshComments();
                } else {
                    showToast(o.optString(StringCrypt.decrypt("")));
                }
                break;
            default:
                break;
        }
    }

    // 绑定数据
    void bindDynamic() {

        bindMedia();

        refreshCommentCount();
        refreshLikes();

        // A new adapter is created on every call, taking the comment list through the Dynamic and
        // the author id.
        commentAdapter = new DynamicCommentAdapter(getActivity(), dynamic, handler, dynamic.getUser().getUserId());
        listView.setAdapter(commentAdapter);

        if (dynamic.isLiked())
            zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
        else
            zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);

        headerView.subtitleText.setText(dynamic.getSubtitle());

        headerView.bindUser(dynamic.getUser());

        if (dynamic.getContent() != null && !dynamic.getContent().equals("")) {
            headerView.contentText.setVisibility(View.VISIBLE);
            if (dynamic.getTopics() != null) {
                SpannableString spannableString = new SpannableString(dynamic.getContent());
                // Each topic name is marked at every place it occurs. For example, in "#a# hi #a#"
                // the topic "#a#" is found at 0 and 7, and each span covers the name's length from
                // there.
                for (Topics topic : dynamic.getTopics()) {
                    List<Integer> indexs = new ArrayList<Integer>();
                    int fromIndex = 0;
                    // Once the content holds the name, this condition stays true. The loop ends
                    // only through the break when indexOf returns -1.
                    while (dynamic.getContent().contains(topic.getName())) {
                        int i = dynamic.getContent().indexOf(topic.getName(), fromIndex);
                        if (i < 0) break;
                        indexs.add(i);
                        fromIndex = i + topic.getName().length();
                    }
                    if (indexs.size() > 0)
                        for (int i = 0; i < indexs.size(); i++)
                            spannableString.setSpan(new DynamicTopicSpan(getActivity(), dynamic,
                                    getResources().getColor(R.color.subject_color), topic), indexs.get(i), indexs.get(i)
                                    + topic.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                headerView.contentText.setText(spannableString);
            } else
                headerView.contentText.setText(dynamic.getContent());
        } else {
            // Posts without text hide both the text view and its container.
            headerView.contentText.setVisibility(View.GONE);
            headerView.contentLayout.setVisibility(View.GONE);
        }

        headerView.avatarImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(dynamic.getUser().getAvatarUrl())));
        headerView.avatarImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent it = new Intent();
                // Does nothing when no user is logged in. Your own avatar opens your own home.
                // Otherwise the author id is stored in preferences before the other user's home is
                // opened.
                if (MyApplication.currentUser != null) {
                    if ((dynamic.getUser().getUserId() + "").equals(MyApplication.currentUser.getUserId() + "")) {
                        it.setClass(getActivity(), MeHomeActivity.class);
                        getActivity().startActivity(it);
                    } else {

                        PrefsHelper.putLong(StringCrypt.decrypt(""), Long.valueOf(dynamic.getUser().getUserId()));
                        it.setClass(getActivity(), OthersHomeActivity.class);
                        getActivity().startActivity(it);
                    }
                }
            }
        });

        // A flag of 1 shows the header's flag view.
        headerView.flagView.setVisibility(dynamic.getFlag() == 1 ? View.VISIBLE : View.GONE);
        if (dynamic.getUser().getGreetStatus() != null && dynamic.getUser().getGreetStatus() == 0)
            greetImage.setImageResource(R.drawable.dynamic_btn_greeted);
        else
            greetImage.setImageResource(R.drawable.dynamic_btn_greet);
    }

    /**
     * Passes the comment list, after it has grown by a page, to the adapter.
     */
    void refreshComments() {
        commentAdapter.setComments(dynamic.getComments());
    }


    /**
     * Runs on the main thread. Code 1 follows a sent greeting, 124 updates the badge, 510 to 513
     * drive the comment input and comment deletion, and 601 and 602 come from the popup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    User user = dynamic.getUser();
                    if (user != null && greet != null) {
                        greet.getSummary();
                        Integer greetCount = greet.getGreetType();
                        // Null means no settings exist yet for this conversation. In that case a
                        // new map is filled with level, greet type, gender and fixed entries,
                        // using decrypted defaults when values are null.
                        conversationCache = RongMessageHelper.loadSettings(user.getUserId() + "");
                        if (conversationCache == null) {
                            conversationCache = new ConcurrentHashMap<String, Object>();

                            conversationCache
                                    .put(StringCrypt.decrypt(""), user
                                            .getLevel() == null ? StringCrypt.decrypt("") : user
                                            .getLevel() + "");
                            conversationCache.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                            conversationCache
                                    .put(StringCrypt.decrypt(""), greetCount == null ? StringCrypt.decrypt("") : greetCount + "");
                            conversationCache.put(StringCrypt.decrypt(""), true);
                            conversationCache
                                    .put(StringCrypt.decrypt(""), user
                                            .getGender() == null ? StringCrypt.decrypt("") : user
                                            .getGender() + "");

                            RongMessageHelper.saveSettingsMap(user.getUserId() + "",
                                    conversationCache);
                        } else {
                            // Settings that already exist are updated in place with the greet
                            // type, level and gender. The null arguments are passed as they stand.
                            RongMessageHelper.saveSettings(user.getUserId() + "",
                                    null,
                                    greetCount == null ? StringCrypt.decrypt("") : greetCount
                                            + "",
                                    true,
                                    user.getLevel() == null ? StringCrypt.decrypt("") : user
                                            .getLevel() + "", user.getGender() == null ? StringCrypt.decrypt("")
                                            : user.getGender()
                                            + "", null, null, null);
                        }
                        // Starts the conversation's unread count at 1 for the greeting just sent.
                        RongMessageHelper.initUnreadCount(user
                                .getUserId() + "", 1);
                        // Fetches the two latest messages. If at most one exists, only the
                        // greeting is there, so the conversation is removed from the list.
                        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
                                user.getUserId() + "", 2, new RongIMClient.ResultCallback() {
                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                    }

                                    @Override
                                    public void onSuccess(Object o) {
                                        onMessagesLoaded((List<io.rong.imlib.model.Message>) o);
                                    }

                                    public void onMessagesLoaded(
                                            List<io.rong.imlib.model.Message> messages) {
                                        if (messages == null || messages.size() <= 1) {
                                            RongIM.getInstance()
                                                    .removeConversation(
                                                            Conversation.ConversationType.PRIVATE,
                                                            user.getUserId() + "",
                                                            null);
                                        }
                                    }

                                });
                    }
                    break;
                case 124:
                    headerView.badgeText.setText(String.valueOf(msg.obj));
                    // The badge text is set first, then hidden when it equals a decrypted value.
                    if (String.valueOf(msg.obj).equals(StringCrypt.decrypt(""))) {
                        headerView.badgeText.setVisibility(View.GONE);
                    }
                    break;
                case 510:
                    // Opens a plain comment: shows the cover, makes the field focusable, sets the
                    // plain-comment tag and raises the keyboard. After 500 ms the page expands if
                    // it is still collapsed.
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEdit.setFocusable(true);
                    commentEdit.requestFocus();
                    commentEdit
                            .setHint(StringCrypt.decrypt(""));
                    commentEdit.setTag(StringCrypt.decrypt(""));
                    showInput();
                    selectedPosition = 0;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!scrollView.isExpanded()) {
                                scrollView.expand();
                            }
                        }
                    }, 500);
                    break;
                case 511:
                    // The adapter sends the comment as obj, with its list position and offset in
                    // arg1 and arg2.
                    replyComment = (DynamicComment) msg.obj;
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEdit.setFocusable(true);
                    commentEdit.requestFocus();
                    commentEdit.setTag(StringCrypt.decrypt(""));
                    commentEdit.setHint(StringCrypt.decrypt("") + replyComment.getNickname() + StringCrypt.decrypt(""));
                    // This second tag replaces the one set two lines above, so the tag ends as the
                    // reply target's user id and the send button takes its reply branch.
                    commentEdit.setTag(replyComment.getUserId());
                    showInput();
                    selectedPosition = msg.arg1;
                    selectedOffset = msg.arg2;
                    // Scrolls after the keyboard has had time to resize the layout.
                    scrollToReply();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!scrollView.isExpanded()) {
                                scrollView.expand();
                            }
                        }
                    }, 500);
                    break;
                case 512:
                    deleteComment = (DynamicComment) msg.obj;
                    // The dialog is built on first use. Later requests reuse it, skip it while it
                    // is already showing, and attach a new listener each time.
                    if (confirmDialog == null) {
                        confirmDialog = new DateListDialog(getActivity(), R.style.Dialog);
                        confirmDialog.setCustomText(StringCrypt.decrypt(""));
                        confirmDialog.setCustomListener(new DateListDialog.OnCustomListener() {

                            @Override
                            public void onCustomSelected() {
                                // The comment is removed locally and the count decremented without
                                // waiting. Code 333 has no branch in onResponse.
                                RequestFactory.deleteComment(deleteComment.getCommentId()).send(getSelf(), 333);
                                dynamic.setCommentCount(dynamic.getCommentCount() - 1);
                                dynamic.getComments().remove(deleteComment);
                                commentAdapter.notifyDataSetChanged();
                                refreshCommentCount();
                            }
                        });
                        confirmDialog.show();
                    } else if (!confirmDialog.isShowing()) {
                        confirmDialog.setCustomText(StringCrypt.decrypt(""));
                        confirmDialog.setCustomListener(new DateListDialog.OnCustomListener() {

                            @Override
                            public void onCustomSelected() {
                                RequestFactory.deleteComment(deleteComment.getCommentId()).send(getSelf(), 333);
                                dynamic.setCommentCount(dynamic.getCommentCount() - 1);
                                dynamic.getComments().remove(deleteComment);
                                commentAdapter.notifyDataSetChanged();
                                refreshCommentCount();
                            }
                        });
                        confirmDialog.show();
                    }
                    break;
                case 513:
                    // The toast text depends on whether the user's data config is restricted.
                    showToast(MyApplication.userDataConfig.isRestricted() ? StringCrypt.decrypt("") : StringCrypt.decrypt(""));
                    break;
                case 601:
                    // The popup passes the current post, so this reassigns the same object before
                    // sending the report as request 114.
                    dynamic = (Dynamic) msg.obj;
                    showLoadingDialog(null);
                    RequestFactory.reportDynamic(dynamic.getDynamicId()).send(getSelf(), 114);
                    break;
                case 602:
                    final DatePromptDialog promptDialog = new DatePromptDialog(
                            getActivity(), R.style.Dialog);
                    // The title depends on whether the post is a video (type 0). Confirming
                    // dismisses the prompt and sends the delete as request 115.
                    if (dynamic.getType() == 0)
                        promptDialog.setTitle(StringCrypt.decrypt(""));
                    else
                        promptDialog.setTitle(StringCrypt.decrypt(""));
                    promptDialog.cancelButton.setText(StringCrypt.decrypt(""));
                    promptDialog.confirmButton.setText(StringCrypt.decrypt(""));
                    promptDialog
                            .setListener(new DatePromptDialog.OnConfirmListener() {

                                @Override
                                public void onConfirmed() {
                                    promptDialog.dismiss();
                                    showLoadingDialog(null);
                                    RequestFactory.deleteDynamic(dynamic.getDynamicId(), 2).send(
                                            getSelf(), 115);
                                }
                            });
                    promptDialog.cancelButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            promptDialog.dismiss();
                        }
                    });
                    promptDialog.show();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Does nothing unless the input is marked shown. toggleSoftInput flips the keyboard state, so
     * this relies on the keyboard being up when inputShown is true.
     */
    public void hideInput() {
        if (inputShown) {
            coverLayout.setVisibility(View.GONE);
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(StringCrypt.decrypt(""));
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    0);
            inputShown = false;
        }
    }

    // 设置可以编辑
    private void focusEditText() {
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        commentEdit.requestFocusFromTouch();
    }

    /**
     * Focus is taken at once, but the keyboard is requested 100 ms later. inputShown turns true
     * only then, so the layout listener ignores the frames before the keyboard appears.
     */
    private void showInput() {
        Logger.log("", StringCrypt.decrypt(""));
        focusEditText();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputMethodManagers = (InputMethodManager) getActivity()
                        .getSystemService(StringCrypt.decrypt(""));
                inputMethodManagers.showSoftInput(commentEdit,
                        InputMethodManager.SHOW_FORCED);
                inputMethodManagers.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
                inputShown = true;
            }
        }, 100);
    }

    /**
     * After 400 ms, when the keyboard has resized the list, places the target item's top at
     * selectedOffset above the list bottom. For example, a 1000 px list and a 300 px offset put it
     * at 700 px.
     */
    private void scrollToReply() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int parentHeight = listView.getMeasuredHeight();
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + parentHeight + StringCrypt.decrypt("") + selectedOffset + "  " + selectedPosition);
                listView.setSelectionFromTop(selectedPosition,
                        parentHeight - selectedOffset);
            }
        }, 400);
    }

    /**
     * Set by the host activity. It identifies this page in setDynamic and bindVideo.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Set by the caller before a delete and returned through the result intent for video posts.
     */
    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    /**
     * Moves focus off the comment field and drops all pending handler work: the delayed like
     * request, the settle task, and the keyboard and expand runnables. It also stops the video,
     * shows the play icon again for video posts, and closes the input.
     */
    @Override
    public void onPause() {
        super.onPause();
        rootView.requestFocus();
        handler.removeCallbacksAndMessages(null);
        if (headerView.videoPlayer != null) {
            headerView.videoPlayer.stop();
            if (dynamic != null) {
                if (dynamic.getType() == 0) {
                    headerView.playIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        hideInput();
    }

    /**
     * Playback is stopped again in case the view is torn down without passing through onPause's
     * branch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (headerView.videoPlayer != null)
            headerView.videoPlayer.stop();
    }

    /**
     * Marks the header's load task as cancelled. The task itself decides what to do with the flag.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (headerView.loadTask != null)
            headerView.loadTask.cancelled = true;
    }

    /**
     * Newlines become spaces first, then every match of the decrypted regular expression is also
     * replaced with a space.
     */
    protected String sanitizeText(String source) {
        return source.replace('\n', ' ').replaceAll(
                StringCrypt.decrypt(""),
                " ");
    }

    /**
     * Builds the top-right menu with one entry. Its label and action depend on whether the post's
     * author is the current user: authors get the delete prompt (602) and others the report (601).
     */
    private PopupWindow createMorePopup(final Long userId) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.yh_dynamic_pop, null, false);

        // Focusable, so the popup takes key events while shown.
        final PopupWindow popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        LinearLayout dy_pop_ll = (LinearLayout) view
                .findViewById(R.id.dynamic_pop_ll);
        TextView dy_pop_tx = (TextView) view
                .findViewById(R.id.dynamic_pop_tx);
        if (userId.longValue() == MyApplication.getCurrentUserId()) {
            dy_pop_tx.setText(StringCrypt.decrypt(""));
        } else {
            dy_pop_tx.setText(StringCrypt.decrypt(""));
        }
        // A background drawable lets touches outside the popup dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        dy_pop_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (userId.longValue() == MyApplication.getCurrentUserId()) {
                    handler.obtainMessage(602, dynamic).sendToTarget();
                } else {
                    handler.obtainMessage(601, dynamic).sendToTarget();
                }
            }
        });
        return popup;
    }

    /**
     * Whatever request failed, the loading overlay gets its close button and loses its spinner.
     */
    @Override
    public void onNetworkError(int requestCode) {
        super.onNetworkError(requestCode);
        closeLayout.setVisibility(View.VISIBLE);
        unclickProgress.setVisibility(View.GONE);
    }


    /**
     * Rebinds like avatars and count. Image-list posts also push the changed Dynamic to the host
     * activity at this page's position.
     */
    private void refreshLikes() {
        headerView.bindLikes(dynamic.getLikeUsers(), dynamic.getLikeCount(), dynamic.getDynamicId());
        if (dynamic.getType() == 1)
            detailActivity.setDynamic(position, dynamic);
    }

    /**
     * Updates the header's comment count. Image-list posts also push the Dynamic to the host
     * activity, as refreshLikes does.
     */
    public void refreshCommentCount() {
        headerView.setCommentCount(dynamic.getCommentCount());
        if (dynamic.getType() == 1)
            detailActivity.setDynamic(position, dynamic);

    }

}
