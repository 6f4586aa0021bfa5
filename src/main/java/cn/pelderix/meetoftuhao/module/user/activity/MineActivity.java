/*
 * Shows the user's own profile tab: avatar, nickname, follow and fan counts, score, a sign-in
 * state, and rows that open the VIP, recharge, earning, profile, date-management and settings
 * screens. When there is no current user, onCreate sends the user to login and finishes; otherwise
 * it inflates the layout and wires the views and bottom tab in registerActionReceiver, which
 * onResume depends on. Each resume refreshes the header from MyApplication.currentUser, marks the
 * mine tab as selected and requests account data under tag 111. The redirected flag stops
 * onDestroy from clearing a first-run preference when the screen only bounced to login.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabView;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MineActivity extends BaseWithRedActivity {
	private View dateManageRow; // 约会管理
	private View settingRow; // 设置
	private View vipRow;//vip特权
	private View prepaidRow;//充值
	private View gainFcionRow;//赚取菲币
	private View personalRow; //个人资料
	private ImageView headImage; //头像
	private TextView nicknameText; //昵称
	private TextView attentionText;//关注数
	private TextView fansText;//粉丝数
	private View signRow; //签到
	private TextView signButton; //签到
	private ImageView signIcon;//签到标识
	private TextView gainFcionText; //赚取菲币
	private LinearLayout fansLayout; //粉丝
	private LinearLayout attentionLayout; //关注
	/**
	 * Formats the user's score shown in the earning row.
	 */
	Format moneyFormat = new DecimalFormat(StringCrypt.decrypt(""));
	/**
	 * Set to 1 when onCreate redirected to login and to 0 after normal setup; onDestroy reads it.
	 */
	private int redirected ;

	/**
	 * One listener serves every row. The sign row and sign button share a case, and the follow and
	 * fan entries both clear the follow badge and open the same follows screen, differing only in
	 * the boolean extra.
	 */
	View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.user_mine_vip_rl: //VIP特权
					if((StringCrypt.decrypt("")).equals(StringCrypt.decrypt(""))){
						launchWithExtras(VipActivity.class, StringCrypt.decrypt(""),MineActivity.class,StringCrypt.decrypt(""),StringCrypt.decrypt(""));
					}else{
						MyApplication.restartClass = null;
						launchWithExtra(VipActivity.class,StringCrypt.decrypt(""),StringCrypt.decrypt(""));
					}
					break;
				case R.id.user_mine_prepaid_rl://充值
					launch(PrepaidActivity.class);
					break;
				case R.id.user_me_home_edit_img://编辑资料
					launch(PersonalDetailsEditorActivity.class);
					break;
				case R.id.user_mine_sign_ll:  //签到
				case R.id.user_mine_sign_btn:
					launch(SignActivity.class);
					break;
				case R.id.user_mine_gain_fcion_rl: // 赚取菲币
					MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
					launchClearTopWithExtra(GainFcionActivity.class,StringCrypt.decrypt(""),StringCrypt.decrypt(""));
					break;
				case R.id.user_mine_head_attention_ll: //关注
					MyApplication.appConfig.setFollowBadge(0);
					launchClearTopWithExtra(MyFollowsActivity.class, StringCrypt.decrypt(""), false);
					break;
				case R.id.user_mine_head_fans_ll://粉丝
					MyApplication.appConfig.setFollowBadge(0);
					launchClearTopWithExtra(MyFollowsActivity.class, StringCrypt.decrypt(""), true);
					break;
				case R.id.user_mine_personal_rl:   //我的资料
					launchClearTop(MeHomeActivity.class);
					break;
				case R.id.user_mine_datemanage_rl: // 约会管理
					MyApplication.appConfig.setDateBadge(0);
					launchClearTop(CreateDateListActivity.class);
					break;
				case R.id.user_mine_setting_rl: // 系统设置
					launchClearTop(SettingMainActivity.class);
					break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Clears the mine badge as soon as the screen is created, even when it then redirects.
		MyApplication.appConfig.setMineBadge(0);
		Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
		// Without a logged-in user the screen hands off to login and calls finish() inside
		// onCreate, so Android skips onStart and onResume, which would otherwise reach views that
		// were never bound.
		if (MyApplication.currentUser==null){
			IntentUtils.startActivityOrLogin(getSelf(), MineActivity.class);
			redirected=1;
			finish();
		}else {
			setContentView(R.layout.yh_user_mine);
			redirected=0;
			registerActionReceiver();
		}

	}
	/**
	 * Builds a key from today's formatted date followed by the user id and compares it with the
	 * stored value; a match means the user has already signed in today. Because the id is part of
	 * the key, switching to another account on the same device shows that account as not yet
	 * signed. Returns false when no user is logged in.
	 */
	private Boolean needsSignToday() {
		if (MyApplication.currentUser != null) {
			SimpleDateFormat sdf  = new SimpleDateFormat(StringCrypt.decrypt(""));
			String dateStr= sdf.format(new Date());
			dateStr = dateStr + MyApplication.currentUser.getUserId();
			if (dateStr.equals(PrefsHelper.getString(StringCrypt.decrypt("")))) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

    @Override
    protected void onResume() {
		Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        super.onResume();
		User user1 =  MyApplication.currentUser;
		MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
		// binding is created in registerActionReceiver, so this needs the normal onCreate path to
		// have run.
		binding.checkTab(binding.mineTab);
		if (MyApplication.currentUser!=null){
			Logger.log(StringCrypt.decrypt(""),MyApplication.currentUser.getAvatarUrl());
			headImage.setImageURI(Uri.parse(MyApplication.currentUser.getAvatarUrl()));
			// The button text and the icon's enabled state both follow needsSignToday, which is
			// evaluated separately for each.
			signButton.setText(needsSignToday() ? StringCrypt.decrypt("") : StringCrypt.decrypt(""));
			signIcon.setEnabled(needsSignToday());
            nicknameText.setText(MyApplication.currentUser.getNickname());
			fansText.setText(MyApplication.currentUser.getFansCount()+"");
			attentionText.setText(MyApplication.currentUser.getFollowCount()+"");
			// A null score leaves the text blank instead of passing null to the formatter.
			gainFcionText.setText(MyApplication.currentUser.getScore()!=null ? moneyFormat.format(MyApplication.currentUser.getScore()) : "");
		}
		onUserUpdated();
		// Requests account data on every resume; the reply comes back to onResponse under tag 111.
		RequestFactory.buildAccountRequest().send(getSelf(), 111, StringCrypt.decrypt(""));

    }

	@Override
	protected void onStart() {
		Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
		boolean isFirst =PrefsHelper.getBoolean(StringCrypt.decrypt(""),true);
		if (isFirst){

		}
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		Logger.log(StringCrypt.decrypt(""),StringCrypt.decrypt(""));
		// The first-run flag defaults to true and is cleared only when the screen was actually
		// shown; a redirect to login leaves it set.
		if (PrefsHelper.getBoolean(StringCrypt.decrypt(""),true)&&redirected==0) {
			PrefsHelper.putBoolean(StringCrypt.decrypt(""),false);
		}
		super.onDestroy();
	}

    void registerActionReceiver() {
		// The bottom tab view bound here is the one onResume later marks as checked.
		binding = new BottomTabView(getSelf(),findViewById(R.id.yh_bottom));

		gainFcionRow = findViewById(R.id.user_mine_gain_fcion_rl); // 赚取菲币
		gainFcionRow.setOnClickListener(menuClickListener);
		dateManageRow = findViewById(R.id.user_mine_datemanage_rl); // 约会管理
		dateManageRow.setOnClickListener(menuClickListener);
		settingRow = findViewById(R.id.user_mine_setting_rl); // 系统设置
		settingRow.setOnClickListener(menuClickListener);
		personalRow = findViewById(R.id.user_mine_personal_rl); // 个人资料
		personalRow.setOnClickListener(menuClickListener);

		headImage = (ImageView) findViewById(R.id.user_mine_head_img);//头像
		nicknameText = (TextView) findViewById(R.id.user_mine_head_nickname);//昵称
		attentionText = (TextView) findViewById(R.id.user_mine_head_attention);//关注数
		fansText = (TextView) findViewById(R.id.user_mine_head_fans);//粉丝数
		signRow = findViewById(R.id.user_mine_sign_ll);//签到
		vipRow = findViewById(R.id.user_mine_vip_rl); //VIP特权
		vipRow.setOnClickListener(menuClickListener);
		prepaidRow = findViewById(R.id.user_mine_prepaid_rl); //充值中心
		prepaidRow.setOnClickListener(menuClickListener);
		signButton = (TextView) findViewById(R.id.user_mine_sign_btn); //签到按钮
		signButton.setOnClickListener(menuClickListener);
		signIcon = (ImageView) findViewById(R.id.user_mine_sign_iv); //签到图标
		gainFcionText = (TextView) findViewById(R.id.user_mine_gain_fcion_tv);//赚取菲币
		signRow.setOnClickListener(menuClickListener);
		fansLayout= (LinearLayout) findViewById(R.id.user_mine_head_fans_ll);
		attentionLayout = (LinearLayout) findViewById(R.id.user_mine_head_attention_ll);
		attentionLayout.setOnClickListener(menuClickListener);
		fansLayout.setOnClickListener(menuClickListener);

		// When the user config hides payment, the VIP, recharge and earning rows are removed from
		// the layout.
		if (MyApplication.userDataConfig.isPaymentHidden()) {
			vipRow.setVisibility(View.GONE);
			prepaidRow.setVisibility(View.GONE);
			gainFcionRow.setVisibility(View.GONE);

		}

	}

    @Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		handleBack();
		return true;
	}


	/**
	 * 处理网络响应
	 *
	 * @param response
	 * @param tag      请求标签
	 */
	@Override
	public void onResponse(JsonResponse response, int tag){
		// Lets the superclass see every response before this screen reads the status for its own
		// tags.
		super.onResponse(response,tag);
		JSONObject jsonObject = response.getJson();
		int status;
		switch (tag){
			case 111:
				status = jsonObject.optInt(StringCrypt.decrypt(""));
				if (status == 0) {
					Double balance = jsonObject.optDouble(StringCrypt.decrypt(""));
					Double cardCount = jsonObject.optDouble(StringCrypt.decrypt(""));
				}
				break;

			case 222:
				status = jsonObject.optInt(StringCrypt.decrypt(""));
				if (status == 0) {

				}
				break;
		}

	}

	@Override
	public void onNetworkError(int tag){

    }

	@Override
	public void onUserUpdated() {
	}

	@Override
	public void onMainShown() {
	}

}
