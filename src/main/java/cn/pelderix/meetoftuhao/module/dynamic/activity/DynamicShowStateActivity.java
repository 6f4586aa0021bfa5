/*
 * Base class for the dynamic list screens that shows a publish-status bar for the drafts held in
 * DraftManager. While resumed, it listens for one broadcast action and re-reads the drafts on each
 * such broadcast and on every resume. With no drafts the bar is hidden; if any draft has state 0
 * the in-progress text shows; otherwise the failed icon and text show. After each refresh
 * onStateRefreshed runs so that subclasses can update their own content; subclasses must call
 * bindStatusViews after setting their layout, because the refresh uses those views.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.manager.DraftManager;

public class DynamicShowStateActivity extends BaseActivity {
	private LinearLayout statusLayout;
	private ImageView failedIcon;
	private TextView stateText;	
	/**
	 * Registered only between onResume and onPause, so broadcasts sent while paused are not
	 * received; onResume refreshes anyway to catch up.
	 */
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the action registered in onResume triggers a refresh.
			if (action.equals(StringCrypt.decrypt(""))) {
				refreshPublishState();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(StringCrypt.decrypt(""));
		registerReceiver(stateReceiver, filter);		
		refreshPublishState();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		unregisterReceiver(stateReceiver);		
	}
	 protected void bindStatusViews(){
		statusLayout = (LinearLayout) findViewById(R.id.dynamic_publish_status_notifi);
		failedIcon = (ImageView) findViewById(R.id.dynamic_publish_failed_icon);
		stateText=(TextView) findViewById(R.id.dynamic_publish_state_tx);
		statusLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Tapping the status bar opens DynamicUploadStateActivity.
				Intent intent=new Intent(DynamicShowStateActivity.this,DynamicUploadStateActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void onMainShown() {
		statusLayout.setVisibility(View.VISIBLE);
		failedIcon.setVisibility(View.GONE);
		stateText.setText(StringCrypt.decrypt(""));
	}
	private void showFailedState() {
		statusLayout.setVisibility(View.VISIBLE);
		failedIcon.setVisibility(View.VISIBLE);
		stateText.setText(StringCrypt.decrypt(""));
	}

	protected void hideStatusNotice() {
		statusLayout.setVisibility(View.GONE);
	}		
	
	private void refreshPublishState() {
		// A null list and an empty list both hide the bar.
		if (DraftManager.drafts == null || DraftManager.drafts.isEmpty()) {
			hideStatusNotice();
		} else {
			boolean publishing = false;
			for (PublishStateBean bean : DraftManager.drafts) {
				// One draft with state 0 is enough to count as publishing, so the loop stops at
				// the first one.
				if (bean.getState() == 0) {
					publishing = true;
					break;
				}
			}

			if (publishing) {
				onMainShown();
			} else {
				// Every draft has a non-zero state, so the failed notice is shown.
				showFailedState();
			}
		}
		// Called in every branch, including when the bar is hidden.
		onStateRefreshed();
	}
	/**
	 * 刷新发布状态
	 */
	protected void onStateRefreshed() {
		
	}
}
