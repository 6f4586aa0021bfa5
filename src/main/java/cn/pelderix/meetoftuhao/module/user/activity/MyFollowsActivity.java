/*
 * Shows the signed-in user's follow list and fan list as two pages of a ViewPager, with two radio
 * buttons kept in step with the visible page. onCreate sends a user with no id to login. Otherwise
 * it binds the views, builds both lists, adapters and fragments, then attaches the pager and picks
 * the start page from an intent flag. Messages 226 to 228 reach the handler that both adapters
 * receive. Each one stores the chosen user in currentUser and sends a request, and onResponse,
 * matched by codes 122 to 124, removes that user from the follow list or updates its visit count.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowListAdapter;
import cn.pelderix.meetoftuhao.module.user.lists.GoodsUserFragment;
import cn.pelderix.meetoftuhao.module.user.lists.NearbyUserFragment;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.request.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyFollowsActivity extends BaseActivity{

	
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;  //viewPager的适配器
	private List<Fragment> fragments;
	/**
	 * Page 0 of the pager, built on myFollowsAdapter and the follow-list URL.
	 */
	private GoodsUserFragment myFollowsFragment;
	/**
	 * Page 1 of the pager, built on fansAdapter and the fan-list URL.
	 */
	private NearbyUserFragment fansFragment;//控制fragment
	/**
	 * User named by the latest handler message; onResponse applies the reply to whichever user is
	 * stored here.
	 */
	private User currentUser;
	/**
	 * Backing lists for the two adapters; both start empty.
	 */
	private PageList<User> myFollows;
	private PageList<User> fans;
	private FollowListAdapter myFollowsAdapter;
	private FollowListAdapter fansAdapter;
	private RadioButton myFollowsBtn;//按钮：我的关注
	private RadioButton myFansBtn;//按钮：我的粉丝
	private LinearLayout backLayout;//返回按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// initData unboxes this id, so a null id would throw there; the user is sent to login with
    	// this activity as the target, and this instance closes.
    	if(MyApplication.getCurrentUserId() == null) {
    		IntentUtils.startActivityOrLogin(getSelf(), MyFollowsActivity.class);
    		finish();
    	} else {
    		setContentView(R.layout.yh_user_follows);
    		// Order matters: the views must be bound before setupViewPager styles the buttons, and
    		// initData must fill fragments before the pager adapter reads it.
    		onMainShown();
    		initData();
    		setupViewPager();
    	}
	}

	private void onMainShown(){
		backLayout=(LinearLayout)findViewById(R.id.follows_back_ly);
		myFollowsBtn=(RadioButton)findViewById(R.id.follows_myfollows_btn);
		myFansBtn=(RadioButton)findViewById(R.id.follows_myfans_btn);
		viewPager=(ViewPager)findViewById(R.id.follows_viewpager);
		// The button labels come from StringCrypt rather than from resources.
		myFollowsBtn.setText(StringCrypt.decrypt(""));
		myFansBtn.setText(StringCrypt.decrypt(""));
		
		backLayout.setOnClickListener(clickListener);
		myFollowsBtn.setOnClickListener(clickListener);
		myFansBtn.setOnClickListener(clickListener);
	}

	
	private void initData() {
		long currentUserId = MyApplication.getCurrentUserId();
		// Each list URL is a StringCrypt prefix with the user id appended, so id 42 gives the
		// prefix followed by "42".
		String myFollowsUrl = StringCrypt.decrypt("") + currentUserId;
		String fansUrl = StringCrypt.decrypt("") + currentUserId;;
		fragments = new ArrayList<Fragment>();
		//加载用户列表
		myFollows = new PageList<User>();
		fans = new PageList<User>();
		myFollowsAdapter = new FollowListAdapter(getSelf(), myFollows, handler,myFollowsUrl);
		fansAdapter = new FollowListAdapter(getSelf(), fans, handler,fansUrl);
		myFollowsFragment = new GoodsUserFragment(myFollowsAdapter,currentUserId,myFollowsUrl);
		fansFragment = new NearbyUserFragment(fansAdapter, currentUserId, fansUrl);
		// The list index is the page number: follows is 0 and fans is 1, matching the numbers used
		// by the click and page listeners.
		fragments.add(myFollowsFragment);//viewpager的fragment数据
		fragments.add(fansFragment);
	}

	private void setupViewPager() {
		// The fragments are created up front, so getItem only returns the stored instance for its
		// position.
		pagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public int getCount() {
				return fragments.size();
			}
			
			@Override
			public Fragment getItem(int arg0) {
				return fragments.get(arg0);
			}
		};
		viewPager.setAdapter(pagerAdapter);//显示fragment的界面
		viewPager.setOnPageChangeListener(pageChangeListener);
		// This intent flag chooses the opening page; when it is absent it defaults to false, which
		// opens the follow list.
		Boolean  isFans=getIntent().getBooleanExtra(StringCrypt.decrypt(""), false);
		if(isFans){

			// The checked button is shown at 18sp and the other at 16sp, the same styling
			// onPageSelected applies after a swipe.
			myFansBtn.setChecked(true);
			myFollowsBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			myFansBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			viewPager.setCurrentItem(1);
		}else{
			myFollowsBtn.setChecked(true);
			myFollowsBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			myFansBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			viewPager.setCurrentItem(0);
		}
	}
	
	/**
	 * 滑动改变按钮状态
	 */
	private ViewPager.OnPageChangeListener  pageChangeListener=new ViewPager.OnPageChangeListener() {
					
		@Override
		public void onPageSelected(int position) {

			// Keeps the radio buttons in step whether the page changes by swipe or by
			// setCurrentItem; positions other than 0 and 1 change nothing.
			switch (position) {
			case 0:
				myFollowsBtn.setChecked(true);
				myFollowsBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				myFansBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				break;
			case 1:
				myFansBtn.setChecked(true);
				myFollowsBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				myFansBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				break;
			}
		}
		
		@Override
		
		public void onPageScrolled(int arg0, float arg1, int arg2) {//会一直触发
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
	
	
	/**
	 * 点击 返回， 两个按钮
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Tapping a button only moves the pager; the button styling then follows from
			// onPageSelected.
			switch (v.getId()) {
			case R.id.follows_back_ly:
				finish();
				break;
			case R.id.follows_myfollows_btn:
				viewPager.setCurrentItem(0);
				break;
			case R.id.follows_myfans_btn:
				viewPager.setCurrentItem(1);
				break;
			}

		}
	};
	
	private Handler handler = new Handler(){
			@Override
			public void handleMessage( Message msg){
				// 226 and 228 send the same id-command request under codes 122 and 124, and 227
				// sends a user-id request under 123. Each stores msg.obj as currentUser first, so
				// that onResponse can find it.
				switch (msg.what) {
				case 226:
					currentUser = (User) msg.obj;
					showLoadingDialog(StringCrypt.decrypt(""));
					RequestFactory.buildIdCommandRequest(currentUser.getUserId().longValue()).send(getSelf(), 122,
							StringCrypt.decrypt(""));
					break;
				case 227:
					currentUser = (User) msg.obj;
					showLoadingDialog(StringCrypt.decrypt(""));
					RequestFactory.buildUserIdRequest(currentUser.getUserId().longValue()).send(getSelf(), 123,
							StringCrypt.decrypt(""));
					break;
				case 228:
					currentUser = (User) msg.obj;
					showLoadingDialog(StringCrypt.decrypt(""));
					RequestFactory.buildIdCommandRequest(currentUser.getUserId().longValue()).send(getSelf(), 124,
							StringCrypt.decrypt(""));
					break;
				}
			}
	};
	@Override
	public void onResponse(JsonResponse res, int reqCode) {
		// Each case first closes the loading dialog opened by the handler. A status field of 0
		// means success; otherwise the server's message is toasted.
		switch (reqCode) {
		case 122:
			dismissDialog();
			JSONObject o1 = res.getJson();
			if(o1.optInt(StringCrypt.decrypt("")) == 0) {
				// Drops the chosen user from the follow list, redraws it and has the fragment
				// rebind its views.
				myFollowsAdapter.dataList.remove(currentUser);
				myFollowsAdapter.notifyDataSetChanged();
				myFollowsFragment.bindViews();

			} else {
				String errorMessage = res.getString(StringCrypt.decrypt(""));
				showToast2(errorMessage);
			}
			break;
			//获取关注的访问次数
		case 123:
			dismissDialog();
			JSONObject o2 = res.getJson();
			if(o2.optInt(StringCrypt.decrypt("")) == 0) {
				int visitCount = o2.optInt(StringCrypt.decrypt(""));

				// The visit count is written onto the User object itself, and both adapters are
				// refreshed because that object may be shown in either list.
				currentUser.setVisitCount(visitCount);
				myFollowsAdapter.notifyDataSetChanged();
				fansAdapter.notifyDataSetChanged();
			} else {
				String errorMessage = res.getString(StringCrypt.decrypt(""));
				showToast2(errorMessage);
			}
			break;
		case 124:
			dismissDialog();
			JSONObject o3 = res.getJson();
			if(o3.optInt(StringCrypt.decrypt("")) == 0) {
				int visitCount = o3.optInt(StringCrypt.decrypt(""));
				currentUser.setVisitCount(visitCount);
				myFollowsAdapter.notifyDataSetChanged();
				fansAdapter.notifyDataSetChanged();
			} else {
				String errorMessage = res.getString(StringCrypt.decrypt(""));
				showToast2(errorMessage);
			}
			break;
		
		}
	}
	
	/**
	 * Left empty, so nothing is written into outState here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {//活动被回收时调用
	}
}
