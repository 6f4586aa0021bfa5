/*
 * Lists date themes page by page, using the same layout, list id and empty view id as the
 * per-theme appointment list. The base fragment builds each page request through createRequester,
 * which adds no filter to the URL. It turns responses into pages through parsePage. After each
 * request, onRequestDone shows or hides the empty view depending on whether the adapter's pages
 * hold any item.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.RefreshListFragment;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;

/**
 * 约会主题列表
 */
@SuppressLint("ValidFragment")
public class DateThemeFragment extends RefreshListFragment<DateTheme> {

	public DateThemeFragment() {
	}

	public DateThemeFragment(PageListAdapter<DateTheme> pageListAdapter, String connectUrl) {
		super(pageListAdapter, connectUrl);
	}

	@Override
	public RequestInfo createRequester(String requestUrl) {
		return RequestFactory.buildOptionalRequest(requestUrl);
	}

	@Override
	public PageList<DateTheme> parsePage(JsonResponse response) {
		return ResponseParser.parseDateThemePage(response.getJson());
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
	public void onRequestDone() {
		if (getAdapter().getPages().getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(StringCrypt.decrypt(""));
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
}
