/*
 * Shows a list of Dynamic items, passed as a serializable intent extra, in a swipeable ViewPager
 * that opens at an index also read from the intent. Moving to another page stops the video in the
 * shared VideoCacheHelper view if it is playing, and pausing the activity stops it too. A deletion
 * reported by a child activity, or a message with what == 1 sent by the adapter through the
 * handler, sets dataChanged. When dataChanged is set, finish returns RESULT_OK to the caller.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicDetailAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoCacheHelper;

import java.util.ArrayList;

public class DynamicDetailActivity extends BaseActivity {
	ViewPager viewPager;
	DynamicDetailAdapter adapter;
	ArrayList<Dynamic> dynamics;
	/**
	 * Set once the shown content has changed, and read only in finish to decide whether the caller
	 * receives RESULT_OK.
	 */
	private boolean dataChanged =false;
	/**
	 * Only results that arrive with this request code are inspected in onActivityResult.
	 */
	private final int requestCode = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_detail);
		// Clears the application-wide cached and current dynamic before the pager is filled from
		// the intent's list.
		MyApplication.dynamicCache = null;
		MyApplication.currentDynamic = null;
		viewPager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);
		dynamics = (ArrayList<Dynamic>) getIntent().getSerializableExtra(StringCrypt.decrypt(""));
		// The start index defaults to 0 when the extra is absent.
		int index = getIntent().getIntExtra(StringCrypt.decrypt(""), 0);
		adapter = new DynamicDetailAdapter(this, dynamics,handler);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(index);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The player is stopped only while it is actually playing, so moving between pages
				// leaves an idle player alone.
				if (VideoCacheHelper.currentVideoView!=null && VideoCacheHelper.currentVideoView.isPlaying()) {
					VideoCacheHelper.currentVideoView.stop();
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the new extras; the pager
		// built in onCreate is not rebuilt here.
		setIntent(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(VideoCacheHelper.currentVideoView != null){
			VideoCacheHelper.currentVideoView.stop();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the result code and the request code must match; any other result is ignored.
		if(resultCode == RESULT_OK && requestCode == this.requestCode){
			if(data != null){
				boolean isDelete =data.getBooleanExtra(StringCrypt.decrypt(""), false);
				if(isDelete){
					dataChanged=true;
					if(adapter!=null){
						adapter.refresh();
					}
				}
			}
		}
	}
	
	@Override
	public void finish() {
		// The result is set just before super.finish so that it goes back with the closing
		// activity; without a change the caller gets the default result.
		if(dataChanged){
			setResult(RESULT_OK);
		}
		super.finish();
	}

	/**
	 * Passed to the adapter in onCreate, which signals a change with what == 1; any other message
	 * code is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dataChanged=true;
				break;
			}
		}
	};
}
