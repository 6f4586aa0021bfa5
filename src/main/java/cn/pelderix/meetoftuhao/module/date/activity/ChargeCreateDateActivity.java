/*
 * Shows what it costs to publish a date and lets the user apply coins against that cost. It then
 * either submits the date or sends the user off to recharge. onMainShown loads a File and a
 * CreateDate from ObjectCache. refreshViews recomputes the deduction through calcDeductible, and
 * onPayClick2 then sets the amount to pay and the pay button's tag, which onPayClick reads to
 * choose between submitting and recharging. Submitting uploads the file first (request 333) when
 * one exists, and its response feeds the create request (112); success clears stored preferences,
 * returns to CreateDateActivity and finishes.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsEvents;
import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ChargeCreateDateActivity extends BaseActivity implements View.OnClickListener {
	
	private TopBarView titleBar;
	private RelativeLayout openVipLayout;
	private TextView openVipText;
	private Button payOrChargeBtn;
	private TextView actualPayNumText;
	private TextView balanceLowText;
	private TextView deductibleCoinText;
	private TextView freeNumText;
	private TextView payPromptNumText;
	private TextView deductibleDescText;
	private TextView balanceRemindText;
	private ImageView deductibleRadioImg;
	/**
	 * Price in coins: the date price truncated to a whole number, times ten, so a price of 30
	 * gives 300.
	 */
	private long totalCoin;
	/**
	 * Amount shown to the user and sent as payMoney; it is only assigned in onPayClick2.
	 */
	private long payAmount;
	private File draftFile;
	private CreateDate createDate;
	private String orderNo;
	private String[] options = {StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("")
			, StringCrypt.decrypt(""), StringCrypt.decrypt("")};
	/**
	 * Coins spent on the deduction; calcDeductible always keeps this equal to deductibleUnit * 10.
	 */
	private long deductibleCoins = 0;
	/**
	 * Price units covered by the deduction, subtracted from the price when the checkbox is on.
	 */
	private long deductibleUnit = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_charge_createdate);
		// initViews already calls refreshViews before onMainShown loads createDate and draftFile;
		// that is fine because only submitOrder uses those two fields.
		initTitleBar();
        initViews();
        onMainShown();
	}

	private void onMainShown() {
		ObjectCache cache = new ObjectCache<File>();
        draftFile = (File) cache.get(StringCrypt.decrypt(""));
        cache = new ObjectCache<CreateDate>();
		createDate = (CreateDate) cache.get(StringCrypt.decrypt(""));
	}

	private void initViews() {
		openVipLayout = findViewById(R.id.yh_date_charge_createdate_open_vip_rl);
		openVipText = findViewById(R.id.yh_date_charge_createdate_open_vip_tx);
		payOrChargeBtn = findViewById(R.id.yh_date_charge_createdate_payorcharge_btn);
		actualPayNumText = findViewById(R.id.yh_date_charge_createdate_actualpay_num_tx);
		balanceLowText = findViewById(R.id.yh_date_charge_createdate_balance_low_tx);
		deductibleCoinText = findViewById(R.id.yh_date_charge_createdate_deductible_coin_tx);
		freeNumText = findViewById(R.id.yh_date_charge_createdate_free_num_tx);
		payPromptNumText = findViewById(R.id.yh_date_charge_createdate_pay_promt_num_tx);
		deductibleDescText = findViewById(R.id.yh_date_charge_createdate_deductible_desc_tx);
		balanceRemindText = findViewById(R.id.yh_date_charge_createdate_balance_remind_tx);
		deductibleRadioImg = findViewById(R.id.yh_date_charge_createdate_deductible_radio_img);
		// The initial tag is the checkbox state that refreshViews passes to onPayClick2; onClick
		// toggles it between two values.
		deductibleRadioImg.setTag(StringCrypt.decrypt(""));
	    deductibleRadioImg.setOnClickListener(this);
		payOrChargeBtn.setOnClickListener(this);
		openVipText.setOnClickListener(this);
		// VIP users do not see the open-VIP prompt.
		if (MyApplication.isVip()) openVipLayout.setVisibility(View.GONE);
		else openVipLayout.setVisibility(View.VISIBLE);
		refreshViews();
	}

	private long cachedTime;

	@Override
	protected void onResume() {
		cachedTime = PrefsHelper.getLong2(StringCrypt.decrypt(""));
		// Refreshing on every resume picks up balance changes, for example after coming back from
		// RechargeVoiceActivity.
		refreshViews();
		super.onResume();
	}
	
	//刷新界面
	private void refreshViews() {
		//计算抵扣
		calcDeductible();
		int stringId = MyApplication.isVip() ? R.string.free_create_date_num_vip : R.string.free_create_date_num_novip;
		// The free-create count is inserted into a VIP or non-VIP template chosen just above.
		freeNumText .setText(CommonUtils.getFormattedString(getSelf(), new String[]{ MyApplication.userDataConfig.getFreeCreateDateNum() + "" }, stringId));
		payPromptNumText.setText(CommonUtils.formatDecimal(MyApplication.userDataConfig.getCreateDatePrice()) + StringCrypt.decrypt(""));
//        本次约会余额
		balanceRemindText.setText(CommonUtils.getFormattedString(getSelf(), new String[]{CommonUtils.formatDecimal(MyApplication.currentUser.getCoins()) + ""}, R.string.reply_date_balance_remind));
		// Reapplies the current checkbox state so the pay amount and button match the freshly
		// computed deduction.
		onPayClick2(deductibleRadioImg.getTag());
	}

	//选择支付刷新界面 传tag
	private void onPayClick2(Object options) {
		// The tag must be a String. If it matches neither branch, payAmount keeps its previous
		// value. With the deduction off, totalCoin/10 undoes the ×10 (300 → 30); with it on, price
		// 30 and 12 units covered give 30 - 12 = 18.
		String type = (String) options;
		//不抵扣则amount（全部不抵扣）
		if(TextUtils.equals(type,StringCrypt.decrypt(""))){
			payAmount = totalCoin/10;
		}else if(TextUtils.equals(type,StringCrypt.decrypt(""))){
			//最大抵扣一抵扣
			payAmount = totalCoin/10 - deductibleUnit;
		}
		actualPayNumText.setText(payAmount + StringCrypt.decrypt(""));
		// Uses getBalance, not the coins used for the deduction, truncated to a whole number; a
		// balance of 17.9 becomes 17, which is below 18 and shows the low-balance notice. The
		// button tag set here decides what onPayClick does.
		if((long) Double.parseDouble(CommonUtils.formatDecimal(MyApplication.currentUser.getBalance())) >= payAmount){
			balanceLowText.setVisibility(View.GONE);
			payOrChargeBtn.setText(StringCrypt.decrypt(""));
			payOrChargeBtn.setTag(StringCrypt.decrypt(""));
		}else{
			balanceLowText.setVisibility(View.VISIBLE);
			payOrChargeBtn.setText(StringCrypt.decrypt(""));
			payOrChargeBtn.setTag(StringCrypt.decrypt(""));
		}
	}

	//算出补偿
	private void calcDeductible() {
		// The cast applies before the multiply, so any fraction left by formatDecimal is dropped
		// first: 30.5 becomes 30, then 300.
		totalCoin = (long) Double.parseDouble(CommonUtils.formatDecimal(MyApplication.userDataConfig.getCreateDatePrice()))*10;
		long balance = (long) Double.parseDouble(CommonUtils.formatDecimal(MyApplication.currentUser.getCoins()));
		// Enough coins to cover the whole price: all of it is deducted and the unit count equals
		// the price.
		if(balance >= totalCoin){
			deductibleCoins = totalCoin;
			deductibleUnit = totalCoin/10;
		}else{
      		// balance/10 is integer division, so a balance of 125 gives 12 units and
      		// deductibleCoins of 120.
      		deductibleUnit = Long.parseLong(CommonUtils.formatDecimal(Math.floor(Double.parseDouble((balance/10)+""))));
			deductibleCoins = deductibleUnit * 10;
		}
		deductibleDescText.setText(CommonUtils.getFormattedString(getSelf(), new String[]{deductibleCoins + "", deductibleUnit + ""}, R.string.reply_date_deductible_desc));
		deductibleCoinText.setText(StringCrypt.decrypt("") + deductibleUnit + StringCrypt.decrypt(""));
	}

	private void initTitleBar() {
		// The header's left area acts as the back button (see the top_main_left_ll case in
		// onClick).
		titleBar = new TopBarView(getSelf(), findViewById(R.id.yh_charge_create_top));
		titleBar.leftLayout.setVisibility(View.VISIBLE);
		titleBar.titleText.setVisibility(View.VISIBLE);
		titleBar.rightLayout.setVisibility(View.GONE);
		titleBar.leftLayout.setOnClickListener(this);
		titleBar.titleText.setText(StringCrypt.decrypt(""));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.yh_date_charge_createdate_deductible_radio_img:
				// Each tap flips the checkbox image, its tag and the coin label's visibility, then
				// recomputes the pay amount for the new state.
				String tag = (String) deductibleRadioImg.getTag();
				if (TextUtils.equals(tag, StringCrypt.decrypt(""))) {
					deductibleRadioImg.setImageResource(R.drawable.deduction_box_selct);
					deductibleRadioImg.setTag(StringCrypt.decrypt(""));
					deductibleCoinText.setVisibility(View.VISIBLE);
					onPayClick2( StringCrypt.decrypt(""));
				} else if (TextUtils.equals(tag, StringCrypt.decrypt(""))) {
					deductibleRadioImg.setImageResource(R.drawable.deduction_box);
					deductibleRadioImg.setTag(StringCrypt.decrypt(""));
					deductibleCoinText.setVisibility(View.GONE);
					onPayClick2( StringCrypt.decrypt(""));
				}
				break;
			case R.id.yh_date_charge_createdate_payorcharge_btn:
				onPayClick();
				break;
			case R.id.yh_date_charge_createdate_open_vip_tx:
				// Opens the VIP screen and passes CreateDateActivity as the class to launch with
				// it.
				launchWithClass(VipActivity.class, StringCrypt.decrypt(""), CreateDateActivity.class);
				break;
			case R.id.top_main_left_ll:
				finish();
				break;
			default:
				break;
		}
	}

	//跳转页面
	private void onPayClick() {
		// This tag was set by onPayClick2 from the balance check, so the button submits only when
		// the balance covers payAmount.
		String tag = (String) payOrChargeBtn.getTag();
		if (TextUtils.equals(tag, StringCrypt.decrypt(""))){
			submitOrder(1);
		}else if(TextUtils.equals(tag, StringCrypt.decrypt(""))){
			EventTracker.trackFeedEvents();
			// Sends the user to recharge; onResume refreshes the amounts on return.
			launchWithClass(RechargeVoiceActivity.class, StringCrypt.decrypt(""), ChargeCreateDateActivity.class);
		}
	}

	//提交订单
	private void submitOrder(int code){
		//如果选择了补偿，则补偿就是补偿的钻石
		long compensation = TextUtils.equals((String) deductibleRadioImg.getTag(), StringCrypt.decrypt("")) ? deductibleCoins : 0;
		// The loading dialog stays up until onResponse dismisses it, either after request 112 or
		// after a failed upload on 333.
		showLoading(StringCrypt.decrypt(""));
		createDate.payMoney = Double.parseDouble(payAmount+"");
		// deductCoin is the coin amount (units × 10), not the units subtracted from payMoney, and
		// it is 0 unless the checkbox tag marks the deduction as chosen.
		createDate.deductCoin = Double.parseDouble(compensation+"");
		if (draftFile != null) {
			try {
				// Uploads the file first; the 333 response then starts the create request.
				RequestFactory.buildFileRequest(draftFile).execute(getSelf(), 333,  StringCrypt.decrypt(""));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			// With no file, the create request goes out at once under tag 112.
			RequestFactory.buildCreateDateRequest(createDate).execute(getSelf(), 112, StringCrypt.decrypt(""));
		}
	}

	//请求返回
	@Override
	public void onResponse(JsonResponse response, int tag) {
		JSONObject json = response.getJson();

        switch (tag) {
		case 901:
			dismissDialog();
			// Success is a status field equal to 0, the same test used for 333 and 112.
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				MyApplication.updateLocation(json.optDouble(StringCrypt.decrypt("")), json.optDouble(StringCrypt.decrypt("")));
				launch(FreeReplyDateActivity.class);
				MyApplication.userDataConfig.setFreeReplyDateNum(MyApplication.userDataConfig.getFreeReplyDateNum() - 1);
				MyApplication.saveUserData();
				finish();
			} else showToast2(json.optString(StringCrypt.decrypt("")));
			break;
		case 333:
			if(json.optInt(StringCrypt.decrypt("")) == 0) {
				// The string returned by the upload is stored as the date's fileUrl before the
				// create request is sent.
				orderNo = response.getJson().optString(StringCrypt.decrypt(""));
				createDate.fileUrl = orderNo;
				RequestFactory.buildCreateDateRequest(createDate).execute(getSelf(), 112, StringCrypt.decrypt(""));
			} else {
				dismissDialog();
				showToast2(response.getJson().optString(StringCrypt.decrypt("")));
			}
			break;
		case 112:
			dismissDialog();
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				showToast2(StringCrypt.decrypt(""));
				// Stores the date type, an id from the response and the current user id, then
				// overwrites six more keys: one with a fixed string and five with null.
				PrefsHelper.putString(StringCrypt.decrypt(""), createDate.dateType + "");
				PrefsHelper.putLong(StringCrypt.decrypt(""), response.getJson().optLong(StringCrypt.decrypt("")));
				PrefsHelper.putLong(StringCrypt.decrypt(""), MyApplication.getCurrentUserId());
				PrefsHelper.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				PrefsHelper.putString(StringCrypt.decrypt(""), null);
				PrefsHelper.putString(StringCrypt.decrypt(""), null);
				PrefsHelper.putString(StringCrypt.decrypt(""), null);
				PrefsHelper.putString(StringCrypt.decrypt(""), null);
				PrefsHelper.putString(StringCrypt.decrypt(""), null);

				Intent intent = new Intent(getSelf(), CreateDateActivity.class);
				// CLEAR_TOP with SINGLE_TOP returns to an existing CreateDateActivity in the back
				// stack, removing the screens above it and delivering the intent to that instance
				// instead of creating a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				getSelf().startActivity(intent);

				// Only the local count goes up here; saveUserData is not called on this path.
				MyApplication.userDataConfig.setCreateDateCount(MyApplication.userDataConfig.getCreateDateCount() + 1);

				MyApplication.updateLocation(json.optDouble(StringCrypt.decrypt("")), json.optDouble(StringCrypt.decrypt("")));

				EventTracker.trackMatchEvents();
				AnalyticsEvents.trackCreateDate();
				finish();
			} else showToast2 (response.getJson().optString(StringCrypt.decrypt("")));
			break;
		}
	}
}
