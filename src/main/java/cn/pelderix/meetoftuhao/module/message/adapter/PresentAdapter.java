/*
 * Binds presents to item views and keeps the selected state in each Present rather than in the
 * adapter. selectPosition marks only the chosen index as selected and clears the rest without
 * refreshing the list. The new state therefore appears only after the next notifyDataSetChanged or
 * rebind. getView copies each flag onto its row view.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PresentAdapter extends BaseAdapter {
    private Context context;
    private List<Present> presents;
    private Handler handler;

    public PresentAdapter(Context context, Handler handler, List<Present> presents) {
        this.context = context;
        this.handler = handler;
        this.presents = presents;

    }

    @Override
    public Object getItem(int i) {
        return getPresent(i);
    }

    @Override
    public int getCount() {
        return presents.size();
    }

    public Present getPresent(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return presents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PresentViewHolder holder = null;
        if (view == null) {
            holder = new PresentViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_conversation_present_item, null);
            holder.image = (SimpleDraweeView) view.findViewById(R.id.jm_conversation_present_item_img);
            holder.nameText = (TextView) view.findViewById(R.id.jm_conversation_present_item_name_tv);
            holder.coinText = (TextView) view.findViewById(R.id.jm_conversation_present_item_coin_tv);
            view.setTag(holder);
        } else {
            holder = (PresentViewHolder) view.getTag();
        }

        Present present = getPresent(position);
        //加载图片
        holder.image.setImageURI(Uri.parse(CommonUtils.validatePrefix(present.getImage())));
        holder.nameText.setText(present.getName());
        // The price is cast to double for formatDecimal, then a decrypted suffix is appended.
        String price = CommonUtils.formatDecimal((double) present.getPrice()) + StringCrypt.decrypt("");
        holder.coinText.setText(price);
        // Selection is set on the whole row view, so selector states in the row layout follow it.
        view.setSelected(present.isSelected());
        return view;
    }


    class PresentViewHolder {
        SimpleDraweeView image;
        TextView nameText;
        TextView coinText;
    }


    /**
     * An index outside the list, such as -1, leaves every present unselected.
     */
    public void selectPosition(int selectedIndex) {
        for (int i = 0; i < presents.size(); i++) {
            if (selectedIndex == i) {
                getPresent(i).setSelected(true);
            } else {
                getPresent(i).setSelected(false);
            }
        }
    }
}
