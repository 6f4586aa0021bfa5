/*
 * Shows recommended places as rows with a name and an image loaded from the place's URL. A tap on
 * a row posts a message to the supplied Handler with the row position and the RecommendPlace. The
 * adapter fills its own list by copying, so later changes to the caller's list appear only after
 * setData.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

// 发布约会的推荐地点
public class DateAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * The constructor and setData copy into this list, so the caller's list is never held.
     */
    private List<RecommendPlace> places = new ArrayList<RecommendPlace>();

    public DateAdapter(Context context, Handler handler, List<RecommendPlace> places) {
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.places.addAll(places);
    }

    public void setData(List<RecommendPlace> places) {
        this.places.clear();
        // Clearing and then copying replaces the whole content; a null list makes addAll throw a
        // NullPointerException.
        this.places.addAll(places);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but without attaching keeps the root's layout parameters.
            convertView = inflater.inflate(R.layout.yh_date_createdate_place_item, parent, false);
            holder = new ViewHolder();
            holder.placeLayout = (LinearLayout) convertView.findViewById(R.id.createdate_place_item_ll);
            holder.placeImage = (SimpleDraweeView) convertView.findViewById(R.id.createdate_place_item_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.createdate_place_item_name_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RecommendPlace place = places.get(position);
        holder.nameText.setText(place.getName());
        holder.placeImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(place.getImageUrl())));
        // The listener is bound again on every call so a recycled row reports its current position
        // and place.
        holder.placeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(111, position, 0, place).sendToTarget();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout placeLayout;
        SimpleDraweeView placeImage;
        TextView nameText;
    }

    public interface OnDateAdapterListener {
        void onKeyboardChanged(boolean show, boolean rs);
    }
}
