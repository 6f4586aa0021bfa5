/*
 * Supplies the paged appointment list for the refresh-list base class. Each page request goes
 * through RequestFactory.buildSwitchRequest with the filter id and onlyOwn flag given at
 * construction. Each JSON response is parsed into a PageList of AppointmentMessage, and after
 * every request the empty view is shown or hidden according to what the adapter holds.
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
 * 约会列表Fragment
 */
@SuppressLint("ValidFragment")
public class AppointmentListFragment extends
		RefreshListFragment<AppointmentMessage> {
	private PageList<AppointmentMessage> pageList;

	/**
	 * Both filter values go unchanged into every request built by createRequester; the no-arg
	 * constructor leaves filterId null and onlyOwn false.
	 */
	private boolean onlyOwn = false;
	private Long filterId;

	public AppointmentListFragment() {

	}

	public AppointmentListFragment(
			PageListAdapter<AppointmentMessage> pageListAdapter,
			String connectUrl, Long filterId, boolean onlyOwn) {
		super(pageListAdapter, connectUrl);
		this.filterId = filterId;
		this.onlyOwn = onlyOwn;
	}

	@Override
	public RequestInfo createRequester(String requestUrl) {
		// One fixed decrypted URL is swapped for another fixed decrypted URL before the request is
		// built; any other requestUrl is used as given.
		if (StringCrypt.decrypt("").equals(requestUrl)) {
			return RequestFactory.buildSwitchRequest(StringCrypt.decrypt(""),
					filterId, onlyOwn);
		}
		return RequestFactory.buildSwitchRequest(requestUrl, filterId, onlyOwn);
	}

	@Override
	public PageList<AppointmentMessage> parsePage(JsonResponse response) {
		pageList = ResponseParser.parseAppointmentPage(response.getJson());
		return pageList;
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
	public void onResponse(JsonResponse jsonResponse, int requestCode) {
		super.onResponse(jsonResponse, requestCode);
	}

	@Override
	public void onRequestDone() {
		// Counts what the adapter holds after the response, not the page just returned by
		// parsePage; a count of 0 shows the empty view with a fixed message.
		if (getAdapter().getPages().getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(StringCrypt.decrypt(""));
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

}
