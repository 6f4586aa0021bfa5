/*
 * Lists the users who praised one dynamic by hosting a PraiseListFragment. The fragment is fed
 * through a PraiseGridAdapter over a paged user list that starts empty. The dynamic id comes from
 * an intent extra, with -111 marking a missing value.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PraiseGridAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.detail.PraiseListFragment;

import frame.base.bean.PageList;
import frame.base.PageListAdapter;

public class DynamicPraiseActivity extends BaseActivity {
	long dynamicId;
	PageList<User> users = new PageList<User>();
	private PraiseListFragment praiseFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_praise_main);
		LinearLayout returnLayout = (LinearLayout) findViewById(R.id.dynamic_praise_top_return_ll);
		returnLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// -111 is the value returned when the extra is absent.
		dynamicId = getIntent().getLongExtra(StringCrypt.decrypt(""), -111);
		// When the id is missing, the activity is asked to close.
		if (dynamicId == -111) {
			finish();
		}
		// The fragment receives the adapter, already bound to users, and the dynamic id to load
		// praises for.
		praiseFragment = new PraiseListFragment(createAdapter(users), dynamicId);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.dynamic_praise_listview_rl, praiseFragment);
		transaction.commit();
	}

	/**
	 * Returns the grid adapter typed as PageListAdapter, so the fragment sees only the paged
	 * adapter type.
	 */
	private PageListAdapter<User> createAdapter(PageList<User> data) {
		return new PraiseGridAdapter(getSelf(), data);
	}
}
