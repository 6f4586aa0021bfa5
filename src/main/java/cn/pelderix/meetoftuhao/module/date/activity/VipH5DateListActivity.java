/*
 * Hosts a VipCityDateFragment created with argument 0. The back layout finishes the activity, and
 * the system back key needs a second press within two seconds to exit.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.fragment.VipCityDateFragment;

public class VipH5DateListActivity extends BaseActivity {
	private VipCityDateFragment dateListFragment;
	private LinearLayout backLayout;
	private long lastBackPressTime2 = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_activity_viph5_date_list);
		onMainShown();
		initFragment();
	}
	
	private void onMainShown(){
		backLayout = (LinearLayout) findViewById(R.id.vip_h5_date_list_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initFragment(){
		dateListFragment = VipCityDateFragment.newInstance(0);
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.replace(R.id.vip_h5_date_list_content_rl, dateListFragment);
		trans.commitAllowingStateLoss();
	}
	
	
	@Override
	public void onBackPressed() {
		 
	        // lastBackPressTime2 starts at 0, so the first press always shows the toast. For
	        // example, a press at 10 000 ms records that time, and a second press at 11 500 ms is
	        // within 2000 ms and exits; a press at 12 500 ms would show the toast again instead.
	        if (System.currentTimeMillis() - lastBackPressTime2 > 2 * 1000) {
	        	lastBackPressTime2 = System.currentTimeMillis();
	        	this.showToast2(StringCrypt.decrypt(""));
	        } else {
	            super.onBackPressed();
	        }
	   
	}

}
