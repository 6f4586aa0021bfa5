/*
 * Shows the paid reply screen for a date invitation. The screen works out the full reply price,
 * how many coins may offset it and the amount left to pay, then either sends a payment request or
 * opens the recharge screen. Pricing is recomputed in refreshPriceViews on creation and on every
 * resume: calculateDeductible runs first, then updateDeductionState. The tags on the deduction
 * image and the pay button hold the current choice. onClick and onPayOrCharge read these tags
 * later. A successful response of type 901 stores per-target markers in preferences and switches
 * to the free reply screen.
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
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import org.json.JSONObject;

public class ChargeReplyDateActivity extends BaseActivity implements View.OnClickListener {

	private TopBarView topBar;

	private ImageView deductibleRadio; // 抵扣金币图片
	private TextView deductibleDescText;;// 抵扣导入TextView
	private TextView deductibleCoinText;// 抵扣金币数
	private TextView freeNumText;// 免费次数
	private TextView promptNumText;// 单价提示
	//应付款
	private TextView actualPayNumText;// 应付款
	//提示部分
	private Button payButton;// 应付款确认按钮
	private TextView openVipText;// 底部开通vip按钮
	private TextView balanceLowText;// 提示余额不足
	private TextView balanceRemindText;// 提示余额

	/**
	 * Picked by user level minus one: level 1 reads the first of the nine entries and level 9
	 * reads the last.
	 */
	private String[] limitOptions = { // 按等级取用的次数文本
	StringCrypt.decrypt(""), StringCrypt.decrypt(""),
			StringCrypt.decrypt(""), StringCrypt.decrypt(""),
			StringCrypt.decrypt(""), StringCrypt.decrypt(""),
			StringCrypt.decrypt(""), StringCrypt.decrypt(""),
			StringCrypt.decrypt("") };

	/**
	 * All three values are set in calculateDeductible. When the coin balance covers the full
	 * price, the limit equals fullPrice and the unit is a tenth of it.
	 */
	private long deductibleLimit = 0l; // 	最大抵扣数
	private long deductibleUnit = 0l; // 单次抵扣的单位 、 值为deductibleLimit/10
	private long deductedCoins; // 有效抵扣数
	private long targetUserId; // 目标用户id
	private RelativeLayout openVipLayout;  // 底部开通vip按钮
	/**
	 * Holds the reply price times 10, so dividing by 10 gives back the whole-number price.
	 */
	private long fullPrice;// 约会全额
	private long actualPay;// 应付款
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opens the free reply screen instead when the user is already VIP.
		if (MyApplication.isVip()) {
			launch(FreeReplyDateActivity.class);
			finish();
		}
		setContentView(R.layout.yh_date_charge_replydate);
		initTopBar();
		onMainShown();
	}
	/**
	 * 设置界面控件属性，调用点击事件
	 */
	private void onMainShown() {
		openVipLayout = (RelativeLayout) findViewById(R.id.yh_date_charge_replydate_open_vip_rl);
		openVipText = (TextView) findViewById(R.id.yh_date_charge_replydate_open_vip_tx);
		payButton = (Button) findViewById(R.id.yh_date_charge_replydate_payorcharge_btn);
		actualPayNumText = (TextView) findViewById(R.id.yh_date_charge_replydate_actualpay_num_tx);
		balanceLowText = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_low_tx);
		deductibleCoinText = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_coin_tx);
		freeNumText = (TextView) findViewById(R.id.yh_date_charge_replydate_free_num_tx);
		promptNumText = (TextView) findViewById(R.id.yh_date_charge_replydate_pay_promt_num_tx);
		deductibleDescText = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_desc_tx);
		balanceRemindText = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_remind_tx);
		deductibleRadio = (ImageView) findViewById(R.id.yh_date_charge_replydate_deductible_radio_img);
		// Sets the starting deduction state, which refreshPriceViews passes to
		// updateDeductionState.
		deductibleRadio.setTag(StringCrypt.decrypt(""));
		deductibleRadio.setOnClickListener(this);
		payButton.setOnClickListener(this);
		openVipText.setOnClickListener(this);
		refreshPriceViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read from preferences on every resume, so the payment request goes to whichever
		// target was stored last. On first start onCreate has already refreshed once, so the
		// prices are computed twice.
		targetUserId = PrefsHelper
				.getLong2(StringCrypt.decrypt(""));
		refreshPriceViews();
	}

	@Override
	/**
	 * 	检查是否为vip
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (MyApplication.isVip()) {
			launch(FreeReplyDateActivity.class);
			finish();
		}
	}

	/**
	 * Hides the VIP prompt for VIP users, then recomputes every price text.
	 */
	private void refreshPriceViews() {
		if (MyApplication.isVip()) {
			openVipLayout.setVisibility(View.GONE);
		} else {
			openVipLayout.setVisibility(View.VISIBLE);
		}

		// Must run before updateDeductionState, because that method reads fullPrice and
		// deductibleUnit.
		calculateDeductible();
		// 试探次数
		freeNumText.setText(CommonUtils.getFormattedString(getSelf(),
				new String[] { limitOptions[MyApplication.userDataConfig.getLevel() - 1] },
				R.string.charge_reply_date_limit_num));
		// 试探人数、次数的导入
		promptNumText.setText(CommonUtils.formatDecimal(MyApplication.userDataConfig.getReplyPrice().doubleValue())
				+ StringCrypt.decrypt(""));
		// 提示余额
		balanceRemindText.setText(CommonUtils.getFormattedString(getSelf(),
				new String[] { ""
						+ CommonUtils.formatDecimal(MyApplication.currentUser.getCoinBalance()
								.doubleValue()) }, R.string.reply_date_balance_remind));
		updateDeductionState(deductibleRadio.getTag());
	}

	/**
	 * Sets actualPay from the deduction tag. Example with reply price 5: fullPrice is 50, so
	 * without deduction the user pays 5. With 30 coins the unit is 3, so the user pays 2. A tag
	 * that matches neither marker leaves actualPay unchanged.
	 */
	private void updateDeductionState(Object tag) {
		String deductionTag = (String) tag;
		// 选择抵扣按钮
		if (TextUtils.equals(deductionTag, StringCrypt.decrypt(""))) {
			deductibleRadio.setImageResource(R.drawable.deduction_box);
			// 不能抵扣
			actualPay = fullPrice / 10;
			deductibleCoinText.setVisibility(View.GONE);
		} else if (TextUtils.equals(deductionTag,
				StringCrypt.decrypt(""))) {
			deductibleRadio
					.setImageResource(R.drawable.deduction_box_selct);
			actualPay = fullPrice / 10 - deductibleUnit;
			deductibleCoinText.setVisibility(View.VISIBLE);
		}
		actualPayNumText.setText(actualPay
				+ StringCrypt.decrypt(""));// 聘务应付款
		// 判断用户余额和应付款是否想符合
		if ((long) Double.parseDouble(CommonUtils.formatDecimal(MyApplication.currentUser
				.getBalance().doubleValue())) >= actualPay) {
			balanceLowText.setVisibility(View.GONE);
			payButton.setText(StringCrypt
					.decrypt(""));
			// onPayOrCharge reads this tag to choose between requesting payment and opening
			// recharge.
			payButton.setTag(StringCrypt.decrypt(""));
		} else {
			balanceLowText.setVisibility(View.VISIBLE);
			payButton
					.setText(StringCrypt.decrypt(""));
			payButton.setTag(StringCrypt.decrypt(""));
		}
	}

	/**
	 * 	计算约会全额和可抵扣金额
	 */
	private void calculateDeductible() {
		Logger.log(StringCrypt.decrypt(""),
				StringCrypt.decrypt("") + MyApplication.currentUser.getCoinBalance());
		// Example: a reply price of 5 gives fullPrice 50. The coin balance is truncated to a whole
		// number in the same way.
		fullPrice = (long) Double.parseDouble(CommonUtils
				.formatDecimal(MyApplication.userDataConfig.getReplyPrice().doubleValue()))
				* 10;
		// 有效抵扣金额
		long deductibleValue = (long) Double.parseDouble(CommonUtils
				.formatDecimal(MyApplication.currentUser.getCoinBalance().doubleValue()));
		// Example: 80 coins against 50 gives a limit of 50 and a unit of 5, so actualPay becomes
		// 0. With 30 coins, integer division already gives 3, floor leaves it at 3, and the limit
		// becomes 30.
		if (deductibleValue >= fullPrice) {
			deductibleLimit = fullPrice;
			deductibleUnit = fullPrice / 10;
		} else {
			// 向下取整
			deductibleUnit = Long.parseLong(CommonUtils.formatDecimal(Math
					.floor(Double.parseDouble(deductibleValue / 10 + ""))));
			deductibleLimit = deductibleUnit * 10;
		}
		deductibleDescText.setText(CommonUtils.getFormattedString(getSelf(),
				new String[] { deductibleLimit + "", deductibleUnit + "" },
				R.string.reply_date_deductible_desc));
		deductibleCoinText
				.setText(StringCrypt.decrypt("") + deductibleUnit + StringCrypt.decrypt("") );

	}

	private void initTopBar() {
		topBar = new TopBarView(getSelf(), findViewById(R.id.yh_charge_reply_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.rightLayout.setVisibility(View.GONE);
		topBar.leftLayout.setOnClickListener(this);
		topBar.titleText.setText(StringCrypt.decrypt(""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_date_charge_replydate_deductible_radio_img:
			// 按钮点击之后，金币抵扣按钮的状态
			String deductionTag = (String) deductibleRadio.getTag();
			if (TextUtils.equals(deductionTag,
					StringCrypt.decrypt(""))) {
				deductibleRadio
						.setTag(StringCrypt.decrypt(""));
				deductibleCoinText.setVisibility(View.VISIBLE);
				updateDeductionState(StringCrypt.decrypt(""));
			} else if (TextUtils
					.equals(deductionTag, StringCrypt.decrypt(""))) {
				deductibleRadio
						.setTag(StringCrypt.decrypt(""));
				deductibleCoinText.setVisibility(View.GONE);
				updateDeductionState(StringCrypt.decrypt(""));
			}
			break;
		case R.id.yh_date_charge_replydate_payorcharge_btn:
			onPayOrCharge();
			break;
		case R.id.yh_date_charge_replydate_open_vip_tx:
			launchWithClass(VipActivity.class,
					StringCrypt.decrypt(""),
					FreeReplyDateActivity.class);
			break;
		case R.id.top_main_left_ll:
			finish();
			break;
		}
	}

	/**
	 * Acts on the tag that updateDeductionState last put on the pay button.
	 */
	private void onPayOrCharge() {
		String tag = (String) payButton.getTag();
		if (TextUtils.equals(tag, StringCrypt.decrypt(""))) {
			requestPayment(1);
		} else if (TextUtils.equals(tag,
				StringCrypt.decrypt(""))) {
			EventTracker.trackBannerEvents();
			launchWithClass(RechargeVoiceActivity.class,
					StringCrypt.decrypt(""),
					ChargeReplyDateActivity.class);
		}
	}

	/**
	 * 请求接口
	 * 
	 * @param source
	 *            来源
	 */
	private void requestPayment(int source) {
		// 判断金币抵扣是否可用
		String deductionTag = (String) deductibleRadio.getTag();
		// Reset on every request, so a deduction from an earlier attempt is not carried over. When
		// the deduction marker is set, the whole deductibleLimit is sent, not deductibleUnit.
		deductedCoins = 0l;
		if (TextUtils.equals(deductionTag, StringCrypt.decrypt(""))) {
			deductedCoins = deductibleLimit;
		}

		showLoadingDialog(StringCrypt.decrypt(""));
		// Sends the target, the amount to pay and the coins deducted. The result comes back in
		// onResponse as type 901.
		RequestFactory.buildGeoRequest(source,
				targetUserId, Double.parseDouble(actualPay + ""),
				Double.parseDouble(deductedCoins + "")).execute(getSelf(),
				901, StringCrypt.decrypt(""));
	}

	@Override
	public void onResponse(JsonResponse response, int type) {
		JSONObject rspJson = response.getJsonObject();
		switch (type) {
		case 901:
			dismissDialog();
			// A missing status field reads as 0 and is handled as success.
			if (rspJson.optInt(StringCrypt.decrypt(""), 0) == 0) {
				showToast2(StringCrypt.decrypt(""));
				MyApplication.updateLocation(rspJson.optDouble(StringCrypt.decrypt("")),
						rspJson.optDouble(StringCrypt.decrypt("")));
				PrefsHelper.putString(
						StringCrypt.decrypt("") + targetUserId,
						StringCrypt.decrypt(""));
				// Stores 1 when no coins were deducted and 2 when they were, keyed by target user
				// id.
				PrefsHelper.putString(
						StringCrypt.decrypt("")
								+ targetUserId,
						deductedCoins == 0l ? 1 + "" : 2 + "");
				launch(FreeReplyDateActivity.class);
				finish();
			} else {
				showToast2(rspJson.optString(StringCrypt.decrypt("")
						));
			}
			break;
		}
	}
}
