/*
 * Shows one user's dynamics in a DynamicListFragment, with back, scroll-to-top and publish
 * controls above it, and requires a logged-in user. Without one, it starts the login route and
 * closes. The user id comes from preferences, and the publish button is hidden when that id
 * differs from the logged-in user's id. The public scrollListener, meant for the fragment's list,
 * counts scroll steps and fades the publish button out after enough upward steps or shows it again
 * after downward ones. Publish-status notices come from DynamicShowStateActivity, whose refresh
 * hook rebinds the fragment's views only for the owner.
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

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicListFragment;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoCacheHelper;

import frame.cache.PrefsHelper;

public class DynamicMyselfActivity extends DynamicShowStateActivity {
	private LinearLayout backLayout, topLayout;
	private RelativeLayout publishLayout;
	private long userId;
	private FragmentTransaction fragmentTransaction;
	private DynamicListFragment dynamicListFragment;
	/**
	 * Time of the last accepted tap on the top bar, used to drop repeat taps that come within 500
	 * ms.
	 */
	private long lastTopClickTime = 0;
	private Animation hideAnimation;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			long clickTime;
			switch (v.getId()) {
			case R.id.yh_dynamic_myself_back_ly:
				finish();
				break;
			case R.id.yh_dynamic_myself_top_ly:
				clickTime = System.currentTimeMillis();
				// Example: taps at 1000 ms and 1400 ms differ by 400, so the second tap is
				// ignored; a tap at 1600 ms differs by 600 and scrolls. Math.abs also accepts a
				// tap if the clock has moved backward.
				if (Math.abs(clickTime - lastTopClickTime) > 500) {
					lastTopClickTime = clickTime;
					if (dynamicListFragment != null) {
						dynamicListFragment.scrollToTop();
					}
				}
				break;
			case R.id.yh_dynamic_publish_rl:
				// When logged out, IntentUtils receives this class and a flag so that login can
				// lead back here; otherwise PublishDynamicActivity opens with one extra pair.
				if (MyApplication.currentUser == null) {
					IntentUtils.startActivityOrLoginWithFlag(getSelf(),
							DynamicMyselfActivity.class, StringCrypt.decrypt(""), true);
				} else {
					launchWithExtras(PublishDynamicActivity.class,
							StringCrypt.decrypt(""), StringCrypt.decrypt(""));
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a user, the layout is never set and no views or fragment are created; finish
		// closes the activity right after the login route starts.
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivityOrLogin(getSelf(),
					DynamicMyselfActivity.class);
			finish();
		} else {
			MyApplication.selectedDynamic = null;
			MyApplication.currentDynamic = null;
			setContentView(R.layout.yh_dynamic_myself);
			userId = PrefsHelper.getLong2(StringCrypt.decrypt(""));
			initViews();
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			// The fragment receives the user id whose dynamics it lists; replace swaps out
			// whatever the content container already held.
			dynamicListFragment = new DynamicListFragment(userId);
			fragmentTransaction.replace(R.id.yh_dynamic_myself_content_rl,
					dynamicListFragment);
			fragmentTransaction.commit();
			createHideAnimation();
			// Has to follow setContentView because it looks up the status views in this layout;
			// the base class's onResume then fills them.
			bindStatusViews();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws the existing list when the activity returns to the foreground, without reloading
		// it.
		if (dynamicListFragment != null && dynamicListFragment.adapter != null) {
			dynamicListFragment.adapter.notifyDataSetChanged();
		}
	}

	void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_dynamic_myself_back_ly);
		topLayout = (LinearLayout) findViewById(R.id.yh_dynamic_myself_top_ly);
		publishLayout = (RelativeLayout) findViewById(R.id.yh_dynamic_publish_rl);
		backLayout.setOnClickListener(clickListener);
		topLayout.setOnClickListener(clickListener);
		publishLayout.setOnClickListener(clickListener);
		// When viewing another user's dynamics, the publish button is removed.
		if(!(MyApplication.currentUser.getUserId()==userId)){
			publishLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStateRefreshed() {
		super.onStateRefreshed();
		// Only the owner's list is rebound when the publish state is refreshed.
		if (MyApplication.currentUser.getUserId()==userId) {
			dynamicListFragment.bindViews();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (VideoCacheHelper.currentVideoView != null) {
			VideoCacheHelper.currentVideoView.stop();
		}
		// Runs on every pause and uses topLayout's window token, so initViews must already have
		// run.
		hideSoftInput();
	}

	void hideSoftInput() {
		InputMethodManager m = (InputMethodManager) getSystemService(StringCrypt.decrypt(""));
		// isActive() with no argument reports whether any view is the input method's current
		// target; only then is the keyboard hidden.
		if (m.isActive()) {
			m.hideSoftInputFromWindow(topLayout.getApplicationWindowToken(), 0);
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
	 * Together with animationCancelled, lets a downward scroll interrupt the fade-out without the
	 * end callback hiding the button afterward.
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
			// Each call compares the first visible position, or if that is unchanged the top
			// child's screen Y, with the values saved last time.
			if (view.getChildCount() > 0) {
				View fc = view.getChildAt(0);
				if (fc != null) {
					int[] xy = new int[2];
					fc.getLocationOnScreen(xy);
					boolean showState = false;
					// A new first item counts one step in its direction and makes the new child's
					// top the baseline.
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
						// an equal Y leaves the counter alone and showState false.
						if (lastChildTop > xy[1]) {// 上滑
							scrollOffset++;
							showState = true;
						} else if (lastChildTop < xy[1]) {// 下滑
							scrollOffset--;
							showState = false;
						}
						lastChildTop = xy[1];
					}

					// Example: three upward steps take scrollOffset from 0 to 3, which exceeds 2,
					// so it resets to 0 and the fade-out starts if the button was last shown.
					// Mixed directions cancel each other, so small jitter changes nothing.
					if (Math.abs(scrollOffset) > 2) {
						scrollOffset = 0;
						// Acts only when the state changes, so repeated upward scrolling does not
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
		// true hides the button with a fade; false shows it at once.
		if (vis) {// 上滑
			fadeOutPublish();
		} else {// 下滑
			resetPublishView();
		}
	}

	/**
	 * Setting lastShowState here means the next scroll-driven change is compared against this
	 * state.
	 */
	public void showPublish() {
		lastShowState = false;
		publishLayout.setVisibility(View.VISIBLE);
	}

	public void hidePublish() {
		lastShowState = true;
		publishLayout.setVisibility(View.GONE);
	}

	private void resetPublishView() {
		// Marking the fade as cancelled before clearAnimation keeps onAnimationEnd from setting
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
		// Fades from fully opaque to fully transparent over 500 ms; the view becomes GONE only in
		// onAnimationEnd.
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
