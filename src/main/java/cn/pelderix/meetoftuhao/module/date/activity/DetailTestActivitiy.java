/*
 * Drives the detail screen for one appointment: a list whose header shows the sponsor, the date
 * facts, the repliers and a cover or video, with the comments below and a sliding bottom panel for
 * typing. onCreate builds the top bar, adds the header, binds every view and then requests the
 * appointment with code 222. Each server reply comes back through onResponse, keyed by request
 * code, and updates the shared appointmentMessage, commentList, hotComments and bottom buttons.
 * Adapters, dialogs, the downloader and the chat helper report back as messages to uiHandler.
 * Keyboard state lives in inputEnabled, which decides whether the bottom panel may close and
 * whether hideKeyboard acts.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftsAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.HotCommentAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateChoiceDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.GiftsDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.PicturePreviewDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.ImageUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.JsonRequests;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ProgressFileDownloader;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView.SwitchListener;
import cn.pelderix.meetoftuhao.view.DetailListView;
import cn.pelderix.meetoftuhao.view.DetailListView.OnLoadListener;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.imageutil.AvatarLoader;
import frame.imageutil.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns off lint's API-level check for the whole class; the header layout choice and the video
 * download still test SDK_INT 14 at run time.
 */
@SuppressLint("NewApi")
public class DetailTestActivitiy extends BaseActivity implements OnClickListener,
		SwitchListener {

	/**
	 * Holds the inflated header as position 0 and the comment adapter after it, so comment index i
	 * sits at list position i + 1; its load listener pages comments and its scrollListener opens
	 * or closes the bottom panel.
	 */
	private DetailListView listView;

	/**
	 * Static, so every instance's onCreate replaces the one shared map; initDateTypeIcons fills
	 * keys 0 to 11 and 13 to 17, and bindDateHeader looks up the category number in it.
	 */
	private static HashMap<Integer, Integer> dateTypeIcons;
	
	private RelativeLayout defaultLayout;
	private TopBarView topBar;

	private LinearLayout replyMsgLayout;

	/**
	 * The six replier avatars are collected into replyerImages in this order, which is why
	 * bindReplyers shows at most six.
	 */
	private SimpleDraweeView firstReplyerImg;
	private SimpleDraweeView secondReplyerImg;
	private SimpleDraweeView thirdReplyerImg;
	private SimpleDraweeView fourthReplyerImg;
	private SimpleDraweeView fifthReplyerImg;
	private SimpleDraweeView sixthReplyerImg;

	private RelativeLayout sketchBgLayout;

	private RelativeLayout coverLayout;

	private View headerView;

	private View commentsView;
	private DetailButtomScrollView bottomScrollView;

	private View videoSecondView;
	private RelativeLayout videoUpLayout;
	private RelativeLayout videoBelowLayout;
	private ImageView videoBgImg;
	private TextureVideoView videoView;
	private String videoUrl = "";
	private TextView videoStatusText;
	private ProgressBar videoProgress;
	private Button videoDownBtn;
	private Button videoPlayBtn;
	/**
	 * Created only when a video download starts; its cancelled flag is set on back, on the
	 * top-left button and in onStop so a running download can stop.
	 */
	private ProgressFileDownloader videoDownloader;

	private RelativeLayout commentTextLayout;
	private TextView commentsText;
	private TextView commentsPromptText;

	private RelativeLayout wholeLayout;
	/**
	 * Set from message 100; updateCommentPosition stores pageIndex as the reply count and
	 * pageOffset as the like count of the touched comment.
	 */
	private int pageIndex;
	private int pageOffset;
	private Comments selectedComment;
	Rect windowRect;
	/**
	 * Top of the first visible list child, in pixels, written by scrollListener and read 150 ms
	 * later by scrollCheckRunnable.
	 */
	private int scrollOffsetY;
	private int scrollThreshold;
	private HashMap<Integer, Integer> labelColorMap;
	private GiftsDialog giftDialog;
	/**
	 * Written by updateGiftPrice; when false the give button opens the recharge screen instead of
	 * sending the gift.
	 */
	private boolean giftIsFree;
	/**
	 * One of two fixed strings set by updateGiftPrice according to which price branch was taken;
	 * onClick compares it to pick the recharge extra and the coin flag for sendGift.
	 */
	private String giftPriceType;
	private Goods selectedGoods;
	private DateChoiceDialog dateChoiceDialog;

	/**
	 * Used by prepareDateOptions and sendDateChoice to format the selectable days.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			StringCrypt.decrypt(""));
	private SimpleDateFormat timeFormat = new SimpleDateFormat(
			StringCrypt.decrypt(""));
	private SimpleDateFormat monthFormat = new SimpleDateFormat(
			StringCrypt.decrypt(""));
	/**
	 * Optional user passed in the starting intent; when present, scheduleReplyPrompt prepares a
	 * reply to that user.
	 */
	private User initialUser;
	/**
	 * Target picked on the follow-choice screen (result 101); message 1 refreshes that user's chat
	 * info after the share succeeds.
	 */
	private User chosenUser;

	/**
	 * Tracks what finish reports: 1 after a reply was made (RESULT_OK), -1 after a reply was
	 * cancelled (result 507), and 0 leaves the result unset.
	 */
	private int resultCode = 0;


	private RelativeLayout bottomLayout;
	private Button sendButton;
	private EditText commentEdit;
	private LinearLayout bottomCommentLayout;
	private LinearLayout switchLayout;

	/**
	 * Text captured when send is pressed and read again when response 333 or 666 arrives, because
	 * the local comment is built only after the server accepts it.
	 */
	private String commentContent;

	/**
	 * Boxed index set from message 100; updateCommentPosition unboxes it to index whichever list
	 * it is given, so it must be a valid position in that list.
	 */
	private Integer commentPosition;
	private String replyerName;
	private Long replyTargetId;
	/**
	 * User id of the person being replied to; sendComment sends it as the target and
	 * buildLocalComment stores it as the comment id.
	 */
	private long replyerUserId;
	
	/**
	 * Starts at the appointment's vote count and goes up by one for each accepted comment or
	 * reply, so the shown number changes without a reload.
	 */
	private int commentCount;


	private LinearLayout replyerImgLayout;
	private TextView replyNumText, commentsNumText;

	private DateListDialog optionDialog;


	private LinearLayout hotCommentLayout;
	private LinearLayoutForListView hotCommentList;
	private HotCommentAdapter hotCommentAdapter;
	private TextView hotNoCommentText;
	private CommentAdapter commentAdapter;
	private TextView checkAllText;
	/**
	 * Hot comments from the loaded appointment; refreshHotComments replaces entries in it by
	 * matching status values.
	 */
	private List<Comments> hotComments;
	/**
	 * The list returned by appointmentMessage.getComments(); new comments are inserted at index 0
	 * and fetched pages are appended at the end.
	 */
	private List<Comments> commentList;


	private LinearLayout yuetaLayout;
	private ImageView yuetaImg;
	private TextView dateActionText;
	/**
	 * Built by prepareDateOptions: a fixed first entry, today, then the next 13 days.
	 */
	private String[] dateOptions;
	private String[] giftOptions;
	private List<String> dateList;
	private List<String> giftList;

	/**
	 * Fixed string from message 100's bundle; refreshHotComments compares it with two constants to
	 * decide whether the hot list or the full list was touched.
	 */
	private String replyAction;


	/**
	 * Holds the six avatar views in display order; the index into it matches the index into the
	 * reordered replier list.
	 */
	private List<SimpleDraweeView> replyerImages;
	private List<User> replyUsers;
	/**
	 * Copy of the replier list made before moveSelfToFront reorders it; it is reused across calls
	 * by clearing it instead of making a new list.
	 */
	private List<User> replyUsersList;


	private ImageView headImg;
	private TextView nameText;
	private TextView distanceText;
	private TextView cityText;
	private ImageView sexImg;
	private TextView ageText;
	private TextView temperamentText;
	private ImageView consumptionImg;
	private RelativeLayout creditLayout;
	private TextView creditText;
	private TextView auditText;
	private TextView themeText;
	private ImageView paobaImg;
	private TextView paobaText;
	private TextView publishDateText;
	private TextView browseNumText;
	private TextView dateTimeText;
	private ImageView dateTimeImg;
	private TextView addressText;
	private TextView dateTypeText;

	private View temperamentView;
	private View distanceView;
	private ImageView addressImg;
	private LinearLayout msgLayout;

	private LinearLayout bottomDesireLayout;
	private Button cancelNoGiftBtn;
	private Button addGiftBtn;
	private Button cancelHasGiftBtn;
	private LinearLayout cancelGiveLayout;

	private String payState;

	private View bigDividerOneView;

	/**
	 * A single instance is reused so response 444 can re-register the same listener while paging
	 * continues.
	 */
	private CommentLoadListener loadMoreListener = new CommentLoadListener();


	/**
	 * Null until response 222 parses it; most handlers and click cases read it without checking,
	 * so they assume the appointment has loaded.
	 */
	private AppointmentMessage appointmentMessage;

	private boolean isNewDate = false;
	private boolean isZeroStatus = false;
	/**
	 * True once showKeyboard's delayed runnable has run and false after hideKeyboard or the layout
	 * listener sees the keyboard closed; it keeps hideKeyboard's toggle from firing twice and
	 * stops scrollCheckRunnable from closing the panel while typing.
	 */
	private boolean inputEnabled = true;
	/**
	 * Texts shown in the two popup rows, read back from the TextViews so handleOption compares
	 * exactly what was displayed.
	 */
	private String popupOption1;
	private String popupOption2;
	private String[] chatOptions = new String[] {
			StringCrypt.decrypt(""), StringCrypt.decrypt("") };

	/**
	 * Created with the no-argument constructor, so it runs on the thread that builds the activity,
	 * which is the main thread; the what codes are 1 and 2 for chat message results, 12 for gift
	 * selection, 100 for comment state changes, 112 to play, 124 for download status and 125 for a
	 * reply tap.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			// Result code 1 is the one passed to sendRichContentMessage when sharing to chosenUser
			// in onActivityResult, so this runs after the share is sent.
			case 1:
				showToast(StringCrypt.decrypt(""));
				EventTracker.trackDateShared();
				// chosenUser is set only by result 101, so a code-1 message that arrives without a
				// share skips the refresh.
				if (chosenUser != null) {
					RongMessageHelper.refreshUserInfo("" + chosenUser.getUserId().longValue(), null,
							Boolean.valueOf(false), Boolean.valueOf(false), null);
					RongMessageHelper.setUserState("" + chosenUser.getUserId().longValue(), Integer.valueOf(1));
				}
				break;
			// Code 2 is passed when the gift notice is sent after a successful response 203.
			case 2:
				showToast(StringCrypt.decrypt(""));
				break;
			case 12:
				// AdditionalGiftsAdapter receives uiHandler in showGiftDialog and sends the tapped
				// Goods here; the price labels are then recomputed for it.
				selectedGoods = (Goods) message.obj;
				updateGiftPrice();
				break;
			case 100: {
				// Every field set here must be in place before response 999 arrives, because
				// refreshHotComments reads commentPosition, pageIndex, pageOffset, selectedComment
				// and replyAction.
				commentPosition = message.arg1;
				pageIndex = message.arg2;
				selectedComment = (Comments) message.obj;
				replyAction = message.getData().getString(StringCrypt.decrypt(""));
				pageOffset = message.getData().getInt(StringCrypt.decrypt(""));
				// Copied into a final local so the delayed request uses the parent id from this
				// message even if selectedComment changes during the 1.5 s wait.
				final long parentId = selectedComment.getParentId();
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
						// Response code 999 leads to refreshHotComments on success.
						RequestFactory.buildCommentStateRequest(Long.valueOf(parentId)).send(getSelf(), 999);
					}
				}, 1500L);
				break;
			}
			case 112:
				playVideo(videoUrl);
				break;
			case 124:
				// The downloader reports progress text here; when the text equals a fixed end
				// marker the status line is hidden.
				videoStatusText.setText(String.valueOf(message.obj));
				if (String.valueOf(message.obj).equals(StringCrypt.decrypt(""))) {
					videoStatusText.setVisibility(View.GONE);
				}
				break;
			case 125: {
				// arg1 is a zero-based comment index; adding 1 turns it into a list position past
				// the header, and scrollToReply subtracts 1 again, so arg1 = 0 gives position 1
				// and commentList index 0.
				int position = message.arg1;
				scrollToReply(position + 1, message.arg2);
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Static setting on the scroll view class, written before setContentView inflates it, and
		// it applies to every DetailButtomScrollView in the process.
		DetailButtomScrollView.DETAIL_OFFSET_DP = 36;

		setContentView(R.layout.yh_activity_detail);
		
		// May be null when the intent carries no user; scheduleReplyPrompt checks for that.
		initialUser = (User) getIntent().getSerializableExtra(
				StringCrypt.decrypt(""));

		initTopBar();
		
		listView = (DetailListView) findViewById(R.id.listview);


		// Must run before bindViews, because bindViews looks up msgLayout and commentsView inside
		// headerView.
		addHeaderView();

		bindViews();

		setupListView();
		
		// The stored source string decides whether the appointment is fetched at all; the response
		// later fills the screen.
		handleDateSource(PrefsHelper.getString(StringCrypt.decrypt("")));

		initColorMap();

		// bindDateHeader reads the static dateTypeIcons map that this fills.
		initDateTypeIcons();

		AnalyticsEvents.trackStartup();
	}

	/**
	 * Maps category numbers to colour resources with the same keys as initDateTypeIcons: 0 to 11
	 * and 13 to 17.
	 */
	private void initColorMap() {
		labelColorMap = new HashMap<>();
		labelColorMap.put(0, R.color.date_type_custom);
		labelColorMap.put(1, R.color.date_type_dining);
		labelColorMap.put(2, R.color.date_type_movice);
		labelColorMap.put(3, R.color.date_type_ktv);
		labelColorMap.put(4, R.color.date_type_sport);
		labelColorMap.put(5, R.color.date_type_game);
		labelColorMap.put(6, R.color.date_type_bar);
		labelColorMap.put(7, R.color.date_type_travel);
		labelColorMap.put(8, R.color.date_type_savor);
		labelColorMap.put(9, R.color.date_type_show);
		labelColorMap.put(10, R.color.date_type_study);
		labelColorMap.put(11, R.color.date_type_skill);
		labelColorMap.put(13, R.color.date_type_shopping);
		labelColorMap.put(14, R.color.date_type_play);
		labelColorMap.put(15, R.color.date_type_holiday);
		labelColorMap.put(16, R.color.date_type_beauty_health);
		labelColorMap.put(17, R.color.date_type_adventure);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * When the source equals a fixed string the screen only sets isNewDate and sends no request;
	 * any other value loads the appointment.
	 */
	private void handleDateSource(String source) {
		if (source.equals(StringCrypt.decrypt(""))) {
			isNewDate = true;
		} else {
			isNewDate = false;
			loadDate();
		}
	}

	private void loadDate() {
		// A stored id of 0 is treated as no appointment: nothing is requested and the default
		// layout is hidden.
		if (PrefsHelper.getLong(StringCrypt.decrypt("")) != 0L) {
			showLoadingDialog(StringCrypt.decrypt(""));
			// The stored id, saved account and password go out with code 222; the loading dialog
			// stays until onResponse dismisses it.
			RequestFactory
					.buildMessageRequest(
							PrefsHelper.getLong(StringCrypt.decrypt("")),
							MyApplication.getSavedAccount(),
							MyApplication.getSavedPassword(), 5, true)
					.send(getSelf(), 222,
							StringCrypt.decrypt(""));
		} else {
			defaultLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Paging is enabled and pull-to-refresh is disabled, with no refresh listener.
	 */
	private void setupListView() {
		listView.setOnLoadListener(loadMoreListener);
		listView.setCanLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		listView.scrollListener = scrollListener;
	}

	private void addHeaderView() {
		// API 14 and up get meet_detail_header, older devices meet_detail_header2; both must hold
		// the same view ids because bindViews looks them up without checks.
		if (Build.VERSION.SDK_INT >= 14) {
			headerView = getLayoutInflater().inflate(
					R.layout.meet_detail_header, null);
		} else {
			headerView = getLayoutInflater().inflate(
					R.layout.meet_detail_header2, null);
		}
		// The header is added before any adapter is set, as ListView required before API 19;
		// setAdapter(null) leaves the list empty until bindCommentAdapterInternal sets the real
		// adapter.
		listView.addHeaderView(headerView);
		listView.setAdapter(null);
	}

	private void initTopBar() {
		// The right image stays hidden until updateMoreButton shows it after the appointment
		// loads; the left area routes to clickListener, which closes the screen.
		topBar = new TopBarView(getSelf(), findViewById(R.id.yh_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.rightImage.setVisibility(View.GONE);
		topBar.leftLayout.setOnClickListener(clickListener);
	}

	@Override
	public void onResponse(JsonResponse response, int requestCode) {
		switch (requestCode) {
		// Reply cancelled: weight and both times are reset to 0 and resultCode becomes -1, so
		// finish reports 507.
		case 113:
			dismissDialog();
			if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
				resultCode = -1;
				appointmentMessage.setWeight(Integer.valueOf(0));
				appointmentMessage.setStartTime(Long.valueOf(0L));
				appointmentMessage.setEndTime(Long.valueOf(0L));
				// The updateSelfInList call inside this log changes the reply list in place, so
				// the next call works on the list as already changed.
				Logger.log(StringCrypt.decrypt(""),
						StringCrypt.decrypt("")
								+ updateSelfInList(
										appointmentMessage.getReplyData()
												.getUsers(),
										StringCrypt.decrypt("")).size());
				// Rebinds the avatars with no extra self count, then redraws the buttons for the
				// reset weight.
				bindReplyers(updateSelfInList(appointmentMessage
						.getReplyData().getUsers(), StringCrypt
						.decrypt("")), 0);
				updateBottomButtons();
			} else {
				showToast(response.getMessage(StringCrypt
						.decrypt("")));
			}
			break;

		// Response to sendDateChoice; only a toast is shown.
		case 118:
			dismissDialog();
			if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
			} else {
				showToast(response.getMessage(StringCrypt
						.decrypt("")));
			}
			break;

		// Response to the order request sent from the option dialog with a null reply id and flag
		// 0.
		case 119:
			dismissDialog();
			if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
			} else {
				showToast(response.getMessage(StringCrypt
						.decrypt("")));
			}
			break;

		// Gift list for the partner; the dialog opens only for a non-empty list, and an empty or
		// null list shows nothing.
		case 201:
			dismissDialog();
			if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
				ArrayList<Goods> goodsList = ResponseParser
						.parseGoodsList(response.getJson());
				if (goodsList != null && goodsList.size() > 0) {
					showGiftDialog(goodsList);
				}
			} else {
				showToast(response.getMessage(StringCrypt
						.decrypt("")));
			}
			break;

		// Gift sent: optional fields update the current user's count, selectedGoods' id and the
		// appointment end time, then the location is updated and the dialog closed.
		case 203:
			dismissDialog();
			JSONObject object = response.getJson();
			if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
				if (!object.isNull(StringCrypt.decrypt(""))) {
					int giftsCount = object
							.optInt(StringCrypt.decrypt(""));
					MyApplication.currentUser.setPhotoCount(Integer.valueOf(giftsCount));
				}
				if (!object.isNull(StringCrypt.decrypt(""))) {
					object.optLong(StringCrypt.decrypt(""));
				}
				if (!object.isNull(StringCrypt.decrypt(""))) {
					selectedGoods.setGoodsId(object.optLong(StringCrypt
							.decrypt("")));
					// The end time stores the goods id, and updateBottomButtons later reads a
					// positive end time as the gift case and shows cancelHasGiftBtn.
					appointmentMessage.setEndTime(Long.valueOf(selectedGoods.getGoodsId()));
				}
				MyApplication.updateLocation(
						Double.valueOf(object.optDouble(StringCrypt.decrypt(""))),
						Double.valueOf(object.optDouble(StringCrypt.decrypt(""))));
				if (giftDialog != null) {
					giftDialog.dismiss();
				}

				updateBottomButtons();

				// A chat notice with the gift's name, image and a JSON payload goes to the partner
				// only when a goods id is set; its result returns to uiHandler as code 2.
				if (selectedGoods != null && selectedGoods.getGoodsId() != 0L) {
					RongMessageHelper.sendRichContentMessage(getSelf(), StringCrypt.decrypt(""),
							selectedGoods.getName(), selectedGoods.getImageUrl(), appointmentMessage.getPartner(), buildGiftJson(), false,
							uiHandler, 2);
				}
			} else {
				showToast(response.getMessage(StringCrypt
						.decrypt("")));
			}
			break;

		// Appointment load result; a null response does nothing, and a failure shows the message
		// and closes the screen.
		case 222:
			dismissDialog();
			if (response != null) {
				if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
					appointmentMessage = ResponseParser
							.parseAppointment(response.getJson());
					// A user-age value of 0 sets isZeroStatus for the rest of the screen's life.
					if (appointmentMessage.getUserAge().intValue() == 0) {
						isZeroStatus = true;
					}
					// refreshAll fills the header, comments, cover and buttons before the default
					// layout is shown.
					refreshAll();
					defaultLayout.setVisibility(View.VISIBLE);
					listView.scrollListener = scrollListener;
				} else {
					showToast(response.getMessage(StringCrypt
							.decrypt("")));
					finish();
				}
			}
			break;

		// Top-level comment accepted: a local copy is built from the saved text plus the id and
		// status from the response and placed first.
		case 333:
			if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
				// createComment stores commentContent through its timeText parameter and gives the
				// comment id -1.
				Comments comments = createComment(MyApplication.currentUser, commentContent,
						Long.valueOf(response.getJson().optLong(StringCrypt.decrypt(""))),
						Integer.valueOf(response.getJson().optInt(StringCrypt.decrypt(""))));
				commentList.add(0, comments);

				++commentCount;

				commentsNumText.setText("" + commentCount);
				commentAdapter.setData(commentList);
				bindDateHeader();
				// Position 1 is the first comment, because the header sits at position 0; the 500
				// ms delay lets the adapter redraw first.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.setSelection(1);
					}
				}, 500L);
			} else {
				showToast(response.getMessage(StringCrypt
						.decrypt("")));
			}
			break;

		// Next page of comments: appended to the end, the footer reset, and paging left on only
		// while the returned message reports isVip.
		case 444:
			if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
				AppointmentMessage message = ResponseParser
						.parseAppointmentComments(response.getJson());
				List<Comments> list = message.getComments();
				commentList.addAll(list);
				commentAdapter.setData(commentList);
				listView.resetFooter();
				if (message.isVip()) {
					listView.setOnLoadListener(loadMoreListener);
					listView.setCanLoadMore(true);
				} else {
					listView.setCanLoadMore(false);
				}
			} else {
				showToast(response.getMessage(StringCrypt
						.decrypt("")));
			}
			break;

		case 555:
			if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
			} else {
				showToast(response.getMessage(StringCrypt
						.decrypt("")));
			}
			break;

		// Reply accepted: buildLocalComment fills the reply fields and clears the input box, then
		// the copy is placed first.
		case 666:
			if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
				commentList.add(
						0,
						buildLocalComment(new Comments(MyApplication.currentUser, commentContent, replyerName,
								Long.valueOf(replyerUserId),
								Long.valueOf(response.getJson().optLong(StringCrypt.decrypt(""))),
								Integer.valueOf(response.getJson().optInt(StringCrypt.decrypt(""))))));
				++commentCount;
				commentsNumText.setText("" + commentCount);
				commentAdapter.setData(commentList);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.setSelection(1);
					}
				}, 500L);
			} else {
				showToast(response.getMessage(StringCrypt
						.decrypt("")));
			}
			break;

		case 777:
			if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
				showToast(StringCrypt.decrypt(""));
			} else {
				showToast(response.getMessage(StringCrypt
						.decrypt("")));
			}
			break;

		// Comment state confirmed after message 100's delayed request; refreshHotComments applies
		// the counts stored from that message.
		case 999:
			if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
				refreshHotComments();
			} else {
				showToast(response.getMessage(StringCrypt
						.decrypt("")));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the gift notice payload with one fixed value, the appointment id and the current user
	 * id as decimal strings; on JSONException the stack trace is printed and whatever was already
	 * put is returned.
	 */
	private String buildGiftJson() {
		JSONObject object = new JSONObject();
		try {
			object.put(StringCrypt.decrypt(""), StringCrypt
					.decrypt(""));
			object.put(StringCrypt.decrypt(""),
					"" + appointmentMessage.getId().longValue());
			object.put(StringCrypt.decrypt(""), "" + MyApplication
					.getCurrentUserId().longValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	private void showGiftDialog(ArrayList<Goods> goodsList) {
		// A new dialog is built for every gift list; its dismiss listener clears selectedGoods, so
		// a closed dialog leaves no gift selected.
		giftDialog = new GiftsDialog(getSelf(),
				R.style.Dialog, goodsList);
		giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				selectedGoods = null;
			}
		});
		// Both buttons go to the activity's own onClick, not clickListener, which is where the
		// jm_gifts ids are handled.
		giftDialog.cancelButton.setOnClickListener(this);
		giftDialog.giveButton.setOnClickListener(this);

		// The adapter gets uiHandler so taps arrive as message 12 and update selectedGoods.
		AdditionalGiftsAdapter adapter = new AdditionalGiftsAdapter(this,
				uiHandler, goodsList);
		giftDialog.giftsListView.setAdapter(adapter);

		updateGiftPrice();

		giftDialog.show();
	}

	/**
	 * With a goods selected, a non-zero coin price picks the coin balance text and checks
	 * exceedsLowerBound, otherwise the score text and exceedsUpperBound; a true bound check shows
	 * the recharge link and sets giftIsFree to false. With nothing selected, only the score
	 * balance is shown.
	 */
	private void updateGiftPrice() {
		if (selectedGoods != null) {
			if (hasPrice(selectedGoods.getPriceCoin(),
					selectedGoods.getPriceGold())) {
				giftDialog.balanceText
						.setText(StringCrypt.decrypt("")
								+ CommonUtils
										.formatDecimal(MyApplication.currentUser
												.getCoinBalance().doubleValue())
								+ StringCrypt.decrypt(""));
				giftPriceType = StringCrypt.decrypt("");
				if (CommonUtils
						.exceedsLowerBound(selectedGoods.getPriceCoin())) {
					giftDialog.rechargeText.setVisibility(View.VISIBLE);
					giftIsFree = false;
					giftDialog.giveButton.setText(StringCrypt
							.decrypt(""));
				} else {
					giftDialog.rechargeText.setVisibility(View.GONE);
					giftIsFree = true;
					giftDialog.giveButton.setText(StringCrypt
							.decrypt(""));
				}
			} else {
				giftDialog.balanceText
						.setText(StringCrypt.decrypt("")
								+ CommonUtils
										.formatDecimal(MyApplication.currentUser
												.getScore().doubleValue())
								+ StringCrypt.decrypt(""));
				giftPriceType = StringCrypt.decrypt("");
				if (CommonUtils
						.exceedsUpperBound(selectedGoods.getPriceGold())) {
					giftDialog.rechargeText.setVisibility(View.VISIBLE);
					giftIsFree = false;
					giftDialog.giveButton.setText(StringCrypt
							.decrypt(""));
				} else {
					giftDialog.rechargeText.setVisibility(View.GONE);
					giftIsFree = true;
					giftDialog.giveButton.setText(StringCrypt
							.decrypt(""));
				}
			}
		} else {
			giftDialog.balanceText
					.setText(StringCrypt.decrypt("")
							+ CommonUtils
									.formatDecimal(MyApplication.currentUser
											.getScore().doubleValue())
							+ StringCrypt.decrypt(""));
		}
	}

	/**
	 * The first action constant means a hot comment was touched: the hot adapter is rebuilt with
	 * the new counts and the first full-list entry with the same status is replaced. The second
	 * means a full-list comment was touched: its counts are updated and the first matching hot
	 * entry is replaced. Status is the only key compared, and only the first match changes.
	 */
	private void refreshHotComments() {
		if (StringCrypt.decrypt("").equals(replyAction)) {
			Logger.log(StringCrypt.decrypt(""),
					StringCrypt.decrypt(""));
			hotCommentAdapter = new HotCommentAdapter(getSelf(),
					DetailTestActivitiy.class,
					updateCommentPosition(hotComments, pageIndex,
							pageOffset), uiHandler);
			hotCommentList.setAdapter(hotCommentAdapter);

			// When no full-list entry has this status, the loop ends without replacing anything
			// and the method returns.
			int status = selectedComment.getStatus();
			for (int i = 0; i < commentList.size(); i++) {
				if (status == commentList.get(i).getStatus().intValue()) {
					commentList.set(i, selectedComment);
					commentAdapter.notifyDataSetChanged();
					return;
				}
			}
			return;
		}
		if (StringCrypt.decrypt("").equals(replyAction)) {
			updateCommentPosition(commentList, pageIndex,
					pageOffset);
			if (hotComments.size() != 0) {
				int status = selectedComment.getStatus();
				for (int i = 0; i < hotComments.size(); i++) {
					Logger.log(StringCrypt.decrypt(""),
							"" + hotComments.get(i).getStatus());
					if (status == hotComments.get(i).getStatus().intValue()) {
						Logger.log(StringCrypt.decrypt(""),
								hotComments.get(i).getStatus()
										+ StringCrypt.decrypt("")
										+ status);
						hotComments.set(i, selectedComment);
						hotCommentAdapter = new HotCommentAdapter(getSelf(),
								DetailTestActivitiy.class, hotComments, uiHandler);
						hotCommentList.setAdapter(hotCommentAdapter);
						return;
					}
				}
				// Reached when the hot list is non-empty but has no entry with the touched status;
				// only a log is written.
				Logger.log(StringCrypt.decrypt(""),
						status + StringCrypt.decrypt("")
								+ "");
				return;
			}
		}
	}

	/**
	 * Changes the entry at commentPosition in place and returns the same list; for example
	 * pageIndex 3 and pageOffset 7 passed as replyCount and likeCount set replyCount 3 and
	 * likeCount 7.
	 */
	private List<Comments> updateCommentPosition(List<Comments> list,
			int replyCount, int likeCount) {
		list.get(commentPosition).setLikeCount(Integer.valueOf(likeCount));
		list.get(commentPosition).setReplyCount(Integer.valueOf(replyCount));
		return list;
	}

	/**
	 * Replaces the author with a new User holding only id, nickname and avatar, stores
	 * replyerUserId as the comment id and replyerName as the location, zeroes both counts and
	 * clears the input box as a side effect.
	 */
	private Comments buildLocalComment(Comments comments) {
		User author = new User();
		author.setUserId(comments.getAuthor().getUserId());
		author.setNickname(comments.getAuthor().getNickname());
		author.setAvatarUrl(comments.getAuthor().getAvatarUrl());
		comments.setAuthor(author);
		comments.setStatus(comments.getStatus());
		comments.setTimeText(comments.getTimeText());
		comments.setCommentId(Long.valueOf(replyerUserId));
		comments.setLocation(replyerName);
		comments.setReplyCount(Integer.valueOf(0));
		comments.setLikeCount(Integer.valueOf(0));
		comments.setContent(StringCrypt.decrypt(""));
		commentEdit.setText("");
		return comments;
	}

	/**
	 * Builds a local top-level comment whose comment id is -1, which scrollToReply later reads as
	 * a top-level comment.
	 */
	private Comments createComment(User user, String timeText, Long parentId,
			Integer status) {
		Comments comments = new Comments();
		User author = new User();
		author.setUserId(user.getUserId());
		author.setNickname(user.getNickname());
		author.setAvatarUrl(user.getAvatarUrl());
		comments.setAuthor(author);
		comments.setTimeText(timeText);
		comments.setParentId(parentId);
		comments.setStatus(status);
		comments.setCommentId(Long.valueOf(-1L));
		comments.setLocation("");
		comments.setContent(StringCrypt.decrypt(""));
		comments.setReplyCount(Integer.valueOf(0));
		comments.setLikeCount(Integer.valueOf(0));
		return comments;
	}

	/**
	 * Runs once the appointment has loaded; the header is bound before the comment adapter, and
	 * the reply prompt is scheduled last so the views it opens already exist.
	 */
	private void refreshAll() {
		updateMoreButton();
		updateBottomButtons();
		bindDateHeader();
		bindCommentAdapter();
		loadVideoCover();
		scheduleReplyPrompt();
	}

	private void scheduleReplyPrompt() {
		if (initialUser != null) {
			// After 500 ms the reply target becomes initialUser, and the prompt opens only when
			// that user is not the one logged in.
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					replyerName = initialUser.getNickname();
					replyerUserId = initialUser.getUserId();
					if (replyerUserId != MyApplication.getCurrentUserId().longValue()) {
						showReplyHint(initialUser);
					}
				}
			}, 500L);
		}
	}

	/**
	 * Opens the panel if closed, sets a hint with the nickname and a tag that routes the send
	 * button to sendComment, and shows the cover layout so a tap outside ends the reply.
	 */
	private void showReplyHint(User user) {
		if (!bottomScrollView.isDetailOpen()) {
			bottomScrollView.openDetail();
		}
		commentEdit.setHint(StringCrypt.decrypt("") + user.getNickname()
				+ StringCrypt.decrypt(""));
		commentEdit.setTag(StringCrypt.decrypt(""));
		commentEdit.requestFocus();
		showKeyboard();
		// The switch area is disabled while typing so a tap cannot close the panel under the
		// keyboard; the cover layout's click listener restores it.
		switchLayout.setOnClickListener(null);
		coverLayout.setVisibility(View.VISIBLE);
		Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
	}

	private void updateMoreButton() {
		// The more button appears only for a logged-in viewer, and its click opens
		// buildOptionsPopup.
		if (isLoggedIn()) {
			topBar.rightImage.setImageResource(R.drawable.general_more);
			topBar.rightImage.setVisibility(View.VISIBLE);
			topBar.rightLayout.setOnClickListener(clickListener);
		} else {
			topBar.rightImage.setVisibility(View.GONE);
		}
	}

	/**
	 * A null visible value counts as 0 and a null user age as role -1. Values 1 and 8 show the
	 * chat bar instead of the panel. Otherwise the owner gets a tag based on whether any replies
	 * exist; visible 3 or 9 gets one fixed style; the rest depend on weight, where 0 splits on
	 * role 3 and 1 splits on visible 0 or 5 against 4.
	 */
	private void updateBottomButtons() {
		int visible;
		if (appointmentMessage.getVisible() != null) {
			visible = appointmentMessage.getVisible();
		} else {
			visible = 0;
		}
		int role = appointmentMessage.getUserAge() != null ? appointmentMessage.getUserAge().intValue() : -1;

		if (visible != 1 && visible != 8) {
			bottomDesireLayout.setVisibility(View.GONE);
			bottomScrollView.setVisibility(View.VISIBLE);
			// Sliding is set from the data config only for a logged-in viewer who is not the
			// partner; for the owner it is left as it was.
			if (appointmentMessage != null
					&& appointmentMessage.getPartner() != null && isLoggedIn()
					&& appointmentMessage.getPartner().getUserId().longValue() != MyApplication.currentUser
							.getUserId().longValue()) {
				bottomScrollView.setSlide(MyApplication.isDataConfigEnabled());
			}
			appointmentMessage.getIncome().longValue();

			if (isLoggedIn()
					&& appointmentMessage.getPartner().getUserId().longValue() == MyApplication
							.getCurrentUserId().longValue()) {
				// A level of 1 hides the action button for the owner, the same level that
				// bindDateHeader uses to show the audit text.
				if (appointmentMessage.getLevel() == 1) {
					yuetaLayout.setVisibility(View.GONE);
				} else {
					yuetaLayout.setVisibility(View.VISIBLE);
				}
				yuetaLayout
						.setBackgroundResource(R.drawable.detail_button_yueta_pre_bg);
				yuetaImg.setImageResource(R.drawable.details_icon_tomeet_pre);
				dateActionText.setText(StringCrypt
						.decrypt(""));
				if (appointmentMessage.getReplyData() != null
						&& appointmentMessage.getReplyData().getUsers() != null
						&& appointmentMessage.getReplyData().getUsers().size() > 0) {

					dateActionText
							.setTag(StringCrypt.decrypt(""));
					dateActionText.setTextColor(Color
							.parseColor(StringCrypt.decrypt("")));
				} else {
					dateActionText
							.setTag(StringCrypt.decrypt(""));
					dateActionText.setTextColor(Color
							.parseColor(StringCrypt.decrypt("")));
				}
			} else if (visible != 3 && visible != 9) {
				// Weight 0: role 3 gets the highlighted style, any other role gets the normal
				// style and both cancel controls hidden.
				if (appointmentMessage.getWeight().intValue() == 0) {
					if (role == 3) {
						dateActionText.setTag(StringCrypt
								.decrypt(""));
						dateActionText
								.setText(StringCrypt.decrypt(""));
						dateActionText.setTextColor(Color
								.parseColor(StringCrypt
										.decrypt("")));
						yuetaLayout.setVisibility(View.VISIBLE);
						yuetaLayout
								.setBackgroundResource(R.drawable.detail_button_yueta_pre_bg);
						yuetaImg.setImageResource(R.drawable.details_icon_tomeet_pre);
					} else {
						dateActionText.setTag(StringCrypt
								.decrypt(""));
						dateActionText
								.setText(StringCrypt
										.decrypt(""));
						cancelGiveLayout.setVisibility(View.GONE);
						cancelHasGiftBtn.setVisibility(View.GONE);
						dateActionText
								.setTextColor(Color
										.parseColor(StringCrypt
												.decrypt("")));
						yuetaLayout.setVisibility(View.VISIBLE);
						yuetaLayout
								.setBackgroundResource(R.drawable.detail_button_yueta_nor_bg);
						yuetaImg.setImageResource(R.drawable.details_icon_tomeet_nor);
					}
				} else if (appointmentMessage.getWeight().intValue() == 1) {
					switch (visible) {
					case 0:
					case 5:
						// A positive end time is the value response 203 or a reply result stored,
						// so it chooses cancelHasGiftBtn over the cancel-and-give pair.
						if (appointmentMessage.getEndTime() > 0L) {
							yuetaLayout.setVisibility(View.GONE);
							cancelGiveLayout.setVisibility(View.GONE);
							cancelHasGiftBtn.setVisibility(View.VISIBLE);
						} else {
							yuetaLayout.setVisibility(View.GONE);
							cancelHasGiftBtn.setVisibility(View.GONE);
							cancelGiveLayout.setVisibility(View.VISIBLE);
						}
						break;
					case 4:

						yuetaLayout.setVisibility(View.VISIBLE);
						dateActionText.setTag(StringCrypt
								.decrypt(""));
						dateActionText
								.setText(StringCrypt
										.decrypt(""));
						dateActionText
								.setTextColor(Color
										.parseColor(StringCrypt
												.decrypt("")));
						dateActionText
								.setBackgroundResource(R.drawable.meet_detail_btn_cancle_shape);
						yuetaLayout
								.setBackgroundResource(R.drawable.detail_button_yueta_pre_bg);
						yuetaImg.setImageResource(R.drawable.details_icon_tomeet_pre);
						break;
					default:
						break;
					}
				}
			} else {
				yuetaLayout.setVisibility(View.VISIBLE);
				yuetaLayout
						.setBackgroundResource(R.drawable.detail_button_yueta_pre_bg);
				yuetaImg.setImageResource(R.drawable.details_icon_tomeet_pre);
				dateActionText
						.setTag(StringCrypt.decrypt(""));
				dateActionText.setText(StringCrypt
						.decrypt(""));
				dateActionText
						.setTextColor(Color
								.parseColor(StringCrypt
										.decrypt("")));
			}
		} else {
			bottomDesireLayout.setVisibility(View.VISIBLE);
			bottomScrollView.setVisibility(View.GONE);
		}
	}

	private void bindCommentAdapterInternal() {
		// commentList now holds the appointment's own comment list, and later adds and appends go
		// into that list.
		commentList = appointmentMessage.getComments();
		commentCount = appointmentMessage.getVoteCount();
		commentsNumText.setText("" + commentCount);

		commentAdapter = new CommentAdapter(this, DetailTestActivitiy.class,
				commentList, uiHandler,appointmentMessage.getPartner().getUserId());
		// With no comments paging is turned off, because CommentLoadListener reads the last
		// comment to build its request.
		if (commentList.size() == 0) {
			listView.setCanLoadMore(false);
			listView.setAdapter(commentAdapter);
		} else {
			listView.setAdapter(commentAdapter);
			commentAdapter.setData(commentList);
		}
	}

	private void bindCommentAdapter() {
		bindCommentAdapterInternal();
	}

	private void bindDateHeader() {
		// Fills every header field from appointmentMessage and its partner; it assumes the partner
		// and the fields unboxed below are present.
		User sponer = appointmentMessage.getPartner();
		topBar.titleText.setText(appointmentMessage.getDescription());
		nameText.setText(sponer.getNickname());
		String avatarUrl = appointmentMessage.getPartner().getAvatarUrl();
		AvatarLoader avatarLoader = new AvatarLoader(avatarUrl, appointmentMessage
				.getPartner().getUserId(), 100);
		avatarLoader.load(headImg, R.drawable.login_avatar_default, 100);
		// Metres are divided by 1000 before formatting, so 2500 becomes 2.5 passed to
		// formatDecimal; a null or NaN distance shows 0.0.
		Object distanceValue = sponer.getDistance() != null
				&& !Double.isNaN(sponer.getDistance().doubleValue())
				? CommonUtils.formatDecimal(sponer.getDistance().doubleValue() / 1000.0)
				: Double.valueOf(0.0);
		String distance = String.format(getResources().getString(
				R.string.sponor_distance), distanceValue);
		distanceText.setText(distance);
		// The same formatted distance text is written to both the distance and the city views.
		cityText.setText(distance);
		if (sponer.getDistance() != null) {
			distanceView.setVisibility(View.VISIBLE);
		} else {
			distanceView.setVisibility(View.GONE);
		}

		String sponorHobby = sponer.getHobby();
		String sponorBio = sponer.getBio();

		if (TextUtils.equals(sponorHobby, StringCrypt.decrypt(""))
				&& TextUtils.equals(sponorBio, StringCrypt.decrypt(""))) {
			MyApplication.getSavedAvatar();
			MyApplication.getSavedNickname();
		}
		// A user type of 0 picks meet_icon_woman and any other value meet_icon_man.
		if (sponer.getUserType().intValue() == 0) {
			sexImg.setImageResource(R.drawable.meet_icon_woman);
		} else {
			sexImg.setImageResource(R.drawable.meet_icon_man);
		}
		ageText.setText(sponer.getFansCount().toString());
		// temperamentLabels is indexed by the partner's income level, so that level must fall
		// within the array; an empty label hides both the text and its divider.
		if (!TextUtils.isEmpty(MyApplication.temperamentLabels[sponer.getIncomeLevel().intValue()])) {
			temperamentText.setVisibility(View.VISIBLE);
			temperamentText.setText(MyApplication.temperamentLabels[sponer
					.getIncomeLevel().intValue()]);
			temperamentView.setVisibility(View.VISIBLE);
		} else {
			temperamentText.setVisibility(View.GONE);
			temperamentView.setVisibility(View.GONE);
		}
		// A positive or zero value shows the credit row with one of two fixed texts, and a
		// negative value hides it.
		int creditPoint = sponer.getSex();
		if (creditPoint > 0) {
			creditLayout.setVisibility(View.VISIBLE);
			creditText.setText(StringCrypt.decrypt(""));
		} else if (creditPoint < 0) {
			creditLayout.setVisibility(View.GONE);
		} else {
			creditLayout.setVisibility(View.VISIBLE);
			creditText.setText(StringCrypt.decrypt(""));
		}

		// Pay type 0 and 1 pick their own labels, and any other value shows the third label.
		if (appointmentMessage.getPayType().intValue() == 0) {
			consumptionImg
					.setImageResource(R.drawable.datedetails_label_me);
		} else if (appointmentMessage.getPayType().intValue() == 1) {
			consumptionImg
					.setImageResource(R.drawable.datedetails_label_you);
		} else {
			consumptionImg
					.setImageResource(R.drawable.datedetails_label_aa);
		}

		// Level 1 shows the audit notice and hides the comment area; otherwise the empty-comments
		// text shows when the list is null or empty.
		if (appointmentMessage.getLevel() == 1) {
			auditText.setVisibility(View.VISIBLE);
			commentTextLayout.setVisibility(View.GONE);
			commentsView.setVisibility(View.GONE);
		} else {
			auditText.setVisibility(View.GONE);
			commentTextLayout.setVisibility(View.VISIBLE);
			commentsView.setVisibility(View.VISIBLE);
			commentList = appointmentMessage.getComments();
			if (commentList != null && commentList.size() != 0) {
				hotNoCommentText.setVisibility(View.GONE);
			} else {
				hotNoCommentText.setVisibility(View.VISIBLE);
			}
		}
		String theme1 = appointmentMessage.getAddress();
		if (!TextUtils.isEmpty(appointmentMessage.getCity())) {
			themeText.setText(theme1 + " "
					+ appointmentMessage.getCity());
		} else {
			themeText.setText(theme1);
		}

		int category;
		// A null category counts as 0, and both the icon map and dateTypeLabels are looked up with
		// it.
		if (appointmentMessage.getEducation() == null) {
			category = 0;
		} else {
			category = appointmentMessage.getEducation();
		}
		paobaImg.setImageResource(dateTypeIcons.get(category).intValue());
		
		// Labels longer than two characters are split over two lines
		String mengba = MyApplication.dateTypeLabels[category];
		// For example a four-character label ABCD becomes AB, a line break, then CD; labels of two
		// characters or fewer are left as they are.
		String mengbaText = 2 < mengba.length()
				? new StringBuilder(mengba.substring(0, 2)).append("\n" + mengba.substring(2, mengba.length())).toString()
				: mengba;
		paobaText.setText(mengbaText);
		
		browseNumText.setText("" + appointmentMessage.getMinAge());
		String publishDate = String.format(getResources().getString(
				R.string.publish_date), DateUtils.formatDate(appointmentMessage.getSchool(), StringCrypt.decrypt("")));
		
		publishDateText.setText(publishDate);
		
		String creatTime = DateUtils.formatDateWithWeekday(appointmentMessage.getDateTime(),
				StringCrypt.decrypt(""), null);
		
		// Time types 1 to 5 add their own suffix to the weekday-formatted date, 0 uses a second
		// pattern, and any other value leaves the old text.
		if(appointmentMessage.getTimeType() == 1){
			dateTimeText.setText(creatTime + StringCrypt.decrypt(""));
		}else if(appointmentMessage.getTimeType() == 2){
			dateTimeText.setText(creatTime + StringCrypt.decrypt(""));
		}else if(appointmentMessage.getTimeType() == 3){
			dateTimeText.setText(creatTime + StringCrypt.decrypt(""));
		}else if(appointmentMessage.getTimeType() == 4){
			dateTimeText.setText(creatTime + StringCrypt.decrypt(""));
		}else if(appointmentMessage.getTimeType() == 5){
			dateTimeText.setText(creatTime + StringCrypt.decrypt(""));
		}else if(appointmentMessage.getTimeType() ==0){
			dateTimeText.setText(DateUtils.formatDateWithWeekday(appointmentMessage.getDateTime(),
					StringCrypt.decrypt(""), StringCrypt.decrypt("")));
		}

		
		// For example a 1080 px screen, a 60 px icon and 78 dp at density 3 (234 px) leave 786 px;
		// the icon width is 0 if it has not been laid out yet.
		int width = MyApplication.screen.screenWidth - addressImg.getWidth() - MyApplication.screen.dpToPx(78);
		addressText.setMaxWidth(width);

		// A non-zero place id underlines the address and makes the row open
		// DateThemeDetailActivity; 0 removes both.
		if (appointmentMessage.getPlaceId() != 0L) {
			addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			msgLayout.setOnClickListener(clickListener);
		} else {
			addressText.setBackgroundResource(0);
			msgLayout.setOnClickListener(null);
		}
		addressText.setText(appointmentMessage.getOccupation());
		addressText.setVisibility(View.VISIBLE);
		
		dateTypeText.setText(appointmentMessage.getDescription());
		replyUsers = appointmentMessage.getReplyData().getUsers();
		// The header binding adds no self count; only the reply-result paths pass 1.
		bindReplyers(replyUsers, 0);

		hotComments = appointmentMessage.getHotComments();
		System.out.println(StringCrypt.decrypt("")
				+ hotComments.size());
		// The hot section is kept hidden here, but hotComments is still stored for
		// refreshHotComments.
		hotCommentLayout.setVisibility(View.GONE);
	}
	
	private void initDateTypeIcons() {
		// The map is built first and then assigned to the static field in one step.
		HashMap<Integer, Integer> icons = new HashMap<>();
		icons.put(0, R.drawable.datedetails_label_other);
		icons.put(1, R.drawable.datedetails_label_food);
		icons.put(2, R.drawable.datedetails_label_movie);
		icons.put(3, R.drawable.datedetails_label_sing);
		icons.put(4, R.drawable.datedetails_label_sport);
		icons.put(5, R.drawable.icon_game);
		icons.put(6, R.drawable.datedetails_label_bar);
		icons.put(7, R.drawable.icon_travel);
		icons.put(8, R.drawable.icon_savor);
		icons.put(9, R.drawable.datedetails_label_show);
		icons.put(10, R.drawable.icon_study);
		icons.put(11, R.drawable.icon_skill);
		icons.put(13, R.drawable.datedetails_label_shopping);
		icons.put(14, R.drawable.datedetails_label_play);
		icons.put(15, R.drawable.datedetails_label_holiday);
		icons.put(16, R.drawable.datedetails_label_beauty);
		icons.put(17, R.drawable.datedetails_label_adventure);
		DetailTestActivitiy.dateTypeIcons = icons;
	}

	private void bindReplyers(List<User> replyers, int selfReplyCount) {
		// Capped at six because there are exactly six avatar views in replyerImages.
		int maxCount = 6;

		if (MyApplication.currentUser != null
				&& MyApplication.currentUser.getUserId().longValue() == appointmentMessage
						.getPartner().getUserId().longValue()) {
			checkAllText.setVisibility(View.VISIBLE);
		} else {
			checkAllText.setVisibility(View.GONE);
		}

		// An empty list hides the whole replier row; the divider is hidden in both branches.
		if (replyers.size() == 0) {
			bigDividerOneView.setVisibility(View.GONE);
			replyMsgLayout.setVisibility(View.GONE);
		} else {
			bigDividerOneView.setVisibility(View.GONE);
			replyMsgLayout.setVisibility(View.VISIBLE);
			// The server rank plus the caller's self count is shown, for example rank 4 plus 1
			// shows 5; above 10 a fixed text replaces the number.
			int replyNum = appointmentMessage.getRank().intValue() + selfReplyCount;
			if (replyNum > 10) {
				replyNumText.setText(StringCrypt.decrypt(""));
			} else {
				replyNumText.setText("" + replyNum);
			}
			replyNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);

			if (replyUsersList != null) {
				replyUsersList.clear();
			} else {
				replyUsersList = new ArrayList<>();
			}
			// The copy is taken before moveSelfToFront reorders or grows the list, so
			// replyUsersList keeps the server order.
			replyUsersList.addAll(replyers);

			if(MyApplication.getCurrentUserId() != null){
				replyers = moveSelfToFront(replyers);
			}
			Logger.log(StringCrypt.decrypt(""),
					replyers.size() + StringCrypt.decrypt(""));
			// For example 8 repliers show the first 6, and 3 repliers show 3 with the other three
			// views hidden.
			int min = replyers.size() <= maxCount ? replyers.size() : maxCount;
			for (int i = 0; i < min; i++) {
				String videoUrl = replyers.get(i).getAvatarUrl();
				Logger.log(StringCrypt.decrypt(""),
						videoUrl + StringCrypt.decrypt(""));
				replyerImages.get(i).setVisibility(View.VISIBLE);
				// The partner sees avatars loaded plainly, while everyone else gets them through
				// loadReplyerAvatar, which blurs them.
				if (MyApplication.currentUser != null
						&& MyApplication.currentUser.getUserId().longValue() == appointmentMessage
								.getPartner().getUserId().longValue()) {
					replyerImages.get(i).setImageURI(
							Uri.parse(CommonUtils.validatePrefix(videoUrl)));
				} else {
					loadReplyerAvatar(replyerImages.get(i),
							Uri.parse(CommonUtils.validatePrefix(videoUrl)));
				}
			}
			for (int i = 0; i < replyerImages.size(); i++) {
				if (i < min) {
					replyerImages.get(i).setVisibility(View.VISIBLE);
				} else {
					replyerImages.get(i).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Changes the given list in place: the last entry with the current user's id moves to index 0,
	 * so [A, me, B] becomes [me, A, B]. With no match and weight 1 the current user is inserted at
	 * the front and the list grows by one.
	 */
	private List<User> moveSelfToFront(List<User> replyers) {
		User self = new User();
		int userPosition = -1;
		for (int i = 0; i < replyers.size(); i++) {
			if (replyers.get(i).getUserId().longValue() == MyApplication
					.getCurrentUserId().longValue()) {
				userPosition = i;
			}
		}
		if (userPosition >= 0) {
			self = replyers.get(userPosition);
			replyers.remove(userPosition);
			replyers.add(0, self);
		} else {
			if (appointmentMessage.getWeight().intValue() == 1) {
				replyers.add(0, MyApplication.currentUser);
			}
		}
		return replyers;
	}

	/**
	 * Looks up header and bottom-bar views, collects the avatar views, sets up the video view,
	 * attaches listeners and finally installs the keyboard watcher; bindListeners needs the views
	 * found above it.
	 */
	private void bindViews() {

		bottomLayout = (RelativeLayout) findViewById(R.id.detail_buttom_rl);

		bottomDesireLayout = (LinearLayout) findViewById(R.id.detail_buttom_desire_ok_ll);

		cancelHasGiftBtn = (Button) findViewById(R.id.detail_buttom_cancle_hasgift_reply_btn);

		cancelNoGiftBtn = (Button) findViewById(R.id.jm_am_detail_cancle_nogift_reply_btn);
		addGiftBtn = (Button) findViewById(R.id.jm_am_detail_add_gift_btn);
		cancelGiveLayout = (LinearLayout) findViewById(R.id.jm_am_detail_cancle_give_ll);

		msgLayout = (LinearLayout) headerView
				.findViewById(R.id.detail_header_msg_ll);

		commentsView = headerView
				.findViewById(R.id.detail_header_comments_view);

		defaultLayout = (RelativeLayout) findViewById(R.id.detail_default_rl);

		coverLayout = (RelativeLayout) findViewById(R.id.detail_cover_layout);


		commentsPromptText = (TextView) findViewById(R.id.detail_header_comments_promt_tx);
		commentTextLayout = (RelativeLayout) findViewById(R.id.detail_header_commentText_rl);
		commentsText = (TextView) findViewById(R.id.detail_header_comments_tx);

		yuetaLayout = (LinearLayout) findViewById(R.id.detail_buttom_yueta_btn);
		yuetaImg = (ImageView) findViewById(R.id.dateList_item_date_img);
		dateActionText = (TextView) findViewById(R.id.dateList_item_date_text_new);

		// Starting tag for the action text; updateBottomButtons replaces it once the appointment
		// loads.
		dateActionText.setTag(StringCrypt.decrypt(""));
		addressImg = (ImageView) findViewById(R.id.detail_header_adress_img);

		replyerImgLayout = (LinearLayout) findViewById(R.id.detail_header_replyer_img_ll);

		hotCommentLayout = (LinearLayout) findViewById(R.id.detail_header_hot_comment_ll);
		hotCommentList = (LinearLayoutForListView) findViewById(R.id.detail_header_hotCommnet_lv);
		hotNoCommentText = (TextView) findViewById(R.id.detail_header_hot_nocomment_tx);
		checkAllText = (TextView) findViewById(R.id.detail_header_check_all_tx);

		sendButton = (Button) findViewById(R.id.detail_buttom_send_btn);
		bottomCommentLayout = (LinearLayout) findViewById(R.id.detail_buttom_comment);
		commentEdit = (EditText) findViewById(R.id.detail_buttom_comment_et);

		// Starting tag for the input box, which selects the comment path until a reply hint
		// changes it.
		commentEdit.setTag(StringCrypt.decrypt(""));
		bottomScrollView = (DetailButtomScrollView) findViewById(R.id.myscrollview);
		switchLayout = (LinearLayout) findViewById(R.id.detail_buttom_switch_ll);

		commentsNumText = (TextView) findViewById(R.id.detail_header_commentsNum_tx);
		replyNumText = (TextView) findViewById(R.id.detail_header_replyNum_tx);

		bigDividerOneView = findViewById(R.id.detail_header_bigDivider_one_view);

		nameText = (TextView) findViewById(R.id.detail_header_name_tx);
		distanceText = (TextView) findViewById(R.id.detail_header_distance_tx);
		cityText = (TextView) findViewById(R.id.detail_header_city_tx);
		headImg = (ImageView) findViewById(R.id.detail_header_head_img);

		sketchBgLayout = (RelativeLayout) findViewById(R.id.detail_header_sketch_bg_rl);

		sexImg = (ImageView) findViewById(R.id.detail_header_sex_img);
		ageText = (TextView) findViewById(R.id.dateList_item_age_tx);
		temperamentText = (TextView) findViewById(R.id.detail_header_temperament_tx);
		consumptionImg = (ImageView) findViewById(R.id.detail_header_consumptionPatterns_img);
		auditText = (TextView) findViewById(R.id.detail_header_audit_tv);
		themeText = (TextView) findViewById(R.id.detail_header_theme_tx);
		paobaImg = (ImageView) findViewById(R.id.detail_header_paoba_img);
		paobaText = (TextView) findViewById(R.id.detail_header_paoba_tx);
		publishDateText = (TextView) findViewById(R.id.detail_header_publishDate_tx);
		browseNumText = (TextView) findViewById(R.id.detail_header_browseNum_tx);
		dateTimeText = (TextView) findViewById(R.id.detail_header_dateTime_tx);
		dateTimeImg = (ImageView) findViewById(R.id.detail_header_dateTime_img);
		addressText = (TextView) findViewById(R.id.detail_header_adress_tx);
		dateTypeText = (TextView) findViewById(R.id.detail_header_dateType_tx);

		creditLayout = (RelativeLayout) findViewById(R.id.dateil_header_credit_rl);
		creditText = (TextView) findViewById(R.id.meet_detail_header_credit_tv);

		temperamentView = findViewById(R.id.detail_header_temperament_view);
		distanceView = findViewById(R.id.detail_header_distance_view);

		replyMsgLayout = (LinearLayout) findViewById(R.id.detail_header_replyMsg_ll);
		replyerImages = new ArrayList<>();
		firstReplyerImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_first_img);
		secondReplyerImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_second_img);
		thirdReplyerImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_third_img);
		fourthReplyerImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fourth_img);
		fifthReplyerImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fifth_img);
		sixthReplyerImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_sixth_img);

		replyerImages.add(firstReplyerImg);
		replyerImages.add(secondReplyerImg);
		replyerImages.add(thirdReplyerImg);
		replyerImages.add(fourthReplyerImg);
		replyerImages.add(fifthReplyerImg);
		replyerImages.add(sixthReplyerImg);
		
		videoUpLayout = (RelativeLayout) findViewById(R.id.detail_header_videoup_rl);
		videoUpLayout.setOnClickListener(clickListener);
		videoBgImg = (ImageView) findViewById(R.id.detail_header_videobg_img);
		videoBelowLayout = (RelativeLayout) findViewById(R.id.detail_header_videobelow_rl);
		// The texture video view is missing on devices without the needed classes
		try {
			videoView = (TextureVideoView) findViewById(R.id.detail_header_video_sv);
			videoSecondView = findViewById(R.id.detail_header_video_sv2);
		} catch (NoClassDefFoundError error) {
		}
		videoDownBtn = (Button) findViewById(R.id.detail_header_videodwon_btn);
		videoDownBtn.setOnClickListener(clickListener);
		videoPlayBtn = (Button) findViewById(R.id.detail_header_videoplay_btn);
		videoPlayBtn.setOnClickListener(clickListener);
		videoStatusText = (TextView) findViewById(R.id.detail_header_video_tx);
		videoProgress = (ProgressBar) findViewById(R.id.detail_header_video_pb);
		// videoView may stay null when its classes are missing, so every use of it checks first.
		if (videoView != null) {
			videoView.setScaleType(TextureVideoView.ScaleType.FILL);
			videoView.setListener(new TextureVideoView.VideoViewListener() {
				@Override
				public void onPrepared() {
				}
				@Override
				public void onCompletion() {
					// When playback ends the play button returns and the video is rewound to 0 for
					// the next play.
					videoPlayBtn.setVisibility(View.VISIBLE);
					videoView.seekTo(0);
				}
			});
		}


		bindListeners();

		commentEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while the keyboard is not counted as shown puts the box back into comment
				// mode and shows the cover layout.
				if (!inputEnabled) {
					switchLayout.setOnClickListener(null);
					commentEdit.setTag(StringCrypt.decrypt(""));
					coverLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		commentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button colour follows whether the box holds any text after each edit.
				if (TextUtils.isEmpty(commentEdit.getText().toString())) {
					sendButton.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
				} else {
					sendButton.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
				}
			}
		});

		coverLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the cover closes the keyboard, restores the switch listener and resets
				// hint and tag to comment mode.
				hideKeyboard();
				switchLayout.setOnClickListener(clickListener);
				commentEdit.setHint(StringCrypt.decrypt(""));
				commentEdit.setTag(StringCrypt.decrypt(""));
			}
		});

		wholeLayout = (RelativeLayout) findViewById(R.id.dateDetail_whole_rl);
		wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Only checked while the keyboard is counted as shown, and it sets
						// inputEnabled to false, so it acts once per keyboard session.
						if (inputEnabled) {
							Rect r = new Rect();
							wholeLayout.getWindowVisibleDisplayFrame(r);
							int screenHeight = wholeLayout.getRootView().getHeight();
							// For example a 1920 px root with a 1860 px visible frame gives 60 <
							// 100, which counts as closed; an open 800 px keyboard gives about 860
							// and is skipped.
							int heightDifference = screenHeight - (r.bottom - r.top);
							// Keyboard has been closed
							if (heightDifference < 100) {
								coverLayout.setVisibility(View.GONE);
								switchLayout.setOnClickListener(clickListener);
								commentEdit.setText("");
								commentEdit.setHint(StringCrypt.decrypt(""));
								commentEdit.setTag(StringCrypt.decrypt(""));
								inputEnabled = false;
								Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
							}
						}
					}
				});
		// The add-gift button is hidden when the data config is at its default.
		addGiftBtn
				.setVisibility(MyApplication.isDataConfigDefault() ? View.GONE
						: View.VISIBLE);
	}

	private void bindListeners() {
		commentsText.setOnClickListener(clickListener);

		checkAllText.setOnClickListener(clickListener);


		dateActionText.setOnClickListener(clickListener);

		switchLayout.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
		headImg.setOnClickListener(clickListener);
		replyerImgLayout.setOnClickListener(clickListener);
		cancelHasGiftBtn.setOnClickListener(clickListener);
		cancelNoGiftBtn.setOnClickListener(clickListener);
		addGiftBtn.setOnClickListener(clickListener);

		// The chat bar goes to the activity's onClick, while the other views share clickListener.
		bottomDesireLayout.setOnClickListener(this);

		// The panel calls onMainShown and onDetailShown on this activity when it switches.
		bottomScrollView.setSwitchListtener(this);
	}

	/**
	 * Fresco runs the postprocessor on the decoded bitmap, and ImageUtils.blur changes it in place
	 * with radius 16; reusing the old controller lets a reused view swap images without building a
	 * new holder.
	 */
	public void loadReplyerAvatar(SimpleDraweeView imageView, Uri url) {
		BasePostprocessor myPostprocessor = new BasePostprocessor() {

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
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(url)
				.setPostprocessor(myPostprocessor).build();
		imageView.setController(Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setOldController(imageView.getController())
				.build());
	}

	/**
	 * The position counts the header, so index = position - 1; for example position 1 reads
	 * commentList index 0.
	 */
	protected void scrollToReply(int position, int offset) {
		Logger.log(StringCrypt.decrypt(""),
				position + StringCrypt.decrypt(""));
		int index = position - 1;
		Logger.log(StringCrypt.decrypt(""),
				StringCrypt.decrypt("") + offset);
		replyerName = commentList.get(index).getAuthor().getNickname();
		replyTargetId = commentList.get(index).getParentId();
		long userId = commentList.get(index).getCommentId();
		replyerUserId = commentList.get(index).getAuthor().getUserId();
		boolean isMe = false;
		boolean isDateMaster = false;
		if (MyApplication.getCurrentUserId().longValue() == appointmentMessage
				.getPartner().getUserId().longValue()) {
			isDateMaster = true;
		}
		if (commentList.get(index).getCommentId().longValue() == MyApplication
				.getCurrentUserId().longValue()) {
			isMe = true;
		}
		// A comment id of -1 marks a local top-level comment from createComment, and only the
		// partner may reply to it; any other id allows a reply only when it equals the current
		// user's id, and one's own comments never open a reply.
		if (userId == -1L) {
			if (replyerUserId != MyApplication.getCurrentUserId().longValue()) {
				if (isDateMaster) {
					showReplyInput(position, offset);
				}
			}
		} else {
			if (replyerUserId != MyApplication.getCurrentUserId().longValue()) {
				if (isMe) {
					showReplyInput(position, offset);
				}
			}
		}
	}

	/**
	 * Sets a reply hint and tag, shows the keyboard and disables the switch area; after 500 ms the
	 * tapped row is placed so its top sits listHeight - offset px from the list top, for example
	 * 1200 - 300 = 900.
	 */
	private void showReplyInput(final int position, final int offset) {
		commentEdit.setHint(StringCrypt.decrypt("") + replyerName
				+ StringCrypt.decrypt(""));
		commentEdit.setTag(StringCrypt.decrypt(""));
		commentEdit.requestFocus();
		showKeyboard();
		switchLayout.setOnClickListener(null);
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int listViewHeight = listView.getHeight();
				listView.selectFromTop(position, listViewHeight - offset);
			}
		}, 500L);
		coverLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onMainShown() {
		// Called by the panel when the main part shows; the comment bar is hidden.
		bottomCommentLayout.setVisibility(View.GONE);
	}

	@Override
	public void onDetailShown() {
		// Called when the detail part slides in; the bar shows and the box takes focus.
		bottomCommentLayout.setVisibility(View.VISIBLE);
		commentEdit.requestFocus();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.jm_gifts_cancle_btn:
			if (giftDialog != null && giftDialog.isShowing()) {
				giftDialog.dismiss();
				selectedGoods = null;
			}
			break;
		// Without a selection a toast is shown; when giftIsFree is false the recharge screen opens
		// with an extra chosen by giftPriceType; otherwise the gift is sent with a coin flag of 1
		// when giftPriceType equals the coin constant and 0 otherwise.
		case R.id.jm_gifts_give_btn:
			if (selectedGoods == null) {
				showToast(StringCrypt.decrypt(""));
			} else {
				if (!giftIsFree) {
					if (TextUtils.equals(giftPriceType, StringCrypt.decrypt(""))) {
						launchWithClass(RechargeVoiceActivity.class,
								StringCrypt.decrypt(""), DetailTestActivitiy.class);
					} else {
						launchWithClass(RechargeVoiceActivity.class,
								StringCrypt.decrypt(""), DetailTestActivitiy.class);
					}

				} else {
					sendGift(3, selectedGoods.getGoodsId(),
							TextUtils.equals(giftPriceType,
									StringCrypt.decrypt("")) ? 1 : 0,
							"" + appointmentMessage.getPartner()
									.getUserId().longValue(), 0,
							appointmentMessage.getStartTime().longValue());
				}
			}
			break;
		case R.id.detail_buttom_desire_ok_ll:
			// A private chat opens only while RongIM reports CONNECTED; in any other state the tap
			// does nothing.
			if (RongIM.getInstance().getCurrentConnectionStatus()
					.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
				RongIM.getInstance().startPrivateChat(getSelf(),
						"" + appointmentMessage.getPartner().getUserId().longValue(),
						appointmentMessage.getPartner().getNickname());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the coin price decides: coin 0 with gold 50 returns false and selects the gold branch
	 * of updateGiftPrice, while any non-zero coin price returns true.
	 */
	private boolean hasPrice(double priceCoin, double priceGold) {
		if (priceCoin != 0.0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The partner id arrives as a decimal string and is parsed back to a long, so it must be
	 * numeric; the response comes back with code 203.
	 */
	private void sendGift(int giftType, long goodsId, int coinValue,
			String from, int type, long refId) {
		showLoadingDialog(StringCrypt.decrypt(""));
		RequestFactory
				.buildCountedRequest(goodsId, coinValue, type,
						Long.parseLong(from), giftType, refId)
				.send(getSelf(), 203,
						StringCrypt.decrypt(""));
	}

	protected void sendComment() {
		// Sends a reply to replyerUserId under code 666; an empty string only shows a toast.
		if (!"".equals(commentContent)) {
			RequestFactory
					.buildTransferRequest(appointmentMessage.getId().longValue(),
							replyerUserId, commentContent)
					.send(getSelf(), 666,
							StringCrypt.decrypt(""));
		} else {
			showToast(StringCrypt.decrypt(""));
		}
	}

	/**
	 * The appointment's start time is the reply id that onActivityResult or onResume stored, sent
	 * with the appointment id and flag 1 under code 113.
	 */
	protected void cancelReply() {
		showLoadingDialog(StringCrypt.decrypt(""));
		RequestFactory.buildOrderRequest(
				"" + appointmentMessage.getStartTime(),
				"" + appointmentMessage.getId(), 1)
				.send(getSelf(), 113,
						StringCrypt.decrypt(""));
	}


	/**
	 * Newlines become spaces, then a fixed regex replaces further matches with a space; the
	 * trimmed result becomes commentContent.
	 */
	protected String cleanText(String text) {
		StringBuilder sb = new StringBuilder();
		text = text.replace('\n', ' ');
		text = text.replaceAll(StringCrypt.decrypt(""), " ");
		return text;
	}

	/**
	 * Posts a top-level comment with parent -1 under code 333; an empty string only shows a toast.
	 */
	private void postComment(String comment) {
		if (!"".equals(comment)) {
			RequestFactory.buildNoticeRequest(
					appointmentMessage.getId().longValue(), comment, -1).send(getSelf(),
					333, StringCrypt.decrypt(""));
		} else {
			showToast(StringCrypt.decrypt(""));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode, data);
		// Results count only when they are RESULT_OK and the appointment has loaded.
		if(resultCode == RESULT_OK && appointmentMessage != null){
			// Return from FreeReplyDateActivity: weight 1, start time set to the parsed reply id,
			// end time set to the owner time or 0, score 0, and the avatars are rebound with a
			// self count of 1; resultCode 1 makes finish report RESULT_OK.
			if(requestCode == 100){
				Bundle bundle = data.getExtras();
				if(bundle!= null){
					Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
					this.resultCode = 1;
					ReplyData replyData = (ReplyData) bundle.getSerializable(StringCrypt.decrypt(""));
					appointmentMessage.setWeight(Integer.valueOf(1));
					appointmentMessage.setStartTime(Long.valueOf(Long.parseLong(replyData.getReply().getId())));
					appointmentMessage.setEndTime(Long.valueOf(replyData.getReply().getOwner() == null ? 0L : replyData.getReply().getOwner().getTime()));
					appointmentMessage.getReplyData().setUsers(updateSelfInList(replyData.getUsers(), StringCrypt.decrypt("")));
					Logger.log(StringCrypt.decrypt(""),
							replyData.getUsers().size()+StringCrypt.decrypt(""));
					appointmentMessage.setScore(Double.valueOf(0.0));
					bindReplyers(appointmentMessage.getReplyData().getUsers(),1);
					updateBottomButtons();
					Logger.log(StringCrypt.decrypt(""),
							((User) replyData.getUsers().get(0)).getAvatarUrl()+StringCrypt.decrypt(""));
				}
			}else if(requestCode == 101){
				chosenUser = (User)data.getSerializableExtra(StringCrypt.decrypt(""));
				// The pay type uses the same three-way split as the consumption label: 0, 1 or
				// anything else.
				String date = (appointmentMessage.getPayType().intValue() == 0 ? 
						StringCrypt.decrypt("")
						:appointmentMessage.getPayType().intValue() == 1 ? 
								StringCrypt.decrypt("")
								: StringCrypt.decrypt(""));
				String position = appointmentMessage.getOptionFlag().intValue() == 1? StringCrypt.decrypt("")
						:"";
				String content = JsonRequests.buildUserActionJson(
						StringCrypt.decrypt(""),
						appointmentMessage.getId().longValue(), 
						appointmentMessage.getPartner().getSex().intValue(), 
						DateUtils.formatDate(appointmentMessage.getDateTime(), 
								StringCrypt.decrypt("")),
						date+position, 
						appointmentMessage.getEducation() == null? 0 : appointmentMessage.getEducation().intValue());
				
				RongMessageHelper.sendRichContentMessage(getSelf(),
						appointmentMessage.getDescription(), appointmentMessage.getAddress(), appointmentMessage.getBio(),
						chosenUser, content, false, uiHandler, 1);
			}
		}
	}

	/**
	 * A null list becomes a new empty list. The first entry with the current user's id is found;
	 * the add constant appends the current user when absent, the remove constant deletes the match
	 * when present, and any other action returns the list unchanged. The list is changed in place
	 * and returned.
	 */
	private List<User> updateSelfInList(List<User> users, String action) {
		if (users == null) {
			users = new ArrayList<>();
		}
		int userIndex = -1;
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
				userIndex = i;
				break;
			}
		}
		if (TextUtils.equals(action, StringCrypt.decrypt("")) && userIndex == -1) {
			users.add(MyApplication.currentUser);
		} else if (TextUtils.equals(action, StringCrypt.decrypt("")) && userIndex != -1) {
			users.remove(userIndex);
		}
		return users;
	}

	/**
	 * Saves address, partner id, appointment id and partner type to preferences for the next
	 * screen; VIP users, a zero price or a matching pay state for this appointment id open
	 * FreeReplyDateActivity for result 100, and everyone else goes to VipActivity.
	 */
	protected void requestDetail() {
		Double price = appointmentMessage.getScore();
		PrefsHelper.putString(StringCrypt.decrypt(""),
				appointmentMessage.getAddress());
		PrefsHelper.putLong(StringCrypt.decrypt(""),
				appointmentMessage.getPartner().getUserId().longValue());
		PrefsHelper.putLong(StringCrypt.decrypt(""),
				appointmentMessage.getId().longValue());
		PrefsHelper.putLong(StringCrypt.decrypt(""),
				(long) appointmentMessage.getPartner().getUserType().intValue());

		int createDateLimit = MyApplication.userDataConfig.getCoinLevel();
		int vipLimit = MyApplication.userDataConfig.getGiftLevel();
		Logger.log(StringCrypt.decrypt(""),
				StringCrypt.decrypt("")
						+ vipLimit + StringCrypt.decrypt("") + createDateLimit);

		EventTracker.trackOptionEventWithMap(3);

		payState = PrefsHelper.getString(StringCrypt.decrypt("")
				+ appointmentMessage.getId());

		if (MyApplication.isVip() || (price.doubleValue() == 0.0 || TextUtils.equals(payState, StringCrypt.decrypt("")))) {
			Intent intent = new Intent(this, FreeReplyDateActivity.class);
			// CLEAR_TOP removes any activities above an existing FreeReplyDateActivity instead of
			// stacking a second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 100);
		} else {
			launchWithClass(VipActivity.class,
					StringCrypt.decrypt(""), DetailTestActivitiy.class);
		}
	}

	/**
	 * Builds a fresh popup on each tap, with row texts that depend on ownership and on role 3;
	 * focusable is true, and the empty BitmapDrawable background lets older Android versions
	 * dismiss it on an outside touch.
	 */
	private PopupWindow buildOptionsPopup(boolean isOwner) {
		LayoutInflater inflater = LayoutInflater.from(getSelf());
		View view = inflater.inflate(R.layout.yh_detail_options_pop, null, false);
		final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		LinearLayout option1 = (LinearLayout) view.findViewById(R.id.detail_options_option_one_ll);
		LinearLayout option2 = (LinearLayout) view.findViewById(R.id.detail_options_option_two_ll);

		TextView text1 = (TextView) view.findViewById(R.id.detail_options_option_one_tx);
		TextView text2 = (TextView) view.findViewById(R.id.detail_options_option_two_tx);


		popupOption1 = null;
		popupOption2 = null;

		if (isOwner) {
			if (appointmentMessage.getUserAge() != null && appointmentMessage.getUserAge().intValue() == 3) {
				text1.setText(StringCrypt.decrypt(""));
				text2.setText(StringCrypt.decrypt(""));
			} else {
				text1.setText(StringCrypt.decrypt(""));
				text2.setText(StringCrypt.decrypt(""));
			}
		} else {
			text1.setText(StringCrypt.decrypt(""));
			text2.setText(StringCrypt.decrypt(""));
		}
		popupOption1 = text1.getText().toString();
		popupOption2 = text2.getText().toString();
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		option1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				handleOption(popupOption1);
			}
		});
		option2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				handleOption(popupOption2);
			}
		});
		
		return popup;
	}

	/**
	 * Compares the tapped row's text with fixed strings; share opens ChoiceFollowActivity for
	 * result 101, date choice opens DateChoiceDialog, and the other three send requests 119, 555
	 * and 777.
	 */
	protected void handleOption(String option) {
		if (!TextUtils.isEmpty(option)) {
			if (TextUtils.equals(option, StringCrypt.decrypt(""))) {
				Intent intent = new Intent(getSelf(), ChoiceFollowActivity.class);
				intent.putExtra(StringCrypt.decrypt(""),StringCrypt.decrypt(""));
				startActivityForResult(intent, 101);
			} else if (TextUtils.equals(option, StringCrypt.decrypt(""))) {
				// The arrays are rebuilt on every choice, but the dialog is created only once with
				// the arrays from the first call and reused afterwards.
				prepareDateOptions();
				if (dateChoiceDialog == null) {
					dateChoiceDialog = DateChoiceDialog.create(getSelf(),R.style.Dialog, dateOptions[1], dateOptions, giftOptions);
					dateChoiceDialog.setOnChoiceListener(new DateChoiceDialog.OnDateChoiceListener() {
						@Override
						public void onChoice(String date, int position) {
							sendDateChoice(date, position, appointmentMessage.getId().longValue());
						}
					});
				}
				dateChoiceDialog.show();
			} else if (TextUtils.equals(option, StringCrypt.decrypt(""))) {
				optionDialog = new DateListDialog(getSelf(),R.style.Dialog);
				optionDialog.setCustomText(StringCrypt.decrypt(""));
				optionDialog.setCustomListener(new DateListDialog.OnCustomListener() {
					@Override
					public void onCustomSelected() {
						showLoadingDialog(null);
						RequestFactory.buildOrderRequest(null, "" + appointmentMessage.getId(), 0)
							.send(getSelf(), 119);
					}
				});
				optionDialog.show();
			} else if (TextUtils.equals(option, StringCrypt.decrypt(""))) {
				RequestFactory.buildLongCountRequest(appointmentMessage.getId())
							   .send(getSelf(), 555,StringCrypt.decrypt(""));
			} else if (TextUtils.equals(option, StringCrypt.decrypt(""))
					&& (optionDialog == null || !optionDialog.isShowing())) {
				optionDialog = new DateListDialog(getSelf(),R.style.Dialog);
				optionDialog.setCustomText(StringCrypt.decrypt(""));
				optionDialog.setCustomListener(new DateListDialog.OnCustomListener() {
					@Override
					public void onCustomSelected() {
						if (MyApplication.currentUser == null) {
							IntentUtils.startActivityOrLoginWithRedirect(
									getSelf(), DetailTestActivitiy.class);
						} else {
							RequestFactory
									.buildFlagRequest(
											appointmentMessage
													.getId().longValue(), 0)
									.send(getSelf(),
											777,
											StringCrypt.decrypt(""));
						}
					}
				});
				optionDialog.show();
			}
		}
	}

	/**
	 * Positions 0 to 3 map to categories 1, 3, 4 and 5, each with its own suffix; any other
	 * position leaves category -1. A date containing the fixed holiday text is replaced by the day
	 * seven days ahead plus that text, with category 2.
	 */
	private void sendDateChoice(String date, int position, long dateId) {
		int category = -1;
		String prompt = null;
		switch (position) {
		case 0:
			category = 1;
			prompt = StringCrypt.decrypt("");
			break;
		case 1:
			category = 3;
			prompt = StringCrypt.decrypt("");
			break;
		case 2:
			category = 4;
			prompt = StringCrypt.decrypt("");
			break;
		case 3:
			prompt = StringCrypt.decrypt("");
			category = 5;
			break;
		default:
			break;
		}
		String info;
		if (date.contains(StringCrypt.decrypt(""))) {
			category = 2;
			String holiday = StringCrypt.decrypt("");
			Calendar calendar = Calendar.getInstance();
			// Calendar is lenient, so adding 7 to day 28 of a 30-day month gives day 35, which
			// rolls over to day 5 of the next month.
			calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH) + 7);
			holiday = dateFormat.format(calendar.getTime()) + holiday;
			info = holiday;
		} else {
			info = date + prompt;
		}
		showLoadingDialog(StringCrypt.decrypt(""));
		RequestFactory.buildStringIntLongRequest(info, category, dateId)
				.send(getSelf(), 118, StringCrypt
						.decrypt(""));
	}

	/**
	 * On first use dateList gets a fixed first entry, today and 13 more days, so 15 entries;
	 * setting DAY_OF_MONTH one past the month's end rolls into the next month.
	 */
	protected void prepareDateOptions() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		if (dateList == null) {
			dateList = new ArrayList<>();
		}
		dateList.add(StringCrypt.decrypt(""));
		dateList.add(dateFormat.format(calendar.getTime()));
		for(int i=0;i<13;i++){
			calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH)+1);
			dateList.add(dateFormat.format(calendar.getTime()));
		}
		int size = dateList.size();
		dateOptions = dateList.toArray(new String[size]);

		// The four gift options are built once and kept for later calls.
		if (giftOptions == null) {
			if (giftList == null) {
				giftList = new ArrayList<>();
				giftList.add(StringCrypt.decrypt(""));
				giftList.add(StringCrypt.decrypt(""));
				giftList.add(StringCrypt.decrypt(""));
				giftList.add(StringCrypt.decrypt(""));
			}
			int giftsize = giftList.size();
			giftOptions = giftList.toArray(new String[giftsize]);
		}
	}

	/**
	 * Pages only when the appointment reports isVip, using the last loaded comment's parent id as
	 * the cursor in request 444; otherwise the footer is reset to end loading.
	 */
	public class CommentLoadListener implements OnLoadListener {
		@Override
		public void onLoad() {
			if (appointmentMessage.isVip()) {
				Long id = commentList.get(commentList.size() - 1)
						.getParentId();
				Integer medal = 0;
				RequestFactory.buildAckRequest(
						appointmentMessage.getId().longValue(),
						id, medal, false).send(getSelf(),
						444,
						StringCrypt.decrypt(""));
			} else {
				listView.resetFooter();
			}
		}
	}

	/**
	 * Shared click handler for the header, the bottom bar and the top bar; the cases that read
	 * appointmentMessage assume it has loaded.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.detail_header_replyer_img_ll:

				// Only the partner can open the reply list from the avatars, after the ids, a
				// fixed mode string and the role are saved to preferences.
				if(MyApplication.currentUser != null && MyApplication.currentUser.getUserId().longValue() == appointmentMessage.getPartner().getUserId().longValue()){
					PrefsHelper.putLong(StringCrypt.decrypt(""), appointmentMessage.getId().longValue());
					PrefsHelper.putLong(StringCrypt.decrypt(""), appointmentMessage.getPartner().getUserId().longValue());
					PrefsHelper.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
					PrefsHelper.putInt(StringCrypt.decrypt(""), appointmentMessage.getUserAge().intValue());
					launch(ReplyListActivity.class);
				}
				break;

			case R.id.detail_buttom_cancle_hasgift_reply_btn:
				cancelReply();
				break;

			case R.id.jm_am_detail_cancle_nogift_reply_btn:
				cancelReply();
				break;

			case R.id.jm_am_detail_add_gift_btn:
				EventTracker.trackCouponEvents();
				requestGift();
				break;

			case R.id.detail_buttom_send_btn:
				// While logged in, the input box tag chooses the path: the reply tag sends to
				// replyerUserId and the comment tag posts top-level; a logged-out user goes to
				// login.
				if (isLoggedIn()) {
					if (StringCrypt.decrypt("")
							.equals(commentEdit.getTag())) {
						commentContent = cleanText(commentEdit
								.getText().toString().trim());
						commentEdit.setText("");
						commentEdit.setHint(StringCrypt
								.decrypt(""));
						hideKeyboard();
						switchLayout
								.setOnClickListener(clickListener);
						sendComment();
					} else if (StringCrypt.decrypt("")
							.equals(commentEdit.getTag())) {
						commentContent = cleanText(commentEdit
								.getText().toString().trim());
						commentEdit.setText("");
						commentEdit.setHint(StringCrypt
								.decrypt(""));
						hideKeyboard();
						switchLayout
								.setOnClickListener(clickListener);
						postComment(commentContent);
					}
				} else {
					hideKeyboard();
					switchLayout.setOnClickListener(clickListener);
					goLogin();
				}
				break;

			case R.id.detail_buttom_switch_ll:
				// The panel toggles only when the data config allows it or the viewer is the
				// partner; otherwise a toast chosen by isChargeRequired explains why.
				if (!MyApplication.isDataConfigEnabled()
						&& (appointmentMessage == null
								|| appointmentMessage.getPartner() == null || MyApplication.currentUser == null
								|| appointmentMessage.getPartner().getUserId().longValue() != MyApplication.currentUser.getUserId().longValue())) {
					showToast(MyApplication.userDataConfig.isChargeRequired() ? 
							StringCrypt.decrypt("")
							: StringCrypt.decrypt(""));
					return;
				}
				if (bottomScrollView.isDetailOpen()) {
					bottomScrollView.closeDetail();
				} else {
					bottomScrollView.openDetail();
				}
				break;

			case R.id.detail_header_msg_ll:
				launchWithExtra(DateThemeDetailActivity.class,
						StringCrypt.decrypt(""),
						"" + appointmentMessage.getPlaceId());
				break;

			case R.id.top_main_left_ll:
				// Marks any running download as cancelled before closing the screen.
				if (videoDownloader != null) {
					videoDownloader.cancelled = true;
				}
				hideKeyboard();
				finish();
				break;

			case R.id.top_main_right_ll:
				// Logged-out viewers and non-partners get the visitor options, and the partner
				// gets the owner options.
				if (MyApplication.currentUser == null || MyApplication.currentUser.getUserId().longValue() != appointmentMessage
						.getPartner().getUserId().longValue()) {
					buildOptionsPopup(false).showAsDropDown(topBar.rightLayout);
				} else {
					buildOptionsPopup(true).showAsDropDown(topBar.rightLayout);
				}
				break;

			case R.id.detail_header_head_img:
				openUserHome(appointmentMessage.getPartner().getUserId().longValue());
				break;

			case R.id.detail_header_videoplay_btn:
			case R.id.detail_header_videoup_rl:
				// Toggles playback, with the play button visible only while the video is paused.
				if (videoView != null) {
					if (videoView.isPlaying()) {
						videoView.pause();
						videoPlayBtn.setVisibility(View.VISIBLE);
					} else {
						videoPlayBtn.setVisibility(View.GONE);
						videoView.play();
					}
				}
				break;

			case R.id.detail_header_videodwon_btn:
				// Below API 14 only a version dialog is shown; otherwise the appointment's
				// nickname field is used as the download source, and an empty value shows a toast.
				int sdkVersion = Build.VERSION.SDK_INT;
				if (sdkVersion < 14) {
					showVersionDialog();
				} else {
					if (appointmentMessage == null) {
						showToast(StringCrypt.decrypt(""));
					} else {
						if (appointmentMessage.getNickname() == null
								|| "".equals(appointmentMessage.getNickname())) {
							showToast(StringCrypt.decrypt(""));
							break;
						}
						videoProgress.setVisibility(View.VISIBLE);
						videoStatusText.setVisibility(View.VISIBLE);
						videoDownBtn.setVisibility(View.GONE);
						videoDownloader = new ProgressFileDownloader(uiHandler);
						videoDownloader.loadFile(
								appointmentMessage.getNickname(),
								new ProgressFileDownloader.ProgressDownloadCallback() {
									@Override
									public void onDownloaded(String path) {
										// The callback signals failure with an empty path, which
										// restores the download button; on success the path is
										// kept in videoUrl and played.
										if ("".equals(path)) {
											videoProgress
													.setVisibility(View.GONE);
											videoStatusText
													.setVisibility(View.GONE);
											videoDownBtn
													.setVisibility(View.VISIBLE);
											showToast(StringCrypt
													.decrypt(""));
										} else {
											videoProgress
													.setVisibility(View.GONE);
											videoStatusText
													.setVisibility(View.GONE);
											videoUrl = path;
											if (videoView != null) {
												videoView.setDataSource(path);
												videoView.play();
												videoView.setVisibility(View.VISIBLE);
											}
										}
									}
								});
					}
				}
				break;

			case R.id.detail_header_comments_tx:
				// Uses the same permission check as the switch area, then shows the keyboard and
				// toggles the panel.
				if (!MyApplication.isDataConfigEnabled()
						&& (appointmentMessage == null
								|| appointmentMessage.getPartner() == null || MyApplication.currentUser == null
								|| appointmentMessage.getPartner().getUserId().longValue() != MyApplication.currentUser.getUserId().longValue())) {
					showToast(MyApplication.userDataConfig.isChargeRequired() ? 
							StringCrypt.decrypt("")
							: StringCrypt.decrypt(""));
					return;
				}
				showKeyboard();
				if (bottomScrollView.isDetailOpen()) {
					bottomScrollView.closeDetail();
				} else {
					bottomScrollView.openDetail();
				}
				break;

			case R.id.detail_header_check_all_tx:
				if (isLoggedIn()) {
					PrefsHelper.putLong(StringCrypt.decrypt(""), appointmentMessage.getId().longValue());
					PrefsHelper.putLong(StringCrypt.decrypt(""), appointmentMessage.getPartner().getUserId().longValue());
					PrefsHelper.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
					PrefsHelper.putInt(StringCrypt.decrypt(""), appointmentMessage.getUserAge().intValue());
					launch(ReplyListActivity.class);
				} else {
					goLogin();
				}
				break;
				
			case R.id.detail_header_map_ll:
				// The map opens only when both values are present; they are passed as extras with
				// the address text and a fixed string.
				if (appointmentMessage.getPrice() != null
						&& appointmentMessage.getDistance() != null) {
					Intent intent = new Intent(DetailTestActivitiy.this,
							DateMapActivity.class);
					intent.putExtra(StringCrypt.decrypt(""), appointmentMessage.getPrice());
					intent.putExtra(StringCrypt.decrypt(""), appointmentMessage.getDistance());
					intent.putExtra(StringCrypt.decrypt(""), appointmentMessage.getOccupation());
					intent.putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
					DetailTestActivitiy.this.startActivity(intent);
				}
				break;
			case R.id.dateList_item_date_text_new:
				if (!isLoggedIn()) {
					goLogin();
				} else {
					// The tag set by updateBottomButtons picks between onDateActionClick and the
					// reply list.
					if (StringCrypt.decrypt("").equals(
							dateActionText.getTag())) {
						onDateActionClick();
					} else if (StringCrypt.decrypt("").equals(
							dateActionText.getTag())) {
						PrefsHelper.putLong(StringCrypt.decrypt(""), appointmentMessage.getId().longValue());
						PrefsHelper.putLong(StringCrypt.decrypt(""), appointmentMessage.getPartner().getUserId().longValue());
						PrefsHelper.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
						PrefsHelper.putInt(StringCrypt.decrypt(""), appointmentMessage.getUserAge().intValue());
						launch(ReplyListActivity.class);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Asks for the partner's gift list with code 201, and the response opens showGiftDialog.
	 */
	private void requestGift() {
		showLoadingDialog(StringCrypt.decrypt(""));
		RequestFactory.buildFlagLongRequest(
				appointmentMessage.getPartner().getUserId().longValue())
				.send(getSelf(),
						201, StringCrypt
						.decrypt(""));
	}

	private boolean isLoggedIn() {
		return MyApplication.currentUser != null;
	}

	private void goLogin() {
		IntentUtils.startActivityOrLoginWithRedirect(getSelf(), DetailTestActivitiy.class);
	}

	/**
	 * Your own id opens MeHomeActivity, another id is saved to preferences before
	 * OthersHomeActivity opens, and a logged-out user goes to login.
	 */
	private void openUserHome(long userId) {
		if (isLoggedIn()) {
			if (userId == MyApplication.getCurrentUserId().longValue()) {
				launch(MeHomeActivity.class);
			} else {
				PrefsHelper.putLong(StringCrypt.decrypt(""), userId);
				launch(OthersHomeActivity.class);
			}
		} else {
			goLogin();
		}
	}

	/**
	 * The partner and appointments whose state is 1 get toasts. Otherwise the role decides: 0 with
	 * weight 0 calls requestDetail, 0 with weight 1 and roles 1 to 6 show toasts, and other roles
	 * do nothing.
	 */
	private void onDateActionClick() {
		int userRole = appointmentMessage.getUserAge();
		int state = appointmentMessage.getHeight();

		if (appointmentMessage.getPartner().getUserId().longValue() == MyApplication
				.getCurrentUserId().longValue()) {
			showToast(StringCrypt.decrypt(""));
		} else if (state == 1) {
			showToast(StringCrypt.decrypt(""));
		} else {
			switch (userRole) {
			case 0:
				if (appointmentMessage.getWeight().intValue() == 0){
					requestDetail();
				}else if(appointmentMessage.getWeight().intValue() == 1){
					showToast(StringCrypt.decrypt(""));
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
	}

	/**
	 * Picks the first one that applies: a video address shows its cover and the download button, a
	 * bio image shows a tappable preview, a non-zero category shows its stock picture, and
	 * otherwise a custom picture is chosen by partner id modulo 3; the last two tests cover each
	 * other's cases, so one branch always runs.
	 */
	void loadVideoCover() {
		if (appointmentMessage.getNickname() != null
				&& !"".equals(appointmentMessage.getNickname())) {
			videoDownBtn.setVisibility(View.VISIBLE);
			ImageLoader imageLoader = new ImageLoader(
					appointmentMessage.getVideoCover(),
					appointmentMessage.getVideoCover()
							+ StringCrypt.decrypt(""));
			imageLoader.load(videoBgImg, getWindowManager().getDefaultDisplay().getWidth());
		} else if (!TextUtils.isEmpty(appointmentMessage.getBio())) {
			final String imgUrl = appointmentMessage.getBio();
			ImageLoader imageLoader = new ImageLoader(imgUrl,
					appointmentMessage.getBio());
			imageLoader.load(videoBgImg, MyApplication.screen.screenWidth);
			
			final PicturePreviewDialog dialog = new PicturePreviewDialog(this, null, false);
			
			final List<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();
			MultiPictureBean bean = new MultiPictureBean();
			bean.setUrl(imgUrl);
			pictures.add(bean);
			videoBgImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.setPictures(0, pictures);
					dialog.show();
				}
			});
		} else if (appointmentMessage.getEducation() != null && appointmentMessage.getEducation().intValue() != 0) {
			videoBgImg.setImageResource(MyApplication.categoryPics
					.get(appointmentMessage.getEducation()).intValue());
		} else if (appointmentMessage.getEducation() == null || appointmentMessage.getEducation().intValue() == 0) {
			// For example partner id 10 gives 10 % 3 = 1 and the second custom picture.
			int index = (int) (appointmentMessage.getPartner().getUserId() % 3L);
			videoBgImg.setImageResource(MyApplication.customPics.get(index).intValue());
		}
	}

	public void playVideo(String videoPath) {
		if (videoView != null) {

			// Any exception from the video view is caught and ignored, leaving the cover hidden.
			try {
				videoBgImg.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				videoView.setDataSource(videoPath);
				videoView.play();
			} catch (Exception e) {
			}

		}
	}

	protected void hideKeyboard() {
		// toggleSoftInput flips the keyboard, so it is called only while inputEnabled says the
		// keyboard is shown, and the flag is then cleared.
		if (inputEnabled) {
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(StringCrypt
					.decrypt(""));
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			inputEnabled = false;
		}
	}

	private void showKeyboard() {
		Logger.log("", StringCrypt.decrypt(""));
		// Waits 100 ms so the focus change settles before asking the input method, and sets
		// inputEnabled only when the runnable runs.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						StringCrypt.decrypt(""));
				imm.showSoftInput(commentEdit,
						InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				inputEnabled = true;
			}
		}, 100L);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so onResume reads its reply extra instead of the old one.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputes gift prices on return, for example after the recharge screen has changed the
		// balance.
		if (giftDialog != null && giftDialog.isShowing()) {
			updateGiftPrice();
		}
		// A reply passed through the intent is applied like result 100, then the extra is cleared
		// so the next onResume does not apply it again; appointmentMessage must be loaded by then.
		ReplyData reply = (ReplyData) getIntent().getSerializableExtra(StringCrypt.decrypt(""));
		if(reply != null){
			Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			appointmentMessage.setWeight(Integer.valueOf(1));
			appointmentMessage.setStartTime(Long.valueOf(Long.parseLong(reply.getReply().getId())));
			appointmentMessage.setEndTime(Long.valueOf(reply.getReply().getOwner() == null ? 0L : reply.getReply().getOwner().getTime()));
			appointmentMessage.getReplyData().setUsers(reply.getUsers());
			appointmentMessage.setScore(Double.valueOf(0.0));
			bindReplyers(appointmentMessage.getReplyData().getUsers(),1);
			updateBottomButtons();
			getIntent().putExtra(StringCrypt.decrypt(""), (Serializable)null);
		}
	}

	@Override
	protected void onPause() {
		// Releases the player and closes the keyboard before the activity leaves the foreground.
		if (videoView != null) {
			videoView.release();
		}
		if (inputEnabled) {
			hideKeyboard();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the download once the screen is no longer visible.
		if (videoDownloader != null) {
			videoDownloader.cancelled = true;
		}
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			videoView.release();
		}
		// The preference defaults to true when absent, and it is cleared to false the first time
		// this screen is destroyed.
		if (PrefsHelper.getBoolean(StringCrypt.decrypt(""), true)) {
			PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Turns resultCode into the activity result before closing: 1 gives RESULT_OK, -1 gives
		// 507, and 0 sets nothing.
		if (resultCode == 1) {
			setResult(RESULT_OK);
		} else if (resultCode == -1) {
			setResult(507);
		}
		super.finish();
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Cancels a running download before the base class handles the key.
		if (videoDownloader != null) {
			videoDownloader.cancelled = true;
		}
		return super.handleBackKey(keyCode, event);
	}

	/**
	 * When the header has scrolled away and the viewer may use the panel, it opens at once; while
	 * the header is still visible, its top is recorded and the check is re-posted after 150 ms, so
	 * removeCallbacks leaves only the last scroll's check pending.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Logger.log(StringCrypt.decrypt(""), StringCrypt
					.decrypt(""));
			if (firstVisibleItem > 0
					&& (MyApplication.isDataConfigEnabled()
							|| (appointmentMessage != null
									&& appointmentMessage.getPartner() != null && MyApplication.currentUser != null && appointmentMessage
									.getPartner().getUserId().longValue() == MyApplication.currentUser
									.getUserId().longValue()))) {
				if (!bottomScrollView.isDetailOpen()) {
					bottomScrollView.openDetail();
					Logger.log(StringCrypt.decrypt(""),
							"" + firstVisibleItem);
				}
			} else {
				if (view.getChildAt(0) != null
						&& (MyApplication.isDataConfigEnabled() || (appointmentMessage != null
								&& appointmentMessage.getPartner() != null && MyApplication.currentUser != null && appointmentMessage
								.getPartner().getUserId().longValue() == MyApplication.currentUser
								.getUserId().longValue()))) {
					windowRect = new Rect();
					scrollOffsetY = view.getChildAt(0).getTop();
					Logger.log(StringCrypt.decrypt(""),
							StringCrypt.decrypt("")
									+ scrollOffsetY);
					uiHandler.removeCallbacks(scrollCheckRunnable);
					uiHandler.postDelayed(scrollCheckRunnable, 150L);
				}
			}
		}
	};

	// Opens or closes the bottom panel depending on how far the header has scrolled
	Runnable scrollCheckRunnable = new Runnable() {
		@Override
		public void run() {
			Logger.log(StringCrypt.decrypt(""), scrollOffsetY + "  "
					+ Math.abs(scrollOffsetY)
					+ StringCrypt.decrypt("") + headerView.getMeasuredHeight() / 2);
			// For example an 800 px header with top -450 exceeds 400 and opens the panel, while
			// top -200 closes it unless the keyboard is counted as shown.
			if (Math.abs(scrollOffsetY) > headerView.getMeasuredHeight() / 2) {
				if (!bottomScrollView.isDetailOpen()) {
					Logger.log(StringCrypt.decrypt(""),
							"" + scrollThreshold);
					bottomScrollView.openDetail();
				}
			} else {
				if (bottomScrollView.isDetailOpen() && !inputEnabled) {
					bottomScrollView.closeDetail();
				}
			}
		}
	};
}
