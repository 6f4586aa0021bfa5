/*
 * Lists the signed-in user's owned goods and handles actions on them, with a popup under the title
 * that picks a filter type. An OwnedGoodsFragment loads the goods through a GiftAdapter. Messages
 * 661 to 663 and 443 arrive through a handler that the adapter and the popup list both receive;
 * they store the chosen goods or target user and send requests under the same codes. onResponse
 * then toggles use state in the current user's goodsMap, removes a gifted item and sends an IM
 * rich-content message, or runs a two-step sell-all flow in which 601 fetches a rate, a dialog
 * confirms, and 602 sells. goods holds the full list, and refreshGoodsList projects it into the
 * adapter.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DatePhoto;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.PromptDialog;
import cn.pelderix.meetoftuhao.module.market.adapter.PopListAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.GiftAdapter;
import cn.pelderix.meetoftuhao.module.user.lists.OwnedGoodsFragment;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.request.JsonResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageActivity extends BaseActivity{
    private ListView goodsListView;
    private User targetUser;
    private GiftAdapter goodsAdapter;
    private OwnedGoodsFragment packageFragment;
    private LinearLayout backLayout;
	private LinearLayout titleLayout;
	 private TextView titleText;
	 private ImageView titleArrow;
	 private PopupWindow popupWindow;
	 /**
	  * Maps popup row positions to the filter type handed to the fragment; position i gives type i
	  * for the five entries.
	  */
	 private int[] filterIds = {0, 1, 2, 3, 4};
	 private List<String> filterNames;
    private View popupView;
    private Button sellButton;
	/**
	 * The full, unfiltered goods list; refreshGoodsList copies all of it, or one category's items,
	 * into the adapter.
	 */
	private PageList<Goods> goods = new PageList<Goods>();
	private Goods currentGoods;
	/**
	 * The category refreshGoodsList filters on; 0 shows every item.
	 */
	private int filterId = 0;
	/**
	 * The type handed to OwnedGoodsFragment, reused whenever the list is rebuilt after a sale or
	 * an activity result.
	 */
	private int selectedFilter = 0;
	/**
	 * The popup row picked last, or -1 before any pick; it decides the title text when the popup
	 * closes.
	 */
	private int selectedIndex = -1;
	private ScreenInfo goodsStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(MyApplication.getCurrentUserId() == null) {
    		IntentUtils.startActivityOrLogin(getSelf(), this.getClass());
    		finish();
    	} else {
    		setContentView(R.layout.yh_user_package);
    		goodsStore = MyApplication.deviceInfo;
    		onMainShown();
    		goodsListView = (ListView)findViewById(R.id.package_gridview);
    		goodsAdapter = new GiftAdapter(getSelf(), goods, handler);
    		goodsListView.setAdapter(goodsAdapter);
    		selectedFilter = 0;
    		showPackageFragment(selectedFilter);
    	}
    }
    
    private void onMainShown(

    ) {
		backLayout=(LinearLayout)findViewById(R.id.package_black_main_return_ll);
		titleLayout=(LinearLayout)findViewById(R.id.package_black_main_title_ll);//黑市的标题
		titleText=(TextView)findViewById(R.id.package_black_main_title_tx);
		titleText.setText(StringCrypt.decrypt(""));
		titleArrow=(ImageView) findViewById(R.id.package_black_main_title_img);
		titleArrow.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		titleLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is built once and reused; the arrow points up while the popup is open
				// and back down in the dismiss listener.
				createPopupWindow().showAsDropDown(titleLayout);
                titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);

			}
		});
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sellButton = (Button)findViewById(R.id.package_sell_btn);
		sellButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selling needs at least one listed item; the 601 reply opens the confirmation
				// dialog.
				if (goodsAdapter.getData().size() > 0) {
					showLoadingDialog(null);
					RequestFactory.buildEmptyRequest4().send(getSelf(), 601, StringCrypt.decrypt(""));
				} else {
					showToast2(StringCrypt.decrypt(""));
				}
			}
		});

    }
    

		
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that onResume reads its extra rather than the one from
        // creation.
        setIntent(intent);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MyApplication.appConfig.setFlag(false);
    	String goodsId = getIntent().getStringExtra(StringCrypt.decrypt(""));
    	// A missing or empty extra means there are no goods to remove.
    	if (TextUtils.isEmpty(goodsId)) {
    		return;
    	}
    	// Long.parseLong throws NumberFormatException on a non-numeric extra; only the first item
    	// with a matching id is removed.
    	long id = Long.parseLong(goodsId);
    	for (int i = 0; i < goodsAdapter.getData().getList().size(); i++) {
			if (id == goodsAdapter.getData().getList().get(i).getId()) {
				goodsAdapter.getData().remove(i);
				break;
			}
		}
    	goodsAdapter.notifyDataSetChanged();
    	packageFragment.refreshList();
    }
    
	protected void showPackageFragment(int type) {
		// Each call makes a fresh adapter and fragment on the same goods list and hands the type
		// to the fragment. commitAllowingStateLoss lets this run from callbacks after state has
		// been saved.
		goodsAdapter = new GiftAdapter(getSelf(), goods, handler);
		packageFragment = new OwnedGoodsFragment(goodsAdapter, MyApplication.getCurrentUserId(), type);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.package_listview_rl, packageFragment);
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	public void onResponse(JsonResponse res, int reqCode) {
		// Every reply first closes the dialog and checks a status field. A non-zero status toasts
		// the server message and skips all code-specific handling, including 444.
		dismissDialog();
		JSONObject data = res.getJson();
		if(data.optInt(StringCrypt.decrypt("")) != 0) {
			showToast2("" + data.optString(StringCrypt.decrypt("")));
		} else if (reqCode == 444) {
			PageList<Goods> goosa = ResponseParser.parseGoodsPage2(data);
			ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<Integer, Goods>();
			for (Goods item : goosa.getList()) {
				// Only items in use (state 1) enter the map, keyed by category, so a later in-use
				// item of the same category overwrites an earlier one.
				if (item.getUseState() == 1) {
					goodsMap.put(item.getCategory(), item);
				}
			}

			MyApplication.currentUser.setGoodsMap(goodsMap);
			MyApplication.saveUserData();
			// The parsed page becomes the full list before the adapter is refreshed.
			goods = goosa;
			refreshGoodsList();
		} else if (reqCode == 601) {
			final DatePhoto metrics = ResponseParser.parseMetrics(res.getJson());
			// Sums the prices of the listed items; the fee is the total minus the floored rate
			// share. Total 100 at rate 0.85 gives 100 - 85 = 15, and total 7 gives 7 - floor(5.95)
			// = 2.
			double maxYumoney = 0;
			for (Goods item : goodsAdapter.getData().getList()) {
				maxYumoney += item.getPrice();
			}
			double fee = maxYumoney - Math.floor(metrics.getRate() * maxYumoney);
			final PromptDialog promptDialog = new PromptDialog(this, R.style.Dialog);
			promptDialog.messageText.setText(StringCrypt.decrypt("") + new DecimalFormat(StringCrypt.decrypt("")).format(fee) + StringCrypt.decrypt(""));
			promptDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					promptDialog.dismiss();
					showLoadingDialog(null);
					// Confirming sends every listed item in one request under 602.
					RequestFactory.buildGoodsListRequest(goodsAdapter.getData().getList()).send(getSelf(), 602, StringCrypt.decrypt(""));
				}
			});
			promptDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					promptDialog.dismiss();
				}
			});
			promptDialog.show();
		} else if (reqCode == 602) {
			showToast2(StringCrypt.decrypt("") + CommonUtils.formatDecimal(data.optDouble(StringCrypt.decrypt("")))
					+ StringCrypt.decrypt(""));
			// A numeric field of the reply is passed as the second argument to updateLocation and
			// saved, and the list is then rebuilt with the current type.
			MyApplication.updateLocation(null, data.optDouble(StringCrypt.decrypt("")));
			MyApplication.saveUserData();
			showPackageFragment(selectedFilter);
		} else {
			if (reqCode == 661) {
				// 661 marks the item unused and drops its category from goodsMap.
				currentGoods.setUseState(0);
				MyApplication.currentUser.goodsMap.remove(currentGoods.getCategory());
				refreshGoodsList();
				showToast2(StringCrypt.decrypt(""));
			} else if (reqCode == 662) {
				currentGoods.setUseState(1);
				// 662 makes this item the one in use for its category: it goes into goodsMap, and
				// every other item of that category in goods is set to 0.
				MyApplication.currentUser.goodsMap.put(currentGoods.getCategory(), currentGoods);
				for (int i = 0; i < goods.size(); i++) {
					if (currentGoods.getCategory() == goods.get(i).getCategory() && currentGoods.getId() != goods.get(i).getId()) {
						goods.get(i).setUseState(0);
					}
				}
				refreshGoodsList();
				showToast2(StringCrypt.decrypt(""));
			} else if (reqCode == 663) {
				// The gift is also added to the app-wide goods list, created on first use, but
				// only when the recipient is the logged-in user.
				if (targetUser != null && MyApplication.loginUser != null && targetUser.getUserId().longValue() == MyApplication.loginUser.getUserId().longValue()) {
					if (MyApplication.goodsList == null) {
						MyApplication.goodsList = new Vector<Goods>();
					}
					MyApplication.goodsList.add(currentGoods);
				}
				showToast2(StringCrypt.decrypt(""));
				sendGoodsMessage(data.optLong(StringCrypt.decrypt("")), data.optLong(StringCrypt.decrypt("")));
				// 移除自己已送出的的礼物
				int position = -1;
				for (int i = 0; i < goodsAdapter.getData().getList().size(); i++) {
					if (goodsAdapter.getData().get(i).getId() == currentGoods.getId()) {
						position = i;
						break;
					}
				}
				if (position != -1) {
					goodsAdapter.getData().remove(position);
				}
				refreshGoodsList();
				packageFragment.refreshList();
			}
			// For every successful reply other than 444, 601 and 602, a positive photo count in
			// the reply is set on the current user and saved.
			int photos = data.optInt(StringCrypt.decrypt(""));
			if (photos > 0) {
				MyApplication.currentUser.setPhotoCount(photos);
				MyApplication.saveUserData();
			}
		}
	}
	
    protected void sendGoodsMessage(long sourceId, long targetId) {
		RichContentMessage msgImp = null;
		String message = buildGoodsJson(currentGoods, sourceId, targetId);
		String title = StringCrypt.decrypt("");
		// The message is built from the goods name, a StringCrypt title and the goods image, and
		// carries the buildGoodsJson string as its extra.
		msgImp = RichContentMessage.obtain(currentGoods.getName(), title, currentGoods.getImageUrl());
		msgImp.setExtra(message);
		// Sent only while the IM client is connected and a target user is set; otherwise nothing
		// is sent and no toast appears.
		if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) && targetUser != null) {
			// The private conversation is addressed by the target user's id as a decimal string.
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + targetUser.getUserId().longValue(), msgImp, "", "", new RongIMClient.SendMessageCallback() {
				@Override
				public void onSuccess(Integer messageId) {
					showToast2(StringCrypt.decrypt(""));
				}

				@Override
				public void onError(Integer messageId, RongIMClient.ErrorCode e) {
					showToast2(StringCrypt.decrypt(""));
				}
			}, null);
		}
    }
    
    private String buildGoodsJson(Goods goods, long sourceId, long targetId) {
		String content = "";
		JSONObject obj = new JSONObject();
		try {
			obj.put(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			obj.put(StringCrypt.decrypt(""), MyApplication.currentUser.getNickname());
			obj.put(StringCrypt.decrypt(""), sourceId);
			obj.put(StringCrypt.decrypt(""), targetId);
			obj.put(StringCrypt.decrypt(""), goods.getName());
			obj.put(StringCrypt.decrypt(""), goods.getDescription());
			obj.put(StringCrypt.decrypt(""), goods.getImageUrl());
			// A priceType of 1 puts the price in the first price field and 0 in the second; any
			// other type does the reverse, so exactly one field carries the price.
			if (goods.getPriceType() == 1) {
				obj.put(StringCrypt.decrypt(""), goods.getPrice());
				obj.put(StringCrypt.decrypt(""), 0);
			} else {
				obj.put(StringCrypt.decrypt(""), 0);
				obj.put(StringCrypt.decrypt(""), goods.getPrice());
			}
		} catch (JSONException e) {
			// On a JSONException, the fields already put are still serialized and returned.
			e.printStackTrace();
		}
		content = obj.toString();
		return content;
	}

    private void refreshGoodsList() {
    	// Filter 0 gives the adapter the full list. Any other value copies the matching-category
    	// items into a new PageList, so goods itself stays whole.
    	if (filterId == 0) {
    		goodsAdapter.setData(goods);
    	} else {
    		PageList<Goods> goodsFilter = new PageList<Goods>();
    		for (Goods goodsItem : goods.getList()) {
    			if (goodsItem.getCategory() == filterId) {
    				goodsFilter.getList().add(goodsItem);
    			}
    		}
    		goodsAdapter.setData(goodsFilter);
    	}
    }

    /**
	 * 创建popupWindow
	 */
	@SuppressWarnings("deprecation")
	private PopupWindow createPopupWindow() {
		// The popup view and window are made once; later calls only reset the list adapter and the
		// dismiss listener.
		if (popupWindow == null) {
			popupView = LayoutInflater.from(getSelf()).inflate(R.layout.yh_tradingmarket_blackmarket_pop, null, false);
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A background drawable lets the focusable popup close on an outside touch.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} 
		List<String> list = new ArrayList<String>();
		
		if(list.size() == 0){
			// buildFilterNames also stores the names in filterNames, which the dismiss listener
			// reads by selectedIndex.
			list = buildFilterNames();
			
		}
		
		ListView listView = (ListView) popupView.findViewById(R.id.yh_market_main_pop_lv);
		// The list adapter gets the handler; case 443 reads the picked row from arg1.
		listView.setAdapter(new PopListAdapter(getSelf(), handler, list));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The picked row's label becomes the title; with no pick, the default StringCrypt
				// title is restored.
				if (selectedIndex > -1) {
					titleText.setText(filterNames.get(selectedIndex));
				} else if (selectedIndex == -1) {
					titleText.setText(StringCrypt.decrypt(""));
				}
				titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
			}
		});
		return popupWindow;
	}
	
	private List<String> buildFilterNames() {
		// labelsA is copied into a new ArrayList, so filterNames is a separate list from the
		// array.
		List<String> labelValue = Arrays.asList(MyApplication.labelsA);
		filterNames = new ArrayList<String>(labelValue);
		return filterNames;

	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage( Message msg){
			// 661 and 662 store the goods and send its id with flag 1 or 0 under their own codes.
			// 663 stores the target user and sends currentGoods' id, msg.arg2 and that user's id.
			switch (msg.what) {
			case 661:
				currentGoods = (Goods) msg.obj;
				showLoadingDialog(StringCrypt.decrypt(""));
				RequestFactory.buildPageRequest(currentGoods.getId(), 1).send(getSelf(), 661,
						StringCrypt.decrypt(""));
				break;
			case 662:
				currentGoods = (Goods) msg.obj;
				showLoadingDialog(StringCrypt.decrypt(""));
				RequestFactory.buildPageRequest(currentGoods.getId(), 0).send(getSelf(), 662,
						StringCrypt.decrypt(""));
				break;
			case 663:
				showLoadingDialog(StringCrypt.decrypt(""));
				targetUser = (User) msg.obj;
				RequestFactory.buildPagedLongRequest(currentGoods.getId(), msg.arg2, targetUser.getUserId()).send(getSelf(), 663,
						StringCrypt.decrypt(""));
				break;
			case 443:
				selectedIndex = msg.arg1;
				// arg1 indexes filterIds, so it must be 0 to 4; the popup then closes and the
				// fragment is rebuilt with that type.
				selectedFilter = filterIds[selectedIndex];
				popupWindow.dismiss();
				showPackageFragment(selectedFilter);
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 333, returned OK with a true flag, reloads the list with the current type; other
		// results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 333:
				boolean result = data.getBooleanExtra(StringCrypt.decrypt(""), false);
				if (result) {
					showPackageFragment(selectedFilter);
				}
				break;
			}
		}
	}
	
	
}
