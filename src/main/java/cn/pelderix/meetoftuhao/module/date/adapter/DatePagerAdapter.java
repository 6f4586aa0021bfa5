/*
 * Feeds a ViewPager one page for each fragment in the given list, in list order.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 约会列表页的分页适配器
 */
public class DatePagerAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments;

	public DatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
	 * replaced list entry shows up.
	 */
	@Override
	public int getItemPosition(Object object) {
		// 页面被替换后重新创建
		return POSITION_NONE;
	}
}
