/*
 * Main screen with a top search and publish bar, a bottom tab bar and a fragment area, shown only
 * when a user is logged in. onCreate binds the views, sends an update-check request tagged 112 and
 * prepares HomeFragmentManager. onResponse compares the returned version code with the installed
 * one and may open the update dialog. Each onResume calls registerActionReceiver, which uses
 * fragmentState to switch between HomeFragment and the manager's alternate fragment only when the
 * wanted one is not already shown.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;
import cn.pelderix.meetoftuhao.module.base.manager.HomeFragmentManager;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabView;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import org.json.JSONObject;

/**
 * app加载进入到含有底部菜单的首页
 * 
 *
 */
public class HomeActivity extends BaseWithRedActivity{
	private LinearLayout searchLayout;
	private RelativeLayout publishLayout;
	private RelativeLayout topBar;//顶栏

	/** 版本更新对话框 **/
	private UpdateAppDialog updateDialog;
	private UpdateInfo updateInfo;

	/** fragment显示状态 **/
	private int fragmentState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a current user the activity finishes inside onCreate, so Android goes straight
		// to onDestroy and onResume never reaches the unbound topBar.
		if(MyApplication.currentUser==null){
			IntentUtils.startActivityOrLogin(getContext(), HomeActivity.class);
			finish();
		}else{
			setContentView(R.layout.yh_base_home_yk);
			// Must run before the first onResume, because registerActionReceiver uses the topBar
			// found here.
			showAdDialog();
			RequestFactory.buildSingleRequest(StringCrypt.decrypt("")).send(getContext(), 112, StringCrypt.decrypt(""));
			HomeFragmentManager.prepare(getContext());
		}
	}

	/**
	 * fragmentState is 0 before any fragment is shown, 1 for HomeFragment and 2 for the alternate
	 * fragment. Example: a first resume with no alternate wanted goes from 0 to 1, shows the top
	 * bar and puts in HomeFragment. A later resume still at 1 changes nothing. If the manager then
	 * wants the alternate, the state goes from 1 to 2 and the top bar is hidden.
	 */
	public void registerActionReceiver() {
		FragmentTransaction div=getSupportFragmentManager().beginTransaction();
		if(HomeFragmentManager.useAlternateFragment()){
			if(fragmentState==0 || fragmentState==1){
				topBar.setVisibility(View.GONE);
				HomeFragmentManager.showAlternateFragment(div);
			}
			fragmentState=2;
		}else{
			if(fragmentState==0 || fragmentState==2){
				topBar.setVisibility(View.VISIBLE);
				div.replace(R.id.yh_base_home_fragment, HomeFragment.newInstance(0)).commit();
			}
			fragmentState=1;
		}
	}

	/**
	 * The empty body skips the superclass call, so no view or fragment state is written into
	 * outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		};
	};

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {	}
		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageSelected(int arg0) {}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getContext(), StringCrypt.decrypt(""));
		onMainShown();
		registerActionReceiver();
	}

	private View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yh_dynamic_main_top_left_search_ly:
				launch(SearchActivity.class);
				break;
			case R.id.yh_dynamic_main_top_right_public_btn:
				launchWithExtra(PublishDynamicActivity.class, StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				break;
			default:
				break;
			}
		}
	};

	private void showAdDialog() {
		topBar = (RelativeLayout)findViewById(R.id.yh_dynamic_main_top_rl);
		searchLayout= (LinearLayout) findViewById(R.id.yh_dynamic_main_top_left_search_ly);
		publishLayout=(RelativeLayout)findViewById(R.id.yh_dynamic_main_top_right_public_btn);
		searchLayout.setOnClickListener(clickListener);
		publishLayout.setOnClickListener(clickListener);

		// binding is a field of the base class, built here on the yh_bottom view.
		binding=new BottomTabView(getContext(), findViewById(R.id.yh_bottom));
	}

	@Override
	public void onResponse(JsonResponse rp, int requestTag) {
		super.onResponse(rp, requestTag);
		JSONObject response=rp.getJson();
		switch (requestTag) {
		case 112:
			// Only a zero status field is treated as success; any other response is ignored.
			if(response.optInt(StringCrypt.decrypt(""))==0){
				updateInfo = ResponseParser.parseUpdateInfo(rp.getJson());
				int newCode=Integer.valueOf(updateInfo.getVersionCode()).intValue();
				// Example: server code 12 against installed 11 stores the new-version flag and
				// shows the dialog; 11 against 11 only stores the other flag value.
				if(newCode>MyApplication.getInstance2().getVersionCode()){
					//有新版本标记新版本下载
					PrefsHelper.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
					showPromoDialog();
				}else{
					PrefsHelper.putString(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				}
			}
			break;
		default:
			break;
		}
	}
	/** 版本更新对话框 **/
	void showPromoDialog() {
		updateDialog = new UpdateAppDialog(getContext(), R.style.Dialog);
		updateDialog.contentText.setText(updateInfo.getDescription());
		updateDialog.promptText.setText(StringCrypt.decrypt(""));
		updateDialog.leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On a forced update the left button also calls relaunchLoading before dismissing;
				// otherwise it only dismisses.
				if(updateInfo.isForceUpdate()){// 强制更新
					MyApplication.relaunchLoading(getContext());
					updateDialog.dismiss();
				}else{
					updateDialog.dismiss();
				}
			}
		});
		updateDialog.rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any failure while parsing the URL or starting the viewer, such as no app able to
				// handle the intent, is swallowed, and the dialog still closes.
				try {
					Uri uri = Uri.parse(updateInfo.getDownloadUrl());
					Intent intent  =   new Intent(StringCrypt.decrypt(""), uri);
					startActivity(intent);
				} catch (Exception e) {}
				updateDialog.dismiss();
			}
		});
		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consuming every key, including back, keeps a forced-update dialog from being
				// dismissed by keys.
				if(updateInfo.isForceUpdate()){// 强制更新时拦截按键
					return true;
				}else{
					return false;
				}
			}
		});
		updateDialog.show();
	}

	@Override
	public void onMainShown() {
		Logger.logTagged(StringCrypt.decrypt(""), StringCrypt.decrypt(""));

		handler.obtainMessage(7).sendToTarget();
	}
	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Always returns true after handleBack, treating every key passed here as handled.
		handleBack();
		return true;
	}

	@Override
	public void onUserUpdated() {

	}
}
