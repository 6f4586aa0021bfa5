/*
 * Runs the date browsing screen: a two-page ViewPager whose first page is either a date list or a
 * VIP city list and whose second page is a "where" fragment, with two top radio buttons kept in
 * step with swipes through selectPage. On create it sends users with no current user to login, and
 * either asks for a district when location is missing or posts message 50 to build the location
 * label and the pages. A row of category labels saves the chosen type id and, 250 ms later, posts
 * message 30 so the list jumps to the top and refreshes. A scroll listener counts direction steps
 * to fade out or restore the publish button, and each resume runs a daily check-in when the stored
 * day-plus-user stamp differs from today.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabView;
import cn.pelderix.meetoftuhao.module.date.adapter.DatePagerAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.DateListFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.DateWhereFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.VipCityDateFragment;
import cn.pelderix.meetoftuhao.module.date.view.DateTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.SelectTopicDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.view.CityDialog;
import cn.pelderix.meetoftuhao.module.user.view.DistrictDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.listener.DebouncedClickListener;
import frame.imageutil.ImageLoader;
import frame.view.RefreshListView;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateListActivity extends BaseWithRedActivity implements View.OnClickListener,
		ViewStub.OnInflateListener, DateListFragment.ItemRemoveListener, DateWhereFragment.ThemeSelectListener {
	/**
	 * Parallel to typeIds: entry i is the label for typeIds[i]. Both arrays have 13 entries and
	 * are handed together to DateTypeDialog and read together by updateTypeLabel.
	 */
	public static final String[] typeNames =	
		new String[] { StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt("") , StringCrypt.decrypt(""),
			StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""), };
	/**
	 * Index 0 (-1) is the id the "all" label selects; indexes 1 to 12 follow the other category
	 * labels in the order onClick maps them.
	 */
	public static final int[] typeIds = new int[] { -1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	private ViewPager contentPager;
	private DatePagerAdapter pagerAdapter;
	private DistrictDialog districtDialog;
	private DateListFragment listFragment;
	private Sign sign;
	private VipCityDateFragment mineFragment;
	private long resumeTime;
	private boolean floatInflated;
	private View floatView;
	private boolean floatExpanded = false;
	private RelativeLayout overflowLayout;
	private RelativeLayout overflowBgLayout;
	/**
	 * Read from preferences when the instance is built with -1 as the default, but onCreate resets
	 * it to -1 and writes that back, so every new screen starts on "all".
	 */
	private int selectedTypeId = PrefsHelper.getInt2(StringCrypt.decrypt(""),
			-1);
	private TextView promptText;
	private LinearLayout floatTypeLayout;
	private TextView floatTypeText;
	private TextView issueText;
	private TextView wantGoText;
	private RadioButton oneRadio;
	private RadioButton twoRadio;
	private ImageView locationIcon;
	private View viewOne;
	private View viewTwo;
	private RadioGroup topRadioGroup;

	private HorizontalScrollView typeScroll;
	private TextView typeAllText;// 所有分类
	private TextView typeFoodText;
	private TextView typeMovieText;
	private TextView typeShoppingText;
	private TextView typePlayText;
	private TextView typeSingText;
	private TextView typeSportText;
	private TextView typeBarText;
	private TextView typeHolidayText;
	private TextView typeShowText;
	private TextView typeBeautyText;
	private TextView typeAdventureText;
	private TextView typeOtherText;

	private ViewStub floatViewStub;
	private TranslateAnimation slideAnimation;
	private User user = new User();
	private SelectTopicDialog publishDatePicker;
	private Animation fadeAnimation;
	private SignDialog signDialog;
	private RelativeLayout publishDateLayout;
	private RelativeLayout locationLayout;
	private DateWhereFragment whereFragment;
	private String[] districtInfo;
	private DateTypeDialog typeDialog;
	private int loginState = 1;
	private CityDialog cityDialog;
	/**
	 * Taken from a boolean intent extra; when true, onCreate skips the district prompt even if
	 * location is missing.
	 */
	private boolean fromIntent;
	/**
	 * Backing list for the pager adapter: index 0 holds the list or VIP fragment and index 1 the
	 * where fragment; initFragments clears and refills it, and onResume may swap index 0.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Updated only by the page change listener; it is passed as a message argument so the handler
	 * knows which page asked.
	 */
	private int currentPage = 0;
	/**
	 * Built on the thread that creates the activity, so these messages run on the UI thread. 30
	 * scrolls the list to the top and refreshes, 40 handles a bottom-tab reselect, and 50 builds
	 * the label and pages once a location is known.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 30:// 滚动列表并刷新
				// Does nothing when page 0 holds the VIP fragment, because listFragment is then
				// null.
				if (listFragment != null && listFragment.listView != null) {
					// The fling is stopped first so the list does not keep moving after it is
					// reset to the top.
					if (listFragment.listView.getFirstVisiblePosition() > 0) {
						CommonUtils.stopListViewFling(listFragment.listView);
						listFragment.listView.setSelectionFromTop(0, 0);
					}
					listFragment.listView.triggerRefresh();
					// Restores the publish button and clears footerShown so the scroll listener's
					// state matches what is on screen.
					updateFooter(false);
					footerShown = false;
				}
				break;
			case 40:
				RefreshListView currentListView = null;
				// arg2 carries currentPage (onReselect posts obtainMessage(40, 0, currentPage)),
				// so only page 0 gets a list; on page 1 currentListView stays null and nothing
				// more happens.
				if (msg.arg2 == 0) {
					currentListView = listFragment.listView;
					updateFooter(false);
					footerShown = false;
				}

				// When the debounce check fails, the message is dropped after the footer reset, so
				// a second tap inside the window neither refreshes nor scrolls.
				if (!CommonUtils.isDebounceOver(500)) {
					return;
				}

				if (currentListView != null) {
					// 如果已经在顶部则刷新，否则仅回到顶部
					if (currentListView.getFirstVisiblePosition() == 0) {
						currentListView.triggerRefresh();
					} else {
						CommonUtils.stopListViewFling(currentListView);
						currentListView.setSelection(0);
						currentListView.setSelectionFromTop(0, 0);
					}
				}
				break;
			case 50:
				// Posted from onCreate when a location is already stored, or after the district
				// dialog saves one.
				updateLocationText();
				initFragments();
				break;
			}
		};
	};

	/**
	 * A swipe updates the radio buttons and header through selectPage, then records the new page.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectPage(position);
			currentPage = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	/**
	 * Only a button becoming checked is acted on, so the setChecked(false) calls inside selectPage
	 * are ignored here.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.meet_top_one_rb:
					selectPage(0);
					if (mineFragment == null && listFragment == null) {
						listFragment = DateListFragment.newInstance(0);
					}
					
					contentPager.setCurrentItem(0);
					break;
				case R.id.meet_top_two_rb:
					MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
					selectPage(1);
					// Leaving for page 1 collapses the float panel by sliding it up one parent
					// height; the animation end hides overflowLayout.
					if (floatExpanded) {
						floatExpanded = false;
						slideFloat(showPromoDialog(), 0, 0, 0, -1);
					}
					if (whereFragment == null) {
						whereFragment = DateWhereFragment.newInstance(1);
					}
					
					contentPager.setCurrentItem(1);
					break;
				}
			}
		}
	};
	/**
	 * Starts at 0, so selectPage(0) does nothing until another tab has been selected.
	 */
	private int currentTab = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before setContentView, so no view is looked up or touched for a user who is not
		// logged in.
		if(MyApplication.currentUser == null) {
			IntentUtils.startActivityOrLogin(getSelf(), DateListActivity.class);
			finish();
			return;
		}
		
		setContentView(R.layout.meet_activity_date_list);

		initViews();
		initTopViews();

		// The fade animation must exist before the scroll listener can call updateFooter(true).
		initFadeAnimation();

		signDialog = new SignDialog(R.style.Dialog, this);

		fromIntent = getIntent().getBooleanExtra(StringCrypt.decrypt(""), false);

		// Prompts when not launched with the flag and either latitude and longitude are both empty
		// or the city is empty. For example, an empty latitude with a longitude and city set skips
		// the dialog and posts message 50.
		if (!fromIntent && ((TextUtils.isEmpty(MyApplication.getLatitude()) && TextUtils
				.isEmpty(MyApplication.getLongitude())) || TextUtils
				.isEmpty(MyApplication.getCity()))) {
			showAdDialog();
		} else {
			uiHandler.obtainMessage(50).sendToTarget();
		}
		
		this.selectedTypeId = -1;
		PrefsHelper.putInt(StringCrypt.decrypt(""), this.selectedTypeId);
	}

	/**
	 * Asks for a district and saves it. A back key release calls handleBack, other keys pass
	 * through to the dialog, and a selection stores the district data, sends a heartbeat when a
	 * token exists, and posts message 50.
	 */
	private void showAdDialog() {
		loginState = 0;
		MyApplication.loadDistrictMap();
		districtDialog = new DistrictDialog(this, R.style.Dialog,
				StringCrypt.decrypt(""));
		districtDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean handled = true;
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					handleBack();
				} else {
					handled = false;
				}
				return handled;
			}
		});
		districtDialog
				.setListener(new DistrictDialog.OnDistrictSelectedListener() {
					@Override
					public void onDistrictSelected(String first, String second) {
						// The first value is used unless it equals one of two fixed strings, in
						// which case the second is used. The districtMap entry found gives
						// elements 0 and 1, which are stored separately.
						if (!first.equals(StringCrypt.decrypt("")) && !first.equals(StringCrypt.decrypt(""))) {
							districtInfo = MyApplication.districtMap.get(first);
							PrefsHelper.putString(StringCrypt.decrypt(""), first);
						} else {
							districtInfo = MyApplication.districtMap.get(second);
							PrefsHelper.putString(StringCrypt.decrypt(""), second);
						}

						PrefsHelper.putString(StringCrypt.decrypt(""), districtInfo[1]);

						PrefsHelper.putString(StringCrypt.decrypt(""), districtInfo[0]);

						// The second value gets a fixed suffix appended only when it does not
						// already end with it, so it never carries the suffix twice.
						if (!second.endsWith(StringCrypt.decrypt(""))) {
							second = second + StringCrypt.decrypt("");
						}
						PrefsHelper.putString(StringCrypt.decrypt(""), second);
						PrefsHelper.putString(StringCrypt.decrypt(""), "");
						PrefsHelper.putString(StringCrypt.decrypt(""), second);

						// The heartbeat is sent only with a token; its reply arrives in onResponse
						// under code 666.
						if (MyApplication.getToken() != null) {
							RequestFactory.buildHeartbeatRequest().send(
									getSelf(), 666);
						}
						uiHandler.obtainMessage(50).sendToTarget();
					}
				});
		districtDialog.show();
	}

	/**
	 * Sends the check-in request (code 88) only for a logged-in user with a VIP level; its reply
	 * fills and shows signDialog.
	 */
	private void showPermissionDialog() {
		if (MyApplication.currentUser != null && MyApplication.hasVipLevel()) {
			RequestFactory.buildEmptyRequest7().send(getSelf(), 88);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Does not call super, so no instance state is saved.
	}
	
	/**
	 * The list is cleared first so that repeated message 50 does not add pages twice. A VIP user
	 * with enabled userDataConfig gets VipCityDateFragment with a relabelled tab and the publish
	 * button hidden, otherwise a DateListFragment. A new adapter is set each time and the pager
	 * returns to page 0.
	 */
	private void initFragments() {
		fragments.clear();
		if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isEnabled() && MyApplication.hasVipLevel()) {
			mineFragment = VipCityDateFragment.newInstance(0);
			fragments.add(mineFragment);
			oneRadio.setText(StringCrypt.decrypt(""));
			publishDateLayout.setVisibility(View.GONE);
		} else {
			listFragment = DateListFragment.newInstance(0);
			fragments.add(listFragment);
		}
		whereFragment = DateWhereFragment.newInstance(1);
		fragments.add(whereFragment);
		
		pagerAdapter = new DatePagerAdapter(getSupportFragmentManager(), fragments);
		contentPager.setAdapter(pagerAdapter);
		contentPager.setOnPageChangeListener(pageChangeListener);
		contentPager.setCurrentItem(0);
	}

	@Override
	public void onResponse(JsonResponse response, int requestCode) {
		// Code 666 is the heartbeat reply: the dialog is dismissed and the status read, with no
		// branch taking further action.
		if (requestCode == 666) {
			dismissDialog();
			JSONObject json = response.getJson();
			int statusCode = json.optInt(StringCrypt.decrypt(""));
			switch (statusCode) {
			case 0:
			}
		} else if (requestCode == 88) {
			dismissDialog();
			int statusCode = response.getJson().optInt(StringCrypt.decrypt(""));
			switch (statusCode) {
			case 0:
				sign = ResponseParser.parseSign(response.getJson());
				showSign(sign);
				signDialog.show();
				if (!MyApplication.redFlags.isSignShown()) {
					MyApplication.redFlags.setSignShown(true);
				}
				String timeStamp = new SimpleDateFormat(StringCrypt.decrypt("")).format(new Date());
				PrefsHelper.putString(StringCrypt.decrypt(""), timeStamp + MyApplication.currentUser.getUserId());
				break;
			case 2:
				String timeStamp2 = new SimpleDateFormat(StringCrypt.decrypt("")).format(new Date());
				PrefsHelper.putString(StringCrypt.decrypt(""), timeStamp2 + MyApplication.currentUser.getUserId());
				break;

			default:
				showToast2(response.getJson().optString(StringCrypt.decrypt("")));
				break;
			}
		}
	}
 
	/**
	 * Picks one of three layouts by status: -1 shows the info row and points, 0 shows the info row
	 * without points, and any other value hides the info row and loads the reward image from its
	 * URL. The reward is cast to int before concatenation, so 3.0 shows as "3".
	 */
	protected void showSign(Sign sign) {
		if (sign.getStatus() == -1) {
			signDialog.infoLayout.setVisibility(View.VISIBLE);
			signDialog.pointsText.setVisibility(View.VISIBLE);
			signDialog.daysText.setText((int) sign.getReward() + StringCrypt.decrypt(""));
			signDialog.pointsText.setText("" + sign.getPoints());
			signDialog.tipView.setVisibility(View.VISIBLE);
			signDialog.rewardImage.setVisibility(View.GONE);
		} else if (sign.getStatus() == 0) {
			signDialog.infoLayout.setVisibility(View.VISIBLE);
			signDialog.pointsText.setVisibility(View.GONE);
			signDialog.daysText.setText((int) sign.getReward() + StringCrypt.decrypt(""));
			signDialog.tipView.setVisibility(View.VISIBLE);
			signDialog.rewardImage.setVisibility(View.GONE);

		} else {
			signDialog.infoLayout.setVisibility(View.GONE);
			signDialog.pointsText.setVisibility(View.VISIBLE);
			signDialog.pointsText.setText("" + sign.getPoints());
			signDialog.tipView.setVisibility(View.GONE);
			signDialog.rewardImage.setVisibility(View.VISIBLE);
			ImageLoader loader = new ImageLoader(sign.getImageUrl(), null);
			loader.display(signDialog.rewardImage, 300);
		}
	}

	/**
	 * Runs after initViews in onCreate; selectPage later relies on locationLayout, wantGoText and
	 * typeScroll, which initViews finds.
	 */
	private void initTopViews() {
		topRadioGroup = ((RadioGroup) findViewById(R.id.meet_top_center_radiogroup));
		oneRadio = (RadioButton) findViewById(R.id.meet_top_one_rb);
		twoRadio = (RadioButton) findViewById(R.id.meet_top_two_rb);
		issueText = (TextView) findViewById(R.id.meet_top_issue_tv);
		locationIcon = (ImageView) findViewById(R.id.meet_top_location_iv);
		promptText = ((TextView) findViewById(R.id.meet_top_prompt_tv));
		viewOne = findViewById(R.id.meet_top_view_one);
		viewTwo = findViewById(R.id.meet_top_view_two);

		updateLocationText();

		issueText.setOnClickListener(this);
		oneRadio.setOnCheckedChangeListener(checkedListener);
		twoRadio.setOnCheckedChangeListener(checkedListener);
	}

	/**
	 * With no stored district the prompt is blanked rather than showing a city.
	 */
	private void updateLocationText() {
		if (!TextUtils.isEmpty(MyApplication.getDistrict())) {
			promptText.setText(buildLocationText());
		} else {
			promptText.setText("");
		}
	}

	/**
	 * Relies on currentUser being non-null, which onCreate ensures before any view is built. A
	 * null user type gives no suffix, 0 picks one text and any other value the other; the district
	 * loses its last character through stripSuffix.
	 */
	private String buildLocationText() {
		String genderText = "";
		if(MyApplication.currentUser.getUserType() != null) {
			if (MyApplication.currentUser.getUserType() == 0)
				genderText = StringCrypt.decrypt("");
			else
				genderText = StringCrypt.decrypt("");
		}
		
		String cityText = stripSuffix(MyApplication.getDistrict());

		if(!TextUtils.isEmpty(genderText)) {
			return cityText + StringCrypt.decrypt("") + genderText;
		}
		
		return cityText;
	}

	/**
	 * Does nothing when the tab is already current. currentTab is updated before the radios are
	 * toggled, so the checked-change callback that setChecked(true) fires re-enters here, sees the
	 * same tab and returns.
	 */
	protected void selectPage(int tab) {
		if(currentTab != tab) {
			currentTab = tab;
			oneRadio.setChecked(false);
			twoRadio.setChecked(false);
			switch (currentTab) {
            case 0:
            	oneRadio.setChecked(true);
            	
            	locationLayout.setVisibility(View.GONE);
            	updateLocationText();

            	viewOne.setVisibility(View.VISIBLE);
            	viewTwo.setVisibility(View.INVISIBLE);
            	
            	// The active tab is drawn at 32 and bold, the inactive one at 18 and plain.
            	oneRadio.setTextSize(32);
            	twoRadio.setTextSize(18);
            	oneRadio.setTypeface(Typeface.DEFAULT_BOLD); 
            	twoRadio.setTypeface(Typeface.DEFAULT);
            	
            	wantGoText.setVisibility(View.GONE);
            	typeScroll.setVisibility(View.VISIBLE);
            	break;
            case 1:
            	locationLayout.setVisibility(View.GONE);
            	updateLocationText();
            	
            	// Opening page 1 clears the want-go red flag.
            	if (MyApplication.redFlags.isWantGoRed()) {
    				MyApplication.redFlags.setWantGoRed(false);
    			}
            	viewTwo.setVisibility(View.VISIBLE);
            	twoRadio.setTextSize(32);
            	oneRadio.setTextSize(18);
            	twoRadio.setTypeface(Typeface.DEFAULT_BOLD); 
            	oneRadio.setTypeface(Typeface.DEFAULT);
            	
            	viewOne.setVisibility(View.INVISIBLE);
            	wantGoText.setVisibility(View.VISIBLE);
            	typeScroll.setVisibility(View.GONE);
            	
            	break;
            default:
                break;
            }
		}
	}

	/**
	 * Drops exactly the last character when the string ends with the fixed suffix; null or empty
	 * input is returned as is.
	 */
	private String stripSuffix(String origin) {
		if (!TextUtils.isEmpty(origin)) {
			if (origin.endsWith(StringCrypt.decrypt(""))) {
				origin = origin.substring(0, origin.length() - 1);
			}
		}
		return origin;
	}

	/**
	 * The publish button's clicks pass through a 500 ms DebouncedClickListener into onClick under
	 * datelist_publish_date_yue_rl.
	 */
	private void initViews() {
		contentPager = (ViewPager) findViewById(R.id.datelist_center_content_pager);
		overflowLayout = (RelativeLayout) findViewById(R.id.dateList_overflow_float_rl);
		overflowBgLayout = (RelativeLayout) findViewById(R.id.dateList_overflow_float_bg_rl);
		floatViewStub = (ViewStub) findViewById(R.id.yh_date_float_include);
		publishDateLayout = (RelativeLayout) findViewById(R.id.datelist_publish_date_yue_rl);
		publishDateLayout.setOnClickListener(new DebouncedClickListener(this, 500));

		binding = new BottomTabView(this, findViewById(R.id.yh_bottom));
		wantGoText = (TextView) findViewById(R.id.meet_top_view_want_go_tx);
		locationLayout = (RelativeLayout) findViewById(R.id.meet_top_location_rl);

		// Reselecting the date tab posts message 40 with currentPage as arg2, and only while a
		// list fragment exists.
		binding.setTabListener(new BottomTabView.TabReselectListener() {
			@Override
			public void onReselect() {
				if(listFragment != null) {
					uiHandler.obtainMessage(40,0, currentPage).sendToTarget();
				}
			}
		});

		initTypeViews();

		setTypeListeners();
	}

	private void initTypeViews() {
		typeScroll = (HorizontalScrollView) findViewById(R.id.datelist_type_hs);

		typeAllText = (TextView) findViewById(R.id.date_list_type_all);
		typeFoodText = (TextView) findViewById(R.id.date_list_type_food);
		typeMovieText = (TextView) findViewById(R.id.date_list_type_movie);
		typeShoppingText = (TextView) findViewById(R.id.date_list_type_shopping);
		typePlayText = (TextView) findViewById(R.id.date_list_type_play);
		typeSingText = (TextView) findViewById(R.id.date_list_type_sing);
		typeSportText = (TextView) findViewById(R.id.date_list_type_sport);
		typeBarText = (TextView) findViewById(R.id.date_list_type_bar);
		typeHolidayText = (TextView) findViewById(R.id.date_list_type_holiday);
		typeShowText = (TextView) findViewById(R.id.date_list_type_show);
		typeBeautyText = (TextView) findViewById(R.id.date_list_type_beauty);
		typeAdventureText = (TextView) findViewById(R.id.date_list_type_adventure);
		typeOtherText = (TextView) findViewById(R.id.date_list_type_other);

		// Starts highlighted to match selectedTypeId -1.
		typeAllText.setSelected(true);
	}

	private void setTypeListeners() {
		// The inflate listener lets onInflate set floatInflated, which keeps showPromoDialog from
		// inflating the stub again.
		floatViewStub.setOnInflateListener(this);

		wantGoText.setOnClickListener(this);
		typeAllText.setOnClickListener(this);
		typeFoodText.setOnClickListener(this);
		typeMovieText.setOnClickListener(this);
		typeShoppingText.setOnClickListener(this);
		typePlayText.setOnClickListener(this);
		typeSingText.setOnClickListener(this);
		typeSportText.setOnClickListener(this);
		typeBarText.setOnClickListener(this);
		typeHolidayText.setOnClickListener(this);
		typeShowText.setOnClickListener(this);
		typeBeautyText.setOnClickListener(this);
		typeAdventureText.setOnClickListener(this);
		typeOtherText.setOnClickListener(this);
	}

	/**
	 * A tap on the background collapses the panel, and a tap on the type row opens the type
	 * dialog; both go through onClick.
	 */
	private void initFloatListeners() {
		overflowBgLayout.setOnClickListener(this);

		String districtText;
		if (!TextUtils.isEmpty(MyApplication.getDistrict())) {
			districtText = MyApplication.getDistrict();
		} else {
			districtText = MyApplication.getCity();
		}

		if (!TextUtils.isEmpty(districtText)) {
			if (districtText.endsWith(StringCrypt.decrypt(""))) {
				districtText = districtText
						.substring(0, districtText.length() - 1);
			}
		}

		floatTypeLayout.setOnClickListener(this);
	}

	protected void registerActionReceiver() {
		MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
	}

	/**
	 * Inflates the stub the first time only, because a ViewStub can be inflated just once, then
	 * finds the panel root by id and wires its listeners once. It returns the panel for
	 * slideFloat; since every collapse, onPause included, calls it, the first pause already
	 * inflates the panel.
	 */
	public View showPromoDialog() {
		if (!floatInflated) {
			floatViewStub.inflate();
			initFloatViews();
		}

		if (floatView == null) {
			floatView = findViewById(R.id.yh_date_float_inflate_id);
			initFloatListeners();
			updateTypeLabel(0);
		}

		return floatView;
	}

	private void initFloatViews() {
		floatTypeText = (TextView) findViewById(R.id.dateList_float_type_text);
		floatTypeLayout = (LinearLayout) findViewById(R.id.dateList_float_type_ll);
	}

	/**
	 * Offsets are fractions of the parent, so (0, 0, 0, -1) moves the panel up by one parent
	 * height over 200 ms. A new animation is built on each call, and its end always hides
	 * overflowLayout.
	 */
	private void animateFloat(View floatBg, float fromXType, float toXType,
			float fromYType, float toYType) {
		slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				fromXType, Animation.RELATIVE_TO_PARENT, toXType,
				Animation.RELATIVE_TO_PARENT, fromYType,
				Animation.RELATIVE_TO_PARENT, toYType);
		slideAnimation.setDuration(200);
		slideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				overflowLayout.setVisibility(View.GONE);
			}
		});
		floatBg.startAnimation(slideAnimation);
	}

	public void slideFloat(View floatBg, float fromXType, float toXType,
			float fromYType, float toYType) {
		animateFloat(floatBg, fromXType, toXType, fromYType, toYType);
	}

	/**
	 * Replacing the stored intent lets onResume read the extras of the newest launch.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * Logs an event on page 0, records resumeTime for onPause, checks tab one when a filter extra
	 * is present, and runs the daily check-in when isDateChanged is true. A one-shot preference
	 * flag is cleared and, when VIP config is enabled and page 0 is not yet a VIP fragment, swaps
	 * it in and drops listFragment so that messages 30 and 40 skip the list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(contentPager != null && contentPager.getCurrentItem() == 0) {
			MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
		}
		resumeTime = System.currentTimeMillis();
		
		String dateFilter = getIntent().getStringExtra(StringCrypt.decrypt(""));
		if(!TextUtils.isEmpty(dateFilter)) {
			oneRadio.setChecked(true);
		}
		
		binding.checkTab(binding.dateTab);
		onMainShown();

		if (isDateChanged()) {
			showPermissionDialog();
		}
		
		if (PrefsHelper.getBoolean2(StringCrypt.decrypt(""))) {
			PrefsHelper.putBoolean(StringCrypt.decrypt(""), false);
			if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isEnabled() && fragments != null && !fragments.isEmpty()){
				if (!(fragments.get(0) instanceof VipCityDateFragment)) {
					mineFragment = VipCityDateFragment.newInstance(0);
					fragments.set(0, mineFragment);
					pagerAdapter.notifyDataSetChanged();
					oneRadio.setText(StringCrypt.decrypt(""));
					publishDateLayout.setVisibility(View.GONE);
					listFragment = null;
				}
			}
		}
	}

	/**
	 * Compares today's formatted date plus the user id, for example the date followed by "42",
	 * with the stamp saved by the check-in reply. It returns true when they differ and false with
	 * no user.
	 */
	private Boolean isDateChanged() {
		if (MyApplication.currentUser != null) {
			String timeStamp = new SimpleDateFormat(StringCrypt.decrypt("")).format(new Date());
			if((timeStamp + MyApplication.currentUser.getUserId()).equals(PrefsHelper.getString3(StringCrypt.decrypt(""))))
				return false;
			else
				return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		// Reports the seconds since onResume with integer division, so 65,400 ms gives 65.
		MobclickAgent.onEventValue(getSelf(), StringCrypt.decrypt(""), null,
				Integer.parseInt("" + (System.currentTimeMillis() - resumeTime) / 1000));
		floatExpanded = false;
		// Collapses the float panel before pausing, inflating the stub first if it never was.
		slideFloat(showPromoDialog(), 0, 0, 0, -1);
		super.onPause();
	}

	/**
	 * With the panel expanded, a back press only collapses it and returns false; otherwise
	 * handleBack runs and true is returned.
	 */
	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		if (floatExpanded) {
			floatExpanded = false;
			slideFloat(showPromoDialog(), 0, 0, 0, -1);
			return false;
		} else {
			handleBack();
		}

		return true;
	}
	@Override
	public void onMainShown() {
		Logger.log(StringCrypt.decrypt(""), MyApplication.redFlags.isWantGoRed() + StringCrypt.decrypt(""));
		// The want-go flag is cleared when it is already clear or tab two is checked, so it stays
		// set only while set and tab two is unchecked.
		if (!MyApplication.redFlags.isWantGoRed() || twoRadio.isChecked()) {
			MyApplication.redFlags.setWantGoRed(false);
		}
	}

	/**
	 * Finds selectedTypeId in typeIds and shows the name at the same index; when nothing matches,
	 * the label is left unchanged.
	 */
	private void updateTypeLabel(int typeId) {
		for (int i = 0; i < typeIds.length; i++) {
			if (selectedTypeId == typeIds[i]) {
				floatTypeText.setText(typeNames[i]);
			}
		}
	}

	/**
	 * Only position -1 logs an analytics event; other positions are ignored.
	 */
	@Override
	public void onThemeSelected(int position) {
		switch (position) {
		case -1:
			MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
			break;
		}
	}

	/**
	 * As with onThemeSelected, only position -1 is acted on.
	 */
	@Override
	public void onItemRemoved(int position) {
		switch (position) {
		case -1:
			MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
			break;
		}
	}

	@Override
	public void onInflate(ViewStub stub, View inflated) {
		switch (stub.getId()) {
		case R.id.yh_date_float_include:
			// Marks the stub as used so that showPromoDialog never inflates it again.
			floatInflated = true;
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Runs for every click, type label or not, so all thirteen highlights are cleared before
		// the switch.
		clearTypeSelection();
		switch (v.getId()) {
		// Each label highlights itself and takes the typeIds entry at its own index, so movie
		// gives typeIds[2] = 2.
		case R.id.date_list_type_all:
			typeAllText.setSelected(true);
			selectedTypeId = typeIds[0];
			selectType();
			break;
		case R.id.date_list_type_food:
			typeFoodText.setSelected(true);
			selectedTypeId = typeIds[1];
			selectType();
			break;
		case R.id.date_list_type_movie:
			typeMovieText.setSelected(true);
			selectedTypeId = typeIds[2];
			selectType();
			break;
		case R.id.date_list_type_shopping:
			typeShoppingText.setSelected(true);
			selectedTypeId = typeIds[3];
			selectType();
			break;
		case R.id.date_list_type_play:
			typePlayText.setSelected(true);
			selectedTypeId = typeIds[4];
			selectType();
			break;
		case R.id.date_list_type_sing:
			typeSingText.setSelected(true);
			selectedTypeId = typeIds[5];
			selectType();
			break;
		case R.id.date_list_type_sport:
			typeSportText.setSelected(true);
			selectedTypeId = typeIds[6];
			selectType();
			break;
		case R.id.date_list_type_bar:
			typeBarText.setSelected(true);
			selectedTypeId = typeIds[7];
			selectType();
			break;
		case R.id.date_list_type_holiday:
			typeHolidayText.setSelected(true);
			selectedTypeId = typeIds[8];
			selectType();
			break;
		case R.id.date_list_type_show:
			typeShowText.setSelected(true);
			selectedTypeId = typeIds[9];
			selectType();
			break;
		case R.id.date_list_type_beauty:
			typeBeautyText.setSelected(true);
			selectedTypeId = typeIds[10];
			selectType();
			break;
		case R.id.date_list_type_adventure:
			typeAdventureText.setSelected(true);
			selectedTypeId = typeIds[11];
			selectType();
			break;
		case R.id.date_list_type_other:
			typeOtherText.setSelected(true);
			selectedTypeId = typeIds[12];
			selectType();
			break;
		case R.id.datelist_publish_date_yue_rl:
			// A new dialog is built on each click; the chosen topic and type go straight to
			// startCreateDate.
			publishDatePicker = new SelectTopicDialog(this, R.style.Dialog);
			publishDatePicker
					.setListener(new SelectTopicDialog.OnTopicSelectedListener() {
						@Override
						public void onTopicSelected(String topic, Integer creatType) {
							startCreateDate(topic, creatType);
						}
					});
			publishDatePicker.show();
			break;
		case R.id.dateList_overflow_float_bg_rl:
			floatExpanded = false;
			slideFloat(showPromoDialog(), 0, 0, 0, -1);
			break;
		case R.id.meet_top_view_want_go_tx:
			MobclickAgent.onEvent(getSelf(), StringCrypt.decrypt(""));
			launch(WantGoActivity.class);
			break;

		// The dialog uses the same parallel arrays; a choice updates the panel label and
		// selectedTypeId but not preferences, which are written only on finish.
		case R.id.dateList_float_type_ll:
			typeDialog = new DateTypeDialog(this, R.style.Dialog, typeNames,
					typeIds);
			typeDialog
					.setListener(new DateTypeDialog.OnTypeSelectedListener() {
						@Override
						public void onTypeSelected(String name, int id) {
							floatTypeText.setText(name);
							selectedTypeId = id;
						}
					});
			typeDialog.show();
			break;
		// The first tap builds and shows the dialog. Later taps reopen it after 100 ms, only if it
		// is not already showing. A picked city is stored into the local user object and an event
		// is logged.
		case R.id.dateList_float_city_ll:
			if (cityDialog == null) {
				cityDialog = new CityDialog(this, R.style.Dialog,
						StringCrypt.decrypt(""));
				cityDialog
						.setListener(new CityDialog.OnCityPickedListener() {
							@Override
							public void onCityPicked(String cityName,
									String zoneName) {
								user.setRealName(cityName);
								user.setAddress(zoneName);
								registerActionReceiver();
							}
						});
				cityDialog.show();
			} else {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!cityDialog.isShowing()) {
							cityDialog.show();
						}
					}
				}, 100);
			}
			break;
		// Acts only while the panel is expanded: it collapses it, saves the type when on page 0,
		// and 250 ms later posts message 30 with arg1 set to currentPage.
		case R.id.top_segment_finish_tx:
			if (floatExpanded) {
				floatExpanded = false;
				slideFloat(showPromoDialog(), 0, 0, 0, -1);
				if(currentPage == 0) {
					PrefsHelper.putInt(StringCrypt.decrypt(""), selectedTypeId);
				}
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						uiHandler.obtainMessage(30, currentPage, 0).sendToTarget();
					}
				}, 250);
			}
			break;
		}
	}

	/**
	 * Five preference entries are set to null before CreateDateActivity starts, then the topic and
	 * type are passed as extras.
	 */
	private void startCreateDate(String topic, int type) {
		PrefsHelper.putString(StringCrypt.decrypt(""), null);
		PrefsHelper.putString(StringCrypt.decrypt(""), null);
		PrefsHelper.putString(StringCrypt.decrypt(""), null);
		PrefsHelper.putString(StringCrypt.decrypt(""), null);
		PrefsHelper.putString(StringCrypt.decrypt(""), null);

		Intent intent = new Intent(getSelf(), CreateDateActivity.class);

		intent.putExtra(StringCrypt.decrypt(""), topic);
		intent.putExtra(StringCrypt.decrypt(""), type);
		getSelf().startActivity(intent);
	}

	private void clearTypeSelection() {
		typeAllText.setSelected(false);
		typeFoodText.setSelected(false);
		typeMovieText.setSelected(false);
		typeShoppingText.setSelected(false);
		typePlayText.setSelected(false);
		typeSingText.setSelected(false);
		typeSportText.setSelected(false);
		typeBarText.setSelected(false);
		typeHolidayText.setSelected(false);
		typeShowText.setSelected(false);
		typeBeautyText.setSelected(false);
		typeAdventureText.setSelected(false);
		typeOtherText.setSelected(false);
	}

	/**
	 * The type is saved only while page 0 is shown; the refresh message is posted 250 ms later
	 * either way, and its handler still acts only when a list fragment exists.
	 */
	private void selectType() {
		if(currentPage == 0) {
			PrefsHelper.putInt(StringCrypt.decrypt(""), selectedTypeId);
		}
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				uiHandler.obtainMessage(30, currentPage, 0).sendToTarget();
			}
		}, 250);
	}
	/**
	 * Scroll-tracking state: footerShown is true after a fade-out was requested, scrollDelta is
	 * the net count of direction steps, and lastFirstVisible and lastTop describe the previous top
	 * row.
	 */
	private boolean footerShown = false;
	private int scrollDelta = 0;
	private int lastFirstVisible = 0;
	private int lastTop = 0;
	/**
	 * Direction comes from a change in the first visible index, or else from the screen y of the
	 * first child. Each step adds or subtracts 1, and when the net count passes 2 it is reset and
	 * applied only if the direction changed. For example, a top child moving 500, 480, 460, 440
	 * gives 3 and starts the fade-out.
	 */
	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// With no child views there is nothing to measure, and the state is left as it was.
			if (view.getChildCount() > 0) {
				View v = view.getChildAt(0);
				if (v != null) {
					int[] coord = new int[2];
					v.getLocationOnScreen(coord);

					boolean nowScrollingUp = false;
					if (firstVisibleItem != lastFirstVisible) {
						if (firstVisibleItem > lastFirstVisible) {
							nowScrollingUp = true;
							scrollDelta += 1;
						} else {
							nowScrollingUp = false;
							scrollDelta -= 1;
						}
						lastFirstVisible = firstVisibleItem;
						lastTop = coord[1];
					} else {
						// Within the same row, an unchanged y adds no step and leaves
						// nowScrollingUp false, but since that path never resets the count it
						// cannot trigger a change.
						if (lastTop > coord[1]) {
							nowScrollingUp = true;
							scrollDelta += 1;
						} else if (lastTop < coord[1]) {
							nowScrollingUp = false;
							scrollDelta -= 1;
						}
						lastTop = coord[1];
					}

					if (Math.abs(scrollDelta) > 2) {
						scrollDelta = 0;
						if (footerShown != nowScrollingUp) {
							updateFooter(nowScrollingUp);
							footerShown = nowScrollingUp;
						}
					}
				}
			}
		}
		
	};

	/**
	 * Shared between showPublishButton and the fade callbacks so that a cancelled fade does not
	 * hide the button at its end.
	 */
	private boolean fadeRunning = false;
	private boolean fadeCancelled = false;
	/**
	 * true fades the publish button out over 500 ms, false shows it at once.
	 */
	private void updateFooter(boolean show) {
		Logger.log(StringCrypt.decrypt(""),
				show ? StringCrypt.decrypt("") : StringCrypt.decrypt(""));
		if (show) {
			startFadeAnimation();
		} else {
			showPublishButton();
		}
	}

	private void showPublishButton() {
		// A running fade is marked cancelled and cleared so that its end callback leaves the
		// layout visible.
		if (fadeRunning) {
			fadeCancelled = true;
			publishDateLayout.clearAnimation();
		}
		publishDateLayout.setVisibility(View.VISIBLE);
	}

	private void startFadeAnimation() {
		publishDateLayout.startAnimation(fadeAnimation);
	}
	
	/**
	 * Fades from full to zero alpha over 500 ms. Start resets the cancel flag and marks the fade
	 * running, and end hides the layout unless showPublishButton cancelled it meanwhile.
	 */
	private void initFadeAnimation() {
		fadeAnimation =new AlphaAnimation(1,0);
        fadeAnimation.setDuration(500);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				fadeCancelled = false;
				fadeRunning = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				fadeRunning = false;
                if(!fadeCancelled) {
                	publishDateLayout.setVisibility(View.GONE);
                }
			}
		});
	}

	@Override
	public void onUserUpdated() {
	}
}
