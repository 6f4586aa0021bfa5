/*
 * Supplies one detail fragment per Dynamic to a ViewPager, and after a data change tells the pager
 * whether each live fragment still matches its slot. getItem tags every fragment with its index
 * and an id string, and getItemPosition rebuilds that string from the current list to decide
 * whether to keep the page or drop it. The list is the same object passed in, so later changes to
 * it are seen once the pager is told to refresh.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment2;
import frame.cache.Logger;

import java.util.ArrayList;

public class DynamicPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentActivity activity;

    private ArrayList<Dynamic> dynamics;

    public DynamicPagerAdapter(FragmentActivity activity, ArrayList<Dynamic> dynamics) {
        super(activity.getSupportFragmentManager());
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (dynamics == null) {
            dynamics = new ArrayList<Dynamic>();
        }
        this.activity = activity;
        this.dynamics = dynamics;
    }

    @Override
    public Fragment getItem(int position) {
        DynamicDetailFragment2 fragment = new DynamicDetailFragment2(dynamics.get(position));
        fragment.setPosition(position);
        // A positive related id wins over the dynamic id. For example, related id 42 gives "42",
        // while a related id of null or 0 with dynamic id 7 gives "7". getItemPosition must apply
        // the same rule, or pages would be rebuilt needlessly.
        if (dynamics.get(position).getRelatedId() != null && dynamics.get(position).getRelatedId() > 0) {
            fragment.setResultData("" + dynamics.get(position).getRelatedId());
        } else {
            fragment.setResultData("" + dynamics.get(position).getDynamicId());
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        DynamicDetailFragment2 f = (DynamicDetailFragment2) object;
        int position = f.getPosition();
        int code;
        // The list shrank below this fragment's stored index, so the page is dropped.
        if (position > dynamics.size() - 1) {
            code = POSITION_NONE;
        } else {
            Dynamic dynamic = dynamics.get(position);
            // This tries the related id first. If that id is absent or does not match, it falls
            // back to comparing the dynamic id, and any mismatch makes the pager recreate the
            // page.
            if (dynamic.getRelatedId() != null && dynamic.getRelatedId() > 0
                    && (dynamic.getRelatedId() + "").equals(f.getResultData())) {
                code = POSITION_UNCHANGED;
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            } else if (("" + dynamic.getDynamicId()).equals(f.getResultData())) {
                code = POSITION_UNCHANGED;
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            } else {
                code = POSITION_NONE;
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            }
        }
        return code;
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

}
