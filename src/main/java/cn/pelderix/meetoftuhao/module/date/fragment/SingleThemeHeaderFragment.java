/*
 * Shows one theme's hot places as a refreshable list with a header image and description. Each
 * request is built from the theme id and the request URL read as an integer. parsePage keeps the
 * theme's image URL (in title), description and share URL, and returns its hot places as the page.
 * loadData first reads the cached title and description for this theme and draws the header at
 * once if a title is found; responses with request code 1 or 2 write both back. Only the argument
 * constructor sets themeId and the header height.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.ObjectCache;
import frame.list.RefreshListFragment;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;

public class SingleThemeHeaderFragment extends RefreshListFragment<HotPlace> {
	private ObjectCache<String> cache;
	private View headerView;

	private String themeId;
	private String title;
	private String description;

	private TextView descText;
	private String shareUrl;
	private SingleTheme themeInfo;

	private SimpleDraweeView headerImage;

	private ScreenInfo screenConfig;

	private int headerHeight;

	public SingleThemeHeaderFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public SingleThemeHeaderFragment(HotPlaceAdapter pageListAdapter,
			String themeId, String connectUrl) {
		super(pageListAdapter, connectUrl);
		this.themeId = themeId;
		screenConfig = MyApplication.deviceInfo;
		// Keeps a 720:450 ratio to screen width with integer math; a width of 1080 gives
		// 1080*450/720 = 675 px.
		headerHeight = screenConfig.width * 450 / 720;
	}

	@Override
	public int getListViewId() {
		return R.id.date_lv;
	}

	@Override
	public int getEmptyViewId() {
		return R.id.date_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_datelist_nearby_listview;
	}

	@Override
	public RequestInfo createRequester(String requestUrl) {
		// themeId must parse as a long and requestUrl as an int, otherwise a NumberFormatException
		// is thrown.
		return RequestFactory.buildIntLongRequest(Long.parseLong(themeId),
				Integer.parseInt(requestUrl));
	}

	@Override
	public PageList<HotPlace> parsePage(JsonResponse response) {
		themeInfo = ResponseParser.parseSingleTheme(response.getJson());
		title = themeInfo.getImageUrl();
		description = themeInfo.getDescription();
		shareUrl = themeInfo.getShareUrl();
		return themeInfo.getHotPlaces();
	}

	@Override
	public void onViewsBound() {
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.yh_date_single_theme_header, null);
		headerImage = (SimpleDraweeView) headerView
				.findViewById(R.id.yh_date_single_theme_header_img);
		// Fixed here, before any data arrives, so the header takes its full height from the start.
		headerImage.getLayoutParams().height = headerHeight;
		descText = (TextView) headerView
				.findViewById(R.id.yh_date_single_theme_header_titledesc_tx);
		listView.addHeaderView(headerView);
	}

	@Override
	public void setupRefresh() {
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		// Pull-to-refresh only; the list never asks for further pages.
		listView.setCanLoadMore(false);
	}

	@Override
	public void loadData(String connectUrl, String url, int index) {
		cache = new ObjectCache<String>();
		title = cache.get(StringCrypt.decrypt("") + themeId);
		description = cache.get(StringCrypt.decrypt("") + themeId);

		// A cached title lets the header show before the network reply arrives.
		if (!TextUtils.isEmpty(title)) {
			onDataLoaded();
		}

		prepareUrl(url);
		super.loadData(connectUrl, url, index);
	}

	@Override
	public void onResponse(JsonResponse jsonResponse, int requestCode) {
		finishLoading();
		super.onResponse(jsonResponse, requestCode);
		switch (requestCode) {
		case 1:
		case 2:
			ObjectCache.putAsync(StringCrypt.decrypt("") + themeId, title);
			ObjectCache.putAsync(StringCrypt.decrypt("") + themeId,
					description);
			break;
		}
	}

	@Override
	public void onDataLoaded() {
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(description)) {
			// With neither text present, the image height drops to 0, which collapses the header
			// image.
			headerImage.getLayoutParams().height = 0;
		} else {
			headerImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(title)));
			Logger.log(StringCrypt.decrypt(""), "" + shareUrl);
			descText.setText(StringCrypt.decrypt("") + description);
		}
	}

}
