/*
 * Lets the user pick a place on a map and return it to the calling activity. On resume the
 * activity registers itself with locator as the d listener. The first status-0 callback centres
 * the single marker and starts a batch of nearby keyword searches that fill the around list. The
 * search panel instead runs a keyword query inside the city name taken from those callbacks.
 * Network callbacks only append to the two result vectors and post codes to handler, which updates
 * progress bars, lists and the marker on the UI thread. The OK layout returns the static
 * selectedResult's title, latitude and longitude as extras with RESULT_OK.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.date.adapter.PoiAdapter;

import com.tencent.a.a.c;
import com.tencent.a.a.d;
import com.tencent.a.a.e;
import com.tencent.a.a.g;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;

import frame.cache.Logger;

import java.util.Iterator;
import java.util.Vector;

import org.apache.http.Header;

public class MapActivity extends com.tencent.tencentmap.mapsdk.map.MapActivity implements d
{

	private e locator;
	/**
	 * Static, so it is shared across instances. It is set only by handler codes 33 and 34 and read
	 * by the OK click and by those cases.
	 */
	public static SearchResultObject.SearchResultData selectedResult;
	
	/**
	 * Created lazily by searchPoi and reused for every nearby query; doSearch builds its own local
	 * instance instead of using this field.
	 */
	private TencentSearch tencentSearch = null;
	
	private ImageView backButton;
	private LinearLayout okLayout;
	private LinearLayout searchLayout;
	private Button searchCancelButton;
	private Button searchConfirmButton;
	private LinearLayout searchCancelLayout;
	private LinearLayout searchConfirmLayout;
	private LinearLayout searchPanel;
	private ImageView searchBackButton;
	private EditText searchEditText;
	private ImageView locateButton;
	private ListView aroundListView;
	private ListView searchListView;
	
	private ProgressBar aroundProgressBar;
	private ProgressBar searchProgressBar;
	
	private PoiAdapter aroundAdapter;
	/**
	 * Backs aroundAdapter. Search callbacks append to it, but the adapter is only notified from
	 * handler cases 33, 34 and 111, so the list view is redrawn on the UI thread.
	 */
	private Vector<SearchResultObject.SearchResultData> aroundResults=new Vector<SearchResultObject.SearchResultData>();
	private PoiAdapter searchAdapter;
	/**
	 * Backs searchAdapter. Handler code 223 clears it before each keyword search, and the doSearch
	 * callback refills it.
	 */
	private Vector<SearchResultObject.SearchResultData> searchResults=new Vector<SearchResultObject.SearchResultData>();
	
	private MapView mapView;
	private TencentMap tencentMap;
	private Marker marker;
	/**
	 * Last value received in a(c, int, String) with status 0. It stays null until then, so
	 * moveToCurrentLocation does nothing before that.
	 */
	private c locationResult;
	
	/**
	 * Makes the centring and the nearby search run only on the first status-0 callback of this
	 * instance. Later callbacks only refresh locationResult and cityName.
	 */
	private boolean firstLocate=true;
	/**
	 * Copied from locationResult.g() whenever that is non-null. While it is still null, doSearch
	 * posts 333 and does not search.
	 */
	private String cityName;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		
		this.setContentView(R.layout.yh_date_map);
		
		// The field is static, so it is cleared here; otherwise OK could return a place picked in
		// a previous instance of this screen.
		selectedResult = null;
		
		this.backButton = (ImageView) this.findViewById(R.id.date_map_back_img);
		this.backButton.setOnClickListener(clickListener);
		this.okLayout = (LinearLayout) this.findViewById(R.id.date_map_ok_ly);
		this.okLayout.setOnClickListener(clickListener);
		this.aroundProgressBar = (ProgressBar) this.findViewById(R.id.date_map_around_pb);
		this.searchProgressBar = (ProgressBar) this.findViewById(R.id.date_map_search_pb);
		
		
		this.searchPanel = (LinearLayout) this.findViewById(R.id.date_map_searchpage_ly);
		this.searchBackButton = (ImageView) this.findViewById(R.id.date_map_searchpage_back_img);
		this.searchBackButton.setOnClickListener(clickListener);
		this.searchCancelLayout = (LinearLayout) this.findViewById(R.id.date_map_searchpage_cancel_ly);
		this.searchCancelLayout.setOnClickListener(clickListener);
		this.searchConfirmLayout = (LinearLayout) this.findViewById(R.id.date_map_searchpage_confirm_ly);
		this.searchConfirmLayout.setOnClickListener(clickListener);
		this.searchCancelButton = (Button) this.findViewById(R.id.date_map_searchpage_cancel_btn);
		this.searchCancelButton.setOnClickListener(clickListener);
		this.searchConfirmButton = (Button) this.findViewById(R.id.date_map_searchpage_confirm_btn);
		this.searchConfirmButton.setOnClickListener(clickListener);
		
		this.searchEditText = (EditText) this.findViewById(R.id.date_map_searchpage_et);
		this.locateButton = (ImageView) this.findViewById(R.id.date_map_melocation_img);
		this.locateButton.setOnClickListener(clickListener);
		this.searchLayout = (LinearLayout) this.findViewById(R.id.date_map_search_ly);
		this.searchLayout.setOnClickListener(clickListener);
		
		
		// locator is created here but only registered in onResume and unregistered in onPause, so
		// callbacks arrive only while the activity is in the foreground.
		locator = e.a((Context) this);
		mapView = (MapView)findViewById(R.id.mapviewOverlay);
		
		//附近列表
		this.aroundListView = (ListView)this.findViewById(R.id.date_map_around_listview);
		// Both adapters get the same handler and differ only in the final boolean: true for the
		// around list, false for the search list.
		this.aroundAdapter = new PoiAdapter(this, aroundResults, handler, true);
		this.aroundListView.setAdapter(aroundAdapter);
		
		//'搜索结果'列表
		this.searchListView = (ListView) this.findViewById(R.id.date_map_search_listview);
		this.searchAdapter = new PoiAdapter(this, searchResults, handler, false);
		this.searchListView.setAdapter(searchAdapter);

		UiSettings uiSettings = mapView.getUiSettings();
		uiSettings.setScaleViewPosition(1);
		uiSettings.setZoomGesturesEnabled(true);
		
		tencentMap = mapView.getMap();
		// One marker is created here and reused. moveMarker only repositions and retitles it, so
		// this class never adds a second marker.
		marker = tencentMap.addMarker(new MarkerOptions()
		        .anchor(0.5f,0.5f)
		        .icon(BitmapDescriptorFactory.defaultMarker()));
	}
	
	/**
	 * Runs a keyword search limited to cityName. Input that is empty after trim does nothing, and
	 * with no city yet it posts 333 and stops. Otherwise it posts 223 to clear the old results and
	 * show the spinner, then asks for page 1 with up to 40 hits. The callback appends them and
	 * posts 222 on both success and failure.
	 */
	void doSearch()
	{
		String input=this.searchEditText.getText().toString().trim();
		if(input.length()>0)
		{
			InputMethodManager imm=(InputMethodManager)MapActivity.this.getSystemService(StringCrypt.decrypt(""));
			// Hides the soft keyboard that was opened when the search panel was shown.
			imm.hideSoftInputFromWindow(this.searchEditText.getWindowToken(), 0);
			
			if(cityName==null)//未定位出地级市名
			{
				handler.sendEmptyMessage(333);
			}
			else//搜索
			{
				handler.sendEmptyMessage(223);
				
				TencentSearch tencentSearch = new TencentSearch(MapActivity.this);
				//根据城市名称搜索
				SearchParam.Region sach_local = new SearchParam.Region().poi(cityName);
				SearchParam searchParam = new SearchParam().keyword(input).boundary(sach_local).page_index(1).page_size(40);
				
				tencentSearch.search(searchParam, new HttpResponseListener() {
		            @Override
		            public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
		            	SearchResultObject obj = (SearchResultObject)arg2;
		            	if(obj.data != null )
			            {	
		            		Logger.log("", StringCrypt.decrypt("")+obj.data.size());
		            		Iterator<SearchResultObject.SearchResultData> it = obj.data.iterator();
		            		while(it.hasNext())
			            	{
		            			SearchResultObject.SearchResultData data = it.next();
		            			searchResults.add(data);
		            			
			            	}
		            		
			            }
		            	
		            	// Posted even when data is null, so the search spinner always stops; case
		            	// 222 then toasts if searchResults is still empty.
		            	handler.sendEmptyMessage(222);
		            }
		            
		            @Override
		            public void onFailure(int arg0, Header[] arg1, java.lang.String arg2, java.lang.Throwable arg3) {
		            	// A failure takes the same path as an empty result, so the user sees the
		            	// same toast.
		            	handler.sendEmptyMessage(222);
		            }
		        });
				
			}
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Re-registering on every resume pairs with stopLocation in onPause.
		requestLocation();
	}

	// 获取用户当前位置
	private void requestLocation()
	{
		g request = g.a();

		// 设置定位参数
		request.a(0L);
		request.a(3);

		// 注册监听函数
		locator.a(request, this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		stopLocation();
	}

	// 移除定位监听函数
	private void stopLocation()
	{
		// The cast to d selects the overload of a that takes the listener, removing this activity.
		locator.a((d) this);
	}

	/**
	 * Every UI change caused by the search callbacks goes through here. Codes 33 and 34 carry a
	 * SearchResultData in obj, 111 means nearby data arrived, 223 starts and 222 ends a keyword
	 * search, and 333 means no city is known yet.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			switch(message.what)
			{
				case 33:
					selectedResult = (SearchResultObject.SearchResultData) message.obj;
					showResult(selectedResult);
					// Selecting from the around list only moves the marker; the refresh redraws
					// the list after selectedResult changes.
					aroundAdapter.notifyDataSetChanged();
					break;
				case 34:
					searchPanel.setVisibility(View.GONE);
					selectedResult = (SearchResultObject.SearchResultData) message.obj;
					// A pick from the search list is put first in the around list and the panel
					// closes. Picking the same place twice inserts it twice.
					aroundResults.add(0,selectedResult);//添加到最前面
					showResult(selectedResult);
					
					aroundAdapter.notifyDataSetChanged();
					break;
				case 111:
					// Each of the seven nearby queries posts 111 when its data is non-null. The
					// spinner therefore hides on the first such reply, and the list keeps growing
					// as the rest arrive.
					aroundProgressBar.setVisibility(View.GONE);
					aroundAdapter.notifyDataSetChanged();
					break;
				case 222:
					// 222 is posted only after the callback's append loop, so this size check sees
					// the finished result set.
					if(searchResults.size()==0)
					{
						Toast.makeText(MapActivity.this, StringCrypt.decrypt(""), Toast.LENGTH_SHORT).show();
					}
					searchProgressBar.setVisibility(View.GONE);
					searchAdapter.notifyDataSetChanged();
					break;
				case 223:
					searchProgressBar.setVisibility(View.VISIBLE);
					// Clearing here rather than in doSearch keeps the vector change and the
					// adapter refresh together on the UI thread.
					searchResults.clear();
					searchAdapter.notifyDataSetChanged();
					break;
				case 333:
					Toast.makeText(MapActivity.this, StringCrypt.decrypt(""), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	
	/**
	 * A null selection is ignored, so codes 33 or 34 with an empty obj only refresh the list.
	 */
	private void showResult(SearchResultObject.SearchResultData r)
	{
		//move marker
		if(r!=null)
		{	
			this.moveMarker(new LatLng(r.location.lat, r.location.lng), r.title);
		}
	}
	
	/**
	 * Uses b() and c() of locationResult as latitude and longitude, the same order searchNearby
	 * uses.
	 */
	private void moveToCurrentLocation()
	{
		if(locationResult!=null)
		this.moveMarker(new LatLng(locationResult.b(), locationResult.c()), StringCrypt.decrypt(""));
		
	}
	
	/**
	 * Centres the map on ll at zoom 15 and moves the shared marker there. The info window is
	 * opened only when hidden, so repeated moves keep it open with the new title.
	 */
	private void moveMarker(LatLng ll, String title)
	{
		tencentMap.animateTo(ll);
		tencentMap.setZoom(15);
		marker.setPosition(ll);
		marker.setTitle(title);
		if(!marker.isInfoWindowShown())
		{
			marker.showInfoWindow();
		}
	}
	
	
	/**
	 * Builds one nearby boundary with radius 500 around the given fix, narrowing both coordinates
	 * to float. It then issues seven keyword searches with page sizes 3, 3, 5, 10, 10, 5 and 2. At
	 * most 38 items can reach aroundResults, in whatever order the responses arrive.
	 */
	private void searchNearby(c locationResult, int curPage)
	{
		// 位置结构体
		Location location = new Location()
		.lat((float)locationResult.b())
		.lng((float)locationResult.c());
		
		// 范围
		SearchParam.Nearby nearby = new SearchParam.Nearby()
		.point(location)
		.r(500);//半径
		
		// 请求参数
		SearchParam params = new SearchParam()
		.boundary(nearby)
		.page_index(curPage);
		
		searchPoi(params.keyword(StringCrypt.decrypt("")).page_size(3));
		searchPoi(params.keyword(StringCrypt.decrypt("")).page_size(3));
		searchPoi(params.keyword(StringCrypt.decrypt("")).page_size(5));
		
		searchPoi(params.keyword(StringCrypt.decrypt("")).page_size(10));
		searchPoi(params.keyword(StringCrypt.decrypt("")).page_size(10));
		searchPoi(params.keyword(StringCrypt.decrypt("")).page_size(5));
		searchPoi(params.keyword(StringCrypt.decrypt("")).page_size(2));
	}
	
	/**
	 * Appends every returned item to aroundResults and posts 111. Null data or a failure posts
	 * nothing, so the around spinner stays visible if no query returns data.
	 */
	private void searchPoi(SearchParam params)
	{
		if (tencentSearch == null) {
	    	tencentSearch = new TencentSearch(MapActivity.this);
	    }
		
		//调用检索接口，设置检索参数及回调
	    tencentSearch.search(params, new HttpResponseListener() {
	            @Override
	            public void onSuccess(int arg0, Header[] arg1, com.tencent.lbssearch.httpresponse.BaseObject arg2) {
	            	SearchResultObject obj = (SearchResultObject)arg2;
	            	if(obj.data != null )
		            {
	            		Iterator<SearchResultObject.SearchResultData> it = obj.data.iterator();
	            		while(it.hasNext())
		            	{
	            			SearchResultObject.SearchResultData data = it.next();
	            			aroundResults.add(data);
		            	}
	            		
	            		handler.sendEmptyMessage(111);
		            }
	            }
	            
	            @Override
	            public void onFailure(int arg0, Header[] arg1, java.lang.String arg2, java.lang.Throwable arg3) { 
	    	    }
	        });
		
	}
	
	/**
	 * 系统回调用，接受最新更新的定位结果
	 */
	@Override
	public void a(c location, int status, String msg)
	{
		//更新UI组件
		if (status == 0)
		{
			// Only status 0 changes state. Other statuses are ignored and leave firstLocate true,
			// so the first successful callback still runs the initial search.
			this.locationResult = location;
			this.mapView.invalidate();//更新位置指示
			
			// cityName keeps its previous value when g() is null, so a later callback without it
			// does not block keyword search.
			if(locationResult.g()!=null)
			{
				this.cityName = locationResult.g();
				Logger.log("", StringCrypt.decrypt("")+locationResult.e());
				Logger.log(StringCrypt.decrypt(""), locationResult.b()+StringCrypt.decrypt("")+locationResult.c());
			}
			
			if(this.firstLocate==true)
			{
				//避免“不能定位到兴趣点列表顶端”的问题，先移动到定位点
				this.moveToCurrentLocation();
				
				//重新检索
				this.searchNearby(locationResult,1);
				
				// Cleared after the first run, so later callbacks, including those after onResume
				// re-registers, never append the nearby results again.
				this.firstLocate=false;
			}
		}
		
	}

	/**
	 * The second callback of d is left empty; nothing in this class reacts to it.
	 */
	@Override
	public void a(String name, int status, String desc)
	{
	}
	
	/**
	 * Serves both the map screen and the search panel. The layout and button variants of cancel
	 * and confirm behave the same.
	 */
	View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intent;
			
			InputMethodManager imm;
			
			
			switch(v.getId())
			{
				case R.id.date_map_back_img:
					MapActivity.this.finish();
					break;
				case R.id.date_map_ok_ly:
					// OK does nothing until a result is selected. Latitude and longitude are sent
					// as strings, so the receiver must parse them.
					if(selectedResult!=null)
					{
						intent = new Intent();
						intent.putExtra(StringCrypt.decrypt(""),selectedResult.title);
						intent.putExtra(StringCrypt.decrypt(""),String.valueOf(selectedResult.location.lat));
						intent.putExtra(StringCrypt.decrypt(""),String.valueOf(selectedResult.location.lng));
						
						setResult(RESULT_OK, intent);
						
						MapActivity.this.finish();
					}
					break;
				case R.id.date_map_search_ly:
					//show search page
					MapActivity.this.searchPanel.setVisibility(View.VISIBLE);
					
					searchEditText.requestFocus();
					InputMethodManager inputManager =(InputMethodManager)MapActivity.this.getSystemService(StringCrypt.decrypt("")); 
					// Flag 2 is InputMethodManager.SHOW_FORCED.
					inputManager.showSoftInput(searchEditText,2); 
					
					break;
				case R.id.date_map_melocation_img:
					// Does nothing before the first status-0 callback.
					moveToCurrentLocation();
					break;
				case R.id.date_map_searchpage_back_img:
					MapActivity.this.searchPanel.setVisibility(View.GONE);
					
					imm=(InputMethodManager)MapActivity.this.getSystemService(StringCrypt.decrypt(""));
					imm.hideSoftInputFromWindow(MapActivity.this.searchEditText.getWindowToken(), 0);
					break;
				case R.id.date_map_searchpage_cancel_ly:
					MapActivity.this.searchEditText.setText("");
					break;
				case R.id.date_map_searchpage_confirm_ly:
					doSearch();
					break;
				case R.id.date_map_searchpage_cancel_btn:
					MapActivity.this.searchEditText.setText("");
					break;
				case R.id.date_map_searchpage_confirm_btn:
					doSearch();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * While the search panel is shown, Back only hides it. Only when the panel is already hidden
	 * does super handle the key and close the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean consumed = false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:{
			if(this.searchPanel.isShown()){
				searchPanel.setVisibility(View.GONE);
				consumed = true;
			}
			else{
				consumed = super.onKeyDown(keyCode, event);
			}
			break;
		}
			
		default:{
			consumed = super.onKeyDown(keyCode, event);
			break;
		}
		}
		
		return consumed;
	}
}
