/*
 * Shows the detail page of one dynamic post: its author, text with highlighted topic spans,
 * pictures, like list and a paged comment list, with a floating comment box. The Dynamic handed to
 * the constructor is bound at once, then request 211 fetches the full record, which replaces it
 * and is rebuilt through refreshDetailView, while request 212 appends later comment pages.
 * Comments, replies, deletes and like toggles change the in-memory Dynamic first, refresh the
 * views, snapshot it with saveDynamicCache into MyApplication.dynamicCache, and send their
 * request. The private handler links adapter callbacks and popup choices to these actions by
 * message code, and inputShowing records whether the comment box and soft keyboard are up.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog.OnCustomListener;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog.OnConfirmListener;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicCommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PictureGridAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicHeaderView;
import cn.pelderix.meetoftuhao.module.dynamic.view.PicturePreviewDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nineoldandroids.animation.ObjectAnimator;

import frame.analytics.AnalyticsEvents;
import frame.base.FrameFragment;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.imageutil.BitmapUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.ResultCallback;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DynamicDetailFragment extends FrameFragment{
	/**
	 * Read from the starting Intent in onAttach. When true, the 211 response keeps the server's
	 * picture list and marks as selected the picture whose thumb URL matches the first local
	 * picture, copying the local large URL onto it. When false, a non-empty local picture list
	 * replaces the server's.
	 */
	private boolean hasPictureExtra;
	/**
	 * 开聊默认对话
	 */
	private ConcurrentHashMap<String, Object> chatInfo;
	/**
	 * Compact author bar at the top of the screen; the scroll listener shows it once the header's
	 * bottom anchor has scrolled away and hides it otherwise.
	 */
	private RelativeLayout topBar;
	private SimpleDraweeView headImage;
	private TextView nameText;
	private ImageView sexImage;
	private TextView loveStateText;
	private TextView sayHelloText;
	private ImageView sayHelloImage;
	private LinearLayout sayHelloButton;
	private TextView sexText;
	private TextView temperamentText;
	private int scrollThreshold;
	private int scrollOffset;
	/**
	 * User passed in the starting Intent; when present, prefillReplyToUser opens the comment box
	 * as a reply to this user after each successful detail load.
	 */
	private User sourceUser;
	/**
	 * Parsed from the 118 response and read by handler case 1 when it stores chat settings for the
	 * author.
	 */
	private Greet greet;
	/**
	 * Its tag selects the send mode: the send handler compares it with one constant to choose a
	 * plain comment (request 111), and any other tag, such as the user id set for a reply, sends a
	 * reply (request 112).
	 */
	public	EditText commentEditText;
	/**
	 * The comment being answered, set by handler case 511 or by prefillReplyToUser; its user id
	 * and nickname go into the reply request and into the in-memory reply.
	 */
	DynamicComment replyComment;
	/**
	 * Set by handler case 512 and removed from the comment list when the delete dialog is
	 * confirmed.
	 */
	DynamicComment deleteComment;
	/**
	 * Shown in place of backLayout when the detail load fails or any request reports a network
	 * error.
	 */
	LinearLayout backLayoutAlt;
	LinearLayout backLayout;
	public Button sendButton;
	/**
	 * Passed to headerView.bindImages for single-picture dynamics; set from outside through
	 * setPosition.
	 */
	private int position;
	private String pageTag;
	private View rootView;
	private DetailListView detailListView;
	private RelativeLayout loadingLayout;
	private TextView loadingText;
	private ProgressBar loadingProgress;
	private DynamicHeaderView headerView;
	/**
	 * 评论框是否显示
	 */
	private boolean inputShowing;
	/**
	 * 位置
	 */
	private int replyIndex;
	/**
	 * 偏移值
	 */
	private int replyOffset;
	/**
	 * 插入评论索引
	 */
	private int commentInsertIndex;
	/**
	 * 评论浮层
	 */
	private RelativeLayout commentLayout;
	/**
	 * Created anew in refreshDetailView for each detail response; comment, reply, delete and like
	 * paths call notifyDataSetChanged on it after changing dynamic's lists.
	 */
	private DynamicCommentAdapter detailAdapter;
	private DateListDialog deleteDialog;
	/**
	 * When true, successful 111 and 112 responses scroll the list so row 1, the first row after
	 * the header, sits deviceInfo.dp(50) below the top.
	 */
	private boolean autoScroll=true;
	/**
	 * Passed to startActivityForResult when another user's home page is opened from an avatar.
	 */
	private final int requestCode=200;
	/**
	 * Built the first time a multi-picture strip is bound; later rebinds only call
	 * notifyDataSetChanged on it.
	 */
	private PictureGridAdapter pictureAdapter;
	private PicturePreviewDialog pictureDialog;
	/**
	 * 关于Scorller
	 */
	private OnScrollListener scrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			// While the header row is attached, getLocalVisibleRect on the bottom anchor is used
			// to decide visibility: a negative bottom is taken as the anchor having left the top,
			// so the compact bar is shown.
			if (headerView.root.getParent()!=null) {
				if(headerView.bottomAnchor != null) {
					Rect rect = new Rect();
					headerView.bottomAnchor.getLocalVisibleRect(rect);
					if (rect.bottom < 0) {
						topBar.setVisibility(View.VISIBLE);
					} else {
						topBar.setVisibility(View.GONE);
					}
				}
			} else {
				// Once the list has detached the header row, the header is far off screen, so the
				// compact bar stays visible.
				topBar.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * Fades the top bar in over 1000 ms when the absolute scrollOffset exceeds scrollThreshold,
	 * otherwise runs a 1500 ms fade-out and sets the bar GONE.
	 */
	Runnable topBarFadeTask = new Runnable() {
		
		@Override
		public void run() {
			if (Math.abs(scrollOffset) > scrollThreshold) {
				topBar.setVisibility(View.VISIBLE);
				ObjectAnimator anim = ObjectAnimator.ofFloat(topBar, StringCrypt.decrypt(""), new float[]{0.0F, 1.0F});
				anim.setDuration(1000L);
				anim.start();
			} else {
				ObjectAnimator anim = ObjectAnimator.ofFloat(topBar, StringCrypt.decrypt(""), new float[]{1.0F, 0.0F});
				anim.setDuration(1500L);
				anim.start();
				topBar.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * 动态对象
	 */
	private Dynamic dynamic;
	private Handler parentHandler;
	private ScreenInfo screenInfo;
	private int imageSize;
	/**
	 * Computes the thumbnail size for the picture strip from the screen width: width minus
	 * screenInfo.dp(78), split four ways, plus screenInfo.dp(2). If the width is 1080 and those
	 * calls yield 234 and 6, the size is (1080 - 234) / 4 + 6 = 217.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		screenInfo = MyApplication.deviceInfo;
		imageSize = (screenInfo.screenWidth - screenInfo.dp(78)) / 4 + screenInfo.dp(2);
		// The picture flag and the source user come from the hosting activity's Intent, so they
		// are fixed for the fragment's lifetime.
		Intent intent = activity.getIntent();
		hasPictureExtra=intent.getBooleanExtra(StringCrypt.decrypt(""), false);
		sourceUser=(User) intent.getSerializableExtra(StringCrypt.decrypt(""));
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the current Dynamic so a fragment re-created through the no-argument constructor
		// can restore it in onCreateView.
		outState.putSerializable(StringCrypt.decrypt(""), dynamic);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The field is null only when the framework re-created the fragment without the
		// two-argument constructor; the Dynamic saved in onSaveInstanceState is then read back.
		if (dynamic == null) {
			dynamic = (Dynamic) savedInstanceState.getSerializable(StringCrypt.decrypt(""));
		}
		// DETAIL_OFFSET_DP is a static field on DetailButtomScrollView, so this reset applies to
		// every user of that class, each time this view is built.
		DetailButtomScrollView.DETAIL_OFFSET_DP = 0;
		rootView = inflater.inflate(R.layout.meet_dynamic_detail_list, container, false);
		backLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back_ly);
		backLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
		/*
		 * 网络异常后，显示的返回按钮
		 */
		backLayoutAlt = (LinearLayout) rootView
				.findViewById(R.id.dynamic_detail_back11_ly);
		backLayoutAlt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
		// The top-right button opens the more popup keyed on the author's id; nothing opens while
		// the author is unknown.
		topRightLayout=(LinearLayout) rootView.findViewById(R.id.user_dynamic_detail_top_right_ly);
        topRightLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dynamic.getUser()!=null) {
					PopupWindow p=createMorePopup(dynamic.getUser().getUserId());
					p.showAsDropDown(topRightLayout);
				}
			}
		});
		detailListView = (DetailListView) rootView
				.findViewById(R.id.listview);
		sendButton = (Button) rootView
				.findViewById(R.id.dynamic_detail_send_btn);
		commentEditText = (EditText) rootView
				.findViewById(R.id.dynamic_detail_editText);
		// Starts the box in plain comment mode; handler case 510 sets the same tag again, while
		// case 511 and prefillReplyToUser overwrite it with a user id.
		commentEditText.setTag(StringCrypt.decrypt(""));
		// Kept non-focusable so a tap reaches the click listener instead of raising the keyboard;
		// watchCommentInput makes it focusable once a comment mode is opened.
		commentEditText.setFocusable(false);
		commentEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(StringCrypt.decrypt(""), inputShowing+"");
				if (!inputShowing) {
					// Message 510 opens the box in plain comment mode, and only when the box is
					// not already up.
					handler.obtainMessage(510).sendToTarget();
				}
			}
		});
		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.unclick_rl);
		loadingText = (TextView) rootView
				.findViewById(R.id.unclick_tx);
		loadingProgress = (ProgressBar) rootView
				.findViewById(R.id.unclick_pb);
		// Setting a click listener, even a null one, makes the view clickable, so the loading
		// layer swallows taps meant for the views beneath it while it is visible.
		loadingLayout.setOnClickListener(null);
		loadingLayout.setVisibility(View.GONE);
		commentLayout=(RelativeLayout) rootView.findViewById(R.id.dynamic_detail_cover_rl);
		// Tapping the dim layer around the comment box closes the box and the keyboard.
		commentLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("")+inputShowing);
					hideCommentInput();
			}
		});
		// The header is created in code and added before any adapter is set, since older ListView
		// versions reject addHeaderView after setAdapter; the real adapter arrives with the 211
		// response.
		headerView = new DynamicHeaderView(getActivity());
		detailListView.addHeaderView(headerView.root);
		detailListView.setAdapter(null);
		setupListView();
		bindTopBarViews();
		setupFollowButton();
		pictureDialog = new PicturePreviewDialog(getActivity(), null, 
				false);
		// Binding the passed-in Dynamic right away lets the page show content before request 211
		// returns; without an author, the picture and long-content areas stay hidden.
		if (dynamic != null && dynamic.getUser() != null) {
			bindDynamicContent();
		} else {
			headerView.longContentLayout.setVisibility(View.GONE);
			headerView.pictureLayout.setVisibility(View.GONE);
			headerView.pictureList.setVisibility(View.GONE);
		}
		headerView.commentButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opening the comment box is allowed when MyApplication.hasVipLevel() is true or
				// when the current user wrote the dynamic; everyone else gets a toast chosen by
				// userDataConfig.isEnabled().
				if (MyApplication.hasVipLevel()||(dynamic!=null&&dynamic.getUser()!=null&&dynamic.getUser().getUserId().longValue()==MyApplication.currentUser.getUserId().longValue())) {
					handler.obtainMessage(510).sendToTarget();
				} else {
					showToast(MyApplication.userDataConfig.isEnabled() ? StringCrypt.decrypt("") : StringCrypt.decrypt(""));
				}
			}
		});
		// The time text is set only here from the passed-in Dynamic; refreshDetailView does not
		// set it again after request 211.
		headerView.timeText.setText(dynamic.getTime()+"");
		final View bgView = rootView.findViewById(R.id.rl);
		// Detects a keyboard closed by the system, for instance with the back key. If the root is
		// 1920 px tall and the visible frame is 1080 px, the difference of 840 means the keyboard
		// is up; a visible frame of 1850 gives 70, under 100, so the box is hidden and
		// inputShowing cleared.
		bgView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            
            @Override
            public void onGlobalLayout() {
            	if (inputShowing) {
            		Rect r = new Rect();
            		bgView.getWindowVisibleDisplayFrame(r);
            		int screenHeight = bgView.getRootView().getHeight();
            		int heightDifference = screenHeight - (r.bottom - r.top);
            		if (heightDifference < 100) {
            			commentLayout.setVisibility(View.GONE);
            			inputShowing=false;
            		}
            	}
            }
        });
		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// normalizeComment flattens the text to one line before the emptiness check, so
				// input made only of whitespace is rejected with a toast.
				String text = normalizeComment(commentEditText.getText()
						.toString().trim());
				if (text.equals("")) {
					showToast(StringCrypt.decrypt(""));
				} else if(!MyApplication.hasVipLevel()){
					 showToast(MyApplication.userDataConfig.isEnabled() ? StringCrypt.decrypt("") : StringCrypt.decrypt(""));
				}	else if (commentEditText.getTag().equals(StringCrypt.decrypt(""))) {
					// Plain comment: request 111 carries no reply user id. The local copy is
					// inserted at commentInsertIndex, which is 0 or, for long-content dynamics,
					// the row after the section rows and divider, so the newest comment appears
					// first; the 111 response later fills in its id.
					RequestFactory.buildTextRequest(dynamic.getId(), text,
							null).send(getSelf(),
							111);
								// 添加内存评论
						DynamicComment comment = new DynamicComment();
						comment.setTitle(StringCrypt.decrypt(""));
						comment.setContent(text);
						comment.setNickname(MyApplication.currentUser
								.getNickname());
						comment.setUserId("" + MyApplication.currentUser.getUserId());
						comment.setAvatar(MyApplication.currentUser
								.getAvatarUrl());
						comment.setSummary(StringCrypt.decrypt(""));
						dynamic.getComments().add(commentInsertIndex,
								comment);
						// The count is raised locally before the server answers, and the header,
						// adapter and cache are updated from it.
						dynamic.setCommentCount(dynamic.getCommentCount() + 1);
						detailAdapter.notifyDataSetChanged();
						headerView.setCommentCount(dynamic.getCommentCount());
						hideCommentInput();
						commentEditText.setText("");
						saveDynamicCache();
				} else {
					// Reply: request 112 carries the replied-to user's id, and the local copy also
					// records that user's id and nickname so the adapter can show who is answered.
					RequestFactory.buildTextRequest(dynamic.getId(), text,
									replyComment.getUserId()).send(
									getSelf(),
									112);
					// 内存评论回复
					DynamicComment comment = new DynamicComment();
					comment.setTitle(StringCrypt.decrypt(""));
					comment.setContent(text);
					comment.setNickname(MyApplication.currentUser
							.getNickname());
					comment.setUserId("" + MyApplication.currentUser.getUserId());
					comment.setAvatar(MyApplication.currentUser
							.getAvatarUrl());
					comment.setReplyUserId(replyComment.getUserId());
					comment.setReplyNickname(replyComment.getNickname());
					comment.setSummary(StringCrypt.decrypt(""));
					dynamic.getComments().add(commentInsertIndex,
							comment);
					dynamic.setCommentCount(dynamic.getCommentCount() + 1);
					headerView.setCommentCount(dynamic.getCommentCount());
					detailAdapter.notifyDataSetChanged();
					hideCommentInput();
					commentEditText.setText("");
					saveDynamicCache();
				}
			}
		});
		headerView.likeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Like toggling updates dynamic first. Unliking walks the likers list and removes
				// entries whose id matches the current user; liking puts a new User built from the
				// current user's id, nickname and avatar at the front.
				if (dynamic.isLiked()) {
					dynamic.setLiked(false);
					dynamic.setLikeCount(dynamic.getLikeCount() - 1);
					for (int i = 0; i < dynamic.getLikers().size(); i++) {
						if (dynamic.getLikers().get(i).getUserId().longValue()==MyApplication.getCurrentUserId().longValue()){
							dynamic.getLikers().remove(i);
						}
					}
				} else {
					dynamic.setLiked(true);
					dynamic.setLikeCount(dynamic.getLikeCount() + 1);
					User user = new User();
					user.setUserId(MyApplication.getCurrentUserId());
					user.setNickname(MyApplication.currentUser.getNickname());
					user.setAvatarUrl(MyApplication.currentUser.getAvatarUrl());
					dynamic.getLikers().add(0, user);
					
				}
				// The header's like list is redrawn from the updated data; long-content dynamics
				// (type -2) also notify the adapter, and the list is asked to lay out again.
				headerView.setLikes(dynamic.getLikers(),
						dynamic.getLikeCount(), dynamic.getId());
				if (dynamic.getType() == -2) {
					detailAdapter.notifyDataSetChanged();
				}
				detailListView.requestLayout();
				if (dynamic.isLiked()) {
					headerView.likeIcon.setImageResource(R.drawable.yh_dynamic_item_zan2);
				}else {
					headerView.likeIcon.setImageResource(R.drawable.yh_dynamic_item_zan1);
				}
				saveDynamicCache();
				// The server call waits 100 ms and reads isLiked when it runs: command 0 is sent
				// for liked and 1 for unliked, both as task 113. onPause removes all pending
				// handler callbacks, so a call still waiting there is dropped.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (dynamic.isLiked()) {
							RequestFactory
								.buildLongIntCommandRequest(
										dynamic.getId(),
										0).send(getSelf(), 113);
							} else {
								RequestFactory
										.buildLongIntCommandRequest(
												dynamic.getId(),
												1).send(getSelf(), 113);
							}
					}
				}, 100);
				
			}
		});
		// The loading layer stays up until request 211 succeeds. That first request passes a null
		// cursor with the place and page number of the passed-in Dynamic, whereas the load-more
		// request 212 passes the cursor.
		loadingLayout.setVisibility(View.VISIBLE);
		
		RequestFactory
		.buildFilterRequest(dynamic.getId(), null, true,
				dynamic.getPlace(), dynamic.getPageNum()).send(
				getSelf(), 211);
		
		return rootView;
	}
	LinearLayout topRightLayout;
	/**
	 * Looks up the compact top-bar views; it must run before bindUserInfo and disableSayHello,
	 * which write to these fields.
	 */
	private void bindTopBarViews() {
		topBar = (RelativeLayout) rootView.findViewById(R.id.dynamic_detail_top_ry);
		headImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_datail_head_img);
		nameText = (TextView) rootView.findViewById(R.id.dynamic_detail_name_tx);
		sexImage = (ImageView) rootView.findViewById(R.id.dynamic_detail_sex_img);
		loveStateText = (TextView) rootView.findViewById(R.id.dynamic_detail_love_state_tx);
		sexText = (TextView) rootView.findViewById(R.id.dynamic_detail_sex_tx);
		temperamentText = (TextView) rootView.findViewById(R.id.dynamic_detail_temperament_tx);
		sayHelloButton = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_sayhello_btn);
		sayHelloImage = (ImageView) rootView.findViewById(R.id.dynamic_detail_sayhello_img);
		sayHelloText = (TextView) rootView.findViewById(R.id.dynamic_detail_sayhello_tv);
	}
	
	private void setupFollowButton() {
		// Hidden for an unknown author or for the current user's own dynamic; the Long id is
		// unboxed for the comparison.
		if (dynamic == null || dynamic.getUser() == null ||
				dynamic.getUser().getUserId() == MyApplication.currentUser.getUserId().longValue()) {
			headerView.followButton.setVisibility(View.GONE);
		} else {
			headerView.followButton.setVisibility(View.VISIBLE);
			headerView.followButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An absent or zero friend count leaves the tap without effect; otherwise a
					// startup event is tracked and sayHello runs.
					if (dynamic.getUser().getFriendCount() == null
							|| dynamic.getUser().getFriendCount().intValue() == 0) {//不可开聊
					} else {
						EventTracker.trackStartupEvents();
						DynamicDetailFragment.this.sayHello();
					}
				}
			});
		}
	}
	/**
	 * 开聊
	 */
	protected void sayHello() {
		
		// Sends request 118 with the author's id, user type and friend count while a loading
		// dialog is shown; the 118 response dismisses it.
		if (dynamic.getUser() != null) {
			showLoadingDialog(StringCrypt.decrypt(""));
			RequestFactory.buildStringStringIntRequest(
					dynamic.getUser().getUserId() + "", dynamic.getUser().getUserType() + "", dynamic.getUser().getFriendCount()).send(getSelf(), 118, StringCrypt.decrypt(""));
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * 初始化列表数据
	 */
	private void setupListView() {
		detailListView.setOnLoadListener(new DetailListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// Loading more asks for the next comment page from the stored cursor as task 212;
				// with nothing left, the footer is reset at once.
				if (dynamic.hasMore()) {
					RequestFactory.buildFilterRequest(
							dynamic.getId(), dynamic.getCursor(),
							false, null, null).send(getSelf(), 212);
				} else {
					detailListView.resetFooter();
				}
			}
		});
		detailListView.setCanLoadMore(true);
		detailListView.setCanRefresh(false);
		detailListView.setOnRefreshListener(null);
		// The list is given the listener as a field, and it runs the top-bar visibility logic on
		// every scroll.
		detailListView.scrollListener = scrollListener;
	}
	
	@Override
	public void onResponse(JsonResponse jr, int taskId) {
		super.onResponse(jr, taskId);
		JSONObject json = jr.getJson();
		switch (taskId) {
		// Task 114 answers the popup action sent through handler case 601 for another user's
		// dynamic.
		case 114:
			dismissDialog();
			// In each branch a zero value in the status field takes the first path, and any other
			// value toasts the message string from the response.
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
			} else {
				showToast(json.optString(StringCrypt.decrypt("")));
			}
			break;
		// Task 115 answers the confirmed action from handler case 602 on the user's own dynamic;
		// on success the dynamic is stored in MyApplication.currentDynamic and the activity
		// closes.
		case 115:
			dismissDialog();
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
				MyApplication.currentDynamic=dynamic;
				getActivity().finish();
			} else {
				showToast(json.optString(StringCrypt.decrypt("")));
			}
			break;
		// On success the parent handler is told with message 1, the say-hello controls are greyed
		// out, and the parsed greet text is sent to the author through RongMessageHelper with this
		// handler and code 1, which matches this handler's case 1.
		case 118:
			dismissDialog();
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
				parentHandler.obtainMessage(1).sendToTarget();
				resetSayHelloState();
				greet = ResponseParser.parseGreet(jr.getJson());
				RongMessageHelper.sendTextMessage(greet.getContent(), dynamic.getUser().getUserId().longValue()+"",
						greet.getGreetText(), handler, 1);
				AnalyticsEvents.trackSayHello();
		
			} else {
				showToast(jr.getJson().optString(StringCrypt.decrypt("")));
			}
			
			break;
		case 111:
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
				// The id from the response is written onto the comment at commentInsertIndex only
				// when the list is non-empty and that row has no id yet.
				if(dynamic.getComments().size()>0&&dynamic.getComments().get(commentInsertIndex).getDynamicId()==null)
				dynamic.getComments().get(commentInsertIndex).setDynamicId(json.optLong(StringCrypt.decrypt("")));
				if (autoScroll) {
					detailListView.setSelectionFromTop(1, MyApplication.deviceInfo.dp(50));
				}
				// Only a successful plain comment refreshes the empty-state and count views; the
				// reply branch below does not.
				updateCommentCount();
			} else {
				showToast(json.optString(StringCrypt.decrypt("")));
			}
			break;
		case 112:
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
				if(dynamic.getComments().size()>0&&dynamic.getComments().get(commentInsertIndex).getDynamicId()==null)
				dynamic.getComments().get(commentInsertIndex).setDynamicId(json.optLong(StringCrypt.decrypt("")));
				if (autoScroll) {
					detailListView.setSelectionFromTop(1, MyApplication.deviceInfo.dp(50));
				}
			} else {
				showToast(json.optString(StringCrypt.decrypt("")));
			}
			break;
		// A successful detail response becomes the new dynamic after its picture list is merged
		// with the local one, then the whole page is rebuilt and the optional reply to sourceUser
		// is opened.
		case 211:
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				loadingLayout.setVisibility(View.GONE);
				final Dynamic d=ResponseParser.parseDynamic(json);
				if (hasPictureExtra) {
					if (d.getPictures() != null && !d.getPictures().isEmpty()
							&& dynamic.getPictures() != null
							&& !dynamic.getPictures().isEmpty()) {
						String shortUrl = dynamic.getPictures().get(0)
								.getThumbUrl();
						String longUrl = dynamic.getPictures().get(0)
								.getLargeUrl();
						if (!TextUtils.isEmpty(shortUrl)
								&& !TextUtils.isEmpty(longUrl)) {
							// Only the first picture whose thumb URL equals the local first thumb
							// is marked selected and gets the local large URL.
							for (int i = 0; i < d.getPictures().size(); i++) {
								MultiPictureBean imageItem = d.getPictures()
										.get(i);
								if (shortUrl.equals(imageItem.getThumbUrl())) {
									imageItem.setSelected(true);
									imageItem.setLargeUrl(longUrl);
									break;
								}
							}
						}
					}
				} else {
					if (dynamic.getPictures() != null
							&& !dynamic.getPictures().isEmpty()) {
						d.setPictures(dynamic.getPictures());
					}
				}
				// From here on every handler works on the new object; bindDynamicContent runs
				// again on it, so for long-content dynamics the section rows are inserted into its
				// comment list.
				dynamic = d;
				refreshDetailView();
				
				prefillReplyToUser();
			} else {
				showToast(json.optString(StringCrypt.decrypt("")));
				// On failure the loading layer stays, its progress spinner stops and the alternate
				// back button appears, so the user can still leave.
				backLayoutAlt.setVisibility(View.VISIBLE);
				backLayout.setVisibility(View.GONE);
				loadingProgress.setVisibility(View.GONE);
			}
			
			break;
		case 212:
			// The footer is reset before the status check, so it never stays in its loading state;
			// a good page is appended and hasMore and the cursor advance for the next load.
			detailListView.resetFooter();
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				Dynamic d = ResponseParser.parseDynamic(json);
				dynamic.getComments().addAll(d.getComments());
				dynamic.setHasMore(d.hasMore());
				dynamic.setCursor(d.getCursor());
				refreshComments();
			} else {
				showToast(json.optString(StringCrypt.decrypt("")));
			}
			default:
				break;
		}
	}
	
	/**
	 * Opens reply mode aimed at sourceUser: replyComment is built with only that user's id and
	 * nickname, and the box tag becomes the user id as a Long, so the send handler sends a reply.
	 */
	private void prefillReplyToUser() {
		if (sourceUser != null) {
			DynamicComment comment = new DynamicComment();
			comment.setUserId("" + sourceUser.getUserId());
			comment.setNickname(sourceUser.getNickname());
			replyComment = comment;
			commentLayout.setVisibility(View.VISIBLE);
			commentEditText.setFocusable(true);
			commentEditText.requestFocus();
			commentEditText.setTag(StringCrypt.decrypt(""));
			commentEditText.setHint(StringCrypt.decrypt("") + sourceUser.getNickname() + StringCrypt.decrypt(""));
			commentEditText.setTag(Long.valueOf(sourceUser.getUserId().longValue()));
			showCommentInput();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
				}
			}, 500);
		}
	}
	/**
	 * Fills the header from dynamic; it runs from onCreateView for the passed-in object and from
	 * refreshDetailView after each detail response.
	 */
	void bindDynamicContent() {
		headerView.bindUser(dynamic.getUser());
		headerView.titleText.setText(dynamic.getTitle());
		if (dynamic.getContent() != null && !dynamic.getContent().equals("")) {
			headerView.contentText.setVisibility(View.VISIBLE);
			// Spans are built only when a topic name or a topics list is present; other text is
			// set plain.
			if ((dynamic.getTopicName() != null && !dynamic.getTopicName().equals(""))
					|| dynamic.getTopics() != null) {
				String content = dynamic.getContent();
				List<Integer> indexs=new ArrayList<Integer>();
				Pattern p=Pattern.compile(StringCrypt.decrypt(""));
				Matcher m=p.matcher(content);
				// where each placeholder's topic name lands once the placeholders before it are replaced
				while(m.find() && dynamic.getTopicName() != null && dynamic.getTopicName().length() > 0){
					// If each match is 3 characters long and the topic name 5, matches at 10 and
					// 20 in the raw text land at 10 and 20 + 1 × (5 − 3) = 22 after replacement.
					indexs.add(m.start() + indexs.size() * (dynamic.getTopicName().length() - m.group().length()));
				}
				if (dynamic.getTopicName() != null
						&& dynamic.getTopicName().length() > 0) {
					// Every occurrence of the literal placeholder is replaced, so the positions
					// computed above match the replaced text.
					content = dynamic.getContent().replace(StringCrypt.decrypt(""), dynamic.getTopicName());
				}
				SpannableString s = new SpannableString(content);
				if (indexs.size()>0) {
					for (int i = 0; i < indexs.size(); i++) {
						// Topic-name spans get a parsed color and no Topics object, while each
						// entry of the topics list below gets spans in meet_text_color carrying
						// that entry.
						s.setSpan(new DynamicTopicSpan(getActivity(),
								dynamic, Color.parseColor(StringCrypt.decrypt("")), null),
								indexs.get(i), indexs.get(i) + dynamic.getTopicName().length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				if (dynamic.getTopics() != null) for (Topics topics : dynamic.getTopics()) {
					List<Integer> is=new ArrayList<Integer>();
					String temp=topics.getName();
					int start=0,index = 0;
					// Each search starts past the previous match, so overlapping occurrences are
					// skipped: for the name "aa" in "aaaa" the spans start at 0 and 2.
					while (content.contains(temp)) {
						index = content.indexOf(temp,start);
						if (index < 0)
						break;
						is.add(index);
						start = index + temp.length();
						
					}
					if (is.size()>0) {
						for (int i = 0; i < is.size(); i++) {
							s.setSpan(new DynamicTopicSpan(getActivity(),
									dynamic, getResources().getColor(		
											R.color.meet_text_color), topics), is.get(i),
									is.get(i) + temp.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
				headerView.contentText.setText(s);
			}else {
				headerView.contentText.setText(dynamic.getContent());

			}
		}else {
			headerView.contentText.setVisibility(View.GONE);
		}
		// Every media area is hidden first and the type switch below shows only the one that
		// applies.
		headerView.longContentLayout.setVisibility(View.GONE);
		headerView.pictureLayout.setVisibility(View.GONE);
		headerView.pictureList.setVisibility(View.GONE);
		headerView.avatarImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(dynamic.getUser().getAvatarUrl())));
		// Tapping the avatar opens MeHomeActivity for the current user's own dynamic; for anyone
		// else the author id is written to prefs and OthersHomeActivity opens for a result with
		// requestCode. Nothing happens when no current user is set.
		headerView.avatarImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent();
				if(MyApplication.currentUser!=null){
					if((dynamic.getUser().getUserId()+"").equals("" + MyApplication.currentUser.getUserId().longValue())){
						i.setClass(getActivity(), MeHomeActivity.class);
						getActivity().startActivity(i);
						return ;
					}
					PrefsHelper.putLong(StringCrypt.decrypt(""), dynamic.getUser().getUserId());
					i.setClass(getActivity(), OthersHomeActivity.class);
					getActivity().startActivityForResult(i, requestCode);
				}
				
			}
		});
		// Type 0 shows one cover image and bound images, type -2 shows long content with its
		// sections as list rows, type 1 shows a picture set; other types show no media.
		switch (dynamic.getType()) {
		case 0:
			/*
			 * 单图
			 */

			headerView.pictureLayout.setVisibility(View.VISIBLE);
			headerView.singlePicture.setImageURI(Uri.parse(CommonUtils.validatePrefix(dynamic.getCoverUrl())));
			headerView.bindImages(dynamic.getImages(), position);
			headerView.titleText.setText(dynamic.getTitle());
			break;
		case -2:
			/*
			 * 长内容
			 */
			headerView.longContentLayout.setVisibility(View.VISIBLE);
			headerView.longContentImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(dynamic.getCoverUrl())));
			// Each section becomes a DynamicComment row at the front of the list, followed by one
			// divider row. With three sections they fill rows 0 to 2, the divider is row 3, and
			// commentInsertIndex becomes 4, so new comments and the cache start after the content.
			if (dynamic.getSections() != null && dynamic.getSections().size() > 0) {
				int count = dynamic.getSections().size();
				for (int i = 0; i < count; i++) {
					LongContentSection s = dynamic.getSections().get(i);
					DynamicComment comment = new DynamicComment();
					comment.setTitle(StringCrypt.decrypt(""));
					comment.setContentSection(s);
					dynamic.getComments().add(i, comment);
				}
				DynamicComment divider = new DynamicComment();
				divider.setTitle(StringCrypt.decrypt(""));
				dynamic.getComments().add(count, divider);
				
				commentInsertIndex = count + 1;
			}
			break;
		case 1:
			final List<MultiPictureBean> pictures = dynamic.getPictures();
			if (pictures != null && !pictures.isEmpty()) {
				headerView.pictureLayout.setVisibility(View.VISIBLE);
				if (pictures.size() != 1) {
					headerView.pictureList.setVisibility(View.VISIBLE);
					// Each thumbnail takes imageSize plus screenInfo.dp(8); with 217 and 24 that
					// is 241, so five pictures need 1205, which on a 1080-wide screen is capped at
					// 1080 and enables scrolling.
					int totalWidth = (imageSize + screenInfo.dp(8)) * pictures.size();
					if (totalWidth > screenInfo.screenWidth) {
						totalWidth = screenInfo.screenWidth;
						headerView.pictureList.setIsNeedScroll(true);
					} else {
						headerView.pictureList.setIsNeedScroll(false);
					}
					headerView.pictureList.getLayoutParams().width = totalWidth;
					headerView.pictureList.getLayoutParams().height = imageSize;
					// The first picture already marked selected is kept, defaulting to the first
					// picture, and is marked so the strip and the preview agree.
					int selectedIndex = 0;
					for (int i = 0; i < pictures.size(); i++) {
						if (pictures.get(i).isSelected()) {
							selectedIndex = i;
							break;
						}
					}
					pictures.get(selectedIndex).setSelected(true);
					if (pictureAdapter == null) {
						pictureAdapter = new PictureGridAdapter(getActivity(),
								headerView.singlePicture, pictures, imageSize);
							headerView.pictureList.setAdapter(pictureAdapter);
							// Only on first build, when the selection is past index 3, the strip
							// scrolls so it sits two thumbnails from the left edge: index 5
							// scrolls by three widths.
							if (selectedIndex > 3) {
								headerView.pictureList.scrollToOffset((imageSize + screenInfo.dp(8)) * (selectedIndex - 2));
							}
					} else {
						pictureAdapter.notifyDataSetChanged();
					}
				} else {
					// The target height follows the picture's aspect ratio across the screen width
					// and is never less than that width. On a 1080-wide screen an 800×1200 picture
					// gives 1620, while 1200×800 gives 720, raised to 1080; missing sizes also
					// give 1080.
					int w = (int) pictures.get(0).getWidth();
					int h = (int) pictures.get(0).getHeight();
					int originHeight = 0;
					if (w > 0 && h > 0) {
						originHeight = screenInfo.screenWidth * h / w;
					}
					if (originHeight < screenInfo.screenWidth) {
						originHeight = screenInfo.screenWidth;
					}
					final Uri largeUri = Uri.parse(CommonUtils.validatePrefix(pictures
							.get(0).getLargeUrl()));
					Uri shortUri = Uri.parse(CommonUtils.validatePrefix(pictures
							.get(0).getThumbUrl()));
					// The large image is decoded at half the screen width and half the target
					// height, with the thumbnail loaded first as the low-resolution image; the
					// controller listener falls back to the thumbnail if the large load fails.
					ImageRequest request = ImageRequestBuilder.newBuilderWithSource(largeUri)
							.setPostprocessor(new BasePostprocessor() {
								
								@Override
								public String getName() {
									return StringCrypt.decrypt("");
								}
								
								@Override
								public void process(Bitmap bitmap) {
									// A decoded bitmap larger than deviceInfo.maxSize on either
									// side is scaled: each oversized side to maxSize, the other to
									// half the screen's size in that direction. post() hands the
									// result to the view's UI thread before it is set.
									if (bitmap.getWidth() > MyApplication.deviceInfo.maxSize 
											|| bitmap.getHeight() > MyApplication.deviceInfo.maxSize) {
										Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
										int w = MyApplication.deviceInfo.screenWidth / 2;
										int h = MyApplication.deviceInfo.screenHeight / 2;
										final Bitmap b = BitmapUtils.scaleBitmap(bitmap,
												bitmap.getWidth() > MyApplication.deviceInfo.maxSize ? MyApplication.deviceInfo.maxSize : w,
														bitmap.getHeight() > MyApplication.deviceInfo.maxSize ? MyApplication.deviceInfo.maxSize : h);
										if (b != null) {
											headerView.singlePicture.post(new Runnable() {
												@Override
												public void run() {
													headerView.singlePicture.setImageBitmap(b);
												}
											});
										}
									}
								}
							})
							.setResizeOptions(
									new ResizeOptions(screenInfo.screenWidth / 2, originHeight / 2))
							.build();
					BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
						
						@Override
						public void onFailure(String id, Throwable throwable) {
							headerView.singlePicture.setImageURI(shortUri);
						}
					};
					AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
							.setControllerListener(controllerListener)
							.setLowResImageRequest(ImageRequest.fromUri(shortUri))
							.setImageRequest(request)
							.setOldController(headerView.singlePicture.getController())
							.build();
					headerView.singlePicture.setController(controller);
				}
				
				// The selected index is looked up again at tap time, so the preview opens on
				// whichever picture is selected then.
				headerView.singlePicture.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int selectedIndex = 0;
						for (int i = 0; i < pictures.size(); i++) {
							if (pictures.get(i).isSelected()) {
								selectedIndex = i;
								break;
							}
						}
						pictureDialog.setPictures(selectedIndex, pictures);
						pictureDialog.show();
					}
				});
			}
			break;
			default:
				break;
		}
	}
	/**
	 * 刷新详情视图
	 */
	void refreshDetailView() {
		// Full rebuild after a detail response: header content, counts, likes, a new adapter given
		// this handler and the author's id, like icon, say-hello state and the compact top bar.
		bindDynamicContent();
		headerView.setCommentCount(dynamic.getCommentCount());
		headerView.setLikes(dynamic.getLikers(), dynamic.getLikeCount(),
				dynamic.getId());
		detailAdapter = new DynamicCommentAdapter(getActivity(), dynamic, handler,
				dynamic.getUser().getUserId());
		detailListView.setAdapter(detailAdapter);
		if (dynamic.isLiked()) {
			headerView.likeIcon.setImageResource(R.drawable.yh_dynamic_item_zan2);
		}else {
			headerView.likeIcon.setImageResource(R.drawable.yh_dynamic_item_zan1);
		}
		// Only an explicit friend count of 0 greys the controls here; any other value, null
		// included, restores the normal look and enables the follow button.
		if (dynamic.getUser().getFriendCount() != null
				&& dynamic.getUser().getFriendCount().intValue() == 0) {
			disableSayHello();
		} else {
			headerView.sayHelloImage.setImageResource(R.drawable.dynamic_btn_sayhi_nor);
			headerView.sayHelloText.setText(StringCrypt.decrypt(""));
			headerView.sayHelloText
					.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			headerView.followButton.setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_bg);
			headerView.followButton.setEnabled(true);
		}
		updateCommentCount();
		// Statuses 1 to 5 each pick a label; any other value hides the text but leaves the icon
		// visible.
		if (dynamic.getUser().getMaritalStatus() != null) {
			headerView.tagText.setVisibility(View.VISIBLE);
			headerView.tagIcon.setVisibility(View.VISIBLE);
			switch (dynamic.getUser().getMaritalStatus()) {
			case 1:
				headerView.tagText.setText(StringCrypt.decrypt(""));
				break;
			case 2:
				headerView.tagText.setText(StringCrypt.decrypt(""));
				break;
			case 3:
				headerView.tagText.setText(StringCrypt.decrypt(""));
				break;
			case 4:
				headerView.tagText.setText(StringCrypt.decrypt(""));
				break;
			case 5:
				headerView.tagText.setText(StringCrypt.decrypt(""));
				break;
			default:
				headerView.tagText.setVisibility(View.GONE);
				break;
			}
		} else {
			headerView.tagText.setVisibility(View.GONE);
			headerView.tagIcon.setVisibility(View.GONE);
		}
		bindUserInfo();
	}
	
	private void updateCommentCount() {
		// An empty comment list shows the no-comment layout; otherwise the comment section is
		// shown with the server-side count, not the list size.
		if(dynamic==null||dynamic.getComments().size()==0){
			headerView.noCommentLayout.setVisibility(View.VISIBLE);
		}else {
			headerView.commentsLayout.setVisibility(View.VISIBLE);
			headerView.noCommentLayout.setVisibility(View.GONE);
			headerView.commentCountText.setText(dynamic.getCommentCount()+"");
		}
	}
	private void bindUserInfo() {
		// Mirrors the header's author data in the compact top bar, with the same avatar tap rules
		// as the header avatar.
		headImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(dynamic.getUser().getAvatarUrl())));
		headImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent();
				if(MyApplication.currentUser!=null){
					if((dynamic.getUser().getUserId()+"").equals("" + MyApplication.currentUser.getUserId().longValue())){
						i.setClass(getActivity(), MeHomeActivity.class);
						getActivity().startActivity(i);
						return ;
					}
					PrefsHelper.putLong(StringCrypt.decrypt(""), dynamic.getUser().getUserId());
					i.setClass(getActivity(), OthersHomeActivity.class);
					getActivity().startActivityForResult(i, requestCode);
				}
			}
		});
		nameText.setText(dynamic.getUser().getNickname());
		if (dynamic.getUser().getUserType() == 0) {
			sexImage.setImageResource(R.drawable.meet_icon_woman);
		} else {
			sexImage.setImageResource(R.drawable.meet_icon_man);
		}
		// sexText is filled with the author's follow count, while the sex icon follows userType,
		// with 0 choosing the woman icon.
		sexText.setText(dynamic.getUser().getFollowCount()+"");
		// A null or zero income level leaves the label empty; any other value indexes
		// MyApplication.temperamentLabels directly.
		if (dynamic.getUser().getIncomeLevel()==null||dynamic.getUser().getIncomeLevel()==0) {
			temperamentText.setText("");
		} else {
			temperamentText.setText(MyApplication.temperamentLabels[dynamic.getUser().getIncomeLevel()]);
		}
			// The compact say-hello button is offered only for other users' dynamics; its tap,
			// like the header's, needs a friend count that is present and non-zero.
			if (dynamic != null &&  dynamic.getUser() != null 
			&& dynamic.getUser().getUserId().longValue()!=MyApplication.currentUser.getUserId().longValue()) {
			sayHelloButton.setVisibility(View.VISIBLE);
			sayHelloButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dynamic.getUser().getFriendCount() == null
							|| dynamic.getUser().getFriendCount().intValue() == 0) {
						return;
					} else {
						EventTracker.trackStartupEvents();
						DynamicDetailFragment.this.sayHello();
					}
				}
			});
		}else {
			sayHelloButton.setVisibility(View.GONE);
		}
		/*
		 * 开聊按钮
		 */
		if (dynamic.getUser().getFriendCount() != null
				&& dynamic.getUser().getFriendCount().intValue() == 0) {
			/*
			 * 置灰
			 */
			disableSayHello();
		} else {
			sayHelloImage.setImageResource(R.drawable.dynamic_btn_sayhi_nor);
			sayHelloText.setText(StringCrypt.decrypt(""));
			sayHelloText
					.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			sayHelloButton.setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_bg);
			sayHelloButton.setEnabled(true);
		}
		
		if (dynamic.getUser().getMaritalStatus() != null) {
			loveStateText.setVisibility(View.VISIBLE);
			switch (dynamic.getUser().getMaritalStatus()) {
			case 1:
				loveStateText.setText(StringCrypt.decrypt(""));
				break;
			case 2:
				loveStateText.setText(StringCrypt.decrypt(""));
				break;
			case 3:
				loveStateText.setText(StringCrypt.decrypt(""));
				break;
			case 4:
				loveStateText.setText(StringCrypt.decrypt(""));
				break;
			case 5:
				loveStateText.setText(StringCrypt.decrypt(""));
				break;
			default:
				loveStateText.setVisibility(View.GONE);
				break;
			}
		} else {
			loveStateText.setVisibility(View.GONE);
		}
	}
	 void refreshComments() {
		 // Gives the adapter the full comment list after a page has been appended.
		 detailAdapter.setComments(dynamic.getComments());
	}
	
	/**
	 * 隐藏评论框
	 */
	public void hideCommentInput() {
		// Guarded by inputShowing because toggleSoftInput flips the keyboard and would open it if
		// it were already closed.
		if (inputShowing) {
			Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			commentLayout.setVisibility(View.GONE);
			((InputMethodManager) getActivity().getSystemService(
					StringCrypt.decrypt(""))).toggleSoftInput(
							InputMethodManager.HIDE_NOT_ALWAYS, 0);
			inputShowing = false;
		}
	}
	/**
	 * 开聊还原
	 */
	protected void resetSayHelloState() {
		// The friend count is set to 0 just before the check, so after a successful greeting the
		// disable branch always runs and both say-hello controls stay greyed and ignore taps.
		if (dynamic != null && dynamic.getUser() != null) {
			dynamic.getUser().setFriendCount(0);
			if (dynamic.getUser().getFriendCount() != null
					&& dynamic.getUser().getFriendCount().intValue() == 0) {
				disableSayHello();
			} else {
				headerView.sayHelloImage.setImageResource(R.drawable.dynamic_btn_sayhi_nor);
				headerView.sayHelloText.setText(StringCrypt.decrypt(""));
				headerView.sayHelloText
						.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
				headerView.followButton.setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_bg);
				headerView.followButton.setEnabled(true);
			}
		}
	}
	/**
	 * 监视评论输入框
	 */
	private void watchCommentInput() {
		// Makes the box take focus from touch and keeps the send button's text color in step with
		// whether the box holds any text.
		commentEditText.setFocusable(true);
		commentEditText.setFocusableInTouchMode(true);
		commentEditText.requestFocus();
		commentEditText.requestFocusFromTouch();
		commentEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(commentEditText.getText().toString())) {
					sendButton.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
				}else {
					sendButton.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
				}
			}
		});
	}
	/**
	 * 弹出评论输入法
	 */
	private void showCommentInput() {
		Logger.log("", StringCrypt.decrypt(""));
		// inputShowing is set only after the 100 ms delay that raises the keyboard, so the layout
		// listener in onCreateView does not see the flag while the keyboard is still closed and
		// hide the box at once.
		watchCommentInput();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						StringCrypt.decrypt(""));
				imm.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(
						InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				inputShowing = true;
			}
		}, 100);
	}
	/**
	 * 滑动到回复的位置
	 */
	private void scrollToReply() {
		// Waits 400 ms for the keyboard to resize the list, then places the reply row so its top
		// is replyOffset above the list's bottom: a 900 px list with an offset of 300 puts it at
		// 600.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				int height = detailListView.getMeasuredHeight();
				detailListView.setSelectionFromTop(replyIndex, height - replyOffset);
			}
		}, 400);
	}
	

	/**
	 * Set from outside and read by bindDynamicContent for single-picture dynamics.
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Stored for callers and not read elsewhere in this fragment.
	 */
	public String getPageTag() {
		return pageTag;
	}

	public void setPageTag(String pageTag) {
		this.pageTag = pageTag;
	}
	@Override
	public void onPause() {
		super.onPause();
		Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
		// Moving focus to the root takes it from the comment box before the keyboard is hidden.
		rootView.requestFocus();
		// Drops every pending message and delayed runnable on this handler, including like
		// requests still waiting and keyboard openings.
		handler.removeCallbacksAndMessages(null);
		if (headerView.videoPlayer != null) {
			headerView.videoPlayer.release();
			// After the player is released, single-picture dynamics (type 0) show the pause hint.
			if (dynamic !=null && dynamic.getType() !=null && dynamic.getType() == 0) {
				headerView.pauseHint.setVisibility(View.VISIBLE);
			}
		}
		hideCommentInput();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (headerView.videoPlayer != null) {
			headerView.videoPlayer.release();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		if (headerView.mediaView != null) {
			// The header's media view is flagged as stopped whenever the fragment stops.
			headerView.mediaView.stopped = true;
		}
	}
	protected String normalizeComment(String string) {
		// Newlines become spaces first, then every match of a second pattern is replaced by a
		// space, so the comment is sent as one line.
		String temp = string.replace('\n', ' ');
		temp = temp.replaceAll(StringCrypt.decrypt(""), 
				" ");
		return temp;
	}
	/**
	 * Builds the more popup for the dynamic's author id: the label and the message sent on tap,
	 * 602 for the user's own dynamic and 601 otherwise, both depend on whether the id is the
	 * current user's, with dynamic as the message object.
	 */
	private PopupWindow createMorePopup(final Long id){
    	View v=LayoutInflater.from(getActivity()).inflate(R.layout.yh_dynamic_pop, null, false);
    	final PopupWindow p=new PopupWindow(v,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
    	LinearLayout ll=(LinearLayout) v.findViewById(R.id.dynamic_pop_ll);
    	TextView tx=(TextView) v.findViewById(R.id.dynamic_pop_tx);
    	
    	if (id.longValue()==MyApplication.getCurrentUserId().longValue()) {
    		tx.setText(StringCrypt.decrypt(""));
		}else {
			tx.setText(StringCrypt.decrypt(""));
		}
    	// A focusable PopupWindow with a background drawable closes on outside taps and the back
    	// key, which is why an empty BitmapDrawable is set.
    	p.setBackgroundDrawable(new BitmapDrawable());
    	p.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
			}
		});
    	
    	ll.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick(View arg0) {
    			p.dismiss();
    			if (id.longValue()==MyApplication.getCurrentUserId().longValue()) {
    				handler.obtainMessage(602, dynamic).sendToTarget();
    			}else {
    				handler.obtainMessage(601, dynamic).sendToTarget();
    			}
    		}
    	});
    	return p;
    }
	
	/**
	 * 保存当前动态的缓存
	 */
	private void saveDynamicCache() {
		// The shared cache map is created on first use and keyed by dynamic id, so each save
		// replaces the earlier snapshot for the same dynamic.
		if (MyApplication.dynamicCache == null) {
			MyApplication.dynamicCache = new ConcurrentHashMap<Long, Dynamic>();
		}
		Dynamic d = new Dynamic();
		final List<DynamicComment> cache = new ArrayList<DynamicComment>();
		int end = dynamic.getComments().size();
		// Up to six comments are taken starting at commentInsertIndex, skipping long-content
		// section rows: with the index at 4 and 20 rows, rows 4 to 9 are stored.
		if (end > commentInsertIndex + 6) {
			end = commentInsertIndex + 6;
		}
		for (int i = commentInsertIndex; i < end; i++) {
			cache.add(dynamic.getComments().get(i));
		}
		d.setId(dynamic.getId());
		d.setLikeCount(dynamic.getLikeCount());
		d.setLikers(dynamic.getLikers());
		d.setLiked(dynamic.isLiked());
		d.setCommentCount(dynamic.getCommentCount());
		d.setComments(cache);
		MyApplication.dynamicCache.put(dynamic.getId(), d);
	}
	/**
	 * Used when the framework re-creates the fragment; dynamic then comes from the saved bundle in
	 * onCreateView and parentHandler stays unset.
	 */
	public DynamicDetailFragment() {
	}
	/**
	 * Normal constructor: the Dynamic is shown before the detail request returns, and
	 * parentHandler receives message 1 after a successful greeting.
	 */
	public DynamicDetailFragment(Dynamic dynamic,Handler parentHandler) {
		this.dynamic=dynamic;
		this.parentHandler=parentHandler;
	}
	
	/**
	 * Dispatches by message code: 1 stores chat settings after a greeting, 510 opens a plain
	 * comment, 511 replies to a comment, 512 confirms a delete, 601 and 602 carry popup choices,
	 * and 124 updates the header count text.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg)
		{   
			switch (msg.what) {
			case 1:
				final User user = dynamic.getUser();
				// Case 1 needs both a known author and the greet parsed from the 118 response.
				if (user != null && DynamicDetailFragment.this.greet != null) {
					DynamicDetailFragment.this.greet.getGreetType();
					Integer greetCount = DynamicDetailFragment.this.greet.getGreetType();
					// Chat settings are loaded per author id; without any, a new map is filled
					// from city code, greet type, a true flag and user type and saved, otherwise
					// the existing entry is updated through saveSettings with the same values.
					DynamicDetailFragment.this.chatInfo = RongMessageHelper.loadSettings(""
							+ user.getUserId().longValue());
					if (DynamicDetailFragment.this.chatInfo == null) {
						DynamicDetailFragment.this.chatInfo = new ConcurrentHashMap<String, Object>();
						DynamicDetailFragment.this.chatInfo.put(StringCrypt.decrypt(""),
								user.getCityCode() == null ? StringCrypt.decrypt("") : user.getCityCode()
										.intValue() + "");
						DynamicDetailFragment.this.chatInfo.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
						DynamicDetailFragment.this.chatInfo.put(StringCrypt.decrypt(""),
								greetCount == null ? StringCrypt.decrypt("") : greetCount.intValue() + "");
						DynamicDetailFragment.this.chatInfo.put(StringCrypt.decrypt(""), true);
						DynamicDetailFragment.this.chatInfo.put(StringCrypt.decrypt(""),
								user.getUserType() == null ? StringCrypt.decrypt("") : user.getUserType().intValue() + "");
						RongMessageHelper.saveSettingsMap(
								""+ user.getUserId().longValue(),
								DynamicDetailFragment.this.chatInfo);
					} else {
						RongMessageHelper.saveSettings(""+ user.getUserId().longValue(),
								null,
								greetCount == null ? StringCrypt.decrypt("") : greetCount.intValue() + "",
								true,
								user.getCityCode() == null ? StringCrypt.decrypt("") : user.getCityCode().intValue() + "",
								user.getUserType() == null ? StringCrypt.decrypt("") : user.getUserType().intValue() + "", null,
								null, null);
					}
					// The author's conversation unread count is set to 1, then the last two
					// private messages are fetched; when one or none exist, RongIM removes that
					// conversation.
					RongMessageHelper.initUnreadCount("" + user.getUserId().longValue(), 1);
					RongIM.getInstance().getLatestMessages(
							Conversation.ConversationType.PRIVATE,"" + user.getUserId().longValue(), 2,
							new ResultCallback<List<io.rong.imlib.model.Message>>() {

								@Override
								public void onError(ErrorCode arg0) {

								}

								@Override
								public void onSuccess(List<io.rong.imlib.model.Message> messages) {
									handleLatestMessages(messages);
								}

								public void handleLatestMessages(List<io.rong.imlib.model.Message> messages) {
									if (messages == null || messages.size() <= 1) {
										RongIM.getInstance().removeConversation(
												Conversation.ConversationType.PRIVATE, ""
														+ user.getUserId().longValue(), null);
									}
								}
							});
				}
				break;
			case 510:
				// Plain comment mode: the box and its hint are shown, the tag is set to the
				// plain-comment constant and replyIndex goes back to 0.
				commentLayout.setVisibility(View.VISIBLE);
				commentEditText.setFocusable(true);
				commentEditText.requestFocus();
				commentEditText.setHint(StringCrypt.decrypt(""));
				commentEditText.setTag(StringCrypt.decrypt(""));
				showCommentInput();
				replyIndex=0;
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
					}
				}, 500);
				break;
			
			case 511:
				// Reply mode: msg.obj is the comment answered, and its user id becomes the box
				// tag; msg.arg1 is the row index and msg.arg2 the offset that scrollToReply uses
				// to keep the row visible above the keyboard.
				DynamicComment dynamicComment=(DynamicComment) msg.obj;
				replyComment=dynamicComment;
				commentLayout.setVisibility(View.VISIBLE);
				commentEditText.setFocusable(true);
				commentEditText.requestFocus();
				commentEditText.setTag(StringCrypt.decrypt(""));
				commentEditText.setHint(StringCrypt.decrypt("") + replyComment.getNickname() + StringCrypt.decrypt(""));
				commentEditText.setTag(dynamicComment.getUserId());
				showCommentInput();
				replyIndex = msg.arg1;
				replyOffset = msg.arg2;
				scrollToReply();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
					}
				}, 500);
				
				break;
			case 512:
				deleteComment = (DynamicComment) msg.obj;
				// The delete dialog is created once and reused, and its listener is replaced each
				// time it is shown, so it acts on the comment from the latest message.
				if (deleteDialog == null) {
					deleteDialog = new DateListDialog(getActivity(), R.style.Dialog);
				}
				if (!deleteDialog.isShowing()) {
					deleteDialog.setCustomText(StringCrypt.decrypt(""));
					deleteDialog.setCustomListener(new OnCustomListener() {
						
						@Override
						public void onCustomSelected() {
							// Request 333 uses the comment's id; the count, list, adapter, header,
							// cache and empty state are updated locally without waiting for the
							// response, and the row is removed by object equality.
							RequestFactory.buildLongCommand3(
									deleteComment.getDynamicId())
									.send(getSelf(), 333);
							dynamic.setCommentCount(dynamic
									.getCommentCount() - 1);
							dynamic.getComments().remove(deleteComment);
							detailAdapter.notifyDataSetChanged();
							headerView.setCommentCount(dynamic.getCommentCount());
							saveDynamicCache();
							updateCommentCount();
						}
					});
					deleteDialog.show();
				}
				
				break;
			case 601:
				// The dynamic carried by the popup message replaces the field before request 114
				// is sent with its id.
				dynamic= (Dynamic) msg.obj;
				showLoadingDialog(null);
				RequestFactory.buildLongCommand2(dynamic.getId()).send(getSelf(), 114);
				break;
			case 602:
				final DatePromptDialog promptDialog = new DatePromptDialog(
						getActivity(), R.style.Dialog);
				promptDialog
						.setTitle(StringCrypt.decrypt(""));
				// The title is replaced only when the dynamic has a non-empty reason and is of
				// type 0 or 1; confirming sends request 115 with value 1 and a loading dialog.
				if (dynamic.getReason() != null) {
					if (dynamic.getReason().length() > 0) {
						if (dynamic.getType() == 0) {
							promptDialog.setTitle(StringCrypt.decrypt(""));
						} else if(dynamic.getType() == 1) {
							promptDialog.setTitle(StringCrypt.decrypt(""));
						}
					}
				}
				promptDialog.cancelButton.setText(StringCrypt.decrypt(""));
				promptDialog.confirmButton.setText(StringCrypt.decrypt(""));
				promptDialog
						.setListener(new OnConfirmListener() {

							@Override
							public void onConfirmed() {
								promptDialog.dismiss();
								showLoadingDialog(null);
								RequestFactory.buildLongIntCommand2(
										dynamic.getId(), 1)
										.send(getSelf(), 115);
							}
						});
				promptDialog.cancelButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						promptDialog.dismiss();
					}
				});
				promptDialog.show();
				break;
			case 124:
				// The message object is shown as text, and the count view is hidden when that text
				// equals one constant.
				headerView.countText.setText(String.valueOf(msg.obj));
				if (String.valueOf(msg.obj).equals(StringCrypt.decrypt(""))) {
					headerView.countText.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Greys out and disables both the header button and the compact top-bar button, hiding their
	 * icons and swapping to the disabled images and background.
	 */
	public void disableSayHello() {
		headerView.sayHelloImage.setVisibility(View.GONE);
		headerView.sayHelloImage.setImageResource(R.drawable.dynamic_btn_sayhi_pre);
		headerView.sayHelloText.setText(StringCrypt.decrypt(""));
		headerView.sayHelloText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
		headerView.followButton.setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_pre_bg);
		headerView.followButton.setEnabled(false);
		
		sayHelloImage.setVisibility(View.GONE);
		sayHelloImage.setImageResource(R.drawable.dynamic_btn_sayhi_pre);
		sayHelloText.setText(StringCrypt.decrypt(""));
		sayHelloText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
		sayHelloButton.setBackgroundResource(R.drawable.meet_home_dynamics_item_btn_pre_bg);
		sayHelloButton.setEnabled(false);
	
	}
	/**
	 * Every failed task, not only the detail load, shows the alternate back button and stops the
	 * loading spinner.
	 */
	@Override
	public void onNetworkError(int taskId) {
		super.onNetworkError(taskId);
		backLayoutAlt.setVisibility(View.VISIBLE);
		backLayout.setVisibility(View.GONE);
		loadingProgress.setVisibility(View.GONE);
	}
	
}
