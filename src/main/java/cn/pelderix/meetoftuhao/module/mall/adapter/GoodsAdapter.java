/*
 * Lays out a paged goods list with two cards per list row, so row n shows items 2n and 2n+1 and
 * the row count is half the item count, rounded up. getView reuses a ViewHolder and sizes both
 * cards to a square. It fills in the name, any nonzero prices, a sex badge and a label badge.
 * Tapping a card's image or bottom strip posts message 111, carrying that Goods, to the handler
 * supplied by the caller. formatPrice shortens values of 10000 and above, and the selection
 * helpers clear the selected flag on every loaded goods.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;

import java.text.DecimalFormat;

@TargetApi(Build.VERSION_CODES.FROYO)
public class GoodsAdapter extends PageListAdapter<Goods> {

    private Context context;

    /**
     * Receives what = 111 with the tapped Goods as obj; the adapter only posts to it and never
     * reads it.
     */
    private Handler handler;

    /**
     * Side length in pixels of each square card: half the screen width minus 24 dp. Example: a
     * width of 1080 at density 3 gives 540 − 72 = 468.
     */
    private int itemSize;

    public GoodsAdapter(Context context, PageList<Goods> pages, Handler handler) {
        super(context, pages);
        this.context = context;
        this.handler = handler;
        ScreenInfo device = MyApplication.deviceInfo;
        // Despite the name, this value is already in pixels.
        int dp = device.dpToPx(24);
        itemSize = device.width / 2 - dp;
        Logger.log("", StringCrypt.decrypt("") + itemSize);
    }

    @Override
    public int getCount() {
        // Rounds up so an odd last item still gets a row. Example: 5 goods give 3 rows, 4 give 2
        // and 0 give 0.
        return (pages.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index, not a Goods; code that needs the goods for a row uses items 2 ×
        // position and 2 × position + 1.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches every view of one two-card row so recycled rows skip the findViewById lookups.
     */
    class ViewHolder{
        LinearLayout leftBottomLayout,leftLayout,leftCoinLayout,leftFcoinLayout,rightLayout,rightBottomLayout,rightCoinLayout,rightFcoinLayout;
        RelativeLayout leftRelative,rightRelative;
        ImageView leftHornImage,leftTagImage,rightHornImage,rightTagImage;
        TextView leftCoinText,leftFcoinText,rightCoinText,rightFcoinText;
        SimpleDraweeView leftImage,rightImage;
        TextView leftNameText,rightNameText;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // With a null parent, the layout_ attributes on the item's root are ignored and the
            // list supplies default row params.
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_detail_item,null);
            holder.leftBottomLayout = ((LinearLayout) convertView.findViewById(R.id.detail_item_left_bottom_ll));
            holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_ly);
            holder.leftRelative = (RelativeLayout) convertView.findViewById(R.id.detail_item_left_rl);
            holder.leftHornImage = (ImageView) convertView.findViewById(R.id.detail_item_left_horn_img);
            holder.leftImage = (SimpleDraweeView) convertView.findViewById(R.id.detail_item_left_img);
            holder.leftTagImage = (ImageView) convertView.findViewById(R.id.detail_item_left_tag_img);
            holder.leftNameText = (TextView) convertView.findViewById(R.id.detail_item_left_name_text);
            holder.leftFcoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_fcoin_ly);
            holder.leftFcoinText = (TextView) convertView.findViewById(R.id.detail_item_left_fcoin_tx);
            holder.leftCoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_coin_ly);
            holder.leftCoinText = (TextView) convertView.findViewById(R.id.detail_item_left_coin_tx);
            holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_ly);
            holder.rightBottomLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_bottom_ll);
            holder.rightRelative = (RelativeLayout) convertView.findViewById(R.id.detail_item_right_rl);
            holder.rightHornImage = (ImageView) convertView.findViewById(R.id.detail_item_right_horn_img);
            holder.rightImage = (SimpleDraweeView) convertView.findViewById(R.id.detail_item_right_img);
            holder.rightTagImage = (ImageView) convertView.findViewById(R.id.detail_item_right_tag_img);
            holder.rightNameText = (TextView) convertView.findViewById(R.id.detail_item_right_name_text);
            holder.rightFcoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_fcoin_ly);
            holder.rightFcoinText = (TextView) convertView.findViewById(R.id.detail_item_right_fcoin_tx);
            holder.rightCoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_coin_ly);
            holder.rightCoinText = (TextView) convertView.findViewById(R.id.detail_item_right_coin_tx);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The left item always exists, because getCount rounds up and 2 × position is below the
        // size for every valid row.
        final Goods goods = getItemAt(position*2);
        // New square params are applied on every bind, to both cards, even when the right card is
        // hidden below.
        holder.leftRelative.setLayoutParams(new LinearLayout.LayoutParams(itemSize,itemSize));
        holder.rightRelative.setLayoutParams(new LinearLayout.LayoutParams(itemSize,itemSize));

        // Concatenating with an empty string makes a null name show as the text null instead of
        // throwing.
        holder.leftNameText.setText(goods.getName()+"");
        // Both price rows are hidden first and shown again only for nonzero prices, so a recycled
        // row never keeps the previous goods' prices.
        holder.leftCoinLayout.setVisibility(View.GONE);
        holder.leftFcoinLayout.setVisibility(View.GONE);
        holder.leftImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(goods.getImageUrl())));

        // A new listener on each bind replaces the old one, so a recycled row always reports the
        // goods it currently shows.
        holder.leftBottomLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                handler.obtainMessage(111,goods).sendToTarget();
            }
        });
        holder.leftImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                handler.obtainMessage(111,goods).sendToTarget();
            }
        });

        if (goods.getCoinPrice() != 0) {
            holder.leftCoinLayout.setVisibility(View.VISIBLE);
            holder.leftCoinText.setText(formatPrice(goods.getCoinPrice()) + StringCrypt.decrypt(""));
        }
        if (goods.getFcoinPrice() != 0) {
            holder.leftFcoinLayout.setVisibility(View.VISIBLE);
            holder.leftFcoinText.setText(formatPrice(goods.getFcoinPrice()) + StringCrypt.decrypt(""));
        }
        // When both sex flags are set, the badge is hidden; when only one is set, the badge shows
        // that sex's icon.
        if(goods.getMan()!=0 && goods.getWoman()!=0){
            holder.leftHornImage.setVisibility(View.GONE);
        }else if(goods.getMan()!=0){
            holder.leftHornImage.setVisibility(View.VISIBLE);
            holder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_man);
        }else if(goods.getWoman()!=0){
            holder.leftHornImage.setVisibility(View.VISIBLE);
            holder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
        }

        // 标签
        if (goods.getLabel() != null) {
            holder.leftTagImage.setVisibility(View.VISIBLE);
            Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
            switch (goods.getLabel()) {
                case 0:// 上架
                    Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_shelves);
                    break;
                case 1:// 下架
                    Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                    holder.leftTagImage.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_detonation);
                    break;
                case 3:
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_hot);
                    break;
                case 4:
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_limit);
                    break;
                case 5:
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_new);
                    break;
                case 6:
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_promotion);
                    break;
                case 7:
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_out);
                    break;
                default:
                    holder.leftTagImage.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.leftTagImage.setVisibility(View.GONE);
        }

        // Example: with 5 goods, row 2 gives rightIndex 5, which is not below 5, so the last row
        // shows only its left card.
        final int rightIndex = position * 2 + 1;
        if (rightIndex >= pages.size()) {
            holder.rightLayout.setVisibility(View.GONE);
        } else {
            // Visibility is restored explicitly because a recycled row may have hidden this card
            // for a shorter last row.
            holder.rightLayout.setVisibility(View.VISIBLE);
            final Goods nextGoods = pages.get(rightIndex);
            // Uses the same label mapping as the left card, so both sides show identical icons for
            // identical values.
            if (nextGoods.getLabel() != null) {// 标签
                holder.rightTagImage.setVisibility(View.VISIBLE);
                switch (nextGoods.getLabel()) {
                    case 0:
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_shelves);
                        break;
                    case 1:
                        holder.rightTagImage.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_detonation);
                        break;
                    case 3:
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_hot);
                        break;
                    case 4:
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_limit);
                        break;
                    case 5:
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_new);
                        break;
                    case 6:
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_promotion);
                        break;
                    case 7:
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_out);
                        break;
                    default:
                        holder.rightTagImage.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.rightTagImage.setVisibility(View.GONE);
            }
            holder.rightNameText.setText(nextGoods.getName()+"");
            // The right price rows are reset to hidden and then shown, on the same rule as the
            // left card.
            holder.rightCoinLayout.setVisibility(View.GONE);
            holder.rightFcoinLayout.setVisibility(View.GONE);

            if (nextGoods.getCoinPrice() != 0) {
                holder.rightCoinLayout.setVisibility(View.VISIBLE);
                holder.rightCoinText.setText(formatPrice(nextGoods.getCoinPrice()) + StringCrypt.decrypt(""));
            }
            if (nextGoods.getFcoinPrice() != 0) {
                holder.rightFcoinLayout.setVisibility(View.VISIBLE);
                holder.rightFcoinText.setText(formatPrice(nextGoods.getFcoinPrice()) + StringCrypt.decrypt(""));
            }

            if(nextGoods.getMan() != 0 && nextGoods.getWoman() != 0){
                holder.rightHornImage.setVisibility(View.GONE);
            }else if(nextGoods.getMan() != 0){
                holder.rightHornImage.setVisibility(View.VISIBLE);
                holder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_man);
            }else if(nextGoods.getWoman() !=0 ){
                holder.rightHornImage.setVisibility(View.VISIBLE);
                holder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
            }

            // nextGoods is captured per bind, so taps on the right card post the goods at
            // rightIndex.
            holder.rightBottomLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    handler.obtainMessage(111,nextGoods).sendToTarget();
                }
            });
            holder.rightImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    handler.obtainMessage(111,nextGoods).sendToTarget();
                }
            });
            holder.rightImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(nextGoods.getImageUrl())));
        }
        return convertView;
    }

    // 重置所有选择
    public void clearSelection() {
        // Only changes the flags on loaded goods; the list does not redraw until
        // notifyDataSetChanged runs, as resetSelection does.
        for (Goods goods : pages.getList()) {
            goods.selected = false;
        }
    }

    // 重置所有选择
    public void resetSelection() {
        // Clears the flags first so the redraw that follows sees every goods unselected.
        clearSelection();
        notifyDataSetChanged();
    }

    // 计算商品价值
    public String formatPrice(double price) {
        DecimalFormat df = new DecimalFormat(StringCrypt.decrypt(""));
        DecimalFormat df_integer = new DecimalFormat(StringCrypt.decrypt(""));
        // Values of 10000 and above are divided by 10000 and concatenated as a plain double.
        // Example: 25000 becomes 2.5 and 12345 becomes 1.2345, without rounding. Smaller values go
        // through df instead.
        if (price >= 10000.0) {
            return price / 10000.0 + StringCrypt.decrypt("");
        } else {
            return df.format(price);
        }
    }

    @Override
    public String getCacheKey() {
        // The cache key comes from the current page list, so it follows whatever pages the adapter
        // holds.
        return getPages().cacheKey;
    }

    @Override
    public String getEmptyHint() {
        return StringCrypt.decrypt("");
    }

    @Override
    public String describeGoods(Goods goods) {
        // Describes a goods by its id alone, converted to a string.
        return goods.getId() + "";
    }
}
