/*
 * Shows a dialog-styled window for buying coins through Alipay or WeChat Pay, driven by server
 * replies that all arrive in onResponse keyed by request code. onCreate reads the launch extras,
 * wires the views, loads the price options (110), asks which payment channels to show (87) and
 * registers payResultReceiver. A channel click or the confirm button posts 111 or 112 to the
 * handler, and requestPay sends the order request. The reply then starts the Alipay helper, the
 * WeChat SDK or an embedded web page. The outcome comes back either as a broadcast to the receiver
 * or, after WeChat Pay or a web payment page on the WeChat path, from onResume polling the order
 * status (212) once waitingPayResult is set.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.control.CallControl;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.FcoinTypeAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayNoticeDialog;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsEvents;
import frame.analytics.service.MyBackService;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.listener.DebouncedClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickPayFcoinPrivacyActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private GridView gridView;
	private TextView describeText,promptText,balanceText,countdownText,confirmText;
	private LinearLayout describeLayout;
	private FrameLayout alipayLayout,wechatPayLayout;
	private ImageView closeIcon;
	private FcoinTypeAdapter payTagAdapter;
	private List<PayTag> payTags;
	/**
	 * Null until the option list loads; requestPay and the receiver's first branch dereference it,
	 * which is why the pay buttons stay unclickable until request 110 succeeds and picks the first
	 * option.
	 */
	private PayTag selectedTag=null;
	/**
	 * Filled from the reply to 111 or 112; used by onResume's status query and by the receiver's
	 * second branch, which skips the server call while it is empty.
	 */
	private String payOrderId;
	private IWXAPI wxApi;
	/**
	 * Set true after the 112 reply hands off to WeChat or to its web page; onResume consumes it
	 * once, and the receiver also clears it.
	 */
	private boolean waitingPayResult = false;
	/**
	 * payMode is 0 for Alipay and 1 for WeChat, kept by checkedListener; remainSeconds comes from
	 * the launch intent and counts down once per timer tick.
	 */
	private int payMode = 0,remainSeconds;
	private RadioButton wechatRadio,alipayRadio;
	private String payType;
	private Timer countdownTimer;
	private TimerTask countdownTask;
	
	/**
	 * Timer ticks arrive on a background thread as message 444, so all view updates for the
	 * countdown happen here on the thread that owns the handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 444:
				// The value is shown before it is decremented: starting at 2 the text shows 2, 1,
				// 0, then remainSeconds becomes -1, the timer stops and the text is hidden.
				countdownText.setText(""+formatDuration(remainSeconds--));
				if (remainSeconds < 0) {
					stopCountdown();
					countdownText.setVisibility(View.INVISIBLE);
				}
				break;
			case 111:
				// Both pay paths go through the handler so the request runs as its own message
				// after the click has returned.
				requestPay(PayActivity1.getPayCode(1), 111);
				break;
			case 112:
				requestPay(PayActivity1.getPayCode(2),112);
				break;
			}
		}
	};

	CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecked events are ignored, so switching radios changes payMode once, from the
			// newly checked button.
			if (isChecked) {
				switch (buttonView.getId()) {
					case R.id.quick_pay_fcoin_type_wechatpay:
						payMode = 1;
						break;
					case R.id.quick_pay_fcoin_type_alipay:
						payMode = 0;
						break;
				}
			}
		}
	};

	private BroadcastReceiver payResultReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Two actions are handled: the first reports success and then closes via request 120,
			// the second forwards a payment result to the server.
			String action=intent.getAction();
			if(action.equals(StringCrypt.decrypt(""))){
				startService(new Intent(QuickPayFcoinPrivacyActivity.this, MyBackService.class).
						setAction(StringCrypt.decrypt("")).
						putExtra(StringCrypt.decrypt(""),StringCrypt.decrypt("")).
						putExtra(StringCrypt.decrypt(""), selectedTag.getAmount()));
				// formatAmount drops the fraction, so an amount of "30.50" is tracked as "30"; a
				// null amount is tracked as an empty string.
				String payment=selectedTag.getAmount()!=null?formatAmount(selectedTag.getAmount()):"";
				PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
				AnalyticsEvents.trackEvent38();
				AnalyticsEvents.trackTextEvent1(payment);
				waitingPayResult=false;
				showProgress(null);
				// The reply to 120, or its network error, is what finishes the activity after a
				// successful payment.
				RequestFactory.buildEmptyRequest5().executeWithTag(getSelf(),120, StringCrypt.decrypt(""));
			}else  if(action.equals(StringCrypt.decrypt(""))){
				// The request code defaults to -1 when the extra is missing.
				int requestCode=intent.getIntExtra(StringCrypt.decrypt(""), -1);
				String prompt=intent.getStringExtra(StringCrypt.decrypt(""));
				String newOrder=intent.getStringExtra(StringCrypt.decrypt(""));
				boolean needSecurity=intent.getBooleanExtra(StringCrypt.decrypt(""), false);
				// The result is only reported when an order id exists from an earlier 111 or 112
				// reply.
				if(!StringCrypt.decrypt("").equals(StringCrypt.decrypt(""))&&!TextUtils.isEmpty(payOrderId)){
					RequestFactory.buildQuintRequest(requestCode,payOrderId,prompt,newOrder,needSecurity).executeWithTag(getSelf(),0,StringCrypt.decrypt(""));
				}
				waitingPayResult=false;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created with no app id; registerApp is called later with the id from the 112 reply, just
		// before sendReq.
		wxApi = WXAPIFactory.createWXAPI(this, null);
		setContentView(R.layout.yh_quick_pay_fcoin_privacy_layout);
		// Full width and content height give the activity its bottom-sheet look.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);
		// payType and remainSeconds must be read before onMainShown, which uses them to choose the
		// visible views and start the countdown.
		payType=getIntent().getStringExtra(StringCrypt.decrypt(""));
		remainSeconds=getIntent().getIntExtra(StringCrypt.decrypt(""), 0);
		onMainShown();
		loadPayInfo();
		registerPayReceiver();
		AnalyticsEvents.trackEvent42();
		RequestFactory.buildEmptyRequest8().execute(getSelf(), 87);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only getIntent is updated; payType and remainSeconds were read in onCreate and are not
		// read again here.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs when the user returns from WeChat or its payment page; the flag is cleared so later
		// resumes don't repeat the status query.
		if (waitingPayResult) {
			showProgress(null);
			RequestFactory.buildPairCommand2(StringCrypt.decrypt(""),payOrderId).execute(getSelf(),212);
			waitingPayResult = false;
		}
	}
	
    private void onMainShown() {
    	gridView=(GridView) findViewById(R.id.quick_pay_fcoin_type_gv);
    	describeText=(TextView) findViewById(R.id.quick_pay_fcoin_describe_tv);
    	alipayLayout=(FrameLayout) findViewById(R.id.quick_pay_type_alipay_fl);
    	wechatPayLayout=(FrameLayout) findViewById(R.id.quick_pay_type_wechatpay_fl);
    	closeIcon=(ImageView) findViewById(R.id.quick_pay_fcoin_close_iv);
    	// The description is the call cost, formatted with a decrypted pattern, followed by a
    	// separator and the duration text from getFcoinDescription.
    	if (CallControl.isCallEnabled()) {
    		describeText.setVisibility(View.VISIBLE);
    		describeText.setText(new DecimalFormat(StringCrypt.decrypt("")).format(MyApplication.userDataConfig.getCallCost())+StringCrypt.decrypt("")+getFcoinDescription());
		}else{
			describeText.setVisibility(View.GONE);
		}
    	gridView.setOnItemClickListener(this);
    	describeText.setOnClickListener(this);
    	// Only the two channel layouts are debounced, to 1500 ms; the confirm and close views use
    	// the plain listener.
    	DebouncedClickListener debouncedClickListener = new DebouncedClickListener(this, 1500);
		alipayLayout.setOnClickListener(debouncedClickListener);
		wechatPayLayout.setOnClickListener(debouncedClickListener);
		closeIcon.setOnClickListener(this);
		wechatRadio=(RadioButton) findViewById(R.id.quick_pay_fcoin_type_wechatpay);
		alipayRadio=(RadioButton) findViewById(R.id.quick_pay_fcoin_type_alipay);
		wechatRadio.setOnCheckedChangeListener(checkedListener);
		alipayRadio.setOnCheckedChangeListener(checkedListener);
		// Checking this fires checkedListener, so Alipay (payMode 0) is the default before any
		// user choice.
		alipayRadio.setChecked(true);
		describeLayout=(LinearLayout) findViewById(R.id.quick_pay_fcoin_describe_ll);
		confirmText=(TextView) findViewById(R.id.quick_pay_fcoin_confirm_tx);
		confirmText.setOnClickListener(this);
		promptText=(TextView) findViewById(R.id.quick_pay_fcoin_prompt_tx);
		balanceText=(TextView) findViewById(R.id.quick_pay_fcoin_balance_tx);
		countdownText=(TextView) findViewById(R.id.quick_pay_fcoin_pp_time);
		// Each of the three payType values sets its own visibility set; only the second starts the
		// countdown, and only when remainSeconds is positive.
		if (!TextUtils.isEmpty(payType)) {
			if (payType.equals(StringCrypt.decrypt(""))) {
				describeLayout.setVisibility(View.VISIBLE);
				promptText.setVisibility(View.VISIBLE);
				balanceText.setVisibility(View.VISIBLE);
				countdownText.setVisibility(View.GONE);
				balanceText.setText(StringCrypt.decrypt("")+MyApplication.currentUser.getBalance());
			}
			if (payType.equals(StringCrypt.decrypt(""))) {
				describeLayout.setVisibility(View.GONE);
				promptText.setVisibility(View.VISIBLE);
				balanceText.setVisibility(View.GONE);
					if (remainSeconds>0) {
						countdownText.setVisibility(View.VISIBLE);
						startCountdown();
					}else{
						countdownText.setVisibility(View.GONE);
					}
			}
			if (payType.equals(StringCrypt.decrypt(""))) {
				describeLayout.setVisibility(View.GONE);
				promptText.setVisibility(View.VISIBLE);
				balanceText.setVisibility(View.VISIBLE);
				balanceText.setText(StringCrypt.decrypt("")+MyApplication.currentUser.getBalance());
				countdownText.setVisibility(View.GONE);
			}
		}
    }
    
    /**
     * The first tick fires with no delay, so the starting value is shown at once, then once every
     * 1000 ms.
     */
    private void startCountdown() {
		countdownTimer = new Timer();
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(444);
			}
		};
		countdownTimer.schedule(countdownTask, 0, 1000);
	}
	
	/**
	 * Each part is null-checked so this can run both from the final tick and again from onDestroy.
	 */
	private void stopCountdown() {
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}
	
    @SuppressWarnings("boxing")
	public String formatDuration(long duration) {
		// Example: 90061 seconds gives days 1, hours 25 - 24 = 1, minutes 1501 - 1440 - 60 = 1 and
		// seconds 1.
		long d = duration;
		long days = Math.round(d) / 86400;
		long hours = Math.round(d) / 3600 - 24 * days;
		long minutes = Math.round(d) / 60 - 24 * 60 * days - 60 * hours;
		long seconds = Math.round(d) % 60;
		String strDay = "";
		// One day and more than one day use different format strings; zero days adds no prefix.
		if (days == 1) {
			strDay = String.format(StringCrypt.decrypt(""), new Object[] { days });
		}
		if (days > 1) {
			strDay = String.format(StringCrypt.decrypt(""), new Object[] { days });
		}
		String str = strDay;
		// Under one hour the shorter minutes and seconds format is used, so a duration with days
		// but zero hours omits the hours field.
		if (hours < 1)
			str = str + String.format(StringCrypt.decrypt(""), new Object[] { minutes, seconds });
		else {
			str = str + String.format(StringCrypt.decrypt(""), new Object[] { hours,minutes, seconds });
		}
		return str;
	}
	
	private String getFcoinDescription(){
		String str="";
		// Example: a duration of 180 gives "3" plus the first suffix; 60 gives only the suffix,
		// since 60/60 is not above 1; 90 replaces everything with "90" plus the second suffix.
		if(MyApplication.userDataConfig.getCallDuration()/60>1){
			str=str+MyApplication.userDataConfig.getCallDuration()/60;
		}
		if(MyApplication.userDataConfig.getCallDuration()%60==0){
			str=str+StringCrypt.decrypt("");
		}else{
			str=MyApplication.userDataConfig.getCallDuration()+StringCrypt.decrypt("");
		}
		return str;
	}
	
	private void loadPayInfo() {
		showProgress(null);
		// Buttons are disabled after the listeners were set in onMainShown, because setting a
		// click listener makes a view clickable again.
		RequestFactory.buildBoolRequest(true).execute(getSelf(), 110);
		setPayButtonsEnabled(false);
	}

	private void setPayButtonsEnabled(boolean enabled) {
		// Clickability, not enabled state, is toggled, so the views keep their normal look while
		// blocked.
		alipayLayout.setClickable(enabled);
		wechatPayLayout.setClickable(enabled);
		confirmText.setClickable(enabled);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.quick_pay_fcoin_close_iv:
			showCloseDialog();
			break;
		case R.id.quick_pay_type_alipay_fl:
			handler.obtainMessage(111).sendToTarget();
			break;
		case R.id.quick_pay_type_wechatpay_fl:
			// The WeChat path first checks that the app is installed and shows a message instead
			// of paying when it is not; Alipay is posted without a check.
			if(wxApi.isWXAppInstalled()){
				handler.obtainMessage(112).sendToTarget();
			}else{
				showToast2(StringCrypt.decrypt(""));
			}
			break;
		case R.id.quick_pay_fcoin_confirm_tx:
				if (payMode == 0) {
					handler.obtainMessage(111).sendToTarget();
				} else if (payMode == 1) {
					if (wxApi.isWXAppInstalled()) {
						handler.obtainMessage(112).sendToTarget();
					} else {
						showToast2(StringCrypt.decrypt(""));
					}
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes payTags directly, which is the same list given to the adapter.
		selectedTag = payTags.get(position);
		payTagAdapter.setSelectedPosition(position);
	}

	private void requestPay(int payCode, int payRequestCode) {
		// The background service is told about the attempt and its amount before the order request
		// is sent.
		startService(new Intent(this, MyBackService.class).
				setAction(StringCrypt.decrypt("")).
				putExtra(StringCrypt.decrypt(""),StringCrypt.decrypt("")).
				putExtra(StringCrypt.decrypt(""), selectedTag.getAmount()));
		AnalyticsEvents.trackEvent37();
		showProgress(null);
		// The request code 111 or 112 is reused as the response code, so onResponse knows which
		// channel's reply it has.
		RequestFactory.buildCardRequest(selectedTag.getData(), payCode, null, -1).execute(
				getSelf(), payRequestCode);
		// Blocked until the reply or a network error re-enables them, preventing a second order
		// while one is pending.
		setPayButtonsEnabled(false);
	}

	@Override
	public void onNetworkError(int requestCode) {
		super.onNetworkError(requestCode);
		switch (requestCode) {
		case 111:
		case 112:
			setPayButtonsEnabled(true);
			break;
		// A failed 120 still closes the activity, the same as a successful one.
		case 120:
			finish();
			break;
		}
	}

	@SuppressWarnings("boxing")
	@Override
	public void onResponse(JsonResponse response, int requestCode) {
		// Every reply first dismisses the progress dialog opened by the matching request.
		dismissDialog();
		JSONObject jobj = response.getJson();
		int code = jobj.optInt(StringCrypt.decrypt(""));
		switch (requestCode) {
		case 87:
			if(code==0){
				// A channel is hidden only when its flag is present and false; a missing key
				// leaves the channel visible.
				if (jobj.has(StringCrypt.decrypt("")) && !jobj.optBoolean(StringCrypt.decrypt(""))) {
					wechatPayLayout.setVisibility(View.GONE);
				}
				if (jobj.has(StringCrypt.decrypt("")) && !jobj.optBoolean(StringCrypt.decrypt(""))) {
					alipayLayout.setVisibility(View.GONE);
				}
			}
			break;
		case 110:
			if(code == 0){
				payTags = parsePayTags(jobj);
				// An empty list, which parsePayTags returns when the array is missing, shows a
				// message and leaves the buttons blocked.
				if (payTags == null || payTags.isEmpty()) {
					showToast2(StringCrypt.decrypt(""));
				} else {
					payTagAdapter = new FcoinTypeAdapter(this, payTags);
					gridView.setAdapter(payTagAdapter);
					selectedTag = payTags.get(0);
					setPayButtonsEnabled(true);
				}
			}else{
				showToast2(jobj.optString(StringCrypt.decrypt("")));
			}
			break;
		case 111:
			if(code == 0){
				JSONObject payJobj=jobj.optJSONObject(StringCrypt.decrypt(""));
				// The Alipay payload is read before the branches because both the SDK call and the
				// web page use it.
				String zfb=payJobj==null?null:payJobj.optString(StringCrypt.decrypt(""));
				payOrderId=jobj.optString(StringCrypt.decrypt(""));
				int orderType = jobj.optInt(StringCrypt.decrypt(""));
				// Order types 1 to 3 each show a message instead of starting a payment.
				if (orderType == 1) {
					showToast2(StringCrypt.decrypt(""));
				} else if (orderType == 2) {
					showToast2(StringCrypt.decrypt(""));
				} else if (orderType == 3) {
					showToast2(StringCrypt.decrypt(""));
				} else if (payJobj == null) {
					showToast2(StringCrypt.decrypt(""));
				} else if (payJobj.isNull(StringCrypt.decrypt(""))
						|| !TextUtils.equals(payJobj.optString(StringCrypt.decrypt("")), StringCrypt.decrypt(""))) {
					new AlipayHelper(this).pay2(zfb);
				} else {
					launchWithExtras(EmbedHtmlActivity.class, StringCrypt.decrypt(""), StringCrypt.decrypt("")+ zfb + StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				}
			}else if(code==-1){
				if(!TextUtils.isEmpty(jobj.optString(StringCrypt.decrypt("")))){
		        	openWebPage(jobj.optString(StringCrypt.decrypt("")));
		        }else if(!TextUtils.isEmpty(jobj.optString(StringCrypt.decrypt("")))){
		        	showPayDialog(jobj.optString(StringCrypt.decrypt("")));
		        }
			}else{
				showToast2(jobj.optString(StringCrypt.decrypt("")));
			}
			// Runs after every branch, so the buttons come back whatever the outcome.
			setPayButtonsEnabled(true);
			break;
		case 112:
			if(code == 0){
				JSONObject payJobj=jobj.optJSONObject(StringCrypt.decrypt(""));
				payOrderId=jobj.optString(StringCrypt.decrypt(""));
				int orderType = jobj.optInt(StringCrypt.decrypt(""));
				if (orderType == 1) {
					showToast2(StringCrypt.decrypt(""));
				} else if (orderType == 2) {
					showToast2(StringCrypt.decrypt(""));
				} else if (orderType == 3) {
					showToast2(StringCrypt.decrypt(""));
				} else if(payJobj!=null){
					// A matching flag opens a web payment page instead of calling the WeChat SDK.
					if (TextUtils.equals(payJobj.optString(StringCrypt.decrypt("")),StringCrypt.decrypt(""))) {
						launchWithExtras(EmbedHtmlActivity.class, 
								StringCrypt.decrypt(""), payJobj.optString(StringCrypt.decrypt("")), 
								StringCrypt.decrypt(""), payJobj.optString(StringCrypt.decrypt("")),
								StringCrypt.decrypt(""), StringCrypt.decrypt(""));
					}else{
						PayReq payReq=new PayReq();
						payReq.appId=payJobj.optString(StringCrypt.decrypt(""));
						payReq.partnerId=payJobj.optString(StringCrypt.decrypt(""));
						payReq.prepayId=payJobj.optString(StringCrypt.decrypt(""));
						payReq.packageValue=payJobj.optString(StringCrypt.decrypt(""));
						payReq.nonceStr=payJobj.optString(StringCrypt.decrypt(""));
						payReq.timeStamp=payJobj.optString(StringCrypt.decrypt(""));
						payReq.sign=payJobj.optString(StringCrypt.decrypt(""));
						// The app is registered with the server-given id just before sending,
						// since wxApi was created without one.
						wxApi.registerApp(payJobj.optString(StringCrypt.decrypt("")));
						wxApi.sendReq(payReq);
					}
					// Set in both sub-branches so onResume polls the order status when the user
					// comes back.
					waitingPayResult=true;
				}else{
					showToast2(StringCrypt.decrypt(""));
				}
			}else if(code==-1){
				if(!TextUtils.isEmpty(jobj.optString(StringCrypt.decrypt("")))){
		        	openWebPage(jobj.optString(StringCrypt.decrypt("")));
		        }else if(!TextUtils.isEmpty(jobj.optString(StringCrypt.decrypt("")))){
		        	showPayDialog(jobj.optString(StringCrypt.decrypt("")));
		        }
			}else{
				showToast2(jobj.optString(StringCrypt.decrypt("")));
			}
			setPayButtonsEnabled(true);
			break;
		case 120:
			if(code == 0){
				MyApplication.updateLocation(jobj.optDouble(StringCrypt.decrypt("")),jobj.optDouble(StringCrypt.decrypt("")));
			}
			// Finishes whether or not the location update succeeded.
			finish();
			break;
		case 212:
		case 311:
		case 312:
			if (code == 0) {
				String desc =jobj.optString(StringCrypt.decrypt(""));
				// A matching description sends the first broadcast; anything else sends a
				// broadcast whose number is 1 for 311 and 2 otherwise, with a last flag that is
				// true unless the code is 212.
				if (!TextUtils.isEmpty(desc) && desc.equalsIgnoreCase(StringCrypt.decrypt(""))) {
					showToast2(StringCrypt.decrypt(""));
					sendBroadcast(new Intent(StringCrypt.decrypt("")));
				} else {
					showToast2(StringCrypt.decrypt(""));
					sendBroadcast(new Intent(StringCrypt.decrypt("")).
							putExtra(StringCrypt.decrypt(""), requestCode==311?1:2).
							putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt("")).
							putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt("")).
							putExtra(StringCrypt.decrypt(""), requestCode!=212));
				}
			}else{
				showToast2(jobj.optString(StringCrypt.decrypt("")));
			}
			break;
		}
	}
	
	private void openWebPage(String url) {
		launchWithExtras(EmbedHtmlActivity.class, StringCrypt.decrypt(""), url, StringCrypt.decrypt(""),StringCrypt.decrypt(""));
	}

	private void showPayDialog(String msg) {
		PayNoticeDialog pDialog = new PayNoticeDialog(getSelf());
		pDialog.setMessage(msg);
		pDialog.show();
		// Touches outside the dialog don't dismiss it, so the message must be closed through the
		// dialog itself.
		pDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer here keeps ticks from reaching the handler after the views are gone.
		stopCountdown();
		// Pairs with registerPayReceiver from onCreate.
		unregisterReceiver(payResultReceiver);
	}
	
	private void registerPayReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction(StringCrypt.decrypt(""));
		filter.addAction(StringCrypt.decrypt(""));
		// The export flag argument exists from API 33; older platforms use the two-argument
		// overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payResultReceiver, filter);
		}
	}
	
	private String formatAmount(String payment) {
		String p = "";
		try {
			// Example: "12.9" becomes "12"; text that cannot be parsed returns an empty string.
			double d = Double.parseDouble(payment);
			p = String.valueOf((int) (d));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return p;
	}
	
	private void showCloseDialog(){
		PayPromptDialog dialog =new PayPromptDialog(QuickPayFcoinPrivacyActivity.this, 1);
		dialog.setListener(new PayPromptDialog.PayPromptListener() {
			@Override
			public void onStay() {
				
			}
			@Override
			public void onExit() {
				finish();
			}
		});
		dialog.show();
	}
	
	@Override
	public boolean handleBackKey(int keyCode, KeyEvent keyEvent) {
		showCloseDialog();
		return true;
	}
	
	/***
	 * 点击屏幕外关闭
	 * 
	 * @param paramView
	 */
	public void outsideClick(View paramView) {
		// Goes through the back-key path so an outside tap also asks for confirmation.
		handleBackKey(0, null);
	}
	
    private List<PayTag> parsePayTags(JSONObject jobj) {
        // Items with the flag equal to 1 go to the VIP list and all others to the normal list,
        // each keeping its order from the array.
        List<PayTag> values = new ArrayList();
        JSONArray jArr = jobj.optJSONArray(StringCrypt.decrypt(""));
        if (jArr != null) {
            List<PayTag> vipPayTags = new ArrayList();
            List<PayTag> normalPayTags = new ArrayList();
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject itemObj = jArr.optJSONObject(i);
                PayTag action = new PayTag();
                action.setId(itemObj.optLong(StringCrypt.decrypt("")));
                action.setName(itemObj.optString(StringCrypt.decrypt("")));
                action.setPrice(itemObj.optString(StringCrypt.decrypt("")));
                action.setData(itemObj.optString(StringCrypt.decrypt("")));
                boolean isVip = itemObj.optInt(StringCrypt.decrypt("")) == 1;
                if (isVip) {
                    vipPayTags.add(action);
                } else {
                    normalPayTags.add(action);
                }
            }
            int vipLevel = 0;
            // A missing config is treated as level 0, which shows only normal options.
            if (MyApplication.userDataConfig == null) {
                vipLevel = 0;
            } else {
                vipLevel = MyApplication.userDataConfig.getVipLevel();
            }
            // When hasVipLevel is true or the level is 0 only normal options are offered; level 1
            // gets all VIP options, 2 the first, 3 the second, any other level all VIP then all
            // normal. Example: three VIP items at level 3 give just the second.
            if (MyApplication.hasVipLevel() || vipLevel == 0) {
                values.addAll(normalPayTags);
            } else {
                if (vipLevel == 1) {
                    values.addAll(vipPayTags);
                } else if (vipLevel == 2) {
                    if (vipPayTags.size() > 0) {
                        values.add(vipPayTags.get(0));
                    }
                } else if (vipLevel == 3) {
                    // Needs at least two VIP items, otherwise level 3 ends with an empty list.
                    if (vipPayTags.size() > 1) {
                        values.add(vipPayTags.get(1));
                    }
                } else {
                    values.addAll(vipPayTags);
                    values.addAll(normalPayTags);
                }
            }
        }
        return values;
    }
}
