/*
 * Shows the detail page of one date theme, identified by themeId. loadData first draws any cached
 * DateThemeDetail and then always requests a fresh copy under request code 211. The parsed detail
 * drives refreshViews, the list adapter and the ThemeDetailHeader. The "want to go" toggle and
 * header actions reach the Handler as messages; a toggle becomes a request under code 201, whose
 * success path updates the header count, the wanted flag and several PrefsHelper values.
 * themeDetail is the shared state that the click listener, the handler, the response callbacks and
 * finishWithResult all read, so most actions need it loaded first.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.DateDetailAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ThemeDetailHeader;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailListView;

import frame.cache.Logger;
import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DateThemeDetailActivity extends BaseActivity {
	/**
	 * Cache for theme details; it is read in loadData with the same prefix-plus-themeId key that
	 * the 211 handling writes with putAsync.
	 */
	private ObjectCache<DateThemeDetail> cache;

	private LinearLayout backLayout, bottomLayout, wantGoLayout;
	private DetailListView listView;
	private RelativeLayout topClickLayout, mapButton, createDateLayout;
	private TextView topTitleView;
	private ImageView wantGoImage;

	private int mapButtonWidth,imageHeight;
	private DateDetailAdapter adapter;
	private ThemeDetailHeader header;
	private DateThemeDetail themeDetail;
	private String themeId;
	/**
	 * Want state of the last toggle request (1 or 0). onResponse reads it for code 201 to decide
	 * whether the count goes up or down.
	 */
	private Integer wantState;
	private float touchDownX, touchMoveX, touchDownY, touchMoveY;
	/**
	 * List position passed in by the caller, or -1 when the extra is absent. When it is -1, the
	 * position bookkeeping after a toggle is skipped.
	 */
	private int position;
	/**
	 * Visibility state of the create-date bar; onMainShown acts only when it is 2 and resets it to
	 * 1.
	 */
	private int scrollState = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.position = getIntent().getIntExtra(StringCrypt.decrypt(""), -1);
		this.themeId = getIntent().getStringExtra(StringCrypt.decrypt(""));
		// When the intent carries no id, the id is taken from the bundle written by
		// onSaveInstanceState.
		if (themeId == null) {
			themeId = savedInstanceState.getString(StringCrypt.decrypt(""));
		}
		setContentView(R.layout.yh_date_theme_detail_list);

		ScreenInfo mScreenInfo = MyApplication.deviceInfo;
		// The cover height keeps a 312:720 ratio to the screen width. For example, a
		// 1080-pixel-wide screen gives 312 * 1080 / 720 = 468. Multiplying before dividing keeps
		// the integer result exact here.
		imageHeight = 312 * mScreenInfo.screenWidth / 720;
		mapButtonWidth = mScreenInfo.dpToPx(89);

		// Order matters: views must exist before initList and bindClicks use them, and loadData
		// may call refreshViews, which needs the header and adapter.
		initViews();
		initList();
		bindClicks();
		loadData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving themeId lets a recreated activity rebuild the page without the original intent
		// extra.
		outState.putString(StringCrypt.decrypt(""), themeId);
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_back_ly);
		topClickLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_topclick_rl);
		topTitleView = (TextView) findViewById(R.id.yh_theme_detail_top_tx);

		mapButton = (RelativeLayout) findViewById(R.id.yh_theme_detail_map_btn);
		// Width is set in code from 89 dp so that it scales with screen density.
		mapButton.getLayoutParams().width = mapButtonWidth;

		listView = (DetailListView) findViewById(R.id.yh_theme_detail_listview);

		createDateLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_create_date_rl);

		bottomLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_bottom_ll);
		wantGoLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_wantgo_ll);
		wantGoImage = (ImageView) findViewById(R.id.yh_theme_detail_wantgo_img);
	}

	private void initList() {
		// The header is given the handler so it can post the messages handled below (11, 12, 16
		// and so on).
		header = new ThemeDetailHeader(this, handler);
		listView.addHeaderView(header.rootView);

		ArrayList<LongContentSection> data = new ArrayList<LongContentSection>();
		adapter = new DateDetailAdapter(this, data);
		listView.setAdapter(adapter);

		listView.setCanLoadMore(false);
		listView.setCanRefresh(false);

		// Refresh and load-more are turned off together with their listeners, so the list only
		// shows the detail sections.
		listView.setOnRefreshListener(null);
		listView.setOnLoadListener(null);

		// a downward swipe brings the create-date bar back
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownX = event.getX();
					touchDownY = event.getY();
					break;

				case MotionEvent.ACTION_MOVE:
					touchMoveX = event.getX();
					touchMoveY = event.getY();
					break;

				// On release, a net downward drag of more than 25 pixels counts as a swipe down.
				// For example, down at y=100 and last move at y=140 gives 40 > 25, so the bar is
				// shown.
				case MotionEvent.ACTION_UP:
					if (touchMoveY - touchDownY > 0
							&& Math.abs(touchMoveY - touchDownY) > 25) {
						onMainShown();
					} else if (touchMoveY - touchDownY < 0
							&& Math.abs(touchMoveY - touchDownY) > 25) {

					}
					break;

				default:
					break;
				}
				// Returning false lets the list still handle the same events and scroll normally.
				return false;
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes later getIntent calls, such as the bottom-bar extra read in
		// refreshViews, see the new extras.
		this.setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onMainShown() {
		if (scrollState == 2) {
			if (createDateLayout != null
					&& createDateLayout.getVisibility() == View.GONE) {
				scrollState = 1;
				createDateLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void bindClicks() {
		backLayout.setOnClickListener(clickListener);
		topClickLayout.setOnClickListener(clickListener);
		mapButton.setOnClickListener(clickListener);
		createDateLayout.setOnClickListener(clickListener);
		wantGoLayout.setOnClickListener(clickListener);

	}

	View.OnClickListener noopClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			default:
				break;
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == backLayout.getId()) {
				// The result is set before finish so the caller receives the current wanted flag.
				finishWithResult();
				finish();
			} else if (v.getId() == topClickLayout.getId()) {
				listView.smoothScrollToPosition(0);
			} else if (v.getId() == mapButton.getId()) {
				// Opens the map screen with longitude, latitude, address, name and marker title as
				// extras. This dereferences themeDetail, so it needs the detail loaded.
				Intent intent = new Intent(DateThemeDetailActivity.this,
						DateMapActivity.class);
				intent.putExtra(StringCrypt.decrypt(""),
						themeDetail.getLongitude());
				intent.putExtra(StringCrypt.decrypt(""),
						themeDetail.getLatitude());
				intent.putExtra(StringCrypt.decrypt(""), themeDetail.getAddress());
				intent.putExtra(StringCrypt.decrypt(""), themeDetail.getName());
				intent.putExtra(StringCrypt.decrypt(""),
						StringCrypt.decrypt(""));
				startActivity(intent);
			} else if (v.getId() == createDateLayout.getId()) {
				if (themeDetail != null) {
					// Theme fields are handed to CreateDateActivity through PrefsHelper. String
					// concatenation turns a null value into the text "null", while latitude and
					// longitude are checked so that they stay a real null.
					PrefsHelper.putString(StringCrypt.decrypt(""), themeId + "");
					PrefsHelper.putString(StringCrypt.decrypt(""),
							themeDetail.getName());
					PrefsHelper.putString(StringCrypt.decrypt(""),
							themeDetail.getLatitude() == null ? null : themeDetail.getLatitude() + "");
					PrefsHelper.putString(StringCrypt.decrypt(""),
							themeDetail.getLongitude() == null ? null : themeDetail.getLongitude() + "");
					PrefsHelper.putString(StringCrypt.decrypt(""), themeDetail.getImageUrl() + "");
					PrefsHelper.putString(StringCrypt.decrypt(""),
							themeDetail.getThemeType() + "");

					// The per-user flag set here is checked in onResume. Coming back from creating
					// a date for a theme not yet wanted sends message 111, which marks it wanted.
					if (MyApplication.currentUser != null&&!themeDetail.isWanted()) {
						PrefsHelper.putBoolean(StringCrypt.decrypt("")
								+ MyApplication.getCurrentUserId(), true);
					}

					launch(CreateDateActivity.class);
				}
			} else if (v.getId() == wantGoLayout.getId()) {
				if (MyApplication.currentUser == null) {
					IntentUtils.startActivityOrLoginWithFlag(
							DateThemeDetailActivity.this,
							DateThemeDetailActivity.class, StringCrypt.decrypt(""),
							true);
				} else {
					// The image tag records the current toggle state. The icon and tag flip at
					// once, and message 10 carries the new state (1 or 0) to the handler, which
					// sends the request.
					Object type = wantGoImage.getTag();
					if (StringCrypt.decrypt("").equals(type)) {
						wantGoImage
								.setImageResource(R.drawable.wheredetails_btn_want_pre);
						wantGoImage.setTag(StringCrypt.decrypt(""));
						handler.obtainMessage(10, 1)
								.sendToTarget();
					} else {
						wantGoImage
								.setImageResource(R.drawable.wheredetails_btn_want_nor);
						wantGoImage.setTag(StringCrypt.decrypt(""));
						handler.obtainMessage(10, 0)
								.sendToTarget();
					}
				}
			}
		}
	};

	private void loadData() {
		cache = new ObjectCache<DateThemeDetail>();
		themeDetail = cache.get(StringCrypt.decrypt("") + themeId);
		if (themeDetail != null) {
			refreshViews();
			adapter.setData(themeDetail.getContentSections());
		}
		requestDetail();
	}

	private void updateWantIcon() {
		if (themeDetail.isWanted()) {
			wantGoImage.setImageResource(R.drawable.wheredetails_btn_want_pre);
			wantGoImage.setTag(StringCrypt.decrypt(""));
		} else {
			wantGoImage.setImageResource(R.drawable.wheredetails_btn_want_nor);
			wantGoImage.setTag(StringCrypt.decrypt(""));
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// The request value is the inverse of wantState: 1 is sent as 0, and 0 or any
				// other value is sent as 1. Long.parseLong throws if themeId is not a number.
				wantState = (Integer) msg.obj;
				int want = wantState == 1 ? 0
						: wantState == 0 ? 1
								: 1;
				showLoadingDialog(StringCrypt.decrypt(""));
				RequestFactory.buildLongIntRequest2(
						Long.parseLong(themeId), want).send(
						getSelf(), 201, StringCrypt.decrypt(""));
				break;

			case 11:
				User user = (User) msg.obj;
				if (MyApplication.currentUser == null) {
					IntentUtils.startActivityOrLoginWithFlag(getSelf(),
							DateThemeDetailActivity.class, StringCrypt.decrypt(""),
							true);
				} else {
					// Ids are compared as primitive longs because comparing two Long objects with
					// == would test identity. The user's own id opens MeHomeActivity; any other id
					// is stored and opens OthersHomeActivity.
					if (user.getUserId().longValue() == MyApplication
							.getCurrentUserId().longValue()) {
						launch(MeHomeActivity.class);
					} else {
						PrefsHelper.putLong(StringCrypt.decrypt(""),
								user.getUserId().longValue());
						launch(OthersHomeActivity.class);

					}

				}
				break;

			case 12:
				PrefsHelper.putString(StringCrypt.decrypt(""), themeId);
				launch(InterestListActivity.class);

				break;

			case 16:
				Intent intent = new Intent(DateThemeDetailActivity.this,
						DateMapActivity.class);
				intent.putExtra(StringCrypt.decrypt(""),
						themeDetail.getLongitude());
				intent.putExtra(StringCrypt.decrypt(""),
						themeDetail.getLatitude());
				intent.putExtra(StringCrypt.decrypt(""), themeDetail.getAddress());
				intent.putExtra(StringCrypt.decrypt(""), themeDetail.getName());
				intent.putExtra(StringCrypt.decrypt(""),
						StringCrypt.decrypt(""));
				startActivity(intent);
				break;

			case 111:
				// Unlike message 10, this always marks the theme as wanted, sending request value
				// 0 with wantState 1, and it does not touch the toggle icon.
				wantState = 1;
				showLoadingDialog(StringCrypt.decrypt(""));
				RequestFactory.buildLongIntRequest2(
						Long.parseLong(themeId), 0).send(
						getSelf(), 201, StringCrypt.decrypt(""));
				break;

			default:
				break;
			}

		}
	};

	private void requestDetail() {
		showLoadingDialog(StringCrypt.decrypt(""));
		// The response is routed by code 211 to onResponseFailed and onResponse.
		RequestFactory.buildLongRequest2(Long.parseLong(themeId)).send(
				this, 211, StringCrypt.decrypt(""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MyApplication.currentUser != null) {
			if (PrefsHelper.getBoolean3(
					StringCrypt.decrypt("") + MyApplication.getCurrentUserId(),
					false) && themeDetail != null) {
				// Already wanted themes are skipped, so returning to the page does not send a
				// duplicate request.
				if (!themeDetail.isWanted()) {
					handler.obtainMessage(111)
							.sendToTarget();
				}
			}
		}
	}

	@Override
	public void onResponseFailed(JsonResponse response, int responseCode) {
		switch (responseCode) {
		case 211:
			JSONObject jsonObject = response.getJson();
			if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
				// For code 211 with a zero status, the JSON is parsed into themeDetail, cached
				// under the theme key, and the name, the first section's text (null when there are
				// no sections) and the image URL are stored in PrefsHelper.
				themeDetail = ResponseParser.parseDateThemeDetail(jsonObject);
				ObjectCache.putAsync(StringCrypt.decrypt("") + themeId,
						themeDetail);

				List<LongContentSection> longContentSections = themeDetail
						.getContentSections();

				PrefsHelper.putString(StringCrypt.decrypt(""),
						themeDetail.getName());
				PrefsHelper.putString(
						StringCrypt.decrypt(""),
						longContentSections.size() == 0 ? null
								: longContentSections.get(0).getContent());
				PrefsHelper.putString(StringCrypt.decrypt(""),
						themeDetail.getImageUrl());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponse(JsonResponse response, int responseCode) {
		JSONObject jsonObject = response.getJson();
		switch (responseCode) {
		case 211:
			if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
				// This branch dereferences themeDetail, so it relies on it being already set from
				// the cache or by onResponseFailed.
				Logger.log(StringCrypt.decrypt(""), themeDetail.getLogText() + "");
				refreshViews();
				adapter.setData(themeDetail.getContentSections());
			} else {
				showToast2(jsonObject.optString(StringCrypt.decrypt("")));
			}
			dismissDialog();
			break;

		case 201:
			dismissDialog();
			if (jsonObject.optInt(StringCrypt.decrypt("")) == 0) {
				// On success the current user's avatar is added or removed in the header according
				// to wantState, the local count moves by one, and themeDetail's wanted flag is
				// kept in line with the server.
				header.addAvatar(wantState, MyApplication.currentUser,
						0);
				if (1 == wantState) {
					header.wantGoCount = header.wantGoCount + 1;
					if (themeDetail != null) {
						themeDetail.setWanted(true);
					}
				} else if (wantState == 0) {
					header.wantGoCount = header.wantGoCount - 1;
					if (themeDetail != null) {
						themeDetail.setWanted(false);
					}
					// Clearing the per-user flag after an un-want stops onResume from marking the
					// theme as wanted again.
					PrefsHelper.putBoolean(
							StringCrypt.decrypt("")
									+ MyApplication.getCurrentUserId(), false);
				}

				header.setWantGoCount(header.wantGoCount);
				header.updateWantGoState(wantState);

				// For a caller-supplied position, an un-want stores that position and a want
				// stores -1.
				if (wantState == 0 && position != -1) {
					PrefsHelper.putInt(StringCrypt.decrypt(""), position);
				} else if (wantState == 1 && position != -1) {
					PrefsHelper.putInt(StringCrypt.decrypt(""), -1);
				}

			} else {
				showToast2(jsonObject.optString(StringCrypt.decrypt("")));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onNetworkError(int responseCode) {
		super.onNetworkError(responseCode);
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Back-key exits set the same result as the back button.
		finishWithResult();
		return super.handleBackKey(keyCode, event);
	}

	private void refreshViews() {
		topTitleView.setText(themeDetail.getName());
		// themeDetail is dereferenced just above, so refreshViews needs a loaded detail.
		if (themeDetail != null) {
			header.updateMapVisibility(themeDetail);
		}

		if (themeDetail.getLatitude() == null
				|| themeDetail.getLatitude().isNaN()
				|| (themeDetail.getLongitude() == null || themeDetail.getLongitude() == 0d || themeDetail
						.getLongitude().isNaN())) {
			mapButton.setVisibility(View.GONE);
		} else {
			mapButton.setVisibility(View.GONE);
		}

		// The bottom bar and create-date button are shown unless the intent extra is explicitly
		// false; the default is true.
		if (getIntent().getBooleanExtra(StringCrypt.decrypt(""), true)) {
			bottomLayout.setVisibility(View.VISIBLE);
			createDateLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
			createDateLayout.setVisibility(View.GONE);
		}

		header.coverImage.getLayoutParams().height = imageHeight;
		header.coverImage.setImageURI(Uri.parse(CommonUtils
				.validatePrefix(themeDetail.getImageUrl())));

		List<User> lover = themeDetail.getInterestedUsers();
		long loverCount = themeDetail.getInterestedCount();
		// Old report views are removed before bind so repeated refreshes (cache, then network) do
		// not add duplicates.
		if (header.reportLayout.getChildCount() > 0) {
			Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			header.reportLayout.removeAllViews();
		}
		header.bind(themeDetail.getName(), lover,
				themeDetail.isWanted(),
				loverCount);
		// Resetting the icon and tag from the loaded state keeps the next toggle click starting
		// from the right state.
		updateWantIcon();


	}

	protected void finishWithResult() {
		// When no detail has loaded, no result is set, and the caller gets the default cancelled
		// result.
		if (themeDetail != null) {
			Intent intent = new Intent();
			intent.putExtra(StringCrypt.decrypt(""),
					themeDetail.isWanted());
			setResult(RESULT_OK, intent);
		}
	}

}
