/*
 * Shows the current user's daily sign-in grid and handles a sign-in tap. onCreate fills the header
 * from MyApplication.currentUser and sends the sign-log request with id 77, whose reply fills the
 * signLogs vector shared with SignAdapter. A 442 message to handler carries the tapped SignLog,
 * opens a SignDialog and sends the sign request with id 88. A successful reply marks that entry,
 * stores today's sign record in prefs and requests the balance with id 99. Every successful reply
 * ends by recounting the consecutive-day streak from signLogs.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.module.find.adapter.SignAdapter;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.imageutil.ImageLoader;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class SignActivity extends BaseActivity {
	private ImageView backImg;
	private SimpleDraweeView headImg;
	private TextView nameText, moneyText, dayNumText, signNumText;
	private MyGridView gridView;
	private SignAdapter adapter;
	/**
	 * Passed to the adapter by reference, so entries appended by the 77 reply are the ones both
	 * the grid and the streak count read.
	 */
	private Vector<SignLog> signLogs=new Vector<SignLog>();
	/**
	 * Set by handler before the 88 request is sent, because that reply changes this entry's sign
	 * state.
	 */
	private SignLog signLog;
	private Sign sign;
	private SignDialog signDialog;
	private int selectedIndex=-1;
	private int signCount;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.yh_find_sign_main2);
		signDialog=new SignDialog(R.style.Dialog, this);
		gridView=(MyGridView) findViewById(R.id.find_sign_gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter is given handler; handleMessage expects message 442 to carry a SignLog in
		// obj and its grid position in arg2.
		adapter=new SignAdapter(getSelf(), handler, signLogs);
		gridView.setAdapter(adapter);
		gridView.setFocusable(false);
		showLoadingDialog(StringCrypt.decrypt(""));
		// The loading dialog shown above is dismissed by the first onResponse call, whatever its
		// id.
		RequestFactory.buildSignLogRequest().execute(getSelf(), 77);
		backImg=(ImageView) findViewById(R.id.find_sign_back_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SignActivity.this.finish();
			}
		});
		headImg=(SimpleDraweeView) findViewById(R.id.yh_find_sign_main_head_img);
		nameText=(TextView) findViewById(R.id.yh_find_sign_main_tv_name);
		moneyText=(TextView) findViewById(R.id.yh_find_sign_main_tv_money);
		dayNumText=(TextView) findViewById(R.id.yh_find_sign_main_tv_daynum);
		signNumText=(TextView) findViewById(R.id.yh_find_sign_main_sign_num);
		// currentUser is used without a null check, so a user must be logged in before this screen
		// opens.
		headImg.setImageURI(Uri.parse(CommonUtils.validatePrefix(MyApplication.currentUser.getAvatarUrl())));
		nameText.setText(MyApplication.currentUser.getNickname());
		moneyText.setText(""+new DecimalFormat(StringCrypt.decrypt("")).format(MyApplication.currentUser.getScore()));
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 442:					
				signLog=(SignLog) msg.obj;
				selectedIndex=msg.arg2;
				// A new dialog replaces the one from onCreate, so showSign later writes into the
				// dialog that is actually shown.
				signDialog=new SignDialog(R.style.Dialog, SignActivity.this);
				if(!signDialog.isShowing()){
					signDialog.show();
					RequestFactory.buildSignRequest().execute(getSelf(), 88);
				}
				
				break;
			}
		};
	};
	
	/**
	 * Type -1 shows the amount in amountText next to the content, type 0 hides amountText and puts
	 * the amount inside contentText, and any other type swaps the coin icon for an item image
	 * loaded from the URL. The int cast drops fractions, so an amount of 5.8 shows as 5.
	 */
	protected void showSign(Sign sign) {
		if (sign.getType()==-1) {
			signDialog.amountText.setVisibility(View.VISIBLE);
			signDialog.amountText.setText((int)sign.getAmount()+StringCrypt.decrypt(""));
			signDialog.contentText.setText(""+sign.getContent());
			signDialog.moneyIcon.setVisibility(View.VISIBLE);
			signDialog.itemImg.setVisibility(View.GONE);
		} else if (sign.getType()==0) {
			signDialog.amountText.setVisibility(View.GONE);
			signDialog.contentText.setText(StringCrypt.decrypt("")+(int)sign.getAmount()+StringCrypt.decrypt(""));
			signDialog.moneyIcon.setVisibility(View.VISIBLE);
			signDialog.itemImg.setVisibility(View.GONE);
		} else {
			signDialog.moneyIcon.setVisibility(View.GONE);
			signDialog.itemImg.setVisibility(View.VISIBLE);
			ImageLoader imageLoader=new ImageLoader(sign.getImageUrl(), null);
			imageLoader.load(signDialog.itemImg, 300);
			signDialog.amountText.setVisibility(View.GONE);
			signDialog.contentText.setText(""+sign.getContent());
		}
	}

	@Override
	public void onResponse(JsonResponse response, int requestid) {
		dismissDialog();
		JSONObject jsonObject=response.getJson();
		int errocode=jsonObject.optInt(StringCrypt.decrypt(""));
		// A non-zero code only shows the server message; no branch below runs, and neither does
		// the streak recount.
		if(errocode!=0){
			showToast(""+jsonObject.optString(StringCrypt.decrypt("")));
		} else{
			if(requestid==77&&errocode==0){
				Vector<SignLog> vector=ResponseParser.parseSignLogs(jsonObject);
				signLogs.addAll(vector);
				adapter.setSignLogs(signLogs);
				signCount=jsonObject.optInt(StringCrypt.decrypt(""));
				signNumText.setText(""+signCount);
			}
			if(requestid==88&&errocode==0){
				sign=ResponseParser.parseSign(jsonObject);
				showSign(sign);
				int s=response.getJson().optInt(StringCrypt.decrypt(""));
				// Status 0 marks the entry, shows the reward and refreshes the balance. Status 2
				// only marks the entry and stores the record. Any other status only shows the
				// message.
				if(s==0){
					signLog.setSignState(1);
					adapter.notifyDataSetChanged();
					showToast(StringCrypt.decrypt(""));
					sign=ResponseParser.parseSign(response.getJson());
					showSign(sign);
					signDialog.show();
					if(!MyApplication.appConfig.isSigned()){
						MyApplication.appConfig.setSigned(true);
					}
					
					Date date=new Date();
					DateFormat format=new SimpleDateFormat(StringCrypt.decrypt(""));
					String string=format.format(date);
					// Joins the formatted current date with the user id, so the stored record ties
					// one date to one user.
					String isSign=string+MyApplication.currentUser.getUserId();
					PrefsHelper.putString(StringCrypt.decrypt(""), isSign);
					
					RequestFactory.buildBalanceRequest().execute(getSelf(), 99, StringCrypt.decrypt(""));
				}else if(response.getJson().optInt(StringCrypt.decrypt(""))==2){
					signLog.setSignState(1);
					adapter.notifyDataSetChanged();
					Date date=new Date();
					DateFormat format=new SimpleDateFormat(StringCrypt.decrypt(""));
					String string=format.format(date);
					String isSign=string+MyApplication.currentUser.getUserId();
					PrefsHelper.putString(StringCrypt.decrypt(""), isSign);
				}else{
					showToast(response.getJson().optString(StringCrypt.decrypt("")));
				}
			}
			if (requestid==99&&errocode==0) {
				MyApplication.updateLocation(jsonObject.optDouble(StringCrypt.decrypt("")), jsonObject.optDouble(StringCrypt.decrypt("")));
				moneyText.setText(""+new DecimalFormat(StringCrypt.decrypt("")).format(MyApplication.currentUser.getScore()));
			}
			
			// Index of the last entry flagged as today; stays 0 if none is, so only the first
			// entry is then counted.
			int maxSignDay=0;
			for (int i = 0; i < signLogs.size(); i++) {
				if(signLogs.get(i).isToday()){
					maxSignDay=i;
				}
			}
			// count the consecutive signed days up to the last marked entry
			int signday=0;
			// Example: states 1,1,0,1,1 with today at index 4 give running counts 1,2,0,1,2, so
			// the streak is 2.
			for (int i = 0; i < maxSignDay+1; i++) {
				if(signLogs.get(i).getSignState()==1){
					signday++;
				}else {
					signday=0;
				}
			}
			
			String s=""+signday;
			Logger.log(StringCrypt.decrypt(""), s);
			// A single-digit streak gets a constant prefix; longer numbers are shown as they are.
			if(s.length()==1){
				dayNumText.setText(StringCrypt.decrypt("")+s);
			}else {
				dayNumText.setText(s);
			}
			
		}
	}
}
