/*
 * Wires the top bar of the date-management screens. It finds the bar's views in the given root
 * view, marks one of the two tabs as selected, and handles taps. Tapping back finishes the hosting
 * activity. Tapping the right tab calls openActivity with ReplyDateListActivity and then finishes
 * the current activity, so switching to that tab swaps activities rather than content.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;

import frame.base.BaseClickHandler;

/**
 * 约会管理顶部栏（布局yh_base_top_bar）：左边标签是我发起的，右边是我报名的，角标是未读数
 */
public class DateTopBarView extends BaseClickHandler {
	/**
	 * Public so the host can pass one of the tabs to selectTab and fill badgeText directly.
	 */
	public TextView leftTab, rightTab;
	public TextView badgeText;
	private LinearLayout backLayout;
	private LinearLayout tabLayout;
	private TextView titleText;

	public DateTopBarView(Context context, View rootView) {
		super(context);
		backLayout = (LinearLayout) rootView.findViewById(R.id.top_main_left_ll);
		titleText = (TextView) rootView.findViewById(R.id.top_bar_title_tx);
		tabLayout = (LinearLayout) rootView.findViewById(R.id.top_bar_tab_ly);
		leftTab = (TextView) rootView.findViewById(R.id.top_bar_tab_other_tx);
		rightTab = (TextView) rootView.findViewById(R.id.top_bar_tab_current_tx);
		badgeText = (TextView) rootView.findViewById(R.id.top_bar_tab_badge_tx);
		backLayout.setOnClickListener(this);
		rightTab.setOnClickListener(this);
	}

	/**
	 * Passing any view other than the two tabs leaves both unselected; the title is hidden either
	 * way.
	 */
	public void selectTab(TextView tab) {
		titleText.setVisibility(View.GONE);
		tabLayout.setVisibility(View.VISIBLE);
		leftTab.setSelected(tab == leftTab);
		rightTab.setSelected(tab == rightTab);
	}

	/**
	 * The context given to the constructor must be an Activity, since it is cast here and in
	 * onClick.
	 */
	public void handleBack() {
		((Activity) context).finish();
	}

	@Override
	public void onClick(View v) {
		if (v == backLayout) {
			handleBack();
		} else if (v == rightTab) {
			openActivity(ReplyDateListActivity.class);
			((Activity) context).finish();
		}
	}
}
