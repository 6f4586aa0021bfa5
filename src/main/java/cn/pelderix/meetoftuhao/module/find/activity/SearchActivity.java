/*
 * Lets a logged-in user type a keyword and shows matching users in a NearbyUserList fragment
 * placed inside the result container. At first the search panel is shown; tapping it swaps in the
 * input bar and opens the soft keyboard. Confirming a non-empty keyword builds a new PageList and
 * adapter, replaces any earlier result fragment and hides the keyboard, while an empty keyword
 * only shows a toast.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.find.nearby.NearbyUserList;
import cn.pelderix.meetoftuhao.module.freshfeel.adapter.UserListAdapter;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class SearchActivity extends BaseActivity {
	private LinearLayout backButton;
	private LinearLayout searchButton;
	private LinearLayout confirmButton;
	private EditText keywordInput;
	private RelativeLayout resultContainer;
	private LinearLayout clearButton;
	private LinearLayout searchBar;
	private RelativeLayout searchPanel;
	private NearbyUserList resultFragment;
	private InputMethodManager inputMethodManager;
	private String keyword;
	/**
	 * The page size and starting index are handed unchanged to each new result fragment.
	 */
	private int pageSize =2;
	private int pageIndex =0;
	PageList<User> userPage =new PageList<User>();
	
	/**
	 * Both callbacks are empty, so the fragment reporting empty or non-empty results changes
	 * nothing on this screen.
	 */
	private NearbyUserList.NearbyListener resultCallback =new NearbyUserList.NearbyListener() {
		
		@Override
		public void onNotEmpty() {
			
		}
		
		@Override
		public void onEmpty() {
			
		}
	};
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.find_search_return_ll:
				finish();
				break;
			case R.id.find_search_search_ly:
				searchPanel.setVisibility(android.view.View.GONE);
				searchBar.setVisibility(View.VISIBLE);
				// Focus is enabled and requested before the soft input is toggled, so the keyboard
				// opens onto the keyword field.
				keywordInput.setFocusable(true);
				keywordInput.setFocusableInTouchMode(true);
				keywordInput.requestFocus();
				inputMethodManager = (InputMethodManager) getSystemService(StringCrypt.decrypt(""));
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case R.id.find_search_searchpage_cancel_ly:
				keywordInput.setText("");
				break;
			case R.id.find_search_searchpage_confirm_ly:
				keyword =keywordInput.getText().toString();
				// Only an exactly empty string is rejected; a keyword made of spaces is searched
				// as typed.
				if(keyword.equals("")){
					showEmptyKeywordToast();
				}else{
					resultContainer.setVisibility(View.VISIBLE);
					// Each search gets a new PageList, so results from an earlier keyword are not
					// carried into the new fragment's adapter.
					userPage=new PageList<User>();
					resultFragment =new NearbyUserList(createAdapter(userPage),pageSize,pageIndex,keyword,resultCallback);
					FragmentManager fm =getSupportFragmentManager();
					FragmentTransaction ft =fm.beginTransaction();
					// replace removes any earlier result fragment from the container, so only the
					// latest search is shown.
					ft.replace(R.id.find_search_listview_rl, resultFragment);
					ft.commit();
					try{
						InputMethodManager imm = (InputMethodManager)getSystemService(StringCrypt.decrypt(""));
						imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
					}catch(Exception e){
						// 收起键盘失败时忽略
					}
				}
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user, the screen hands off through IntentUtils and closes before any
		// layout is set.
		if(MyApplication.currentUser ==null){
			IntentUtils.startActivityOrLogin(getSelf(), SearchActivity.class);
			finish();
		}else{
			setContentView(R.layout. yh_find_search);
			onMainShown();
		}
	}
	
	/**
	 * Looks up the views and wires their click listeners. It must run after setContentView, and it
	 * is the only place these view fields are assigned.
	 */
	private void onMainShown(){
		
		searchButton =(LinearLayout) findViewById(R.id. find_search_search_ly);
		searchButton.setOnClickListener(clickListener);
		confirmButton =(LinearLayout) findViewById(R.id. find_search_searchpage_confirm_ly);
		confirmButton.setOnClickListener(clickListener);
		keywordInput =(EditText) findViewById(R.id. find_search_searchpage_et);
		searchBar =(LinearLayout) findViewById(R.id.find_search_searchpage_ly);
		searchPanel =(RelativeLayout) findViewById(R.id.find_search_rl);
		clearButton =(LinearLayout) findViewById(R.id. find_search_searchpage_cancel_ly);
		clearButton.setOnClickListener(clickListener);
		resultContainer =(RelativeLayout) findViewById(R.id. find_search_listview_rl);
		backButton =(LinearLayout) findViewById(R.id. find_search_return_ll);
		backButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Wraps the given page list in a UserListAdapter bound to this activity.
	 */
	private PageListAdapter<User> createAdapter(PageList <User> userPage2) {
		return new UserListAdapter(getSelf(), userPage2);
	}

	private void showEmptyKeywordToast() {
		Toast.makeText(SearchActivity. this, StringCrypt.decrypt(""), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
