/*
 * Pages appointment messages for one theme, filtered by a sex value, in a refreshable list. The
 * base fragment drives loading: createRequester builds each page request with the filter and theme
 * name, and parsePage turns each response into a page. After a request, onRequestDone shows the
 * empty view only when no items have loaded.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.RefreshListFragment;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;

/**
 * 同一主题下的约会列表，可按性别筛选
 */
@SuppressLint("ValidFragment")
public class DateListFragment2 extends RefreshListFragment<AppointmentMessage> {
	private String themeName;
	/**
	 * Stays 2 when the no-argument constructor is used, which also leaves themeName null.
	 */
	private int sex = 2;

	public DateListFragment2() {
	}

	public DateListFragment2(PageListAdapter<AppointmentMessage> pageListAdapter,
			String connectUrl, String themeName, int sex) {
		super(pageListAdapter, connectUrl);
		this.themeName = themeName;
		this.sex = sex;
	}

	/**
	 * Only stores the value. It affects requests built by later createRequester calls, so the list
	 * must be reloaded for the new filter to show.
	 */
	public void setSexFilter(int sex) {
		this.sex = sex;
	}

	@Override
	public RequestInfo createRequester(String requestUrl) {
		return RequestFactory.buildOptionalStringRequest(requestUrl, sex, themeName);
	}

	@Override
	public PageList<AppointmentMessage> parsePage(JsonResponse response) {
		return ResponseParser.parseAppointmentMessagePage(response.getJson());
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
