/*
 * Pages through a list of dynamics. Each page is a new DynamicDetailFragment that gets its
 * dynamic, the shared handler and its own position.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment;

import java.util.ArrayList;

/**
 * 动态详情翻页适配器，每页一个DynamicDetailFragment
 */
public class DynamicDetailAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Dynamic> dynamics;
    private Handler handler;

    public DynamicDetailAdapter(FragmentActivity activity, ArrayList<Dynamic> dynamics, Handler handler) {
        super(activity.getSupportFragmentManager());
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.dynamics = dynamics == null ? new ArrayList<Dynamic>() : dynamics;
        this.handler = handler;
    }

    @Override
    public Fragment getItem(int position) {
        DynamicDetailFragment fragment = new DynamicDetailFragment(dynamics.get(position), handler);
        fragment.setPosition(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page whenever notifyDataSetChanged
        // runs, which is how refresh shows changed dynamics.
        return POSITION_NONE;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
