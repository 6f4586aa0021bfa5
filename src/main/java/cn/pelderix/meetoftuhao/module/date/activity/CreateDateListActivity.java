/*
 * Lists the dates the current user created, inside a DateCategoryListFragment fed by a
 * CreateDateListAdapter. The adapter reports row actions to this screen through a Handler, using
 * message codes 33 to 52 with the row's AppointmentSummary in msg.obj. Each action stores that row
 * in selectedItem before opening another screen, showing a dialog or sending a request. onResponse
 * then updates the same selectedItem for request types 113, 117 and 118. Request keys go through
 * PrefsHelper so that the next screen can read them.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentSummary;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.date.adapter.CreateDateListAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.DateCategoryListFragment;
import cn.pelderix.meetoftuhao.module.date.view.CreditDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateTopBarView;
import cn.pelderix.meetoftuhao.module.date.view.OptionListDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Users who are not logged in are redirected away in onCreate. Every other callback assumes
 * onCreate built the views and the adapter.
 */
public class CreateDateListActivity extends BaseActivity {

	private DateTopBarView topBar;
	
	private ReplyMessage replyMessage;
	private CreateDateListAdapter adapter;
	/**选择的是哪个聘务*/
	private AppointmentSummary selectedItem;
	/**评分dialog*/
	private CreditDialog numberDialog;
	/**普通聘务dialog: 取消收藏*/
	private DateListDialog confirmDialog;
	/**创建聘务状态list*/
	private PageList<AppointmentSummary> pageList;
	private RelativeLayout contentLayout;
	private DateCategoryListFragment dateListFragment;
	private FragmentTransaction fm;

	/** 筛选类型 */
	private int filterType = -1;

	/** 日期格式 */
	private SimpleDateFormat sdf = new SimpleDateFormat(StringCrypt.decrypt(""));

	private SimpleDateFormat sdf1 = new SimpleDateFormat(StringCrypt.decrypt(""));

	private SimpleDateFormat sdf0 = new SimpleDateFormat(StringCrypt.decrypt(""));

	private List<String> dateList;
	private List<String> optionList;
	private String[] dateStrings;
	private String[] optionItems;

	private OptionListDialog dialog;
	
	/**
	 * The adapter is created with this handler, so row actions arrive here on the main thread.
	 */
	private Handler handler = new Handler() {
		Intent intent;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Clears the row's count before opening the reply list. The request code 3 brings the
			// result back to onActivityResult.
			case 33:
				selectedItem = (AppointmentSummary) msg.obj;
				selectedItem.setCount(0);
				adapter.notifyDataSetChanged();
				intent = new Intent(CreateDateListActivity.this,
						ReplyListActivity.class);
				PrefsHelper.putLong(StringCrypt.decrypt(""), selectedItem.getAppointment().getId());
				PrefsHelper.putLong(StringCrypt.decrypt(""), MyApplication.currentUser.getUserId());
				PrefsHelper.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				PrefsHelper.putInt(StringCrypt.decrypt(""), 0);
				startActivityForResult(intent, 3);
				break;
			case 34:
				selectedItem = (AppointmentSummary) msg.obj;
				Long clickedUserId = selectedItem.getUser().getUserId();
				Long myUserId = MyApplication.currentUser.getUserId();
				// Null-safe comparison of the boxed ids: the row's own author opens the user's
				// home page, and anyone else opens the other user's home page after their id is
				// stored.
				if (clickedUserId == null ? myUserId == null : clickedUserId.equals(myUserId)) {
					launch(MeHomeActivity.class);
				} else {
					PrefsHelper.putLong(StringCrypt.decrypt(""), selectedItem.getUser().getUserId());
					launch(OthersHomeActivity.class);
				}
				break;
			case 36:
				selectedItem = (AppointmentSummary) msg.obj;
				PrefsHelper.putLong(StringCrypt.decrypt(""), selectedItem.getAppointment().getId());
				PrefsHelper.putLong(StringCrypt.decrypt(""), MyApplication.currentUser.getUserId());
				PrefsHelper.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				launch(DetailTestActivitiy.class);
				break;
			// After confirmation, request 113 sends the appointment id. On success onResponse
			// removes selectedItem from the list.
			case 50:
				selectedItem = (AppointmentSummary) msg.obj;
				confirmDialog = new DateListDialog(CreateDateListActivity.this, R.style.Dialog);
				confirmDialog.setCustomText(StringCrypt.decrypt(""));
				confirmDialog.setCustomListener(new DateListDialog.OnCustomListener() {
					@Override
					public void onCustomSelected() {
						showLoadingDialog(null);
						RequestFactory.buildStringLongIntRequest(null, selectedItem.getAppointment().getId(), 0)
						.execute(getSelf(), 113);
					}
				});
				confirmDialog.show();
				break;
			case 51:
				selectedItem = (AppointmentSummary) msg.obj;
				numberDialog = new CreditDialog(CreateDateListActivity.this, R.style.Dialog);
				numberDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (numberDialog.score == null) {
							showToast2(StringCrypt.decrypt(""));
						} else {
							numberDialog.dismiss();
							showLoadingDialog(StringCrypt.decrypt(""));
							// The dialog's score is multiplied by 20, so a score of 4 is sent as
							// 80. The result returns as type 117.
							RequestFactory.buildRangeRequest(numberDialog.score * 20, selectedItem.getUser().getUserId(), selectedItem.getAppointment().getId())
							.execute(getSelf(), 117, StringCrypt.decrypt(""));
						}
					}
				});
				numberDialog.show();
				break;
			// The dialog is created only on the first 52 message, so it keeps the arrays from that
			// first onMainShown call. The listener reads the selectedItem field when an option is
			// chosen, so it always acts on the most recent row.
			case 52:
				selectedItem = (AppointmentSummary) msg.obj;
				onMainShown();
				if (dialog == null) {
					dialog = OptionListDialog.create(getSelf(), R.style.Dialog,
							dateStrings[1], dateStrings, optionItems);
					dialog.setOnOptionSelectedListener(new OptionListDialog.OnOptionSelectedListener() {

						@Override
						public void onOptionSelected(String date, int position) {
							submitDateOption(date, position, selectedItem);
						}
					});
				}
				dialog.show();
				break;
			}
		}
	};
	
	/**
	 * Converts the dialog choice into a state code and a reason text, then sends request 118.
	 */
	private void submitDateOption(String date, int index,
			AppointmentSummary item) {

		int state = -1;
		String dateReason = null;
		// Positions 0 to 3 map to states 1, 3, 4 and 5. Any other position leaves state at -1 and
		// dateReason at null.
		switch (index) {
		case 0:
			state = 1;
			dateReason = StringCrypt.decrypt("");
			break;
		case 1:
			state = 3;
			dateReason = StringCrypt.decrypt("");
			break;
		case 2:
			state = 4;
			dateReason = StringCrypt.decrypt("");
			break;
		case 3:
			dateReason = StringCrypt.decrypt("");
			state = 5;
			break;
		}

		String reason;

		// When the date contains the marker, the state becomes 2. The reason is then the date one
		// week ahead, for example the 28th of one month plus 7 rolls over to the 4th of the next,
		// followed by a fixed suffix.
		if (date.contains(StringCrypt.decrypt(""))) {
			state = 2;
			String appendString = StringCrypt.decrypt("");
			// 默认给1 周时间
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 7);
			reason = sdf.format(c.getTime()) + appendString;
		} else {
			reason = date + dateReason;
		}

		showLoadingDialog(StringCrypt.decrypt(""));
		RequestFactory.buildStringIntLongRequest(reason, state,
				item.getAppointment().getId()).execute(getSelf(),
				118,
				StringCrypt.decrypt(""));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// uid 未保存时
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivityOrLogin(getSelf(),
					CreateDateListActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_date_createdatelist);
			initViews();
			pageList = new PageList<AppointmentSummary>();
			adapter = new CreateDateListAdapter(handler, getSelf(), pageList);
			dateListFragment = new DateCategoryListFragment(adapter, filterType);
			fm = getSupportFragmentManager().beginTransaction();
			fm.add(R.id.createdatelist_content_rl, dateListFragment);
			fm.commit();
		}
	}
	
	/**
	 * Builds 15 date entries: one fixed marker, today, then the next 13 days, so dateStrings[1] is
	 * today, the dialog's default. Entries are appended on each call without clearing the list.
	 */
	protected void onMainShown() {
		Calendar cNow = Calendar.getInstance();
		cNow.setTime(new Date());
		if (dateList == null) {
			dateList = new ArrayList<String>();
		}
		dateList.add(StringCrypt.decrypt(""));
		// 今天
		dateList.add(sdf.format(cNow.getTime()));
		final int days = 13;
		for (int i = 0; i < days; i++) {
			cNow.set(Calendar.DAY_OF_MONTH, cNow.get(Calendar.DAY_OF_MONTH) + 1);
			dateList.add(sdf.format(cNow.getTime()));
		}

		String[] options = (String[]) dateList.toArray(new String[dateList
				.size()]);
		dateStrings = options;
		// The four option texts are built only once, matching the four positions handled in
		// submitDateOption.
		if (optionItems == null) {
			if (optionList == null) {
				optionList = new ArrayList<String>();
				optionList.add(StringCrypt.decrypt(""));
				optionList.add(StringCrypt.decrypt(""));
				optionList.add(StringCrypt.decrypt(""));
				optionList.add(StringCrypt.decrypt(""));
			}
			optionItems = (String[]) optionList
					.toArray(new String[optionList.size()]);
		}
	}
 
	@Override
	protected void onResume() {
		// Selects the left tab and sizes the tabs at 18 and 16 in unit 2, scaled pixels. The badge
		// is shown only while the unread count is above zero.
		super.onResume();
		topBar.selectTab(topBar.leftTab);
		topBar.leftTab.setTextSize(2,18);
		topBar.rightTab.setTextSize(2,16);
		if(MyApplication.appConfig.getUnreadCount()>0){
			topBar.badgeText.setVisibility(View.VISIBLE);
			topBar.badgeText.setText(MyApplication.appConfig.getUnreadCount()+"");
		}else{
			topBar.badgeText.setVisibility(View.GONE);
		}
	}

	void initViews() {
		topBar = new DateTopBarView(getSelf(),findViewById(R.id.datemanage_top));
		contentLayout = (RelativeLayout) findViewById(R.id.createdatelist_content_rl);
	}
	
	@Override
	public void onResponse(JsonResponse response, int type) {
		JSONObject rJson = response.getJsonObject();
		// For each type, a missing status field reads as 0 and counts as success.
		if (type == 117) {
			dismissDialog();
			if (rJson.optInt(StringCrypt.decrypt(""), 0) == 0) {
				showToast2(StringCrypt.decrypt(""));
				// 改变评分
				selectedItem.setRank(Integer.valueOf(1));
				adapter.notifyDataSetChanged();
			} else {
				showToast2(rJson.optString(StringCrypt.decrypt("")));
			}
		} else if (type == 118) {
			dismissDialog();
			if (rJson.optInt(StringCrypt.decrypt(""), 0) == 0) {
				showToast2(StringCrypt.decrypt(""));
				// 重新加載
				dateListFragment.listView.refresh();
			} else {
				showToast2(rJson.optString(StringCrypt.decrypt("")));
			}
		} else if (type == 113) {
			dismissDialog();
			if (rJson.optInt(StringCrypt.decrypt(""), 0) == 0) {
				showToast2(StringCrypt.decrypt(""));
				// Removes the row locally, using the selectedItem stored by message 50.
				adapter.dataList.removeItem(selectedItem);
				adapter.notifyDataSetChanged();
			} else {
				showToast2(rJson.optString(StringCrypt.decrypt("")));
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode rather than requestCode. Result 3 copies the returned reply's
		// appointment, price and size into the row chosen through message 33.
		switch (resultCode) {
		case 3:
			replyMessage = (ReplyMessage) data.getExtras().get(StringCrypt.decrypt(""));
			if (replyMessage != null) {
				selectedItem.setTotal(1);
				selectedItem.setAppointment(replyMessage.getAppointment());
				selectedItem.setPrice(replyMessage.getPrice());
				selectedItem.setSize(replyMessage.getSize().intValue());
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Lets the top bar handle Back first, then still passes the key to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			topBar.handleBack();
		}
		return super.onKeyDown(keyCode, event);
	}
}
