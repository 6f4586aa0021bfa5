/*
 * Grid adapter for mall categories. Each cell shows a category's icon and name. A tap records the
 * category in the shared MyApplication.jumpMall with type 1, then opens MallDetailActivity without
 * intent extras, so the choice travels only through that static field.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城分类格子：图标和名称，点击进入该分类的商品列表
 */
public class CategoryAdapter extends BaseAdapter {
    private Activity activity;
    private List<MallActivity.Category> categories;

    public CategoryAdapter(Activity activity, List<MallActivity.Category> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are. Icon, name and listener are all reset below, so
        // no state from an earlier position survives.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.yh_mall_grid_item, parent, false);
        }
        final MallActivity.Category category = categories.get(position);
        ((ImageView) convertView.findViewById(R.id.mall_grid_item_img)).setImageResource(category.iconRes);
        ((TextView) convertView.findViewById(R.id.mall_grid_item_tx)).setText(category.name);
        // A new listener is set on every bind, so the captured category always matches the current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.jumpMall = new JumpMall(1, category.name, category.id);
                activity.startActivity(new android.content.Intent(activity, MallDetailActivity.class));
            }
        });
        return convertView;
    }
}
