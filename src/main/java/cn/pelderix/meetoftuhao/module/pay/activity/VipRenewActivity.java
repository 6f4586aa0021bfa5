/*
 * Lists VIP packages fetched from the server and forwards the chosen one to PayActivity1. onCreate
 * lays out the views, shows a loading dialog and sends a request with code 123. onResponse parses
 * the reply into vip and gives its tags and handler to VipTagAdapter. handler expects messages
 * with what 123 and a tag index in obj. It turns that index into a PayTag for the payment screen
 * and then closes this activity.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import frame.d.request.JsonResponse;

public class VipRenewActivity extends BaseActivity{

	private ListView vipPackageList;
	private LinearLayout backLayout;
	private VipTagAdapter adapter;
	private Vip vip;
	private VipTag vipTag;
	private Integer selectedIndex;
	private Boolean isRenew=false;
	
	private PayTag payTag;
	
	Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 123:
				selectedIndex = (Integer) message.obj;
				// vip is set only by a successful response, so a selection must arrive after
				// onResponse has filled the list, or getVipTags is called on null.
				if (selectedIndex != null) {
					vipTag = vip.getVipTags().get(
							selectedIndex);
					payTag = new PayTag();
					payTag.setId(vipTag.getId());
					// Price and days are passed as strings through concatenation, so a days value
					// of 30 becomes "30".
					payTag.setPrice(vipTag.getPrice()+"");
					payTag.setDays(vipTag.getDays()+"");
					payTag.setDescription(StringCrypt.decrypt(""));
					// A renewType of 0 turns auto-renewal off; any other value, positive or
					// negative, turns it on.
					if(vipTag.getRenewType() == 0){
						isRenew = false;
					}else{
						isRenew = true;
					}
					payTag.setAutoRenew(isRenew);
											
					Intent intent = new Intent();
					intent.setClass(VipRenewActivity.this, PayActivity1.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(StringCrypt.decrypt(""), payTag);
					intent.putExtras(bundle);
					startActivity(intent);
					
					// Finishing after startActivity removes this list from the back stack, so
					// going back from the payment screen skips it.
					finish();						
				}
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_renew_main);
		
		onMainShown();
		
		showLoadingDialog("");
		RequestFactory.buildIntCommandRequest(0).send(getSelf(), 123);
	}
	
	private void onMainShown(){
		vipPackageList = (ListView) findViewById(R.id.vip_renew_package_lv);
		backLayout = (LinearLayout) findViewById(R.id.vip_renew_back_ly);
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onResponse(JsonResponse response, int requestCode) {
		dismissDialog();
		switch (requestCode) {
		    case 123:
		    	// A zero status field marks success; otherwise the server's message is shown as a
		    	// toast and the list stays empty.
		    	if(response.getJson().optInt(StringCrypt.decrypt("")) == 0) {
		    		vip = ResponseParser.parseVipInfo(response.getJson());
		    		adapter = new VipTagAdapter(getSelf(), vip.getVipTags(), handler);
		    		vipPackageList.setAdapter(adapter);
		    		GainFcionActivity.setListViewHeight(vipPackageList);
		    	}else{
		    		showToast2(response.getString(StringCrypt.decrypt("")));			    		
		    	}
			break;
		}
	}
}
