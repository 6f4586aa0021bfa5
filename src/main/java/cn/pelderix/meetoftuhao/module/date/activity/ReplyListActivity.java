/*
 * Shows the paginated replies to one date post, whose id is read from preferences before the first
 * page is requested. Each row in the adapter posts a Message to messageHandler, which opens
 * dialogs or sends network requests tagged with request codes. onResponse dispatches on those
 * codes: 111 replaces the list, 115 appends a page, 114 marks a reply as paid, 117 marks it
 * deleted and 113 only closes the loading dialog. A successful payment also counts against the
 * user's quota, stores conversation flags and sends a Rong IM text message to the reply's author.
 * The shared state that links a row action to its later response is currentReply, currentPosition,
 * replyList and dateId.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.adapter.DateReplyAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.DeductionDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.net2.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.module.date.view.GiftDetailDialog;
import cn.pelderix.meetoftuhao.module.date.view.ReplyVipDialog;

import frame.d.request.JsonResponse;
import frame.cache.PrefsHelper;
import frame.cache.Logger;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约会回复列表界面
 */
public class ReplyListActivity extends BaseActivity implements View.OnClickListener {

	private TopBarView topBar;
	private RefreshListView listView;
	private DateReplyAdapter replyAdapter;
	private ReplyVipDialog replyVipDialog;
	private DateListDialog replyOptionDialog;
	private DeductionDialog deductionDialog;

	/**
	 * Set once by onMainShown. It is sent with every list, payment and option request and also
	 * goes into the IM message extra.
	 */
	private long dateId;
	/**
	 * Both values come from each page response. nextPage is the server's page number plus one, and
	 * loadMoreListener asks for it.
	 */
	private boolean hasMore;
	private int nextPage;

	/**
	 * Set by handler cases 41 and 42 before their request goes out. Responses 114 and 117 write
	 * this reply back at currentPosition, so they rely on replyList still holding the same row at
	 * that index.
	 */
	private ReplyMessage currentReply;
	private int currentPosition;

	/**
	 * Only controls whether an extra tracking event fires after a successful payment.
	 */
	private boolean refreshOnPay = true;

	private View headerView;

	private Button buyVipButton;
	private RelativeLayout buyVipLayout;

	/**
	 * This list is shared with the adapter. A refresh swaps in a new list object and passes it on
	 * through setData, while load-more appends to the existing object.
	 */
	private ArrayList<ReplyMessage> replyList = new ArrayList<ReplyMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no logged-in user, the activity hands off to the start-or-login helper and closes
		// without building its views.
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivityOrLogin(getSelf(), CreateDateActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_date_replylist);
			initTopBar();
			initViews();
			// Must run before requestReplies because that request sends dateId.
			onMainShown();
			requestReplies(1, 111);
		}
	}

	/**
	 * Fills the gift dialog from the goods' image, name and clamped price. The price line is set
	 * only for goods types 1 and 2, so any other type leaves that text as the dialog built it.
	 */
	protected void showGoodsDialog(Goods goods) {
		GiftDetailDialog dialog = new GiftDetailDialog(getSelf(), R.style.Dialog);
		String url = CommonUtils.validatePrefix(goods.getImageUrl());
		dialog.giftImage.setImageURI(Uri.parse(url));
		dialog.giftNameText.setText(goods.getName());
		if (goods.getType() == 1) {
			dialog.giftNumText.setText(StringCrypt.decrypt("") + CommonUtils.clampToLimit(goods.getPrice())
					+ StringCrypt.decrypt(""));
		} else if (goods.getType() == 2) {
			dialog.giftNumText.setText(StringCrypt.decrypt("") + CommonUtils.clampToLimit(goods.getPrice()) + StringCrypt.decrypt(""));
		}
		dialog.show();
	}

	/**
	 * Shows a loading dialog. The server's answer comes back to onResponse under code 117.
	 */
	protected void deleteReply(String replyId) {
		showLoadingDialog(StringCrypt.decrypt(""));
		RequestFactory.buildSimpleIntRequest(replyId, 1).send(getSelf(), 117, StringCrypt.decrypt(""));
	}

	/**
	 * The caller's code is passed back as the request code in onResponse. The handler always uses
	 * 114 and sends null coordinates.
	 */
	protected void payReply(String replyId, long dateId, Double latitude, Double longitude, int code) {
		showLoadingDialog(StringCrypt.decrypt(""));
		RequestFactory.buildLocationRequest(replyId, dateId, latitude, longitude).send(getSelf(), code, StringCrypt.decrypt(""));
	}

	private void initViews() {
		listView = (RefreshListView) findViewById(R.id.yh_reply_list_content_listview);
		buyVipButton = (Button) findViewById(R.id.yh_reply_list_buy_vip_btn);
		buyVipLayout = (RelativeLayout) findViewById(R.id.yh_reply_list_buy_vip_rl);
		bindClickListeners();
		addHeader();
		initListView();
	}

	/**
	 * 根据是否为会员跟新会员广告位视图
	 */
	private void updateVipVisibility() {
		if (MyApplication.isVip()) {
			buyVipLayout.setVisibility(View.GONE);
		} else {
			buyVipLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 初始化并且绑定点击事件
	 */
	private void bindClickListeners() {
		buyVipButton.setOnClickListener(this);

	}

	/**
	 * 约会帖子的视图添加到头部
	 */
	private void addHeader() {
		headerView = getSelf().getLayoutInflater().inflate(R.layout.yh_date_replylist_header, null);
		listView.addHeaderView(headerView);
	}
	/**
	 * 初始化约会帖子的回复列表
	 */

	private void initListView() {
		// Load-more starts disabled. finishRefresh turns it on only after a response says more
		// pages exist.
		listView.setHeaderRefreshing();
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);

		// The adapter receives messageHandler, which is how row taps arrive as messages 34, 35,
		// 41, 42 and 43.
		replyAdapter = new DateReplyAdapter(messageHandler, getSelf(), replyList);
		listView.setAdapter(replyAdapter);
	}

	/**
	 * Page 1 with code 111 is a full refresh. nextPage with code 115 is an append.
	 */
	private void requestReplies(int page, int code) {
		RequestFactory.buildLongIntRequest(dateId, page).send(getSelf(), code);
	}

	private void initTopBar() {
		topBar = new TopBarView(getSelf(), findViewById(R.id.yh_reply_list_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.rightLayout.setVisibility(View.GONE);
		topBar.leftLayout.setOnClickListener(this);
		topBar.titleText.setText(StringCrypt.decrypt(""));
	}

	/**
	 * notifyDataSetChanged is enough here because new items were added to the list object the
	 * adapter already holds. The load listener is re-armed only while the server reports more
	 * pages.
	 */
	private void finishLoadMore() {
		replyAdapter.notifyDataSetChanged();
		listView.finishLoadMore();
		if (hasMore) {
			listView.setOnLoadListener(loadMoreListener);
		} else {
			listView.setCanLoadMore(false);
		}
	}

	/**
	 * setData is required because a refresh replaced the replyList reference. Refresh is
	 * re-enabled after the header is reset.
	 */
	private void finishRefresh() {
		replyAdapter.setData(replyList);
		listView.resetHeader();
		if (hasMore) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}

	void onMainShown() {
		// Reads the date post id from preferences. Every request in this screen depends on it.
		dateId = PrefsHelper.getLong2(StringCrypt.decrypt(""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// VIP status may have changed in VipActivity. An open deduction dialog is recomputed so
		// the balance check uses the user's current balance.
		updateVipVisibility();
		if (deductionDialog != null && deductionDialog.isShowing()) {
			refreshDeductionDialog();
		}
	}

	/**
	 * deductiblePrice is the clamped reply price, maxDeductible is the formatted price truncated
	 * to a whole number, and payAmount is what the user pays after the chosen option.
	 */
	long deductiblePrice;
	long maxDeductible;
	long payAmount;
	private long deductionAmount;
	private ConcurrentHashMap<String, Object> conversationExtras;

	/**
	 * Recomputes the figures from currentReply and resets payAmount to the full amount. It then
	 * re-applies whichever option the checkbox tag holds. The description shows the deductible
	 * amount times ten next to the amount itself.
	 */
	private void refreshDeductionDialog() {
		deductiblePrice = CommonUtils.clampToLimit(currentReply.getPrice());
		// The price is formatted, parsed back and truncated. For example, a formatted "30.00"
		// gives 30.
		maxDeductible = (long) Double.parseDouble(CommonUtils.formatDecimal(currentReply.getPrice().doubleValue()));
		deductionDialog.descText.setText(CommonUtils.getFormattedString(getSelf(), new String[]{deductiblePrice * 10 + "", deductiblePrice + ""},
				R.string.reply_date_deductible_desc));
		payAmount = maxDeductible;
		deductionDialog.numText.setText(CommonUtils.getFormattedString(getSelf(), new String[]{maxDeductible + ""}, R.string.agree_date_novip_num));
		selectDeductionOption(deductionDialog.boxImage.getTag());
	}

	/**
	 * The checkbox tag picks the option. One option pays the full maxDeductible with no deduction.
	 * The other subtracts deductiblePrice: with max 30 and deductible 5 the user pays 25 and
	 * deductionAmount is 5. A tag matching neither option keeps the payAmount set earlier.
	 */
	private void selectDeductionOption(Object tag) {
		String choice = (String) tag;
		if (TextUtils.equals(choice, StringCrypt.decrypt(""))) {
			payAmount = maxDeductible;
			deductionAmount = 0;
			deductionDialog.boxImage.setImageResource(R.drawable.deduction_box);
			deductionDialog.amountText.setText(payAmount + StringCrypt.decrypt(""));
		} else if (TextUtils.equals(choice, StringCrypt.decrypt(""))) {
			payAmount = maxDeductible - deductiblePrice;
			deductionAmount = deductiblePrice;
			deductionDialog.boxImage.setImageResource(R.drawable.deduction_box_selct);
			deductionDialog.amountText.setText(payAmount + StringCrypt.decrypt(""));
		}
		deductionDialog.amountText.setText(payAmount + StringCrypt.decrypt(""));
		// The balance is truncated the same way before it is compared. A balance of 20 against a
		// payAmount of 25 shows the recharge area and gives the confirm button the recharge text
		// and tag. Otherwise the button gets the pay text and tag.
		if ((long) Double.parseDouble(CommonUtils.formatDecimal(MyApplication.currentUser.getBalance().doubleValue())) < payAmount) {
			deductionDialog.rechargeLayout.setVisibility(View.VISIBLE);
			deductionDialog.confirmButton.setText(StringCrypt.decrypt(""));
			deductionDialog.confirmButton.setTag(StringCrypt.decrypt(""));
		} else {
			deductionDialog.rechargeLayout.setVisibility(View.GONE);
			deductionDialog.confirmButton.setText(StringCrypt.decrypt(""));
			deductionDialog.confirmButton.setTag(StringCrypt.decrypt(""));
		}
	}

	/**
	 * The option dialog's listeners run later, so the reply they act on is kept in this field
	 * rather than taken from the message.
	 */
	private ReplyMessage pendingReply;

	private Handler messageHandler = new Handler() {
		@Override
		@SuppressLint("ResourceAsColor") public void handleMessage(Message msg) {
			switch (msg.what) {
			case 33:
				if (deductionDialog != null && deductionDialog.isShowing()) {
				}
				break;
			case 34:
				// Opens the two-option dialog. The first option shows a toast and sends a request
				// with code 112. The second shows loading and sends code 113, whose response only
				// dismisses that loading dialog.
				pendingReply = (ReplyMessage) msg.obj;
				replyOptionDialog = new DateListDialog(ReplyListActivity.this, R.style.Dialog);
				replyOptionDialog.setCustomText(StringCrypt.decrypt(""));
				replyOptionDialog.showCustom2(StringCrypt.decrypt(""));
				replyOptionDialog.setCustomListener(new DateListDialog.OnCustomListener() {
					@Override public void onCustomSelected() {
						showToast2(StringCrypt.decrypt(""));
						replyAdapter.notifyDataSetChanged();
						RequestFactory.buildStringLongRequest(pendingReply.getReplyId(), dateId).send(getSelf(), 112,
								StringCrypt.decrypt(""));

					}
				});
				replyOptionDialog.setCustom2Listener(new DateListDialog.OnCustom2Listener() {
					@Override public void onCustom2Selected() {
						showLoadingDialog(StringCrypt.decrypt(""));
						RequestFactory.buildQueryRequest(pendingReply.getReplyId(), dateId).send(getSelf(), 113,
								StringCrypt.decrypt(""));
					}
				});
				replyOptionDialog.show();
				break;
			case 35:
				currentReply = (ReplyMessage) msg.obj;
				// Opens an IM private chat with the reply's author, using their user id and
				// nickname.
				RongIM.getInstance().startPrivateChat(getSelf(), currentReply.getUser().getUserId() + "", currentReply.getUser().getNickname());
				break;
			case 41:
				EventTracker.trackOptionEvent(1);
				currentReply = (ReplyMessage) msg.obj;
				currentPosition = msg.arg1;
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + MyApplication.userDataConfig.getLimit() + StringCrypt.decrypt("") + MyApplication.userDataConfig.getUsed());

				// A limit of -1 skips the quota check entirely. Otherwise, once used reaches the
				// limit the VIP page opens instead of paying: with limit 3 and used 3, no payment
				// request is sent.
				if (MyApplication.userDataConfig.getLimit() == -1) {
					payReply(currentReply.getReplyId(), dateId, null, null, 114);
				} else {
					if (MyApplication.userDataConfig.getUsed() >= MyApplication.userDataConfig.getLimit()) {
						launchWithClass(VipActivity.class, StringCrypt.decrypt(""), ReplyListActivity.class);
						return;
					} else {
						payReply(currentReply.getReplyId(), dateId, null, null, 114);
					}
				}
				break;
			case 42:
				// Remembers the row so that response 117 can mark it deleted at the same position.
				currentReply = (ReplyMessage) msg.obj;
				currentPosition = msg.arg1;
				EventTracker.trackBlockEvents();
				deleteReply(currentReply.getReplyId());
				break;
			case 43:
				ReplyMessage reply = (ReplyMessage) msg.obj;
				// Shows the gift details attached to this reply.
				showGoodsDialog(reply.getGoods());
				break;
			}
		}
	};

	/**
	 * Ends any running load-more before refreshing. With no network, the header reset is posted
	 * 200 ms later and a centered toast explains why.
	 */
	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		@Override public void onRefresh() {
			showMessage(StringCrypt.decrypt(""));
			listView.finishLoadMore();
			if (NetworkUtils.isNetworkAvailable(getSelf())) {
				requestReplies(1, 111);
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override public void run() {
						Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
						listView.resetHeader();
					}
				}, 200);
				showToastCentered(StringCrypt.decrypt(""));
			}
		}
	};

	/**
	 * Resets the header so a refresh and a load-more are not shown together. With network it
	 * requests nextPage under code 115.
	 */
	RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
		@Override public void onLoadMore() {
			showMessage(StringCrypt.decrypt(""));
			listView.resetHeader();
			if (NetworkUtils.isNetworkAvailable(getSelf())) {
				requestReplies(nextPage, 115);
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override public void run() {
						listView.finishLoadMore();
					}
				}, 200);
				showToastCentered(StringCrypt.decrypt(""));
			}
		}
	};
	@Override
	public void onResponse(JsonResponse jsonResponse, int requestCode) {
		JSONObject json = jsonResponse.getJson();
		switch (requestCode) {
		case 111:
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				replyList.clear();
				// The parsed list replaces replyList. finishRefresh then gives the adapter the new
				// reference.
				replyList = ResponseParser.parseReplyMessages(jsonResponse.getJson());
				hasMore = json.optBoolean(StringCrypt.decrypt(""));
				// For example, a response reporting page 1 sets nextPage to 2.
				nextPage = json.optInt(StringCrypt.decrypt("")) + 1;
				finishRefresh();
			} else {
				showToast2(json.optString(StringCrypt.decrypt("")));
				listView.resetHeader();
			}
			break;
		case 115:
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				ArrayList<ReplyMessage> temp = ResponseParser.parseReplyMessages(jsonResponse.getJson());
				// Appended to the same list object the adapter holds. finishLoadMore only needs to
				// notify the adapter.
				replyList.addAll(temp);
				hasMore = json.optBoolean(StringCrypt.decrypt(""));
				nextPage = json.optInt(StringCrypt.decrypt("")) + 1;
				finishLoadMore();
			} else {
				showToast2(json.optString(StringCrypt.decrypt("")));
			}
			break;
		case 114:
			dismissDialog();
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				EventTracker.trackReportEvents();
				showToast2(StringCrypt.decrypt(""));
				// Status 1 marks the reply as paid. The row at currentPosition is replaced and the
				// adapter is reset so it redraws.
				currentReply.setStatus(1);
				replyList.set(currentPosition, currentReply);
				replyAdapter.setData(replyList);
				if (deductionDialog != null && deductionDialog.isShowing()) {
					deductionDialog.dismiss();
				}
				// Keeps the local quota count in step with the check in case 41. With limit 3 and
				// used 2, used becomes 3 and the next tap opens the VIP page.
				if (MyApplication.userDataConfig.getLimit() != -1) {
					MyApplication.userDataConfig.setUsed(MyApplication.userDataConfig.getUsed() + 1);
				}
				if (refreshOnPay) {
					EventTracker.trackSimpleEvent();
				}
				/** 更新用户当前位置 **/
				MyApplication.updateLocation(json.optDouble(StringCrypt.decrypt("")), json.optDouble(StringCrypt.decrypt("")));
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + MyApplication.userDataConfig.getLimit() + StringCrypt.decrypt("") + MyApplication.userDataConfig.getUsed());
				// Loads the stored conversation settings for the reply's author. A null result
				// becomes an empty map so the lookups below can run.
				conversationExtras = RongMessageHelper.loadSettings(currentReply.getUser().getUserId() + "");
				if (conversationExtras == null) {
					conversationExtras = new ConcurrentHashMap<String, Object>();
				}
				// Which flag value is saved depends on the two stored entries. Both branches
				// record the conversation with the same booleans and the dateId.
				if (!TextUtils.equals((String) conversationExtras.get(StringCrypt.decrypt("")), StringCrypt.decrypt("")) && !TextUtils.equals((String) conversationExtras.get(StringCrypt.decrypt("")), StringCrypt.decrypt(""))) {
					RongMessageHelper.saveSettingsFlags(currentReply.getUser().getUserId() + "", StringCrypt.decrypt(""), false, true, dateId + "");
				} else {
					RongMessageHelper.saveSettingsFlags(currentReply.getUser().getUserId() + "", null, false, true, dateId + "");
				}
				/** 发送融云消息 **/
				sendReplyMessage(currentReply);
			} else {
				showToast2(json.optString(StringCrypt.decrypt("")));
			}
			break;
		case 113:
			dismissDialog();
			break;
		case 117:
			dismissDialog();
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				if (replyVipDialog != null && replyVipDialog.isShowing()) {
					replyVipDialog.dismiss();
				}
				// Status 8 marks the reply as deleted. The VIP dialog is closed first if it is
				// showing.
				currentReply.setStatus(8);
				replyList.set(currentPosition, currentReply);
				replyAdapter.setData(replyList);
			} else {
				showToast2(json.optString(StringCrypt.decrypt("")));
			}
			break;
		default:
			break;
		}
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Adapter resources are released on pause and again on destroy, and any exception is ignored
	 * so the lifecycle call still completes.
	 */
	@Override protected void onPause() {
		try {
			DateReplyAdapter.release();
		} catch (Exception e) {}
		super.onPause();
	}

	@Override protected void onDestroy() {
		try {
			DateReplyAdapter.release();
		} catch (Exception e) {}
		super.onDestroy();
	}

	/**
	 * Handles the top bar's back area, the cancel button of the VIP dialog, and the buy-VIP
	 * button, which opens VipActivity.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_main_left_ll:
			finish();
			break;
		/** 会员对话框的取消按钮 **/
		case R.id.yh_confirm_reply_vip_left_btn:
			if (replyVipDialog != null && replyVipDialog.isShowing()) {
				replyVipDialog.dismiss();
			}
			break;
		case R.id.yh_reply_list_buy_vip_btn:
			launchWithClass(VipActivity.class, StringCrypt.decrypt(""), ReplyListActivity.class);
			break;
		}
	}
	/**
	 * Sends a private IM text whose extra is the JSON from buildExtraJson, so the receiver gets
	 * the dateId. Neither send callback acts on the result.
	 */
	protected void sendReplyMessage(ReplyMessage reply) {
		TextMessage rongMessage = TextMessage.obtain(StringCrypt.decrypt(""));
		rongMessage.setExtra(buildExtraJson());
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, reply.getUser().getUserId() + "", rongMessage, null, null, new RongIMClient.SendMessageCallback() {
			@Override public void onSuccess(Object o) {
				handleSuccess((Integer) o);
			}
			public void handleSuccess(Integer o) {
			}
			@Override public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
			}
		}, null);
	}
	/**
	 * 创建rong消息扩展的json
	 */
	private String buildExtraJson() {
		// Builds two entries, one of them the dateId as a string. A JSONException is only printed,
		// and whatever was added up to that point is returned.
		JSONObject json = new JSONObject();
		try {
			json.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			json.put(StringCrypt.decrypt(""), dateId + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
