/*
 * Binds a list of gift goods to item views, each one third of the screen wide, and highlights one
 * selected position. Tapping an item moves the highlight through setSelectedPosition. It also
 * sends a message with what 12 and that Goods as obj to the handler given at construction.
 * setGifts replaces the list and redraws.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {
    private List<Goods> gifts;
    private Handler handler;
    /**
     * Starts at 0, so the first gift is highlighted before any tap. setGifts does not reset it, so
     * if the new list is shorter than this index, no item is highlighted.
     */
    private int selectedPosition = 0;
    private int itemWidth;

    public GiftAdapter(Context context, Handler handler, ArrayList<Goods> gifts) {
        this.gifts = gifts;
        this.handler = handler;
        // Integer division: a 1080-pixel screen gives 360, and 1081 also gives 360.
        itemWidth = MyApplication.deviceInfo.screenWidth/3;
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt("") + itemWidth);
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return gifts.get(position).getId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        GiftViewHolder holder = null;
        if (view == null) {
            holder = new GiftViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_conversation_gifts_item, null);
            holder.container = (RelativeLayout) view.findViewById(R.id.conversation_gifts_item_rl);
            // The container's width is forced to itemWidth and its height to match its parent.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.container.setLayoutParams(layoutParams);
            holder.image = (SimpleDraweeView) view.findViewById(R.id.jm_conversation_gifts_item_img);
            holder.nameText = (TextView) view.findViewById(R.id.jm_conversation_gifts_item_commodity_name_tx);
            holder.coinText = (TextView) view.findViewById(R.id.jm_conversation_gifts_item_coin_num_tx);
            view.setTag(holder);
        } else {
            holder = (GiftViewHolder) view.getTag();
        }

        final Goods goods = gifts.get(position);
        double price = 0;
        String postfix = "";
        // A nonzero price is shown with one suffix, otherwise the secondary price with another.
        // For example, price 0 and secondary price 5 give the formatted 5 plus the second suffix.
        if (goods.getPrice() != 0) {
            price = goods.getPrice();
            postfix = StringCrypt.decrypt("");
        } else {
            price = goods.getSecondaryPrice();
            postfix = StringCrypt.decrypt("");
        }
        holder.nameText.setText(goods.getName());
        holder.coinText.setText(CommonUtils.formatDecimal(price) + postfix);

        if (selectedPosition == position) {
            holder.container.setBackgroundResource(R.drawable.gift_select_box);
        } else {
            // Resource 0 clears the background; recycled views need this so an old highlight does
            // not remain.
            holder.container.setBackgroundResource(0);
        }

        //加载图片
        holder.image.setImageURI(Uri.parse(CommonUtils.validatePrefix(goods.getImage())));
        // The listener is set on every bind because it captures this bind's position and goods.
        // Without that, a recycled view would report the item it showed before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                handler.obtainMessage(12, goods).sendToTarget();
            }
        });
        return view;
    }

    private void setSelectedPosition(int position) {
        // Tapping the item that is already selected skips the redraw.
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void setGifts(ArrayList<Goods> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    static class GiftViewHolder {
        SimpleDraweeView image;
        TextView nameText;
        TextView coinText;
        RelativeLayout container;
    }
}
