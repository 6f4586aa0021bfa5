/*
 * Shows a paged list of nearby users filtered by gender, age and keyword, built on
 * RefreshListFragment, which asks createRequester for each page and parsePage for each reply.
 * After each load, onRequestDone reports through NearbyListener whether any pages exist. Network
 * errors and server error messages also report empty.
 */
package cn.pelderix.meetoftuhao.module.find.nearby;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import frame.base.bean.PageList;
import frame.base.PageListAdapter;
import frame.d.request.JsonResponse;
import frame.d.request.RequestInfo;
import frame.list.RefreshListFragment;

import org.json.JSONObject;

/**
 *附近人列表
 */
@SuppressLint("ValidFragment")
public class NearbyUserList extends RefreshListFragment<User>{
	/**
	 * Set once at construction and passed unchanged into every page request.
	 */
	private int genderFilter,ageFilter;
	private String keyword;
	private NearbyListener listener;
	public interface NearbyListener{
		void onEmpty();
		void onNotEmpty();
	}
	/**
	 * Leaves the filters at zero and the keyword and listener null; the callbacks below call
	 * listener without a check.
	 */
	public NearbyUserList() {}
	@SuppressLint("ValidFragment")
	public NearbyUserList(PageListAdapter<User> adapter,int genderFilter,int ageFilter,String keyword,NearbyListener listener) {
		super(adapter);
		this.genderFilter=genderFilter;
		this.ageFilter=ageFilter;
		this.keyword=keyword;
		this.listener=listener;
	}


	private PageList<User> pageList;

	@Override
	public int getListViewId() {
		return R.id.nearby_lv;
	}

	@Override
	public int getEmptyViewId() {
		return R.id.nearby_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_nearby_listview;
	}

	@Override
	public RequestInfo createRequester(String cacheKey) {
		if(cacheKey.equals(StringCrypt.decrypt("")))
		return RequestFactory.buildDetailRequest(null,genderFilter,ageFilter,keyword);
		else
			return RequestFactory.buildDetailRequest(Long.valueOf(cacheKey),genderFilter,ageFilter,keyword);
	}

	@Override
	public PageList<User> parsePage(JsonResponse response) {
		pageList=ResponseParser.parseUserPageWithMessage(response.getJson());
		return pageList;
	}
	
	@Override
	public void onRequestDone() {
		dismissDialog();
		// Counts pages, so a non-empty page list keeps the empty view hidden.
		if(getAdapter().getPages().size()==0){
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(StringCrypt.decrypt(""));
			listener.onEmpty();
		}else {
			emptyView.setVisibility(View.GONE);
			listener.onNotEmpty();
		}
	}
	
	@Override
	public void onNetworkError(int requestId) {
		super.onNetworkError(requestId);
		listener.onEmpty();
	}
	
	@Override
	public void onResponseMessage(int errorCode, JSONObject response, int requestId) {
		super.onResponseMessage(errorCode, response, requestId);
		listener.onEmpty();
	}

}
