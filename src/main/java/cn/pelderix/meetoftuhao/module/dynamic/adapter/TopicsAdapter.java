/*
 * Shows a paged list of topics as full-width banner images, whose height keeps a 176:718 ratio to
 * the screen width less 16dp. Only the first row gets a top margin. Tapping a row posts Handler
 * message 666 with the row's position and its Topics object. Items are keyed by topic id, and the
 * cache key comes from the page list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;

import com.facebook.drawee.view.SimpleDraweeView;

public class TopicsAdapter extends PageListAdapter<Topics> {

    /**
     * The inflation context is kept in its own field, separate from the base class's context.
     */
    private Context context6;
    private PageList<Topics> topicsList;

    private int imageHeight;
    private int margin;
    private Handler handler;

    public TopicsAdapter(Context context, PageList<Topics> topicsList, Handler handler, String cacheKey) {
        super(context, topicsList, cacheKey);
        context6 = context;
        this.topicsList = topicsList;
        this.handler = handler;
        int width = dipToPx(context, 16);
        // Requires an Activity context, because the cast fails for any other Context. Multiplying
        // before dividing keeps precision. For example, a width of 1080 less 48 px gives 1032 *
        // 176 / 718 = 252 px.
        imageHeight = (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - width) * 176 / 718;
        margin = dipToPx(context, 8);
    }

    @Override
    public int getCount() {
        return topicsList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 通过ViewHolder显示数据
        TopicViewHolder holder;
        final Topics topics = topicsList.get(position);
        if (convertView == null) {
            holder = new TopicViewHolder();

            // 得到各个控件的对象
            convertView = LayoutInflater.from(context6).inflate(R.layout.yh_topics_item, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.dynamic_topics_ll);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_topics_img);

            convertView.setTag(holder); // 绑定ViewHolder对象
        } else {
            holder = (TopicViewHolder) convertView.getTag(); // 取出ViewHolder对象
        }

        // -----------------实时更新--------------------
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
        // Resets the margin to 0 on other rows, because a recycled view may still carry the margin
        // it had as row 0.
        if (position == 0) {
            params.topMargin = margin;
        } else {
            params.topMargin = 0;
        }

        // The height is set on every bind, covering views inflated before any earlier layout pass.
        holder.image.getLayoutParams().height = imageHeight;

        holder.image.setImageURI(Uri.parse(CommonUtils.validatePrefix(topics.getImageUrl())));

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // arg1 is always 0, arg2 is the row position, and obj is the tapped topic.
                handler.obtainMessage(666, 0, position, topics).sendToTarget();
            }
        });
        return convertView;
    }


    @Override
    public String getItemKey(Topics topics) {
        // Keys each topic by the decimal string of its id.
        return "" + topics.getId();
    }

    @Override
    public String getCacheKey() {
        Logger.log(StringCrypt.decrypt(""), getPages().key);
        // Concatenating with "" turns a null page key into the string "null" instead of returning
        // null.
        return "" + getPages().key;
    }

    @Override
    public String getEmptyHint() {
        return StringCrypt.decrypt("");
    }

    private class TopicViewHolder {
        // 布局文件中控件的对象
        private SimpleDraweeView image;
        private LinearLayout container;
    }

    /**
     * Converts dp to pixels with the screen density, adding 0.5 before truncating so the result
     * rounds half up. For example, 7dp at density 1.5 gives 10.5 + 0.5, which is 11.
     */
    public int dipToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dipValue * scale) + 0.5f);
    }
}
