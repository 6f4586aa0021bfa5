/*
 * Shows the dates for one theme, with a panel that slides down from the top to filter them by sex.
 * onCreate reads the theme name from the intent, builds the top bar and the panel (onMainShown,
 * then initViews, then initAnimations), and then loads the list fragment through initDateList. The
 * sex choice is stored in preferences under sexKey, so it survives between visits. Pressing the
 * finish text saves the radio choice and posts message 30, which refreshes the existing fragment
 * with that filter. floatShown records whether the panel is open, and it changes what the left
 * button and the back key do.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.date.fragment.DateListFragment2;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.PrefsHelper;

/**
 * 同一主题的约会列表
 *
 */
public class SameThemeDatesActivity extends BaseActivity {
	private DateListFragment2 dateFragment;
	private FragmentTransaction fragmentTransaction;
	private PushListDateAdapter adapter;
	private PageList<AppointmentMessage> dates;
	private TopBarView topBar;

	// 主题名称
	private String themeName;

	// 顶部浮动列表
	private RelativeLayout overflowLayout,overflowBgLayout;
	// 顶部浮动列表里的内容
	private LinearLayout selectLayout;
	// 性别单选
	private RadioGroup sexGroup;
	private RadioButton allSexButton, maleSexButton,femaleSexButton;

	// 过渡动画
	private Animation showAnimation, hideAnimation;


	/**
	 * Preference key shared by the restore, save, first load and refresh paths. The stored values
	 * are 2 for all, 1 for male and 0 for female, matching the radio buttons in saveSexSelection.
	 */
	private String sexKey = StringCrypt.decrypt("");

	/**
	 * Receives messages from the list adapter (11) and from this activity's finish button (30).
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				User u = (User) msg.obj;
				// Compares the long values rather than the Long objects, because == on two boxed
				// Longs compares references.
				if (u.getUserId().longValue() == MyApplication
						.getCurrentUserId().longValue()) {
					launch(MeHomeActivity.class);
				} else {
					// The chosen user's id is written to preferences before the other-user page is
					// launched, so the id is already stored when that page starts.
					PrefsHelper.putLong(StringCrypt.decrypt(""),
							u.getUserId().longValue());

					launch(OthersHomeActivity.class);
				}
				break;
			// Sent only after saveSexSelection, so getInt2 reads the value just chosen. If no
			// fragment exists yet, a new list is built with filter 2 (all).
			case 30:
				if (dateFragment != null) {
					dateFragment.setSexFilter(PrefsHelper.getInt2(sexKey, 2));
					dateFragment.listView.refresh();
				} else
					initDateList(2);
				break;
			default:
				break;
			}
		};
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_main_cratedate_img:
				// The guard stops a second tap from restarting the slide-down animation on a panel
				// that is already open.
				if (!floatShown)
					showFloat(selectLayout);
				break;

			case R.id.top_main_left_ll:
				// While the panel is open, the left button only closes it; the activity finishes
				// only when the panel is closed.
				if (floatShown)
					dismissFloat(selectLayout);
				else
					finish();
				break;

			case R.id.top_main_finish_tx:
				// The order matters: the panel is closed, the choice is saved, and only then is
				// message 30 posted, so the refresh sees the new value.
				if (floatShown) {
					dismissFloat(selectLayout);
					saveSexSelection();
					handler.obtainMessage(30).sendToTarget();
				}
				break;

			default:
				break;
			}
		}
	};

	// 浮动布局是不是显示状态
	private boolean floatShown = false;
	// 默认全部性别
	private int defaultSex = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不要跳过父类实现
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dates_same_theme);
		themeName = getIntent().getStringExtra(StringCrypt.decrypt(""));

		onMainShown();
		// On first load the saved filter is used, with 2 (all) when nothing is saved.
		initDateList(PrefsHelper.getInt2(sexKey, 2));

	}

	// 初始化约会列表
	private void initDateList(int sex) {
		// Every call builds a new page list, adapter and fragment. replace then swaps out any
		// fragment already in the container.
		dates = new PageList<AppointmentMessage>();

		// The handler is given to the adapter, so a row tap can post message 11 with a User.
		adapter = new PushListDateAdapter(getActivity(), dates, StringCrypt.decrypt("") + themeName, handler);
		// 列表
		dateFragment = new DateListFragment2(adapter,StringCrypt.decrypt("") + themeName, themeName, sex);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.date_sameTheme_cont_rl, dateFragment);
		fragmentTransaction.commit();

	}

	void onMainShown() {
		topBar = new TopBarView(getActivity(), findViewById(R.id.yh_top));

		topBar.titleText.setText(StringCrypt.decrypt(""));
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.extraView.setVisibility(View.GONE);
		topBar.tagView.setVisibility(View.VISIBLE);
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.createDateImage.setVisibility(View.VISIBLE);
		topBar.createDateImage
				.setImageResource(R.drawable.btn_bar_icon_default_normal);

		topBar.finishText.setText(StringCrypt.decrypt(""));
		topBar.leftLayout.setOnClickListener(clickListener);
		topBar.createDateImage.setOnClickListener(clickListener);
		topBar.finishText.setOnClickListener(clickListener);

		// Must run after topBar is assigned, because showFloat and dismissFloat change the top
		// bar's views.
		initViews();
		 
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// With the panel open, back only closes the panel and returns false; otherwise
		// BaseActivity decides.
		if (floatShown) {
			dismissFloat(selectLayout);
			return false;
		}
		else {
			return super.handleBackKey(keyCode, event);
		}
	}

	private void initViews() {
		overflowLayout = (RelativeLayout) findViewById(R.id.same_theme_overflow_float_rl);
		overflowBgLayout = (RelativeLayout) findViewById(R.id.same_theme_overflow_float_bg_rl);
		selectLayout = (LinearLayout) findViewById(R.id.same_theme_select_ll);

		// 下面是单选部分
		sexGroup = (RadioGroup) findViewById(R.id.same_theme_float_sex_rg);

		allSexButton = (RadioButton) findViewById(R.id.same_theme_float_sex_all_rb);
		maleSexButton = (RadioButton) findViewById(R.id.same_theme_float_sex_male_rb);
		femaleSexButton =  (RadioButton) findViewById(R.id.same_theme_float_sex_female_rb);

		// Runs after the three buttons are found, since it checks one of them.
		restoreSexSelection();

		overflowBgLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(floatShown) dismissFloat(selectLayout);
			}
		});
		
		// setOnClickListener marks the view clickable even with a null listener, so taps on the
		// panel itself are consumed rather than passed to the views beneath it.
		selectLayout.setOnClickListener(null);

		// 动画
		initAnimations();
	}

 
	private void initAnimations() {
		// 下拉动画
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
				Animation.RELATIVE_TO_PARENT, -1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
		showAnimation.setDuration(200);

		// 收缩动画
		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
				Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -1.0F);
		hideAnimation.setDuration(150);

		hideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The overlay is hidden only when the slide-up ends, so the panel stays visible
				// while it moves out.
				overflowLayout.setVisibility(View.GONE);
			}
		});
	}

	void showFloat(View v) {
		floatShown = true;
		topBar.finishText.setVisibility(View.VISIBLE);
		topBar.createDateImage.setVisibility(View.GONE);



		// The overlay must be visible before the animation starts, or the slide would not be seen.
		overflowLayout.setVisibility(View.VISIBLE);
		v.startAnimation(showAnimation);
	}

	/**
	 * 隐藏
	 * 
	 * @param v
	 */
	public void dismissFloat(View v) {
		// The flag is cleared at once, while the overlay itself disappears only when hideAnimation
		// ends.
		floatShown = false;
		topBar.finishText.setVisibility(View.GONE);
		topBar.createDateImage.setVisibility(View.VISIBLE);
 
		v.startAnimation(hideAnimation);
	}

	// /////////////单选功能相关//////////////////
	// 恢复性别单选选择
	private void restoreSexSelection() {
		int sex = PrefsHelper.getInt2(sexKey, defaultSex);
		// Any stored value other than 2 or 1 falls to the female button, not only 0.
		if (sex == 2) {
			allSexButton.setChecked(true);
		} else if (sex == 1) {
			maleSexButton.setChecked(true);
		} else {
			femaleSexButton.setChecked(true);
		}
	}

	// 保存性别单选选择
	public void saveSexSelection() {
		int selectedId = sexGroup.getCheckedRadioButtonId();

		// If no button is checked, getCheckedRadioButtonId returns -1, no case matches, and 2
		// (all) is saved.
		int sex = 2;
		switch (selectedId) {
		case R.id.same_theme_float_sex_all_rb:
			sex = 2;
			break;
		case R.id.same_theme_float_sex_female_rb:
			sex = 0;
			break;
		case R.id.same_theme_float_sex_male_rb:
			sex = 1;
			break;
		}

		PrefsHelper.putInt(sexKey, sex);
	}

}
