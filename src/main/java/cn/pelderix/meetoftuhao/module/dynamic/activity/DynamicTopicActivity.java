/*
 * Lists the dynamics for one topic in a DynamicFragment, with the topic id and name read from
 * preferences and the name shown in the title bar. Tapping the title scrolls the list to the top,
 * at most once per 500 ms. The publish button opens PublishDynamicActivity with the topic name as
 * an extra when a user is logged in, and otherwise goes through login. The public scrollListener
 * fades the publish button out after more than two upward scroll steps and shows it again after
 * more than two downward ones; each publish-state refresh from the base class refills the topic
 * fragment's adapter.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicFragment;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoCacheHelper;

import frame.cache.PrefsHelper;

public class DynamicTopicActivity extends DynamicShowStateActivity {
	private LinearLayout backLayout, themeLayout;
	private RelativeLayout publishLayout;
	private String topicName;
	private long topicId;
	private FragmentTransaction fragmentTransaction;
	private DynamicFragment topicFragment;
	private TextView themeText;
	/**
	 * Time of the last accepted tap on the title, used to drop repeat taps that come within 500
	 * ms.
	 */
	private long lastThemeClickTime = 0;
	private Animation hideAnimation;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			long clickTime;
			switch (v.getId()) {
			case R.id.yh_dynamic_publish_rl:
				// When logged out, IntentUtils receives this class and a flag so that login can
				// continue here.
				if (MyApplication.currentUser == null) {
					IntentUtils.startActivityOrLoginWithFlag(getSelf(),
							DynamicTopicActivity.class, StringCrypt.decrypt(""), true);
				} else {
					// Passes two key/value pairs, the second carrying topicName.
					launchWithExtras(PublishDynamicActivity.class,
							StringCrypt.decrypt(""),
							StringCrypt.decrypt(""), StringCrypt.decrypt(""),
							topicName);
				}
				break;
			case R.id.dynamic_topics_return_ly:
				finish();
				break;
			case R.id.dynamic_topics_theme_ly:
				clickTime = System.currentTimeMillis();
				// Example: taps at 2000 ms and 2300 ms differ by 300, so the second tap is
				// dropped; a third tap at 2600 ms differs from 2000 by 600 and scrolls.
				if (Math.abs(clickTime - lastThemeClickTime) > 500) {
					lastThemeClickTime = clickTime;
					if (topicFragment != null) {
						topicFragment.scrollToTop();
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.selectedDynamic = null;
		MyApplication.currentDynamic = null;
		setContentView(R.layout.yh_dynamic_topic_mian);
		// -1 is returned when no topic id is stored.
		topicId = PrefsHelper.getLong3(StringCrypt.decrypt(""), -1L);
		topicName = PrefsHelper.getString3(StringCrypt.decrypt(""));
		initViews();
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// The fragment receives the topic id whose dynamics it loads; replace swaps out whatever
		// the container held.
		topicFragment = new DynamicFragment(topicId);		
		fragmentTransaction.replace(R.id.dynamic_topics_main_rl, topicFragment);
		fragmentTransaction.commit();
		createHideAnimation();
		// Has to follow setContentView because it looks up the status views; the base class's
		// onResume then fills them.
		bindStatusViews();
	}

	void initViews() {
		themeText = (TextView) findViewById(R.id.dynamic_topics_theme_tx);
		// A TextView must be selected for its marquee scrolling of long text to run.
		themeText.setSelected(true);
		themeText.setText(topicName);
		backLayout = (LinearLayout) findViewById(R.id.dynamic_topics_return_ly);
		themeLayout = (LinearLayout) findViewById(R.id.dynamic_topics_theme_ly);
		publishLayout = (RelativeLayout) findViewById(R.id.yh_dynamic_publish_rl);
		backLayout.setOnClickListener(clickListener);
		themeLayout.setOnClickListener(clickListener);
		publishLayout.setOnClickListener(clickListener);
	}

	@Override
	protected void onStateRefreshed() {
		super.onStateRefreshed();
		// Runs on every status refresh, including each resume, so the adapter is refilled each
		// time.
		topicFragment.fillAdapter();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(VideoCacheHelper.currentVideoView!=null){
			VideoCacheHelper.currentVideoView.stop();
		}
		hideSoftInput();
	}

	void hideSoftInput() {
		InputMethodManager m = (InputMethodManager) getSystemService(StringCrypt.decrypt(""));
		// Uses themeLayout's window token, so initViews must already have run.
		if (m.isActive()) {
			m.hideSoftInputFromWindow(themeLayout.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Scroll tracking state: the last first visible position, that item's top on screen, and
	 * whether the button was last set hidden (true) or shown (false).
	 */
	private int lastFirstVisible = 0;
	private int lastChildTop = 0;
	private boolean lastShowState = false;
	/**
	 * Net count of scroll steps since the last decision: up adds one, down subtracts one.
	 */
	private int scrollOffset = 0;
	/**
	 * Together with animationCancelled, lets a downward scroll interrupt the fade-out without
	 * onAnimationEnd hiding the button afterward.
	 */
	private boolean animating = false;
	private boolean animationCancelled = false;

	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (view.getChildCount() > 0) {
				View fc = view.getChildAt(0);
				if (fc != null) {
					int[] xy = new int[2];
					fc.getLocationOnScreen(xy);
					boolean showState = false;
					// A change in the first visible position counts one step in its direction and
					// resets the baseline top.
					if (firstVisibleItem != lastFirstVisible) {
						if (firstVisibleItem > lastFirstVisible) {// 上滑
							scrollOffset++;
							showState = true;
						} else {
							scrollOffset--;
							showState = false;
						}
						lastFirstVisible = firstVisibleItem;
						lastChildTop = xy[1];
					} else {
						// With the same first item, a smaller screen Y means the content moved up;
						// an equal Y changes nothing.
						if (lastChildTop > xy[1]) {// 上滑
							scrollOffset++;
							showState = true;
						} else if (lastChildTop < xy[1]) {// 下滑
							scrollOffset--;
							showState = false;
						}
						lastChildTop = xy[1];
					}

					// Example: steps up, up, down, up, up give scrollOffset 1, 2, 1, 2, 3; only at
					// 3 does it exceed 2, reset to 0, and start hiding if the button was shown.
					if (Math.abs(scrollOffset) > 2) {
						scrollOffset = 0;
						// Only a change of state acts, so continued upward scrolling does not
						// restart the fade.
						if (lastShowState != showState) {
							updatePublishVisibility(showState);
							lastShowState = showState;
						}
					}
				}
			}
		}
	};

	private void updatePublishVisibility(boolean vis) {
		if (vis) {// 上滑
			fadeOutPublish();
		} else {// 下滑
			resetPublishView();
		}
	}

	public void showPublish() {
		lastShowState = false;
		publishLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Setting lastShowState here means the next scroll-driven change is compared against this
	 * state.
	 */
	public void hidePublish() {
		lastShowState = true;
		publishLayout.setVisibility(View.GONE);
	}

	private void resetPublishView() {
		// Flagging the fade as cancelled before clearAnimation keeps onAnimationEnd from setting
		// the view to GONE.
		if (animating) {
			animationCancelled = true;
			publishLayout.clearAnimation();
		}
		publishLayout.setVisibility(View.VISIBLE);
	}

	private void fadeOutPublish() {
		publishLayout.startAnimation(hideAnimation);
	}

	private void createHideAnimation() {
		// Alpha goes from 1 to 0 over 500 ms; the view becomes GONE only in onAnimationEnd, unless
		// the fade was cancelled.
		hideAnimation = new AlphaAnimation(1, 0);
		hideAnimation.setDuration(500);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				// Reset at each start so that a cancellation of an earlier run does not carry
				// over.
				animationCancelled = false;
				animating = true;
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				animating = false;
				if (!animationCancelled) {
					publishLayout.setVisibility(View.GONE);
				}
			}
		});
	}
}
