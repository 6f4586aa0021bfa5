/*
 * Lists topics with an icon and a name, and reports a tap by posting message 100, with the tapped
 * Topic as obj, to the handler it was given. The screen owning that handler decides what the tap
 * does. setTopics swaps the list and redraws the rows.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表适配器，点击话题通过handler(100)交给界面
 */
public class TopicAdapter extends BaseAdapter {

    private Context context;
    private List<Topic> topics;
    private Handler handler;

    public TopicAdapter(Context context, List<Topic> topics, Handler handler) {
        this.context = context;
        // A null list becomes an empty one here and in setTopics, so getCount returns 0 rather
        // than failing.
        this.topics = topics == null ? new ArrayList<Topic>() : topics;
        this.handler = handler;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics == null ? new ArrayList<Topic>() : topics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_topics_list_item, parent, false);
        }
        SimpleDraweeView iconImage = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_topics_list_item_img);
        TextView nameText = (TextView) convertView.findViewById(R.id.dynamic_topics_list_item_tx);
        // A new listener is set on every bind and captures this topic, so a recycled row always
        // reports the topic it shows now.
        final Topic topic = topics.get(position);
        iconImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(topic.getIcon())));
        nameText.setText(topic.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This obtainMessage form sets only what and obj; arg1 and arg2 stay 0.
                handler.obtainMessage(100, topic).sendToTarget();
            }
        });
        return convertView;
    }
}
