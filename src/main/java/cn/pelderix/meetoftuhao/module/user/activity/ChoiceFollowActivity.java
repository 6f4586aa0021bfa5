/*
 * Lets the signed-in user pick one followed user and returns that choice to the caller. A
 * GoodsUserFragment added to the layout lists the users through a FollowSelectAdapter, which posts
 * message 111 on a tap. When the intent carries a Goods, a prompt shows its count and type label.
 * A user whose photo count is above that count is refused with a toast. Otherwise the adapter's
 * selectedUserId goes back as an OK result.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.user.adapter.FollowSelectAdapter;
import cn.pelderix.meetoftuhao.module.user.lists.GoodsUserFragment;
import cn.pelderix.meetoftuhao.utils.IntentUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.d.request.JsonResponse;

import org.json.JSONObject;

public class ChoiceFollowActivity extends BaseActivity{
	private FollowSelectAdapter followAdapter;
	private PageList<User> userList;
	private GoodsUserFragment followFragment;
	private User selectedUser;
	private String title;
	private Goods goods;

	private LinearLayout promptLayout;
	private TextView promptText;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 111:
					selectedUser = (User)msg.obj;
					// Example: with a goods count of 3, a user with 5 photos gets the toast and
					// the screen stays open; a user with 3 photos or a null count is returned.
					if(goods != null && selectedUser.getPhotoCount() != null
							&& selectedUser.getPhotoCount() > goods.getCount()){
						showToast2(StringCrypt.decrypt(""));
					}else{
						Intent intent = new Intent();
						// The result value comes from the adapter's selectedUserId, not from the
						// User in the message.
						intent.putExtra(StringCrypt.decrypt(""), followAdapter.selectedUserId);
						setResult(RESULT_OK, intent);
						finish();
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.getCurrentUserId() == null){
			IntentUtils.startActivityOrLogin(getSelf(), ChoiceFollowActivity.class);
			finish();
		}else {
			setContentView(R.layout.yh_user_myfollows);

			title = getIntent().getStringExtra(StringCrypt.decrypt(""));
			goods = (Goods)getIntent().getSerializableExtra(StringCrypt.decrypt(""));
			// Runs before the title fallback and fragment setup and reads goods, so goods must be
			// taken from the intent first.
			onMainShown();

			// A missing or empty title falls back to a decrypted default string.
			if(TextUtils.isEmpty(title)){
				title = StringCrypt.decrypt("");
			}

			TitleBar titleBar = new TitleBar(getSelf(), findViewById(R.id.yh_top));
			titleBar.setup(R.drawable.x_yh_top_back,
					title);
			titleBar.leftView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ChoiceFollowActivity.this.finish();
				}
			});

			// Starts empty; the fragment is given the adapter, the current user id and goods, and
			// fills the list itself.
			userList = new PageList<User>();
			followAdapter = new FollowSelectAdapter(getSelf(), userList, handler);
			followFragment = new GoodsUserFragment(
					followAdapter, MyApplication.getCurrentUserId(),goods);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.choice_myfollows_rl, followFragment);
			ft.commit();
		}
	}


	private void onMainShown(){
		promptLayout = (LinearLayout)findViewById(R.id.choice_promt_ll);
		promptText = (TextView)findViewById(R.id.choice_promt_tx);
		if(goods != null){
			String labe = getTypeLabel();
			int count = goods.getCount();
			promptText.setText(StringCrypt.decrypt("") + count + StringCrypt.decrypt("") +labe+ StringCrypt.decrypt(""));
			promptLayout.setVisibility(View.VISIBLE);
		}else{
			promptLayout.setVisibility(View.GONE);
		}
	}

	private String getTypeLabel(){
		String labe = "";
		// Types other than 0 and 1 give an empty label, so the prompt prints nothing in that spot.
		switch (goods.getType()){
			case  0:
				labe = StringCrypt.decrypt("");
				break;
			case  1:
				labe = StringCrypt.decrypt("");
				break;
		}
		return  labe;
	}

	@Override
	public void onResponse(JsonResponse response, int requestId) {
		JSONObject jsonResult = response.getJson();
		int status = jsonResult.optInt(StringCrypt.decrypt(""));
		if (status != 0) {
			showToast2("" + jsonResult.optString(StringCrypt.decrypt("")));
		}

		// When request 662 succeeds, the screen shows a toast and closes with an OK result that
		// has no extras.
		if(status == 0 && requestId == 662){
			showToast2(StringCrypt.decrypt(""));
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
