/*
 * Shows the "want to go" places, each with an image, site and area. A tap sends Handler message
 * 111 carrying the row position, and the page opens the details itself. setItems swaps the Vector
 * and redraws.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

// 想去的地方列表，点击行把位置交给页面打开主题详情
public class WantGoAdapter extends BaseAdapter {
    private Context context;
    private Vector<WantGo> items;
    private Handler handler;

    public WantGoAdapter(Context context, Vector<WantGo> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    public void setItems(Vector<WantGo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so getItem and getView, which do not check for null, are
        // never reached with it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.user_me_home_want_go_content_item, null);
        }
        // Rows are rebound on every call, without a view holder, so a recycled view always shows
        // the current item.
        WantGo wantGo = items.get(position);
        ((SimpleDraweeView) view.findViewById(R.id.user_me_home_want_go_img))
                .setImageURI(Uri.parse(CommonUtils.validatePrefix(wantGo.getImageUrl())));
        ((TextView) view.findViewById(R.id.user_me_home_want_go_site)).setText(wantGo.getSite());
        ((TextView) view.findViewById(R.id.user_me_home_want_go_area)).setText(wantGo.getArea());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position goes in arg2, with arg1 fixed at 0. A handler reading arg1 would
                // always see 0.
                handler.obtainMessage(111, 0, position).sendToTarget();
            }
        });
        return view;
    }
}
