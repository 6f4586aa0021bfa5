/*
 * Grid adapter for named mall items, used for special topics and, through BrandAdapter, for
 * brands. Each cell shows the item's value. A tap stores a JumpMall in MyApplication.jumpMall,
 * built from the jump type, the value and the key parsed as a long, and then opens
 * MallDetailActivity.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.ProfileItem;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城专题格子：名称，点击进入它的商品列表（品牌格子同样）
 */
public class SpecialAdapter extends BaseAdapter {
    private Activity activity;
    private List<? extends ProfileItem> specials;
    /**
     * Kind of jump written into JumpMall: 3 from the public constructor, 2 from BrandAdapter.
     */
    private int jumpType;

    public SpecialAdapter(Activity activity, List<ProfileItem> specials) {
        this(activity, specials, 3);
    }

    protected SpecialAdapter(Activity activity, List<? extends ProfileItem> specials, int jumpType) {
        this.activity = activity;
        this.specials = specials;
        this.jumpType = jumpType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return specials == null ? 0 : specials.size();
    }

    @Override
    public Object getItem(int position) {
        return specials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.yh_mall_grid_item, parent, false);
        }
        final ProfileItem item = specials.get(position);
        ((TextView) convertView.findViewById(R.id.mall_grid_item_tx)).setText(item.getValue());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key must be a decimal long string such as "42". Any other text makes
                // Long.parseLong throw on tap, before the activity starts.
                MyApplication.jumpMall = new JumpMall(jumpType, item.getValue(), Long.parseLong(item.getKey()));
                activity.startActivity(new Intent(activity, MallDetailActivity.class));
            }
        });
        return convertView;
    }
}
