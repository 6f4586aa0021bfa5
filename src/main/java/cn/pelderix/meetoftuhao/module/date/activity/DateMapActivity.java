/*
 * Shows one location on a Tencent map. The caller passes coordinates, a page title, an address and
 * a marker label as intent extras; onCreate reads them, initViews binds the layout, and initMap
 * centres the map on a single marker. When no address text is given, requestAddress asks the
 * Tencent search service to reverse-geocode the coordinates and fills in the address line when the
 * answer arrives.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.apache.http.Header;

public class DateMapActivity  extends MapActivity {

	private MapView mapView;

	private LinearLayout backLayout;
	private TextView titleView,addressView;
	
	private String title,address,markerTitle;
	private Double latitude,longitude;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.yh_date_datemap);

		// Missing coordinate extras default to 0, so the map then centres on latitude 0, longitude
		// 0.
		longitude = getIntent().getDoubleExtra(StringCrypt.decrypt(""), 0);
		latitude = getIntent().getDoubleExtra(StringCrypt.decrypt(""), 0);
		title = getIntent().getStringExtra(StringCrypt.decrypt(""));
		address = getIntent().getStringExtra(StringCrypt.decrypt(""));
		markerTitle = getIntent().getStringExtra(StringCrypt.decrypt(""));

		// Views must be bound before initMap, because initMap writes into titleView and
		// addressView.
		initViews();
		initMap();
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.date_datemap_back_ly);
		titleView = (TextView) findViewById(R.id.yh_map_prompt_top_tx);

		mapView = (MapView) findViewById(R.id.mapviewOverlay);

		addressView = (TextView) findViewById(R.id.yh_date_datemap_addr_tx);

		// Back only closes the screen and sets no result for the caller.
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initMap() {
		titleView.setText(title);
		if(!TextUtils.isEmpty(address)){
			addressView.setText(address);
		}else{
			// no address passed in, look it up from the coordinates
			requestAddress();
		}
		
		// The marker and the map centre use the same point, so the marker starts in the middle of
		// the view at zoom level 15.
		LatLng markerlatLng = new LatLng(latitude, longitude);

		mapView.getUiSettings().setZoomGesturesEnabled(true);

		TencentMap	mTencentMap = mapView.getMap();
		mTencentMap.setCenter(markerlatLng);
		mTencentMap.setZoom(15);

		// Anchor 0.5, 0.5 puts the icon's centre on the point, and showInfoWindow opens the marker
		// title straight away instead of waiting for a tap.
		mTencentMap.addMarker(new MarkerOptions().position(markerlatLng).title(markerTitle).anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.defaultMarker())).showInfoWindow();
	}
	
	private void requestAddress() {
		if (latitude != null && longitude != null) {
			// The search Location takes floats, so the doubles are narrowed here, which keeps
			// about seven significant digits of each coordinate.
			float lat = latitude.floatValue();
			float lng = longitude.floatValue();

			Location location = new Location().lat(lat).lng(lng);

			TencentSearch feoder = new TencentSearch(this);
			Geo2AddressParam param = new Geo2AddressParam().location(location);
			feoder.geo2address(param, new HttpResponseListener() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
					// The reply arrives later through this callback. The address text is replaced
					// only when both the response object and its result are non-null.
					if (arg2 != null) {
						Geo2AddressResultObject obj = (Geo2AddressResultObject) arg2;
						if(obj.result != null){
							addressView.setText(obj.result.address);
						}
					}
				}

				// On failure the address line keeps whatever it showed before.
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {

				}
			});
		}
	}

}
