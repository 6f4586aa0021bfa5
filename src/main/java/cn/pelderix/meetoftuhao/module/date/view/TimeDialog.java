/*
 * Bottom-anchored list of four fixed time choices built in initViews. TimeAdapter binds each
 * choice to a row and hides the top label on the first row. On a tap it dismisses the dialog
 * before reporting the choice and a shifted index to the OnTimeSelectListener.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;

import java.util.ArrayList;
import java.util.List;

public class TimeDialog extends Dialog {
    private View contentView;
    private LayoutInflater inflater;
    private Window window = null;
    private ListView listView;
    private List<String> times;
    public OnTimeSelectListener listener;

    public TimeDialog(Context context, int theme) {
        super(context, theme);
        inflater = LayoutInflater.from(context);
        contentView = ((LayoutInflater) context.getSystemService(StringCrypt.decrypt("")))
                .inflate(R.layout.yh_date_createdate_time, null);
        setContentView(contentView);
        window = getWindow();
        window.setGravity(Gravity.BOTTOM);// 底部显示
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initViews();
    }

    void initViews() {
        listView = (ListView) findViewById(R.id.date_createdate_time_item_listview);
        // Four fixed entries; row positions 0 to 3 follow the order of these adds.
        times = new ArrayList<String>();
        times.add(StringCrypt.decrypt(""));
        times.add(StringCrypt.decrypt(""));
        times.add(StringCrypt.decrypt(""));
        times.add(StringCrypt.decrypt(""));
        TimeAdapter adapter = new TimeAdapter();
        listView.setAdapter(adapter);
    }

    class TimeAdapter extends BaseAdapter {

        @Override public int getCount() {
            return times.size();
        }

        @Override public Object getItem(int i) {
            return times.get(i);
        }

        @Override public long getItemId(int i) {
            return i;
        }

        /**
         * Recycled rows carry their ViewHolder in the tag, so topText visibility is set in both
         * branches on each bind.
         */
        @Override public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.yh_date_createdate_time_item, null);
                holder = new ViewHolder();
                holder.timeText = (TextView) view.findViewById(R.id.createdate_item_time_tx);
                holder.timeLayout = (LinearLayout) view.findViewById(R.id.createdate_item_time_ly);
                holder.topText = (TextView) view.findViewById(R.id.createdate_item_top_tx);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.timeText.setText(times.get(position));
            if (position == 0) {
                holder.topText.setVisibility(View.GONE);
            } else {
                holder.topText.setVisibility(View.VISIBLE);
            }
            holder.timeLayout.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {
                    dismiss();
                    // The reported index is position minus one: the first row reports -1 and the
                    // others report 0, 1 and 2. Tapping the third row reports 1, and adding rows
                    // shifts every later value.
                    listener.onTimeSelected(times.get(position), position - 1);
                }
            });
            return view;
        }

        public class ViewHolder {
            public TextView timeText, topText;
            public LinearLayout timeLayout;
        }
    }

    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * position arrives boxed as Integer and is -1 for the first row.
     */
    public interface OnTimeSelectListener {
        public void onTimeSelected(String time, Integer position);
    }
}
