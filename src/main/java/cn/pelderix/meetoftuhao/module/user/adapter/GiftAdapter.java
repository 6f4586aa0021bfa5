/*
 * Binds paged Goods rows with an image, name, formatted price and a wear toggle. The toggle's
 * selected look and the message it sends both come from getUseState(). The Handler decides what
 * happens next, and the list is updated through setData, which replaces the PageList and redraws.
 * Items are keyed by goods id and cached under the PageList's pageKey.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

// 礼物 / 背包物品列表：显示物品，点击佩戴按钮佩戴(662)或卸下(661)
public class GiftAdapter extends PageListAdapter<Goods> {
    private Handler handler;

    public GiftAdapter(Context context, PageList<Goods> pages, Handler handler) {
        super(context, pages);
        this.handler = handler;
    }

    /**
     * getPageList and getData both return the same PageList from the base class. The two names are
     * interchangeable.
     */
    public PageList<Goods> getPageList() {
        return getPages();
    }

    public PageList<Goods> getData() {
        return getPages();
    }

    /**
     * Replaces the pages and notifies at once, so rows are rebuilt from the new list on the next
     * layout.
     */
    public void setData(PageList<Goods> pages) {
        setPages(pages);
        notifyDataSetChanged();
    }

    @Override
    public String keyOf(Goods item) {
        return item.getId() + "";
    }

    @Override
    public String getEmptyHint() {
        return "1";
    }

    @Override
    public String getCacheKey() {
        return getPages().pageKey;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yh_user_gift_item, null);
        }
        final Goods goods = getItemAt(position);
        ((SimpleDraweeView) view.findViewById(R.id.user_gift_item_img))
                .setImageURI(Uri.parse(CommonUtils.validatePrefix(goods.getImageUrl())));
        ((TextView) view.findViewById(R.id.user_gift_item_name_tx)).setText(goods.getName());
        ((TextView) view.findViewById(R.id.user_gift_item_price_tx)).setText(CommonUtils.formatDecimal(goods.getPrice()));
        TextView wearText = (TextView) view.findViewById(R.id.user_gift_item_wear_tx);
        // Only a use state of exactly 1 counts as worn. Every other value, including 0, shows as
        // not worn.
        wearText.setSelected(goods.getUseState() == 1);
        wearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read again at tap time from the same Goods object. If it has
                // changed since binding, the message follows the current value: 1 sends 661,
                // anything else sends 662.
                handler.obtainMessage(goods.getUseState() == 1 ? 661 : 662, goods).sendToTarget();
            }
        });
        return view;
    }
}
