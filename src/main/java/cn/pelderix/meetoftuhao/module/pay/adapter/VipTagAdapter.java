/*
 * Lists VIP purchase options, one row per VipTag, and reports row taps to a Handler supplied by
 * the owner. Rows are recycled through a ViewHolder stored as each view's tag. An optional cash
 * coupon, set through setCoupon, lowers every shown price by its amount, never below zero, and
 * shows a marker image. Each row's background comes from its tag's isSelected flag, so the owner
 * changes the flags and refreshes the list; the adapter keeps no selection of its own. setCoupon
 * and setTags both trigger a redraw.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.VipTag;

import java.text.DecimalFormat;
import java.util.List;

public class VipTagAdapter extends BaseAdapter {
    private Context context;
    private List<VipTag> tags;

    /**
     * Receives a message with what = 123 and the tapped position boxed as obj. Every row click
     * uses it, so it must not be null.
     */
    private Handler handler;

    /**
     * Null means no coupon; it is checked on every row bind for both the price and the marker.
     */
    private UserCashCoupon coupon;

    public VipTagAdapter(Context context, List<VipTag> data2, Handler handler) {
        this.context = context;
        this.tags = data2;
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // New rows are inflated with a null parent, so the XML root layout params are not applied.
        // Recycled rows get their holder back from getTag.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.vip_tag_item, null);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.vip_tag_item_rl);
            holder.univalentTv = (TextView) convertView.findViewById(R.id.vip_tag_item_univalent_tx);
            holder.buyBtn = (TextView) convertView.findViewById(R.id.vip_tag_item_buy_btn);
            holder.vipTypeDescTv = (TextView) convertView.findViewById(R.id.vip_tag_item_vip_type_desc);
            holder.vipDescTv = (TextView) convertView.findViewById(R.id.vip_tag_item_vip_desc);
            holder.labelOneImg = (ImageView) convertView.findViewById(R.id.vip_tag_item_label_one_img);
            holder.labelTwoImg = (ImageView) convertView.findViewById(R.id.vip_tag_item_label_two_img);
            holder.labelThreeTv = (TextView) convertView.findViewById(R.id.vip_tag_item_label_three_tv);
            holder.youhuiImg = (ImageView) convertView.findViewById(R.id.vip_tag_item_label_youhui_img);
            holder.buyTv = (TextView) convertView.findViewById(R.id.vip_tag_item_buy_tx);
            holder.vipDescImg = (ImageView)convertView.findViewById(R.id.vip_tag_item_vip_desc_img);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        VipTag tag = tags.get(position);

        holder.vipTypeDescTv.setText(tag.getTypeDesc());
        // The row at position 1 always shows a fixed decrypted text instead of its tag's
        // description.
        if(position != 1){
            holder.vipDescTv.setText(tag.getDesc());
        }else{
            holder.vipDescTv.setText(StringCrypt.decrypt(""));
        }

        holder.univalentTv.setText(tag.getUnivalent());

        // The number pattern is a decrypted string, and the same formatter is used for both the
        // discounted and the full price.
        DecimalFormat formatter = new DecimalFormat(StringCrypt.decrypt(""));
        if(coupon != null){
            // The coupon amount is subtracted and the result is clamped at 0. A price of 30 with a
            // coupon of 10 shows 20; a price of 30 with a coupon of 50 gives -20 and shows 0.
            double offprice = tag.getPrice() - coupon.getAmount();
            holder.buyBtn.setText(StringCrypt.decrypt("") + formatter.format(offprice > 0 ? offprice : 0));
        }else{
            holder.buyBtn.setText(StringCrypt.decrypt("") + formatter.format(tag.getPrice()));
        }

        // Label mode 0 hides every label view and the buy text. Any other mode shows the buy text,
        // falling back to a decrypted default when getBuyText is empty.
        if(tag.getLabelMode() == 0){
            holder.labelOneImg.setVisibility(View.GONE);
            holder.labelTwoImg.setVisibility(View.GONE);
            holder.labelThreeTv.setVisibility(View.GONE);
            holder.buyTv.setVisibility(View.GONE);
            holder.vipDescImg.setVisibility(View.GONE);
        }else{
            holder.buyTv.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(tag.getBuyText())){
                holder.buyTv.setText(tag.getBuyText());
            }else{
                holder.buyTv.setText(StringCrypt.decrypt(""));
            }
            // With label text present, every label image and text is hidden, although labelThreeTv
            // still receives the text.
            if(!TextUtils.isEmpty(tag.getLabelText())){
                holder.labelOneImg.setVisibility(View.GONE);
                holder.labelTwoImg.setVisibility(View.GONE);
                holder.labelThreeTv.setVisibility(View.GONE);
                holder.labelThreeTv.setText(tag.getLabelText());
                holder.vipDescImg.setVisibility(View.GONE);
            }else{
                // Without label text, only vipDescImg becomes visible. labelOneImg is hidden in
                // every branch, and labelTwoImg stays hidden even though its image is picked by
                // type: 1 sets both label images, 3 sets the calculate image, and any other type
                // sets the second label.
                holder.labelTwoImg.setVisibility(View.GONE);
                holder.labelThreeTv.setVisibility(View.GONE);
                holder.vipDescImg.setVisibility(View.VISIBLE);
                if(tag.getLabelType() == 1){
                    holder.labelOneImg.setVisibility(View.GONE);
                    holder.labelOneImg.setImageResource(R.drawable.vip_label_1);
                    holder.labelTwoImg.setImageResource(R.drawable.vip_label_2);
                }else if(tag.getLabelType() == 3){
                    holder.labelOneImg.setVisibility(View.GONE);
                    holder.labelTwoImg.setImageResource(R.drawable.vip_label_calculate);
                }else{
                    holder.labelOneImg.setVisibility(View.GONE);
                    holder.labelTwoImg.setImageResource(R.drawable.vip_label_2);
                }
            }
        }

        if(coupon != null){
            holder.youhuiImg.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE instead of GONE keeps the marker's space, so rows keep the same layout
            // with or without a coupon.
            holder.youhuiImg.setVisibility(View.INVISIBLE);
        }

        if(tag.isSelected() == false){//表示未点选
            holder.rootLayout.setBackgroundResource(R.drawable.member_btn_buy_nor);
        }else{
            holder.rootLayout.setBackgroundResource(R.drawable.member_btn_buy_pre);
        }

        // A new listener is attached on every bind so that a recycled view reports its current
        // position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(123,Integer.valueOf(position)).sendToTarget();
            }
        });

        return convertView;
    }


    @Override
    public int getCount() {
        // tags must not be null; a null list from the constructor or from setTags makes this call
        // throw.
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across calls to setTags.
        return position;
    }

    class ViewHolder{
        private RelativeLayout rootLayout;
        private TextView univalentTv;
        private TextView buyBtn;
        private TextView vipTypeDescTv;
        private TextView vipDescTv;
        private ImageView labelOneImg;
        private ImageView labelTwoImg;
        private TextView labelThreeTv;
        private TextView buyTv;
        private ImageView youhuiImg;
        private ImageView vipDescImg;
    }


    public UserCashCoupon getCoupon() {
        return coupon;
    }

    /**
     * Replaces the coupon and redraws every row, so prices and markers update together.
     */
    public void setCoupon(UserCashCoupon coupon) {
        this.coupon = coupon;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * on the next refresh.
     */
    public void setTags(List<VipTag> data2) {
        this.tags = data2;
        super.notifyDataSetChanged();
    }
}
