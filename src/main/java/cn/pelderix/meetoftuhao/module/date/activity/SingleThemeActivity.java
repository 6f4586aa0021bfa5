/*
 * Shows the hot places for one theme in a list fragment, and answers messages that the list
 * adapter posts to the handler. Message 11 opens a place's details for a result, 12 opens all
 * dates for the theme, 13 stores the place's fields in preferences and opens InterestListActivity,
 * and 14 toggles attendance. A toggle first updates the local HotPlace (its flag, attendee list
 * and count) and redraws the list, then sends a request whose reply, under code 201, only shows a
 * toast on a non-zero code. The result from the details page updates the same state, finding the
 * row through the position saved by message 11. The theme name comes from the intent, or from
 * saved state when the activity is restored.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.SingleThemeHeaderFragment;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.util.List;

import org.json.JSONObject;

public class SingleThemeActivity extends BaseActivity {

	private ImageView backImage;
	private HotPlaceAdapter adapter;

	private RelativeLayout listLayout;
	private SingleThemeHeaderFragment listFragment;
	private FragmentTransaction fragmentTransaction;
	/*** 地点数据 **/
	private PageList<HotPlace> places = new PageList<HotPlace>();

	// 标签名
	private String themeName;

	/**
	 * Reacts only to the back layout's id; other ids do nothing.
	 */
	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yh_date_theme_single_back_ll:
				finish();
				break;
			}
		}
	}

	/** 点击返回图片的事件 **/
	private BackClickListener backClickListener = new BackClickListener();
	private LinearLayout backLayout;
	/***
	 * handler刷新
	 */
	private Handler handler = new Handler() {
		// Scratch value shared across the message cases. It holds a theme value, a place id or an
		// action string, depending on the case.
		private String value;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				// 进入地点详情
					value = (String) msg.obj;
					int position = msg.arg1;
					// Saves the tapped row's position so onActivityResult can find which place the
					// details page reported on.
					PrefsHelper.putInt(StringCrypt.decrypt(""),
							position);
					Intent intent = new Intent(getActivity(), DateThemeDetailActivity.class);
					intent.putExtra(StringCrypt.decrypt(""),value );

					// Request code 1 is the only code that onActivityResult handles.
					startActivityForResult(intent, 1);
				break;
			case 12:
				// 查看此主题下的全部见面计划
				 
					value = (String) msg.obj;
					
					launchNoHistoryWithExtra(SameThemeDatesActivity.class, StringCrypt.decrypt(""), value);
				 
				break;
			case 13:
				// 分区
				
					HotPlace hotPlace = (HotPlace) msg.obj;
					// The numeric id is turned into a string by concatenating it with "".
					value = hotPlace.getId()+"";
					PrefsHelper.putString(StringCrypt.decrypt(""), value);
					PrefsHelper.putString(StringCrypt.decrypt(""), hotPlace.getName());
					PrefsHelper.putString(StringCrypt.decrypt(""), hotPlace.getAddress());
					PrefsHelper.putString(StringCrypt.decrypt(""), hotPlace.getDescription());
					
					launchNoHistory(InterestListActivity.class);
				break;
			case 14:
				// Without a logged-in user, this starts the login flow and leaves the list and the
				// server untouched.
				if (MyApplication.currentUser == null) {
					
					IntentUtils.startActivityOrLoginWithFlag(getActivity(), SingleThemeActivity.class, StringCrypt.decrypt(""), true);
					 
					break;
				}
				// 参加或取消

				position = msg.arg1;
				 
				hotPlace = (HotPlace) msg.obj;
			 
				// Flips the flag and picks one of the two action strings. sendPlaceRequest and
				// updateAttendees both branch on this same string.
				if (hotPlace.isAttended()) {
					 	//参加
					hotPlace.setAttended(false);
					 	value = StringCrypt.decrypt("");

				} else {
					// 未参加
					hotPlace.setAttended(true);
					 	value =StringCrypt.decrypt("");

					 
				}
			 
				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				
				// Removes the entry and then inserts the updated place at the same index, so the
				// row keeps its place before the adapter is reset and redrawn.
				places.remove(position);
				places.getList().add(position, updateAttendees(hotPlace, value));
				adapter.setPages(places);
				adapter.notifyDataSetChanged();

				// The request goes out after the local change. Its reply is handled in onResponse
				// under code 201.
				sendPlaceRequest(value, hotPlace.getId());
				
				break;
			default:
				break;
			}
		};
	};

 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
		 
			 
				if (resultCode == RESULT_OK) {

					boolean attend = data.getBooleanExtra(StringCrypt.decrypt(""), false);
					// -1 means no position was saved. Together with the size check, this keeps get
					// from reading past the list.
					int position = PrefsHelper.getInt2( StringCrypt.decrypt("") ,-1);
				 
					if(position != -1 && places.getList().size() > position ){
						HotPlace hotPlace = (HotPlace) places.getList().get(position);
					
					// Only acts when the reported state differs from the local flag. This avoids
					// adding or removing the current user twice after a toggle the list already
					// applied.
					if (attend != hotPlace.isAttended()) {
						places.remove(position);
						
						hotPlace.setAttended(attend);
						Logger.log(StringCrypt.decrypt(""),""+ attend +"  "+ position);

						if (attend) {
							Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
							 
							places.getList().add(position, updateAttendees(hotPlace, StringCrypt.decrypt("")));
							
						}else{
							
							Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
							
							places.getList().add(position, updateAttendees(hotPlace, StringCrypt.decrypt("")));
						
						}
 
						adapter.setPages(places);
						adapter.notifyDataSetChanged();
						
					}
				}
						
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		themeName = getIntent().getStringExtra(StringCrypt.decrypt(""));
		if (themeName == null) {
			// Covers a recreated activity by reading the name that onSaveInstanceState stored.
			themeName = savedInstanceState.getString(StringCrypt.decrypt(""));
		}
		setContentView(R.layout.yh_date_single_theme);
		initState();
		onMainShown();
		setupList(themeName);
	}

	protected void sendPlaceRequest(String action, long placeId) {

		// One action sends 1 and the other sends 0 for the place; any other string sends nothing.
		// The reply arrives under code 201.
		if (StringCrypt.decrypt("").equals(action)) {

			RequestFactory.buildLongIntRequest2(placeId, 1).send(getActivity(), 201);

		} else if (StringCrypt.decrypt("").equals(action)) {

			RequestFactory.buildLongIntRequest2(placeId, 0).send(getActivity(), 201);

		}

	}

	/**
	 * 更新地点参加状态
	 */
	protected HotPlace updateAttendees(HotPlace place, String action) {

		// The list is changed in place, then set back on the place.
		List<User> attends = place.getAttendees();

		if (StringCrypt.decrypt("").equals(action)) {
			
			// Needs MyApplication.currentUser to be set. Only the first entry matching the current
			// user is removed, and the count drops by one. If no entry matches, the count stays
			// the same.
			for (int i=0 ; i<attends.size(); i++) {

				if (MyApplication.currentUser.getUserId().longValue() == attends.get(i).getUserId().longValue()) {

				 
					attends.remove(i);
					
					place.setAttendCount(place.getAttendCount()-1);
					Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + attends.size());
					break;

				}

			}
			
		} else if (StringCrypt.decrypt("").equals(action)) {

			// Puts the current user first in the list and raises the count by one, without
			// checking for an existing entry.
			attends.add(0, MyApplication.currentUser);
			place.setAttendCount(place.getAttendCount()+1);

		}

		place.setAttendees(attends);

		return place;
	}

	/**
	 * 防止activity由于内存不足 自杀后 携带的数据不会丢
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString(StringCrypt.decrypt(""), themeName);
	}

	/**
	 * 初始化列表
	 */
	private void setupList(String theme) {
		// The adapter gets the handler, which is how rows post messages 11 to 14.
		adapter = new HotPlaceAdapter(getActivity(), places, handler, StringCrypt.decrypt("") + themeName);

		listFragment = new SingleThemeHeaderFragment(adapter, theme, StringCrypt.decrypt("") + themeName);

		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.yh_date_theme_single_lv_rl, listFragment);
		// commitAllowingStateLoss lets the commit go ahead even when the state has already been
		// saved.
		fragmentTransaction.commitAllowingStateLoss();
	}

	 

	/**
	 * 初始 view和点击事件
	 */
	private void onMainShown() {
		// 控件listview
		listLayout = (RelativeLayout) findViewById(R.id.yh_date_theme_single_lv_rl);
		// 返回
		backImage = (ImageView) findViewById(R.id.yh_date_theme_single_back_img);
		backLayout = (LinearLayout) findViewById(R.id.yh_date_theme_single_back_ll);
		// 点击返回
		backLayout.setOnClickListener(backClickListener);
	}

	 

	private void initState() {

	 
	}

	@Override
	public void onResponse(JsonResponse data, int requestCode) {

		JSONObject json = data.getJson();

		switch (requestCode) {

		case 201:

			dismissDialog();
			// optInt returns 0 when the key is missing, so a reply with no code is treated like
			// code 0.
			int code = json.optInt(StringCrypt.decrypt(""));
			String msg = json.optString(StringCrypt.decrypt(""));
			if (code == 0) {

				Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));

			} else {

				showToast2(msg);
			}
			break;

		}
	}

}
