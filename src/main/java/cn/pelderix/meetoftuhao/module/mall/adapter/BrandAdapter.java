package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城品牌格子：名称，点击进入它的商品列表
 */
public class BrandAdapter extends BaseAdapter {
    private Activity activity;
    private List<Brand> brands;

    public BrandAdapter(Activity activity, List<Brand> brands) {
        this.activity = activity;
        this.brands = brands;
    }

    @Override
    public int getCount() {
        return brands == null ? 0 : brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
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
        final Brand item = brands.get(position);
        ((TextView) convertView.findViewById(R.id.mall_grid_item_tx)).setText(item.getValue());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.jumpMall = new JumpMall(2, item.getValue(), Long.parseLong(item.getKey()));
                activity.startActivity(new Intent(activity, MallDetailActivity.class));
            }
        });
        return convertView;
    }
}
