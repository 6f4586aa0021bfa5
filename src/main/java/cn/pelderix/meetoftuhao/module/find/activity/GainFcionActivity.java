/*
 * Shows the user's coin balance, a grid of recharge packages and entry points for signing in,
 * exchanging coins and recharging. onCreate sends a sign-in check (message 88) only when the
 * stored daily marker does not match, and always requests the package list (message 111).
 * onResponse routes each reply by its message number. Tapping a grid cell posts message 33 to the
 * handler, which marks that package as selected, refreshes the grid and opens the payment screen
 * with the package. onResume re-fetches user info (120) when a stored flag is set, which refreshes
 * the balance text.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinPopDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.imageutil.ImageLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class GainFcionActivity extends BaseActivity {
	private LinearLayout backLayout;
	private RelativeLayout signLayout;
	private TextView fcoinText;
	private Button rechargeButton;
	private RelativeLayout exchangeLayout;
	private Sign sign;
	private SignDialog signDialog;
	private MyGridView gridView;
	private GridAdapter adapter;
	private Vector <PayTag> payTags;
	/**
	 * Runs on the thread that created the activity. Message 33 carries the tapped PayTag in obj
	 * and is posted from each grid cell's click listener.
	 */
	private Handler handler =new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 33:
				//充值的加金币编号点击效果
				PayTag payTag =(PayTag)msg.obj;
				payTag.setSelected(true);
				// Selection is matched by coin amount, so another package with the same coins as
				// the tapped one keeps its selected flag. The tapped package itself is always set
				// to true above.
				for(int i =0;i <payTags.size();i ++){
					if(!payTags.get(i).getCoins().equals(payTag.getCoins())){
						payTags.get(i).setSelected(false);
					}
				}
				// Handing the same vector back to the adapter calls notifyDataSetChanged, so the
				// cells redraw with the new selected state.
				adapter.setItems(payTags);
				payTag.setSource(StringCrypt.decrypt(""));
				 // Records an analytics event, chosen by the stored restart class, before leaving
				 // for the payment screen.
				 notifyLastPage();
				Intent intent =new Intent();
				intent.setClass(GainFcionActivity.this, PayActivity1.class);
				Bundle extra =new Bundle();
				extra.putSerializable(StringCrypt.decrypt(""), payTag);
				extra.putInt(StringCrypt.decrypt(""), 2); //跳转充币页面
				intent.putExtras(extra);
				startActivity(intent);
				 break;
			default:
				break;
			}
		};
	};
	/**
	 * Grid adapter over the recharge packages. Given null, it starts with an empty vector, so
	 * getCount is 0 until the 111 reply arrives and setItems replaces the list.
	 */
	private class GridAdapter extends BaseAdapter{
		private Vector<PayTag> payTags;
		public GridAdapter(Vector<PayTag> items){
			payTags = items == null ?new Vector<PayTag>() : items;
		}
		@Override
		public int getCount() {
			return payTags.size();
		}

		@Override
		public Object getItem(int position) {
			return payTags.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. A view is inflated and its child views are cached in a ViewHolder
			// tag only when convertView is null; otherwise the cached holder is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout. gain_fcion_gridview_item, null);
				holder =new ViewHolder();
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id. gain_fcion_item_ll);
				holder.numText = (TextView) convertView.findViewById(R.id. gain_fcion_item_num_tv);
				holder.iconView = (ImageView) convertView.findViewById(R.id.gain_fcion_item_img);
				holder.priceText = (TextView) convertView.findViewById(R.id. gain_fcion_item_price_tv);
				holder.limitText = (TextView) convertView.findViewById(R.id. gain_fcion_item_limit_tv);
				convertView .setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final PayTag payTag = payTags.get(position);
			holder.numText.setText(payTag.getCoins() + StringCrypt.decrypt(""));
			// The limit label gets text and a background only when the package has limit text;
			// otherwise only its text is cleared.
			if (!TextUtils.isEmpty(payTag.getLimitText())) {
				holder.limitText.setText(StringCrypt.decrypt("") + payTag. getLimitText() + StringCrypt.decrypt(""));
				holder.limitText .setBackgroundResource(R.drawable.yh_gain_fcion_item_msg_back);
			}else {
				holder.limitText.setText("");
			}
			holder.priceText.setText(StringCrypt.decrypt("") + payTag.getPrice());
			// Unselected and selected packages differ in background, icon, and the text colours of
			// the coin count and price.
			if(!payTag.isSelected()){
				holder.itemLayout.setBackground(getResources().
						getDrawable(R.drawable.gain_fcion_gridview_item_nor_bg));
				holder.iconView.setImageDrawable(getResources().
						getDrawable(R.drawable.issuedate_btn_choose2_nor));
				holder.numText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
				holder.priceText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
				
			}else{
				holder.itemLayout.setBackground(getResources().
						getDrawable(R.drawable.gain_fcion_gridview_item_pre_bg));
				holder.iconView.setImageDrawable(getResources().
						getDrawable(R.drawable.issuedate_btn_agree_pre));
				holder.numText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
				holder.priceText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
				
			}
			// A fresh listener is set on every bind, so a recycled cell always posts the package
			// now shown at this position.
			holder.itemLayout .setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler .obtainMessage(33, payTag).sendToTarget();
				}
			});
			return convertView;
		}
		/**
		 * Stores the given vector reference itself, so the adapter and the caller share one list.
		 */
		public void setItems(Vector<PayTag> items){
			this.payTags = items;
			super.notifyDataSetChanged();
		}
		private class ViewHolder {
			private LinearLayout itemLayout;
			private TextView numText;
			private ImageView iconView;
			private TextView priceText;
			private TextView limitText;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user, the screen hands off through IntentUtils and closes itself
		// before any layout is set.
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivityOrLogin(getSelf(), GainFcionActivity.class);
			finish();
		} else {
			setContentView(R.layout. yh_find_silver_coin2);
			initViews();
			// The sign dialog must exist before the requests go out, because the 88 reply fills it
			// and shows it.
			signDialog = new SignDialog(R.style.Dialog,this);
			// The sign-in check runs only when today's marker is not yet stored and the user has
			// no VIP level. A loading dialog covers the request.
			if(onMainShown()&&MyApplication.currentUser !=null){
				if(!MyApplication.hasVipLevel()){
					showLoadingDialog(StringCrypt.decrypt(""));
					RequestFactory.buildEmptyRequest7().send(getSelf(), 88); //88 检查签到情况
				}
			}
			//充值页数据请求
			RequestFactory.buildBoolRequest(false).send(getSelf(), 111); //111 充值方案请求
		}
	}
	
	
	//今天是否还未检查过签到
	private Boolean onMainShown(){
		// Returns true only when the stored marker differs from the current date, formatted with
		// the shared pattern and joined with the user id. A marker saved for another user or
		// another formatted date therefore lets the check run again.
		if(MyApplication.currentUser !=null){
			SimpleDateFormat sdf =new SimpleDateFormat(StringCrypt.decrypt(""));
			String dateStr =sdf.format(new Date());
			if((dateStr+MyApplication.currentUser.getUserId()).equals(PrefsHelper.getString3(StringCrypt.decrypt("")))){
				return false;
			}else{
				return true;
			}
		}
		else{
			return false;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// When either stored flag is true, a flag is cleared and user info (120) is re-fetched, so
		// the balance shown is current after returning to this screen.
		if (PrefsHelper.getBoolean2(StringCrypt.decrypt(""))|| PrefsHelper
				.getBoolean2(StringCrypt.decrypt(""))) {
			PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
			showLoadingDialog(StringCrypt.decrypt(""));
			RequestFactory.buildEmptyRequest5().sendWithParam(getSelf(), 120, StringCrypt.decrypt(""));// 120 获取用户信息
		}
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps the newest intent, so later getIntent calls see it instead of the one that first
		// created the activity.
		setIntent(intent);
	}
	
	@Override
	public void onResponse(JsonResponse response, int message) {
		switch(message){
		case 88:// 88 检查签到情况
			dismissDialog();
			// Status 0 means there is a sign-in result to show: the dialog is filled and shown,
			// the app config is marked signed, and today's marker is saved so onMainShown skips
			// the check. Status 2 only saves the marker. Any other status shows the server
			// message.
			if (response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
				sign = ResponseParser.parseSign(response.getJson());
				showSignResult(sign,response.getJson().optString(StringCrypt.decrypt("")));
				signDialog.show();
				if(!MyApplication.appConfig.isSigned()){
					MyApplication.appConfig.setSigned(true);
					}
				SimpleDateFormat  sdf =new SimpleDateFormat(StringCrypt.decrypt(""));
				String dateStr =sdf.format(new Date());
				PrefsHelper.putString(StringCrypt.decrypt(""), dateStr +MyApplication.currentUser .getUserId());
			} else if (response.getJson().optInt(StringCrypt.decrypt("")) == 2) {
				SimpleDateFormat  sdf =new SimpleDateFormat(StringCrypt.decrypt(""));
				String dateStr =sdf.format(new Date());
				PrefsHelper.putString(StringCrypt.decrypt(""), dateStr +MyApplication.currentUser .getUserId());
			} else {
				showToast2(response.getJson().optString(StringCrypt.decrypt("")));
			}
			break;
		case 111:// 111充值方案请求
			dismissDialog();
			JSONObject payResult =response.getJson();
			if(payResult.optInt(StringCrypt.decrypt(""))==0){
				// On success, the parsed list becomes both the activity's payTags and the
				// adapter's items, so the handler's selection loop and the grid share one vector.
				payTags =ResponseParser.parsePayTagList(payResult);
				adapter.setItems(payTags);
			}else{
				showToast2( payResult.optString(StringCrypt.decrypt(""))+"");
			}
			break;
		case 120:// 120 获取用户信息
			dismissDialog();
			JSONObject userResult = response.getJson();
			if (userResult.optInt(StringCrypt.decrypt("")) == 0) {
				// Passes two numbers from the reply to MyApplication.updateLocation, then redraws
				// the balance from currentUser.getScore().
				MyApplication.updateLocation(     //更新用户信息
						userResult.optDouble(StringCrypt.decrypt("")),
						userResult.optDouble(StringCrypt.decrypt("")));
				fcoinText.setText( new DecimalFormat(StringCrypt.decrypt("")).format(MyApplication
						.currentUser.getScore()) + "");
			} else {
				showToast2( userResult.optString(StringCrypt.decrypt("")) + "");
			}
			break;
		}
	}
	
	/**
	 * Fills the sign dialog by status. Status -1 shows the reward and description. Status 0 shows
	 * the reward and, when it is positive, adds it to the displayed balance. Any other status
	 * hides the reward and loads the sign image from its URL. string is the tip text, used only
	 * for status 0 and non-VIP users.
	 */
	protected void showSignResult(Sign sign,String string) {
		if (sign.getStatus() == -1) {
			signDialog.rewardLayout.setVisibility(View.VISIBLE);
			signDialog.descriptionText.setVisibility(View.VISIBLE);
			// The reward is truncated to int for display; for example, 12.7 shows as 12 followed
			// by the suffix.
			signDialog.rewardText.setText((int)sign.getReward() + StringCrypt.decrypt(""));
			signDialog.descriptionText.setText(sign.getDescription() + "");
			signDialog.rewardIcon.setVisibility(View.VISIBLE);
			signDialog.signImage.setVisibility(View.GONE);
		} else if (sign.getStatus() == 0) {
			signDialog.rewardLayout.setVisibility(View.VISIBLE);
			signDialog.descriptionText.setVisibility(View.GONE);
			signDialog.rewardText.setText((int)sign.getReward() + StringCrypt.decrypt(""));
			signDialog.rewardIcon.setVisibility(View.VISIBLE);
			signDialog.signImage.setVisibility(View.GONE);
			if (sign.getReward() > 0) {
				// The new score is the current score plus the reward; for example, 500 plus 20
				// gives 520. It is passed as updateLocation's second argument, with null as the
				// first.
				MyApplication.updateLocation(null, MyApplication.
						currentUser.getScore() + sign.getReward());
				fcoinText.setText( new DecimalFormat(StringCrypt.decrypt("")).format(MyApplication
						.currentUser.getScore()) + "");
			}
			if (!MyApplication.hasVipLevel()&&!TextUtils.isEmpty(string)) {
				signDialog.tipText.setText(string);
			}
		} else {
			signDialog.rewardLayout.setVisibility(View.GONE);
			signDialog.descriptionText.setVisibility(View.VISIBLE);
			signDialog.descriptionText.setText(sign.getDescription() + "");
			signDialog.rewardIcon.setVisibility(View.GONE);
			signDialog.signImage.setVisibility(View.VISIBLE);
			ImageLoader imageloader =new ImageLoader(sign.getImageUrl(), null);
			imageloader.load(signDialog.signImage, 300);
		}
	}
	
	View.OnClickListener clickListener= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.find_gainficon_back_ly:
				finish();
				break;
			case R.id.task_statu_sign://签到
				launch(SignActivity. class);
				break;
			case R.id.task_exchange_bill_btn:
				// Exchange needs a score of at least 10000 and a VIP level. Below 10000 one popup
				// is shown, a non-VIP user with enough coins sees another, and only a VIP user
				// with enough coins opens the exchange screen.
				if(MyApplication.currentUser.getScore()<10000){
					SpannableStringBuilder style1 = new SpannableStringBuilder(
							StringCrypt.decrypt(""));
					// Colours characters 9 and 10 of the message, since the end index 11 is
					// exclusive. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end
					// take the colour.
					style1.setSpan(new ForegroundColorSpan(Color.parseColor(StringCrypt.decrypt(""))), 9, 11,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					new CoinPopDialog(GainFcionActivity.this).setContent(
							R.drawable.pop_icon_nosilver, style1).show();
				}else if(!MyApplication.hasVipLevel()){
					SpannableStringBuilder style2 = new SpannableStringBuilder(StringCrypt.decrypt(""));
					// Two spans, covering characters 4–5 and 9–10, use the subject text colour.
					style2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_subject_color)),4, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					style2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_subject_color)),9, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					new CoinPopDialog(GainFcionActivity.this).setContent(
							R.drawable.pop_icon_nosilver, style2).show();
				}else{
					launch(ExchangeBillActivity. class);
				}
				break;
			case R.id.task_recharge_silver_btn:
				// Opens the recharge screen with the integer 2 under an extra key, as the handler
				// does for the payment screen.
				launchWithExtra(RechargeVoiceActivity.class, StringCrypt.decrypt(""),
						Integer.valueOf(2));
				break;
			}
		}
	};
	
	private void initViews() {
		backLayout = (LinearLayout)findViewById(R.id.find_gainficon_back_ly);
		backLayout.setOnClickListener(clickListener);
		signLayout = (RelativeLayout)findViewById(R.id.task_statu_sign);
		signLayout.setOnClickListener(clickListener);
		fcoinText = (TextView)findViewById(R.id.task_fcoin_tv);
		rechargeButton = (Button)findViewById(R.id.task_recharge_silver_btn);
		rechargeButton.setOnClickListener(clickListener);
		exchangeLayout = (RelativeLayout)findViewById(R.id.task_exchange_bill_btn);
		exchangeLayout.setOnClickListener(clickListener);
		gridView = (MyGridView)findViewById(R.id.task_recharge_silver_gridview);
		adapter = new GridAdapter(null);
		gridView.setAdapter(adapter);
		// The package grid is hidden only for a non-VIP user whose config has pay mode 0; a null
		// config keeps it visible.
		if(!MyApplication.hasVipLevel() && MyApplication.userDataConfig != null && MyApplication.userDataConfig.getPayMode() == 0) {
			gridView.setVisibility(View.GONE);
		} else gridView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		fcoinText.setText( new DecimalFormat(StringCrypt.decrypt("")).format(MyApplication
				.currentUser.getScore()) + "");
	}
	/**
	 * Picks one tracking event by comparing the stored restartClass by identity. A null or
	 * unmatched class records nothing.
	 */
	private void notifyLastPage() {
		if (MyApplication.restartClass != null) {
			if (MyApplication.restartClass == ChargeCreateDateActivity.class) {
				EventTracker.trackNotifyEvents();
			} else if (MyApplication.restartClass == ReplyListActivity.class) {
				EventTracker.trackResolvedEventLabel();
			} else if (MyApplication.restartClass == FreeReplyDateActivity.class) {
				EventTracker.trackAlbumEvents();
			} else if (MyApplication.restartClass == ChargeReplyDateActivity.class) {
				EventTracker.trackPopupEvents();
			} else if (MyApplication.restartClass == ChatFragmentActivity.class) {
				EventTracker.trackPayEvents();
			}
		}
	}
	/**
	 * Measures every row with unspecified specs and sets the list's height to their total plus one
	 * divider between each pair of rows; for example, three 100px rows with 2px dividers give
	 * 304px. A list with no adapter is left unchanged.
	 */
	public static void setListViewHeight(ListView listView) {  
	    ListAdapter listAdapter = listView.getAdapter();   
	    if (listAdapter == null) {  
	        return;  
	    }  
	    int totalHeight = 0;  
	    for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
	        View listItem = listAdapter.getView(i, null, listView);  
	        listItem.measure(0, 0);  
	        totalHeight += listItem.getMeasuredHeight();  
	    }  

	    ViewGroup.LayoutParams params = listView.getLayoutParams();  
	    params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	    listView.setLayoutParams(params);  
	}  
}
