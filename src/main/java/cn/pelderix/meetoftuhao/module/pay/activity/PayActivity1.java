/*
 * Runs a payment screen for a PayTag taken from the launching intent: a header with title,
 * quantity and price, an expandable list of payment groups, and a footer link to the terms.
 * Picking a group posts a code to uiHandler, which calls requestPay; that locks the list, sends an
 * order request, and the reply comes back to onResponse under the same request code. onResponse
 * then starts the WeChat SDK, the AlipayHelper flow, an embedded page or a toast, and
 * restoreAdapter unlocks the list. Payment outcomes arrive as broadcasts at payReceiver, which
 * records analytics and then sends request 888 or 666. Those replies lead on to PhoneBoundActivity
 * or back to MyApplication.restartClass. The receiver is registered in onCreate and must be
 * unregistered in onDestroy.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.config.Config;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.HintInfo;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.module.agoracall.download.PluginInstaller;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.PhoneBoundDialog;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.PaymentExpandableAdapter;
import cn.pelderix.meetoftuhao.module.pay.model.PaymentGroup;
import cn.pelderix.meetoftuhao.module.pay.model.PaymentOption;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;
import cn.pelderix.meetoftuhao.module.pay.view.PayChoiceDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayErrorDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsEvents;
import frame.analytics.AnalyticsManager;
import frame.analytics.service.MyBackService;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back row, terms text and prepaid button, and as the
 * group-click listener for the payment list.
 */
public class PayActivity1 extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener {
	/**
	 * Both actions are registered in payReceiver's filter and broadcast from onResponse for
	 * request codes 212, 311 and 312.
	 */
	public static final String ACTION_PAY_RESULT = StringCrypt.decrypt("");
	public static final String ACTION_PAY_FINISH = StringCrypt.decrypt("");
	/**
	 * Set to 1 for request code 311 and to 2 for the other codes in that branch.
	 */
	public static final String EXTRA_PAY_TYPE = StringCrypt.decrypt("");

	private PayTag payTag; // 支付参数
	/**
	 * Read from the intent with a default of 0; only the values 1 and 2 pick the extra analytics
	 * calls in requestPay and payReceiver, and any other value skips them.
	 */
	private int payMode;

	private LinearLayout backLayout;

	private LinearLayout prepaidLayout;
	private EditText prepaidEdit;
	private TextView prepaidButton;

	private LinearLayout activityDescLayout;
	private TextView activityDetailText;
	private TextView payTitleText;
	private TextView payNumText;
	private TextView payPriceText;

	private TextView termsText;

	private AnimatedExpandableListView payListView;
	private PaymentExpandableAdapter payAdapter;
	private PayChoiceDialog promptDialog;
	private DatePromptDialog waitDialog;

	/**
	 * Filled from a 111 reply and passed to AlipayHelper.pay2 or built into an embedded page URL.
	 */
	private String payPageUrl;
	/**
	 * Stored from 111 and 112 replies; payReceiver reports an order only when this field is
	 * non-empty.
	 */
	private String orderNo;
	/**
	 * Created once in initIntentData and refilled field by field from each usable 112 reply before
	 * it is sent.
	 */
	private PayReq wxPayReq;

	private IWXAPI wxApi;

	/**
	 * Serves both as the handler code that shows the wait dialog and as the request code sent from
	 * that dialog's confirm, so the reply lands in onResponse under case 212.
	 */
	private final int messageCode = 212;
	/**
	 * Minimum gap in milliseconds between two accepted payment requests, checked in requestPay.
	 */
	private final int clickIntervalMs = 1500;
	/**
	 * Starts at 0 so the first click passes the throttle, since now minus 0 is far above 1500.
	 */
	private long lastClickTime = 0L;
	/**
	 * Taken from the 888 reply and passed to PhoneBoundActivity when the 777 reply is handled.
	 */
	private int rewardAmount;
	/**
	 * The adapter is built over this same list object, so buildPayList clears and refills it in
	 * place and then only needs notifyDataSetChanged.
	 */
	private List<PaymentGroup> payItems = new ArrayList<PaymentGroup>();
	/**
	 * Stays null until a 110 reply brings a non-empty hint; buildPayList and the 888 dialog read
	 * it.
	 */
	private String payHint = null;
	private boolean autoPay;

	/**
	 * Dispatches UI work by message code: 111 and 112 come from onGroupClick, 212 is posted after
	 * a WeChat order, 888 after a failed 888 request, and 114 and 115 expect msg.obj to hold a
	 * BankCard or a RechangeCard.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Shows msg.obj as a toast only when it is a non-empty string.
				case 444:
					String message = (String) msg.obj;
					if( !TextUtils.isEmpty(message)){
						showToast2(message);
					}
					break;
				// Posted from the 112 branch of onResponse with a 1500 ms delay and the reply
				// message in obj.
				case messageCode:
					StringCrypt.decrypt("");
					String message1 =  (String) msg.obj;
					// The dialog is built once and reused, but the listener below is replaced on
					// every message, so confirm sends the latest message1.
					if (waitDialog == null) {
						waitDialog = new DatePromptDialog(PayActivity1.this, R.style.Dialog);
						waitDialog.setCancelable(false);
						waitDialog.setTitle(StringCrypt.decrypt(""));
						waitDialog.cancelButton.setText(StringCrypt.decrypt(""));
						waitDialog.confirmButton.setText(StringCrypt.decrypt(""));
						waitDialog.confirmButton.setTag(StringCrypt.decrypt(""));
					}
					waitDialog.setListener(new DatePromptDialog.OnConfirmListener() {
						@Override
						public void onConfirmed() {
							showLoadingDialog(null);
							// Uses messageCode as the request code, so the reply is handled by
							// case 212 in onResponse.
							RequestFactory.buildPairCommand2(StringCrypt.decrypt(""),message1).send(getSelf(),messageCode);
						}
					});
					waitDialog.show();
					break;
				case 111:
					// The string comparison chooses between the fixed code 4 with operation 1 and
					// the channel code from getPayCode(1) with operation -1; request code 111
					// routes the reply to the matching case.
					if(StringCrypt.decrypt("").equals(StringCrypt.decrypt(""))){
						requestPay(4, null,1,111);

					}else {
						requestPay(getPayCode(1), null,-1,111);
					}
					break;
				case 112: 
					// Same choice as code 111, but for the second channel: operation 2, or
					// getPayCode(2).
					if(StringCrypt.decrypt("").equals(StringCrypt.decrypt(""))){
						requestPay(4, null,2,112);
					}else {
						requestPay(getPayCode(2), null,-1,112);
					}
					break;
				case 114: 
					// Card payments always send pay code 4; the operation argument tells them
					// apart, 3 for a bank card and 4 for a recharge card.
					BankCard card = (BankCard) msg.obj;
					requestPay(4, card,3,114);
					break;
				case 115: 
					RechangeCard rechangeCard = (RechangeCard) msg.obj;
					requestPay(4, rechangeCard,4,115);
					break;
				case 888: 
					// The message is fixed when the dialog is first built, so a payHint that
					// arrives later does not change a dialog already created.
					if (promptDialog == null) {
						promptDialog = new PayChoiceDialog(PayActivity1.this, R.style.Dialog);
						promptDialog.setMessage(StringCrypt.decrypt("") + 
								(payTag.getPayType().equals(StringCrypt.decrypt("")) ? "" : 
									StringCrypt.decrypt("") + (TextUtils.isEmpty(payHint) ? 
									"" : payHint) + StringCrypt.decrypt("")));
						promptDialog.setListener(new PayChoiceDialog.PayChoiceListener() {
							@Override
							public void onConfirm() {
								showLoadingDialog(null);
								// Confirm asks for the status with request code 666 and cancel
								// with 777; onResponse returns to the previous screen for 666 and
								// moves to PhoneBoundActivity for 777.
								RequestFactory.buildStatusRequest(payTag.getStatusId(), 
										0).send(getSelf(), 666, StringCrypt.decrypt(""));
							}

							@Override
							public void onCancel() {
								showLoadingDialog(null);
								RequestFactory.buildStatusRequest(payTag.getStatusId(), 
										0).send(getSelf(), 777, StringCrypt.decrypt(""));
							}
						});
					}
					promptDialog.show();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Called once from onCreate; unregistPayReceiver in onDestroy must stay paired with it.
	 */
	private void registerPayReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_PAY_RESULT);
		filter.addAction(ACTION_PAY_FINISH);
		// From API 33 the flag form is used with RECEIVER_NOT_EXPORTED, so the receiver accepts
		// only broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payReceiver, filter);
		}
	}

	/**
	 * Handles two actions: a payment result, which logs analytics and moves on to a status
	 * request, and a payment finish, which reports the order to the server.
	 */
	private BroadcastReceiver payReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(StringCrypt.decrypt(""))) {
				// The result extra defaults to -1; only 1 and 2 record a counted event, with
				// detail 2 and 3, and other values skip it.
				int payResult = intent.getIntExtra(StringCrypt.decrypt(""), -1);
				switch (payResult) {
					case 1:
						EventTracker.trackCountedEventDetailed(payTag.getPrice(), 2);
						break;
					case 2:
						EventTracker.trackCountedEventDetailed(payTag.getPrice(), 3);
						break;
				}

				// Notifies MyBackService with an action, a label and the price before the status
				// check starts.
				startService(new Intent(PayActivity1.this, MyBackService.class)
						.setAction(StringCrypt.decrypt(""))
						.putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt(""))
						.putExtra(StringCrypt.decrypt(""), payTag.getPrice()));
				AnalyticsManager.startBackService(MyApplication.currentUser, MyApplication.isOnline);

				// With no stored value under this key, request 888 is sent first and its reply
				// stores a message or shows the retry dialog; otherwise status request 666 goes
				// straight out behind a loading dialog.
				if (TextUtils.isEmpty(PrefsHelper.getString3(StringCrypt.decrypt("")))) {
					RequestFactory.buildEmptyRequest3().send(getSelf(), 888);
				} else {
					showLoadingDialog(null);
					RequestFactory.buildStatusRequest(payTag.getStatusId(), 
							0).send(getSelf(), 666, StringCrypt.decrypt(""));
				}

               if(payTag.getPayType().equals(StringCrypt.decrypt(""))){
				   EventTracker.trackPaidEventWithMap(payTag.getPrice());
				   EventTracker.trackEventWithMapE(payTag.getPayNum());
				   // Stays empty when the price is null or cannot be parsed, and the tracking
				   // calls below then get an empty string.
				   String numStr = "";
				   if (payTag.getPrice()!=null) {
					   numStr= toIntString(payTag.getPrice());
				   }


				   if( payMode == 1){
					   PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
					   AnalyticsEvents.trackEvent38();
					   AnalyticsEvents.trackTextEvent1(numStr);
				   }else if (payMode == 2){
					   PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
					   AnalyticsEvents.trackEvent40();
					   AnalyticsEvents.trackTextEvent2(numStr);
				   }
			   }else {
				   // For the other pay type, three preference flags are set and, when the plugin
				   // loadState is 0, an install is started.
				   EventTracker.trackEventWithMapC(payTag.getPrice());
				   EventTracker.trackMapPutOnly(payTag.getPrice());
				   PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
				   PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
				   PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);

					if (PluginInstaller.getInstance().loadState == 0) {
						PluginInstaller.getInstance().installIfMissing(StringCrypt.decrypt(""),StringCrypt.decrypt(""));
					}
					// Inserts an information message into a customer-service conversation and pins
					// that conversation to the top.
					InformationNotificationMessage informationMessage=InformationNotificationMessage.obtain(StringCrypt.decrypt(""));
					RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE,
						StringCrypt.decrypt(""),StringCrypt.decrypt(""),informationMessage,null);
					RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE,StringCrypt.decrypt(""),true,null);

				}
				// Closes a wait dialog left open from the WeChat branch, since the result has now
				// arrived.
				dismissWaitDialog();
			} else if (action.equals(StringCrypt.decrypt(""))) {
				// The extras default to -1, null, null and false when absent.
				int payType = intent.getIntExtra(StringCrypt.decrypt(""), -1);
				String orderNo = intent.getStringExtra(StringCrypt.decrypt(""));
				String currency = intent.getStringExtra(StringCrypt.decrypt(""));
				boolean success = intent.getBooleanExtra(StringCrypt.decrypt(""), false);
				// The local orderNo shadows the field, so PayActivity1.this.orderNo is the order
				// stored from the 111 or 112 reply and orderNo is the one from the intent.
				if (!StringCrypt.decrypt("").equals(StringCrypt.decrypt("")) && !TextUtils.isEmpty(
					PayActivity1.this.orderNo)) {
					RequestFactory.buildQuintRequest(payType, PayActivity1.this.orderNo, orderNo,
						currency, success).send(getSelf(), 0, StringCrypt.decrypt(""));
				}
				dismissWaitDialog();
			}
		}
	};

	/**
	 * Truncates toward zero, so "12.9" gives "12" and "-3.5" gives "-3"; non-numeric text gives
	 * "", and values beyond int range saturate, so "1e12" gives "2147483647". The caller checks
	 * for null, because parseDouble(null) throws NullPointerException, which this catch does not
	 * handle.
	 */
	private String toIntString(String num) {
		String value ="";
		try{
			value= String.valueOf((int) Double.parseDouble(num));//转换成整型
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return value;
	}

	private void unregistPayReceiver() {
		unregisterReceiver(payReceiver);
	}

	/**
	 * waitDialog is created lazily in uiHandler, so it can still be null here.
	 */
	private void dismissWaitDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initIntentData, which calls registerApp on wxApi.
		wxApi = WXAPIFactory.createWXAPI(this, null);
		setContentView(R.layout.yh_pay_main);

		EventTracker.trackDateSimpleEventsAlt();

		initIntentData();
		// Views are looked up before fillPayInfo and buildPayList write into them.
		initViews();

		fillPayInfo();
		
		// The first list shows both wallet groups when allowed and uses the null hint; the 87
		// reply in onMainShown can then narrow it.
		buildPayList(true, true, payHint);

		// Registered before any request is sent, so no result broadcast arrives before the
		// receiver is in place.
		registerPayReceiver();

		AnalyticsEvents.trackEvent42();

		onMainShown();
	}

	private void onMainShown() {
		// The 87 reply says which wallet groups to show; the 110 request for a hint is sent only
		// for the pay type that does not match the string check.
		RequestFactory.buildEmptyRequest8().send(getSelf(), 87);

		if (!payTag.getPayType().equals(StringCrypt.decrypt(""))) {
			RequestFactory.buildIntPairCommand(10, 6).send(getSelf(), 110, StringCrypt.decrypt(""));
		}
	}

	private void initIntentData() {
		// The intent must carry a PayTag, because nearly every later method dereferences payTag
		// without a null check.
		payTag = (PayTag) getIntent().getSerializableExtra(StringCrypt.decrypt(""));
		payMode = getIntent().getIntExtra(StringCrypt.decrypt(""), 0);
		wxPayReq = new PayReq();
		wxApi.registerApp("");
		autoPay = getIntent().getBooleanExtra(StringCrypt.decrypt(""), false);
		if (autoPay) {
			EventTracker.trackEventWithTag(payTag.getPrice());
		}
	}

	/**
	 * The dialog cannot be cancelled, so retry is the only way forward; it sends status request
	 * 777, whose reply opens PhoneBoundActivity and finishes this screen.
	 */
	private void showRetryDialog(String msg) {
		PhoneBoundDialog dialog = new PhoneBoundDialog(getSelf());
		dialog.setMessage(msg);
		dialog.setListener(new PhoneBoundDialog.PhoneBoundListener() {

			@Override
			public void onRetry() {
				showLoadingDialog(null);
				RequestFactory.buildStatusRequest(payTag.getStatusId(), 
						0).send(getSelf(), 777, StringCrypt.decrypt(""));
			}
		});
		dialog.show();
		dialog.setCancelable(false);
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_pay_main_back_ly);

		payListView = (AnimatedExpandableListView) findViewById(R.id.yh_pay_main_yypay_lv);

		// The header and footer are inflated without a parent and added to the list here, before
		// buildPayList sets the adapter, which older ListView versions require.
		View headerView = getLayoutInflater().inflate(R.layout.yh_pay_main_header, null);
		prepaidLayout = (LinearLayout) headerView.findViewById(R.id.yh_pay_main_prepaid_ly);
		prepaidEdit = (EditText) headerView.findViewById(R.id.yh_pay_main_prepaid_edt);
		prepaidButton = (TextView) headerView.findViewById(R.id.yh_pay_main_prepaid_tx);
		activityDescLayout = (LinearLayout) headerView.findViewById(R.id.yh_pay_main_activity_desc_ly);
		activityDetailText = (TextView) headerView.findViewById(R.id.yh_pay_main_activity_detail_desc_tx);
		payTitleText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_title_tx);
		payNumText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_num_tx);
		payPriceText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_price_tx);
		View footerView = getLayoutInflater().inflate(R.layout.yh_pay_main_footer, null);
		termsText = (TextView) footerView.findViewById(R.id.yh_pay_main_terms_tx);
		payListView.addHeaderView(headerView);
		payListView.addFooterView(footerView);

		backLayout.setOnClickListener(this);
		prepaidButton.setOnClickListener(this);
		termsText.setOnClickListener(this);
	}

	private void fillPayInfo() {
		// The target user saved by requestPay under a key with the current user's id is restored
		// into the prepaid field.
		if (payTag.getPrepaid() != null && payTag.getPrepaid()) {
			prepaidLayout.setVisibility(View.VISIBLE);
			String sendUser = PrefsHelper.getString3(StringCrypt.decrypt("") + MyApplication.currentUser.getUserId());
			if (!TextUtils.isEmpty(sendUser)) {
				prepaidEdit.setText(sendUser);
			}
		} else {
			prepaidLayout.setVisibility(View.GONE);
		}

		// The activity description is shown only for non-prepaid tags with a non-empty
		// description.
		if (!TextUtils.isEmpty(payTag.getActivityDesc()) && !payTag.getPrepaid()) {
			activityDescLayout.setVisibility(View.VISIBLE);
			activityDetailText.setText(payTag.getActivityDesc());
		} else {
			activityDescLayout.setVisibility(View.GONE);
		}

		if (payTag.getPayType().equals(StringCrypt.decrypt(""))) {
			payTitleText.setText(StringCrypt.decrypt(""));
		} else {
			payTitleText.setText(StringCrypt.decrypt(""));
		}
		payNumText.setText(payTag.getPayNum());
		payPriceText.setText(StringCrypt.decrypt("") + payTag.getPrice());
	}

	/**
	 * Builds the group order from the flags. WeChat is added first, and only if the app is
	 * installed. The group with the Alipay icon goes to index 0 when a hint exists and to the end
	 * otherwise. With both shown, that gives [alipay, wechat] with a hint and [wechat, alipay]
	 * without one. The two card groups of type 2 are added last, after a string check.
	 */
	private void buildPayList(boolean showWechat, boolean showAli, String hint) {
		payItems.clear();

		if (showWechat && wxApi.isWXAppInstalled()) {
			payItems.add(new PaymentGroup(1, 
					StringCrypt.decrypt(""), R.drawable.member_icon_wechat, StringCrypt.decrypt("")));
		}

		if (showAli) {
			PaymentGroup aliItem = new PaymentGroup(1, 
					StringCrypt.decrypt(""), R.drawable.member_icon_alipay, 
					StringCrypt.decrypt(""));
			if (!TextUtils.isEmpty(hint)) {
				aliItem.setSubtitle(payTag.getPayType().equals(StringCrypt.decrypt("")) ? StringCrypt.decrypt("") : 
					StringCrypt.decrypt("") + hint + StringCrypt.decrypt(""));
				payItems.add(0, aliItem);
			} else {
				payItems.add(aliItem);
			}
		}

		if (StringCrypt.decrypt("").equals(StringCrypt.decrypt(""))) {
			payItems.add(new PaymentGroup(2, 
					StringCrypt.decrypt(""), R.drawable.pay_icon_card, null).setOption(new PaymentOption(1)));
			payItems.add(new PaymentGroup(2, 
					StringCrypt.decrypt(""), R.drawable.pay_icon_rechange_card, null).setOption(new PaymentOption(2)));
		}

		// The adapter is created only once; later calls reuse it, so setExpanded(true), which
		// requestPay reads as its unlock flag, is set only at that first build.
		if (payAdapter == null) {
			payAdapter = new PaymentExpandableAdapter(getSelf(), payItems, uiHandler);
			payListView.setAdapter(payAdapter);

			payListView.setOnGroupClickListener(this);

			payAdapter.setExpanded(true);
		} else {
			payAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Groups of type 0 pay straight away by their payChannel; other groups only expand or
		// collapse with animation.
		if (payAdapter.getGroupType(groupPosition) == 0) {
			String payType = ((PaymentGroup) payAdapter.getGroup(groupPosition)).payChannel;
			if (!TextUtils.isEmpty(payType)) {
				// A matching channel posts 111 or 112 instead of calling requestPay directly, so
				// the handler picks the pay code.
				if (payType.equals(StringCrypt.decrypt(""))) {
					uiHandler.obtainMessage(111).sendToTarget();
				} else if (payType.equals(StringCrypt.decrypt(""))) {
					uiHandler.obtainMessage(112).sendToTarget();
				}

				// When the screen was opened with autoPay, the chosen channel is recorded with
				// detail 2 or 3.
				if(autoPay && payType.equals(StringCrypt.decrypt(""))){
					EventTracker.trackCountedEvent(payTag.getPrice(),2);
				}else if(autoPay && payType.equals(StringCrypt.decrypt(""))){
					EventTracker.trackCountedEvent(payTag.getPrice(),3);
				}


			}
		} else {
			if (payListView.isGroupExpanded(groupPosition)) {
				payListView.collapseGroupAnimated(groupPosition);
			} else {
				payListView.expandGroupAnimated(groupPosition);
			}
		}

		// Returning true stops the list's default expand and collapse, because the animated calls
		// above handle it.
		return true;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yh_pay_main_back_ly:
				showExitDialog();
				break;
			case R.id.yh_pay_main_terms_tx:
				// The terms page gets extra content only for the matching pay type and when
				// Config.channel is listed in Config.tagList.
				if (payTag.getPayType().equals(StringCrypt.decrypt(""))
						&& Arrays.asList(Config.tagList).contains(Config.channel)) {
					launchWithExtras(TermsServiceActivity.class, 
							StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), 
							getString(R.string.terms_service_content_fcoin));
				} else {
					launch(TermsServiceActivity.class);
				}
				break;
			case R.id.yh_pay_main_prepaid_tx:
				launch(EventDetailsActivity.class);
				break;
		}
	}

	/**
	 * Ignores the call while the adapter flag is false, meaning a request is in flight, or within
	 * 1500 ms of the last accepted call. Example: with calls at 10000, 10900 and 11600 ms, the gap
	 * of 900 is rejected and the gap of 1600 since the last accepted call is accepted. Math.abs
	 * also rejects a clock that moved back by less than the interval.
	 */
	private void requestPay(int payType, Object extra, int operetion,int requestCode ) {
		long now = System.currentTimeMillis();
		if (!payAdapter.getExpanded() || Math.abs(now - lastClickTime) < clickIntervalMs) {
			return;
		}
		// Updated only for accepted calls, so rejected taps do not extend the window.
		lastClickTime = now;

		startService(new Intent(this, MyBackService.class).setAction(StringCrypt.decrypt("")).putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt("")).putExtra(StringCrypt.decrypt(""), payTag.getPrice()));

		EventTracker.trackDateSimpleEventsAlt();

		if (payTag.getPayType().equals(StringCrypt.decrypt(""))) {
			EventTracker.trackActivityEventByClass();
			EventTracker.trackVideoEvents();
			if( payMode == 1 ){
				AnalyticsEvents.trackEvent37();
			}else if( payMode == 2 ){
				AnalyticsEvents.trackEvent39();
			}
			showLoadingDialog(null);
			// The reply returns under requestCode, and setExpanded(false) keeps the list locked
			// until restoreAdapter runs.
			RequestFactory.buildCardRequest(payTag.getProductId(), payType, extra, operetion).send(getSelf(), requestCode);

			payAdapter.setExpanded(false);
		} else {
			EventTracker.trackCommentEvents();
			String targetUser = getTextOf(prepaidEdit);
			// An empty target or a valid email address lets the order go ahead; any other text
			// only shows a toast, and the list stays unlocked.
			if (TextUtils.isEmpty(targetUser) || CommonUtils.isEmailAddress(targetUser)) {
				showLoadingDialog(null);

				// The coupon is optional; a null coupon sends a null id.
				UserCashCoupon coupon = (UserCashCoupon) getIntent().getSerializableExtra(StringCrypt.decrypt(""));
				RequestFactory.buildCardOrderRequest(payTag.getProductId(), coupon == null ? null : Long.valueOf(coupon.getId()), payType, extra, operetion,
						targetUser).send(getSelf(), requestCode);

				payAdapter.setExpanded(false);

				// A non-empty target is saved under a key with the user id, and fillPayInfo reads
				// it back next time.
				if (!TextUtils.isEmpty(targetUser)) {
					PrefsHelper.putString(StringCrypt.decrypt("") + MyApplication.currentUser.getUserId(), targetUser);
				}
			} else {
				showToast2(StringCrypt.decrypt(""));
			}
		}
	}

	@Override
	public void onResponse(JsonResponse response, int requestCode) {
		// Closes the loading dialog opened by the sender before the reply is examined.
		dismissDialog();
		JSONObject object = response.getJson();
		int status = object.optInt(StringCrypt.decrypt(""));
		switch (requestCode) {
			case 888:
				// On success, a non-empty message is stored and an empty one shows the retry
				// dialog with the hint or a default text; a failure posts 888 to the handler to
				// show the choice dialog.
				if (status == 0) {
					String message = object.optString(StringCrypt.decrypt(""));
					rewardAmount = object.optInt(StringCrypt.decrypt(""));
					String hint = object.optString(StringCrypt.decrypt(""));
					if (!TextUtils.isEmpty(message)) {
						PrefsHelper.putString(StringCrypt.decrypt(""), message);
					} else {
						showRetryDialog(TextUtils.isEmpty(hint) ? StringCrypt.decrypt("") : hint);
					}
				} else {
					uiHandler.sendEmptyMessage(888);
				}
				break;
			case 777:
				// On success the server config is applied, and payState is set to 1 only if it is
				// null or 0, with a broadcast to Receiver 1000 ms later. On failure payState is
				// set to 1 and saved. Both paths then open PhoneBoundActivity with rewardAmount
				// and finish.
				if (status == 0) {
					ResponseParser.applyUserConfig(object, false);
					if (MyApplication.currentUser.getPayState() == null || 
							MyApplication.currentUser.getPayState() == 0) {
						MyApplication.currentUser.setPayState(1);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(PayActivity1.this, Receiver.class);
								intent.setAction(StringCrypt.decrypt(""));
								sendBroadcast(intent);
							}
						}, 1000);
					}
				} else {
					MyApplication.currentUser.setPayState(1);
					MyApplication.saveUserData();
				}
				if (MyApplication.restartClass == null) {
					launchWithExtra(PhoneBoundActivity.class, StringCrypt.decrypt(""), rewardAmount);
				} else {
					launchWithExtras(PhoneBoundActivity.class, StringCrypt.decrypt(""), true, 
							StringCrypt.decrypt(""), rewardAmount);
				}
				finish();
				break;
			case 87:
				if (status == 0) {
					// Keys that are missing default to true, so a reply without them keeps both
					// wallet groups.
					boolean showWechat = object.has(StringCrypt.decrypt("")) ? 
							object.optBoolean(StringCrypt.decrypt("")) : true;
					boolean showAli = object.has(StringCrypt.decrypt("")) ? 
							object.optBoolean(StringCrypt.decrypt("")) : true;
					buildPayList(showWechat, showAli, payHint);
				}
				break;
			case 110: // 查询支付提示
				if (status == 0) {
					HintInfo hintInfo = ResponseParser.parseStats(object);
					if (!TextUtils.isEmpty(hintInfo.getHint())) {
						payHint = hintInfo.getHint();

						// Reverses the list in place before the search, so [wechat, alipay, card,
						// card] becomes [card, card, alipay, wechat]; the adapter is refreshed
						// only when a matching group is found.
						Collections.reverse(payItems);
						for (PaymentGroup item : payItems) {
							if (TextUtils.equals(item.payChannel, StringCrypt.decrypt(""))) {
								item.setSubtitle(StringCrypt.decrypt("") + 
										payHint + StringCrypt.decrypt(""));
								payAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
				break;
			default:
				if (status == 0) {
					switch (requestCode) { 
						// One string comparison takes the URL from the top level; the other reads
						// a nested result, and codes 1, 2 or 3 only show a toast. Their break
						// leaves the inner switch, so payment does not start and restoreAdapter
						// still runs.
						case 111:
							if(StringCrypt.decrypt("").equals(StringCrypt.decrypt(""))){
								payPageUrl= object.optString(StringCrypt.decrypt(""));
							}else {
								JSONObject result = object.optJSONObject(StringCrypt.decrypt(""));
								payPageUrl = result.optString(StringCrypt.decrypt(""));
								orderNo = object.optString(StringCrypt.decrypt(""));

								int code = object.optInt(StringCrypt.decrypt(""));
                                if(code == 1){
                                    showToast2(StringCrypt.decrypt(""));
									break;
								}
								if(code == 2){
									showToast2(StringCrypt.decrypt(""));
									break;
								}
								if(code == 3){
									showToast2(StringCrypt.decrypt(""));
									break;
								}
								// When the result field equals the compared value, an embedded
								// page is opened around payPageUrl and AlipayHelper is skipped.
								if(!result.isNull(StringCrypt.decrypt(""))
										&& TextUtils.equals(result.optString(StringCrypt.decrypt("")), 
												StringCrypt.decrypt(""))) {
									launchWithExtras(EmbedHtmlActivity.class, StringCrypt.decrypt(""), 
											StringCrypt.decrypt("") + payPageUrl + StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""));
									break;
								}
							}

							AlipayHelper aliPayHelper = new AlipayHelper(PayActivity1.this);
							aliPayHelper.pay2(payPageUrl);
							break;
						case 112:
							// Stays null if the JSON is invalid, fails to parse or has no result
							// object; then nothing is launched and no delayed message is posted.
							JSONObject wxObject = null;
							if(StringCrypt.decrypt("").equals(StringCrypt.decrypt(""))){
								String mWeChatJson = object.optString(StringCrypt.decrypt(""));
								if (CommonUtils.isJsonValid(mWeChatJson)) {
									try {
										wxObject=new JSONObject(mWeChatJson);
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
								}
							}else {
								JSONObject result = object.optJSONObject(StringCrypt.decrypt(""));

								orderNo = object.optString(StringCrypt.decrypt(""));

								int wxPayNo = object.optInt(StringCrypt.decrypt(""));
								if(wxPayNo == 1){
									showToast2(StringCrypt.decrypt(""));
									break;
								}
								if(wxPayNo == 2){
									showToast2(StringCrypt.decrypt(""));
									break;
								}
								if(wxPayNo == 3){
									showToast2(StringCrypt.decrypt(""));
									break;
								}
								wxObject = result;

							}

							if (wxObject != null) {
								// One value of the field opens an embedded page; otherwise PayReq
								// is filled from the reply and the app id from the reply is
								// registered before sendReq.
								if (TextUtils.equals(wxObject.optString(StringCrypt.decrypt("")), StringCrypt.decrypt(""))) {
									launchWithExtras(EmbedHtmlActivity.class, StringCrypt.decrypt(""), wxObject.optString(StringCrypt.decrypt("")), StringCrypt.decrypt(""), wxObject.optString(StringCrypt.decrypt("")), StringCrypt.decrypt(""), StringCrypt.decrypt(""));
								} else {
									wxPayReq.appId = wxObject.optString(StringCrypt.decrypt(""));
									wxPayReq.partnerId = wxObject.optString(StringCrypt.decrypt(""));
									wxPayReq.prepayId = wxObject.optString(StringCrypt.decrypt(""));
									wxPayReq.packageValue = wxObject.optString(StringCrypt.decrypt(""));
									wxPayReq.nonceStr = wxObject.optString(StringCrypt.decrypt(""));
									wxPayReq.timeStamp = wxObject.optString(StringCrypt.decrypt(""));
									wxPayReq.sign = wxObject.optString(StringCrypt.decrypt(""));
									wxApi.registerApp(wxObject.optString(StringCrypt.decrypt("")));
									wxApi.sendReq(wxPayReq);
								}
								String message = object.optString(StringCrypt.decrypt(""));
								// A non-empty message shows the wait dialog after 1500 ms through
								// messageCode; onDestroy removes that message if it is still
								// pending.
								if (!TextUtils.isEmpty(message)) {
									Message msg = uiHandler.obtainMessage();
									msg.obj = message;
									msg.what = messageCode;
									uiHandler.sendMessageDelayed(msg, 1500);
								}
							}
							break;
						case 114:
						case 115:
							// Card payments get a toast and go straight back, with no broadcast
							// step.
							showToast2(StringCrypt.decrypt(""));
							returnToPrevious();
							break;
						case 212:
						case 312:
						case 311:
							String message= object.optString(StringCrypt.decrypt(""));
							// A case-insensitive match broadcasts ACTION_PAY_RESULT. Otherwise
							// ACTION_PAY_FINISH is sent, with pay type 1 only for 311 and the flag
							// false only for 212; so 212 gives type 2 and false, and 311 gives
							// type 1 and true.
							if (!TextUtils.isEmpty(message)
							&& message.equalsIgnoreCase(StringCrypt.decrypt(""))) {

								showToast2(StringCrypt.decrypt(""));
								sendBroadcast(new Intent(ACTION_PAY_RESULT));
							}else {
								showToast2(StringCrypt.decrypt(""));
								sendBroadcast(new Intent(ACTION_PAY_FINISH)
										.putExtra(EXTRA_PAY_TYPE, requestCode == 311 ? 1 : 2)
										.putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt(""))
										.putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt(""))
										.putExtra(StringCrypt.decrypt(""), requestCode == 212 ? false : true));
							}
							break;

						case 666:
							// Same payState handling as 777, but the broadcast waits 5000 ms and
							// the screen goes back instead of opening PhoneBoundActivity.
							ResponseParser.applyUserConfig(object, false);
							if (MyApplication.currentUser.getPayState() == null ||
									MyApplication.currentUser.getPayState().intValue() == 0) {
								MyApplication.currentUser.setPayState(Integer.valueOf(1));
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										Intent intent = new Intent(PayActivity1.this, Receiver.class);
										intent.setAction(StringCrypt.decrypt(""));
										sendBroadcast(intent);
									}
								}, 5000);
							}
							returnToPrevious();
							break;
					}
				}else if(status == -1  && (requestCode == 111||requestCode == 112)){
					if(!TextUtils.isEmpty(object.optString(StringCrypt.decrypt("")))){
						openEmbedPage(object.optString(StringCrypt.decrypt("")));

					}else if(!TextUtils.isEmpty(object.optString(StringCrypt.decrypt("")))) {
						showErrorDialog(object.optString(StringCrypt.decrypt("")));
					}


				}else {
					// Request code 0, the order report from payReceiver, fails without a toast.
					if (requestCode != 0) {
						showToast2("" + object.optString(StringCrypt.decrypt("")));
					}
				}

				// Runs for every code that reaches the default branch, whatever the status, so a
				// finished pay request unlocks the list.
				restoreAdapter(requestCode);
				break;
		}
	}


	private void openEmbedPage(String url) {

		launchWithExtras(EmbedHtmlActivity.class, StringCrypt.decrypt(""), url, StringCrypt.decrypt(""), StringCrypt.decrypt(""));
	}
	private void returnToPrevious() {
		if (MyApplication.restartClass != null) {
			// CLEAR_TOP with SINGLE_TOP brings an existing instance of the target class to the
			// front and removes the activities above it, this one included. restartClass is
			// cleared, so it is used only once.
			Intent intent = new Intent(getSelf(), MyApplication.restartClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getSelf().startActivity(intent);
			MyApplication.restartClass = null;
		} else {
			finish();
		}
	}

	private void showErrorDialog(String errorMsg){
		PayErrorDialog dialog = new PayErrorDialog(getSelf());
		dialog.setMessage(errorMsg);
		dialog.show();
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
	}

	// 支付请求结束后恢复列表的可点击状态
	private void restoreAdapter(int requestCode) {

		// Only the four pay request codes unlock the list; for example, 666 or 87 leave the flag
		// as it is.
		if ( requestCode == 111 || requestCode == 112|| requestCode == 114 || requestCode == 115) {
			payAdapter.setExpanded(true);
		}
	}

	@Override
	public void onNetworkError(int requestCode) {
		super.onNetworkError(requestCode);
		// A network failure unlocks the list too, so the user can try again.
		restoreAdapter(requestCode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregistPayReceiver();
		// Drops a pending wait-dialog message so it is not handled after the activity is gone.
		uiHandler.removeMessages(messageCode);
	}



	private void showExitDialog() {
		PayPromptDialog exitDialog = new PayPromptDialog(this, 2);
		exitDialog.setListener(new PayPromptDialog.PayPromptListener() {
			@Override
			public void onStay() {

			}

			@Override
			public void onExit() {
				finish();
			}
		});
		exitDialog.show();
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so leaving always goes through the exit dialog.
		showExitDialog();
		return true;
	}

	// 根据合作方返回支付方式编码，payType 为 2 时为微信支付
	public static int getPayCode(int payType) {
		// Starts at 1; the branches below are tried in order and the first whose contains test
		// passes sets the code.
		int value = 1;
		// Each branch maps payType 2 to one code and any other payType to another; here 2 gives 5
		// and 1 keeps 1, while the fourth branch gives 8 and 101.
		if (StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 5 : value;
		} else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 6 : value;
		} else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 7 : value;
		} else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 8 : 101;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 9 : 102;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))){
			value = (payType == 2) ? 1211700 : 1111700;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1212000 : 1112000;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1210100 : 1110100;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1210200 : 1110200;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 10 : 201;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1211500 : 1111500;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 12 : 301;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 13 : 302;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 14 : 303;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1211400 : 1111400;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1211600 : 1111600;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))){
			value = (payType == 2) ? 1211800 : 1111800;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))){
			value = (payType == 2) ? 1212600 : 1112600;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1211900 : 1111900;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1212100 : 1112100;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1212200 : 1112200;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1212300 : 1112300;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1212400 : 1112400;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))){
			value = (payType == 2) ? 1212500 : 1112500;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 48 : 313;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1211200 : 1111200;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1211200 : 1111200;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 49 : 314;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 50 : 315;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1211300 : 1111300;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1211100 : 1111100;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 15 : 304;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 19 : 309;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2)   ? 22 : 312;
		} else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))){
			value=(payType == 2) ?1220400:1120400;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))){
			value=(payType == 2) ?1220500:1120500;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1220600 : 1120600;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1220700 : 1120700;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1221200 : 1121200;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1220800 : 1120800;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1221100 : 1121100;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1220900 : 1120900;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1221000 : 1121000;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1221300 : 1121300;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 17 : 307;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 18 : 308;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 20 : 310;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 21 : 311;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1230100 : 1130100;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1230800 : 1130800;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1230200 : 1130200;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1230700 : 1130700;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1231100 : 1131100;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1231300 : 1131300;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1230300 : 1130300;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1230400 : 1130400;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1231500 : 1131500;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1230500 : 1130500;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1230600 : 1130600;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1231200 : 1131200;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1231600 : 1131600;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1230900 : 1130900;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1231000 : 1131000;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1231400 : 1131400;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1231900 : 1131900;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 16 : 306;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 40 : 306;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1250100 : 1150100;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1250200 : 1150200;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1250300 : 1150300;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1250400 : 1150400;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1250500 : 1150500;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1250600 : 1150600;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1250700 : 1150700;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))) {
			value = (payType == 2) ? 1250800 : 1150800;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))){
			value = (payType == 2) ? 1213400 : 1113400;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))){
			value = (payType == 2) ? 1251800 : 1151800;
		}else if(StringCrypt.decrypt("").contains(StringCrypt.decrypt(""))){
			value = (payType == 2) ? 1251900 : 1151900;
		}else {

			// When no branch matches, payType 2 gives 2 and any other value gives 1.
			value = payType == 2 ? 2 : 1;
		}
		return value;
	}


}
