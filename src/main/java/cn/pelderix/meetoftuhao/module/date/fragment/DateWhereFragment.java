/*
 * Builds a date-discovery screen from one theme list. loadData3 reads a cached ThemeList and, when
 * the network is up, fetches a fresh one under request code 21. onResponse caches that list and
 * passes it to showThemes, which randomly picks three themes for the activity images and seven
 * theme ids whose detail requests (codes 1-7) fill the three hot-place and four hot-spot images.
 * Clicks read back the same parsed results and post to the handler, which opens a theme detail or
 * single-theme screen. The host activity must implement ThemeSelectListener.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.base.BaseFragment;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.view.ISwipeRefreshLayout;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.net2.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;
import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class DateWhereFragment extends BaseFragment implements
		OnRefreshListener, OnClickListener {

	private View rootView;

	/**
	 * Filled from responses 1 to 3; clicks open the first hot place of hotInfoOne to hotInfoThree.
	 */
	private SimpleDraweeView hotPlaceImgOne;
	private SimpleDraweeView hotPlaceImgTwo;
	private SimpleDraweeView hotPlaceImgThree;

	private SimpleDraweeView activityImgOne;
	private SimpleDraweeView activityImgTwo;
	private SimpleDraweeView activityImgThree;

	/**
	 * Filled from responses 4 to 7; clicks use hotInfoFour to hotInfoSeven.
	 */
	private SimpleDraweeView hotSpotImgOne;
	private SimpleDraweeView hotSpotImgTwo;
	private SimpleDraweeView hotSpotImgThree;
	private SimpleDraweeView hotSpotImgFour;

	private ISwipeRefreshLayout refreshLayout;
	private ObjectCache<ThemeList> themeCache;

	private String selectedThemeId;

	private ThemeSelectListener listener;

	/**
	 * Ids of every theme in the last list shown, in list order; hotIndices are positions in this
	 * list.
	 */
	private List<Long> themeIds = new ArrayList<Long>();

	// 随机选取推荐活动
	private Integer[] activityIndices = null;
	// 随机选取热门地点
	private Integer[] hotIndices = null;
	private DateListActivity activity;

	/**
	 * The index goes into the arguments Bundle under a fixed key, which the framework keeps when
	 * it recreates the fragment.
	 */
	public static DateWhereFragment newInstance(int index) {
		Bundle args = new Bundle();
		args.putInt(StringCrypt.decrypt(""), index);
		DateWhereFragment fragment = new DateWhereFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a DateListActivity and a ThemeSelectListener; failing the second cast
		// throws a ClassCastException whose message is the activity's string plus a fixed text.
		this.activity = (DateListActivity) activity;
		try {
			listener = (ThemeSelectListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ StringCrypt.decrypt(""));
		}
	}

	/**
	 * These start as empty objects, so click checks find no hot places until a response with the
	 * matching code replaces them.
	 */
	private ThemeList themeList = new ThemeList();
	private SingleTheme hotInfoOne = new SingleTheme();
	private SingleTheme hotInfoTwo = new SingleTheme();
	private SingleTheme hotInfoThree = new SingleTheme();
	private SingleTheme hotInfoFour = new SingleTheme();
	private SingleTheme hotInfoFive = new SingleTheme();
	private SingleTheme hotInfoSix = new SingleTheme();
	private SingleTheme hotInfoSeven = new SingleTheme();
	/**
	 * Created with no explicit looper, so it handles messages on the looper of the thread that
	 * built the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 11 carries a hot-place id in obj. arg1 is 0 from every sender in this class and
			// is saved to preferences before the detail screen opens with the id as an extra.
			case 11:
				selectedThemeId = msg.obj.toString();
				int index = msg.arg1;
				PrefsHelper.putInt(StringCrypt.decrypt(""), index);
				startActivityWithExtra(DateThemeDetailActivity.class,
						StringCrypt.decrypt(""), selectedThemeId);
				break;
			// Code 666 carries a DateTheme. The listener gets -1 first, then single themes open
			// SingleThemeActivity and others DateThemeDetailActivity, both with the theme id as a
			// string extra.
			case 666:
				listener.onThemeSelected(-1);
				DateTheme dateTheme = (DateTheme) msg.obj;
				if (dateTheme.isSingleTheme()) {
					startActivityWithExtra(SingleThemeActivity.class,
							StringCrypt.decrypt(""),
							"" + dateTheme.getId());
				} else {
					startActivityWithExtra(DateThemeDetailActivity.class,
							StringCrypt.decrypt(""),
							"" + dateTheme.getId());
				}
				break;
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating once and keeping rootView means views, listeners and the first load run only
		// on the first call. Later calls detach the kept view from its old parent, because a view
		// that already has a parent cannot be added again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_date_where, container,
					false);
			initViews();
			loadData3();
			bindClickListeners();
		}
		ViewGroup viewGroup = (ViewGroup) rootView.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(rootView);
		}

		return rootView;
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onRefresh() {
		loadData3();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Draws number distinct values from 0..range-1 by removing each pick from the pool, so values
	 * never repeat. Example: number 3, range 5 may give [4, 0, 2]. It returns null when number
	 * exceeds range, and an empty array for number 0.
	 */
	public Integer[] pickRandomIndices(int number, int range) {
		List<Integer> source = new ArrayList<Integer>();
		for (int i = 0; i < range; i++) {
			source.add(i);
		}
		Integer[] res;
		Random rand = new Random();
		if (number > source.size()) {
			return res = null;
		} else {
			res = new Integer[number];
			int index = 0;
			for (int i = 0; i < number; i++) {
				index = rand.nextInt(source.size());
				res[i] = source.get(index);
				source.remove(index);

			}
			return res;
		}
	}

	private void initViews() {
		refreshLayout = (ISwipeRefreshLayout) rootView
				.findViewById(R.id.date_where_srl);
		refreshLayout.setOnRefreshListener(this);

		hotPlaceImgOne = (SimpleDraweeView) rootView
				.findViewById(R.id.date_where_img_one);
		hotPlaceImgTwo = (SimpleDraweeView) rootView
				.findViewById(R.id.date_where_img_two);
		hotPlaceImgThree = (SimpleDraweeView) rootView
				.findViewById(R.id.date_where_img_three);

		activityImgOne = (SimpleDraweeView) rootView
				.findViewById(R.id.date_where_activity_img_one);
		activityImgTwo = (SimpleDraweeView) rootView
				.findViewById(R.id.date_where_activity_img_two);
		activityImgThree = (SimpleDraweeView) rootView
				.findViewById(R.id.date_where_activity_img_three);

		hotSpotImgOne = (SimpleDraweeView) rootView
				.findViewById(R.id.date_where_hot_img_one);
		hotSpotImgTwo = (SimpleDraweeView) rootView
				.findViewById(R.id.date_where_hot_img_two);
		hotSpotImgThree = (SimpleDraweeView) rootView
				.findViewById(R.id.date_where_hot_img_three);
		hotSpotImgFour = (SimpleDraweeView) rootView
				.findViewById(R.id.date_where_hot_img_four);

	}

	/**
	 * A new cache object is made on each call. The cached list only replaces themeList for click
	 * handling; images are drawn only by showThemes, which runs from the code-21 response.
	 */
	protected void loadData3() {

		themeCache = new ObjectCache<ThemeList>();
		themeList = themeCache.get(StringCrypt.decrypt(""));

		showError(StringCrypt.decrypt(""));
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			// Request code 21 routes the reply to the theme-list branches of onResponse and
			// onNetworkError; without network only a fixed toast is shown.
			RequestFactory.buildSimpleIntRequest(1).execute(self(), 21,
					StringCrypt.decrypt(""));
		} else {
			showCenterToast(StringCrypt.decrypt(""));
		}
	}

	private void showThemes(ThemeList data) {

		// Picks and ids are reset first so that indices from an earlier list are never applied to
		// this one.
		activityIndices = null;
		hotIndices = null;
		themeIds.clear();

		if (data != null) {
			// Needs at least three themes. With fewer, the result is null, the activity images
			// keep their old pictures and their clicks do nothing.
			activityIndices = pickRandomIndices(3, data.getThemes().size());
			if (activityIndices != null) {
				activityImgOne.setImageURI(Uri
						.parse(CommonUtils.validatePrefix(data.getThemes()
								.get(activityIndices[0]).getImageUrl())));
				activityImgTwo.setImageURI(Uri
						.parse(CommonUtils.validatePrefix(data.getThemes()
								.get(activityIndices[1]).getImageUrl())));
				activityImgThree.setImageURI(Uri
						.parse(CommonUtils.validatePrefix(data.getThemes()
								.get(activityIndices[2]).getImageUrl())));
			}

		}

		for (int i = 0; i < data.getThemes().size(); i++) {
			themeIds.add(data.getThemes().get(i).getId());
		}

		// Seven distinct positions in themeIds; hotIndices[k] selects the theme for request code
		// k+1.
		hotIndices = pickRandomIndices(7, themeIds.size());
		// fewer than seven themes leave no random pick
		if (hotIndices == null) {
			return;
		}

		// Each call sends a chosen theme id with int argument 1. Codes 1-3 fill the hot-place
		// images and 4-7 the hot-spot images, each reply into its own slot and field.
		RequestFactory.buildIntLongRequest(themeIds.get(hotIndices[0]), 1)
				.execute(self(), 1);
		RequestFactory.buildIntLongRequest(themeIds.get(hotIndices[1]), 1)
				.execute(self(), 2);
		RequestFactory.buildIntLongRequest(themeIds.get(hotIndices[2]), 1)
				.execute(self(), 3);
		RequestFactory.buildIntLongRequest(themeIds.get(hotIndices[3]), 1)
				.execute(self(), 4);
		RequestFactory.buildIntLongRequest(themeIds.get(hotIndices[4]), 1)
				.execute(self(), 5);
		RequestFactory.buildIntLongRequest(themeIds.get(hotIndices[5]), 1)
				.execute(self(), 6);
		RequestFactory.buildIntLongRequest(themeIds.get(hotIndices[6]), 1)
				.execute(self(), 7);

	}

	private void bindClickListeners() {
		// 热门地点
		hotPlaceImgOne.setOnClickListener(this);
		hotPlaceImgTwo.setOnClickListener(this);
		hotPlaceImgThree.setOnClickListener(this);

		// 推荐活动
		activityImgOne.setOnClickListener(this);
		activityImgTwo.setOnClickListener(this);
		activityImgThree.setOnClickListener(this);

		// 热门专区
		hotSpotImgOne.setOnClickListener(this);
		hotSpotImgTwo.setOnClickListener(this);
		hotSpotImgThree.setOnClickListener(this);
		hotSpotImgFour.setOnClickListener(this);

	}

	/**
	 * Each branch treats 0 in a fixed status field as success; any other value shows the text of
	 * another fixed field as a toast and leaves the stored theme unchanged.
	 */
	@Override
	public void onResponse(JsonResponse jsonResponse, int requestCode) {
		super.onResponse(jsonResponse, requestCode);
		JSONObject jsonObject = jsonResponse.getJson();
		switch (requestCode) {
		case 1:
			if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
				// The parsed theme replaces the earlier one even when it has no hot places, and a
				// click on this image then sends nothing.
				hotInfoOne = ResponseParser.parseSingleTheme(jsonResponse
						.getJson());
				if (hotInfoOne.getHotPlaces() != null
						&& hotInfoOne.getHotPlaces().getCount() != 0) {
					hotPlaceImgOne.setImageURI(Uri
							.parse(CommonUtils.validatePrefix(hotInfoOne
									.getHotPlaces().getItem(0).getImageUrl())));
				}
			} else {
				showToast(jsonObject.optString(StringCrypt.decrypt("")));
			}
			break;
		case 2:

			if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
				hotInfoTwo = ResponseParser.parseSingleTheme(jsonResponse
						.getJson());
				if (hotInfoTwo.getHotPlaces() != null
						&& hotInfoTwo.getHotPlaces().getCount() != 0) {
					hotPlaceImgTwo.setImageURI(Uri
							.parse(CommonUtils.validatePrefix(hotInfoTwo
									.getHotPlaces().getItem(0).getImageUrl())));
				}
			} else {
				showToast(jsonObject.optString(StringCrypt.decrypt("")));
			}
			break;
		case 3:

			if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
				hotInfoThree = ResponseParser.parseSingleTheme(jsonResponse
						.getJson());
				if (hotInfoThree.getHotPlaces() != null
						&& hotInfoThree.getHotPlaces().getCount() != 0) {
					hotPlaceImgThree.setImageURI(Uri
							.parse(CommonUtils.validatePrefix(hotInfoThree
									.getHotPlaces().getItem(0).getImageUrl())));
				}
			} else {
				showToast(jsonObject.optString(StringCrypt.decrypt("")));
			}
			break;
		case 4:

			if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
				hotInfoFour = ResponseParser.parseSingleTheme(jsonResponse
						.getJson());
				if (hotInfoFour != null
						&& hotInfoFour.getHotPlaces() != null
						&& hotInfoFour.getHotPlaces().getCount() != 0) {
					hotSpotImgOne.setImageURI(Uri
							.parse(CommonUtils.validatePrefix(hotInfoFour
									.getHotPlaces().getItem(0).getImageUrl())));
				}
			} else {
				showToast(jsonObject.optString(StringCrypt.decrypt("")));
			}
			break;
		case 5:

			if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
				hotInfoFive = ResponseParser.parseSingleTheme(jsonResponse
						.getJson());
				if (hotInfoFive != null
						&& hotInfoFive.getHotPlaces() != null
						&& hotInfoFive.getHotPlaces().getCount() != 0) {
					hotSpotImgTwo.setImageURI(Uri
							.parse(CommonUtils.validatePrefix(hotInfoFive
									.getHotPlaces().getItem(0).getImageUrl())));
				}
			} else {
				showToast(jsonObject.optString(StringCrypt.decrypt("")));
			}
			break;
		case 6:

			if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
				hotInfoSix = ResponseParser.parseSingleTheme(jsonResponse
						.getJson());
				if (hotInfoSix != null
						&& hotInfoSix.getHotPlaces() != null
						&& hotInfoSix.getHotPlaces().getCount() != 0) {
					hotSpotImgThree.setImageURI(Uri
							.parse(CommonUtils.validatePrefix(hotInfoSix
									.getHotPlaces().getItem(0).getImageUrl())));
				}
			} else {
				showToast(jsonObject.optString(StringCrypt.decrypt("")));
			}
			break;
		case 7:

			if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
				hotInfoSeven = ResponseParser.parseSingleTheme(jsonResponse
						.getJson());
				if (hotInfoSeven != null
						&& hotInfoSeven.getHotPlaces() != null
						&& hotInfoSeven.getHotPlaces().getCount() != 0) {
					hotSpotImgFour.setImageURI(Uri
							.parse(CommonUtils.validatePrefix(hotInfoSeven
									.getHotPlaces().getItem(0).getImageUrl())));
				}
			} else {
				showToast(jsonObject.optString(StringCrypt.decrypt("")));
			}
			break;
		case 21:
			// The spinner stops before the status check, so it ends on both success and error
			// replies.
			refreshLayout.stopRefreshing();
			if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
				Logger.log(StringCrypt.decrypt(""),
						jsonResponse.getJson().toString());
				themeList = null;
				// The fresh list replaces the cached one, is written to the cache asynchronously,
				// and is then drawn.
				themeList = ResponseParser
						.parseThemeList(jsonResponse.getJson());
				ObjectCache.putAsync(StringCrypt.decrypt(""), themeList);
				showThemes(themeList);
			} else {
				showToast(jsonObject.optString(StringCrypt.decrypt("")));
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Hot-place and hot-spot clicks send only when their theme has at least one hot place, and
		// then send that theme's first hot-place id with arg1 0.
		switch (v.getId()) {
		// 热门地点
		case R.id.date_where_img_one:
			if (hotInfoOne != null && hotInfoOne.getHotPlaces() != null && hotInfoOne.getHotPlaces().getCount() != 0) {
				handler.obtainMessage(11, 0, 0,
						hotInfoOne.getHotPlaces().getItem(0).getId())
						.sendToTarget();
			}
			break;
		case R.id.date_where_img_two:
			if (hotInfoTwo != null && hotInfoTwo.getHotPlaces() != null && hotInfoTwo.getHotPlaces().getCount() != 0) {
				handler.obtainMessage(11, 0, 0,
						hotInfoTwo.getHotPlaces().getItem(0).getId())
						.sendToTarget();
			}
			break;
		case R.id.date_where_img_three:
			if (hotInfoThree != null && hotInfoThree.getHotPlaces() != null && hotInfoThree.getHotPlaces().getCount() != 0) {
				handler.obtainMessage(11, 0, 0,
						hotInfoThree.getHotPlaces().getItem(0).getId())
						.sendToTarget();
			}
			break;

		// 推荐活动
		case R.id.date_where_activity_img_one:
			// Activity clicks need both a theme list and the three random picks, and they send the
			// picked DateTheme object itself.
			if (themeList != null && activityIndices != null) {
				handler.obtainMessage(
						666,
						0,
						0,
						themeList.getThemes().get(activityIndices[0]))
						.sendToTarget();
			}
			break;
		case R.id.date_where_activity_img_two:
			if (themeList != null && activityIndices != null) {
				handler.obtainMessage(
						666,
						0,
						0,
						themeList.getThemes().get(activityIndices[1]))
						.sendToTarget();
			}
			break;
		case R.id.date_where_activity_img_three:
			if (themeList != null && activityIndices != null) {
				handler.obtainMessage(
						666,
						0,
						0,
						themeList.getThemes().get(activityIndices[2]))
						.sendToTarget();
			}
			break;

		// 热门专区
		case R.id.date_where_hot_img_one:
			if (hotInfoFour != null && hotInfoFour.getHotPlaces() != null && hotInfoFour.getHotPlaces().getCount() != 0) {
				handler.obtainMessage(11, 0, 0,
						hotInfoFour.getHotPlaces().getItem(0).getId())
						.sendToTarget();
			}
			break;
		case R.id.date_where_hot_img_two:
			if (hotInfoFive != null && hotInfoFive.getHotPlaces() != null && hotInfoFive.getHotPlaces().getCount() != 0) {
				handler.obtainMessage(11, 0, 0,
						hotInfoFive.getHotPlaces().getItem(0).getId())
						.sendToTarget();
			}
			break;
		case R.id.date_where_hot_img_three:
			if (hotInfoSix != null && hotInfoSix.getHotPlaces() != null && hotInfoSix.getHotPlaces().getCount() != 0) {
				handler.obtainMessage(11, 0, 0,
						hotInfoSix.getHotPlaces().getItem(0).getId())
						.sendToTarget();
			}
			break;
		case R.id.date_where_hot_img_four:
			if (hotInfoSeven != null && hotInfoSeven.getHotPlaces() != null && hotInfoSeven.getHotPlaces().getCount() != 0) {
				handler.obtainMessage(11, 0, 0,
						hotInfoSeven.getHotPlaces().getItem(0).getId())
						.sendToTarget();
			}
			break;
		}
	}

	@Override
	public void onNetworkError(int requestCode) {
		super.onNetworkError(requestCode);
		switch (requestCode) {
		// Only the theme-list request stops the spinner on failure; failed requests 1-7 leave
		// their images and stored themes as they were.
		case 21:
			refreshLayout.stopRefreshing();
			break;
		}
	}

	@Override
    public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The handler calls this with -1 before it opens a theme picked from the activity images.
	 */
	public interface ThemeSelectListener {
		void onThemeSelected(int index);
	}
}
