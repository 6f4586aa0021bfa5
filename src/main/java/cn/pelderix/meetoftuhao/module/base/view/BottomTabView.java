/*
 * Runs a bottom navigation bar of four radio-button tabs, looked up in a supplied root view.
 * selectedId remembers the current tab. A tap on that tab calls the TabReselectListener and does
 * not navigate. A tap on any other tab logs, records analytics and opens that tab's activity
 * through BaseClickHandler. The hosting screen should mark its own tab with checkTab. If it
 * doesn't, the first tap on that tab opens its activity again.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.EventTracker;

import frame.analytics.AnalyticsEvents;
import frame.base.BaseClickHandler;
import frame.cache.Logger;
import frame.cache.PrefsHelper;

public class BottomTabView extends BaseClickHandler {

	/**
	 * -1 matches none of the four tab ids, so no tab counts as selected until checkTab runs or a
	 * tab is tapped.
	 */
	public int selectedId=-1;
	public RadioButton newsTab,cityTab,dateTab,mineTab;
	public RadioGroup tabGroup;
	public View rootView;
	public TextView newsBadge, miniNewsBadge ;
	TabReselectListener tabListener;
	
	public BottomTabView(Context context,View _rootView){
		super(context);
		rootView=_rootView;
		initViews();
	}
	
	void initViews(){
		tabGroup = (RadioGroup) rootView.findViewById(R.id.main_bottom_radioGroup);
		cityTab = (RadioButton) rootView.findViewById(R.id.main_bottom_city_btn);
		dateTab = (RadioButton) rootView.findViewById(R.id.main_bottom_btn1);
		newsTab = (RadioButton) rootView.findViewById(R.id.main_bottom_btn2);
		mineTab = (RadioButton) rootView.findViewById(R.id.main_bottom_btn4);
		newsBadge = (TextView) rootView.findViewById(R.id.main_bottom_message_news_tx);
		miniNewsBadge = (TextView) rootView.findViewById(R.id.main_bottom_mini_news_tx);
		
		// Clicks are handled on each button, not on the RadioGroup.
		cityTab.setOnClickListener(this);
		dateTab.setOnClickListener(this);
		newsTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
	}
	
	/**
	 * RadioGroup.check does not fire onClick, so marking a tab here never starts navigation.
	 */
	public void checkTab(RadioButton tab){
		tabGroup.check(tab.getId());
		selectedId = tab.getId();
	}
	
	@Override
	public void onClick(View v) {
		// A reselect returns before any logging, analytics or activity launch.
		if(selectedId==v.getId()){
			if(tabListener!=null){
				tabListener.onReselect();
			}
			return;
		}
		
		if(v.getId()==R.id.main_bottom_btn1){
			Logger.log(StringCrypt.decrypt(""),
					StringCrypt.decrypt(""));
			// The tab is recorded as selected before the activity opens, so a quick second tap
			// counts as a reselect.
			selectedId=v.getId();
			AnalyticsEvents.trackDateTabClick();
			
			openActivity(DateListActivity.class);
		}else if(v.getId()==R.id.main_bottom_btn2){
			selectedId=v.getId();

			EventTracker.trackAuthEvents();
			AnalyticsEvents.trackNewsTabClick();
			Logger.log(StringCrypt.decrypt(""),
					StringCrypt.decrypt(""));

			// When the stored flag is true, the next news tap clears it and uses openNewActivity.
			// Later taps use openActivity.
			if (PrefsHelper.getBoolean(StringCrypt.decrypt(""))) {
				PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
				openNewActivity(NewsActivity.class);
			} else {
				openActivity(NewsActivity.class);
			}

		}else if(v.getId()==R.id.main_bottom_btn4){
			Logger.log(StringCrypt.decrypt(""),
					StringCrypt.decrypt(""));
			selectedId=v.getId();

			openActivity(MineActivity.class);
		}else if(v.getId()==R.id.main_bottom_city_btn){
			Logger.log(StringCrypt.decrypt(""),
					StringCrypt.decrypt(""));
			selectedId=v.getId();
			AnalyticsEvents.trackNearbyTabClick();
			
			openActivity(NearbyActivity.class);
		}
	}
	
	public interface TabReselectListener{
		void onReselect();
	}
	
	public void setTabListener(TabReselectListener tabListener) {
		this.tabListener = tabListener;
	}
}
