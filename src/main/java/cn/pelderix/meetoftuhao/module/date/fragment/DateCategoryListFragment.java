/*
 * Loads a paged list of AppointmentSummary items filtered by a date type. createRequester turns
 * the base class's request URL into a buildTypeRequest call carrying dateType, and parsePage hands
 * the JSON to parseMessagePage. onRequestDone ends the loading state before showing or hiding the
 * empty view.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.AppointmentSummary;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.RefreshListFragment;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;

@SuppressLint("ValidFragment")
public class DateCategoryListFragment extends
		RefreshListFragment<AppointmentSummary> {
	private PageList<AppointmentSummary> pageList;
	/**
	 * Set only by the two-argument constructor and sent with every request; the no-arg constructor
	 * leaves it 0.
	 */
	private int dateType;

	public DateCategoryListFragment() {
		super();
	}

	public DateCategoryListFragment(
			PageListAdapter<AppointmentSummary> pageListAdapter, int dateType) {
		super(pageListAdapter);
		this.dateType = dateType;
	}

	@Override
	public RequestInfo createRequester(String requestUrl) {
		// A fixed decrypted marker URL is turned into a null URL argument, so the request carries
		// only dateType; any other URL is passed through with it.
		if (requestUrl.equals(StringCrypt.decrypt(""))) {
			return RequestFactory.buildTypeRequest(null, dateType);
		}
		return RequestFactory.buildTypeRequest(requestUrl, dateType);
	}

	@Override
	public PageList<AppointmentSummary> parsePage(JsonResponse response) {
		pageList = ResponseParser.parseMessagePage(response.getJson());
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
	public void onRequestDone() {
		// finishLoading runs before the count check, so loading ends whether or not the list turns
		// out empty.
		finishLoading();
		if (getAdapter().getPages().getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(StringCrypt.decrypt(""));
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

}
