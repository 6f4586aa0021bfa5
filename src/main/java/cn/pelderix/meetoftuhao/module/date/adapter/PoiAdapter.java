/*
 * Binds nearby or searched map places into list rows and reports taps back through a Handler. Each
 * row shows a result's title and address. In around mode, the row whose result object is the one
 * held in MapActivity.selectedResult also shows a check mark. A tap posts message 33 (around) or
 * 34 (search) carrying the tapped result, and the receiving screen acts on it, so the adapter
 * keeps no selection state of its own.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;

import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.Vector;

// 地图页的地点列表：附近（选中打勾）与搜索结果
public class PoiAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The caller's Vector is held by reference, so the caller changes it and calls
     * notifyDataSetChanged; getCount reads its live size each time.
     */
    private Vector<SearchResultObject.SearchResultData> results;
    private Handler handler;
    private boolean around;

    public PoiAdapter(Context context, Vector<SearchResultObject.SearchResultData> results, Handler handler, boolean around) {
        this.inflater = LayoutInflater.from(context);
        this.results = results;
        this.handler = handler;
        this.around = around;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yh_date_map_poi_item, parent, false);
            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.date_map_poi_item_ll);
            holder.titleText = (TextView) convertView.findViewById(R.id.date_map_poi_item_title_tx);
            holder.addressText = (TextView) convertView.findViewById(R.id.date_map_poi_item_address_tx);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.date_map_poi_item_check_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SearchResultObject.SearchResultData data = results.get(position);
        holder.titleText.setText(data.title);
        holder.addressText.setText(data.address);
        // The match is by object identity, so a different result object with equal fields is not
        // marked. Outside around mode no row is ever checked.
        holder.checkImage.setVisibility(around && data == MapActivity.selectedResult ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, because a recycled row would otherwise keep the
        // result of the row it showed before.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(around ? 33 : 34, data).sendToTarget();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout itemLayout;
        TextView titleText;
        TextView addressText;
        ImageView checkImage;
    }
}
